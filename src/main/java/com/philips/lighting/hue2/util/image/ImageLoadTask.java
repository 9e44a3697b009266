/*
 * Loads scene pictures in the background. execute decodes the file on a single shared background
 * thread, then posts the bitmap to the main thread, where it is dropped if cancel was called
 * before delivery.
 */
package com.philips.lighting.hue2.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.util.SceneImageUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a scene's picture off the main thread, scaled down to about the given size, and hands it
 * (or null when there is none) to the listener on the main thread unless cancelled.
 */
public class ImageLoadTask {
    /**
     * One thread shared by every task, so loads run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    private final int width;
    private final int height;
    private final String identifier;
    private final String imageName;
    private final ImageLoadListener listener;
    /**
     * Written by cancel and read on the main thread, so volatile makes the write visible there.
     */
    private volatile boolean cancelled;

    public ImageLoadTask(int width, int height, String identifier, String imageName, ImageLoadListener listener) {
        this.width = width;
        this.height = height;
        this.identifier = identifier;
        this.imageName = imageName;
        this.listener = listener;
    }

    public void execute() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            final Bitmap bitmap = load();
            mainThread.post(() -> {
                // Cancellation is checked only at delivery, so a cancelled task still decodes;
                // only the callback is skipped.
                if (!cancelled) {
                    listener.onImageLoaded(identifier, bitmap);
                }
            });
        });
    }

    public void cancel(boolean mayInterrupt) {
        // Only sets the flag; the mayInterrupt argument is not used.
        cancelled = true;
    }

    private Bitmap load() {
        if (imageName == null) {
            return null;
        }
        File file = SceneImageUtils.getImageFile(imageName, HuePlayApplication.getAppContext());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size. A missing or undecodable file leaves outWidth at 0
        // or below, and the method returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved size still covers the target. A 4000x3000 file
        // with a 500x400 target gives 4, decoding to 1000x750. A width or height of 0 keeps full
        // size.
        while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public interface ImageLoadListener {
        void onImageLoaded(String identifier, Bitmap bitmap);
    }
}
