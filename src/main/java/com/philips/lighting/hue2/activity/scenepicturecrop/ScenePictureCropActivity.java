package com.philips.lighting.hue2.activity.scenepicturecrop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.ScenePictureInfo;
import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.activity.scenepicturechooser.ScenePictureChooserActivity;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.TrackingEvent;
import com.philips.lighting.hue2.common.model.SceneSource;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.di.MainComponent;
import com.philips.lighting.hue2.di.lights.LightStateController;
import com.philips.lighting.hue2.fragment.scenes.editscene.SceneEditState;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.research.sc.colorextraction.wrapper.ColorAlgorithmWrapper;

import platform.hue.core.tasks.BackgroundRunner;
import common.base.utils.resources.ResourceUris;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import timber.log.Timber;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Activity to pan and zoom the background image
 */
public class ScenePictureCropActivity extends BaseActivity {

    Toolbar toolbar;

    PhotoView zoomableImageView;

    AppCompatImageView toolbarDone;

    View toolbarProgress;

    RoundedButton removeImageButton;

    private LightStateController extractionTracker;

    private BridgeManager component;

    private SharedPreferences preferences;

    private String matrixKey = null;

    private ColorAlgorithmWrapper colorAlgorithm = new ColorAlgorithmWrapper();

    private ScheduledExecutorService scheduler;

    private Future<?> colorExtractionTask;

    private HueGroup sceneGroup = null;

    private String interactionType = "none";

    /**
     * Falls back to the view's own size when no drawable is set yet, so callers always get a
     * non-null rect.
     */
    private Rect getImageBounds() {

        Drawable drawable = zoomableImageView.getDrawable();

        return drawable != null ? drawable.getBounds() : new Rect(0, 0, zoomableImageView.getWidth(), zoomableImageView.getHeight());
    }

    /**
     * Rebuilds the 3x3 matrix row by row. For example, "[2.0, 0.0, -50.0][0.0, 2.0, -30.0][0.0,
     * 0.0, 1.0]" gives scale 2 and translation (-50, -30). Callers check preferences.contains
     * first.
     */
    private Matrix loadMatrix() {

        // parses the "[a, b, c][d, e, f][g, h, i]" form written by Matrix.toShortString()
        String matrixStr = preferences.getString(getMatrixKey(), "");
        // Dropping the outer brackets lets the split on "][" yield three rows of three
        // comma-separated numbers. Float.parseFloat trims the space left after each comma.
        matrixStr = matrixStr.substring(1, matrixStr.length() - 1);

        List<String> list = new ArrayList<>();
        String[] rows = matrixStr.split("]\\[");
        for (String row : rows) {
            Collections.addAll(list, row.split(","));
        }

        float[] values = new float[9];

        for (int i = 0; i < list.size(); i++) {
            values[i] = Float.parseFloat(list.get(i));
        }

        Matrix matrix = new Matrix();
        matrix.setValues(values);

        return matrix;
    }

    /**
     * Computed once and cached for this activity. Later changes to pictureInfo do not change the
     * key. The first of the URI, the resource entry name or imagePath that is set picks the key,
     * e.g. "scene_matrix_new_<entryName>" for an unsaved scene.
     */
    private String getMatrixKey() {

        ScenePictureInfo scenePictureInfo = SceneEditState.pictureInfo;

        String sceneType = scenePictureInfo.sceneId != null ? scenePictureInfo.sceneId : "new";
        if (matrixKey == null) {
            if (!TextUtils.isEmpty(scenePictureInfo.imageUri)) {
                matrixKey = String.format("scene_matrix_%s_%s", sceneType, scenePictureInfo.imageUri);
            } else {
                if (scenePictureInfo.imageResId != 0) {
                    matrixKey = String.format("scene_matrix_%s_%s", sceneType,
                            getResources().getResourceEntryName(scenePictureInfo.imageResId));
                } else {
                    matrixKey = String.format("scene_matrix_%s_%s", sceneType, scenePictureInfo.imagePath);
                }
            }
        }
        return matrixKey;
    }

