// Stand-in for the kotlinx.android.synthetic view properties of the kotlin-android-extensions
// compiler plugin (gone in Kotlin 2.x): the views of layout activity_iciciupi.xml, read through a View
// (`view.btn_topup`) by com/lorvatix/fragment/AddMoneyFragment.kt, looked up on each access.
package kotlinx.android.synthetic.main.activity_iciciupi.view

import android.view.View
import com.lorvatix.R

/**
 * A missing id throws NullPointerException here, while the plugin's getter returns null.
 */
val View.btn_topup: View get() = findViewById(R.id.btn_topup)
val View.btnupipayment: View get() = findViewById(R.id.btnupipayment)
val View.btndownload: View get() = findViewById(R.id.btndownload)
val View.btnshare: View get() = findViewById(R.id.btnshare)
