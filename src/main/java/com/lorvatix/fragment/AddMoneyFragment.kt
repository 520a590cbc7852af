package com.lorvatix.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.norvalia.BaseActivity
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.PAUPGActivity
import com.lorvatix.R
import com.lorvatix.TopupRequest

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_iciciupi.view.*

import okio.ByteString

import org.json.JSONException
import org.json.JSONObject

class AddMoneyFragment : Fragment(){
    var layout: LinearLayout? = null
    var btnQRImage: Button? = null
    var iv_qrcode: ImageView? = null
    var btn_onlinetopup: Button? = null
    var baseActivity: BaseActivity? = null
    var strupi: String = ""
    var base64: String = ""
    var sharefile: File? = null
    var comdialog: Dialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.activity_iciciupi, container, false)

        baseActivity = BaseActivity()
        btn_onlinetopup = view.findViewById<View>(R.id.btn_onlinetopup) as Button
        iv_qrcode = view.findViewById<View>(R.id.iv_qrcode) as ImageView
        btnQRImage = view.findViewById<View>(R.id.btn_qr_image) as Button


        // Each member level has its own right codes for these buttons
        if (CommonGeSe.GeSe.membertype == CommonGeSe.GeSe.RTLevel)
        {
            if (checkArray(CommonGeSe.GeSe.rights!!, "438"))
            {
                btn_onlinetopup!!.visibility = View.VISIBLE
            } else {
                btn_onlinetopup!!.visibility = View.GONE
            }

            if (checkArray(CommonGeSe.GeSe.rights!!, "435"))
            {
                btnQRImage!!.visibility = View.VISIBLE
            } else {
                btnQRImage!!.visibility = View.GONE
            }
        }
        else if (CommonGeSe.GeSe.membertype.toInt() == CommonGeSe.GeSe.RTLevel.toInt() - 1)
        {
            if (checkArray(CommonGeSe.GeSe.rights!!, "320"))
            {
                btn_onlinetopup!!.visibility = View.VISIBLE
            } else {
                btn_onlinetopup!!.visibility = View.GONE
            }
        }

        else if (CommonGeSe.GeSe.membertype.toInt() == CommonGeSe.GeSe.RTLevel.toInt() - 2)
        {
            if (checkArray(CommonGeSe.GeSe.rights!!, "220"))
            {
                btn_onlinetopup!!.visibility = View.VISIBLE
            } else {
                btn_onlinetopup!!.visibility = View.GONE
            }
        }

        else
        {
            btn_onlinetopup!!.visibility = View.GONE
        }

    btnQRImage!!.setOnClickListener {  }

        btn_onlinetopup!!.setOnClickListener {
            val intent = Intent(requireActivity(), PAUPGActivity::class.java)

                intent.putExtra("Auto",0)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
        }

        if (CommonGeSe.GeSe.membertype == CommonGeSe.GeSe.RTLevel)
        {
            view.btn_topup.visibility = View.VISIBLE
        }
        else
        {
           view.btn_topup.visibility = View.GONE
        }
        view.btn_topup!!.setOnClickListener {
            val intent = Intent(requireActivity(), TopupRequest::class.java)
            intent.putExtra("pagenm","addmoney")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        layout = view.findViewById(R.id.layout)
        if (CommonGeSe.GeSe.KYCS.toInt() == 0) {
            layout!!.visibility = View.VISIBLE
        }

        if (CommonGeSe.GeSe.KYCS.toInt() == 1)
        {
            layout!!.visibility = View.VISIBLE
            Getqrcode()
        }


        view.btnupipayment.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var per = arrayOfNulls<String>(1)
                per[0] = Manifest.permission.READ_EXTERNAL_STORAGE
            }

            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )

            if (!baseActivity?.hasPermissions(requireActivity(), *permissions)!!) {
                ActivityCompat.requestPermissions(requireActivity(), permissions, 1)
            } else {
                val upiPayIntent = Intent()
                if (strupi != "") {
                    upiPayIntent.action = Intent.ACTION_VIEW
                    upiPayIntent.data = Uri.parse(strupi)
                    val chooser = Intent.createChooser(upiPayIntent, "Pay with...")
                    startActivityForResult(chooser, 123)
                }
            }
        }

        view.btndownload.setOnClickListener {
            try {
                var per = arrayOfNulls<String>(1)

                per[0] = Manifest.permission.READ_EXTERNAL_STORAGE
                val permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                if (!baseActivity?.hasPermissions(requireActivity(), *permissions)!!) {
                    ActivityCompat.requestPermissions(requireActivity(), permissions, 1)

                }

                if (strupi != "") {

                    try {
                        baseActivity!!.convertBase64ToBitmap(base64)
                        sharefile =
                            saveToFileAndUri(base64, "QRCode.jpeg", ".jpeg")
                        if (sharefile!!.exists() || sharefile != null) {
                            baseActivity!!.toastValidationMessage(
                                requireActivity(),
                                "Download Completed Please Check IN Filemeanger",
                                R.drawable.succes
                            )
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        view.btnshare.setOnClickListener {
            try {
                if (base64 != "") {
                    baseActivity!!.convertBase64ToBitmap(base64)
                    sharefile =
                        saveToFileAndUri(base64, "QRCode.jpeg", ".jpeg")

                    if (sharefile!!.exists() || sharefile != null) {
                        val share = Intent(Intent.ACTION_SEND)
                        share.type = "image/*"
                        share.putExtra(
                            Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(requireActivity(), requireActivity().packageName + ".provider", sharefile!!)
                        )
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


                        share.setPackage("com.whatsapp")
                        startActivity(Intent.createChooser(share, "Share  with...."))

                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return view
    }

    private fun Getqrcode() {
        try {
            baseActivity!!.CommonWebservice(
                requireActivity(),
                "<REQTYPE>GPYUQC</REQTYPE>",
                "GetPYUQRCode",
                "OtherService.asmx", object : Websercall {
                    @Throws(JSONException::class)
                    override fun websercallback(jsonObject: JSONObject) {
                        setQRCodeResponse(jsonObject)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


   @Throws(JSONException::class)
   private fun setQRCodeResponse(jsonObject: JSONObject) {
        var icon: Bitmap? = null
            if (jsonObject.getString("STCODE") == "0") {
                val STMSG = jsonObject.getJSONObject("STMSG")
                strupi = STMSG.getString("UPI")
                if (strupi != "") {
                    strupi = strupi.replace("\$\$", "&")
                }

                base64 = STMSG.getString("QRC")
                if (base64 != "") {
                    icon = baseActivity!!.convertBase64ToBitmap(base64)
                    if (icon != null) {
                        iv_qrcode!!.setImageBitmap(icon)
                    } else {
                        iv_qrcode!!.setImageResource(R.drawable.imagenotavailable)
                    }

                }
            } else {
                Toast.makeText(requireActivity(),jsonObject.getString("STMSG"),Toast.LENGTH_LONG).show();
            }
    }

    @Throws(Exception::class)
    fun saveToFileAndUri(
        baseString: String?,
        fileName: String,
        fileType: String
    ): File {
        val bitmap: Bitmap = decodeBase64(baseString)!!
        val path: File
        path = if (baseActivity?.checkExternalStorage()!!) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        } else { // Load another directory, probably local memory
            Environment.getDataDirectory()
        }
        val dir = File(
            path.absoluteFile
                .toString() + "/" + resources.getString(R.string.app_name)
        )
        if (!dir.exists() && !dir.mkdirs()) {
            dir.mkdirs()
        }
        val file = File(
            path.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + fileName
        )
        if (file.exists()) {
            file.delete()
        }
        val file_to_save = dir.absolutePath + "/" + fileName
        val fileOutputStream: FileOutputStream
            fileOutputStream = FileOutputStream(file_to_save)
            if (fileType.equals(".jpeg", ignoreCase = true) || fileType.equals(".jpg", ignoreCase = true)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            } else if (fileType.equals(".png", ignoreCase = true)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
            }
            fileOutputStream.flush()
            fileOutputStream.close()
        return file
    }

    fun decodeBase64(input: String?): Bitmap? {
        val decodedBytes: ByteArray = Base64.decode(input, 0)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    fun checkArray(arr: Array<String>, targetValue: String): Boolean {
        val mArray = arr.toList()
        return mArray.contains(targetValue)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            123 -> if (Activity.RESULT_OK == resultCode && data != null) {
                baseActivity!!.toastValidationMessage(
                    requireActivity(),
                    "Transaction Successfully",
                    R.drawable.succes
                )
            }
        }
    }

    private fun ByteString.compress(
        jpeg: Bitmap.CompressFormat,
        i: Int,
        out: FileOutputStream
    ) {

    }
}
