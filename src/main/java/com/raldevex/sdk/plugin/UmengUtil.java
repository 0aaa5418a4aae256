/*
 * Wraps the analytics and feedback SDKs. onCreate requests the online config, and getConfigData
 * reparses its "config" JSON parameter into one shared UmengOnlineConfig on every call. The
 * feedback agent is only weakly cached, so a new one is created and synced once the old one has
 * been collected.
 */
package com.raldevex.sdk.plugin;

import android.content.Context;

import com.raldevex.util.AppUtil;
import com.raldevex.util.JsonUtil;
import com.raldevex.util.Log;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengUtil {
	private static WeakReference<FeedbackAgent> mFeedBackagent;
	public static void onCreate(Context context){
		updateOnlineConfig(context);
		MobclickAgent.setDebugMode(false);
	}
	
	public static void onKillProcess(Context context){
		MobclickAgent.onKillProcess(context);
	}


	/**
	 * @return the online config, freshly parsed
	 */
	public static UmengOnlineConfig getConfigData() {
		if (mConfigData == null) {
			mConfigData = new UmengOnlineConfig();
		}
		// Because it parses on every call, each getConfigData call reflects the latest fetched
		// parameters.
		parseOnlineConfigData();
		return mConfigData;
	}

	public static class UmengOnlineConfig{
		public static final int DEFAULT_CHARGE = 0;
		private int mCharge = DEFAULT_CHARGE;
		private int mShowBanner;
		/**
		 * @return the mCharge
		 */
		public int getCharge() {
			return mCharge;
		}
		
		public boolean isShowBanner(){
			return mShowBanner > 0;
		}
	}
	
	/**
	 * Created at class load and never reset to null, so the null checks in getConfigData and
	 * parseOnlineConfigData always pass.
	 */
	private static UmengOnlineConfig mConfigData = new UmengOnlineConfig();
	
	public static FeedbackAgent createFeedbackAgent(Context context){
		// A never-set reference and a cleared one both lead to a new agent.
		FeedbackAgent agent = mFeedBackagent == null ? null : mFeedBackagent.get();
		if (agent == null) {
			agent = new FeedbackAgent(context);
	        agent.sync();
	        mFeedBackagent = new WeakReference<FeedbackAgent>(agent);
		}
        return agent;
	}
	
	public static void startFeedBackActiviy(Context context){
		FeedbackAgent agent = createFeedbackAgent(context);
        agent.startFeedbackActivity();
	}
	
	public static void updateOnlineConfig(Context context){
		MobclickAgent.updateOnlineConfig(context);
	}
	
	private static void parseOnlineConfigData() {
		if (mConfigData != null) {
			String responseBody = MobclickAgent.getConfigParams(AppUtil.getAppInstance() ,"config");
			Log.d(UmengUtil.class, "parseOnlineConfigData"+ responseBody);
			try {
				Object jsonResponse = JsonUtil.parseResponse(responseBody);
				if (jsonResponse instanceof JSONObject) {
					JSONObject jsonObj = (JSONObject)jsonResponse;
					// A missing charge falls back to DEFAULT_CHARGE (0). A non-object response or
					// a JSONException keeps the previous values, so a parsed {"charge":5} followed
					// by bad JSON still reports 5.
					mConfigData.mCharge = JsonUtil.getInt(jsonObj, "charge", UmengOnlineConfig.DEFAULT_CHARGE);
					mConfigData.mShowBanner = JsonUtil.getInt(jsonObj, "show_banner");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
