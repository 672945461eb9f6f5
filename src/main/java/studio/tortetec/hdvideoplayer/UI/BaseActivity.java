package studio.tortetec.hdvideoplayer.UI;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import studio.tortetec.hdvideoplayer.R;

/**
 * A screen whose layout includes the toolbar: setToolbarData1 makes it the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    protected TextView tvTital;

    /**
     * The title goes into the toolbar's own TextView; showBack shows the up arrow, which reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    public void setToolbarData1(int titleRes, boolean showBack) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        tvTital = (TextView) findViewById(R.id.tvTital);
        tvTital.setText(titleRes);
    }
}
