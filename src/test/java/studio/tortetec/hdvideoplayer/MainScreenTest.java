/*
 * Drives the main screen through its folder list, folder menu, search, vault entry and storage
 * permission, against videos added through the inherited addVideo before each launch. Most tests
 * start from withTwoFolders, whose three videos fall into Movies and Camera, then read the album
 * RecyclerView through folders. Assertions also read the shared static WdConstant.groups, which
 * the screen fills with one entry per folder in the order it shows them. Other assertions read the
 * Intents that the application shadow records after a click.
 */
package studio.tortetec.hdvideoplayer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoListActivity;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.FirstActivity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Holiday.mp4 and birthday.mp4 go to Movies and clip.mp4 to Camera; the third argument is the
     * size in bytes, which the sort and Details checks add up, so changing it changes their
     * expected numbers.
     */
    private Activity withTwoFolders() throws Exception {
        addVideo("Movies", "Holiday.mp4", 1000, 60000, 640, 360, 100);
        addVideo("Movies", "birthday.mp4", 2000, 30000, 640, 360, 200);
        addVideo("Camera", "clip.mp4", 3000, 10000, 1280, 720, 300);
        return launch();
    }

    private static RecyclerView folders(Activity main) {
        return main.findViewById(R.id.recycler_album);
    }

    @Test
    public void listsEachFolderWithItsVideoCountAndOpensOneOnTap() throws Exception {
        Activity main = withTwoFolders();
        // Folders come sorted by name, so Camera precedes Movies, and each row reads its name and
        // then its count; the count text is "Video" for both one and two.
        assertEquals("[Camera, 1 Video, Movies, 2 Video]", texts(folders(main)).toString());

        // Child 1 is Movies, so the list screen gets its two videos and the row's position as the
        // string "1", not as an int extra.
        folders(main).getChildAt(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<VideoDetails> videos = (ArrayList<VideoDetails>) opened.getSerializableExtra("FilesList");
        assertEquals(2, videos.size());
        assertEquals("Movies", videos.get(0).bucket_name);
        assertEquals("1", opened.getStringExtra("group_pos"));
    }

    @Test
    public void sortsEachFoldersVideosInTheSavedOrderAndFoldersByName() throws Exception {
        // The sort choice is saved before launch so the first load already uses it; the inline
        // note below shows that index 2 means largest size first.
        app.getSharedPreferences(WdConstant.SHARED_PREFS1, 0).edit().putInt(WdConstant.SORTBY_INDEX, 2).commit();
        // film.mkv is inserted straight through the content resolver with only a path and a size
        // of 3,000,000,000 bytes, more than an int can hold, so the size has to be read and summed
        // as a long.
        ContentValues film = new ContentValues();
        film.put(MediaStore.Video.Media.DATA, new File(Environment.getExternalStorageDirectory(), "Movies/film.mkv").getPath());
        film.put(MediaStore.Video.Media.SIZE, 3_000_000_000L);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, film);
        Activity main = withTwoFolders();
        assertEquals("Camera", WdConstant.groups.get(0).getFoldername1());
        ArrayList<VideoDetails> movies = WdConstant.groups.get(1).getPathlist();
        // by size, largest first, past 2 GB too
        assertEquals("film.mkv", movies.get(0).title);
        assertEquals("birthday.mp4", movies.get(1).title);
        // The folder total is the sum of its sizes, kept as a string: 3,000,000,000 + 2000 + 1000
        // = 3000003000.
        assertEquals("3000003000", WdConstant.groups.get(1).getSize());
        // The fields of birthday.mp4 reach its VideoDetails as addVideo stored them: MIME type,
        // width 640 and duration 30000.
        assertEquals("video/mp4", movies.get(1).mime_type);
        assertEquals(640, movies.get(1).width);
        assertEquals(30000, movies.get(1).duration);
    }

    @Test
    public void folderMenuOpensShowsDetailsAndDeletes() throws Exception {
        Activity main = withTwoFolders();
        // Each menu action needs its own tap on the overflow icon of the Movies row to open the
        // popup again.
        folders(main).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Open");
        assertEquals(VideoListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        folders(main).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Details");
        MaterialDialog details = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Movies holds 1000 + 2000 = 3000 bytes, and 3000 / 1024 ≈ 2.93 shows as "2.9 KB" with one
        // decimal.
        assertEquals("2 videos", ((TextView) details.findViewById(R.id.contain_name)).getText().toString());
        assertEquals("2.9 KB", ((TextView) details.findViewById(R.id.totalsize_name)).getText().toString());
        details.dismiss();

        // The path is read before deleting, while the Movies group still sits at index 1.
        String moviesPath = WdConstant.groups.get(1).getPathlist().get(0).path;
        folders(main).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts the delete; idle() runs before the folder list, the media
        // store row and the file on disk are checked.
        idle();
        // Only Camera is left, both in the static groups and in the RecyclerView.
        assertEquals(1, WdConstant.groups.size());
        assertEquals(1, folders(main).getChildCount());
        assertEquals(0, mediaStore.count(moviesPath));
        assertFalse(new File(moviesPath).exists());
    }

    @Test
    public void searchFindsByPartOfTitleAndPlaysTheResult() throws Exception {
        Activity main = withTwoFolders();
        // Expanding the search action sets the static searchable1 flag and shows the result list.
        MenuItem search = menu(main).findItem(R.id.action_search);
        search.expandActionView();
        assertTrue(WdConstant.searchable1);
        ListView results = main.findViewById(R.id.list_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        ((SearchView) search.getActionView()).setQuery("HOLI", false);
        // The query is upper case yet matches Holiday.mp4 alone, so matching ignores case;
        // birthday.mp4 and clip.mp4 don't contain it.
        idle();
        assertEquals(1, results.getAdapter().getCount());

        // Clicking result 0 starts the player at position 0 with type "folder" and Holiday.mp4
        // first in its Data list.
        results.performItemClick(null, 0, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Holiday.mp4", ((ArrayList<VideoDetails>) play.getSerializableExtra("Data")).get(0).title);
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals("folder", play.getStringExtra("type"));

        // Collapsing clears the flag and the folder list is visible again.
        search.collapseActionView();
        assertFalse(WdConstant.searchable1);
        assertEquals(View.VISIBLE, folders(main).getVisibility());
    }

    @Test
    public void videoVaultOpensFirstActivity() throws Exception {
        Activity main = withTwoFolders();
        // The main menu starts FirstActivity with no extras at all; the vault's own change-PIN
        // item passes from_main instead.
        menu(main).performIdentifierAction(R.id.action_vault, 0);
        Intent vault = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), vault.getComponent().getClassName());
        assertNull(vault.getExtras());
    }

    @Test
    public void asksForStorageAndLoadsAgainOnReturn() throws Exception {
        // With storage denied, launch asks for WRITE_EXTERNAL_STORAGE alone and lists no folder,
        // though a.mp4 is already stored.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addVideo("Movies", "a.mp4", 1000, 60000, 640, 360, 100);
        Activity main = launch();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, folders(main).getChildCount());

        // After the grant, a second folder is added and the activity is paused and resumed; both
        // Movies and Camera then show, so the resume loads the store again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addVideo("Camera", "b.mp4", 1000, 60000, 640, 360, 100);
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        idle();
        assertEquals(2, folders(main).getChildCount());
    }

    @Test
    public void aNullCursorListsNoFolders() throws Exception {
        // The shared fake store is shut down, and a subclass whose every query returns null is
        // registered under the "media" authority in its place and kept in mediaStore.
        mediaStore.shutdown();
        ShadowContentResolver.registerProviderInternal("media", mediaStore = new FakeMediaStore() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }
        });
        // Launch must not fail on the null cursor and shows an empty list.
        Activity main = launch();
        assertEquals(0, folders(main).getChildCount());
    }
}
