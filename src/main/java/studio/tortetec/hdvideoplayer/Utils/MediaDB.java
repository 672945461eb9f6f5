package studio.tortetec.hdvideoplayer.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers where each hidden video came from: one row per file name in the vault, with the
 * original path it is to be restored to.
 */
public class MediaDB {

    private static final String DATABASE_NAME = "media.db";
    private static final String TABLE_VIDEOS = "hidden_videos";
    private static final String KEY_NAME = "name";
    private static final String KEY_PATH = "original_path";

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    /**
     * One row per vault file name; a row for a name already stored is replaced.
     */
    public void insertVideo(String name, String originalPath) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PATH, originalPath);
        db.insertWithOnConflict(TABLE_VIDEOS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns null when no row has this name.
     */
    public String originalPathVideo(String name) {
        Cursor cursor = db.query(TABLE_VIDEOS, new String[]{KEY_PATH}, KEY_NAME + "=?", new String[]{name}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void deletePathVideo(String name) {
        db.delete(TABLE_VIDEOS, KEY_NAME + "=?", new String[]{name});
    }

    public void close() {
        helper.close();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (" + KEY_NAME + " TEXT PRIMARY KEY, " + KEY_PATH + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
