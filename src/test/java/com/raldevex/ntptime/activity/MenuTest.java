/*
 * Robolectric tests of MainActivity's popup menu, the About screen and the exit dialog, driven by
 * clicks as a user would make them. openMenu and clickItem are shared with PointsTest, which
 * reaches the paid sync through the same menu.
 */
package com.raldevex.ntptime.activity;

import static com.raldevex.ntptime.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raldevex.ntptime.R;
import com.raldevex.ntptime.dialog.MmbDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The menu and the screens it opens, the About screen and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the menu from the left bottom image and returns its grid. */
    static GridView openMenu(MainActivity activity) {
        // The menu is a popup window, so its grid is found through the latest popup's content view
        // rather than through the activity.
        activity.findViewById(R.id.leftBottomArea).performClick();
        return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu);
    }

    static void clickItem(GridView grid, int position) {
        // Builds a fresh item view for the position and fires the grid's item click with it,
        // passing the position as the id too.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void menuShowsFourItemsThatOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = openMenu(activity);
        String[] titles = {"Sync", "Earn points", "Settings", "About"};
        assertEquals(titles.length, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.itemText)).getText().toString());
        }

        // Items 2 and 3 start Settings and About, with the menu opened again before each later
        // click.
        clickItem(grid, 2);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickItem(openMenu(activity), 3);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Item 1, earning points, is expected to give the No offers toast here.
        clickItem(openMenu(activity), 1);
        assertEquals("No offers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected text rests on the app's version name being 1.0.
        assertEquals("Version 1.0", text(about, R.id.version));
    }

    @Test
    public void exitDialogCancelsOrEndsTheProcess() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pid is read first so that wasKilled can be checked for this process.
        int pid = android.os.Process.myPid();
        // Back opens the exit dialog, whose message is the exit_prompt string.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_prompt), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // updateMsg is static and changes the message of the dialog already showing.
        MmbDialog.updateMsg(R.string.app_name);
        assertEquals(app.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The negative button closes the dialog and leaves the process alive.
        dialog.findViewById(R.id.negativeBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(pid));

        // The right bottom area opens the same exit dialog, and its positive button kills the
        // process.
        activity.findViewById(R.id.rightBottomArea).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        assertTrue(ShadowProcess.wasKilled(pid));
    }
}
