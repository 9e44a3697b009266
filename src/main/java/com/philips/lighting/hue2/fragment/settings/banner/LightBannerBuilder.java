/*
 * Builds the notification bar message shown after a light search. With no bridge, or an empty
 * device list, it is the lights-not-found error; otherwise it is a text with the number of devices
 * found.
 */
package com.philips.lighting.hue2.fragment.settings.banner;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.error.ErrorMessage;

import java.util.List;

import hue.libraries.uicomponents.notifbar.MessageData;
import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * The banner at the end of a light search: how many devices it found, or that it found none.
 */
public class LightBannerBuilder {
    private final Bridge bridge;
    private final Resources resources;

    public LightBannerBuilder(Bridge bridge, Resources resources) {
        this.bridge = bridge;
        this.resources = resources;
    }

    public MessageData buildMessage(List<Device> devices) {
        // A missing bridge is treated like a search that found nothing, whatever the list holds.
        if (bridge == null || devices.isEmpty()) {
            return new NotifBarMessageBuilder().build(ErrorMessage.LIGHTS_NOT_FOUND, resources);
        }
        // For example, three devices give the Lights_Found string formatted with 3.
        return new NotifBarMessageBuilder().setText(resources.getString(R.string.Lights_Found, devices.size()));
    }
}
