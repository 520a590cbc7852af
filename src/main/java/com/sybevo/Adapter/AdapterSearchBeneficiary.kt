/*
 * Binds each beneficiary search result into a row showing name, bank, IFSC code, account number
 * and a verified marker. Tapping a row hands that beneficiary's details to the hosting screen
 * through Addbeneficiaryinf. The adapter keeps the caller's list as given and reads rows from it
 * by position.
 */
package com.sybevo.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.sybevo.GetSet.SearchBeneficiaryGeSe
import com.sybevo.Interface.Addbeneficiaryinf

import sybevo.R

class AdapterSearchBeneficiary(
    context: Context,
    mData: ArrayList<SearchBeneficiaryGeSe>
) : RecyclerView.Adapter<AdapterSearchBeneficiary.ViewHolder>() {


    private val data: ArrayList<SearchBeneficiaryGeSe> = mData
    var con: Context = context

    var builder: AlertDialog.Builder? = null
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterSearchBeneficiary.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_beneficiary_row, parent, false)

        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: AdapterSearchBeneficiary.ViewHolder, position: Int) {
        val se = data[position]
        baseActivity = BaseActivity()
        holder.txtAccountHolderName.text = se.BeneficiaryNM
        holder.txtBankName.text = se.BeneficiaryBKN
        holder.txtIFSCCode.text = se.BeneficiaryIFS
        holder.txtAccNo.text = se.BeneficiaryACN

        val strCheck: String = se.BeneficiaryVER
        // Only the exact, case-sensitive value No counts as unverified; no, NO, an empty string or
        // any other text shows the verified label in green.
        if (strCheck.equals("No")) {
            holder.recepient_isverify.text = con.resources.getText(R.string.notverify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.red))
        }else{
            holder.recepient_isverify.text = con.resources.getText(R.string.verify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.green))
        }

        // The whole row is the click target. con must implement Addbeneficiaryinf, or the cast
        // throws on tap. The arguments go in this order: bank name, an empty second value, account
        // number, holder name and IFSC code.
        holder.item.setOnClickListener {
            (con as Addbeneficiaryinf).bankdetails(se.BeneficiaryBKN,"",se.BeneficiaryACN,se.BeneficiaryNM,se.BeneficiaryIFS)

        }

    }
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * Kept as the row root so the click listener covers the entire row rather than a single field.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var txtBankName: TextView = row.findViewById(R.id.txtBankName)
        var txtIFSCCode: TextView = row.findViewById(R.id.txtIFSCCode)
        var txtAccNo: TextView = row.findViewById(R.id.txtAccNo)
        var txtAccountHolderName: TextView = row.findViewById(R.id.txtAccountHolderName)
        var recepient_isverify: TextView = row.findViewById(R.id.recepient_isverify)
        var item: View = row
    }
}
