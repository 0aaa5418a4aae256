/*
 * Fetches interstitial ad entries from a remote service, picks the first one and builds the dimmed
 * full-screen layout that displays it, and starts background score updates. fetchWallList posts a
 * page request, turns each JSON entry into a WallInfo through parseWallInfo, and marks its install
 * state from the package manager or AdCache. loadFirstAd stores the first entry, its installed
 * flag and its downloaded image stream in static fields. buildPlaqueLayout reads appInstalled and
 * imageStream, so loadFirstAd must run first. updateScore makes sure the SDK has a uuid before
 * handing off to startScoreTask.
 */
package com.dorvarex.escore.plaque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvarex.escore.cache.AdCache;
import com.dorvarex.escore.sdk.YjfSDK;
import com.dorvarex.escore.sdk.SdkState;
import com.dorvarex.escore.sdk.net.HttpUtil;
import com.dorvarex.escore.sdk.record.AdRecord;
import com.dorvarex.escore.sdk.util.DeviceUtil;
import com.dorvarex.escore.sdk.util.DrawableUtil;
import com.dorvarex.escore.sdk.util.ImageDownloader;
import com.dorvarex.escore.sdk.util.Logger;
import com.dorvarex.escore.sdk.util.PackageUtil;
import com.dorvarex.escore.sdk.util.Util;
import com.dorvarex.escore.sdk.widget.GeneralInfo;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;
import com.dorvarex.escore.sdk.widget.WallInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaqueAdManager {
    /**
     * Static fields hold one process-wide value each, shared between loadFirstAd,
     * buildPlaqueLayout and the listeners built over them.
     */
    static RelativeLayout plaqueLayout;
    static Button downloadButton;
    static ImageView overlayView;
    static Dialog dialog;
    static WallInfo wallInfo;
    /**
     * Set by loadFirstAd; buildPlaqueLayout uses it to choose between the open and download button
     * art.
     */
    static Boolean appInstalled = false;
    /**
     * Points at the same stream object as adImageStream after loadFirstAd, so reading through one
     * also advances the other.
     */
    static InputStream imageStream;
    /**
     * 1 once startScoreTask has launched a score thread; while it stays 1, later start requests do
     * nothing.
     */
    static int scoreState = 0;
    static WallInfo pendingWallInfo;
    static boolean isGifAd = false;
    static InputStream adImageStream;
    /**
     * 1 for the duration of a loadFirstAd call and reset to 0 after it.
     */
    static int loadingFlag = 0;

    /**
     * Width and height are in dp and are converted to pixels; the grey fill at alpha 150 of 255 is
     * about 59% opaque.
     */
    private static ImageView createOverlayView(Context context, float width, float height) {
        ImageView v = new ImageView(context);
        RelativeLayout.LayoutParams adImageViewLP = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(context, width),
                DeviceUtil.dip2px(context, height));
        v.setLayoutParams(adImageViewLP);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setBackgroundColor(Color.rgb(59, 62, 71));
        v.getBackground().setAlpha(150);
        return v;
    }

    /**
     * Every key, including the nested "general" object, is required: one missing or mistyped key
     * makes the whole entry null after logging, and the caller then skips it.
     */
    private static WallInfo parseWallInfo(JSONObject json, int pageType) {
        WallInfo result;
        try {
            WallInfo info = new WallInfo();
            info.id = json.getInt("id");
            info.ownerId = json.getInt("adv_id");
            info.resourceSize = json.getInt("resourceSize");
            info.title = json.getString("title");
            info.resourceUrl = json.getString("resourceUrl");
            info.fileName = json.getString("fileName");
            info.packageName = json.getString("packageName");
            info.page_type = json.getInt("page_type");
            info.interval = json.getInt("interval");
            info.adimage_url = json.getString("adimage_url");
            info.adimage_width = json.getInt("adimage_width");
            info.adimage_height = json.getInt("adimage_height");
            info.ad_url = json.getString("ad_url");
            info.ad_type = json.getInt("ad_type");
            JSONObject general = json.getJSONObject("general");
            info.generalInfo = new GeneralInfo();
            info.generalInfo.wall_icon_Url = general.getString("wall_icon_Url");
            info.generalInfo.wall_left_first = general.getString("wall_left_first");
            info.generalInfo.wall_left_second = general.getString("wall_left_second");
            info.generalInfo.wall_left_third = general.getString("wall_left_third");
            info.generalInfo.wall_right = general.getString("wall_right");
            info.generalInfo.wall_desc = general.getString("wall_desc");
            result = info;
        } catch(Exception ex) {
            Logger.log("[ERR]", "json2WallInfo: " + ex);
            result = null;
        }

        return result;
    }

    /**
     * Returns a non-empty list of parsed entries, or null when there is no network, no response, a
     * non-ok status, an empty adList or any parsing exception.
     */
    public static List fetchWallList(Context context, int pageNo, int pageType, int adType) {
        byte[] response;
        List result = null;
        // With no network the request is never sent and null is returned.
        if(!DeviceUtil.isNetworkAvailable(context)) {
        } else {
            // The page size is fixed at 10; pageNo, page_type and image_type come from the
            // arguments.
            response = HttpUtil.post(context, "http://sdk.example/EScore_Service/visit/page_adlistE.do",
                    "sid=" + DeviceUtil.getSid(context) + "&uuid=" + DeviceUtil.getUuid(context) + "&pageNo=" + pageNo
                            + "&pageSize=" + 10 + "&page_type=" + pageType + "&image_type=" + adType);
            if(response != null) {
                try {
                    JSONObject responseObj = Util.Bytes2Json(response);
                    String status = responseObj.getString("status");
                    JSONObject dataObj = responseObj.getJSONObject("data");
                    if(dataObj != null) {
                        if(status.equalsIgnoreCase("ok")) {
                            result = new ArrayList();
                            // Only page types 0 to 2 carry the wallPage totals; the type 5 used by
                            // loadFirstAd skips this block.
                            switch(pageType) {
                                case 0: 
                                case 1: 
                                case 2: 
                                    JSONObject pageJson = dataObj.getJSONObject("wallPage");
                                    // Totals are captured only while resultSize is still 0, so the
                                    // first page's numbers are kept and later pages do not
                                    // overwrite them.
                                    if(SdkState.resultSize == 0) {
                                        SdkState.resultSize = pageJson.getInt("resultSize");
                                        SdkState.pageCount = pageJson.getInt("pageCount");
                                    }
                                    break;
                            }
                            JSONArray adListJson = dataObj.getJSONArray("adList");
                            if(adListJson != null && adListJson.length() > 0) {
                                int i = 0;
                                while(i < adListJson.length()) {
                                    WallInfo wallInfo = parseWallInfo(adListJson.getJSONObject(i), pageType);
                                    if(wallInfo != null) {
                                        // 3: already installed on the device
                                        if(PackageUtil.isInstalled(context, wallInfo.packageName)) {
                                            wallInfo.state = 3;
                                        }
                                        // Only entries still at state 0 (not installed) take their
                                        // state from the cached record, looked up by the id as a
                                        // string, for example id 42 gives key "42".
                                        if(wallInfo.state == 0) {
                                            AdRecord adRecord = AdCache.records.get(String.valueOf(wallInfo.id));
                                            if(adRecord != null) {
                                                wallInfo.state = adRecord.wallInfo.state;
                                            }
                                        }
                                        result.add(wallInfo);
                                    }
                                    ++i;
                                }
                                // The early return is the only path that yields a list; an empty
                                // adList falls through to the null below.
                                return result;
                            }
                        } else {
                            status.equalsIgnoreCase("error");
                        }
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
                // Reached after a non-ok status, an empty adList or a caught exception, so partial
                // lists are discarded.
                result = null;
            }
        }
        return result;
    }

    /**
     * Requests the page with pageNo -1 and page type 5, keeps only its first entry, and downloads
     * that entry's image into the shared streams; an empty or null result leaves the previous
     * static values untouched.
     */
    public static void loadFirstAd(Context context, int adType) {
        loadingFlag = 1;
        List result;

        // adType 2 requests image_type 2; any other value requests image_type 3.
        if (adType == 2) {
            result = fetchWallList(context, -1, 5, 2);
        } else {
            result = fetchWallList(context, -1, 5, 3);
        }

        if (result != null && result.size() > 0) {
            wallInfo = (WallInfo) result.get(0);
            appInstalled = PackageUtil.isInstalled(context, wallInfo.packageName);
            // The suffix check is case-sensitive, so "ad.GIF" counts as a static image.
            if (wallInfo.adimage_url.endsWith("gif")) {
                isGifAd = true;
            } else {
                isGifAd = false;
            } //if
            imageStream = adImageStream = ImageDownloader.getImageStream(context, wallInfo.adimage_url);
        } //if
        loadingFlag = 0;
    } //loadFirstAd

    /**
     * Errors are reported through the notifier instead of thrown; a null notifier silently drops
     * them.
     */
    public static void updateScore(final Context context, final int scoreType, final UpdateScordNotifier notifier) {
        try {
            // Without a uuid the SDK is initialised first and the arguments travel in a
            // ScoreInitListener; the task is not started from this call.
            if(DeviceUtil.getUuid(context) == null || DeviceUtil.getUuid(context).equals("")) {
                YjfSDK.getInstance(context, new ScoreInitListener(context, scoreType, notifier)).initInstance("", "", "", "");
                return;
            }

            startScoreTask(context, scoreType, notifier);
        }
        catch (Exception ex) {
            if(notifier != null) {
                // Any exception, from the uuid lookup or from starting the task, is reported with
                // codes 5 and 400.
                notifier.updateScoreFailed(5, 400, "异常!");
            }
        }
    } //updateScore


    /**
     * Builds a full-screen dimmed container holding a framed ad image with a close button and a
     * watermark over it, and wires click listeners for the ad, the close button and the download
     * button. It reads the static imageStream and appInstalled, so it needs loadFirstAd to have
     * run first.
     */
    static LinearLayout buildPlaqueLayout(final Context context, final WallInfo wi, final int adWidth, final int adHeight) {
        boolean isGif = false;

        LinearLayout superLayout = new LinearLayout(context);
        LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        superLayout.setLayoutParams(llLP);
        superLayout.setGravity(Gravity.CENTER);
        superLayout.setBackgroundColor(Color.rgb(59, 62, 71));
        superLayout.getBackground().setAlpha(150);

        plaqueLayout = new RelativeLayout(context);
        plaqueLayout.setBackgroundDrawable(DrawableUtil.getAssetDrawable("plaquebg.png", context));
        // Padding is in raw pixels while the frame size below is in dp, so the 6-pixel inset does
        // not scale with screen density.
        plaqueLayout.setPadding(6, 6, 6, 6);
        // The frame is 6 dp larger than the ad in each direction, for example a 300 by 250 ad gets
        // a 306 by 256 dp frame.
        RelativeLayout.LayoutParams rlLP = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(context, adWidth + 6),
                DeviceUtil.dip2px(context, adHeight + 6));
        plaqueLayout.setLayoutParams(rlLP);
        plaqueLayout.setGravity(Gravity.CENTER);

        Button closeButton = new Button(context);
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(context, 35.0F),
                DeviceUtil.dip2px(context, 35.0F));
        // 123 is the id given to the ad image below; the close button and watermark align to it,
        // so the id must stay the same in both places.
        closeLP.addRule(RelativeLayout.ALIGN_RIGHT, 123);
        closeButton.setLayoutParams(closeLP);
        closeButton.setBackgroundDrawable(DrawableUtil.getAssetDrawable("yclose.png", context));

        ImageView yjfImageView = new ImageView(context);
        RelativeLayout.LayoutParams yjfLP = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(context, 50.0F),
                DeviceUtil.dip2px(context, 15.0F));
        yjfLP.addRule(RelativeLayout.ALIGN_RIGHT, 123);
        yjfLP.addRule(RelativeLayout.ALIGN_BOTTOM, 123);
        yjfImageView.setLayoutParams(yjfLP);
        yjfImageView.setBackgroundDrawable(DrawableUtil.getAssetDrawable("plaquewater.png", context));

        downloadButton = new Button(context);
        RelativeLayout.LayoutParams downloadLP = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(context, 225.0F),
                DeviceUtil.dip2px(context, 82.0F));
        downloadLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadButton.setLayoutParams(downloadLP);
        downloadButton.setVisibility(View.GONE);
        // Depends on appInstalled as left by the last loadFirstAd call, not on wi.
        if (appInstalled) {
            downloadButton.setBackgroundDrawable(DrawableUtil.getAssetDrawable("openbutton.png", context));
        } else {
            downloadButton.setBackgroundDrawable(DrawableUtil.getAssetDrawable("downbutton.png", context));
        } //if

        RelativeLayout.LayoutParams imageViewLP = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(context, adWidth),
                DeviceUtil.dip2px(context, adHeight));
		// The GIF choice here is taken from wi's URL, not from the static isGifAd.
		if (wi.adimage_url.endsWith("gif")) {
			isGif = true;
		} else {
			isGif = false;
		} //if

        AdImageView adimageView;
        if (isGif) {
            adimageView = new AdImageView(context, imageStream, isGif);
            adimageView.setId(123);
            adimageView.setLayoutParams(imageViewLP);
            // The image goes in at index 0 and the close button and watermark at 1 and 2, so the
            // later children are drawn on top of the ad.
            plaqueLayout.addView(adimageView, 0);
        } else {
            adimageView = new AdImageView(context, imageStream, isGif);
            adimageView.setId(123);
            adimageView.setLayoutParams(imageViewLP);
            adimageView.setScaleType(ImageView.ScaleType.FIT_XY);
            adimageView.setImageDrawable(DrawableUtil.streamToDrawable(imageStream));
            plaqueLayout.addView(adimageView, 0);
        }

		overlayView = createOverlayView(context, adWidth, adHeight);
        plaqueLayout.addView(closeButton, 1);
        plaqueLayout.addView(yjfImageView, 2);
        superLayout.addView(plaqueLayout);

        // The download and ad listeners capture wi and context; the close listener takes no
        // arguments.
        downloadButton.setOnClickListener(new DownloadClickListener(wi, context));
        closeButton.setOnClickListener(new CloseClickListener());
        adimageView.setOnClickListener(new AdClickListener(wi, context));
        return superLayout;
    }

    // Starts the update task unless one is already running
    public static synchronized void startScoreTask(Context context, int scoreType, UpdateScordNotifier notifier) {
        // The method is synchronized on the class, so the check and the set of scoreState happen
        // as one step and two threads cannot both start a task.
        if (scoreState != 1) {
            scoreState = 1;
            new Thread(new ScoreUpdateTask(context, scoreType, notifier)).start();
        }
    }
}
