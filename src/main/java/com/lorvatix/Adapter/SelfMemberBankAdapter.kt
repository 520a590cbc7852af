/*
 * Shows each SelfBankGese record as a RecyclerView row inflated from self_banklist, filling in the
 * bank, branch, account number, holder name, IFSC and account type text. Tapping a row's edit view
 * puts every field of that record, including UPI id, ua and autono, into an Intent for
 * SelfBankMaster. The constructor's context must be an Activity, because the click handler casts
 * it to start the edit screen and then finish itself.
 */
package com.lorvatix.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvatix.R
import com.lorvatix.SelfBankGese

class SelfMemberBankAdapter(context: Context, mData: ArrayList<SelfBankGese>, resorcelayout: Int)
    : RecyclerView.Adapter<SelfMemberBankAdapter.ViewHolder>() {
    private val data = mData
    private val con = context

    /**
     * Looks up all eight TextViews once, when the row is created, so binding only has to assign
     * text and listeners.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item=row
        var txtBankName: TextView
        var txtBranchName: TextView
        var txtAccountNo: TextView
        var txtIFSCCode: TextView
        var txtAccountType: TextView
        var txtAccountName : TextView
        var txtedit: TextView
        var txtupiid: TextView
        init {
            this.txtBankName = row.findViewById(R.id.txtBankName)
            this.txtBranchName = row.findViewById(R.id.txtBranchName)
            this.txtAccountNo = row.findViewById(R.id.txtAccNo)
            this.txtIFSCCode = row.findViewById(R.id.txtIFSCCode)
            this.txtAccountType = row.findViewById(R.id.txtAccType)
            this.txtAccountName=row.findViewById(R.id.txtAccountHolderName)
            this.txtedit = row.findViewById(R.id.edit)
            this.txtupiid = row.findViewById(R.id.txtUPI)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent?.getContext())
        // Passing attachToRoot false lets the parent supply layout params while RecyclerView
        // attaches the row itself.
        val listItem = inflater.inflate(R.layout.self_banklist, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gese: SelfBankGese = data.get(position!!)
        // equals with ignoreCase false is case-sensitive, so only a bank name of exactly "select"
        // takes this branch, which sets just the bank name text.
        if (gese.bankName.equals("select",false))
        {
            holder.txtBankName.text = gese.bankName
        }
        else {
            holder!!.txtBankName.text = gese.bankName
            holder.txtBranchName.text = gese.branchname
            holder.txtAccountNo.text = gese.accoutnno
            holder.txtAccountName.text=gese.accountHoldNm
            holder.txtIFSCCode.text = gese.ifsccode
            holder.txtAccountType.text = gese.accoutntype
        }
        // Each bind replaces the listener, so the captured gese always belongs to the record now
        // shown at this position.
        holder.txtedit.setOnClickListener {
            val intent= Intent(con, SelfBankMaster::class.java)
            intent.putExtra("pagetype","SelfBank")
            intent.putExtra("bnm",gese.bankName)
            intent.putExtra("branch",gese.branchname)
            intent.putExtra("accno",gese.accoutnno)
            intent.putExtra("accnm",gese.accountHoldNm)
            intent.putExtra("ifsc",gese.ifsccode)
            intent.putExtra("acctype",gese.accoutntype)
            intent.putExtra("upiid",gese.upiid)
            intent.putExtra("ua",gese.ua)
            intent.putExtra("autono",gese.autono)

            (con as Activity).startActivity(intent)
            (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            (con as Activity).finish()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
