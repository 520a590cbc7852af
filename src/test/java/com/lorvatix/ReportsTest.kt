/*
 * Robolectric tests for the Reports tab and each report screen, driven through their views. Most
 * tests go through report(), which logs in, opens the Reports tab, taps a tile and returns the
 * AllFragReportsActivity it starts; the others open a report screen directly with the extras its
 * opener would pass. Rows are read from laid-out RecyclerViews and waited for with
 * AppDriver.waitFor, because reports load their data after they start. Dates are set through the
 * real date pickers and statuses through the list dialog, so the screens' own listeners run. The
 * tests that register, reverse or refund run inside AppDriver.fresh.
 */
package com.lorvatix

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.inqbarna.tablefixheaders.TableFixHeaders
import com.lorvatix.AppDriver.idle
import com.lorvatix.AppDriver.text
import com.lorvatix.fragment.AllFragReportsActivity
import com.lorvatix.fragment.TransactionReportFragment
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.norvalia.PDF.PdfViewerExampleActivity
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
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The Reports tab, its report host and every report, against the history the stand-in seeds (members.properties, "rp."). */
@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    /**
     * Taken once for each test instance; every date range and expected date below is relative to
     * it.
     */
    private val today: LocalDate = LocalDate.now()

    /**
     * Formats as day/month/year without leading zeros, the form in which the host's date boxes
     * show a date.
     */
    private fun day(date: LocalDate) = date.format(DateTimeFormatter.ofPattern("d/M/yyyy"))

    /** Logs in and opens the Reports tab. */
    private fun reportsTab(user: String, password: String): HomePage {
        // HomePage loads the member list once a process; each test is a new start of the app.
        BaseActivity.Constvalue.required = true
        val home = AppDriver.home(AppDriver.loggedIn(user, password))
        // Selecting the item through the bottom navigation runs its listener as a tap does, and
        // idle lets the tab's report list load.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_reports
        idle()
        // Drains every intent HomePage has started so far, so that the next nextStarted call
        // returns only what the tapped tile starts.
        while (AppDriver.nextStarted(home) != null) Unit
        return home
    }

    /** Taps the report tile [title] of the Reports tab and opens the host it starts. */
    private fun report(title: String, user: String = "RT3001", password: String = "Retail@123"): AllFragReportsActivity {
        val home = reportsTab(user, password)
        AppDriver.tile(home, R.id.rv_reportlist, title).performClick()
        // The cast fails the test if the tile leads anywhere other than the report host.
        return AppDriver.follow(AppDriver.nextStarted(home)) as AllFragReportsActivity
    }

    /** Starts [screen] after a login, with the extras its opener passes. */
    private fun <T : Activity> screen(screen: Class<T>, vararg extras: Pair<String, String>): T {
        // loggedIn is called with its default arguments.
        AppDriver.loggedIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), screen)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return AppDriver.open(screen, intent)
    }

    /** The rows of the list [id] under [parent], laid out as on a screen. */
    private fun laidOut(parent: Any, id: Int): List<View> {
        // parent is either an Activity, searched from its decor view, or a View such as a pager
        // page or a row.
        val rv = (if (parent is Activity) parent.window.decorView else parent as View).findViewById<RecyclerView>(id)
        // A missing or hidden list counts as no rows, so a wait keeps polling until the report
        // shows it.
        if (rv == null || rv.visibility != View.VISIBLE) return listOf()
        return AppDriver.rows(rv)
    }

    /** Waits until the list [id] shows rows whose [field] reads [expected] in turn, and returns them. */
    private fun rows(parent: Any, id: Int, field: Int, vararg expected: String): List<View> {
        var out = listOf<View>()
        // The list is read again on each poll, because the adapter may change between polls.
        AppDriver.waitFor { out = laidOut(parent, id); texts(out, field) == expected.toList() }
        // Asserting after the wait turns a timeout into a failure that shows the expected and
        // actual texts side by side.
        assertEquals(expected.toList(), texts(out, field))
        return out
    }

    /** Waits until the list [id] shows [count] rows. */
    private fun rows(parent: Any, id: Int, count: Int): List<View> {
        var out = listOf<View>()
        // Same wait-then-assert pattern, matching on the row count only.
        AppDriver.waitFor { out = laidOut(parent, id); out.size == count }
        assertEquals(count, out.size)
        return out
    }

    /** The view of the report that the host shows. */
    private fun shown(host: AllFragReportsActivity): View = host.findViewById(R.id.fragment_reports_container)

    private fun texts(rows: List<View>, id: Int) = rows.map { text(it, id) }

    /** Picks [date] in the date picker that tapping [box] opens. */
    private fun pick(box: View, date: LocalDate) {
        box.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog counts months from 0, so a LocalDate's monthValue is lowered by one;
        // for example, March (3) is passed as 2.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // Pressing the positive button fires the dialog's date listener, which fills the box.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Sets the host's date range and searches again. */
    private fun range(host: AllFragReportsActivity, from: LocalDate, to: LocalDate = today) {
        pick(host.findViewById(R.id.tv_from_date), from)
        pick(host.findViewById(R.id.tv_to_date), to)
        host.findViewById<View>(R.id.iv_search).performClick()
    }

    /** Picks [label] in the status list that tapping [box] opens. */
    private fun status(box: View, label: String) {
        box.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.product_listview)
        // The row index comes from matching each adapter item to the label; first throws if no
        // item matches.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == label }
        // performItemClick with the row's own view runs the list's item listener as a tap would.
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        idle()
    }

    /** The view of the transaction report's tab [position] (the pager makes it when laid out). */
    private fun page(host: AllFragReportsActivity, position: Int): View {
        val pager = host.findViewById<ViewPager>(R.id.pager)
        pager.currentItem = position
        var view: View? = null
        AppDriver.waitFor {
            // Measure and layout are repeated on every poll because the pager creates and attaches
            // a page's fragment only when it lays out.
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
            pager.layout(0, 0, 1080, 1800)
            // Among the TransactionReportFragments, the last one whose position argument matches
            // and whose view is attached is taken, which skips any whose view has been detached.
            view = host.supportFragmentManager.fragments.filterIsInstance<TransactionReportFragment>()
                .lastOrNull { it.requireArguments().getInt("position") == position && it.view?.parent != null }?.view
            view != null
        }
        // If the wait gives up with no page found, !! fails the test here.
        return view!!
    }

    private fun started(from: Activity): Intent? {
        var next: Intent? = null
        // Polls rather than reading nextStarted once, because some screens start the next activity
        // only after their work completes.
        AppDriver.waitFor { next = AppDriver.nextStarted(from); next != null }
        return next
    }

    // ---- jobs ---------------------------------------------------------------------------------

    @Test
    fun reportsTabListsTheMembersReportsAndTheHostShowsTheOneTapped() {
        val home = reportsTab("RT3001", "Retail@123")
        // A retailer's tab lists these seven report tiles, in this order.
        assertEquals(listOf("Transaction Report", "My Ledger", "Earnings Report", "My Commission", "Discount Matrix", "Top-up Received List", "Product Status"),
            AppDriver.tiles(home, R.id.rv_reportlist))
        AppDriver.tile(home, R.id.rv_reportlist, "Earnings Report").performClick()
        val host = AppDriver.follow(AppDriver.nextStarted(home)) as AllFragReportsActivity
        // The host shows the tapped title and puts an EarningsReport in its container. Both range
        // boxes start at today, and the static toDate holds the same text.
        assertEquals("Earnings Report", text(host.window.decorView, R.id.tv_header_reports))
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fragment_reports_container) is EarningsReport)
        assertEquals(day(today), text(host.window.decorView, R.id.tv_from_date))
        assertEquals(day(today), AllFragReportsActivity.toDate)
    }

    @Test
    fun transactionReportShowsTheDaysTransactionsInServiceTabs() {
        val host = report("Transaction Report")
        // Page 0 lists the day's three transactions, highest number first; pages 4 and 2 each hold
        // one service's transaction, told apart by mobile number.
        rows(page(host, 0), R.id.rv_ComplaintStatus, R.id.trnNo, "100003", "100002", "100001")
        rows(page(host, 4), R.id.rv_ComplaintStatus, R.id.mobNo, "170012345678")
        rows(page(host, 2), R.id.rv_ComplaintStatus, R.id.mobNo, "3012345678")
    }

    @Test
    fun aTransactionRowTakesAComplaintAndOpensItsReceipts() = AppDriver.fresh {
        val host = report("Transaction Report")
        // Statuses are read in list order; rows[2] is transaction 100001, whose complaint link is
        // tapped.
        val rows = rows(page(host, 0), R.id.rv_ComplaintStatus, R.id.trnstatus, "Success", "Failed", "Success")
        assertTrue(AppDriver.tap(rows[2].findViewById(R.id.txt_compiant))!!.startsWith("Complaint registered successfully"))

        // The complaint reply dialog is dismissed first, so that getLatestDialog finds the dialogs
        // opened next.
        ShadowDialog.getLatestDialog().dismiss()
        rows[2].findViewById<View>(R.id.img_download).performClick()
        val charge = ShadowDialog.getLatestDialog()
        // Typing a charge of 5 updates the shown total to 204.0 right away.
        charge.findViewById<EditText>(R.id.dialog_etcharge).setText("5")
        assertEquals("204.0", charge.findViewById<TextView>(R.id.dialog_tvtotalamt).text.toString())
        charge.findViewById<View>(R.id.btndownload).performClick()
        // The download starts PdfEditorExampleActivity with the transaction id and that total as
        // extras.
        val receipt = AppDriver.nextStarted(host)
        assertEquals(PdfEditorExampleActivity::class.java.name, receipt.component!!.className)
        assertEquals(listOf("100001", "204.0"), listOf(receipt.getStringExtra("trnid"), receipt.getStringExtra("totalamount")))

        // rows[0], transaction 100003, opens the bill dialog instead. Its download starts the
        // receipt only after a wait, hence started rather than nextStarted.
        rows[0].findViewById<View>(R.id.img_download).performClick()
        val bill = ShadowDialog.getLatestDialog()
        bill.findViewById<EditText>(R.id.et_amt).setText("10")
        bill.findViewById<View>(R.id.downlaod_btn).performClick()
        val billReceipt = started(host)!!
        assertEquals(listOf("10", "Sunil Jadhav", "1260.0"),
            listOf("PID", "billcuname", "billtotalamt").map { billReceipt.getStringExtra(it) })
    }

    @Test
    fun transactionStatusListsTheTransactionsTheReportLoaded() {
        // Opening the transaction report first loads the three transactions; Transactionstatus
        // then lists the same three.
        rows(page(report("Transaction Report"), 0), R.id.rv_ComplaintStatus, 3)
        rows(AppDriver.open(Transactionstatus::class.java), R.id.rv_ComplaintStatus, R.id.trnNo, "100003", "100002", "100001")
    }

    @Test
    fun myLedgerListsTheWalletStatementOfTheDays() {
        val host = report("My Ledger")
        // Today's ledger holds 12 entries, and the last shows a balance of 1500.00.
        val rows = rows(host, R.id.list, 12)
        assertEquals("Airtel Prepaid 9876543210", text(rows[0], R.id.perticular))
        assertEquals("1500.00", text(rows.last(), R.id.balance))
        // Widening the range to five days back gives 22 entries, with a different entry at the
        // top.
        range(host, today.minusDays(5))
        assertEquals("Vi Prepaid 9765432109", text(rows(host, R.id.list, 22)[0], R.id.perticular))
    }

    @Test
    fun memberLedgerAsksForAMemberThenListsTheirStatement() {
        val host = report("Member Ledger", "DT2001", "Dist@123")
        // A distributor's member ledger opens by prompting for a member.
        assertEquals("Please select member type", AppDriver.dialogMessage())
        val member = host.findViewById<AutoCompleteTextView>(R.id.member_autocomplete)
        member.setText("Ravi")
        AppDriver.waitFor { member.adapter.count > 0 }
        member.onItemClickListener.onItemClick(null, member, 0, 0)
        // Picking RT3001's firm gives the same 12 rows, ending at 1500.00, as the retailer's own
        // ledger.
        assertEquals("1500.00", text(rows(host, R.id.list, 12).last(), R.id.balance))
    }

    @Test
    fun memberLedgerFetchesTheMemberListThePhoneLacksAndOutlivesARecreate() {
        AppDriver.loggedIn("DT2001", "Dist@123") // no Home page yet, so the phone holds no member list
        val app = RuntimeEnvironment.getApplication()
        // buildActivity keeps the controller so that the test can recreate the screen later.
        val screen = Robolectric.buildActivity(AllFragReportsActivity::class.java,
            Intent(app, AllFragReportsActivity::class.java).putExtra("title", "Member Ledger")).setup()
        val member = screen.get().findViewById<AutoCompleteTextView>(R.id.member_autocomplete)
        // The member box gets an adapter only once the member list has been fetched.
        AppDriver.waitFor { member.adapter != null }
        member.setText("Ravi")
        AppDriver.waitFor { member.adapter.count > 0 }
        member.onItemClickListener.onItemClick(null, member, 0, 0)
        assertEquals("1500.00", text(rows(screen.get(), R.id.list, 12).last(), R.id.balance))
        // After recreate the container still holds a MyLedger fragment.
        screen.recreate()
        assertTrue(screen.get().supportFragmentManager.findFragmentById(R.id.fragment_reports_container) is MyLedger)
    }

    @Test
    fun earningsReportTotalsTheSuccessfulTransactionsPerService() {
        val host = report("Earnings Report")
        assertEquals("Bluetooth Speaker", text(rows(host, R.id.rv_rpt, 12)[0], R.id.sernm))
        // The totals are read from the host's footer: amount, charge and discount, in that order.
        assertEquals(listOf("20447.00", "110.00", "96.48"), listOf(R.id.totamt, R.id.totchg, R.id.totdisc).map { text(host.window.decorView, it) })
    }

    @Test
    fun myCommissionTablesEachServicesDiscountByDay() {
        val host = report("My Commission")
        // The range starts two days back, which gives three day columns plus Total.
        range(host, today.minusDays(2))
        val table = host.findViewById<TableFixHeaders>(R.id.discount_table)
        val days = listOf(today.minusDays(2), today.minusDays(1), today).map { "${it.dayOfMonth}" }
        val columns = 4
        // Cells: the body row by row, then the service column, the day header row and the corner.
        var cells = listOf<String>()
        AppDriver.waitFor {
            cells = (0 until table.childCount).map { text(table.getChildAt(it), android.R.id.text1) }
            cells.take(columns) == days + "Total"
        }
        // Children number (rows + 1) × (columns + 1): for example, 3 services give 3 × 4 body + 3
        // names + 4 headers + 1 corner = 20, and 20 / 5 - 1 = 3.
        val rows = table.childCount / (columns + 1) - 1
        // Service names start right after the body, at index rows × columns; the matching index
        // locates that service's four body cells.
        val bottle = (0 until rows).first { cells[rows * columns + it] == "Steel Water Bottle" }
        assertEquals(listOf("12.50", "0.00", "0.00", "12.50"), cells.subList(bottle * columns, bottle * columns + columns))
    }

    @Test
    fun discountMatrixListsTheRetailersDiscounts() {
        // The retailer's matrix lists five services in order, and the first shows 2.00%.
        val rows = rows(report("Discount Matrix"), R.id.rv_matrix, R.id.service_name, "Airtel Prepaid", "Jio Prepaid", "Vi Prepaid", "Tata Play", "MSEDCL Electricity")
        assertEquals("2.00%", text(rows[0], R.id.discount))
    }

    @Test
    fun aDistributorPicksTheMatrixTypeThenAPattern() {
        val first = report("Discount Matrix", "DT2001", "Dist@123")
        // The distributor first gets a choice dialog, found by its tag through the framework
        // fragmentManager. Item 1 starts a new host with the type extra "1".
        val choice = first.fragmentManager.findFragmentByTag("dialog") as customdialogdiscountmatrixoption
        choice.dialog_ListView.performItemClick(null, 1, 1)
        val next = AppDriver.nextStarted(first)
        assertEquals("1", next.getStringExtra("type"))
        val host = AppDriver.follow(next) as AllFragReportsActivity
        val patterns = host.findViewById<Spinner>(R.id.compspinner)
        AppDriver.waitFor { patterns.adapter != null }
        // A spinner reports its selection when it lays out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        // try/finally clears the property even if the selection throws, so it cannot reach later
        // tests.
        try {
            // Pattern 2 is picked, and the list then shows its two IMPS slabs.
            patterns.setSelection(2)
            patterns.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
            patterns.layout(0, 0, 1080, patterns.measuredHeight)
            idle()
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
        val rows = rows(host, R.id.rv_matrix, R.id.service_name, "IMPS 100 to 1000", "IMPS 1001 to 5000")
        assertEquals("10.00 %", text(rows[0], R.id.charge))
    }

    @Test
    fun topupListReversesATopupGiven() = AppDriver.fresh {
        val host = report("Top-up List", "DT2001", "Dist@123")
        // The rows are the 2000.00 and 1000.00 top-ups, and reversing without remarks is refused.
        val rows = rows(host, R.id.recyclertopuprequest, R.id.topupamt, "2000.00", "1000.00")
        assertEquals("Enter Remarks", AppDriver.tap(rows[1].findViewById(R.id.btnReverse)))
        rows[1].findViewById<EditText>(R.id.edtRemarks).setText("Sent twice")
        // The refusal dialog is dismissed before the reversal is tried again with remarks.
        ShadowDialog.getLatestDialog().dismiss()
        rows[1].findViewById<View>(R.id.btnReverse).performClick()
        assertEquals("Top-up of Rs 1000.00 reversed from Ravi Mobile Shop", AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok)))
        // Reversing 1000 returns it: the distributor goes from 52000.00 to 53000.00 and the
        // retailer from 1500.00 to 500.00, and a fresh login for each agrees.
        assertEquals("53000.00", CommonGeSe.GeSe.bal)
        assertEquals("500.00", AppDriver.balanceAtLogin("RT3001", "Retail@123"))
        assertEquals("53000.00", AppDriver.balanceAtLogin("DT2001", "Dist@123"))
    }

    @Test
    fun topupReceivedListFiltersByStatus() {
        val host = report("Top-up Received List")
        // Today holds a pending and an accepted request. Going three days back adds a rejected one
        // and an older accepted one, and the Rejected filter then keeps only the 1500.00 one.
        rows(host, R.id.rv_rpt, R.id.trnstatus, "Pending", "Accepted")
        range(host, today.minusDays(3))
        rows(host, R.id.rv_rpt, R.id.trnstatus, "Pending", "Accepted", "Rejected", "Accepted")
        status(shown(host).findViewById(R.id.trStatus), "Rejected")
        rows(host, R.id.rv_rpt, R.id.topupamt, "1500.00")
    }

    @Test
    fun creditCardRefundReturnsAFailedPaymentWithTheOtp() = AppDriver.fresh {
        val cc = screen(CreditCardActivity::class.java)
        val rows = rows(cc, R.id.cc_recyclerview, R.id.trnstatus, "Failed", "Success")
        // A refund takes two steps on the failed row, generating the OTP and then submitting it;
        // submitting with the OTP field empty is refused first.
        assertEquals("OTP sent to your registered mobile number", AppDriver.tap(rows[0].findViewById(R.id.txt_genrateotp)))
        assertEquals("Please enter OTP", AppDriver.tap(rows[0].findViewById(R.id.btn_otp)))
        rows[0].findViewById<EditText>(R.id.edit_otp).setText("246810")
        assertEquals("Refund of Rs 4015.00 for transaction 100014 credited to your wallet", AppDriver.tap(rows[0].findViewById(R.id.btn_otp)))
        AppDriver.ok()
        val home = AppDriver.nextStarted(cc)
        // The intent is checked by resolving it through the package manager, and it carries
        // backpage "report".
        assertEquals(HomePage::class.java.name, cc.packageManager.resolveActivity(home, 0)!!.activityInfo.name)
        assertEquals("report", home.getStringExtra("backpage"))
        // The refund of 4015.00 lifts the retailer's 1500.00 to 5515.00.
        assertEquals("5515.00", AppDriver.balanceAtLogin("RT3001", "Retail@123"))
    }

    @Test
    fun creditCardPaymentReportListsThePaymentsOfASender() {
        val ip = screen(IpCreditReportActivity::class.java)
        // Today has one payment. Moving the from date back a day and searching adds a second, and
        // typing a sender's mobile narrows the list to that sender's pending payment.
        rows(ip, R.id.rv_ipbptreport, R.id.tv_cardholdername, "Vikas Shah")
        pick(ip.findViewById(R.id.setTrnFromdate), today.minusDays(1))
        ip.findViewById<View>(R.id.imgsearch).performClick()
        rows(ip, R.id.rv_ipbptreport, R.id.tv_cardholdername, "Vikas Shah", "Meera Joshi")
        ip.findViewById<EditText>(R.id.senderMob).setText("9000055554")
        rows(ip, R.id.rv_ipbptreport, R.id.status, "Pending")
    }

    @Test
    fun serviceReportsListTheirOwnTransactionsWithTheirReceipt() {
        AppDriver.loggedIn()
        val app = RuntimeEnvironment.getApplication()
        // Each entry holds the sertype, page title, expected receipt PID and transaction ids. The
        // elements are typed Any, so the destructured values are cast where they are used.
        for ((sertype, page, receipt, trnIds) in listOf(
            listOf("25", R.string.aeps_report, "aadharcard", listOf("100009", "100008")), listOf("50", R.string.matm_report, "card", listOf("100011")),
            listOf("55", R.string.cms_report, "cms", listOf("100012")), listOf("52", R.string.aaharpayrpt, "aadharcard", listOf("100013")))) {
            // The same AepsReportActivity serves every service, selected by the sertype extra.
            val report = AppDriver.open(AepsReportActivity::class.java, Intent(app, AepsReportActivity::class.java)
                .putExtra("sertype", sertype as String).putExtra("pgnm", app.getString(page as Int)))
            @Suppress("UNCHECKED_CAST")
            val rows = rows(report, R.id.rechreportry, R.id.trnid, *(trnIds as List<String>).toTypedArray())
            // The first row's receipt button starts a PDF screen whose PID and sTrnId extras match
            // the service's receipt and that row.
            rows[0].findViewById<View>(R.id.btnsumbit).performClick()
            val pdf = AppDriver.nextStarted(report)
            assertEquals(listOf(receipt, trnIds[0]), listOf(pdf.getStringExtra("PID"), pdf.getStringExtra("sTrnId")))
        }
    }

    @Test
    fun aepsSettlementReportFiltersByDateAndStatus() {
        val report = screen(AepsSettelmentReportActivity::class.java, "pgnm" to "AEPS Settlement")
        // Today shows one settlement of 1200.00. From two days back with the Pending filter, only
        // the 800.00 one is left.
        rows(report, R.id.rv_rpt, R.id.amount, "1200.00")
        pick(report.findViewById(R.id.setTrnFromdate), today.minusDays(2))
        status(report.findViewById(R.id.trStatus), "Pending")
        rows(report, R.id.rv_rpt, R.id.amount, "800.00")
    }

    @Test
    fun aDistributorsAepsReportsShowTheMemberPicked() {
        // The Reports tab is opened first so that HomePage loads the distributor's member list,
        // which both member boxes offer.
        reportsTab("DT2001", "Dist@123")
        val app = RuntimeEnvironment.getApplication()
        val aeps = AppDriver.open(AepsReportActivity::class.java, Intent(app, AepsReportActivity::class.java)
            .putExtra("sertype", "25").putExtra("pgnm", app.getString(R.string.aeps_report)))
        val settlement = AppDriver.open(AepsSettelmentReportActivity::class.java,
            Intent(app, AepsSettelmentReportActivity::class.java).putExtra("pgnm", "AEPS Settlement"))
        // Each screen takes the member through its own box id.
        for ((screen, box) in listOf(aeps to R.id.mems, settlement to R.id.trMembername)) {
            val member = screen.findViewById<AutoCompleteTextView>(box)
            member.setText("Ravi")
            AppDriver.waitFor { member.adapter.count > 0 }
            member.onItemClickListener.onItemClick(null, member, 0, 0)
        }
        // Both screens then show RT3001's records, the same rows as the retailer's own reports.
        rows(aeps, R.id.rechreportry, R.id.trnid, "100009", "100008")
        rows(settlement, R.id.rv_rpt, R.id.amount, "1200.00")
    }

    @Test
    fun scanAndPayReportShowsThePaymentsToAUpiId() {
        val input = screen(ScanQRPayReportInput::class.java)
        // The date and UPI id are entered on the input screen, and its report button starts the
        // report screen after a wait.
        pick(input.findViewById(R.id.setTrnFromdate), today.minusDays(1))
        input.findViewById<EditText>(R.id.et_upiId).setText("freshmart@okhdfc")
        input.findViewById<View>(R.id.btn_trnreport).performClick()
        val report = AppDriver.follow(started(input))
        val rows = rows(report, R.id.recyclerview, R.id.mt_amount, "450.00", "900.00")
        rows[0].findViewById<View>(R.id.download_btn).performClick()
        val pdf = AppDriver.nextStarted(report)
        // The first row's download starts the bill PDF with that row's transaction id as dmrbtid.
        assertEquals(listOf("dmrbill", text(rows[0], R.id.mt_trnid)), listOf(pdf.getStringExtra("PID"), pdf.getStringExtra("dmrbtid")))
    }

    @Test
    fun productStatusListsTheOrders() {
        val host = report("Product Status")
        host.findViewById<EditText>(R.id.order_id).setText("100025")
        pick(host.findViewById(R.id.order_date), today)
        // Giving both an order id and a date is refused. Both are then cleared and the dialog
        // dismissed before scanning again.
        assertEquals("Please Remove the value of Order Id  AND Order Date", AppDriver.tap(host.findViewById(R.id.btScan)))
        host.findViewById<TextView>(R.id.order_date).text = ""
        host.findViewById<EditText>(R.id.order_id).setText("")
        ShadowDialog.getLatestDialog().dismiss()
        host.findViewById<View>(R.id.btScan).performClick()
        // With neither set, the list shows every order with its status and discount.
        val orders = rows(host, R.id.rv_productlist, R.id.prodStatus, "Dispatched", "Delivered")
        assertEquals(listOf("35.00", "12.50"), texts(orders, R.id.prodDiscount))
    }

    @Test
    fun upiTransferReportListsTheTransfersByStatus() {
        AppDriver.loggedIn()
        val host = AppDriver.open(AllFragReportsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AllFragReportsActivity::class.java).putExtra("title", "UPI Transfer Report"))
        // The UPI report fragment is placed in the container directly, and commitNow attaches it
        // before any rows are read.
        host.supportFragmentManager.beginTransaction().replace(R.id.fragment_reports_container, IPBPUPITrnReport()).commitNow()
        rows(host, R.id.rv_rpt, R.id.recepient_name, "Kiran Pawar", "Pooja More")
        // The Hold filter leaves no rows, which tvnodata signals; System Fail brings back one row
        // and hides tvnodata again.
        status(shown(host).findViewById(R.id.trStatus), "Hold")
        AppDriver.waitFor { shown(host).findViewById<View>(R.id.tvnodata).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, shown(host).findViewById<View>(R.id.tvnodata).visibility)
        status(shown(host).findViewById(R.id.trStatus), "System Fail")
        rows(host, R.id.rv_rpt, R.id.recepient_name, "Kiran Pawar")
        assertEquals(View.GONE, shown(host).findViewById<View>(R.id.tvnodata).visibility)
    }

    @Test
    fun aReceiptPrintsToAPdfThatTheViewerOpens() {
        AppDriver.loggedIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), PdfEditorExampleActivity::class.java)
            .putExtra("trnid", "100001").putExtra("servicename", "Airtel Prepaid").putExtra("amount", "199.00").putExtra("totalamount", "204.0")
        val editor = AppDriver.open(PdfEditorExampleActivity::class.java, intent)
        assertNotNull(editor.supportActionBar)
        val webView = editor.findViewById<android.webkit.WebView>(R.id.webViewEditor)
        val web = shadowOf(webView)
        // The editor loads receipt HTML that holds the transaction id passed in.
        assertTrue(web.lastLoadData.data.contains("100001"))
        shadowOf(editor).clickMenuItem(R.id.menuPrintPdf)
        // The print menu makes the WebView load a javascript: URL, the script that sends the page
        // back.
        assertTrue(web.lastLoadedUrl.startsWith("javascript:"))
        // The page's script hands its HTML back by navigating to source://.
        web.webViewClient.shouldOverrideUrlLoading(webView, "source://" + Uri.encode(web.lastLoadData.data))
        val viewer = AppDriver.nextStarted(editor)
        assertEquals(PdfViewerExampleActivity::class.java.name, viewer.component!!.className)
        // The viewer receives a file Uri, and its path is read from disk.
        val pdf = File(viewer.getParcelableExtra<Uri>("pdfFileUri")!!.path!!)
        // Reading as ISO-8859-1 maps each byte to one character, so the first four characters are
        // the file's first four bytes, which must be the PDF header.
        assertEquals("%PDF", pdf.readText(Charsets.ISO_8859_1).take(4))
        AppDriver.follow(viewer)
    }

    // ---- rules and error paths ----------------------------------------------------------------

    @Test
    fun reportDatesAndStatusesChooseTheRows() {
        val host = report("Transaction Report")
        // Today gives three rows and three days back gives six. The Success filter keeps three,
        // Under Queue shows tvnoservuce, and a reversed range is refused.
        rows(page(host, 0), R.id.rv_ComplaintStatus, 3)
        range(host, today.minusDays(3))
        rows(page(host, 0), R.id.rv_ComplaintStatus, R.id.trnNo, "100003", "100002", "100001", "100004", "100006", "100005")
        status(shown(host).findViewById(R.id.trStatus), "Success")
        rows(page(host, 0), R.id.rv_ComplaintStatus, R.id.trnNo, "100003", "100001", "100006")
        status(shown(host).findViewById(R.id.trStatus), "Under Queue")
        assertTrue(AppDriver.waitFor { page(host, 0).findViewById<View>(R.id.tvnoservuce).visibility == View.VISIBLE })
        range(host, today, today.minusDays(3))
        assertEquals("From date must not be after to date", AppDriver.reply())
    }

    @Test
    fun emptyReportsSayThereIsNothingToShow() {
        val ledger = report("My Ledger")
        rows(ledger, R.id.list, 12)
        // A range from 30 to 20 days ago holds no entries, so the empty label shows in place of
        // the list.
        range(ledger, today.minusDays(30), today.minusDays(20))
        assertTrue(AppDriver.waitFor { ledger.findViewById<View>(R.id.tvnoserlist).visibility == View.VISIBLE })
        assertEquals("No ledger entry found", text(ledger.window.decorView, R.id.tvnoserlist))

        val commission = report("My Commission")
        // Any dialog the commission report opened at start is dismissed before the range is set.
        ShadowDialog.getLatestDialog()?.dismiss()
        range(commission, today.minusDays(20))
        // A 20-day range is longer than the 15 days the screen shows, so it is refused with this
        // reply.
        assertEquals("To watch my commission report more than 15 days please  use website", AppDriver.reply())

        AppDriver.open(AllFragReportsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AllFragReportsActivity::class.java).putExtra("title", "Bus Tickets"))
        // A title with no report behind it opens the host with a Coming Soon dialog.
        assertEquals("Coming Soon", AppDriver.dialogMessage())
    }

    @Test
    fun aTopupReversalIsRefusedTwiceAndWhenTheMemberHasSpentIt() = AppDriver.fresh {
        val host = report("Top-up List", "DT2001", "Dist@123")
        range(host, today.minusDays(1))
        // From yesterday onward there are four top-ups.
        val rows = rows(host, R.id.recyclertopuprequest, R.id.topupamt, "2000.00", "1000.00", "1500.00", "500.00")
        // Fills the remarks, dismisses any earlier dialog, presses reverse and confirms with
        // btn_ok, returning the reply.
        fun reverse(row: View): String? {
            row.findViewById<EditText>(R.id.edtRemarks).setText("Reverse")
            ShadowDialog.getLatestDialog()?.dismiss()
            row.findViewById<View>(R.id.btnReverse).performClick()
            return AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok))
        }
        // The 500.00 top-up to RT3002 cannot come back, because the member's wallet holds less
        // than that.
        assertEquals("Meena General Store has less than Rs 500.00 in the wallet", reverse(rows[3]))
        assertEquals("Top-up of Rs 1000.00 reversed from Ravi Mobile Shop", reverse(rows[1]))
        // A second reversal of the same row is refused, naming its order, 7103.
        assertEquals("Top-up order 7103 is already reversed", reverse(rows[1]))
        // The 2000.00 top-up was never accepted, so it cannot be reversed.
        assertEquals("Only an accepted top-up can be reversed", reverse(rows[0]))
    }

    @Test
    fun aRefundNeedsTheRightOtpAndIsGivenOnce() = AppDriver.fresh {
        val cc = screen(CreditCardActivity::class.java)
        val rows = rows(cc, R.id.cc_recyclerview, R.id.trnstatus, "Failed", "Success")
        // A successful transaction refuses even the OTP step.
        assertEquals("Transaction 100015 was successful and cannot be refunded", AppDriver.tap(rows[1].findViewById(R.id.txt_genrateotp)))
        AppDriver.tap(rows[0].findViewById(R.id.txt_genrateotp))
        rows[0].findViewById<EditText>(R.id.edit_otp).setText("135790")
        // A wrong OTP is refused, and the right one then refunds.
        assertEquals("Invalid OTP", AppDriver.tap(rows[0].findViewById(R.id.btn_otp)))
        rows[0].findViewById<EditText>(R.id.edit_otp).setText("246810")
        AppDriver.tap(rows[0].findViewById(R.id.btn_otp))
        // Once refunded, the transaction refuses a new OTP.
        assertEquals("Transaction 100014 is already refunded", AppDriver.tap(rows[0].findViewById(R.id.txt_genrateotp)))
    }
}
