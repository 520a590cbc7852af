/*
 * Lets the signed-in member edit the profile values held in CommonGeSe.GeSe and change the profile
 * photo. onCreate copies those values into the edit_* fields and the views, and fills the state
 * spinner from the local database. The save button checks the required fields and sends an
 * XML-like body to the "EditMyProfile" service. setEditprofileResponse then writes the edited
 * values back to CommonGeSe only when STCODE is "0". Tapping the photo goes through callMethod,
 * and for the camera possibly through the permission callbacks, to PickerBuilder; each received
 * image is scaled to at most 400 px on its longer side and shown.
 */
package com.lorvatix

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.norvalia.AdapterLib.SPStateAdapter
import com.norvalia.BaseActivity
import com.norvalia.DatabaseHelper
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.GetSet.StateData
import com.norvalia.Interface.Websercall
import com.norvalia.RoundedImage
import com.somesh.permissionmadeeasy.enums.Permission
import com.somesh.permissionmadeeasy.helper.PermissionHelper
import com.somesh.permissionmadeeasy.intefaces.PermissionListener

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONObject

/**
 * Implements PermissionListener so that the camera permission request made in requestPermission
 * reports back through onPermissionsGranted and onPermissionsDenied.
 */
class EditProfile : BaseActivity(), PermissionListener {

