/*
 * Drives the BA money-transfer screens end to end under Robolectric, with each test run inside
 * AppDriver.fresh. The money figures start from a wallet of Rs 1500 and a demo sender with Rs
 * 23000 of monthly limit left. The private helpers log the member in, open BASendMoney, choose a
 * gateway and type a sender's mobile number. Each test then uses DmtDriver to fill dialogs, catch
 * the OTP the provider sends, press buttons and compare the message each press produces. When a
 * screen started for a result finishes, the test passes its result back to the caller itself with
 * receiveResult.
 */
package com.lorvatix

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.lorvatix.AppDriver.text
import com.lorvatix.DmtDriver.beneficiaries
import com.lorvatix.DmtDriver.names
import com.lorvatix.DmtDriver.pid
import com.lorvatix.DmtDriver.rows
import com.lorvatix.DmtDriver.sendDialog
import com.lorvatix.DmtDriver.senderShown
import com.lorvatix.DmtDriver.wrong
import com.misanex.Adapter.BABankDetailsAdapter
import com.misanex.BAAddBeneficiary
import com.misanex.BARegistration
import com.misanex.BASendMoney
import com.misanex.BATrnRefund
import com.misanex.BATrnReport
import com.norvalia.GetSet.CommonGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Money transfer through the BA provider (com.misanex): bank gateway, sender login, enrolment and
 * e-KYC with OTP, beneficiaries, transfers, their report and refund. Nothing in the app opens
 * BASendMoney or the report screens, so each is started as its host starts it, after a login.
 */
@RunWith(RobolectricTestRunner::class)
class BaTransferTest {
    /** Demo sender with three beneficiaries (members.properties, ba.*), Rs 2000 of his 25000 monthly limit used. */
    private val cm = "9711111111"

    /**
     * Logs the member in, opens BASendMoney, chooses the bank gateway in place [gateway] of its
     * list once it has arrived (a fresh start has none chosen) and types the sender's mobile
     * number, which holds the focus.
     */
    private fun sendMoney(mobile: String = cm, gateway: Int = 0): BASendMoney {
        // The member must be logged in before BASendMoney is opened, since the screen is started
        // the way its host starts it after a login.
        AppDriver.loggedIn()
        // The gateway name sits in the shared Constvalue holder and survives from one start to the
        // next, so it is cleared here; otherwise the wait below could end at once on a value left
        // by an earlier screen.
        BASendMoney.Constvalue.sAPIbankname = ""
        val screen = AppDriver.open(BASendMoney::class.java)
        // The spinner can only be set once the gateway list has arrived, and this name being
        // filled is the sign that it has.
        AppDriver.waitFor { BASendMoney.Constvalue.sAPIbankname.isNotEmpty() }
        // The false argument skips the animation; the spinner's selection listener still records
        // the gateway, which the next wait checks.
        screen.findViewById<Spinner>(R.id.Sp_Banklist).setSelection(gateway, false)
        // Gateway ids count from 1 while spinner places count from 0, so place 0 must give id 1
        // and place 1 must give id 2.
        AppDriver.waitFor { BASendMoney.Constvalue.selectAPIGId == gateway + 1 }
        // The field gets the focus both on the view and on the shadow activity before the number
        // is typed. This way the typing happens in the focused field, as the doc comment above
        // requires.
        screen.findViewById<EditText>(R.id.pCustomermobile).apply { requestFocus(); shadowOf(screen).setCurrentFocus(this); setText(mobile) }
        return screen
    }

    /**
     * Tests start from here. After senderShown the screen shows the sender's name, limit and
     * beneficiaries, which the tests then read.
     */
    private fun loggedInSender(mobile: String = cm) = senderShown(sendMoney(mobile))

    /**
     * The otp function changes the code before it is typed; it defaults to no change, and a test
     * passes ::wrong to have the code refused. The answer may be null, which is why callers add !!
     * before reading it.
     */
    private fun pay(s: Activity, row: Int, amount: String, otp: (String) -> String = { it }) = DmtDriver.payWithOtp(s, cm, row, amount, otp = otp)

    /**
     * The result is split into the add screen and the intent that started it; the intent is needed
     * later to pass the add screen's result back to the sender screen.
     */
    private fun addBeneficiary(s: Activity) = DmtDriver.addBeneficiary(s, BAAddBeneficiary::class.java)

