/*
 * Drives the DMRCM money-transfer screens end to end under Robolectric, with each test run inside
 * AppDriver.fresh. Every screen is started through host with the extra SPTP set to "2", and the
 * first gateway is taken without a choice. The money figures start from a wallet of Rs 1500 and Rs
 * 23000 of the sender's limit left. A verified beneficiary is paid through a charge confirmation
 * dialog, while an unverified one needs the sender's OTP typed in a separate dialog. Here a wrong
 * OTP uses up the request, so tests ask for a new one before the right code is accepted.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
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
import com.selrolio.Adapter.DMRCMBankDetailsAdapter
import com.selrolio.DMRCMAddBeneficiary
import com.selrolio.DMRCMRegistration
import com.selrolio.DMRCMSendMoney
import com.selrolio.DMRCMTrnRefund
import com.selrolio.DMRCMTrnReport
import com.selrolio.GetSet.DMRCMNBankGatewayGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Money transfer through the DMRCMN provider (com.selrolio): bank gateway, sender login, e-KYC and
 * registration, beneficiaries, transfers, their report and refund. Nothing in the app opens
 * DMRCMSendMoney or the report screens, so each is started as its host starts it (with the
 * provider type extra SPTP), after a login.
 */
@RunWith(RobolectricTestRunner::class)
class DmrcmTransferTest {
    /** Demo sender with three beneficiaries (members.properties, dmrcm.*), Rs 2000 of his 25000 monthly limit used. */
    private val cm = "9855555551"

    /** Starts a DMRCM screen as its host does, with provider type 2 (the one with bank gateways). */
    private fun <T : Activity> host(screen: Class<T>): T =
        AppDriver.open(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra("SPTP", "2"))

    /** Logs the member in, opens DMRCMSendMoney, waits for its bank gateways and types the sender's mobile number. */
    private fun sendMoney(mobile: String = cm): DMRCMSendMoney {
        // The member must be logged in before the screen is opened, as its host opens it only
        // after a login.
        AppDriver.loggedIn()
        // The send screen needs the SPTP extra from host, or it does not start as it does in the
        // app.
        val screen = host(DMRCMSendMoney::class.java)
        // The mobile number is typed only after the spinner has its gateway adapter. The first
        // gateway is used as it stands, so nothing is selected here.
        AppDriver.waitFor { screen.findViewById<Spinner>(R.id.Sp_Banklist).adapter != null }
        screen.findViewById<EditText>(R.id.pCustomermobile).setText(mobile)
        return screen
    }

    /**
     * Tests start from here. After senderShown the screen shows the sender's name, limit and
     * beneficiaries.
     */
    private fun loggedInSender(mobile: String = cm) = senderShown(sendMoney(mobile))

    /** Pays a beneficiary whose name the bank verified: charge, then the confirmation; returns the answer. */
    private fun pay(s: Activity, row: Int, amount: String) = DmtDriver.payConfirmed(s, row, amount)

    /** Pays a beneficiary whose name is not verified by IMPS: the charge sends the sender an OTP, typed into the OTP dialog. */
    private fun payWithOtp(s: Activity, row: Int, amount: String) = DmtDriver.payWithOtp(s, cm, row, amount, R.id.btn_submit)

    /**
     * The result is split into the add screen and the intent that started it, which is needed
     * later to pass the add screen's result back.
     */
    private fun addBeneficiary(s: Activity) = DmtDriver.addBeneficiary(s, DMRCMAddBeneficiary::class.java)

    /**
     * The adapter's item may be null, so !! makes a missing first suggestion fail the test at this
     * point.
     */
    private fun pickBank(add: Activity, typed: String) = DmtDriver.pickBank(add, typed) { (it as DMRCMBankDetailsAdapter).getItem(0)!!.banknm }

