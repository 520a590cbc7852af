/*
 * Drives the AEPS screens through Robolectric, and each test runs inside AppDriver.fresh or
 * aepsWallet. The private helpers follow the path the screens take. twoFa logs in, reads
 * PS_Get2FAStatus and opens PS_Aeps2FA with that reply's extras. capture and rdService answer the
 * chooser intents each screen starts for its RD service. authenticated waits for the 2FA screen to
 * finish, then opens the service screen from the intent it started. Results are read from dialogs,
 * toasts and balances fetched through CommonWebservice, so the assertions cover both what a screen
 * shows and what the server reports afterwards.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatix.Adapter.SelfBankMaster
import com.lorvatix.AppDriver.fill
import com.lorvatix.AppDriver.idle
import com.lorvatix.fragment.ATFragment
import com.norvalia.BaseActivity
import com.paysprint.onboardinglib.activities.HostActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** AEPS: daily 2FA and onboarding, AEPS transactions, Aadhaar Pay, micro ATM, the wallet fragment, settlement and payout accounts. */
@RunWith(RobolectricTestRunner::class)
class AepsTest {
    /**
     * A getter rather than a stored value, so every access returns the application of the test
     * that is running, which Robolectric creates anew for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A spinner reports a new selection when it lays out, with the chosen row's view, as on a device. */
    @Before
    fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }

    /**
     * Clears the property after each test, so later test classes in the same JVM get Robolectric's
     * default spinner behaviour again.
     */
    @After
    fun plainSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /**
     * Dismisses the dialog on top first, so a leftover message or progress dialog does not remain
     * the latest dialog that later lookups read. It then clicks the view and calls idle() before
     * the caller inspects the screen.
     */
    private fun click(screen: Activity, id: Int) {
        ShadowDialog.getLatestDialog()?.dismiss()
        screen.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Tries the app's own error layout (txt_errormsg) first, then the platform AlertDialog message
     * view. It returns null for a dialog with neither, such as a progress dialog, and answer
     * relies on that to skip such dialogs.
     */
    private fun message(d: android.app.Dialog): String? =
        (d.findViewById<TextView>(R.id.txt_errormsg) ?: d.findViewById<TextView>(android.R.id.message))?.text?.toString()

    /** Runs [action] and returns the message of the first message dialog it brings up (a later progress dialog may cover it). */
    private fun answer(action: () -> Unit): String? {
        // Counts the dialogs already shown, so only dialogs that the action itself brings up are
        // examined.
        val before = ShadowDialog.getShownDialogs().size
        action()
        var text: String? = null
        // drop(before) keeps only the new dialogs, and firstNotNullOfOrNull takes the earliest one
        // with a message, so a progress dialog opened after it cannot hide it. waitFor keeps
        // polling until such a dialog exists.
        AppDriver.waitFor { text = ShadowDialog.getShownDialogs().drop(before).firstNotNullOfOrNull { message(it) }; text != null }
        return text
    }

    /** A capture as an RD service returns it: PID XML whose Resp carries the device's error code. */
    private fun pid(errCode: Int) = "<PidData><Resp errCode=\"$errCode\" errInfo=\"${if (errCode == 0) "Capture Success" else "Poor finger quality"}\" " +
        "fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"72\"/><DeviceInfo dpId=\"DEMO.DP\" rdsId=\"DEMO.RD\" rdsVer=\"1.0\" mi=\"D100\"/>" +
        "<Skey ci=\"20291231\">c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZmluZ2Vy</Data></PidData>"

    /** The RD service answers the request the screen started last: device info (INFO) when [errCode] is null, else a capture. */
    private fun rdService(screen: Activity, errCode: Int? = null) {
        // Finds the chooser the screen started for result; receiveResult needs that same intent to
        // route the reply to the screen's onActivityResult.
        val asked = AppDriver.startedForResult(screen) { it.action == Intent.ACTION_CHOOSER }
        // With no error code, the reply carries RD_SERVICE_INFO and DEVICE_INFO, which is a
        // device-info answer. With an error code, it carries PID_DATA from pid, where 0 gives
        // "Capture Success" and any other value gives "Poor finger quality".
        val reply = if (errCode == null) Intent().putExtra("RD_SERVICE_INFO", "<RDService status=\"READY\" info=\"Demo RD\"/>")
            .putExtra("DEVICE_INFO", "<DeviceInfo dpId=\"DEMO.DP\"><additional_info></additional_info></DeviceInfo>")
        else Intent().putExtra("PID_DATA", pid(errCode))
        // Delivers RESULT_OK with the reply, then idles so the screen handles it before the next
        // step starts.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, reply)
        idle()
    }

    /** The intent with which [from] opened [screen] (the started-activity queue also holds the RD service choosers). */
    private fun next(from: Activity, screen: Class<*>): Intent = generateSequence { AppDriver.nextStarted(from) }.first { it.component?.className == screen.name }

    /** PS_Get2FAStatus, as the home's AEPS tiles ask it before the AEPS entry. */
    private fun status(screen: BaseActivity): JSONObject {
        var reply: JSONObject? = null
        // Sends the PSG2FAS request through the screen's CommonWebservice. The callback stores the
        // parsed reply, and waitFor blocks until it arrives, so the helper can return the reply
        // directly.
        screen.CommonWebservice(screen, "<REQTYPE>PSG2FAS</REQTYPE>", "PS_Get2FAStatus", "OtherService.asmx") { reply = it }
        AppDriver.waitFor { reply != null }
        return reply!!
    }

    private fun balance(screen: BaseActivity): String {
        var bal: String? = null
        // Returns STMSG.BALANCE exactly as the server formats it. In
        // fundSettlementPaysTheAepsBalanceToAnOwnBankAccount it is two values joined by "|", and
        // the second matches the AEPS amount left (50.00).
        screen.CommonWebservice(screen, "<REQTYPE>BAL</REQTYPE>", "GetBalance", "service.asmx") { bal = it.getJSONObject("STMSG").getString("BALANCE") }
        AppDriver.waitFor { bal != null }
        return bal!!
    }

    /** Logs in and opens the AEPS entry as the home's AEPS tile [page] means to, with the 2FA status's TFAS and AANO. */
    private fun twoFa(page: Int, position: Int, user: String = "RT3001", password: String = "Retail@123"): PS_Aeps2FA {
        // The login comes first because the status request runs in the logged-in session. AANO and
        // TFAS from the status are passed on unchanged, pagename is the tile's string, and
        // Spinnerposition is forwarded to the service screen the entry opens afterwards (asserted
        // as 2 in the daily authentication test).
        AppDriver.loggedIn(user, password)
        val st = status(AppDriver.open(BaseActivity::class.java))
        return AppDriver.open(PS_Aeps2FA::class.java, Intent(app, PS_Aeps2FA::class.java).putExtra("AANO", st.getString("AANO"))
            .putExtra("TFAS", st.getString("TFAS")).putExtra("pagename", app.getString(page)).putExtra("Spinnerposition", position))
    }

    /** Picks a device and captures the merchant's fingerprint (the screen's first device answer only unlocks it), then confirms. */
    private fun capture(tfa: PS_Aeps2FA, errCode: Int = 0, unlocked: Boolean = false) {
        // Index 1 picks a device type. Without it, the add button is refused with "Please Select
        // Device Type".
        tfa.findViewById<Spinner>(R.id.ps_serviceOption).setSelection(1, false)
        // On a fresh screen the button is pressed and answered twice, because the first device
        // answer only unlocks the capture. With unlocked set, the screen has already had that
        // answer, so one round is enough.
        repeat(if (unlocked) 1 else 2) { click(tfa, R.id.aepsaddmoneybtn); rdService(tfa) }
        // The last request is the capture itself, and the PID's errCode decides whether the server
        // accepts it.
        rdService(tfa, errCode)
        AppDriver.ok()
    }

    /** Authenticates for today on the AEPS entry of [page] and returns the [screen] it opens. */
    private fun <T : Activity> authenticated(page: Int, screen: Class<T>, position: Int = 0): T {
        val tfa = twoFa(page, position)
        capture(tfa)
        // The 2FA screen finishes once the day's authentication succeeds. The intent it started is
        // then picked out of the started queue and opened as the service screen.
        AppDriver.waitFor { tfa.isFinishing }
        return AppDriver.open(screen, next(tfa, screen))
    }

    /** Types the start of a bank's name into [id] and picks the bank the list offers. */
    private fun pickBank(screen: Activity, id: Int, start: String) {
        val bank = screen.findViewById<AutoCompleteTextView>(id)
        // Waits for the list's adapter, which the screen sets after it loads the banks. Typing
        // then filters the list, and the next wait requires at least one match.
        AppDriver.waitFor { bank.adapter != null }
        bank.setText(start)
        AppDriver.waitFor { bank.adapter.count > 0 }
        // Calls the item listener directly with position 0 instead of tapping the popup, so the
        // first filtered bank is the one picked. The parent argument passed is null.
        bank.onItemClickListener.onItemClick(null, bank, 0, 0)
    }

    /** On PSAeps: customer, device (the bank panel opens on its first answer), bank, amount and fingerprint, then confirm. */
    private fun aepsCheckout(aeps: PSAeps, aadhaar: String, bank: String, amount: String? = null) {
        // Waits for bankArray before any input, so the bank list exists when pickBank runs.
        AppDriver.waitFor { aeps.bankArray != null }
        aeps.findViewById<Spinner>(R.id.psserviceOption).setSelection(1, false)
        fill(aeps, R.id.pset_uid to aadhaar, R.id.pset_mobile to "9876543210")
        // The bank panel becomes visible only after the screen's first device answer. When the
        // same screen is reused for another checkout, the panel is already shown and that device
        // round is skipped.
        if (aeps.findViewById<View>(R.id.llbank).visibility != View.VISIBLE) {
            click(aeps, R.id.aepsaddmoney_btn)
            rdService(aeps)
        }
        pickBank(aeps, R.id.bankList, bank)
        amount?.let { fill(aeps, R.id.pset_walletamount to it) }
        // The customer capture works like the merchant's: a device-info answer first, then a
        // capture with errCode 0.
        click(aeps, R.id.tvcustcap)
        rdService(aeps)
        rdService(aeps, 0)
        // buttonConfirm submits the transaction, and AppDriver.ok() accepts the confirmation the
        // screen then shows.
        click(aeps, R.id.buttonConfirm)
        AppDriver.ok()
    }

    private fun aepsReply(aeps: PSAeps, aadhaar: String, bank: String, amount: String? = null): String? {
        aepsCheckout(aeps, aadhaar, bank, amount)
        // Returns the message AppDriver.reply reads after the server answers.
        return AppDriver.reply()
    }

    /** A fresh stand-in on which RT3001 keeps AEPS money in a banking wallet of its own (WT 2) and may settle to a bank (right 427). */
    private fun <T> aepsWallet(block: () -> T): T =
        AppDriver.fresh({ it["m.rt.wt"] = "2"; it["m.rt.rights"] = it.getProperty("m.rt.rights") + ",427" }, block)

    /** Adds an own HDFC account the way the own-bank screens do. */
    private fun ownAccount(screen: Activity, bankId: Int, branch: Int, acNo: Int, name: Int, ifsc: Int) {
        // The field ids are parameters because SelfBank and SelfBankMaster use different ids for
        // the same fields. The account number added here is the one the settlement tests later
        // expect to see in their forms.
        pickBank(screen, bankId, "HD")
        fill(screen, branch to "FC Road", acNo to "50100123456789", name to "Ravi Kulkarni", ifsc to "HDFC0000123")
        assertEquals("Bank account added successfully", AppDriver.tap(screen.findViewById(R.id.btnSubmit)))
    }

    // ---- jobs -----------------------------------------------------------------------------------

    @Test
    fun dailyAuthenticationRegistersOnceAndOpensTheChosenService() = AppDriver.fresh {
        // Position 2 with the mini statement page. The status's AANO appears masked in psetuid,
        // and pressing the device button before choosing a device is refused.
        val tfa = twoFa(R.string.txt_minisate, 2)
        assertEquals("XXXXXXXX4444", tfa.findViewById<EditText>(R.id.psetuid).text.toString())
        assertEquals("Please Select Device Type", AppDriver.tap(tfa.findViewById(R.id.aepsaddmoneybtn)))
        capture(tfa)
        AppDriver.waitFor { tfa.isFinishing }
        assertEquals("AEPS authentication successful for today", ShadowToast.getTextOfLatestToast())
        val aeps = next(tfa, PSAeps::class.java)
        assertEquals(2, aeps.getIntExtra("Spinnerposition", 0))
        // After the day's authentication, the status reports TFAS as "0" on the home screen that
        // the PSAeps intent leads to.
        assertEquals("0", status(AppDriver.follow(aeps) as BaseActivity).getString("TFAS"))
    }

    @Test
    fun onboardingHandsTheSdkResultToTheServer() = AppDriver.fresh {
        // DT2001 is the member whose onboarding is still pending, as
        // merchantAuthenticationIsRefused... shows, so the onboarding button has something to do.
        val tfa = twoFa(R.string.txt_balanceen, 1, "DT2001", "Dist@123")
        click(tfa, R.id.tv_memberonboard)
        // The onboarding SDK's HostActivity is started for result and carries the member code as
        // mCode.
        val sdk = AppDriver.startedForResult(tfa) { it.component?.className == HostActivity::class.java.name }
        assertEquals("DT2001", sdk.getStringExtra("mCode"))
        // Feeds back the SDK's success result. The screen passes it to the server, so a second tap
        // finds the merchant already onboarded.
        shadowOf(tfa).receiveResult(sdk, Activity.RESULT_OK,
            Intent().putExtra("status", true).putExtra("response", 200).putExtra("message", "Onboarded"))
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Merchant onboarding completed" }
        assertEquals("Merchant DT2001 is already onboarded", AppDriver.tap(tfa.findViewById(R.id.tv_memberonboard)))
    }

    @Test
    fun cashWithdrawalPaysOutOfTheCustomersAccountAndShowsInTheMiniStatement() = AppDriver.fresh {
        val aeps = authenticated(R.string.txt_cashdeposite, PSAeps::class.java)
        // Submitting before any customer details are entered is refused with plsenteraadhar.
        assertEquals(app.getString(R.string.plsenteraadhar), AppDriver.tap(aeps.findViewById(R.id.aepsaddmoney_btn)))
        // The customer's account shows 11500.00 after the 1000 is withdrawn, while the merchant's
        // wallet receives the 1000 plus commission.
        val receipt = aepsReply(aeps, "999900001111", "State", "1000")!!
        assertTrue(receipt, receipt.startsWith("Message :Cash withdrawal of Rs 1000.00 successful"))
        assertTrue(receipt, receipt.contains("Account Bal : 11500.00"))
        assertEquals("2505.00", balance(aeps)) // 1500 + 1000 + 0.5 % commission

        // A second PSAeps is opened directly, without 2FA, because the day's authentication
        // already stands. Position 2 asks for a mini statement, so no amount is passed.
        val mini = AppDriver.open(PSAeps::class.java, Intent(app, PSAeps::class.java).putExtra("pagename", app.getString(R.string.txt_minisate)).putExtra("Spinnerposition", 2))
        aepsCheckout(mini, "999900001111", "State")
        // Waits until the latest dialog is the mini statement layout, recognised by its tv_msg
        // view.
        AppDriver.waitFor { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_msg) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_msg).text.contains("Mini statement of Sunita Pawar"))
        val rows = dialog.findViewById<RecyclerView>(R.id.product_listview).adapter as MinistatementAdapter
        assertEquals(4, rows.itemCount)
        val list = dialog.findViewById<RecyclerView>(R.id.product_listview)
        // Measures and lays out the list at 1080 by 1200 pixels, so the RecyclerView creates child
        // views that can be counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1200)
        assertEquals(4, list.childCount) // a row is as high as its lines, so a screen-high list shows every entry
        // Binds position 3, the last of the four entries, into a new holder to read its debit
        // column, which shows the 1000.00 withdrawn earlier in this test.
        val last = rows.createViewHolder(dialog.findViewById(R.id.product_listview), 0).also { rows.bindViewHolder(it, 3) }.itemView
        assertEquals("1000.00", last.findViewById<TextView>(R.id.debit).text.toString())
    }

    @Test
    fun balanceEnquiryShowsTheCustomersBalance() = AppDriver.fresh {
        // Position 1 is a balance enquiry, which takes no amount, so the amount field stays empty.
        val aeps = authenticated(R.string.txt_balanceen, PSAeps::class.java, 1)
        val receipt = aepsReply(aeps, "999900001111", "HD")!!
        assertTrue(receipt, receipt.startsWith("Message :Balance enquiry successful"))
        assertTrue(receipt, receipt.contains("Account Bal : 3200.00"))
    }

    @Test
    fun aadhaarPayCreditsTheMerchantLessTheCharge() = AppDriver.fresh {
        val pay = authenticated(R.string.txt_adharatm, PsAadharPayActivity::class.java)
        pay.findViewById<Spinner>(R.id.serviceOption).setSelection(1, false)
        // An Aadhaar number of 11 digits is refused with plsenteraadhar, and the 12-digit number
        // typed next is accepted.
        fill(pay, R.id.mobileno to "9876543210", R.id.aadharno to "99990000222")
        assertEquals(app.getString(R.string.plsenteraadhar), AppDriver.tap(pay.findViewById(R.id.summitbtn)))
        fill(pay, R.id.aadharno to "999900002222")
        click(pay, R.id.summitbtn)
        // Submitting asks for device info first. After the bank and amount are set, confirm asks
        // again: device info, then the capture with errCode 0.
        rdService(pay)
        pickBank(pay, R.id.spinner_bankmaster, "IC")
        fill(pay, R.id.amount to "500")
        click(pay, R.id.btn_confirm)
        rdService(pay)
        rdService(pay, 0)
        AppDriver.ok()
        val receipt = AppDriver.reply()!!
        assertTrue(receipt, receipt.startsWith("Message :Aadhaar Pay of Rs 500.00 successful"))
        assertTrue(receipt, receipt.contains("Account Bal : 300.00"))
        assertEquals("1995.00", balance(pay)) // 1500 + 500 less the 1 % charge
    }

    @Test
    fun microAtmHandsTheDeviceResultOnAndCreditsTheWithdrawal() = AppDriver.fresh {
        val matm = authenticated(R.string.txt_matm, PSMATM::class.java)
        assertEquals(app.getString(R.string.plsenteramnt), AppDriver.tap(matm.findViewById(R.id.btn_submint)))
        fill(matm, R.id.edt_mob to "9876543210", R.id.edt_amt to "2000")
        click(matm, R.id.btn_submint)
        // The device request is started as PSMATM itself and is told apart by its transactionType
        // extra. It carries ATMCW and the typed amount.
        val device = AppDriver.startedForResult(matm) { it.component?.className == PSMATM::class.java.name && it.hasExtra("transactionType") }
        assertEquals("ATMCW", device.getStringExtra("transactionType"))
        assertEquals("2000", device.getStringExtra("amount"))
        shadowOf(matm).receiveResult(device, Activity.RESULT_OK, Intent().putExtra("status", true).putExtra("message", "Approved")
            .putExtra("rrn", "634512349876").putExtra("balance", "8000.00"))
        val receipt = AppDriver.reply()!!
        assertTrue(receipt, receipt.startsWith("Message :Cash withdrawal of Rs 2000.00 successful"))
        assertTrue(receipt, receipt.contains("RRN :  634512349876"))
        // 3510.00 is the 1500 starting balance, plus the 2000 withdrawn, plus a further 10.
        assertEquals("3510.00", balance(matm))
    }

    @Test
    fun walletFragmentShowsBothWalletsAndSettlesToTheWallet() = aepsWallet {
        // Under aepsWallet, the fragment shows the AEPS wallet (txt_dmrbal, 350) separately from
        // the main balance (1500).
        AppDriver.loggedIn()
        val (home, wallet) = AppDriver.showFragment { ATFragment() }
        val view = wallet.requireView()
        fun shown(id: Int) = AppDriver.text(view, id)
        assertEquals("₹1500.00", shown(R.id.txtbalance))
        assertEquals("₹ 350.00", shown(R.id.txt_dmrbal))
        assertEquals("0.00", shown(R.id.txtos))

        // The first tile only needs to have started PSSettlementActivity. next consumes that
        // intent before the second tile's intent is followed.
        view.findViewById<View>(R.id.ll_psaepssattelment).performClick()
        next(home, PSSettlementActivity::class.java)
        view.findViewById<View>(R.id.ll_aepssattelment).performClick()
        val settle = AppDriver.follow(next(home, AepsFundSettlemnet::class.java))
        assertEquals("350.00", settle.findViewById<EditText>(R.id.avamount).text.toString())
        // rd_wallet settles into the main wallet. Submitting shows a quote, and the ok() inside
        // answer confirms it.
        click(settle, R.id.rd_wallet)
        fill(settle, R.id.samount to "100")
        settle.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(AppDriver.reply()!!.contains("Transfer Amount : 100.00"))
        assertTrue(answer { AppDriver.ok() }!!.startsWith("Settlement of Rs 100.00 to wallet successful"))
        // The AEPS amount drops from 350 to 250. The main balance reaches 1600 only once
        // refreshbal fetches it again, so the waitFor result is asserted.
        assertEquals("250.00", settle.findViewById<EditText>(R.id.avamount).text.toString())
        view.findViewById<View>(R.id.refreshbal).performClick()
        assertTrue(AppDriver.waitFor { shown(R.id.txtbalance) == "₹1600.00" })
        assertEquals("₹ 250.00", shown(R.id.txt_dmrbal))
    }

    @Test
    fun fundSettlementPaysTheAepsBalanceToAnOwnBankAccount() = aepsWallet {
        AppDriver.loggedIn()
        ownAccount(AppDriver.open(SelfBank::class.java), R.id.bankList, R.id.branch, R.id.accno, R.id.accnm, R.id.ifsc)
        val settle = AppDriver.open(AepsFundSettlemnet::class.java)
        click(settle, R.id.rd_bank)
        val accounts = settle.findViewById<Spinner>(R.id.sp_bankOption)
        // Two entries, and index 1 is the account just added: its number fills acno.
        AppDriver.waitFor { accounts.adapter?.count == 2 }
        accounts.setSelection(1, false)
        // Payment mode index 2 is chosen, and idle lets the selection listeners run before acno is
        // read.
        settle.findViewById<Spinner>(R.id.paymentmode).setSelection(2, false)
        idle()
        assertEquals("50100123456789", settle.findViewById<EditText>(R.id.acno).text.toString())
        fill(settle, R.id.samount to "400")
        // 400 is more than the 350 available and is refused. 300 passes and is quoted with a 5.00
        // charge, so 295 is transferred and 50 remains.
        assertEquals("Insufficient Available Amount for Settlement", AppDriver.tap(settle.findViewById(R.id.btnSubmit)))
        fill(settle, R.id.samount to "300")
        val quote = AppDriver.tap(settle.findViewById(R.id.btnSubmit))!!
        assertTrue(quote, quote.contains("Charge : 5.00") && quote.contains("Transfer Amount : 295.00") && quote.contains("Account Name : Ravi Kulkarni"))
        assertTrue(answer { AppDriver.ok() }!!.startsWith("Settlement of Rs 295.00 to bank successful"))
        assertEquals("50.00", settle.findViewById<EditText>(R.id.avamount).text.toString())
        // A bank settlement leaves the main wallet at 1500. Only the AEPS side drops to 50.
        assertEquals("1500.00|50.00", balance(settle))
    }

    @Test
    fun olderSettlementScreenAddsAnOwnAccountAndSettlesToIt() = aepsWallet {
        AppDriver.loggedIn()
        val first = AppDriver.open(AepsSettelmentActivity::class.java)
        // The older screen's selfbank button opens SelfBankMaster with pagetype aepssettlement,
        // and the account is added there.
        click(first, R.id.selfbank)
        val add = AppDriver.open(SelfBankMaster::class.java, next(first, SelfBankMaster::class.java))
        assertEquals("aepssettlement", add.intent.getStringExtra("pagetype"))
        ownAccount(add, R.id.spinnerbnm, R.id.branchName, R.id.AccountNo, R.id.AccountName, R.id.ifscCode)

        // Opened anew, so its account list is loaded after the account exists.
        val settle = AppDriver.open(AepsSettelmentActivity::class.java)
        click(settle, R.id.rd_bank)
        fill(settle, R.id.samount to "200")
        val accounts = settle.findViewById<Spinner>(R.id.spinner_Bank)
        // Two entries. Index 0 is refused on submit, and index 1 is the added account.
        AppDriver.waitFor { accounts.adapter?.count == 2 }
        assertEquals("Please Select Bank", AppDriver.tap(settle.findViewById(R.id.btn_submit)))
        accounts.setSelection(1, false)
        idle()
        val quote = AppDriver.tap(settle.findViewById(R.id.btn_submit))!!
        // 200 requested, 5 charged, 195 transferred, and 150 of the 350 left.
        assertTrue(quote, quote.contains("Transfer Amount : 195.00") && quote.contains("Account No : 50100123456789"))
        assertTrue(answer { AppDriver.ok() }!!.startsWith("Settlement of Rs 195.00 to bank successful"))
        assertEquals("150.00", settle.findViewById<EditText>(R.id.avamount).text.toString())
    }

    @Test
    @Config(shadows = [StreamImageDecoder::class])
    fun payoutAccountIsAddedListedAndGetsItsDocuments() = AppDriver.fresh {
        AppDriver.loggedIn()
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED) // where the picker keeps the picked images
        val payout = AppDriver.open(PSSettlementActivity::class.java)
        // Submitting before a bank is chosen is refused.
        assertEquals(app.getString(R.string.pleaseselectbank), AppDriver.tap(payout.findViewById(R.id.btnSubmit)))
        pickBank(payout, R.id.bankSpinner, "HD")
        fill(payout, R.id.AccountNo to "50100123456789", R.id.ifscCode to "HDFC0000123", R.id.AccountName to "Ravi Kulkarni")
        assertEquals("Account 50100123456789 added, please upload its documents", AppDriver.tap(payout.findViewById(R.id.btnSubmit)))
        val rows = payout.findViewById<RecyclerView>(R.id.bankList_lv)
        AppDriver.waitFor { rows.adapter?.itemCount == 1 }
        // AppDriver.rows returns the bound row views, and the only row is the account just added.
        val row = AppDriver.rows(rows)[0]
        assertEquals("HDFC Bank", row.findViewById<TextView>(R.id.txtBankName).text.toString())
        // The row's btnSubmit opens the documents dialog.
        row.findViewById<View>(R.id.btnSubmit).performClick()
        val documents = ShadowDialog.getLatestDialog()
        // Each proof button starts a picker activity. The test follows it and answers its chooser
        // with a PNG Uri, with the StreamImageDecoder shadow configured on this test.
        for (proof in listOf(R.id.proof_passbook_image, R.id.proof_pancard_image)) {
            documents.findViewById<View>(proof).performClick()
            val temp = AppDriver.follow(AppDriver.nextStarted(payout))
            shadowOf(temp).receiveResult(AppDriver.startedForResult(temp) { it.action == Intent.ACTION_CHOOSER }, Activity.RESULT_OK, Intent().setData(AppDriver.pngUri("document.png")))
        }
        // the Aadhaar type needs both sides of the card too
        documents.findViewById<View>(R.id.radio_adhar).performClick()
        // Choosing Aadhaar without images of both card sides is refused with plsenteraadharimg.
        // Switching to PAN, whose image was picked, lets the upload go through.
        documents.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(app.getString(R.string.plsenteraadharimg), AppDriver.reply())
        documents.findViewById<View>(R.id.radio_pan).performClick()
        assertEquals("Documents uploaded, account 50100123456789 is under verification", AppDriver.tap(documents.findViewById(R.id.btnSubmit)))
    }

    // ---- rules and refusals ---------------------------------------------------------------------

    @Test
    fun merchantAuthenticationIsRefusedForAWrongAadhaarAPoorCaptureOrNoOnboarding() = AppDriver.fresh {
        // Three refusals in turn: an Aadhaar number other than the merchant's, a capture with
        // errCode 700, and a member not yet onboarded.
        val tfa = twoFa(R.string.txt_minisate, 2)
        fill(tfa, R.id.psetuid to "999911112222")
        capture(tfa)
        assertEquals("Aadhaar number does not match the merchant's Aadhaar", AppDriver.reply())
        // Restoring the masked value passes the match. The screen already has a device answer from
        // the first attempt, hence unlocked.
        fill(tfa, R.id.psetuid to "XXXXXXXX4444")
        capture(tfa, 700, unlocked = true)
        assertEquals("Fingerprint capture failed: Poor finger quality", AppDriver.reply())
        // A second login as DT2001 opens a new 2FA screen for that member.
        val other = twoFa(R.string.txt_minisate, 2, "DT2001", "Dist@123")
        capture(other)
        assertEquals("Merchant onboarding pending, please complete onboarding first", AppDriver.reply())
    }

    @Test
    fun aepsTransactionsNeedTodaysAuthenticationAndAnAccountWithMoney() = AppDriver.fresh {
        AppDriver.loggedIn()
        // PSAeps is opened directly before any 2FA, and the server refuses the transaction.
        val early = AppDriver.open(PSAeps::class.java, Intent(app, PSAeps::class.java).putExtra("pagename", app.getString(R.string.txt_balanceen)).putExtra("Spinnerposition", 1))
        assertEquals("AEPS daily authentication pending, please authenticate first", aepsReply(early, "999900001111", "State"))
        val aeps = authenticated(R.string.txt_cashdeposite, PSAeps::class.java)
        // The same screen is reused for both requests. The first bank has no account for this
        // Aadhaar number, and at the second bank 900 is more than the customer holds.
        assertEquals("No account linked to Aadhaar XXXXXXXX2222 at State Bank of India", aepsReply(aeps, "999900002222", "State", "100"))
        assertEquals("Insufficient balance in the customer's account", aepsReply(aeps, "999900002222", "IC", "900"))
    }

    @Test
    fun onboardingThroughTheUnavailableSdkIsReportedAsNotCompleted() = AppDriver.fresh {
        AppDriver.loggedIn("DT2001", "Dist@123")
        val aeps = AppDriver.open(PSAeps::class.java, Intent(app, PSAeps::class.java).putExtra("pagename", app.getString(R.string.txt_minisate)))
        click(aeps, R.id.tvmemberonboard)
        AppDriver.ok()
        val asked = AppDriver.startedForResult(aeps) { it.component?.className == HostActivity::class.java.name }
        // Builds the SDK's HostActivity from the requested intent, clicks its first Button, and
        // hands its result code and intent back. Its empty answer is reported as not completed.
        val sdk = Robolectric.buildActivity(HostActivity::class.java, asked).setup().get()
        (sdk.window.decorView as android.view.ViewGroup).let { root -> root.touchables.first { it is android.widget.Button }.performClick() }
        shadowOf(aeps).receiveResult(asked, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        assertEquals("Merchant onboarding not completed: Empty Data", AppDriver.reply())
    }

    @Test
    fun settlementIsRefusedWhereTheMoneyCannotGo() = AppDriver.fresh {
        AppDriver.loggedIn()
        // Outside aepsWallet, fund settlement refuses because the AEPS money is in the main
        // wallet, and the older screen refuses bank settlement.
        val fund = AppDriver.open(AepsFundSettlemnet::class.java)
        fill(fund, R.id.samount to "100")
        assertEquals("Your AEPS balance is already in your main wallet", AppDriver.tap(fund.findViewById(R.id.btnSubmit)))
        val older = AppDriver.open(AepsSettelmentActivity::class.java)
        click(older, R.id.rd_bank)
        fill(older, R.id.samount to "100", R.id.acno to "50100123456789")
        assertEquals("Bank settlement is not enabled for your account, please contact admin", AppDriver.tap(older.findViewById(R.id.btn_submit)))
        // Settlement to the parent still goes through, and the 100 leaves the main wallet, taking
        // it from 1500 to 1400.
        click(fund, R.id.rd_parent)
        fill(fund, R.id.samount to "100")
        fund.findViewById<View>(R.id.btnSubmit).performClick()
        assertTrue(AppDriver.reply()!!.contains("Type : Parent"))
        assertTrue(answer { AppDriver.ok() }!!.startsWith("Settlement of Rs 100.00 to parent successful"))
        assertEquals("1400.00", balance(fund))
    }

    @Test
    fun aFailedMicroAtmTransactionMovesNoMoney() = AppDriver.fresh {
        val matm = authenticated(R.string.txt_matm, PSMATM::class.java)
        fill(matm, R.id.edt_mob to "9876543210", R.id.edt_amt to "2000")
        click(matm, R.id.btn_submint)
        val device = AppDriver.startedForResult(matm) { it.component?.className == PSMATM::class.java.name && it.hasExtra("transactionType") }
        // The device reports status false, so the screen shows the failure and the balance stays
        // at 1500.
        shadowOf(matm).receiveResult(device, Activity.RESULT_OK, Intent().putExtra("status", false).putExtra("message", "Card declined"))
        assertEquals("Micro ATM transaction failed: Card declined", AppDriver.reply())
        assertEquals("1500.00", balance(matm))
    }
}
