// Stand-in for the ad/points SDK: the ad wall's paging state.
package com.dorvarex.escore.sdk;

public class SdkState {
    public static int resultSize;
    public static int pageCount;
}
