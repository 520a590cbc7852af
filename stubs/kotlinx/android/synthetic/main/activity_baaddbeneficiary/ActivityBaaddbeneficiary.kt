// Stand-in for the kotlinx.android.synthetic view properties of the kotlin-android-extensions
// compiler plugin (gone in Kotlin 2.x): the views of layout activity_baaddbeneficiary.xml used by
// misanex/BAAddBeneficiary.kt (an Activity), looked up by id on each access.
package kotlinx.android.synthetic.main.activity_baaddbeneficiary

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.lorvatix.R

/**
 * A missing id throws NullPointerException here because each getter is declared non-null, whereas
 * the plugin's getters return a platform type that lets null through.
 */
val Activity.select_bank: AutoCompleteTextView get() = findViewById(R.id.select_bank)
val Activity.recepient_ifsc: EditText get() = findViewById(R.id.recepient_ifsc)
val Activity.accno: EditText get() = findViewById(R.id.accno)
val Activity.recepient_name: EditText get() = findViewById(R.id.recepient_name)
val Activity.recepient_mobile: EditText get() = findViewById(R.id.recepient_mobile)
val Activity.btnVerify: View get() = findViewById(R.id.btnVerify)
val Activity.btnsumbit: View get() = findViewById(R.id.btnsumbit)
val Activity.btnSearch: View get() = findViewById(R.id.btnSearch)
