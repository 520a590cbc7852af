package com.lorvatix.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Window-less step behind CropImage.activity().start(): it opens the system image picker and,
 * once an image is chosen, copies it to a cache file (cropped&lt;time&gt;.jpg or .png) and
 * finishes with RESULT_OK and that file Uri in CropImage's result extra. A cancelled or failed
 * pick finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity, for example after rotation, has saved state and does not open a
        // second chooser; the first chooser's result still arrives.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST) {
            return;
        }
        // Back, a non-OK code or a result with no Uri all end as RESULT_CANCELED with no data,
        // which CropImage.getActivityResult turns into null.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Uri picked = data.getData();
            String type = getContentResolver().getType(picked);
            // Only the MIME type decides the extension here: image/png gives .png, and everything
            // else, including a null type, gives .jpg.
            String ext = (type != null && type.contains("png")) ? ".png" : ".jpg";
            // The millisecond timestamp gives each pick its own file, so earlier copies remain in
            // the cache directory.
            File out = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ext);

            InputStream in = getContentResolver().openInputStream(picked);
            OutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            in.close();

            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(out));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy returns RESULT_CANCELED without a Uri, the same as a cancelled pick.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
