package com.norvalia.GetSet

import android.graphics.Bitmap

/**
 * Holds a nullable Bitmap per instance, plus one shared in imagebitmap.
 */
class BannerImagesGeSe {
    var Imagebitmape: Bitmap? = null

    object imagebitmap {
        var Image_bitmape: Bitmap? = null
    }
}
