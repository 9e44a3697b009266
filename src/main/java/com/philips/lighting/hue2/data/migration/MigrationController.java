package com.philips.lighting.hue2.data.migration;

import shared.base.data.migration.MigrationStore;

/**
 * Marks an account migration as running while its web page is on show, so that what the app
 * keeps of a migration (the MigrationStore) tells one that was started and not left yet.
 */
public class MigrationController {

    public void start() {
        MigrationStore.getInstance().setRunning(true);
    }

    public void stop() {
        MigrationStore.getInstance().setRunning(false);
    }
}
