package com.lorvatix;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Test helper: Robolectric's legacy graphics cannot open an image decoder on a file descriptor,
 * which ImageView.setImageURI needs for a picked file. This one reads the file as a stream, as the
 * platform does when it cannot seek the descriptor.
 */
@Implements(ImageDecoder.class)
public class StreamImageDecoder extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, source);
    }
}
