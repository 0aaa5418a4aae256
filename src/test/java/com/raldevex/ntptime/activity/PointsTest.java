/*
 * Robolectric tests of the points features on MainActivity: the balance shown on resume, the paid
 * sync priced by the online config, and the banner the config switches on. setOnlineConfig writes
 * that config as JSON under key config in MobclickAgent's ONLINE_CONFIG preferences, before the
 * activity is built. Balances are set through ScoreWallSDK.addScore, and the main looper is idled
 * so posted updates reach the screen.
 */
package com.raldevex.ntptime.activity;

import static com.raldevex.ntptime.AppStart.text;
import static com.raldevex.ntptime.activity.MenuTest.clickItem;
import static com.raldevex.ntptime.activity.MenuTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvarex.escore.scorewall.ScoreWallSDK;
import com.dorvarex.escore.sdk.view.BannerView;
import com.raldevex.ntptime.R;
import com.raldevex.ntptime.service.FloatService;
import com.raldevex.util.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points balance, the paid sync and the banner, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    public static void setOnlineConfig(String config) {
        RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.ONLINE_CONFIG, 0).edit()
                .putString("config", config).commit();
    }

    @Test
    public void eachResumeShowsTheBalance() {
        // addScore adds to the balance, so 7 and then 3 more shows 10 after the next resume.
        ScoreWallSDK.getInstance(app).addScore(7);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", text(controller.get(), R.id.myPoints));

        ScoreWallSDK.getInstance(app).addScore(3);
        // pause then resume runs onResume again, which is expected to read the balance anew.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", text(controller.get(), R.id.myPoints));
    }

    @Test
    public void paidSyncOpensDateSettingsAndFloatingClock() {
        setOnlineConfig("{\"charge\": 10, \"show_banner\": 0}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sync service started at launch is taken off the queue, so the later check sees only
        // FloatService.
        shadowOf(activity).getNextStartedService();

        clickItem(openMenu(activity), 0);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The charge of 10 appears in the pay_msg prompt.
        assertEquals(app.getString(R.string.pay_msg, 10), ((TextView) pay.findViewById(R.id.message)).getText().toString());
        // The neutral button leads to earning points, which here gives the No offers toast.
        pay.findViewById(R.id.neutralButton).performClick();
        assertEquals("No offers", ShadowToast.getTextOfLatestToast());

        clickItem(openMenu(activity), 0);
        // With no points the payment fails: the pay_failed toast shows and the official version
        // flag stays false.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.pay_failed)));
        assertFalse(SharedPreferencesUtil.getOfficalVerFlg());

        // 15 points pay the charge of 10, leaving 15 - 10 = 5, and the flag is set.
        ScoreWallSDK.getInstance(app).addScore(15);
        clickItem(openMenu(activity), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtil.getOfficalVerFlg());
        assertEquals(app.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(activity, R.id.myPoints));

        // Once paid, sync opens the system date settings and starts the floating clock service
        // instead of the pay dialog.
        clickItem(openMenu(activity), 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.getAction());
        assertEquals(FloatService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnlyWhenTheConfigAsks() {
        // show_banner 1 is expected to put a visible BannerView first in the banner layout, while
        // 0 leaves the layout empty.
        setOnlineConfig("{\"charge\": 0, \"show_banner\": 1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.banner);
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertTrue(banner.getChildAt(0).isShown());

        setOnlineConfig("{\"charge\": 0, \"show_banner\": 0}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner)).getChildCount());
    }
}
