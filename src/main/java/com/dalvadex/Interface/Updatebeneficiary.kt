/*
 * Callback for a changed beneficiary list, plus an optional success hook.
 */
package com.dalvadex.Interface

import com.dalvadex.GetSet.IPBPRecepientDetailGeSe

import java.util.ArrayList

interface Updatebeneficiary {

    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<IPBPRecepientDetailGeSe>)

    /**
     * The default body is empty, so implementers only override this when they need the limit
     * value.
     */
    fun Trnsuccess(limit: String) {

    }
}
