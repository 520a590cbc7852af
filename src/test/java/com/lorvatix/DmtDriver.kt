/*
 * Drives the money-transfer screens from Robolectric tests by waiting, through AppDriver, on
 * dialogs, lists and started intents, and by reading OTPs off standard error. The object's
 * initializer wraps System.err once, when DmtDriver is first used. It collects every printed line
 * containing " OTP for " into printed, and otp() then looks only at lines added while its action
 * ran. The higher helpers are built from the lower ones: payWithOtp chains sendDialog, otp,
 * dialogWith and press, so a transfer, its OTP and the message that answers it are handled in one
 * call.
 */
package com.lorvatix

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.PDF.PdfEditorExampleActivity
import org.junit.Assert.assertEquals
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
    /**
     * Every captured OTP line, in print order. It is a copy-on-write list so that otp() can
     * iterate it while the stream wrapper appends from whichever thread writes to standard error.
     */
    private val printed = CopyOnWriteArrayList<String>()

    /**
     * Installed when DmtDriver is first touched, so any OTP printed before that is never captured.
     * Every byte is still passed on to the original stream, so the test log stays the same.
     */
    init {
        val err = System.err
        val line = StringBuilder()
        System.setErr(PrintStream(object : OutputStream() {
            override fun write(b: Int) {
                err.write(b)
                synchronized(line) {
                    // Bytes are gathered until a newline. Only completed lines containing " OTP
                    // for " are kept, and the buffer is emptied either way. The lock keeps writes
                    // from different threads from interleaving in the shared buffer.
                    if (b == '\n'.code) { if (line.contains(" OTP for ")) printed.add(line.toString()); line.setLength(0) } else line.append(b.toChar())
                }
            }
        }, true))
    }

    /** Runs [action] and returns the OTP that the stand-in sends to [mobile] after it. */
    fun otp(mobile: String, action: () -> Unit): String {
        // Counting first means drop(before) skips OTPs printed by earlier steps of the test.
        val before = printed.size
        action()
        var code: String? = null
        // Takes the newest matching line and the text after its last ": ", so a line ending "OTP
        // for 9711111111: 123456" gives "123456". The code stays null, and the wait goes on, until
        // such a line appears.
        AppDriver.waitFor { code = printed.drop(before).lastOrNull { it.contains(" OTP for $mobile: ") }?.substringAfterLast(": "); code != null }
        // Reached only if the wait gives up without a matching line.
        return code ?: error("no OTP sent to $mobile")
    }

    /** The newest dialog on screen that holds the view [id], once one shows. */
    fun dialogWith(id: Int): Dialog {
        var found: Dialog? = null
        // Only showing dialogs count, and the last match is the one shown most recently, so an
        // older dialog holding the same id is passed over.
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
        // Dismissing the old messages first makes the last message found after the click the
        // answer to this click, not a leftover.
        messages().forEach { it.dismiss() }
        view.performClick()
        var msg: String? = null
        // msg stays null while no message dialog shows; if the wait ends that way, null is
        // returned.
        AppDriver.waitFor { msg = messages().lastOrNull()?.findViewById<TextView>(R.id.txt_errormsg)?.text?.toString(); msg != null }
        return msg
    }

    /** Types [code] into the six boxes of the OTP sheet on screen and returns the sheet's submit button. */
    fun typeOtp(code: String): View {
        val sheet = dialogWith(R.id.otp1)
        // One character goes into each box in order, so code needs at least six characters or
        // substring throws; extra characters are ignored. The button is returned unclicked so
        // callers choose between press and performClick.
        listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)
            .forEachIndexed { i, id -> sheet.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        return sheet.findViewById(R.id.btn_comsumbit)
    }

    /** The rows of a report screen's list, once it holds [count]. */
    fun rows(screen: Activity, count: Int): List<View> {
        val rv = screen.findViewById<RecyclerView>(R.id.rv_rpt)
        // Waits for exactly count items, not at least count.
        AppDriver.waitFor { rv.adapter?.itemCount == count }
        return AppDriver.rows(rv)
    }

    /** The capture a fingerprint device's RD service returns. */
    const val pid = "<PidData><Resp errCode=\"0\" errInfo=\"Success\"/><Data>MjAyNg==</Data></PidData>"

    /** Answers the fingerprint device's RD service that [s] asks: device info, then the capture. */
    fun captureFingerprint(s: Activity) {
        // The screen first asks for device info through a chooser intent, then for the capture.
        // Each result is delivered by hand, in that order, to the same activity, since Robolectric
        // does not deliver activity results on its own.
        val info = AppDriver.startedForResult(s) { it.action == Intent.ACTION_CHOOSER }
        shadowOf(s).receiveResult(info, Activity.RESULT_OK, Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\"/>").putExtra("DEVICE_INFO", "<DeviceInfo/>"))
        val capture = AppDriver.startedForResult(s) { it.action == "in.gov.uidai.rdservice.fp.CAPTURE" }
        shadowOf(s).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("PID_DATA", pid))
    }

    /** A six-digit code other than [code]. */
    fun wrong(code: String) = if (code == "000000") "111111" else "000000"

    /** [screen], once it shows the logged-in sender's details. */
    fun <T : Activity> senderShown(screen: T): T = screen.also { s -> AppDriver.waitFor { s.findViewById<View>(R.id.CVSenderDetails).visibility == View.VISIBLE } }

    /** The beneficiary rows of a send-money screen. */
    fun beneficiaries(s: Activity) = AppDriver.rows(s.findViewById<RecyclerView>(R.id.rv_recparraylist))

    /**
     * Reads each beneficiary row's recepient_name in list order, so tests can compare the order as
     * well as the contents.
     */
    fun names(s: Activity) = beneficiaries(s).map { AppDriver.text(it, R.id.recepient_name) }

    /** Opens the send dialog of the beneficiary in [row] and fills amount and SMS PIN. */
    fun sendDialog(s: Activity, row: Int, amount: String, pin: String = "3301") =
        beneficiaries(s)[row].performClick().let { dialogWith(R.id.recepient_amt) }.also {
            // The amount and PIN are typed but not submitted. Callers click btnsumbit themselves,
            // because what follows differs between the OTP path and the confirm-only path.
            it.findViewById<EditText>(R.id.recepient_amt).setText(amount)
            it.findViewById<EditText>(R.id.pPin).setText(pin)
        }

    /**
     * Pays the beneficiary in [row]: the charge sends the sender [mobile] an OTP, which (as [otp]
     * turns it) goes into the confirmation, submitted by [submit]; returns the answer.
     */
    fun payWithOtp(s: Activity, mobile: String, row: Int, amount: String, submit: Int = R.id.btn_ok, otp: (String) -> String = { it }): String? {
        val send = sendDialog(s, row, amount)
        // The send button is clicked inside otp so that only the code sent for this charge is
        // taken.
        val code = otp(mobile) { send.findViewById<View>(R.id.btnsumbit).performClick() }
        val confirm = dialogWith(R.id.edit_otp)
        // Passing DmtDriver::wrong as otp types a code that differs from the one sent.
        confirm.findViewById<EditText>(R.id.edit_otp).setText(otp(code))
        return press(confirm.findViewById(submit))
    }

    /** Pays the beneficiary in [row]: the charge, then the confirmation's OK; returns the answer. */
    fun payConfirmed(s: Activity, row: Int, amount: String): String? {
        // performClick is used rather than press, because the charge opens a confirmation dialog,
        // not a message.
        sendDialog(s, row, amount).findViewById<View>(R.id.btnsumbit).performClick()
        return press(dialogWith(R.id.tv_charge).findViewById(R.id.btn_ok))
    }

    /** Picks the status in place [position] of a report screen's status filter. */
    fun pickStatus(report: Activity, position: Int) {
        report.findViewById<View>(R.id.trStatus).performClick()
        val status = dialogWith(R.id.product_listview).findViewById<ListView>(R.id.product_listview)
        // The row view comes from the adapter's getView, so the click does not depend on the list
        // having laid out its children. The position doubles as the item id.
        status.performItemClick(status.adapter.getView(position, null, status), position, position.toLong())
    }

    /** Taps the receipt button of report row [row] and returns the intent of the receipt screen it opens. */
    fun receipt(report: Activity, row: View): Intent {
        row.findViewById<View>(R.id.btnsumbit).performClick()
        // Skips any other intents the report started. If the queue runs out first, nextStarted's
        // null ends the sequence and first throws NoSuchElementException.
        return generateSequence { AppDriver.nextStarted(report) }.first { it.component?.className == PdfEditorExampleActivity::class.java.name }
    }

    /** The OTP that the refund button of refund-list row [row] has sent to the sender [mobile], after its answer says so. */
    fun refundOtp(row: View, mobile: String): String =
        otp(mobile) { assertEquals("Refund OTP sent to $mobile", press(row.findViewById(R.id.btnsumbit))) }

    /** Opens the add-beneficiary [screen] from send-money screen [s], once its bank list has arrived. */
    fun <T : Activity> addBeneficiary(s: Activity, screen: Class<T>): Pair<T, Intent> {
        s.findViewById<View>(R.id.btnaddbeneficiary).performClick()
        // The request intent is returned with the screen so the test can later hand the result
        // back with receiveResult, which matches the result to that intent.
        val intent = AppDriver.startedForResult(s, screen)
        val add = screen.cast(AppDriver.follow(intent))
        // Until the bank adapter is set, pickBank has nothing to filter, so the helper returns
        // only once it exists.
        AppDriver.waitFor { add.findViewById<AutoCompleteTextView>(R.id.select_bank).adapter != null }
        return add to intent
    }

    /** Types [typed] into the bank field of [add] and picks the bank the list offers first, whose name [first] reads. */
    fun pickBank(add: Activity, typed: String, first: (ListAdapter) -> String) {
        val bank = add.findViewById<AutoCompleteTextView>(R.id.select_bank)
        bank.setText(typed)
        // Setting the text starts filtering. The wait ends when the first offered bank's name, as
        // read by first, starts with typed; the comparison is case-sensitive.
        AppDriver.waitFor { bank.adapter.count > 0 && first(bank.adapter).startsWith(typed) }
        // The listener is called directly for position 0 with a null parent, standing for a tap on
        // the first suggestion.
        bank.onItemClickListener.onItemClick(null, bank, 0, 0)
    }
}
