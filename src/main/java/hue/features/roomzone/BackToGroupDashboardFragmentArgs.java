/*
 * Carries one flag to the group dashboard's return point: whether the group was deleted. It is
 * stored in a bundle under the key "groupDeleted", and fromBundle and toBundle use the same key,
 * so the flag survives a round trip.
 */
package hue.features.roomzone;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The end point's navigation argument: whether the group was deleted (false when absent).
 */
public final class BackToGroupDashboardFragmentArgs implements NavArgs {
    private final boolean groupDeleted;

    private BackToGroupDashboardFragmentArgs(boolean groupDeleted) {
        this.groupDeleted = groupDeleted;
    }

    /** Read by the navigation arguments delegate. */
    public static BackToGroupDashboardFragmentArgs fromBundle(Bundle bundle) {
        return new BackToGroupDashboardFragmentArgs(bundle.getBoolean("groupDeleted", false));
    }

    public boolean getGroupDeleted() {
        return groupDeleted;
    }

    /**
     * Writes the flag even when it is false, so a bundle made here never relies on the default in
     * fromBundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("groupDeleted", groupDeleted);
        return bundle;
    }

    public static final class Builder {
        /**
         * A flag left unset builds as false, the same as a missing key.
         */
        private boolean groupDeleted;

        public Builder setGroupDeleted(boolean groupDeleted) {
            this.groupDeleted = groupDeleted;
            return this;
        }

        public BackToGroupDashboardFragmentArgs build() {
            return new BackToGroupDashboardFragmentArgs(groupDeleted);
        }
    }
}
