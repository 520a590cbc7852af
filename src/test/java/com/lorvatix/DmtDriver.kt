package com.lorvatix

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.OutputStream
import java.io.PrintStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Helpers for the money-transfer screens of any provider: the OTPs the backend stand-in prints
 * where a real server would send an SMS, the screens' dialogs and OTP sheets, and list rows.
 */
object DmtDriver {
    private val printed = CopyOnWriteArrayList<String>()

    init {
        val err = System.err
        val line = StringBuilder()
        System.setErr(PrintStream(object : OutputStream() {
            override fun write(b: Int) {
                err.write(b)
                synchronized(line) {
                    if (b == '\n'.code) { if (line.contains(" OTP for ")) printed.add(line.toString()); line.setLength(0) } else line.append(b.toChar())
                }
            }
        }, true))
    }

    /** Runs [action] and returns the OTP that the stand-in sends to [mobile] after it. */
    fun otp(mobile: String, action: () -> Unit): String {
        val before = printed.size
        action()
        var code: String? = null
        AppDriver.waitFor { code = printed.drop(before).lastOrNull { it.contains(" OTP for $mobile: ") }?.substringAfterLast(": "); code != null }
        return code ?: error("no OTP sent to $mobile")
    }

    /** The newest dialog on screen that holds the view [id], once one shows. */
    fun dialogWith(id: Int): Dialog {
        var found: Dialog? = null
        AppDriver.waitFor { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; found != null }
        return found ?: error("no dialog with view $id")
    }

    /** The app's message dialogs (toast_sucessmsg_dialog) on screen, oldest first. */
    private fun messages() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.txt_errormsg) != null }

    /**
     * Closes the message dialogs on screen, taps [view] and returns the message of the one that
     * answers (even when a progress dialog opened after it).
     */
    fun press(view: View): String? {
        messages().forEach { it.dismiss() }
        view.performClick()
        var msg: String? = null
        AppDriver.waitFor { msg = messages().lastOrNull()?.findViewById<TextView>(R.id.txt_errormsg)?.text?.toString(); msg != null }
        return msg
    }

    /** Types [code] into the six boxes of the OTP sheet on screen and returns the sheet's submit button. */
    fun typeOtp(code: String): View {
        val sheet = dialogWith(R.id.otp1)
        listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)
            .forEachIndexed { i, id -> sheet.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        return sheet.findViewById(R.id.btn_comsumbit)
    }

    /** The intent [screen] started for a result to open [target] (the started-activity queue is app-wide: others are dropped). */
    fun startedForResult(screen: Activity, target: Class<out Activity>) = startedForResult(screen) { it.component?.className == target.name }

    fun startedForResult(screen: Activity, match: (Intent) -> Boolean): Intent {
        var found: Intent? = null
        AppDriver.waitFor { found = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent }.firstOrNull(match); found != null }
        return found ?: error("no such screen was started")
    }

    /** The rows a list shows, laid out as on a phone screen. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
}
