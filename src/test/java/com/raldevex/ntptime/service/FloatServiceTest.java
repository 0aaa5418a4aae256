/*
 * Robolectric tests of FloatService, the floating clock window. Each test starts the service with
 * create() and startCommand(), then reads the service's view and layout fields directly.
 * syncOneHourAhead runs first where the shown network time is checked. touch() feeds press, move
 * and release events straight to the floating view, and the tests read back the window position
 * and whether the close button shows. The last two tests contrast a destroy that follows a stop
 * request with a bare destroy.
 */
package com.raldevex.ntptime.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.raldevex.util.NtpDate;

import java.text.SimpleDateFormat;
import java.time.Duration;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The floating clock window that paid Sync starts. */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {
    /**
     * One hour in milliseconds, 3,600,000; this fits in an int.
     */
    private static final long HOUR = 3600 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A sync whose server is one hour ahead of this clock. */
    private static void syncOneHourAhead() {
        // NTP offset is ((receive - originate) + (transmit - return)) / 2 = (HOUR + HOUR) / 2 =
        // HOUR, and delay is (return - originate) - (transmit - receive) = 0, since the return
        // time is also now.
        long now = System.currentTimeMillis();
        NtpV3Impl packet = new NtpV3Impl();
        packet.setOriginateTimeStamp(TimeStamp.getNtpTime(now));
        packet.setReceiveTimeStamp(TimeStamp.getNtpTime(now + HOUR));
        packet.setTransmitTime(TimeStamp.getNtpTime(now + HOUR));
        // The third argument asks TimeInfo to compute offset and delay at once; the NtpDate itself
        // is not kept.
        new NtpDate(new TimeInfo(packet, now, true));
    }

    /**
     * Down time and event time are the same, and meta state is 0; x and y are in the view's own
     * coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void windowShowsCalibratedTimeAndTicks() throws Exception {
        syncOneHourAhead();
        // Flags 0 and start id 1, as for a first start.
        FloatService service = Robolectric.buildService(FloatService.class).create().startCommand(0, 1).get();
        assertTrue(service.mFloatView.isAttachedToWindow());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, service.wmParams.type);
        // The window starts below the vertical middle of the screen.
        assertTrue(service.wmParams.y > app.getResources().getDisplayMetrics().heightPixels / 2);

        // Parsing drops milliseconds, so the 2000 ms margin covers that loss plus the time spent
        // since the sync.
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(service.mTvNetwokTime.getText().toString()).getTime();
        assertTrue(Math.abs(shown - System.currentTimeMillis() - HOUR) < 2000);
        // Clearing the text and advancing the main looper one second shows that a repeating tick
        // writes it again; only the length is compared because the seconds change.
        service.mTvLocalTime.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NtpDate.getLocalTime().length(), service.mTvLocalTime.getText().length());
    }

    @Test
    public void dragMovesTapTogglesCloseAndCloseStops() {
        ServiceController<FloatService> controller = Robolectric.buildService(FloatService.class).create().startCommand(0, 1);
        FloatService service = controller.get();
        View view = service.mFloatView;
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 160);
        touch(view, MotionEvent.ACTION_UP, 150, 160);
        // the raw y is taken 25 px up, less the touch point inside the view
        assertEquals(50, service.wmParams.x);
        assertEquals(35, service.wmParams.y);
        // A press that moved before release is not taken as a tap.
        assertFalse(service.mImgClose.isShown());

        // A press and release at one point is a tap, and each tap flips the close button.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(service.mImgClose.isShown());
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        assertFalse(service.mImgClose.isShown());

        // The button must be showing again before it is clicked.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        service.mImgClose.performClick();
        assertEquals(FloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // After a stop request, destroy removes the view and asks for no restart.
        controller.destroy();
        assertFalse(view.isAttachedToWindow());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void destroyWithoutStopStartsItAgain() {
        // A destroy with no stop request first makes the service start itself again.
        Robolectric.buildService(FloatService.class).create().startCommand(0, 1).destroy();
        assertEquals(FloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
