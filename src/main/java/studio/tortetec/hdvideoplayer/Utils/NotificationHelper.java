/*
 * Static helpers for notifications. It holds the channel IDs and names, which NotificationUtils
 * registers on Android 8.0 and later. It can build an empty notification for a foreground service
 * and post a notification with big text that opens an activity when tapped, using the platform
 * builder or the compat builder depending on API level. It can also cancel every notification the
 * app has posted.
 */
package studio.tortetec.hdvideoplayer.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {
    private static final String TAG = NotificationHelper.class.getSimpleName();
    /**
     * The service channel is used by notificationForService, and the regular channel by create. On
     * Android 8.0 and later, a channel must be registered before a notification posted to it is
     * shown.
     */
    public static final String ANDROID_CHANNEL_ID = "com.love.colorcall.ANDROID";
    public static final String ANDROID_CHANNEL_NAME = "Service Channel";

    public static final String ANDROID_CHANNEL_REGULAR_ID = "com.love.colorcall.REGULAR";
    public static final String ANDROID_CHANNEL_REGULAR_NAME = "Door Channel";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification notificationForService(Context context){
       // Sets only the channel, with no title, text or icon, so it suits nothing but
       // startForeground.
       return  new Notification.Builder(context,ANDROID_CHANNEL_ID).build();
    }

    public static void create(Context context, int notificationId, Intent notificationIntent, int iconId, String title, String text){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses request code 0 for every call. Intents that differ only in extras therefore share
        // one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the newest ones.
        PendingIntent intent = PendingIntent.getActivity(context, 0,  notificationIntent
                , PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later the builder needs a channel ID; earlier versions use the compat
        // builder with no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification notification = new Notification.Builder(context, ANDROID_CHANNEL_REGULAR_ID)
                    .setContentIntent(intent)
                    .setStyle(new Notification.BigTextStyle().bigText(text))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(iconId)
                    .setOnlyAlertOnce(true) // so when data is updated don't make sound and alert in android 8.0+
                    .setAutoCancel(true)
                    .build();

            // Posting again with the same notificationId replaces the earlier notification instead
            // of adding one.
            notificationManager.notify(notificationId, notification);
        } else {

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                    .setContentIntent(intent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(iconId)
                    .setAutoCancel(true);

            notificationManager.notify(notificationId, notification.build());

        }
    }

    /**
     * Removes all of this app's visible notifications, whichever ID they were posted with.
     */
    public static void cancelAll(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
    }

}
