/*
 * Mutable beneficiary record with five text fields, each starting as an empty string.
 */
package com.misanex.GetSet

class SearchBABeneficiaryGeSe
{
    var BeneficiaryNM: String = ""
    var BeneficiaryBKN: String = ""
    var BeneficiaryACN: String = ""
    var BeneficiaryIFS: String = ""
    var BeneficiaryVER: String = ""
}
