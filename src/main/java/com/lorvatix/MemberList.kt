/*
 * Shows members in a RecyclerView, using the list GetMemeberList returns when it has rows and
 * otherwise requesting GetMemberList from the service and passing the reply to getMemberList. A
 * text watcher on the search field swaps in an adapter over getsearchmember's results once the
 * query is longer than three characters. Clearing the field rebuilds the full list from
 * GetMemeberList. mData holds whatever list the full-list adapter is built on.
 */
package com.lorvatix

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseAllFragments
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.AdapterMemberList
import kotlinx.android.synthetic.main.memberlist.*
import org.json.JSONObject

class MemberList : BaseAllFragments() {

    var edtmembersearch: EditText ?= null
    /**
     * Starts empty and is replaced in onViewCreated and again whenever the search field is
     * cleared.
     */
    var mData: ArrayList<MemberListGeSe> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.memberlist)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edtmembersearch = contentView.findViewById(R.id.edt_search)


        mData = GetMemeberList(requireActivity())

        // A non-empty local list is shown at once with no request, and only an empty one triggers
        // the service call.
        if (mData.size>0)
        {
            setmemberlist()
        }
        else
        {
            getmemberrpt()
        }

        edtmembersearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Filter the member list once more than three characters are typed
                if (charSequence.length > 3) {
                    var mSearchData: ArrayList<MemberListGeSe> = ArrayList()
                    // The !! throws NullPointerException if getsearchmember returns null.
                    mSearchData = getsearchmember(charSequence.toString())!!

                    // A new adapter and layout manager are built on each change past three
                    // characters, so typing "abcde" builds one at "abcd" and another at "abcde".
                    var mAdapter = AdapterMemberList(requireActivity(), mSearchData)
                    val layoutManager = LinearLayoutManager(requireActivity())
                    rv_memberlist!!.visibility = View.VISIBLE
                    rv_memberlist!!.layoutManager = layoutManager
                    rv_memberlist!!.itemAnimator = DefaultItemAnimator()
                    rv_memberlist!!.adapter = mAdapter

                }
            }
            override fun afterTextChanged(editable: Editable) {
                // Only a fully empty field restores the list. Deleting "abcd" back to "abc" keeps
                // the results filtered for "abcd" on screen.
                if (edtmembersearch!!.text.length == 0) {
                    mData = GetMemeberList(requireActivity())

                    val mAdapter = AdapterMemberList(requireActivity(), mData);

                    val layoutManager = LinearLayoutManager(requireActivity())
                    rv_memberlist!!.visibility = View.VISIBLE
                    rv_memberlist!!.layoutManager = layoutManager
                    rv_memberlist!!.itemAnimator = DefaultItemAnimator()
                    rv_memberlist!!.adapter = mAdapter
                }
            }
        })

    }
    private fun setmemberlist(){
        // The guard leaves the RecyclerView untouched when there is nothing to show.
        if(mData.size > 0) {

            val mAdapter = AdapterMemberList(requireActivity(), mData)

            val layoutManager = LinearLayoutManager(requireActivity())
            rv_memberlist!!.visibility = View.VISIBLE
            rv_memberlist!!.layoutManager = layoutManager
            rv_memberlist!!.itemAnimator = DefaultItemAnimator()
            rv_memberlist!!.adapter = mAdapter
        }

    }

    private fun getmemberrpt(){
        try {
            // The request body is the GML request type, and the JSONObject reply goes to
            // getMemberList.
            val reqXML = "<REQTYPE>GML</REQTYPE>"
            CommonWebservice(requireActivity(),reqXML,"GetMemberList","service.asmx",object :Websercall{
                override fun websercallback(jsonobj: JSONObject) {
                    getMemberList(jsonobj)
                }
            })
        }catch (ex:Exception)
        {
            // Failures while starting the call are only printed, and the list keeps whatever it
            // showed before.
            ex.printStackTrace()
        }
    }

    /**
     * A refresh always goes to the service, even when GetMemeberList would return rows.
     */
    override fun refreshData() {
        getmemberrpt()
    }
}
