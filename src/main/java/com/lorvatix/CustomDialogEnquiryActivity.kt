/*
 * Lets the user pick a member type for the Enquiry screen from a dialog whose choices depend on
 * Constvalue.level: five types at level 4 or above, four at level 3, and two below that.
 * onCreateView inflates the layout and onViewCreated fills the list. A click writes the chosen
 * type's number and label back to the host Enquiry activity, then closes the dialog.
 */
package com.lorvatix

import android.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.DialogFragment

import com.norvalia.BaseActivity.Constvalue

public class CustomDialogEnquiryActivity: DialogFragment(), AdapterView.OnItemClickListener {


    var dialog_ListView: ListView? = null

    var listContent4: Array<String> = arrayOf("Master Distributor", "Super Distributor", "Distributor","Retailer","End User")

    var listContent3: Array<String> = arrayOf("Super Distributor", "Distributor","Retailer","End User")

    var listContent2: Array<String> = arrayOf("Distributor", "Retailer")

    /**
     * Looked up on each access, so it throws if the fragment is not attached or if its host is not
     * an Enquiry.
     */
    val enquiryActivity: Enquiry get() = requireActivity() as Enquiry

    fun show(manager: FragmentManager?, s: String) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val derView = inflater.inflate(R.layout.customdialoglayout, null, false)
        dialog_ListView = derView.findViewById<View>(R.id.dialoglist) as ListView
        dialog?.setTitle("Memebr Type")

        return derView

    }

    // The list view only exists once the view has been created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val listAdapter: ArrayAdapter<String>
        // This level test must pick the same array as the one in onItemClick, because a click
        // position is read back from whichever array that method selects.
        if(Constvalue.level >=4) {

            listAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, listContent4)
        } else if(Constvalue.level == 3){
            listAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, listContent3)
        }else{
            listAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, listContent2)
        }
        dialog_ListView!!.setAdapter(listAdapter)
        dialog_ListView!!.onItemClickListener = this

    }

    /**
     * The number sent is the label's position plus one in the list that is shown, so it depends on
     * the level. For example, Distributor becomes 3 at level 4 or above, 2 at level 3, and 1 below
     * that.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(Constvalue.level >= 4) {
            when (listContent4[position])
            {
                "Super Distributor"-> enquiryActivity.mtypeNo = "2"

                "Distributor"-> {
                    enquiryActivity.mtypeNo="3"
                }
                "Master Distributor"-> {
                    enquiryActivity.mtypeNo="1"
                }
                "Retailer"-> enquiryActivity.mtypeNo = "4"

                "End User" -> enquiryActivity.mtypeNo = "5"

            }

            enquiryActivity.txtMtype!!.text = listContent4[position]
        } else if(Constvalue.level == 3){
            when (listContent3[position])
            {
                "Super Distributor"-> {
                    enquiryActivity.mtypeNo = "1"

                }

                "Distributor"-> enquiryActivity.mtypeNo = "2"

                "Retailer"-> enquiryActivity.mtypeNo = "3"

                "End User" -> enquiryActivity.mtypeNo = "4"
            }

            enquiryActivity.txtMtype!!.text = listContent3[position]
        }else{

            when (listContent2[position])
            {
                "Distributor"-> enquiryActivity.mtypeNo = "1"

                "Retailer"-> enquiryActivity.mtypeNo = "2"

            }

            enquiryActivity.txtMtype!!.text = listContent2[position]
        }

        // The dialog closes only after mtypeNo and txtMtype have been updated.
        getDialog()!!.dismiss()


    }
}
