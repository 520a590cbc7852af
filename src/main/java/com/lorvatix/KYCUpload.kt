/*
 * Collects a member's PAN, Aadhaar, election-card and GST numbers plus up to five document images,
 * and sends them together in one web-service request. Tapping a proof image records the active
 * document slot in tempvalue and offers camera or cropper; the picture comes back through
 * onActivityResult, which previews it in that slot's ImageView and stores a Base64 string and an
 * extension in that slot's fields. Submit checks the typed numbers and builds a tagged payload
 * from those fields and selectedMcode. A reply with STCODE 0 clears every slot and field.
 */
package com.lorvatix

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

import com.norvalia.BaseActivity
import com.norvalia.GetSet.AutocompletetextviewGeSe
import com.norvalia.GetSet.CommonGeSe
import com.norvalia.Interface.Websercall
import com.lorvatix.Adapter.MemberAutoCompleteAdapter
import com.lorvatix.cropper.CropImage
import com.somesh.permissionmadeeasy.helper.PermissionHelper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import org.json.JSONObject

/**
 * Every document slot lives in a pair of fields on the activity (Base64 text and extension), so
 * values persist between picks until a successful submit clears them.
 */
class KYCUpload : BaseActivity() {
    private val PERMISSIONS_REQUEST = 5000
    /**
     * Used twice: as the request code of the camera capture intent, matched in onActivityResult,
     * and as a branch of onRequestPermissionsResult.
     */
    private val CAMERA_REQUEST = 100
    /**
     * Passed by requestStoragePermission and matched by the STORAGE_REQUEST branch of
     * onRequestPermissionsResult.
     */
    private val STORAGE_REQUEST = 200
    /**
     * Container for the member picker; shown only when the member type differs from RTLevel,
     * otherwise set to GONE.
     */
    private var mLayout: LinearLayout? = null
    /**
     * Checked means the submission is for the logged-in member, so selectedMcode holds
     * CommonGeSe.GeSe.memberCode.
     */
    private var rdbSelf: RadioButton? = null
    private var memberView: AutoCompleteTextView? = null
    /**
     * Sent as MCODE. It starts as the logged-in member's code, becomes "" when Self is unchecked,
     * and takes the picked item's amcode after an autocomplete choice. For example: uncheck Self
     * and submit without picking, and MCODE goes out empty.
     */
    private var selectedMcode: String = ""
    /**
     * Filled from GetList(this, ""); the adapter and both listeners are attached only when this is
     * non-null.
     */
    private var memberArray: ArrayList<AutocompletetextviewGeSe>? = null
    private var memberAdapter: MemberAutoCompleteAdapter? = null


    /**
     * Active slot key, one of "pancard", "aadhar", "aadharback", "election" or "gst".
     * onActivityResult compares it to decide which ImageView and which Base64/extension pair
     * receive the picture. Only the last tap counts, so tapping a second image before the result
     * arrives redirects it.
     */
    var tempvalue = ""
    /**
     * Base64 text of the PAN image; "" means no image was chosen, and it is sent as-is inside
     * PANI.
     */
    var panBase64Str = ""
    /**
     * "png" or "jpg", chosen by whether the image URI string contains ".png"; sent as PANE.
     */
    var panExt = ""
    /**
     * Aadhaar front image data and its extension, filled by the "aadhar" branches and sent as ACI
     * and ACE.
     */
    var aadharBase64Str  = ""
    var aadharExt =  ""
    /**
     * Aadhaar back image, sent as ACBI and ACBE.
     */
    var aadharbackBase64Str = ""
    var aadharbackExt = ""
    var drivingBase64Str  = ""
    var drivingExt = ""
    /**
     * Election-card image, sent as ECI and ECE.
     */
    var electionBase64Str  = ""
    var electionExt = ""
    /**
     * GST image, sent as GSTI and GSTE.
     */
    var gstBase64Str = ""
    var gstExt = ""
    var mStringArray: Array<String>? = null
    var permissionHelper: PermissionHelper? = null
    /**
     * Set in onCreate to CAMERA followed by WRITE_EXTERNAL_STORAGE; the index order matters
     * because grant results come back in the same order.
     */
    var cameraPermission: Array<String>? = null
    /**
     * Dereferenced with !! in requestStoragePermission, so it must be assigned in onCreate before
     * that call.
     */
    var storagePermission: Array<String>? = null
    /**
     * The five proof ImageViews act both as pick buttons and as previews. They grow to 200x150 px
     * when an image is loaded and return to 45x45 px after a successful submit.
     */
    var proof_pancard_image: ImageView? = null
    var proof_aadhaarcard_image: ImageView? = null
    var proof_aadhaarcardback_image: ImageView? = null
    var proof_election_image: ImageView? = null
    var proof_gst_image: ImageView? = null
    val FILE_SELECT_IMAGE = 123


