/*
 * Video surface that sizes itself for playback and turns touch gestures into size, volume and
 * brightness changes. setVideoLayout reads the video's pixel size from the static
 * VideoPlayActivity.mediaPlayer1, computes a display size for the chosen mode, writes it into the
 * shared VideoPlayActivity.mRootParam1 and sets the holder's buffer size, so the player must
 * already know its video dimensions when that method is called. Each touch goes first to a pinch
 * detector, which rescales the holder and sets isGesture, and then to the drag handling in
 * onTouchEvent, which does nothing while isGesture is set.
 */
package studio.tortetec.hdvideoplayer.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;

public class ResizeSurfaceView1 extends SurfaceView {
    /**
     * Layout modes passed to setVideoLayout; any value other than ORIGIN, ZOOM or FIT_PARENT takes
     * the scale-or-stretch branch, and ORIGIN does too when the video is not smaller than the
     * window.
     */
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    final static int MIN_WIDTH = 100;
    boolean brightness;
    float height;
    int heightMeasureSpec;
    /**
     * Set by the pinch callbacks and cleared by each ACTION_DOWN; while true, vertical drags
     * change neither volume nor brightness.
     */
    boolean isGesture;
    private AudioManager mAudioManager;
    private float mAspectRatio;
    /**
     * X is fixed at the finger-down point and picks the screen half; Y moves forward after each
     * volume or brightness step.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private ScaleGestureDetector mScaleGestureDetector;
    private int mSurfaceHeight;
    private int mSurfaceWidth;
    private int mVideoLayout;
    private float mVideoAspectRatio;
    boolean volume;
    float width;
    int widthMeasureSpec;
    final int BRIGHTNESS_STEP = 10;
    private double finalTime = 0.0d;
    private int startX;
    private int startY;
    private int orginalLight;
    /**
     * Minimum vertical travel in pixels, 18dp converted by dip2px, before a drag counts as a step.
     */
    private int threshold;
    private boolean isClick = true;
    Context context;
    boolean forward;
    GestureDetector gestureDetector;

    /**
     * Keeps its own running width and height, taken from the view when a pinch starts and
     * multiplied on every scale event.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int mH;
        private int mW;

        /**
         * Clearing the three mode flags and setting isGesture stops onTouchEvent from treating
         * pinch movement as a volume or brightness drag.
         */
        public boolean onScale(ScaleGestureDetector detector) {
            brightness = false;
            volume = false;
            forward = false;
            isGesture = true;
            // The factor compounds across events and each result is truncated to int: 1080×608 at
            // factor 1.1 becomes 1188×668.
            mW = (int) (mW * detector.getScaleFactor());
            mH = (int) (mH * detector.getScaleFactor());
            Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
            ResizeSurfaceView1.this.setFixedVideoSize(mW, mH);
            ResizeSurfaceView1.this.invalidate();
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightness = false;
            volume = false;
            forward = false;
            isGesture = true;
            // The pinch scales the surface from the size it has now.
            mW = getWidth();
            mH = getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
            return true;
        }

