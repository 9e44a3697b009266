/*
 * Asks the group manager to delete one group by id and, when the reply's return code is anything
 * but success, shows a long toast on the main thread; a success shows nothing.
 */
package com.philips.lighting.hue2.tasks;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.groups.GroupManager;

/**
 * Deletes a group of the bridge; a refusal is told to the user.
 */
public class DeleteGroupTask {
    private final Context context;
    private final GroupManager groupManager;
    private final String groupId;

    public DeleteGroupTask(Context context, GroupManager groupManager, String groupId) {
        // The application context is kept because the toast is shown from a later callback, after
        // the caller's context may be gone.
        this.context = context.getApplicationContext();
        this.groupManager = groupManager;
        this.groupId = groupId;
    }

    public void run() {
        groupManager.deleteGroup(groupId, (bridge, code, responses, errors) -> {
            // Only the return code decides; the responses and errors lists are not read.
            if (code != ReturnCode.SUCCESS) {
                // Posting to a handler on the main looper lets the toast show whatever thread the
                // callback runs on.
                new Handler(context.getMainLooper()).post(() ->
                        Toast.makeText(context, R.string.ErrorBanner_CantDeleteEntertainmentSetup, Toast.LENGTH_LONG).show());
            }
        });
    }
}
