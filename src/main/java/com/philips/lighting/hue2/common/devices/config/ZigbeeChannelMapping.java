package com.philips.lighting.hue2.common.devices.config;

import com.philips.lighting.hue2.R;

/**
 * Which button of a tap sets it to the bridge's Zigbee channel: button 1 for channel 11, 2 for 15,
 * 3 for 20 and 4 for 25; other channels (or none) take button 1.
 */
public final class ZigbeeChannelMapping {
    private static final int[] CHANNELS = {11, 15, 20, 25};
    private static final int[] IMAGES = {R.drawable.tap_button_1, R.drawable.tap_button_2, R.drawable.tap_button_3, R.drawable.tap_button_4};

    private ZigbeeChannelMapping() {
    }

    public static ZigbeeChannelInfo forChannel(int channel) {
        for (int i = 0; i < CHANNELS.length; i++) {
            if (CHANNELS[i] == channel) {
                return new ZigbeeChannelInfo(i + 1, IMAGES[i]);
            }
        }
        return new ZigbeeChannelInfo(1, IMAGES[0]);
    }

    /** The tap button (1 to 4) for the channel and the picture that shows it. */
    public static final class ZigbeeChannelInfo {
        private final int channel;
        private final int imageResource;

        ZigbeeChannelInfo(int channel, int imageResource) {
            this.channel = channel;
            this.imageResource = imageResource;
        }

        /** The button to press, 1 to 4. */
        public int getChannel() {
            return channel;
        }

        public int getImageResource() {
            return imageResource;
        }
    }
}