     /**
      * Order matters: the layout must be set before any findViewById, and the views must be bound
      * before the !! listener setups below. The member section is decided last from the member
      * type.
      */
     override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kycupload)
        val title: String = resources.getString(R.string.txt_kyc)
        useToolbar(title)
        // imgbackarrow comes from the base activity; it routes through the onBackPressed override
        // below, so the arrow returns to HomePage rather than popping the stack.
        imgbackarrow = findViewById<View>(R.id.img_backarrow) as ImageView
         imgbackarrow!!.setOnClickListener { onBackPressed() }

        // Asks up front for storage read/write and camera with request code 1; code 1 matches no
        // branch in onRequestPermissionsResult, so the grant is only recorded by the system.
        var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        if (!hasPermissions(this,  *permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }

        // Bound here because the click listeners below and setkycuplodrec dereference them with
        // !!.
        proof_pancard_image=findViewById(R.id.proof_pancard_image)
        proof_aadhaarcard_image=findViewById(R.id.proof_aadhaarcard_image)
        proof_aadhaarcardback_image=findViewById(R.id.proof_aadhaarcardback_image)
        proof_election_image=findViewById(R.id.proof_election_image)
        proof_gst_image=findViewById(R.id.proof_gst_image)

        //init arrays of permission
        cameraPermission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        storagePermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)


        // Nullable cast; the listener below uses ?., but setkycuplodrec uses !!, which needs the
        // view to exist in the layout.
        rdbSelf  = findViewById<View>(R.id.rdbSelf) as RadioButton?

        memberView = findViewById(R.id.autoCompleteMember)
        mLayout = findViewById(R.id.memberLayou)
        // Default to the member's own code so that a submit with the picker hidden or Self checked
        // reports the logged-in member.
        selectedMcode = CommonGeSe.GeSe.memberCode

        val btn_submit = findViewById<Button>(R.id.btnSubmit)


        // Each proof tap runs the same three steps: request permissions, show the source dialog,
        // then record which slot is active.
        proof_pancard_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            // Setting the slot after showImagePicDialog still works: show() returns at once, and
            // the picked image only reaches onActivityResult after the user acts, by which time
            // tempvalue is set.
            tempvalue = "pancard"
        }

        proof_aadhaarcard_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue = "aadhar"
        }

        proof_aadhaarcardback_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue = "aadharback"

        }

        proof_election_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue = "election"
        }

        proof_gst_image!!.setOnClickListener {
            permission()
            showImagePicDialog()
            tempvalue = "gst"
        }

        // Both values must be numeric strings, since parseInt throws otherwise. For example,
        // membertype "3" and RTLevel "5" differ, so the picker is shown; equal values hide it.
        if (Integer.parseInt(CommonGeSe.GeSe.membertype) != Integer.parseInt(CommonGeSe.GeSe.RTLevel)) {
            mLayout!!.setVisibility(View.VISIBLE)
            // When GetList returns null, the section stays visible but has no adapter, no radio
            // listener and no item listener, so selectedMcode keeps the own member code.
            memberArray = GetList(this, "")

            if (memberArray != null) {
                memberAdapter = MemberAutoCompleteAdapter(this, R.layout.autocompletetextview_layout, memberArray!!)
                // Suggestions appear only after three characters are typed.
                memberView?.setThreshold(3)
                memberView?.setAdapter(memberAdapter)

                // Checking Self hides the search field and restores the own code. Unchecking shows
                // the field and blanks the code until an item is picked, so a submit in between
                // sends an empty MCODE.
                rdbSelf?.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        memberView?.setVisibility(View.GONE)
                        selectedMcode = CommonGeSe.GeSe.memberCode
                    } else {
                        memberView?.setVisibility(View.VISIBLE)
                        selectedMcode = ""
                    }
                }

                // Takes the adapter item at the clicked position and stores its amcode. Any
                // exception, such as a null amcode tripping !!, is swallowed and leaves
                // selectedMcode as it was.
                memberView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                    override fun onItemClick(arg0: AdapterView<*>?, arg1: View, arg2: Int, arg3: Long) {
                        if (memberAdapter!!.getCount() > 0) {
                            try {
                                // The keyboard is closed before reading the item so the selected
                                // entry is not hidden behind it.
                                closeKeyboard(this@KYCUpload)
                                val objSet = memberAdapter!!.getItem(arg2)!!
                                val amcode = objSet.amcode
                                selectedMcode = amcode!!

                            } catch (e: Exception) {
                            }

                        }
                    }

                    fun onNothingSelected(arg0: AdapterView<*>?) {

                    }
                })
            }

        } else {
            // Picker hidden for this member type; selectedMcode keeps the own code set above.
            mLayout?.setVisibility(View.GONE)

        }

        // Validation needs PAN plus at least one of Aadhaar, election card or GST number. Images
        // are not checked, so empty Base64 fields are sent as empty tags. Any exception in this
        // block is only printed.
        btn_submit.setOnClickListener(View.OnClickListener {
            try {
                val pancard = findViewById<TextView>(R.id.pancard).getText().toString()
                val aadharno = findViewById<TextView>(R.id.aadharno).getText().toString()
                val electioncard = findViewById<View>(R.id.election_card) as EditText
                val election_card = electioncard.text.toString()
                val gstcard = findViewById<View>(R.id.gst_card) as EditText
                val gst_card = gstcard.text.toString()

                // Empty PAN stops here. For example, PAN "" with Aadhaar filled still shows the
                // PAN error and focuses the PAN field.
                if (pancard.length == 0) {
                    toastValidationMessage(this,"Enter Pan Number",R.drawable.error)
                    findViewById<TextView>(R.id.pancard).requestFocus()
                    return@OnClickListener
                }
                // One non-empty secondary number is enough. For example, PAN "ABC", Aadhaar "",
                // election "", GST "G1" passes and submits.
                if (aadharno.length != 0 || election_card.length != 0 || gst_card.length != 0) {

                    SubmitData(pancard,aadharno, election_card, gst_card)

                } else {
                    // All three secondary numbers empty: the error is shown and focus moves to the
                    // Aadhaar field; nothing is sent.
                    toastValidationMessage(this,"Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.",R.drawable.error)
                    findViewById<TextView>(R.id.aadharno).requestFocus()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }



    /**
     * Builds the request by string interpolation: every value, including the Base64 image text, is
     * inserted between its tags as it is. Empty fields become empty tags, and the DLN, DLI and DLE
     * tags are always sent empty. CommonWebservice is given the method name and the service page,
     * and its callback hands the JSON reply to setkycuplodrec.
     */
    private fun SubmitData(pancard: String, aadhar: String, election_card: String, gst_card: String) {
        CommonWebservice(
            this,
            "<REQTYPE>MKU</REQTYPE>" +
            "<MCODE>$selectedMcode</MCODE>" +
            "<PAN>$pancard</PAN>" +
            "<PANI>$panBase64Str</PANI>" +
            "<PANE>$panExt</PANE>" +
            "<ACN>$aadhar</ACN>" +
            "<ACI>$aadharBase64Str</ACI>" +
            "<ACE>$aadharExt</ACE>" +
            "<ACBI>$aadharbackBase64Str</ACBI>" +
            "<ACBE>$aadharbackExt</ACBE>" +
            "<DLN></DLN>" +
            "<DLI></DLI>" +
            "<DLE></DLE>" +
            "<ECN>$election_card</ECN>" +
            "<ECI>$electionBase64Str</ECI>" +
            "<ECE>$electionExt</ECE>" +
            "<GST>$gst_card</GST>" +
            "<GSTI>$gstBase64Str</GSTI>" +
            "<GSTE>$gstExt</GSTE>",
            "MemberKYCUpload",
            "service.asmx",
            object : Websercall {
                // Reply handler; all status and reset logic lives in setkycuplodrec.
                override fun websercallback(jsonObject: JSONObject) {
                    setkycuplodrec(jsonObject)
                }

            })


    }

    /**
     * STCODE 0 means success: the message is shown, every preview, text field and image field is
     * reset, and the member choice returns to Self. Any other code shows STMSG as an error and
     * keeps all entered data for a retry. A missing key makes the JSON getter throw, and the catch
     * only prints it.
     */
    private fun setkycuplodrec(jsonObject: JSONObject) {
        try {
            val statuscode = jsonObject.getInt("STCODE")
            if (statuscode == 0) {
                val STMSG = jsonObject.getString("STMSG")
                toastValidationMessage(this,STMSG,R.drawable.succes)
                // Shrinks each preview back from the 200x150 px used while an image is shown to
                // the 45x45 px icon size.
                setimagesize(45, 45, proof_pancard_image!!)
                setimagesize(45, 45, proof_aadhaarcard_image!!)
                setimagesize(45, 45, proof_aadhaarcardback_image!!)
                setimagesize(45, 45, proof_election_image!!)
                setimagesize(45, 45, proof_gst_image!!)
                // Puts the upload icon back in place of each previewed bitmap; the null argument
                // means no theme is applied to the drawable.
                proof_pancard_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload, null))
                proof_aadhaarcard_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload,null))
                proof_aadhaarcardback_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload,null))
                proof_election_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload,null))
                proof_gst_image!!.setImageDrawable(resources.getDrawable(R.drawable.ic_upload,null))
                findViewById<TextView>(R.id.pancard).setText("")
                findViewById<TextView>(R.id.aadharno).setText("")
                val electioncard = findViewById<View>(R.id.election_card) as EditText
                electioncard.setText("")
                val gstcard = findViewById<View>(R.id.gst_card) as EditText
                gstcard.setText("")
                // Back to the own member code; checking rdbSelf also fires its listener when the
                // state changes, which hides the search field and sets the same code again.
                selectedMcode = CommonGeSe.GeSe.memberCode
                rdbSelf!!.setChecked(true)
                // Clearing the image strings and extensions makes the next submission send empty
                // image tags unless new pictures are picked.
                panBase64Str = ""
                panExt = ""
                aadharBase64Str = ""
                aadharExt = ""
                aadharbackBase64Str = ""
                aadharbackExt = ""
                electionBase64Str = ""
                electionExt = ""
                gstBase64Str = ""
                gstExt = ""

            } else {
                val STMSG = jsonObject.getString("STMSG")
                toastValidationMessage(this,STMSG,R.drawable.error)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Writes the values straight into the view's existing layout params as raw pixels, so the
     * params must already exist, meaning the view comes from an inflated layout. FIT_XY then
     * stretches the bitmap to fill the box regardless of aspect ratio, e.g. a square photo shown
     * in 200x150.
     */
    private fun setimagesize(newWidth: Int, newHeight: Int, imageview: ImageView) {
        // Gets the layout params that will allow you to resize the layout
        val params = imageview.layoutParams
        //Changes the height and width to the specified *pixels*
        params.height = newHeight
        params.width = newWidth
        imageview.scaleType = ImageView.ScaleType.FIT_XY


    }

    /**
     * Does not call super. It opens HomePage with CLEAR_TOP, so an existing HomePage instance is
     * brought forward with the activities above it removed. It passes backpage=home, plays a slide
     * animation and finishes this screen.
     */
    override fun onBackPressed() {
        val intent = Intent(this@KYCUpload, HomePage::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("backpage", "home")
        startActivity(intent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
        finish()
    }


    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 4000x3000
     * with maxSize 1000 gives a ratio of 1.333, so the result is 1000x750; 3000x4000 takes the
     * else branch and gives 750x1000. A square image has ratio 1 and also takes the else branch,
     * giving maxSize x maxSize. Smaller images are enlarged, because the code only ever scales to
     * maxSize.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Item 0 launches the camera with CAMERA_REQUEST; item 1 launches the cropper through
     * pickFromGallery. Either result returns to onActivityResult, which routes it using tempvalue
     * set by the tapping listener.
     */
    fun showImagePicDialog() {
//camera or gallery
        val options = arrayOf("Camera", "Gallery")
//alert
        val builder = AlertDialog.Builder(this)
//title
        builder.setTitle("Pick Image From")
//set items / options
        builder.setItems(options) { dialog, which ->
//item click handle
            if (which == 0) {
                //camera clicked
                val a = arrayOf(Manifest.permission.CAMERA)
                // Without camera permission the request is made and the choice is dropped; the
                // user has to tap the image and choose Camera again after granting.
                if (!hasPermissions(this,  *a)) {
                    ActivityCompat.requestPermissions(this, a, 1)
                    return@setItems
                }

                val imageTemp = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), System.currentTimeMillis().toString() + ".jpg"
                )


                // No output location is passed, so the capture result arrives as the small bitmap
                // in the intent's "data" extra, which the CAMERA_REQUEST block of onActivityResult
                // reads.
                val pictureActionIntent = Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE
                )
                startActivityForResult(pictureActionIntent, CAMERA_REQUEST)

            } else if (which == 1) {
                //gallery clicked
                pickFromGallery()
            }
        }
//create/show dialog
        builder.create().show()
    }



    /**
     * Requests storage write with STORAGE_REQUEST; a grant leads to pickFromGallery through
     * onRequestPermissionsResult.
     */
    private fun requestStoragePermission() {
        requestPermissions(storagePermission!!, STORAGE_REQUEST)
    }

    /**
     * Only request codes 100 and 200 are acted on; the code 1 requests made in onCreate,
     * permission() and the camera dialog pass through with no action here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
//this method is called when user presses Allow or Deny from Permission Request Popup
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_REQUEST -> {
                // Reads index 0 as camera and index 1 as storage, following the order of
                // cameraPermission. Both granted opens the cropper; either denied shows a toast.
                if (grantResults.size > 0) {
                    val cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    val writeStorageAccepted =
                        grantResults[1] == PackageManager.PERMISSION_GRANTED
                    if (cameraAccepted && writeStorageAccepted) {
//both permissions allowed
                        pickFromGallery()
                    } else {
//both or one of the permissions denied
                        Toast.makeText(
                            this,
                            "Please Enable Camera and Storage Permissions",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            // A grant opens the cropper; a denial only shows a toast, and the active slot stays as
            // it was.
            STORAGE_REQUEST -> {
                if (grantResults.size > 0) {
                    val writeStorageAccepted =
                        grantResults[0] == PackageManager.PERMISSION_GRANTED
                    if (writeStorageAccepted) {
//storage permission allowed
                        pickFromGallery()
                    } else {
//storage permission denied
                        Toast.makeText(
                            this,
                            "Please Enable Storage Permissions",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Starts the crop activity with this activity as the result target; its result is read in the
     * request-code 203 block of onActivityResult.
     */
    private fun pickFromGallery() {
//pick and crop an image
        CropImage.activity().start(this@KYCUpload)

    }



    /**
     * Two independent blocks: request code 203 for cropper results and CAMERA_REQUEST for camera
     * captures. Within each, tempvalue selects the single slot to update. Every failure inside a
     * slot is caught, so the slot keeps its previous image and data. An early return exits the
     * whole method.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
//image picked and cropped
        if (requestCode == 203) {
            // Read before checking resultCode; its URI is used only when the result is RESULT_OK.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // The format check is a substring test on the whole URI string. For example,
                // ".../cropped123.jpg" passes, while a URI with none of .jpg, .jpeg or .png shows
                // an error and returns without touching the slot.
                if (tempvalue == "pancard") {
                    try {
                        val resultUri: Uri = result.getUri()
                        getFileName(resultUri, this@KYCUpload)
                        val u = resultUri.toString()
                        if (!u.contains(".jpg") &&  !u.contains(".jpeg") && !u.contains(".png")) {
                            toastValidationMessage(this, "Support Only Image Formats(JPG,PNG)", R.drawable.error)
                            return
                        } else {
                            try {
                                // decodeStream returns null when the data cannot be decoded; the
                                // compress call below then throws a NullPointerException. Only the
                                // outer catch handles that, since the inner one catches
                                // FileNotFoundException alone.
                                val selectedImage =
                                    BitmapFactory.decodeStream(
                                        this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                    )
                                val bp: ByteArrayOutputStream =
                                    ByteArrayOutputStream()
                                selectedImage.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    0, bp
                                )
                                // The preview is set and enlarged to 200x150 px before the Base64
                                // text is produced, so a failure in bitmapToBase64 leaves the new
                                // preview showing.
                                proof_pancard_image!!.setImageBitmap(selectedImage)
                                setimagesize(200, 150, proof_pancard_image!!)
                                // A URI containing ".png" anywhere picks PNG, for which the
                                // quality value 40 has no effect; otherwise the image is
                                // re-encoded as JPEG at quality 40. The extension is assigned
                                // first, so if the !! on bitmapToBase64 throws, the extension
                                // changes while the old Base64 text stays.
                                if (u.contains(".png")) {
                                    panExt = "png"
                                    panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    panExt = "jpg"
                                    panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                    }
                }
                // Same steps as the PAN branch, writing to the Aadhaar front preview and to
                // aadharBase64Str and aadharExt.
                if (tempvalue == "aadhar") {
                    try {
                        val resultUri: Uri = result.getUri()
                        getFileName(resultUri, this@KYCUpload)
                        val u = resultUri.toString()
                        if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png") ) {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                R.drawable.error
                            )
                            return
                        } else {
                            try {
                                val selectedImage =
                                    BitmapFactory.decodeStream(
                                        this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                    )
                                val bp: ByteArrayOutputStream =
                                    ByteArrayOutputStream()
                                selectedImage.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    0, bp
                                )
                                proof_aadhaarcard_image!!.setImageBitmap(
                                    selectedImage
                                )
                                setimagesize(200, 150, proof_aadhaarcard_image!!)
                                if (u.contains(".png")) {
                                    aadharExt = "png"
                                    aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    aadharExt = "jpg"
                                    aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                    }
                }

                // Same steps for the Aadhaar back side; results go to proof_aadhaarcardback_image
                // and the aadharback fields.
                if (tempvalue == "aadharback") {
                    try {
                        val resultUri: Uri = result.getUri()
                        getFileName(resultUri, this@KYCUpload)
                        val u = resultUri.toString()
                        if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                R.drawable.error
                            )
                            return
                        } else {
                            try {
                                val selectedImage =
                                    BitmapFactory.decodeStream(
                                        this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                    )
                                val bp: ByteArrayOutputStream =
                                    ByteArrayOutputStream()
                                selectedImage.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    0, bp
                                )
                                proof_aadhaarcardback_image!!.setImageBitmap(
                                    selectedImage
                                )
                                setimagesize(200, 150, proof_aadhaarcardback_image!!)
                                if (u.contains(".png")) {
                                    aadharbackExt = "png"
                                    aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    aadharbackExt = "jpg"
                                    aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                    }
                }
                // Same steps for the election card; results go to proof_election_image and the
                // election fields.
                if (tempvalue == "election") {
                    try {
                        val resultUri: Uri = result.getUri()
                        getFileName(resultUri, this@KYCUpload)
                        val u = resultUri.toString()
                        if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                R.drawable.error
                            )
                            return
                        } else {
                            try {
                                val selectedImage =
                                    BitmapFactory.decodeStream(
                                        this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                    )
                                val bp: ByteArrayOutputStream =
                                    ByteArrayOutputStream()
                                selectedImage.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    0, bp
                                )
                                proof_election_image!!.setImageBitmap(selectedImage)
                                setimagesize(200, 150, proof_election_image!!)
                                if (u.contains(".png")) {
                                    electionExt = "png"
                                    electionBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    electionExt = "jpg"
                                    electionBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                    }
                }
                // Same steps for the GST document; results go to proof_gst_image and the gst
                // fields.
                if (tempvalue == "gst") {
                    try {
                        val resultUri: Uri = result.getUri()
                        getFileName(resultUri, this@KYCUpload)
                        val u = resultUri.toString()
                        if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                            toastValidationMessage(
                                this,
                                "Support Only Image Formats(JPG,PNG)",
                                R.drawable.error
                            )
                            return
                        } else {
                            try {
                                val selectedImage =
                                    BitmapFactory.decodeStream(
                                        this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                    )
                                val bp: ByteArrayOutputStream =
                                    ByteArrayOutputStream()
                                selectedImage.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    0, bp
                                )
                                proof_gst_image!!.setImageBitmap(selectedImage)
                                setimagesize(200, 150, proof_gst_image!!)
                                if (u.contains(".png")) {
                                    gstExt = "png"
                                    gstBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                                } else {
                                    gstExt = "jpg"
                                    gstBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (ex: java.lang.Exception) {
                    }
                }

            }
        }
        // resultCode is not checked here. If the capture is cancelled and data is null, data!!
        // throws and the slot's catch leaves everything as it was. Each capture is written to a
        // temp JPEG in the cache, read back through its file URI, previewed, encoded and then
        // deleted.
        if (requestCode == CAMERA_REQUEST) {
            if (tempvalue == "pancard") {
                try {
                    val extras = data!!.extras
                    // The thumbnail bitmap from the "data" extra; a missing extra makes photo null
                    // and the later photo!! throws into the outer catch.
                    val photo = extras!!["data"] as Bitmap?
                    val root = (cacheDir.absolutePath
                            + "/.temp/")
                    val myDir = File(root)
                    // mkdir returns false when .temp already exists; the result is ignored because
                    // either way the directory is there for createTempFile.
                    myDir.mkdir()
                    // Stays null if createTempFile fails; FileOutputStream(null) then throws a
                    // NullPointerException rather than FileNotFoundException, so the outer catch
                    // ends this slot's handling.
                    var imageFile: File? = null
                    try {
                        // The generated name ends in ".jpg", so the format check below always
                        // passes and the jpg branch is taken, e.g. ".../cache/.temp/topup123.jpg"
                        // gives panExt "jpg".
                        imageFile = File.createTempFile("topup", ".jpg", myDir)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val byteArray = ByteArrayOutputStream()
                    // Quality 100 keeps the thumbnail as close to the captured pixels as JPEG
                    // allows before it is decoded again from the file.
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
                    val b = byteArray.toByteArray()
                    // Open, write, flush and close each have their own try; if opening failed,
                    // file is still null and file!! throws into the outer catch.
                    var file: FileOutputStream? = null
                    try {
                        file = FileOutputStream(imageFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.write(b)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val imagePath = imageFile
                    // A file URI, which the content resolver below can open directly.
                    val resultUri: Uri = Uri.fromFile(imagePath)
                    getFileName(resultUri, this@KYCUpload)
                    val u = resultUri.toString()
                    if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                        toastValidationMessage(
                            this,
                            "Support Only Image Formats(JPG,PNG)",
                            R.drawable.error
                        )
                        return
                    } else {
                        try {
                            val selectedImage =
                                BitmapFactory.decodeStream(
                                    this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                )
                            val bp: ByteArrayOutputStream = ByteArrayOutputStream()
                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, bp)
                            // Deleted only after decoding, so the bitmap is already in memory. If
                            // decoding fails, this line is skipped and the temp file stays in
                            // .temp.
                            imageFile?.delete()
                            proof_pancard_image!!.setImageBitmap(selectedImage)
                            // Same 200x150 preview size as the cropper path, so both sources look
                            // alike in the form.
                            setimagesize(200, 150, proof_pancard_image!!)
                            if (u.contains(".png")) {
                                panExt = "png"
                                panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                            } else {
                                panExt = "jpg"
                                panBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                            }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } catch (ex: java.lang.Exception) {

                }
            }
            // Camera result for the Aadhaar front; same temp-file round trip as the PAN branch,
            // updating proof_aadhaarcard_image and the aadhar fields.
            if (tempvalue == "aadhar") {
                try {
                    val extras = data!!.extras
                    val photo = extras!!["data"] as Bitmap?
                    val root = (cacheDir.absolutePath
                            + "/.temp/")
                    val myDir = File(root)
                    myDir.mkdir()
                    var imageFile: File? = null
                    try {
                        // Every slot uses the same "topup" prefix; createTempFile adds a unique
                        // part, so captures do not overwrite each other.
                        imageFile = File.createTempFile("topup", ".jpg", myDir)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val byteArray = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
                    val b = byteArray.toByteArray()
                    var file: FileOutputStream? = null
                    try {
                        file = FileOutputStream(imageFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.write(b)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val imagePath = imageFile
                    val resultUri: Uri = Uri.fromFile(imagePath)
                    getFileName(resultUri, this@KYCUpload)
                    val u = resultUri.toString()
                    if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                        toastValidationMessage(
                            this,
                            "Support Only Image Formats(JPG,PNG)",
                            R.drawable.error
                        )
                        return
                    } else {
                        try {
                            val selectedImage =
                                BitmapFactory.decodeStream(
                                    this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                )
                            val bp: ByteArrayOutputStream = ByteArrayOutputStream()
                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, bp)
                            // Removes this capture's temp file once the bitmap is decoded.
                            imageFile?.delete()
                            proof_aadhaarcard_image!!.setImageBitmap(selectedImage)
                            setimagesize(200, 150, proof_aadhaarcard_image!!)
                            if (u.contains(".png")) {
                                aadharExt = "png"
                                aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                            } else {
                                aadharExt = "jpg"
                                aadharBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                            }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } catch (ex: java.lang.Exception) {

                }
            }

            // Camera result for the Aadhaar back side; same round trip, updating
            // proof_aadhaarcardback_image and the aadharback fields.
            if (tempvalue == "aadharback") {
                try {
                    val extras = data!!.extras
                    val photo = extras!!["data"] as Bitmap?
                    val root = (cacheDir.absolutePath
                            + "/.temp/")
                    val myDir = File(root)
                    myDir.mkdir()
                    var imageFile: File? = null
                    try {
                        imageFile = File.createTempFile("topup", ".jpg", myDir)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val byteArray = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
                    val b = byteArray.toByteArray()
                    var file: FileOutputStream? = null
                    try {
                        file = FileOutputStream(imageFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.write(b)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val imagePath = imageFile
                    val resultUri: Uri = Uri.fromFile(imagePath)
                    getFileName(resultUri, this@KYCUpload)
                    val u = resultUri.toString()
                    if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                        toastValidationMessage(
                            this,
                            "Support Only Image Formats(JPG,PNG)",
                            R.drawable.error
                        )
                        return
                    } else {
                        try {
                            val selectedImage =
                                BitmapFactory.decodeStream(
                                    this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                )
                            val bp: ByteArrayOutputStream = ByteArrayOutputStream()
                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 0, bp)
                            // Temp file removed after decoding, as in the other camera branches.
                            imageFile?.delete()
                            proof_aadhaarcardback_image!!.setImageBitmap(selectedImage)
                            setimagesize(200, 150, proof_aadhaarcardback_image!!)
                            if (u.contains(".png")) {
                                aadharbackExt = "png"
                                aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                            } else {
                                aadharbackExt = "jpg"
                                aadharbackBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                            }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } catch (ex: java.lang.Exception) {

                }
            }
            // Camera result for the election card; same round trip, updating proof_election_image
            // and the election fields.
            if (tempvalue == "election") {
                try {
                    val extras = data!!.extras
                    val photo = extras!!["data"] as Bitmap?
                    val root = (cacheDir.absolutePath
                            + "/.temp/")
                    val myDir = File(root)
                    myDir.mkdir()
                    var imageFile: File? = null
                    try {
                        imageFile = File.createTempFile("topup", ".jpg", myDir)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val byteArray = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
                    val b = byteArray.toByteArray()
                    var file: FileOutputStream? = null
                    try {
                        file = FileOutputStream(imageFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.write(b)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val imagePath = imageFile
                    // The generated ".jpg" name passes the check below, so electionExt ends up
                    // "jpg".
                    val resultUri = Uri.fromFile(imagePath)
                    val u = resultUri.toString()
                    if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                        toastValidationMessage(
                            this,
                            "Support Only Image Formats(JPG,PNG)",
                            R.drawable.error
                        )
                        return
                    } else {
                        try {
                            val selectedImage =
                                BitmapFactory.decodeStream(
                                    this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                )
                            val bp: ByteArrayOutputStream = ByteArrayOutputStream()
                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 0, bp)
                            // Deletes the temp capture after the bitmap has been decoded from it.
                            imageFile?.delete()
                            proof_election_image!!.setImageBitmap(selectedImage)
                            setimagesize(200, 150, proof_election_image!!)
                            if (u.contains(".png")) {
                                electionExt = "png"
                                electionBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                            } else {
                                electionExt = "jpg"
                                electionBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                            }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } catch (ex: java.lang.Exception) {

                }
            }
            // Camera result for the GST document; same round trip, updating proof_gst_image and
            // the gst fields.
            if (tempvalue == "gst") {
                try {
                    val extras = data!!.extras
                    val photo = extras!!["data"] as Bitmap?
                    val root = (cacheDir.absolutePath
                            + "/.temp/")
                    val myDir = File(root)
                    myDir.mkdir()
                    var imageFile: File? = null
                    try {
                        imageFile = File.createTempFile("topup", ".jpg", myDir)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val byteArray = ByteArrayOutputStream()
                    photo!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArray)
                    val b = byteArray.toByteArray()
                    var file: FileOutputStream? = null
                    try {
                        file = FileOutputStream(imageFile)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.write(b)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.flush()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        file!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    val imagePath = imageFile
                    // The URI of the generated ".jpg" temp file, so the jpg branch below sets
                    // gstExt to "jpg".
                    val resultUri = Uri.fromFile(imagePath)
                    val u = resultUri.toString()
                    if (!u.contains(".jpg") && !u.contains(".jpeg") && !u.contains(".png")) {
                        toastValidationMessage(
                            this,
                            "Support Only Image Formats(JPG,PNG)",
                            R.drawable.error
                        )
                        return
                    } else {
                        try {
                            val selectedImage =
                                BitmapFactory.decodeStream(
                                    this@KYCUpload.getContentResolver().openInputStream(resultUri)
                                )
                            val bp: ByteArrayOutputStream = ByteArrayOutputStream()
                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 0, bp)
                            // Deletes the temp capture once the GST bitmap is in memory.
                            imageFile?.delete()
                            proof_gst_image!!.setImageBitmap(selectedImage)
                            setimagesize(200, 150, proof_gst_image!!)
                            if (u.contains(".png")) {
                                gstExt = "png"
                                gstBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.PNG, 40)!!
                            } else {
                                gstExt = "jpg"
                                gstBase64Str = bitmapToBase64(selectedImage, Bitmap.CompressFormat.JPEG, 40)!!
                            }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } catch (ex: java.lang.Exception) {

                }
            }
        }
    }

    /**
     * Runs on every proof tap, just before the source dialog. When anything is missing it issues
     * the same code 1 request as onCreate, so the permission prompt and the picker dialog can
     * appear together.
     */
    fun permission(){
        var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        if (!hasPermissions(this,  *permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
    }

}
