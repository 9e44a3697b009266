package com.philips.lighting.hue2.model.format;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;

import java.util.Locale;

/**
 * The texts of a routine's turn-off time.
 */
public class LabelFormatter {

    /** The time as the routine's off action names it, as in "23:30". */
    public String formatLabel(int hour, int minute, boolean isTransition, Bridge bridge) {
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }

    /** The label followed by the time, as in "Off at 23:30"; the time alone without a label. */
    public String formatDescription(String labelText, Bridge bridge, BridgeIdentifierProvider formatter, int hour, int minute) {
        String time = formatLabel(hour, minute, false, bridge);
        return labelText == null || labelText.isEmpty() ? time : labelText + " " + time;
    }
}
