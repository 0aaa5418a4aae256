package com.raldevex.ntptime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raldevex.ntptime.activity.MainActivity;
import com.raldevex.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the host. It creates MmbApplication and the launcher MainActivity from
 * the manifest, runs the services the activity asks for, waits for the sync's answer and prints the
 * main screen. -Dntp.server=HOST sets the NTP server first, as a user would in Settings.
 * Run: mvn -q test -Dtest=AppStart -Dntp.server=127.0.0.1
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final long SYNC_WAIT_MS = 10000;

    @Test
    public void start() throws Exception {
        String server = System.getProperty("ntp.server");
        if (server != null) {
            setNtpServer(server);
        }
        MainActivity activity = startAndSync();
        System.out.println("network time: " + text(activity, R.id.networkTime));
        System.out.println("local time:   " + text(activity, R.id.localTime));
        System.out.println("offset:       " + text(activity, R.id.timeOffset));
        System.out.println("points:       " + text(activity, R.id.myPoints));
    }

    /** The NTP server setting, as Settings writes it. */
    public static void setNtpServer(String server) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.PREFS_NAME, 0).edit()
                .putString(app.getString(R.string.pref_key_ntp_server), server).commit();
    }

    /** Starts the launcher activity and lets its sync answer. */
    public static MainActivity startAndSync() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        awaitSync(activity);
        return activity;
    }

    /** Runs each service that was asked to start, as Android would. */
    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** Runs the main thread until the sync's spinner is gone, for a bounded time. */
    private static void awaitSync(Activity activity) throws InterruptedException {
        View progressBar = activity.findViewById(R.id.progressBar);
        long end = System.currentTimeMillis() + SYNC_WAIT_MS;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (progressBar.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
