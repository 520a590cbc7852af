/*
 * Callback contract that hands one ProductGeSe to its implementer.
 */
package com.lorvatix.ecommerce

interface Productdetails {
    fun prodctdetails(jsonobj: ProductGeSe)
}
