/*
 * Tests the floating window that the video player hands playback to. Without overlay permission,
 * the popup button only sends the user to the settings screen. With it, the activity finishes and
 * leaves its MediaPlayer playing in VideoPlayActivity.mediaPlayer1, then starts FloatingService,
 * which shows play, close and open buttons over that same player. Robolectric records service
 * starts without running them, so each test builds the service itself and advances the main looper
 * clock to reach timed hides and clip ends. Opening the activity from the window hands back the
 * current clip and position. Close, or a tap in the folder list, stops the service and releases
 * the player.
 */
package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.Utils.FloatingService;
import studio.tortetec.hdvideoplayer.Utils.NotificationHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatingPlayerTest extends AppTestBase {

    /**
     * Resolves the button's current drawable to the resource id it was made from, so the play or
     * pause state can be compared with R.drawable ids.
     */
    private static int icon(View window, int id) {
        return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The window that the service added last.
     */
    private static View floatingWindow(FloatingService service) {
        // The service's window manager is shadowed, and its getViews lists the windows it added,
        // in order.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void withoutOverlayLeavePopupAsksForIt() throws Exception {
        // With overlay denied, the popup must neither finish the player nor start the service.
        ShadowSettings.setCanDrawOverlays(false);
        Activity player = playSecond().get();
        click(player, R.id.btn_popup);
        Intent asked = shadowOf(app).getNextStartedActivity();
        // The settings request names this app through a package: uri.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), asked.getData());
        assertFalse(player.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void popupHandsPlaybackToTheFloatingWindowAndBack() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<? extends Activity> player = playSecond();
        click(player.get(), R.id.btn_popup);
        assertTrue(player.get().isFinishing());
        // Taking the finished activity through pause, stop and destroy checks that its teardown
        // leaves the shared player running.
        player.pause().stop().destroy();
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatingService.class.getName(), started.getComponent().getClassName());

        // The recorded intent only notes the start, so the service is built and created here from
        // it.
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, started).create();
        // The service must go to the foreground with a notification on the app's channel, and that
        // channel must be registered with the NotificationManager.
        assertEquals(NotificationHelper.ANDROID_CHANNEL_ID, shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(NotificationHelper.ANDROID_CHANNEL_ID));
        View window = floatingWindow(service.get());
        View surface = window.findViewById(R.id.SurfaceView);
        // The shadow surface never reports itself created, so every registered callback is told by
        // hand, as the system would when the window's surface appears.
        SurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // Play toggles: the first tap pauses and shows the play icon, the second resumes and shows
        // the pause icon.
        window.findViewById(R.id.btn_play).performClick();
        assertFalse(VideoPlayActivity.mediaPlayer1.isPlaying());
        assertEquals(R.drawable.ic_play, icon(window, R.id.btn_play));
        window.findViewById(R.id.btn_play).performClick();
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(window, R.id.btn_play));

        // the pause keeps the buttons shown; a tap hides them two seconds later, the next shows them
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.VISIBLE, window.findViewById(R.id.btnClose).getVisibility());
        touch(surface, MotionEvent.ACTION_DOWN, 10, 10);
        touch(surface, MotionEvent.ACTION_UP, 10, 10);
        // 2100 ms passes the two-second hide delay with a margin.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(View.GONE, window.findViewById(R.id.btnClose).getVisibility());
        touch(surface, MotionEvent.ACTION_DOWN, 10, 10);
        touch(surface, MotionEvent.ACTION_UP, 10, 10);
        // A tap while the buttons are hidden shows them at once, with no looper time needed.
        assertEquals(View.VISIBLE, window.findViewById(R.id.btnClose).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The open button hides together with the close button.
        assertEquals(View.GONE, window.findViewById(R.id.btnOpenActivity).getVisibility());

        // b ends in the window and c plays on
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The position is read in the window so the activity can be checked to resume from it.
        int playedTo = VideoPlayActivity.mediaPlayer1.getCurrentPosition();
        window.findViewById(R.id.btnOpenActivity).performClick();
        // The open button stops the service itself; destroy then runs its teardown, as the system
        // would.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // The activity the window asked for shows c, the clip playing at the handover.
        Activity back = start(shadowOf(app).getNextStartedActivity());
        assertEquals("c.mp4", title(back));
        assertTrue(playedTo >= 1000);
        // Within 100 ms of the position read in the window, so playback went on from there and not
        // from the start of c.
        assertEquals(playedTo, VideoPlayActivity.mediaPlayer1.getCurrentPosition(), 100);
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());
    }

    @Test
    public void openAfterTheLastClipEndedHandsBackThatClip() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        click(playSecond().get(), R.id.btn_popup);
        // No intent is passed; the service still reaches the player through the static
        // mediaPlayer1.
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(11000)); // b and c end
        floatingWindow(service.get()).findViewById(R.id.btnOpenActivity).performClick();
        service.destroy();
        // With both clips over, the activity still gets c, the last clip, not b or the folder's
        // first.
        assertEquals("c.mp4", title(next()));
    }

    @Test
    public void closeOrAListTapStopsTheWindowAndReleasesItsPlayer() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        click(playSecond().get(), R.id.btn_popup);
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create();
        View window = floatingWindow(service.get());
        // Close releases the shared player, sets the static to null and stops the service.
        window.findViewById(R.id.btnClose).performClick();
        assertNull(VideoPlayActivity.mediaPlayer1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        // the window again, and a tap on the folder's first video while it plays
        click(start(playIntent), R.id.btn_popup);
        // Kept so its state can be checked after the static no longer points at it.
        MediaPlayer windowPlayer = VideoPlayActivity.mediaPlayer1;
        service = Robolectric.buildService(FloatingService.class).create();
        ((RecyclerView) folder.findViewById(R.id.recycler_video_list)).getChildAt(0).findViewById(R.id.mainlayout).performClick();
        // The list tap stops the service from outside, recorded as a stopped service, unlike
        // close, which stops the service itself.
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // END is the state after release(), so by the time the service is destroyed the window's
        // player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(windowPlayer).getState());

        // the system starts the window again, with no player left to show
        service = Robolectric.buildService(FloatingService.class).create();
        // With mediaPlayer1 null, creating the service stops it at once.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
