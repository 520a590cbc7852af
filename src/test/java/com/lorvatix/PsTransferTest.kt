/*
 * Drives the PS money-transfer screens under Robolectric, covering the same ground as the NPP
 * tests, with this provider's differences. Deleting a beneficiary is confirmed by a plain alert
 * and needs no OTP. Verifying a beneficiary needs no OTP but costs a charge. An unverified
 * beneficiary is added without an OTP. Registration runs in two passes of the same screen, with
 * the second forwarding its result. The report is filtered by the sender's mobile. The helpers
 * find, fill, register and said drive the registration's date picker and header-and-message
 * popups. submit finishes the add-beneficiary screen and hands its result to PSSendMoney by hand.
 */
package com.lorvatix

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.lorvatix.AppDriver.text
import com.lorvatix.DmtDriver.beneficiaries
import com.lorvatix.DmtDriver.names
import com.lorvatix.DmtDriver.rows
import com.lorvatix.DmtDriver.sendDialog
import com.lorvatix.DmtDriver.senderShown
import com.lorvatix.DmtDriver.wrong
import com.norvalia.GetSet.CommonGeSe
import com.pelrezo.Adapter.PSBankDetailsAdapter
import com.pelrezo.PSAddBeneficiary
import com.pelrezo.PSRegistration
import com.pelrezo.PSSendMoney
import com.pelrezo.PSTrnRefund
import com.pelrezo.PSTrnReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Money transfer through the PS provider (com.pelrezo): sender login, e-KYC and registration,
 * beneficiaries, transfers, their report and refund. Nothing in the app opens PSSendMoney or the
 * report screens, so each is started as its host starts it, after a login.
 */
@RunWith(RobolectricTestRunner::class)
class PsTransferTest {
    /** Demo sender with three beneficiaries (members.properties, ps.*), Rs 2000 of his 25000 monthly limit used. */
    private val cm = "9711111111"

    /** Logs the member in, opens PSSendMoney and types the sender's mobile number. */
    private fun sendMoney(mobile: String = cm): PSSendMoney {
        // The login must come first, since PSSendMoney is opened directly rather than from the
        // member's home screen.
        AppDriver.loggedIn()
        val screen = AppDriver.open(PSSendMoney::class.java)
        // The text change alone starts the sender lookup.
        screen.findViewById<EditText>(R.id.pCustomermobile).setText(mobile)
        return screen
    }

    /**
     * Every test that needs an existing sender starts here, before reading the sender fields or
     * the beneficiary rows.
     */
    private fun loggedInSender(mobile: String = cm) = senderShown(sendMoney(mobile))

    /**
     * The OTP is always cm's, so row indexes cm's beneficiaries. The returned message is nullable,
     * hence the !! where it is inspected.
     */
    private fun pay(s: Activity, row: Int, amount: String) = DmtDriver.payWithOtp(s, cm, row, amount)

    /**
     * Returns the opened PSAddBeneficiary and its starting intent, which submit uses to route the
     * result back.
     */
    private fun addBeneficiary(s: Activity) = DmtDriver.addBeneficiary(s, PSAddBeneficiary::class.java)

    /**
     * This adapter's getItem is nullable, hence the !! on the first row before its bank name is
     * read.
     */
    private fun pickBank(add: Activity, typed: String) = DmtDriver.pickBank(add, typed) { (it as PSBankDetailsAdapter).getItem(0)!!.banknm }

    @Test
    fun payingABeneficiaryTakesAmountAndChargeFromTheWalletAndTheSendersLimit() = AppDriver.fresh {
        val s = loggedInSender()
        assertEquals("Suresh Patil", text(s, R.id.sender_name))
        // 25000 monthly limit less the 2000 already used leaves 23000.00.
        assertEquals("23000.00", text(s, R.id.sender_limit))
        assertEquals(listOf("Rahul Verma", "Mohammed Irfan", "Farhan Shaikh"), names(s))
        val send = sendDialog(s, 0, "500", pin = "1111")
        // Pin 1111 is refused with the pinentercorrect message before any OTP is sent.
        assertEquals(s.getString(R.string.pinentercorrect), DmtDriver.press(send.findViewById(R.id.btnsumbit)))
        val answer = pay(s, 0, "500")!!
        assertTrue(answer, answer.startsWith("Rs 500.00 sent to Rahul Verma by IMPS, UTR "))
        assertEquals("990.00", CommonGeSe.GeSe.bal) // 1500 less 500 and the charge of 10
        // 23000 less the 500 sent; the charge comes off the wallet only.
        assertEquals("22500.00", text(s, R.id.sender_limit))
    }

