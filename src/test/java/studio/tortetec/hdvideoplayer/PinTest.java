/*
 * Walks the vault PIN screens: first-time setup of a PIN with its confirmation and security
 * question, reset of a forgotten PIN through the answer, and changing both from the vault menu.
 * The state lives in the values that PreferenceHelper1 stores under PIN, SECURITY_QUESTION and
 * SECURITY_ANSWER, read back through saved. Digits are entered with VaultTest.type, and each newly
 * started screen is taken with the inherited next or start.
 */
package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.UI.videovault.ConfirmActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.FirstActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.ForgotPassActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.SecurityQuestionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinTest extends AppTestBase {

    /**
     * Reads one stored value through PreferenceHelper1, the same store that the screens write.
     */
    private String saved(String key) {
        return PreferenceHelper1.getFromUserDefaults(app, key);
    }

    /**
     * Types the answer and presses Next; the question and forgot screens both use the et_answer
     * and ivNext ids.
     */
    private static void answer(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_answer)).setText(text);
        click(screen, R.id.ivNext);
    }

    private void saveUser() {
        PreferenceHelper1.saveToUserDefaults(app, "PIN", "2580");
        PreferenceHelper1.saveToUserDefaults(app, "SECURITY_QUESTION", "In which city were you born?");
        PreferenceHelper1.saveToUserDefaults(app, "SECURITY_ANSWER", "Paris");
    }

    @Test
    public void firstUseSetsPinQuestionAndAnswer() throws Exception {
        Activity main = launch();
        menu(main).performIdentifierAction(R.id.action_vault, 0);
        Activity first = next();
        assertEquals("Set Your 4 digit security PIN", ((TextView) first.findViewById(R.id.txt_enter_password)).getText().toString());
        VaultTest.type(first, "1234");
        Activity confirm = next();
        assertTrue(confirm instanceof ConfirmActivity);

        // A second entry that differs in its last two digits is refused: the fourth dot shows
        // open_dot again and no PIN is stored yet.
        VaultTest.type(confirm, "1243");
        assertEquals(R.drawable.open_dot, shadowOf(((ImageView) confirm.findViewById(R.id.img_dot4)).getDrawable()).getCreatedFromResId());
        assertEquals("", saved("PIN"));
        VaultTest.type(confirm, "1234");
        assertEquals("1234", saved("PIN"));
        // The confirm screen stays open after saving; it finishes only when the question screen it
        // started returns RESULT_OK, as checked at the end.
        assertFalse(confirm.isFinishing());
        Intent asked = shadowOf(app).getNextStartedActivity();
        Activity question = start(asked);
        assertTrue(question instanceof SecurityQuestionActivity);

        answer(question, "");
        assertEquals(app.getString(R.string.msg_answer), ShadowToast.getTextOfLatestToast());
        ((Spinner) question.findViewById(R.id.spinner_question)).setSelection(2);
        // Index 2 of the question array is chosen and idle runs the selection before the answer,
        // so index 2's text is what gets saved.
        idle();
        answer(question, "Rex");
        assertEquals(app.getResources().getStringArray(R.array.array_question)[2], saved("SECURITY_QUESTION"));
        assertEquals("Rex", saved("SECURITY_ANSWER"));
        // Saving the answer starts Main2Activity and finishes the question screen.
        assertEquals(Main2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(question.isFinishing());
        shadowOf(confirm).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void aForgottenPinIsResetByTheAnswer() throws Exception {
        saveUser();
        // With a PIN saved, FirstActivity hands over to the vault keypad, which next returns.
        Activity vault = start(new Intent(app, FirstActivity.class));
        vault = next();
        click(vault, R.id.tvForgotPasscode);
        Activity forgot = next();
        assertTrue(forgot instanceof ForgotPassActivity);
        // The forgot screen shows the saved question in its view with the tvForgotPasscode id.
        assertEquals("In which city were you born?", ((TextView) forgot.findViewById(R.id.tvForgotPasscode)).getText().toString());

        answer(forgot, "");
        assertEquals(app.getString(R.string.msg_answer), ShadowToast.getTextOfLatestToast());
        // A wrong answer gives its own toast and keeps PIN 2580.
        answer(forgot, "Rome");
        assertEquals(app.getString(R.string.msg_answer1), ShadowToast.getTextOfLatestToast());
        assertEquals("2580", saved("PIN"));
        // "paris" matches the saved "Paris", so the comparison ignores case; the PIN is then
        // cleared and FirstActivity opens to set a new one.
        answer(forgot, "paris");
        assertEquals("", saved("PIN"));

        Activity first = next();
        assertTrue(first instanceof FirstActivity);
        VaultTest.type(first, "4321");
        VaultTest.type(next(), "4321");
        assertEquals("4321", saved("PIN"));

        // The vault keypad opened earlier now takes the new PIN 4321 and shows the grid.
        VaultTest.type(vault, "4321");
        assertNotNull(vault.findViewById(R.id.gridview));
    }

    @Test
    public void theVaultMenuChangesPinAndQuestion() throws Exception {
        saveUser();
        // With from_main the screen stays open although a PIN exists, and the new PIN 9999
        // replaces 2580 before the question screen follows.
        Activity first = start(new Intent(app, FirstActivity.class).putExtra("from_main", true));
        assertFalse(first.isFinishing());
        VaultTest.type(first, "9999");
        VaultTest.type(next(), "9999");
        assertEquals("9999", saved("PIN"));
        Activity question = next();
        answer(question, "Lyon");
        assertEquals("Lyon", saved("SECURITY_ANSWER"));

        // Coming from SettingActivity, the screen shows the old question, index 0 since the
        // spinner was left alone, and the old answer Lyon; it then replaces only the answer and
        // finishes.
        Activity settings = start(new Intent(app, SecurityQuestionActivity.class).putExtra("From", "SettingActivity"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lin_olddata).getVisibility());
        assertEquals(app.getResources().getStringArray(R.array.array_question)[0], ((TextView) settings.findViewById(R.id.tv_old_question)).getText().toString());
        assertEquals("Lyon", ((TextView) settings.findViewById(R.id.tv_old_ans)).getText().toString());
        answer(settings, "Nice");
        assertEquals("Nice", saved("SECURITY_ANSWER"));
        assertTrue(settings.isFinishing());
        assertEquals("9999", saved("PIN"));
    }
}
