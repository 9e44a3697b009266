/*
 * Reads and writes GeofenceData rows in the "geofence" table of a database the caller opens and
 * owns. getAll and find build each object from the columns in COLUMNS order. save inserts a row,
 * replacing any row its values conflict with, and remove deletes by bridge id.
 */
package com.philips.lighting.hue2.data.geofence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.philips.lighting.hue2.database.GeofenceData;

import java.util.ArrayList;
import java.util.List;

/**
 * The home areas (geofences) this device keeps, one a bridge, in the app's database.
 */
public class GeofenceStore {
    private static final String TABLE = "geofence";
    /**
     * read() takes columns by position, so this order must stay: bridge_id 0, latitude 1,
     * longitude 2, radius 3.
     */
    private static final String[] COLUMNS = {"bridge_id", "latitude", "longitude", "radius"};

    private final SQLiteDatabase database;

    public GeofenceStore(SQLiteDatabase database) {
        this.database = database;
    }

    public List<GeofenceData> getAll() {
        List<GeofenceData> geofences = new ArrayList<>();
        // Try-with-resources closes the cursor; an empty table gives an empty list.
        try (Cursor cursor = database.query(TABLE, COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                geofences.add(read(cursor));
            }
        }
        return geofences;
    }

    /** The bridge's home area; null when none is kept. */
    public GeofenceData find(String bridgeId) {
        try (Cursor cursor = database.query(TABLE, COLUMNS, "bridge_id = ?", new String[] {bridgeId}, null, null, null)) {
            // If several rows match, only the first is returned.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public void save(GeofenceData geofence) {
        ContentValues values = new ContentValues();
        values.put("bridge_id", geofence.bridgeId);
        values.put("latitude", geofence.latitude);
        values.put("longitude", geofence.longitude);
        values.put("radius", geofence.radius);
        // CONFLICT_REPLACE deletes a conflicting row before inserting. The returned row id (or -1
        // on failure) is ignored.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void remove(String bridgeId) {
        database.delete(TABLE, "bridge_id = ?", new String[] {bridgeId});
    }

    private static GeofenceData read(Cursor cursor) {
        return new GeofenceData(cursor.getString(0), cursor.getDouble(1), cursor.getDouble(2), cursor.getFloat(3));
    }
}
