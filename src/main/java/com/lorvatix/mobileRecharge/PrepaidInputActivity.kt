/*
 * Collects a 10-digit mobile number, asks a SOAP web service which operator serves it, and opens
 * the Prepaid screen with that operator's entry from a locally held operator list. onCreate reads
 * the incoming extras, fills prepaidOperatorList from OperatorList and wires the submit button to
 * checkOperator. The response callback slices a JSON object out of the response body and matches
 * the reported operator name against the list. Any failure (a non-zero status, no matching entry,
 * a parse error or a network error) leads to openOperatorActivity instead.
 */
package com.lorvatix.mobileRecharge

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.lorvatix.OperatorListPage
import com.lorvatix.Prepaid
import com.lorvatix.R
import org.json.JSONObject

class PrepaidInputActivity : BaseActivity() {

    /**
     * Both values come from the launching intent and are passed on to the next screen. They stay
     * empty when the extra is absent.
     */
    private var pagenm = ""
    private var servicetype = ""
    /**
     * This is assigned in onCreate before the submit listener exists, so checkOperator and
     * testCheckOperator always read an initialised list.
     */
    private lateinit var prepaidOperatorList: ArrayList<ServiceListGeSe>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prepaid_input)
        useToolbar(resources.getString(R.string.prepaid))

        imgbackarrow = findViewById(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener {
           onBackPressed()
        }

        if (intent.hasExtra("pagenm")) {
            pagenm = intent.getStringExtra("pagenm")!!
        }

        if (intent.hasExtra("sertype")) {
            servicetype = intent.getStringExtra("sertype")!!
        }

        // The empty list is replaced at once by the list that OperatorList returns.
        prepaidOperatorList = ArrayList<ServiceListGeSe>()
        prepaidOperatorList = OperatorList(this, servicetype, "pr", "555")

        //on submit, validate the mobile number and look up its operator
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener {
            // The progress animation is shown before validation. It is hidden again on the
            // invalid-number path or in the network callbacks.
            findViewById<LottieAnimationView>(R.id.lottie_progress)!!.visibility = View.VISIBLE
            val mobilestr = findViewById<EditText>(R.id.et_mobile_no).text.toString().trim()

            // The length test also rejects an empty string. For example, "98765" (5 characters)
            // shows the toast and no request is sent.
            if (mobilestr.isEmpty() || mobilestr.length != 10) {
                findViewById<LottieAnimationView>(R.id.lottie_progress)!!.visibility = View.GONE
                toastValidationMessage(this, "Please enter valid mobile number", R.drawable.error)
            } else {
                checkOperator(mobilestr)
            }
        }

    }

    /**
     * Runs the same lookup as the success path of checkOperator, but with a fixed operator name
     * and no network call. If no entry matches, nothing happens.
     */
    fun testCheckOperator(mobNo: String) {
        var oprname = "AIRTEL"
        for (i in 0 until prepaidOperatorList.size) {
            if (prepaidOperatorList.get(i).serviceName.equals(oprname, true)) {
                val serid = prepaidOperatorList.get(i).serviceId
                val oprid = prepaidOperatorList.get(i).oprID
                // mOpcode is an inherited field, so this assignment changes state outside this
                // class as well as filling the extra.
                mOpcode = prepaidOperatorList.get(i).sMSCode
                val planlink = prepaidOperatorList.get(i).plansLink

                val intent = Intent(this, Prepaid::class.java)
                intent.putExtra("pagenm", pagenm)
                intent.putExtra("oprid", oprid)
                intent.putExtra("serid", serid)
                intent.putExtra("oprCode", mOpcode)
                intent.putExtra("planLink", planlink)
                intent.putExtra("sertype", servicetype)
                intent.putExtra("serName", oprname)
                intent.putExtra("mobNo", mobNo)
                startActivity(intent)
                return
            }
        }
    }

    //fetch operator name and open recharge detail page
    fun checkOperator(mobNo: String) {
        try {
            // Builds the request body from the stored account number and SMS password in
            // CommonGeSe.GeSe plus the number being checked. soapRequestdata then wraps it with
            // the action name.
            val strEnvl = "<MRREQ>" + "<REQTYPE>MOPRCH</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.mobno.trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.smspwd.trim() + "</SMSPWD>" +
                    "<MOBNO>" +mobNo+"</MOBNO>" +"</MRREQ>"

            val strMetadata = soapRequestdata(strEnvl, "MobileOperatorCheck")

            // The body is posted as raw bytes with the SOAP 1.2 content type. The tag names the
            // request in AndroidNetworking.
            AndroidNetworking.post("https://www.service-host.example/webservice/OtherService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strMetadata!!.toByteArray())
                .setTag("MobileOperatorCheck")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(object : StringRequestListener {
                    override fun onResponse(response: String) {
                        findViewById<LottieAnimationView>(R.id.lottie_progress)!!.visibility = View.GONE
                        var strjsonresp = ""
                        // An empty response only hides the progress animation. The user stays on
                        // this screen with no toast and no navigation.
                        if (response.isNotEmpty()) {
                            try {
                                // The JSON sits inside the SOAP text, so the substring runs from
                                // the first '{' through the last '}'. For example,
                                // "<r>{"MRRESP":{...}}</r>" yields {"MRRESP":{...}}. With no '{'
                                // present, indexOf gives -1, substring throws, and the catch below
                                // falls back.
                                val startindex = response.indexOf("{")
                                val lastindex = response.lastIndexOf("}")+1
                                strjsonresp = response.substring(startindex,lastindex)

                                val jsonobj = JSONObject(strjsonresp)
                                val mrresp = jsonobj.getJSONObject("MRRESP")
                                // Only STCODE 0 reads STMSG.OPER. Any other code goes to manual
                                // operator selection.
                                val stcode = mrresp.getInt("STCODE")
                                if(stcode == 0){
                                    val stmsg = mrresp.getJSONObject("STMSG")
                                    var oprname = stmsg.getString("OPER")
                                    // The service reports "VODAFONE", but the list entry is
                                    // matched as "VI". The renamed value is also what gets sent as
                                    // serName.
                                    if(oprname == "VODAFONE"){
                                        oprname = "VI"
                                    }
                                    var found = false
                                    // The first case-insensitive match wins. The break ensures
                                    // only one Prepaid activity is started.
                                    for (i in 0 until prepaidOperatorList.size) {
                                        if (prepaidOperatorList.get(i).serviceName.equals(oprname, true)) {
                                            val serid = prepaidOperatorList.get(i).serviceId
                                            val oprid = prepaidOperatorList.get(i).oprID
                                            mOpcode = prepaidOperatorList.get(i).sMSCode
                                            val planlink = prepaidOperatorList.get(i).plansLink

                                            val intent = Intent(this@PrepaidInputActivity, Prepaid::class.java)
                                            intent.putExtra("pagenm", pagenm)
                                            intent.putExtra("oprid", oprid)
                                            intent.putExtra("serid", serid)
                                            intent.putExtra("oprCode", mOpcode)
                                            intent.putExtra("planLink", planlink)
                                            intent.putExtra("sertype", servicetype)
                                            intent.putExtra("serName", oprname)
                                            intent.putExtra("mobNo", mobNo)
                                            found = true
                                            startActivity(intent)
                                            break
                                        }
                                    }
                                    // The operator is known, but the local list has no matching
                                    // service name, so the user picks one by hand.
                                    if(!found){
                                        openOperatorActivity()
                                    }
                                }
                                else{
                                    openOperatorActivity()
                                }
                            }
                            catch (e:java.lang.Exception){
                                openOperatorActivity()
                                e.printStackTrace()
                                toastValidationMessage(this@PrepaidInputActivity, resources.getString(R.string.error_occured),R.drawable.error)
                            }
                        }
                    }

                    // A transport or HTTP failure also opens the fallback screen. A non-zero
                    // errorCode logs the code, body and detail; otherwise only the detail is
                    // logged.
                    override fun onError(anError: ANError) {
                        openOperatorActivity()
                        findViewById<LottieAnimationView>(R.id.lottie_progress)!!.visibility = View.GONE
                        if (anError.errorCode != 0) {
                            Log.d("TAG", anError.errorCode.toString() + "-" + anError.errorBody + "-" + anError.errorDetail)
                        } else {
                            Log.d("TAG", anError.errorDetail)
                        }

                        toastValidationMessage(this@PrepaidInputActivity, resources.getString(R.string.error_occured),R.drawable.error)
                    }
                })
        } catch (e: Exception) {
            openOperatorActivity()
            findViewById<LottieAnimationView>(R.id.lottie_progress)!!.visibility = View.GONE
            e.printStackTrace()
            toastValidationMessage(this@PrepaidInputActivity, resources.getString(R.string.error_occured),R.drawable.error)
        }

    }

    /**
     * Launches manual operator selection. The service type and page name come from resources, not
     * from the fields read in onCreate. The mobile number is read from the input field at the
     * moment of the call.
     */
    fun openOperatorActivity(){
        val intent = Intent(this, OperatorListPage::class.java)
        intent.putExtra("prefix", "pr")
        intent.putExtra("sertype", resources.getString(R.string.prepaid_sertype))
        intent.putExtra("pagenm", resources.getString(R.string.prepaid))
        intent.putExtra("mobNo", findViewById<EditText>(R.id.et_mobile_no).text.toString().trim())
        startActivity(intent)
    }
}
