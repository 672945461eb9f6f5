/*
 * Drives the folder screen along a user's path: three videos are seeded into Movies, the launcher
 * is started, and the one album is tapped to open the video list each test works on. Tests cover
 * the rows' text, the sort dialog's seven orders and the index each stores, and the fields dialog
 * that turns on location, resolution and extension. They also cover hiding checked videos into the
 * vault with their original paths kept in MediaDB, and the row popup's Play, Share, Details and
 * Delete actions. Fields a, b and c hold the seeded paths, so assertions can check files and media
 * rows after moves and deletes.
 */
package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoListActivity;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.Utils.MediaDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FolderScreenTest extends AppTestBase {

    private String a, b, c;

    /**
     * Opens the folder "Movies" of three videos from the main screen, as a user would.
     */
    private Activity openFolder() throws Exception {
        // Durations fall while sizes, resolutions and dates rise from a to c, so those sort keys
        // give distinct orders, and the three extensions differ so the extension field shows.
        a = addVideo("Movies", "a.mkv", 1000, 60000, 640, 360, 100);
        b = addVideo("Movies", "b.mp4", 2000, 30000, 1280, 720, 200);
        c = addVideo("Movies", "c.avi", 3000, 10000, 1920, 1080, 300);
        Activity main = launch();
        ((RecyclerView) main.findViewById(R.id.recycler_album)).getChildAt(0).performClick();
        return next();
    }

    private static RecyclerView rows(Activity folder) {
        return folder.findViewById(R.id.recycler_video_list);
    }

    /**
     * Child index equals adapter position here because all three rows are laid out with the list
     * at its top.
     */
    private static String rowText(Activity folder, int row, int id) {
        return ((TextView) rows(folder).getChildAt(row).findViewById(id)).getText().toString();
    }

    private static List<String> names(Activity folder) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(folder).getChildCount(); i++) {
            names.add(rowText(folder, i, R.id.video_name));
        }
        return names;
    }

    private static void chooseItem(MaterialDialog dialog, int index) {
        // The first idle lays out the dialog's list; before that, findViewHolderForAdapterPosition
        // has no holder to return.
        idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        // The second idle lets the choice's callback update the screen before the caller reads it.
        idle();
    }

    @Test
    public void showsTheFoldersVideosWithTheirDetails() throws Exception {
        Activity folder = openFolder();
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.tvTital)).getText().toString());
        // Location is off until turned on in the fields dialog.
        assertEquals(View.GONE, folder.findViewById(R.id.tvLocation1).getVisibility());
        assertEquals("[a, b, c]", names(folder).toString());
        // 60000 ms is shown as minutes and seconds, 01:00, and 1000 bytes is still shown in bytes.
        assertEquals("01:00", rowText(folder, 0, R.id._time));
        assertEquals("1000.0 B", rowText(folder, 0, R.id.size));
        // Resolution is hidden until turned on in the fields dialog.
        assertEquals(View.GONE, rows(folder).getChildAt(0).findViewById(R.id.resolution).getVisibility());

        // The up button is found by type, because the toolbar creates it itself.
        find(folder.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void eachSortOrderReordersTheRows() throws Exception {
        Activity folder = openFolder();
        // expected[i] is the row order after choosing dialog position i, which is also the index
        // the screen must save.
        String[] expected = {"[a, b, c]", "[a, b, c]", "[c, b, a]", "[c, b, a]", "[c, b, a]", "[b, a, c]", "[b, a, c]"};
        for (int order = 0; order < expected.length; order++) {
            if (order == 1 || order == 3) {
                // start from another order, so that the next one has to move the rows
                menu(folder).performIdentifierAction(R.id.sort_by, 0);
                // Position 2 gives [c, b, a] before order 1's [a, b, c], and position 0 gives [a,
                // b, c] before order 3's [c, b, a].
                chooseItem((MaterialDialog) ShadowDialog.getLatestDialog(), order == 1 ? 2 : 0);
            }
            menu(folder).performIdentifierAction(R.id.sort_by, 0);
            chooseItem((MaterialDialog) ShadowDialog.getLatestDialog(), order);
            assertEquals("order " + order, expected[order], names(folder).toString());
            // The chosen position is saved under SORTBY_INDEX in SHARED_PREFS1; -1 would mean
            // nothing was stored.
            assertEquals(order, app.getSharedPreferences(WdConstant.SHARED_PREFS1, 0).getInt(WdConstant.SORTBY_INDEX, -1));
        }
    }

    @Test
    public void fieldsShowResolutionLocationAndExtension() throws Exception {
        Activity folder = openFolder();
        menu(folder).performIdentifierAction(R.id.fields, 0);
        MaterialDialog fields = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Items 2, 3 and 4 are toggled in one visit, and the assertions below show location,
        // resolution and extension together.
        chooseItem(fields, 2);
        chooseItem(fields, 3);
        chooseItem(fields, 4);
        // The choices take effect only on the positive button.
        fields.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, folder.findViewById(R.id.tvLocation1).getVisibility());
        // The location bar shows the folder's path, the parent of a.
        assertEquals(new File(a).getParent(), ((TextView) folder.findViewById(R.id.tvLocation1)).getText().toString());
        assertEquals("640x360", rowText(folder, 0, R.id.resolution));
        // With extension on, the name keeps its .mkv suffix, where the first test saw a.
        assertEquals("a.mkv", rowText(folder, 0, R.id.video_name));

        menu(folder).performIdentifierAction(R.id.fields, 0);
        fields = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Toggling item 4 alone hides the location again, so item 4 is the location field.
        chooseItem(fields, 4);
        fields.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, folder.findViewById(R.id.tvLocation1).getVisibility());
    }

    @Test
    public void hideMovesTheCheckedVideosIntoTheVault() throws Exception {
        Activity folder = openFolder();
        // a video of the same name, hidden before from another folder
        new File(VideoListActivity.hideVideo).mkdirs();
        // hideVideo is used as a directory prefix, so file names are appended to it directly.
        try (FileOutputStream out = new FileOutputStream(VideoListActivity.hideVideo + "c.avi")) {
            out.write(new byte[7]);
        }
        menu(folder).performIdentifierAction(R.id.action_hide, 0);
        // With nothing checked, hide only shows this toast.
        assertEquals("Select at least one hidevideos", ShadowToast.getTextOfLatestToast());

        // A long press starts checking with row 0; a plain tap on row 2 then adds c.
        rows(folder).getChildAt(0).findViewById(R.id.mainlayout).performLongClick();
        rows(folder).getChildAt(2).findViewById(R.id.mainlayout).performClick();
        idle();
        menu(folder).performIdentifierAction(R.id.action_hide, 0);
        idle();

        MediaDB db = new MediaDB(app);
        db.open();
        // a keeps its name, but c meets the 7-byte c.avi already in the vault, so it is stored as
        // 1_c.avi and the older file keeps its 7 bytes.
        String[] names = {"a.mkv", "1_c.avi"};
        String[] paths = {a, c};
        for (int i = 0; i < paths.length; i++) {
            assertTrue(new File(VideoListActivity.hideVideo + names[i]).exists());
            assertFalse(new File(paths[i]).exists());
            // MediaDB maps each vault name to the path the file left, which is where it is to be
            // restored.
            assertEquals(paths[i], db.originalPathVideo(names[i]));
            // No media row points at the old path any more.
            assertEquals(0, mediaStore.count(paths[i]));
        }
        assertEquals(7, new File(VideoListActivity.hideVideo + "c.avi").length());
        assertEquals("[b]", names(folder).toString());
        // The in-memory album list for Movies now holds the one path left, b.
        assertEquals(1, WdConstant.groups.get(0).getPathlist().size());
    }

    @Test
    public void rowMenuPlaysSharesDeletesAndShowsDetails() throws Exception {
        Activity folder = openFolder();
        rows(folder).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Play");
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Position 1 and all three videos go to the player, so it can move on through the folder.
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(3, ((ArrayList<VideoDetails>) play.getSerializableExtra("Data")).size());

        rows(folder).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Share");
        // Share wraps the send intent in a chooser, whose EXTRA_INTENT holds the ACTION_SEND.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Reading the content uri yields b's 2000 bytes, so the FileProvider uri resolves to the
        // real file.
        assertEquals(2000, app.getContentResolver().openInputStream(stream).available());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        rows(folder).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Details");
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name is shown without extension and the format with its dot.
        assertEquals("b", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(".mp4", ((TextView) details.findViewById(R.id.tv_format)).getText().toString());
        assertEquals("1280x720", ((TextView) details.findViewById(R.id.tv_resolution)).getText().toString());
        assertEquals("00:30", ((TextView) details.findViewById(R.id.tv_duration)).getText().toString());
        // 2000 bytes divided by 1024 is 1.95, shown with one decimal as 2.0 KB.
        assertEquals("2.0 KB", ((TextView) details.findViewById(R.id.tv_size)).getText().toString());
        details.dismiss();

        rows(folder).getChildAt(1).findViewById(R.id.iv_more).performClick();
        choosePopupItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both the media row and the file of b are gone, and the list drops to a and c.
        assertEquals(0, mediaStore.count(b));
        assertFalse(new File(b).exists());
        assertEquals("[a, c]", names(folder).toString());
    }
}
