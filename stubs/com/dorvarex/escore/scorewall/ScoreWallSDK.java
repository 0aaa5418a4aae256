// Stand-in for the ad/points SDK's points account, a billing service that can't be had: the
// balance lives on this device, starts at 0, and only addScore, which tests alone call, raises it.
package com.dorvarex.escore.scorewall;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dorvarex.escore.sdk.YjfSDK;
import com.dorvarex.escore.sdk.widget.UpdateScordNotifier;

public class ScoreWallSDK {
    private static final int TYPE_QUERY = 1;
    private static final int TYPE_CONSUME = 2;
    private static final String UNIT = "points";
    private static ScoreWallSDK instance;
    private Context context;

    public static synchronized ScoreWallSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ScoreWallSDK();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences account() {
        return context.getSharedPreferences(YjfSDK.PREFS, 0);
    }

    private int balance() {
        return account().getInt("score", 0);
    }

    public void getScore(Context context, UpdateScordNotifier notifier) {
        notifier.updateScoreSuccess(TYPE_QUERY, balance(), 0, UNIT);
    }

    public synchronized void consumeScore(Context context, UpdateScordNotifier notifier, int points) {
        int balance = balance();
        if (points <= 0 || balance < points) {
            notifier.updateScoreFailed(TYPE_CONSUME, 1, "balance " + balance + " " + UNIT);
            return;
        }
        account().edit().putInt("score", balance - points).commit();
        notifier.updateScoreSuccess(TYPE_CONSUME, balance - points, points, UNIT);
    }

    /** The offer wall: it has no offers here, so the balance stays. */
    public void showAdlist(UpdateScordNotifier notifier) {
        Toast.makeText(context, "No offers", Toast.LENGTH_SHORT).show();
    }

    /** For tests only: points earned elsewhere. */
    public synchronized void addScore(int points) {
        account().edit().putInt("score", balance() + points).commit();
    }
}
