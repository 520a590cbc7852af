/*
 * Exercises the IPBP money transfer screens through Robolectric, each test inside AppDriver.fresh,
 * with most steps handed to DmtDriver. sendMoney logs in, opens IPBPSendMoney and types the
 * sender's number, and senderShown waits for the sender to load. From there, tests add, delete and
 * pay beneficiaries, read the report and refund a failed transfer. Each OTP step gets its code
 * from DmtDriver.otp while the block that triggers it runs, and tries a wrong code first. Outcomes
 * are checked against CommonGeSe.GeSe.bal and the sender's remaining monthly limit on screen.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvadex.Adapter.IPBPBankDetailsAdapter
import com.dalvadex.IPBPAddBeneficiary
import com.dalvadex.IPBPRegistration
import com.dalvadex.IPBPSendMoney
import com.dalvadex.IPBPTrnRefund
import com.dalvadex.IPBPTrnReport
import com.lorvatix.AppDriver.text
import com.lorvatix.DmtDriver.beneficiaries
import com.lorvatix.DmtDriver.names
import com.lorvatix.DmtDriver.rows
import com.lorvatix.DmtDriver.sendDialog
import com.lorvatix.DmtDriver.senderShown
import com.lorvatix.DmtDriver.wrong
import com.norvalia.GetSet.CommonGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Money transfer through the IPBP provider (com.dalvadex): sender login and registration with OTP,
 * beneficiaries, transfers, their report and refund. Nothing in the app opens IPBPSendMoney or the
 * report screens, so each is started as its host starts it, after a login.
 */
@RunWith(RobolectricTestRunner::class)
class IpbpTransferTest {
    /** Demo sender with three beneficiaries (members.properties, ipbp.*), Rs 2000 of his 25000 monthly limit used. */
    private val cm = "9711111111"

    /** Logs the member in, opens IPBPSendMoney and types the sender's mobile number. */
    private fun sendMoney(mobile: String = cm): IPBPSendMoney {
        AppDriver.loggedIn()
        val screen = AppDriver.open(IPBPSendMoney::class.java)
        // No button is pressed after typing. The registration test sees IPBPRegistration started
        // right after this, so the lookup follows from the text itself.
        screen.findViewById<EditText>(R.id.pCustomermobile).setText(mobile)
        return screen
    }

    private fun loggedInSender(mobile: String = cm) = senderShown(sendMoney(mobile))

    private fun pay(s: Activity, row: Int, amount: String) = DmtDriver.payConfirmed(s, row, amount)

    private fun addBeneficiary(s: Activity) = DmtDriver.addBeneficiary(s, IPBPAddBeneficiary::class.java)

    /**
     * Reads the bank name of the first filtered row through IPBPBankDetailsAdapter, the adapter
     * type this screen's list uses.
     */
    private fun pickBank(add: Activity, typed: String) = DmtDriver.pickBank(add, typed) { (it as IPBPBankDetailsAdapter).getItem(0).banknm }

    @Test
    fun payingABeneficiaryTakesAmountAndChargeFromTheWalletAndTheSendersLimit() = AppDriver.fresh {
        val s = loggedInSender()
        assertEquals("Suresh Patil", text(s, R.id.sender_name))
        // 23000 is the 25000 monthly limit less the 2000 already used.
        assertEquals("23000.00", text(s, R.id.sender_limit))
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao"), names(s))
        // PIN 1111 is refused, and 3301 is then accepted.
        val send = sendDialog(s, 0, "500", pin = "1111")
        assertEquals(s.getString(R.string.pinentercorrect), DmtDriver.press(send.findViewById(R.id.btnsumbit)))
        send.findViewById<EditText>(R.id.pPin).setText("3301")
        send.findViewById<View>(R.id.btnsumbit).performClick()
        val confirm = DmtDriver.dialogWith(R.id.tv_charge)
        assertEquals("IMPS", confirm.findViewById<TextView>(R.id.tv_trnmode).text.toString())
        // The charge text shows the 15.00 charge in brackets before the 500.00 amount.
        assertTrue(confirm.findViewById<TextView>(R.id.tv_charge).text.startsWith("(  ₹15.00 ) ₹500.00"))
        val answer = DmtDriver.press(confirm.findViewById(R.id.btn_ok))!!
        assertTrue(answer, answer.startsWith("Rs 500.00 sent to Anil Kumar Sharma by IMPS, UTR "))
        assertEquals("985.00", CommonGeSe.GeSe.bal) // 1500 less 500 and the charge of 15
        // The limit drops by the amount only, not the charge: 23000 less 500.
        assertEquals("22500.00", text(s, R.id.sender_limit))
    }