    /**
     * Filled once in onCreate from the state table. The spinner's selected position is used
     * directly as an index into this list, so the adapter must be built on this same list in the
     * same order.
     */
    var stateArray: ArrayList<StateData>? = null
    var stateAdapter: SPStateAdapter? = null
    /**
     * The edit_* fields start as copies of CommonGeSe values. The save click overwrites them from
     * the views, and setEditprofileResponse later copies them back. So a successful response
     * stores the values as they were when Save was tapped.
     */
    var edit_firm: String = ""
    var edit_fname: String = ""
    var edit_lname: String = ""
    var edit_email: String = ""
    var edit_firmadres: String = ""
    var edit_aadharno: String = ""
    var edit_panno: String = ""
    var edit_pincode: String = ""
    var edtcity: String = ""
    var permissionHelper: PermissionHelper? = null
    /**
     * Set only in the camera branch of callMethod. onPermissionsGranted compares its size with the
     * accepted list, so that branch must run before the permission result arrives.
     */
    var mStringArray: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editprofile)

        val strTitle = resources.getString(R.string.txt_editprofile)
        useToolbar(strTitle)

        // imgbackarrow is not declared in this class. Its click goes through onBackPressed, so the
        // toolbar arrow and the system back action lead to the same screen.
        imgbackarrow = findViewById(R.id.img_backarrow)
        imgbackarrow!!.setOnClickListener { onBackPressed() }

        edit_firm = CommonGeSe.GeSe.firm
        edit_fname = CommonGeSe.GeSe.firstName
        edit_lname = CommonGeSe.GeSe.lastName
        edit_email = CommonGeSe.GeSe.firmEmail
        edit_firmadres = CommonGeSe.GeSe.firmAddress
        edit_aadharno = CommonGeSe.GeSe.aadharNo
        edit_panno = CommonGeSe.GeSe.panCardNo
        edit_pincode = CommonGeSe.GeSe.pincode
        edtcity = CommonGeSe.GeSe.CUcity

        // The database name and version come from CommonGeSe.GeSe. The helper is used here only to
        // read the state table for the spinner.
        val objDB = DatabaseHelper(this, CommonGeSe.GeSe.app_name, null, CommonGeSe.GeSe.db_version)
        stateArray = GetStateList(this, objDB.sqtable_StateInfo)

        // Must run after stateArray is assigned. If stateArray is null, the spinner is left
        // without an adapter.
        refreshStateSpinner()

        findViewById<TextView>(R.id.editpro_firm).text = edit_firm
        findViewById<TextView>(R.id.editpro_fname).text = edit_fname
        findViewById<TextView>(R.id.editpro_lname).text = edit_lname
        findViewById<TextView>(R.id.editpro_email).text = edit_email
        findViewById<TextView>(R.id.editpro_email_top).text = edit_email
        findViewById<TextView>(R.id.editpro_mobile_top).text = CommonGeSe.GeSe.mobno
        findViewById<TextView>(R.id.editpro_address1).text =  edit_firmadres
        findViewById<TextView>(R.id.aadharno).text = edit_aadharno
        findViewById<TextView>(R.id.pancard).text =edit_panno
        findViewById<TextView>(R.id.pincode).text =edit_pincode
        findViewById<TextView>(R.id.edt_city).text =edtcity
        // Tapping the photo offers the camera (callMethod(0)) or the gallery (callMethod(1)).
        findViewById<RoundedImage>(R.id.profile_pic).setOnClickListener {
            AlertDialog.Builder(this).setItems(arrayOf("Camera", "Gallery")) { _, which -> callMethod(which) }.show()
        }

        // The stored photo is only looked up when both storage permissions are already held.
        // Otherwise the view keeps whatever image the layout gives it, and no permission is
        // requested here.
        val hasWritePermission =
            hasPermissions(this, *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
        if (hasWritePermission) {
            // The same external-or-data-directory choice is made in saveToFileAndUri, so both
            // methods resolve paths under the same root.
            val dir: File = if (checkExternalStorage()) {
                Environment.getExternalStorageDirectory() // for external storage
            } else {
                Environment.getDataDirectory() // for internal storage
            }
            // The path is <dir>/<app_name>/<memberId>.jpg. For example, memberId 123 gives
            // ".../<app_name>/123.jpg".
            val jpgPath = dir.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId + ".jpg"
            val jpgFile = File(jpgPath)
            if (jpgFile.exists()) {
                val myBitmap = BitmapFactory.decodeFile(dir.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId + ".jpg")
                if (myBitmap != null){
                    findViewById<RoundedImage>(R.id.profile_pic).setImageBitmap(myBitmap)
                }
            }
            else{
                // The .png file is tried only when no .jpg file exists. If a .jpg exists but
                // decodes to null, the .png is not looked at and the image stays unchanged.
                val pngPath = dir.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId + ".png"
                val pngFile = File(pngPath)
                if (pngFile.exists()) {
                    val myBitmap = BitmapFactory.decodeFile(dir.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "/" + CommonGeSe.GeSe.memberId + ".png")
                    if (myBitmap != null){
                        findViewById<RoundedImage>(R.id.profile_pic).setImageBitmap(myBitmap)
                    }
                }
            }
        }

        // Reads every editable view back into the edit_* fields before validating. The city is not
        // read back, so edtcity keeps the value copied in onCreate.
        findViewById<Button>(R.id.btn_editpro).setOnClickListener {
            edit_firm = findViewById<TextView>(R.id.editpro_firm).text.toString()
            edit_fname = findViewById<TextView>(R.id.editpro_fname).text.toString()
            edit_lname = findViewById<TextView>(R.id.editpro_lname).text.toString()
            edit_email = findViewById<TextView>(R.id.editpro_email).text.toString()
            edit_firmadres = findViewById<TextView>(R.id.editpro_address1).text.toString()
            edit_aadharno = findViewById<TextView>(R.id.aadharno).text.toString()
            edit_panno = findViewById<TextView>(R.id.pancard).text.toString()
            edit_pincode = findViewById<TextView>(R.id.pincode).text.toString()

            // The checks run in this order: first name, last name, email, address. The first empty
            // one shows a toast, moves focus to its view and ends the click without a request.
            // Firm, PAN, Aadhaar and pincode may be empty.
            if (edit_fname.isEmpty()) {
                toastValidationMessage(
                    this@EditProfile,
                    resources.getString(R.string.plsenterfname),
                    R.drawable.error
                )
                findViewById<TextView>(R.id.editpro_fname).requestFocus()
                return@setOnClickListener
            }
            if (edit_lname.isEmpty()) {
                toastValidationMessage(
                    this@EditProfile,
                    resources.getString(R.string.plsenterlname),
                    R.drawable.error
                )
                findViewById<TextView>(R.id.editpro_lname).requestFocus()
                return@setOnClickListener
            }


            if (edit_email.isEmpty()) {
                toastValidationMessage(
                    this@EditProfile,
                    resources.getString(R.string.plsenteremailformat),
                    R.drawable.error
                )
                findViewById<TextView>(R.id.editpro_email).requestFocus()
                return@setOnClickListener
            }

            if (edit_firmadres.isEmpty()) {
                toastValidationMessage(
                    this@EditProfile,
                    resources.getString(R.string.plsenteradres),
                    R.drawable.error
                )
                findViewById<TextView>(R.id.editpro_address1).requestFocus()
                return@setOnClickListener
            }

            // Relies on stateArray being non-null and the spinner having a selected row. The
            // position indexes stateArray directly because the adapter was built on that list.
            val id = stateArray!![findViewById<Spinner>(R.id.sState).selectedItemPosition].stateID

            try {
                // Each value is trimmed and passed through TextUtils.htmlEncode so that characters
                // such as < and & cannot break the tag structure. For example, "A&B " is sent as
                // "A&amp;B". The body carries the firm, first name, last name, address, PAN,
                // Aadhaar and state id. The CITY tag is sent empty.
                CommonWebservice(
                    this,"<REQTYPE>EMP</REQTYPE><FIRM>${TextUtils.htmlEncode(edit_firm.trim())}</FIRM><FNAME>${TextUtils.htmlEncode(edit_fname.trim())}</FNAME><LNAME>${TextUtils.htmlEncode(edit_lname.trim())}</LNAME><ADD>${TextUtils.htmlEncode(edit_firmadres.trim())}</ADD><CITY></CITY><PANNO>${TextUtils.htmlEncode(edit_panno.trim())}</PANNO><AADHARNO>${TextUtils.htmlEncode(edit_aadharno.trim())}</AADHARNO><STID>${id}</STID>","EditMyProfile","Service.asmx",object :Websercall{
                        override fun websercallback(jsonObject:JSONObject) {
                            // The service's JSON reply is handled by setEditprofileResponse, which
                            // reads the edit_* values captured above.
                            setEditprofileResponse(jsonObject)
                        }

                    })
            }
            catch (e:Exception){
                // An exception while building or starting the request is only printed. The user
                // sees no message.
                e.printStackTrace()
            }

        }
    }


    /**
     * Binds stateArray to the spinner through SPStateAdapter and preselects the member's saved
     * state. Any exception is printed, and the spinner is left as far as it got.
     */
    private fun refreshStateSpinner(){
        try {
            if (stateArray != null) {
                stateAdapter = SPStateAdapter(
                    this@EditProfile,
                    R.layout.listview_raw,
                    stateArray as ArrayList<StateData>
                )
                stateAdapter?.notifyDataSetChanged()

                findViewById<Spinner>(R.id.sState).adapter = stateAdapter

                //   reset the default state
                for (i in stateArray!!.indices) {
                    // Compares each row's stateID with CommonGeSe.GeSe.stateID and selects the
                    // first match. If nothing matches, the spinner keeps its default selection,
                    // which is the first row for a non-empty list.
                    if (stateArray!![i].stateID == CommonGeSe.GeSe.stateID) {
                        findViewById<Spinner>(R.id.sState).setSelection(i)
                        break
                    }
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Handles the reply from the "EditMyProfile" call. A missing STCODE or STMSG key raises a
     * JSONException, which is caught and only printed.
     */
    internal fun setEditprofileResponse(jsonObject:JSONObject){

        try {
            // "0" is the only success code. Any other value shows STMSG as an error toast, and
            // CommonGeSe stays as it was.
            if (jsonObject.getString("STCODE")=="0"){
                // Copies back the firm, names, address, Aadhaar, PAN and pincode captured at the
                // save click. Email and state id are not written to CommonGeSe here.
                CommonGeSe.GeSe.firm = edit_firm
                CommonGeSe.GeSe.firstName = edit_fname
                CommonGeSe.GeSe.lastName = edit_lname
                CommonGeSe.GeSe.firmAddress = edit_firmadres
                CommonGeSe.GeSe.aadharNo = edit_aadharno
                CommonGeSe.GeSe.panCardNo = edit_panno
                CommonGeSe.GeSe.pincode = edit_pincode

                val ad = AlertDialog.Builder(this)
                ad.setTitle(R.string.app_name)
                ad.setMessage(jsonObject.getString("STMSG"))

                // The dialog cannot be cancelled, so this button is the only way out. It closes
                // this screen and opens Loginactivity with "backpage" set to "home".
                ad.setPositiveButton(
                    "OK"
                ) { _, _ ->
                    finish()
                    val mIntent = Intent(this, Loginactivity::class.java)
                    mIntent.putExtra("backpage", "home")
                    startActivity(mIntent)
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
                }

                ad.setCancelable(false)
                ad.show()
            }
            else{
                toastValidationMessage(
                    this@EditProfile,
                    jsonObject.getString("STMSG"),
                    R.drawable.error
                )
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Replaces the default back behaviour, since super is not called. It opens HomePage with
     * FLAG_ACTIVITY_CLEAR_TOP and "backpage" set to "support", then finishes this activity.
     */
    override fun onBackPressed() {
        val mIntent = Intent(this, HomePage::class.java)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        mIntent.putExtra("backpage", "support")
        startActivity(mIntent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()

    }

    /**
     * Method to save an bitmap to a file
     *
     * @param base64 -> base64 image to save in device
     * @param fileName  -> name of the file to save in device
     * @param fileType      -> type of the file to save in device
     */
    @Throws(Exception::class)
    fun saveToFileAndUri(base64: String?, fileName: String, fileType: String): File {

        // decodeBase64 may return null. The compress calls below dereference the result with !!,
        // so a null bitmap with a matching fileType throws out of this method.
        val bitmap = decodeBase64(base64)
        val dir: File = if (checkExternalStorage()) {
            Environment.getExternalStorageDirectory() // for external storage
        } else {
            Environment.getDataDirectory() // for internal storage
        }

        // The folder is the app name with "QRCODE" appended, placed directly under the chosen
        // root. It is not inside the profile photo folder used in onCreate.
        val folder = File(dir.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE")
        if (!folder.exists()) {
            // If the first mkdirs returns false it is called once more. The second result is not
            // checked, so a failure shows up later when FileOutputStream opens the file.
            val `is` = folder.mkdirs()
            if (!`is`) {
                folder.mkdirs()
            }

        }
        val mImgFile = File(
            dir.absoluteFile.toString() + "/" + resources.getString(R.string.app_name) + "QRCODE/" + fileName
        )
        // mImgFile and uri_path name the same file, so an existing file is deleted before being
        // written again.
        if (mImgFile.exists()) {
            mImgFile.delete()
        }

        val uri_path = folder.absolutePath + "/" + fileName
        val out = FileOutputStream(uri_path)
        // Only ".jpeg", ".jpg" and ".png" (any case) write image data, and JPEG uses quality 90.
        // Any other fileType leaves the newly opened file empty.
        when {
            fileType.equals(".jpeg", ignoreCase = true) -> bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
            fileType.equals(".jpg", ignoreCase = true) -> bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
            fileType.equals(".png", ignoreCase = true) -> bitmap!!.compress(Bitmap.CompressFormat.PNG, 90, out)
        }
        // The stream is closed only when no exception occurs before this point. The returned File
        // points to the path just written.
        out.flush()
        out.close()

        return mImgFile
    }

    /**
     * Called from the photo dialog with its item index. 0 (Camera) builds PickerBuilder with 1
     * after a camera permission check. Any other index (Gallery) builds PickerBuilder with 0 and
     * skips the permission check.
     */
    fun callMethod(x: Int) {
        try {
            if (x == 0) {
                val permissions = arrayOf(Manifest.permission.CAMERA)
                // Remembered so onPermissionsGranted can confirm that every requested permission
                // was accepted.
                mStringArray = permissions
                val hasCameraPermission = hasPermissions(this, *permissions)
                if (hasCameraPermission) {
                    try {
                        PickerBuilder(this@EditProfile, 1)
                            .setOnImageReceivedListener(object : PickerBuilder.onImageReceivedListener {
                                override fun onImageReceived(imageUri: Uri?) {
                                    // The check is a substring test on the URI text. A null
                                    // imageUri becomes the string "null", which fails the test and
                                    // shows the format toast instead of reaching the !! below.
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(
                                            ".jpeg") || imageUri.toString().contains(".png")
                                    ) {
                                        try {
                                            val bitmap =
                                                BitmapFactory.decodeStream(contentResolver.openInputStream(imageUri!!))
                                            if (bitmap != null) {
                                                // The image is resized before being shown. For
                                                // example, a 4000x3000 photo becomes 400x300.
                                                val reducedBitmap = getResizedBitmap(bitmap, 400)
                                                findViewById<RoundedImage>(R.id.profile_pic).setImageBitmap(reducedBitmap)
                                            }
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    } else {
                                        toastValidationMessage(
                                            this@EditProfile,
                                            "Support Only Image Formats(JPG,PNG)",R.drawable.error
                                        )
                                    }
                                }

                            })
                            .setImageName(CommonGeSe.GeSe.memberId)
                            .setImageFolderName(resources.getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(object :
                                PickerBuilder.onPermissionRefusedListener {
                                // A refusal reported by the picker is ignored, so the user gets no
                                // message from this path.
                                override fun onPermissionRefused() {
                                }
                            })
                            .start()
                    }catch (e:Exception) {
                        e.printStackTrace()
                        toastValidationMessage(
                            this@EditProfile,
                            resources.getString(R.string.error_occured),R.drawable.error
                        )
                    }

                } else {
                    // Without camera permission the picker is not started now. It is started from
                    // onPermissionsGranted once the request succeeds.
                    requestPermission(permissions)
                }
            } else {
                try {
                    // The gallery branch repeats the camera listener, except that it catches
                    // IOException around the decode.
                    PickerBuilder(this@EditProfile, 0)
                        .setOnImageReceivedListener(object : PickerBuilder.onImageReceivedListener {

                            override fun onImageReceived(imageUri: Uri?) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(
                                        ".jpeg") || imageUri.toString().contains(".png")
                                ) {
                                    try {
                                        val bitmap =
                                            BitmapFactory.decodeStream(contentResolver.openInputStream(imageUri!!))
                                        if (bitmap != null) {
                                            val reducedBitmap = getResizedBitmap(bitmap, 400)
                                            findViewById<RoundedImage>(R.id.profile_pic).setImageBitmap(reducedBitmap)
                                        }
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    toastValidationMessage(
                                        this@EditProfile,
                                        "Support Only Image Formats(JPG,PNG)",R.drawable.error
                                    )
                                }
                            }

                        })
                        .setImageName(CommonGeSe.GeSe.memberId)
                        .setImageFolderName(resources.getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(object :
                            PickerBuilder.onPermissionRefusedListener {
                            override fun onPermissionRefused() {

                            }
                        })
                        .start()
                }catch (e: Exception) {
                    e.printStackTrace()
                    toastValidationMessage(
                        this@EditProfile,
                        resources.getString(R.string.error_occured),R.drawable.error
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always asks for Permission.CAMERA with request code 5000, whatever array is passed in. The
     * helper is kept in permissionHelper so that onRequestPermissionsResult can forward the result
     * to it.
     */
    private fun requestPermission(permissions: Array<String>) {
        permissionHelper = PermissionHelper.Buildernew()
            .with(this)
            .requestCode(5000)
            .setPermissionResultCallback(this)
            .askFor(Permission.CAMERA)
            .rationalMessage("Permissions are required for app to work properly")
            .build()

        permissionHelper!!.requestPermissions()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Requires requestPermission to have run first, because permissionHelper is set only
        // there. The helper then calls back onPermissionsGranted or onPermissionsDenied.
        permissionHelper!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, acceptedPermissionList: ArrayList<String>) {
        // The picker starts only when the accepted list is as long as the array requested in
        // callMethod. With one CAMERA entry, that means exactly one accepted permission.
        if (mStringArray!!.size == acceptedPermissionList.size) {
            try {
                // This starts the same camera-mode picker as the granted branch of callMethod, so
                // the user goes straight on to taking the photo.
                PickerBuilder(this, 1)
                    .setOnImageReceivedListener(object : PickerBuilder.onImageReceivedListener {
                        override fun onImageReceived(imageUri: Uri?) {
                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(
                                    ".jpeg") || imageUri.toString().contains(".png")
                            ) {
                                try {
                                    val bitmap =
                                        BitmapFactory.decodeStream(contentResolver.openInputStream(imageUri!!))
                                    if (bitmap != null) {
                                        val reducedBitmap = getResizedBitmap(bitmap, 400)
                                        findViewById<RoundedImage>(R.id.profile_pic).setImageBitmap(reducedBitmap)
                                    }
                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            } else {
                                toastValidationMessage(
                                    this@EditProfile,
                                    "Support Only Image Formats(JPG,PNG)",R.drawable.error
                                )
                            }
                        }

                    })
                    .setImageName(CommonGeSe.GeSe.memberId)
                    .setImageFolderName(resources.getString(R.string.app_name))
                    .setCropScreenColor(Color.CYAN)
                    .setOnPermissionRefusedListener(object :
                        PickerBuilder.onPermissionRefusedListener {
                        override fun onPermissionRefused() {

                        }
                    })
                    .start()
            }catch (e:Exception) {
                e.printStackTrace()
                toastValidationMessage(
                    this@EditProfile,
                    resources.getString(R.string.error_occured),R.drawable.error
                )
            }

        }
    }

    override fun onPermissionsDenied(requestCode: Int, deniedPermissionList: ArrayList<String>) {
        // Shown for any denial. The picker is not started, and the next camera tap asks again.
        Toast.makeText(this, "Permission is require for take image", Toast.LENGTH_LONG).show()
    }

    /**
     * Reduce the size of the out image
     *
     * @param image     image to resize
     * @param maxSize   maxsize of the image
     * @return bitmap image
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        // Scales so that the longer side equals maxSize and keeps the aspect ratio. Smaller images
        // are scaled up as well: 200x100 with maxSize 400 becomes 400x200.
        var width = image.width
        var height = image.height

        // Float division keeps the ratio exact. With 800x600 the ratio is about 1.333, so the
        // image becomes 400x300. With 600x800 the ratio is 0.75, so it becomes 300x400.
        val bitmapRatio = width.toFloat() / height.toFloat()
        // A square image (ratio exactly 1) takes the else branch and becomes maxSize by maxSize.
        // The computed side is cut to an Int by truncation, not rounded.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }

        // Filtering is on, so the scaled image is smoothed. The source bitmap is left as it was.
        return Bitmap.createScaledBitmap(image, width, height, true)
    }
}
