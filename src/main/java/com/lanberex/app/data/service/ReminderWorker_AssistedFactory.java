package com.lanberex.app.data.service;

import androidx.hilt.work.WorkerAssistedFactory;
import dagger.assisted.AssistedFactory;

/** What androidx.hilt:hilt-compiler generates for a @HiltWorker. */
@AssistedFactory
public interface ReminderWorker_AssistedFactory extends WorkerAssistedFactory<ReminderWorker> {
}
