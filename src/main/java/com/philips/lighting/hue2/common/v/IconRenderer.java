/*
 * Turns a RemoteAction into a widget bitmap. createBitmap reads the icon size from resources and
 * passes it as both sides to createScaledBitmap. That method scales the chosen icon's drawable,
 * or, when the icon is Unknown, paints a white disc with the name's first letter in black. Nothing
 * is kept between calls.
 */
package com.philips.lighting.hue2.common.v;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.remoteaction.IconType;

import java.util.Locale;

/**
 * Draws a widget's icon: its action's icon, or where none was chosen a disc with the first letter
 * of its name.
 */
public class IconRenderer {

    /** The home-screen widgets, by their size. */
    public enum WidgetType {
        Widget_1x1,
        Widget_4x1
    }

    private final Context context;

    public IconRenderer(Context context) {
        this.context = context;
    }

    /** The icon at its own size. */
    public Bitmap createBitmap(RemoteAction remoteAction) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.hue_app_widget_icon_size);
        return createScaledBitmap(remoteAction, size, size);
    }

    public Bitmap createScaledBitmap(RemoteAction remoteAction, int width, int height) {
        // Any chosen icon wins over the name; its drawable is stretched to exactly width by
        // height, so a non-square request distorts it.
        if (remoteAction.getIcon() != IconType.Unknown) {
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
                    remoteAction.getIcon().drawableRes), width, height, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The disc fits the shorter side: 100 by 60 gives radius 30, centred at (50, 30).
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        String name = remoteAction.getName();
        // A null or empty name leaves only the white disc.
        if (name != null && !name.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            // The text size equals the radius, and the baseline is the centre less half of descent
            // plus the negative ascent, which centres the glyph vertically.
            canvas.drawText(name.substring(0, 1).toUpperCase(Locale.ROOT), width / 2f,
                    height / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        return bitmap;
    }
}
