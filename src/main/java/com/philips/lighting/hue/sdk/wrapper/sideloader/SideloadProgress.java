/*
 * An immutable snapshot handed to Sideloader.Callback at each stage. In SideloaderImpl, the
 * service check reports 0 of 0 updates and 0 of 0 progress; image n of N then reports 1+3(n-1), +1
 * and +2 out of 1+3N. For example, with 2 images there are 7 steps, and image 2 reports 4, 5 and
 * 6.
 */
package com.philips.lighting.hue.sdk.wrapper.sideloader;

/**
 * Where a sideload stands: update number {@code current} of {@code total}, its stage, and the
 * progress made out of {@code totalProgress}.
 */
public final class SideloadProgress {
    private final int total;
    private final int current;
    private final String bridgeIdentifier;
    private final SideloadStage stage;
    private final long progress;
    /**
     * This is 0 on the first report, so a percentage computed from it must guard against division
     * by zero.
     */
    private final long totalProgress;

    public SideloadProgress(int total, int current, String bridgeIdentifier, SideloadStage stage,
            long progress, long totalProgress) {
        this.total = total;
        this.current = current;
        this.bridgeIdentifier = bridgeIdentifier;
        this.stage = stage;
        this.progress = progress;
        this.totalProgress = totalProgress;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public String getBridgeIdentifier() {
        return bridgeIdentifier;
    }

    public SideloadStage getStage() {
        return stage;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }
}
