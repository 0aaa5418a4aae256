// Stand-in for the ad/points SDK: the texts an ad shows on the ad wall.
package com.dorvarex.escore.sdk.widget;

public class GeneralInfo {
    public String wall_icon_Url;
    public String wall_left_first;
    public String wall_left_second;
    public String wall_left_third;
    public String wall_right;
    public String wall_desc;
}
