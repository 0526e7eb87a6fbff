/*
 * Opens the app database, named by AppConfig.dataDirName, and seeds it with two tables, stations
 * and allroutes. Each table holds one row made of a version string and an encoded blob. onCreate
 * builds both tables, and each public recreate method drops one table and builds it again with the
 * same seed row. The version is fixed at 1 and onUpgrade does nothing.
 */
package com.nordalix.mybuswo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordalix.mybuswo.defines.AppConfig;
import com.nordalix.mybuswo.defines.ByteBuffer;
import com.nordalix.mybuswo.defines.RouteInfo;
import com.nordalix.mybuswo.defines.StationListEncoder;

import java.util.Vector;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static int databaseVersion = 1;

    public DatabaseHelper(final Context context) {
        super(context, AppConfig.dataDirName, null, databaseVersion);
    }

    /**
     * A failed drop, such as when the table does not exist yet, is ignored so that the create step
     * still runs.
     */
    public static void recreateStations(final SQLiteDatabase database) {
        try {
            database.execSQL("drop table stations");
        } catch (final Exception e) {
        }
        createStationsTable(database);
    }

    public static void recreateAllRoutes(final SQLiteDatabase database) {
        try {
            database.execSQL("drop table allroutes");
        } catch (final Exception e) {
        }
        createRoutesTable(database);
    }

    private static void createStationsTable(final SQLiteDatabase database) {
        try {
            // Any failure in creating or seeding is swallowed, so if the table already exists no
            // row is inserted.
            database.execSQL("create table stations(version varchar(20), bytearray BLOB)");
            final StationListEncoder encoder = new StationListEncoder();
            final Vector<String> list = new Vector<String>();
            list.addElement("中山路站");
            list.addElement("市政府站");
            list.addElement("莲花路口站");
            encoder.setStations(list);
            // The seed row stores version "0.0" with three sample station names encoded by
            // StationListEncoder.
            final byte[] bytearray = encoder.toByteArray();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("version", "0.0");
            contentValues.put("bytearray", bytearray);
            database.insert("stations", null, contentValues);
        } catch (Exception e) {
        }
    }

    private static void createRoutesTable(final SQLiteDatabase database) {
        try {
            database.execSQL("create table allroutes(version varchar(20), bytearray BLOB)");
            final ByteBuffer encoder = new ByteBuffer();
            final Vector<RouteInfo> list = new Vector<RouteInfo>();
            final RouteInfo info = new RouteInfo();
            info.setName("1路");
            info.setCode("1");
            info.setStationName("火车站");
            list.addElement(info);
            encoder.setRoutes(list);
            // The seed row holds one route with a name, a code and a station name, encoded by
            // ByteBuffer, at version "0.0".
            final byte[] bytearray = encoder.toByteArray();
            final ContentValues contentValues = new ContentValues();
            contentValues.put("version", "0.0");
            contentValues.put("bytearray", bytearray);
            database.insert("allroutes", null, contentValues);
        } catch (Exception e) {
        }
    }

    /**
     * Called once, when the database file is first created.
     */
    @Override
    public final void onCreate(final SQLiteDatabase database) {
        createStationsTable(database);
        createRoutesTable(database);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
    }
}
