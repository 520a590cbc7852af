/*
 * Shows beneficiary search results, one row per entry, with bank, IFSC, account number, holder
 * name and a verified label. A row tap passes that beneficiary's details back to the hosting
 * context through DMRCMAddbeneficiaryinf. The label depends only on whether BeneficiaryVER is
 * exactly "No".
 */
package com.selrolio.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.selrolio.GetSet.DMRCMSearchBeneficiaryGeSe
import com.selrolio.Interface.DMRCMAddbeneficiaryinf

import selrolio.R

import java.util.ArrayList

class DMRCMAdapterSearchBeneficiary(context: Context, private val data: ArrayList<DMRCMSearchBeneficiaryGeSe>) : RecyclerView.Adapter<DMRCMAdapterSearchBeneficiary.ViewHolder>() {

    var con: Context
    var builder: AlertDialog.Builder? = null
    lateinit var baseActivity: BaseActivity;

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtBankName: TextView
        var txtIFSCCode: TextView
        var txtAccNo: TextView
        var txtAccountHolderName: TextView
        var recepient_isverify: TextView
        var item: View

        /**
         * Views are found once per holder and reused when the row is rebound.
         */
        init {
            txtBankName = row.findViewById<View>(R.id.txtBankName) as TextView
            txtIFSCCode = row.findViewById<View>(R.id.txtIFSCCode) as TextView
            txtAccNo = row.findViewById<View>(R.id.txtAccNo) as TextView
            txtAccountHolderName = row.findViewById<View>(R.id.txtAccountHolderName) as TextView
            recepient_isverify = row.findViewById<View>(R.id.recepient_isverify) as TextView
            item = row
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dnrcm_search_beneficiary_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val se=data[i]
        baseActivity= BaseActivity();
        viewHolder.txtAccountHolderName.setText(se.BeneficiaryNM)
        viewHolder.txtBankName.setText(se.BeneficiaryBKN)
        viewHolder.txtIFSCCode.setText(se.BeneficiaryIFS)
        viewHolder.txtAccNo.setText(se.BeneficiaryACN)
        // The match is exact and case-sensitive, so only "No" shows the not-verified text in red;
        // any other value, including "no", shows verified in green.
        if (se.BeneficiaryVER.equals("No")) {
            viewHolder.recepient_isverify.setText(con.getResources().getText(R.string.notverify))
            viewHolder.recepient_isverify.setTextColor(con.getResources().getColor(R.color.red))
        } else {
            viewHolder.recepient_isverify.setText(con.getResources().getText(R.string.verify))
            viewHolder.recepient_isverify.setTextColor(con.getResources().getColor(R.color.green))
        }
        // The context must implement DMRCMAddbeneficiaryinf, otherwise the tap throws
        // ClassCastException. The second argument is always passed as an empty string.
        viewHolder.item.setOnClickListener { (con as DMRCMAddbeneficiaryinf).bankdetails(se.BeneficiaryBKN,"",se.BeneficiaryACN,se.BeneficiaryNM,se.BeneficiaryIFS) }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Runs after the property initialisers, so con is set before any bind.
     */
    init {
        con = context
    }

}
