package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

/**
 * How a routine ends, as its saved settings keep it: "time" with its time, "sunrise", or
 * "dontTurnOff".
 */
public class OffActionInfo {
    private final String type;
    private final String label;

    public OffActionInfo(String type, String label) {
        this.type = type;
        this.label = label;
    }

    @Override
    public String toString() {
        return label == null ? type : type + " " + label;
    }
}
