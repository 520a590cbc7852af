package com.norvalia

import com.lorvatix.R
import com.norvalia.Interface.Websercall
import org.json.JSONObject

/**
 * Shows a reply's STMSG on [host]: with the success icon for STCODE 0, as an error otherwise.
 * The screens' resend-OTP callback names stand for this class.
 */
class ReplyToastCallback(private val host: BaseActivity) : Websercall {

    override fun websercallback(jsonobj: JSONObject) {
        try {
            val stcode = jsonobj.getInt("STCODE")
            val stmsg = jsonobj.getString("STMSG")
            host.toastValidationMessage(host, stmsg, if (stcode == 0) R.drawable.succes else R.drawable.error)
        } catch (e: Exception) {
            e.printStackTrace()
            host.toastValidationMessage(host, e.message.toString(), R.drawable.error)
        }
    }
}
