package com.philips.lighting.hue2.fragment.entertainment.presenter;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue2.common.groups.GroupManager;

/**
 * The stream of the edit screen to its entertainment area: started and stopped on the bridge; a
 * stream the screen started is stopped when it is released.
 */
public class StreamController {
    private final GroupManager groupManager;
    private final String groupId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;

    StreamController(GroupManager groupManager, String groupId) {
        this.groupManager = groupManager;
        this.groupId = groupId;
    }

    /** Starts or stops the stream; done runs on the main thread once the bridge answered. */
    public void setActive(boolean active, Runnable done) {
        started = active;
        groupManager.setStreamActive(groupId, active, (b, code, responses, errors) -> mainHandler.post(done));
    }

    public void release() {
        if (started) {
            setActive(false, () -> { });
        }
    }
}
