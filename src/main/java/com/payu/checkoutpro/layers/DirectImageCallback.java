/*
 * Adapts an asset-provider bitmap callback to an OnFetchImageListener by converting the received
 * ImageDetails into the base-model ImageDetails and delivering it synchronously, on whichever
 * thread invoked onBitmapReceived.
 */
package com.payu.checkoutpro.layers;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

import kotlin.NoWhenBranchMatchedException;

/**
 * The type Direct image callback.
 */
public final class DirectImageCallback implements BitmapCallback {

    public final OnFetchImageListener listener;

    /**
     * Instantiates a new Direct image callback.
     *
     * @param listener the listener
     */
    public DirectImageCallback(OnFetchImageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBitmapReceived(String url, ImageDetails imageDetails) {
        // Only PictureDrawable and Bitmap map across. Any other value reaches the default branch
        // and throws, and a null type makes the enum switch throw NullPointerException before any
        // branch runs, so in either case the listener is not called.
        DrawableType drawableType = imageDetails.getDrawableType();
        com.payu.base.models.DrawableType mappedType;
        switch (drawableType) {
            case PictureDrawable:
                mappedType = com.payu.base.models.DrawableType.PictureDrawable;
                break;
            case Bitmap:
                mappedType = com.payu.base.models.DrawableType.Bitmap;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        listener.onImageGenerated(new com.payu.base.models.ImageDetails(
                mappedType,
                imageDetails.getImage()
        ));
    }
}
