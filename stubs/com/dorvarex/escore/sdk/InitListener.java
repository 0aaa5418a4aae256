// Stand-in for the ad/points SDK: the callback that YjfSDK.initInstance reports to.
package com.dorvarex.escore.sdk;

public interface InitListener {
    void onInitSuccess();

    void onInitFailed(String error);
}
