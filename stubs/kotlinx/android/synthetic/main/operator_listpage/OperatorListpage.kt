// Stand-in for the kotlinx.android.synthetic view properties of the kotlin-android-extensions
// compiler plugin (gone in Kotlin 2.x): the views of layout operator_listpage.xml used by
// com/lorvatix/OperatorListPage.kt (an Activity), looked up by id on each access.
package kotlinx.android.synthetic.main.operator_listpage

import android.app.Activity
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.lorvatix.R

/**
 * The plugin keeps each found view in a per-Activity cache, while these getters call findViewById
 * on every access.
 */
val Activity.et_mobile_no: EditText get() = findViewById(R.id.et_mobile_no)
val Activity.servicelistrv: RecyclerView get() = findViewById(R.id.servicelistrv)
val Activity.service_not_found: View get() = findViewById(R.id.service_not_found)
