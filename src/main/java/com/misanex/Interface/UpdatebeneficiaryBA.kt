package com.misanex.Interface

import com.misanex.GetSet.BARecepientDetailGeSe

import java.util.ArrayList

interface UpdatebeneficiaryBA {

    /**
     * Implementers receive the whole recipient list, not just one entry.
     */
    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<BARecepientDetailGeSe>)

    // Optional callback; does nothing unless overridden
    fun Trnsuccess(limit:String)
    {

    }

}
