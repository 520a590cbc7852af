/*
 * Holds one beneficiary search result: name, bank, account, IFSC, verification.
 */
package com.dalvadex.GetSet

class IPBPSearchBeneficiaryGeSe {
    var BeneficiaryNM: String = ""
    var BeneficiaryBKN: String = ""
    var BeneficiaryACN: String = ""
    var BeneficiaryIFS: String = ""
    var BeneficiaryVER: String = ""
}
