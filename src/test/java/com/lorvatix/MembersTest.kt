/*
 * Robolectric tests that drive the distributor-side screens through their views as a user would,
 * using AppDriver to log in, open screens, fill fields, confirm dialogs and read the replies. The
 * helpers build on each other: home logs in and loads HomePage, and fromTile taps a home tile and
 * starts the screen it opens. pick and panel choose a member in an autocomplete box, and transfer,
 * requestTopup and accept chain these steps into whole operations. Most tests run inside
 * AppDriver.fresh and check each money movement from both ends, on screen and through
 * CommonGeSe.GeSe or a fresh login. Amounts are compared as the two-decimal strings the screens
 * show.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatix.AppDriver.fill
import com.lorvatix.AppDriver.idle
import com.lorvatix.AppDriver.rows
import com.lorvatix.AppDriver.text
import com.lorvatix.fragment.AllFragReportsActivity
import com.norvalia.BaseActivity
import com.squareup.picasso.PicassoProvider
import com.norvalia.GetSet.CommonGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The distributor screens: registration, top-up transfer, top-up requests, vouchers, member debit and the member lists. */
@RunWith(RobolectricTestRunner::class)
class MembersTest {
    /**
     * Login pairs of user id to password for the three member levels the tests use: a distributor,
     * a super distributor that registers distributors, and a retailer; first is the id and second
     * the password.
     */
    private val dt = "DT2001" to "Dist@123"
    private val sd = "SD1001" to "Super@123"
    private val rt = "RT3001" to "Retail@123"

    /** Logs in and lets HomePage load the member's lists, as on the app's first start (the loaders run once a process). */
    private fun home(who: Pair<String, String>): HomePage {
        // loggedIn returns the intent that HomePage is then started with, so the login must come
        // before the flags and the home start below.
        val intent = AppDriver.loggedIn(who.first, who.second)
        BaseActivity.Constvalue.required = true
        BaseActivity.Constvalue.required1 = true
        return AppDriver.home(intent)
    }

    /** Logs in, taps the home tile [label] and starts the screen it opens. */
    private fun fromTile(who: Pair<String, String>, label: Int): Activity {
        val home = home(who)
        // The tile is found in the rv_recharge list by its visible label, so the label resource
        // must match the text the tile shows; the click only records a started intent, which
        // nextStarted takes and follow launches.
        AppDriver.tile(home, R.id.rv_recharge, home.getString(label)).performClick()
        return AppDriver.follow(AppDriver.nextStarted(home))
    }

    /** Types the start of a member's firm in the screen's member box and picks the member offered. */
    private fun pick(screen: Activity, firm: String, box: Int = R.id.autoCompleteTextView1) {
        val view = screen.findViewById<AutoCompleteTextView>(box)
        // firm.take(4) keeps at most four characters, which is enough for the autocomplete filter
        // to offer the member; shorter input is typed whole.
        view.setText(firm.take(4))
        // The adapter is filled after the filter runs, so the wait ends only once at least one
        // member is offered.
        AppDriver.waitFor { view.adapter.count > 0 }
        // Calling the item listener directly with position 0 takes the first offer, as a tap on
        // the drop-down row would.
        view.onItemClickListener.onItemClick(null, view, 0, 0)
    }

    /** Picks a member and waits for the member's panel: code, balance and outstanding. */
    private fun panel(screen: Activity, firm: String): String {
        // The member code is blanked first so that the wait below ends only once the newly picked
        // member's details arrive. Without it, a second call on the same screen would return the
        // previous member's panel at once.
        screen.findViewById<TextView>(R.id.topup_mcode).text = ""
        pick(screen, firm)
        AppDriver.waitFor { screen.findViewById<View>(R.id.topup_layout2).visibility == View.VISIBLE && text(screen, R.id.topup_mcode) != "" }
        // The result joins code, balance and outstanding with single spaces, for example "RT3002
        // 250.00 450.00", and the tests compare it as one string.
        return listOf(R.id.topup_mcode, R.id.topup_bal1, R.id.topup_outstanding).joinToString(" ") { text(screen, it) }
    }

