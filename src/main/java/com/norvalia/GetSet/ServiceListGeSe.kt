/*
 * Holds one service or transaction entry, mostly as nullable strings defaulting to empty.
 */
package com.norvalia.GetSet

import java.io.Serializable

/**
 * Serializable, so Java serialization can write the whole object with all its fields.
 */
class ServiceListGeSe : Serializable {
    var serviceId: String? = ""
    var serviceTypeId: String? = ""
    var serviceName: String? = ""
    var servicetypeName: String? = ""
    var oprID: String? = ""
    var proid: String? = ""
    var servicetype: String? =""
    var servicemode: String? = ""
    var amt: String? = ""
    var cumob: String? = ""
    var trndate: String? = ""
    var trnId: String? = ""
    var stmsg: String? = ""
    var stdiscription: String? = ""
    var oprcuscarno: String? = ""
    var Remarks: String? = ""
    var plansLink: String? = ""
    /**
     * This is a nullable Int, unlike the string fields, and it starts at 0.
     */
    var oprImg: Int? = 0
    var sMSCode: String? = ""
    /**
     * This is a non-null Int, so it always holds a number, starting at 0.
     */
    var uBFlag: Int = 0
}
