/*
 * Checks the stored security answer so a forgotten PIN can be reset. The screen shows the stored
 * security question and compares the typed answer with the stored one, ignoring case. On a match
 * it empties the stored PIN, sets WdConstant.ForgotPass to 1, opens FirstActivity with from_main
 * false and closes itself. Because the PIN is now empty, FirstActivity shows its keypad so that a
 * new PIN can be set.
 */
package studio.tortetec.hdvideoplayer.UI.videovault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.widgets.CustomEditText;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class ForgotPassActivity extends Activity {

    LinearLayout linSecurityView, linOldData;
    CustomTextView tvForgotPasscode, ivNext, ivBack1, tvOldAnswer, tvInfo;
    ImageView ivBack;
    CustomEditText etAnswer;
    Context mContext;
    String questionValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        mContext = this;
        linSecurityView = (LinearLayout) findViewById(R.id.lin_view1);
        linOldData = (LinearLayout) findViewById(R.id.lin_olddata);
        tvForgotPasscode = (CustomTextView) findViewById(R.id.tvForgotPasscode);
        tvOldAnswer = (CustomTextView) findViewById(R.id.tv_old_ans);
        tvInfo = (CustomTextView) findViewById(R.id.tv_info_text);

        // Only the security-question section is shown; the old-data section is hidden.
        linOldData.setVisibility(View.GONE);

        ivNext = (CustomTextView) findViewById(R.id.ivNext);
        ivBack1 = (CustomTextView) findViewById(R.id.ivBack1);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etAnswer = (CustomEditText) findViewById(R.id.et_answer);

        linSecurityView.setVisibility(View.VISIBLE);
        tvForgotPasscode.setText(PreferenceHelper1.getFromUserDefaults(this, "SECURITY_QUESTION"));

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty answer gets the msg_answer toast. Otherwise the comparison ignores case
                // but does not trim spaces: a stored answer "Paris" matches "paris" but not "
                // paris".
                if (etAnswer.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_answer), Toast.LENGTH_SHORT).show();
                } else if (PreferenceHelper1.getFromUserDefaults(ForgotPassActivity.this, "SECURITY_ANSWER")
                        .equalsIgnoreCase(etAnswer.getText().toString())) {
                    // Emptying the PIN makes FirstActivity's "setup complete" check fail, which
                    // sends the user into PIN entry.
                    PreferenceHelper1.saveToUserDefaults(getApplicationContext(), "PIN", "");
                    WdConstant.ForgotPass = 1;
                    Intent in = new Intent(getApplicationContext(), FirstActivity.class);
                    in.putExtra("from_main", false);
                    startActivityForResult(in, 1);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_answer1), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * A RESULT_OK reply to request code 1 is passed back to this activity's caller, and then this
     * activity closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
