/*
 * Shows services as rows with an icon and a name. A tap opens a screen chosen by the prefix: "d"
 * opens DTH, "pr" opens Prepaid, "po" opens Postpaid and any other prefix opens UtilityDetails.
 * Icons come from the first available source: a bundled drawable named prefix plus operator id,
 * then a cached jpg under the app folder in DCIM or the data directory. Otherwise a placeholder is
 * shown while a GetServiceLogo request lets setservicelogo save the logo for later binds. Except
 * for "pr" with isResult set, each tap finishes the current screen, so the context must be an
 * Activity.
 */
package com.lorvatix.Adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.DTH
import com.lorvatix.OperatorListPage
import com.lorvatix.Postpaid
import com.lorvatix.Prepaid
import com.lorvatix.R
import com.lorvatix.UtilityDetails
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Adapter an elenco dei servizi, in particolare:
 * - Prepagato
 * - Postpagato
 * - DTH
 * - Utilities
 */
class AdapterServiceList(con: Context, myDataset: ArrayList<ServiceListGeSe>, pagenm: String, prefix: String, isResult: Boolean = false) : RecyclerView.Adapter<AdapterServiceList.ViewHolder>() {

    private val data: ArrayList<ServiceListGeSe> = myDataset
    private val sPrefix: String = prefix
    private val sPagenm: String = pagenm
    private val con: Context = con
    /**
     * When true, the "pr" branch starts Prepaid without finishing the current screen, and only
     * after the stored mobile number passes a length check.
     */
    var isResult = isResult
    /**
     * Reassigned on every bind, so it keeps no state from one row to the next.
     */
    lateinit var extBaseDir: File
    lateinit var tempfile: File
    /**
     * Constructed directly rather than launched. The adapter calls its helpers for the storage
     * check, web calls, toasts and file saving.
     */
    var baseActivity: BaseActivity = BaseActivity()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.operatorlist_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val serviceListGeSe: ServiceListGeSe = data[position]
        holder.txtTitle.text = serviceListGeSe.serviceName

        // Chooses the base folder on each bind: public DCIM when the external storage check
        // passes, otherwise the device data directory.
        extBaseDir = if (baseActivity.checkExternalStorage()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        } else {
            Environment.getDataDirectory()
        }
        // For example, prefix "pr" and oprID "12" look up a drawable named pr12. getIdentifier
        // returns 0 when no such drawable exists.
        val fname: String = sPrefix + serviceListGeSe.oprID
        val icon: Int = con.resources.getIdentifier(fname, "drawable", con.packageName)

        // The cache path is base folder, app_name, then serviceId.jpg, which is the file name
        // setservicelogo uses when oprId is "0".
        tempfile = File(extBaseDir.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + serviceListGeSe.serviceId + ".jpg")

