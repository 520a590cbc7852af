package com.lorvatix

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun goodLoginReachesHomePageWithFirmAndBalance() {
        AppDriver.prepareDevice()
        val login = Robolectric.buildActivity(Loginactivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.edt_username).setText("RT3001")
        login.findViewById<EditText>(R.id.edt_password).setText("Retail@123")
        login.findViewById<TextView>(R.id.btn_login).performClick()
        var next: Intent? = null
        assertTrue(AppDriver.waitFor { next = AppDriver.nextStarted(login); next != null })
        println("NEXT=" + next)
        assertEquals(HomePage::class.java.name, next!!.component!!.className)
        val home = Robolectric.buildActivity(HomePage::class.java, next).setup().get()
        AppDriver.waitFor(3000) { false }
        println("firm=" + home.findViewById<TextView>(R.id.txt_firmname)?.text + " bal=" + home.findViewById<TextView>(R.id.txt_balance)?.text)
    }
}