    /**
     * Fades the image in. The stored matrix is applied in a post, after the current UI message.
     * The matrix-change listener is attached only after that, so restoring does not itself
     * schedule an extraction.
     */
    private void restoreZoomState() {

        zoomableImageView.setAlpha(0f);
        zoomableImageView.getAttacher().setZoomable(true);
        zoomableImageView.animate().alpha(1f).start();

        zoomableImageView.post(() -> {

            if (preferences.contains(getMatrixKey())) {
                Matrix matrix = loadMatrix();
                zoomableImageView.getAttacher().setDisplayMatrix(matrix);
            }

            zoomableImageView.setOnMatrixChangeListener(rect -> scheduleColorExtraction());
        });
    }

    private void showProgress() {

        toolbarProgress.setVisibility(View.VISIBLE);
        toolbarDone.setVisibility(View.GONE);
    }

    /**
     * Uses runOnUiThread because it is called from the scheduler thread.
     */
    private void showDoneButton() {

        runOnUiThread(() -> {
            toolbarProgress.setVisibility(View.GONE);
            toolbarDone.setVisibility(View.VISIBLE);
            toolbarDone.setImageResource(R.drawable.ic_done_white);
        });
    }


    /**
     * On a successful image load, restores the saved zoom and queues one color extraction for the
     * initial view.
     */
    private RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

            restoreZoomState();
            zoomableImageView.post(ScenePictureCropActivity.this::scheduleColorExtraction);
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

