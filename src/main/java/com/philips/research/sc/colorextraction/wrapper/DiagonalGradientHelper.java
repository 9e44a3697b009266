/*
 * Makes a two-colour diagonal gradient from a colour list. The colours first go through
 * LinearGradientHelper, which extracts a palette and lays it out as a 200 by 1 horizontal strip.
 * The strip's first and last pixels become the ends of a top-left to bottom-right
 * GradientDrawable, which is drawn into a bitmap the size of the given rect.
 */
package com.philips.research.sc.colorextraction.wrapper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DiagonalGradientHelper {

    private Bitmap drawableToBitmap(final Drawable drawable, final Rect rect) {
        final Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole canvas so the drawable fills the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    // Read the left color for the input bitmap for drawing the gradient
    private static int getLeftColorFromBitmap(final Bitmap bitmap) {
        // take the left-most column
        int leftColor = 0;
        int bitmapHeight = bitmap.getHeight();

        // On the one-pixel-high strip, height / 2 is row 0.
        leftColor = bitmap.getPixel(0, bitmapHeight / 2);

        return leftColor;
    }

    // Read the right color for the input bitmap for drawing the gradient
    private static int getRightColorFromBitmap(final Bitmap bitmap) {
        int rightColor = 0;

        rightColor = bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() / 2);

        return rightColor;
    }



    public Bitmap createBitmap(final int colors[], final Rect rect) {
        if (colors.length <= 0) {
            return null;
        }

        Bitmap horizontalGradientBitmap = new LinearGradientHelper().createBitmap(colors);
        // Null when the helper produced no gradient, e.g. for an empty colour list.
        if (horizontalGradientBitmap == null) return null;

        int[] diagonalGradientColors = new int[2];
        diagonalGradientColors[0] = getLeftColorFromBitmap(horizontalGradientBitmap);
        diagonalGradientColors[1] = getRightColorFromBitmap(horizontalGradientBitmap);

        Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, diagonalGradientColors);
        return drawableToBitmap(drawable, rect);
    }
}
