/*
 * describe builds one line from the package name, the version name with its long version code, and
 * the device maker, model and Android release. The version reads unknown when the package manager
 * cannot find the package.
 */
package com.philips.lighting.hue2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.philips.lighting.hue.sdk.wrapper.CrashReporter;

/**
 * What a crash report tells about the app: its package, version and the device.
 */
class CrashReporterContext implements CrashReporter.Info {
    private final Context context;

    CrashReporterContext(Context context) {
        this.context = context;
    }

    @Override
    public String describe() {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example, version name 3.2 with code 320 gives "3.2 (320)".
            version = info.versionName + " (" + info.getLongVersionCode() + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return context.getPackageName() + " " + version + " on " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE;
    }
}
