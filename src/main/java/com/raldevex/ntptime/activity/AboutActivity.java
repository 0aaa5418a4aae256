/*
 * Shows the about screen, filling the version view with the name AppUtil.getVersionName returns.
 */
package com.raldevex.ntptime.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.raldevex.ntptime.R;
import com.raldevex.util.AppUtil;

/**
 * Shows the app's version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		TextView tvVersion = (TextView) findViewById(R.id.version);
		// about_version wraps the name, so a name of 1.0 reads Version 1.0.
		tvVersion.setText(getString(R.string.about_version, AppUtil.getVersionName()));
	}
}
