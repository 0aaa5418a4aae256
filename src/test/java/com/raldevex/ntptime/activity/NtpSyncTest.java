/*
 * Robolectric tests of network time through MainActivity and NtpSyncService, using a local NTP
 * server, with a silent address and an unresolvable host for the failure cases. syncWith writes
 * the server preference, then starts the activity, runs its services and waits for the answer.
 * Each case therefore runs with the server set as Settings would set it.
 */
package com.raldevex.ntptime.activity;

import static com.raldevex.ntptime.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.EditTextPreference;
import android.widget.TextView;

import com.raldevex.ntptime.AppStart;
import com.raldevex.ntptime.R;
import com.raldevex.ntptime.service.NtpSyncService;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Network time through MainActivity and NtpSyncService, against the chronyd that .ci/run starts. */
@RunWith(RobolectricTestRunner.class)
public class NtpSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity syncWith(String server) throws Exception {
        AppStart.setNtpServer(server);
        return AppStart.startAndSync();
    }

    @Test
    public void serverTypedInSettingsGivesNetworkTime() throws Exception {
        // Setting the text on the settings screen's EditTextPreference stores the server as a user
        // typing it would.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditTextPreference) settings.findPreference(settings.getString(R.string.pref_key_ntp_server)))
                .setText("127.0.0.1");

        MainActivity activity = AppStart.startAndSync();

        // The shown network time has to parse with this pattern and lie within 5 s of the clock,
        // as a local server gives.
        long networkTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(activity, R.id.networkTime)).getTime();
        assertTrue(Math.abs(networkTime - System.currentTimeMillis()) < 5000);
        // The offset is whole seconds with an optional minus sign, such as -2s or 0s.
        assertTrue(text(activity, R.id.timeOffset).matches("-?\\d+s"));
    }

    @Test
    public void failedSyncsShowTheirMessage() throws Exception {
        // nothing answers NTP on 127.0.0.2: the request times out
        assertEquals(app.getString(R.string.return_timeout), text(syncWith("127.0.0.2"), R.id.networkTime));
        // An unresolvable host fails before any NTP exchange, which is not a timeout, so the
        // generic error shows.
        assertEquals(app.getString(R.string.return_generic_error), text(syncWith("no-such-host.invalid"), R.id.networkTime));
    }

    @Test
    public void offlineStartAndRefreshStartNoSync() {
        // A null active network makes the app see the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.not_connect), text(activity, R.id.networkTime));

        ((TextView) activity.findViewById(R.id.localTime)).setText("");
        activity.findViewById(R.id.middleBottomArea).performClick();
        assertTrue(text(activity, R.id.localTime).length() > 0);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refreshWhileSyncRunsIsIgnored() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the activity queues one sync, and a refresh tap before it answers queues no
        // second one.
        assertEquals(NtpSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        activity.findViewById(R.id.middleBottomArea).performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
