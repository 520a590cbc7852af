package com.lorvatix

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app against the backend stand-in on loopback: starts the server once, points the app's
 * requests at it, gives the device a location fix, and drives the main looper while replies arrive.
 */
object AppDriver {
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("lorvatix.backend", it.origin()) }
    }

    fun prepareDevice() {
        server
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(lm).setProviderEnabled(provider, true)
            shadowOf(lm).setLastKnownLocation(provider, Location(provider).apply { latitude = 18.52; longitude = 73.85; accuracy = 10f })
        }
    }

    /** Idles the main looper until [done] holds or [millis] pass (network replies come from another thread). */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Types the credentials on the login screen, taps login and returns what the screen started, if anything. */
    fun login(user: String, password: String): Pair<Loginactivity, Intent?> {
        prepareDevice()
        val login = Robolectric.buildActivity(Loginactivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edt_username).setText(user)
        login.findViewById<EditText>(R.id.edt_password).setText(password)
        login.findViewById<TextView>(R.id.btn_login).performClick()
        var next: Intent? = null
        waitFor { next = nextStarted(login); next != null || dialogMessage() != null || ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.otp1) != null }
        return login to next
    }

    /** The message of the app's message dialog (toast_sucessmsg_dialog) now on screen. */
    fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.txt_errormsg)?.text?.toString()

    /** Starts HomePage with the intent login handed on and lets its first requests finish. */
    fun home(intent: Intent): HomePage {
        val home = Robolectric.buildActivity(HomePage::class.java, intent).setup().get()
        waitFor(2000) { false }
        return home
    }

    /** The labels of the home tiles shown in the given list. */
    fun tiles(home: Activity, list: Int): List<String> {
        val rv = home.findViewById<RecyclerView>(list)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).mapNotNull { rv.getChildAt(it).findViewById<TextView>(R.id.item_text)?.text?.toString() }
    }
}
