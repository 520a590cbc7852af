/*
 * Binds one ScanQRpayReportGeSe per row, copying its fields straight into the bound TextViews, and
 * colours the status. The download button packs the row's data into dmr-prefixed extras and starts
 * PdfEditorExampleActivity from con.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.GetSet.CommonGeSe
import com.norvalia.PDF.PdfEditorExampleActivity
import com.lorvatix.ScanQRpayReportGeSe
import com.lorvatix.databinding.ScanPayReportItemBinding

import java.util.ArrayList

/**
 * Rows of the scan-and-pay (UPI payout) report (scan_pay_report_item). The download button opens
 * the receipt in PdfEditorExampleActivity with the money-transfer bill layout ("dmrbill"),
 * amount plus fee as the total, as the money-transfer report adapters do.
 */
class ScanpayReportAdapter(
    private val data: ArrayList<ScanQRpayReportGeSe>,
    private val con: Context
) : RecyclerView.Adapter<ScanpayReportAdapter.ViewHolder>() {

    /**
     * Holds the view binding, so onBindViewHolder reaches every field without findViewById.
     */
    class ViewHolder(val binding: ScanPayReportItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ScanPayReportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = data[position]
        val b = holder.binding
        b.mtTrnid.text = se.transactionID
        b.mtTrndate.text = se.transactionDate
        b.mtCustName.text = se.customerName
        b.mtSenderMobno.text = se.customerMobileNo
        b.mtRecName.text = se.recipientName
        b.mtRecMono.text = se.recipientMobileNo
        b.mtBankName.text = se.bankName
        b.mtBankAcMode.text = se.accountNo
        b.mtAmount.text = se.amount
        b.mtTrnfee.text = se.transactionFee
        b.mtRefno.text = se.bankRefNo
        b.mtStatus.text = se.status
        b.mtTransfertype.text = se.channel
        b.mtRemark.text = se.remarks

        // Status matching ignores case, so "success" and "Success" both turn dark green. A status
        // that matches none of the four branches leaves the text colour as it is.
        when {
            se.status.equals("SUCCESS", ignoreCase = true) -> b.mtStatus.setTextColor(Color.rgb(0, 100, 0))
            se.status.equals("FAILED", ignoreCase = true) -> b.mtStatus.setTextColor(Color.RED)
            se.status.equals("PENDING", ignoreCase = true) -> b.mtStatus.setTextColor(Color.parseColor("#096ff0"))
            se.status.equals("Refunded", ignoreCase = true) -> b.mtStatus.setTextColor(Color.parseColor("#F880A9"))
        }

        b.downloadBtn.setOnClickListener {
            // Amount and fee are parsed at click time, and blank or non-numeric text counts as
            // 0.0. So amount "100" with fee "abc" gives 100.0, and 100 plus 5 is passed as
            // "105.0", because the double's own toString is used.
            val total = (se.amount.toDoubleOrNull() ?: 0.0) + (se.transactionFee.toDoubleOrNull() ?: 0.0)
            val intent = Intent(con, PdfEditorExampleActivity::class.java)
            // The customer-care number comes from the shared CommonGeSe.GeSe, not from the row.
            intent.putExtra("dmtcustcareno", CommonGeSe.GeSe.cuctcareno)
            intent.putExtra("dmrbtid", se.transactionID)
            intent.putExtra("dmrtrandate", se.transactionDate)
            intent.putExtra("dmrCustName", se.customerName)
            intent.putExtra("dmrCustMobno", se.customerMobileNo)
            intent.putExtra("dmrReceipetMobno", se.recipientMobileNo)
            intent.putExtra("dmrReceiptname", se.recipientName)
            intent.putExtra("dmrBankName", se.bankName)
            intent.putExtra("dmrAccontno", se.accountNo)
            intent.putExtra("dmrBankrefno", se.bankRefNo)
            intent.putExtra("dmrstatus", se.status)
            intent.putExtra("dmramt", se.amount)
            intent.putExtra("dmrfee", se.transactionFee)
            intent.putExtra("dmrtotal", total.toString())
            // GST is always passed as a dash for these receipts.
            intent.putExtra("dmrgst", "-")
            intent.putExtra("PID", "dmrbill")
            con.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
