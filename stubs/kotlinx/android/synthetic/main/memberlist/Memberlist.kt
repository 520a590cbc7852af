// Stand-in for the kotlinx.android.synthetic view properties of the kotlin-android-extensions
// compiler plugin (gone in Kotlin 2.x): the views of layout memberlist.xml used by
// com/lorvatix/MemberList.kt (an androidx Fragment), looked up in the fragment's view on each access.
package kotlinx.android.synthetic.main.memberlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lorvatix.R

/**
 * When the fragment has no view, requireView throws IllegalStateException, where the plugin's
 * getter returns null.
 */
val Fragment.rv_memberlist: RecyclerView get() = requireView().findViewById(R.id.rv_memberlist)
