/*
 * Covers the video vault behind the PIN: unlocking, playing, unhiding and its settings menu.
 * openVault saves a PIN, question and answer, and writes two 100-byte files straight into
 * VideoListActivity.hideVideo. It also records each file's original Movies path in MediaDB under
 * its file name, the mapping that unhide reads to put a file back. The hidden array keeps those
 * original paths for the checks, and type enters a PIN on any keypad screen, including the ones
 * PinTest uses.
 */
package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoListActivity;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.FirstActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.NewActivity1;
import studio.tortetec.hdvideoplayer.UI.videovault.SecurityQuestionActivity;
import studio.tortetec.hdvideoplayer.Utils.MediaDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VaultTest extends AppTestBase {

    /**
     * Keypad button ids indexed by digit value, so DIGITS[7] is the 7 key.
     */
    static final int[] DIGITS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4,
            R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};

    /**
     * Each character must be 0 to 9: digit - '0' maps '5' to index 5, and any other character
     * gives an index outside the array, which throws.
     */
    static void type(Activity keypad, String pin) {
        for (char digit : pin.toCharArray()) {
            click(keypad, DIGITS[digit - '0']);
        }
    }

    /**
     * The original paths of two videos hidden from the folder Movies.
     */
    private final String[] hidden = new String[2];

    /**
     * A user with a PIN, a question and an answer saved, and two videos in the vault, opens it from
     * the main screen.
     */
    private Activity openVault() throws Exception {
        PreferenceHelper1.saveToUserDefaults(app, "PIN", "2580");
        PreferenceHelper1.saveToUserDefaults(app, "SECURITY_QUESTION", "In which city were you born?");
        PreferenceHelper1.saveToUserDefaults(app, "SECURITY_ANSWER", "Paris");
        // The hide directory is made first because the files are written into it directly.
        new File(VideoListActivity.hideVideo).mkdirs();
        MediaDB db = new MediaDB(app);
        db.open();
        for (int i = 0; i < hidden.length; i++) {
            String name = "hidden" + i + ".mp4";
            try (FileOutputStream out = new FileOutputStream(VideoListActivity.hideVideo + name)) {
                out.write(new byte[100]);
            }
            // No file exists at the original path until unhide moves one there.
            hidden[i] = new File(Environment.getExternalStorageDirectory(), "Movies/" + name).getPath();
            db.insertVideo(name, hidden[i]);
        }
        Activity main = launch();
        menu(main).performIdentifierAction(R.id.action_vault, 0);
        // With a PIN saved, FirstActivity finishes itself at once, and the screen after it is the
        // vault keypad.
        Activity first = next();
        assertTrue(first.isFinishing());
        return next();
    }

    private static GridView grid(Activity vault) {
        return vault.findViewById(R.id.gridview);
    }

    @Test
    public void onlyTheSavedPinOpensTheVault() throws Exception {
        Activity vault = openVault();
        assertTrue(vault instanceof NewActivity1);
        assertNull(vault.findViewById(R.id.gridview));
        // 258 then 1 makes 2581, a wrong PIN: the keypad shakes, the first dot shows open again
        // and there is still no grid, so the entry starts over from the first digit.
        type(vault, "258");
        vault.findViewById(R.id.lout_num1).performClick();
        assertNotNull(vault.findViewById(R.id.shakelayout).getAnimation());
        assertEquals(R.drawable.open_dot, shadowOf(((ImageView) vault.findViewById(R.id.img_dot1)).getDrawable()).getCreatedFromResId());
        assertNull(vault.findViewById(R.id.gridview));

        type(vault, "2580");
        // The right PIN brings up the grid with both hidden files.
        assertEquals(2, grid(vault).getAdapter().getCount());
        assertEquals("Video Vault", ((TextView) vault.findViewById(R.id.tvTital)).getText().toString());
    }

    @Test
    public void aTapPlaysTheHiddenVideo() throws Exception {
        Activity vault = openVault();
        type(vault, "2580");
        VideoPlayActivity.isFromService = true; // as the floating window's Open leaves it
        grid(vault).getChildAt(0).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        // The tap plays from the vault's own list with type "file" and a path inside the hide
        // directory rather than the original.
        assertEquals(0, play.getIntExtra("position", -1));
        assertEquals("file", play.getStringExtra("type"));
        ArrayList<VideoDetails> data = (ArrayList<VideoDetails>) play.getSerializableExtra("Data");
        assertEquals(VideoListActivity.hideVideo + "hidden0.mp4", data.get(0).path);

        Activity player = start(play);
        assertTrue(VideoPlayActivity.mediaPlayer1.isPlaying());
        // The title shows the name without its extension.
        assertEquals("hidden0", ((TextView) player.findViewById(R.id.tv_video_title)).getText().toString());
        // Reading with a default of "0" passes whether the key is unset or holds "0"; either way
        // no other position is recorded.
        assertEquals("0", app.getSharedPreferences(WdConstant.SHARED_PREFS1, 0).getString(WdConstant.LAST_PLAYED_POS, "0"));
    }

    @Test
    public void unhidePutsTheSelectedVideoBackWhereItCameFrom() throws Exception {
        Activity vault = openVault();
        type(vault, "2580");
        // Unhide with nothing selected only shows a toast.
        click(vault, R.id.unlockImagebutton);
        assertEquals("Select at least one hidevideos", ShadowToast.getTextOfLatestToast());

        // A long click selects the first video; unhide then moves it to hidden[0], drops it from
        // the grid, adds a media store row for the path and deletes its MediaDB mapping.
        grid(vault).getChildAt(0).performLongClick();
        click(vault, R.id.unlockImagebutton);
        assertTrue(new File(hidden[0]).exists());
        assertFalse(new File(VideoListActivity.hideVideo + "hidden0.mp4").exists());
        assertEquals(1, grid(vault).getAdapter().getCount());
        assertEquals(1, mediaStore.count(hidden[0]));
        MediaDB db = new MediaDB(app);
        db.open();
        assertNull(db.originalPathVideo("hidden0.mp4"));
        // selection mode has ended: a tap plays the video left
        grid(vault).getChildAt(0).performClick();
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A fresh main screen lists the restored file in Movies, its first folder.
        Activity main = launch();
        assertEquals("Movies", WdConstant.groups.get(0).getFoldername1());
        assertEquals(hidden[0], WdConstant.groups.get(0).getPathlist().get(0).path);

        // the last one, back into a folder that has a new file of its name, while the vault closes
        try (FileOutputStream out = new FileOutputStream(hidden[1])) {
            // A 5-byte file takes the name at hidden[1] before the unhide.
            out.write(new byte[5]);
        }
        // AsyncTask work is collected instead of run, so the vault fragment can be removed before
        // the unhide task executes; the task then has to finish without its fragment.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        grid(vault).getChildAt(0).performLongClick();
        click(vault, R.id.unlockImagebutton);
        FragmentManager fragments = ((FragmentActivity) vault).getSupportFragmentManager();
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.vault_container)).commitNow();
        // Once the captured task runs, the 5-byte file stays as it was and the restored 100-byte
        // file sits beside it as 1_hidden1.mp4.
        background.get(0).run();
        idle();
        assertEquals(5, new File(hidden[1]).length());
        assertEquals(100, new File(new File(hidden[1]).getParent(), "1_hidden1.mp4").length());
    }

    @Test
    public void theMenuOpensBothSettingsScreens() throws Exception {
        Activity vault = openVault();
        type(vault, "2580");
        menu(vault).performIdentifierAction(R.id.action_change_pin, 0);
        Intent changePin = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), changePin.getComponent().getClassName());
        // The vault menu starts the PIN screen with from_main set, the extra that PinTest shows
        // keeps FirstActivity open, and starts the question screen with From set to
        // SettingActivity.
        assertTrue(changePin.getBooleanExtra("from_main", false));

        menu(vault).performIdentifierAction(R.id.action_security_question, 0);
        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("SettingActivity", question.getStringExtra("From"));
    }

    @Test
    public void videosCountNoticeShowsUntilConfirmed() throws Exception {
        // A stored VIDEOS_COUNT of 2 makes the unlocked vault show the notice with that count in
        // its message; confirming it resets the count to 0.
        PreferenceHelper1.setIntValue(app, "VIDEOS_COUNT", 2);
        Activity vault = openVault();
        type(vault, "2580");
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("To hide2 SD card videos move videos to internal storage.", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, PreferenceHelper1.getIntValue(app, "VIDEOS_COUNT", 0));
    }
}
