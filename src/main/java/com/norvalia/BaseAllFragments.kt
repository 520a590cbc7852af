/*
 * Abstract Fragment base that gives subclasses a shared toolkit: it posts requests to the remote
 * web service and hands the JSON found in each reply to a Websercall callback, shows progress and
 * message dialogs, saves and decodes Base64 images, reads local DatabaseHelper tables into list
 * items, checks PINs, versions, dates and emails, prints a receipt through a WebView, and logs
 * out. A subclass picks its layout by calling setContentView before onCreateView runs, and it must
 * implement refreshData. Request helpers and response handlers share the single progressdialog
 * field: most requests open it, replacing any dialog already showing, and the reply path closes it
 * before the parsed JSON is passed on. Other state is kept in fields that are reused across calls
 * (cursor, sb, newsArray, newsId, news) and in process-wide values: GeSe holds credentials and
 * settings, and Constvalue.selectedWallet holds the wallet choice.
 */
package com.norvalia

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.CommonGeSe.GeSe
import com.norvalia.GetSet.MemberListGeSe
import com.norvalia.GetSet.PatternGroupGeSe
import com.norvalia.GetSet.ServiceListGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.GetSet.drawer_listview_item
import com.norvalia.Interface.Websercall
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.math.RoundingMode
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class BaseAllFragments : Fragment() {
    /**
     * The one progress dialog slot shared by every request in this fragment. showProgressDialog
     * dismisses whatever is showing here before replacing it, and closeProgressDialog dismisses
     * whatever is held. If two requests overlap, they share one spinner, and the first reply to
     * arrive closes it.
     */
    var progressdialog: ProgressDialog? = null
    /**
     * Assigned only by showToastDialog. Reading it before that call throws
     * UninitializedPropertyAccessException. toastValidationMessage uses a local variable with the
     * same name, so it never touches this field.
     */
    lateinit var toastDialog: AlertDialog
    var mOpcode: String? = null
    /**
     * Holds the message for the last failed check in checkSMSPin. A successful check leaves it
     * unchanged, so read it only after checkSMSPin returns false.
     */
    var ErrorSMSPin = ""
    /**
     * Keeps the receipt WebView referenced from doWebViewPrint until onPageFinished queues the
     * print job and sets this back to null.
     */
    private var mWebView: WebView? = null

    /**
     * A Kotlin object, so one instance exists per process and its values are shared by every
     * fragment built on this class.
     */
    object Constvalue {
        var required = true

        /**
         * A 1-based wallet number. walletSelection preselects list index selectedWallet - 1 and
         * stores which + 1 on each tap. For example, tapping the third item gives which = 2, which
         * stores 3. Cancel resets it to 1.
         */
        var selectedWallet = 1
    }
    var baseActivity: BaseAllFragments? = null
    var txtpagetitle: TextView? = null
    var img_notification: ImageView? = null
    /**
     * A cursor field shared by GetList and GetMemeberList. Each call overwrites it with a new
     * query result.
     */
    private var cursor: Cursor? = null
    val commongese = CommonGeSe()
    var imgbackarrow: ImageView? = null
    var sb: StringBuilder? = null
    var newsId: String = ""
    var news: String? = null
    var toolbar: Toolbar? = null
    var activityContainer: DrawerLayout? = null
    var mDrawerList: ListView? = null
    var header_userName: TextView? = null
    var header_userMobile: TextView? = null
    var txt_balance: TextView? = null
    var drawerArray: java.util.ArrayList<drawer_listview_item>? = null
    var drawerlist: drawer_listview_item? = null
    var sessionManage: SessionManage? = null
    var newsArray: java.util.ArrayList<String>? = null
    var DB_PATH = "/data/data/com.example.app/databases/"
    /**
     * Returns the hosting activity's intent, so subclasses can call it as they would in an
     * Activity. requireActivity throws IllegalStateException when the fragment is not attached.
     */
    fun getIntent(): Intent {
        return requireActivity().intent
    }

    /**
     * The layout resource id that onCreateView inflates. It stays 0 until a subclass calls
     * setContentView.
     */
    var layout = 0

    /**
     * Only records the id; no view exists yet. It must be called before onCreateView runs, for
     * example from a subclass's onCreate or initializer, or inflation uses id 0.
     */
    fun setContentView(layout: Int) {
        this.layout = layout
    }

    /**
     * Reads the lateinit layoutView, so accessing it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    val contentView: View
        get() = layoutView

    /**
     * Casts the host to AppCompatActivity, so a host of any other activity type throws
     * ClassCastException. The result is null when the host has no support action bar.
     */
    fun getSupportActionBar(): ActionBar? {
        return (requireActivity() as AppCompatActivity).supportActionBar
    }

    lateinit var layoutView: View

    /**
     * Resolves the color through the host activity's Context.getColor, so the fragment must be
     * attached.
     */
    fun getColor(color: Int): Int {
        return requireActivity().getColor(color)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    // Inflate the layout for this fragment
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container is used here only to build the layout params. The same
        // view is kept in layoutView for contentView and subclasses.
        layoutView = inflater.inflate(layout, container, false)
        return layoutView


    }

    /**
     * Sends a SOAP request. The request fragment is wrapped in an MRREQ element that also holds
     * the trimmed mobile number and SMS password from GeSe. That string is enveloped by
     * soapRequestdata and posted as raw bytes to the given page. Each reply is reduced to the JSON
     * between its first '{' and last '}' and passed to websercall. A parse failure or a network
     * error closes the progress dialog and shows the generic error message instead.
     */
    open fun CommonWebservice(context: Context, request: String, methodname: String, pagename: String, websercall: Websercall) {

        if(!isInternetConnected(context))
        {
            // Fragment.resources resolves through requireContext, so this line needs the fragment
            // to be attached. The no-SOAP variant reads the string from the context argument
            // instead.
            val msg=resources.getString(R.string.checkinternet)
            toastValidationMessage(context,msg,R.drawable.error)


        }
        // Requests whose method name is in this list run without a progress dialog; every other
        // method name opens one. A new method that should stay silent has to be added here.
        if (methodname == "GetServiceLogo" || methodname == "GetServiceList" || methodname == "GetStateList" || methodname == "GetNewsList" || methodname == "UB_GetMasterList" || methodname == "GetMembershipSchemeList" || methodname == "GetGroupList" || methodname == "MapDeviceID") {

        } else {
            showProgressDialog(context)

        }
        // The request is inserted as-is between SMSPWD and the closing tag. For example, request
        // "<REQTYPE>CTCR</REQTYPE>" produces
        // "<MRREQ><MOBILENO>…</MOBILENO><SMSPWD>…</SMSPWD><REQTYPE>CTCR</REQTYPE></MRREQ>", and
        // that whole string is then URL-encoded inside the envelope.
        val sendString = soapRequestdata("<MRREQ><MOBILENO>" + GeSe.mobno.trim() + "</MOBILENO><SMSPWD>" + GeSe.smspwd.trim() + "</SMSPWD>" + request + "</MRREQ>", methodname)
        // soapRequestdata returns null only when its own try block failed. In that case the !!
        // throws NullPointerException here, before any network call. Kotlin's toByteArray encodes
        // as UTF-8.
        val postbyte = sendString!!.toByteArray()
        // The body is posted with the SOAP 1.2 content type. Tagging the request with methodname
        // lets AndroidNetworking cancel pending requests by that tag.
        AndroidNetworking.post("https://www.service-host.example/WebService/$pagename")
            .setContentType("application/soap+xml")

            .addByteBody(postbyte)
            .setTag(methodname)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    // Worked example: a reply "<x><R>{"STCODE":0,"STMSG":"ok"}</R></x>" is cut to
                    // {"STCODE":0,"STMSG":"ok"}. A reply with no '{' gives indexOf -1, substring
                    // throws, and the catch shows the error dialog.
                    try {
                        // take the JSON object out of the XML reply
                        val jsonObject = JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                        // The dialog is closed before the callback so the callback can open its
                        // own dialogs or start another request. Exceptions thrown inside
                        // websercallback are caught below and shown as the generic error.
                        closeProgressDialog()
                        websercall.websercallback(jsonObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        closeProgressDialog()
                        toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                    }
                }

                // Logs the library's error detail under the method name as the log tag, then
                // replaces the spinner with the generic error message.
                override fun onError(anError: ANError) {
                    Log.e(methodname, anError.errorDetail.toString())
                    closeProgressDialog()
                    toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                }
            })
    }

    /**
     * A form-post variant. It always shows the progress dialog, sends the caller's request
     * unchanged as the form field sRequest (no envelope and no added MRREQ wrapper), and builds
     * the URL by joining pagename and methodname directly. Replies are handled exactly as in
     * CommonWebservice.
     */
    open fun CommonWebnosoapservice(context: Context, request: String, methodname: String, pagename: String, websercall: Websercall) {

        if(!isInternetConnected(context))
        {
            val msg=context.resources.getString(R.string.checkinternet)
            toastValidationMessage(context,msg,R.drawable.error)

        }
        showProgressDialog(context)

        // Because no separator is added, pagename must end with "/". For example, logout passes
        // "service.asmx/" and "DoLogout", which gives …/WebService/service.asmx/DoLogout.
        AndroidNetworking.post("https://www.service-host.example/WebService/$pagename$methodname")
            .setContentType("application/soap+xml")
            .addBodyParameter("sRequest",request)
            .setTag(methodname)
            .setPriority(Priority.HIGH)
            .build()
            .getAsString(object : StringRequestListener {
                override fun onResponse(response: String) {
                    try {
                        // take the JSON object out of the XML reply
                        val jsonObject = JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1))
                        closeProgressDialog()
                        websercall.websercallback(jsonObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        closeProgressDialog()
                        toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                    }
                }

                // Unlike CommonWebservice, this error path does not log the error detail.
                override fun onError(anError: ANError) {
                    closeProgressDialog()
                    toastValidationMessage(context, context.resources.getString(R.string.error_occured), R.drawable.error)
                }
            })
    }

    /**
     * Builds a SOAP 1.2 envelope. The header carries GeSe.loginId, the HTML-encoded
     * GeSe.loginPassword and GeSe.appVersion. The body has an element named after methodName that
     * holds the URL-encoded request in sRequest. methodName is used as an XML element name, so it
     * must be a valid one. The result is null only if an exception was caught.
     */
    open fun soapRequestdata(sReqData: String, methodName: String): String? {
        var returndata: String? = null
        try {
            // URLEncoder also turns spaces into '+'; for example, "A B" becomes "A+B".
            val SendString = URLEncoder.encode(sReqData, "utf-8")
            // Because sReqData is URL-encoded, characters such as "<" and "&" appear as "%3C" and
            // "%26" inside sRequest, and the XML stays well formed. For example, "<A>1</A>"
            // becomes "%3CA%3E1%3C%2FA%3E". The password in the header is entity-encoded for the
            // same reason.
            returndata = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + GeSe.loginId + "</UserID><Password>" + TextUtils.htmlEncode(GeSe.loginPassword) + "</Password><Version>" + GeSe.appVersion + "</Version></NRSoapHeader></soap:Header><soap:Body><" + methodName + " xmlns=\"http://tempuri.org/\"><sRequest>" + SendString + "</sRequest></" + methodName + "></soap:Body></soap:Envelope>"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return returndata
    }


    /**
     * Handles a ClickToCallRequest reply. STCODE 0 shows STMSG with the success icon; any other
     * code closes the progress dialog and shows STMSG as an error. A missing key, or a null
     * argument, is caught and only printed, so no dialog appears.
     */
    fun getcallresponse(jsonobj: JSONObject?) {
        try {
            val STCODE = jsonobj!!.getInt("STCODE")
            val message_text = jsonobj.getString("STMSG")
            if (STCODE == 0) {
                toastValidationMessage(requireActivity(), message_text, R.drawable.succes)
            } else {
                closeProgressDialog()
                toastValidationMessage(requireActivity(), jsonobj.getString("STMSG"), R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * If STCODE is 0, asks the user to confirm with STMSG as the question. Yes sends a CTCR
     * ClickToCallRequest through CommonWebservice and routes its reply to getcallresponse; No only
     * dismisses. On any other code, it shows GeSe.stmsg rather than this reply's message.
     */
    private fun getCallRequest(jsonobj: JSONObject?) {
        try {
            val STCODE = jsonobj!!.getInt("STCODE")
            val message_text = jsonobj.getString("STMSG")
            if (STCODE == 0) {
                // setCancelable(false) means only the Yes or No button can close this
                // confirmation.
                val builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(message_text).setCancelable(false)
                    .setTitle(GeSe.app_name)
                    .setIcon(R.drawable.confirmation)
                    .setPositiveButton("Yes") { dialog, id ->
                        try {
                            CommonWebservice(requireActivity(), "<REQTYPE>CTCR</REQTYPE>", "ClickToCallRequest", "service.asmx", object : Websercall {
                                override fun websercallback(jsonobj: JSONObject) {
                                    getcallresponse(jsonobj)
                                }
                            })
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    .setNegativeButton("No") { dialog, id ->
                        dialog.dismiss()
                    }
                val alertDialog = builder.create()
                alertDialog.show()
            } else {
                closeProgressDialog()
                toastValidationMessage(requireActivity(), GeSe.stmsg, R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Walks every network the ConnectivityManager reports and logs each state. It returns true at
     * the first network whose state is CONNECTED. An empty list returns false.
     */
    open fun isInternetConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val allNetInfo = connectivityManager.allNetworkInfo
        for (info in allNetInfo) {
            Log.i("Class", info.state.toString())
            if (info.state == NetworkInfo.State.CONNECTED) return true
        }
        return false
    }


    /**
     * Shows a message in the custom toast_sucessmsg_dialog layout with the given icon. Only the OK
     * button is visible; the cancel button is hidden. The dialog is not cancelable, so back or an
     * outside tap does not close it. Each call creates a new Dialog, so repeated calls stack
     * dialogs. Only ClassCastException falls back to showToastDialog; other exceptions reach the
     * caller.
     */
    open fun toastValidationMessage(context: Context, msg: String, resourceID: Int) {
        try {
            val toastDialog = Dialog(context)
            toastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            toastDialog.setContentView(R.layout.toast_sucessmsg_dialog)
            if (toastDialog.window != null)
                // The window background is made transparent so only the layout's own shape is
                // drawn, not the default dialog frame.
                toastDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val txt_errormsg = toastDialog.findViewById<View>(R.id.txt_errormsg) as TextView
            val btn_ok = toastDialog.findViewById<View>(R.id.btn_ok) as TextView
            val btn_cancel=toastDialog.findViewById<View>(R.id.btn_cancel) as TextView
            val error_icon=toastDialog.findViewById<View>(R.id.error_icon) as ImageView
            error_icon.setImageResource(resourceID)
            txt_errormsg.text = msg
            btn_ok.text="OK"
            btn_ok.setOnClickListener {
                toastDialog.dismiss()
            }
            btn_cancel.visibility=View.GONE
            btn_cancel.setOnClickListener {
                toastDialog.dismiss()
            }
            toastDialog.setCancelable(false)
            toastDialog.show()
        } catch (e: ClassCastException) {
            e.printStackTrace()
            val msg = context.resources.getString(R.string.error_occured)
            showToastDialog(context, msg, R.drawable.error)
        }
    }


    /**
     * Plain AlertDialog fallback, titled with GeSe.app_name and closed only by its Ok button. The
     * dialog is kept in the toastDialog field.
     */
    fun showToastDialog(context: Context, msg: String, resourceID: Int) {
        try {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(msg).setTitle(GeSe.app_name)
                .setIcon(resourceID)
                .setCancelable(false)
                .setPositiveButton("Ok") { dialog, id ->
                    dialog.dismiss()
                }
            toastDialog = builder.create()
            toastDialog.setCancelable(false)
            toastDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces any spinner that is showing with a new, non-cancelable ProgressDialog. show() comes
     * first because an AlertDialog-based dialog installs its own content the first time it is
     * shown; setting progress_layout afterwards replaces that content. If anything throws, an
     * error message dialog is shown instead.
     */
    open fun showProgressDialog(context: Context) {
        try {
            if (progressdialog != null && progressdialog!!.isShowing) {
                progressdialog!!.dismiss()
            }

            progressdialog = ProgressDialog(context)
            progressdialog!!.show()
            if (progressdialog!!.window != null)
                progressdialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressdialog?.setContentView(com.norvalia.R.layout.progress_layout)
            progressdialog?.isIndeterminate = true
            progressdialog?.setCancelable(false)
            progressdialog?.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()

            val msg = context.resources.getString(R.string.error_occured)

             toastValidationMessage(context,msg,R.drawable.error)
        }
    }
    /**
     * Does nothing when no dialog exists or it is already hidden, so reply handlers can call it
     * even for silent requests. The field keeps the dismissed dialog.
     */
    open fun closeProgressDialog() {
        if (progressdialog != null && progressdialog!!.isShowing) {
            progressdialog!!.dismiss()
        }
    }

    /**
     * Returns true without checking when the SDK is below Lollipop or context is null. On SDK 32
     * and above, external storage read and write permissions are skipped. For example, on API 33,
     * (CAMERA, WRITE_EXTERNAL_STORAGE) checks only CAMERA. An empty permission list returns true.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            for (permission in permissions) {
                if (Build.VERSION.SDK_INT >= 32
                    && (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    continue
                }
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Decodes the Base64 image, inserts a MediaStore image row and compresses the bitmap into it.
     * On Q and above, it then clears IS_PENDING. It returns the new content URI, or null for input
     * "MA==", an undecodable image, a failed insert, or an exception while writing or updating.
     */
    fun saveImageToStorage(context: Context, base64String: String, fileName: String, fileType: String): Uri? {
        if (base64String == "MA==") return null

        val bitmap = convertBase64ToBitmap(base64String) ?: return null
        val contentResolver = context.contentResolver
        // On Q and above, the collection for the primary external volume is used; older versions
        // use the legacy external images URI.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentValues = ContentValues().apply {
            // The display name is fileName + fileType; for example, "7" and ".png" give "7.png"
            // with MIME image/png. Any other fileType is labelled image/jpeg and written as JPEG.
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName + fileType)
            put(MediaStore.Images.Media.MIME_TYPE, if (fileType.equals(".png", true)) "image/png" else "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/${GeSe.app_name}")
                // RELATIVE_PATH puts the file under Pictures/<app_name>. IS_PENDING 1 keeps the
                // item pending until the update that sets it back to 0 after writing.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        val imageUri = contentResolver.insert(collection, contentValues) ?: return null
        try {
            val outputStream: OutputStream? = contentResolver.openOutputStream(imageUri)
            outputStream?.use {
                val compressFormat = if (fileType.equals(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                // Quality 90 affects only JPEG; PNG is lossless and ignores the quality value.
                bitmap.compress(compressFormat, 90, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(imageUri, contentValues, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return imageUri
    }

    /**
     * Writes a decoded Base64 image to <base>/<app_name>/fileName. The base is the public
     * Documents directory when external storage is mounted, otherwise the data directory. It
     * returns null only for input "MA==". A null or undecodable string fails the !! with
     * NullPointerException. A fileType other than .jpeg, .jpg or .png creates the file but writes
     * no image bytes.
     */
    @Throws(Exception::class)
    open fun saveToFileAndUri(baseString: String?, fileName: String, fileType: String): File? {
        if (baseString != "MA==") {
            val bitmap = (if (baseString == null) null else convertBase64ToBitmap(baseString))!!
            val baseDir: File = if (checkExternalStorage()) {
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            } else {
                Environment.getDataDirectory()
            }
            val dir = File(baseDir.absoluteFile.toString() + "/" + GeSe.app_name)
            if (!dir.exists() && !dir.mkdirs()) {
                dir.mkdirs()
            }
            // Any earlier file with the same name is deleted first. The returned File points at
            // this same path, which FileOutputStream then recreates.
            var fullPath = baseDir.absoluteFile.toString() + "/" + GeSe.app_name + "/" + fileName
            val file = File(fullPath)
            if (file.exists()) {
                file.delete()
            }
            fullPath = dir.absolutePath + "/" + fileName

            val out = FileOutputStream(fullPath)

            if (fileType.equals(".jpeg",true) || fileType.equals(".jpg",true)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            } else if (fileType.equals(".png",true)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            }

            out.flush()
            out.close()

            return file;
        }
        return null;
    }

    /**
     * MEDIA_MOUNTED means the primary external storage is present with read and write access.
     */
    open fun checkExternalStorage(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Flag 0 is Base64.DEFAULT. Base64.decode throws IllegalArgumentException for malformed input,
     * and decodeByteArray returns null when the bytes are not a supported image.
     */
    open fun decodeBase64(input: String?): Bitmap? {
        val decodedBytes = Base64.decode(input, 0)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    /**
     * Checks the entered PIN in a fixed order: empty, then length other than 4, then mismatch with
     * GeSe.smspwd. Each failure stores its own message in ErrorSMSPin and returns false. The
     * comparison is exact and untrimmed, so "12" fails on length and a four-character value that
     * differs from the stored PIN fails on the last check.
     */
    open fun checkSMSPin(context: Context, sms: String): Boolean {
        val smspin = GeSe.smspwd
        if (sms.isEmpty()) {
            ErrorSMSPin = context.resources.getString(R.string.plsentersmspin)
            return false
        }
        if (sms.length != 4) {
            ErrorSMSPin = context.resources.getString(R.string.plsdigitsmspin)
            return false
        }
        if (sms != smspin) {
            ErrorSMSPin = context.resources.getString(R.string.pinentercorrect)
            return false
        }
        return true
    }

    /**
     * Every subclass must implement this; nothing in this class calls it.
     */
    public abstract fun refreshData()

    /**
     * Reads the phone number from a contact-picker result URI, keeps only its digits and returns
     * at most the last 10. For example, "+1 (555) 010-2345" collects "15550102345" (11 digits),
     * which is cut to "5550102345". When the query returns no cursor, the result is "".
     */
    open fun getContactData(data: Intent): String {
        val contactData = data.data
        var numberStr = ""
        val numberPattern = Pattern.compile("\\d+")

        val projection = arrayOf(
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
        )
        val c = requireActivity().contentResolver.query(contactData!!, projection, null, null, null)

        if (c != null) {
            c.moveToFirst()
            val nameIndex = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
            val numberIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val displayName = c.getString(nameIndex)
            val number = c.getString(numberIndex)
            if (number != null) {
                val matcher = numberPattern.matcher(number)
                while (matcher.find()) {
                    numberStr += matcher.group(0)
                }
            }
            if (numberStr.length > 10) {
                numberStr = numberStr.substring(numberStr.length - 10, numberStr.length)
            }
            c.close()
        }
        return numberStr
    }

    /**
     * Returns true when the installed version is lower than GeSe.version parsed as a Double. For
     * example, 1.2 against "1.3" gives true. A non-numeric GeSe.version throws
     * NumberFormatException.
     */
    open fun checkVersion(App_version: Double): Boolean {
        var i = false
        if (App_version < GeSe.version.toDouble()) {
            i = true
        }
        return i
    }

    /**
     * The same comparison as checkVersion, but against GeSe.mVersion.
     */
    open fun checkMandatoryVersion(App_version: Double): Boolean {
        var i = false
        if (App_version < GeSe.mVersion.toDouble()) {
            i = true
        }
        return i
    }


    /**
     * Only the flag "validatebothFromToDate" triggers any check; any other flag returns true. Day
     * and month are zero-padded by DecimalFormat("00"), so 5 and 3 become "05" and "03". The
     * months go into the MM field as given, so they must be 1-based. Because SimpleDateFormat is
     * lenient by default, an impossible day rolls into the next month instead of failing.
     */
    open fun validateDate(c: Context?, frmmonth: Int, frmyear: Int, fromday: Int, tomonth: Int, toyear: Int, today: Int, flag: String): Boolean {
        try {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val df = DecimalFormat("00")
            df.roundingMode = RoundingMode.DOWN
            val currentDate = Calendar.getInstance()
            val fromDate = Calendar.getInstance()
            val toDate = Calendar.getInstance()
            if ("validatebothFromToDate" == flag) {
                fromDate.time = sdf.parse(df.format(fromday.toDouble()) + "/" + df.format(frmmonth.toString().toInt().toDouble()) + "/" + frmyear)
                toDate.time = sdf.parse(df.format(today.toDouble()) + "/" + df.format(tomonth.toString().toInt().toDouble()) + "/" + toyear)
            }
            if ("validatebothFromToDate" == flag) {
                if (fromDate.after(toDate) || toDate.before(fromDate)) {
                    toastValidationMessage(requireActivity(), "Please enter proper date", R.drawable.error)
                    return false
                }
                // currentDate carries the current time while the parsed dates are at midnight, so
                // choosing today for either date still passes this check.
                if (fromDate.after(currentDate) || toDate.after(currentDate)) {
                    toastValidationMessage(requireActivity(), "Please enter proper date", R.drawable.error)
                    return false
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return true
    }


    /**
     * Shows a single-choice wallet dialog that preselects Constvalue.selectedWallet. Each tap
     * updates that shared value at once. OK passes the current value to callback; Cancel resets it
     * to 1 and never calls callback. The choice therefore carries over to the next dialog in any
     * fragment.
     */
    open fun walletSelection(callback: (Int) -> Unit, items: Array<CharSequence>) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Wallet Selection")

        builder.setCancelable(false)
        builder.setPositiveButton("OK") { dialog, which ->
            dialog.dismiss()
            callback(Constvalue.selectedWallet)
        }
        builder.setNegativeButton("Cancel") { dialog, which ->
            Constvalue.selectedWallet = 1
            dialog.dismiss()
        }

// add a radio button list
        builder.setSingleChoiceItems(items, Constvalue.selectedWallet - 1) { dialog, which ->
            Constvalue.selectedWallet = which + 1
        }


// create and show the alert dialog
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Flag 0 is Base64.DEFAULT, which breaks the output into lines, so the string contains newline
     * characters.
     */
    open fun bitmapToBase64(image: Bitmap, format: Bitmap.CompressFormat?, quality: Int): String? {
        val outputStream = ByteArrayOutputStream()
        image.compress(format, quality, outputStream)
        return Base64.encodeToString(outputStream.toByteArray(), 0)
    }

    /**
     * For content URIs, it reads OpenableColumns.DISPLAY_NAME from the resolver. Otherwise, or
     * when no name was found, it returns the text after the last '/' of the URI path. For example,
     * path "/docs/report.pdf" gives "report.pdf".
     */
    open fun getFileName(uri: Uri, context: Context): String? {

        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = context.getContentResolver().query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor!!.close()
            }
        }
        if (result == null) {
            result = uri.getPath()
            val cut: Int = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }

        return result
    }

    /**
     * Shows the spinner, fills the receipt HTML with the given values and loads it into an
     * off-screen WebView. Printing starts only in onPageFinished, after the page has loaded. The
     * values are inserted unchanged, and totalamt uses Double.toString, so 150 appears as "150.0".
     */
    open fun doWebViewPrint(context: Context, trid: String, trndate: String, serivename: String, custmobile: String, status: String, amt: String, charge: String, totalamt: Double) {
        showProgressDialog(context)
        this.mWebView = WebView(context)
        this.mWebView!!.setWebViewClient(object : WebViewClient() {
            // The print job is created first, then the spinner is closed, then the WebView
            // reference is dropped.
            override fun onPageFinished(view: WebView, url: String) {
                createWebPrintJob(context, view)
                closeProgressDialog()
                mWebView = null
            }

            // Returning false lets the WebView load any navigation itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        })
        val tempalte = "<!DOCTYPE html><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><style type=\"text/css\" media=\"print\">\n" +
                "        @page {\n" +
                "            size: auto; /* auto is the initial value */\n" +
                "            margin: 0mm; /* this affects the margin in the printer settings */\n" +
                "        }\n" +
                "\n" +
                "        html {\n" +
                "            background-color: #FFFFFF;\n" +
                "            margin: 0px; /* this affects the margin on the html before sending to printer */\n" +
                "        }\n" +
                "    </style>\n" +
                "    <style type=\"text/css\">\n" +
                "        .auto-style2 {\n" +
                "            text-align: justify;\n" +
                "        }\n" +
                "\n" +
                "        .auto-style4 {\n" +
                "            text-align: right;\n" +
                "            height: 2px;\n" +
                "            margin-top: 0px;\n" +
                "        }\n" +
                "\n" +
                "        tr {\n" +
                "            border-bottom: 1px solid black;\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "\n" +
                "        \u200b.newStyle1 {\n" +
                "            font-family: Georgia, \"Times New Roman\", Times, serif;\n" +
                "        }\n" +
                "\n" +
                "        .newStyle2 {\n" +
                "            border-collapse: collapse;\n" +
                "        }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body onload=\"gotoHtml()\">\n" +
                "    <table style=\"width: auto; margin: 0px auto auto auto; border: none; height: 100%;\">\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <img alt=\"logo\" longdesc=\"logo comp\" src=\"file:///android_asset/images/icon.png\" style=\"width:100px; height:34px;\" />\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr style=\"border: none;\">\n" +
                "            <td class=\"auto-style2\" style=\"text-align:center;\">\n" +
                "                <h5 class=\"auto-style4\" style=\"text-align:center;\"></h5>\n" +
                "                <div style=\"height: 15px; width:100%;\">\n" +
                "                    <h4 class=\"auto-style4\" style=\"text-align:center;\">\n" +
                "                        <b><font color=\"blue\"><i>PAYMENT RECEIPT</i> </font></b>\n" +
                "                    </h4>\n" +
                "                </div>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td>\n" +
                "                <table style=\"width: 250px; padding: 3px 3px 3px 3px; border-top: none; border: 1px solid black; margin-bottom: auto; border-radius: 10px 10px; align:center;\">\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn No.</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTID\" colspan=\"2\" style=\"font-size: 12px;\">" + trid + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Txn Date</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtTxDate\" style=\"font-size: 12px;\">" + trndate + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: none;padding:0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Service</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtSN\" style=\"font-size: 12px;\">" + serivename + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Cust ID/No </td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtCustMob\" style=\"font-size: 12px;\">" + custmobile + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Status</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtStatus\" style=\"font-size: 12px;\">" + status + "</td>\n" +
                "                    </tr>\n" +
                "                    <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + amt + "</td>\n" +
                "                    </tr>\n" +
                "                       <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Charge</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + charge + "</td>\n" +
                "                    </tr>\n" +
                "                     <tr style=\"border: 0px;\">\n" +
                "                        <td class=\"newStyle2\" style=\"font-size: 12px;\">Total Amount</td>\n" +
                "                        <td class=\"auto-style2\">:</td>\n" +
                "                        <td id=\"txtAmt\" style=\"font-size: 12px;\">" + totalamt + "</td>\n" +
                "                    </tr>\n" +
                "                </table>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"text-align: center\" id=\"txtFooter\">\n" +
                "                <font name=\"Times new Roman\"> <span class=\"newStyle1\"></span> </font>\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</body>\n" +
                "</html>"


        // With a null base URL, the page loads from about:blank.
        this.mWebView!!.loadDataWithBaseURL(null, tempalte, "text/HTML", "UTF-8", null)

    }

    /**
     * Sends the loaded WebView to the system print service as a job named "Document" with default
     * attributes. PrintManager is fetched from API 19 and the WebView print adapter from API 21.
     */
    private fun createWebPrintJob(context: Context, webView: WebView) {
        val printManager = if (Build.VERSION.SDK_INT >= 19) context.getSystemService(Context.PRINT_SERVICE) as PrintManager else null
        val printAdapter = if (Build.VERSION.SDK_INT >= 21) webView.createPrintDocumentAdapter("Document") else null
        if (Build.VERSION.SDK_INT >= 19) {
            printManager!!.print("Document", printAdapter!!, PrintAttributes.Builder().build())
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus in the given activity; if no view is
     * focused, nothing happens.
     */
    open fun closeKeyboard(c: Activity) {
        val view = c.currentFocus
        if (view != null) {
            val inputMethodManager: InputMethodManager = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Returns rows of the ChildUserInfo table as autocomplete items with firm, mobile, member code
     * and balance. Empty text loads every row; other text goes through getTimeRecordList. The
     * database is opened by name GeSe.app_name at GeSe.db_version. No rows gives an empty list.
     */
    open fun GetList(context: Context?, text: String): ArrayList<AutocompletetextviewGeSe> {
        val db_helper = DatabaseHelper(context!!, GeSe.app_name,null, GeSe.db_version)
        val arrAutocompletetextviewSe = ArrayList<AutocompletetextviewGeSe>()
        if (text == "") {
            cursor = db_helper.getRecordList(db_helper.sqtable_ChildUserInfo)!!
        } else {
            cursor = db_helper.getTimeRecordList(text, db_helper.sqtable_ChildUserInfo)!!
        }
        if (cursor!!.moveToFirst()) {
            do {
                val autocompletetextviewSe = AutocompletetextviewGeSe()
                autocompletetextviewSe.afirm = (cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_FIRM_NAME)))
                autocompletetextviewSe.amob = (cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_MOBILE)))
                autocompletetextviewSe.amcode = (cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_MCODE)))
                autocompletetextviewSe.abal = (cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_BALANCE)))
                arrAutocompletetextviewSe.add(autocompletetextviewSe)
            } while (cursor!!.moveToNext())
        }
        return arrAutocompletetextviewSe
    }

    /**
     * Base64.DEFAULT decoding. Malformed Base64 throws IllegalArgumentException, and bytes that
     * are not an image give null. Both image-saving methods rely on this null to return null.
     */
    open fun convertBase64ToBitmap(b64: String): Bitmap? {
        val imageAsBytes = Base64.decode(b64.toByteArray(), Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
    }

    /**
     * On a decode error it returns the literal text "Invalid Base64" instead of throwing, so
     * callers cannot tell that from decoded text equal to it.
     */
    private fun decodeBase64ToString(base64: String): String {
        return try {
            val decodedBytes = Base64.decode(base64, Base64.DEFAULT)
            String(decodedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid Base64"
        }
    }



    /**
     * Posts a LOGOUT request with mobile number, SMS password and GeSe.loginLogId through the form
     * variant to service.asmx/DoLogout. Any reply that parses as JSON triggers setLogoutResponse,
     * whatever its STCODE. A network or parse error only shows the error dialog, and the screen
     * stays as it is.
     */
    open fun logout(context: Context) {

        CommonWebnosoapservice(context,"<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + GeSe.mobno + "</MOBILENO><SMSPWD>" + GeSe.smspwd + "</SMSPWD><LOGINLOGID>" + GeSe.loginLogId + "</LOGINLOGID></MRREQ>",
            "DoLogout",
            "service.asmx/",
            object : Websercall {
                override fun websercallback(jsonobj: JSONObject) {
                    setLogoutResponse(context)
                }
            })
    }

    /**
     * Starts <package>.Loginactivity by class name with CLEAR_TOP and NEW_TASK, applies the slide
     * animation, then finishes the current screen. context must be an Activity; otherwise the cast
     * throws ClassCastException.
     */
    private fun setLogoutResponse(context: Context) {
        Toast.makeText(context, "Logging Out ... ", Toast.LENGTH_SHORT).show()
        val intent = Intent()
        intent.setClassName(requireActivity().packageName, requireActivity().packageName + ".Loginactivity")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        (context as Activity).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        context.finish()
    }


    /**
     * requireView throws IllegalStateException before onCreateView or after the view is destroyed.
     */
    fun settooltitle() {
        val header = requireView().findViewById<View>(R.id.hometitle) as TextView
        header.visibility = View.GONE
    }


    /**
     * Returns the public DCIM directory when external storage is mounted, otherwise the data
     * directory.
     */
    open fun getexternalstorage(): File {
        return if (checkExternalStorage()) {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        } else {
            Environment.getDataDirectory()
        }
    }

    /**
     * When STCODE is 0, saves STMSG.LOGO as a JPEG file unless it is "MA==". The file is
     * "<serviceId>.jpg" when oprId is "0", otherwise "<oprId>.jpg"; for example, ("12", "0") gives
     * "12.jpg" and ("12", "7") gives "7.jpg". Only JSONException is caught, so failures from
     * saveToFileAndUri reach the caller.
     */
    @Throws(Exception::class)
    open fun setservicelogonew(jsonObject: JSONObject, serviceId: String, oprId: String) {
        try {
            if (jsonObject.getInt("STCODE") == 0) {
                val jsonObject1 = jsonObject.getJSONObject("STMSG")
                val logo = jsonObject1.getString("LOGO")
                if (logo != "MA==") {
                    if (oprId == "0") {
                        saveToFileAndUri(logo, serviceId + ".jpg", ".jpg")
                    } else {
                        saveToFileAndUri(logo, oprId + ".jpg", ".jpg")
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Null returns false; otherwise the whole text must match Patterns.EMAIL_ADDRESS.
     */
    open fun isValidEmail(target: CharSequence?): Boolean {
        return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    /**
     * Maps each row of the named table to a StateData holding the integer COLUMN_ID and
     * COLUMN_STATE_NAME. An empty table gives an empty list.
     */
    open fun GetStateList(context: Context?, tablename: String?): ArrayList<StateData> {
        val data = ArrayList<StateData>()
        val db_helper = DatabaseHelper(context!!, GeSe.app_name,null, GeSe.db_version)
        val cursor = db_helper.getRecordList(tablename!!)!!
        if (cursor.moveToFirst()) {
            do {
                val StateId = cursor.getInt(cursor.getColumnIndex(db_helper.COLUMN_ID))
                val StateName = cursor.getString(cursor.getColumnIndex(db_helper.COLUMN_STATE_NAME))
                val spinnerSe = StateData()
                spinnerSe.setStateID(StateId)
                spinnerSe.setStateName(StateName)
                data.add(spinnerSe)
            } while (cursor.moveToNext())
        }
        return data
    }

    /**
     * Turns the rows returned by getMemberList for the search text into MemberListGeSe items with
     * nine columns. A new object is created for each row, so the first one built before the query
     * is never added to the list.
     */
    open fun getsearchmember(membertext: String?): ArrayList<MemberListGeSe> {
        var commonge: MemberListGeSe
        val arrCommonGeSe = ArrayList<MemberListGeSe>()
        commonge = MemberListGeSe()
        val dbhelper = DatabaseHelper(requireActivity(), GeSe.app_name,null, GeSe.db_version)
        val cursor: Cursor = dbhelper.getMemberList(membertext!!)!!
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val mname = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_MNAME))
                    val mcode = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_MCODE))
                    val mid = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_ID))
                    val firm = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_FIRM_NAME))
                    val mobno = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_MOBILE))
                    val commision = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_COMMISION))
                    val kycstatus = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_KYSSTATUs))
                    val balance = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_BALANCE))
                    val dbmrbalance = cursor.getString(cursor.getColumnIndex(dbhelper.COLUMN_DMR_BALANCE))
                    commonge = MemberListGeSe()
                    commonge.member = (mname)
                    commonge.mcode = (mcode)
                    commonge.mid = (mid)
                    commonge.setFirm(firm)
                    commonge.mobno = (mobno)
                    commonge.commision = (commision)
                    commonge.kycstatus = (kycstatus)
                    commonge.balance = (balance)
                    commonge.dmrbal = (dbmrbalance)
                    arrCommonGeSe.add(commonge)
                } while (cursor.moveToNext())
            }
        } else {
            Log.d("Cursor null", "Cursor null")
        }
        return arrCommonGeSe
    }

    /**
     * Loads every ChildUserInfo row into MemberListGeSe items through the shared cursor field.
     * Unlike getsearchmember, it also fills kycmsg.
     */
    open fun GetMemeberList(context: Context?): ArrayList<MemberListGeSe> {
        val db_helper = DatabaseHelper(context!!, GeSe.app_name,null, GeSe.db_version)
        val arrspinnerge = ArrayList<MemberListGeSe>()
        cursor = db_helper.getRecordList(db_helper.sqtable_ChildUserInfo)!!
        if (cursor!!.moveToFirst()) {
            do {
                val spinnerSe = MemberListGeSe()
                spinnerSe.setFirm(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_FIRM_NAME)))
                spinnerSe.setMobno(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_MOBILE)))
                spinnerSe.setMcode(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_MCODE)))
                spinnerSe.setBalance(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_BALANCE)))
                spinnerSe.setDmrbal(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_DMR_BALANCE)))
                spinnerSe.setMember(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_MNAME)))
                spinnerSe.setMid(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_ID)))
                spinnerSe.setCommision(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_COMMISION)))
                spinnerSe.setKycstatus(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_KYSSTATUs)))
                spinnerSe.setKycmsg(cursor!!.getString(cursor!!.getColumnIndex(db_helper.COLUMN_KYSMSG)))
                arrspinnerge.add(spinnerSe)
            } while (cursor!!.moveToNext())
        }
        return arrspinnerge
    }

    /**
     * Parses a member-list reply whose STMSG is either an array or one object, building the same
     * fields in both cases. Every row is parsed before deleteData runs, so a missing key throws
     * before the stored table is cleared. When at least one member was read, the ChildUserInfo
     * table is emptied and refilled with the new list.
     */
    open fun getMemberList(jsonobj: JSONObject) {
        val db_helper = DatabaseHelper(requireActivity(), GeSe.app_name,null, GeSe.db_version)
        var commonge: MemberListGeSe
        val arrCommonGeSe = ArrayList<MemberListGeSe>()
        try {
            val STCODE = jsonobj.getInt("STCODE")
            if (STCODE == 0) {
                val `object` = jsonobj["STMSG"]
                if (`object` is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        commonge = MemberListGeSe()
                        commonge.mid = (jsonObject.getString("MEMBERID"))
                        commonge.setFirm(jsonObject.getString("FIRMNAME"))
                        commonge.member = (jsonObject.getString("MEMBERNAME"))
                        commonge.mobno = (jsonObject.getString("MOBILENO"))
                        commonge.mcode = (jsonObject.getString("MEMBERCODE"))
                        commonge.dmrbal = (jsonObject.getString("DMRBAL"))
                        commonge.balance = (jsonObject.getString("BALANCE"))
                        commonge.commision = (jsonObject.getString("COMMISSION"))
                        commonge.kycmsg = (jsonObject.getString("KYCM"))
                        commonge.kycstatus = (jsonObject.getString("KYCS"))
                        arrCommonGeSe.add(commonge)
                    }
                } else {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    commonge = MemberListGeSe()
                    commonge.mid = (jsonObject.getString("MEMBERID"))
                    commonge.setFirm(jsonObject.getString("FIRMNAME"))
                    commonge.member = (jsonObject.getString("MEMBERNAME"))
                    commonge.mobno = (jsonObject.getString("MOBILENO"))
                    commonge.mcode = (jsonObject.getString("MEMBERCODE"))
                    commonge.dmrbal = (jsonObject.getString("DMRBAL"))
                    commonge.balance = (jsonObject.getString("BALANCE"))
                    commonge.commision = (jsonObject.getString("COMMISSION"))
                    commonge.kycmsg = (jsonObject.getString("KYCM"))
                    commonge.kycstatus = (jsonObject.getString("KYCS"))
                    arrCommonGeSe.add(commonge)
                }
                if (arrCommonGeSe.size > 0) {
                    db_helper.deleteData(db_helper.sqtable_ChildUserInfo)
                    db_helper.saveCategoryRecord(db_helper.sqtable_ChildUserInfo, arrCommonGeSe)
                }
            }
            else
            {
                // A non-zero STCODE shows STMSG as an error and leaves the stored table untouched.
                toastValidationMessage(requireActivity(),jsonobj.getString("STMSG"),R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns operator rows for the given service type. Unless TAG is "OperatorGrid", it first
     * adds a placeholder item with the lbl_operator text and empty ids, so index 0 is the prompt
     * and real operators start at 1. plansLink is read only when prefix equals "pr" ignoring case;
     * otherwise it is "". An empty or null cursor gives an empty list with no placeholder.
     */
    open fun OperatorList(context: Context, servicetype: String, prefix: String, TAG: String): java.util.ArrayList<ServiceListGeSe> {
        val db_helper = DatabaseHelper(context, GeSe.app_name,null, GeSe.db_version)
        val list = java.util.ArrayList<ServiceListGeSe>()
        val cursor: Cursor? = db_helper.getOperatorList(db_helper.sqtable_OperatorList,servicetype)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            var i=0
            do {
                if(TAG!="OperatorGrid") {
                    // i is 0 only on the first row, so the placeholder is added once.
                    if (i == 0) {
                        val opr_select = ServiceListGeSe()
                        opr_select.oprImg = 0
                        opr_select.serviceName = context.resources.getString(R.string.lbl_operator)
                        opr_select.sMSCode = ""
                        opr_select.oprID = ("")
                        opr_select.serviceId = ""
                        list.add(opr_select)
                    }
                }
                val OperatorId = cursor.getString(cursor.getColumnIndex(db_helper.COLUMN_OperatorId))
                val ServiceName = cursor.getString(cursor.getColumnIndex(db_helper.COLUMN_ServiceName))
                val SMSCode = cursor.getString(cursor.getColumnIndex(db_helper.COLUMN_SMSCode))
                val ServiceId = cursor.getString(cursor.getColumnIndex(db_helper.COLUMN_ServiceId))
                var plansLink = ""
                if (prefix.equals("pr", ignoreCase = true)) {
                    plansLink = cursor.getString(cursor.getColumnIndex(db_helper.COLUMN_PLANS_LINK))
                }
                val spinnerSe = ServiceListGeSe()
                spinnerSe.serviceName = ServiceName
                spinnerSe.sMSCode = SMSCode
                spinnerSe.oprID = (OperatorId)
                spinnerSe.serviceId = ServiceId
                spinnerSe.plansLink = plansLink
                list.add(spinnerSe)
                i++
            } while (cursor.moveToNext())
        }
        return list
    }

    /**
     * Returns the rows of the given table whose COLUMN_MOBILE equals GeSe.mobno, reading the id
     * and name columns the caller names. No matching rows give an empty list.
     */
    open fun GetPatternList(context: Context?, tablename: String?, id: String?, name: String?): ArrayList<PatternGroupGeSe> {
        val db_helper = DatabaseHelper(context!!, GeSe.app_name,null, GeSe.db_version)

        val data = ArrayList<PatternGroupGeSe>()

        val cursor = db_helper.getParticularRecord(tablename!!, db_helper.COLUMN_MOBILE, GeSe.mobno)
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {

                    val PatternId = cursor.getString(cursor.getColumnIndex(id))
                    val PatternName = cursor.getString(cursor.getColumnIndex(name))

                    val spinnerSe = PatternGroupGeSe()
                    spinnerSe.patternid = PatternId
                    spinnerSe.patternname = PatternName
                    data.add(spinnerSe)
                } while (cursor.moveToNext())
            }
        }
        return data
    }

    open fun setupBadge(context: Context?) {

        val prefManager: SessionManage = SessionManage(context!!)
        val notificationCount: Int = prefManager.getprefcount()

        // The home screen update is delegated to BaseActivity.updateHomeUI with the host activity.
        BaseActivity.updateHomeUI(requireActivity())
    }

    /**
     * Rebuilds sb and newsArray from a news reply. Each NEWS text is appended with ".." and added
     * to newsArray, and GeSe.stmsg is set to the text built so far. For example, items "A" and "B"
     * give "A..B..". newsId and news keep the last item. The array case runs whatever the STCODE
     * is; a single object is read only when STCODE is 0. STCODE 0 then shows GeSe.stmsg as a
     * success message.
     */
    open fun NewsWebServiceCall(jsonobj: JSONObject) {
        sb = StringBuilder()
        newsArray = ArrayList()
        try {
            val STCODE = jsonobj.getInt("STCODE")
            val `object` = jsonobj["STMSG"]
            if (`object` is JSONArray) {
                val jsonArray = jsonobj.getJSONArray("STMSG")
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    newsId = jsonObject.getString("NEWSID")
                    news = jsonObject.getString("NEWS")
                    sb!!.append(news + "..")
                    newsArray?.add(news!!)
                    GeSe.stmsg = sb.toString()
                }
            } else if (`object` is JSONObject) {
                if (STCODE == 0) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    newsId = jsonObject.getString("NEWSID")
                    news = jsonObject.getString("NEWS")
                    sb!!.append(news + "..")
                    newsArray?.add(news!!)
                    GeSe.stmsg = sb.toString()
                } else {
                    // For a non-zero STCODE with an object STMSG, GeSe.stmsg gets that object's
                    // JSON text.
                    GeSe.stmsg = jsonobj.getString("STMSG")
                }
            }
            if (STCODE == 0) {
                toastValidationMessage(requireActivity(), GeSe.stmsg, R.drawable.ic_success)
               }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The home-screen version. It parses news the same way but only when STCODE is 0, shows no
     * dialog, and then sends the local "home_bal_update" broadcast with news=false. Any other code
     * leaves sb and newsArray empty and GeSe.stmsg unchanged.
     */
    open fun NewsWebServiceCallhome(jsonobj: JSONObject, context: Context) {
        sb = StringBuilder()
        newsArray = ArrayList()
        try {

            val STCODE = jsonobj.getInt("STCODE")
            val `object` = jsonobj["STMSG"]
            if (STCODE == 0) {
                if (`object` is JSONArray) {
                    val jsonArray = jsonobj.getJSONArray("STMSG")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        newsId = jsonObject.getString("NEWSID")
                        news = jsonObject.getString("NEWS")
                        sb!!.append(news + "..")
                        newsArray?.add(news!!)
                        GeSe.stmsg = sb.toString()
                    }
                } else if (`object` is JSONObject) {
                    val jsonObject = jsonobj.getJSONObject("STMSG")
                    newsId = jsonObject.getString("NEWSID")
                    news = jsonObject.getString("NEWS")
                    sb!!.append(news + "..")
                    newsArray?.add(news!!)
                    GeSe.stmsg = sb.toString()
                }
                // The broadcast goes out for every STCODE 0 reply, even when STMSG is neither an
                // array nor an object.
                val intent1 = Intent("home_bal_update")
                intent1.putExtra("news", false)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
