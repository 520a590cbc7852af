/*
 * Drives the NPP money-transfer screens end to end under Robolectric, each test starting from
 * AppDriver.fresh with a logged-in member. The private helpers bind the shared DmtDriver steps to
 * this provider's sender number, add-beneficiary screen and bank adapter. Each test follows the
 * same pattern: a sender lookup, then dialog taps, then assertions on the text shown, on the
 * wallet balance in CommonGeSe.GeSe.bal and on the sender's remaining monthly limit. OTPs are
 * captured by wrapping the action that sends them in DmtDriver.otp. Screens started for a result
 * are followed with AppDriver.follow, and their result is handed back by hand through shadowOf,
 * because Robolectric does not deliver it.
 */
package com.lorvatix

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.lorvatix.AppDriver.text
import com.lorvatix.DmtDriver.beneficiaries
import com.lorvatix.DmtDriver.names
import com.lorvatix.DmtDriver.rows
import com.lorvatix.DmtDriver.sendDialog
import com.lorvatix.DmtDriver.senderShown
import com.lorvatix.DmtDriver.wrong
import com.norvalia.GetSet.CommonGeSe
import com.sybevo.Adapter.NPPBankDetailsAdapter
import com.sybevo.NPPAddBeneficiary
import com.sybevo.NPPRegistration
import com.sybevo.NPPTrnRefund
import com.sybevo.NPPTrnReport
import com.sybevo.SendMoney
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Money transfer through the NPP provider (com.sybevo): sender login, e-KYC and registration,
 * beneficiaries, transfers, their report and refund. Nothing in the app opens SendMoney or the
 * report screens, so each is started as its host starts it, after a login.
 */
@RunWith(RobolectricTestRunner::class)
class NppTransferTest {
    /** Demo sender with three beneficiaries (members.properties, npp.*), Rs 5000 of his 25000 monthly limit used. */
    private val cm = "9811111111"

    /** Logs the member in, opens SendMoney and types the sender's mobile number. */
    private fun sendMoney(mobile: String = cm): SendMoney {
        // The login must come first, since SendMoney is opened directly rather than from the
        // member's home screen.
        AppDriver.loggedIn()
        val screen = AppDriver.open(SendMoney::class.java)
        // No button is pressed: the text change alone starts the sender lookup, as the e-KYC test
        // shows by getting its dialog from setText.
        screen.findViewById<EditText>(R.id.pCustomermobile).setText(mobile)
        return screen
    }

    /**
     * Every test that needs an existing sender starts here, before reading sender_name,
     * sender_limit or the beneficiary rows.
     */
    private fun loggedInSender(mobile: String = cm) = senderShown(sendMoney(mobile))

    /**
     * The OTP is always cm's, so row is an index into cm's beneficiaries in their listed order.
     * The result is the message the transfer ends with and is nullable, hence the !! wherever it
     * is inspected.
     */
    private fun pay(s: Activity, row: Int, amount: String) = DmtDriver.payWithOtp(s, cm, row, amount)

    /**
     * Returns the opened screen paired with the intent that started it; the intent is what
     * receiveResult later needs to route the result back to the sender screen.
     */
    private fun addBeneficiary(s: Activity) = DmtDriver.addBeneficiary(s, NPPAddBeneficiary::class.java)

    /**
     * The lambda tells DmtDriver.pickBank how to read the bank name from the first row of this
     * provider's bank adapter.
     */
    private fun pickBank(add: Activity, typed: String) = DmtDriver.pickBank(add, typed) { (it as NPPBankDetailsAdapter).getItem(0).banknm }

    @Test
    fun payingABeneficiaryTakesAmountAndChargeFromTheWalletAndTheSendersLimit() = AppDriver.fresh {
        val s = loggedInSender()
        assertEquals("Ramesh Gupta", text(s, R.id.sender_name))
        // 25000 monthly limit less the 5000 already used leaves 20000.00.
        assertEquals("20000.00", text(s, R.id.sender_limit))
        assertEquals(listOf("Anil Kumar Sharma", "Priya Nair", "Deepak Rao"), names(s))
        // Pin 1111 is refused with the pinentercorrect message before any OTP is sent, so this
        // only exercises the PIN gate; the real transfer goes through pay.
        val send = sendDialog(s, 0, "500", pin = "1111")
        assertEquals(s.getString(R.string.pinentercorrect), DmtDriver.press(send.findViewById(R.id.btnsumbit)))
        val answer = pay(s, 0, "500")!!
        assertTrue(answer, answer.startsWith("Rs 500.00 sent to Anil Kumar Sharma by IMPS, UTR "))
        assertEquals("990.00", CommonGeSe.GeSe.bal) // 1500 less 500 and the charge of 10
        // 20000 less the 500 sent gives 19500.00. The charge of 10 comes off the wallet but not
        // off the limit.
        assertEquals("19500.00", text(s, R.id.sender_limit))
    }

