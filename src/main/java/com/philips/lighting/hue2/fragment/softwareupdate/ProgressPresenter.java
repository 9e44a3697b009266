package com.philips.lighting.hue2.fragment.softwareupdate;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.philips.lighting.hue2.common.PeriodicTimer;
import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * The progress bar of a running bridge update. The bridge reports no progress, so the bar creeps
 * one step each period of its timer, never reaching the end until the update is finished.
 */
public class ProgressPresenter {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressBar progressBar;
    private final PeriodicTimer timer;
    private boolean running;

    public ProgressPresenter(ProgressBar progressBar, PeriodicTimer timer) {
        this.progressBar = progressBar;
        this.timer = timer;
    }

    /** The bar shown from now on (a list row's, once it is bound). */
    public void attachProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void start() {
        running = true;
        timer.start(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null && progressBar.getProgress() < progressBar.getMax() - 1) {
                    progressBar.incrementProgressBy(1);
                }
            }
        });
    }

    public void stop() {
        running = false;
        timer.stop();
    }

    /**
     * Ends a running update on the main thread: the bar is filled and the callback gets whether the
     * update failed. Only the first finish of a run counts.
     */
    public void finish(final boolean failed, final ResultCallback<Boolean> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                stop();
                if (progressBar != null) {
                    progressBar.setProgress(progressBar.getMax());
                }
                callback.onResult(failed);
            }
        });
    }
}
