/*
 * Feeds a RecyclerView of home-screen shortcut tiles from a list of AdapterHomepageGeSe items,
 * each shown as a label and an icon, and turns taps into navigation. onCreateViewHolder inflates
 * home_top rows, and onBindViewHolder fills them and sets a click listener. That listener compares
 * the item's name with localized resource strings to pick an action. Some labels open another
 * activity. The four service labels first check the shared CommonGeSe.GeSe.KYCS flag, then either
 * make a web call whose reply goes to set2fastatus or show a KYC bottom sheet. Labels that match
 * nothing show a toast, and most actions need the context to be an Activity.
 */
package com.lorvatix.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.norvalia.Interface.clearControl
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorvatix.ADDMoneyRoboticsActivity
import com.lorvatix.InstantPayUPI
import com.lorvatix.KYCUpload
import com.lorvatix.PAUPGActivity
import com.lorvatix.PSMATM
import com.lorvatix.R
import com.lorvatix.ScanQRBarcodeActivity

import java.util.ArrayList

import org.json.JSONObject

/**
 * Takes the host context and the tile list. The context is used for resources and also as the
 * Activity that starts screens and is finished. The list must be non-null, because getItemCount
 * and onBindViewHolder dereference it with !!.
 */
class Adpterhomtopicon(val context: Context, private val data: ArrayList<AdapterHomepageGeSe>?) :
    RecyclerView.Adapter<Adpterhomtopicon.ViewHolder>() {

    private var mWebView: WebView? = null
    /**
     * Serves only as the receiver for CommonWebservice and toastValidationMessage, and each of
     * those calls receives this adapter's context explicitly as its first argument.
     */
    var baseActivity: BaseActivity? = BaseActivity()

    /**
     * Caches the label, icon and root view of one home_top row so that binding does not repeat
     * findViewById. The casts throw when the holder is created if the layout lacks item_text or
     * item_image.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {

        var txtTitle: TextView = row.findViewById<View>(R.id.item_text) as TextView
        var imgIcon: ImageView = row.findViewById<View>(R.id.item_image) as ImageView
        // The click listener is set on this root view, so the whole tile responds to a tap, not
        // only its icon or text.
        var item: View = row
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Adpterhomtopicon.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_top, parent, false)

        return Adpterhomtopicon.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: Adpterhomtopicon.ViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, so the index stays in range as
        // long as data is not changed without notifying the adapter.
        val s = data!![position]
        holder.txtTitle.text = s.name
        // The item's id field is used as a drawable resource id, so it must name a drawable in
        // this app's resources.
        holder.imgIcon.setImageResource(s.id)
        // The lambda captures s, so a recycled holder gets a new listener for its new item on each
        // bind. Branches are tested in order, and the first resource string equal to s.name wins.
        // The send_money label matches the first branch, which takes no action. The txt_aeps label
        // casts the context to clearControl and calls selectCall(482), so that host must implement
        // clearControl.
        holder.item.setOnClickListener {
            if (s.name == context.resources.getString(R.string.send_money)) {
            } else if (s.name == context.resources.getString(R.string.add_money)) {
                // Unlike the branches below, this one does not finish the current activity, so
                // Back returns here from ADDMoneyRoboticsActivity.
                val intent = Intent(context, ADDMoneyRoboticsActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.pull_in_right,
                    R.anim.push_out_left
                )
            } else if (s.name == context.resources.getString(R.string.scanandpay)) {
                // Starts the screen, then applies the slide animation to that transition, then
                // finishes the host so it leaves the back stack. The same three steps recur in
                // later branches, and the cast throws ClassCastException if the context is not an
                // Activity.
                val intent = Intent(context, InstantPayUPI::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.pull_in_right,
                    R.anim.push_out_left
                )
                (context as Activity).finish()
            } else if (s.name == context.resources.getString(R.string.txt_minisate)) {
                // Only a KYCS value of exactly 1 sends the status request. Any other value, such
                // as 0 or 2, shows the KYC bottom sheet instead.
                when (CommonGeSe.GeSe.KYCS) {
                    1 -> try {
                        // All four service branches pass the same three request strings. Only the
                        // label resolved in the callback and the spitem value differ: 2 here, 1
                        // for txt_balanceen, and 0 for txt_cashdeposite and txt_adharatm.
                        baseActivity!!.CommonWebservice(
                            context,
                            "<REQTYPE>PSG2FAS</REQTYPE>",
                            "PS_Get2FAStatus",
                            "OtherService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    // The label is looked up inside the callback, so set2fastatus
                                    // receives the name of the tile that made the request.
                                    val body = context.resources.getString(R.string.txt_minisate)
                                    set2fastatus(jsonObject, body, 2)
                                }
                            })
                    } catch (e: Exception) {
                        // An exception thrown out of the CommonWebservice call is only printed.
                        // The tap then ends with no toast or dialog.
                        e.printStackTrace()
                    }
                    else -> {
                        // Built when KYCS is not 1. Its text is the KYCM message, and its button
                        // leads to KYCUpload.
                        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                        // This must run before setContentView, because Android rejects window
                        // feature requests once content has been added.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.bottom_sheet_dialog)

                        // Both views come from bottom_sheet_dialog, so they can be found only
                        // after setContentView. A missing id yields null, and the non-null cast
                        // then throws.
                        val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                        val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                        // KYCM is read at the moment the dialog is built, so a later change to it
                        // does not update a sheet already on screen.
                        tvText.text = CommonGeSe.GeSe.KYCM

                        // Opens KYCUpload and finishes the host activity, so Back from the upload
                        // screen does not return to this one.
                        btnsubmit.setOnClickListener {
                            val intent = Intent(context, KYCUpload::class.java)
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                        dialog.show()
                    }
                }
            } else if (s.name == context.resources.getString(R.string.txt_balanceen)) {
                // Same flow as the txt_minisate branch. With KYCS equal to 1 the reply reaches
                // set2fastatus with spitem 1; otherwise the KYC sheet is shown.
                when (CommonGeSe.GeSe.KYCS) {
                    1 -> try {
                        baseActivity!!.CommonWebservice(
                            context,
                            "<REQTYPE>PSG2FAS</REQTYPE>",
                            "PS_Get2FAStatus",
                            "OtherService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    val body = context.resources.getString(R.string.txt_balanceen)
                                    // spitem 1 marks this as the balance tile's request.
                                    set2fastatus(jsonObject, body, 1)
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    else -> {
                        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.bottom_sheet_dialog)

                        val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                        val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                        tvText.text = CommonGeSe.GeSe.KYCM

                        btnsubmit.setOnClickListener {
                            val intent = Intent(context, KYCUpload::class.java)
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                        dialog.show()
                    }
                }
            } else if (s.name == context.resources.getString(R.string.txt_cashdeposite)) {
                // Same flow again, but the callback passes spitem 0.
                when (CommonGeSe.GeSe.KYCS) {
                    1 -> try {
                        baseActivity!!.CommonWebservice(
                            context,
                            "<REQTYPE>PSG2FAS</REQTYPE>",
                            "PS_Get2FAStatus",
                            "OtherService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    val body = context.resources.getString(R.string.txt_cashdeposite)
                                    set2fastatus(jsonObject, body, 0)
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    else -> {
                        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.bottom_sheet_dialog)

                        val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                        val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                        tvText.text = CommonGeSe.GeSe.KYCM

                        btnsubmit.setOnClickListener {
                            val intent = Intent(context, KYCUpload::class.java)
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                        dialog.show()
                    }
                }
            } else if (s.name == context.resources.getString(R.string.txt_adharatm)) {
                // Same flow as the txt_cashdeposite branch, also with spitem 0.
                when (CommonGeSe.GeSe.KYCS) {
                    1 -> try {
                        baseActivity!!.CommonWebservice(
                            context,
                            "<REQTYPE>PSG2FAS</REQTYPE>",
                            "PS_Get2FAStatus",
                            "OtherService.asmx",
                            object : Websercall {
                                override fun websercallback(jsonObject: JSONObject) {
                                    val body = context.resources.getString(R.string.txt_adharatm)
                                    set2fastatus(jsonObject, body, 0)
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    else -> {
                        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.bottom_sheet_dialog)

                        val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                        val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                        tvText.text = CommonGeSe.GeSe.KYCM

                        btnsubmit.setOnClickListener {
                            val intent = Intent(context, KYCUpload::class.java)
                            context.startActivity(intent)
                            (context as Activity).overridePendingTransition(
                                R.anim.pull_in_right,
                                R.anim.push_out_left
                            )
                            (context as Activity).finish()
                        }
                        dialog.show()
                    }
                }
            } else if (s.name == context.resources.getString(R.string.mtransfer)) {
                // For this transfer tile only the KYC check is made here. With KYCS equal to 1 the
                // branch ends with no action. With any other value, for example 0, the same KYC
                // sheet appears and its button leads to KYCUpload.
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bottom_sheet_dialog)

                    val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                    val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                    tvText.text = CommonGeSe.GeSe.KYCM

                    btnsubmit.setOnClickListener {
                        val intent = Intent(context, KYCUpload::class.java)
                        context.startActivity(intent)
                        (context as Activity).overridePendingTransition(
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        )
                        (context as Activity).finish()
                    }
                    dialog.show()
                }
            } else if (s.name == context.resources.getString(R.string.mtransfer2)) {
                // Same check as the mtransfer tile: a KYCS value of 1 does nothing, and any other
                // value shows the KYC sheet.
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bottom_sheet_dialog)

                    val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                    val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                    tvText.text = CommonGeSe.GeSe.KYCM

                    btnsubmit.setOnClickListener {
                        val intent = Intent(context, KYCUpload::class.java)
                        context.startActivity(intent)
                        (context as Activity).overridePendingTransition(
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        )
                        (context as Activity).finish()
                    }
                    dialog.show()
                }
            } else if (s.name == context.resources.getString(R.string.mtransfer3)) {
                // Same KYC-only check as the other transfer tiles.
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bottom_sheet_dialog)

                    val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                    val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                    tvText.text = CommonGeSe.GeSe.KYCM

                    btnsubmit.setOnClickListener {
                        val intent = Intent(context, KYCUpload::class.java)
                        context.startActivity(intent)
                        (context as Activity).overridePendingTransition(
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        )
                        (context as Activity).finish()
                    }
                    dialog.show()
                }
            } else if (s.name == context.resources.getString(R.string.mtransfer4)) {
                // Same KYC-only check as the other transfer tiles.
                if (CommonGeSe.GeSe.KYCS != 1) {
                    val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.bottom_sheet_dialog)

                    val btnsubmit: Button = dialog.findViewById<View>(R.id.btn_ok) as Button
                    val tvText: TextView = dialog.findViewById<View>(R.id.tv_text) as TextView
                    tvText.text = CommonGeSe.GeSe.KYCM

                    btnsubmit.setOnClickListener {
                        val intent = Intent(context, KYCUpload::class.java)
                        context.startActivity(intent)
                        (context as Activity).overridePendingTransition(
                            R.anim.pull_in_right,
                            R.anim.push_out_left
                        )
                        (context as Activity).finish()
                    }
                    dialog.show()
                }
            } else if (s.name == context.resources.getString(R.string.onlinetopup)) {
                // Opens PAUPGActivity with the slide animation and finishes the host, in the same
                // way as the scanandpay branch.
                val intent = Intent(context, PAUPGActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.pull_in_right,
                    R.anim.push_out_left
                )
                (context as Activity).finish()
            } else if (s.name == context.resources.getString(R.string.scanandpay2)) {
                // scanandpay2 is a different label from scanandpay. It opens
                // ScanQRBarcodeActivity, whereas scanandpay opens InstantPayUPI.
                val intent = Intent(context, ScanQRBarcodeActivity::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.pull_in_right,
                    R.anim.push_out_left
                )
                (context as Activity).finish()
            } else if (s.name == context.resources.getString(R.string.txt_matm)) {
                // Opens PSMATM and finishes the host.
                val intent = Intent(context, PSMATM::class.java)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    R.anim.pull_in_right,
                    R.anim.push_out_left
                )
                (context as Activity).finish()
            } else if (s.name == context.resources.getString(R.string.txt_aeps)) {
                (context as clearControl).selectCall(482)
            } else {
                // Reached for any label that equals none of the strings above. Because == compares
                // exactly, a name that differs only in case or spacing from a resource string also
                // lands here.
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Handles the status reply for the four service tiles, and STCODE chooses the path. A code of
     * 0 reads STMSG, TFAS and AANO. Any other code, for example 3, shows STMSG as an error toast
     * with the error drawable. If STCODE is missing or not numeric, getInt throws JSONException,
     * which propagates out of the callback.
     */
    internal fun set2fastatus(jsonObject: JSONObject, pagename: String, spitem: Int) {
        val STCode = jsonObject.getInt("STCODE")
        if (STCode == 0) {
            // Fields are only read; a missing one raises JSONException
            jsonObject.getString("STMSG")
            jsonObject.getString("TFAS")
            jsonObject.getString("AANO")
        } else {
            // A non-zero code still requires STMSG. If it is absent, getString throws before any
            // toast is shown.
            val ERROR_MESSAGE = jsonObject.getString("STMSG")
            baseActivity!!.toastValidationMessage(
                context,
                ERROR_MESSAGE,
                R.drawable.error
            )
        }
    }

    override fun getItemCount(): Int {
        // Counts every tile in data. An empty list gives zero rows, so onBindViewHolder is never
        // called and no listeners are installed.
        return data!!.size
    }
}
