// Stand-in for the ad/points SDK: the ads it has seen, by ad id.
package com.dorvarex.escore.cache;

import com.dorvarex.escore.sdk.record.AdRecord;

import java.util.HashMap;
import java.util.Map;

public class AdCache {
    public static Map<String, AdRecord> records = new HashMap<String, AdRecord>();
}
