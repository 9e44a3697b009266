package net.hockeyapp.android;

/**
 * Stand-in for the HockeyApp crash manager's listener (HockeyApp is not served by any registry).
 */
public abstract class CrashManagerListener {
    public boolean shouldAutoUploadCrashes() {
        return false;
    }

    /** Text sent along with a crash report; none by default. */
    public String getDescription() {
        return null;
    }
}
