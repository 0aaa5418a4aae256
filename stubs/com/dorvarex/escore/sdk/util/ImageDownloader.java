// Stand-in for the ad/points SDK's image download: a plain HTTP GET.
package com.dorvarex.escore.sdk.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    /** The image's bytes as a stream, null on failure. */
    public static InputStream getImageStream(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new ByteArrayInputStream(conn.getInputStream().readAllBytes());
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
