// Stand-in for the ad/points SDK: one ad of the ad wall.
package com.dorvarex.escore.sdk.widget;

public class WallInfo {
    public int id;
    public int ownerId;
    public int resourceSize;
    public String title;
    public String resourceUrl;
    public String fileName;
    public String packageName;
    public int page_type;
    public int interval;
    public String adimage_url;
    public int adimage_width;
    public int adimage_height;
    public String ad_url;
    public int ad_type;
    public GeneralInfo generalInfo;
    /** 0 new; 3 already installed on the device. */
    public int state;
}
