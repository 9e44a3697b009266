/*
 * Wraps the Parcelable Mode the room/zone screen opens in, read from and written to a bundle under
 * the key "mode".
 */
package hue.features.roomzone;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The room/zone screen's navigation argument: the mode it opens in.
 */
public final class RoomZoneFragmentArgs implements NavArgs {
    private final Mode mode;

    private RoomZoneFragmentArgs(Mode mode) {
        this.mode = mode;
    }

    /** Read by navArgs(); the mode argument is required. */
    public static RoomZoneFragmentArgs fromBundle(Bundle bundle) {
        // Without the class's own loader, the bundle may be unable to unmarshal the Mode
        // parcelable.
        bundle.setClassLoader(RoomZoneFragmentArgs.class.getClassLoader());
        Mode mode = bundle.getParcelable("mode");
        if (mode == null) {
            throw new IllegalArgumentException("Required argument \"mode\" is missing");
        }
        return new RoomZoneFragmentArgs(mode);
    }

    public Mode getMode() {
        return mode;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("mode", mode);
        return bundle;
    }

    public static final class Builder {
        private final Mode mode;

        /**
         * A null mode is not checked here. toBundle writes it as null and fromBundle then rejects
         * it.
         */
        public Builder(Mode mode) {
            this.mode = mode;
        }

        public RoomZoneFragmentArgs build() {
            return new RoomZoneFragmentArgs(mode);
        }
    }
}
