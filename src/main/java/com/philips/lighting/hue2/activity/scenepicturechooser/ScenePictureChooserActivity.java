/*
 * Lets the user pick a picture for the scene being edited, either from five built-in gallery
 * categories or from the device gallery through ImagePicker. Both paths write into the shared
 * SceneEditState.instance: a gallery pick stores a URI string and a preset stores a drawable id
 * and possibly a title. Both then open ScenePictureCropActivity and finish. The screen needs that
 * shared state to exist and closes itself in onCreate and onResume when it is null. Gallery
 * results come back through onActivityResult to pickerListener, and view lookups go through the
 * findCachedView memo.
 */
package com.philips.lighting.hue2.activity.scenepicturechooser;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.activity.presenter.PictureChooserPresenter;
import com.philips.lighting.hue2.activity.scenepicturechooser.gallery.PictureCategory;
import com.philips.lighting.hue2.activity.scenepicturechooser.gallery.PictureView;
import com.philips.lighting.hue2.activity.scenepicturechooser.gallery.PictureViewModel;
import com.philips.lighting.hue2.activity.scenepicturecrop.ScenePictureCropActivity;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.fragment.scenes.editscene.SceneEditState;

import standin.imagepicker.ImagePicker;
import standin.imagepicker.ImagePickerCallbacks;
import standin.imagepicker.ImageSource;

import hue.libraries.uicomponents.RoundedButton;
import hue.libraries.uicomponents.base.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ScenePictureChooserActivity for chooser picture to be applied to a scene.
 */
public final class ScenePictureChooserActivity extends BaseActivity {

    /**
     * Sections are added in this order, and the same ids act as switch keys in buildPictureList to
     * pick each section's image and name arrays.
     */
    private static final int[] categoryNames = new int[]{
            R.string.PhotoGallery_Category1,
            R.string.PhotoGallery_Category2,
            R.string.PhotoGallery_Category3,
            R.string.PhotoGallery_Category4,
            R.string.PhotoGallery_Category5
    };

    /**
     * Each images array is paired by position with the names array after it. Categories 3 and 4
     * hold eight pictures, and the other three hold six.
     */
    private static final int[] category1Images = new int[]{
            R.drawable.gallery_c1_1,
            R.drawable.gallery_c1_2,
            R.drawable.gallery_c1_3,
            R.drawable.gallery_c1_4,
            R.drawable.gallery_c1_5,
            R.drawable.gallery_c1_6
    };

    private static final int[] category1Names = new int[]{
            R.string.Scene_Spring,
            R.string.Scene_SummerDawn,
            R.string.Scene_Summer,
            R.string.Scene_Autumn,
            R.string.Scene_Winter,
            R.string.Scene_Midwinter
    };

    private static final int[] category2Images = new int[]{
            R.drawable.gallery_c2_1,
            R.drawable.gallery_c2_2,
            R.drawable.gallery_c2_3,
            R.drawable.gallery_c2_4,
            R.drawable.gallery_c2_5,
            R.drawable.gallery_c2_6
    };

    private static final int[] category2Names = new int[]{
            R.string.Scene_Misty,
            R.string.Scene_Ocean,
            R.string.Scene_Lake,
            R.string.Scene_Blossom,
            R.string.Scene_Emerald,
            R.string.Scene_Mountain
    };

    private static final int[] category3Images = new int[]{
            R.drawable.gallery_c3_1,
            R.drawable.gallery_c3_2,
            R.drawable.gallery_c3_3,
            R.drawable.gallery_c3_4,
            R.drawable.gallery_c3_5,
            R.drawable.gallery_c3_6,
            R.drawable.gallery_c3_7,
            R.drawable.gallery_c3_8
    };

    private static final int[] category3Names = new int[]{
            R.string.Scene_Golden,
            R.string.Scene_Sunset,
            R.string.Scene_Ruby,
            R.string.Scene_Sundowner,
            R.string.Scene_Twilight,
            R.string.Scene_LakePlacid,
            R.string.Scene_Palm,
            R.string.Scene_Blue
    };

    private static final int[] category4Images = new int[]{
            R.drawable.gallery_c4_1,
            R.drawable.gallery_c4_2,
            R.drawable.gallery_c4_3,
            R.drawable.gallery_c4_4,
            R.drawable.gallery_c4_5,
            R.drawable.gallery_c4_6,
            R.drawable.gallery_c4_7,
            R.drawable.gallery_c4_8
    };

    private static final int[] category4Names = new int[]{
            R.string.Scene_Ibiza,
            R.string.Scene_Honolulu,
            R.string.Scene_Osaka,
            R.string.Scene_Chinatown,
            R.string.Scene_Soho,
            R.string.Scene_Fairfax,
            R.string.Scene_Tokyo,
            R.string.Scene_Motown
    };

    private static final int[] category5Images = new int[]{
            R.drawable.gallery_c5_1,
            R.drawable.gallery_c5_2,
            R.drawable.gallery_c5_3,
            R.drawable.gallery_c5_4,
            R.drawable.gallery_c5_5,
            R.drawable.gallery_c5_6
    };

    private static final int[] category5Names = new int[]{
            R.string.Scene_Galaxy,
            R.string.Scene_Starlight,
            R.string.Scene_Blood,
            R.string.Scene_Nebula,
            R.string.Scene_Moonlight,
            R.string.Scene_Aurora
    };

