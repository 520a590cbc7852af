/*
 * Drives the wallet top-up and UPI payout screens under Robolectric, and checks the messages they
 * show, the intents they start and the balance left afterwards. Helpers open the online top-up
 * screen from the add-money fragment, type an amount and confirm it. PayUCheckoutPro.testOutcome,
 * a callback that receives the app's checkout listener, scripts the gateway for each payment. A
 * scripted success first asks the app for the payment hash, then posts a report to the backend's
 * return page, and only then tells the app it is paid. Whether the wallet is credited therefore
 * rests on the backend accepting that hash, so tests read the balance on the home screen rather
 * than trusting the screen's message.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.lorvatix.fragment.AddMoneyFragment
import com.norvalia.GetSet.CommonGeSe
import com.payu.checkoutpro.PayUCheckoutPro
import com.payu.ui.model.listeners.PayUCheckoutProListener
import com.payu.ui.model.listeners.PayUHashGenerationListener
import java.net.URI
import java.time.Duration
import java.util.function.Consumer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * Wallet top-up (UPI add-money page, payment gateway, UPI QR) and UPI payouts. The gateway, the
 * UPI apps, the custom tab and the camera are outside the app: the gateway's stand-in takes no
 * payment unless a test plays the gateway, the intents handed to the host are checked, and a
 * scanned code is handed to the screen's own detector processor as the camera's detector does.
 */
@RunWith(RobolectricTestRunner::class)
class TopupTest {
    /**
     * Clearing the scripted outcome after every test keeps a payment script from leaking into the
     * next test, which then starts with a gateway that refuses payment.
     */
    @After
    fun gatewayTakesNoPayment() {
        PayUCheckoutPro.testOutcome = null
    }

