/*
 * Callback contract where only DeleteBeneficiary must be implemented, because Trnsuccess has an
 * empty default body.
 */
package com.pelrezo.Interface

import com.pelrezo.GetSet.PSRecepientDetailGeSe

interface Updatebeneficiary
{
    fun Trnsuccess(limit : String ){}
    fun DeleteBeneficiary(nppAddBeneficiary : ArrayList<PSRecepientDetailGeSe> )
}
