/*
 * Mutable beneficiary search result whose five String fields all start empty.
 */
package com.sybevo.GetSet

class SearchBeneficiaryGeSe {
    var BeneficiaryNM = ""
    var BeneficiaryBKN = ""
    var BeneficiaryACN = ""
    var BeneficiaryIFS = ""
    var BeneficiaryVER = ""


}
