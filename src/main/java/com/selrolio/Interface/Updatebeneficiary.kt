package com.selrolio.Interface

import com.selrolio.GetSet.DMRCMRecepientDetailGeSe
import java.util.ArrayList

interface Updatebeneficiary {
    /**
     * Both the list and its elements are nullable, so implementers must handle a null list and
     * null entries.
     */
    fun DeleteBeneficiary(nppAddBeneficiary: ArrayList<DMRCMRecepientDetailGeSe>)
    fun Trnsuccess(limit: String) {
        // No-op by default; implementers override as needed.
    }
}