    /**
     * Only a single picked image moves the flow on. The other callbacks check their arguments and
     * return, leaving the screen open.
     */
    private final ImagePickerCallbacks pickerListener = new ImagePickerCallbacks() {
        @Override
        public void onImagePicked(ImageSource pickSource, int i, Uri imageUri) {
            // Both checks throw if the library passes null, before any scene state is touched.
            Intrinsics.checkParameterIsNotNull(pickSource, "pickSource");
            Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
            ScenePictureChooserActivity.this.applyPickedImage(imageUri);
        }

        @Override
        public void onImagesPicked(int i, List<? extends Uri> imageUris) {
            Intrinsics.checkParameterIsNotNull(imageUris, "imageUris");
        }

        @Override
        public void onCanceled(ImageSource pickSource, int i) {
            Intrinsics.checkParameterIsNotNull(pickSource, "pickSource");
        }

        @Override
        public void onImagePickerError(ImageSource pickSource, int i, String errorString) {
            Intrinsics.checkParameterIsNotNull(pickSource, "pickSource");
            Intrinsics.checkParameterIsNotNull(errorString, "errorString");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, and the library decides whether it belongs to its
        // own gallery request before calling pickerListener.
        ImagePicker.handleActivityResult(getApplicationContext(), requestCode, resultCode, data, pickerListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return skips setContentView and all view setup, so no view lookups run when there is
        // no scene being edited.
        if (SceneEditState.instance == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_picture_chooser);

        // The toolbar is found once here; the next lookup of the same id is served from viewCache.
        setupToolbar((Toolbar)findCachedView(R.id.toolbar));

        ((Toolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((RoundedButton)findCachedView(R.id.btn_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the gallery, not the camera, despite the button id. The chosen image
                // arrives later through onActivityResult.
                ImagePicker.with(ScenePictureChooserActivity.this).openGallery();
            }
        });

        // One PictureView per category is appended to the scroll layout. Each gets its picture
        // list from buildPictureList and a callback that applies the tapped preset.
        for (int categoryName : categoryNames) {
            ((LinearLayout)findCachedView(R.id.layout_scroll)).addView(new PictureView(this, new PictureCategory(categoryName, buildPictureList(categoryName)), new Function1<PictureViewModel, Unit>() {
                public final void onPictureSelected(PictureViewModel pictureViewModel) {
                    Intrinsics.checkParameterIsNotNull(pictureViewModel, "pictureViewModel");
                    ScenePictureChooserActivity.this.applyPresetPicture(pictureViewModel);
                }

                @Override
                public Unit invoke(PictureViewModel pictureViewModel) {
                    onPictureSelected(pictureViewModel);
                    return Unit.INSTANCE;
                }
            }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs every time the activity comes back to the foreground, so a state that is
        // null by then also closes the screen.
        if (SceneEditState.instance == null) {
            finish();
        }
    }

    private void applyPickedImage(Uri imageUri) {
        // reset runs before the new value is stored, so it cannot wipe the image written next. The
        // gallery path sets imagePath and the preset path sets imageResId.
        SceneEditState.instance.reset();
        SceneEditState.instance.imagePath = imageUri.toString();

        startActivity(new Intent(this, ScenePictureCropActivity.class));
        finish();
    }

    private void applyPresetPicture(PictureViewModel pictureViewModel) {
        SceneEditState.instance.reset();
        SceneEditState.instance.imageResId = pictureViewModel.getImageRes();

        // The preset's name becomes the scene title only while isNameSet reports false, so an
        // existing name is kept.
        if (!SceneEditState.instance.isNameSet()) {
            SceneEditState.instance.title = getString(pictureViewModel.getNameRes());
        }

        startActivity(new Intent(this, ScenePictureCropActivity.class));
        finish();
    }

    private List<PictureViewModel> buildPictureList(int imagesCategoryName) {
        Point displaySize = new Point();
        WindowManager wm = getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(wm, "windowManager");

        wm.getDefaultDisplay().getSize(displaySize);
        // Each thumbnail is a quarter of the display width in pixels, using integer division: 1080
        // gives 270, and 1081 also gives 270.
        int imageSize = displaySize.x / 4;

        int[] images;
        int[] names;

        // Any id other than categories 2 to 5 falls to the default, which is how Category1, and
        // any unknown id, gets the first arrays.
        switch (imagesCategoryName) {
            case R.string.PhotoGallery_Category2:
                images = category2Images;
                names = category2Names;
                break;
            case R.string.PhotoGallery_Category3:
                images = category3Images;
                names = category3Names;
                break;
            case R.string.PhotoGallery_Category4:
                images = category4Images;
                names = category4Names;
                break;
            case R.string.PhotoGallery_Category5:
                images = category5Images;
                names = category5Names;
                break;
            default:
                images = category1Images;
                names = category1Names;
                break;
        }

        List<PictureViewModel> pictures = new ArrayList<>(images.length);
        int i = 0;
        for (int img : images) {
            // Pictures are paired by index, so category3Images[1] gets Scene_Sunset. Each names
            // array must be at least as long as its images array, or names[i++] throws
            // ArrayIndexOutOfBoundsException.
            pictures.add(new PictureViewModel(img, names[i++], imageSize));
        }

        return pictures;
    }

    /**
     * The map is created on first use and caches each id's view. A null from findViewById is
     * stored too but reads back as a miss, so that id is looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Lazily created by findCachedView and keyed by view id; it stays null until the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected Function2<Object, ConnectionState2, Unit> createRequestCallback() {
        return new PictureChooserPresenter(this, this);
    }

}