            return false;
        }
    };

    /**
     * Only the last gesture type is kept, and it is reported with the "done" event. A scale factor
     * below 1 is recorded as "pinchzoom", anything else as "zoom".
     */
    private void setupZoomListeners() {

        zoomableImageView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
            if (scaleFactor < 1f) {
                interactionType = "pinchzoom";
            } else {
                interactionType = "zoom";
            }
        });

        zoomableImageView.setOnViewDragListener((dx, dy) -> interactionType = "pan");
    }

    /**
     * Debounces gestures. Each change cancels the pending task, interrupting it if running, and
     * schedules a new one 200 ms later. Lights only update after a 200 ms pause. Progress shows at
     * once, and the done button returns only when a task gets past captureImage.
     */
    private void scheduleColorExtraction() {

        try {
            showProgress();
            if (colorExtractionTask != null) {
                colorExtractionTask.cancel(true);
            }

            colorExtractionTask = scheduler.schedule(() -> {
                Bitmap currentBitmap = captureImage();

                if (currentBitmap == null) {
                    return;
                }

                component.getLightStateController().applyColors(colorAlgorithm.extractColors(currentBitmap), sceneGroup.getId(), false);
                showDoneButton();
            }, 200L, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            Timber.w("Rejected execution: apply color extraction");
        }
    }

    /**
     * Restores the light state saved in onCreate, undoing colors previewed while cropping. The
     * snapshot name must match saveSnapshot and discardSnapshot.
     */
    private void onBackCancelled() {

        extractionTracker.restoreSnapshot("beforeColorExtraction", true);
        setResult(RESULT_CANCELED);

        TrackingEvent event = new TrackingEvent(null, "back");
        Analytics.track(event);
    }

    /**
     * Renders the view as currently zoomed and panned into a view-sized bitmap. Returns null
     * before layout, when the size is still zero.
     */
    private Bitmap captureImage() {

        if (zoomableImageView.getWidth() == 0 || zoomableImageView.getHeight() == 0) {
            return null;
        }

        Bitmap currentBitmap = Bitmap.createBitmap(zoomableImageView.getWidth(), zoomableImageView.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(currentBitmap);
        zoomableImageView.draw(canvas);
        return currentBitmap;
    }

    /**
     * Returns {left, top, right, bottom} as fractions of the scaled image, each clamped to 0..1,
     * or null before layout. An axis where the image fits inside the view gets 0..1. Example:
     * scaled width 2000, view width 1000, MTRANS_X -500 gives left 0.25 and right 0.75.
     */
    private float[] getCropRegion() {

        float[] result = null;

        Rect imageBounds = getImageBounds();

        float[] matrixValues = new float[9];

        RectF imageRect = new RectF();
        computeImageRect(imageRect, matrixValues);

        float imageW = imageBounds.width() * matrixValues[Matrix.MSCALE_X];
        float imageH = imageBounds.height() * matrixValues[Matrix.MSCALE_Y];
        int viewW = zoomableImageView.getWidth();
        int viewH = zoomableImageView.getHeight();

        if (viewH > 0 && viewW > 0) {
            float top = -matrixValues[Matrix.MTRANS_Y];
            float bottom = top + viewH;
            result = new float[4];

            if (imageRect.height() <= zoomableImageView.getHeight()) {
                result[1] = 0f;
                result[3] = 1f;
            } else {
                result[1] = clamp(top / imageH);
                result[3] = clamp(bottom / imageH);
            }

            float left = -matrixValues[Matrix.MTRANS_X];
            float right = left + viewW;
            if (imageRect.width() <= zoomableImageView.getWidth()) {
                result[0] = 0f;
                result[2] = 1f;
            } else {
                result[0] = clamp(left / imageW);
                result[2] = clamp(right / imageW);
            }
        }

        return result;
    }

    private float clamp(float value) {
        if (value < 0.0f) {
            return 0.0f;
        }

        if (value > 1.0f) {
            return 1.0f;
        }

        return value;
    }

    @Override
    public void onBackPressed() {

        onBackCancelled();
        super.onBackPressed();
    }

    /**
     * The chooser replaces this screen; finishing keeps back navigation from returning here.
     */
    public void onChangeImageButtonClicked() {

        startActivity(new Intent(this, ScenePictureChooserActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ScenePictureInfo pictureInfo = SceneEditState.pictureInfo;
        // Checked before setContentView, so nothing below runs without picture info.
        if (pictureInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_picture_crop);
        ButterKnife.bind(this);

        setupToolbar(toolbar);

        // Same light restore as back, then a direct finish.
        toolbar.setNavigationOnClickListener(v -> {
            onBackCancelled();
            finish();
        });

        MainComponent mainComponent = ((HuePlayApplication) getApplication()).getMainComponent();
        component = (BridgeManager) mainComponent.getBridgeManager();

        extractionTracker = component.getLightStateController();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        scheduler = Executors.newSingleThreadScheduledExecutor();

        int groupIndex = pictureInfo.groupId;
        sceneGroup = mainComponent.getRoomRepository().findRoom(groupIndex, component.getCurrentBridge());

        if (pictureInfo.hasTitle()) {
            getHeader().setTitle(pictureInfo.title);
        }

        // Taken after the group is resolved and before the image loads, so the restore point
        // precedes any extracted colors.
        extractionTracker.saveSnapshot(sceneGroup.getId(), "beforeColorExtraction");

        loadScenePicture(pictureInfo);

        SceneSource successor = pictureInfo.source;
        if (successor != null && successor.isPredefined()) {
            removeImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling and shutting down keeps queued extractions from touching views or lights after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {

        if (colorExtractionTask != null) {
            colorExtractionTask.cancel(true);
        }

        if (scheduler != null) {
            scheduler.shutdown();
        }

        super.onDestroy();
    }

    public void onDoneButtonClicked() {

        // wait for last color extraction
        if (colorExtractionTask == null || colorExtractionTask.isDone()) {

            zoomableImageView.setEnabled(false);

            new BackgroundRunner().runInBackground(() -> {
                saveScene(SceneEditState.pictureInfo);

                // Discarding the snapshot keeps the extracted colors on the lights.
                extractionTracker.discardSnapshot("beforeColorExtraction");

                TrackingEvent event = new TrackingEvent(interactionType, "done");
                Analytics.track(event);

                // finish must run on the UI thread; this block runs on a background thread.
                runOnUiThread(this::finish);
                return Unit.INSTANCE;
            });
        }
    }

    public void onRemoveImageButtonClicked() {

        SceneEditState.pictureInfo.removeImage();
        finish();
    }

    /**
     * pictureInfo is static shared state, so it is re-checked on every resume.
     */
    @Override
    protected void onResume() {

        super.onResume();

        showProgress();

        if (SceneEditState.pictureInfo == null) {
            finish();
        }
    }

    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {

        return new PictureChooserPresenter(this, this);
    }

    /**
     * Runs on a background thread. The paths and crop region are set only when both files save.
     * Otherwise all three are cleared, so info never points to a half-saved pair.
     */
    private void saveScene(ScenePictureInfo info) {

        info.matrixKey = getMatrixKey();
        // loadMatrix parses the toShortString format; change both together.
        preferences.edit().putString(info.matrixKey, zoomableImageView.getImageMatrix().toShortString()).apply();

        Bitmap sourceBitmap = toBitmap(zoomableImageView.getDrawable());
        SaveResult sourceResult = saveBitmap(sourceBitmap, "scene_bitmap.jpg");

        Bitmap croppedBitmap = captureImage();
        SaveResult croppedResult = saveBitmap(croppedBitmap, "scene_bitmap_cropped.jpg");

        if (sourceResult instanceof SaveSuccess && croppedResult instanceof SaveSuccess) {
            info.imagePath = ((SaveSuccess) sourceResult).path;
            info.croppedImagePath = ((SaveSuccess) croppedResult).path;
            info.cropRegion = getCropRegion();
        } else {
            info.imagePath = null;
            info.croppedImagePath = null;
            info.cropRegion = null;
        }
    }


    private void loadScenePicture(ScenePictureInfo info) {

        // prefer the saved image file, otherwise the picture's URI or resource
        String uri = null;
        if (!TextUtils.isEmpty(info.imagePath)) {
            uri = info.imagePath;
        } else if (!TextUtils.isEmpty(info.imageUri)) {
            uri = info.imageUri;
        } else if (info.imageResId != 0) {
            uri = ResourceUris.toUri(info.imageResId, getResources());
        }

        // With no image source, nothing loads, so the zoom restore and color extraction never run.
        if (!TextUtils.isEmpty(uri)) {

            RequestBuilder<Drawable> request = Glide.with(this).load(uri)
                    .apply(new RequestOptions().centerInside().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
            request.listener(glideListener);
            request.into(zoomableImageView);
        }

        setupZoomListeners();
    }

    /**
     * Maps the drawable bounds through the image matrix to get the image's on-screen rect; with no
     * drawable, the rect has zero size.
     */
    private void mapImageRect(RectF imageRect) {

        Drawable drawable = zoomableImageView.getDrawable();

        if (drawable == null) {
            imageRect.set(0f, 0f, 0f, 0f);
        } else {
            imageRect.set(drawable.getBounds());
        }
        zoomableImageView.getImageMatrix().mapRect(imageRect);
    }

    /**
     * Reuses a BitmapDrawable's own bitmap. Other drawables are drawn at their intrinsic size, or
     * at 1x1 when they report none.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Both outputs come from the same image matrix; matrixValues must hold 9 entries.
     */
    private void computeImageRect(RectF imageRect, float[] matrixValues) {

        mapImageRect(imageRect);
        zoomableImageView.getImageMatrix().getValues(matrixValues);
    }

    /**
     * Either a SaveSuccess carrying the absolute file path or a SaveFailure.
     */
    private abstract class SaveResult {

    }

    private class SaveSuccess extends SaveResult {
        public final String path;

        public SaveSuccess(String path) {
            this.path = path;
        }
    }

    private class SaveFailure extends SaveResult {

    }

    /**
     * Writes to a fixed name in the cache dir, overwriting the previous file, at quality 90. IO
     * errors yield SaveFailure.
     */
    private SaveResult saveBitmap(Bitmap bitmap, String bitmapName) {

        File file = new File(getCacheDir(), bitmapName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos);
            fos.flush();

            return new SaveSuccess(file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new SaveFailure();
    }
}
