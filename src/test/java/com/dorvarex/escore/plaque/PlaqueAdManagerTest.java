/*
 * Robolectric tests of PlaqueAdManager's wall fetch, plaque layout and score update. Each test
 * starts a local HTTP server and sets it as the JVM HTTP proxy, so requests to any http host land
 * on it. Paths ending .png get the launcher icon, and all others get the JSON in adList. After
 * each test the proxy properties are cleared, the server is stopped and AdCache is emptied, so
 * records do not carry over.
 */
package com.dorvarex.escore.plaque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvarex.escore.cache.AdCache;
import com.dorvarex.escore.scorewall.ScoreWallSDK;
import com.dorvarex.escore.sdk.record.AdRecord;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;
import com.dorvarex.escore.sdk.widget.WallInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK's plaque: its ad server is a small HTTP server on 127.0.0.1, reached as the HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public class PlaqueAdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * volatile because the server thread reads it while the test thread swaps it.
     */
    private volatile String adList;

    /**
     * Builds one ad entry in the server's JSON form with the given id and package. Every other
     * field is fixed, and the image URL ends in .png so the server answers it with the icon.
     */
    private static String ad(int id, String packageName) {
        return "{\"id\":" + id + ",\"adv_id\":1,\"resourceSize\":10,\"title\":\"t\",\"resourceUrl\":\"http://sdk.example/a.apk\","
                + "\"fileName\":\"a.apk\",\"packageName\":\"" + packageName + "\",\"page_type\":0,\"interval\":0,"
                + "\"adimage_url\":\"http://sdk.example/ad.png\",\"adimage_width\":300,\"adimage_height\":250,"
                + "\"ad_url\":\"\",\"ad_type\":2,\"general\":{\"wall_icon_Url\":\"\",\"wall_left_first\":\"\","
                + "\"wall_left_second\":\"\",\"wall_left_third\":\"\",\"wall_right\":\"\",\"wall_desc\":\"\"}}";
    }

    @Before
    public void startAdServer() throws Exception {
        final byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
        // Port 0 picks a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? image : adList.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Ad 41 names this app's own package, which the package manager knows. Ad 42 names a
        // package that is not present.
        adList = "{\"status\":\"ok\",\"data\":{\"wallPage\":{\"resultSize\":2,\"pageCount\":1},\"adList\":["
                + ad(41, app.getPackageName()) + "," + ad(42, "com.example.absent") + "]}}";
    }

    @After
    public void stopAdServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        AdCache.records.clear();
    }

    @Test
    public void fetchWallListReadsAPageOrGivesNull() {
        // A cached record for id 42 with state 2 is expected to pass its state on to the fetched
        // ad, while ad 41, with no record, gets state 3.
        AdRecord known = new AdRecord();
        known.wallInfo = new WallInfo();
        known.wallInfo.state = 2;
        AdCache.records.put("42", known);
        List<?> page = PlaqueAdManager.fetchWallList(app, 1, 0, 2);
        assertEquals(2, page.size());
        assertEquals(3, ((WallInfo) page.get(0)).state);
        assertEquals(2, ((WallInfo) page.get(1)).state);

        // A non-ok status, a body that is not JSON and an offline device are each expected to give
        // null.
        adList = "{\"status\":\"error\",\"data\":{}}";
        assertNull(PlaqueAdManager.fetchWallList(app, 1, 0, 2));
        adList = "<html>busy</html>";
        assertNull(PlaqueAdManager.fetchWallList(app, 1, 0, 2));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(PlaqueAdManager.fetchWallList(app, 1, 0, 2));
    }

    @Test
    public void firstAdShowsItsImageDownloadButtonAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // loadFirstAd is expected to put ad 41, the first in the list, into
        // PlaqueAdManager.wallInfo.
        PlaqueAdManager.loadFirstAd(activity, 2);
        assertEquals(41, PlaqueAdManager.wallInfo.id);

        LinearLayout layout = PlaqueAdManager.buildPlaqueLayout(activity, PlaqueAdManager.wallInfo, 300, 250);
        // The image is the plaque's first child, and a set drawable shows the .png came through
        // the proxy.
        ImageView adImage = (ImageView) PlaqueAdManager.plaqueLayout.getChildAt(0);
        assertNotNull(adImage.getDrawable());
        // The tap is expected to attach the download button to plaqueLayout and make it visible.
        adImage.performClick();
        assertSame(PlaqueAdManager.plaqueLayout, PlaqueAdManager.downloadButton.getParent());
        assertEquals(View.VISIBLE, PlaqueAdManager.downloadButton.getVisibility());

        // A real dialog is stored in PlaqueAdManager.dialog, so the plaque's second child, the
        // close button, has something to dismiss.
        PlaqueAdManager.dialog = new Dialog(activity);
        PlaqueAdManager.dialog.setContentView(layout);
        PlaqueAdManager.dialog.show();
        PlaqueAdManager.plaqueLayout.getChildAt(1).performClick();
        assertFalse(PlaqueAdManager.dialog.isShowing());
    }

    @Test
    public void updateScoreInitialisesTheSdkThenReportsTheBalance() throws Exception {
        // poll with a timeout keeps the test from hanging if the notifier is never called.
        final BlockingQueue<Integer> balances = new ArrayBlockingQueue<Integer>(2);
        UpdateScordNotifier notifier = new UpdateScordNotifier() {
            public void updateScoreFailed(int type, int code, String error) {
            }

            public void updateScoreSuccess(int type, int currentScore, int changeScore, String unit) {
                balances.add(currentScore);
            }
        };
        // 4 points are stored first, so the reported balance is known.
        ScoreWallSDK.getInstance(app).addScore(4);
        // An empty uuid shows the SDK has no device ids yet, so updateScore has to initialise it
        // before the balance can arrive.
        assertEquals("", DeviceUtil.getUuid(app));
        PlaqueAdManager.updateScore(app, 1, notifier);
        assertEquals(Integer.valueOf(4), balances.poll(5, TimeUnit.SECONDS));
        assertFalse(DeviceUtil.getUuid(app).isEmpty());

        // With scoreState at 1, startScoreTask is expected to start nothing, so no balance comes
        // within 300 ms. The state is set back to 0 so later tests are not blocked.
        PlaqueAdManager.scoreState = 1;
        PlaqueAdManager.startScoreTask(app, 1, notifier);
        assertNull(balances.poll(300, TimeUnit.MILLISECONDS));
        PlaqueAdManager.scoreState = 0;
    }
}
