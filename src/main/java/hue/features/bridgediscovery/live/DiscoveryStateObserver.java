/*
 * Turns each discovery state change into at most one analytics event. A searching state sends the
 * search event. A found state sends a found event carrying the bridge count. A no-bridge state
 * sends a found event with a count of zero. Any other state, including null, sends nothing. One
 * shared instance serves every observation.
 */
package hue.features.bridgediscovery.live;

import androidx.lifecycle.Observer;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.BridgeSearchEvent;
import com.philips.lighting.hue2.analytics.BridgesFoundEvent;

final class DiscoveryStateObserver<T> implements Observer<DiscoveryState> {
    public static final DiscoveryStateObserver INSTANCE = new DiscoveryStateObserver<>();

    DiscoveryStateObserver() {
    }

    @Override
    public final void onChanged(DiscoveryState discoveryState) {
        if (discoveryState instanceof DiscoveryState.Searching) {
            Analytics.track(BridgeSearchEvent.INSTANCE);
        } else if (discoveryState instanceof DiscoveryState.BridgesFound) {
            Analytics.track(new BridgesFoundEvent(((DiscoveryState.BridgesFound) discoveryState).getCount()));
        } else if (discoveryState instanceof DiscoveryState.NoBridgeFound) {
            Analytics.track(new BridgesFoundEvent(0));
        }
    }
}
