/*
 * Plain data holder for one product, plus a companion slot keeping the single currently selected
 * product, which one screen sets and later screens read.
 */
package com.lorvatix.ecommerce

import java.io.File

class ProductGeSe {

    companion object {
        private var product: ProductGeSe? = null

        @JvmStatic
        fun setSelectedProduct(pgs: ProductGeSe) {
            product = pgs
        }

        fun getSelectedProduct(): ProductGeSe {
            // Throws NullPointerException when no product was set.
            return product!!
        }
    }


    private var product: ProductGeSe? = null


    var Product_id: Int = 0
    var Category_id: Int = 0
    var Category_name: String = ""
    var Product_name: String = ""
    var Product_dealer_price: String = ""
    var Product_mrp: String = ""
    var Product_discount: String = ""
    var Product_shipping_charge: String = ""
    var ThumbImageName: String = ""
    var ImageName: String = ""
    var ItemDescription: String = ""
    var thumb_img_file: File? = null



}