        /**
         * The size reached by the pinch stays in the holder; ending the pinch only logs.
         */
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + mW + ", h=" + mH);
        }
    }

    /**
     * Adding 0.5 before the cast rounds positive results to the nearest pixel: density 2.75 and
     * 18dp give 49.5 + 0.5 = 50.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Starts in SCALE mode with no aspect ratio, so the first setVideoLayout through
     * setAspectRatio uses the video's own ratio.
     */
    public ResizeSurfaceView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        isGesture = true;
        mAspectRatio = 0.0f;
        mVideoAspectRatio = 0.0f;
        mVideoLayout = VIDEO_LAYOUT_SCALE;
        seekBackwardTime = 2000;
        seekForwardTime = 2000;
        timeElapsed = 0.0d;
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Display size in pixels, read only here; width splits the screen into halves for drags
        // and height scales the volume step.
        width = this.context.getResources().getDisplayMetrics().widthPixels;
        height = this.context.getResources().getDisplayMetrics().heightPixels;
        this.threshold = dip2px(this.context, 18.0f);
        this.mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    /**
     * Double taps only log their position; the return values here are not used by onTouchEvent.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onDown(MotionEvent e) {
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            Log.d("Double Tap", "Tapped at: (" + x + "," + e.getY() + ")");
            return true;
        }
    }


    /**
     * Hands every event to the pinch and tap detectors. A one-finger vertical drag past threshold
     * goes to volumeUp/volumeDown on the right half of the screen and to lightUp/lightDown on the
     * left; the drag is measured again from where each step ended.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pinch detector runs before the switch, so onScaleBegin can set isGesture before the
        // MOVE branch checks it for the same event.
        mScaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isGesture = false;
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastMotionY - event.getY();
                // Skipped while a pinch is active, with a second finger down, or while the drag is
                // within threshold in either direction.
                if (isGesture || event.getPointerCount() > 1 || Math.abs(deltaY) <= threshold) {
                    break;
                }
                // The side comes from where the finger went down: on a 1080-pixel-wide screen, a
                // touch at x 600 controls volume even if the finger drifts left.
                if (mLastMotionX > width / 2) {
                    if (deltaY > 0) {
                        volumeUp(deltaY);
                    } else {
                        volumeDown(-deltaY);
                    }
                } else if (deltaY > 0) {
                    lightUp(deltaY);
                } else {
                    lightDown(-deltaY);
                }
                mLastMotionY = event.getY();
                break;
        }
        // Every event is consumed, including ones no branch handled.
        return true;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * The int is passed on as the layout mode, and the last stored aspect ratio is kept.
     */
    public void setAspectRatio(int aspectRatio) {
        setVideoLayout(aspectRatio, mAspectRatio);
    }


    private void volumeDown(float deltaY) {
        // The swipe, as a share of screen height, times max volume times 3: height 2000, delta
        // 200, max 15 gives 0.1×15×3 = 4.5 → 4 steps, floored at 0. Flag 0 shows no volume UI.
        int newVolume = Math.max(this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (((deltaY / this.height) * this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 3.0f), 0);
        this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
    }

    private void volumeUp(float deltaY) {
        int maxVolume = this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Same scaling as volumeDown but capped at the stream's maximum, so a long swipe near full
        // volume stops at max.
        int newVolume = Math.min(this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (((deltaY / this.height) * maxVolume) * 3.0f), maxVolume);
        this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
    }


    private void lightDown(float deltaY) {
        int beforeLight = getCurrentBrightness();
        // A step down is counted only if the result stays above LOW: at 10 with a step of 10 the
        // result is 0, which is not above 0, so no step.
        if (beforeLight - BRIGHTNESS_STEP > Screen.Brightness.LOW) {
            beforeLight -= BRIGHTNESS_STEP;
        }
    }

    private void lightUp(float deltaY) {
        int beforeLight = getCurrentBrightness();
        // Up to HIGH inclusive: 245 + 10 = 255 passes, 250 + 10 = 260 does not.
        if (beforeLight + BRIGHTNESS_STEP <= Screen.Brightness.HIGH) {
            Log.e("activityheight1234", String.valueOf(beforeLight + BRIGHTNESS_STEP));
        }
    }

    /**
     * Writes both the system setting and this window's brightness; value 128 gives the window 128
     * / 255 ≈ 0.50.
     */
    void setScreenBrightness(Window window, int value) {
        ContentResolver cResolver = this.context.getContentResolver();
        // Manual mode, so automatic brightness does not override the value written next.
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, value);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window takes brightness as a share of full, 0 to 1.
        layoutParams.screenBrightness = value / (float) Screen.Brightness.HIGH;
        window.setAttributes(layoutParams);
    }

    /**
     * Returns 0 when the system has no brightness setting, the same as the lowest brightness.
     */
    int getCurrentBrightness() {
        int nowBrightnessValue = 0;
        try {
            nowBrightnessValue = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return nowBrightnessValue;
    }

    /**
     * Bounds of the system brightness setting, 0 to 255.
     */
    private static class Screen {

        static class Brightness {
            static final int HIGH = 255;
            static final int LOW = 0;
        }
    }


    /**
     * Sets the pixel size of the surface buffer, not the view's layout size.
     */
    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * Needs VideoPlayActivity.mediaPlayer1 and mRootParam1 set, and for FIT_PARENT a parent that
     * is already laid out, since its width and height are divided.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        Pair<Integer, Integer> res = ScreenResolution1.getResolution(context);
        int windowWidth = res.first;
        int windowHeight = res.second;
        float windowRatio = (float) windowWidth / windowHeight;
        // Fall back to the video's own ratio when no usable ratio is given
        float videoRatio;
        // Zero, negative and tiny ratios all count as no ratio, so 0 passed from setAspectRatio
        // means the video's own ratio.
        if (aspectRatio <= 0.01f) {
            mVideoAspectRatio = (float) VideoPlayActivity.mediaPlayer1.getVideoWidth() / VideoPlayActivity.mediaPlayer1.getVideoHeight();
            videoRatio = mVideoAspectRatio;
        } else {
            videoRatio = aspectRatio;
        }
        mSurfaceHeight = VideoPlayActivity.mediaPlayer1.getVideoHeight();
        mSurfaceWidth = VideoPlayActivity.mediaPlayer1.getVideoWidth();
        // Native size only when the video is smaller than the window in both directions: a 640×360
        // video at ratio 16:9 gets 360 × 1.78 = 640 wide and 360 high.
        if (layout == VIDEO_LAYOUT_ORIGIN && mSurfaceWidth < windowWidth && mSurfaceHeight < windowHeight) {
            VideoPlayActivity.mRootParam1.width = (int) (mSurfaceHeight * videoRatio);
            VideoPlayActivity.mRootParam1.height = mSurfaceHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            VideoPlayActivity.mRootParam1.width = windowRatio > videoRatio ? windowWidth : (int) (windowHeight * videoRatio);
            VideoPlayActivity.mRootParam1.height = windowRatio >= videoRatio ? (int) (windowWidth / videoRatio) : windowHeight;
        } else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            ViewGroup parent = (ViewGroup) getParent();
            float containerRatio = (float) parent.getWidth() / parent.getHeight();
            VideoPlayActivity.mRootParam1.width = containerRatio < videoRatio ? parent.getWidth() : Math.round(parent.getHeight() * videoRatio);
            VideoPlayActivity.mRootParam1.height = containerRatio > videoRatio ? parent.getHeight() : Math.round(parent.getWidth() / videoRatio);
        } else {
            // STRETCH takes the whole window; SCALE fits inside it: window 1080×2340 with a 2:1
            // video gives 1080 wide and 1080 / 2 = 540 high.
            boolean stretch = layout == VIDEO_LAYOUT_STRETCH;
            VideoPlayActivity.mRootParam1.width = (stretch || windowRatio < videoRatio) ? windowWidth : (int) (windowHeight * videoRatio);
            // Only the local windowHeight changes; the window size from ScreenResolution1 is not
            // touched.
            if (!stretch && windowRatio <= videoRatio) {
                windowHeight = (int) (windowWidth / videoRatio);
            }
            VideoPlayActivity.mRootParam1.height = windowHeight;
        }
        setFixedVideoSize(VideoPlayActivity.mRootParam1.width, VideoPlayActivity.mRootParam1.height);
        invalidate();
        // This call comes after setFixedVideoSize, so the holder's buffer ends at the video's own
        // pixel size while mRootParam1 keeps the computed display size.
        getHolder().setFixedSize(mSurfaceWidth, mSurfaceHeight);
        // Stored so a later setAspectRatio call reuses the same ratio, including 0 for the video's
        // own ratio.
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;
    }

    private int seekForwardTime;
    private double timeElapsed;
    private int seekBackwardTime;
}