    /**
     * The lambda gives DmtDriver the bank name of the first suggestion in the adapter for the
     * typed text.
     */
    private fun pickBank(add: Activity, typed: String) = DmtDriver.pickBank(add, typed) { (it as BABankDetailsAdapter).getItem(0).banknm }

    /**
     * Worked example: the wallet's 1500 less 500 and a charge of 15 leaves 985.00, and the limit
     * left of 23000 less 500 leaves 22500.00.
     */
    @Test
    fun payingABeneficiaryTakesAmountAndChargeFromTheWalletAndTheSendersLimit() = AppDriver.fresh {
        // The first gateway is chosen by default, so the spinner shows gateway A.
        val s = loggedInSender()
        assertEquals("Bank gateway A", (s.findViewById<Spinner>(R.id.Sp_Banklist).selectedItem).toString())
        assertEquals("Meena Kulkarni", text(s, R.id.sender_name))
        assertEquals("23000.00", text(s, R.id.sender_limit))
        assertEquals("2000.00", text(s, R.id.sender_used))
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao"), names(s))
        // A wrong transaction PIN is refused before any OTP is sent, so no money moves on this
        // press.
        val send = sendDialog(s, 0, "500", pin = "1111")
        assertEquals(s.getString(R.string.pinentercorrect), DmtDriver.press(send.findViewById(R.id.btnsumbit)))
        // Pays the first beneficiary; the sent amount is written with two decimals, and the UTR
        // that follows it changes from run to run.
        val answer = pay(s, 0, "500")!!
        assertTrue(answer, answer.startsWith("Rs 500.00 sent to Anil Kumar Sharma by IMPS, UTR "))
        assertEquals("985.00", CommonGeSe.GeSe.bal) // 1500 less 500 and the charge of 15
        assertEquals("22500.00", text(s, R.id.sender_limit))
    }