    /**
     * Worked example: 1500 less 500 and a charge of 10 leaves 990.00, and 23000 less 500 leaves
     * 22500.00.
     */
    @Test
    fun payingABeneficiaryTakesAmountAndChargeFromTheWalletAndTheSendersLimit() = AppDriver.fresh {
        val s = loggedInSender()
        val gateways = s.findViewById<Spinner>(R.id.Sp_Banklist).adapter
        assertEquals(listOf("Payments Bank A", "Payments Bank B", "NSDL Payments Bank"),
            (0 until gateways.count).map { (gateways.getItem(it) as DMRCMNBankGatewayGeSe).getGatewayName() })
        // With no gateway picked, the first one's short name is already set in the shared
        // Constvalue holder.
        assertEquals("PBA", DMRCMSendMoney.Constvalue.sAPIbankname)
        assertEquals("Suresh Patil", text(s, R.id.sender_name))
        assertEquals("23000.00", text(s, R.id.sender_limit))
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao"), names(s))
        // A wrong transaction PIN is refused before any charge is shown.
        val send = sendDialog(s, 0, "500", pin = "1111")
        assertEquals(s.getString(R.string.pinentercorrect), DmtDriver.press(send.findViewById(R.id.btnsumbit)))
        // A fresh dialog with the right PIN opens the confirmation that shows the charge.
        sendDialog(s, 0, "500").findViewById<View>(R.id.btnsumbit).performClick()
        val confirm = DmtDriver.dialogWith(R.id.tv_charge)
        assertEquals("10.00", confirm.findViewById<TextView>(R.id.tv_charge).text.toString())
        // Only OK on the charge confirmation sends the money and gives the answer.
        val answer = DmtDriver.press(confirm.findViewById(R.id.btn_ok))!!
        assertTrue(answer, answer.startsWith("Rs 500.00 sent to Anil Kumar Sharma by IMPS, UTR "))
        assertEquals("990.00", CommonGeSe.GeSe.bal) // 1500 less 500 and the charge of 10
        assertEquals("22500.00", text(s, R.id.sender_limit))
    }

