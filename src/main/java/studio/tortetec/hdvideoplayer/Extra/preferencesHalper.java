/*
 * Reads and writes single int or String values in the private SHARED_PREFS1 preferences file, with
 * one static save/get pair per setting. Every method opens the file from the given Context, so
 * callers need no setup or shared instance. The key always comes from the caller, so the method
 * name decides only the default returned when that key is absent, not which entry is touched. All
 * methods except saveSettings and getSettings log the key, and savers also log the value, at error
 * level.
 */
package studio.tortetec.hdvideoplayer.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class preferencesHalper {

    /**
     * Stores an int under key. The body matches every other int saver here, so any int key can be
     * written through it.
     */
    public static void saveThumbnail(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        // commit() writes to disk before returning and runs on the calling thread, so a call from
        // the UI thread waits for the write.
        editor.commit();
    }

    /**
     * Returns 0 when key is absent. If the key was stored as a String, SharedPreferences.getInt
     * throws ClassCastException.
     */
    public static int getThumbnail(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 0);

        return selectedIndex;
    }

    public static void saveLength(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Same lookup as getThumbnail, but it returns 1 when key has never been saved.
     */
    public static int getLength(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 1);

        return selectedIndex;
    }

    public static void saveFileExtention(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns 30 when key is absent.
     */
    public static int getFileExtention(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 30);

        return selectedIndex;
    }

    public static void saveSelectedIndex(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns 0 when key is absent, as getThumbnail and getDuration do.
     */
    public static int getSelectedIndex(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 0);

        return selectedIndex;
    }

    /**
     * Stores a String and, unlike the int savers, writes no log line.
     */
    public static void saveSettings(Context context, String key, String selectedIndexes) {
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns the string "0" when key is absent. Reading a key that was saved through an int saver
     * throws ClassCastException.
     */
    public static String getSettings(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        String selectedIndex = prefs.getString(key, "0");

        return selectedIndex;
    }

    /**
     * Stores whatever string the caller builds; nothing is parsed or validated here.
     */
    public static void saveMultiSelectedIndex(Context context, String key, String selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(key, selectedIndexes);

        editor.commit();
    }

    public static String getMultiSelectedIndex(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        // A key that was never saved yields "0:1:5", three numbers joined by colons, rather than
        // an empty string, so anything parsing the result sees that shape on first use.
        String selectedIndex = prefs.getString(key, "0:1:5");

        return selectedIndex;
    }
    public static void saveResolution(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns 40 when key is absent.
     */
    public static int getResolution(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 40);

        return selectedIndex;
    }


    public static void saveLocation(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns 50 when key is absent.
     */
    public static int getLocation(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 50);

        return selectedIndex;
    }
    public static void saveSize(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns 5 when key is absent.
     */
    public static int getSize(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 5);

        return selectedIndex;
    }

    public static void saveDuration(Context context, String key, int selectedIndexes) {
        Log.e("Utils1", "Saving:" + key + ":" + selectedIndexes);
        SharedPreferences preferences = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(key, selectedIndexes);

        editor.commit();
    }

    /**
     * Returns 0 when key is absent.
     */
    public static int getDuration(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        SharedPreferences prefs = context.getSharedPreferences(
                WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);

        int selectedIndex = prefs.getInt(key, 0);

        return selectedIndex;
    }

}
