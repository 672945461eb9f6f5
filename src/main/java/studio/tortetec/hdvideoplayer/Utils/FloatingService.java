/*
 * Shows the currently playing video in a small window that floats above other apps and can be
 * dragged around. It reuses the MediaPlayer, clip list and index that VideoPlayActivity keeps in
 * static fields. onCreate copies the list and index, sizes the window from the video and adds it
 * through the WindowManager. surfaceCreated then points the player at the window's SurfaceView.
 * Touches on the surface move the window and show or hide the play, close and open buttons. At the
 * end of a clip the next one is loaded and the window is resized to fit it. Open writes the list,
 * index and playback time back to the statics and starts the activity, while Close releases the
 * player.
 */
package studio.tortetec.hdvideoplayer.Utils;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;

import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.widgets.ResizeSurfaceView1;

import static studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity.isFromService;
import static studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity.mediaPlayer1;
import static studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity.position;

public class FloatingService extends Service implements View.OnClickListener,SurfaceHolder.Callback  {
    /**
     * Window size in pixels. onCreate replaces these defaults with half the video size, which
     * UpdateHeightWidth may then triple.
     */
    int VHeight=600;
    int Vwidth=600;
    /**
     * Tracks whether the buttons are visible. Only ShowHidePlayControlService sets it, and the
     * touch handler reads it to decide whether a tap shows or hides them.
     */
    public boolean isShowControl=true;
    public ArrayList<VideoDetails> mData=new ArrayList<>();
    /**
     * Index into mData of the clip on screen. Open hands it back to the activity.
     */
    public int mPosition=0;
    /**
     * A separate reference to the player taken in onCreate. onDestroy can still release it after
     * the shared mediaPlayer1 has been cleared.
     */
    private MediaPlayer mPlayer;
    /**
     * Created with the service, so its delayed hide tasks run on the main thread, where the
     * buttons live.
     */
    private final Handler hideHandler = new Handler();
    /**
     * A touch shorter than this many milliseconds from down to up counts as a tap.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * One LayoutParams object is shared by onCreate, the drag code and the completion listener.
     * Changing its x, y, width or height only takes effect after updateViewLayout.
     */
    WindowManager.LayoutParams params;
    private WindowManager mWindowManager;
    /**
     * Playback time in milliseconds saved when Open is pressed. It is static, so it stays readable
     * after the service stops.
     */
    public static int mpCurrentPosition =0;
    private View mFloatingView;
    SurfaceHolder surfaceHolder;
    private ResizeSurfaceView1 resizeSurfaceView1;
    ImageView btnClose,btnOpenActivity,btn_play;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed. The intent itself is never
        // read.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8.0 and later the service goes to the foreground with a bare notification on
        // NotificationHelper's service channel. This happens before the null check below, so even
        // a service that stops at once has entered the foreground first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, NotificationHelper.notificationForService(getApplicationContext()));
        }

        // Started again by the system, the service has no player to show, so it stops.
        if (mediaPlayer1 == null) {
            stopSelf();
            return;
        }

        mData=VideoPlayActivity.data;
        mPosition=VideoPlayActivity.position;
        mPlayer=mediaPlayer1;
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        final int LAYOUT_FLAG;
        // From Android 8.0, overlays over other apps must use TYPE_APPLICATION_OVERLAY; earlier
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Starts at half the video size, for example 1920x1080 becomes 960x540.
        Vwidth=mediaPlayer1.getVideoWidth()/2;
        VHeight=mediaPlayer1.getVideoHeight()/2;
        // A 640x360 video halves to 320x180. Since 180 is under 300, both are tripled to 960x540.
        UpdateHeightWidth();
        params = new WindowManager.LayoutParams(
                Vwidth,
                VHeight,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatingView, params);
        resizeSurfaceView1=mFloatingView.findViewById(R.id.SurfaceView);
        Log.e("TAG", "onCreate: "+mData.size()+" >>> "+mPosition);
        Log.e("TAG", "onCreate: "+mData.toString());

        // The surface does not exist yet at this point. The player gets its display later, in
        // surfaceCreated.
        surfaceHolder = resizeSurfaceView1.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);


        btnClose=mFloatingView.findViewById(R.id.btnClose);
        btnOpenActivity=mFloatingView.findViewById(R.id.btnOpenActivity);
        btn_play=mFloatingView.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnOpenActivity.setOnClickListener(this);

        // Sets the right icon, shows the buttons, then queues hiding them 2 s later.
        updateServicePlayButton();
        ShowHidePlayControlService(true);
        HideControls();

        resizeSurfaceView1.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private long startClickTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    // Saves the window's position and the finger's screen position at the start of
                    // the touch. Every touch also brings the buttons back.
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        ShowHidePlayControlService(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        // A 150 ms press counts as a tap and toggles the buttons. A 500 ms press,
                        // such as the end of a drag, hides them.
                        if (clickDuration < MAX_CLICK_DURATION) {
                            // A tap while the buttons show does not hide them at once; it queues
                            // the 2 s hide.
                            if (isShowControl){
                                HideControls();
                            }else {
                                ShowHidePlayControlService(true);
                            }
                        }else {
                            ShowHidePlayControlService(false);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the view moves with the finger.
                        // For example, a window at x=100 whose finger moves from 400 to 450 ends
                        // at x=150.
                        params.x = initialX
                                + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY
                                + (int) (event.getRawY() - initialTouchY);
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        break;
                    // Other actions, such as cancel, are not consumed.
                    default:
                        return false;
                }

                return true;
            }
        });

        // mediaPlayer1 is non-null here: without one, onCreate has stopped above.
        mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer1=mp;
                // When isFromService is set, the same clip restarts. Otherwise the activity's
                // static position advances; mPosition follows it once that clip is loaded, so that
                // the open button hands back the clip that plays, or the last one after the end.
                if(isFromService) {
                    mediaPlayer1.start();
                }else {
                    position++;
                }
                // A clip is loaded only if the index is inside the list and WdConstant.searchable1
                // is false. With 3 clips and position going from 2 to 3, nothing loads and
                // playback stops.
                if (mData.size()>position && !WdConstant.searchable1) {
                    try {
                        // reset returns the player to its idle state so a new source can be set.
                        // prepare blocks until the clip is ready, so its video size is known
                        // before the window is resized.
                        mediaPlayer1.reset();
                        mediaPlayer1.setDataSource(mData.get(position).path);
                        mediaPlayer1.prepare();
                        mediaPlayer1.start();
                        mPosition = position;
                        // The window is resized to the new clip with the same halving and tripling
                        // used in onCreate.
                        Vwidth = mediaPlayer1.getVideoWidth()/2;
                        VHeight = mediaPlayer1.getVideoHeight()/2;
                        UpdateHeightWidth();
                        params.width = Vwidth;
                        params.height = VHeight;
                        mWindowManager.updateViewLayout(mFloatingView, params);
                    } catch (Exception e) {
                        // If loading fails, the error is logged and the window keeps its earlier
                        // size.
                        Log.e("TAG", "onCompletion:>>> "+e.getMessage() );

                    }
                }
            }
        });

    }

    /**
     * If either side is under 300 px, both sides are tripled once, which keeps the aspect ratio.
     * For example, 400x240 becomes 1200x720. A 50x50 video only reaches 150x150, because there is
     * no second pass.
     */
    private void UpdateHeightWidth() {
        Log.e("TAG", "UpdateHeightWidth: "+Vwidth+" >>> "+VHeight);
        if (Vwidth<300 || VHeight<300){
            Vwidth=Vwidth*3;
            VHeight=VHeight*3;
        }
        Log.e("TAG", "UpdateHeightWidth:>>> "+Vwidth+" >>> "+VHeight);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mFloatingView stays null when onCreate stopped early, so there is no window to remove.
        if (mFloatingView != null) {
            mWindowManager.removeView(mFloatingView);
        }
        // A list tap drops the shared player before it stops the window, so the window's player
        // is released here. Open hands it back through mediaPlayer1 and it goes on. A service
        // that stopped in onCreate took no player.
        if (mediaPlayer1 == null && mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Stops the player but keeps the shared reference, so onDestroy does not release it.
            // The activity is started with FLAG_ACTIVITY_NEW_TASK because it is launched from a
            // service context rather than an activity.
            case R.id.btnOpenActivity:
                VideoPlayActivity.data = mData;
                VideoPlayActivity.position = mPosition;
                VideoPlayActivity.isFromService = true;
                mpCurrentPosition=mediaPlayer1.getCurrentPosition();
                mediaPlayer1.stop();
                Intent mIntent = new Intent(getApplicationContext(), VideoPlayActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(mIntent);
                stopSelf();
                break;
            case R.id.btnClose:
                // Clearing the shared reference also tells a later surfaceCreated or onCreate that
                // there is no player.
                mediaPlayer1.stop();
                mediaPlayer1.release();
                mediaPlayer1=null;
                stopSelf();
                break;
            case R.id.btn_play:
                if (mediaPlayer1!=null){
                    // Playing pauses and keeps the buttons on screen; paused resumes. Either way
                    // the icon is refreshed afterwards.
                    if (mediaPlayer1.isPlaying()){
                        mediaPlayer1.pause();
                        // Pausing shows the controls and drops a pending auto-hide.
                        hideHandler.removeCallbacksAndMessages(null);
                        ShowHidePlayControlService(true);
                    }
                    else {
                        mediaPlayer1.start();
                    }
                    updateServicePlayButton();
                }
                break;
        }

    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. With no player, the icon is
     * left unchanged.
     */
    public void updateServicePlayButton() {
        if (mediaPlayer1!=null){
            if (mediaPlayer1.isPlaying() ){
                btn_play.setImageResource(R.drawable.ic_pause);
            }else {
                btn_play.setImageResource(R.drawable.ic_play);
            }
        }
    }

    public void HideControls() {
        // Earlier posts are not cancelled here, so each one still fires 2 s after it was posted;
        // only pausing drops them.
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowHidePlayControlService(false);
            }
        }, 2000);
    }


    /**
     * Shows all three buttons together or removes them from layout with GONE, and records which
     * state they are in.
     */
    public void ShowHidePlayControlService(boolean open) {
        if (open){
            isShowControl=true;
            btn_play.setVisibility(View.VISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            btnOpenActivity.setVisibility(View.VISIBLE);
        }else {
            isShowControl=false;
            btn_play.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            btnOpenActivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the player to the new surface and resumes it if paused. If the shared player
        // has been cleared, there is nothing to show and the service stops.
        if (mediaPlayer1 !=null){
            mediaPlayer1.setDisplay(holder);
            surfaceHolder=holder;
            mediaPlayer1.setDisplay(holder);
            if (!mediaPlayer1.isPlaying()){
                mediaPlayer1.start();
            }
        }else {
            stopSelf();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }




}
