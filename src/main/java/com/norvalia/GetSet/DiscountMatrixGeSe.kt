/*
 * Holds one service's discount row as nullable strings that default to empty.
 */
package com.norvalia.GetSet

class DiscountMatrixGeSe {

    var ServiceNm:String? =""
    var Discount:String? =""
    var DiscountType:String? =""
}
