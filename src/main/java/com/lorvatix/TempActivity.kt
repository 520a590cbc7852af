/*
 * Hosts the photo picker. onCreate takes the shared PickerManager from GlobalHolder, binds it to
 * this activity and starts a pick that may first ask for permission. Results return through
 * onRequestPermissionsResult with code 201 and onActivityResult with code 200. A non-OK result or
 * any other permission code finishes the activity.
 */
package com.lorvatix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.norvalia.location.LocationPermissionActivity

class TempActivity : LocationPermissionActivity() {

    var pickerManager: PickerManager? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickerManager = GlobalHolder.instance.pickerManager
        pickerManager!!.setActivity(this@TempActivity)
        pickerManager!!.pickPhotoWithPermission()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result closes the screen without cropping.
        if (resultCode != Activity.RESULT_OK) {
            finish()
            return
        }
        // 200: photo picked or captured
        if (requestCode == 200) {
            // With no result intent, the manager's own image file is used. If an intent arrives
            // without a Uri, uri is null.
            var uri: Uri? = if (data != null) data.data else pickerManager!!.getImageFile()
            pickerManager!!.setUri(uri)
            // The Uri is stored before cropping starts, so the crop step receives it.
            pickerManager!!.startCropActivity()
        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 201: permission request issued by the picker
        if (requestCode == 201) {
            pickerManager!!.handlePermissionResult(grantResults)
        } else {
            finish()
        }
    }
}