    @Test
    fun deletingABeneficiaryNeedsTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        // Row 1 is the second beneficiary, which is why the middle name is the one missing at the
        // end.
        beneficiaries(s)[1].findViewById<View>(R.id.deleteButton).performClick()
        // The OTP goes to the sender while the delete prompt is confirmed; the same OTP sheet
        // takes a wrong code first and then the right one.
        val code = DmtDriver.otp(cm) { AppDriver.ok() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        assertEquals("Delete Beneficiary Successfully", DmtDriver.press(DmtDriver.typeOtp(code)))
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), names(s))
    }

    @Test
    fun senderWithAPendingOtpVerifiesItAndLogsIn() = AppDriver.fresh {
        lateinit var s: SendMoney
        // Opening the screen for this sender already sends an OTP, so the lookup itself is
        // wrapped. s is lateinit because it is assigned inside the lambda.
        val code = DmtDriver.otp("9833333333") { s = sendMoney("9833333333") }
        val submit = DmtDriver.dialogWith(R.id.otp1).findViewById<View>(R.id.btn_comsumbit)
        // Submitting the sheet with no OTP typed is refused with the plsslctcmplnt message.
        assertEquals(s.getString(R.string.plsslctcmplnt), DmtDriver.press(submit))
        DmtDriver.typeOtp(code).performClick()
        AppDriver.waitFor { text(s, R.id.sender_name) == "Sanjay Mehta" }
        assertEquals("25000.00", text(s, R.id.sender_limit))
        // A sender who has just verified has no beneficiaries yet, so the empty-list text is shown
        // and the full 25000.00 limit is left.
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun senderWithAPendingOtpGetsOneOtpSheet() = AppDriver.fresh {
        lateinit var s: SendMoney
        val code = DmtDriver.otp("9833333333") { s = sendMoney("9833333333") }
        DmtDriver.typeOtp(code).performClick()
        AppDriver.waitFor { text(s, R.id.sender_name) == "Sanjay Mehta" }
        // Once the correct OTP logs the sender in, no showing dialog still holds the otp1 field.
        assertEquals(0, ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.otp1) != null })
    }

    @Test
    fun newSenderDoesTheBiometricEkycAndGoesOnToRegistration() = AppDriver.fresh {
        AppDriver.loggedIn()
        val s = AppDriver.open(SendMoney::class.java)
        // the typed-in number holds the focus (Robolectric's activity reports only what it is told)
        s.findViewById<EditText>(R.id.pCustomermobile).apply { requestFocus(); shadowOf(s).setCurrentFocus(this); setText("9844444444") }
        // Typing an unknown number opens the e-KYC dialog instead of showing a sender.
        val kyc = DmtDriver.dialogWith(R.id.edt_aadhaarcard_no)
        kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("123412341234")
        // Selects the second service option without animating; false keeps the change immediate.
        kyc.findViewById<Spinner>(R.id.npp_serviceOption).setSelection(1, false)
        // Submitting before any capture is refused, so the fingerprint step cannot be skipped.
        assertEquals("Invalid Fingerprint Data", DmtDriver.press(kyc.findViewById(R.id.submitBtn)))
        // the fingerprint device's RD service: device info, then the capture
        kyc.findViewById<View>(R.id.ll_capture_finger).performClick()
        // DmtDriver answers the RD service requests that the capture tap sent from s.
        DmtDriver.captureFingerprint(s)
        kyc.findViewById<View>(R.id.submitBtn).performClick()
        // A successful e-KYC starts NPPRegistration for a result, passing the typed number as the
        // mobno extra.
        assertEquals("9844444444", AppDriver.startedForResult(s, NPPRegistration::class.java).getStringExtra("mobno"))
    }

    @Test
    fun registrationEnrolsTheSenderWhoseOtpLogsHimIn() = AppDriver.fresh {
        AppDriver.home(AppDriver.loggedIn()) // the state list the form offers
        val s = sendMoney("9822222222") // e-KYC done, not registered
        // This sender has finished e-KYC, so the lookup goes straight to registration, and the
        // intent is kept to return its result later.
        val intent = AppDriver.startedForResult(s, NPPRegistration::class.java)
        val reg = AppDriver.follow(intent) as NPPRegistration
        assertEquals("9822222222", text(reg, R.id.mobile))
        // On an empty form, the first name is the field checked first.
        assertEquals(reg.getString(R.string.plsenterfname), DmtDriver.press(reg.findViewById(R.id.btnRegister)))
        for ((id, v) in listOf(R.id.fname to "Kavita", R.id.lname to "Joshi", R.id.SenderAddr1 to "14 Station Road", R.id.city to "Nashik", R.id.pincode to "422001"))
            AppDriver.text(reg, id, v)
        // Tapping Register with a complete form sends an OTP to the sender's own number.
        val code = DmtDriver.otp("9822222222") { reg.findViewById<View>(R.id.btnRegister).performClick() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        // The screen finishes only after the correct OTP.
        AppDriver.waitFor { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        // The sender screen reloads the sender only when it gets RESULT_OK for this intent, which
        // Robolectric has to be told to deliver.
        shadowOf(s).receiveResult(intent, Activity.RESULT_OK, null)
        // The shown name joins the registered first and last names.
        AppDriver.waitFor { text(s, R.id.sender_name) == "Kavita Joshi" }
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun beneficiaryWhoseNameTheBankVerifiedJoinsTheList() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, intent) = addBeneficiary(s)
        pickBank(add, "Axis")
        // Picking the bank fills in a default IFSC for it, which the test then overwrites with a
        // specific branch.
        assertEquals("UTIB0000001", text(add, R.id.recepient_ifsc))
        // Verification is refused until an account number is entered.
        assertEquals("Please Enter Account No", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        for ((id, v) in listOf(R.id.recepient_ifsc to "UTIB0000999", R.id.accno to "917010012345678", R.id.recepient_mobile to "9876500008"))
            AppDriver.text(add, id, v)
        // the verification's OTP goes to the beneficiary's mobile
        val code = DmtDriver.otp("9876500008") { add.findViewById<View>(R.id.btnVerify).performClick() }
        val verify = DmtDriver.dialogWith(R.id.et_otp)
        verify.findViewById<EditText>(R.id.et_otp).setText(code)
        assertEquals("Account verified", DmtDriver.press(verify.findViewById(R.id.tv_kyc_submit)))
        // The account holder's name returned by the bank fills the name field.
        assertEquals("Sunita Devi", text(add, R.id.recepient_name))
        add.findViewById<View>(R.id.btnsumbit).performClick()
        AppDriver.waitFor { add.isFinishing }
        // The screen's own result code is forwarded, whatever it is, and the list check below is
        // what shows that it was OK.
        shadowOf(s).receiveResult(intent, shadowOf(add).resultCode, null)
        // The new beneficiary is appended after the existing three.
        assertEquals(listOf("Anil Kumar Sharma", "Priya Nair", "Deepak Rao", "Sunita Devi"), names(s))
    }

    @Test
    fun beneficiaryRules() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, _) = addBeneficiary(s)
        // the search (DMR_SearchBeneficiary) fills the form from a beneficiary the sender has
        add.findViewById<View>(R.id.btnSearch).performClick()
        // Row 2 is the sender's third beneficiary, whose bank and name fill the form.
        AppDriver.rows(DmtDriver.dialogWith(R.id.rv_recparraylist).findViewById(R.id.rv_recparraylist))[2].performClick()
        assertEquals("Bank of Baroda", text(add, R.id.select_bank))
        assertEquals("Deepak Rao", text(add, R.id.recepient_name))
        AppDriver.text(add, R.id.recepient_mobile, "9876500003")
        // An account the sender already has is refused, even with a different beneficiary mobile.
        assertEquals("Account 22110098765 is already a beneficiary", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        // The bank is picked again, so the IFSC and account typed below are checked against it.
        pickBank(add, "Axis")
        for ((id, v) in listOf(R.id.recepient_ifsc to "SBIN0004321", R.id.accno to "917010012345678", R.id.recepient_name to "Sunita Devi"))
            AppDriver.text(add, id, v)
        // The IFSC must belong to the picked bank.
        assertEquals("IFSC SBIN0004321 does not belong to Axis Bank", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        // a name not verified at the bank is confirmed by the sender's OTP
        AppDriver.text(add, R.id.recepient_ifsc, "UTIB0000999")
        // The name was typed, not verified, so saving asks for the sender's OTP.
        val code = DmtDriver.otp(cm) { add.findViewById<View>(R.id.btnsumbit).performClick() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        assertEquals("Beneficiary Sunita Devi added successfully", DmtDriver.press(DmtDriver.typeOtp(code)))
        // Only the result code is checked; it is not handed back, so the list is not re-read here.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
    }

    @Test
    fun transferRefusals() = AppDriver.fresh {
        val s = loggedInSender()
        // 2000 plus its charge comes to 2020.00, more than the 1500 in the wallet, so the transfer
        // is refused before any OTP.
        assertEquals("Insufficient balance: the transfer needs Rs 2020.00 (amount and charge)", pay(s, 0, "2000"))
        // 20001 is one rupee over the 20000 left on the limit.
        val big = sendDialog(s, 1, "20001")
        assertEquals("Amount exceeds the sender's limit left this month of Rs 20000.00", DmtDriver.press(big.findViewById(R.id.btnsumbit)))
        val send = sendDialog(s, 0, "100")
        // The OTP is sent, but its code is dropped so that a wrong one can be typed.
        DmtDriver.otp(cm) { send.findViewById<View>(R.id.btnsumbit).performClick() }
        val confirm = DmtDriver.dialogWith(R.id.edit_otp)
        confirm.findViewById<EditText>(R.id.edit_otp).setText("000000")
        assertEquals("Invalid OTP", DmtDriver.press(confirm.findViewById(R.id.btn_ok)))
        // again, with the OTP the confirmation's resend asks for (NPP_GenerateOTP)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        val again = DmtDriver.dialogWith(R.id.edit_otp)
        // The resend sends a new OTP, and it is that code that is captured.
        val code = DmtDriver.otp(cm) { assertEquals("OTP sent to $cm", DmtDriver.press(again.findViewById(R.id.txt_resendotp))) }
        again.findViewById<EditText>(R.id.edit_otp).setText(code)
        assertTrue(DmtDriver.press(again.findViewById(R.id.btn_ok))!!.startsWith("Rs 100.00 sent to Anil Kumar Sharma"))
        // 1500 less 100 and its charge of 10 gives 1390.00.
        assertEquals("1390.00", CommonGeSe.GeSe.bal) // nothing was taken by the refused ones
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 0, "500")
        // Row 2's bank rejects IMPS, so that transfer is recorded as failed with a refund pending.
        assertTrue(pay(s, 2, "200")!!.endsWith("failed: IMPS not available at Bank of Baroda, refund pending"))
        val report = AppDriver.open(NPPTrnReport::class.java)
        // The second argument is the number of rows the report is expected to show: one for each
        // transfer made above.
        val all = rows(report, 2)
        assertEquals(listOf("Success", "Failed"), all.map { AppDriver.text(it, R.id.status) })
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), all.map { AppDriver.text(it, R.id.recepient_name) })
        // Status option 1 narrows the list to the successful transfer alone.
        DmtDriver.pickStatus(report, 1)
        val success = rows(report, 1)[0]
        val receipt = DmtDriver.receipt(report, success)
        // The receipt intent carries the row's transaction id as dmrbtid.
        assertEquals(AppDriver.text(success, R.id.trnid), receipt.getStringExtra("dmrbtid"))
        // 500 plus the charge of 10, written as a Double.
        assertEquals("510.0", receipt.getStringExtra("dmrtotal"))
    }

    @Test
    fun transferThatFailedAtTheBankIsRefundedWithTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 2, "200")
        // A failed transfer still counts against the limit: 20000 less 200.
        assertEquals("19800.00", text(s, R.id.sender_limit))
        val refund = AppDriver.open(NPPTrnRefund::class.java)
        // Only the failed transfer can be refunded, so it is the single row.
        val row = rows(refund, 1)[0]
        assertEquals("Failed", AppDriver.text(row, R.id.status))
        // Each refundOtp call sends a new code; the first one is spent on a wrong try.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(DmtDriver.refundOtp(row, cm)))))
        val code = DmtDriver.refundOtp(row, cm)
        // 210 is the 200 sent plus its charge of 10, both returned to the wallet.
        assertEquals("Rs 210.00 of transaction ${AppDriver.text(row, R.id.trnid)} refunded to your wallet", DmtDriver.press(DmtDriver.typeOtp(code)))
        // The refunded transfer leaves the list, so the no-data text appears.
        AppDriver.waitFor { refund.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        // A fresh lookup shows the 200 given back to the limit.
        assertEquals("20000.00", text(loggedInSender(), R.id.sender_limit))
    }
}
