/*
 * Hosts the licence unlock screen in its own activity. The view model comes from the activity's
 * ViewModel store, so it survives rotation, and passing finish as onUnlocked means an accepted
 * code closes the activity.
 */
package com.lanberex.app.ui.license

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.lanberex.app.ui.theme.LanbeRexTheme
import dagger.hilt.android.AndroidEntryPoint

/** Asks for an activation code; closes once the licence server accepts one. */
@AndroidEntryPoint(ComponentActivity::class)
class UnlockActivity : Hilt_UnlockActivity() {
    private val viewModel: UnlockViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LanbeRexTheme { UnlockScreen(viewModel, onUnlocked = ::finish) }
        }
    }
}
