/*
 * Settings screen inflated from the preferences XML and stored in the preferences file named by
 * Constants.PREFS_NAME; pause and resume go to PluginUtil.
 */
package com.raldevex.ntptime.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.raldevex.ntptime.R;
import com.raldevex.sdk.plugin.PluginUtil;
import com.raldevex.util.Constants;

public class SettingActivity extends PreferenceActivity {
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Must be set before addPreferencesFromResource so the inflated preferences use that file.
        getPreferenceManager().setSharedPreferencesName(Constants.PREFS_NAME);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginUtil.onResume(this);
    }
}
