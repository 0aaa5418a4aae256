/*
 * Tests PluginUtil.isTrialVer, which is driven by the "charge" online parameter and the stub
 * points balance. They also test YjfUtil's score handler, which turns points callbacks into
 * dialogs, toasts and the official-version flag. A second test checks UmengUtil's parsing of bad
 * config text. The dialogs post to the main looper, so each button click is followed by idle().
 */
package com.raldevex.sdk.plugin;

import static com.raldevex.ntptime.activity.PointsTest.setOnlineConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.dorvarex.escore.scorewall.ScoreWallSDK;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;
import com.raldevex.ntptime.R;
import com.raldevex.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trial check, the score handler and the online config. */
@RunWith(RobolectricTestRunner.class)
public class PluginUtilTest {

    @Test
    public void trialAsksToPayAndTheScoreHandlerUnlocks() {
        // A set-up activity lets the dialogs attach and show.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Handler handler = YjfUtil.getUpdateScoreHandler(activity);
        // Forwards SDK callbacks into YjfUtil's handler, so points results reach the dialogs.
        UpdateScordNotifier notifier = new UpdateScordNotifier() {
            public void updateScoreFailed(int type, int code, String error) {
                YjfUtil.updateScoreFailed(handler, type, code, error);
            }

            public void updateScoreSuccess(int type, int currentScore, int changeScore, String unit) {
                YjfUtil.updateScoreSuccess(handler, type, currentScore, changeScore, unit);
            }
        };
        // A charge of 0 means no trial check at all.
        setOnlineConfig("{\"charge\": 0}");
        assertFalse(PluginUtil.isTrialVer(activity, notifier));

        // The stub balance starts at 0, below the charge of 5. Confirming therefore leads to a
        // second dialog that offers to gain points, and the flag stays unset.
        setOnlineConfig("{\"charge\": 5}");
        assertTrue(PluginUtil.isTrialVer(activity, notifier));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gainScore = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.gain_score), ((Button) gainScore.findViewById(R.id.positiveBtn)).getText().toString());
        assertFalse(SharedPreferencesUtil.getOfficalVerFlg());

        // A balance of 5 equals the charge. Confirming spends it, sets the official flag and shows
        // a toast, and later checks pass without a dialog.
        ScoreWallSDK.getInstance(activity).addScore(5);
        assertTrue(PluginUtil.isTrialVer(activity, notifier));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesUtil.getOfficalVerFlg());
        assertEquals(activity.getString(R.string.offical_ver_effect), ShadowToast.getTextOfLatestToast());
        assertFalse(PluginUtil.isTrialVer(activity, notifier));

        YjfUtil.updateScoreFailed(handler, YjfUtil.TYPE_QUERRY, 0, "timeout");
        shadowOf(Looper.getMainLooper()).idle();
        // The toast joins the type and the error with a dash. Here the type is
        // YjfUtil.TYPE_QUERRY, whose value the expected text gives as 1.
        assertEquals("1-timeout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configThatIsNoJsonObjectKeepsTheEarlierValues() {
        // Empty text, non-JSON text, a JSON array and truncated JSON must all leave the charge and
        // banner values from the last valid config in place.
        setOnlineConfig("{\"charge\": 8, \"show_banner\": 1}");
        assertEquals(8, UmengUtil.getConfigData().getCharge());
        for (String config : new String[] {"", "not json", "[1, 2]", "{\"charge\": "}) {
            setOnlineConfig(config);
            assertEquals(8, UmengUtil.getConfigData().getCharge());
            assertTrue(UmengUtil.getConfigData().isShowBanner());
        }
    }
}
