/*
 * Shows last top-up records for members in a list, with an autocomplete member picker that narrows
 * the query. onViewCreated fills the picker from GetList, or fetches the member list with a GML
 * request and attaches the adapter in its callback. Picking a member stores its amcode in
 * selectedMCode and calls GetLasttopresp, which sends a GLT request carrying that code.
 * Gettopupdata parses the reply into mData and rebinds the RecyclerView. The first GLT request
 * goes out from onViewCreated before any member is picked.
 */
package com.lorvatix

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import com.lorvatix.Adapter.LastTopupAdapter
import org.json.JSONArray
import org.json.JSONObject

class LastTopupActivity : BaseAllFragments() {
    /**
     * Set in onViewCreated before that method sends any request; Gettopupdata dereferences it with
     * !!, so it must be set before a reply is parsed.
     */
    var recyclerview: RecyclerView? = null
    /**
     * Stays null until an adapter is attached, either right away or later in the GML callback; the
     * click listener reads it.
     */
    var adapter: MemberAutoCompleteAdapter? = null
    /**
     * Holds the rows of the latest GLT reply; it is cleared at the start of every parse and passed
     * to each new LastTopupAdapter.
     */
    var mData: ArrayList<LastTopupGESE> = ArrayList()
    var mList: ArrayList<AutocompletetextviewGeSe>? = null
    /**
     * Sent as MEMBERCODE in every GLT request and replaced when a member is picked.
     */
    var selectedMCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_last_topup)
    }

    /**
     * Reruns the GLT request with whatever member is selected at that moment.
     */
    override fun refreshData() {
        GetLasttopresp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview = contentView.findViewById<RecyclerView>(R.id.recyclerview)
        getView()!!.findViewById<AutoCompleteTextView>(R.id.member_autocomplete).visibility = View.VISIBLE

        mList = ArrayList<AutocompletetextviewGeSe>()

        // The size check below decides from this result whether the member list must be fetched.
        mList = GetList(requireActivity(), "")

        // With a non-empty member list the adapter is attached at once; otherwise the list is
        // fetched, and the adapter is attached once getMemberList has stored the reply.
        if (mList != null && mList!!.size > 0) {
            adapter = MemberAutoCompleteAdapter(requireActivity(), R.layout.autocompletetextview_layout, mList!!)
            getView()!!.findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setAdapter(adapter)
        } else {
            // No cached members: fetch the member list from the server
            CommonWebservice(
                requireActivity(),
                "<REQTYPE>GML</REQTYPE>",
                "GetMemberList", "service.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        getMemberList(jsonobj)
                        // The adapter is built from a fresh GetList call, not from mList, so it
                        // sees what getMemberList just stored; mList itself is not updated.
                        adapter = MemberAutoCompleteAdapter(requireActivity(), R.layout.autocompletetextview_layout, GetList(requireActivity(), ""))
                        getView()!!.findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setAdapter(adapter)
                    }
                })
        }

        getView()!!.findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setOnItemClickListener { parent, view, position, id ->
            if (adapter == null) {
                // If the field is still null, the adapter already attached to the view is used
                // when it is a MemberAutoCompleteAdapter.
                adapter = getView()!!.findViewById<AutoCompleteTextView>(R.id.member_autocomplete).adapter as? MemberAutoCompleteAdapter
            }
            if (adapter != null && adapter!!.getCount() > 0) {
                // position indexes the adapter's current items; the row's afirm goes into the text
                // box and its amcode becomes selectedMCode, and the !! throws if amcode is null.
                val mode = adapter!!.getItem(position)
                getView()!!.findViewById<AutoCompleteTextView>(R.id.member_autocomplete).setText(mode.afirm)
                val pmode = mode.amcode
                selectedMCode = pmode!!
                GetLasttopresp()
            }
        }

        // Initial load, sent with selectedMCode still at its starting value.
        GetLasttopresp()
    }

    private fun GetLasttopresp()  {

        try {
            // The body is built by concatenation, e.g. a code of M12 gives
            // <REQTYPE>GLT</REQTYPE><MEMBERCODE>M12</MEMBERCODE>; the reply is handled in the
            // callback by Gettopupdata.
            CommonWebservice(
                requireActivity(), "<REQTYPE>GLT</REQTYPE><MEMBERCODE>" +
                        selectedMCode + "</MEMBERCODE>",
                "GetLastTopupList", "OtherService.asmx", object : Websercall {
                    override fun websercallback(jsonobj: JSONObject) {
                        Gettopupdata(jsonobj)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun Gettopupdata(jsonobj: JSONObject) {
        var jsonarray: JSONArray
        var jsonobject: JSONObject
        // Clearing and notifying first means the old rows leave the screen even when the reply
        // fails or cannot be parsed.
        mData.clear()
        recyclerview?.adapter?.notifyDataSetChanged()
        try {
            // Only STCODE 0 counts as success; any other code hides the list and shows STMSG.
            if (jsonobj.getInt("STCODE") == 0) {
                val data: Any = jsonobj["STMSG"]
                // STMSG can be an array of rows or one bare object; both branches map the same
                // keys into a LastTopupGESE.
                if (data is JSONArray) {
                    jsonarray = jsonobj.getJSONArray("STMSG")

                    for (i in 0 until jsonarray.length()) {
                        jsonobject = jsonarray.getJSONObject(i)
                        val LastTopupGESE = LastTopupGESE()
                        // INATIVESINCE is stored as ActiveStatus.
                        LastTopupGESE.ActiveStatus = jsonobject.getString("INATIVESINCE")
                        LastTopupGESE.Firmname = jsonobject.getString("FIRMNAME")
                        LastTopupGESE.MemberCode = jsonobject.getString("MEMBERCODE")
                        LastTopupGESE.ContactName = jsonobject.getString("FIRSTNM")
                        LastTopupGESE.LastTopupdate = jsonobject.getString("TOPUPDATE")
                        LastTopupGESE.MobileNo = jsonobject.getString("MOBILENO")
                        LastTopupGESE.LasttopupAMt = jsonobject.getString("TOPUPAMT")
                        LastTopupGESE.LastTopupBy = jsonobject.getString("TOPUPBY")

                        val p=  jsonobject.getString("MODE")

                        LastTopupGESE.PMode =p

                        val b = jsonobject.getString("BALANCE")

                        LastTopupGESE.Bal =b

                          val d = jsonobject.getString("DMRBAL")

                          LastTopupGESE.BankingBal = d



                        mData.add(LastTopupGESE)
                    }
                } else if (data is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    val LastTopupGESE = LastTopupGESE()

                    LastTopupGESE.ActiveStatus = jsonObject.getString("INATIVESINCE")
                    LastTopupGESE.Firmname = jsonObject.getString("FIRMNAME")
                    LastTopupGESE.MemberCode = jsonObject.getString("MEMBERCODE")
                    LastTopupGESE.ContactName = jsonObject.getString("FIRSTNM")
                    LastTopupGESE.LastTopupdate = jsonObject.getString("TOPUPDATE")
                    LastTopupGESE.MobileNo = jsonObject.getString("MOBILENO")
                    LastTopupGESE.LasttopupAMt = jsonObject.getString("TOPUPAMT")
                    LastTopupGESE.LastTopupBy = jsonObject.getString("TOPUPBY")

                    val p=  jsonObject.getString("MODE")

                    LastTopupGESE.PMode =p

                    val b = jsonObject.getString("BALANCE")

                    LastTopupGESE.Bal =b

                    val d = jsonObject.getString("DMRBAL")

                    LastTopupGESE.BankingBal = d


                    mData.add(LastTopupGESE)

                }
            } else {

                // Hiding the list here is undone only by a later successful reply, which sets it
                // back to VISIBLE.
                recyclerview!!.visibility=  View.GONE

                if (jsonobj.getString("STMSG").contains(
                        "Transaction Not Found",
                        ignoreCase = true
                    )
                ) {
                    // The server's STMSG is shown as it stands, with the error icon.
                    toastValidationMessage(requireActivity(), jsonobj.getString("STMSG"), R.drawable.error)
                } else  toastValidationMessage(requireActivity(),jsonobj.getString("STMSG"),
                    R.drawable.error)
                return
            }
        } catch (ex: Exception) {
            // A missing key or a non-numeric STCODE throws here; the method returns without
            // binding a new adapter, and rows added before the failure stay in mData.
            ex.printStackTrace()
            return
        }

        try {
            // With zero rows no new adapter is built; the earlier one, already notified of the
            // clear, shows no rows.
            if (mData.size > 0) {
                // Every successful reply gets a new adapter, layout manager and animator rather
                // than an update to the existing adapter.
                val mAdapter = LastTopupAdapter(requireActivity(), mData)

                val layoutManager =
                    LinearLayoutManager(requireActivity())
                recyclerview!!.visibility=  View.VISIBLE
                recyclerview!!.layoutManager = layoutManager
                recyclerview!!.itemAnimator = DefaultItemAnimator()
                recyclerview!!.adapter = mAdapter

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
