/*
 * Binds beneficiary search results to search_beneficiary_row. On a tap, it hands that
 * beneficiary's bank name, account number, holder name and IFSC code to the hosting context
 * through Addbeneficiaryinf.bankdetails, with an empty string as the second argument. The context
 * given to the constructor is expected to implement that interface.
 */
package com.pelrezo.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.pelrezo.GetSet.SearchBeneficiaryGeSe
import com.pelrezo.Interface.Addbeneficiaryinf
import com.pelrezo.R

class PSAdapterSearchBeneficiary(context: Context, mData: ArrayList<SearchBeneficiaryGeSe>) :
    RecyclerView.Adapter<PSAdapterSearchBeneficiary.ViewHolder>() {
    /**
     * Kept by reference, so each bind shows whatever the caller's list holds at that time.
     */
    private val data = mData


    var builder: AlertDialog.Builder? = null


    var con: Context

    lateinit var baseActivity: BaseActivity

    init {
        this.con = context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_beneficiary_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()

        holder.txtAccountHolderName.text = se.BeneficiaryNM
        holder.txtBankName.text = se.BeneficiaryBKN
        holder.txtIFSCCode.text = se.BeneficiaryIFS
        holder.txtAccNo.text = se.BeneficiaryACN

        // Only the exact string "No" counts as not verified. Any other value, including "no" or an
        // empty string, shows the verified text in green.
        if (se.BeneficiaryVER == "No") {
            holder.recepient_isverify.text = con.resources.getText(R.string.notverify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.red))

        } else {
            holder.recepient_isverify.text = con.resources.getText(R.string.verify)
            holder.recepient_isverify.setTextColor(
                con.resources.getColor(R.color.green))
        }

        // The cast happens on each tap, so a context that does not implement Addbeneficiaryinf
        // throws ClassCastException only when a row is tapped.
        holder.item.setOnClickListener {



            (con as Addbeneficiaryinf).bankdetails(
                se.BeneficiaryBKN,
                "",
                se.BeneficiaryACN,
                se.BeneficiaryNM,
                se.BeneficiaryIFS
            )
        }


    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtBankName: TextView
        var txtIFSCCode: TextView
        var txtAccNo: TextView
        var txtAccountHolderName: TextView
        var recepient_isverify: TextView
        var item: View

        /**
         * Each cast throws ClassCastException if the view with that id in the row layout is not a
         * TextView.
         */
        init {
            txtBankName = row.findViewById<View>(R.id.txtBankName) as TextView
            txtIFSCCode = row.findViewById<View>(R.id.txtIFSCCode) as TextView
            txtAccNo = row.findViewById<View>(R.id.txtAccNo) as TextView
            txtAccountHolderName = row.findViewById<View>(R.id.txtAccountHolderName) as TextView
            recepient_isverify = row.findViewById<View>(R.id.recepient_isverify) as TextView

            // The whole row is the click target, not any single text view.
            this.item = row
        }
    }

}
