/*
 * Drives the support screens as a logged-in member. supportTab logs in and opens the support tab,
 * and sheet taps one of its rows and returns the bottom sheet shown. complain and statuses fill
 * those sheets; statuses follows the submit into ComplaintStatusReport and reads its rows. Push
 * messages go straight to the messaging service, and their effects are read from the notification
 * manager, the CommonGeSe balance, the badge count in SessionManage and the home fragment. Tests
 * wrapped in fresh assert complaint ids from 1001, so they depend on no complaint existing when
 * they start.
 */
package com.lorvatix

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.lorvatix.Adapter.CustomComplaintDialog
import com.lorvatix.AppDriver.idle
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.SessionManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** The support tab (contact, complaints, bank details), the stand-alone complaint screens, notifications and push messages. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {
    /** Logs in and opens the support tab (nav_atkwt). */
    private fun supportTab(user: String = "RT3001", password: String = "Retail@123"): HomePage =
        AppDriver.home(AppDriver.loggedIn(user, password)).also { tab(it) }

    /**
     * Selecting the item switches the bottom navigation's fragment; idle lets that switch finish
     * before any view of the tab is looked up.
     */
    private fun tab(home: Activity) {
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_atkwt
        idle()
    }

    /** Taps [row] of the support tab and returns the sheet it opens (each screen that opens sends home back to its first tab). */
    private fun sheet(home: Activity, row: Int): Dialog {
        // Reselected on every call, so a sheet can be opened right after another screen has run.
        tab(home)
        home.findViewById<View>(row).performClick()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    /** Fills the complaint sheet with the type at [type] and [details] and returns the server's answer. */
    private fun complain(home: Activity, type: Int, details: String, pin: String = ""): String? {
        val sheet = sheet(home, R.id.ll_compentry)
        // Index 0 is the prompt, which is refused; the status rows show index 1 as Transaction, 3
        // as Money Transfer and 5 as Other.
        sheet.findViewById<Spinner>(R.id.comp_spin).setSelection(type)
        sheet.findViewById<EditText>(R.id.compdtls).setText(details)
        // Empty by default; only a member asked for an SMS PIN needs one.
        sheet.findViewById<EditText>(R.id.ePin).setText(pin)
        return AppDriver.tap(sheet.findViewById(R.id.btn_comsumbit))
    }

    /** Asks the status sheet for an id, a day or (neither) every complaint; returns the report's rows as "id|type|details|status". */
    private fun statuses(home: Activity, id: String = "", day: LocalDate? = null): List<String> {
        val sheet = sheet(home, R.id.ll_compstatus)
        sheet.findViewById<EditText>(R.id.complaint_id).setText(id)
        day?.let {
            sheet.findViewById<View>(R.id.setstatusdate).performClick()
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // DatePickerDialog counts months from 0, hence monthValue - 1.
            picker.updateDate(it.year, it.monthValue - 1, it.dayOfMonth)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        // The checkbox asks for every complaint, so it is ticked only when neither an id nor a day
        // is given; a search with none of the three is refused.
        sheet.findViewById<CheckBox>(R.id.chknotRem).isChecked = id.isEmpty() && day == null
        // Drains activities already started, so the wait below sees only the report this submit
        // starts.
        while (AppDriver.nextStarted(home) != null) Unit
        sheet.findViewById<View>(R.id.btn_comsumbit).performClick()
        var next: android.content.Intent? = null
        AppDriver.waitFor { next = AppDriver.nextStarted(home); next != null }
        val report = AppDriver.follow(next)
        assertEquals(ComplaintStatusReport::class.java, report.javaClass)
        // The four texts of each row are joined with | in the order id, type, details, status.
        return rows(report, R.id.rv_ComplaintStatus) { row ->
            listOf(R.id.c_id, R.id.c_type, R.id.description, R.id.status).joinToString("|") { row.findViewById<TextView>(it).text }
        }
    }

    private fun <T> rows(screen: Activity, list: Int, read: (View) -> T): List<T> = AppDriver.rows(screen, list).map(read)

    private fun notifications(list: Activity) = rows(list, R.id.list_notification) { it.findViewById<TextView>(R.id.textView2).text.toString() }

    /** Delivers a push message to the app's service as the messaging host does. */
    private fun push(title: String, body: String) {
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a message.
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // RemoteMessage takes its notification title and body from these keys, so this arrives
            // as a notification message; the data-only test sends a bundle without them.
            putString("gcm.notification.title", title)
            putString("gcm.notification.body", body)
        }))
        idle()
    }

    /** Shows the complaint dialog for a transaction over [host] as a host screen does, picks [remark] and submits it. */
    private fun complaintDialog(host: HomePage, trnNo: String, mobile: String, remark: Int): String? {
        val dialog = CustomComplaintDialog(host, trnNo, mobile)
        dialog.CustomComplaintDialog(host, trnNo, mobile)
        dialog.show(host.supportFragmentManager, "complaint")
        idle()
        val view = dialog.requireView()
        assertEquals(trnNo, view.findViewById<TextView>(R.id.trnno).text.toString())
        view.findViewById<Spinner>(R.id.number_spinner).setSelection(remark, false)
        // Lays the dialog's view out at 1080 wide and at most 2000 high, so its children have
        // bounds before the submit tap.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        idle()
        return AppDriver.tap(view.findViewById(R.id.btnSubmit))
    }

    /**
     * The unread count kept in the session preferences; pushes raise it and a toolbar bell resets
     * it to 0.
     */
    private fun badge() = SessionManage(RuntimeEnvironment.getApplication()).getprefcount()

    /**
     * Reads the balance from the view of whatever fragment the home container holds.
     */
    private fun balance(home: HomePage) =
        home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<TextView>(R.id.txt_balance).text.toString()

    @Test
    fun supportTabShowsTheContactDetailsAndTheCompanyBanks() {
        val home = supportTab()
        assertEquals("9000000009", home.findViewById<TextView>(R.id.cumob).text.toString())
        assertEquals("care@portal.example", home.findViewById<TextView>(R.id.gmail).text.toString())
        home.findViewById<View>(R.id.ll_bankdetail).performClick()
        val banks = AppDriver.follow(AppDriver.nextStarted(home))
        assertEquals(listOf("State Bank of India 30000012345", "HDFC Bank 50200012345678"),
            rows(banks, R.id.bank_list) { it.findViewById<TextView>(R.id.b_name).text.toString() + " " + it.findViewById<TextView>(R.id.ac_number).text })
    }

    @Test
    fun complaintsRegisteredOnTheSupportTabAreListedByTheStatusSheet() = AppDriver.fresh {
        val home = supportTab()
        // Ids are given in order, 1001 then 1002, and the details text, ampersand included, comes
        // back unchanged in the report.
        assertEquals("Complaint registered successfully. Your complaint id is 1001", complain(home, 1, "Recharge of 9000000001 not received"))
        assertEquals("Complaint registered successfully. Your complaint id is 1002", complain(home, 3, "Transfer to A/c 1234 & 5678 pending"))
        assertEquals(listOf("1001|Transaction|Recharge of 9000000001 not received|Pending", "1002|Money Transfer|Transfer to A/c 1234 & 5678 pending|Pending"),
            statuses(home))
    }

    @Test
    fun statusSheetFindsAComplaintByIdOrByDay() = AppDriver.fresh {
        val home = supportTab()
        complain(home, 2, "Top-up not credited")
        complain(home, 5, "Printer receipt blank")
        assertEquals(listOf("1002|Other|Printer receipt blank|Pending"), statuses(home, id = "1002"))
        // A search on today's date finds both complaints made in this test.
        assertEquals(2, statuses(home, day = LocalDate.now()).size)
    }

    @Test
    fun complaintRegisterScreenRegistersAndClearsTheForm() = AppDriver.fresh {
        AppDriver.loggedIn()
        val screen = AppDriver.open(ComplaintRegister::class.java)
        // Index 4 of this screen's spinner is the AEPS type, as the report row shows.
        screen.findViewById<Spinner>(R.id.compspinner).setSelection(4)
        AppDriver.text(screen, R.id.compdtls, "AEPS withdrawal failed but debited")
        assertEquals("Complaint registered successfully. Your complaint id is 1001", AppDriver.tap(screen.findViewById(R.id.btn_comsumbit)))
        AppDriver.ok()
        // The details field is empty again once the reply is dismissed.
        assertEquals("", screen.findViewById<EditText>(R.id.compdtls).text.toString())
        // supportTab logs in again as the same member, whose complaint is then listed.
        assertEquals(listOf("1001|AEPS|AEPS withdrawal failed but debited|Pending"), statuses(supportTab()))
    }

    @Test
    fun complaintDialogRegistersTheChosenRemarkForTheTransaction() = AppDriver.fresh {
        val home = supportTab()
        assertEquals("Complaint registered successfully. Your complaint id is 1001", complaintDialog(home, "TRN5001", "9000000001", remark = 2))
        // Remark 2 becomes the complaint's details with the transaction number appended, filed
        // under Transaction.
        assertEquals(listOf("1001|Transaction|Wrong Operator Recharge Trn No.: TRN5001|Pending"), statuses(home))
    }

    @Test
    fun homeBellListsTheNotifications() {
        val home = AppDriver.home(AppDriver.loggedIn())
        // The bell sits in the home fragment; tapping it finishes home and starts the notification
        // list.
        home.supportFragmentManager.findFragmentById(R.id.container)!!.requireView().findViewById<View>(R.id.img_notification).performClick()
        assertTrue(home.isFinishing)
        assertEquals(listOf("Your account is active. Top up your wallet to start transacting.", "New: FASTag recharge is now available for retailers."),
            notifications(AppDriver.follow(AppDriver.nextStarted(home))))
    }

    @Test
    fun pushMessageIsShownSetsTheBalanceRaisesTheBadgeAndReloadsHome() {
        val home = AppDriver.home(AppDriver.loggedIn())
        assertEquals("1500.00", balance(home))
        // The body's BAL: figure becomes the new balance.
        push("Recharge", "Recharge of 9000000001 for Rs 100 is successful (BAL: 1400.00)")
        val shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Recharge", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("1400.00", CommonGeSe.GeSe.bal)
        assertEquals(1, badge())
        // Home has reloaded, so the shown balance follows the push without a new login.
        assertEquals("1400.00", balance(home))
        // the toolbar bell of any screen opens the list and clears the badge
        val screen = AppDriver.open(BankdetailActivity::class.java)
        screen.findViewById<View>(R.id.img_notification).performClick()
        assertEquals(0, badge())
        // The list still holds the two entries seen with no push at all.
        assertEquals(2, notifications(AppDriver.follow(AppDriver.nextStarted(screen))).size)
    }

    @Test
    fun pushMessageWithoutABalanceKeepsTheBalanceButStillCountsAndReloadsHome() {
        val home = AppDriver.home(AppDriver.loggedIn())
        // This push carries a BAL: figure and sets the balance, which the next line then
        // overrides.
        push("Balance", "Wallet credited (BAL: 1400.00)")
        CommonGeSe.GeSe.bal = "1300.00" // spent since, as the home screen knows it
        // A push without a BAL: figure leaves the balance as it stands.
        push("Offer", "FASTag recharge now available")
        assertEquals("1300.00", CommonGeSe.GeSe.bal)
        // Both pushes count toward the badge, with or without a balance.
        assertEquals(2, badge())
        assertEquals("1300.00", balance(home))
        // Only one notification remains after two pushes and it carries the later body, so each
        // push replaces the one shown before.
        assertEquals("FASTag recharge now available",
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun aDataOnlyPushMessageIsTakenWithoutShowingAnything() {
        val service = Robolectric.setupService(MessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "refresh") }))
        idle()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun complaintScreensRefuseBadInputBeforeAsking() {
        val home = supportTab("RT3002", "Retail@456") // SMS PIN asked
        // The type is checked before the details and the PIN.
        assertEquals(home.getString(R.string.plsslctcmplnttype), complain(home, 0, "Recharge failed", "3302"))
        assertEquals(home.getString(R.string.plsslctcmplnt), complain(home, 1, "", "3302"))
        // A wrong PIN is refused once the type and details are valid.
        assertEquals(home.getString(R.string.pinentercorrect), complain(home, 1, "Recharge failed", "1234"))
        val status = sheet(home, R.id.ll_compstatus)
        // No id, no date and the all box unticked is refused by the sheet itself.
        assertEquals("Please fill any one from Complaint ID  OR Complaint Date ", AppDriver.tap(status.findViewById(R.id.btn_comsumbit)))
        val screen = AppDriver.open(ComplaintRegister::class.java)
        AppDriver.text(screen, R.id.compdtls, "Recharge failed")
        assertEquals(home.getString(R.string.plsslctcmplnttype), AppDriver.tap(screen.findViewById(R.id.btn_comsumbit)))
        screen.findViewById<Spinner>(R.id.compspinner).setSelection(1)
        // A two-digit SMS PIN is refused by its length.
        AppDriver.text(screen, R.id.smspin, "33")
        assertEquals(home.getString(R.string.plsdigitsmspin), AppDriver.tap(screen.findViewById(R.id.btn_comsumbit)))
    }

    @Test
    fun complaintLookupsAnswerFromTheMembersOwnComplaints() = AppDriver.fresh {
        val home = supportTab()
        val status = sheet(home, R.id.ll_compstatus)
        // Asking for every complaint before any exist gives a not-found reply rather than an empty
        // report.
        status.findViewById<CheckBox>(R.id.chknotRem).isChecked = true
        assertEquals("No complaint found", AppDriver.tap(status.findViewById(R.id.btn_comsumbit)))
        complain(home, 1, "Recharge failed")
        // another member's complaint is not found
        val other = supportTab("DT2001", "Dist@123")
        val sheet = sheet(other, R.id.ll_compstatus)
        sheet.findViewById<EditText>(R.id.complaint_id).setText("1001")
        assertEquals("Complaint 1001 not found", AppDriver.tap(sheet.findViewById(R.id.btn_comsumbit)))
    }
}
