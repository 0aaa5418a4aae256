/*
 * Wraps the score-wall, recommend-wall and banner SDKs and records app init and close. Score
 * results are sent back as Handler messages built by updateScoreSuccess and updateScoreFailed:
 * what holds success or failure, and arg1 holds the TYPE_* request code. getUpdateScoreHandler
 * acts on those messages and ties PluginUtil's trial check to a successful point spend.
 */
package com.raldevex.sdk.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.dialog.MmbDialog;
import com.raldevex.util.AppUtil;
import com.raldevex.util.SharedPreferencesUtil;
import com.dorvarex.escore.banner.BannerSDK;
import com.dorvarex.escore.recommendwall.RecommendSDK;
import com.dorvarex.escore.scorewall.ScoreWallSDK;
import com.dorvarex.escore.sdk.YjfSDK;
import com.dorvarex.escore.sdk.view.BannerView;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

public class YjfUtil {
	public static final int YJF_MSG_SUCCESS = 1001;
	public static final int YJF_MSG_FAILED = 1002;
	
	public static final int TYPE_INIT = 0;
	public static final int TYPE_QUERRY = 1;
	public static final int TYPE_CONSUME = 2;
	public static final int TYPE_ADD = 3;
	
	/**
	 * These NOTIFY_TYPE_* names are aliases of the TYPE_* codes, so either set can be compared
	 * with msg.arg1.
	 */
	public static final int NOTIFY_TYPE_INIT = TYPE_INIT;
	public static final int NOTIFY_TYPE_QUERY = TYPE_QUERRY;
	public static final int NOTIFY_TYPE_CONSUME_SOCRE = TYPE_CONSUME;
	public static final int NOTIFY_TYPE_ADD_SCORE = TYPE_ADD;
	
	public static void onCreate(Context context){
		YjfSDK yjfsdk = YjfSDK.getInstance(context, null);
        yjfsdk.initInstance("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_DEV_ID", "sdk 3.1.6");
	}
	public static void onDestory(Context context){
		YjfSDK yjfsdk = YjfSDK.getInstance(context, null);
        yjfsdk.recordAppClose();
	}
	
	public static void showRecommendWall(Context context) {
        RecommendSDK rcWallSDK = RecommendSDK.getInstance(context);
        rcWallSDK.showAdlist();
    }
	
	public static void showScoreWall(Context context, final UpdateScordNotifier notify) {
        final ScoreWallSDK mScoreWallSDK = ScoreWallSDK.getInstance(context);
        mScoreWallSDK.showAdlist(notify);
	}
	
	public static void addBanner(Context context, ViewGroup parent, UpdateScordNotifier notify) {
		// A banner is added only when the online show_banner value is above 0, and this check
		// reparses the config.
		if (UmengUtil.getConfigData().isShowBanner()) {
			BannerView bannerView = BannerSDK.getInstance(context).getBanner();
			parent.addView(bannerView);
	        BannerSDK.getInstance(context, notify).showBanner(bannerView);
		}
    }
	
	public static void getScore(Context context, UpdateScordNotifier notify){
		ScoreWallSDK.getInstance(context).getScore(context, notify);
	}
	
	public static void consumeScore(Context context, int point, UpdateScordNotifier notify){
		ScoreWallSDK.getInstance(context).consumeScore(context, notify, point);
	}
	
	public static Handler getUpdateScoreHandler(final Context context){
		// The no-argument Handler binds to the calling thread's Looper, so this must be called on
		// a looper thread such as the main thread for the toasts and dialogs to work.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int type = msg.arg1;
				String toastMsg = "";
				switch (msg.what) {
				case YJF_MSG_SUCCESS:
					// Only a successful consume sets the official flag, after which isTrialVer
					// stops prompting. Successes for init, query and add are ignored.
					if (type == TYPE_CONSUME) {
						AppUtil.showToast(R.string.offical_ver_effect);
						SharedPreferencesUtil.setOfficalVerFlg(true);
					}
					break;
				case YJF_MSG_FAILED:
					// A non-consume failure shows a toast of the form "type-message", e.g. arg1 1
					// with "timeout" shows "1-timeout". A consume failure instead shows a dialog
					// whose confirm button opens the score wall so points can be earned.
					if (type != TYPE_CONSUME) {
						toastMsg = msg.arg1 + "-" + msg.obj;
						AppUtil.showToast(toastMsg);
					} else {
						// updateScoreFailed puts the String errorMessage in obj, which is what
						// this cast relies on.
						String err = (String)msg.obj;
						MmbDialog.showDlg(context, 0, R.string.app_name, err, R.string.gain_score, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								YjfUtil.showScoreWall(context, null);
							}
						}, 0, null, R.string.cancel, null);
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
			
		};
		
		return handler;
	}
	
	/**
	 * requestCode goes into arg1, where the handler reads it as a TYPE_* code; errorCode is not
	 * passed on.
	 */
	public static void updateScoreFailed(Handler handler ,int requestCode, int errorCode, String errorMessage) {
		Message msg = handler.obtainMessage();
		msg.what = YJF_MSG_FAILED;
		msg.arg1 = requestCode;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
    }
	
	public static void updateScoreSuccess(Handler handler, int requestCode, int totalScore,
            int changeScore, String changeScoreDesc) {
		Message msg = handler.obtainMessage();
		msg.what = YJF_MSG_SUCCESS;
		msg.arg1 = requestCode;
		msg.arg2 = changeScore;
		// totalScore is boxed into obj and changeScore is put in arg2, but the success branch
		// reads only arg1.
		msg.obj = totalScore;
		handler.sendMessage(msg);
    }
}
