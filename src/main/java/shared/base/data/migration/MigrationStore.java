package shared.base.data.migration;

import com.philips.lighting.hue.sdk.wrapper.Persistence;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What a migration from an earlier app left behind: the identifier that app used for this device,
 * kept in the file "migration_source" of the SDK's storage location.
 */
public final class MigrationStore {
    static final String FILE_NAME = "migration_source";
    static final String RUNNING_FILE_NAME = "migration_running";
    private static final MigrationStore INSTANCE = new MigrationStore();

    private MigrationStore() {
    }

    public static MigrationStore getInstance() {
        return INSTANCE;
    }

    /** The earlier app's device identifier, or null when nothing was migrated. */
    public String getSourceIdentifier() {
        File location = Persistence.getStorageLocation();
        File file = location == null ? null : new File(location, FILE_NAME);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            String identifier = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            return identifier.isEmpty() ? null : identifier;
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether a migration runs: a file "migration_running" in the storage location while it does. */
    public boolean isRunning() {
        File location = Persistence.getStorageLocation();
        return location != null && new File(location, RUNNING_FILE_NAME).isFile();
    }

    public void setRunning(boolean running) {
        File location = Persistence.getStorageLocation();
        if (location == null) {
            return;
        }
        File file = new File(location, RUNNING_FILE_NAME);
        try {
            if (running) {
                file.createNewFile();
            } else {
                Files.deleteIfExists(file.toPath());
            }
        } catch (IOException e) {
            timber.log.Timber.w(e, "Cannot mark the migration");
        }
    }
}
