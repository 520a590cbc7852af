/*
 * Under Robolectric, replaces ImageDecoder's creation from an asset file descriptor: the
 * descriptor is read through a FileInputStream with an 8192-byte buffer.
 */
package com.lorvatix;

import android.content.res.AssetFileDescriptor;
import android.graphics.ImageDecoder;

import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Test helper: Robolectric's legacy graphics cannot open an image decoder on a file descriptor,
 * which ImageView.setImageURI needs for a picked file. This one reads the file as a stream instead.
 */
@Implements(ImageDecoder.class)
public class StreamImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder createFromAssetFileDescriptor(AssetFileDescriptor assetFd, boolean preferAnimation, ImageDecoder.Source source) {
        // preferAnimation and source pass through unchanged, so only the way the bytes are read
        // differs.
        return nCreate(new FileInputStream(assetFd.getFileDescriptor()), new byte[8192], preferAnimation, source);
    }
}
