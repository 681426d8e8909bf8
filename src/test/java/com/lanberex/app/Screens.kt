/*
 * Idles the main looper so pending layout and drawing have run. It then draws the activity's decor
 * view into an ARGB bitmap and writes it as a PNG under target/screens, creating the folder when
 * needed.
 */
package com.lanberex.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Writes what [activity] shows to target/screens/NAME.png (graphics mode NATIVE draws real pixels). */
fun saveScreen(activity: Activity, name: String): File {
    shadowOf(Looper.getMainLooper()).idle()
    val view = activity.window.decorView
    val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bmp))
    val out = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
    out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return out
}
