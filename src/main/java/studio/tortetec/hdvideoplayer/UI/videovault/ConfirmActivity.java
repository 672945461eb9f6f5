/*
 * A four-digit PIN confirmation screen that checks the user's second entry against the PIN passed
 * in through the intent extra "Pin". Keypad listeners add digits to the shared passcode string,
 * and each change goes through FeelDot, which redraws the four dots. Once four digits are entered,
 * FeelDot compares them with setpin. A mismatch shakes the layout, may vibrate, and clears the
 * entry. A match stores the PIN and then either opens SecurityQuestionActivity (request code 1),
 * whose RESULT_OK onActivityResult passes back, or finishes at once with RESULT_OK.
 */
package studio.tortetec.hdvideoplayer.UI.videovault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class ConfirmActivity extends Activity {
	CustomTextView lout_clear;
	ImageView lout_num1, lout_num2, lout_num3, lout_num4, lout_num5, lout_num6, lout_num7, lout_num8, lout_num9, lout_num0;
	LinearLayout lout_main_passcode;
	/**
	 * Digits typed so far, from zero to four characters. Digit taps append to it, clear empties
	 * it, and FeelDot resets it after a mismatch or a drawing failure.
	 */
	String passcode = "";
	TextView txt_enter_password;
	ImageView img_dot1, img_dot2, img_dot3, img_dot4;

	/**
	 * setpin is the value the confirmation must equal; from_main selects which success branch
	 * FeelDot takes.
	 */
	String setpin, datas;
	boolean from_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity);


		// The launching intent must carry extras, since getString and getBoolean are called on the
		// bundle directly.
		Bundle b = getIntent().getExtras();
		setpin = b.getString("Pin");
		from_main = b.getBoolean("from_main");
		initView();

		// The preference holds a drawable resource id; 0, the default, means none was chosen, so
		// bg0 is used.
		if (PreferenceHelper1.getIntValue(this, "PARAM_VALID_BACKGROUND", 0) != 0) {
			lout_main_passcode.setBackgroundResource(PreferenceHelper1.getIntValue(this,
					"PARAM_VALID_BACKGROUND", 0));
		} else {
			lout_main_passcode.setBackgroundResource(R.drawable.bg0);
		}
	}

	/**
	 * Decodes Base64 text into image bytes and then into a Bitmap. Any exception, such as
	 * malformed Base64, yields null, and decodeByteArray also returns null when the bytes are not
	 * an image.
	 */
	public static Bitmap StringToBitMap(String encodedString) {
		try {
			byte[] encodeByte = Base64.decode(encodedString,
					Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Must run after setContentView, because every lookup reads the inflated first_activity
	 * layout; it ends by drawing empty dots and attaching the keypad listeners.
	 */
	public void initView() {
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

		img_dot1 = (ImageView) findViewById(R.id.img_dot1);
		img_dot2 = (ImageView) findViewById(R.id.img_dot2);
		img_dot3 = (ImageView) findViewById(R.id.img_dot3);
		img_dot4 = (ImageView) findViewById(R.id.img_dot4);
		txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);
		txt_enter_password.setVisibility(View.VISIBLE);
		txt_enter_password.setText("Confirm your 4 digit security PIN");

		setButtonBackground();
		ButtonClick();
	}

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
		// An empty string makes FeelDot show all four dots as open.
		FeelDot("");
	}

	/**
	 * Digits 1 to 9 use the named inner listener classes below, while 0 uses an anonymous listener
	 * with the same logic.
	 */
	private void ButtonClick() {
		lout_num1.setOnClickListener(new Digit1Listener());
		lout_num2.setOnClickListener(new Digit2Listener());
		lout_num3.setOnClickListener(new Digit3Listener());
		lout_num4.setOnClickListener(new Digit4Listener());
		lout_num5.setOnClickListener(new Digit5Listener());
		lout_num6.setOnClickListener(new Digit6Listener());
		lout_num7.setOnClickListener(new Digit7Listener());
		lout_num8.setOnClickListener(new Digit8Listener());
		lout_num9.setOnClickListener(new Digit9Listener());

		lout_num0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored value of 0, also the default, means click sounds are on. The sound
				// plays before the length check, so taps on a full entry still click.
				if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
					FirstActivity.playClick(ConfirmActivity.this);
				}
				// Caps the entry at four digits; at length four the tap is ignored, for example
				// while SecurityQuestionActivity is open after a match.
				if (passcode.length() != 4) {
					passcode = passcode + "0";
					FeelDot(passcode);
				}
			}
		});

		lout_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
					FirstActivity.playClick(ConfirmActivity.this);
				}

				clearButtonClick();
			}
		});
	}

	/**
	 * Drops the last character of pin and redraws, for example "123" becomes "12". All four length
	 * branches do the same thing, and an empty pin is left as it is.
	 */
	private void backButtonClick(String pin) {
		Log.e("clear", "" + pin);
		if (pin.length() != 0) {
			if (pin.length() == 1) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			} else if (pin.length() == 2) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			} else if (pin.length() == 3) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			} else if (pin.length() == 4) {
				passcode = pin.substring(0, pin.length() - 1);
				FeelDot(passcode);
			}
		}
	}

	private void clearButtonClick() {
		passcode = "";
		FeelDot(passcode);
	}

	/**
	 * Maps the entry length to filled and open dots: length 2 fills dots one and two and leaves
	 * three and four open. If loading or setting a bitmap throws, the entry is cleared and the
	 * empty state is redrawn.
	 */
	private void FeelDot(String pass) {
		Log.i("String Lenght", "" + pass.length());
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

			// Runs only when four digits are present, after the fourth dot has been filled.
			if (!setpin.equals(pass)) {
				try {
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
					findViewById(R.id.shakelayout).startAnimation(shake);

					// "Vibrate" falls back to "0", so the device vibrates for 200 ms only when the
					// stored value is "Yes" in any letter case.
					if (getpreferences("Vibrate").equalsIgnoreCase("Yes")) {
						Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(200);
					}
					// Clearing the entry lets the user try again from the first digit.
					passcode = "";
					FeelDot(passcode);

				} catch (Exception e) {
					passcode = "";
					FeelDot(passcode);
				}

			} else {
				// When opened from the main flow, the PIN is saved, LOGIN_TYPE is set to 0, and
				// the security question screen follows; its result comes back through
				// onActivityResult.
				if (from_main){
					Intent i1 = new Intent(this, SecurityQuestionActivity.class);
					Bundle b = new Bundle();
					b.putString("Pin", pass);
					b.putString("From", "ConfimActivity");
					i1.putExtras(b);
					PreferenceHelper1.saveToUserDefaults(this, "PIN", pass);
					PreferenceHelper1.setIntValue(this, "LOGIN_TYPE", 0);
					startActivityForResult(i1, 1);
				} else if (WdConstant.ForgotPass == 1) {

					// On the forgot-PIN path (ForgotPass == 1) the security question is skipped:
					// the new PIN is saved and RESULT_OK goes straight back to the caller.
					PreferenceHelper1.saveToUserDefaults(this, "PIN", pass);
					PreferenceHelper1.setIntValue(this, "LOGIN_TYPE", 0);
					setResult(RESULT_OK);
					finish();
				} else {
					// In the remaining case the PIN is saved without touching LOGIN_TYPE, and the
					// security question screen is opened with request code 1.
					Intent i1 = new Intent(this, SecurityQuestionActivity.class);
					Bundle b = new Bundle();
					b.putString("Pin", pass);
					b.putString("From", "ConfimActivity");
					i1.putExtras(b);
					PreferenceHelper1.saveToUserDefaults(this, "PIN", pass);
					startActivityForResult(i1, 1);
				}
			}
		}
	}
	/**
	 * Reads a string from the "pref" file, returning "0" when the key is absent.
	 */
	private String getpreferences(String key) {
		SharedPreferences sharedpreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
		return sharedpreferences.getString(key, "0");
	}


	/**
	 * Each digit listener from 1 to 9 follows the same steps: an optional click sound, then it
	 * appends its digit when fewer than four are entered and redraws through FeelDot.
	 */
	class Digit1Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "1";
				FeelDot(passcode);
			}
		}
	}

	class Digit2Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "2";
				FeelDot(passcode);
			}
		}
	}

	class Digit3Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "3";
				FeelDot(passcode);
			}
		}
	}

	class Digit4Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "4";
				FeelDot(passcode);
			}
		}
	}

	class Digit5Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "5";
				FeelDot(passcode);
			}
		}
	}

	class Digit6Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "6";
				FeelDot(passcode);
			}
		}
	}

	class Digit7Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "7";
				FeelDot(passcode);
			}
		}
	}

	class Digit8Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "8";
				FeelDot(passcode);
			}
		}
	}

	class Digit9Listener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (PreferenceHelper1.getIntValue(ConfirmActivity.this, "PARAM_VALID_SOUND", 0) == 0) {
				FirstActivity.playClick(ConfirmActivity.this);
			}
			if (passcode.length() != 4) {
				passcode = passcode + "9";
				FeelDot(passcode);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both startActivityForResult calls use request code 1, so a successful security question
		// step closes this screen as well and passes RESULT_OK upward. Any other result leaves it
		// open with the four digits kept, and only clear lets a new entry start.
		if (resultCode == RESULT_OK && requestCode == 1){
			setResult(RESULT_OK);
			finish();
		}

	}
}
