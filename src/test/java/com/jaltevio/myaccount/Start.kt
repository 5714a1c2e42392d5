/*
 * Renders the launcher activity at 360x780dp xhdpi with native graphics and drains the main looper
 * so posted work has run. It then prints the action bar's title and subtitle and every visible
 * non-empty text, depth first. Finally it draws the decor view into a bitmap and saves it as a
 * PNG.
 */
package com.jaltevio.myaccount

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part: starts the launcher activity under Robolectric, prints the texts that the
 * screen shows and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs tasks still queued on the main looper, so fragments and posted updates are on
        // screen before texts are read or pixels drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("${activity.actionBar?.title} | ${activity.actionBar?.subtitle}")
        printTexts(root)
        // The size comes from the layout pass done by setup(). At xhdpi's density of 2, a 360dp
        // width gives 720 px. createBitmap throws if either side is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory. PNG is lossless, so the
        // quality value of 100 has no effect.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // Returning here also skips the whole subtree of an invisible or gone view.
        if (view.visibility != View.VISIBLE) return
        // The check also matches TextView subclasses such as Button and EditText.
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