    @Test
    fun deletingABeneficiaryNeedsTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        // Index 1 is the second beneficiary, so the first and third stay.
        beneficiaries(s)[1].findViewById<View>(R.id.deleteButton).performClick()
        val code = DmtDriver.otp(cm) { AppDriver.ok() }
        // A wrong code uses up this request; unlike the BA screen, the same code is not tried
        // again afterwards.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        // The delete is pressed again so that a new OTP is sent, and only that new code is typed.
        beneficiaries(s)[1].findViewById<View>(R.id.deleteButton).performClick()
        val again = DmtDriver.otp(cm) { AppDriver.ok() }
        assertEquals("Delete Beneficiary Successfully", DmtDriver.press(DmtDriver.typeOtp(again)))
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), names(s))
    }

    @Test
    fun senderWithAPendingOtpVerifiesItAndLogsIn() = AppDriver.fresh {
        lateinit var s: DMRCMSendMoney
        // The screen is assigned inside the otp lambda because opening it for this sender with a
        // pending OTP is what sends the code.
        val code = DmtDriver.otp("9855555553") { s = sendMoney("9855555553") }
        val submit = DmtDriver.dialogWith(R.id.otp1).findViewById<View>(R.id.btn_comsumbit)
        // Submitting without a choice in the sheet's spinner is refused with this message.
        assertEquals(s.getString(R.string.plsslctcmplnt), DmtDriver.press(submit))
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        // The right OTP logs the sender in. As a new sender he has the full 25000 left and no
        // beneficiaries.
        AppDriver.waitFor { text(s, R.id.sender_name) == "Arjun Desai" }
        assertEquals("25000.00", text(s, R.id.sender_limit))
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun newSenderDoesTheBiometricEkycAndGoesOnToRegistration() = AppDriver.fresh {
        // This number has no e-KYC yet, so opening the screen brings up the e-KYC dialog instead
        // of a login.
        val s = sendMoney("9855555554")
        val kyc = DmtDriver.dialogWith(R.id.edt_aadhaarcard_no)
        kyc.findViewById<EditText>(R.id.edt_aadhaarcard_no).setText("123412341234")
        // Choosing service option 1 lets the fingerprint capture go through that service.
        kyc.findViewById<Spinner>(R.id.dmrcmn_serviceOption).setSelection(1, false)
        // Submitting before any capture is refused.
        assertEquals("Invalid Captured Data, Please Try Again", DmtDriver.press(kyc.findViewById(R.id.submitBtn)))
        // the fingerprint device's RD service: device info, then the capture
        kyc.findViewById<View>(R.id.ll_capture_finger).performClick()
        // DmtDriver answers the RD service's device-info request and then the capture request.
        DmtDriver.captureFingerprint(s)
        // The submit after the capture sends the e-KYC. For the first gateway this leads directly
        // to the registration screen, started with the mobile number in mobno.
        kyc.findViewById<View>(R.id.submitBtn).performClick()
        // gateway 1 (the first) goes straight on to the registration
        assertEquals("9855555554", AppDriver.startedForResult(s, DMRCMRegistration::class.java).getStringExtra("mobno"))
    }

    @Test
    fun senderWithAPendingOtpGetsOneOtpSheet() = AppDriver.fresh {
        // Opening the screen for this sender sends the OTP and brings up the sheet.
        DmtDriver.otp("9855555553") { sendMoney("9855555553") }
        DmtDriver.dialogWith(R.id.otp1)
        // A lambda, so that the count is taken again at each call.
        val sheets = { ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.otp1) != null } }
        // The wait gives a second sheet up to 3000 to appear before the count is checked, so the
        // one-sheet check is not passed only because of timing.
        AppDriver.waitFor(3000) { sheets() > 1 }
        assertEquals(1, sheets())
    }

    @Test
    fun fingerprintCaptureCarriesTheDevicesAdditionalInfo() = AppDriver.fresh {
        val s = sendMoney("9855555554")
        val kyc = DmtDriver.dialogWith(R.id.edt_aadhaarcard_no)
        kyc.findViewById<Spinner>(R.id.dmrcmn_serviceOption).setSelection(1, false)
        kyc.findViewById<View>(R.id.ll_capture_finger).performClick()
        // The device info is asked for through a chooser intent, which is answered below with the
        // RD_SERVICE_INFO and DEVICE_INFO extras.
        val info = AppDriver.startedForResult(s) { it.action == Intent.ACTION_CHOOSER }
        // The device info holds one Param, named srno with value 7, inside additional_info.
        shadowOf(s).receiveResult(info, Activity.RESULT_OK, Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\"/>")
            .putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"DEMO.DP\"><additional_info><Param name=\"srno\" value=\"7\"/></additional_info></DeviceInfo>"))
        val capture = AppDriver.startedForResult(s) { it.action == "in.gov.uidai.rdservice.fp.CAPTURE" }
        // Worked example: the Param inside additional_info is copied into CustOpts, so the
        // capture's PID_OPTIONS end with that same Param.
        assertTrue(capture.getStringExtra("PID_OPTIONS")!!.endsWith("<CustOpts><Param name=\"srno\" value=\"7\"/></CustOpts></PidOptions>"))
    }

    @Test
    fun registrationEnrolsTheSenderWhoseOtpLogsHimIn() = AppDriver.fresh {
        // The home screen is opened first because it loads the state list that the registration
        // form offers.
        AppDriver.home(AppDriver.loggedIn()) // the state list the form offers
        val s = sendMoney("9855555552") // e-KYC done, not registered
        // A sender with e-KYC done but not registered makes the send screen start
        // DMRCMRegistration for a result. This intent hands that result back at the end.
        val intent = AppDriver.startedForResult(s, DMRCMRegistration::class.java)
        val reg = AppDriver.follow(intent) as DMRCMRegistration
        assertEquals("9855555552", text(reg, R.id.mobile))
        // An empty form is refused starting with the first-name check.
        assertEquals(reg.getString(R.string.plsenterfname), DmtDriver.press(reg.findViewById(R.id.btnRegister)))
        for ((id, v) in listOf(R.id.fname to "Meena", R.id.lname to "Kulkarni", R.id.SenderAddr1 to "7 Tilak Road", R.id.city to "Pune", R.id.pincode to "411002"))
            AppDriver.text(reg, id, v)
        // This form has no e-KYC part, so the filled form sends the OTP directly.
        val code = DmtDriver.otp("9855555552") { reg.findViewById<View>(R.id.btnRegister).performClick() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        AppDriver.waitFor { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        // The finished registration's result is handed to the send screen, which then logs the new
        // sender in.
        shadowOf(s).receiveResult(intent, Activity.RESULT_OK, null)
        AppDriver.waitFor { text(s, R.id.sender_name) == "Meena Kulkarni" }
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun beneficiaryWhoseNameTheBankVerifiedJoinsTheList() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, intent) = addBeneficiary(s)
        // The form shows the Rs 2.50 account verification charge before anything is typed.
        assertEquals("A/c Verify Charge Rs. 2.50", text(add, R.id.txt_verify))
        pickBank(add, "Axis")
        // Picking a bank fills a default IFSC, which is replaced with a branch code below.
        assertEquals("UTIB0000001", text(add, R.id.recepient_ifsc))
        assertEquals("Please Enter Account No", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        for ((id, v) in listOf(R.id.recepient_ifsc to "UTIB0000999", R.id.accno to "917010012345678", R.id.recepient_mobile to "9876500008"))
            AppDriver.text(add, id, v)
        // A verified account fills in the holder's name, so the submit below goes through without
        // an OTP.
        assertEquals("Account verified", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        assertEquals("Sunita Devi", text(add, R.id.recepient_name))
        add.findViewById<View>(R.id.btnsumbit).performClick()
        AppDriver.waitFor { add.isFinishing }
        // The add screen's result code goes back through the saved intent, and the list reloads
        // with the new beneficiary last.
        shadowOf(s).receiveResult(intent, shadowOf(add).resultCode, null)
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao", "Sunita Devi"), names(s))
        // the verification charge of 2.50 went with the next transfer's balance
        assertTrue(pay(s, 3, "100")!!.startsWith("Rs 100.00 sent to Sunita Devi"))
        // Worked example: 1500 less 2.50, 100 and the charge of 10 leaves 1387.50.
        assertEquals("1387.50", CommonGeSe.GeSe.bal)
    }

    @Test
    fun beneficiaryRules() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, _) = addBeneficiary(s)
        // the search (DMR_SearchBeneficiary) fills the form from a beneficiary the sender has
        add.findViewById<View>(R.id.btnSearch).performClick()
        // Row 2 is the third beneficiary, and choosing it fills the form with an account already
        // in the list.
        AppDriver.rows(DmtDriver.dialogWith(R.id.rv_recparraylist).findViewById(R.id.rv_recparraylist))[2].performClick()
        assertEquals("Bank of Baroda", text(add, R.id.select_bank))
        assertEquals("Deepak Rao", text(add, R.id.recepient_name))
        AppDriver.text(add, R.id.recepient_mobile, "9876500003")
        // The submit is refused because the account is already a beneficiary.
        assertEquals("Account 22110098765 is already a beneficiary", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        // For this bank, Verify is refused outright, where the BA screen looks the account up.
        assertEquals("Account verification is not available for Bank of Baroda", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        pickBank(add, "Axis")
        for ((id, v) in listOf(R.id.recepient_ifsc to "SBIN0004321", R.id.accno to "917010012345678", R.id.recepient_name to "Sunita Devi"))
            AppDriver.text(add, id, v)
        // The IFSC must belong to the picked bank before any OTP is sent.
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
    fun transferRefusalsAndTheOtpOfABeneficiaryNotVerified() = AppDriver.fresh {
        val s = loggedInSender()
        // Worked example: 2000 with a charge of 20 needs 2020, more than the wallet's 1500.
        assertEquals("Insufficient balance: the transfer needs Rs 2020.00 (amount and charge)", pay(s, 0, "2000"))
        val big = sendDialog(s, 1, "23001")
        // 23001 is one more than the 23000 left, so the transfer is refused before any charge.
        assertEquals("Amount exceeds the sender's limit left this month of Rs 23000.00", DmtDriver.press(big.findViewById(R.id.btnsumbit)))
        // Deepak Rao's name is not verified: the charge comes with the sender's OTP
        val send = sendDialog(s, 2, "100")
        // NEFT is chosen, and the answer below names it as the way the money was sent.
        send.findViewById<RadioButton>(R.id.rd_neft).isChecked = true
        // For an unverified name, the submit sends the OTP and opens the OTP dialog instead of the
        // charge confirmation.
        DmtDriver.otp(cm) { send.findViewById<View>(R.id.btnsumbit).performClick() }
        val otp = DmtDriver.dialogWith(R.id.edit_otp)
        otp.findViewById<EditText>(R.id.edit_otp).setText("000000")
        // The typed code is refused, and that dialog's request cannot be used again.
        assertEquals("Invalid OTP", DmtDriver.press(otp.findViewById(R.id.btn_submit)))
        // again, with the OTP the dialog's resend asks for (DMRCMN_GenerateOTP)
        send.findViewById<View>(R.id.btnsumbit).performClick()
        val again = DmtDriver.dialogWith(R.id.edit_otp)
        // The resend link in the new dialog is what sends the code that will be accepted.
        val code = DmtDriver.otp(cm) { assertEquals("OTP sent to $cm", DmtDriver.press(again.findViewById(R.id.txt_resendotp))) }
        again.findViewById<EditText>(R.id.edit_otp).setText(code)
        assertTrue(DmtDriver.press(again.findViewById(R.id.btn_submit))!!.startsWith("Rs 100.00 sent to Deepak Rao by NEFT"))
        // Only the NEFT transfer took money: 1500 less 100 and the charge of 10 leaves 1390.00.
        assertEquals("1390.00", CommonGeSe.GeSe.bal) // nothing was taken by the refused ones
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 0, "500")
        // The third beneficiary is unverified, so the transfer goes through the OTP dialog's
        // btn_submit and fails at the bank.
        assertTrue(payWithOtp(s, 2, "200")!!.endsWith("failed: IMPS not available at Bank of Baroda, refund pending"))
        // The report is opened through host, with the same SPTP extra as the send screen.
        val report = host(DMRCMTrnReport::class.java)
        val all = rows(report, 2)
        assertEquals(listOf("Success", "Failed"), all.map { AppDriver.text(it, R.id.status) })
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), all.map { AppDriver.text(it, R.id.recepient_name) })
        // Picking status place 1 leaves only the successful transfer in the list.
        DmtDriver.pickStatus(report, 1)
        val success = rows(report, 1)[0]
        val receipt = DmtDriver.receipt(report, success)
        assertEquals(AppDriver.text(success, R.id.trnid), receipt.getStringExtra("dmrbtid"))
        // The total is the amount and its charge together: 500 + 10 = 510.0.
        assertEquals("510.0", receipt.getStringExtra("dmrtotal"))
    }

    @Test
    fun transferThatFailedAtTheBankIsRefundedWithTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        payWithOtp(s, 2, "200")
        // The failed transfer still took 200 of the 23000 left, giving 22800.00.
        assertEquals("22800.00", text(s, R.id.sender_limit))
        val refund = host(DMRCMTrnRefund::class.java)
        val row = rows(refund, 1)[0]
        assertEquals("Failed", AppDriver.text(row, R.id.status))
        // Each refundOtp call asks for a new code, so the refused one is not the code typed next.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(DmtDriver.refundOtp(row, cm)))))
        val code = DmtDriver.refundOtp(row, cm)
        // The refund returns the amount and its charge: 200 + 10 = 210.00.
        assertEquals("Rs 210.00 of transaction ${AppDriver.text(row, R.id.trnid)} refunded to your wallet", DmtDriver.press(DmtDriver.typeOtp(code)))
        AppDriver.waitFor { refund.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        // A fresh login shows that the refund also gave back the 200 taken from the limit.
        assertEquals("23000.00", text(loggedInSender(), R.id.sender_limit))
    }
}
