/*
 * Null-tolerant wrappers around org.json that return defaults instead of throwing, plus a parser
 * that accepts plain-text responses.
 */
package com.raldevex.util;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

	/**
	 * Trims the text; only text starting with { or [ is tokenized, and the first JSON value read
	 * is returned, otherwise the trimmed string is, e.g. "  ok " gives "ok".
	 */
	public static Object parseResponse(String response) throws JSONException {
        if (response == null) {
            return null;
        }
        Object result = null;
        response = response.trim();
        if (response.startsWith("{") || response.startsWith("[")) {
            result = new JSONTokener(response).nextValue();
        }
       
        if (result == null) {
            result = response;
        }
        return result;
    }
	
	public static JSONObject getJSONObject(JSONObject json, String key) {
        return getJSONObject(json, key, null); 
    }
	
	/**
	 * Never returns null: a missing key yields the given default or, if that is null, a new empty
	 * object.
	 */
	public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultObject) {
        try {
            defaultObject = json.getJSONObject(key);
         } catch (JSONException e) {
            e.printStackTrace();
            if (defaultObject == null) {
            	defaultObject = new JSONObject();
            }
        } 
        return defaultObject;
    }
	
	public static String getString(JSONObject json, String key) {
        return getString(json, key, null); 
    }
	
	/**
	 * A missing key yields the default, or "" when the default is null.
	 */
	public static String getString(JSONObject json, String key, String defaultValue) {
        try {
        	defaultValue = json.getString(key);
        } catch (JSONException e) {
            if (defaultValue == null) {
            	defaultValue = "";
            }
        } 
        return defaultValue;
    }
	
	public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
	}
	
	/**
	 * A missing or non-numeric value leaves the default, which the two-argument form sets to 0.
	 */
	public static int getInt(JSONObject json, String key, int defaultValue) {
        try {
        	defaultValue = json.getInt(key);
         } catch (JSONException e) { 
        } 
        return defaultValue;
	}
}
