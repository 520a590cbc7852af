/*
 * Adapts an asset-provider bitmap callback to an OnFetchImageListener, converting the drawable
 * type and image into the base-model ImageDetails and delivering them on the calling thread, but
 * only when both are present.
 */
package com.payu.checkoutpro.layers;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

import kotlin.NoWhenBranchMatchedException;

/**
 * The type Null safe image callback.
 */
public final class NullSafeImageCallback implements BitmapCallback {
    public final OnFetchImageListener listener;

    /**
     * Instantiates a new Null safe image callback.
     *
     * @param onFetchImageListener the on fetch image listener
     */
    public NullSafeImageCallback(OnFetchImageListener onFetchImageListener) {
        listener = onFetchImageListener;
    }

    @Override
    public final void onBitmapReceived(String url, ImageDetails imageDetails) {
        // A missing image or type ends the call silently, so the listener receives nothing for
        // that url rather than an incomplete result. The null-type check also keeps the switch
        // below from throwing NullPointerException.
        if (imageDetails.getImage() == null || imageDetails.getDrawableType() == null) {
            return;
        }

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
