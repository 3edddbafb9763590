package com.zalnetix.NewsMore

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start command (stubs/feeds/start.sh, README), not a test: its name does not end in Test,
 * so `mvn test` leaves it out. Under Robolectric, the app's host here, it starts the feed stand-in
 * with the sample folder (or the folder of -Dnewsmore.feeds.folder), launches MainActivity (with the
 * launch extra "keyword" when -Dnewsmore.keyword is given), lets it settle, prints the text of the
 * visible screen and writes a PNG screenshot to -Dnewsmore.screenshot (default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class StartApp {
    @Test
    fun start() {
        val folder = System.getProperty("newsmore.feeds.folder").orEmpty()
        val server = if (folder.isEmpty()) FeedStandIn.start() else FeedStandIn.start(File(folder))
        try {
            val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            System.getProperty("newsmore.keyword").orEmpty().let { if (it.isNotEmpty()) intent.putExtra("keyword", it) }
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            FeedStandIn.settle(minSteps = 20)

            val screen = activity.window.decorView
            println("---- screen text ----")
            printTexts(screen)
            val png = File(System.getProperty("newsmore.screenshot") ?: "target/screen.png").absoluteFile
            png.parentFile?.mkdirs()
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("---- screenshot: $png (${screen.width}x${screen.height}); feed requests: ${server.requests().size} ----")
        } finally {
            FeedStandIn.stop()
        }
    }

    /** Text of the TextViews that are shown and at least partly on screen, in view tree order. */
    private fun printTexts(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
