/*
 * Bridges to the native ce-jni library, which is loaded once when the class initialises. extract
 * copies the bitmap's pixels into a byte array and wraps them with their size, format code,
 * dimensions and row stride. It hands this to the native extract together with a result object
 * whose palette list is already created.
 */
package com.philips.research.sc.colorextraction.wrapper;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import timber.log.Timber;

public class ColorPaletteExtractor {

    static {
        System.loadLibrary("ce-jni");
    }
    private static final int eIF_RGBA32_BE = 2;

    public static ColorPaletteExtractorResult extract(final Bitmap image, final int maxNumColors) {

        // The buffer is sized by getByteCount so that copyPixelsToBuffer can fit every row,
        // including row padding.
        ByteBuffer buffer = ByteBuffer.allocate(image.getByteCount());
        image.copyPixelsToBuffer(buffer);
        byte[] rgbaData = buffer.array();

        ImageData imageData = new ImageData(rgbaData, rgbaData.length,
                eIF_RGBA32_BE, image.getWidth(), image.getHeight(), image.getRowBytes());
        ColorPaletteExtractorResult result = new ColorPaletteExtractorResult();
        result.rgbPalette = new ArrayList<>();

        // The return code is only logged, and the result is returned either way; rgbPalette stays
        // an empty list if nothing was added to it.
        int retVal = extract(imageData, maxNumColors, result);
        Timber.d("Extract colors result code: " + retVal);

        return result;
    }

    public static native int extract(final ImageData imgData, int maxColors, ColorPaletteExtractorResult outColorPalette);

    /**
     * Parameter bundle for the native call; it has no Java accessors.
     */
    private static class ImageData {
        private byte[] data;        // image data, should be interleaved
        private int dataSize;        // size of the data array in bytes
        private int format;
        private int w;                // image width
        private int h;                // image height
        private int stride;        // image stride in bytes

        public ImageData(final byte[] data, final int dataSize, final int format, final int w, final int h, final int stride) {
            this.data = data;
            this.dataSize = dataSize;
            this.format = format;
            this.w = w;
            this.h = h;
            this.stride = stride;
        }
    }
}
