package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.Context;
import android.content.SharedPreferences;

import com.philips.lighting.hue2.common.v.RemoteAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The actions made in the app for widgets, kept on the device by their ids (new ones get the next
 * id when first stored).
 */
public class RemoteActionRepository {
    static final String FILE_NAME = "hue_remote_actions";
    private static final String ACTION = "action_";
    private static final String NEXT_ID = "next_id";

    private final SharedPreferences preferences;

    public RemoteActionRepository(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the action; a new one (id -1) gets its id here. */
    public void save(RemoteAction remoteAction) {
        if (remoteAction.getId() == -1) {
            long id = preferences.getLong(NEXT_ID, 1L);
            preferences.edit().putLong(NEXT_ID, id + 1).apply();
            remoteAction.setId(id);
        }
        try {
            preferences.edit().putString(ACTION + remoteAction.getId(), remoteAction.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The action of that id; null when there is none. */
    public RemoteAction getById(long id) {
        String value = preferences.getString(ACTION + id, null);
        try {
            return value == null ? null : RemoteAction.fromJson(new JSONObject(value));
        } catch (JSONException e) {
            Timber.w(e, "Unreadable remote action %d", id);
            return null;
        }
    }

    public List<RemoteAction> getAll() {
        List<RemoteAction> actions = new ArrayList<>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(ACTION)) {
                RemoteAction action = getById(Long.parseLong(key.substring(ACTION.length())));
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }

    public void delete(RemoteAction remoteAction) {
        preferences.edit().remove(ACTION + remoteAction.getId()).apply();
    }
}
