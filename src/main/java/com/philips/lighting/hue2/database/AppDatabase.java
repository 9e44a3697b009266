/*
 * Opens the app's SQLite file through an SQLiteOpenHelper at version 1, creating the geofence and
 * remote_action tables when the file is first made. The constructor opens a writable handle at
 * once. The geofence query and both DAO getters work on that handle. Every public method
 * synchronizes on the instance, so open, close and the reads do not interleave across threads.
 */
package com.philips.lighting.hue2.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.philips.lighting.hue2.data.geofence.GeofenceStore;

/**
 * The app's own SQLite database, opened on creation; open() reopens it after it was closed.
 */
public class AppDatabase {
    static final String NAME = "hue_app.db";
    static final int VERSION = 1;

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public AppDatabase(Context context) {
        // The application context keeps the helper from holding on to an Activity.
        this.helper = new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // bridge_id is the primary key, so the table holds at most one row per bridge.
                db.execSQL("CREATE TABLE geofence (bridge_id TEXT PRIMARY KEY, latitude REAL NOT NULL, "
                        + "longitude REAL NOT NULL, radius REAL NOT NULL)");
                db.execSQL(RemoteActionDao.CREATE_TABLE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        open();
    }

    public synchronized void open() {
        // getWritableDatabase runs onCreate the first time the file is made.
        database = helper.getWritableDatabase();
    }

    public synchronized boolean isOpen() {
        return database != null && database.isOpen();
    }

    /** The stored home area, or null when none was set. */
    public synchronized GeofenceData getGeofenceData() {
        // The limit "1" comes with no ordering, so when several bridges have rows, SQLite decides
        // which row comes back.
        try (Cursor cursor = database.query("geofence", new String[]{"bridge_id", "latitude", "longitude", "radius"},
                null, null, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The column indexes follow the projection order: 0 is bridge_id and 3 is radius.
            return new GeofenceData(cursor.getString(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getFloat(3));
        }
    }

    /** The home areas kept, one a bridge. */
    public synchronized GeofenceStore getGeofenceStore() {
        return new GeofenceStore(database);
    }

    public synchronized RemoteActionDao getRemoteActionDao() {
        // Each DAO gets the handle that is current when this is called.
        return new RemoteActionDao(database);
    }

    public synchronized void close() {
        helper.close();
    }
}
