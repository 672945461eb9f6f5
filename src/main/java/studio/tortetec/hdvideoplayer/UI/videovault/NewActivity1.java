/*
 * Vault lock screen that sets up a ten-key keypad on the layout's digit views and checks each
 * four-digit entry against the string saved under "PIN" in PreferenceHelper1. The entered digits
 * live in passcode, and feelDots redraws the four dots after every change. A match replaces the
 * whole content view with the vault layout, puts VideoLockfragment in it and rebuilds the options
 * menu, which the unlocked flag gates. The background and the key sound come from the vault's
 * saved int settings.
 */
package studio.tortetec.hdvideoplayer.UI.videovault;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.UI.BaseActivity;

/**
 * The vault: its keypad asks for the saved PIN, and only the right one shows VideoLockfragment
 * with the vault's settings menu.
 */
public class NewActivity1 extends BaseActivity {

    /**
     * The array index of each id is the digit that key enters, so the order 0 to 9 matters and
     * must match DIGIT_BACKGROUNDS.
     */
    private static final int[] DIGIT_IDS = {R.id.lout_num0, R.id.lout_num1, R.id.lout_num2, R.id.lout_num3,
            R.id.lout_num4, R.id.lout_num5, R.id.lout_num6, R.id.lout_num7, R.id.lout_num8, R.id.lout_num9};
    private static final int[] DIGIT_BACKGROUNDS = {R.drawable.bg_num0, R.drawable.bg_num1, R.drawable.bg_num2,
            R.drawable.bg_num3, R.drawable.bg_num4, R.drawable.bg_num5, R.drawable.bg_num6, R.drawable.bg_num7,
            R.drawable.bg_num8, R.drawable.bg_num9};

    private ImageView[] dots;
    /**
     * It reaches at most four digits, because the fourth digit either clears it or opens the
     * vault.
     */
    private String passcode = "";
    /**
     * It stays false until the right PIN is entered.
     */
    private boolean unlocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_activity);
        // A saved value of 0, which is also the default, falls back to bg0.
        int background = PreferenceHelper1.getIntValue(this, "PARAM_VALID_BACKGROUND", 0);
        findViewById(R.id.lout_main_passcode).setBackgroundResource(background != 0 ? background : R.drawable.bg0);
        ((TextView) findViewById(R.id.txt_enter_password)).setText("Enter your 4 digit security PIN");
        TextView tvForgotPasscode = (TextView) findViewById(R.id.tvForgotPasscode);
        tvForgotPasscode.setText("Forgot PIN?");
        tvForgotPasscode.setVisibility(View.VISIBLE);
        tvForgotPasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewActivity1.this, ForgotPassActivity.class));
            }
        });
        for (int i = 0; i < DIGIT_IDS.length; i++) {
            // Each listener captures its own digit string to append.
            final String digit = String.valueOf(i);
            ImageView button = (ImageView) findViewById(DIGIT_IDS[i]);
            button.setBackgroundResource(DIGIT_BACKGROUNDS[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClick();
                    passcode += digit;
                    feelDots();
                }
            });
        }
        findViewById(R.id.lout_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClick();
                passcode = "";
                feelDots();
            }
        });
        dots = new ImageView[]{(ImageView) findViewById(R.id.img_dot1), (ImageView) findViewById(R.id.img_dot2),
                (ImageView) findViewById(R.id.img_dot3), (ImageView) findViewById(R.id.img_dot4)};
        // This draws all four dots empty before any input.
        feelDots();
    }

    private void playClick() {
        // A stored 0, which is also the default, means key clicks sound, and any other value
        // silences them.
        if (PreferenceHelper1.getIntValue(this, "PARAM_VALID_SOUND", 0) == 0) {
            FirstActivity.playClick(this);
        }
    }

    /**
     * One filled dot per digit. The fourth digit is checked against the saved PIN: the right PIN
     * opens the vault, any other shakes the dots and clears them.
     */
    private void feelDots() {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i < passcode.length() ? R.drawable.feel_dot : R.drawable.open_dot);
        }
        if (passcode.length() == 4) {
            // The PIN is compared as a string, so leading zeros count: "0123" only matches a saved
            // "0123".
            if (passcode.equals(PreferenceHelper1.getFromUserDefaults(this, "PIN"))) {
                openVault();
            } else {
                findViewById(R.id.shakelayout).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                // Clearing and then calling again redraws the dots empty. With a length of 0, the
                // second call stops there.
                passcode = "";
                feelDots();
            }
        }
    }

    private void openVault() {
        unlocked = true;
        // Replacing the content view drops the keypad and its listeners, so the toolbar must be
        // set up again on the new layout.
        setContentView(R.layout.activity_new1);
        setToolbarData1(R.string.video_vault, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.vault_container, new VideoLockfragment()).commit();
        // This makes onCreateOptionsMenu run again now that unlocked is true.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (unlocked) {
            getMenuInflater().inflate(R.menu.menu_vault, menu);
        }
        // Before unlocking, nothing is inflated, so the menu stays empty.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow that setToolbarData1 shows with true arrives here and closes the vault.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_change_pin:
                startActivity(new Intent(this, FirstActivity.class).putExtra("from_main", true));
                return true;
            case R.id.action_security_question:
                startActivity(new Intent(this, SecurityQuestionActivity.class).putExtra("From", "SettingActivity"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