    @Test
    fun deletingABeneficiaryNeedsTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        // Index 1 is the second of the three beneficiaries, so the first and third stay in the
        // list.
        beneficiaries(s)[1].findViewById<View>(R.id.deleteButton).performClick()
        // The OTP is caught while the delete is confirmed with the OK button.
        val code = DmtDriver.otp(cm) { AppDriver.ok() }
        // After a wrong code the same OTP stays valid here, so the next line types it again
        // without asking for a new one.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        assertEquals("Delete Beneficiary Successfully", DmtDriver.press(DmtDriver.typeOtp(code)))
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), names(s))
    }

    /** The OTP sheets on screen, oldest first. */
    private fun sheets() = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<View>(R.id.otp1) != null }

    /** Captures a fingerprint in the e-KYC part of [sheet] through the RD service: device info, then the capture. */
    private fun fingerprint(s: BASendMoney, sheet: Dialog) {
        // Place 2 of the e-KYC status spinner is the one that makes the fingerprint capture row
        // appear, so the wait below holds until the row is visible.
        sheet.findViewById<Spinner>(R.id.kyc_status).setSelection(2, false)
        AppDriver.waitFor { sheet.findViewById<View>(R.id.ll_capture_finger).visibility == View.VISIBLE }
        // Choosing a service option fills BARD_SERVICE_PACKAGE. The capture row only works once
        // that package is known, so the click must wait for it.
        sheet.findViewById<Spinner>(R.id.npp_serviceOption).setSelection(1, false)
        AppDriver.waitFor { s.BARD_SERVICE_PACKAGE.isNotEmpty() }
        sheet.findViewById<View>(R.id.ll_capture_finger).performClick()
        // DmtDriver answers the RD service's device-info request and then its capture request; the
        // done mark appears only after both are answered.
        DmtDriver.captureFingerprint(s)
        AppDriver.waitFor { sheet.findViewById<View>(R.id.iv_done_finger).visibility == View.VISIBLE }
    }

    @Test
    fun senderWithAPendingOtpDoesTheEkycAndVerifiesTheOtp() = AppDriver.fresh {
        // The screen is assigned inside the otp lambda because opening it for this sender is what
        // sends the OTP, so the code must be caught around the opening.
        lateinit var s: BASendMoney
        val code = DmtDriver.otp("9733333333") { s = sendMoney("9733333333") }
        // The resend is answered only when the progress dialog closes, so the sheets are counted
        // only after that.
        AppDriver.waitFor { !s.showProgressDialogrunng() } // the OTP resend has been answered
        assertEquals(1, sheets().size) // the sheet opens at once, and not again when the OTP has been sent
        val sheet = sheets().last()
        // Submitting without a choice in the sheet's status spinner is refused with this message.
        assertEquals(s.getString(R.string.plsslctcmplnt), DmtDriver.press(sheet.findViewById(R.id.btn_comsumbit)))
        sheet.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("567856785678")
        // With the Aadhaar number typed but no fingerprint captured, even the right OTP is refused
        // for missing fingerprint data.
        assertEquals("Invalid Fingerprint Data, please try again", DmtDriver.press(DmtDriver.typeOtp(code)))
        fingerprint(s, sheet)
        // With the fingerprint captured, the OTP is checked next, so a wrong code now gives
        // Invalid OTP.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        AppDriver.waitFor { text(s, R.id.sender_name) == "Arjun Patil" }
        // This sender is new, so the whole monthly limit of 25000 is left and the no-beneficiary
        // notice shows.
        assertEquals("25000.00", text(s, R.id.sender_limit))
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun registrationEnrolsTheSenderWhoseOtpAndFaceEkycLogHimIn() = AppDriver.fresh {
        // The home screen is opened first because it loads the state list that the registration
        // form offers.
        AppDriver.home(AppDriver.loggedIn()) // the state list the form offers
        val s = sendMoney("9744444444") // not registered
        // This number is not registered, so the send screen starts BARegistration for a result,
        // and this intent is used again at the end to hand that result back.
        val intent = AppDriver.startedForResult(s, BARegistration::class.java)
        val reg = AppDriver.follow(intent) as BARegistration
        assertEquals("9744444444", text(reg, R.id.mobile))
        // An empty form is refused starting with the first-name check.
        assertEquals(reg.getString(R.string.plsenterfname), DmtDriver.press(reg.findViewById(R.id.btnRegister)))
        for ((id, v) in listOf(R.id.fname to "Sunil", R.id.lname to "Jadhav", R.id.SenderAddr1 to "7 Market Yard", R.id.city to "Pune", R.id.pincode to "411037"))
            AppDriver.text(reg, id, v)
        // A filled form sends the OTP when Register is pressed.
        val code = DmtDriver.otp("9744444444") { reg.findViewById<View>(R.id.btnRegister).performClick() }
        // gateway A asks the sender's e-KYC with the OTP: Aadhaar number and a face capture
        val sheet = DmtDriver.dialogWith(R.id.otp1)
        // Gateway A puts its e-KYC fields inside the OTP sheet itself.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.layout_bdotpkyc).visibility)
        sheet.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("432143214321")
        // The typed Aadhaar number is not enough; without a face capture even the right OTP is
        // refused.
        assertEquals("Invalid Captured Data, please try again", DmtDriver.press(DmtDriver.typeOtp(code)))
        AppDriver.waitFor { sheet.findViewById<View>(R.id.ll_capture_face).visibility == View.VISIBLE }
        sheet.findViewById<View>(R.id.ll_capture_face).performClick()
        // The face capture goes out as an intent with the UIDAI RD service's face CAPTURE action,
        // and its answer is returned with a response extra.
        val face = AppDriver.startedForResult(reg) { it.action == "in.gov.uidai.rdservice.face.CAPTURE" }
        shadowOf(reg).receiveResult(face, Activity.RESULT_OK, Intent().putExtra("response", pid))
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        // A right OTP after the face capture finishes the registration with RESULT_OK.
        AppDriver.waitFor { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        // Robolectric does not deliver the finished screen's result by itself, so the test hands
        // it to the send screen, which then logs the new sender in.
        shadowOf(s).receiveResult(intent, Activity.RESULT_OK, null)
        AppDriver.waitFor { text(s, R.id.sender_name) == "Sunil Jadhav" }
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun gatewayBTakesTheSendersEkycWithTheEnrolment() = AppDriver.fresh {
        AppDriver.home(AppDriver.loggedIn())
        // Place 1 is gateway B, so the wait in sendMoney expects gateway id 2.
        val s = sendMoney("9755555555", gateway = 1)
        val reg = AppDriver.follow(AppDriver.startedForResult(s, BARegistration::class.java)) as BARegistration
        // Gateway B shows the e-KYC fields in the registration form itself, not in an OTP sheet.
        assertEquals(View.VISIBLE, reg.findViewById<View>(R.id.layout_bdkyc).visibility)
        for ((id, v) in listOf(R.id.fname to "Rekha", R.id.lname to "Shinde", R.id.SenderAddr1 to "2 Mill Road", R.id.city to "Satara", R.id.pincode to "415001"))
            AppDriver.text(reg, id, v)
        val register = reg.findViewById<View>(R.id.btnRegister)
        // Register checks the Aadhaar number before anything else in the e-KYC part.
        assertEquals("Please Enter Aadhaar Card No.", DmtDriver.press(register))
        AppDriver.text(reg, R.id.edt_aadhaarcard_no, "87658765876")
        // An 11-digit number still gets past to the capture check, which shows that the capture is
        // checked before the number's length.
        assertEquals("Invalid Captured Data, please try again", DmtDriver.press(register))
        AppDriver.waitFor { reg.findViewById<View>(R.id.ll_capture_face).visibility == View.VISIBLE }
        reg.findViewById<View>(R.id.ll_capture_face).performClick()
        val face = AppDriver.startedForResult(reg) { it.action == "in.gov.uidai.rdservice.face.CAPTURE" }
        shadowOf(reg).receiveResult(face, Activity.RESULT_OK, Intent().putExtra("response", pid))
        // Once the face is captured, the 11-digit number is refused. The 12-digit number on the
        // next line is accepted.
        assertEquals("Invalid Aadhaar number 87658765876", DmtDriver.press(register))
        AppDriver.text(reg, R.id.edt_aadhaarcard_no, "876587658765")
        val code = DmtDriver.otp("9755555555") { register.performClick() }
        // The e-KYC already went with the enrolment, so no sheet asks for it again.
        DmtDriver.typeOtp(code).performClick() // the e-KYC came with the enrolment: the OTP alone verifies
        AppDriver.waitFor { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
    }

    @Test
    fun beneficiaryWhoseNameTheBankVerifiedJoinsTheList() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, intent) = addBeneficiary(s)
        // The form shows the account verification charge of Rs 2.50 before anything is typed.
        assertEquals("A/c Verify Charge Rs. 2.50", text(add, R.id.txt_verify))
        pickBank(add, "Axis")
        // Picking a bank fills a default IFSC for it, which the test then replaces with a branch
        // code.
        assertEquals("UTIB0000001", text(add, R.id.recepient_ifsc))
        // Verify needs an account number as well as the bank.
        assertEquals("Please Enter Account No", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        for ((id, v) in listOf(R.id.recepient_ifsc to "UTIB0000999", R.id.accno to "917010012345678", R.id.recepient_mobile to "9876500008"))
            AppDriver.text(add, id, v)
        // A verified account fills in the holder's name from the bank, so the submit below goes
        // through without an OTP.
        assertEquals("Account verified", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        assertEquals("Sunita Devi", text(add, R.id.recepient_name))
        add.findViewById<View>(R.id.btnsumbit).performClick()
        AppDriver.waitFor { add.isFinishing }
        // The add screen's own result code is handed back through the saved intent, and the send
        // screen then reloads its list with the new beneficiary added last.
        shadowOf(s).receiveResult(intent, shadowOf(add).resultCode, null)
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao", "Sunita Devi"), names(s))
        // the verification charge of 2.50 was taken: 1500 less it, 100 and the charge of 15
        pay(s, 3, "100")
        // Worked example: the wallet's 1500 less the 2.50 verification charge, the 100 sent and
        // the charge of 15 leaves 1382.50.
        assertEquals("1382.50", CommonGeSe.GeSe.bal)
    }

    @Test
    fun beneficiaryRules() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, _) = addBeneficiary(s)
        // the search (DMR_SearchBeneficiary) fills the form from a beneficiary the sender has
        add.findViewById<View>(R.id.btnSearch).performClick()
        // Row 2 is the third beneficiary, and choosing it fills the bank, account and name of an
        // account already in the list.
        AppDriver.rows(DmtDriver.dialogWith(R.id.rv_recparraylist).findViewById(R.id.rv_recparraylist))[2].performClick()
        assertEquals("Bank of Baroda", text(add, R.id.select_bank))
        assertEquals("Deepak Rao", text(add, R.id.recepient_name))
        AppDriver.text(add, R.id.recepient_mobile, "9876500003")
        // The submit is refused because the account number already belongs to a beneficiary.
        assertEquals("Account 22110098765 is already a beneficiary", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        pickBank(add, "Kotak")
        for ((id, v) in listOf(R.id.recepient_ifsc to "KKBK0000777", R.id.accno to "4711234568"))
            AppDriver.text(add, id, v)
        // Verify is refused because the account is unknown at the picked bank.
        assertEquals("Account 4711234568 not found at Kotak Mahindra Bank", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        pickBank(add, "Axis")
        for ((id, v) in listOf(R.id.recepient_ifsc to "SBIN0004321", R.id.accno to "917010012345678", R.id.recepient_name to "Sunita Devi"))
            AppDriver.text(add, id, v)
        // The submit checks that the IFSC belongs to the picked bank before it sends any OTP.
        assertEquals("IFSC SBIN0004321 does not belong to Axis Bank", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        // a name not verified at the bank is confirmed by the sender's OTP
        AppDriver.text(add, R.id.recepient_ifsc, "UTIB0000999")
        // The name was typed, not verified, so the submit sends the sender an OTP.
        val code = DmtDriver.otp(cm) { add.findViewById<View>(R.id.btnsumbit).performClick() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        assertEquals("Beneficiary Sunita Devi added successfully", DmtDriver.press(DmtDriver.typeOtp(code)))
        // A right OTP adds the beneficiary and sets RESULT_OK for the send screen.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
    }

    @Test
    fun transferRefusals() = AppDriver.fresh {
        val s = loggedInSender()
        // Worked example: 2000 with a charge of 20 needs 2020, more than the wallet's 1500, so
        // nothing is sent.
        assertEquals("Insufficient balance: the transfer needs Rs 2020.00 (amount and charge)", pay(s, 0, "2000"))
        val big = sendDialog(s, 1, "23001")
        // 23001 is one more than the 23000 left, so the limit check refuses it before any OTP is
        // sent.
        assertEquals("Amount exceeds the sender's limit left this month of Rs 23000.00", DmtDriver.press(big.findViewById(R.id.btnsumbit)))
        // The right code is changed with wrong before it is typed, so this transfer is refused at
        // the OTP step.
        assertEquals("Invalid OTP", pay(s, 0, "100", ::wrong))
        assertTrue(pay(s, 0, "100")!!.startsWith("Rs 100.00 sent to Anil Kumar Sharma"))
        // Only the last transfer took money: 1500 less 100 and the charge of 15 leaves 1385.00.
        assertEquals("1385.00", CommonGeSe.GeSe.bal) // nothing was taken by the refused ones
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 0, "500")
        // Transfers to the third beneficiary fail at the bank, and the answer tells that a refund
        // is pending.
        assertTrue(pay(s, 2, "200")!!.endsWith("failed: IMPS not available at Bank of Baroda, refund pending"))
        // The report screen is opened directly, and both transfers are listed newest last.
        val report = AppDriver.open(BATrnReport::class.java)
        val all = rows(report, 2)
        assertEquals(listOf("Success", "Failed"), all.map { AppDriver.text(it, R.id.status) })
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), all.map { AppDriver.text(it, R.id.recepient_name) })
        // Picking status place 1 leaves only the successful transfer in the list.
        DmtDriver.pickStatus(report, 1)
        val success = rows(report, 1)[0]
        // Opening a row's receipt starts an intent whose extras carry the transfer id and the
        // total.
        val receipt = DmtDriver.receipt(report, success)
        assertEquals(AppDriver.text(success, R.id.trnid), receipt.getStringExtra("dmrbtid"))
        // The total is the amount and its charge together: 500 + 15 = 515.0.
        assertEquals("515.0", receipt.getStringExtra("dmrtotal"))
    }

    @Test
    fun transferThatFailedAtTheBankIsRefundedWithTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 2, "200")
        // The failed transfer still took 200 of the 23000 left, giving 22800.00.
        assertEquals("22800.00", text(s, R.id.sender_limit))
        val refund = AppDriver.open(BATrnRefund::class.java)
        val row = rows(refund, 1)[0]
        assertEquals("Failed", AppDriver.text(row, R.id.status))
        // Each refundOtp call asks for a new code, so the code that was refused here is not the
        // one typed after it.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(DmtDriver.refundOtp(row, cm)))))
        val code = DmtDriver.refundOtp(row, cm)
        // The refund returns the amount and its charge to the wallet: 200 + 15 = 215.00.
        assertEquals("Rs 215.00 of transaction ${AppDriver.text(row, R.id.trnid)} refunded to your wallet", DmtDriver.press(DmtDriver.typeOtp(code)))
        // The refunded transfer leaves the refund list, which then shows its empty notice.
        AppDriver.waitFor { refund.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        // A fresh login shows that the refund also gave back the 200 taken from the sender's
        // limit.
        assertEquals("23000.00", text(loggedInSender(), R.id.sender_limit))
    }
}