    @Test
    fun deletingABeneficiaryNeedsTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        // Row 1 is the second beneficiary.
        beneficiaries(s)[1].findViewById<View>(R.id.deleteButton).performClick()
        val code = DmtDriver.otp(cm) { AppDriver.ok() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        assertEquals("Beneficiary Mohammed Irfan deleted", DmtDriver.press(DmtDriver.typeOtp(code)))
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), names(s))
        // Logging in again shows that the server kept the deletion.
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), names(loggedInSender()))
    }

    @Test
    fun senderWithAPendingOtpVerifiesItAndLogsIn() = AppDriver.fresh {
        lateinit var s: IPBPSendMoney
        // This number has a pending OTP, so typing it brings up the OTP dialog directly, and the
        // code is captured while that happens.
        val code = DmtDriver.otp("9733333333") { s = sendMoney("9733333333") }
        val submit = DmtDriver.dialogWith(R.id.otp1).findViewById<View>(R.id.btn_comsumbit)
        // Submitting before any OTP is typed is refused with plsslctcmplnt.
        assertEquals(s.getString(R.string.plsslctcmplnt), DmtDriver.press(submit))
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        AppDriver.waitFor { text(s, R.id.sender_name) == "Lata Kulkarni" }
        assertEquals("25000.00", text(s, R.id.sender_limit))
        // The new sender has the full 25000 limit and no beneficiaries.
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    @Test
    fun registrationEnrolsTheSenderWhoseOtpLogsHimIn() = AppDriver.fresh {
        AppDriver.home(AppDriver.loggedIn()) // the state list the form offers
        val s = sendMoney("9744444444") // not registered
        // An unknown number makes IPBPSendMoney start IPBPRegistration for result, with the number
        // carried over.
        val intent = AppDriver.startedForResult(s, IPBPRegistration::class.java)
        val reg = AppDriver.follow(intent) as IPBPRegistration
        assertEquals("9744444444", text(reg, R.id.mobile))
        assertEquals(reg.getString(R.string.plsenterfname), DmtDriver.press(reg.findViewById(R.id.btnRegister)))
        for ((id, v) in listOf(R.id.fname to "Ravi", R.id.lname to "Desai", R.id.SenderAddr1 to "7 Market Yard",
                R.id.SenderAddr2 to "Gultekdi", R.id.SenderAddr3 to "Near bus stand", R.id.city to "Pune", R.id.pincode to "411037"))
            AppDriver.text(reg, id, v)
        val code = DmtDriver.otp("9744444444") { reg.findViewById<View>(R.id.btnRegister).performClick() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        // After the OTP, registration finishes with RESULT_OK. The test delivers that result to
        // IPBPSendMoney itself, since Robolectric does not pass results between activities, and
        // the sender then loads.
        AppDriver.waitFor { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        shadowOf(s).receiveResult(intent, Activity.RESULT_OK, null)
        AppDriver.waitFor { text(s, R.id.sender_name) == "Ravi Desai" }
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.txt_nobeneficirylist).visibility)
    }

    /** Hands the add-beneficiary screen's result back to IPBPSendMoney, as the system does when it finishes. */
    private fun returned(s: IPBPSendMoney, add: IPBPAddBeneficiary, intent: Intent) {
        // Waits for the add screen to finish, checks RESULT_OK, then delivers the result, after
        // which the list shows the new beneficiary.
        AppDriver.waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        shadowOf(s).receiveResult(intent, Activity.RESULT_OK, null)
    }

    @Test
    fun beneficiaryWhoseNameTheBankVerifiedJoinsTheList() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, intent) = addBeneficiary(s)
        assertEquals("A/c Verify Charge Rs. 2.50", text(add, R.id.txt_verify))
        pickBank(add, "Kotak")
        assertEquals("KKBK0000001", text(add, R.id.recepient_ifsc))
        assertEquals("Please Enter Account No", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        // The IFSC typed here replaces the one filled in from the bank.
        for ((id, v) in listOf(R.id.recepient_ifsc to "KKBK0000999", R.id.accno to "4711234567", R.id.recepient_mobile to "9876500009"))
            AppDriver.text(add, id, v)
        // Verification costs 2.50 and fills in the name from the bank. With a verified name,
        // submit asks for no OTP.
        assertEquals("Account verified, Rs 2.50 charged", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        assertEquals("Rahul Verma", text(add, R.id.recepient_name))
        add.findViewById<View>(R.id.btnsumbit).performClick()
        returned(s, add, intent)
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao", "Rahul Verma"), names(s))
        assertEquals("Rs 100.00 sent to Rahul Verma", pay(s, 3, "100")!!.substringBefore(" by"))
        assertEquals("1382.50", CommonGeSe.GeSe.bal) // 1500 less the verification 2.50, 100 and its charge of 15
    }

    @Test
    fun beneficiaryRules() = AppDriver.fresh {
        val s = loggedInSender()
        val (add, intent) = addBeneficiary(s)
        // the search (DMR_SearchBeneficiary) fills the form from a beneficiary the sender has
        add.findViewById<View>(R.id.btnSearch).performClick()
        // Row 2 of the search list fills the form with an existing beneficiary, so submitting it
        // is refused as a duplicate.
        AppDriver.rows(DmtDriver.dialogWith(R.id.rv_recparraylist).findViewById(R.id.rv_recparraylist))[2].performClick()
        assertEquals("Bank of Baroda", text(add, R.id.select_bank))
        assertEquals("Deepak Rao", text(add, R.id.recepient_name))
        AppDriver.text(add, R.id.recepient_mobile, "9876500003")
        assertEquals("Account 22110098765 is already a beneficiary", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        assertEquals("Account verification is not available for Bank of Baroda", DmtDriver.press(add.findViewById(R.id.btnVerify)))
        pickBank(add, "Axis")
        for ((id, v) in listOf(R.id.recepient_ifsc to "SBIN0004321", R.id.accno to "917010012345678", R.id.recepient_name to "Sunita Devi"))
            AppDriver.text(add, id, v)
        // The IFSC is checked against the chosen bank before anything is sent.
        assertEquals("IFSC SBIN0004321 does not belong to Axis Bank", DmtDriver.press(add.findViewById(R.id.btnsumbit)))
        // a name not verified at the bank is confirmed by the sender's OTP
        AppDriver.text(add, R.id.recepient_ifsc, "UTIB0000999")
        // The name was typed rather than verified, so submit asks for the sender's OTP.
        val code = DmtDriver.otp(cm) { add.findViewById<View>(R.id.btnsumbit).performClick() }
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(code))))
        DmtDriver.typeOtp(code).performClick()
        returned(s, add, intent)
        assertEquals(listOf("Anil Kumar Sharma", "Mohammed Irfan", "Deepak Rao", "Sunita Devi"), names(s))
    }

    @Test
    fun transferRefusals() = AppDriver.fresh {
        val s = loggedInSender()
        // 1500 plus the 15 charge is 1515, which is more than the 1500 in the wallet.
        assertEquals("Insufficient balance: the transfer needs Rs 1515.00 (amount and charge)", pay(s, 0, "1500"))
        // 23001 is one more than the 23000 of limit left.
        val big = sendDialog(s, 1, "23001")
        assertEquals("Amount exceeds the sender's limit left this month of Rs 23000.00", DmtDriver.press(big.findViewById(R.id.btnsumbit)))
        assertTrue(pay(s, 1, "100")!!.startsWith("Rs 100.00 sent to Mohammed Irfan"))
        assertEquals("1385.00", CommonGeSe.GeSe.bal) // nothing was taken by the refused ones
    }

    @Test
    fun reportListsTheTransfersAndOpensTheReceipt() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 0, "500")
        // The transfer to row 2 fails at its bank with a refund pending. The report lists both
        // transfers, successful first.
        assertTrue(pay(s, 2, "200")!!.endsWith("failed: IMPS not available at Bank of Baroda, refund pending"))
        val report = AppDriver.open(IPBPTrnReport::class.java)
        val all = rows(report, 2)
        assertEquals(listOf("Success", "Failed"), all.map { AppDriver.text(it, R.id.status) })
        assertEquals(listOf("Anil Kumar Sharma", "Deepak Rao"), all.map { AppDriver.text(it, R.id.recepient_name) })
        // Status index 1 narrows the list to the successful transfer.
        DmtDriver.pickStatus(report, 1)
        val success = rows(report, 1)[0]
        val receipt = DmtDriver.receipt(report, success)
        assertEquals(AppDriver.text(success, R.id.trnid), receipt.getStringExtra("dmrbtid"))
        // The total passed to the receipt is 515.0: the 500 plus its 15 charge.
        assertEquals("515.0", receipt.getStringExtra("dmrtotal"))
    }

    @Test
    fun receiptCarriesTheBeneficiarysMobile() = AppDriver.fresh {
        pay(loggedInSender(), 0, "500")
        val report = AppDriver.open(IPBPTrnReport::class.java)
        val row = rows(report, 1)[0]
        assertEquals("9876500001", AppDriver.text(row, R.id.recepient_mobile))
        assertEquals("9876500001", DmtDriver.receipt(report, row).getStringExtra("dmrReceipetMobno"))
    }

    @Test
    fun transferThatFailedAtTheBankIsRefundedWithTheSendersOtp() = AppDriver.fresh {
        val s = loggedInSender()
        pay(s, 2, "200")
        // The failed transfer still takes 200 off the limit until it is refunded.
        assertEquals("22800.00", text(s, R.id.sender_limit))
        val refund = AppDriver.open(IPBPTrnRefund::class.java)
        val row = rows(refund, 1)[0]
        assertEquals("Failed", AppDriver.text(row, R.id.status))
        // refundOtp is called twice: the first code is answered wrongly, then a second request
        // gets the code that is typed correctly.
        assertEquals("Invalid OTP", DmtDriver.press(DmtDriver.typeOtp(wrong(DmtDriver.refundOtp(row, cm)))))
        val code = DmtDriver.refundOtp(row, cm)
        // The refund is 215: the 200 and its 15 charge.
        assertEquals("Rs 215.00 of transaction ${AppDriver.text(row, R.id.trnid)} refunded to your wallet", DmtDriver.press(DmtDriver.typeOtp(code)))
        // Once refunded, the transfer leaves the refund list, so the empty view appears.
        AppDriver.waitFor { refund.findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        // A fresh login shows the limit back at 23000.
        assertEquals("23000.00", text(loggedInSender(), R.id.sender_limit))
    }
}
