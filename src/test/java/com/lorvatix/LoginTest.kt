/*
 * Checks the login screen against the backend through AppDriver.login, which returns the login
 * activity and the next started intent. That intent is null when the login did not move on.
 * Failures are read from the message dialog through AppDriver.dialogMessage. An OTP-protected
 * account is driven through its six-box sheet, and two roles are compared by their home tiles.
 */
package com.lorvatix

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The start path: the login screen against the backend stand-in, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun goodLoginReachesHomePageShowingFirmAndBalance() {
        val (_, next) = AppDriver.login("RT3001", "Retail@123")
        // The next intent targets HomePage; home() starts it so the firm and balance can be read.
        assertEquals(HomePage::class.java.name, next!!.component!!.className)
        val home = AppDriver.home(next)
        assertEquals("Ravi Mobile Shop", home.findViewById<TextView>(R.id.txt_firmname).text.toString())
        assertTrue(home.findViewById<TextView>(R.id.txt_balance).text.toString().contains("1500.00"))
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        val (login, next) = AppDriver.login("RT3001", "wrong1")
        assertNull(next)
        assertEquals("Invalid user id or password", AppDriver.dialogMessage())
        assertTrue(!login.isFinishing)
    }

    @Test
    fun emptyUserIdIsRefusedByTheScreen() {
        val (login, next) = AppDriver.login("", "Retail@123")
        assertNull(next)
        assertEquals(login.getString(R.string.plsenteruseid), AppDriver.dialogMessage())
    }

    @Test
    fun unreachableServerShowsTheErrorMessageAndStaysOnLogin() {
        AppDriver.server
        val before = System.getProperty("lorvatix.backend")
        // Binding port 0 on loopback takes a free ephemeral port. Closing the socket leaves that
        // port with nothing listening, so the login's connection fails.
        val closedPort = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty("lorvatix.backend", "http://127.0.0.1:$closedPort")
        try {
            val (login, next) = AppDriver.login("RT3001", "Retail@123")
            assertNull(next)
            assertEquals(login.getString(R.string.error_occured), AppDriver.dialogMessage())
        } finally {
            // Restored in finally so that later tests use the original backend address.
            System.setProperty("lorvatix.backend", before)
        }
    }

    @Test
    fun loginScreenRefusesBadInputBeforeAsking() {
        // Each case breaks one rule: an empty password, a password with a space, or a user id with
        // a hyphen. Each must be refused with its own message and no next screen.
        val cases = listOf(
            Triple("RT3001", "", R.string.plsenterpassword),
            Triple("RT3001", "Retail 123", R.string.pwd_errormsg),
            Triple("RT-3001", "Retail@123", R.string.uid_error))
        for ((user, password, message) in cases) {
            val (login, next) = AppDriver.login(user, password)
            assertNull(next)
            assertEquals(login.getString(message), AppDriver.dialogMessage())
        }
    }

    @Test
    fun otpLoginReachesHomePageOnlyWithTheRightCode() {
        // The setup sets m.rt2.otp so the code the backend expects is known in advance.
        AppDriver.fresh({ it.setProperty("m.rt2.otp", "482913") }) {
            val (login, next) = AppDriver.login("RT3002", "Retail@456")
            assertNull(next)
            val sheet = ShadowDialog.getLatestDialog()
            fun submit(code: String): Intent? {
                // One character goes into each box; a code longer than six would run past the list
                // of boxes.
                code.forEachIndexed { i, c -> sheet.findViewById<EditText>(listOf(R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6)[i]).setText(c.toString()) }
                sheet.findViewById<Button>(R.id.btn_comsumbit).performClick()
                var started: Intent? = null
                // Waits for either outcome: an activity started, after the right code, or a
                // message dialog, after a wrong one.
                AppDriver.waitFor { started = AppDriver.nextStarted(login); started != null || AppDriver.dialogMessage() != null }
                return started
            }
            assertNull(submit("111111"))
            assertEquals("Invalid OTP", AppDriver.dialogMessage())
            // The old message is closed so that it cannot end the next wait before the home screen
            // starts.
            ShadowDialog.getLatestDialog().dismiss()
            assertEquals(HomePage::class.java.name, submit("482913")!!.component!!.className)
        }
    }

    @Test
    fun homeTilesFollowTheMembersRights() {
        val retailer = AppDriver.tiles(AppDriver.home(AppDriver.login("RT3001", "Retail@123").second!!), R.id.rv_recharge)
        val distributor = AppDriver.tiles(AppDriver.home(AppDriver.login("DT2001", "Dist@123").second!!), R.id.rv_recharge)
        assertTrue(retailer.isNotEmpty())
        assertTrue(distributor.isNotEmpty())
        // Only requires the two tile lists to differ; the print shows both in the test output.
        assertNotEquals(retailer, distributor)
        println("retailer=$retailer distributor=$distributor")
    }
}
