/*
 * Shows a list of notifications fetched from a web service. onCreate sets up the toolbar and back
 * arrow, then sends a GNOTL request through CommonWebservice. Its callback passes the JSON
 * response to getNotificationList, which fills notificationArray and binds it to the RecyclerView
 * through NotificationAdapter. Back navigation goes to HomePage.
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
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.NotificationAdapter
import com.lorvatix.Adapter.NotificationGeSe
import org.json.JSONArray
import org.json.JSONObject

class NotificationList : BaseActivity() {
    var stcode: String? = null
    private var notificationlist_rv: RecyclerView? = null
    /**
     * Parsed entries are appended here and the list is never cleared.
     */
    var notificationArray: ArrayList<NotificationGeSe>? = ArrayList()
    var notificationadapter: NotificationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        val st = resources.getString(R.string.txt_notification)
        useToolbar(st)
        hideNotification()
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
        imgbackarrow!!.setOnClickListener { onBackPressed() }
        notificationlist_rv = findViewById(R.id.list_notification)

        try {
            // The list stays empty until this callback delivers a response.
            CommonWebservice(this, "<REQTYPE>GNOTL</REQTYPE>", "GetNotificationsList", "service.asmx", object : Websercall {
                override fun websercallback(response: JSONObject) {
                    getNotificationList(response)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getNotificationList(response: JSONObject) {
        try {

            stcode = response.getString("STCODE")
            // STMSG may be an array of notifications or a single object. If it is neither, both
            // branches are skipped and an empty adapter is still attached below.
            val `object` = response.get("STMSG")

            if (`object` is JSONArray) {
                val itemsArray = response.getJSONArray("STMSG")

                for (i in 0 until itemsArray.length()) {
                    val jsonObject = itemsArray.getJSONObject(i)
                    val getset = NotificationGeSe()
                    // SMSID and TEXT are required. If either is missing, getString throws, and the
                    // catch at the end skips the adapter setup for the whole response.
                    getset.smsid = jsonObject.getString("SMSID")
                    getset.desc = jsonObject.getString("TEXT")

                    // IMAGE and IMGLINK are optional. When absent, those fields keep whatever
                    // defaults NotificationGeSe gives them.
                    if (jsonObject.has("IMAGE")) {
                        getset.image = jsonObject.getString("IMAGE")
                    }

                    if (jsonObject.has("IMGLINK")) {
                        getset.imagelink = jsonObject.getString("IMGLINK")
                    }
                    notificationArray!!.add(getset)
                }
            } else if (`object` is JSONObject) {

                // A single object counts as a notification only when STCODE is "0". Any other code
                // treats STMSG as a message string and stores it in CommonGeSe.GeSe.stmsg.
                if (stcode == "0") {
                    val jsonObject = response.getJSONObject("STMSG")
                    val getset = NotificationGeSe()
                    getset.smsid = jsonObject.getString("SMSID")
                    getset.desc = jsonObject.getString("TEXT")

                    if (jsonObject.has("IMAGE")) {
                        getset.image = jsonObject.getString("IMAGE")
                    }

                    if (jsonObject.has("IMGLINK")) {
                        getset.imagelink = jsonObject.getString("IMGLINK")
                    }
                    notificationArray!!.add(getset)

                } else {
                    val commonGeSe = CommonGeSe.GeSe
                    commonGeSe.stmsg = response.getString("STMSG")
                }
            }

            // The adapter is built after every branch, so a non-zero status still produces an
            // empty list.
            notificationadapter = NotificationAdapter(this, notificationArray!!, R.layout.notification_list_item)

            val mLayoutManager = LinearLayoutManager(this)
            notificationlist_rv!!.layoutManager = mLayoutManager
            notificationlist_rv!!.itemAnimator = DefaultItemAnimator()
            notificationlist_rv!!.adapter = notificationadapter

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        val ini = Intent(this, HomePage::class.java)
        // CLEAR_TOP reuses an existing HomePage instance in the back stack. The "backpage" extra
        // is set to "home", and finish removes this screen.
        ini.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ini.putExtra("backpage", "home")
        startActivity(ini)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }
}
