/*
 * Mutable holder of five string fields describing one beneficiary, each starting empty.
 */
package com.selrolio.GetSet

class DMRCMSearchBeneficiaryGeSe {
    var BeneficiaryNM = ""

    var BeneficiaryBKN = ""

    var BeneficiaryACN = ""

    var BeneficiaryIFS = ""
    var BeneficiaryVER: String = ""
}