    /** Transfers [amount] on the TopupTransfer screen to the member of [firm], confirming; returns the answer. */
    private fun transfer(screen: Activity, firm: String, amount: String): String? {
        // The panel is waited for before the amount is filled, so the screen holds a selected
        // member when the button is pressed.
        panel(screen, firm)
        fill(screen, R.id.topup_amnt to amount)
        screen.findViewById<View>(R.id.topup_button).performClick()
        // ok accepts the confirmation dialog that the transfer button raises; reply then reads the
        // answer that follows it.
        AppDriver.ok()
        return AppDriver.reply()
    }

    /** Picks item [i] of a spinner as a person does, so that its listener hears of it. */
    private fun choose(screen: Activity, id: Int, i: Int) {
        val spinner = screen.findViewById<Spinner>(id)
        // Spinners are filled after their data loads, so the wait needs the adapter to hold item
        // i; for example, i = 2 needs at least three items.
        AppDriver.waitFor { (spinner.adapter?.count ?: 0) > i }
        System.setProperty("robolectric.useRealSpinnerSelection", "true") // the listener hears of it on layout, with the row's view
        spinner.setSelection(i)
        // Laying the spinner out makes it report the selection to its listener. idle runs the work
        // that listener posts, and clearing the property afterwards keeps it from affecting other
        // spinners.
        layout(spinner)
        idle()
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    private fun layout(view: View) {
        // Measures at an exact width of 1080 px and a height of at most 4000 px, then lays out at
        // the measured height. This is enough for the spinner to lay out its selected row.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /** A report host showing the report of [title], as the Reports tab opens it. */
    private fun report(title: Int): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The title extra carries the report's title string itself, and AllFragReportsActivity
        // picks the report it shows from that title.
        return AppDriver.open(AllFragReportsActivity::class.java, Intent(app, AllFragReportsActivity::class.java).putExtra("title", app.getString(title)))
    }

    /** Sends [who]'s top-up request of [amount] (with its SMS PIN when its login asks for one) to the parent from the Add money button, paid by NEFT into the parent's bank, with a slip. */
    private fun requestTopup(amount: String, who: Pair<String, String> = rt, smsPin: String = ""): String? {
        val home = home(who)
        // The Add money button starts the request screen, which is taken from the started intents
        // and launched.
        home.findViewById<View>(R.id.ll_add_money).performClick()
        val request = AppDriver.follow(AppDriver.nextStarted(home))
        // rdParent addresses the request to the member's parent; the reply names that parent.
        request.findViewById<View>(R.id.rdParent).performClick()
        choose(request, R.id.payment_option, 2)
        choose(request, R.id.bank_option, 1)
        fill(request, R.id.amount to amount, R.id.RefNo to "UTR0042", R.id.remarks to "Deposit at SBI", R.id.et_smspin to smsPin)
        Robolectric.setupContentProvider(PicassoProvider::class.java) // as the system does at the app's start
        // Tapping the slip image starts a picker for a result. receiveResult answers that exact
        // intent with RESULT_OK and a PNG Uri from AppDriver, as if the user had chosen an image.
        request.findViewById<View>(R.id.receiptImage).performClick()
        shadowOf(request).receiveResult(shadowOf(request).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(AppDriver.pngUri("slip.png")))
        request.findViewById<View>(R.id.buttonSubmit).performClick()
        // ok accepts the submit dialog, and reply returns the answer, such as "Top-up request 7001
        // of Rs 2000.00 sent to ..." for the first request of a fresh run.
        AppDriver.ok()
        return AppDriver.reply()
    }

    /** The distributor's top-up request list with the first request opened. */
    private fun requestList(): Activity {
        val list = fromTile(dt, R.string.lbl_topuprequestlist)
        // Clicking row 0 expands the first request, so its detail row, which carries the accept
        // button, appears at index 1; that is the index accept uses by default.
        rows(list, R.id.exp_list)[0].performClick()
        return list
    }

    /** Accepts (or with [button] rejects) the opened request shown at [row] of the list; returns the toast that answers. */
    private fun accept(list: Activity, row: Int = 1, button: Int = R.id.btnAccept): String? {
        // Once a request is opened, its detail row follows it in the list. btntopup on that detail
        // row opens the dialog with the accept and reject buttons.
        rows(list, R.id.exp_list)[row].findViewById<View>(R.id.btntopup).performClick()
        // Clearing the toasts first keeps a toast from an earlier action from being taken as this
        // answer.
        ShadowToast.reset()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() != null || AppDriver.dialogMessage() != null }
        // The answer is the toast when there is one, and otherwise the message of the dialog
        // shown.
        return ShadowToast.getTextOfLatestToast() ?: AppDriver.dialogMessage()
    }

