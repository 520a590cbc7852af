package com.lorvatix

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import backend.BackendServer
import org.robolectric.RuntimeEnvironment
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
}
