package com.philips.lighting.hue2.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.philips.lighting.hue2.common.v.IconRenderer;
import com.philips.lighting.hue2.common.v.RemoteAction;
import com.philips.lighting.hue2.database.RemoteActionDao;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import timber.log.Timber;

/**
 * What the home-screen widgets keep: each widget's action (with the widget's type), or, for a
 * widget of several actions, its type here and its actions in the database; and per widget type
 * the state of the widget last tapped.
 */
public class WidgetStore {
    static final String FILE_NAME = "hue_widgets";
    private static final String ACTION = "action_";
    private static final String INFO = "info_";
    private static final String WIDGET = "widget_";

    private final SharedPreferences preferences;

    public WidgetStore(Context context) {
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The widget of that id now does the action. */
    public void saveRemoteAction(int appWidgetId, IconRenderer.WidgetType type, RemoteAction remoteAction) {
        try {
            preferences.edit().putString(ACTION + appWidgetId, remoteAction.toJson().put("type", type.name()).toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The action of the widget of that id; null when it has none. */
    public RemoteAction getRemoteAction(int appWidgetId) {
        JSONObject json = read(ACTION + appWidgetId);
        try {
            return json != null ? RemoteAction.fromJson(json) : null;
        } catch (JSONException e) {
            Timber.w(e, "Unreadable action of widget %d", appWidgetId);
            return null;
        }
    }

    /** The widget of that id now does these actions, in this order. */
    public void saveRemoteActions(int appWidgetId, IconRenderer.WidgetType type, List<RemoteAction> remoteActions, RemoteActionDao dao) {
        dao.deleteForWidget(appWidgetId);
        for (RemoteAction remoteAction : remoteActions) {
            dao.insert(appWidgetId, remoteAction);
        }
        preferences.edit().remove(ACTION + appWidgetId).putString(WIDGET + appWidgetId, type.name()).apply();
    }

    /** The actions of the widget of that id: its own one, if any, then those of the database. */
    public List<RemoteAction> getRemoteActions(int appWidgetId, RemoteActionDao dao) {
        List<RemoteAction> remoteActions = dao.getForWidget(appWidgetId);
        RemoteAction remoteAction = getRemoteAction(appWidgetId);
        if (remoteAction != null) {
            remoteActions.add(0, remoteAction);
        }
        return remoteActions;
    }

    public void removeRemoteAction(int appWidgetId) {
        preferences.edit().remove(ACTION + appWidgetId).remove(WIDGET + appWidgetId).apply();
    }

    /** The widget of that id no longer does the action of that id. */
    public void removeRemoteAction(int appWidgetId, long remoteActionId, RemoteActionDao dao) {
        RemoteAction remoteAction = getRemoteAction(appWidgetId);
        if (remoteAction != null && remoteAction.getId() == remoteActionId) {
            preferences.edit().remove(ACTION + appWidgetId).apply();
        }
        dao.delete(appWidgetId, remoteActionId);
    }

    /** Whether a widget of that type has an action. */
    public boolean hasWidgets(IconRenderer.WidgetType type) {
        for (String key : preferences.getAll().keySet()) {
            JSONObject json = key.startsWith(ACTION) ? read(key) : null;
            if (json != null && type.name().equals(json.optString("type"))
                    || key.startsWith(WIDGET) && type.name().equals(preferences.getString(key, null))) {
                return true;
            }
        }
        return false;
    }

    public void saveWidgetInfo(WidgetInfo widgetInfo, IconRenderer.WidgetType type) {
        try {
            preferences.edit().putString(INFO + type.name(), new JSONObject()
                    .put("widget", widgetInfo.appWidgetId)
                    .put("action", widgetInfo.remoteActionId)
                    .put("next", widgetInfo.nextWidgetAction)
                    .put("progress", widgetInfo.showProgress)
                    .put("overlay", widgetInfo.showOverlay).toString()).apply();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The state of the widget of that type last tapped; null when none was. */
    public WidgetInfo getWidgetInfo(IconRenderer.WidgetType type) {
        JSONObject json = read(INFO + type.name());
        return json == null ? null : new WidgetInfo(json.optInt("widget"), json.optLong("action"),
                json.optString("next"), json.optBoolean("progress"), json.optBoolean("overlay"));
    }

    public void reset(IconRenderer.WidgetType type) {
        preferences.edit().remove(INFO + type.name()).apply();
    }

    private JSONObject read(String key) {
        String value = preferences.getString(key, null);
        try {
            return value != null ? new JSONObject(value) : null;
        } catch (JSONException e) {
            Timber.w(e, "Unreadable widget entry %s", key);
            return null;
        }
    }
}
