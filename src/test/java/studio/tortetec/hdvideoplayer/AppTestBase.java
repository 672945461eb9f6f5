/*
 * Shared ground for the app's Robolectric tests: the setup gives each test a fresh fake media
 * provider, fixed media timing and inline AsyncTasks, and the teardown closes that provider.
 * Helpers seed videos as a real file plus a media row, launch the launcher activity, follow
 * recorded start requests into new activities, and drive views by clicks, touches and popup menu
 * choices. Most helpers idle the main looper after acting, so that posted work has run before a
 * test asserts. playSecond chains these into the main, folder and player path and keeps main,
 * folder and playIntent in fields for later steps of a test.
 */
package studio.tortetec.hdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test code: a device with granted storage, a media database of its own (FakeMediaStore), media
 * that every MediaPlayer can play for 5 s, and AsyncTasks run as they are started. The app's
 * statics outlive a test, so they start over here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected FakeMediaStore mediaStore;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        mediaStore = new FakeMediaStore();
        // The authority "media" is the one MediaStore uris use, so every media query and insert
        // the app makes reaches this one fake table.
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        // Every data source reports a 5000 ms duration and no preparation delay, so a clip ends
        // after 5 s of main looper time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The background part of each AsyncTask runs on the calling thread at execute time, not on
        // a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WdConstant.groups.clear();
        WdConstant.searchable1 = false;
        WdConstant.ForgotPass = 0;
        VideoPlayActivity.mediaPlayer1 = null;
        VideoPlayActivity.isFromService = false;
        // FileProvider keeps the storage root it resolved first, and each test has its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void closeMediaStore() {
        // The store's database lives only in memory, so closing it discards all rows of this test.
        mediaStore.shutdown();
    }

    /**
     * Writes a video file of `bytes` bytes into `folder` of the external storage and adds its row.
     */
    protected String addVideo(String folder, String name, int bytes, int durationMs, int width, int height, long dateSeconds) throws IOException {
        // folder becomes the file's parent directory, which FakeMediaStore turns into the bucket
        // name and bucket id.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zeros; only the length matters, and since no _size is put, the fake
            // store reads it from the file as exactly bytes.
            out.write(new byte[bytes]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        // Because the value is given, FakeMediaStore keeps it instead of the file's real
        // modification time, so tests control date order.
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateSeconds);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /**
     * Starts whatever the manifest's MAIN/LAUNCHER intent resolves to.
     */
    protected Activity launch() throws ClassNotFoundException {
        // setPackage limits resolution to this app, so only its own launcher activity can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // The resolved class is set as the component so that control() can load it by name.
        main.setClassName(app, info.activityInfo.name);
        Activity activity = start(main);
        idle();
        return activity;
    }

    /**
     * Starts the activity that the app started last, as the system would.
     */
    protected Activity next() throws ClassNotFoundException {
        // Start requests are queued in order and each call takes the oldest one left, so repeated
        // calls walk through the app's starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    protected Activity start(Intent intent) throws ClassNotFoundException {
        return control(intent).get();
    }

    @SuppressWarnings("unchecked")
    protected ActivityController<? extends Activity> control(Intent intent) throws ClassNotFoundException {
        // Loading the class named by the intent's component lets one helper start whichever
        // activity the app asked for.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is resumed
        // and on screen; callers end it through the returned controller.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The menu of the screen's toolbar.
     */
    protected static Menu menu(Activity activity) {
        // Tests call performIdentifierAction on this menu to act as a tap on one of its items.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    protected static void idle() {
        // Runs each task already due on the main looper; tasks posted with a delay wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        // Idling right after the click lets handlers, activities or dialogs the click posts be
        // processed before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The texts of every TextView under `view`, depth first.
     */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Subclasses such as Button and EditText count as TextViews; a view that is neither
        // TextView nor ViewGroup adds nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Taps the item titled `title` in the popup menu shown last.
     */
    protected static void choosePopupItem(String title) {
        // The list of window root views is private, so it is read by reflection; it is kept in
        // order of adding, so the popup is at the end.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // The menu's items sit in a ListView inside that window; find returns the first one met,
        // depth first.
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is the MenuItem itself, so its title is compared as text, and the
            // first match is the one tapped.
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no item has that title, and the message names it.
        fail("no popup item " + title);
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        // A view is checked before its children, so the outermost match wins; null means nothing
        // of that type lies below view.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Set by playSecond: main and folder stay alive for later taps, and playIntent lets a test
     * start the same player again.
     */
    Activity main, folder;
    Intent playIntent;

    /**
     * Opens the folder Movies of three videos from the main screen and taps its second video.
     */
    ActivityController<? extends Activity> playSecond() throws Exception {
        // All three last 5 s and rise in size and date from a to c; the folder lists them a, b, c,
        // so child 1 tapped below is b.
        addVideo("Movies", "a.mp4", 1000, 5000, 640, 360, 100);
        addVideo("Movies", "b.mp4", 2000, 5000, 640, 360, 200);
        addVideo("Movies", "c.mp4", 3000, 5000, 640, 360, 300);
        main = launch();
        ((RecyclerView) main.findViewById(R.id.recycler_album)).getChildAt(0).performClick();
        folder = next();
        ((RecyclerView) folder.findViewById(R.id.recycler_video_list)).getChildAt(1).findViewById(R.id.mainlayout).performClick();
        // The player's intent is taken from the queue so tests can start a second player from it;
        // control() starts this first one.
        playIntent = shadowOf(app).getNextStartedActivity();
        return control(playIntent);
    }

    static String title(Activity player) {
        return ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString();
    }

    static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per pointer, so its length is halved into a pointer count; an odd
        // trailing value is dropped.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order, starting at 0.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all 0, and both precisions are 1; dispatching sends it through the view's normal touch
        // handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
