/*
 * Answers whether a runtime permission is currently granted, using
 * ContextCompat.checkSelfPermission with the context given at construction.
 */
package com.philips.lighting.hue2.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
