/*
 * Main screen showing network time, local time and the offset between them, plus a points balance
 * from an advert SDK. On create, if the device is connected, getNetWorkTime starts NtpSyncService
 * with a Messenger wrapping a new ReceivedHandler, and messages sent to that handler hide the
 * progress bar and fill the time views according to arg1. Score queries and spending go through
 * YjfUtil, and this class's notifier callbacks pass their results along with the static
 * mAdvertHandler. That handler updates the points view, and a successful consume sets the
 * official-version flag that unlocks the sync menu entry. Views and the current activity live in
 * static fields so both handlers can reach them.
 */
package com.raldevex.ntptime.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.api.Common;
import com.raldevex.ntptime.dialog.MmbDialog;
import com.raldevex.ntptime.service.FloatService;
import com.raldevex.ntptime.service.NtpSyncService;
import com.raldevex.ntptime.widget.MmbMenu;
import com.raldevex.ntptime.widget.MmbTitleBar;
import com.raldevex.sdk.plugin.PluginUtil;
import com.raldevex.sdk.plugin.UmengUtil;
import com.raldevex.sdk.plugin.YjfUtil;
import com.raldevex.util.ConnectionDetector;
import com.raldevex.util.Log;
import com.raldevex.util.NtpDate;
import com.raldevex.util.PreferenceHelper;
import com.raldevex.util.SharedPreferencesUtil;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity implements UpdateScordNotifier {
	/**
	 * When true, onCreate only inflates the floating layout and skips every view lookup, listener
	 * and sync request.
	 */
	private static boolean TEST_MODE = false;
	/**
	 * Set in onCreate outside test mode and never cleared; click paths use it as the context, and
	 * mAdvertHandler drops messages while it is still null.
	 */
	private static Activity mActivity = null;

	/**
	 * Static so the static handlers can reach them; assigned in onCreate and left null in test
	 * mode.
	 */
	private static TextView mTvMyPoints;
	private static TextView mTvNetWorkTime;
	private static TextView mTvLocalTime;
	private static TextView mTvTimeOffset;
	private static ProgressBar mProgressBar;
	private MmbMenu mMenu;
	private ConnectionDetector mConDetect;
	private LinearLayout mViewBanner;

    private static final int CHILD_ID					= 0;
    private static final int CHILD_ID_MENU				= R.id.leftBottomArea;
    private static final int CHILD_ID_REFRESH			= R.id.middleBottomArea;
    private static final int CHILD_ID_EXIT				= R.id.rightBottomArea;
    /**
     * Resolves to 1, the id that showDialog passes to onCreateDialog for the pay prompt.
     */
    private static final int CHILD_ID_DIALOG_PAY		= CHILD_ID + 1;
    
	/**
	 * Holds the activity only weakly and only to look up strings; the views it updates come from
	 * the static fields.
	 */
	private static class ReceivedHandler extends Handler {
		WeakReference<Activity> mWRActivity;
		ReceivedHandler(Activity activity) {
			mWRActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			// Hidden first for every result code, so the busy check in getNetWorkTime lets the
			// next refresh through.
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}

			NtpDate ntpData;
			// result codes: 0 generic error, 1 success, 2 timed out
			int resultCode = message.arg1;
			switch (resultCode) {
			case 1: {
				// The NtpDate under time_info supplies the network time and offset strings, while
				// local time is read again now so all three match this moment.
				ntpData = (NtpDate) message.getData().getSerializable("time_info");
				try {
					mTvNetWorkTime.setVisibility(View.VISIBLE);
					mTvNetWorkTime.setText(ntpData.getReceiveTime());
					mTvLocalTime.setText(NtpDate.getLocalTime());
					mTvTimeOffset.setText(ntpData.getOffset());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 0: {
				try {
					mTvNetWorkTime.setVisibility(View.VISIBLE);
					// get() returns null once the activity is collected; the exception that
					// follows is caught below, and the offset view keeps its previous text.
					mTvNetWorkTime.setText(mWRActivity.get()
							.getResources()
							.getString(R.string.return_generic_error));
					mTvLocalTime.setText(NtpDate.getLocalTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					mTvNetWorkTime.setVisibility(View.VISIBLE);
					mTvNetWorkTime.setText(mWRActivity.get()
							.getResources()
							.getString(R.string.return_timeout));
					mTvLocalTime.setText(NtpDate.getLocalTime());
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			// For unknown codes the network time view stays hidden, as setProgressBarVisible(true)
			// left it.
			default:
				break;
			}
		}
	}

	/**
	 * Shared by the three bottom image views: the left area opens the menu, the middle refreshes,
	 * and the right asks to exit.
	 */
	private View.OnClickListener mViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftBottomArea: {
				showMenu();
				break;
			}
			case R.id.middleBottomArea: {
				getNetWorkTime();
				break;
			}
			case R.id.rightBottomArea: {
				Common.showDialog(mActivity, Common.DlgIdEnum.DLG_ID_EXIT);
				break;
			}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before the layout branch, so the login date and plugin hook are recorded in test
		// mode too.
		PreferenceHelper.saveLastLoginDate(this);
		PluginUtil.onCreate(this);

        if(TEST_MODE) {
            setContentView(R.layout.floating);
        }
        else {
            // Must be set before getNetWorkTime below, which builds the intent and starts the
            // service through mActivity.
            mActivity = this;
            MmbTitleBar.requestSetCustomTitle(this);
            setContentView(R.layout.activity_main);
            // show advert
            mViewBanner = (LinearLayout)findViewById(R.id.banner);
            YjfUtil.addBanner(this, mViewBanner, this);
            // show title bar
            MmbTitleBar.setCustomTitle(this, R.layout.title_bar);
            // show points
            mTvMyPoints = (TextView)findViewById(R.id.myPoints);
            mTvNetWorkTime = (TextView)findViewById(R.id.networkTime);
            mTvLocalTime = (TextView)findViewById(R.id.localTime);
            mTvLocalTime.setText(NtpDate.getLocalTime());
            mTvTimeOffset = (TextView)findViewById(R.id.timeOffset);
            // Stays N/A until a successful sync writes the offset.
            mTvTimeOffset.setText("N/A");
            mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
            mConDetect = new ConnectionDetector(getApplicationContext());

            // Starting with the spinner hidden makes the busy check in getNetWorkTime pass for the
            // first request.
            setProgressBarVisible(false);
            // Offline: show a not-connected message and make no request; the refresh button can
            // try again later.
            if (!mConDetect.isConnectingToInternet()) {
                if (mTvNetWorkTime != null) {
                    mTvNetWorkTime.setText(R.string.not_connect);
                }
            }
            else {
                getNetWorkTime();
            }
            // Each lookup is null-checked before the shared listener is attached.
            ImageView imgVMenu = (ImageView)findViewById(R.id.leftBottomArea);
            if (imgVMenu != null) {
                imgVMenu.setOnClickListener(mViewClickListener);
            }
            ImageView imgVRefresh = (ImageView)findViewById(R.id.middleBottomArea);
            if (imgVRefresh != null) {
                imgVRefresh.setOnClickListener(mViewClickListener);
            }
            ImageView imgVExit = (ImageView)findViewById(R.id.rightBottomArea);
            if (imgVExit != null) {
                imgVExit.setOnClickListener(mViewClickListener);
            }
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginUtil.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including returns from activities opened from the menu.
		FloatService.stop(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog and consumes the key instead of finishing; other keys keep
		// the default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Common.showDialog(mActivity, Common.DlgIdEnum.DLG_ID_EXIT);
			break;
		}
		default: {
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		}

		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginUtil.onResume(this);
		// Querying on every resume refreshes the balance after returning from the score wall; this
		// activity is passed as the notifier that receives the result.
		YjfUtil.getScore(this, this);
		UmengUtil.updateOnlineConfig(this);
	}
	
	/**
	 * True shows the spinner and hides the network time, false the reverse; the spinner's
	 * visibility also serves as the in-progress flag.
	 */
	private void setProgressBarVisible(boolean status) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(status ? View.VISIBLE : View.GONE);
		}
		if (mTvNetWorkTime != null) {
			mTvNetWorkTime.setVisibility(status ? View.GONE : View.VISIBLE);
		}
	}

	private void getNetWorkTime() {
		// Offline: only the local time is refreshed and the spinner is never shown.
		if (!mConDetect.isConnectingToInternet()) {
			mTvLocalTime.setText(NtpDate.getLocalTime());
			return;
		}

		// a sync is already running
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		setProgressBarVisible(true);
		Log.d("getNetWorkTime");
		// NtpSyncService reads action 1 and the use_ntp_server_from_prefs flag; the Messenger lets
		// the service post its result to a handler created on this thread.
		Intent intent = new Intent(mActivity, NtpSyncService.class);
		intent.putExtra("action", 1);
		ReceivedHandler resultHandler = new ReceivedHandler(this);
		Messenger messenger = new Messenger(resultHandler);
		intent.putExtra("messenger", messenger);
		Bundle data = new Bundle();
		data.putBoolean("use_ntp_server_from_prefs", true);
		intent.putExtra("data", data);
		mActivity.startService(intent);
	}

	private void showMenu() {
		// Built on first use and reused after that, then shown at the bottom of the window's decor
		// view.
		if (mMenu == null) 
			MenuInit();
		mMenu.showAtLocation(mActivity.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		Log.d("onMenuOpened");
		showMenu();
		// Returning false stops the system options menu from opening, so only the custom menu
		// appears.
		return false;
	}
	
	private void MenuInit() {
		AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// MmbMenu maps the clicked position to an item id.
				switch (mMenu.getId(position)) {
				case SET: {
					startActivity(new Intent(mActivity, SettingActivity.class));
					break;
				}
				case ABOUT: {
					startActivity(new Intent(mActivity, AboutActivity.class));
					break;
				}
				case SYNC: {
					// Sync stays locked until a successful consume sets this flag in
					// mAdvertHandler; until then the pay dialog opens, and the return leaves the
					// menu open.
					if (!SharedPreferencesUtil.getOfficalVerFlg()) {
						showDialog(CHILD_ID_DIALOG_PAY);
						return;
					}
					Common.startActivity(mActivity,
							Common.ActivityIdEnum.ACTIVITY_ID_SYNC);
					break;
				}
                case EARNPOINTS: {
                    YjfUtil.showScoreWall(MainActivity.this, MainActivity.this);
                    break;
                }
                default:
					break;
				}
				// Reached by every item except the locked sync case above.
				mMenu.dismiss();
			}
		};
		mMenu = new MmbMenu(this, menuItemClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single placeholder item gives the platform an options menu to open, which onMenuOpened
		// then swaps for the custom menu.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            case  CHILD_ID_DIALOG_PAY: {
                // The message and the OK action both use the charge from the online config; OK
                // spends that many points, and the outcome comes back through the notifier
                // callbacks below.
                String msg = String.format(mActivity.getResources().getString(R.string.pay_msg), UmengUtil.getConfigData().getCharge());
                MmbDialog.showDlg(mActivity, 0,
						R.string.app_name,
						msg,
						R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								YjfUtil.consumeScore(MainActivity.this, UmengUtil.getConfigData().getCharge(), MainActivity.this);
                            }
                        },
						R.string.earn_points, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                YjfUtil.showScoreWall(MainActivity.this, MainActivity.this);
                            }
                        },
						R.string.cancel, null);
                break;
            }
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

	@Override
	public void updateScoreFailed(int type, int code, String error) {
		// Both notifier callbacks pass their values to YjfUtil together with mAdvertHandler, so
		// the static handler can act on them.
		YjfUtil.updateScoreFailed(mAdvertHandler, type, code, error);
	}

	@Override
	public void updateScoreSuccess(int type, int currentScore, int changeScore, String unit) {
		YjfUtil.updateScoreSuccess(mAdvertHandler, type, currentScore, changeScore, unit);
	}

    /**
     * what YJF_MSG_SUCCESS means success, with obj as the Integer balance and arg2 as the change.
     * what 3 is ignored, and any other what is a failure with obj as the error.
     */
    public static Handler mAdvertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // point update type: YjfUtil.TYPE_INIT, TYPE_QUERRY or TYPE_CONSUME
            int arg1 = msg.arg1;
            switch (what) {
                case 3: {
                    // ignored
                    break;
                }
                case YjfUtil.YJF_MSG_SUCCESS: {
                    // Messages that arrive before the first onCreate, or in test mode, are dropped
                    // here.
                    if (mActivity == null) {
                        return;
                    }
                    // obj must be an Integer; a null obj throws while unboxing.
                    int points = (Integer)msg.obj;
                    int addPoints = msg.arg2;
                    switch (arg1) {
                        case YjfUtil.TYPE_INIT: {
                            // Init and query results both just show the balance.
                            mTvMyPoints.setText(String.valueOf(points));
                            Log.d("初始化:" + arg1 + " " + points + " " + addPoints);
                            break;
                        }
                        case YjfUtil.TYPE_QUERRY: {
                            mTvMyPoints.setText(String.valueOf(points));
                            Log.d("查询:" + arg1 + " " + points + " " + addPoints);
                            break;
                        }
                        case YjfUtil.TYPE_CONSUME: {
                            // Setting the flag unlocks the sync menu entry for later clicks, and
                            // the new balance is then shown.
                            SharedPreferencesUtil.setOfficalVerFlg(true);
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.pay_success), Toast.LENGTH_LONG).show();
                            mTvMyPoints.setText(String.valueOf(points));
                            Log.d("消费:" + arg1 + " " + points + " " + addPoints);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                default: {
                    // any other result is a failure
                    if (mActivity == null) {
                        return;
                    }
                    // A failed consume shows the pay-failed text followed by the error; other
                    // types show type and error, so arg1 5 with obj "timeout" shows "5-timeout".
                    switch (arg1) {
                        case YjfUtil.TYPE_CONSUME: {
                            Toast.makeText(mActivity,  mActivity.getResources().getString(R.string.pay_failed) + msg.obj, Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            Toast.makeText(mActivity,  msg.arg1 + "-" + msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                }
            }
        }
    };
}
