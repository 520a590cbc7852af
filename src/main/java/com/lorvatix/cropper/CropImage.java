/*
 * Static entry for choosing an image through CropImageActivity and reading back its result. The
 * request code and extra key here are the ones CropImageActivity uses, so callers match
 * requestCode 203 in onActivityResult and then unwrap the Uri. An ActivityBuilder can only be made
 * through activity().
 */
package com.lorvatix.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Image pick entry point used by KYCUpload: activity().start(activity) opens CropImageActivity,
 * which lets the user pick an image and returns it with request code 203;
 * getActivityResult(data) reads the returned image Uri (a file Uri ending in .jpg or .png).
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Package-private, so only CropImageActivity writes this extra and only getActivityResult
     * reads it.
     */
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Null when the activity returned no data (for example when the pick was cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // A result Intent without this extra still yields an ActivityResult, but its getUri is
        // null, so callers must check both levels.
        Uri uri = data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
        return new ActivityResult(uri);
    }

    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
