/*
 * Takes a fetched image as an ImageDetails and passes it to ImageViewUtils.setImage together with
 * the ImageView given at construction.
 */
package com.payu.ui.view.fragments

import android.widget.ImageView
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageDetails
import com.payu.ui.model.utils.ImageViewUtils

internal class PaymentImageCallback(private val imageView: ImageView) : OnFetchImageListener {
    override fun onImageGenerated(result: ImageDetails) {
        ImageViewUtils.setImage(imageView, result)
    }
}
