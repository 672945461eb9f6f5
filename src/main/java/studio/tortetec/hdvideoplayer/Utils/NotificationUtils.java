/*
 * Registers one channel group and the two channels whose IDs NotificationHelper posts to, on
 * Android 8.0 and later. It must be constructed before NotificationHelper's notifications are
 * built, or the notifications have no channel to appear on. Creating a channel that already exists
 * does not change the importance the system has recorded for it.
 */
package studio.tortetec.hdvideoplayer.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * Extends ContextWrapper so that getSystemService resolves through the wrapped context.
 */
public class NotificationUtils extends ContextWrapper {
    private NotificationManager mManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public  NotificationUtils(Context context){
        super(context);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        String workGroupId = "word_group_id";
        CharSequence workGroupName = "JackWork";
        // Both channels below join this group and are listed under its name in the system
        // settings.
        getManager().createNotificationChannelGroup(new NotificationChannelGroup(workGroupId,workGroupName));

        // The service channel is created with IMPORTANCE_NONE, the lowest level.
        NotificationChannel androidChannel = new NotificationChannel(NotificationHelper.ANDROID_CHANNEL_ID,
                NotificationHelper.ANDROID_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_NONE);

        androidChannel.enableLights(true);
        androidChannel.enableVibration(true);
        androidChannel.setLightColor(Color.GREEN);
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        androidChannel.setGroup(workGroupId);
        getManager().createNotificationChannel(androidChannel);

        // The regular channel is created with IMPORTANCE_HIGH, the highest level it sets, which
        // allows sound and heads-up display for create's notifications.
        NotificationChannel androidRegularChannel = new NotificationChannel(NotificationHelper.ANDROID_CHANNEL_REGULAR_ID,
                NotificationHelper.ANDROID_CHANNEL_REGULAR_NAME,
                NotificationManager.IMPORTANCE_HIGH);

        androidRegularChannel.enableLights(true);
        androidRegularChannel.enableVibration(true);
        androidRegularChannel.setLightColor(Color.GREEN);
        androidRegularChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        androidRegularChannel.setGroup(workGroupId);
        getManager().createNotificationChannel(androidRegularChannel);

    }

    /**
     * Looks up the NotificationManager on first use and caches it for the later calls.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

}
