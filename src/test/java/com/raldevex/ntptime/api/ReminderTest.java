/*
 * Robolectric tests of the boot reminder. bootAfter stores a last login that far in the past along
 * with the remind switch, sends BOOT_COMPLETED, idles the main looper and returns every
 * notification posted. A reminder is expected only after 16 days away with the switch on.
 */
package com.raldevex.ntptime.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.activity.MainActivity;
import com.raldevex.ntptime.activity.NotificationDisplayActivity;
import com.raldevex.util.Constants;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reminder that the boot broadcast posts to users who stayed away. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One day in milliseconds, as a long so that multiples of it do not overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> bootAfter(long away, boolean remind) {
        app.getSharedPreferences(Constants.PREFS_NAME, 0).edit()
                .putLong(app.getString(R.string.pref_key_lastlogin_date), System.currentTimeMillis() - away)
                .putBoolean(app.getString(R.string.pref_key_push_remind), remind).commit();
        // The broadcast is expected to reach RemindReceiver, which runs the reminder check.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void bootAfter16DaysRemindsAndItsScreenOpensTheApp() {
        List<Notification> posted = bootAfter(16 * DAY, true);
        assertEquals(1, posted.size());
        // The notification's content intent opens NotificationDisplayActivity, which is then built
        // with that same intent.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationDisplayActivity.class.getName(), open.getComponent().getClassName());

        NotificationDisplayActivity screen = Robolectric.buildActivity(NotificationDisplayActivity.class, open).setup().get();
        // Tapping the icon starts MainActivity and finishes the screen.
        screen.findViewById(R.id.icon).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noReminderWithin16DaysOrWithTheSwitchOff() {
        // One hour short of 16 days gives nothing, and so does 16 days with the switch off.
        assertTrue(bootAfter(16 * DAY - 3600 * 1000, true).isEmpty());
        assertTrue(bootAfter(16 * DAY, false).isEmpty());
    }
}
