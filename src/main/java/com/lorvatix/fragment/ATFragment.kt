/*
 * Shows the member's main balance, an optional second balance and the outstanding amount, all read
 * from shared fields on GeSe, and lets the user open two settlement screens. Views are bound in
 * onCreateView before setbalance draws them, because setbalance dereferences them with !!. Tapping
 * the refresh view calls the GetBalance web service, writes the returned values back into GeSe and
 * calls setbalance again. Any other screen that reads GeSe.bal or GeSe.outstanding sees these
 * updated values.
 */
package com.lorvatix.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.TrnReportStatusGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.AepsFundSettlemnet
import com.lorvatix.PSSettlementActivity
import com.lorvatix.R

import org.json.JSONObject

class ATFragment : Fragment(){

    /**
     * The list lives in an object, so one instance is shared by every ATFragment in the process.
     */
    object Constvalue{
        val lasttrnstatusList= ArrayList<TrnReportStatusGeSe>()

    }
    /**
     * Set by both settlement click listeners to the last intent they launched.
     */
    var i: Intent? = null


    /**
     * These view fields stay null until onCreateView binds them.
     */
    var txbal: TextView? = null
    var txt_bal: TextView? = null
    var txt_dmrbal: TextView? =null
    var txt_os: TextView? =null
    var lldmr_bal:LinearLayout? = null
    var layout_cms:LinearLayout? =null
    var ll_aepssattelment:LinearLayout? = null
    var ll_psaepssattelment:LinearLayout? = null
    var basepage: BaseActivity?=null


    override fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.atfragment, container, false)

         // The casts throw if atfragment lacks any of these ids or they have another view type.
         txt_bal = view.findViewById(R.id.txtbalance) as TextView
         txbal = view.findViewById(R.id.refreshbal) as TextView
         txt_dmrbal = view.findViewById(R.id.txt_dmrbal) as TextView
         txt_os = view.findViewById(R.id.txtos) as TextView
         lldmr_bal = view.findViewById(R.id.lldmr_bal) as LinearLayout
         ll_aepssattelment = view.findViewById(R.id.ll_aepssattelment) as LinearLayout
         ll_psaepssattelment = view.findViewById(R.id.ll_psaepssattelment) as LinearLayout
         layout_cms=view.findViewById(R.id.layout_cms) as LinearLayout

        basepage = BaseActivity()
        setbalance()


        // Only member types at or above GeSe.RTLevel reach this check, and for them GeSe.rights
        // must be non-null or the !! throws.
        if (GeSe.membertype >= GeSe.RTLevel) {
             val arrSearch = GeSe.rights
            checkArray(arrSearch!!, "427")
        }



        ll_aepssattelment!!.setOnClickListener {

            val intent: Intent = Intent(context, AepsFundSettlemnet::class.java)
            i = intent
            startActivity(intent)
        }

        ll_psaepssattelment!!.setOnClickListener {

            val intent: Intent = Intent(context, PSSettlementActivity::class.java)
            i = intent
            startActivity(intent)
        }


        // A leading minus marks a negative outstanding: "-150" is shown in red, and "150" in
        // green.
        val osStartsWithHyphen = GeSe.outstanding.startsWith("-", true)
        if(osStartsWithHyphen) {
            txt_os?.setTextColor(requireActivity().getColor(R.color.red_900))
        }else{
            txt_os?.setTextColor(requireActivity().getColor(R.color.green_800))


        }

        // On STCODE 0, STMSG is an object whose BALANCE and optional OS go into GeSe before the
        // views are redrawn. On any other code, STMSG is a plain message shown as an error toast.
        // Parse errors are only printed, and the displayed values stay as they were.
        txbal!!.setOnClickListener {
            val baseActivity = BaseActivity()
            try {
                baseActivity.CommonWebservice(
                    requireContext(),"<REQTYPE>BAL</REQTYPE>",
                    "GetBalance",
                    "service.asmx",
                    object : Websercall {
                        override fun websercallback(jsonobj: JSONObject) {
                            try {

                                val stcode = jsonobj.getInt("STCODE")

                                if (stcode == 0) {

                                    val stcode = jsonobj.getJSONObject("STMSG")
                                    GeSe.bal = stcode.getString("BALANCE")

                                    // When OS is absent, the previous outstanding value is kept.
                                    if (stcode.has("OS")) {
                                        GeSe.outstanding = stcode.getString("OS")
                                    }
                                    setbalance()
                                } else {
                                    baseActivity.toastValidationMessage(requireContext(),jsonobj.getString("STMSG"), R.drawable.error)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


        return view
    }


    /**
     * When isDMR is 2 and the balance holds a "|", it is split into two parts. For example,
     * "500|1200" shows "₹500" as the main balance and "₹ 1200" in the second, now visible row. In
     * every other case the second row is hidden and the whole string is shown as the main balance.
     */
    fun setbalance(){
        if(GeSe.isDMR == 2) {
            if (GeSe.bal.contains("|")) {
                var bal = GeSe.bal
                var balanceData=Regex("\\|").split(bal, 0).toTypedArray()
                var dmrBal= balanceData[0]
                var bankBal= balanceData[1]
                lldmr_bal!!.visibility=View.VISIBLE
                txt_dmrbal!!.setText("₹ $bankBal")
                txt_bal!!.setText("₹" + dmrBal)
            } else {
                lldmr_bal!!.visibility=View.GONE
                txt_bal!!.setText("₹" + GeSe.bal)
            }
        }else{
            lldmr_bal!!.visibility=View.GONE
            txt_bal!!.setText("₹" + GeSe.bal)
        }
        txt_os!!.setText(GeSe.outstanding)
    }

    /**
     * Opens a cancelable dialog with no title bar that uses webview_layout and the DialogSlideAnim
     * style.
     */
    fun Webviewdialog() {
        val dialog = Dialog(requireContext(), R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.webview_layout)
        dialog.setCancelable(true)
        val wvTestimonial = dialog.findViewById<WebView>(R.id.webview)
        dialog.show()
    }

    /**
     * Launches the home screen, which sends the app to the background instead of popping a screen.
     */
    fun onBackPressed() {
        val a = Intent(Intent.ACTION_MAIN)
        a.addCategory(Intent.CATEGORY_HOME)
        a.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        a.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(a)
    }
    /**
     * Returns true only when an element equals targetValue exactly.
     */
    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        return arr.contains(targetValue)
    }




    }
