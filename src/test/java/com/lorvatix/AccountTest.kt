/*
 * Drives the profile and account screens end to end under Robolectric. Each test logs in through
 * AppDriver and opens a screen, either by tapping through the app or directly. It fills fields,
 * taps submit and compares the message the screen shows. It then checks the effect by logging in
 * again, reopening a list or reading CommonGeSe.GeSe. AppDriver.tap returns the shown message, and
 * AppDriver.ok answers the message dialog so the screen can move on. Started intents are taken
 * from the screen's queue one at a time, so each check must follow the tap that started them.
 * Tests that change the member's records mostly run inside AppDriver.fresh.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvatix.Adapter.SelfBankMaster
import com.lorvatix.AppDriver.fill
import com.lorvatix.AppDriver.idle
import com.lorvatix.cropper.CropImageActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The profile tab and the account screens: profile, password, SMS PIN, mobile number, KYC, sign-up, enquiry, own banks. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /** Logs in, opens the profile tab and taps [row]; returns HomePage. */
    private fun profileTab(row: Int? = null): HomePage {
        // Logs in with AppDriver's default member and opens the home screen from the intent the
        // login started.
        val home = AppDriver.home(AppDriver.loggedIn())
        // Setting selectedItemId runs the navigation listener as a tap would, and the item
        // nav_support brings up the profile rows.
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_support
        // Lets the fragment change finish so the rows exist before any findViewById.
        idle()
        // With row left null, only the tab is opened.
        row?.let { home.findViewById<View>(it).performClick() }
        // The home screen is returned so callers can read the activities it starts.
        return home
    }

    /**
     * Gives the class name of the next activity the screen started, or null when none was started,
     * so comparing with a class name also catches a missing start.
     */
    private fun started(from: Activity) = AppDriver.nextStarted(from)?.component?.className

    /** Chooses the gallery in the screen's camera / gallery dialog. */
    private fun chooseGallery() {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Position 1 in the dialog's list is the gallery choice; idling lets the screen start its
        // picker before the caller looks for it.
        idle()
    }

    /**
     * The three rows are tapped on the same home screen. Each started() call takes the next queued
     * intent, so each check pairs with the tap just before it.
     */
    @Test
    fun profileTabOpensItsScreensAndLogsOut() {
        val home = profileTab()
        for ((row, screen) in listOf(R.id.ll_my_profile to EditProfile::class.java, R.id.ll_change_pass to ChangePassword::class.java, R.id.ll_sms_pass to ChangeSMSPin::class.java)) {
            home.findViewById<View>(row).performClick()
            assertEquals(screen.name, started(home))
        }
        home.findViewById<View>(R.id.ll_logout).performClick()
        var next: Intent? = null
        // The login screen is started only after logout's own work, so the test polls until an
        // intent appears instead of reading the queue once.
        AppDriver.waitFor { next = AppDriver.nextStarted(home); next != null }
        // The logout intent is resolved through the package manager, not read from its component.
        // It may name the login screen by action, as the password test shows.
        assertEquals(Loginactivity::class.java.name, home.packageManager.resolveActivity(next!!, 0)!!.activityInfo.name)
        assertTrue(home.isFinishing)
    }

    @Test
    fun editProfileSavesOnTheServerAndAsksForANewLogin() = AppDriver.fresh {
        val home = profileTab(R.id.ll_my_profile)
        val edit = AppDriver.follow(AppDriver.nextStarted(home))
        // The profile screen is filled in from the logged-in member's data before anything is
        // typed.
        assertEquals("Ravi Mobile Shop", edit.findViewById<TextView>(R.id.editpro_firm).text.toString())
        fill(edit, R.id.editpro_firm to "Ravi Mobile World")
        assertEquals("Profile updated successfully, please login again", AppDriver.tap(edit.findViewById(R.id.btn_editpro)))
        // Only after the message is answered does the screen send the member to the login screen.
        AppDriver.ok()
        assertEquals(Loginactivity::class.java.name, started(edit))
        // A new login shows the changed firm name on home, which proves the server saved it and
        // not just the form.
        val again = AppDriver.home(AppDriver.loggedIn())
        assertEquals("Ravi Mobile World", again.findViewById<TextView>(R.id.txt_firmname).text.toString())
    }

    /**
     * Runs without AppDriver.fresh, and it checks only that some picture is shown, not which one.
     */
    @Test
    fun profilePhotoIsPickedFromTheGalleryAndShownAgainLater() {
        val edit = AppDriver.follow(AppDriver.nextStarted(profileTab(R.id.ll_my_profile)))
        edit.findViewById<View>(R.id.profile_pic).performClick()
        chooseGallery()
        // Choosing the gallery first opens an intermediate screen, and that screen starts the
        // picker for a result.
        val temp = AppDriver.follow(AppDriver.nextStarted(edit))
        // The picker's result is handed to the intermediate screen as if a PNG had been chosen.
        shadowOf(temp).receiveResult(shadowOf(temp).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(AppDriver.pngUri("picked.png")))
        assertNotNull(edit.findViewById<ImageView>(R.id.profile_pic).drawable)
        // saved where the screen reads the member's photo from
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A newly opened profile screen shows the photo too, so it was saved and read back, not
        // only set on the first screen's view.
        assertNotNull(AppDriver.open(EditProfile::class.java).findViewById<ImageView>(R.id.profile_pic).drawable)
    }

    /**
     * The old password is refused after the change and the new one is accepted, so the change
     * reached the server.
     */
    @Test
    fun changedPasswordLogsOutAndOnlyTheNewOneLogsIn() = AppDriver.fresh {
        val pwd = AppDriver.follow(AppDriver.nextStarted(profileTab(R.id.ll_change_pass)))
        fill(pwd, R.id.oldpwd to "Retail@123", R.id.newpwd to "Retail@789", R.id.txt_renewpwd to "Retail@789")
        assertEquals("Password changed successfully, please login again", AppDriver.tap(pwd.findViewById(R.id.btn_pwd)))
        AppDriver.ok()
        var next: Intent? = null
        AppDriver.waitFor { next = AppDriver.nextStarted(pwd); next != null }
        // The login screen is started here by action name, not by class, so the action string
        // itself is compared.
        assertEquals("com.lorvatix.Loginactivity", next!!.action)
        // second is the intent login started; null means the login was refused.
        assertNull(AppDriver.login("RT3001", "Retail@123").second)
        assertEquals(HomePage::class.java.name, AppDriver.login("RT3001", "Retail@789").second!!.component!!.className)
    }

    @Test
    fun changedSmsPinIsWhatLaterRequestsCarry() = AppDriver.fresh {
        val pin = AppDriver.follow(AppDriver.nextStarted(profileTab(R.id.ll_sms_pass)))
        // The three fields are old PIN, new PIN and the new PIN again; the two new values must
        // match.
        fill(pin, R.id.oldsmspin to "3301", R.id.newsmspin to "4455", R.id.txt_reentersmspin to "4455")
        assertEquals("SMS PIN changed successfully", AppDriver.tap(pin.findViewById(R.id.btn_submit)))
        AppDriver.ok()
        // The app's shared state is updated with the new PIN right after success, not only on the
        // next login.
        assertEquals("4455", CommonGeSe.GeSe.smspwd)
        // the server now knows the member by the new PIN only
        fill(pin, R.id.oldsmspin to "4455", R.id.newsmspin to "5566", R.id.txt_reentersmspin to "5566")
        assertEquals("SMS PIN changed successfully", AppDriver.tap(pin.findViewById(R.id.btn_submit)))
    }

    @Test
    fun changedMobileNumberLogsIn() = AppDriver.fresh {
        AppDriver.loggedIn()
        val mobile = AppDriver.open(ChangeMobileNo::class.java)
        // The current number is filled in from the logged-in member.
        assertEquals("9000000301", mobile.findViewById<TextView>(R.id.oldmobile).text.toString())
        fill(mobile, R.id.newmobile to "9000000399")
        assertEquals("Mobile number changed to 9000000399", AppDriver.tap(mobile.findViewById(R.id.buttonSubmit)))
        AppDriver.ok()
        assertEquals("9000000399", CommonGeSe.GeSe.mobno)
        // Logging in with the new mobile number in place of the member code reaches home, so the
        // server accepts it as a login name.
        assertEquals(HomePage::class.java.name, AppDriver.login("9000000399", "Retail@123").second!!.component!!.className)
    }

    @Test
    fun kycUploadFromTheHomeKycSheetSendsTheDocuments() = AppDriver.fresh {
        // A second member logs in here, and it is that member's KYC sheet this test uses.
        val home = AppDriver.home(AppDriver.loggedIn("RT3002", "Retail@456"))
        // The tile is found by its label in the paybill list. Tapping it brings up the KYC sheet,
        // whose OK button opens the upload screen.
        AppDriver.tile(home, R.id.rv_paybill, home.getString(R.string.liveservice)).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        val kyc = AppDriver.follow(AppDriver.nextStarted(home))
        fill(kyc, R.id.pancard to "ABCMS1234D", R.id.aadharno to "999944445555")
        // Each proof image goes gallery, then crop, then back to the upload screen.
        for (proof in listOf(R.id.proof_pancard_image, R.id.proof_aadhaarcard_image)) {
            kyc.findViewById<View>(proof).performClick()
            chooseGallery()
            // The crop request the upload screen started is read, so the crop screen can be opened
            // with that same intent.
            val crop = shadowOf(kyc).nextStartedActivityForResult.intent
            val cropper = AppDriver.open(CropImageActivity::class.java, crop)
            // The crop screen starts its own picker; a picked PNG is handed back to it.
            shadowOf(cropper).receiveResult(shadowOf(cropper).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(AppDriver.pngUri("picked.png")))
            // The crop screen's result code and data are forwarded unchanged to the upload screen
            // under the original crop request.
            shadowOf(kyc).receiveResult(crop, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        }
        assertEquals("KYC documents of RT3002 uploaded successfully", AppDriver.tap(kyc.findViewById(R.id.btnSubmit)))
        // Logging in again reloads CommonGeSe.GeSe, so KYCM shows what the server now records.
        AppDriver.loggedIn("RT3002", "Retail@456")
        assertEquals("2 KYC documents submitted, verification pending", CommonGeSe.GeSe.KYCM)
    }

    @Test
    fun signupFromTheLoginScreenMakesAMemberWhoCanLogIn() = AppDriver.fresh {
        // prepareDevice is called before the login screen opens, as each test that starts from
        // that screen does.
        AppDriver.prepareDevice()
        val login = AppDriver.open(Loginactivity::class.java)
        login.findViewById<View>(R.id.btn_signup).performClick()
        val signup = AppDriver.follow(AppDriver.nextStarted(login))
        fill(signup, R.id.firm to "Asha Traders", R.id.fname to "Asha", R.id.lname to "Pawar", R.id.mobile to "9000000555",
            R.id.password to "Asha@123", R.id.editadd to "4 Lake Road", R.id.city to "Pune", R.id.pincode to "411002",
            R.id.editpanno to "ABCAP1234E", R.id.editaadharno to "999955556666")
        // The state spinner is set by row index, not by name.
        signup.findViewById<Spinner>(R.id.state).setSelection(21)
        // Only the start of the message is fixed; the rest varies with the new member.
        assertTrue(AppDriver.tap(signup.findViewById(R.id.btnSubmit))!!.startsWith("Registration successful"))
        AppDriver.ok()
        assertEquals(Loginactivity::class.java.name, started(signup))
        // The new member logs in with the mobile number and password just given.
        val next = AppDriver.login("9000000555", "Asha@123").second!!
        assertEquals(HomePage::class.java.name, next.component!!.className)
        // The first two tiles of the recharge list are compared with the two labels, in this
        // order.
        assertEquals(listOf(R.string.lbl_registration, R.string.lbl_topuptransfer).map { signup.getString(it) }, // the rights of its type
            AppDriver.tiles(AppDriver.home(next), R.id.rv_recharge).take(2))
    }

    @Test
    fun forgotPasswordFromTheLoginScreenReplacesThePassword() = AppDriver.fresh {
        AppDriver.prepareDevice()
        val login = AppDriver.open(Loginactivity::class.java)
        login.findViewById<View>(R.id.forgot_password).performClick()
        val forgot = AppDriver.follow(AppDriver.nextStarted(login))
        // Only a registered mobile number is needed; the server then replaces the password.
        fill(forgot, R.id.mobileno to "9000000301")
        assertEquals("A new password has been sent by SMS to your registered mobile number", AppDriver.tap(forgot.findViewById(R.id.btn_forgot)))
        AppDriver.ok()
        // The screen returns RESULT_OK to the login screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(forgot).resultCode)
        // The old password no longer logs in, so the server replaced it.
        assertNull(AppDriver.login("RT3001", "Retail@123").second)
    }

    @Test
    fun enquiryTakesTheMemberTypeFromItsPickerAndIsTakenOncePerMobile() = AppDriver.fresh {
        AppDriver.loggedIn()
        val enquiry = AppDriver.open(Enquiry::class.java)
        // send() repeats the whole form, member type included, so the two submissions differ only
        // in what the server already holds.
        fun send(): String? {
            enquiry.findViewById<View>(R.id.enquiry_mtype).performClick()
            idle()
            // The member-type picker is a dialog fragment tagged "dialog"; its list is read
            // straight from the fragment.
            val picker = (enquiry as AppCompatActivity).supportFragmentManager.findFragmentByTag("dialog") as CustomDialogEnquiryActivity
            // Row 2 of the picker is the one whose label the next line checks.
            picker.dialog_ListView!!.performItemClick(null, 2, 2)
            idle()
            assertEquals("Retailer", enquiry.findViewById<TextView>(R.id.enquiry_mtype).text.toString())
            fill(enquiry, R.id.firm to "Kiran Stores", R.id.fname to "Kiran", R.id.lname to "Joshi", R.id.mobile to "9000000777", R.id.city to "Satara")
            return AppDriver.tap(enquiry.findViewById(R.id.btnSubmit))
        }
        assertEquals("Thank you. \n We will get back to you soon", send())
        AppDriver.ok()
        // The same mobile number is refused the second time, so the server keeps one enquiry per
        // number.
        assertEquals("An enquiry for 9000000777 is already registered", send())
    }

    /**
     * A first open goes to the splash. Once the database holds a splash row, opening the router
     * again goes straight to login.
     */
    @Test
    fun splashRouterShowsTheSplashOrGoesStraightToLogin() {
        val first = AppDriver.open(SplashScreenVsibilty::class.java)
        assertEquals(SplashActivity::class.java.name, started(first))
        DatabaseHelper(first, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version).insertSplash("1")
        assertEquals(Loginactivity::class.java.name, started(AppDriver.open(SplashScreenVsibilty::class.java)))
    }

    /** The own-bank list, laid out once it has an adapter. */
    private fun banks(screen: Activity): RecyclerView {
        // AppDriver.rows is called only for its side effect of laying the list out once it has an
        // adapter; its result is not used.
        AppDriver.rows(screen, R.id.bankList_lv)
        return screen.findViewById(R.id.bankList_lv)
    }

    /** Types the start of a bank's name and picks the bank the list offers. */
    private fun pickHdfc(screen: Activity) {
        val bank = screen.findViewById<AutoCompleteTextView>(R.id.bankList)
        // The bank list arrives later from the server, so the test waits for the field's adapter
        // before typing.
        AppDriver.waitFor { bank.adapter != null }
        bank.setText("HD")
        // Typing starts the field's filtering; the test waits until at least one bank is offered.
        AppDriver.waitFor { bank.adapter.count > 0 }
        // The item listener is called directly with position 0, as a tap on the first offered bank
        // would do. No popup view is needed.
        bank.onItemClickListener.onItemClick(null, bank, 0, 0)
    }

    @Test
    fun ownBankAccountIsAddedListedAndEdited() = AppDriver.fresh {
        AppDriver.loggedIn()
        val add = AppDriver.open(SelfBank::class.java)
        // A bank must be chosen from the offered list before submitting, as the refusal test
        // shows.
        pickHdfc(add)
        fill(add, R.id.branch to "FC Road", R.id.accno to "50100123456789", R.id.accnm to "Ravi Kulkarni", R.id.ifsc to "HDFC0000123", R.id.acc_type to "Current")
        assertEquals("Bank account added successfully", AppDriver.tap(add.findViewById(R.id.btnSubmit)))

        val list = AppDriver.open(SelfBanklist::class.java)
        val row = banks(list).getChildAt(0)
        assertEquals("HDFC Bank", row.findViewById<TextView>(R.id.txtBankName).text.toString())
        row.findViewById<View>(R.id.edit).performClick()
        // The list's edit button opens SelfBankMaster for the tapped account.
        val edit = AppDriver.follow(AppDriver.nextStarted(list)) as SelfBankMaster
        // The edit screen loads the account first; BankId is non-null once it has.
        AppDriver.waitFor { edit.BankId != null }
        fill(edit, R.id.branchName to "Deccan")
        assertEquals("Bank account updated successfully", AppDriver.tap(edit.findViewById(R.id.btnSubmit)))
        val rows = banks(AppDriver.open(SelfBanklist::class.java))
        // Still one account after the edit, so saving an existing account replaces it instead of
        // adding one.
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("Deccan", rows.getChildAt(0).findViewById<TextView>(R.id.txtBranchName).text.toString())

        // The same edit screen is reused: choosing a bank again and giving another account number
        // saves as an add, so the list grows to two.
        val bank = edit.findViewById<AutoCompleteTextView>(R.id.spinnerbnm)
        bank.setText("HD")
        AppDriver.waitFor { bank.adapter.count > 0 }
        bank.onItemClickListener.onItemClick(null, bank, 0, 0)
        fill(edit, R.id.branchName to "Camp", R.id.AccountNo to "50100987654321", R.id.AccountName to "Ravi Kulkarni", R.id.ifscCode to "HDFC0000456")
        assertEquals("Bank account added successfully", AppDriver.tap(edit.findViewById(R.id.btnSubmit)))
        assertEquals(2, banks(AppDriver.open(SelfBanklist::class.java)).adapter!!.itemCount)
    }

    /**
     * Each refusal here is checked before anything is sent, so it runs without a fresh start.
     */
    @Test
    fun accountScreensRefuseBadInputBeforeAsking() {
        AppDriver.loggedIn()
        val pwd = AppDriver.open(ChangePassword::class.java)
        fill(pwd, R.id.oldpwd to "Wrong@123", R.id.newpwd to "Retail@789", R.id.txt_renewpwd to "Retail@789")
        // The old password is checked against the one the app holds.
        assertEquals("Please Enter Correct Old Password", AppDriver.tap(pwd.findViewById(R.id.btn_pwd)))
        // fill changes only the fields it names, so the new password stays from the previous fill
        // while the re-entry now differs.
        fill(pwd, R.id.oldpwd to "Retail@123", R.id.txt_renewpwd to "Retail@788")
        assertEquals("New Password must not same as Re enter Password", AppDriver.tap(pwd.findViewById(R.id.btn_pwd)))
        val pin = AppDriver.open(ChangeSMSPin::class.java)
        fill(pin, R.id.oldsmspin to "1111", R.id.newsmspin to "2222", R.id.txt_reentersmspin to "2222")
        assertEquals("Please Enter Correct Old SMS Pin", AppDriver.tap(pin.findViewById(R.id.btn_submit)))
        val mobile = AppDriver.open(ChangeMobileNo::class.java)
        // The new number equals the current one, so it is refused.
        fill(mobile, R.id.newmobile to "9000000301")
        assertEquals("New Mobile No must not same as Mobile No", AppDriver.tap(mobile.findViewById(R.id.buttonSubmit)))
        // Submitting with no bank chosen is refused at once.
        assertEquals("Please Select Bank", AppDriver.tap(AppDriver.open(SelfBank::class.java).findViewById(R.id.btnSubmit)))
        val enquiry = AppDriver.open(Enquiry::class.java)
        // Submitting without a member type shows the screen's own string resource.
        assertEquals(enquiry.getString(R.string.plsselectmtype), AppDriver.tap(enquiry.findViewById(R.id.btnSubmit)))
    }

    /**
     * Each input passes the screen's own checks, and the refusal comes back from the server as its
     * message.
     */
    @Test
    fun serverRefusalsAreShownOnTheScreen() = AppDriver.fresh {
        val edit = AppDriver.follow(AppDriver.nextStarted(profileTab(R.id.ll_my_profile)))
        // A five-digit PAN reaches the server, which refuses it.
        fill(edit, R.id.pancard to "12345")
        assertEquals("Invalid PAN number 12345", AppDriver.tap(edit.findViewById(R.id.btn_editpro)))
        val pwd = AppDriver.open(ChangePassword::class.java)
        // The two new passwords match, so the screen sends them; the server refuses one with no
        // digit.
        fill(pwd, R.id.oldpwd to "Retail@123", R.id.newpwd to "abcdefgh", R.id.txt_renewpwd to "abcdefgh")
        assertEquals("Password must have 8 to 14 characters with at least one letter and one digit", AppDriver.tap(pwd.findViewById(R.id.btn_pwd)))
        val mobile = AppDriver.open(ChangeMobileNo::class.java)
        // This number differs from the member's own but is already held by another member.
        fill(mobile, R.id.newmobile to "9000000201")
        assertEquals("Mobile number 9000000201 is already registered", AppDriver.tap(mobile.findViewById(R.id.buttonSubmit)))
        val kyc = AppDriver.open(KYCUpload::class.java)
        // Numbers alone, without the PAN card image, are refused.
        fill(kyc, R.id.pancard to "ABCRK3456C", R.id.aadharno to "999933334444")
        assertEquals("Please upload the PAN card image", AppDriver.tap(kyc.findViewById(R.id.btnSubmit)))
        val add = AppDriver.open(SelfBank::class.java)
        pickHdfc(add)
        // The IFSC is too short, and the server names it in the refusal.
        fill(add, R.id.branch to "FC Road", R.id.accno to "50100123456789", R.id.accnm to "Ravi", R.id.ifsc to "HDFC123")
        assertEquals("Invalid IFSC code HDFC123", AppDriver.tap(add.findViewById(R.id.btnSubmit)))
        val forgot = AppDriver.open(ForgetPwd::class.java)
        // An unregistered number is refused, and the server repeats it in the message.
        fill(forgot, R.id.mobileno to "9000000999")
        assertEquals("Mobile number 9000000999 is not registered", AppDriver.tap(forgot.findViewById(R.id.btn_forgot)))
    }
}
