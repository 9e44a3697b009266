package com.philips.lighting.hue.sdk.wrapper.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;

import java.util.EnumSet;
import java.util.List;

/**
 * Searches the network for bridges; the callback gets the bridges found when the search ends.
 */
public interface BridgeDiscovery {

    enum Option {
        UPNP,
        IPSCAN,
        NUPNP;

        public final int flag;

        Option() {
            flag = 1 << ordinal();
        }

        public static EnumSet<Option> enumSetFromValue(int flags) {
            EnumSet<Option> options = EnumSet.noneOf(Option.class);
            for (Option option : values()) {
                if ((option.flag & flags) != 0) {
                    options.add(option);
                }
            }
            return options;
        }
    }

    interface Callback {
        /**
         * Called once a search ends: the bridges found (empty when none) and SUCCESS, or an
         * empty list and the reason the search stopped.
         */
        void onFinished(List<BridgeDiscoveryResult> results, ReturnCode returnCode);
    }

    @Deprecated
    void search(Option option, Callback callback);

    @Deprecated
    void search(int option, Callback callback);

    void search(EnumSet<Option> options, Callback callback);

    void search(Callback callback);

    boolean isSearching();

    void stop();
}
