/*
 * Callback contract where Trnsuccess defaults to doing nothing, so implementing it is optional.
 */
package com.sybevo.Interface

import com.sybevo.GetSet.NPPRecepientDetailGeSe

interface Updatebeneficiary {
    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<NPPRecepientDetailGeSe>)
    fun Trnsuccess(limit: String) {}
}
