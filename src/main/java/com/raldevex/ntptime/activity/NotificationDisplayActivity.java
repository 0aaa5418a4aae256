package com.raldevex.ntptime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldevex.ntptime.R;

/**
 * Opened by the reminder notification: shows its "moodimg" image, and a tap on it opens the app.
 */
public class NotificationDisplayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);
		ImageView imgMood = (ImageView) findViewById(R.id.icon);
		imgMood.setImageResource(getIntent().getIntExtra("moodimg", R.drawable.ic_launcher));
		imgMood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(NotificationDisplayActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
