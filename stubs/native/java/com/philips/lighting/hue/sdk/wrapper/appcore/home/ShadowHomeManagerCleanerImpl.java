/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * HomeManagerCleanerImpl; resetPersistence deletes the files the SDK layer keeps in the
 * Persistence storage location (homes and known bridges).
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.Persistence;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(HomeManagerCleanerImpl.class)
public class ShadowHomeManagerCleanerImpl {

    @Implementation
    protected void resetPersistence() {
        File location = Persistence.getStorageLocation();
        if (location != null) {
            new File(location, ShadowHomeManagerImpl.FILE_NAME).delete();
            new File(location, "known_bridges.json").delete();
        }
    }
}
