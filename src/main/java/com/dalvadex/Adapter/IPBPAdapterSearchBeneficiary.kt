/*
 * Lists beneficiaries found by a search, one row each with name, bank, IFSC code, account number
 * and a verified flag. Tapping a row passes the bank name, an empty second argument, the account
 * number, name and IFSC code to IPBPAddbeneficiaryinf.bankdetails on the hosting context. That
 * context must implement the interface, or the tap throws a ClassCastException.
 */
package com.dalvadex.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.dalvadex.GetSet.IPBPSearchBeneficiaryGeSe
import com.dalvadex.Interface.IPBPAddbeneficiaryinf
import com.dalvadex.R

import java.util.ArrayList

public  class  IPBPAdapterSearchBeneficiary(context: Context, mData: ArrayList<IPBPSearchBeneficiaryGeSe>) : RecyclerView.Adapter<IPBPAdapterSearchBeneficiary.ViewHolder>() {
    lateinit var baseActivity: BaseActivity
    var builder: AlertDialog.Builder? = null
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly.
     */
    private val data: ArrayList<IPBPSearchBeneficiaryGeSe> = mData
    var con:Context

    init {
        this.con = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ipbpsearch_beneficiary_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()
        holder.txtAccountHolderName.setText(se.BeneficiaryNM)
        holder.txtBankName.setText(se.BeneficiaryBKN)
        holder.txtIFSCCode.setText(se.BeneficiaryIFS)
        holder.txtAccNo.setText(se.BeneficiaryACN)

        // The match is exact and case-sensitive: only "No" shows the not-verified text in red,
        // while "no", "NO" or any other value shows the verified text in green.
        if (se.BeneficiaryVER.equals("No")) {
            holder.recepient_isverify.setText(con.resources.getText(R.string.notverify))
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.red))
        }
        else {
            holder.recepient_isverify.setText(con.resources.getText(R.string.verify))
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.green))
        }


        // Each bind sets a new listener on the whole row, so a recycled row always reports the
        // beneficiary it currently shows.
        holder.item.setOnClickListener {

            (con as IPBPAddbeneficiaryinf).bankdetails(se.BeneficiaryBKN, "", se.BeneficiaryACN, se.BeneficiaryNM, se.BeneficiaryIFS)

        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder( row: View) : RecyclerView.ViewHolder(row) {


        var txtBankName: TextView  = row.findViewById<TextView>(R.id.txtBankName)
        var txtIFSCCode: TextView  = row.findViewById<TextView>(R.id.txtIFSCCode)
        var txtAccNo: TextView  = row.findViewById<TextView>(R.id.txtAccNo)
        var txtAccountHolderName: TextView  = row.findViewById<TextView>(R.id.txtAccountHolderName)
        var recepient_isverify: TextView  = row.findViewById<TextView>(R.id.recepient_isverify)
        var item: View  = row

    }


}
