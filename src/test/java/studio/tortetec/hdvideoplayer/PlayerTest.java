/*
 * Plays videos through VideoPlayActivity, which the inherited playSecond opens on b.mp4, the
 * middle one of a.mp4, b.mp4 and c.mp4. Checks lean on the activity's statics: mediaPlayer1, the
 * player under Robolectric's ShadowMediaPlayer, and mRootParam1, the layout params of the surface.
 * The tests drive playback by advancing the main looper's clock. The base class fields folder,
 * main and playIntent reach the list screens behind the player.
 */
package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.widgets.ResizeSurfaceView1;
import studio.tortetec.hdvideoplayer.widgets.ScreenResolution1;

import static android.os.Looper.getMainLooper;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {

    /**
     * Returns the drawable resource that the play/pause button was built from, such as ic_play or
     * ic_pause, so the icon is read without comparing bitmaps.
     */
    static int playIcon(Activity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheTappedVideoAndMovesThroughTheFolder() throws Exception {
        ActivityController<? extends Activity> controller = playSecond();
        Activity player = controller.get();
        assertEquals("b.mp4", title(player));
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());
        assertEquals(R.drawable.ic_pause, playIcon(player));

        // One tap pauses and shows the play icon; a second tap resumes.
        click(player, R.id.btn_play_pause);
        assertFalse(VideoPlayActivity.mediaPlayer1.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon(player));
        click(player, R.id.btn_play_pause);
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());

        // Previous and next step through the folder's list, so b.mp4 is playing again before the
        // clock advances.
        click(player, R.id.btn_previous);
        assertEquals("a.mp4", title(player));
        click(player, R.id.btn_next);
        assertEquals("b.mp4", title(player));

        // b ends, c plays; c ends, playback stops there
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("c.mp4", title(player));
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("c.mp4", title(player));
        assertFalse(VideoPlayActivity.mediaPlayer1.isPlaying());
        assertEquals("00:05", ((TextView) player.findViewById(R.id.tv_total)).getText().toString());
        // Play after completion starts c.mp4 over: 1.5 s later the elapsed text reads 00:01, in
        // whole seconds.
        click(player, R.id.btn_play_pause);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:01", ((TextView) player.findViewById(R.id.tv_elapsed)).getText().toString());

        // Destroying the player leaves the static mediaPlayer1 null.
        controller.pause().stop().destroy();
        assertNull(VideoPlayActivity.mediaPlayer1);
    }

    @Test
    public void theListsHighlightTheFolderAndVideoLastPlayed() throws Exception {
        ActivityController<? extends Activity> controller = playSecond();
        controller.pause().stop().destroy();
        // The folder screen gets the player's cancelled result and then colors b.mp4, in row 1,
        // with the accent color, while a.mp4 in row 0 keeps another color.
        shadowOf(folder).receiveResult(playIntent, Activity.RESULT_CANCELED, null);
        idle();
        int accent = ContextCompat.getColor(app, R.color.colorAccent);
        RecyclerView rows = folder.findViewById(R.id.recycler_video_list);
        assertEquals(accent, ((TextView) rows.getChildAt(1).findViewById(R.id.video_name)).getCurrentTextColor());
        assertFalse(accent == ((TextView) rows.getChildAt(0).findViewById(R.id.video_name)).getCurrentTextColor());

        // After the main screen is paused and resumed, its first folder row takes the accent
        // color.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        idle();
        RecyclerView folders = main.findViewById(R.id.recycler_album);
        assertEquals(accent, ((TextView) folders.getChildAt(0).findViewById(R.id.tv_folder_name)).getCurrentTextColor());
    }

    @Test
    public void theAspectButtonStepsThroughTheSurfaceLayouts() throws Exception {
        ActivityController<? extends Activity> controller = playSecond();
        Activity player = controller.get();
        // The shadow's size fields are set to 1280 x 720, the ratio that the layouts below work
        // from.
        ReflectionHelpers.setField(shadowOf(VideoPlayActivity.mediaPlayer1), "videoWidth", 1280);
        ReflectionHelpers.setField(shadowOf(VideoPlayActivity.mediaPlayer1), "videoHeight", 720);
        View surface = player.findViewById(R.id.surface_view);
        // The surface holds the one static params object, so each aspect change can be read back
        // from getLayoutParams.
        assertSame(VideoPlayActivity.mRootParam1, surface.getLayoutParams());
        Pair<Integer, Integer> screen = ScreenResolution1.getResolution(player);

        click(player, R.id.btn_aspect); // stretch
        assertEquals((int) screen.first, surface.getLayoutParams().width);
        assertEquals((int) screen.second, surface.getLayoutParams().height);
        // Zoom keeps the screen height and widens by the video ratio: a 480 x 800 screen gives
        // width (int)(800 * 1280 / 720) = 1422, wider than the screen.
        click(player, R.id.btn_aspect); // zoom
        assertEquals((int) (screen.second * 1280f / 720), surface.getLayoutParams().width);
        assertEquals((int) screen.second, surface.getLayoutParams().height);
        // given no ratio, the layout takes the video's own
        ((ResizeSurfaceView1) surface).setVideoLayout(3, 0f);
        assertEquals((int) (screen.second * 1280f / 720), surface.getLayoutParams().width);

        // turning the phone keeps the clip playing, zoomed to the new screen
        click(player, R.id.btn_next);
        // The landscape qualifier is set and configurationChange delivers it; the title is read
        // from controller.get(), which also covers an activity that has been recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals("c.mp4", title(controller.get()));
        Pair<Integer, Integer> land = ScreenResolution1.getResolution(player);
        assertTrue(land.first > land.second);
        // The zoomed height now follows the landscape height, the smaller side.
        assertEquals((int) land.second, surface.getLayoutParams().height);
    }

    @Test
    public void dragsSetTheVolumeAndAPinchResizesTheSurface() throws Exception {
        Activity player = playSecond().get();
        ResizeSurfaceView1 surface = player.findViewById(R.id.surface_view);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 2 so that both no change and a rise can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Points at a quarter and three quarters of the width land in the left and right halves,
        // which react differently.
        float right = surface.getWidth() * 0.75f;
        float left = surface.getWidth() * 0.25f;

        // A 150 px upward drag on the left half leaves the volume at 2; the same drag on the right
        // half raises it.
        touch(surface, MotionEvent.ACTION_DOWN, left, 300);
        touch(surface, MotionEvent.ACTION_MOVE, left, 150);
        touch(surface, MotionEvent.ACTION_UP, left, 150);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(surface, MotionEvent.ACTION_DOWN, right, 300);
        touch(surface, MotionEvent.ACTION_MOVE, right, 150);
        touch(surface, MotionEvent.ACTION_UP, right, 150);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        // Builds POINTER_DOWN for pointer index 1 by shifting the index into the action's pointer
        // bits, as MotionEvent packs it.
        int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // The fingers start 200 px apart and spread to 300 px and then 320 px, so the final move
        // scales by 320 / 300.
        touch(surface, MotionEvent.ACTION_DOWN, 60, 200);
        touch(surface, pointer1Down, 60, 200, 260, 200);
        touch(surface, MotionEvent.ACTION_MOVE, 10, 200, 310, 200);
        touch(surface, MotionEvent.ACTION_MOVE, 0, 200, 320, 200);
        // The surface logs each scale under the tag onScale; the last entry is the width and
        // height times 320 / 300, so a surface 480 wide gives (int)(480 * 320 / 300) = 512.
        List<ShadowLog.LogItem> scales = ShadowLog.getLogsForTag("onScale");
        String last = scales.get(scales.size() - 1).msg;
        int width = (int) (surface.getWidth() * (320f / 300));
        assertTrue(last, last.endsWith("w=" + width + ", h=" + (int) (surface.getHeight() * (320f / 300))));
    }

    @Test
    public void aVideoThatCannotPlayClosesThePlayer() throws Exception {
        String path = new File(Environment.getExternalStorageDirectory(), "Movies/b.mp4").getPath();
        // The shadow throws when Movies/b.mp4, the video that playSecond opens, is set as the data
        // source, so the player shows its toast and finishes.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("broken"));
        Activity activity = playSecond().get();
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
