// Stand-in for the kotlinx.android.synthetic view properties of the kotlin-android-extensions
// compiler plugin (gone in Kotlin 2.x): the views of layout topuprequest.xml used by
// com/lorvatix/TopupRequest.kt (an Activity), looked up by id on each access.
package kotlinx.android.synthetic.main.topuprequest

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.view.View
import com.lorvatix.R

val Activity.amount: EditText get() = findViewById(R.id.amount)
val Activity.RefNo: EditText get() = findViewById(R.id.RefNo)
val Activity.remarks: EditText get() = findViewById(R.id.remarks)
val Activity.et_smspin: EditText get() = findViewById(R.id.et_smspin)
/**
 * The plugin names each property exactly after its id, so it would offer payment_option,
 * bank_option, radio_group, rdAdmin and the like, while these getters use other names.
 */
val Activity.paymentOption: Spinner get() = findViewById(R.id.payment_option)
val Activity.bankOption: Spinner get() = findViewById(R.id.bank_option)
val Activity.buttonSubmit: View get() = findViewById(R.id.buttonSubmit)
val Activity.radioGroup: View get() = findViewById(R.id.radio_group)
val Activity.rd_admin: RadioButton get() = findViewById(R.id.rdAdmin)
val Activity.rd_parent: RadioButton get() = findViewById(R.id.rdParent)
val Activity.receipt_image: ImageView get() = findViewById(R.id.receiptImage)
val Activity.txtbankOption: View get() = findViewById(R.id.txtbank_option)
val Activity.upload_layout: View get() = findViewById(R.id.upload_layout)
