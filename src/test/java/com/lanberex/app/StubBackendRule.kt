/*
 * A JUnit ExternalResource: before() prepares the process for one app run, and after() stops the
 * server and clears the base URL. before() first resets two process-wide statics, so state left by
 * an earlier test in the same Robolectric process cannot carry into this one.
 */
package com.lanberex.app

import android.content.Context
import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import com.lanberex.stub.StubBackend
import androidx.work.impl.WorkManagerImpl
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Starts the stand-in backend on 127.0.0.1, points the app at it (`lanberex.baseUrl`), makes the run a fresh install
 * (firstInstallTime now, as on a device; Robolectric leaves it 0) and seeds the app's plain preferences before the
 * activity starts; order it before the compose rule.
 */
class StubBackendRule(private val seed: SharedPreferences.Editor.() -> Unit = { putBoolean("has_seen_onboarding", true) }) :
    ExternalResource() {
    // Assigned in before(), so it is usable only after the rule has started; after() stops it.
    lateinit var backend: StubBackend

    override fun before() {
        // navigateSafe's de-duplication is process-wide: forget the last route of the previous test.
        ReflectionHelpers.setStaticField(Class.forName("com.lanberex.app.ui.navigation.NavControllerExtKt"), "lastNavRoute", null)
        backend = StubBackend.start()
        // WorkManager is a process-wide singleton: drop the previous test's, so this app initialises its own.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, it, null) }
        System.setProperty("lanberex.baseUrl", backend.baseUrl())
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).firstInstallTime = System.currentTimeMillis()
        // commit() writes synchronously, unlike apply(), so the seeded values are stored before
        // the activity reads them.
        ctx.getSharedPreferences("interview_mate_storage", Context.MODE_PRIVATE).edit().apply(seed).commit()
    }

    override fun after() {
        backend.stop()
        System.clearProperty("lanberex.baseUrl")
    }
}
