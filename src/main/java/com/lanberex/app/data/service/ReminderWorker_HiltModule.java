/*
 * Puts ReminderWorker's assisted factory into Hilt's map of worker factories, which
 * HiltWorkerFactory consults when WorkManager asks for a worker by class name.
 */
package com.lanberex.app.data.service;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/** What androidx.hilt:hilt-compiler generates for a @HiltWorker. */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = ReminderWorker.class)
public interface ReminderWorker_HiltModule {
  /**
   * The key must equal ReminderWorker's fully qualified class name; after a rename or a move the
   * lookup no longer finds this factory.
   */
  @Binds
  @IntoMap
  @StringKey("com.lanberex.app.data.service.ReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ReminderWorker_AssistedFactory factory);
}
