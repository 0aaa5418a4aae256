/*
 * Passes Activity lifecycle calls on to the analytics and score helpers. onCreate and onDestory go
 * to UmengUtil and YjfUtil, while onResume and onPause go straight to MobclickAgent. isTrialVer
 * gates use on the online config's charge.
 */
package com.raldevex.sdk.plugin;

import android.content.Context;
import android.content.DialogInterface;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.dialog.MmbDialog;
import com.raldevex.util.AppUtil;
import com.raldevex.util.SharedPreferencesUtil;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;
import com.umeng.analytics.MobclickAgent;

public class PluginUtil {
	
	public static void onCreate(Context context){
		UmengUtil.onCreate(context);
		YjfUtil.onCreate(context);
	}
	
	public static void onResume(Context context){
		MobclickAgent.onResume(context);
	}
	
	public static void onPause(Context context){
		MobclickAgent.onPause(context);
	}
	
	public static void onDestory(Context context){
		UmengUtil.onKillProcess(context);
		YjfUtil.onDestory(context);
	}
	
	public static boolean isTrialVer(final Context context, final UpdateScordNotifier notify){
		boolean isTrial = false;
		// A charge of 0, the default, means no trial. With a charge above 0 and no stored official
		// flag, the method returns true as soon as the dialog is up. If the user presses OK,
		// consumeScore spends that many points, and the result arrives later through notify.
		if (UmengUtil.getConfigData().getCharge() > 0) {
			if (SharedPreferencesUtil.getOfficalVerFlg()){//已经开启订阅服务
				return isTrial;
			}
			isTrial = true;
			String msg = AppUtil.getResources().getString(R.string.formt_trial, UmengUtil.getConfigData().getCharge());
			MmbDialog.showDlg(context, 0, R.string.app_name, msg, R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					YjfUtil.consumeScore(context, UmengUtil.getConfigData().getCharge(), notify);
				}
			}, 0, null, R.string.cancel, null);
		}
		return isTrial;
	}
}
