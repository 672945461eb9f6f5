/*
 * Runs the screen where a user sets a 4-digit PIN, or skips straight to NewActivity1 when a PIN,
 * security question and answer are all already stored and the screen was not opened with from_main
 * set. onCreate picks between those paths. setMainView, initView and ButtonClick then build the
 * keypad. Each digit key adds to the shared passcode field, and FeelDot redraws the four dots from
 * it. When the fourth digit arrives, FeelDot sends the PIN and the from_main flag to
 * ConfirmActivity and closes this screen. A key click sound plays only while the PARAM_VALID_SOUND
 * preference reads 0.
 */
package studio.tortetec.hdvideoplayer.UI.videovault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import studio.tortetec.hdvideoplayer.Extra.ConnectionDetector;
import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class FirstActivity extends Activity {

    /**
     * Root layout of the keypad screen; setMainView gives it the stored background or the bg0
     * default.
     */
    LinearLayout lout_main_passcode;
    ImageView lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    ImageView img_dot1, img_dot2, img_dot3, img_dot4;

    CustomTextView lout_clear;
    /**
     * Digits entered so far, from 0 to 4 characters; the digit handlers only append while the
     * length is not 4, and the clear key resets it to empty.
     */
    String passcode = "";
    String datas;
    /**
     * Taken from the launching intent (false when absent); it decides whether a completed setup
     * still shows the keypad, and it is passed on to ConfirmActivity.
     */
    boolean from_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from_main = getIntent().getBooleanExtra("from_main", false);
        // Setup counts as complete only when all three stored values are non-empty; if any is
        // empty, for example the PIN cleared by ForgotPassActivity, the keypad is shown whatever
        // from_main says.
        if (!PreferenceHelper1.getFromUserDefaults(FirstActivity.this.getApplicationContext(), "PIN").equals("") && !PreferenceHelper1
                .getFromUserDefaults(FirstActivity.this.getApplicationContext(), "SECURITY_QUESTION").equals("") && !PreferenceHelper1
                .getFromUserDefaults(FirstActivity.this.getApplicationContext(), "SECURITY_ANSWER").equals("")) {
            if (from_main) {
                setMainView();
            } else {
                // Setup is complete and the caller is not the main screen, so control moves to
                // NewActivity1 and this activity closes without inflating any layout.
                Intent in0 = new Intent(FirstActivity.this, NewActivity1.class);
                startActivityForResult(in0, 1);
                finish();
            }
        } else {
            setMainView();
        }
    }

    /**
     * Inflates the layout first, because initView looks up views with findViewById and would get
     * null before setContentView.
     */
    public void setMainView() {
        setContentView(R.layout.first_activity);
        cd = new ConnectionDetector(FirstActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        initView();

        // PARAM_VALID_BACKGROUND holds a drawable resource id, with 0 meaning none was chosen;
        // that case falls back to bg0.
        if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_BACKGROUND", 0) != 0) {
            lout_main_passcode.setBackgroundResource(PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_BACKGROUND", 0));
        } else {
            lout_main_passcode.setBackgroundResource(R.drawable.bg0);
        }
    }

    /**
     * Decodes a Base64 string into a Bitmap; any exception during decoding returns null, and
     * BitmapFactory also returns null when the bytes are not an image.
     */
    public static Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Binds every view before setButtonBackground runs, since that method calls FeelDot, which
     * writes to the four dot images.
     */
    public void initView() {
        cd = new ConnectionDetector(FirstActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        lout_num1 = (ImageView) findViewById(R.id.lout_num1);
        lout_num2 = (ImageView) findViewById(R.id.lout_num2);
        lout_num3 = (ImageView) findViewById(R.id.lout_num3);
        lout_num4 = (ImageView) findViewById(R.id.lout_num4);
        lout_num5 = (ImageView) findViewById(R.id.lout_num5);
        lout_num6 = (ImageView) findViewById(R.id.lout_num6);
        lout_num7 = (ImageView) findViewById(R.id.lout_num7);
        lout_num8 = (ImageView) findViewById(R.id.lout_num8);
        lout_num9 = (ImageView) findViewById(R.id.lout_num9);
        lout_num0 = (ImageView) findViewById(R.id.lout_num0);
        lout_clear = (CustomTextView) findViewById(R.id.lout_clear);
        lout_main_passcode = (LinearLayout) findViewById(R.id.lout_main_passcode);
        TextView txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);
        img_dot1 = (ImageView) findViewById(R.id.img_dot1);
        img_dot2 = (ImageView) findViewById(R.id.img_dot2);
        img_dot3 = (ImageView) findViewById(R.id.img_dot3);
        img_dot4 = (ImageView) findViewById(R.id.img_dot4);
        // The prompt text is set in code, so it replaces whatever the layout defines.
        txt_enter_password.setText("Set Your 4 digit security PIN");
        setButtonBackground();
        ButtonClick();
    }

    /**
     * Gives each digit key its own drawable, then FeelDot("") draws all four dots as open,
     * matching an empty entry.
     */
    public void setButtonBackground() {
        lout_num1.setBackgroundResource(R.drawable.bg_num1);
        lout_num2.setBackgroundResource(R.drawable.bg_num2);
        lout_num3.setBackgroundResource(R.drawable.bg_num3);
        lout_num4.setBackgroundResource(R.drawable.bg_num4);
        lout_num5.setBackgroundResource(R.drawable.bg_num5);
        lout_num6.setBackgroundResource(R.drawable.bg_num6);
        lout_num7.setBackgroundResource(R.drawable.bg_num7);
        lout_num8.setBackgroundResource(R.drawable.bg_num8);
        lout_num9.setBackgroundResource(R.drawable.bg_num9);
        lout_num0.setBackgroundResource(R.drawable.bg_num0);
        FeelDot("");
    }

    /**
     * Plays the key click; the player releases itself once the sound has ended.
     */
    static void playClick(Context context) {
        MediaPlayer click = MediaPlayer.create(context, R.raw.click);
        click.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        click.start();
    }

    /**
     * Wires ten digit keys that differ only in the digit they append, plus the clear key. Example:
     * with passcode "12", tapping 7 makes "127" and fills three dots. A fourth digit makes FeelDot
     * move to confirmation. Taps after that add nothing, because the length check fails.
     */
    private void ButtonClick() {

        lout_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preference default is 0, so the click sounds unless the preference was
                // stored as non-zero.
                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "1";
                    FeelDot(passcode);
                }
            }
        });
        lout_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "2";
                    FeelDot(passcode);
                }
            }
        });
        lout_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "3";
                    FeelDot(passcode);
                }
            }
        });
        lout_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "4";
                    FeelDot(passcode);
                }
            }
        });
        lout_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "5";
                    FeelDot(passcode);
                }
            }
        });
        lout_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "6";
                    FeelDot(passcode);
                }
            }
        });
        lout_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "7";
                    FeelDot(passcode);
                }
            }
        });
        lout_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "8";
                    FeelDot(passcode);
                }
            }
        });
        lout_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "9";
                    FeelDot(passcode);
                }
            }
        });
        lout_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                if (passcode.length() != 4) {
                    passcode += "0";
                    FeelDot(passcode);
                }
            }
        });
        // Clear wipes the whole entry rather than removing only the last digit.
        lout_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceHelper1.getIntValue(FirstActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
                    playClick(FirstActivity.this);
                }
                clearButtonClick();
            }
        });
    }


    /**
     * Resets the entry to empty and redraws all four dots as open.
     */
    private void clearButtonClick() {
        passcode = "";
        FeelDot(passcode);
    }


    // Fills one dot per entered digit; after the fourth digit moves on to confirming the PIN.
    private void FeelDot(String pass) {
        // Each length from 0 to 4 has its own branch, which fills that many dots from the left. If
        // loading or casting a drawable throws, the catch clears passcode and redraws the dots as
        // empty.
        if (pass.length() == 0) {
            try {
                Bitmap open = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(open);
                img_dot2.setImageBitmap(open);
                img_dot3.setImageBitmap(open);
                img_dot4.setImageBitmap(open);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

        }
        // One digit: the first dot is filled and the other three stay open.
        if (pass.length() == 1) {
            try {
                Bitmap feel = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap open = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(feel);
                img_dot2.setImageBitmap(open);
                img_dot3.setImageBitmap(open);
                img_dot4.setImageBitmap(open);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 2) {
            try {
                Bitmap feel = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap open = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(feel);
                img_dot2.setImageBitmap(feel);
                img_dot3.setImageBitmap(open);
                img_dot4.setImageBitmap(open);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        if (pass.length() == 3) {
            try {
                Bitmap feel = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap open = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(feel);
                img_dot2.setImageBitmap(feel);
                img_dot3.setImageBitmap(feel);
                img_dot4.setImageBitmap(open);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }
        }
        // Four digits: all dots are filled, then the PIN goes to ConfirmActivity under the key
        // "Pin", along with from_main. finish() takes this screen off the back stack.
        if (pass.length() == 4) {
            try {
                Bitmap feel = ((BitmapDrawable) getResources().getDrawable(R.drawable.feel_dot)).getBitmap();
                Bitmap open = ((BitmapDrawable) getResources().getDrawable(R.drawable.open_dot)).getBitmap();
                img_dot1.setImageBitmap(feel);
                img_dot2.setImageBitmap(feel);
                img_dot3.setImageBitmap(feel);
                img_dot4.setImageBitmap(feel);
            } catch (Exception e) {
                passcode = "";
                FeelDot(passcode);
            }

            Intent i = new Intent(FirstActivity.this, ConfirmActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("from_main", from_main);
            b.putString("Pin", pass);
            i.putExtras(b);
            startActivityForResult(i, 1);
            finish();
        }
    }

    /**
     * A RESULT_OK reply to request code 1 closes this screen; any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
