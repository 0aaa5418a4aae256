/*
 * Sends the user to the advertised app. When the package is installed it uses a launch intent, and
 * otherwise a view intent on the ad's resourceUrl.
 */
package com.dorvarex.escore.plaque;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvarex.escore.sdk.util.PackageUtil;
import com.dorvarex.escore.sdk.widget.WallInfo;

/**
 * Opens the advertised app when it is installed, else its resourceUrl to download it.
 */
public class DownloadClickListener implements View.OnClickListener {
    private WallInfo wallInfo;
    private Context context;

    public DownloadClickListener(WallInfo wallInfo, Context context) {
        this.wallInfo = wallInfo;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        if (PackageUtil.isInstalled(context, wallInfo.packageName)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(wallInfo.packageName);
        }
        // This covers an absent package, and also an installed one with no launchable activity,
        // for which getLaunchIntentForPackage gives null.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wallInfo.resourceUrl));
        }
        // NEW_TASK lets the start work from a context that is not an activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