    @Test
    fun distributorRegistersARetailerWhoCanLogIn() = AppDriver.fresh {
        val reg = fromTile(dt, R.string.lbl_registration)
        // The wait lasts until the scheme spinner is visible, which happens for a distributor; for
        // a super distributor it stays gone, as the next test checks.
        AppDriver.waitFor { reg.findViewById<View>(R.id.sScheme).visibility == View.VISIBLE }
        fill(reg, R.id.firm to "Sai Mobiles", R.id.fname to "Sai", R.id.lname to "Jadhav", R.id.mobile to "9000000201",
            R.id.aadharno to "999966667777", R.id.edt_rgcity to "Nashik", R.id.pincode to "422002")
        choose(reg, R.id.sDiscount, 2)
        choose(reg, R.id.sGroup, 1)
        choose(reg, R.id.sScheme, 1)
        choose(reg, R.id.sState, 7)
        // The first attempt uses a mobile number already on file and is refused. Only the mobile
        // is then changed, so every other field must still hold what was entered.
        assertEquals("Mobile number 9000000201 is already registered", AppDriver.tap(reg.findViewById(R.id.btnRegister)))
        fill(reg, R.id.mobile to "9000000511")
        val answer = AppDriver.tap(reg.findViewById(R.id.btnRegister))!!
        // The whole answer is passed as the failure message, so any other reply shows in the
        // report.
        assertTrue(answer, answer.startsWith("Member registered successfully. User id RT5001"))
        AppDriver.ok()
        // After a successful registration the form is cleared, and the firm field reads empty.
        assertEquals("", text(reg, R.id.firm))
        // The new id logs in with its starting password. CommonGeSe.GeSe then holds the entered
        // firm and the membertype "4", which shows that the account exists as registered.
        AppDriver.loggedIn("RT5001", "Start@123")
        assertEquals("Sai Mobiles" to "4", CommonGeSe.GeSe.firm to CommonGeSe.GeSe.membertype)
    }

    @Test
    fun superDistributorRegistersADistributorWithTheDistributorMenu() = AppDriver.fresh {
        val reg = fromTile(sd, R.string.lbl_registration)
        AppDriver.waitFor { (reg.findViewById<Spinner>(R.id.sGroup).adapter?.count ?: 0) > 0 }
        // The scheme spinner stays gone for a super distributor, so only the discount and state
        // spinners are chosen here.
        assertEquals(View.GONE, reg.findViewById<View>(R.id.sScheme).visibility)
        fill(reg, R.id.firm to "Patil Distributors", R.id.fname to "Ajay", R.id.lname to "Patil", R.id.mobile to "9000000522",
            R.id.aadharno to "999977778888", R.id.edt_rgcity to "Pune", R.id.pincode to "411005")
        choose(reg, R.id.sDiscount, 1)
        choose(reg, R.id.sState, 7)
        assertTrue(AppDriver.tap(reg.findViewById(R.id.btnRegister))!!.startsWith("Member registered successfully. User id DT5001"))
        val home = home("DT5001" to "Start@123")
        // The new distributor's first two home tiles are registration and top-up transfer, the
        // same as DT2001's menu.
        assertEquals(listOf(R.string.lbl_registration, R.string.lbl_topuptransfer).map { home.getString(it) },
            AppDriver.tiles(home, R.id.rv_recharge).take(2))
    }

