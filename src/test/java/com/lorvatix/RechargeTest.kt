/*
 * Drives the recharge, bill-payment and credit-card screens under Robolectric against a server
 * that AppDriver sets up, and checks the replies, dialogs and balances the server returns. Most
 * tests run inside fresh, log in through home, then go from a home tile into the next screen by
 * following the intent that screen started. Helpers such as slide, dialogWith, field and fetchBill
 * wait for asynchronous replies before reading views, because the screens fill themselves only
 * when a request comes back. Expected balances follow from an opening balance of 1500.00, the
 * figure the insufficient-balance replies and balanceAtLogin report.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.lorvatix.AppDriver.fill
import com.lorvatix.AppDriver.rows
import com.lorvatix.mobileRecharge.PrepaidInputActivity
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.slidetoact.SlideToActView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Recharges, bill payments and credit-card bills: the home tiles, their screens and the stand-in's rules. */
@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    /**
     * Read on each access rather than stored, so every use gets the application of the test that
     * is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs [block] against a fresh stand-in, letting the requests the screens still have out (logos) finish before it stops. */
    private fun <T> fresh(block: () -> T): T = AppDriver.fresh { block().also { AppDriver.waitFor(1500) { false } } }

    /**
     * Builds an EXACTLY spec, so a measure pass gives the view this exact size in pixels whatever
     * it asks for.
     */
    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    /**
     * Keeps the row order of servicelistrv, so comparing with a list also checks the order the
     * operators are listed in.
     */
    private fun names(list: Activity) = rows(list.findViewById(R.id.servicelistrv)).map { it.findViewById<TextView>(R.id.item_text).text.toString() }

    /** Logs in as RT3001 and returns HomePage with its operator table filled. */
    private fun home(): HomePage {
        // Because of this flag, the home screen asks for the service list again on every call. The
        // operator lists that later tiles open come from that reply.
        BaseActivity.Constvalue.required1 = true // a fresh start of the app loads the service list again
        // Loops until nextStarted returns null, so intents queued during login and home setup are
        // used up. The next nextStarted call then returns only the intent that a tile tap starts.
        return AppDriver.home(AppDriver.loggedIn()).also { while (AppDriver.nextStarted(it) != null) Unit }
    }

    /** Taps the home tile [label] of [grid] and opens the screen it starts. */
    private fun tile(home: HomePage, grid: Int, label: Int): Activity {
        // The tile is found by its displayed label, so label is a string resource id resolved
        // through the home screen.
        AppDriver.tile(home, grid, home.getString(label)).performClick()
        return AppDriver.follow(AppDriver.nextStarted(home))
    }

    /** Taps the operator [name] of an operator list and opens the screen it starts. */
    private fun pick(list: Activity, name: String): Activity {
        // first throws if no row's item_text equals name. A misspelt operator fails here, before
        // any intent is read.
        rows(list.findViewById(R.id.servicelistrv)).first { it.findViewById<TextView>(R.id.item_text).text == name }.performClick()
        return AppDriver.follow(AppDriver.nextStarted(list))
    }

    /** Chooses item [position] of a spinner and lets the replies the choice asks for arrive. */
    private fun choose(screen: Activity, spinner: Int, position: Int) {
        // setSelection goes through the spinner's selection listener, which may send a request.
        // The fixed wait that follows lets that reply fill any dependent spinner before the next
        // choice.
        screen.findViewById<Spinner>(spinner).setSelection(position)
        AppDriver.waitFor(1500) { false }
    }

    /** Drags the slider's knob to the far end and lets go. */
    private fun slide(screen: Activity): String? {
        // Closes any dialog still open from an earlier step, so the reply read at the end comes
        // from this slide.
        ShadowDialog.getLatestDialog()?.dismiss()
        val slider = screen.findViewById<SlideToActView>(R.id.swipe_submit)
        // Robolectric does not lay out views by itself. Without measure and layout the slider
        // keeps zero width, and a drag could not reach its end.
        slider.measure(exactly(1000), exactly(150))
        slider.layout(0, 0, 1000, 150)
        // Presses at x=75, inside the knob near the left edge of the 1000-pixel-wide slider. It
        // then moves to x=990, close to the right end, and releases there, so the drag counts as
        // complete.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 75f, MotionEvent.ACTION_MOVE to 990f, MotionEvent.ACTION_UP to 990f))
            // Down and event time are both 0, and y=75 is the vertical middle of the 150-pixel
            // height.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 75f, 0))
        return AppDriver.reply()
    }

    /** Waits for a dialog that holds the view [id] and returns it. */
    private fun dialogWith(id: Int): View {
        // Waits until the latest dialog is both showing and contains id. A dialog that was
        // dismissed, or one without that view, does not match.
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(id) != null }
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    /** The page the latest plan dialog's WebView shows. */
    private fun plansShown(): String {
        val web = dialogWith(R.id.webview) as WebView
        // The plan page reaches the WebView through loadData, and the shadow keeps that data. The
        // data is Base64 here, so it is decoded before it is searched as text.
        return String(Base64.decode(shadowOf(web).lastLoadData.data, Base64.DEFAULT))
    }

    /** The member's balance as the stand-in has it now. */
    private fun balance(screen: BaseActivity): String {
        var bal: String? = null
        // Sends a GB request through the screen's own CommonWebservice and reads STMSG.BALANCE
        // from the JSON reply. The result is the server's figure, not the value cached in
        // CommonGeSe.
        screen.CommonWebservice(screen, "<REQTYPE>GB</REQTYPE>", "GetBalance", "service.asmx", Websercall { bal = it.getJSONObject("STMSG").getString("BALANCE") })
        AppDriver.waitFor { bal != null }
        return bal!!
    }

    /**
     * Clears the field and then appends one character at a time. Each character reaches the text
     * watchers as a separate edit, as when typing; the DTH operator lookup reacts to input this
     * way.
     */
    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).run { setText(""); text.forEach { append(it.toString()) } }

    private fun field(screen: Activity, tag: String): View {
        // The biller form's inputs are added to detail_container after the form reply arrives, and
        // they are found by tags such as FIELD1 or spinner3. Waiting here keeps a lookup from
        // running before the form exists.
        AppDriver.waitFor { screen.findViewById<View>(R.id.detail_container).findViewWithTag<View>(tag) != null }
        return screen.findViewById<View>(R.id.detail_container).findViewWithTag(tag)
    }

    /**
     * Sends an MRCH recharge straight to the server without using any screen, so recharges can be
     * put in place before a screen reads them. STV is sent as 0.
     */
    private fun recharge(screen: BaseActivity, opcode: String, number: String, amount: String) {
        var done = false
        screen.CommonWebservice(screen, "<REQTYPE>MRCH</REQTYPE><OPCODE>$opcode</OPCODE><CMOBNO> $number</CMOBNO><AMT>$amount</AMT><STV>0</STV>",
            "MobileRecharge", "service.asmx", Websercall { done = true })
        // done is set only by the callback, so this returns only after the server has answered.
        AppDriver.waitFor { done }
    }

    /**
     * Every tile is tapped from the same home screen, and each tap opens its own operator list.
     */
    @Test
    fun operatorListOfEachHomeTileShowsThatServicesOperators() {
        val home = home()
        val services = mapOf(
            R.string.prepaid to listOf("Airtel Prepaid", "Jio Prepaid", "Vi Prepaid", "BSNL Prepaid"),
            R.string.dth to listOf("Tata Play", "Dish TV", "Airtel Digital TV"),
            R.string.postpaid to listOf("Airtel Postpaid", "Jio Postpaid"),
            R.string.landline to listOf("BSNL Landline"))
        // The rv_recharge tiles are compared by label against their expected operators, in order.
        for ((label, operators) in services) assertEquals(operators, names(tile(home, R.id.rv_recharge, label)))
        val bills = mapOf(
            R.string.electricity to listOf("MSEDCL Electricity", "Tata Power Mumbai"), R.string.gasbill to listOf("Mahanagar Gas"),
            R.string.lpgbooking to listOf("HP Gas"), R.string.insurance to listOf("LIC of India"), R.string.txt_broadband to listOf("ACT Fibernet"),
            R.string.fastag to listOf("ICICI FASTag"), R.string.loanemi to listOf("Bajaj Finance EMI"), R.string.waterbill to listOf("Pune Municipal Water"),
            R.string.cable_tv to listOf("Hathway Cable TV"), R.string.educationfee to listOf("Pune University Fees"), R.string.hospital to listOf("Ruby Hall Clinic"),
            R.string.housingsoci to listOf("Green Park Housing Society"), R.string.loanrepayment to listOf("Muthoot Finance"),
            R.string.municipaleserv to listOf("PMC Property Tax"), R.string.subscription to listOf("SonyLIV"))
        // The tile's label text is the assertion message, so a failure names the tile whose list
        // differs.
        for ((label, operators) in bills) assertEquals(home.getString(label), operators, names(tile(home, R.id.rv_paybill, label)))
    }

    /** Which of the controls that prepaid.xml holds for one of its two screens only [screen] shows. */
    private fun shown(screen: Activity) = listOf(R.id.et_search, R.id.btn_roffer, R.id.swipe_submit, R.id.tv_change_mob, R.id.pAmount, R.id.btnRoffer, R.id.btn_sumbit)
        .filter { screen.findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Covers the Prepaid screen: the empty-amount refusal, the circle's plan page, choosing an
     * R-offer, and the debit.
     */
    @Test
    fun prepaidRechargeOfAnROfferIsConfirmedBySlidingAndTakesTheAmount() = fresh {
        val list = tile(home(), R.id.rv_recharge, R.string.prepaid)
        AppDriver.text(list, R.id.et_mobile_no, "9822012345")
        val prepaid = pick(list, "Airtel Prepaid")
        assertEquals(listOf(R.id.et_search, R.id.btn_roffer, R.id.swipe_submit, R.id.tv_change_mob), shown(prepaid)) // not Prepaidnew's
        // Sliding with no amount entered is refused with the plsenteramnt text before any request
        // is sent.
        assertEquals(prepaid.getString(R.string.plsenteramnt), slide(prepaid))
        prepaid.findViewById<View>(R.id.view_simple_plans).performClick()
        val plans = plansShown()
        // The page must show Maharashtra's plans: 299 is there and 479 must not be. The page
        // itself is the failure message.
        assertTrue(plans, plans.contains("Airtel Prepaid plans, Maharashtra") && plans.contains("299") && !plans.contains("479"))
        ShadowDialog.getLatestDialog().dismiss()
        prepaid.findViewById<View>(R.id.btn_roffer).performClick()
        // The R-offer list fills when its reply arrives, so the test waits until exactly two rows
        // are shown.
        AppDriver.waitFor { rows(prepaid.findViewById(R.id.rv_plans)).size == 2 }
        rows(prepaid.findViewById(R.id.rv_plans))[1].performClick()
        // Tapping the second offer copies its amount, 265, into et_search, which is the amount the
        // slide then sends.
        assertEquals("265", prepaid.findViewById<EditText>(R.id.et_search).text.toString())
        assertTrue(slide(prepaid)!!.startsWith("Airtel Prepaid recharge of 265.00 for 9822012345 successful. TxnId"))
        assertEquals("1241.63", CommonGeSe.GeSe.bal)
        // The cached balance and a fresh GB request must both give 1241.63.
        assertEquals("1241.63", balance(prepaid as BaseActivity))
    }

    /**
     * Opens Prepaidnew directly with the extras its intent carries: service id 2, operator RJ, and
     * the names shown on screen.
     */
    @Test
    fun prepaidnewShowsThePlansOfAChosenCircleAndRechargesAfterConfirming() = fresh {
        AppDriver.loggedIn()
        val screen = AppDriver.open(Prepaidnew::class.java, Intent(app, Prepaidnew::class.java).putExtra("serid", "2").putExtra("oprid", "2")
            .putExtra("oprCode", "RJ").putExtra("serName", "Jio Prepaid").putExtra("pagenm", "Prepaid").putExtra("sertype", "1"))
        assertEquals(listOf(R.id.pAmount, R.id.btnRoffer, R.id.btn_sumbit), shown(screen)) // not Prepaid's
        screen.findViewById<View>(R.id.view_simple_plans).performClick()
        val circles = dialogWith(R.id.product_listview) as ListView
        // The circle chooser offers three circles, and choosing position 1 loads that circle's
        // plans.
        assertEquals(3, circles.adapter.count)
        circles.performItemClick(null, 1, 1)
        assertTrue(plansShown().contains("666"))
        ShadowDialog.getLatestDialog().dismiss()
        // Submitting with no mobile number is refused with plsentermobileno.
        assertEquals(screen.getString(R.string.plsentermobileno), AppDriver.tap(screen.findViewById(R.id.btn_sumbit)))
        AppDriver.text(screen, R.id.pCustomermobile, "9712098765")
        screen.findViewById<View>(R.id.btnRoffer).performClick()
        // The R-offer dialog lists preformatted strings, so item 1 is compared as the exact text,
        // rupee sign included.
        assertEquals("\u20B9 219  Special: 28 days, 2 GB/day", (dialogWith(R.id.product_listview) as ListView).adapter.getItem(1))
        ShadowDialog.getLatestDialog().dismiss()
        AppDriver.text(screen, R.id.pAmount, "239")
        // The first submit only shows a confirmation that contains the number, with two spaces
        // after the colon. The recharge is sent after AppDriver.ok accepts it.
        assertTrue(AppDriver.tap(screen.findViewById(R.id.btn_sumbit))!!.contains("Mobile No :  9712098765"))
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Jio Prepaid recharge of 239.00 for 9712098765 successful"))
        // 1500 − 239 × 0.98 (234.22) = 1265.78.
        assertEquals("1265.78", CommonGeSe.GeSe.bal)
    }

    @Test
    fun prepaidInputChecksTheNumbersOperatorAndOpensItsRechargeScreen() {
        home()
        val input = AppDriver.open(PrepaidInputActivity::class.java, Intent(app, PrepaidInputActivity::class.java)
            .putExtra("pagenm", app.getString(R.string.prepaid)).putExtra("sertype", app.getString(R.string.prepaid_sertype)))
        // Five digits are too short, and the screen refuses them before any request is sent.
        AppDriver.text(input, R.id.et_mobile_no, "98220")
        assertEquals("Please enter valid mobile number", AppDriver.tap(input.findViewById(R.id.ll_submit)))
        var next: Intent? = null
        // 9822000111 resolves to Jio Prepaid and opens Prepaid with that operator. 9000000000
        // resolves to no operator, so OperatorListPage opens without a serName extra, which reads
        // back as null.
        for ((number, screen, operator) in listOf(Triple("9822000111", Prepaid::class.java, "Jio Prepaid"), Triple("9000000000", OperatorListPage::class.java, null))) {
            AppDriver.text(input, R.id.et_mobile_no, number)
            input.findViewById<View>(R.id.ll_submit).performClick()
            // next is assigned inside the predicate, so the started intent is kept for the checks
            // below.
            AppDriver.waitFor { next = AppDriver.nextStarted(input); next != null }
            assertEquals(screen.name, next!!.component!!.className)
            assertEquals(number, next!!.getStringExtra("mobNo"))
            assertEquals(operator, next!!.getStringExtra("serName"))
        }
    }

    @Test
    fun dthRechargeFindsTheSubscribersOperatorShowsHisInfoAndTopsUpHisBalance() = fresh {
        // The DTH screen is opened from Tata Play, but the subscriber id decides which operator is
        // used.
        val dth = pick(tile(home(), R.id.rv_recharge, R.string.dth), "Tata Play")
        // Submitting with no subscriber id is refused with plsentercstomerid.
        assertEquals(dth.getString(R.string.plsentercstomerid), AppDriver.tap(dth.findViewById(R.id.btn_sumbit)))
        // Typed character by character so the lookup by subscriber id runs. The waitFor below
        // holds until that lookup has changed oprName to Dish TV.
        type(dth, R.id.pCustomermobile, "01512345678")
        AppDriver.waitFor { dth.findViewById<TextView>(R.id.oprName).text == "Dish TV" }
        assertEquals("Dish TV", dth.findViewById<TextView>(R.id.oprName).text.toString())
        // The info dialog shows the subscriber's name and pack and also fills the pAmount field,
        // checked on the next line.
        assertTrue(AppDriver.tap(dth.findViewById(R.id.btnRoffer))!!.contains("Customer: Prakash More\nPack: Dish Super Family"))
        assertEquals("330", dth.findViewById<EditText>(R.id.pAmount).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        dth.findViewById<View>(R.id.btn_sumbit).performClick()
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Dish TV recharge of 330.00 for 01512345678 successful"))
        // 1500 − 330 × 0.965 (318.45) = 1181.55.
        assertEquals("1181.55", balance(dth as BaseActivity))
        AppDriver.text(dth, R.id.pCustomermobile, "01512345678")
        // The subscriber id is entered again and the info is fetched once more, so the balance
        // shown is taken after the recharge.
        assertTrue(AppDriver.tap(dth.findViewById(R.id.btnRoffer))!!.contains("Balance: 375.00"))
    }

    @Test
    fun dthActivationBooksAnOfferForTheChosenBoxConnectionAndLanguage() = fresh {
        // Each choice fills the next spinner through its reply, so the order is operator, then the
        // three spinners, then offerPack.
        val screen = tile(home(), R.id.rv_otherutility, R.string.dthactivation)
        choose(screen, R.id.oprList, 1)
        for (spinner in listOf(R.id.boxType, R.id.connectionType, R.id.languange)) choose(screen, spinner, 1)
        choose(screen, R.id.offerPack, 1)
        assertEquals("Tata Play SD Hindi Starter", screen.findViewById<TextView>(R.id.offer).text.toString())
        for ((id, value) in listOf(R.id.fname to "Asha", R.id.lname to "Gokhale", R.id.mobile to "9822055555", R.id.address to "12 Lake Road", R.id.city to "Nashik"))
            AppDriver.text(screen, id, value)
        // All fields except the pincode are filled, and the pincode is the first thing reported
        // missing.
        assertEquals(screen.getString(R.string.plsenterpincode), AppDriver.tap(screen.findViewById(R.id.btn_submit)))
        AppDriver.text(screen, R.id.pincode, "422001")
        // The state is chosen by its index in the stateOption array, so the test follows that
        // array's order.
        screen.findViewById<Spinner>(R.id.state).setSelection(screen.resources.getStringArray(R.array.stateOption).indexOf("Maharashtra"))
        assertTrue(AppDriver.tap(screen.findViewById(R.id.btn_submit))!!.startsWith("1 new Tata Play connection(s) booked for Asha Gokhale"))
        assertEquals("76.00", balance(screen as BaseActivity))
    }

    @Test
    fun postpaidBillIsFetchedPaidAndThenNothingIsDue() = fresh {
        val postpaid = pick(tile(home(), R.id.rv_recharge, R.string.postpaid), "Airtel Postpaid")
        AppDriver.text(postpaid, R.id.pCustomermobile, "98220123")
        // Eight digits are refused with plsenterdigitmobno before any bill fetch.
        assertEquals(postpaid.getString(R.string.plsenterdigitmobno), AppDriver.tap(postpaid.findViewById(R.id.btnRoffer)))
        AppDriver.text(postpaid, R.id.pCustomermobile, "9822012345")
        // With ten digits the fetch returns a bill dialog with the name, dates and amount.
        assertEquals("Sunita Rao\nBill date: 05/06/2025\nDue date: 25/06/2025\nBill Amount : 649.00", AppDriver.tap(postpaid.findViewById(R.id.btnRoffer)))
        AppDriver.text(postpaid, R.id.pAmount, "649")
        ShadowDialog.getLatestDialog().dismiss()
        postpaid.findViewById<View>(R.id.btn_sumbit).performClick()
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Airtel Postpaid bill payment of 649.00 for 9822012345 successful"))
        // 1500 − 649 × 0.99 (642.51) = 857.49.
        assertEquals("857.49", CommonGeSe.GeSe.bal)
        AppDriver.text(postpaid, R.id.pCustomermobile, "9822012345")
        // The same number fetched again has no bill due once the payment has been made.
        assertEquals("No bill due for 9822012345: the bill is paid", AppDriver.tap(postpaid.findViewById(R.id.btnRoffer)))
    }

    /** Fills a biller's consumer number (and billing unit) and fetches the bill; returns the bill dialog's Pay button. */
    private fun fetchBill(screen: Activity, consumer: String, unit: Int? = null): View {
        (field(screen, "FIELD1") as EditText).setText(consumer)
        // The billing-unit spinner is filled by a reply. The test waits until it has its four
        // entries before selecting position u, because selecting earlier could miss the entry.
        unit?.let { u -> AppDriver.waitFor { (field(screen, "spinner3") as Spinner).adapter.count == 4 }; (field(screen, "spinner3") as Spinner).setSelection(u) }
        screen.findViewById<View>(R.id.verify_btn).performClick()
        // The bill dialog opens only after the fetch reply, and button4 is its Pay button.
        return dialogWith(R.id.button4)
    }

    @Test
    fun electricityBillIsFetchedForTheConsumerAndBillingUnitAndPaidOnce() = fresh {
        val screen = pick(tile(home(), R.id.rv_paybill, R.string.electricity), "MSEDCL Electricity")
        // Waiting for FIELD2 makes sure the form is built, so the tap below tests the
        // empty-consumer check and not an empty form.
        field(screen, "FIELD2")
        assertEquals("Enter Consumer Number", AppDriver.tap(screen.findViewById(R.id.verify_btn)))
        val pay = fetchBill(screen, "170012345678", 2)
        assertEquals("Ramesh Pawar", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.customername).text.toString())
        assertEquals("1240.00", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvtotalamount).text.toString())
        pay.performClick()
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Bill payment of 1240.00 to MSEDCL Electricity for 170012345678 successful"))
        // 1240 × 0.995 = 1233.80, and 1500 − 1233.80 = 266.20.
        assertEquals("266.20", balance(screen as BaseActivity))
        (field(screen, "FIELD1") as EditText).setText("170012345678")
        // After the payment the earlier unit choice no longer counts, so the fetch is refused
        // until a unit is chosen again.
        assertEquals("Please select Billing Unit", AppDriver.tap(screen.findViewById(R.id.verify_btn)))
        (field(screen, "spinner3") as Spinner).setSelection(1)
        assertEquals("No bill due for 170012345678: the bill is paid", AppDriver.tap(screen.findViewById(R.id.verify_btn)))
    }

    @Test
    fun googlePlayTileSellsACodeForTheAmountGiven() = fresh {
        // The Google Play form uses FIELD7 for the mobile number and FIELD2 for the amount.
        val screen = tile(home(), R.id.rv_otherutility, R.string.txt_googlecard)
        (field(screen, "FIELD7") as EditText).setText("9822012345")
        (field(screen, "FIELD2") as EditText).setText("500")
        screen.findViewById<View>(R.id.recharge_btn).performClick()
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Bill payment of 500.00 to Google Play Recharge Code for 9822012345 successful"))
        // 1500 − 500 = 1000.00, so this sale is debited at its face value.
        assertEquals("1000.00", balance(screen as BaseActivity))
    }

    @Test
    fun mnpCheckListsTheDaysRechargesWithEachNumbersOperatorNow() = fresh {
        val home = home()
        // Both recharges go directly to the server, so the MNP list includes them without going
        // through a recharge screen.
        recharge(home, "RA", "9822000111", "199")
        recharge(home, "RV", "9623011111", "179")
        val mnp = tile(home, R.id.rv_recharge, R.string.mnp_st_check) as MNPStCheckActivity
        // The status list fills asynchronously, so the test waits until the later of the two
        // recharged numbers appears.
        AppDriver.waitFor { mnp.trnstatusList.any { it.custmobno == "9623011111" } }
        assertEquals("MNP Status Check SuccessFully", AppDriver.tap(mnp.findViewById(R.id.btn_mpn_status_check)))
        // the day's successful recharges (with the seeded history's), each with the number's operator now
        val now = mnp.trnstatusList.associate { it.custmobno to it.mnpServiceName }
        // 9822000111 is the number the input screen also resolves to Jio Prepaid.
        assertEquals(listOf("Jio Prepaid", "Vi Prepaid"), listOf(now["9822000111"], now["9623011111"]))
        // The first row of the recycler must show the first list entry's operator, so list and
        // view are in the same order.
        assertEquals(mnp.trnstatusList[0].mnpServiceName, rows(mnp.findViewById(R.id.rv_recharge_report))[0].findViewById<TextView>(R.id.tv_mnp_service_name).text.toString())
    }

    /** Opens the credit-card chooser from the home tile and taps the option [option]. */
    private fun creditCard(home: HomePage, option: Int): Activity {
        // The tile label comes from com.norvalia's resources, not from this module's R.
        AppDriver.tile(home, R.id.rv_paybill, home.getString(com.norvalia.R.string.creditcard)).performClick()
        // The chooser dialog opens with the tile, and the option id decides which payment screen
        // is started.
        ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
        return AppDriver.follow(AppDriver.nextStarted(home))
    }

    @Test
    fun creditCardBillViaNeftIsPaidAfterTheCustomersOtp() = fresh {
        val ps = creditCard(home(), R.id.pscreditcard)
        // Paying with no card number is refused with plsentercradno.
        assertEquals(ps.getString(R.string.plsentercradno), AppDriver.tap(ps.findViewById(R.id.btn_payment)))
        fill(ps, R.id.edt_ccnumber to "4111222233334444", R.id.edt_payeename to "HDFC Bank", R.id.edt_chn to "Neha Kulkarni",
            R.id.edt_mobno to "9822012345", R.id.edt_amnt to "1000")
        ps.findViewById<View>(R.id.btn_payment).performClick()
        // The NEFT charge is 12.00 on 1000, and the total debited is 1012.00.
        assertEquals("Amount 1000.00 + charge 12.00 = 1012.00 will be debited", (dialogWith(R.id.tv_charge) as TextView).text.toString())
        AppDriver.ok()
        // The OTP dialog appears only after the charge is confirmed, and it stays open across a
        // wrong attempt.
        dialogWith(R.id.edt_otp)
        val otp = ShadowDialog.getLatestDialog()
        otp.findViewById<EditText>(R.id.edt_otp).setText("111111")
        otp.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("Invalid OTP", AppDriver.reply())
        // Only the error dialog is dismissed, so the OTP dialog held in otp can be used again.
        ShadowDialog.getLatestDialog().dismiss()
        otp.findViewById<EditText>(R.id.edt_otp).setText("482913")
        otp.findViewById<View>(R.id.btn_submit).performClick()
        val paid = AppDriver.reply()!!
        assertTrue(paid, paid.startsWith("1000.00 paid to card ending 4444 by NEFT, charge 12.00"))
        // 1500 − 1012 = 488.00.
        assertEquals("488.00", balance(ps as BaseActivity))
        // the card report shows the card number and the UTR of the payment
        val ref = (631600000000L + paid.substringAfter("TxnId ").toLong()).toString()
        val report = AppDriver.open(AepsReportActivity::class.java, Intent(app, AepsReportActivity::class.java)
            .putExtra("sertype", "97").putExtra("pgnm", app.getString(R.string.txt_ccreport)))
        assertEquals(listOf("XXXX XXXX XXXX 4444", ref), listOf(R.id.aadharno, R.id.abbal).map { AppDriver.text(AppDriver.rows(report, R.id.rechreportry)[0], it) })
        // pending until the bank settles it, it can be refunded from the card refund list
        val refunds = AppDriver.open(CreditCardActivity::class.java)
        val row = AppDriver.rows(refunds, R.id.cc_recyclerview)[0]
        assertEquals(listOf("Pending", "Neha Kulkarni", "XXXX XXXX XXXX 4444", "VISA", ref),
            listOf(R.id.trnstatus, R.id.aadharno, R.id.bankname, R.id.cardtype, R.id.abbal).map { AppDriver.text(row, it) })
        // Generating the refund OTP is a separate step from entering it.
        assertEquals("OTP sent to your registered mobile number", AppDriver.tap(row.findViewById(R.id.txt_genrateotp)))
        row.findViewById<EditText>(R.id.edit_otp).setText("246810")
        // The refund is for 1012.00, which includes the charge.
        assertTrue(AppDriver.tap(row.findViewById(R.id.btn_otp))!!.startsWith("Refund of Rs 1012.00 for transaction"))
        // The balance at a new login is back to the opening 1500.00 after the refund.
        assertEquals("1500.00", AppDriver.balanceAtLogin("RT3001", "Retail@123"))
    }

    @Test
    fun creditCardBillViaTheOtherGatewayIsPaidWithItsCharge() = fresh {
        val ip = creditCard(home(), R.id.ipcredit)
        fill(ip, R.id.edt_ccnumber to "41112222", R.id.edt_chn to "Neha Kulkarni", R.id.edt_mobno to "9822012345", R.id.edt_camount to "2000")
        // An eight-digit card number is refused with plsentercradnolength.
        assertEquals(ip.getString(R.string.plsentercradnolength), AppDriver.tap(ip.findViewById(R.id.btn_payment)))
        AppDriver.text(ip, R.id.edt_ccnumber, "4111222233334444")
        ip.findViewById<View>(R.id.btn_payment).performClick()
        // The charge here is 1%: 20.00 on 2000.
        assertEquals("Amount 2000.00 + charge 20.00 = 2020.00 will be debited", (dialogWith(R.id.tv_charge) as TextView).text.toString())
        AppDriver.ok()
        // 2020.00 exceeds the 1500.00 available, so the payment is refused after confirmation.
        assertEquals("Insufficient balance: 2020.00 needed, 1500.00 available", AppDriver.reply())
        AppDriver.text(ip, R.id.edt_camount, "1000")
        ip.findViewById<View>(R.id.btn_payment).performClick()
        dialogWith(R.id.tv_charge)
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("1000.00 paid to card ending 4444 by IMPS, charge 10.00"))
        // 1000 plus a 10.00 charge leaves 490.00.
        assertEquals("490.00", balance(ip as BaseActivity))
        val row = AppDriver.rows(AppDriver.open(IpCreditReportActivity::class.java), R.id.rv_ipbptreport)[0]
        assertEquals(listOf("Neha Kulkarni", "XXXX XXXX XXXX 4444", "Success"), listOf(R.id.tv_cardholdername, R.id.cardno, R.id.status).map { AppDriver.text(row, it) })
    }

    @Test
    fun bbpsCreditCardBillFromEitherChooserIsPaidToTheCardsBiller() = fresh {
        val home = home()
        // The llcreditcard option leads to a list of credit-card billers.
        assertEquals(listOf("HDFC Bank Credit Card", "SBI Card"), names(creditCard(home, R.id.llcreditcard)))
        val chooser = customdialogcreditcardoption()
        // The same chooser is also shown as a dialog fragment. Idling the main looper lets it
        // finish showing so dialog_ListView exists before the click.
        chooser.show(home.fragmentManager, "creditcard")
        shadowOf(Looper.getMainLooper()).idle()
        chooser.dialog_ListView.performItemClick(null, 0, 0)
        val screen = pick(AppDriver.follow(AppDriver.nextStarted(home)), "HDFC Bank Credit Card")
        (field(screen, "FIELD6") as EditText).setText("4111222233334444")
        screen.findViewById<View>(R.id.verify_btn).performClick()
        dialogWith(R.id.button4).performClick()
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Bill payment of 1200.00 to HDFC Bank Credit Card for 4111222233334444 successful"))
        // 1500 − 1200 = 300.00, paid at face value.
        assertEquals("300.00", balance(screen as BaseActivity))
    }

    @Test
    fun billAmountOptionsTickedAreWhatIsPaidAndTheRestStaysDue() = fresh {
        val screen = pick(tile(home(), R.id.rv_paybill, R.string.insurance), "LIC of India")
        (field(screen, "FIELD4") as EditText).setText("501234567")
        screen.findViewById<View>(R.id.verify_btn).performClick()
        val pay = dialogWith(R.id.button4)
        // The bill dialog lists the amount options as checkboxes, and the total paid is made up of
        // the ticked ones.
        val options = rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvchekbox))
        assertEquals(2, options.size)
        // Only the first option is ticked, so 1200.00 is paid and the other option's amount stays
        // due.
        options[0].findViewById<View>(R.id.chkamt).performClick()
        pay.performClick()
        AppDriver.ok()
        assertTrue(AppDriver.reply()!!.startsWith("Bill payment of 1200.00 to LIC of India for 501234567 successful"))
        (field(screen, "FIELD4") as EditText).setText("501234567")
        screen.findViewById<View>(R.id.verify_btn).performClick()
        dialogWith(R.id.button4)
        // Fetching again shows only the 60.00 that was not paid.
        assertEquals("60.00", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvtotalamount).text.toString())
    }

    @Test
    fun rechargeRulesOfTheServerAreShownOnTheScreens() = fresh {
        val home = home()
        val list = tile(home, R.id.rv_recharge, R.string.prepaid)
        AppDriver.text(list, R.id.et_mobile_no, "9712098765")
        val prepaid = pick(list, "Airtel Prepaid")
        // The number belongs to a different operator, so the R-offer request is refused with a
        // message naming both operators.
        assertEquals("9712098765 is on Jio Prepaid, not Airtel Prepaid", AppDriver.tap(prepaid.findViewById(R.id.btn_roffer)))
        // 5 is below the allowed range of 10 to 10000. 5000 needs 5000 × 0.975 = 4875.00, more
        // than the 1500.00 available.
        for ((amount, refusal) in listOf("5" to "Recharge amount must be from 10 to 10000", "5000" to "Insufficient balance: 4875.00 needed, 1500.00 available")) {
            AppDriver.text(prepaid, R.id.et_search, amount)
            assertEquals(refusal, slide(prepaid))
        }
        val dth = pick(tile(home, R.id.rv_recharge, R.string.dth), "Dish TV")
        AppDriver.text(dth, R.id.pCustomermobile, "3012345678")
        AppDriver.text(dth, R.id.pAmount, "399")
        dth.findViewById<View>(R.id.btn_sumbit).performClick()
        AppDriver.ok()
        // A Dish TV payment to a Tata Play subscriber id is refused after confirmation.
        assertEquals("Subscriber id 3012345678 is a Tata Play customer", AppDriver.reply())
        val postpaid = pick(tile(home, R.id.rv_recharge, R.string.postpaid), "Jio Postpaid")
        AppDriver.text(postpaid, R.id.pCustomermobile, "9822012345")
        assertEquals("No bill found for 9822012345", AppDriver.tap(postpaid.findViewById(R.id.btnRoffer)))
        AppDriver.text(postpaid, R.id.pCustomermobile, "9712098765")
        AppDriver.text(postpaid, R.id.pAmount, "400")
        postpaid.findViewById<View>(R.id.btn_sumbit).performClick()
        AppDriver.ok()
        // 400 exceeds the 399.00 due, so the payment is refused.
        assertEquals("Amount 400.00 is more than the bill due of 399.00", AppDriver.reply())
    }
}
