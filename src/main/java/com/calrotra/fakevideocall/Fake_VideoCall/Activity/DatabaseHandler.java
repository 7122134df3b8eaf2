/*
 * Stores fake callers in one SQLite table. The table is created on first open, and dropped and
 * recreated when the schema version rises, which discards the saved rows. save writes one RowItems
 * as a new row with an auto-increment id. loadAll reads all rows back ordered by that id. The
 * column order in the loadAll projection matches the argument order of the RowItems constructor.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved fake callers, one table. name and number are both column names and intent extra keys.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * These are shared by the table schema here and by activities that pass callers as intent
     * extras, so renaming one changes both.
     */
    public static final String name = "name";
    public static final String number = "number";
    private static final String TABLE = "callers";

    public DatabaseHandler(Context context) {
        super(context, "fakecall.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + name + " TEXT, " + number + " TEXT, path TEXT, videoPath TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table loses every saved caller on any version change, because no data is
        // carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void save(RowItems item) {
        ContentValues values = new ContentValues();
        values.put(name, item.getName());
        values.put(number, item.getNumber());
        values.put("path", item.getPath());
        values.put("videoPath", item.getVideoPath());
        // Each call inserts a new row, so saving the same caller twice gives two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every saved caller, in the order saved.
     */
    public ArrayList<RowItems> loadAll() {
        ArrayList<RowItems> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{name, number, "path", "videoPath"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Column indexes follow the projection: 0 is the name, 1 the number, 2 the photo Uri
            // and 3 the video Uri.
            items.add(new RowItems(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return items;
    }
}
