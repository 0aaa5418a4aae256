// Stand-in for the ad/points SDK: the callback that reports points results.
package com.dorvarex.escore.sdk.widget;

public interface UpdateScordNotifier {
    void updateScoreFailed(int type, int code, String error);

    void updateScoreSuccess(int type, int currentScore, int changeScore, String unit);
}
