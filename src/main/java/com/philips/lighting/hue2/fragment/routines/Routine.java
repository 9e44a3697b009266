package com.philips.lighting.hue2.fragment.routines;

/**
 * A routine of the bridge as a row of a routines list.
 */
public interface Routine {
    String getId();

    String getName();

    boolean isEnabled();

    /**
     * A timer: a schedule that runs its command a duration after it was started. While it runs,
     * endTime is the moment (in this device's clock, ms) it goes off; otherwise 0.
     */
    final class TimerItem implements Routine {
        private final String id;
        private final String name;
        private final String description;
        private final int durationSeconds;
        private final boolean enabled;
        private final long endTime;

        public TimerItem(String id, String name, String description, int durationSeconds, boolean enabled, long endTime) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.durationSeconds = durationSeconds;
            this.enabled = enabled;
            this.endTime = endTime;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        public String getDescription() {
            return description;
        }

        public int getDurationSeconds() {
            return durationSeconds;
        }

        /** Seconds until the timer goes off at the given time; the whole duration when it is not running. */
        public int getRemainingSeconds(long now) {
            if (!enabled || endTime == 0) {
                return durationSeconds;
            }
            return (int) Math.max(0, (endTime - now + 999) / 1000);
        }
    }
}
