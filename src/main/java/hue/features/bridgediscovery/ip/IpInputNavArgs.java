/*
 * Describes the navigation action from the IP input screen to the discovery screen, carrying the
 * chosen DiscoveryOption. builder starts with no option, and setOption returns the same object so
 * calls chain. getArguments builds a new Bundle on each call.
 */
package hue.features.bridgediscovery.ip;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import hue.features.bridgediscovery.R;
import hue.features.bridgediscovery.live.DiscoveryOption;

/**
 * From the IP input back to a discovery screen that searches with the chosen option.
 */
public final class IpInputNavArgs implements NavDirections {
    private DiscoveryOption option;

    private IpInputNavArgs() {
    }

    public static IpInputNavArgs builder() {
        return new IpInputNavArgs();
    }

    public IpInputNavArgs setOption(DiscoveryOption option) {
        this.option = option;
        return this;
    }

    @Override
    public int getActionId() {
        return R.id.action_ipInputFragment_to_discoveryFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle arguments = new Bundle();
        // The key matches what the discovery screen's arguments read; a null option arrives there
        // as null.
        arguments.putParcelable("option", option);
        return arguments;
    }
}
