/*
 * Holds six private nullable string fields, read and written only through paired get and set
 * functions instead of Kotlin properties.
 */
package com.lorvatix

class CFChargeGeSe {
    private var minamt: String? = null
    private var maxamt: String? = null
    private var type: String? = null
    private var subtype: String? = null
    private var chgamt: String? = null
    private var chgtype: String? = null

    fun gettype():String?{
        return type
    }
    /**
     * Only settype accepts null; the other setters take a non-null String, so their fields cannot
     * be reset to null.
     */
    fun settype(chtype: String?){
        this.type=chtype
    }

    fun setsubtype(chsubtype: String){
        this.subtype=chsubtype
    }
    fun getsubtype():String?{
        return subtype
    }

    fun setminamt(chminamt: String){
        this.minamt=chminamt
    }
    fun getminamt():String?{
        return minamt
    }
    fun setmaxamt(chmaxamt: String){
        this.maxamt=chmaxamt
    }
    /**
     * This getter is spelled getMaxamt, unlike the all-lowercase getters around it.
     */
    fun getMaxamt():String?{
        return maxamt
    }
    fun setchgtype(chchgtype: String){
        this.chgtype = chchgtype
    }
    fun getchgtype():String?{
        return chgtype
    }
    fun setchgamt(ispopular: String){
        this.chgamt = ispopular
    }
    fun getchgamt():String?{
        return chgamt
    }
}
