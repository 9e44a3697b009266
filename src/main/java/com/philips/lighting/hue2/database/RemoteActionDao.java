/*
 * Stores each widget action as JSON text in one row keyed by widget id and action id, and reads a
 * widget's actions back in rowid order. Writes use REPLACE on conflict, so storing an action id
 * the widget already has overwrites that action. Reads rebuild each action with
 * RemoteAction.fromJson. The DAO uses the handle AppDatabase gave it and never opens or closes it.
 */
package com.philips.lighting.hue2.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.philips.lighting.hue2.common.v.RemoteAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The actions of the home-screen widgets that do several (table remote_action), by widget, in the
 * order they were stored, each whole (with its icon and rooms).
 */
public class RemoteActionDao {
    /**
     * The composite key lets two widgets use the same action id.
     */
    static final String CREATE_TABLE = "CREATE TABLE remote_action (widget_id INTEGER NOT NULL, id INTEGER NOT NULL, "
            + "action TEXT NOT NULL, PRIMARY KEY (widget_id, id))";

    private final SQLiteDatabase database;

    RemoteActionDao(SQLiteDatabase database) {
        this.database = database;
    }

    public void insert(int appWidgetId, RemoteAction remoteAction) {
        ContentValues values = new ContentValues();
        values.put("widget_id", appWidgetId);
        values.put("id", remoteAction.getId());
        try {
            values.put("action", remoteAction.toJson().toString());
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked before anything is written.
            throw new IllegalArgumentException(e);
        }
        // REPLACE deletes the old row with the same widget_id and id and inserts a new row, which
        // gets a new rowid.
        database.insertWithOnConflict("remote_action", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<RemoteAction> getForWidget(int appWidgetId) {
        List<RemoteAction> remoteActions = new ArrayList<>();
        try (Cursor cursor = database.query("remote_action", new String[]{"action"}, "widget_id = ?",
                new String[]{String.valueOf(appWidgetId)}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                remoteActions.add(RemoteAction.fromJson(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            // A row that fails to parse ends the loop, so the actions read before it are returned
            // and those after it are not.
            Timber.w(e, "Unreadable action of widget %d", appWidgetId);
        }
        return remoteActions;
    }

    public void delete(int appWidgetId, long remoteActionId) {
        // When no row matches, nothing is deleted.
        database.delete("remote_action", "widget_id = ? AND id = ?",
                new String[]{String.valueOf(appWidgetId), String.valueOf(remoteActionId)});
    }

    public void deleteForWidget(int appWidgetId) {
        database.delete("remote_action", "widget_id = ?", new String[]{String.valueOf(appWidgetId)});
    }
}
