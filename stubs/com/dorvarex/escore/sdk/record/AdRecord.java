// Stand-in for the ad/points SDK: what it keeps of one ad.
package com.dorvarex.escore.sdk.record;

import com.dorvarex.escore.sdk.widget.WallInfo;

public class AdRecord {
    public WallInfo wallInfo;
}
