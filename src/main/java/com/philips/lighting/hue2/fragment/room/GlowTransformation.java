/*
 * A Glide bitmap transformation that tints a picture in horizontal bands, one colour per band from
 * the top, and keys its cache entries on those colours. For each band, transform draws the source
 * scaled to the output size, clipped to that band. equals, hashCode and the disk cache key all
 * come from the one colours array, so a cached result is reused only for the same colours in the
 * same order.
 */
package com.philips.lighting.hue2.fragment.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Colours the glow picture behind a recalled scene's card: its shape in the scene's colours, one
 * band each from the top.
 */
public class GlowTransformation extends BitmapTransformation {
    private final int[] colors;

    public GlowTransformation(Context context, int[] colors) {
        // Cloned so that a caller who later changes its array cannot change the colours that
        // equality and the cache key depend on.
        this.colors = colors.clone();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap glow = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(glow);
        // Math.max keeps an empty array from dividing by zero; then the loop draws nothing. For
        // example, outHeight 100 with 3 colours gives bands of 33.
        int band = outHeight / Math.max(1, colors.length);
        for (int i = 0; i < colors.length; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_IN keeps the picture's alpha and replaces its colour, so only the picture's
            // shape takes the band's colour.
            paint.setColorFilter(new PorterDuffColorFilter(colors[i], PorterDuff.Mode.SRC_IN));
            canvas.save();
            // The last band runs to outHeight, so the remainder of the division is drawn too:
            // 66–100 in the 3-colour example.
            canvas.clipRect(0, i * band, outWidth, i == colors.length - 1 ? outHeight : (i + 1) * band);
            canvas.drawBitmap(Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true), 0, 0, paint);
            canvas.restore();
        }
        return glow;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GlowTransformation && Arrays.equals(colors, ((GlowTransformation) other).colors);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(colors);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The prefix and the colour list make the key differ whenever the colours differ.
        messageDigest.update(("glow" + Arrays.toString(colors)).getBytes(StandardCharsets.UTF_8));
    }
}