    /**
     * Resolves a string resource through the application, so expected messages follow the app's
     * own resources instead of copied text.
     */
    private fun getString(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The AddMoneyFragment (nothing in the app shows it) in a plain activity, as a host shows a fragment. */
    private fun addMoney(): Pair<FragmentActivity, AddMoneyFragment> = AppDriver.showFragment { AddMoneyFragment() }

    /** The online top-up screen as the add-money fragment opens it, with its charge table listed. */
    private fun onlineTopup(): PAUPGActivity {
        // The screen is reached through the fragment's button, so the intent under test is the one
        // the fragment builds, not one made up here.
        val (host, fragment) = addMoney()
        fragment.requireView().findViewById<View>(R.id.btn_onlinetopup).performClick()
        // Takes the intent the host started and turns it into the running activity, which is then
        // cast, so a wrong target fails here.
        val screen = AppDriver.follow(AppDriver.nextStarted(host)) as PAUPGActivity
        // Paying before the charge table has loaded would race the screen's own startup request,
        // so the helper waits until the list has an adapter.
        AppDriver.waitFor { screen.findViewById<RecyclerView>(R.id.list_chargedetails).adapter != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the screen ignores a second pay within a second of boot time
        return screen
    }

    /** Types [amount], taps Pay now and confirms; returns the message the screen shows in the end. */
    private fun pay(screen: Activity, amount: String): String? {
        // The order is type, tap, confirm, then read the reply; reply() returns the last message
        // the screen showed after the confirmation dialog was accepted.
        AppDriver.text(screen, R.id.amount_et, amount)
        screen.findViewById<View>(R.id.pay_now_button).performClick()
        AppDriver.ok()
        return AppDriver.reply()
    }

    /**
     * Plays the gateway paid in [mode]: asks the app for the payment hash of the order's fields (as
     * the checkout asks for it, here over [hashedAmount]), reports the payment with that hash to
     * the order's success page as the gateway's server does, then tells the app it is paid.
     */
    private fun gatewayPays(screen: PAUPGActivity, mode: String, hashedAmount: String) = Consumer<PayUCheckoutProListener> { l ->
        val g = CommonGeSe.GeSe
        // This is filled in by the listener below and used on the next line, so the app must hand
        // the hash back before generateHash returns; otherwise the report carries an empty hash.
        var hash = ""
        // There are eleven fields (key, transaction id, amount, product info, the firm's name and
        // email, member id and code, then three udf placeholders) joined by "|". Six empty
        // separators follow. hashedAmount can differ from the amount paid, and that is how a
        // mismatched hash is built.
        val fields = listOf(screen.merchantkey, screen.trnid, hashedAmount, screen.productinfo, g.firm, g.firmEmail, g.memberId, g.memberCode, "udf3", "udf4", "udf5")
        l.generateHash(hashMapOf("hashName" to "payment_hash", "hashString" to fields.joinToString("|") + "||||||"),
            PayUHashGenerationListener { hash = it["payment_hash"]!! })
        // TXNID ties the report to the order the screen just created, and HASH is the value the
        // app produced, which the backend checks before it credits anything.
        val report = "<MRREQ><TXNID>${screen.trnid}</TXNID><STATUS>success</STATUS><MODE>$mode</MODE><MIHPAYID>4031</MIHPAYID><HASH>$hash</HASH></MRREQ>"
        // Only the path of the screen's return URL is kept and joined to the backend named by the
        // lorvatix.backend system property. The host in the URL is ignored, so the report reaches
        // the test backend.
        val page = System.getProperty("lorvatix.backend") + URI(screen.sreturnurl).path
        // This is a blocking call on the test thread, and its response body becomes the
        // merchantResponse handed to the app, just as the gateway passes the merchant page's
        // answer along.
        val merchant = OkHttpClient().newCall(Request.Builder().url(page).post(report.toRequestBody()).build()).execute().body!!.string()
        // The app is told of success only after the backend has seen the report, so the credit is
        // already decided when the screen reacts.
        l.onPaymentSuccess(hashMapOf("payuResponse" to report, "merchantResponse" to merchant))
    }

    /** The chooser the screen started for a result (the started-activity queue is app-wide). */
    private fun chooser(screen: Activity) =
        generateSequence { shadowOf(screen).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_CHOOSER }

    /** Hands [value] to the screen's barcode detector processor, as the detector does for a code in a camera frame. */
    @Suppress("UNCHECKED_CAST")
    private fun scan(screen: Activity, value: String) {
        // The detector is read from the screen's private field because the screen gives no other
        // way to feed it a code.
        val detector = screen.javaClass.getDeclaredField("barcodeDetector").apply { isAccessible = true }.get(screen)
        // This takes the first field of Detector whose declared type is Processor, which is the
        // processor the screen registered. A detector with none throws NoSuchElementException
        // here.
        val processor = Detector::class.java.declaredFields.first { it.type == Detector.Processor::class.java }
            .apply { isAccessible = true }.get(detector) as Detector.Processor<Barcode>
        // One barcode at key 0, with the raw and display values both set, covers screens that read
        // either one.
        val codes = SparseArray<Barcode>().apply { put(0, Barcode().apply { rawValue = value; displayValue = value }) }
        // The final true marks the detector as operational. The main looper is then idled so the
        // UI work the processor posts has run before the test reads any fields.
        processor.receiveDetections(Detector.Detections(codes, Frame.Metadata(), true))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun addMoneyTileOpensTheGatewaysUpiPageInACustomTab() = AppDriver.fresh {
        val home = AppDriver.home(AppDriver.loggedIn())
        AppDriver.tile(home, R.id.rv_transfermoney, getString(R.string.add_money)).performClick()
        val screen = AppDriver.follow(AppDriver.nextStarted(home)) as ADDMoneyRoboticsActivity
        AppDriver.text(screen, R.id.et_amount, "0")
        // An amount of 0 is refused with the correct-amount message before anything is started.
        assertEquals(getString(R.string.plsentercrectamnt), AppDriver.tap(screen.findViewById(R.id.upibtn)))

        AppDriver.text(screen, R.id.et_amount, "250.50")
        AppDriver.text(screen, R.id.et_remarks, "float for the week")
        screen.findViewById<View>(R.id.upibtn).performClick()
        var tab: Intent? = null
        // The tab is started after a server round trip, so the started-intent queue is polled
        // until it shows up; the lambda stores it in tab.
        AppDriver.waitFor { tab = AppDriver.nextStarted(screen); tab != null }
        assertEquals(Intent.ACTION_VIEW, tab!!.action)
        // The order id comes from the server, and the typed amount 250.50 is passed through
        // unchanged as am.
        assertEquals("https://upi.gateway.example/pay?ordid=UPG501&am=250.50&wt=1", tab!!.dataString)
        // The custom-tabs session extra is what marks this view intent as a custom tab rather than
        // a plain browser launch.
        assertTrue(tab!!.extras!!.containsKey("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun addMoneyFragmentShowsTheUpiQrAndOpensOnlineTopupTopupRequestAndTheUpiApps() {
        AppDriver.loggedIn()
        // Sharing writes the QR image to storage first, so both storage permissions are granted
        // beforehand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (host, fragment) = addMoney()
        val view = fragment.requireView()
        AppDriver.waitFor { fragment.strupi.isNotEmpty() }
        // The am parameter is left empty, so the payer's UPI app asks for the amount.
        assertEquals("upi://pay?pa=nrv.rt3001@upibank&pn=Ravi%20Mobile%20Shop&tr=TOPRT3001&am=&cu=INR", fragment.strupi)
        assertEquals(240, (view.findViewById<ImageView>(R.id.iv_qrcode).drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_qr_image).visibility) // right 435 is not given
        // the QR image is saved to the storage's public folders to be shared, which on a phone sit in the storage directory
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The public folder is pointed at the storage directory so the saved image has a real
        // place to live and the share intent can carry a content URI.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        view.findViewById<View>(R.id.btnshare).performClick()
        // The share is sent through a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        val share = AppDriver.nextStarted(host)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        view.findViewById<View>(R.id.btn_onlinetopup).performClick()
        assertEquals(PAUPGActivity::class.java.name, AppDriver.nextStarted(host)!!.component!!.className)
        view.findViewById<View>(R.id.btn_topup).performClick()
        val request = AppDriver.nextStarted(host)!!
        assertEquals(TopupRequest::class.java.name, request.component!!.className)
        assertEquals("addmoney", request.getStringExtra("pagenm"))

        view.findViewById<View>(R.id.btnupipayment).performClick()
        val chooser = chooser(host).intent
        val upi = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, upi.action)
        assertEquals(fragment.strupi, upi.dataString)
        // The fragment's result handler is fed RESULT_OK with empty data, and from that alone the
        // fragment reports success.
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, Intent())
        assertEquals("Transaction Successfully", AppDriver.reply())
    }

    @Test
    fun onlineTopupPaidAtTheGatewayCreditsTheWalletLessTheModesCharge() = AppDriver.fresh {
        AppDriver.loggedIn()
        val screen = onlineTopup()
        val charges = screen.findViewById<RecyclerView>(R.id.list_chargedetails)
        // The charge table lists five payment modes.
        assertEquals(5, charges.adapter!!.itemCount)
        // An empty amount is checked before a zero amount, and each gets its own message.
        assertEquals(getString(R.string.plsenteramnt), AppDriver.tap(screen.findViewById(R.id.pay_now_button)))
        AppDriver.text(screen, R.id.amount_et, "0")
        assertEquals(getString(R.string.plsentercrectamnt), AppDriver.tap(screen.findViewById(R.id.pay_now_button)))

        PayUCheckoutPro.testOutcome = gatewayPays(screen, "DC", "250.75")
        assertEquals("Transaction Accepted Successfully", pay(screen, "250.75"))
        // After an accepted payment the amount field is cleared, ready for the next top-up.
        assertEquals("", screen.findViewById<TextView>(R.id.amount_et).text.toString())
        PayUCheckoutPro.testOutcome = gatewayPays(screen, "DC", "80")
        // This waits out the one-second guard, so the second payment is not ignored as a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Transaction Accepted Successfully", pay(screen, "80"))
        // Worked figures: 250.75 × 0.4% = 1.003 and 80 × 0.4% = 0.32, so 1500 + 330.75 − 1.323 =
        // 1829.427, which rounds to 1829.43.
        assertTrue(AppDriver.balanceOnHome().contains("1829.43")) // 1500 + 250.75 + 80 less 0.40 % debit-card charge
    }

    @Test
    fun gatewayThatTakesNoPaymentFailsTheTopupAndCreditsNothing() = AppDriver.fresh {
        AppDriver.loggedIn()
        // This opens the other top-up screen class directly. Its charge table is awaited by row
        // count rather than by the adapter alone.
        val screen = AppDriver.open(PAUPG_new::class.java)
        AppDriver.waitFor { screen.findViewById<RecyclerView>(R.id.list_chargedetails).adapter?.itemCount == 5 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(getString(R.string.plsenteramnt), AppDriver.tap(screen.findViewById(R.id.pay_now_button)))
        // No outcome is scripted here, so the checkout reports that it is unavailable and the
        // screen builds its failure message from the order id and the amount formatted to two
        // decimals.
        assertEquals("Top-up PG1001 of Rs. 500.00 failed: ${PayUCheckoutPro.NOT_AVAILABLE_MESSAGE}. Your wallet is not credited.", pay(screen, "500"))
        assertTrue(AppDriver.balanceOnHome().contains("1500.00"))
    }

    @Test
    fun gatewayFailureCancelAndAForgedPaymentAreNotCredited() = AppDriver.fresh {
        AppDriver.loggedIn()
        val screen = onlineTopup()
        PayUCheckoutPro.testOutcome = Consumer { it.onPaymentFailure(hashMapOf("merchantResponse" to "card declined")) }
        // The failure message includes the gateway's merchantResponse after a "Merchants Data:"
        // prefix.
        assertEquals("Top-up PG1001 of Rs. 300.00 failed: Merchants Data: card declined. Your wallet is not credited.", pay(screen, "300"))
        PayUCheckoutPro.testOutcome = Consumer { it.onPaymentCancel(false) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Each payment attempt takes a new order id, so the cancel after PG1001 is PG1002.
        assertEquals("Top-up PG1002 of Rs. 400.00 failed: ${getString(R.string.transaction_cancelled_by_user)}. Your wallet is not credited.", pay(screen, "400"))
        // a success report whose hash was made for another amount is refused by the server
        PayUCheckoutPro.testOutcome = gatewayPays(screen, "UPI", "1")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The app received onPaymentSuccess, so the screen still shows acceptance; the unchanged
        // balance on the next line shows that the backend refused the credit.
        assertEquals("Transaction Accepted Successfully", pay(screen, "900"))
        assertTrue(AppDriver.balanceOnHome().contains("1500.00"))
    }

    @Test
    fun ccAvenueShowsTheQrSharesItAndPaysWithAUpiApp() {
        AppDriver.loggedIn()
        val screen = AppDriver.open(CCAvenueActivity::class.java)
        AppDriver.waitFor { screen.upiSTR.isNotEmpty() }
        assertEquals("upi://pay?pa=nrv.rt3001@upibank&pn=Ravi%20Mobile%20Shop&tr=TOPRT3001&am=&cu=INR", screen.upiSTR)
        assertEquals(240, (screen.ivQRCode.drawable as BitmapDrawable).bitmap.width)
        // With no amount typed, the UPI button refuses to start a payment.
        assertEquals(getString(R.string.plsenteramnt), AppDriver.tap(screen.btnupi))

        screen.btnshare.performClick()
        val share = AppDriver.nextStarted(screen)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        // the QR image is handed to the media store as a JPEG before it is shared
        assertTrue(shadowOf(screen.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpeg"))

        AppDriver.text(screen, R.id.et_amount, "250")
        screen.btnupi.performClick()
        val chooser = chooser(screen)
        // The chooser is started for result with request code 123, and the result handler matches
        // on that code.
        assertEquals(123, chooser.requestCode)
        // Unlike the QR string, the payment link carries the typed amount 250 in am.
        assertEquals("upi://pay?pa=nrv.rt3001@upibank&pn=Ravi%20Mobile%20Shop&tr=TOPRT3001&am=250&cu=INR",
            chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
    }

    @Test
    fun scannedUpiQrIsPaidFromTheWallet() = AppDriver.fresh {
        AppDriver.loggedIn()
        val screen = AppDriver.open(ScanQRBarcodeActivity::class.java)
        scan(screen, "upi://pay?pa=shreeganesh@ybl&pn=Shree%20Ganesh%20Traders&cu=INR")
        // The scanned link's pa and pn parameters fill the UPI id and the name, with the %20
        // escapes decoded, and the scan-result layout is shown.
        assertEquals("shreeganesh@ybl", screen.findViewById<TextView>(R.id.et_upi).text.toString())
        assertEquals("Shree Ganesh Traders", screen.findViewById<TextView>(R.id.et_name).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_scantext).visibility)
        AppDriver.text(screen, R.id.et_amount, "500")
        // Sender mobile is checked only after an amount has been typed; the sender name is filled
        // in later, with the mobile.
        assertEquals("Please Enter Sender Mobile No", AppDriver.tap(screen.findViewById(R.id.btnSubmit)))

        AppDriver.text(screen, R.id.sender_mobile, "9876543210")
        AppDriver.text(screen, R.id.sender_name, "Anil Sharma")
        // The confirmation dialog names the payee's UPI id before any money moves.
        assertTrue(AppDriver.tap(screen.findViewById(R.id.btnSubmit))!!.contains("shreeganesh@ybl"))
        AppDriver.ok()
        // The UTR changes from run to run, so its digits are masked before the message is
        // compared.
        assertEquals("Rs. 500.00 paid to Shree Ganesh Traders (shreeganesh@ybl), UTR n, charge Rs. 5.00", AppDriver.reply()!!.replace(Regex("UTR \\d+"), "UTR n"))
        AppDriver.ok()
        assertEquals("995.00", CommonGeSe.GeSe.bal) // 1500 - 500 - 5
        // After the second OK the screen sends the user back to the home page.
        assertEquals(HomePage::class.java.name, AppDriver.nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun scanAndPayVerifiesATypedUpiIdAndRefusesUnknownOnes() {
        AppDriver.loggedIn()
        val screen = AppDriver.open(ScanQRBarcodeActivity::class.java)
        AppDriver.text(screen, R.id.et_upi, "ramesh.k@okbank")
        AppDriver.text(screen, R.id.et_name, "Ram")
        // Verification replaces the typed name with the name the bank holds, as the next assertion
        // shows.
        assertEquals("Verify Scusseful \nName as per bank: Ramesh Kumar", AppDriver.tap(screen.findViewById(R.id.tv_verify)))
        assertEquals("Ramesh Kumar", screen.findViewById<TextView>(R.id.et_name).text.toString())
        AppDriver.text(screen, R.id.et_upi, "nobody@okbank")
        assertEquals("UPI id nobody@okbank is not registered with any bank", AppDriver.tap(screen.findViewById(R.id.tv_verify)))
        AppDriver.text(screen, R.id.et_upi, "ramesh.k")
        // An id with no "@" part is refused as invalid, not looked up.
        assertEquals("Invalid UPI id ramesh.k", AppDriver.tap(screen.findViewById(R.id.tv_verify)))
    }

    @Test
    fun instantPayUpiScansAVerifiesAndPaysWithCharge() = AppDriver.fresh {
        AppDriver.loggedIn()
        val scanner = AppDriver.open(InstantPayUPI::class.java)
        // Submitting with no UPI id is refused before any scan.
        assertEquals("Please Enter UPI ID", AppDriver.tap(scanner.findViewById(R.id.btnSubmit)))
        scan(scanner, "upi://pay?pa=anita.m@upibank&pn=Anita%20More&cu=INR")
        scanner.findViewById<View>(R.id.btnSubmit).performClick()
        val next = AppDriver.nextStarted(scanner)!!
        // The scanned id is handed to the payment screen in the upidata extra.
        assertEquals("anita.m@upibank", next.getStringExtra("upidata"))
        val pay = AppDriver.follow(next) as Upidetails
        AppDriver.waitFor { pay.findViewById<TextView>(R.id.txt_charge).text.isNotEmpty() }
        // The charge for verifying the account is fetched when the screen opens and shown as 3.00.
        assertEquals(getString(R.string.a_c_verify_charge) + "3.00", pay.findViewById<TextView>(R.id.txt_charge).text.toString())
        pay.findViewById<View>(R.id.btn_verify).performClick()
        AppDriver.waitFor { pay.findViewById<TextView>(R.id.txt_upiname).text.isNotEmpty() }
        assertEquals("Anita More", pay.findViewById<TextView>(R.id.txt_upiname).text.toString())
        // Once verified, the name field is disabled so the bank's name cannot be edited.
        assertFalse(pay.findViewById<View>(R.id.txt_upiname).isEnabled)

        AppDriver.text(pay, R.id.amount_edt, "500")
        assertEquals(getString(R.string.plsentermobileno), AppDriver.tap(pay.findViewById(R.id.btn_pay)))
        AppDriver.text(pay, R.id.mobno_edt, "9876543210")
        // The confirmation ends with the payout charge, here 5.00 on 500.
        assertTrue(AppDriver.tap(pay.findViewById(R.id.btn_pay))!!.endsWith("Charge :5.00"))
        AppDriver.ok()
        assertEquals("Rs. 500.00 paid to Anita More (anita.m@upibank), UTR n, charge Rs. 5.00", AppDriver.reply()!!.replace(Regex("UTR \\d+"), "UTR n"))
        AppDriver.ok()
        assertEquals("992.00", CommonGeSe.GeSe.bal) // 1500 - 3 verification - 500 - 5
        // After the payout the flow starts the scanner screen again.
        assertEquals(InstantPayUPI::class.java.name, AppDriver.nextStarted(pay)!!.component!!.className)
    }

    @Test
    fun upiPayoutsAreRefusedForABadMobileAnAmountOverTheLimitAndAShortBalance() {
        AppDriver.loggedIn()
        // uname is passed empty, so the name is typed by hand before paying.
        val pay = AppDriver.open(Upidetails::class.java, Intent(RuntimeEnvironment.getApplication(), Upidetails::class.java)
            .putExtra("upidata", "ramesh.k@okbank").putExtra("uname", ""))
        AppDriver.text(pay, R.id.txt_upiname, "Ramesh Kumar")
        // Each pair is tried in order on the same screen, retyping the mobile and the amount. The
        // third pair, 1496 plus a charge of 10, makes 1506, which exceeds the 1500 balance.
        val tries = listOf("9876543210" to "30000", "12345" to "100", "9876543210" to "1496")
        assertEquals(listOf("Amount is more than the per-transaction limit", "Invalid mobile number 12345",
            "Insufficient balance: the payment costs Rs. 1506.00, your balance is Rs. 1500.00"),
            tries.map { (mobile, amount) ->
                AppDriver.text(pay, R.id.mobno_edt, mobile)
                AppDriver.text(pay, R.id.amount_edt, amount)
                val asked = AppDriver.tap(pay.findViewById(R.id.btn_pay))!!
                // A prompt that includes "Charge :" means the local checks passed, so it is
                // confirmed and the server's reply is taken. Any other prompt is already the
                // refusal.
                if (asked.contains("Charge :")) { AppDriver.ok(); AppDriver.reply() } else asked
            })
    }
}