    @Test
    fun topupTransferMovesMoneyFromTheDistributorToTheMember() = AppDriver.fresh {
        val transfer = fromTile(dt, R.string.lbl_topuptransfer)
        // Worked through: RT3002 starts at balance 250.00 and outstanding 450.00. A credit
        // transfer of 500 raises them to 750.00 and 950.00, and the distributor's 52000.00 falls
        // to 51500.00.
        assertEquals("RT3002 250.00 450.00", panel(transfer, "Meena"))
        fill(transfer, R.id.edt_remarks to "Weekly stock")
        assertEquals("Rs 500.00 transferred to Meena General Store (RT3002)", transfer(transfer, "Meena", "500"))
        AppDriver.ok()
        // CommonGeSe.GeSe holds the logged-in distributor's balance after the transfer.
        assertEquals("51500.00", CommonGeSe.GeSe.bal)
        // given on credit: the member's balance and outstanding rise; with a voucher only the balance
        assertEquals("RT3002 750.00 950.00", panel(transfer, "Meena"))
        // With the voucher box ticked, 100 lifts the balance from 750.00 to 850.00 while the
        // outstanding stays at 950.00. The distributor falls to 51400.00, which a fresh login
        // confirms.
        transfer.findViewById<CheckBox>(R.id.generate_voucher).isChecked = true
        transfer(transfer, "Meena", "100")
        AppDriver.ok()
        assertEquals("RT3002 850.00 950.00", panel(transfer, "Meena"))
        assertEquals("51400.00", AppDriver.balanceAtLogin(dt.first, dt.second))
        // the top-up list shows them first, before the day's earlier top-ups
        val list = report(R.string.topuplist)
        // The wait needs more than two rows, so that the two new top-ups and earlier ones are all
        // loaded before the newest two are read, the 100 first.
        AppDriver.waitFor { (list.findViewById<RecyclerView>(R.id.recyclertopuprequest).adapter?.itemCount ?: 0) > 2 }
        assertEquals(listOf("100.00", "500.00"), rows(list, R.id.recyclertopuprequest).take(2).map { text(it, R.id.topupamt) })
    }

