package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.common.remoteaction.IconType;
import com.philips.lighting.hue2.common.remoteaction.SceneTypeResolver;
import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;

/**
 * The picture of what an action sets in a room: its default scene's icon, a plain one for a
 * stored scene.
 */
public class RoomStateFunction {
    private final Context context;

    public RoomStateFunction(Context context, boolean large) {
        this.context = context;
    }

    public Drawable apply(RoomState state) {
        IconType icon = state.isDefaultScene() ? SceneTypeResolver.iconOf(SceneDefaultType.fromValue(state.getDefaultType()))
                : IconType.Unknown;
        return icon == IconType.Unknown ? new ColorDrawable(Color.GRAY) : ContextCompat.getDrawable(context, icon.drawableRes);
    }
}
