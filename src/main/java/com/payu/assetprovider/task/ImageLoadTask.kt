/*
 * Fetches an image from a URL and returns it inside an ImageDetails. Paths ending in "svg" are
 * parsed into a PictureDrawable, and anything else is decoded as a downsampled Bitmap. Non-SVG
 * images use two connections: the first reads only the bounds, calculateSampleSize picks a
 * power-of-two sample from them, and the second decodes the pixels with that sample. An invalid
 * URL or any exception yields an ImageDetails whose type and drawable are both null.
 */
package com.payu.assetprovider.task

import android.graphics.BitmapFactory
import android.graphics.drawable.PictureDrawable
import android.util.Log
import android.webkit.URLUtil
import com.payu.assetprovider.enums.DrawableType
import com.payu.assetprovider.enums.ImageType
import com.payu.assetprovider.model.ImageDetails
import com.payu.assetprovider.svgHandler.SvgDecoder
import com.payu.assetprovider.task.base.ImageFetchTask
import java.net.HttpURLConnection
import java.net.URL

internal class ImageLoadTask : ImageFetchTask() {

    override fun fetchImage(urlString: Array<out Any>): ImageDetails {

        // Only the first argument is used as the URL string, and any further elements are ignored.
        if (urlString.isNullOrEmpty() || !URLUtil.isValidUrl(urlString[0].toString())) {
            Log.d(ImageLoadTask::class.simpleName,"Exception invalid url  ")
            return ImageDetails(drawableType = null, drawable = null)
        }

        val url = URL(urlString[0].toString())
        var connection:HttpURLConnection? = null
        try {
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // The check runs on the URL path, so a query string does not hide the extension, but
            // the comparison is case-sensitive, so ".SVG" falls through to bitmap decoding.
            if (url.path.endsWith(ImageType.SVG.name.lowercase())) {
                val stream = connection.inputStream
                val svgDecoder = SvgDecoder.parse(stream)
                val pictureDrawable = PictureDrawable(svgDecoder.renderToPicture())
                return ImageDetails(drawableType = DrawableType.PictureDrawable, drawable = pictureDrawable)
            }

            // First pass reads only the bounds so the sample size can be chosen before decoding
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeStream(connection.inputStream, null, options)
            // The bounds pass has consumed the stream, so the image is requested again on a fresh
            // connection before the full decode.
            connection.disconnect()

            connection = url.openConnection() as HttpURLConnection
            connection.connect()
            val decodingOptions = BitmapFactory.Options().apply {
                inSampleSize = calculateSampleSize(options)
                inJustDecodeBounds = false
            }
            val bitmap = BitmapFactory.decodeStream(connection.inputStream, null, decodingOptions)
            return ImageDetails(drawableType = DrawableType.Bitmap, drawable = bitmap)

        } catch (e: Exception) {
            Log.d(ImageLoadTask::class.simpleName,"Exception while Fetching Image : ${e.message}")
        }
        finally {
            // Disconnects whichever connection is current, including after the early SVG and
            // bitmap returns.
            connection?.disconnect()
        }
        // Reached only when an exception was caught above.
        return ImageDetails(drawableType = null, drawable = null)
    }

    companion object {
        @JvmStatic
        fun calculateSampleSize(options: BitmapFactory.Options): Int {
            var inSampleSize = 1
            val height: Int = options.outHeight
            val width: Int = options.outWidth
            // Example: 2048x1024 gives halves 1024 and 512, so sample 1 passes and doubles to 2,
            // then 1024/2 passes but 512/2=256 fails, so it returns 2 and the result decodes to
            // 1024x512.
            if (height > 512 || width > 512) {
                val halfHeight: Int = height / 2
                val halfWidth: Int = width / 2
                while (halfHeight / inSampleSize >= 512 && halfWidth / inSampleSize >= 512) {
                    inSampleSize *= 2
                }
            }
            return inSampleSize
        }
    }
}
