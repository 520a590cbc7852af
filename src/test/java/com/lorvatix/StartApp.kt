/*
 * Runs the launch path once under native graphics. Each screen's started intent is taken with
 * nextStarted and built into the next activity, and shot draws every screen reached into a PNG. A
 * refused login prints the dialog's message and ends the run without a home shot.
 */
package com.lorvatix

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start, run by the README's start command (not part of the test run): starts the
 * backend stand-in, launches the launcher activity and goes splash -> login -> HomePage as a person
 * would, printing each screen it reaches and writing a PNG of each to target/screens/.
 * User id and password come from -Duser / -Dpassword (default: the demo retailer).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppDriver.prepareDevice()
        println("backend stand-in at " + AppDriver.server.origin())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shot(splash, "1-splash")
        // Moves the main looper's clock on 2300 ms so whatever the splash has scheduled runs
        // before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300))
        val toLogin = AppDriver.nextStarted(splash) ?: error("splash started nothing")
        val login = Robolectric.buildActivity(Loginactivity::class.java, toLogin).setup().get()
        login.findViewById<EditText>(R.id.edt_username).setText(System.getProperty("user", "RT3001"))
        login.findViewById<EditText>(R.id.edt_password).setText(System.getProperty("password", "Retail@123"))
        shot(login, "2-login")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        var toHome: android.content.Intent? = null
        // Stops on whichever comes first: an intent to home or a dialog message, which is how a
        // refused login shows.
        AppDriver.waitFor { toHome = AppDriver.nextStarted(login); toHome != null || AppDriver.dialogMessage() != null }
        if (toHome == null) {
            println("login refused: " + AppDriver.dialogMessage())
            return
        }
        shot(AppDriver.home(toHome!!), "3-home")
    }

    private fun shot(activity: Activity, name: String) {
        // Runs pending main-thread work so the screen is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val w = 1080; val h = 2200
        // Measures and lays out the window at a fixed 1080 by 2200, giving the view tree a size to
        // draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        // White first, so transparent parts of the window come out white rather than clear.
        Canvas(bitmap).apply { drawColor(Color.WHITE); root.draw(this) }
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so the quality 100 is ignored; an earlier file of the same name is
        // overwritten.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("reached ${activity.javaClass.simpleName}: ${file.path}")
    }
}
