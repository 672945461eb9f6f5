/*
 * Keeps the running Application in a static so getInstance can reach it anywhere, and on Android O
 * and later builds NotificationUtils before any service starts.
 */
package studio.tortetec.hdvideoplayer;

import android.app.Application;
import android.os.Build;

import studio.tortetec.hdvideoplayer.Utils.NotificationUtils;

public class AppController extends Application {

    private static AppController mInstance;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // FloatingService's startForeground needs its channel to exist already.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtils(this);
        }
    }
}
