/*
 * Shows the home screen's grid of service tiles and turns a tap on a tile into navigation.
 * onCreateViewHolder inflates a grid cell. onBindViewHolder fills the cell's title and icon from
 * the dataset entry and attaches a click listener that compares the entry's name with localized
 * string resources to choose a destination. Most destinations open OperatorListPage or a feature
 * screen with extras, play a slide transition and finish the host screen, so the Context passed in
 * must be an Activity, and for two entries it must also implement clearControl. The credit card
 * entry opens a dialog whose rows depend on the rights array in CommonGeSe.GeSe. The
 * R.string.txt_googlecard entry first finds its operator row in the local database through
 * getUtilityServices and then launches.
 */
package com.nornenix.adpter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.AdapterHomepageGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.clearControl
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorvatix.DTHActivation
import com.lorvatix.IPCreditCardActivity
import com.lorvatix.KYCUpload
import com.lorvatix.LastTopupActivity
import com.lorvatix.MNPStCheckActivity
import com.lorvatix.MemberList
import com.lorvatix.Memberdebit
import com.lorvatix.OperatorListPage
import com.lorvatix.PAUPGActivity
import com.lorvatix.PSCreditCardActivity
import com.lorvatix.R
import com.lorvatix.RegistrationActivity
import com.lorvatix.TopupRequest
import com.lorvatix.TopupRequestList
import com.lorvatix.TopupTransfer
import com.lorvatix.Transactionstatus
import com.lorvatix.UtilityDetails
import com.lorvatix.VoucherEntry
import com.lorvatix.VoucherReportsInput
import com.lorvatix.ecommerce.EcommerceHomePage

import java.util.Arrays
import java.util.Objects

/**
 * Keeps the dataset reference and one Context, which is used for resources and for launching
 * screens. Click handlers cast that same Context to Activity and to clearControl, so it must be
 * the hosting Activity and not an application context; otherwise those casts throw
 * ClassCastException on tap.
 */
