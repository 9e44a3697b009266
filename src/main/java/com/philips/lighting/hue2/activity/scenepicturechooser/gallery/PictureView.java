/*
 * Inflates the section layout into itself and titles it from the category's name resource. It then
 * adds to the row one square ImageView per picture, in list order, and tapping an image passes
 * that picture's view model to the callback.
 */
package com.philips.lighting.hue2.activity.scenepicturechooser.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.philips.lighting.hue2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A section of the chooser's gallery: its name over a row of its pictures; a picture tapped goes
 * to the listener.
 */
public final class PictureView extends LinearLayout {

    public PictureView(Context context, PictureCategory category, Function1<PictureViewModel, Unit> onPictureSelected) {
        super(context);
        setOrientation(VERTICAL);
        // With attachToRoot true the layout's views become children of this view, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_picture_category, this, true);
        ((TextView) findViewById(R.id.picture_category_title)).setText(category.getNameRes());
        LinearLayout row = findViewById(R.id.picture_category_row);
        for (PictureViewModel picture : category.getPictures()) {
            ImageView image = new ImageView(context);
            // A size of 120 gives a 120 by 120 pixel thumbnail, cropped to fill.
            image.setLayoutParams(new LayoutParams(picture.getSize(), picture.getSize()));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(picture.getImageRes());
            image.setContentDescription(context.getString(picture.getNameRes()));
            image.setOnClickListener(v -> onPictureSelected.invoke(picture));
            row.addView(image);
        }
    }
}
