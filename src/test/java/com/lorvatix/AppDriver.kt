/*
 * Drives the app's screens from tests under Robolectric against a BackendServer on a loopback
 * port, whose origin is published through the lorvatix.backend system property. prepareDevice must
 * run before screens are built: it starts the shared server, swaps Glide's URL loader for one that
 * fails at once, grants permissions and gives both location providers a last-known fix. Replies
 * arrive on other threads, so waitFor polls by idling the main looper, and login, reply, rows and
 * startedForResult all build on it. fresh repoints the property at a private, separately seeded
 * server for one block, then restores the shared origin.
 */
package com.lorvatix

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.norvalia.GetSet.CommonGeSe
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Properties
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/**
 * Runs the app against the backend stand-in on loopback: starts the server once, points the app's
 * requests at it, gives the device a location fix, and drives the main looper while replies arrive.
 */
object AppDriver {
    /**
     * Started once per JVM on port 0, so the OS picks a free port; the property is set inside the
     * initializer, so the origin is published before any caller can reach the server.
     */
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("lorvatix.backend", it.origin()) }
    }

    fun prepareDevice() {
        // Reading the lazy property forces the server to start and the property to be set before
        // any screen is built.
        server
        val app = RuntimeEnvironment.getApplication()
        // The home banners' host can't be reached from here: Glide fails them at once rather than
        // leaving a socket open per failed load.
        Glide.get(app).registry.replace(GlideUrl::class.java, InputStream::class.java, NoNetwork)
        // With these granted up front, screens that check location or notification permission
        // proceed without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both providers get the same enabled state and fix, so the app gets a location whichever
        // provider it asks for.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(lm).setProviderEnabled(provider, true)
            shadowOf(lm).setLastKnownLocation(provider, Location(provider).apply { latitude = 18.52; longitude = 73.85; accuracy = 10f })
        }
    }

    /**
     * One object is the factory, the loader and the fetcher: build returns itself, buildLoadData
     * hands the model back with itself as fetcher, and loadData reports an IOException straight to
     * the callback, so every GlideUrl load fails without opening a connection.
     */
    private object NoNetwork : ModelLoaderFactory<GlideUrl, InputStream>, ModelLoader<GlideUrl, InputStream>, DataFetcher<InputStream> {
        override fun build(factory: MultiModelLoaderFactory) = this
        override fun teardown() {}
        override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options) = ModelLoader.LoadData(model, this)
        override fun handles(model: GlideUrl) = true
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) = callback.onLoadFailed(IOException("no network"))
        override fun cleanup() {}
        override fun cancel() {}
        override fun getDataClass() = InputStream::class.java
        override fun getDataSource() = DataSource.REMOTE
    }

    /** Runs what the main looper has queued. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds or [millis] pass (network replies come from another thread). */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean {
        // Wall-clock deadline; each pass idles, checks done, then sleeps 20 ms, so with the
        // default 10000 ms the condition is checked about every 20 ms plus idle time.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // One last idle and check after the deadline catches a reply that landed during the final
        // sleep.
        idle()
        return done()
    }

    /**
     * Each call pops one intent from the shadow's queue, so reading an intent also removes it.
     */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Types the credentials on the login screen, taps login and returns what the screen started, if anything. */
    fun login(user: String, password: String): Pair<Loginactivity, Intent?> {
        prepareDevice()
        // A dialog left showing by earlier steps would otherwise satisfy the dialog checks below
        // before this login is answered.
        ShadowDialog.getLatestDialog()?.dismiss()
        val login = Robolectric.buildActivity(Loginactivity::class.java).setup().get()
        while (nextStarted(login) != null) Unit // the started-activity queue is app-wide: drop earlier screens' intents
        login.findViewById<EditText>(R.id.edt_username).setText(user)
        login.findViewById<EditText>(R.id.edt_password).setText(password)
        login.findViewById<TextView>(R.id.btn_login).performClick()
        var next: Intent? = null
        // Stops at the first of three outcomes: a started activity, the message dialog, or a
        // dialog holding the otp1 view; next is refreshed on every pass, so it stays null unless
        // an activity was started.
        waitFor { next = nextStarted(login); next != null || dialogMessage() != null || ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.otp1) != null }
        return login to next
    }

    /** The message of the app's message dialog (toast_sucessmsg_dialog) now on screen. */
    fun dialogMessage(): String? = message(R.id.txt_errormsg)

    /** The message of the dialog now on screen if it shows one in the view [id]. */
    private fun message(id: Int): String? =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()

    /** Waits for the dialog that answers the last tap (the app's message dialog or an AlertDialog) and returns its message. */
    fun reply(): String? {
        // Either kind of dialog ends the wait; if neither appears within 10 s, the line below
        // yields null.
        waitFor { dialogMessage() != null || message(android.R.id.message) != null }
        return dialogMessage() ?: message(android.R.id.message)
    }

    /** Taps OK on the dialog now on screen. */
    fun ok() {
        // Both AlertDialog classes expose their positive button the same way; any other dialog is
        // taken to be the app's message dialog and its btn_ok view is clicked.
        when (val d = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            else -> d.findViewById<View>(R.id.btn_ok).performClick()
        }
        // Runs what the click posted, such as the dialog closing or a follow-up request.
        idle()
    }

    /** Taps [view] and returns the message of the dialog that answers. */
    fun tap(view: View): String? {
        // Dismissing first keeps the previous dialog's message from being read as this tap's
        // reply.
        ShadowDialog.getLatestDialog()?.dismiss()
        view.performClick()
        return reply()
    }

    /** Starts a fresh backend stand-in (its seed data as [seed] changes it) for a test that changes its state, and points the app at it. */
    fun <T> fresh(seed: (Properties) -> Unit = {}, block: () -> T): T {
        // Forces the shared server up first, so the property already holds its origin when it is
        // saved below.
        server
        val data = Properties()
        // Seed data starts from the members.properties resource next to BackendServer; seed may
        // add, change or remove entries before the private server starts.
        BackendServer::class.java.getResourceAsStream("/backend/members.properties")!!.reader(Charsets.UTF_8).use { data.load(it) }
        seed(data)
        val own = BackendServer.start(0, data)
        val before = System.getProperty("lorvatix.backend")
        // Swapped only for the duration of block; finally restores the shared origin and stops the
        // private server even when block throws.
        System.setProperty("lorvatix.backend", own.origin())
        try {
            return block()
        } finally {
            System.setProperty("lorvatix.backend", before)
            own.stop()
        }
    }

    /** Logs in (the session the app keeps is then this member's) and returns the intent to HomePage. */
    fun loggedIn(user: String = "RT3001", password: String = "Retail@123"): Intent = login(user, password).second!!

    /** Starts [screen] as the host starts it, with [intent] or a plain explicit one. */
    fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), screen)): T {
        // setup takes the activity through create, start and resume; idle then runs what those
        // steps posted.
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        idle()
        return activity
    }

    /** Starts the screen that [intent] names. */
    fun follow(intent: Intent?): Activity = open(Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java), intent)

    /**
     * Sets the field's text directly, without key events.
     */
    fun text(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** Types each pair's text into the field of its id. */
    fun fill(screen: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, v) -> text(screen, id, v) }

    /** Starts HomePage with the intent login handed on and lets its first requests finish. */
    fun home(intent: Intent): HomePage {
        val home = Robolectric.buildActivity(HomePage::class.java, intent).setup().get()
        // The condition never holds, so this always idles and sleeps the full 2000 ms before
        // returning.
        waitFor(2000) { false }
        return home
    }

    /** The home tile labelled [label] in the given list. */
    fun tile(home: Activity, list: Int, label: String): View =
        rows(home.findViewById<RecyclerView>(list)).first { it.findViewById<TextView>(R.id.item_text)?.text?.toString() == label }

    /** The labels of the home tiles shown in the given list. */
    fun tiles(home: Activity, list: Int): List<String> =
        rows(home.findViewById<RecyclerView>(list)).mapNotNull { it.findViewById<TextView>(R.id.item_text)?.text?.toString() }

    /** The rows a list shows, laid out as on a phone screen. */
    fun rows(rv: RecyclerView): List<View> {
        // A RecyclerView adds its row views only after measure and layout; the width is fixed at
        // 1080 and the height may grow to 20000, so every row that fits within that height becomes
        // a child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        // Only attached children are returned, so rows beyond the height limit are left out.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The rows the list [id] of [screen] shows once it has an adapter. */
    fun rows(screen: Activity, id: Int): List<View> {
        val rv = screen.findViewById<RecyclerView>(id)
        // If no adapter is set within 10 s, the list is still laid out and whatever children it
        // has are returned.
        waitFor { rv.adapter != null }
        return rows(rv)
    }

    /** A one-pixel PNG file called [name], as a picker returns it. */
    fun pngUri(name: String): Uri {
        // The file lives in the app's cache directory; a file already there under the same name is
        // overwritten, and the result is a file: URI.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.writeBytes(java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="))
        return Uri.fromFile(file)
    }

    /** The member's balance as the login answers it. */
    fun balanceAtLogin(user: String, password: String): String {
        // The whole login runs only for its effect; the returned intent is dropped.
        loggedIn(user, password)
        // The value is read from the static field after the login has returned.
        return CommonGeSe.GeSe.bal
    }

    /** The balance HomePage shows after RT3001 logs in. */
    fun balanceOnHome() = text(home(loggedIn()), R.id.txt_balance)

    /** The fragment [make] gives, shown in a plain activity as a host shows a fragment. */
    fun <T : Fragment> showFragment(make: () -> T): Pair<FragmentActivity, T> {
        // The activity has no layout of its own; the fragment goes into android.R.id.content, the
        // window's content view.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = make()
        // commitNow runs the transaction synchronously, so the fragment's view exists when this
        // returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return host to fragment
    }

    /** The intent [screen] started for a result to open [target] (the started-activity queue is app-wide: others are dropped). */
    fun startedForResult(screen: Activity, target: Class<out Activity>) = startedForResult(screen) { it.component?.className == target.name }

    /**
     * Each poll drains the screen's for-result queue, discarding non-matching intents for good,
     * and keeps the first match; if none appears within 10 s, error throws IllegalStateException.
     */
    fun startedForResult(screen: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        // generateSequence ends at the first null, which is when the queue is empty.
        waitFor { found = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent }.firstOrNull(match); found != null }
        return found ?: error("no such screen was started")
    }
}
