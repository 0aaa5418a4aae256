/*
 * Waits on the SDK's initialisation for one score request. On success it hands its stored context,
 * type and notifier to PlaqueAdManager.startScoreTask, and on failure it reports to the notifier
 * directly.
 */
package com.dorvarex.escore.plaque;

import android.content.Context;

import com.dorvarex.escore.sdk.InitListener;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

/**
 * Starts the score update that updateScore asked for once the SDK has its device ids.
 */
public class ScoreInitListener implements InitListener {
    private Context context;
    private int scoreType;
    private UpdateScordNotifier notifier;

    public ScoreInitListener(Context context, int scoreType, UpdateScordNotifier notifier) {
        this.context = context;
        this.scoreType = scoreType;
        this.notifier = notifier;
    }

    @Override
    public void onInitSuccess() {
        PlaqueAdManager.startScoreTask(context, scoreType, notifier);
    }

    @Override
    public void onInitFailed(String error) {
        // The notifier may be null, and then a failed init goes unreported.
        if (notifier != null) {
            notifier.updateScoreFailed(scoreType, 400, error);
        }
    }
}
