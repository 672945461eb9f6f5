package studio.tortetec.hdvideoplayer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Test code: stands in for the device's media database, whose legacy "_data" column this app
 * (target SDK 28) reads and writes; Robolectric's own media store at SDK 35 refuses it. Every
 * media uri reaches the same table; deleting a row deletes its file. A row inserted with only
 * "_data", as Unhide does, gets the rest from its file, as the device's media scanner would fill
 * it.
 */
public class FakeMediaStore extends ContentProvider {

    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public FakeMediaStore() {
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, duration INTEGER, bucket_display_name TEXT,"
                + " bucket_id TEXT, _size INTEGER, date_modified INTEGER, datetaken INTEGER, width INTEGER,"
                + " height INTEGER, mime_type TEXT)");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString("_data"));
        String name = file.getName();
        fill(values, "bucket_display_name", file.getParentFile().getName());
        fill(values, "bucket_id", String.valueOf(file.getParent().toLowerCase().hashCode()));
        fill(values, "_size", String.valueOf(file.length()));
        fill(values, "date_modified", String.valueOf(file.lastModified() / 1000));
        fill(values, "mime_type", "video/" + name.substring(name.lastIndexOf('.') + 1));
        return ContentUris.withAppendedId(uri, db.insert("video", null, values));
    }

    private static void fill(ContentValues values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    /**
     * As on the device, the rows' files go with them.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("video", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    /**
     * How many rows have this path.
     */
    public int count(String path) {
        Cursor cursor = query(null, null, "_data=?", new String[]{path}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
