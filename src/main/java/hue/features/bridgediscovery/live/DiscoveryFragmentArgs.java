package hue.features.bridgediscovery.live;

import android.os.Bundle;

/**
 * The discovery screen's argument: the option to search with, absent for an automatic search.
 */
public final class DiscoveryFragmentArgs {
    static final String OPTION = "option";
    private final DiscoveryOption option;

    private DiscoveryFragmentArgs(DiscoveryOption option) {
        this.option = option;
    }

    public static DiscoveryFragmentArgs fromBundle(Bundle bundle) {
        return new DiscoveryFragmentArgs(bundle == null ? null : (DiscoveryOption) bundle.getParcelable(OPTION));
    }

    public DiscoveryOption getOption() {
        return option;
    }
}
