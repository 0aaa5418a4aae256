/*
 * Activity subclass whose onCreate does nothing beyond the platform's own.
 */
package com.raldevex.ntptime.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
