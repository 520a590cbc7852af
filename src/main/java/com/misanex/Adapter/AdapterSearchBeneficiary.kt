/*
 * Shows beneficiary rows with holder name, bank, IFSC, account number and a verified flag. A
 * tapped row passes its details to the hosting context through AddbeneficiaryinfBA.bankdetails.
 * The data and the context are set in the init block and read when rows are bound.
 */
package com.misanex.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import misanex.R
import com.norvalia.BaseActivity
import com.misanex.GetSet.SearchBABeneficiaryGeSe
import com.misanex.Interface.AddbeneficiaryinfBA

class AdapterSearchBeneficiary(context: Context, mData: ArrayList<SearchBABeneficiaryGeSe>) :
    RecyclerView.Adapter<AdapterSearchBeneficiary.ViewHolder>() {
    /**
     * Kept as given, without a copy.
     */
    private val data: ArrayList<SearchBABeneficiaryGeSe>
    lateinit var baseActivity : BaseActivity
    var con: Context
    var builder: AlertDialog.Builder? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.basearch_beneficiary_row, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val se: SearchBABeneficiaryGeSe = data[position]
        baseActivity = BaseActivity()

        holder.txtAccountHolderName.text = se.BeneficiaryNM
        holder.txtBankName.text = se.BeneficiaryBKN
        holder.txtIFSCCode.text = se.BeneficiaryIFS
        holder.txtAccNo.text = se.BeneficiaryACN

        // Only the exact string "No" marks a row as not verified. "no", an empty value or any
        // other value shows the verified text in green.
        if (se.BeneficiaryVER == "No") {
            holder.recepient_isverify.text = con.resources.getText(R.string.notverify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.red))
        } else {
            holder.recepient_isverify.text = con.resources.getText(R.string.verify)
            holder.recepient_isverify.setTextColor(con.resources.getColor(R.color.green))
        }

        // The context is cast to AddbeneficiaryinfBA, so the adapter must be built with a context
        // that implements it, or the tap throws ClassCastException. The second argument is always
        // an empty string.
        holder.item.setOnClickListener({
            (con as AddbeneficiaryinfBA).bankdetails(
                se.BeneficiaryBKN,
                "",
                se.BeneficiaryACN,
                se.BeneficiaryNM,
                se.BeneficiaryIFS
            )
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(var item: View) : RecyclerView.ViewHolder(item) {
        var txtBankName: TextView = item.findViewById(R.id.txtBankName)
        var txtIFSCCode: TextView = item.findViewById(R.id.txtIFSCCode)
        var txtAccNo: TextView = item.findViewById(R.id.txtAccNo)
        var txtAccountHolderName: TextView = item.findViewById(R.id.txtAccountHolderName)
        var recepient_isverify: TextView = item.findViewById(R.id.recepient_isverify)
    }

    /**
     * data and con have no initializers, so they are assigned here, before any binding can read
     * them.
     */
    init {
        data = mData
        con = context
    }
}
