/*
 * Checks helpers the screens depend on, one at a time: how Filename strips a path, how MediaDB
 * maps a video's name to its original path, and that a posted notification lands on a channel
 * whose importance lets it show.
 */
package studio.tortetec.hdvideoplayer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import studio.tortetec.hdvideoplayer.Extra.Filename;
import studio.tortetec.hdvideoplayer.Utils.MediaDB;
import studio.tortetec.hdvideoplayer.Utils.NotificationHelper;
import studio.tortetec.hdvideoplayer.Utils.NotificationUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that the screens rest on.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void filenameDropsFolderAndExtensionOnly() {
        // Only the part after the last '/' and before the last '.' is kept; a dot in a folder
        // name, as in /a.b, is not taken as an extension.
        assertEquals("clip", new Filename("/a/b/clip.mp4", '/', '.').filename());
        assertEquals("clip.final", new Filename("/a/b/clip.final.mkv", '/', '.').filename());
        assertEquals("clip", new Filename("/a.b/clip", '/', '.').filename());
    }

    @Test
    public void mediaDbKeepsTheLatestPathPerNameUntilDeleted() {
        MediaDB db = new MediaDB(app);
        db.open();
        // An apostrophe in the name must not break the lookups; a second insert under the same
        // name replaces the path, and delete removes the mapping.
        assertNull(db.originalPathVideo("it's.mp4"));
        db.insertVideo("it's.mp4", "/a/it's.mp4");
        db.insertVideo("it's.mp4", "/b/it's.mp4");
        assertEquals("/b/it's.mp4", db.originalPathVideo("it's.mp4"));
        db.deletePathVideo("it's.mp4");
        assertNull(db.originalPathVideo("it's.mp4"));
    }

    @Test
    public void notificationsGoOnAChannelThatShowsThem() {
        new NotificationUtils(app);
        // Posts notification id 7 after NotificationUtils is built, then reads back the channel it
        // went to.
        NotificationHelper.create(app, 7, new Intent(app, Main2Activity.class), R.drawable.ic_play, "Title", "Text");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = shadowOf(manager).getNotification(7).getChannelId();
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(channel).getImportance());
    }
}
