/*
 * Image fetch callback that puts the generated image on the ImageView given at construction,
 * letting ImageViewUtils apply the returned ImageDetails.
 */
package com.payu.ui.view.fragments

import android.widget.ImageView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageDetails
import com.payu.ui.model.utils.ImageViewUtils

internal class ImageFetchListener(private val imageView: ImageView) :
    OnFetchImageListener {
    override fun onImageGenerated(imageDetails: ImageDetails) {
        ImageViewUtils.setImage(imageView, imageDetails)
    }
}
