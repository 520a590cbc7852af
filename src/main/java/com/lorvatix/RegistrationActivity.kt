/*
 * Registers a new member by filling discount, group, state and optional scheme spinners, checking
 * the form on each tap and posting an XML request body to MemberRegistration. onCreate reads the
 * state, pattern and group lists from DatabaseHelper tables. If both cached pattern and group
 * lists hold entries, it only asks the server for schemes. Otherwise it starts a chain:
 * getpatternlist saves patterns and requests groups, and getGrouplist saves groups and may request
 * schemes through getScheme. The list fields and the isScheme flag are shared between these
 * callbacks and the register handler, and each spinner's selected position indexes straight into
 * the list its adapter was built from.
 */
package com.lorvatix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorvatix.Adapter.SPPatternGroupAdapter
import com.lorvatix.Adapter.SchemeAdapter

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class RegistrationActivity : BaseActivity() {

    /**
     * Backs the sDiscount spinner; the selected entry's patternid goes out as PATTERNID. It is
     * filled from the database in onCreate or replaced by getpatternlist.
     */
    private var patternArray: ArrayList<PatternGroupGeSe>? = null
    /**
     * Backs the sGroup spinner; the selected entry's groupid goes out as GROUPID. getGrouplist
     * reloads it from the database after saving.
     */
    private var groupArray: ArrayList<PatternGroupGeSe>? = null
    /**
     * Filled only by getScheme and bound to sScheme through schemeAdapter.
     */
    private var schemeArray: ArrayList<PatternGroupGeSe>? = null
    /**
     * Read only from the local state table; the server chain never refills it.
     */
    var stateArray: ArrayList<StateData>? = null
    /**
     * Set to true only when getScheme gets STCODE 0 with at least one scheme, and set to false on
     * a non-zero STCODE. The register handler reads it to decide whether a scheme or a state
     * selection is required.
     */
    var isScheme = false
    var schemgs = PatternGroupGeSe()
    /**
     * Assigned only inside the register handler just before the request. Reading either of these
     * before the first submit throws UninitializedPropertyAccessException.
     */
    lateinit var groupId : String
    lateinit var discountId : String
    /**
     * Overwritten only when isScheme is true at submit; otherwise its current value goes into
     * SCMID.
     */
    var schemeId = ""
    var adapter: SPPatternGroupAdapter? = null
    var dadapter: SPPatternGroupAdapter? = null
    var schemeAdapter: SchemeAdapter? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * Form container; hidden while the bottom sheet is shown when KYCS is 0.
     */
    var layout: LinearLayout? = null
    var comdialog: Dialog? = null
    /**
     * Built when the activity object is constructed, with the activity itself passed as context.
     * Its table and column name properties choose what the Get*List helpers read and what the save
     * calls write.
     */
    var db = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
    val pggs = PatternGroupGeSe()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // The toolbar title comes from the lbl_registration string.
        var tool: String
        tool = resources.getString(R.string.lbl_registration)
        useToolbar(tool)
        imgbackarrow = findViewById<ImageView>(R.id.img_backarrow)
        layout = findViewById<LinearLayout>(R.id.layout_reg)
        // The back arrow routes through the overridden onBackPressed, so it opens HomePage rather
        // than just closing this screen.
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        val edtfname = findViewById<EditText>(R.id.fname)
        val edtlname = findViewById<EditText>(R.id.lname)

        val edtfirm = findViewById<EditText>(R.id.firm)
        val edtemail = findViewById<EditText>(R.id.email)
        val edtmobno = findViewById<EditText>(R.id.mobile)

        val panno = findViewById<EditText>(R.id.panno)
        val aadharno = findViewById<EditText>(R.id.aadharno)
        val pincode = findViewById<EditText>(R.id.pincode)
        val btnRegister = findViewById<Button>(R.id.btnRegister)
        val spDiscount = findViewById<Spinner>(R.id.sDiscount)
        val spGroup = findViewById<Spinner>(R.id.sGroup)
        val spScheme = findViewById<Spinner>(R.id.sScheme)
        val txtScheme = findViewById<TextView>(R.id.txtScheme)
        val txtcity = findViewById<TextView>(R.id.edt_rgcity)
        val spState = findViewById<Spinner>(R.id.sState)
        // When KYCS is 0 the form is hidden and a bottom sheet shows KYCM. Its OK button opens
        // KYCUpload with CLEAR_TOP and finishes this activity.
        if(CommonGeSe.GeSe.KYCS == 0) {
            layout!!.visibility = View.GONE
            comdialog = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)
            comdialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (comdialog != null) {
                comdialog!!.setContentView(R.layout.bottom_sheet_dialog)
            }

            val txtText = comdialog!!.findViewById<TextView>(R.id.tv_text)
            txtText!!.text = CommonGeSe.GeSe.KYCM
            val button_ok = comdialog!!.findViewById<Button>(R.id.btn_ok)
            button_ok!!.setOnClickListener {
                val i = Intent(this@RegistrationActivity, KYCUpload::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this@RegistrationActivity.startActivity(i)
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
                finish()
            }
            comdialog!!.show()
        }
        // Only a value of 1 makes the form visible here; any other value except 0 leaves the
        // visibility set by the layout.
        if(CommonGeSe.GeSe.KYCS == 1) {
            layout!!.visibility = View.VISIBLE
        }
        // All four lists start empty so the later !! reads and size checks cannot fail before any
        // data arrives.
        patternArray = ArrayList()
        groupArray = ArrayList()
        schemeArray = ArrayList()
        stateArray = ArrayList()

            val activity : Context = this
            // The state list is replaced by the database result and bound at once, whatever path
            // the pattern and group lists take below.
            stateArray = GetStateList(activity, db.sqtable_StateInfo)
            refreshStateSpinner()
            patternArray = GetPatternList(activity, db.sqtable_PatternListInfo, db.COLUMN_PATTERNID, db.COLUMN_PATTERNAME)
            groupArray = GetGroupList(activity, db.sqtable_GroupListInfo, db.COLUMN_GROUPID, db.COLUMN_GROUPNAME)

            // Both cached lists must be non-empty to skip the download. If either one is empty,
            // the full pattern and group chain runs, and in that path the scheme request depends
            // on the member type check in getGrouplist.
            if (patternArray!!.size > 0 && groupArray!!.size > 0) {
                refreshPatternSpinner()
                refreshGroupSpinner()
                CommonWebservice(activity, "<REQTYPE>GMSL</REQTYPE><SCMFOR>3</SCMFOR>", "GetMembershipSchemeList", "service.asmx", object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        getScheme(result)
                    }
                })
            } else {
                CommonWebservice(activity, "<REQTYPE>GPL</REQTYPE><SDDP>0</SDDP>", "GetPatternList", "service.asmx", object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        getpatternlist(result)
                    }
                })
            }

        // The button is disabled at the start of each tap to block double submissions. Every early
        // return, and the reply of the server, re-enables it.
        btnRegister.setOnClickListener{

            // Stays disabled while the request is in flight and is enabled again by the reply
            // callback.
            btnRegister.isEnabled = false

            if (edtfirm.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsenterfirm), R.drawable.error)
                edtfirm.requestFocus()
                return@setOnClickListener
            }

            if (edtfname.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsenterfname), R.drawable.error)
                edtfname.requestFocus()
                return@setOnClickListener
            }

            // City and pincode are checked together with one shared message.
            if (txtcity.text.toString().isEmpty() || pincode.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsentercityndpin), R.drawable.error)
                edtfname.requestFocus()
                return@setOnClickListener
            }

            if (edtlname.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsenterlname), R.drawable.error)
                edtlname.requestFocus()
                return@setOnClickListener
            }

            if (edtmobno.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsentermobileno), R.drawable.error)
                edtmobno.requestFocus()
                return@setOnClickListener
            }

            // The number must be exactly 10 characters, for example "98765" has 5 and fails.
            // Unlike the other checks, this one moves no focus.
            if (edtmobno.text.toString().length != 10) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.mobilelength), R.drawable.error)
                return@setOnClickListener
            }

            if (aadharno.text.toString().isEmpty()) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, "Enter Aadhar Number", R.drawable.error)
                aadharno.requestFocus()
                return@setOnClickListener
            }

            // selectedItemPosition is -1 when the spinner has no items, so an empty pattern list
            // stops the submit here.
            if (spDiscount.selectedItemPosition < 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsenterdiscount), R.drawable.error)
                spDiscount.requestFocus()
                return@setOnClickListener
            }

            if (spGroup.selectedItemPosition < 0) {
                btnRegister.isEnabled = true
                toastValidationMessage(this, resources.getString(R.string.plsentergroup), R.drawable.error)
                spGroup.requestFocus()
                return@setOnClickListener
            }

            // A scheme selection is required when schemes were loaded; otherwise a state selection
            // is required instead.
            if (isScheme) {
                if (spScheme.selectedItemPosition < 0) {
                    btnRegister.isEnabled = true
                    toastValidationMessage(this, "Please Select Scheme", R.drawable.error)
                    spScheme.requestFocus()
                    return@setOnClickListener
                }
            } else {
                if (spState.selectedItemPosition < 0) {
                    spState.requestFocus()
                    toastValidationMessage(this, "Please Select State", R.drawable.error)
                    btnRegister.isEnabled = true
                    return@setOnClickListener
                }
            }

            // Email is optional and checked by isValidEmail only when something was typed.
            if (edtemail.text.toString().isNotEmpty()) {
                val result = isValidEmail(edtemail.text.toString())
                Log.d("reesult", result.toString())

                if (!result) {
                    btnRegister.isEnabled = true
                    toastValidationMessage(this, resources.getString(R.string.plsenteremailformat), R.drawable.error)
                    edtemail.requestFocus()
                    return@setOnClickListener

                }
            }

            val fname = edtfname.text.toString()
            val lname = edtlname.text.toString()
            val firm = edtfirm.text.toString()
            val mobile = edtmobno.text.toString()
            val txtctnm = txtcity.text.toString()

                 // These positions were checked as non-negative above, so they index directly into
                 // the lists bound to the spinners.
                 discountId = patternArray!![spDiscount.selectedItemPosition].patternid
                 groupId = groupArray!![spGroup.selectedItemPosition].groupid!!
                // The state check is skipped when isScheme is true, so the position can be -1.
                // getOrNull then gives null and STID falls back to 0, for example with an empty
                // state list and a scheme chosen.
                val stateID = stateArray!!.getOrNull(spState.selectedItemPosition)?.stateID ?: 0


                if (isScheme) {
                    // The whole selected scheme entry is kept in schemgs, and its schemeid must be
                    // non-null or !! throws.
                    schemgs = schemeArray!![spScheme.selectedItemPosition]
                    schemeId = schemgs.schemeid!!
                }

            try {
                // User-typed text passes through xmlText before interpolation, while the IDs are
                // inserted as they are. Names and firm are trimmed but the mobile number is not.
                // MNAME, REFMOBILE and MTYPE are always sent empty, and REGBY is the logged-in
                // memberId.
                CommonWebservice(this, "<REQTYPE>MREG</REQTYPE><REGBY>${CommonGeSe.GeSe.memberId}</REGBY><FIRM>${xmlText(firm.trim())}</FIRM><FNAME>${xmlText(fname.trim())}</FNAME><MNAME></MNAME><LNAME>${xmlText(lname.trim())}</LNAME><MOBILE>${xmlText(mobile)}</MOBILE><EMAIL>${xmlText(edtemail.text.toString().trim())}</EMAIL><REFMOBILE></REFMOBILE><MTYPE></MTYPE><GROUPID>$groupId</GROUPID><PATTERNID>$discountId</PATTERNID><SCMID>$schemeId</SCMID><PANNO>${xmlText(panno.text.toString())}</PANNO><AADHARNO>${xmlText(aadharno.text.toString())}</AADHARNO><STID>$stateID</STID><PC>${xmlText(pincode.text.toString())}</PC><CTNM>${xmlText(txtctnm)}</CTNM>", "MemberRegistration", "service.asmx", object : Websercall {
                    override fun websercallback(result: JSONObject) {
                        // Re-enabled before parsing, so a reply that fails to parse still frees
                        // the button.
                        btnRegister.isEnabled = true
                        try {
                            // STCODE 0 means success. The dialog then shows STMSG, and its OK
                            // button clears the form; any other code shows STMSG as an error.
                            val statuscode = result.getInt("STCODE")
                            val msg = result.getString("STMSG")
                            if (statuscode == 0) {

                                val builder = AlertDialog.Builder(this@RegistrationActivity)
                                builder.setTitle(R.string.app_name)
                                builder.setMessage(msg)
                                builder.setIcon(R.drawable.succes)
                                // The form is cleared only after the user taps OK. Spinners return
                                // to their first item, and the member list is then requested and
                                // handed to getMemberList.
                                builder.setPositiveButton("OK") { dialog, which ->

                                    edtemail.setText("")
                                    edtfirm.setText("")
                                    edtfname.setText("")
                                    edtlname.setText("")
                                    edtmobno.setText("")
                                    panno.setText("")
                                    pincode.setText("")
                                    aadharno.setText("")
                                    txtcity.setText("")
                                    spGroup.setSelection(0)
                                    spDiscount.setSelection(0)
                                    spState.setSelection(0)
                                    edtfirm.requestFocus()

                                    if (isScheme) {
                                    // Assigning the adapter again resets the scheme spinner's
                                    // selection to its first item.
                                    spScheme.adapter = schemeAdapter
                                    }
                                    CommonWebservice(this@RegistrationActivity, "<REQTYPE>GML</REQTYPE>", "GetMemberList", "service.asmx", object : Websercall {
                                        override fun websercallback(jsonobj: JSONObject) {
                                            getMemberList(jsonobj)
                                        }
                                    })
                                    dialog.dismiss()
                                }
                                builder.show()

                            } else toastValidationMessage(this@RegistrationActivity, msg, R.drawable.error)
                        } catch (e: Exception) {
                            // Parsing errors are only logged; the user sees no message for them.
                            e.printStackTrace()
                        }

                    }
                })
            } catch (e: Exception) {
                // Catches exceptions thrown while the request is started; these are also only
                // logged.
                e.printStackTrace()
            }

        }
    }

    /**
     * Escapes text for an XML body using TextUtils.htmlEncode, which replaces <, >, &, quotes and
     * apostrophes with entities. For example, "A&B" becomes "A&amp;B".
     */
    private fun xmlText(value: String): String {
        return TextUtils.htmlEncode(value)
    }

    /**
     * Parses a pattern list reply. STMSG may be a JSON array or a single JSON object, and both
     * shapes are handled. On STCODE 0 with at least one entry, the pattern table is replaced and
     * the group list is requested next. A non-zero STCODE ends the chain with no message.
     */
    private fun getpatternlist(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")

            val json = jsonObject.get("STMSG")

            if (statuscode == 0) {
                if (json is JSONArray) {

                    // The list is emptied only in the array branch, before the downloaded entries
                    // are appended.
                    if (patternArray!!.size > 0) {
                        patternArray!!.clear()
                    }
                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val arrsize = jsonArray.length()



                    for (i in 0 until arrsize) {
                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val pggs = PatternGroupGeSe()
                        pggs.patternid = jsonObject1.getString("PATTERNID")
                        pggs.patternname = jsonObject1.getString("PATTERNNAME")
                        patternArray!!.add(pggs)
                    }
                } else if (json is JSONObject) {

                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    val pggs = PatternGroupGeSe()
                    pggs.patternid = jsonObject1.getString("PATTERNID")
                    pggs.patternname = jsonObject1.getString("PATTERNNAME")
                    patternArray!!.add(pggs)

                }
                // The table is deleted before saving so it holds only the entries just downloaded.
                // An empty result skips the save and the group request, which ends the chain.
                if (patternArray!!.size > 0) {
                    db.deleteData(db.sqtable_PatternListInfo)
                    db.savePatternListInfo(db.sqtable_PatternListInfo, CommonGeSe.GeSe.mobno, patternArray!!)
                    CommonWebservice(this, "<REQTYPE>GGL</REQTYPE>", "GetGroupList", "service.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            getGrouplist(jsonObject)
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses a group list reply in the same two STMSG shapes, and empties groupArray first for
     * either shape. On success, it saves the groups and then binds both spinners, but only when
     * patterns are present.
     */
    private fun getGrouplist(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")

            val json = jsonObject.get("STMSG")

            if (statuscode == 0) {

                if (groupArray!!.size > 0) {
                    groupArray!!.clear()
                }

                if (json is JSONArray) {


                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val arrsize = jsonArray.length()


                    for (i in 0 until arrsize) {
                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val pggs = PatternGroupGeSe()
                        pggs.groupid = jsonObject1.getString("GROUPID")
                        pggs.groupname = jsonObject1.getString("GROUPNAME")
                        groupArray!!.add(pggs)

                    }
                } else if (json is JSONObject) {
                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    val pggs = PatternGroupGeSe()
                    pggs.groupid = jsonObject1.getString("GROUPID")
                    pggs.groupname = jsonObject1.getString("GROUPNAME")
                    groupArray!!.add(pggs)
                }

                // Written to the group table without a preceding delete, unlike the pattern table.
                db.saveGroupListInfo(db.sqtable_GroupListInfo, CommonGeSe.GeSe.mobno, groupArray!!)

                if (patternArray!!.size > 0) {
                    // The list is reloaded from the table so the spinner shows what the database
                    // now holds.
                    groupArray = GetGroupList(this, db.sqtable_GroupListInfo, db.COLUMN_GROUPID, db.COLUMN_GROUPNAME)
                    refreshPatternSpinner()
                    refreshGroupSpinner()
                    // Schemes are requested only when membertype is one less than RTLevel, for
                    // example membertype "2" with RTLevel "3". Otherwise the progress dialog is
                    // closed. A non-numeric value makes parseInt throw, and the catch below logs
                    // it.
                    if (Integer.parseInt(CommonGeSe.GeSe.membertype) == (Integer.parseInt(CommonGeSe.GeSe.RTLevel) - 1)) {
                        CommonWebservice(this, "<REQTYPE>GMSL</REQTYPE><SCMFOR>3</SCMFOR>", "GetMembershipSchemeList", "service.asmx", object : Websercall {
                            override fun websercallback(result: JSONObject) {
                                getScheme(result)
                            }
                        })
                    } else {
                        closeProgressDialog()
                    }
                }

            } else {

                // On a non-zero STCODE, STMSG is stored as a JSON string in CommonGeSe.GeSe.stmsg.
                // If STMSG is not an object, getJSONObject throws and the catch below handles it.
                CommonGeSe.GeSe.stmsg = jsonObject.getJSONObject("STMSG").toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the scheme list reply and decides whether the scheme spinner and its label are shown.
     */
    private fun getScheme(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")

            val json = jsonObject.get("STMSG")

            if (statuscode == 0) {

                if (schemeArray!!.size > 0) {
                    schemeArray!!.clear()
                }

                if (json is JSONArray) {

                    val jsonArray = jsonObject.getJSONArray("STMSG")
                    val arrsize = jsonArray.length()

                    for (i in 0 until arrsize) {
                        val jsonObject1 = jsonArray.getJSONObject(i)
                        val pggs = PatternGroupGeSe()
                        pggs.schemeid = jsonObject1.getString("SCMID")
                        pggs.schemename = jsonObject1.getString("SCMNAME")
                        schemeArray!!.add(pggs)
                    }
                } else if (json is JSONObject) {
                    val jsonObject1 = jsonObject.getJSONObject("STMSG")
                    val pggs = PatternGroupGeSe()
                    pggs.schemeid = jsonObject1.getString("SCMID")
                    pggs.schemename = jsonObject1.getString("SCMNAME")
                    schemeArray!!.add(pggs)

                }

                // Only a non-empty result shows the scheme controls and sets isScheme. With STCODE
                // 0 and no entries, both the visibility and the flag keep their previous values.
                if (schemeArray!!.size > 0) {
                    findViewById<Spinner>(R.id.sScheme).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txtScheme).visibility = View.VISIBLE
                    isScheme = true
                    schemeAdapter = SchemeAdapter(this, R.layout.listview_raw, schemeArray!!)
                    findViewById<Spinner>(R.id.sScheme).adapter = schemeAdapter
                }

            } else {
                // A failed reply hides the scheme controls and clears isScheme, so the register
                // handler then requires a state instead.
                findViewById<Spinner>(R.id.sScheme).visibility = View.GONE
                findViewById<TextView>(R.id.txtScheme).visibility = View.GONE
                isScheme = false
                toastValidationMessage(this, jsonObject.getString("STMSG"), R.drawable.error)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A new adapter is built on every call, and binding it resets the group spinner's selection to
     * its first item.
     */
    private fun refreshGroupSpinner() {

        try {
            if (groupArray != null) {
                dadapter = SPPatternGroupAdapter(this, R.layout.listview_raw, groupArray!!, false)
                dadapter!!.notifyDataSetChanged()
                findViewById<Spinner>(R.id.sGroup).adapter = dadapter
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Like the group spinner, but it passes true as the last adapter argument and binds to
     * sDiscount.
     */
    private fun refreshPatternSpinner() {

        try {
            if (patternArray != null) {
                adapter = SPPatternGroupAdapter(this, R.layout.listview_raw, patternArray!!, true)
                adapter!!.notifyDataSetChanged()
                findViewById<Spinner>(R.id.sDiscount).adapter = adapter
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Binds stateArray to sState through a new SPStateAdapter, which resets the selection.
     */
    private fun refreshStateSpinner() {

        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(this, R.layout.listview_raw, stateArray!!)
                stateAdapter!!.notifyDataSetChanged()
                findViewById<Spinner>(R.id.sState).adapter = stateAdapter
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * super is not called and this activity does not finish itself. HomePage starts with a
     * "backpage" extra of "home", and CLEAR_TOP finishes every activity above an existing
     * HomePage, including this one.
     */
    override fun onBackPressed() {

        val i = Intent(this@RegistrationActivity, HomePage::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.putExtra("backpage", "home")
        this@RegistrationActivity.startActivity(i)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }
}
