package com.lorvatix

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start path: the login screen against the backend stand-in, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun goodLoginReachesHomePageShowingFirmAndBalance() {
        val (_, next) = AppDriver.login("RT3001", "Retail@123")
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
    fun homeTilesFollowTheMembersRights() {
        val retailer = AppDriver.tiles(AppDriver.home(AppDriver.login("RT3001", "Retail@123").second!!), R.id.rv_recharge)
        val distributor = AppDriver.tiles(AppDriver.home(AppDriver.login("DT2001", "Dist@123").second!!), R.id.rv_recharge)
        assertTrue(retailer.isNotEmpty())
        assertTrue(distributor.isNotEmpty())
        assertNotEquals(retailer, distributor)
        println("retailer=$retailer distributor=$distributor")
    }
}
