/*
 * Shows the user's saved bank accounts in a RecyclerView. onCreate sends a GSBL request, and its
 * callback hands the JSON to getSelfBankList. That method turns STMSG into SelfBankGese rows and
 * attaches SelfMemberBankAdapter with a linear layout, while a non-zero STCODE shows STMSG as an
 * error toast instead. Back, from the key or the toolbar arrow, returns to HomePage.
 */
package com.lorvatix

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.SelfMemberBankAdapter
import org.json.JSONArray
import org.json.JSONObject

class SelfBanklist : BaseActivity() {

    /**
     * Set only when a response yields at least one row.
     */
    var selfMemberBankAdapter: SelfMemberBankAdapter? = null

    var backarrow: ImageView? = null
    /**
     * Rebuilt from scratch on each response with STCODE 0.
     */
    var selfbankArray: ArrayList<SelfBankGese>? = null
    var rvbanklist: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_banklist)

        val string: String = getResources().getString(R.string.txt_selfbanklist)
        useToolbar(string)

        val imageView: ImageView = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow = imageView

        imageView.setOnClickListener { view -> onBackPressed() }

        // Kept as a field because getSelfBankList sets it up later, inside the response callback.
        rvbanklist = findViewById(R.id.bankList_lv)

        try {


            // The request carries only REQTYPE, and the callback passes the response to
            // getSelfBankList.
            CommonWebservice(this, "<REQTYPE>GSBL</REQTYPE>", "GetMemberSelfBank", "OtherService.asmx", object :
                Websercall {
                override fun websercallback(jsonObj: JSONObject) {
                    getSelfBankList(jsonObj)
                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun getSelfBankList(jordSelfBankMem: JSONObject) {
        try {
            // STCODE 0 means success. Other codes toast STMSG and leave the RecyclerView
            // unchanged.
            val stcode: Int = jordSelfBankMem.getInt("STCODE")
            if (stcode == 0) {


                selfbankArray = ArrayList<SelfBankGese>()


                // STMSG holds either a list of accounts or a single account object
                val jsonOb: Any = jordSelfBankMem.get("STMSG")
                if (jsonOb is JSONArray) {

                    val jsonarray: JSONArray = jordSelfBankMem.getJSONArray("STMSG")
                    // Each row reads nine keys, BNM through AUTONO, with getString, so a row
                    // missing any of them throws. The catch below then prints the error and no
                    // adapter is attached for that response, which drops the rows parsed before
                    // it. bankid is not read here and stays null.
                    for (i in 0 until jsonarray.length()) {
                        var jbSelfMem: JSONObject = jsonarray.getJSONObject(i)
                        var sMem: SelfBankGese = SelfBankGese()
                        sMem.bankName = jbSelfMem.getString("BNM")
                        sMem.branchname = jbSelfMem.getString("BRNM")
                        sMem.accoutnno = jbSelfMem.getString("ACNO")
                        sMem.ifsccode = jbSelfMem.getString("IFSC")
                        sMem.accountHoldNm = jbSelfMem.getString("ACNM")
                        sMem.accoutntype = jbSelfMem.getString("ACTY")
                        sMem.ua = jbSelfMem.getString("UA")
                        sMem.upiid = jbSelfMem.getString("UPIID")
                        sMem.autono = jbSelfMem.getString("AUTONO")

                        selfbankArray!!.add(sMem)

                    }
                }
                else if (jsonOb is JSONObject)
                {
                    val jbMem: JSONObject = jordSelfBankMem.getJSONObject("STMSG")
                    val sinMem: SelfBankGese = SelfBankGese()
                    sinMem.bankName = jbMem.getString("BNM")
                    sinMem.branchname = jbMem.getString("BRNM")
                    sinMem.accoutnno = jbMem.getString("ACNO")
                    sinMem.ifsccode = jbMem.getString("IFSC")
                    sinMem.accountHoldNm = jbMem.getString("ACNM")
                    sinMem.accoutntype = jbMem.getString("ACTY")
                    sinMem.ua = jbMem.getString("UA")
                    sinMem.upiid = jbMem.getString("UPIID")
                    sinMem.autono = jbMem.getString("AUTONO")

                    selfbankArray!!.add(sinMem)
                }


                // An empty list, such as from an STMSG that is neither an array nor an object,
                // attaches nothing, so the screen stays blank with no message. The layout manager
                // and animator are set only here, together with the adapter.
                if (selfbankArray!!.size > 0)
                {

                    selfMemberBankAdapter = SelfMemberBankAdapter(this, selfbankArray!!, R.layout.self_banklist)
                    val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
                    rvbanklist!!.setLayoutManager(mLayoutManager)
                    rvbanklist!!.setItemAnimator(DefaultItemAnimator())
                    rvbanklist!!.setAdapter(selfMemberBankAdapter)

                }



            } else
            {
                toastValidationMessage(this, jordSelfBankMem.getString("STMSG"), R.drawable.error)

            }

        }  catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same HomePage return as the bank-entry screen: clear-top to an existing HomePage with
     * backpage set to home, then finish.
     */
    override fun onBackPressed() {
        val intent = Intent(this, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }


}
