/*
 * A swatch that inflates its own background and border images and shows its selected state by
 * fading the border in or out. setDrawable changes the picture in the background image, while
 * setSelected animates the border's alpha.
 */
package com.philips.lighting.hue2.view.newcolorpicker.view.lastselected;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.view.newcolorpicker.view.ColorPickerSwatch;

public class LastSelectedSwatch extends ColorPickerSwatch {

    @BindView(R.id.colorpicker_last_selected_background)
    ImageView backgroundView;
    @BindView(R.id.colorpicker_last_selected_border)
    ImageView borderView;

    public LastSelectedSwatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LastSelectedSwatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding must come before setSelected(false), because setSelected uses borderView; that call
     * starts each swatch with its border hidden.
     */
    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_color_picker_swatches, this, true);
        ButterKnife.bind(this, view);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // The border fades over 50 ms to fully shown when selected and fully hidden otherwise,
        // while the selected state itself changes at once.
        borderView.animate()
                  .alpha(selected ? 1f : 0f)
                  .setDuration(50L)
                  .start();
    }

    public void setDrawable(Drawable drawable) {
        backgroundView.setImageDrawable(drawable);
    }
}
