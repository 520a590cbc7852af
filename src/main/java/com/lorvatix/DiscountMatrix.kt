/*
 * Shows a list of discounts fetched from a web service, with an optional spinner that picks which
 * pattern id to ask for. onCreate builds the database helper. onViewCreated reads the "type" extra
 * and then takes one of two paths: it requests pattern 0 at once, or it fills the spinner from the
 * local pattern table, or from the GetPatternList call when that table is empty. Choosing a
 * spinner item calls getdiscountrpt, and its reply goes to getdiscountres, which rebuilds mData
 * and picks one of three adapters by type. Spinner positions index into patternArray, so that list
 * and the spinner adapter must stay in the same order.
 */
package com.lorvatix

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseAllFragments
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.DiscountMatrixGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterDAepsiscountMatrix
import com.lorvatix.Adapter.AdapterDiscountMatrix
import com.lorvatix.Adapter.AdapterMTDiscountMatrix
import com.lorvatix.Adapter.SPPatternGroupAdapter

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class DiscountMatrix : BaseAllFragments() {
    /**
     * Shared row list: getdiscountres clears and refills it on each reply, and the same list
     * object is handed to whichever adapter it builds.
     */
    var mData: ArrayList<DiscountMatrixGeSe> = ArrayList()
    var rv_rpt: RecyclerView? = null
    private lateinit var db: DatabaseHelper
    var compspinner: Spinner? = null
    /**
     * Backs the spinner, so the position passed to onItemSelected indexes straight into this list.
     */
    var patternArray: ArrayList<PatternGroupGeSe> = ArrayList()
    /**
     * Set from the "type" intent extra and sent in the TYPE tag of every request. "1" and "2"
     * select specific adapters in getdiscountres, and any other value gets the default adapter.
     */
    var type: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discount_matrix)
        // db is lateinit, so it must be assigned here before onViewCreated reads the pattern table
        // through it.
        db = DatabaseHelper(requireActivity(), GeSe.app_name, null, GeSe.db_version)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing extra becomes an empty string, so the later type!! calls cannot throw, and the
        // default adapter is used.
        type = getIntent().getStringExtra("type") ?: ""
        try {

            rv_rpt = contentView?.findViewById<View>(R.id.rv_matrix) as RecyclerView
            compspinner = contentView?.findViewById<View>(R.id.compspinner) as Spinner
            compspinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                    // The stored pattern id is a string, and it is converted to Int for the PATID
                    // tag. Setting an adapter normally makes the spinner report its first item, so
                    // a request goes out without any user action.
                    val mem = patternArray!![position] as PatternGroupGeSe
                    getdiscountrpt(mem!!.patternid!!.toInt(), type!!)
                }

                override fun onNothingSelected(parentView: AdapterView<*>?) {

                }
            }

            // Members at or above RTLevel get pattern 0 requested straight away, and the
            // spinner stays in its layout default state.
            if (GeSe.membertype.toInt() >= GeSe.RTLevel.toInt()) {
                getdiscountrpt(0, type!!)
            } else {
                compspinner!!.visibility = View.VISIBLE
                patternArray = ArrayList()
                // The cached patterns are read first, and the web service is asked only when that
                // read comes back empty.
                patternArray = GetPatternList(requireActivity(), db.sqtable_PatternListInfo, db.COLUMN_PATTERNID, db.COLUMN_PATTERNAME)!!
                if (patternArray!!.size == 0 || patternArray == null) {
                    var reqstmsg = "<REQTYPE>GPL</REQTYPE><SDDP>0</SDDP>"
                    // The reply arrives through the callback into getpatternlist, which fills
                    // patternArray and attaches the spinner adapter there instead of here.
                    CommonWebservice(requireActivity(), reqstmsg, "GetPatternList", "service.asmx", object : Websercall {
                        override fun websercallback(jsonObject: JSONObject) {
                            this@DiscountMatrix.getpatternlist(jsonObject)
                        }
                    })
                } else {
                    val exeadapter = SPPatternGroupAdapter(requireActivity(), R.layout.listview_raw, patternArray!!, true)
                    //set the view for the Drop down list
                    exeadapter.notifyDataSetChanged()
                    compspinner!!.adapter = exeadapter
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun refreshData() {

    }

    private fun getpatternlist(jsonObject: JSONObject) {

        try {
            // STCODE 0 means success. Any other code is dropped without a message, and the spinner
            // gets no adapter.
            val stcode = jsonObject.getInt("STCODE")
            val obj = jsonObject.get("STMSG")
            if (stcode == 0) {
                // The cached table is emptied before parsing, so a success reply with no pattern
                // rows leaves it empty.
                db.deleteData(db.sqtable_PatternListInfo)
                // STMSG can be an array of several patterns or a single object for one, and both
                // forms are read into the same two fields.
                if (obj is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray("STMSG")

                    val list_size = jsonArray.length()
                    for (i in 0 until list_size) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val mem = PatternGroupGeSe()
                        mem!!.patternid = jsonObject.getString("PATTERNID")
                        mem!!.patternname = jsonObject.getString("PATTERNNAME")
                        patternArray!!.add(mem)
                    }

                } else if (obj is JSONObject) {
                    val jsonObject = jsonObject.getJSONObject("STMSG")
                    val mem = PatternGroupGeSe()
                    mem!!.patternid = jsonObject.getString("PATTERNID")
                    mem!!.patternname = jsonObject.getString("PATTERNNAME")
                    patternArray!!.add(mem)

                }
                // Patterns are saved under GeSe.mobno and bound to the spinner only when at least
                // one exists. For example, a single-object reply adds one entry and the spinner
                // shows one row.
                if (patternArray!!.size > 0) {

                    db.savePatternListInfo(db.sqtable_PatternListInfo, GeSe.mobno, patternArray)

                    val exeadapter = SPPatternGroupAdapter(requireActivity(), R.layout.listview_raw, patternArray!!, true)
                    //set the view for the Drop down list
                    exeadapter.notifyDataSetChanged()
                    compspinner!!.adapter = exeadapter
                }
            }
        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }

    }


    private fun getdiscountrpt(patid: Int, type: String) {
        try {

            // For example, patid 3 with type "1" produces
            // "<REQTYPE>GDM</REQTYPE><MEMBERCODE></MEMBERCODE><PATID>3</PATID><TYPE>1</TYPE>".
            var reqstmsg = "<REQTYPE>GDM</REQTYPE><MEMBERCODE></MEMBERCODE><PATID>" + patid + "</PATID><TYPE>" + type + "</TYPE>"
            CommonWebservice(requireActivity(), reqstmsg, "GetDiscountMatrix", "service.asmx", object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    this@DiscountMatrix.getdiscountres(jsonobj)
                }
            })
        } catch (Ex: Exception) {
            Ex.printStackTrace()
        }
    }

    private fun getdiscountres(jsonobj: JSONObject) {
        // The list is cleared before parsing, so a failed reply or a reply with no rows leaves it
        // empty.
        mData!!.clear()
        try {
            val stcode = jsonobj.getInt("STCODE")
            if (stcode == 0) {
                val `object` = jsonobj.get("STMSG")
                if (`object` is JSONArray) {
                    val stmsg = jsonobj.getJSONArray("STMSG")
                    val list_size = stmsg.length()
                    for (i in 0 until list_size) {
                        val jobt = stmsg.getJSONObject(i)
                        val disc = DiscountMatrixGeSe()
                        disc!!.ServiceNm = jobt.getString("SN")
                        disc!!.Discount = jobt.getString("DP")
                        disc!!.DiscountType = jobt.getString("DT")
                        mData!!.add(disc)
                    }
                } else if (`object` is JSONObject) {
                    val jobt = jsonobj.getJSONObject("STMSG")

                    val disc = DiscountMatrixGeSe()
                    disc!!.ServiceNm = jobt.getString("SN")
                    disc!!.Discount = jobt.getString("DP")
                    disc!!.DiscountType = jobt.getString("DT")
                    mData!!.add(disc)
                } else {
                    // A plain-string STMSG is kept in GeSe.stmsg, and the adapter below is still
                    // built over the empty mData.
                    GeSe.stmsg = jsonobj.getString("STMSG")
                }
                // The three branches differ only in the adapter class. Each one sets a fresh
                // layout manager and animator and makes the list visible.
                if (type == "1") {
                    val cm = AdapterMTDiscountMatrix(requireActivity(), mData)
                    val linearLayoutManager1 = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = linearLayoutManager1
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = cm
                } else if (type == "2") {
                    val cm = AdapterDAepsiscountMatrix(requireActivity(), mData)
                    val linearLayoutManager1 = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = linearLayoutManager1
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = cm
                } else {
                    val cm = AdapterDiscountMatrix(requireActivity(), mData)
                    val linearLayoutManager1 = LinearLayoutManager(requireActivity())
                    rv_rpt!!.visibility = View.VISIBLE
                    rv_rpt!!.layoutManager = linearLayoutManager1
                    rv_rpt!!.itemAnimator = DefaultItemAnimator()
                    rv_rpt!!.adapter = cm
                }

            } else {
                // On a nonzero STCODE, the server text is shown as an error toast and the list is
                // hidden. mData is already empty at this point.
                toastValidationMessage(requireActivity(), jsonobj.getString("STMSG"), R.drawable.error)
                rv_rpt!!.visibility = View.GONE
            }
        } catch (Ex: Exception) {
            // A missing key aborts the parse. Rows added before the failure stay in mData, and no
            // adapter is set by this call.
            Ex.printStackTrace()
        }
    }
}