    @Test
    fun topupRequestsToTheParentAreEachApprovedFromTheRequestList() = AppDriver.fresh {
        // RT3002 asks first, with its SMS PIN 3302, and gets request 7001; RT3001 then gets 7002.
        // Both requests go to the same parent distributor.
        assertEquals("Top-up request 7001 of Rs 2000.00 sent to Deshmukh Distributors", requestTopup("2000", "RT3002" to "Retail@456", "3302"))
        assertEquals("Top-up request 7002 of Rs 2000.00 sent to Deshmukh Distributors", requestTopup("2000"))
        val list = fromTile(dt, R.string.lbl_topuprequestlist)
        rows(list, R.id.exp_list)[1].performClick() // opens the second, RT3001's request
        // The rows are read again after expanding: index 1 is the opened request and index 2 is
        // its detail row, which holds the order id, payment mode, bank and reference.
        val request = rows(list, R.id.exp_list)
        assertEquals("Ravi Mobile Shop", text(request[1], R.id.trl_firm))
        assertEquals(listOf("7002", "NEFT / RTGS", "State Bank of India", "UTR0042"),
            listOf(R.id.trl_oid, R.id.trl_pmode, R.id.trl_bankValue, R.id.trl_refno).map { text(request[2], it) })
        // Downloading the receipt opens a dialog whose image view must end up holding the slip
        // uploaded with the request.
        request[2].findViewById<View>(R.id.download_receipt).performClick()
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.findViewById<ImageView>(R.id.imageview) != null }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.imageview).drawable)
        assertEquals("Top-up request 7002 approved, Rs 2000.00 credited to Ravi Mobile Shop", accept(list, 2))
        // Approving 2000 takes the distributor from 52000.00 down to 50000.00.
        assertEquals("50000.00", CommonGeSe.GeSe.bal)
        // the row stays on screen; a second approval is refused
        assertEquals("Top-up request 7002 is already approved", accept(list, 2))
        // Opening row 0, the first request, puts its detail row at index 1, the default row of
        // accept.
        rows(list, R.id.exp_list)[0].performClick()
        assertEquals("Top-up request 7001 approved, Rs 2000.00 credited to Meena General Store", accept(list))
        // Each retailer received 2000: RT3001 goes from 1500.00 to 3500.00 and RT3002 from 250.00
        // to 2250.00.
        assertEquals("3500.00", AppDriver.balanceAtLogin(rt.first, rt.second))
        assertEquals("2250.00", AppDriver.balanceAtLogin("RT3002", "Retail@456"))
    }

    @Test
    fun voucherEntryLowersTheOutstandingAndShowsInTheVoucherSummary() = AppDriver.fresh {
        val voucher = fromTile(dt, R.string.lbl_voucherentry)
        // The same steps enter two vouchers in turn; map keeps each reply, and the first reply is
        // checked below.
        val answers = listOf("CASH-1" to "300", "CASH-2" to "100").map { (ref, amount) ->
            panel(voucher, "Meena")
            voucher.findViewById<View>(R.id.setVoucherdate).performClick() // today, from the date picker
            AppDriver.ok()
            fill(voucher, R.id.refno to ref, R.id.voucher_amount to amount, R.id.voucher_remarks to "Cash received")
            // tap returns the reply, and ok dismisses it before the next voucher starts.
            AppDriver.tap(voucher.findViewById(R.id.voucher_button)).also { AppDriver.ok() }
        }
        assertEquals("Voucher 9001 of Rs 300.00 entered for Meena General Store, outstanding now Rs 150.00", answers[0])
        // The outstanding of 450.00 falls by 300 to 150.00 and then by 100 to 50.00, while the
        // balance of 250.00 is untouched.
        assertEquals("RT3002 250.00 50.00", panel(voucher, "Meena"))
        val summary = fromTile(dt, R.string.lbl_vouchersummy)
        // The summary lists the vouchers by reference in the order they were entered.
        assertEquals(listOf("CASH-1", "CASH-2"), rows(summary, R.id.rcReportList).map { text(it, R.id.refNo) })
    }

    @Test
    fun memberDebitPullsBalanceBackFromTheMember() = AppDriver.fresh {
        home(dt)
        // home runs first so that the phone holds the distributor's member list, which the debit
        // screen's member box offers.
        val debit = AppDriver.open(Memberdebit::class.java)
        assertEquals("RT3002 250.00 450.00", panel(debit, "Meena"))
        fill(debit, R.id.topup_amnt to "200", R.id.reason to "Excess top-up")
        debit.findViewById<View>(R.id.memberdebit_button).performClick()
        // The first ok accepts the debit; the two after the reply close the dialogs that follow
        // it.
        AppDriver.ok()
        assertEquals("Rs 200.00 debited from Meena General Store (RT3002)", AppDriver.reply())
        AppDriver.ok()
        AppDriver.ok()
        assertEquals("", text(debit, R.id.topup_amnt))
        // A debit of 200 lowers the balance from 250.00 to 50.00 and the outstanding from 450.00
        // to 250.00. The distributor gains it, going from 52000.00 to 52200.00.
        assertEquals("RT3002 50.00 250.00", panel(debit, "Meena"))
        assertEquals("52200.00", AppDriver.balanceAtLogin(dt.first, dt.second))
    }

    @Test
    fun memberListSearchesAndTransfersToTheChosenMember() {
        home(dt)
        val list = report(R.string.lbl_memberlist)
        // With no search text both retailers are listed in code order; typing into edt_search
        // narrows the list to the matching firm.
        assertEquals(listOf("RT3001", "RT3002"), rows(list, R.id.rv_memberlist).map { text(it, R.id.topup_mcode) })
        fill(list, R.id.edt_search to "Meena")
        val found = rows(list, R.id.rv_memberlist)
        assertEquals(listOf("Meena General Store"), found.map { text(it, R.id.firm) })
        // The row's transfer button starts TopupTransfer with that member already chosen, so its
        // panel shows without a pick.
        found[0].findViewById<View>(R.id.topuptrans).performClick()
        val transfer = AppDriver.follow(AppDriver.nextStarted(list))
        AppDriver.waitFor { transfer.findViewById<View>(R.id.topup_layout2).visibility == View.VISIBLE }
        assertEquals("RT3002 450.00", text(transfer, R.id.topup_mcode) + " " + text(transfer, R.id.topup_outstanding))
    }

    @Test
    fun lastTopupListsTheLatestTopupOfEachMember() = AppDriver.fresh {
        val transfer = fromTile(dt, R.string.lbl_topuptransfer)
        // Two of the transfers go to one member, so the report must keep only that member's latest
        // top-up, 300 rather than 200.
        for ((firm, amount) in listOf("Ravi" to "700", "Meena" to "200", "Meena" to "300")) {
            transfer(transfer, firm, amount)
            AppDriver.ok()
        }
        val last = report(R.string.lasttopup)
        assertEquals(listOf("RT3001 700.00", "RT3002 300.00"), rows(last, R.id.recyclerview).map { text(it, R.id.tv_mode) + " " + text(it, R.id.tv_amount) })
        // Filtering by member leaves one row. A top-up made today reads as inactive for 0 days.
        pick(last, "Meena", R.id.member_autocomplete)
        AppDriver.waitFor { rows(last, R.id.recyclerview).size == 1 }
        assertEquals("Inactive Since : 0 Days", text(rows(last, R.id.recyclerview)[0], R.id.tv_activestatus))
    }

    @Test
    fun memberOutstandingReportListsEachMembersCredit() = AppDriver.fresh {
        val transfer = fromTile(dt, R.string.lbl_topuptransfer)
        for ((firm, amount) in listOf("Ravi" to "800", "Meena" to "275")) transfer(transfer, firm, amount).also { AppDriver.ok() }
        val voucher = AppDriver.open(VoucherEntry::class.java)
        panel(voucher, "Ravi")
        voucher.findViewById<View>(R.id.setVoucherdate).performClick()
        AppDriver.ok()
        fill(voucher, R.id.refno to "CASH-3", R.id.voucher_amount to "300", R.id.voucher_remarks to "Cash received")
        AppDriver.tap(voucher.findViewById(R.id.voucher_button))
        AppDriver.ok()
        val debit = AppDriver.open(Memberdebit::class.java)
        panel(debit, "Ravi")
        fill(debit, R.id.topup_amnt to "100", R.id.reason to "Excess top-up")
        debit.findViewById<View>(R.id.memberdebit_button).performClick()
        AppDriver.ok()
        AppDriver.reply()
        // code, top-ups given (with the seeded ones), vouchers received, debits, outstanding
        val columns = listOf(R.id.mcode, R.id.refillValue, R.id.receivedValue, R.id.debitvalue, R.id.outstandingValue)
        // Worked numbers: RT3001's top-ups of 6800.00 include the new 800, and its outstanding is
        // 0 + 800 - 300 voucher - 100 debit = 400.00. RT3002 took 275 on top of its earlier
        // 500.00, so its outstanding is 450 + 275 = 725.00, and the total is 400 + 725 = 1125.00.
        var outstanding = report(R.string.outstanding)
        assertEquals(listOf("RT3001 6800.00 300.00 100.00 400.00", "RT3002 775.00 0.00 0.00 725.00"),
            rows(outstanding, R.id.rv_myledger).map { row -> columns.joinToString(" ") { text(row, it) } })
        assertEquals("1125.00", text(outstanding, R.id.txt_ttloutstanding))
        // reversing the credit top-up takes back the outstanding it raised
        val list = report(R.string.topuplist)
        // The newest top-up, the 275 to RT3002, is the first row. Reversing it needs remarks and
        // then the ok of the dialog that opens.
        val meena = rows(list, R.id.recyclertopuprequest)[0]
        meena.findViewById<EditText>(R.id.edtRemarks).setText("Sent twice")
        meena.findViewById<View>(R.id.btnReverse).performClick()
        assertEquals("Top-up of Rs 275.00 reversed from Meena General Store", AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)))
        outstanding = report(R.string.outstanding)
        // After the reversal, RT3002's top-ups fall from 775.00 to 500.00 and its outstanding from
        // 725.00 to 450.00; it is the second row of the report.
        assertEquals("RT3002 500.00 0.00 0.00 450.00", columns.joinToString(" ") { text(rows(outstanding, R.id.rv_myledger)[1], it) })
    }

    @Test
    fun screensRefuseBadInputBeforeAsking() {
        val reg = fromTile(dt, R.string.lbl_registration)
        fill(reg, R.id.firm to "Sai Mobiles", R.id.fname to "Sai", R.id.lname to "Jadhav", R.id.mobile to "90000", R.id.edt_rgcity to "Nashik", R.id.pincode to "422002")
        // A five-digit mobile is refused with the mobilelength message.
        assertEquals(reg.getString(R.string.mobilelength), AppDriver.tap(reg.findViewById(R.id.btnRegister)))
        val transfer = AppDriver.open(TopupTransfer::class.java)
        fill(transfer, R.id.topup_amnt to "100")
        // An amount with no member picked is refused with the selectWallet message.
        assertEquals(transfer.getString(R.string.selectWallet), AppDriver.tap(transfer.findViewById(R.id.topup_button)))
        val voucher = AppDriver.open(VoucherEntry::class.java)
        panel(voucher, "Meena")
        fill(voucher, R.id.voucher_amount to "100", R.id.voucher_remarks to "Cash")
        // A voucher without a reference number is refused even though a member and an amount are
        // set.
        assertEquals("Please Enter Ref No", AppDriver.tap(voucher.findViewById(R.id.voucher_button)))
        val debit = AppDriver.open(Memberdebit::class.java)
        panel(debit, "Ravi")
        fill(debit, R.id.topup_amnt to "100")
        // A debit with no reason is refused with plsenterreason.
        assertEquals(debit.getString(R.string.plsenterreason), AppDriver.tap(debit.findViewById(R.id.memberdebit_button)))
        // a member whose login asks for the SMS PIN gives it with a request
        val home = home("RT3002" to "Retail@456")
        home.findViewById<View>(R.id.ll_add_money).performClick()
        val request = AppDriver.follow(AppDriver.nextStarted(home))
        choose(request, R.id.payment_option, 1)
        fill(request, R.id.amount to "500", R.id.remarks to "Cash", R.id.et_smspin to "9999")
        // 9999 is not RT3002's PIN, so the submit tap is answered with the pinentercorrect
        // message.
        assertEquals(request.getString(R.string.pinentercorrect), AppDriver.tap(request.findViewById(R.id.buttonSubmit)))
    }

    @Test
    fun moneyIsNotMovedBeyondWhatIsHeldOrOwed() = AppDriver.fresh {
        val transfer = fromTile(dt, R.string.lbl_topuptransfer)
        // The distributor holds 52000.00, so a transfer of 60000 is refused.
        assertEquals("Insufficient balance: DT2001 has Rs 52000.00", transfer(transfer, "Ravi", "60000"))
        val debit = AppDriver.open(Memberdebit::class.java)
        panel(debit, "Ravi")
        fill(debit, R.id.topup_amnt to "1600", R.id.reason to "Excess top-up")
        debit.findViewById<View>(R.id.memberdebit_button).performClick()
        AppDriver.ok()
        // 1600 is more than RT3001's balance of 1500.00, so the debit is refused.
        assertEquals("Insufficient balance: RT3001 has Rs 1500.00", AppDriver.reply())
        val voucher = AppDriver.open(VoucherEntry::class.java)
        panel(voucher, "Ravi")
        fill(voucher, R.id.refno to "CASH-9", R.id.voucher_amount to "100", R.id.voucher_remarks to "Cash")
        // RT3001 owes nothing, so even a voucher of 100 is more than its outstanding.
        assertEquals("Voucher amount is more than the outstanding Rs 0.00 of RT3001", AppDriver.tap(voucher.findViewById(R.id.voucher_button)))
        // a request beyond the parent's balance stays pending
        requestTopup("60000")
        val list = requestList()
        // Accepting the 60000 request fails on the same balance of 52000.00.
        assertEquals("Insufficient balance: DT2001 has Rs 52000.00", accept(list))
        // A newly opened list still shows 7001 in its detail row, so the request was left pending.
        assertEquals("7001", text(rows(requestList(), R.id.exp_list)[1], R.id.trl_oid))
        // the parent turns it down instead
        assertEquals("Top-up request 7001 rejected", accept(list, button = R.id.btnReject))
    }

    @Test
    fun moneyMovesOnlyWithinTheOwnNetwork() = AppDriver.fresh {
        home(dt) // the phone keeps the distributor's member list
        // Logging in as the super distributor leaves the distributor's list on the phone, so the
        // box still offers RT3001, and the reply refuses it as outside the super distributor's
        // network.
        AppDriver.loggedIn(sd.first, sd.second)
        val debit = AppDriver.open(Memberdebit::class.java)
        pick(debit, "Ravi")
        assertEquals("Member RT3001 not found in your network", AppDriver.reply())
        fill(debit, R.id.topup_amnt to "100", R.id.reason to "Excess top-up")
        // With the pick refused no member is held, so the debit stops at the selectWallet message.
        assertEquals(debit.getString(R.string.selectWallet), AppDriver.tap(debit.findViewById(R.id.memberdebit_button)))
        val home = home(sd)
        home.findViewById<View>(R.id.ll_add_money).performClick()
        val request = AppDriver.follow(AppDriver.nextStarted(home))
        request.findViewById<View>(R.id.rdParent).performClick()
        choose(request, R.id.payment_option, 1)
        fill(request, R.id.amount to "500", R.id.remarks to "Cash")
        request.findViewById<View>(R.id.buttonSubmit).performClick()
        AppDriver.ok()
        // The super distributor has no parent member, so a request addressed to a parent is turned
        // away.
        assertEquals("You have no parent member, please send the request to the admin", AppDriver.reply())
    }
}
