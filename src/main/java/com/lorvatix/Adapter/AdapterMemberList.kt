/*
 * Shows a list of member records in a RecyclerView and lets the user start a top-up transfer for
 * any one of them. The constructor keeps the list and the context. onCreateViewHolder inflates
 * member_cust_row, and ViewHolder looks up its views once. onBindViewHolder copies one record's
 * fields into those views and wires the transfer button. The same context supplies colours and
 * starts TopupTransfer, and the click handler casts it to Activity, so it must be an Activity.
 */
package com.lorvatix.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.MemberListGeSe
import com.lorvatix.R
import com.lorvatix.TopupTransfer
import java.util.ArrayList

class AdapterMemberList(context: Context, mData: ArrayList<MemberListGeSe>) : RecyclerView.Adapter<AdapterMemberList.ViewHolder>() {
    var con: Context
    private val data: ArrayList<MemberListGeSe>
    lateinit var baseActivity: BaseActivity

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = LayoutInflater.from(viewGroup.context).inflate(R.layout.member_cust_row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val se = data[i]
        viewHolder.txtMCode.setText(se.getMcode())
        viewHolder.txtFirm.setText(se.getFirm())
        viewHolder.txtName.setText(se.getMember())
        viewHolder.txtMobileNo.setText(se.getMobno())
        viewHolder.txtBal.setText(se.getBalance())
        viewHolder.txtCommission.setText(se.getCommision())
        // The DMR balance is written only when the shared isDMR flag is 2; in any other case this
        // bind leaves the row's DMR view as it was.
        if (CommonGeSe.GeSe.isDMR == 2) {
            viewHolder.txtDmr.setText(se.getDmrbal())
        }

        // A KYC status of exactly "1" shows the message in green; any other value, such as "0",
        // shows it in red.
        if (se.getKycstatus().equals("1")) {
            viewHolder.txt_kycstatus.setTextColor(ContextCompat.getColor(con, R.color.green))
            viewHolder.txt_kycstatus.setText(se.getKycmsg())
        } else {
            viewHolder.txt_kycstatus.setTextColor(ContextCompat.getColor(con, R.color.red))
            viewHolder.txt_kycstatus.setText(se.getKycmsg())
        }
        // Tapping transfer sends this row's member details to TopupTransfer, with pagetype
        // "memberlist" to say where the request came from. It then plays a slide animation and
        // finishes the current Activity.
        viewHolder.btntransfer.setOnClickListener { v ->
            val intent = Intent(con, TopupTransfer::class.java)
            intent.putExtra("membercode", se.getMcode())
            intent.putExtra("membername", se.getMember())
            intent.putExtra("memberfname", se.getFirm())
            intent.putExtra("membermob", se.getMobno())
            intent.putExtra("memberdiscount", se.getCommision())
            intent.putExtra("memberbalance", se.getBalance())
            intent.putExtra("KYCM", se.getKycstatus())
            intent.putExtra("pagetype", "memberlist")
            con.startActivity(intent)
            (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
            (con as Activity).finish()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Finds the row's views once, when the row is created, so each bind only sets text; the
     * transfer control is looked up as a Button but held as a TextView.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View
        var txtMCode: TextView
        var txtFirm: TextView
        var txtName: TextView
        var txtMobileNo: TextView
        var txtBal: TextView
        var txtDmr: TextView
        var txtCommission: TextView
        var txt_kycstatus: TextView
        var btntransfer: TextView

        init {
            txtMCode = row.findViewById(R.id.topup_mcode)
            txtFirm = row.findViewById(R.id.firm)
            txtName = row.findViewById(R.id.memName)
            txtMobileNo = row.findViewById(R.id.mobileno)
            txtBal = row.findViewById(R.id.rbal)
            txtDmr = row.findViewById(R.id.rdmrbal)
            txtCommission = row.findViewById(R.id.txt_comission)
            txt_kycstatus = row.findViewById(R.id.txt_kycmsg)
            btntransfer = row.findViewById<Button>(R.id.topuptrans)
            item = row
        }
    }

    init {
        data = mData
        con = context
    }
}
