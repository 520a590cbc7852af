/*
 * Builds XML request strings from values shared in CommonGeSe.GeSe.
 */
package com.norvalia.GetSet

class sRequestClass {
    fun getLoginRequest(UserId: String, password: String, model: String, androidos: String, appVersion: Int, otpStatus: Int): String {
        return ""
    }

    /**
     * Wraps the trimmed reqtype, mobno and loginPassword in MRREQ. Type 0 omits TYPE, and any
     * other value appends it, so type 2 adds <TYPE>2</TYPE>.
     */
    fun getbanklist(reqtype: String, type: Int): String {
        return if (type == 0) {
            "<MRREQ><REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim{it <= ' '} + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim{it <= ' '} + "</SMSPWD></MRREQ>"
        } else {
            "<MRREQ><REQTYPE>" + reqtype.trim { it <= ' ' } + "</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.mobno.trim{it <= ' '} + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.loginPassword.trim{it <= ' '} + "</SMSPWD><TYPE>" + type + "</TYPE></MRREQ>"
        }
    }

}
