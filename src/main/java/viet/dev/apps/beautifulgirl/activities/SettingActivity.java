package viet.dev.apps.beautifulgirl.activities;

import android.app.Activity;
import android.os.Bundle;

import viet.dev.apps.beautifulgirl.R;

/**
 * The screen the home screen's settings button opens.
 */
public class SettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
