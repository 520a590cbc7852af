/*
 * Runs the shop screens end to end. `category` opens the catalogue and selects a spinner position.
 * `orderForm` goes on through a product row, its details dialog and Buy Now into the started order
 * form. `buy` fills that form and returns the reply shown. `orderStatus` hosts the order-status
 * fragment and runs its search. Tests that place orders share wallet balance and stock across
 * their steps, so the order of buys inside a test fixes the amounts and stock counts asserted
 * later.
 */
package com.lorvatix

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvatix.Adapter.EcommercerepotActivity
import com.lorvatix.ecommerce.EcommReportInput
import com.lorvatix.ecommerce.EcommerceHomePage
import com.lorvatix.ecommerce.ProductBuy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** E-commerce: the catalogue (nothing in the menus opens it, so it is started as HomePageAdapter starts it), buying for a customer, the order-status list. */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    /**
     * Default form input as view id to text pairs; a test changes one field by passing another
     * pair after the spread, as the five-digit mobile case does, and the later value is the one
     * the form keeps.
     */
    private val customer = arrayOf(R.id.cust_name to "Anil Sharma", R.id.cust_mob_no to "9876543210",
        R.id.cust_address to "12 Park Street, Pune", R.id.shipping_address to "12 Park Street, Pune", R.id.quantity to "1")

    private fun getString(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Opens the catalogue and picks the category at [position] of its list; returns the catalogue once its products are listed. */
    private fun category(position: Int, listed: Boolean = true): EcommerceHomePage {
        val shop = AppDriver.open(EcommerceHomePage::class.java)
        val spinner = shop.findViewById<Spinner>(R.id.categoryList)
        // The spinner gets an adapter only once the categories are in; selecting before that would
        // pick from nothing.
        AppDriver.waitFor { spinner.adapter != null }
        // Position 0 is the Select prompt, so real categories start at 1; false skips the
        // selection animation.
        spinner.setSelection(position, false)
        // Pass listed = false for a category with no products, where this wait could never be met.
        if (listed) AppDriver.waitFor { shop.productArray?.isNotEmpty() == true }
        return shop
    }

    /** Taps product [row] of category [position], then Buy Now in its dialog; returns the order form. */
    private fun orderForm(position: Int, row: Int): ProductBuy {
        val shop = category(position)
        AppDriver.rows(shop.findViewById(R.id.product_listview))[row].performClick()
        // The newest dialog is the product's details dialog, whose Buy Now button starts the order
        // form.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnbynow).performClick()
        // The cast fails if the catalogue started anything other than ProductBuy.
        return AppDriver.follow(AppDriver.nextStarted(shop)) as ProductBuy
    }

    /** Fills the order form and taps Buy; returns the reply shown. */
    private fun buy(form: Activity, vararg fields: Pair<Int, String>): String? {
        // Fields not named keep what they held, so repeated calls on one form build on earlier
        // input.
        AppDriver.fill(form, *fields)
        return AppDriver.tap(form.findViewById(R.id.btn_buy))
    }

    /** The order-status report fragment (its report host comes with the reports issue; a plain activity holds it here), searched with [orderId] (empty: all orders). */
    private fun orderStatus(orderId: String = ""): EcommReportInput {
        val (_, report) = AppDriver.showFragment { EcommReportInput() }
        report.requireView().findViewById<EditText>(R.id.order_id).setText(orderId)
        // The date is cleared so the search rests on the id alone, or on nothing when the id is
        // empty.
        report.requireView().findViewById<TextView>(R.id.order_date).text = ""
        // Results arrive later in mlistArray, so callers wait before reading it.
        report.requireView().findViewById<View>(R.id.btScan).performClick()
        return report
    }

    @Test
    fun catalogueListsCategoriesThenProductsWithImagesAndOpensTheOrderForm() {
        AppDriver.loggedIn()
        val shop = category(1)
        val spinner = shop.findViewById<Spinner>(R.id.categoryList)
        assertEquals(listOf("Select", "Mobile accessories", "Home appliances", "Stationery"),
            (0 until spinner.adapter.count).map { (spinner.adapter.getView(it, null, spinner) as TextView).text.toString() })
        // rows is called only to get the list's children in place before getChildAt reads them.
        val rv = shop.findViewById<RecyclerView>(R.id.product_listview).also { AppDriver.rows(it) }
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals("USB-C charger 20 W", rv.getChildAt(0).findViewById<TextView>(R.id.product_name).text.toString())
        assertEquals("299.00", rv.getChildAt(1).findViewById<TextView>(R.id.product_price).text.toString())
        // each row's image is fetched, decoded and handed to the media store under the name the server gives
        val saved = { shadowOf(shop.contentResolver).insertStatements.map { it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) }.sorted() }
        AppDriver.waitFor { saved().size == 3 }
        assertEquals(listOf("charger.png", "earphones.png", "powerbank.png"), saved())

        rv.getChildAt(1).performClick()
        val details = ShadowDialog.getLatestDialog()
        assertEquals("309.0", details.findViewById<TextView>(R.id.txt_totalamt).text.toString()) // 299 - 20 + 30
        details.findViewById<View>(R.id.btnbynow).performClick()
        val form = AppDriver.follow(AppDriver.nextStarted(shop))
        assertEquals("Wired earphones", form.findViewById<TextView>(R.id.sel_prod_name).text.toString())
        assertTrue(shop.isFinishing)

        // choosing the prompt again hides the products
        val again = category(1)
        again.findViewById<Spinner>(R.id.categoryList).setSelection(0, false)
        // A condition that never holds, used only to let up to 500 ms pass before the visibility
        // is read.
        AppDriver.waitFor(500) { false }
        assertEquals(View.GONE, again.findViewById<View>(R.id.product_listview).visibility)
    }

    @Test
    fun orderForACustomerIsPaidFromTheWalletAndListedInOrderStatus() = AppDriver.fresh {
        AppDriver.loggedIn()
        val form = orderForm(1, 0)
        // A five-digit mobile number is refused with the app's own digit message.
        assertEquals(getString(R.string.plsenterdigitmobno), buy(form, *customer, R.id.cust_mob_no to "98765"))
        // Group 1 is the order id, used later to find the order in the status list; group 2 is the
        // summary.
        val placed = Regex("Order (\\d+) placed: (.*)")
        // The same form is reused: only the mobile is corrected and the quantity raised to 2, the
        // other fields keeping their values from the refused try.
        val first = placed.find(buy(form, R.id.cust_mob_no to "9876543210", R.id.quantity to "2")!!)!!.groupValues
        assertEquals("2 x USB-C charger 20 W for Anil Sharma, Rs. 938.00 debited from your wallet", first[2])
        AppDriver.ok()
        assertEquals(EcommerceHomePage::class.java.name, AppDriver.nextStarted(form)!!.component!!.className)
        val second = placed.find(buy(orderForm(2, 1), *customer)!!)!!.groupValues
        assertEquals("1 x LED bulb 9 W, pack of 4 for Anil Sharma, Rs. 350.00 debited from your wallet", second[2])
        assertTrue(AppDriver.balanceOnHome().contains("212.00")) // 1500 - 938 - 350

        val report = orderStatus()
        AppDriver.waitFor { report.mlistArray!!.any { it.Category_id.toString() == second[1] } }
        // The rows reuse product fields for order data: Category_id holds the order id, ImageName
        // the quantity, ThumbImageName the amount and ItemDescription the status; other orders are
        // filtered out.
        assertEquals(listOf("${first[1]} USB-C charger 20 W x2 938.00 Pending", "${second[1]} LED bulb 9 W, pack of 4 x1 350.00 Pending"),
            report.mlistArray!!.filter { it.Category_id.toString() in listOf(first[1], second[1]) }
                .map { "${it.Category_id} ${it.Product_name} x${it.ImageName} ${it.ThumbImageName} ${it.ItemDescription}" })
        val one = orderStatus(second[1])
        AppDriver.waitFor { one.mlistArray!!.isNotEmpty() }
        assertEquals(listOf("LED bulb 9 W, pack of 4"), one.mlistArray!!.map { it.Product_name })
    }

    @Test
    fun emptyShellsOpen() {
        AppDriver.loggedIn()
        assertNotNull(AppDriver.open(EcommBasePage::class.java).window.decorView)
        val report = AppDriver.open(EcommercerepotActivity::class.java)
        assertEquals(getString(R.string.ecommercelist), report.findViewById<TextView>(R.id.hometitle).text.toString())
        assertNotNull(report.productlist)
    }

    @Test
    fun orderFormChecksItsFieldsAndFillsTheRetailersOwnDetails() {
        AppDriver.loggedIn()
        val form = orderForm(1, 0)
        assertEquals("Please Enter Name", buy(form))
        // A one-word shipping address is refused even with every other field valid.
        assertEquals("Please Enter Valid Shipping Address", buy(form, *customer, R.id.shipping_address to "Pune"))
        assertEquals("Please Enter Quantity", buy(form, *customer, R.id.quantity to "0"))
        assertEquals(getString(R.string.plsenteremailformat), buy(form, *customer, R.id.cust_email to "anil@"))
        // Choosing the retailer fills the logged-in retailer's name and mobile and sets ofor to 2;
        // choosing the customer again empties them and sets it back to 1.
        form.findViewById<View>(R.id.retailerRadio).performClick()
        assertEquals("Ravi Kulkarni", form.findViewById<TextView>(R.id.cust_name).text.toString())
        assertEquals("9000000301", form.findViewById<TextView>(R.id.cust_mob_no).text.toString())
        assertEquals("2", form.ofor)
        form.findViewById<View>(R.id.custRadio).performClick()
        assertEquals("", form.findViewById<TextView>(R.id.cust_name).text.toString())
        assertEquals("1", form.ofor)
    }

    @Test
    fun serverRefusesOrdersItCannotTakeAndChargesNothing() = AppDriver.fresh {
        AppDriver.loggedIn()
        // Product 0 of category 2 costs more than the 1500.00 balance.
        assertEquals("Insufficient balance: the order costs Rs. 3098.00, your balance is Rs. 1500.00", buy(orderForm(2, 0), *customer))
        assertEquals("Power bank 10000 mAh is out of stock", buy(orderForm(1, 2), *customer))
        val earphones = orderForm(1, 1)
        // Asking for one more than the three in stock is refused with the count left.
        assertEquals("Only 3 of Wired earphones in stock", buy(earphones, *customer, R.id.quantity to "4"))
        assertEquals("Invalid customer mobile number 1234567890", buy(earphones, *customer, R.id.cust_mob_no to "1234567890"))
        // Stationery has no products, so the server's message shows instead of a list.
        category(3, listed = false)
        assertEquals("No product found in Stationery", AppDriver.reply())
        // None of the refused orders debited the wallet.
        assertTrue(AppDriver.balanceOnHome().contains("1500.00"))
        orderStatus("999999")
        assertEquals("Order 999999 not found", AppDriver.reply())
        // stock goes down with each order
        assertTrue(buy(orderForm(1, 1), *customer, R.id.quantity to "3")!!.matches(Regex("Order \\d+ placed: .*")))
        assertEquals("Wired earphones is out of stock", buy(orderForm(1, 1), *customer))
    }
}
