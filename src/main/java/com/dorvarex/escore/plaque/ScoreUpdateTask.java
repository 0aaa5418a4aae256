/*
 * A Runnable that asks ScoreWallSDK for the balance, which arrives at the notifier, and then sets
 * PlaqueAdManager.scoreState back to 0.
 */
package com.dorvarex.escore.plaque;

import android.content.Context;

import com.dorvarex.escore.scorewall.ScoreWallSDK;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

/**
 * Reports the points balance to the notifier, then lets the next update start.
 */
public class ScoreUpdateTask implements Runnable {
    private Context context;
    private UpdateScordNotifier notifier;

    public ScoreUpdateTask(Context context, int scoreType, UpdateScordNotifier notifier) {
        this.context = context;
        this.notifier = notifier;
    }

    @Override
    public void run() {
        try {
            ScoreWallSDK.getInstance(context).getScore(context, notifier);
        } finally {
            PlaqueAdManager.scoreState = 0;
        }
    }
}
