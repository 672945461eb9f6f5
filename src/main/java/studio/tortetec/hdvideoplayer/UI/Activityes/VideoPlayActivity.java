/*
 * Full-screen player that drives one static MediaPlayer onto a ResizeSurfaceView1. onCreate takes
 * the list and index either from the intent or, when returning from FloatingService, from the
 * statics plus the service's saved time. playVideo then prepares the player synchronously and
 * starts a once-a-second Handler loop that moves the seek bar and the elapsed time. The buttons
 * and completion move position through data and call playVideo again, and the aspect button cycles
 * the layout that applyVideoLayout applies. onDestroy releases the player unless
 * openFloatingWindow has handed it to FloatingService.
 */
package studio.tortetec.hdvideoplayer.UI.Activityes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Extra.preferencesHalper;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.UI.Adatpters.VideoGridAdapter;
import studio.tortetec.hdvideoplayer.Utils.FloatingService;
import studio.tortetec.hdvideoplayer.widgets.ResizeSurfaceView1;

/**
 * Plays the video at "position" of the list "Data" full screen, then the ones after it. The
 * statics are shared with FloatingService, which takes the player over for its floating window
 * and hands it back.
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The player is null until playVideo creates it, and again after onDestroy here releases it.
     */
    public static MediaPlayer mediaPlayer1;
    public static boolean isFromService = false;
    /**
     * This is an index into data. It stays in range because previous, next and completion only
     * move it between 0 and size minus 1.
     */
    public static int position = 0;
    public static ArrayList<VideoDetails> data = new ArrayList<>();
    public static FrameLayout.LayoutParams mRootParam1;

    private ResizeSurfaceView1 surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView tvTitle, tvElapsed, tvTotal;
    private SeekBar seekBar;
    private ImageView btnPlayPause;
    private String type;
    private int videoLayout = ResizeSurfaceView1.VIDEO_LAYOUT_SCALE;
    /**
     * Set when playback moves to the floating window, which then owns mediaPlayer1.
     */
    private boolean toFloatingWindow = false;
    /**
     * The handler is created on the main thread, so updateProgress runs there and may touch views.
     */
    private final Handler handler = new Handler();
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // This reads the shared player every second. The loop is removed before the player is
            // handed off in openFloatingWindow or released in onDestroy.
            int current = mediaPlayer1.getCurrentPosition();
            seekBar.setProgress(current);
            tvElapsed.setText(VideoGridAdapter.getDuration(current));
            // The runnable reposts itself, so it runs until removeCallbacks stops it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        surfaceView = (ResizeSurfaceView1) findViewById(R.id.surface_view);
        tvTitle = (TextView) findViewById(R.id.tv_video_title);
        tvElapsed = (TextView) findViewById(R.id.tv_elapsed);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        btnPlayPause = (ImageView) findViewById(R.id.btn_play_pause);
        btnPlayPause.setOnClickListener(this);
        findViewById(R.id.btn_previous).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_aspect).setOnClickListener(this);
        findViewById(R.id.btn_popup).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        surfaceView.getHolder().addCallback(this);
        mRootParam1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

        // Back from the floating window the list and position are already in the statics, and
        // playback resumes where the window stopped it.
        int startAt = 0;
        if (isFromService) {
            startAt = FloatingService.mpCurrentPosition;
        } else {
            // This is an unchecked cast, so the caller must put an ArrayList of VideoDetails under
            // "Data".
            data = (ArrayList<VideoDetails>) getIntent().getSerializableExtra("Data");
            position = getIntent().getIntExtra("position", 0);
        }
        // type is read from the intent on both paths, and a null type records no last-played
        // video.
        type = getIntent().getStringExtra("type");
        playVideo(startAt);
    }

    /**
     * Plays data[position] from startAt ms. A video from a folder is recorded as the last one
     * played, for the lists to highlight; a vault file ("file") is not.
     */
    private void playVideo(int startAt) {
        VideoDetails video = data.get(position);
        tvTitle.setText(video.title);
        // The player handed back by the floating window, or one left from the previous clip, is
        // reused here.
        if (mediaPlayer1 == null) {
            mediaPlayer1 = new MediaPlayer();
        }
        try {
            // reset returns the player to idle, which makes setDataSource legal even while an
            // earlier clip is playing.
            mediaPlayer1.reset();
            mediaPlayer1.setOnCompletionListener(this);
            mediaPlayer1.setOnVideoSizeChangedListener(this);
            mediaPlayer1.setDataSource(video.path);
            // On the first play the surface may not exist yet. surfaceCreated attaches it when it
            // appears.
            if (surfaceHolder != null) {
                mediaPlayer1.setDisplay(surfaceHolder);
            }
            // prepare blocks the main thread until the file is ready. A startAt of 0 plays from
            // the beginning.
            mediaPlayer1.prepare();
            mediaPlayer1.seekTo(startAt);
            mediaPlayer1.start();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if ("folder".equals(type)) {
            // These three entries store the folder's display name and the title; LAST_BUCKET_ID is
            // also given bucket_name.
            preferencesHalper.saveSettings(this, video.bucket_name, video.title);
            preferencesHalper.saveSettings(this, WdConstant.LAST_PLAYED_POS, "1");
            preferencesHalper.saveSettings(this, WdConstant.LAST_BUCKET_ID, video.bucket_name);
        }
        // The seek bar's range is the clip length in milliseconds, so its progress values are
        // playback positions.
        seekBar.setMax(mediaPlayer1.getDuration());
        tvTotal.setText(VideoGridAdapter.getDuration(mediaPlayer1.getDuration()));
        updatePlayButton();
        applyVideoLayout();
        startProgressUpdates();
    }

    private void startProgressUpdates() {
        // Removing first keeps a single loop running instead of one more loop for each playVideo
        // call.
        handler.removeCallbacks(updateProgress);
        handler.post(updateProgress);
    }

    private void updatePlayButton() {
        btnPlayPause.setImageResource(mediaPlayer1.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /**
     * Sizes the surface for the current layout once the video's size is known.
     */
    private void applyVideoLayout() {
        int width = mediaPlayer1.getVideoWidth();
        int height = mediaPlayer1.getVideoHeight();
        // Width and height are 0 before the video's size is known. onVideoSizeChanged calls this
        // again once it is known.
        if (width > 0 && height > 0) {
            // For example, 1920 by 1080 gives an aspect ratio of about 1.78.
            surfaceView.setVideoLayout(videoLayout, (float) width / height);
            surfaceView.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play_pause:
                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.pause();
                } else {
                    mediaPlayer1.start();
                    // The loop is restarted because onCompletion stops it after the last video.
                    startProgressUpdates();
                }
                updatePlayButton();
                break;
            case R.id.btn_previous:
                // At the first video, nothing happens and the list does not wrap.
                if (position > 0) {
                    position--;
                    playVideo(0);
                }
                break;
            case R.id.btn_next:
                if (position < data.size() - 1) {
                    position++;
                    playVideo(0);
                }
                break;
            case R.id.btn_aspect:
                // Each press moves to the next layout value and wraps from VIDEO_LAYOUT_FIT_PARENT
                // back to 0.
                videoLayout = (videoLayout + 1) % (ResizeSurfaceView1.VIDEO_LAYOUT_FIT_PARENT + 1);
                applyVideoLayout();
                break;
            case R.id.btn_popup:
                openFloatingWindow();
                break;
        }
    }

    /**
     * Without leave to draw over other apps, asks for it; otherwise FloatingService goes on
     * playing mediaPlayer1, with the list and position left in the statics.
     */
    private void openFloatingWindow() {
        // Only API 23 and later need this grant. After granting, the user must tap the button
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        // This is set before finish so onDestroy leaves mediaPlayer1 playing for the service.
        toFloatingWindow = true;
        handler.removeCallbacks(updateProgress);
        startService(new Intent(this, FloatingService.class));
        finish();
    }

    /**
     * The next video plays when one ends; after the last, playback stops.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // This only moves forward within data, whatever type the list came from.
        if (position < data.size() - 1) {
            position++;
            playVideo(0);
        } else {
            handler.removeCallbacks(updateProgress);
            updatePlayButton();
        }
    }

    /**
     * A turn of the phone keeps the activity, and so the clip and its time; the surface is sized
     * again for the new screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyVideoLayout();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        applyVideoLayout();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The loop's own setProgress calls would otherwise seek to where
        // playback already is.
        if (fromUser) {
            mediaPlayer1.seekTo(progress);
            tvElapsed.setText(VideoGridAdapter.getDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // This re-attaches the shared player to a surface that was created again.
        if (mediaPlayer1 != null) {
            mediaPlayer1.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is dropped so a later playVideo does not bind one that no longer exists.
        surfaceHolder = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the loop first means no tick reads a player that has been released.
        handler.removeCallbacks(updateProgress);
        // Releasing and nulling lets the next open create a fresh player.
        if (!toFloatingWindow && mediaPlayer1 != null) {
            mediaPlayer1.release();
            mediaPlayer1 = null;
        }
    }
}
