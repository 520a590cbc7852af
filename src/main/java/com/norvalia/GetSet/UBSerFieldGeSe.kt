package com.norvalia.GetSet

/**
 * One input field of a utility-bill service (FLDID, FLDNAME, FLDTYPE, MAXLEN, ISPF, ISAF and the
 * mandatory flag), from which UtilityDetails builds its form.
 */
class UBSerFieldGeSe {
    var fieldId: String = ""
    var fieldName: String = ""
    var fieldType: String = ""
    var maxlength: Int = 0
    var primaryField: Int = 0
    var amountField: Int = 0
    var isMandatory: Boolean = false
}
