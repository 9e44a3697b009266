package com.philips.lighting.hue2.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.philips.lighting.hue2.common.v.RemoteAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of the home-screen widgets that do several (table remote_action), by widget, in the
 * order they were stored.
 */
public class RemoteActionDao {
    static final String CREATE_TABLE = "CREATE TABLE remote_action (widget_id INTEGER NOT NULL, id INTEGER NOT NULL, "
            + "name TEXT NOT NULL, bridge_id TEXT NOT NULL, group_id INTEGER NOT NULL, scene_id TEXT NOT NULL, "
            + "PRIMARY KEY (widget_id, id))";
    private static final String[] COLUMNS = {"id", "name", "bridge_id", "group_id", "scene_id"};

    private final SQLiteDatabase database;

    RemoteActionDao(SQLiteDatabase database) {
        this.database = database;
    }

    public void insert(int appWidgetId, RemoteAction remoteAction) {
        ContentValues values = new ContentValues();
        values.put("widget_id", appWidgetId);
        values.put("id", remoteAction.getId());
        values.put("name", remoteAction.getName());
        values.put("bridge_id", remoteAction.getBridgeIdentifier());
        values.put("group_id", remoteAction.getGroupId());
        values.put("scene_id", remoteAction.getSceneId());
        database.insertWithOnConflict("remote_action", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<RemoteAction> getForWidget(int appWidgetId) {
        List<RemoteAction> remoteActions = new ArrayList<>();
        try (Cursor cursor = database.query("remote_action", COLUMNS, "widget_id = ?",
                new String[]{String.valueOf(appWidgetId)}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                remoteActions.add(new RemoteAction(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4)));
            }
        }
        return remoteActions;
    }

    public void delete(int appWidgetId, long remoteActionId) {
        database.delete("remote_action", "widget_id = ? AND id = ?",
                new String[]{String.valueOf(appWidgetId), String.valueOf(remoteActionId)});
    }

    public void deleteForWidget(int appWidgetId) {
        database.delete("remote_action", "widget_id = ?", new String[]{String.valueOf(appWidgetId)});
    }
}
