/*
 * Lists notifications in a RecyclerView, showing each one's description and, when it has an image
 * address, loading that image with Picasso. Tapping the image opens its link through whatever app
 * handles ACTION_VIEW, or shows a toast when no link is set. The item list and context are fixed
 * in the constructor.
 */
package com.lorvatix.Adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.norvalia.BaseActivity
import com.lorvatix.R
import com.squareup.picasso.Picasso

class NotificationAdapter(context: Context, description: ArrayList<NotificationGeSe>, relayout: Int) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    private val serviceArray: List<NotificationGeSe>
    private val context: Context
    lateinit var baseActivity: BaseActivity
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val row = LayoutInflater.from(parent.context).inflate(R.layout.notification_list_item, parent, false)
        return ViewHolder(row)
    }
    var con = context
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val se = serviceArray[position]
        holder.txtViewDescription.text = se.desc

        // An empty image string hides the icon with GONE so it takes no space; the else branch
        // also resets visibility on a recycled row that showed an image before.
        if(se.image!="") {
            holder.imgIcon.visibility=View.VISIBLE
            // fit() scales the image to the ImageView's measured size, and one drawable serves
            // both as the placeholder while loading and as the error image.
            Picasso.get().load(se.image).fit()
                .placeholder(R.drawable.imagenotavailable)
                .error(R.drawable.imagenotavailable)
                .into(holder.imgIcon)
        }else{
            holder.imgIcon.visibility=View.GONE
        }
        holder.imgIcon.setOnClickListener {
            // A non-empty link that does not contain "http" does nothing on tap; the toast appears
            // only when the link is empty.
            if(se.imagelink!="") {
                if(se.imagelink!!.contains("http")){
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(se.imagelink)
                con.startActivity(intent)}
            }else{
                Toast.makeText(con, "Link is not available", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getItemCount(): Int {
        return serviceArray.size
    }

    class ViewHolder(row: View) : RecyclerView.ViewHolder(row) {
        var item: View = row
        var txtViewDescription: TextView
        var imgIcon: ImageView

        init {
            txtViewDescription = row!!.findViewById<View>(R.id.textView2) as TextView
            imgIcon = row!!.findViewById<View>(R.id.image) as ImageView
        }
    }

    init {
        this.context = context
        serviceArray = description
    }
}