class HomePageAdapter(private val context: Context, myDataset: ArrayList<AdapterHomepageGeSe>?) :
    RecyclerView.Adapter<HomePageAdapter.ViewHolder>() {
    /**
     * Assigned once in init from myDataset and never replaced here. Changes the caller makes to
     * that list appear only after the caller notifies the adapter. It must be non-null before
     * RecyclerView counts or binds, because both read it with !!.
     */
    private val data: ArrayList<AdapterHomepageGeSe>?
    var mCartItemCount = 0
    /**
     * Sets the title, the icon and a new click listener for the row at position. The listener
     * captures se, and each bind replaces the previous listener, so a recycled holder always acts
     * on the entry it was bound to last.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position comes from RecyclerView and indexes data directly, which stays in range while
        // getItemCount reports data's size.
        val se = data!![position]
        holder.txtTitle.text = se.name
        // Only the fixed English name Mobile Recharge goes through holder.bind; the click handler
        // below matches names against localized resources instead.
        if (se.name.equals("Mobile Recharge")) {
            holder.bind(se)
        } else {
            // For every other entry, se.id is used directly as a drawable resource id, so it must
            // refer to an existing drawable.
            holder.imgIcon.setImageResource(se.id)
        }
        // Branches are tested top to bottom, and the first name equal to its localized string
        // wins. The comparison is exact and case-sensitive, so dataset names must come from these
        // same resources in the current locale. A name that matches no branch falls through to the
        // Coming Soon toast at the end.
        holder.item.setOnClickListener(View.OnClickListener {
            // MNP status check opens its screen with no transition and without finishing the host,
            // so pressing back returns to the home grid.
            if (se.name.equals(context.resources.getString(R.string.mnp_st_check))) {
                val i = Intent(context, MNPStCheckActivity::class.java)
                context.startActivity(i)
            }
            else if (se.name.equals(context.resources.getString(R.string.prepaid))) {
                // Prepaid is the only OperatorListPage branch that adds isResult and mobNo, and,
                // like the MNP branch, it leaves the home screen on the back stack.
                var i = Intent(context, OperatorListPage::class.java)
                // Every OperatorListPage launch in this listener sends prefix, sertype and pagenm.
                // Here prefix is a short fixed code, while several later branches send a localized
                // label instead.
                i.putExtra("prefix", "pr")
                i.putExtra("isResult", true)
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.prepaid_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.prepaid))
                i.putExtra("mobNo", "")
                context.startActivity(i)
            } else if (se.name.equals(context.resources.getString(R.string.dth))) {
                // From here on, most branches follow one pattern: launch, apply the
                // pull_in_right/push_out_left transition, then finish the home Activity so
                // pressing back does not return to it. The transition call comes right after
                // startActivity so that it applies to that launch.
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "d")
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.dth_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.dth))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.postpaid))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "po")
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.postpaid_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.postpaid))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.electricity))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "ele")
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.electricity_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.electricity))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.cable_tv))) {
                // prefix is the localized cable TV label itself and not a fixed code, so its value
                // follows the device language. The same holds for the loan EMI, education fee,
                // hospital, housing society, loan repayment, municipal services, subscription and
                // club branches below.
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.cable_tv))
                i.putExtra("sertype", context.resources.getString(R.string.cabletv_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.cable_tv))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(com.norvalia.R.string.creditcard))) {
             // Credit card does not navigate directly; toastCreditdialog decides which options
             // appear and handles the launch.
             toastCreditdialog(context)
            }
            else if (se.name.equals(context.resources.getString(R.string.landline))) {
                // Landline and gas bill send the same ele prefix as electricity, so only sertype
                // and pagenm tell these three apart.
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "ele")
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.landline_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.landline))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.gasbill))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "ele")
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.gasbill_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.gasbill))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.txt_broadband))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "brod")
                i.putExtra("sertype", context.resources.getString(R.string.broadband_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.txt_broadband))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.lpgbooking))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "lpg")
                i.putExtra("sertype", context.resources.getString(R.string.lpg_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.lpgbooking))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.waterbill))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "water")
                i.putExtra("sertype", context.resources.getString(com.norvalia.R.string.waterbill_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.waterbill))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.fastag))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "fast")
                i.putExtra("sertype", context.resources.getString(R.string.fastag_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.fastag))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.insurance))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "ins")
                i.putExtra("sertype", context.resources.getString(R.string.insurance_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.insurance))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(com.norvalia.R.string.emi))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", "emi")
                i.putExtra("sertype", context.resources.getString(R.string.emin_sertype))
                i.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.emi))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.loanemi))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.loanemi))
                i.putExtra("sertype", context.resources.getString(R.string.loanemi_servietype))
                i.putExtra("pagenm", context.resources.getString(R.string.loanemi))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.educationfee))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.educationfee))
                i.putExtra("sertype", context.resources.getString(R.string.educationfee_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.educationfee))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.hospital))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.hospital))
                i.putExtra("sertype", context.resources.getString(R.string.hospital_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.hospital))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.housingsoci))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.housingsoci))
                i.putExtra("sertype", context.resources.getString(R.string.housing_sertpe))
                i.putExtra("pagenm", context.resources.getString(R.string.housingsoci))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.loanrepayment))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.loanrepayment))
                i.putExtra("sertype", context.resources.getString(R.string.loanrepayment_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.loanrepayment))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.municipaleserv))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.municipaleserv))
                i.putExtra("sertype", context.resources.getString(R.string.municipaleserv_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.municipaleserv))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.subscription))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(R.string.subscription))
                i.putExtra("sertype", context.resources.getString(R.string.sub_sertype))
                i.putExtra("pagenm", context.resources.getString(R.string.subscription))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(com.norvalia.R.string.clubandassociation))) {
                var i = Intent(context, OperatorListPage::class.java)
                i.putExtra("prefix", context.resources.getString(com.norvalia.R.string.clubandassociation))
                i.putExtra("sertype", context.resources.getString(R.string.clubandassociation_sertpe))
                i.putExtra("pagenm", context.resources.getString(com.norvalia.R.string.clubandassociation))
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.lbl_registration))) {
                // Screens that need no extras are launched bare, but still with the transition and
                // the finish.
                var i = Intent(context, RegistrationActivity::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.lbl_voucherentry))) {
                var i = Intent(context, VoucherEntry::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.lbl_vouchersummy))) {
                var i = Intent(context, VoucherReportsInput::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            } else if (se.name.equals(context.resources.getString(R.string.lbl_topuptransfer))) {
                var i = Intent(context, TopupTransfer::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(com.norvalia.R.string.lbl_memberdebit))) {
                var i = Intent(context, Memberdebit::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(R.string.topuprequest))) {
                // pagenm tells TopupRequest that it was opened from home.
                var i = Intent(context, TopupRequest::class.java)
                i.putExtra("pagenm", "home")
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(R.string.lbl_topuprequestlist))) {
                var i = Intent(context, TopupRequestList::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(com.norvalia.R.string.lbl_memberlist))) {
                var i = Intent(context, MemberList::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(R.string.lasttopup))) {
                var i = Intent(context, LastTopupActivity::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(R.string.dthactivation))) {
                var i = Intent(context, DTHActivation::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(com.norvalia.R.string.ecommerce))) {
                var i = Intent(context, EcommerceHomePage::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(R.string.lbl_trnstatus))) {
                var i = Intent(context, Transactionstatus::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if (se.name.equals(context.resources.getString(R.string.txt_googlecard))) {

                // Loads every operator row whose service type is the other-utility type, then
                // scans for the row with service id 1000152. The database query runs on the main
                // thread inside the click.
                var temp_servicelist = getUtilityServices(context, context.resources.getString(R.string.otherutilitysertype));
                for (index in temp_servicelist.indices) {
                    // serviceId is asserted non-null. The first matching row wins, and
                    // return@OnClickListener ends the handler right after the launch. If no row
                    // matches, the tap has no effect.
                    if (temp_servicelist[index].serviceId!!.equals("1000152"))
                    {
                        // Each extra is copied from the matched row. All of them except
                        // serviceTypeId are asserted non-null, so a null column in that row throws
                        // before the launch.
                        val i = Intent(context, UtilityDetails::class.java)
                        i.putExtra("pagenm", context.resources.getString(R.string.txt_googlecard))
                        i.putExtra("oprid", temp_servicelist[index].oprID!!)
                        i.putExtra("serid", temp_servicelist[index].serviceId!!)
                        i.putExtra("oprCode", temp_servicelist[index].sMSCode!!)
                        i.putExtra("planLink", temp_servicelist[index].plansLink!!)
                        i.putExtra("sertype", temp_servicelist[index].serviceTypeId)
                        i.putExtra("remarks", temp_servicelist[index].Remarks!!)
                        i.putExtra("serName", temp_servicelist[index].serviceName!!)
                        context.startActivity(i)
                        (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        (context as Activity).finish()
                        return@OnClickListener
                    }

                }
            }
            else if (se.name.equals(context.resources.getString(com.norvalia.R.string.live_other_utilities))) {
                (context as clearControl).selectCall(605);
            }
            else if(se.name.equals(context.resources.getString(R.string.liveservice)))
            {
                // KYC status 0 shows a bottom sheet with the KYCM message, and its button leads to
                // KYCUpload. Status 1 hands control to the host's onClearControl. Any other value
                // makes the tap do nothing.
                if (CommonGeSe.GeSe.KYCS == 0) {
                    val dialog = BottomSheetDialog(context, com.norvalia.R.style.AppBottomSheetDialogTheme)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(com.norvalia.R.layout.bottom_sheet_dialog)
                    // Both views are looked up in bottom_sheet_dialog after setContentView, and
                    // the !! asserts that the layout contains them.
                    val btnok = dialog.findViewById<Button>(R.id.btn_ok)!!
                    val text = dialog.findViewById<TextView>(com.norvalia.R.id.tv_text)
                    text!!.text = CommonGeSe.GeSe.KYCM
                    // Tapping OK opens KYCUpload with the transition and finishes the home screen.
                    btnok.setOnClickListener { view: View? ->
                        val i = Intent(context, KYCUpload::class.java)
                        context.startActivity(i)
                        (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        (context as Activity).finish()
                    }
                    dialog.show()
                }
                // This is checked separately from the 0 case, but the two values cannot both hold,
                // so at most one of the two blocks runs.
                if (CommonGeSe.GeSe.KYCS == 1) {
                    (context as clearControl).onClearControl()
                }
            }
            else if (se.name.equals(context.resources.getString(R.string.txt_kyc))) {
                // The KYC tile goes straight to KYCUpload, with no status check.
                val i = Intent(context, KYCUpload::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else if(se.name.equals(context.resources.getString(com.norvalia.R.string.onlinetopup)))
            {
                // The online top-up tile opens PAUPGActivity with the usual transition and finish.
                val i = Intent(context, PAUPGActivity::class.java)
                context.startActivity(i)
                (context as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                (context as Activity).finish()
            }
            else {
                // Fallback for any tile name that has no branch, including names built from
                // resources of a different locale.
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_LONG).show()
            }


        })
    }

    /**
     * Opens DatabaseHelper with the app name and version from CommonGeSe.GeSe, queries
     * sqtable_OperatorList for rows whose service type column equals servicetype, and maps each
     * row to a ServiceListGeSe. context must be non-null, since it is asserted with !!. Returns an
     * empty list when the cursor is null or has no rows.
     */
    fun getUtilityServices(context: Context?, servicetype: String): ArrayList<ServiceListGeSe> {
        val database_handler = DatabaseHelper(context!!, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        val cursor = database_handler.getParticularRecord(database_handler.sqtable_OperatorList,
            database_handler.COLUMN_Servicetype, "" + servicetype)
        val arrPackageList = ArrayList<ServiceListGeSe>()
        var servicelist: ServiceListGeSe
        // The null and count checks come before moveToFirst, so the do-while below runs only when
        // at least one row exists.
        if (cursor != null && cursor.count > 0) {
            // moveToFirst positions the cursor on the first row before the do-while reads it, and
            // moveToNext returning false ends the loop after the last row.
            cursor.moveToFirst()
            do {
                // Columns are looked up by name for each row. Every value is read as a string
                // except the UB flag, which is read as an int below.
                val servid = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_ServiceId))
                val seernm = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_ServiceName))
                val smscode = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_SMSCode))
                val servicetyp = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_Servicetype))
                val opr_id = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_OperatorId))
                val servicemode = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_Servicemode))
                val remarks = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_Remarks))
                val planslink = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_PLANS_LINK))
                val oprcuscr_no = cursor.getString(cursor.getColumnIndex(database_handler.COLUMN_OpeCuCare))
                // A new object is created for each row, so list entries never share state.
                servicelist = ServiceListGeSe()
                servicelist.serviceId = servid
                servicelist.serviceName = seernm
                servicelist.sMSCode = smscode
                servicelist.servicemode = servicemode
                servicelist.uBFlag = cursor.getInt(cursor.getColumnIndex(database_handler.COLUMN_UB))
                servicelist.serviceTypeId = servicetyp
                servicelist.oprID = opr_id
                servicelist.Remarks = remarks
                servicelist.plansLink = planslink
                servicelist.oprcuscarno = oprcuscr_no
                arrPackageList.add(servicelist)
            } while (cursor.moveToNext())
        }
        // Rows keep the order in which the cursor returned them, and that order decides which row
        // the id scan in the click handler checks first.
        return arrPackageList
    }
    /**
     * Builds a dialog with no title and a transparent background from creditcard_name_layout, with
     * three option rows and a close icon. Each row is made visible only when
     * CommonGeSe.GeSe.rights contains that row's code, and each row dismisses the dialog and opens
     * its own screen. Because the dialog is not cancelable, the back key and touches outside it do
     * not close it; only img_close or a row does. Only ClassCastException is caught, and it
     * produces the error_occured toast.
     */
    fun toastCreditdialog(c:Context) {
        try {
            // The dialog is built on the c parameter, while the row launches below use the
            // adapter's context field.
            val dialog = Dialog(c)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.creditcard_name_layout)
            // requireNonNull throws if the dialog has no window; that exception is not a
            // ClassCastException, so the catch below does not handle it.
            Objects.requireNonNull(dialog.window)
                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val clsedlog = dialog.findViewById<ImageView>(R.id.img_close)
            val llcreditcard = dialog.findViewById<LinearLayout>(R.id.llcreditcard)
            val pscreditcard = dialog.findViewById<LinearLayout>(R.id.pscreditcard)
            val ipcreditcrd = dialog.findViewById<LinearLayout>(R.id.ipcredit)

            // All three rights are checked against the same array. rights must be set before this
            // runs, because it is asserted non-null. Example: rights of ["459", "487"] makes
            // llcreditcard and ipcreditcrd visible and leaves pscreditcard as the layout defines
            // it.
            val access_creditcard: Boolean = checkArray(CommonGeSe.GeSe.rights!!, "459")
            val pscreditcrd: Boolean = checkArray(CommonGeSe.GeSe.rights!!, "472")
            val ipcdcrdyes: Boolean = checkArray(CommonGeSe.GeSe.rights!!, "487")
            // These checks only ever set VISIBLE, so a row without its right keeps whatever
            // visibility the layout gives it.
            if (access_creditcard)
                llcreditcard.visibility = View.VISIBLE
            if (pscreditcrd)
                pscreditcard.visibility = View.VISIBLE
            if (ipcdcrdyes)
                ipcreditcrd.visibility = View.VISIBLE


            // None of the three rows finishes the home screen or applies a transition, unlike most
            // grid branches, so pressing back returns to home.
            llcreditcard.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
                val i = Intent(context, OperatorListPage::class.java)
                // prefix and pagenm are both the localized credit card label, like the label-based
                // branches in the grid handler.
                i.putExtra("prefix", context.getString(com.norvalia.R.string.creditcard))
                i.putExtra("sertype", context.getString(R.string.creditcard_sertype))
                i.putExtra("pagenm", context.getString(com.norvalia.R.string.creditcard))
                context.startActivity(i)
            })
            pscreditcard.setOnClickListener {
                dialog.dismiss()
                val i = Intent(context, PSCreditCardActivity::class.java)
                context.startActivity(i)
            }
            ipcreditcrd.setOnClickListener {
                dialog.dismiss()
                val i = Intent(context, IPCreditCardActivity::class.java)
                context.startActivity(i)
            }

            // Close only dismisses the dialog and launches nothing.
            clsedlog.setOnClickListener { dialog.dismiss() }
            // Turning off cancel means neither the back key nor an outside touch closes the
            // dialog.
            dialog.setCancelable(false)
            dialog.show()
        } catch (e: ClassCastException) {
            // The stack trace is printed and the user sees a generic error toast; the dialog is
            // not shown in this case.
            e.printStackTrace()
            Toast.makeText(context, c.resources
                .getString(R.string.error_occured), Toast.LENGTH_LONG).show()
        }

    }
    /**
     * The spread operator copies arr, and Arrays.asList wraps that copy in a list, which is then
     * searched linearly with exact, case-sensitive equality. Example: arr ["459", "500"] gives
     * true for "459" and false for "45". An empty array gives false for any target.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return Arrays.asList(*arr).contains(targetValue)
    }
    /**
     * Inflates gridview_row without attaching it to parent. RecyclerView attaches the view itself,
     * and passing parent lets the row get its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gridview_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * The tile count is the dataset size, read through !!, so a null dataset throws here.
     */
    override fun getItemCount(): Int {
        return data!!.size
    }

    /**
     * Looks up the title and icon views of a grid cell once, in init, so binding does not search
     * the view tree again. item is the whole row and receives the click listener from
     * onBindViewHolder.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        private var handler: Handler? = null
        private var runnable: Runnable? = null
        private val icons = listOf(R.drawable.ic_prepaid)
        var txtTitle: TextView
        var imgIcon: ImageView
        var item: View

        fun bind(item: AdapterHomepageGeSe) {
            if (item.name == "Mobile Recharge") {
            }
        }

        private fun stopAnimation() {
            handler?.removeCallbacks(runnable!!)
        }

        /**
         * The casts throw if gridview_row lacks item_text or item_image, or if those views are of
         * other types.
         */
        init {
            txtTitle = row.findViewById<View>(R.id.item_text) as TextView
            imgIcon = row.findViewById<View>(R.id.item_image) as ImageView
            item = row
        }
    }

    /**
     * Stores the list reference as given. A null dataset is accepted here and fails only later,
     * when the adapter counts or binds.
     */
    init {
        data = myDataset
    }
}
