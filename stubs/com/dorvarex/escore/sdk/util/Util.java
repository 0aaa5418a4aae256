// Stand-in for the ad/points SDK's helpers.
package com.dorvarex.escore.sdk.util;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    public static JSONObject Bytes2Json(byte[] bytes) throws JSONException {
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }
}
