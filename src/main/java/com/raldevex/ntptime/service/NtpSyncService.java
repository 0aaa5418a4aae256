/*
 * An IntentService that runs one NTP query per intent on its worker thread and sends the result
 * back as a Message through the caller's Messenger. The server comes from preferences when the
 * data bundle asks for it, else from the default string.
 */
package com.raldevex.ntptime.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.raldevex.ntptime.R;
import com.raldevex.util.Log;
import com.raldevex.util.NtpDate;
import com.raldevex.util.PreferenceHelper;

import java.net.InetAddress;
import java.net.SocketTimeoutException;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * Asks an NTP server for the time and answers through the "messenger" extra. arg1 of the answer:
 * 1 success with "time_info", 2 timed out, 0 any other failure.
 */
public class NtpSyncService extends IntentService {
	private static final int ACTION_GET_TIME = 1;
	private static final int NTP_TIMEOUT = 3000;

	public NtpSyncService() {
		super("NtpSyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any other action, including a missing extra (0), is dropped without a reply.
		if (intent.getIntExtra("action", 0) != ACTION_GET_TIME) {
			return;
		}
		Messenger messenger = intent.getParcelableExtra("messenger");
		Bundle data = intent.getBundleExtra("data");
		String server = (data != null && data.getBoolean("use_ntp_server_from_prefs"))
				? PreferenceHelper.getNtpServer(this) : getString(R.string.pref_def_ntp_server);
		Message message = Message.obtain();
		NTPUDPClient client = new NTPUDPClient();
		// 3000 ms bounds the wait for the answer, and a timeout gives arg1 2.
		client.setDefaultTimeout(NTP_TIMEOUT);
		try {
			TimeInfo info = client.getTime(InetAddress.getByName(server));
			// computeDetails works out offset and delay before the info is wrapped in NtpDate.
			info.computeDetails();
			Bundle result = new Bundle();
			result.putSerializable("time_info", new NtpDate(info));
			message.setData(result);
			message.arg1 = 1;
		} catch (SocketTimeoutException e) {
			message.arg1 = 2;
		} catch (Exception e) {
			Log.w("NTP request to " + server + " failed", e);
			message.arg1 = 0;
		} finally {
			// The client is closed on every path, before the reply goes out.
			client.close();
		}
		// The reply goes out after success or either failure, and a failing send is only logged.
		try {
			messenger.send(message);
		} catch (Exception e) {
			Log.w(e);
		}
	}
}
