package com.philips.lighting.hue2.fragment.scenes;

import android.content.Context;
import android.widget.Toast;

/** Tells the user, in a short notice, why a room's lights or scenes cannot be used now. */
public class SceneDialogHelper {
    public void showInfo(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
