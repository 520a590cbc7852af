/*
 * Adapts an asset-provider bitmap callback to an OnFetchImageListener, but moves to the Android
 * main thread first. onBitmapReceived posts a task to the main looper, and that task calls
 * notifyListener. notifyListener converts the drawable type and image into the base-model
 * ImageDetails and hands the result to the listener.
 */
package com.payu.checkoutpro.layers;

import android.os.Handler;
import android.os.Looper;

import com.payu.assetprovider.BitmapCallback;
import com.payu.assetprovider.enums.DrawableType;
import com.payu.assetprovider.model.ImageDetails;
import com.payu.base.listeners.OnFetchImageListener;

import kotlin.NoWhenBranchMatchedException;

/**
 * The type Main thread image callback.
 */
public final class MainThreadImageCallback implements BitmapCallback {

    public final OnFetchImageListener listener;

    /**
     * Instantiates a new Main thread image callback.
     *
     * @param listener the listener
     */
    public MainThreadImageCallback(OnFetchImageListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBitmapReceived(String url, ImageDetails imageDetails) {
        // A new Handler is created on each call and the url argument is not used. Any exception
        // from the type mapping is raised on the main thread when the posted task runs, not in the
        // caller.
        new Handler(Looper.getMainLooper()).post(() -> notifyListener(listener, imageDetails));
    }

    public static final void notifyListener(OnFetchImageListener listener, ImageDetails imageDetails) {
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
                // Reached only for enum values other than the two mapped ones.
                throw new NoWhenBranchMatchedException();
        }
        com.payu.base.models.ImageDetails mappedImageDetails = new com.payu.base.models.ImageDetails(
                mappedType,
                imageDetails.getImage()
        );
        listener.onImageGenerated(mappedImageDetails);
    }
}