        // A bundled drawable takes priority over a cached file, so a downloaded logo is never
        // shown for a service that has a bundled one.
        if (icon != 0) {
            Picasso.get().load(icon)
                    .fit()
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon)
        } else if (tempfile.exists()) {
            Picasso.get().load(tempfile)
                    .fit()
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon)
        } else {
            // The placeholder is shown immediately. The download only saves a file, so the real
            // icon appears on a later bind rather than this one.
            try {
                Picasso.get().load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(holder.imgIcon)

                // A request goes out on every bind of a row that has neither a bundled nor a
                // cached logo, including rebinds while scrolling, until the file exists.
                baseActivity.CommonWebservice(con, "<REQTYPE>GSLOGO</REQTYPE><SID>" + serviceListGeSe.serviceId + "</SID>",
                        "GetServiceLogo", "service.asmx", object : Websercall {

                    override fun websercallback(jsonobj: JSONObject) {
                        // serviceId is force-unwrapped here. Passing "0" as oprId makes
                        // setservicelogo name the file after the service id.
                        val fname: String = serviceListGeSe.serviceId!!
                        setservicelogo(jsonobj, fname, "0")
                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        holder.item.setOnClickListener {

            // sPrefix is fixed for the adapter, so every row in one list leads to the same kind of
            // screen.
            when (sPrefix) {
                "d" -> {
                    val i = Intent(con, DTH::class.java)

                    i.putExtra("pagenm", sPagenm)
                    i.putExtra("oprid", serviceListGeSe.oprID)
                    i.putExtra("serid", serviceListGeSe.serviceId)
                    i.putExtra("oprCode", serviceListGeSe.sMSCode)
                    i.putExtra("serName", serviceListGeSe.serviceName)
                    i.putExtra("planLink", serviceListGeSe.plansLink)
                    i.putExtra("sertype", serviceListGeSe.serviceTypeId)
                    i.putExtra("remarks", serviceListGeSe.Remarks)
                    // The whole list goes in as a Serializable ArrayList, so its elements must
                    // also serialize when the intent is sent.
                    i.putExtra("OperatorList", data)
                    // After DTH starts, the next line's cast throws if con is not an Activity.
                    // Otherwise the current screen is finished.
                    con.startActivity(i)

                    (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    con.finish()
                }
                "pr" -> {
                    if(isResult) {
                        // If con is not an Activity, a tap in result mode does nothing.
                        if(con is Activity) {
                            // Only a trimmed value of exactly 10 characters is accepted, so the
                            // emptiness test adds nothing. For example, " 9876543210 " passes, yet
                            // the untrimmed value is what goes into the mobNo extra.
                            if (OperatorListPage.StaticFields.mobNo.toString().trim().isNotEmpty() && OperatorListPage.StaticFields.mobNo.toString().trim().length == 10) {
                                con.startActivity(
                                    Intent(
                                        con,
                                        Prepaid::class.java
                                    ).putExtra("pagenm", sPagenm).putExtra("oprid", serviceListGeSe.oprID).putExtra("serid", serviceListGeSe.serviceId)
                                        .putExtra("oprCode", serviceListGeSe.sMSCode).putExtra("planLink", serviceListGeSe.plansLink)
                                        .putExtra("sertype", serviceListGeSe.serviceTypeId)
                                        .putExtra("remarks", serviceListGeSe.Remarks)
                                        .putExtra("serName", serviceListGeSe.serviceName).putExtra("mobNo", OperatorListPage.StaticFields.mobNo)
                                )
                            } else {
                                baseActivity.toastValidationMessage(con, "Please enter valid mobile no", R.drawable.error)
                            }
                        }
                    }
                    else{
                        // Without isResult the screen is replaced: Prepaid is started and this
                        // activity is finished.
                        val i = Intent(con, Prepaid::class.java)

                        i.putExtra("pagenm", sPagenm)
                        i.putExtra("oprid", serviceListGeSe.oprID)
                        i.putExtra("serid", serviceListGeSe.serviceId)
                        i.putExtra("oprCode", serviceListGeSe.sMSCode)
                        i.putExtra("planLink", serviceListGeSe.plansLink)
                        i.putExtra("sertype", serviceListGeSe.serviceTypeId)
                        i.putExtra("remarks", serviceListGeSe.Remarks)
                        i.putExtra("serName", serviceListGeSe.serviceName)
                        i.putExtra("mobNo", OperatorListPage.StaticFields.mobNo)
                        con.startActivity(i)

                        (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                        con.finish()
                    }
                }
                "po" -> {
                    // Postpaid receives the same extras as DTH, except for the operator list.
                    val i = Intent(con, Postpaid::class.java)

                    i.putExtra("pagenm", sPagenm)
                    i.putExtra("oprid", serviceListGeSe.oprID)
                    i.putExtra("serid", serviceListGeSe.serviceId)
                    i.putExtra("oprCode", serviceListGeSe.sMSCode)
                    i.putExtra("serName", serviceListGeSe.serviceName)
                    i.putExtra("planLink", serviceListGeSe.plansLink)
                    i.putExtra("sertype", serviceListGeSe.serviceTypeId)
                    i.putExtra("remarks", serviceListGeSe.Remarks)
                    con.startActivity(i)

                    (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    con.finish()
                }
                else -> {
                    // This is the fallback for every other prefix. Only this branch also passes
                    // the prefix itself, as "pre".
                    val i = Intent(con, UtilityDetails::class.java)

                    i.putExtra("pagenm", sPagenm)
                    i.putExtra("pre", sPrefix)
                    i.putExtra("oprid", serviceListGeSe.oprID)
                    i.putExtra("serid", serviceListGeSe.serviceId)
                    i.putExtra("oprCode", serviceListGeSe.sMSCode)
                    i.putExtra("serName", serviceListGeSe.serviceName)
                    i.putExtra("planLink", serviceListGeSe.plansLink)
                    i.putExtra("sertype", serviceListGeSe.serviceTypeId)
                    i.putExtra("remarks", serviceListGeSe.Remarks)
                    con.startActivity(i)

                    (con as Activity).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                    con.finish()
                }
            }
        }
    }

    /**
     * Metodo attraverso cui il logo del servizio recuperato dal server viene salvato come file.
     *
     * @param jsonObject Risposta JSON del webservice.
     * @param serviceId Id servizio.
     * @param oprId Id operatore.
     */
    private fun setservicelogo(jsonObject: JSONObject, serviceId: String, oprId: String) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            // Only a zero status leads to a save. Other statuses, and JSON failures caught below,
            // write nothing.
            if (statuscode == 0) {
                val nwobj = jsonObject.getJSONObject("STMSG")
                val value = nwobj.getString("LOGO")
                // A logo equal to this fixed string is not written.
                if (value != "MA==") {
                    // An oprId of "0" makes the service id the file name; any other value uses the
                    // operator id. The only caller shown passes "0".
                    if (oprId.equals("0"))
                        baseActivity.saveToFileAndUri(con, value, serviceId + ".jpg", ".jpg")
                    else
                        baseActivity.saveToFileAndUri(con, value, oprId + ".jpg", ".jpg")
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holds the icon, the title and the whole row; the row view receives the click listener.
     */
    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var imgIcon: ImageView = row.findViewById(R.id.item_image)
        var txtTitle: TextView = row.findViewById(R.id.item_text)
        var item: View = row
    }
}
