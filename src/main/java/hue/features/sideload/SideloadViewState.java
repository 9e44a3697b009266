package hue.features.sideload;

import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadStage;

/**
 * What the software update screen shows: the closed set of its states.
 */
public abstract class SideloadViewState {

    private SideloadViewState() {
    }

    /** Looking for updates with the firmware service. */
    public static final class Checking extends SideloadViewState {
        public static final Checking INSTANCE = new Checking();

        private Checking() {
        }
    }

    /** The firmware service could not be asked. */
    public static final class RequestFailed extends SideloadViewState {
        public static final RequestFailed INSTANCE = new RequestFailed();

        private RequestFailed() {
        }
    }

    /** A mandatory update waits, but the bridge is not reached at all. */
    public static final class MandatoryUpdate extends SideloadViewState {
        public static final MandatoryUpdate INSTANCE = new MandatoryUpdate();

        private MandatoryUpdate() {
        }
    }

    /** A mandatory update waits, but the bridge is reached only remotely. */
    public static final class MandatoryUpdateRemote extends SideloadViewState {
        public static final MandatoryUpdateRemote INSTANCE = new MandatoryUpdateRemote();

        private MandatoryUpdateRemote() {
        }
    }

    /** Updates wait; they can be installed while enabled (the bridge is reached locally). */
    public static final class UpdatesAvailable extends SideloadViewState {
        private final int updateCount;
        private final boolean enabled;

        public UpdatesAvailable(int updateCount, boolean enabled) {
            this.updateCount = updateCount;
            this.enabled = enabled;
        }

        public int getUpdateCount() {
            return updateCount;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** The update of the given step is being installed. */
    public static final class InstallProgress extends SideloadViewState {
        private final Progress progress;

        public InstallProgress(Progress progress) {
            this.progress = progress;
        }

        public Progress getProgress() {
            return progress;
        }

        /** Step current of total, in its stage. */
        public static final class Progress {
            private final int current;
            private final int total;
            private final SideloadStage stage;

            public Progress(int current, int total, SideloadStage stage) {
                this.current = current;
                this.total = total;
                this.stage = stage;
            }

            public int getCurrent() {
                return current;
            }

            public int getTotal() {
                return total;
            }

            public SideloadStage getStage() {
                return stage;
            }
        }
    }

    /** The updates were installed. */
    public static final class Done extends SideloadViewState {
        public static final Done INSTANCE = new Done();

        private Done() {
        }
    }

    /** Installing the updates failed. */
    public static final class UpdateFailed extends SideloadViewState {
        public static final UpdateFailed INSTANCE = new UpdateFailed();

        private UpdateFailed() {
        }
    }
}