    @Test
    fun deletingABeneficiaryTakesItOffTheList() = AppDriver.fresh {
        val s = loggedInSender()
        beneficiaries(s)[1].findViewById<View>(R.id.deleteButton).performClick()
        // The delete asks for a plain confirmation, so the positive button of the latest
        // AlertDialog is pressed.
        val confirm = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Delete Beneficiary Successfully", DmtDriver.press(confirm))
        assertEquals(listOf("Rahul Verma", "Farhan Shaikh"), names(s))
        // A second lookup shows that the deletion held beyond the screen's own list.
        assertEquals(listOf("Rahul Verma", "Farhan Shaikh"), names(loggedInSender()))
    }

    @Test
    fun senderWithAPendingOtpVerifiesItAndLogsIn() = AppDriver.fresh {
        lateinit var s: PSSendMoney
        // Opening the screen for this sender sends an OTP, so the lookup itself is wrapped.
        val code = DmtDriver.otp("9733333333") { s = sendMoney("9733333333") }
        val submit = DmtDriver.dialogWith(R.id.otp1).findViewById<View>(R.id.btn_comsumbit)
        // Submitting with no OTP typed is refused with the plsslctcmplnt message.
        assertEquals(s.getString(R.string.plsslctcmplnt), DmtDriver.press(submit))
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        AppDriver.waitFor { text(s, R.id.sender_name) == "Arjun Desai" }
        assertEquals("25000.00", text(s, R.id.sender_limit))
        // The newly verified sender has no beneficiaries and the full 25000.00 limit.
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun senderWithAPendingOtpGetsOneOtpSheet() = AppDriver.fresh {
        lateinit var s: PSSendMoney
        DmtDriver.otp("9733333333") { s = sendMoney("9733333333") }
        // The OTP request must have been answered before the count means anything.
        AppDriver.waitFor { !s.showProgressDialogrunng() } // the OTP resend has been answered
        // Exactly one showing dialog holds otp1, so the lookup and the resend do not stack two
        // sheets.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.otp1) != null })
    }

    @Test
    fun newSenderDoesTheBiometricEkycAndGoesOnToRegistration() = AppDriver.fresh {
        AppDriver.loggedIn()
        PSSendMoney.Constvalue.kyctypeId = "" // process-wide: another test's sender may have left his
        val s = AppDriver.open(PSSendMoney::class.java)
        // the typed-in number holds the focus (Robolectric's activity reports only what it is told)
        val mobile = s.findViewById<EditText>(R.id.pCustomermobile).apply { requestFocus(); shadowOf(s).setCurrentFocus(this); setText("9744444444") }
        val kyc = DmtDriver.dialogWith(R.id.edt_aadhaarcard_no)
        kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("123412341234")
        kyc.findViewById<Spinner>(R.id.npp_serviceOption).setSelection(1, false)
        // Submitting before any capture is refused.
        assertEquals("Invalid Fingerprint Data, please try again", DmtDriver.press(kyc.findViewById(R.id.submitBtn)))
        // the fingerprint device's RD service: device info, then the capture
        kyc.findViewById<View>(R.id.ll_capture_finger).performClick()
        // DmtDriver answers the RD service requests sent from s.
        DmtDriver.captureFingerprint(s)
        kyc.findViewById<View>(R.id.submitBtn).performClick()
        // The dialog closes once the e-KYC is accepted.
        AppDriver.waitFor { !kyc.isShowing }
        // The accepted e-KYC leaves its type id in the process-wide Constvalue, which is why the
        // test clears it before opening the screen.
        assertEquals("PSKYC1001", PSSendMoney.Constvalue.kyctypeId)
        // typed again, the number of a sender with his e-KYC done leads to the registration
        mobile.setText("9744444444")
        // This time the lookup starts PSRegistration for a result, passing the typed number as
        // mobno.
        assertEquals("9744444444", AppDriver.startedForResult(s, PSRegistration::class.java).getStringExtra("mobno"))
    }

    /** The first view of class [type] under [view]. */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Fills the registration form, the date of birth through its date picker. */
    private fun fill(reg: PSRegistration, pincode: String) {
        // The pincode is a parameter so that one test can submit both a bad one and a good one.
        for ((id, v) in listOf(R.id.fname to "Meena", R.id.lname to "Kulkarni", R.id.SenderAddr1 to "7 Lake Road", R.id.city to "Pune", R.id.pincode to pincode))
            AppDriver.text(reg, id, v)
        // The date field opens a date picker dialog instead of taking typed text.
        reg.findViewById<View>(R.id.FromToDate).performClick()
        // The picker is an AlertDialog, found by its positive button.
        val picker = DmtDriver.dialogWith(android.R.id.button1) as AlertDialog
        // DatePicker months count from 0, so 2 is March, and the field below reads 5/3/1990.
        find(picker.window!!.decorView, DatePicker::class.java)!!.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the chosen date is written back, day first.
        AppDriver.waitFor { text(reg, R.id.FromToDate) == "5/3/1990" }
    }

    /** Taps Register and returns the popup that answers, as "header: message". */
    private fun register(reg: PSRegistration): Dialog {
        // Earlier popups are dismissed so that dialogWith finds this tap's answer rather than a
        // stale one.
        ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.tvHeader) != null }.forEach { it.dismiss() }
        reg.findViewById<View>(R.id.btnRegister).performClick()
        return DmtDriver.dialogWith(R.id.tvHeader)
    }

    /**
     * Joins header and message so that each popup can be checked in one comparison.
     */
    private fun said(popup: Dialog) = popup.findViewById<TextView>(R.id.tvHeader).text.toString() + ": " + popup.findViewById<TextView>(R.id.msg).text

    @Test
    fun registrationEnrolsTheSenderAndItsOtpStepCompletesIt() = AppDriver.fresh {
        AppDriver.home(AppDriver.loggedIn()) // the state list the form offers
        val s = sendMoney("9722222222") // e-KYC done, not registered
        // This sender has finished e-KYC, so registration is started at once; the intent is kept
        // for its result.
        val intent = AppDriver.startedForResult(s, PSRegistration::class.java)
        val reg = AppDriver.follow(intent) as PSRegistration
        assertEquals("9722222222", text(reg, R.id.mobile))
        // On an empty form, the first name is the field checked first.
        assertEquals(reg.getString(R.string.plsenterfname), DmtDriver.press(reg.findViewById(R.id.btnRegister)))
        fill(reg, "41100")
        // A five-digit pincode is refused.
        assertEquals("ERROR: Invalid pincode 41100", said(register(reg)))
        AppDriver.text(reg, R.id.pincode, "411001")
        lateinit var sent: Dialog
        // A valid form sends an OTP to the sender's number.
        val code = DmtDriver.otp("9722222222") { sent = register(reg) }
        assertEquals("Verification: OTP sent to 9722222222, enter it to complete the registration", said(sent))
        // Drains every activity started so far, so that the next one taken is the OTP step.
        while (AppDriver.nextStarted(reg) != null) Unit
        // OK on the popup starts the OTP step.
        sent.findViewById<View>(R.id.ok).performClick()
        // the OTP step is the same form again with the OTP field, and it answers for the first
        val step = AppDriver.nextStarted(reg)!!
        // The first pass finishes and the step carries FLAG_ACTIVITY_FORWARD_RESULT, so the step's
        // result answers the sender screen's original request.
        assertTrue(reg.isFinishing && step.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT != 0)
        val otp = AppDriver.follow(step) as PSRegistration
        assertEquals(View.VISIBLE, otp.findViewById<View>(R.id.editOtp).visibility)
        // The step's form starts empty, so it is filled again.
        fill(otp, "411001")
        // With the form filled but no OTP, Register is refused with the plsenterotp message.
        assertEquals(otp.getString(R.string.plsenterotp), DmtDriver.press(otp.findViewById(R.id.btnRegister)))
        AppDriver.text(otp, R.id.editOtp, wrong(code))
        assertEquals("ERROR: Invalid OTP", said(register(otp)))
        AppDriver.text(otp, R.id.editOtp, code)
        val done = register(otp)
        // Only the correct OTP completes the registration.
        assertEquals("Verification: Sender 9722222222 registered successfully", said(done))
        done.findViewById<View>(R.id.ok).performClick()
        AppDriver.waitFor { otp.isFinishing }
        // The step finishes with RESULT_OK after its popup is acknowledged.
        assertEquals(Activity.RESULT_OK, shadowOf(otp).resultCode)
        // Android forwards it to PSSendMoney's request; Robolectric forwards none, and maps results by
        // the intent's filter, which the OTP step's own start (same screen) has taken over
        shadowOf(s).callOnActivityResult(s.add_sender_code, Activity.RESULT_OK, null)
        // The shown name joins the registered first and last names.
        AppDriver.waitFor { text(s, R.id.sender_name) == "Meena Kulkarni" }
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    /** Submits the form and hands PSSendMoney the result the screen finished with. */
    private fun submit(add: PSAddBeneficiary, s: PSSendMoney, intent: Intent) {
        add.findViewById<View>(R.id.btnsumbit).performClick()
        AppDriver.waitFor { add.isFinishing }
        // The screen must finish with RESULT_OK before its result is handed on.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Robolectric does not deliver the result on its own; without this call the sender screen
        // would not refresh its list.
        shadowOf(s).receiveResult(intent, Activity.RESULT_OK, null)
    }

    @Test
    fun beneficiaryWhoseNameTheBankVerifiedJoinsTheList() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, intent) = addBeneficiary(s)
        pickBank(add, "Axis")
        assertEquals("UTIB0000001", text(add, R.id.recepient_ifsc))
        assertEquals("Please Enter Account No", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        for ((id, v) in listOf(R.id.recepient_ifsc to "UTIB0000999", R.id.accno to "917010012345678", R.id.recepient_mobile to "9876500008"))
            AppDriver.text(add, id, v)
        // Verification here needs no OTP, and the bank's name for the account fills the name
        // field.
        assertEquals("Account verified", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        assertEquals("Sunita Devi", text(add, R.id.recepient_name))
        submit(add, s, intent)
        assertEquals(listOf("Rahul Verma", "Mohammed Irfan", "Farhan Shaikh", "Sunita Devi"), names(s))
        // Index 3 is the appended beneficiary, and its verified mark is shown.
        assertEquals(View.VISIBLE, beneficiaries(s)[3].findViewById<View>(R.id.recepient_isverify).visibility)
        // the verification charge of 2.50 was taken: 1500 less it and a transfer of 500 with its charge of 10
        pay(s, 3, "500")
        // 1500 less 2.50 and 510 gives 987.50.
        assertEquals("987.50", CommonGeSe.GeSe.bal)
    }

    @Test
    fun beneficiaryRules() = AppDriver.fresh {
        val s = loggedInSender()
        // The intent is kept because this test does add a beneficiary at the end.
        val (add, intent) = addBeneficiary(s)
        // the search (DMR_SearchBeneficiary) fills the form from a beneficiary the sender has
        add.findViewById<View>(R.id.btnSearch).performClick()
        // Row 2 is the sender's third beneficiary, whose bank and name fill the form.
        AppDriver.rows(DmtDriver.dialogWith(R.id.rv_recparraylist).findViewById(R.id.rv_recparraylist))[2].performClick()
        assertEquals("Bank of Baroda", text(add, R.id.select_bank))
        assertEquals("Farhan Shaikh", text(add, R.id.recepient_name))
        AppDriver.text(add, R.id.recepient_mobile, "9876500013")
        // An account the sender already has is refused, even with a different beneficiary mobile.
        assertEquals("Account 33220011445 is already a beneficiary", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        pickBank(add, "Axis")
        for ((id, v) in listOf(R.id.recepient_ifsc to "SBIN0004321", R.id.accno to "917010099999999", R.id.recepient_name to "Sunita Devi"))
            AppDriver.text(add, id, v)
        // The IFSC must belong to the picked bank.
        assertEquals("IFSC SBIN0004321 does not belong to Axis Bank", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        AppDriver.text(add, R.id.recepient_ifsc, "UTIB0000999")
        // The failed verification leaves the typed name in place, so the form can still be saved.
        assertEquals("Account 917010099999999 not found at Axis Bank", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        // a name the bank did not verify is added at once, shown unverified
        submit(add, s, intent)
        val added = beneficiaries(s)[3]
        assertEquals("Sunita Devi", AppDriver.text(added, R.id.recepient_name))
        // The added beneficiary has no verified mark.
        assertEquals(View.GONE, added.findViewById<View>(R.id.recepient_isverify).visibility)
    }

    @Test
    fun transferRefusals() = AppDriver.fresh {
        val s = loggedInSender()
        // 2000 plus its charge comes to 2020.00, more than the 1500 in the wallet.
        assertEquals("Insufficient balance: the transfer needs Rs 2020.00 (amount and charge)", pay(s, 0, "2000"))
        // 23001 is one rupee over the 23000 left on the limit.
        val big = sendDialog(s, 1, "23001")
        assertEquals("Amount exceeds the sender's limit left this month of Rs 23000.00", DmtDriver.press(big.findViewById(R.id.btnsumbit)))
        val send = sendDialog(s, 0, "100")
        // The OTP is sent, but its code is dropped so that a wrong one can be typed.
        DmtDriver.otp(cm) { send.findViewById<View>(R.id.btnsumbit).performClick() }
        val confirm = DmtDriver.dialogWith(R.id.edit_otp)
        confirm.findViewById<EditText>(R.id.edit_otp).setText("000000")
        assertEquals("Invalid OTP", DmtDriver.press(confirm.findViewById(R.id.btn_ok)))
        // again, with the OTP the confirmation's resend asks for (PS_GenerateOTP)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        val again = DmtDriver.dialogWith(R.id.edit_otp)
        // The resend sends a new OTP, and it is that code that is captured.
        val code = DmtDriver.otp(cm) { assertEquals("OTP sent to $cm", DmtDriver.press(again.findViewById(R.id.txt_resendotp))) }
        again.findViewById<EditText>(R.id.edit_otp).setText(code)
        assertTrue(DmtDriver.press(again.findViewById(R.id.btn_ok))!!.startsWith("Rs 100.00 sent to Rahul Verma"))
        // 1500 less 100 and its charge of 10 gives 1390.00.
        assertEquals("1390.00", CommonGeSe.GeSe.bal) // nothing was taken by the refused ones
    }

    @Test
    fun reportListsTheSendersTransfersAndOpensTheReceipt() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 0, "500")
        // Row 2's bank rejects IMPS, so that transfer fails with a refund pending.
        assertTrue(pay(s, 2, "200")!!.endsWith("failed: IMPS not available at Bank of Baroda, refund pending"))
        val report = AppDriver.open(PSTrnReport::class.java)
        // The report lists one sender's transfers: another sender's number gives the no-data text.
        report.findViewById<EditText>(R.id.senderMob).setText("9733333333")
        AppDriver.waitFor { report.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        report.findViewById<EditText>(R.id.senderMob).setText(cm)
        // Typing cm's number brings the list back.
        AppDriver.waitFor { report.findViewById<View>(R.id.rv_rpt).visibility == View.VISIBLE }
        val all = rows(report, 2)
        assertEquals(listOf("Success", "Failed"), all.map { AppDriver.text(it, R.id.status) })
        assertEquals(listOf("Rahul Verma", "Farhan Shaikh"), all.map { AppDriver.text(it, R.id.recepient_name) })
        // Status option 1 narrows the list to the successful transfer.
        DmtDriver.pickStatus(report, 1)
        val success = rows(report, 1)[0]
        val receipt = DmtDriver.receipt(report, success)
        assertEquals(AppDriver.text(success, R.id.trnid), receipt.getStringExtra("dmrbtid"))
        // 500 plus the charge of 10, written as a Double.
        assertEquals("510.0", receipt.getStringExtra("dmrtotal"))
    }

    @Test
    fun transferThatFailedAtTheBankIsRefundedWithTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 2, "200")
        // A failed transfer still counts against the limit: 23000 less 200.
        assertEquals("22800.00", text(s, R.id.sender_limit))
        val refund = AppDriver.open(PSTrnRefund::class.java)
        val row = rows(refund, 1)[0]
        assertEquals("Failed", AppDriver.text(row, R.id.status))
        // Each refundOtp call sends a new code; the first is spent on a wrong try.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(DmtDriver.refundOtp(row, cm)))))
        val code = DmtDriver.refundOtp(row, cm)
        // 210 is the 200 sent plus its charge of 10.
        assertEquals("Rs 210.00 of transaction ${AppDriver.text(row, R.id.trnid)} refunded to your wallet", DmtDriver.press(DmtDriver.typeOtp(code)))
        AppDriver.waitFor { refund.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        // A fresh lookup shows the 200 given back to the limit.
        assertEquals("23000.00", text(loggedInSender(), R.id.sender_limit))
    }
}
