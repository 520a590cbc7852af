/*
 * Holds app and member values as mutable properties: each instance carries its own copies, while
 * the nested singletons GeSe and bannergese keep process-wide values that any code can read or
 * overwrite. Every property starts as an empty string, zero, false, null or a fixed default, so
 * readers cannot tell an unset string from a blank one.
 */
package com.norvalia.GetSet

import android.location.Location

open class CommonGeSe {

    var Stcode: String = ""
    var Stmsg: String = ""
    var db_path: String = ""
    var db_name: String = ""
    var app_version: String=""
    var app_verncode: String=""
    var app_url: String=""

    var MemberType:Int=0
    var Location:Int=0
    var OTPStatus:Int=0
    private var bannerImagesGeSe: List<BannerImagesGeSe>? = null
    var CTCStatus:Boolean=false

    var Path: String = ""
    var MemberCode: String = ""
    var Pincode: String = ""
    var bankstrinf: String = ""
    var BirthDate: String = ""
    var Pattern: String = ""
    var Smsto: String = ""
    var MemberId: String = ""
    var CUsite: String = ""
    var CUstate: String = ""
    var ParentId: String = ""
    var ParentFirm: String = ""
    var RTLevel: String = ""
    var chatTimeInterval: String = ""

    var PGAvailable:String=""

    var NotifyKey:String=""

    /**
     * A singleton, so its values persist apart from any CommonGeSe instance; fields that share
     * names with instance properties, such as db_path, app_url or RTLevel, are separate storage
     * and writing one never updates the other.
     */
    object GeSe {

        var db_path: String = ""
        var firm: String = ""
        var app_name: String = "Recharge Kro"
        var appVersion: String = ""
        var applicationId: String = ""
        var stcode: String = ""
        var version: String = ""
        var mVersion: String = ""
        var db_name: String = ""
        var db_version: Int = 35
        var mobno: String = ""
        var path: String = ""
        var loginId: String = ""
        var loginPassword: String = ""
        var smspwd: String = ""
        var chatTitle: String = ""
        var KYCM: String = ""
        var app_url: String = ""

        var CUkey: String = ""
        var notifyKey: String = ""


        var KYCS:Int=0
        var isDMR:Int=0
        var commision:String = ""
        var outstanding:String = ""
        var firmEmail:String = ""
        var firmCity:String = ""


        var memberId:String = ""
        var memberCode:String = ""
        var membertype:String = ""
        var RTLevel:String = ""
        var stmsg:String = ""
        var bal:String = ""

        var requiredSmsPin:Boolean = true

        var latitude:String = ""
        var longitude:String = ""
        var accuracy:String = ""

        var loginLogId:String = ""

        var fromdate:String = ""
        var todate:String = ""

        var ATS:Boolean=true
        /**
         * Null until a location is stored, so every reader must handle null.
         */
        var lastLocation: Location? = null

        /**
         * Null until assigned, which is distinct from an empty array.
         */
        var rights: Array<String>? = null

        var cartItemCount:Int=0

        var stateID:Int=0

        var firstName:String = ""
        var lastName:String = ""

        var firmAddress:String = ""
        var aadharNo:String=""
        var panCardNo:String=""
        var pincode:String=""

        var CUmobile:String = ""
        var CUemail:String = ""

        var CUadd1:String = ""
        var CUadd2:String = ""
        var CUadd3:String = ""
        var CUcity:String = ""
        var cuctcareno:String = ""

        var channelID:Int = 1

        /**
         * A compile-time constant inlined at each use site, independent of the mutable version and
         * appVersion fields.
         */
        const val VERSION:String="1000"

    }

    object bannergese {
        var bannerImagesGeSe: ArrayList<BannerImagesGeSe>? = null
        /**
         * Starts as a one-element list holding null, not an empty list, so its size is 1 and each
         * element needs a null check.
         */
        var menuright: List<String?> = listOf(null)
    }
}
