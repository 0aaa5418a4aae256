/*
 * Keeps a small overlay window on screen that shows a network-calibrated time and the local time,
 * refreshed every second by a Handler task that reposts itself. onCreate inflates the view and
 * fills both fields, then createView records a preference flag, sets up the layout params, places
 * the view near the bottom centre, adds it to the window manager and attaches the touch and close
 * handlers. A drag moves the window once the finger leaves a slop square, and a tap toggles the
 * close button. The static mDestoryFlg links stop() and onDestroy: it is set only by stop(), and
 * any other destroy restarts the service.
 */
package com.raldevex.ntptime.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldevex.ntptime.MmbApplication;
import com.raldevex.ntptime.R;
import com.raldevex.util.Log;
import com.raldevex.util.NtpDate;

public class FloatService extends Service {
	WindowManager mWm = null;

	WindowManager.LayoutParams wmParams = null;

	View mFloatView;

	TextView mTvLocalTime, mTvNetwokTime;

	ImageView mImgClose;

	int state;

	private static boolean mDestoryFlg;

	private static final int TOUCH_SLOP = 20;

	private float StartX;
	private float StartY;
	private float mCurX;
	private float mCurY;
	private float mTouchStartX;
	private float mTouchStartY;

	int delaytime = 1000;

	private Handler handler = new Handler();

	/**
	 * Each run refreshes the text, queues the next run and relayouts the window, so the loop
	 * continues until onDestroy removes it.
	 */
	private Runnable task = new Runnable() {
		public void run() {
			dataRefresh();
			handler.postDelayed(this, delaytime);
			mWm.updateViewLayout(mFloatView, wmParams);
		}
	};

	@Override
	public void onCreate() {
		Log.d("FloatService onCreate");
		super.onCreate();
		mFloatView = LayoutInflater.from(this).inflate(R.layout.floating, null);

		mTvNetwokTime = (TextView) mFloatView.findViewById(R.id.networkTime);
		mTvNetwokTime.setText(NtpDate.getCalibrationTime());

		mTvLocalTime = (TextView) mFloatView.findViewById(R.id.localTime);
		mTvLocalTime.setText(NtpDate.getLocalTime());

		mImgClose = (ImageView) mFloatView.findViewById(R.id.close);
		mImgClose.setVisibility(View.GONE);

		createView();
		handler.postDelayed(task, delaytime);
	}

	private void setPos() {
		// 屏幕宽度（像素）
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Zero means an unspecified measure spec, so the view reports its natural content size
		// before it is attached.
		mFloatView.measure(0, 0);
		int viewW = mFloatView.getMeasuredWidth();
		int viewH = mFloatView.getMeasuredHeight();
		wmParams.x = (screenWidth - viewW) / 2;
		// Example: on a 1080x1920 screen with a 400x100 view, x = 340 and y = 1770, so the bottom
		// edge sits half a view height above the screen bottom.
		wmParams.y = screenHeight - viewH - viewH / 2;
		mFloatView.setVisibility(View.VISIBLE);
	}

	private void createView() {
		// Writes float=1 to the "float_flag" preferences each time the overlay is created.
		SharedPreferences shared = getSharedPreferences("float_flag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt("float", 1);
		editor.commit();
		mWm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);

		// The params object comes from the application, so every change below is made on that
		// shared instance.
		wmParams = ((MmbApplication) getApplication()).getWmParams();
		/** LayoutParams.TYPE_SYSTEM_ALERT：显示在所有应用程序之上，但仍在状态栏之下 */
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = android.view.Gravity.TOP
				| android.view.Gravity.LEFT;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.format = PixelFormat.RGBA_8888;

		setPos();

		mWm.addView(mFloatView, wmParams);

		mFloatView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mCurX = event.getRawX();
				// The same fixed 25 is taken off the start point and the current point, so it
				// changes the final window y but not the drag distance.
				mCurY = event.getRawY() - 25;
				Log.i("currX" + mCurX + "====currY" + mCurY);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					state = MotionEvent.ACTION_DOWN;
					StartX = mCurX;
					StartY = mCurY;
					// Offset of the finger inside the view, subtracted later so the grab point
					// stays under the finger while dragging.
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					Log.i("startX" + mTouchStartX + "====startY" + mTouchStartY);

					break;
				case MotionEvent.ACTION_MOVE:
					state = MotionEvent.ACTION_MOVE;
					updateViewPosition();
					break;

				case MotionEvent.ACTION_UP:
					state = MotionEvent.ACTION_UP;
					updateViewPosition();

					showImg();

					mTouchStartX = mTouchStartY = 0;
					break;

				default:
					break;
				}
				return true;
			}
		});

		mImgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatService.stop(FloatService.this);
			}
		});
	}

	public static void stop(Context context) {
		Intent serviceStop = new Intent();
		serviceStop.setClass(context, FloatService.class);
		context.stopService(serviceStop);
		// Set so the onDestroy that follows does not restart the service.
		mDestoryFlg = true;
	}

	public static void start(Context context) {
		Intent service = new Intent();
		service.setClass(context, FloatService.class);
		context.startService(service);
	}

	// 单击切换关闭按钮的显示状态
	public void showImg() {
		// A release within 1.5 px of the press shows a hidden close button; any other release
		// hides it if shown, including after a drag.
		if ((Math.abs(mCurX - StartX) < 1.5)
				&& (Math.abs(mCurY - StartY) < 1.5)
				&& !mImgClose.isShown()) {
			mImgClose.setVisibility(View.VISIBLE);
		} else if (mImgClose.isShown()) {
			mImgClose.setVisibility(View.GONE);
		}
	}

	public void dataRefresh() {
		// Catching here lets run() still reach postDelayed, so one failure does not end the
		// refresh loop.
		try {
			mTvNetwokTime.setText(NtpDate.getCalibrationTime());
			mTvLocalTime.setText(NtpDate.getLocalTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void updateViewPosition() {
		// Example: press at (100,500); a move to (110,515) stays within 20 px and does nothing,
		// while (100,530) moves the window to x = 100 - mTouchStartX.
		if ((Math.abs(mCurY - StartY) > TOUCH_SLOP)
				|| (Math.abs(mCurX - StartX) > TOUCH_SLOP)) {
			Log.d("updateViewPosition1 X:" + wmParams.x + "Y:" + wmParams.y);

			wmParams.x = (int) (mCurX - mTouchStartX);
			wmParams.y = (int) (mCurY - mTouchStartY);

			Log.d("updateViewPosition2 X:" + wmParams.x + "Y:" + wmParams.y);
			// 刷新
			mWm.updateViewLayout(mFloatView, wmParams);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("FloatService onStart");
		// Cleared on every start so that a later destroy not made through stop() triggers a
		// restart.
		mDestoryFlg = false;

		setForeground(true);
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Removed before the view so a pending run cannot call updateViewLayout on a detached
		// view.
		handler.removeCallbacks(task);
		Log.d("FloatService onDestroy");
		mWm.removeView(mFloatView);
		super.onDestroy();
		// 未通过 stop() 主动停止时重新启动服务
		if (!mDestoryFlg) {
			start(this);
		}
	}

}
