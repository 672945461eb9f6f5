package studio.tortetec.hdvideoplayer.Extra;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The vault's settings (PIN, security question and answer, counters), kept in the same
 * preferences file as preferencesHalper. An absent string reads as "".
 */
public class PreferenceHelper1 {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(WdConstant.SHARED_PREFS1, Context.MODE_PRIVATE);
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static String getFromUserDefaults(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void setIntValue(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getIntValue(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }
}
