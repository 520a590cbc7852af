/*
 * Wraps a private SharedPreferences file with typed getters and setters for a token flag, a token,
 * counters and strings under keys the caller picks. The class extends LocationPermissionActivity
 * but is also built directly with a Context. Only that constructor opens the preferences, so with
 * the no-argument constructor every accessor throws NullPointerException through !!. Each setter
 * opens a new editor, keeps it in the editor field and applies one change, which updates memory at
 * once and writes to disk in the background. Most names carry the CommonGeSe.GeSe.app_name prefix.
 */
package com.norvalia

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.location.LocationPermissionActivity

class SessionManage : LocationPermissionActivity {
     /**
      * Stays null until the Context constructor runs; every accessor dereferences it with !!.
      */
     var settings: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    val PREF_KEY_CURRENT_LOG = "PREF_KEY_CURRENT_LOG"

    fun getStrValue(key: String?): String? {
        return settings!!.getString(key, "")
    }

    fun setStrValue(key: String?, value: String?) {
        editor = settings!!.edit()
        // The value is stored under the given key, so getStrValue(key) reads it back.
        editor!!.putString(key, value)
        editor!!.apply()
    }

    constructor()

    /**
     * Delegating to this() first runs the property initializers, so PREFS_NAME is already built
     * when it names the preferences file here.
     */
    constructor(context: Context) : this() {
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    fun setTokenStatus(status: Boolean) {
        editor = settings!!.edit()
        editor!!.putBoolean(PREFS_KEY, status)
        editor!!.apply()
    }

    fun getTokenStatus(): Boolean {
        // Returns false when the flag was never stored.
        return settings!!.getBoolean(PREFS_KEY, false)
    }

    fun setToken(token: String?) {
        editor = settings!!.edit()
        editor!!.putString(PREFS_TOKEN_KEY, token)
        editor!!.apply()
    }

    fun getToken(): String? {
        return settings!!.getString(PREFS_TOKEN_KEY, "")
    }

    val PREFS_NAME = CommonGeSe.GeSe.app_name + "_isSendToken"
    val PREFS_KEY = CommonGeSe.GeSe.app_name + "_TokenStatus"
    val PREFS_TOKEN_KEY = CommonGeSe.GeSe.app_name + "_TokenKey"
    val PREFS_CustomerNumber = CommonGeSe.GeSe.app_name + "_CustomerNumber"
    val PREFS_AUTOCHECKOFFER = CommonGeSe.GeSe.app_name + "_AutoCheckOffer"
    val PREFS_AllPermissions = CommonGeSe.GeSe.app_name + "_AllPermissions"
    val PREFS_COUNT = CommonGeSe.GeSe.app_name + "count"
    val PREFS_COUNTStatus = CommonGeSe.GeSe.app_name + "countstatus"
    val PREFS_LONG = CommonGeSe.GeSe.app_name + "longitude"
    val PREFS_LAT = CommonGeSe.GeSe.app_name + "latitude"
    /**
     * This key has no app_name prefix, unlike the PREFS_ values declared above it.
     */
    val PREFS_DeviceSpinner = "_PREFS_DeviceSpinner"
    fun setPrefsCount(countValue: Int) {
        editor = settings!!.edit()
        editor!!.putInt(PREFS_COUNT, countValue)
        editor!!.apply()
    }

    fun setPrefsCountStatus(countValue: Int) {
        editor = settings!!.edit()
        editor!!.putInt(PREFS_COUNTStatus, countValue)
        editor!!.apply()
    }

    fun getprefcount(): Int {
        return settings!!.getInt(PREFS_COUNT, 0)
    }

    fun getprefcountstatus(): Int {
        return settings!!.getInt(PREFS_COUNTStatus, 0)
    }

    /**
     * The first argument is the preference key and the second is the stored value.
     */
    fun setlangitude(LAT: String?, lang: String) {
        editor = settings!!.edit()
        editor!!.putString(LAT, lang)
        editor!!.apply()
    }

    fun getlangitude(longitude: String?): String? {
        return settings!!.getString(longitude, "")
    }

    fun setString(ALLPERMISSION: String?, PermessionSTR: String?) {
        editor = settings!!.edit()
        editor!!.putString(ALLPERMISSION, PermessionSTR)
        editor!!.apply()
    }
    fun setString1(ALLPERMISSION1: String?, PermessionSTR1: String?) {
        editor = settings!!.edit()
        editor!!.putString(ALLPERMISSION1, PermessionSTR1)
        editor!!.apply()
    }
    fun setbankstrinf(BankInfo: String?, BankInfoStr: String?) {
        editor = settings!!.edit()
        editor!!.putString(BankInfo, BankInfoStr)
        editor!!.apply()
    }


    /**
     * The second argument is the default returned when the key is missing, not a value to store;
     * an absent key with default "x" returns "x".
     */
    fun getString(PermessionSTR1: String?, PermessionSTR: String?): String? {
        return settings!!.getString(PermessionSTR1, PermessionSTR)
    }

    fun getStringper(ALLPERMISSION: String?): String? {
        return settings!!.getString(ALLPERMISSION, "")
    }

    fun getBankStrValue(BankInfoStr: String?): String? {
        return settings!!.getString(BankInfoStr, "")
    }

}
