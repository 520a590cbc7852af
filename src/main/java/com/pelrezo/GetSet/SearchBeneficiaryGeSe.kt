/*
 * Five mutable strings describing one beneficiary, each defaulting to an empty string.
 */
package com.pelrezo.GetSet

class SearchBeneficiaryGeSe
{
    var BeneficiaryNM=""
    var BeneficiaryBKN=""
    var BeneficiaryACN=""
    var BeneficiaryIFS=""
    var BeneficiaryVER=""
}
