/*
 * Holds one category's numeric id and name, defaulting to zero and empty.
 */
package com.lorvatix.ecommerce

class CategoryGeSe {
    var category_id: Int = 0
    var category_name: String = ""
}
