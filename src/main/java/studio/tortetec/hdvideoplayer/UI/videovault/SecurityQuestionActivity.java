/*
 * Lets the user pick a security question from a spinner, type an answer and store both in
 * preferences. What happens depends on the "From" intent extra. From "SettingActivity" it first
 * shows the stored question and answer, then replaces them. From "ConfimActivity" it also stores
 * the passed "Pin" and starts Main2Activity. The spinner listener writes questionValue and the
 * Next handler reads it when saving.
 */
package studio.tortetec.hdvideoplayer.UI.videovault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.Main2Activity;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.widgets.CustomEditText;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class SecurityQuestionActivity extends Activity {
    Context mContext;
    Spinner spinnerQuestionList;
    ImageView ivBack;
    CustomTextView ivNext;
    CustomTextView ivBack1;
    LinearLayout linSecurityView;
    LinearLayout linOldData;
    CustomTextView tvOldQuestion;
    CustomTextView tvOldAnswer;
    CustomEditText etAnswer;
    /**
     * Question text last chosen in the spinner; NextClickListener saves this value, not the
     * spinner's current view.
     */
    String questionValue;
    CustomTextView tvInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_queation);
        this.mContext = this;
        // The caller must supply a "From" extra; it decides which panels show here and which keys
        // Next writes.
        String strFrom = getIntent().getExtras().getString("From");
        this.linSecurityView = (LinearLayout) findViewById(R.id.lin_view1);
        this.linOldData = (LinearLayout) findViewById(R.id.lin_olddata);
        this.tvOldQuestion = (CustomTextView) findViewById(R.id.tv_old_question);
        this.tvOldAnswer = (CustomTextView) findViewById(R.id.tv_old_ans);
        this.tvInfo = (CustomTextView) findViewById(R.id.tv_info_text);
        // Case-insensitive match; only the settings path reveals the currently saved question and
        // answer, so the user sees what they are about to overwrite.
        if (strFrom.equalsIgnoreCase("SettingActivity")) {
            this.linOldData.setVisibility(View.VISIBLE);
            this.tvInfo.setVisibility(View.GONE);
            String strOldAnswer = PreferenceHelper1.getFromUserDefaults(this, "SECURITY_ANSWER");
            this.tvOldQuestion.setText(PreferenceHelper1.getFromUserDefaults(this, "SECURITY_QUESTION"));
            this.tvOldAnswer.setText(strOldAnswer);
        } else {
            this.linOldData.setVisibility(View.GONE);
        }
        this.ivNext = (CustomTextView) findViewById(R.id.ivNext);
        this.ivBack1 = (CustomTextView) findViewById(R.id.ivBack1);
        this.ivBack = (ImageView) findViewById(R.id.ivBack);
        this.etAnswer = (CustomEditText) findViewById(R.id.et_answer);
        this.spinnerQuestionList = (Spinner) findViewById(R.id.spinner_question);
        this.linSecurityView.setVisibility(View.VISIBLE);
        final String[] stringQuestionList = getResources().getStringArray(R.array.array_question);
        // Both arrays come from the same resource, so spinner position i maps straight to the
        // saved text; choosing position 2 stores the third string of array_question.
        final String[] stringQuestionvalue = getResources().getStringArray(R.array.array_question);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this.mContext, R.layout.spinner_item, stringQuestionList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        // Seeded with the first question so questionValue holds a valid value before any selection
        // callback has run.
        this.questionValue = stringQuestionvalue[0];
        this.spinnerQuestionList.setAdapter(spinnerArrayAdapter);
        this.spinnerQuestionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps questionValue in step with the spinner, using the adapter position as an
                // index into the same array.
                SecurityQuestionActivity.this.questionValue = stringQuestionvalue[i];
            }

            // No selection leaves questionValue at its previous value.
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.ivNext.setOnClickListener(new NextClickListener());
        this.ivBack1.setOnClickListener(new BackClickListener());
    }

    class NextClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // An empty answer only shows a toast; nothing is saved and the screen stays open.
            if (SecurityQuestionActivity.this.etAnswer.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_answer), Toast.LENGTH_SHORT).show();
                return;
            }
            String strFrom = SecurityQuestionActivity.this.getIntent().getExtras().getString("From");
            // First-time setup: the "Pin" extra is written under both PIN and
            // PARAM_VALID_PASSWORD, and the question and answer are stored with it.
            if (strFrom.equalsIgnoreCase("ConfimActivity")) {
                PreferenceHelper1.saveToUserDefaults(SecurityQuestionActivity.this, "PIN", getIntent().getExtras().getString("Pin"));
                PreferenceHelper1.saveToUserDefaults(SecurityQuestionActivity.this, "PARAM_VALID_PASSWORD", getIntent().getExtras().getString("Pin"));
                PreferenceHelper1.saveToUserDefaults(SecurityQuestionActivity.this, "SECURITY_ANSWER", etAnswer.getText().toString());
                PreferenceHelper1.saveToUserDefaults(SecurityQuestionActivity.this, "SECURITY_QUESTION", questionValue);
                // Request code 1 matches the check in onActivityResult; this activity then reports
                // RESULT_OK to its own caller and finishes.
                startActivityForResult(new Intent(SecurityQuestionActivity.this, Main2Activity.class), 1);
                SecurityQuestionActivity.this.setResult(RESULT_OK);
                SecurityQuestionActivity.this.finish();
            } else if (strFrom.equalsIgnoreCase("SettingActivity")) {
                PreferenceHelper1.saveToUserDefaults(SecurityQuestionActivity.this, "SECURITY_ANSWER", etAnswer.getText().toString());
                PreferenceHelper1.saveToUserDefaults(SecurityQuestionActivity.this, "SECURITY_QUESTION", questionValue);
                SecurityQuestionActivity.this.setResult(RESULT_OK);
                SecurityQuestionActivity.this.finish();
            }
        }
    }

    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Uses normal back handling, so no preference is written and no result is set.
            SecurityQuestionActivity.this.onBackPressed();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK from request 1 on to this activity's caller before closing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
