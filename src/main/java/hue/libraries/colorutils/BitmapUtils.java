/*
 * Finds where a given color appears in a Bitmap using a native routine from the ce-jni library.
 * The library is loaded once, when the class is first used. The native linear pixel index is then
 * turned into x,y coordinates.
 */
package hue.libraries.colorutils;

import android.graphics.Bitmap;
import android.graphics.PointF;

public final class BitmapUtils {

    static {
        System.loadLibrary("ce-jni");
    }

    public static PointF findColorPosition(Bitmap bitmap, int color, int minimalThreshold, int threshold) {
        PointF point;
        // The native call returns a linear pixel index, or -1 when nothing matches.
        long coordinate = getCoordinateByColorFromBitmapNative(bitmap, color, minimalThreshold, threshold);
        if (coordinate == -1) {
            point = null;
        } else {
            // Converts the row-major index into coordinates. In a bitmap 100 pixels wide, index
            // 250 gives x = 250 % 100 = 50 and y = 250 / 100 = 2.
            point = new PointF((float) (coordinate % bitmap.getWidth()), (float) (coordinate / bitmap.getWidth()));
        }
        return point;
    }

    private static native long getCoordinateByColorFromBitmapNative(Bitmap bitmap, int color, int minimalThreshold, int threshold);
}
