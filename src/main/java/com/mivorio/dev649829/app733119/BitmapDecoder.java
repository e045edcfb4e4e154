package com.mivorio.dev649829.app733119;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /**
     * The decoded bitmap, or null when the stream holds no image.
     */
    public static Bitmap decode(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }
}
