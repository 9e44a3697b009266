package com.philips.lighting.hue2.fragment.routines.personal.ontrigger;

/**
 * How a routine starts, as its saved settings keep it: at a time (maybe at random within some
 * minutes), at sunset or at sunrise.
 */
public class TriggerLightState {
    private final Boolean random;
    private final Integer randomMinutes;
    private final String scheduledTime;
    private final String triggerKey;

    public TriggerLightState(Boolean random, Integer randomMinutes, String scheduledTime, String triggerKey) {
        this.random = random;
        this.randomMinutes = randomMinutes;
        this.scheduledTime = scheduledTime;
        this.triggerKey = triggerKey;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getTriggerKey() {
        return triggerKey;
    }

    /** "time", "sunset" or "sunrise", with the time and the random minutes where there are. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(triggerKey);
        if (scheduledTime != null) {
            text.append(' ').append(scheduledTime);
        }
        if (Boolean.TRUE.equals(random)) {
            text.append(" random ").append(randomMinutes);
        }
        return text.toString();
    }
}
