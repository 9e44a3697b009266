/*
 * Saves each bridge's groups, with id, name and list position, in a SQLite table keyed by bridge
 * and group id. RoomDatabaseFactory builds the store around an open helper that creates the table
 * on first open at schema version 1, and replace rewrites one bridge's rows in a single
 * transaction.
 */
package com.philips.lighting.hue2.adk.common.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The rooms and zones of each bridge as last synchronised, in their display order, kept in the
 * app's SQLite database "rooms.db".
 */
public final class RoomStore {
    private final SQLiteOpenHelper helper;

    RoomStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** Replaces the stored groups of a bridge with these, in this order. */
    public void replace(String bridgeId, List<HueGroup> groups) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting the bridge's rows first drops groups that are gone; positions then count 0,
            // 1, 2 in list order.
            db.delete("groups", "bridge_id = ?", new String[]{bridgeId});
            int position = 0;
            for (HueGroup group : groups) {
                ContentValues values = new ContentValues();
                values.put("bridge_id", bridgeId);
                values.put("group_id", group.getId());
                values.put("name", group.getName());
                values.put("position", position++);
                // A group id repeated in the list breaks the primary key; insert returns -1
                // instead of throwing, so that row is skipped.
                db.insert("groups", null, values);
            }
            // Without this mark endTransaction rolls back, so an exception midway keeps the old
            // rows.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Opens the room store of the application. */
    public static final class RoomDatabaseFactory {
        static final String NAME = "rooms.db";
        private final Context context;

        public RoomDatabaseFactory(Context context) {
            // The application context keeps the helper from holding on to a shorter-lived context.
            this.context = context.getApplicationContext();
        }

        public RoomStore create() {
            return new RoomStore(new SQLiteOpenHelper(context, NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE groups (bridge_id TEXT NOT NULL, group_id INTEGER NOT NULL, "
                            + "name TEXT, position INTEGER NOT NULL, PRIMARY KEY (bridge_id, group_id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            });
        }
    }
}
