/*
 * A row of four recent-item swatches that draws colors, recipe images or scene images into them
 * and reports which one is tapped. setLastSelectedItems stores the item list and redraws every
 * slot. A tap goes from onButtonClicked to onClick, which finds the swatch's position, moves the
 * highlight there and passes the matching item to the listener. Touches reaching the layout are
 * also sent to every swatch, and the inherited bounds check decides whether the layout consumes
 * them.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view.lastselected;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.lighttypes.BulbTypeResolver;
import com.philips.lighting.hue2.common.lighttypes.LightTypeLists;
import com.philips.lighting.hue2.common.lighttypes.LightTypeResolver;
import com.philips.lighting.hue2.view.newcolorpicker.model.ColorPickerItem;
import com.philips.lighting.hue2.view.newcolorpicker.view.ButtonListeners;
import com.philips.lighting.hue2.view.newcolorpicker.view.TouchInterceptingLinearLayout;
import com.philips.lighting.hue2.view.scene.SceneImageLoader;
import com.philips.lighting.hue2.view.scene.SceneTypeInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LastSelectedSwatchesLayout extends TouchInterceptingLinearLayout
        implements View.OnClickListener, ButtonListeners.OnButtonListener {

    /**
     * A swatch's position here is also the index into lastSelectedItems, so swatch i shows and
     * reports item i; binding replaces this initial list.
     */
    @BindViews({R.id.last_chosen_1, R.id.last_chosen_2, R.id.last_chosen_3, R.id.last_chosen_4})
    List<LastSelectedSwatch> swatchViews = new ArrayList<>(4);

    @BindDrawable(R.drawable.swatch_background)
    Drawable defaultDrawable;

    /**
     * Pixel size of one swatch, used as both width and height for scene image loading.
     */
    @BindDimen(R.dimen.swatch_size)
    int swatchSize;

    private SceneImageLoader swatchImageLoader;

    /**
     * Holds the caller's list itself, so later changes by the caller affect onClick at once but
     * reach the drawn swatches only on the next setLastSelectedItems.
     */
    private List<ColorPickerItem> lastSelectedItems = new LinkedList<>();
    private OnSwatchSelectedListener selectedItemListener = new NoOpSwatchSelectedListener();

    public LastSelectedSwatchesLayout(Context context) {
        super(context);
        initView(context);
    }

    public LastSelectedSwatchesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LastSelectedSwatchesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * swatchSize is only filled by binding, so the image loader must be created after
     * ButterKnife.bind; each swatch gets the default background and reports clicks back here.
     */
    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_color_picker_swatch, this, true);
        ButterKnife.bind(this, view);

        swatchImageLoader = new SceneImageLoader(context, swatchSize, swatchSize);

        for (LastSelectedSwatch swatch : swatchViews) {
            swatch.setOnButtonListener(this);
            swatch.setBackground(defaultDrawable);
        }
    }

    /** Passes every touch event on to all swatches before handling it here. */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        for (final View view : swatchViews) {
            view.dispatchTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View clickedView) {
        int clickedIndex = swatchViews.indexOf(clickedView);

        // Slots past the end of the item list show the default image and do nothing when tapped:
        // with two items, taps on positions 2 and 3 are ignored.
        if (isValidIndex(clickedIndex)) {
            // Clearing first resets all four swatches, since setSelectedIndex visits only as many
            // swatches as there are items.
            clearSelection();
            setSelectedIndex(clickedIndex);

            ColorPickerItem selectedItem = lastSelectedItems.get(clickedIndex);
            selectedItemListener.onSwatchSelected(selectedItem);
        }
    }

    @Override
    public void onButtonClicked(View button) {
        onClick(button);
    }

    public void setSelectedItemListener(OnSwatchSelectedListener listener) {
        selectedItemListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Loops over the item count, not the swatch count: with three items and index 1, swatch 1
        // is selected, swatches 0 and 2 are unselected, and swatch 3 is left as it was.
        for (int i = 0; i < lastSelectedItems.size(); i++) {
            swatchViews.get(i).setSelected(i == selectedIndex);
        }
    }

    public void clearSelection() {
        for (LastSelectedSwatch swatchContainer : swatchViews) {
            swatchContainer.setSelected(false);
        }
    }


    /**
     * Redraws all four slots, so slots beyond the new list go back to the default image, and an
     * empty list resets every image; selection state is not touched.
     */
    public void setLastSelectedItems(List<ColorPickerItem> selectedItems) {
        lastSelectedItems = selectedItems;

        for (int i = 0; i < 4; i++) {
            updateSwatch(i);
        }
    }

    private void updateSwatch(int index) {
        if (index < lastSelectedItems.size()) {
            final ColorPickerItem item = lastSelectedItems.get(index);

            switch (item.type) {
                case COLOR:
                    // A fresh drawable from resources, painted in the item's color with a SRC
                    // color filter.
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.swatch_background);
                    drawable.setColorFilter(item.color, PorterDuff.Mode.SRC);
                    swatchViews.get(index).setDrawable(drawable);
                    break;
                case RECIPE:
                    // The cast needs the recipe's image resource to be a bitmap; its bitmap is
                    // then wrapped in a circular rounded drawable.
                    BitmapDrawable recipeDrawable = (BitmapDrawable)
                            getResources().getDrawable(item.recipe.getImageResource(), null).mutate();
                    RoundedBitmapDrawable recipeRoundDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), recipeDrawable.getBitmap());
                    recipeRoundDrawable.setCircular(true);
                    swatchViews.get(index).setDrawable(recipeRoundDrawable);
                    break;
                case SCENE:
                    Bitmap sceneBitmap = swatchImageLoader.loadBitmap(item.scene);

                    if (sceneBitmap == null) {
                        // If scene has no preview image, check if it is linked to a light bulb type, in order to use that image instead
                        SceneTypeInfo typeInfo = findSceneForId(item.scene.getSceneType());
                        // If the scene type is in neither list, the slot keeps whatever image it
                        // showed before.
                        if (typeInfo != null) {
                            sceneBitmap = BitmapFactory.decodeResource(getContext().getResources(), typeInfo.getImageResource());
                            Drawable drawable1 = toRoundedDrawable(sceneBitmap);
                            swatchViews.get(index).setDrawable(drawable1);
                        }
                    } else {
                        Drawable drawable1 = toRoundedDrawable(sceneBitmap);
                        swatchViews.get(index).setDrawable(drawable1);
                    }
                    break;
            }
        } else {
            swatchViews.get(index).setDrawable(defaultDrawable);
        }
    }

    private boolean isValidIndex(int index) {
        return index < lastSelectedItems.size();
    }
    /**
     * Light types are checked before bulb types, so an id in both lists resolves through
     * LightTypeResolver; null means neither list holds it.
     */
    private SceneTypeInfo findSceneForId(final int typeId) {
        if (new LightTypeLists().getLightTypes().contains(typeId)) {
            return new SceneTypeInfo(LightTypeResolver.resolve(typeId));
        }

        if (new LightTypeLists().getBulbTypes().contains(typeId)) {
            return new SceneTypeInfo(BulbTypeResolver.resolve(typeId));
        }

        return null;
    }

    private RoundedBitmapDrawable toRoundedDrawable(final Bitmap bitmap) {
        RoundedBitmapDrawable recipeRoundDrawable =
                RoundedBitmapDrawableFactory.create(getContext().getResources(), bitmap);
        // Half the width as the corner radius turns a square bitmap into a circle; a 120 px bitmap
        // gets radius 60, and integer division gives 60 for 121 px too.
        recipeRoundDrawable.setCornerRadius(bitmap.getWidth() / 2);
        return recipeRoundDrawable;
    }

    public interface OnSwatchSelectedListener {
        void onSwatchSelected(ColorPickerItem selectedItem);
    }

    private static class NoOpSwatchSelectedListener implements OnSwatchSelectedListener {
        @Override public void onSwatchSelected(ColorPickerItem selectedItem) {

        }
    }
}
