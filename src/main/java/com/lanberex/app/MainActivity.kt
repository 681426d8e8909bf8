/*
 * Main screen of the app. At start it checks the stored licence, refreshes the full-version state,
 * asks for notification permission, opens any deep link and shows the Compose app. The injected
 * fields can be used right after super.onCreate() because the base class injects during that call.
 * An update check runs once when the content first composes. Its decision either replaces the
 * whole app with a forced-upgrade screen or lays an optional update dialog over it. Deep links
 * from the launch intent and from later intents become routes on the shared AppStateViewModel.
 */
package com.lanberex.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.work.WorkManager
import com.lanberex.app.data.fullversion.FullVersionService
import com.lanberex.app.data.license.LicenseService
import com.lanberex.app.data.license.LicenseState
import com.lanberex.app.data.license.LicenseStateHolder
import com.lanberex.app.data.service.NotificationService
import com.lanberex.app.data.service.UpdateDecision
import com.lanberex.app.data.service.UpdateService
import com.lanberex.app.di.DeepLinkServiceEntryPoint
import com.lanberex.app.ui.LanbeRexApp
import com.lanberex.app.ui.license.ForceUpgradeScreen
import com.lanberex.app.ui.license.UnlockActivity
import com.lanberex.app.ui.license.UpdateDialog
import com.lanberex.app.ui.theme.LanbeRexTheme
import com.lanberex.app.ui.viewmodel.AppStateViewModel
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var licenseService: LicenseService
    @Inject lateinit var licenseStateHolder: LicenseStateHolder
    @Inject lateinit var updateService: UpdateService
    @Inject lateinit var fullVersionService: FullVersionService

    /**
     * Kept across configuration changes by viewModels(), and shared by LanbeRexApp and
     * openDeepLink.
     */
    private val appState: AppStateViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored licence that is no longer valid asks for a new code.
        if (licenseService.refresh() is LicenseState.Invalid) {
            // The unlock screen opens on top. This activity is not finished and still builds its
            // content underneath.
            startActivity(Intent(this, UnlockActivity::class.java))
        }
        fullVersionService.refreshAsync()
        NotificationService(applicationContext, WorkManager.getInstance(applicationContext))
            .requestNotificationPermission(this)
        // Only on a fresh start. After recreation the saved state is non-null, so the same link is
        // not opened a second time.
        if (savedInstanceState == null) openDeepLink(intent)
        setContent {
            LanbeRexTheme {
                // Starts at NONE, so the app is shown until the check answers; remember keeps the
                // decision across recompositions.
                var update by remember { mutableStateOf(UpdateDecision.NONE) }
                // The Unit key runs the check once while this content stays composed, not on every
                // recomposition.
                LaunchedEffect(Unit) { update = updateService.check() }
                // A forced upgrade replaces the app: nothing else can be used.
                if (update != UpdateDecision.FORCE) LanbeRexApp(appState)
                when (update) {
                    UpdateDecision.FORCE -> ForceUpgradeScreen(onUpgrade = ::openDownloadPage, onExit = ::finish)
                    // Both dialog buttons open the same download page. onLater sets NONE, which
                    // removes the dialog and leaves the app in place.
                    UpdateDecision.OPTIONAL -> UpdateDialog(
                        onUpdate = ::openDownloadPage,
                        onBrowserDownload = ::openDownloadPage,
                        onLater = { update = UpdateDecision.NONE },
                    )
                    UpdateDecision.NONE -> Unit
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A link delivered to an already running instance goes through the same route handling as
        // the launch intent.
        openDeepLink(intent)
    }

    /** lanberex://… links go to the page DeepLinkService maps them to; others are ignored. */
    private fun openDeepLink(intent: Intent?) {
        // An absent intent, or one without data, stops here. A null result from handleDeepLink
        // opens nothing.
        val uri = intent?.data ?: return
        val deepLinks = EntryPointAccessors.fromApplication(applicationContext, DeepLinkServiceEntryPoint::class.java)
            .deepLinkService()
        deepLinks.handleDeepLink(uri)?.let { appState.openRoute(it.route) }
    }

    private fun openDownloadPage() {
        // runCatching discards any failure to start the viewer, for example when nothing can
        // handle the link. BASE_URL and "download" are joined with no separator added.
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.BASE_URL + "download"))) }
    }
}
