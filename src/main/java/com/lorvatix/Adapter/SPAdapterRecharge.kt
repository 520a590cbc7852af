/*
 * An ArrayAdapter for an operator spinner in which each row shows a logo and a service name, and
 * position 0 is a header row showing the operator label with no icon. getView and getDropDownView
 * both build rows through getCustomView. A row's logo comes first from a bundled drawable named
 * prefix plus oprID, then from a saved jpg in an app_name folder under DCIM or the data directory.
 * Failing both, it shows a default image and requests the logo from the web service, whose
 * callback setservicelogo saves the file for rows built later.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.R
import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class SPAdapterRecharge(
    var con: Context, var resourceId: Int,
    var masterData: ArrayList<ServiceListGeSe>,
    fix: String
) : ArrayAdapter<ServiceListGeSe>(con, resourceId) {

    /**
     * Prepended to oprID to form a drawable name, e.g. prefix "op_" with oprID "12" looks up
     * drawable "op_12".
     */
    private val prefix: String = fix

    /**
     * Used as a helper for the storage check, web calls, file saving and toasts, not as a running
     * Activity.
     */
    private val baseP = BaseActivity()

    /**
     * Set again on every getCustomView call; both branches at 122 assign it, which the !! at 137
     * relies on.
     */
    private var extBaseDir: File? = null
    var layout: Int
    /**
     * init makes this the same list object as masterData, so getCount and the masterData[position]
     * lookup stay in step.
     */
    var data = ArrayList<ServiceListGeSe>()
    init {
        this.layout = resourceId
        this.data = masterData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getCount(): Int {
        return data.size
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // convertView is ignored, so each call inflates a new row with a new holder and, for a
        // logo with no file yet, sends another request.
        val row = inflater.inflate(resourceId, parent, false)
        val holder = listHolder()
        holder.imgIcon = row.findViewById<View>(R.id.spinnerimageIcon) as ImageView
        holder.txtTitle = row.findViewById<View>(R.id.spinnerOperator) as TextView
        if (baseP.checkExternalStorage()) {
            extBaseDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        } else {
            extBaseDir = Environment.getDataDirectory()
        }
        val response = masterData[position]
        // Position 0 is a header whose own item data is not shown.
        if (position == 0) {
            holder.imgIcon.visibility = View.GONE
            holder.txtTitle.text = context.resources.getString(R.string.lbl_operator)
        } else {

            holder.txtTitle.text = response.serviceName
            // Saved logos are named by id alone, without the prefix, as setservicelogo saves them.
            val dmov =
                extBaseDir!!.absoluteFile.toString() + "/" + CommonGeSe.GeSe.app_name + "/" + response.oprID + ".jpg"

            val photo = File(dmov)

            // Bundled drawable for this operator, if any
            val imageRes = "" + prefix + response.oprID
            // getIdentifier returns 0 when no drawable of that name exists, which moves on to the
            // saved-file check.
            val imgReso = context.resources.getIdentifier(
                imageRes,
                "drawable",
                context.packageName
            )

            if (imgReso != 0) {
                Picasso.get().load(imgReso)
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon)
            } else if (photo.exists()) {
                Picasso.get().load(photo)
                    .placeholder(R.drawable.imagenotavailable)
                    .error(R.drawable.imagenotavailable)
                    .into(holder.imgIcon)
            } else {
                // The callback never updates this row's view, so a downloaded logo appears only
                // once the row is built again.
                try {
                    Picasso.get().load(R.drawable.imagenotavailable)
                        .fit()
                        .placeholder(R.drawable.imagenotavailable)
                        .error(R.drawable.imagenotavailable)
                        .into(holder.imgIcon)

                    baseP.CommonWebservice(
                        context,
                        "<REQTYPE>GSLOGO</REQTYPE><SID>" + response.serviceId + "</SID>",
                        "GetServiceLogo",
                        "service.asmx",
                        object : Websercall {
                            override fun websercallback(jsonObject: JSONObject) {
                                setservicelogo(
                                    jsonObject,
                                    response.serviceId!!,
                                    response.oprID!!
                                )
                            }

                        })

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return row
    }

    /*  Saves the service logo returned by the web service */
    private fun setservicelogo(json: JSONObject, serviceId: String, oprId: String) {
        try {
            // STCODE 0 means STMSG is an object holding LOGO; any other code reads STMSG as a
            // string and shows it in an error toast.
            if (json.getInt("STCODE") == 0) {
                val msgOBJ = json.getJSONObject("STMSG")

                val logoStr = msgOBJ.getString("LOGO")

                // The file is named by serviceId when oprId is "0", otherwise by oprId.
                if (oprId == "0") {
                    // The saved file name has no prefix, like the file lookup above.
                    baseP.saveToFileAndUri(
                        con, logoStr,
                        "$serviceId.jpg", ".jpg"
                    )
                } else {
                    baseP.saveToFileAndUri(
                        con, logoStr,
                        "$oprId.jpg", ".jpg"
                    )
                }
            } else {

                baseP.toastValidationMessage(
                    con, json.getString("STMSG"),
                    R.drawable.error
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Holds the two views of one row, created fresh per row and not kept in a view tag.
     */
    inner class listHolder {
        lateinit var txtTitle: TextView
        lateinit var imgIcon: ImageView
    }
}
