package hue.features.sideload;

/**
 * How the software update screen is left.
 */
public abstract class CloudResultEvent {

    private CloudResultEvent() {
    }

    /** Nothing (more) to update, or the update was skipped: leave as the completion action says. */
    public static final class Completed extends CloudResultEvent {
        public static final Completed INSTANCE = new Completed();

        private Completed() {
        }
    }
}
