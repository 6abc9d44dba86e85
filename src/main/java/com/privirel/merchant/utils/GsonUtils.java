package com.privirel.merchant.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class GsonUtils {

    /**
     * Renames every snake_case key to camelCase ("create_time" → "createTime"), through nested
     * objects and arrays; values are left alone. Leading underscores are kept.
     */
    public static String toHumpJson(String json) throws JSONException {
        Object value = new JSONTokener(json).nextValue();
        return String.valueOf(toHump(value));
    }

    private static Object toHump(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject source = (JSONObject) value;
            JSONObject target = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(toHumpKey(key), toHump(source.get(key)));
            }
            return target;
        }
        if (value instanceof JSONArray) {
            JSONArray source = (JSONArray) value;
            JSONArray target = new JSONArray();
            for (int i = 0; i < source.length(); i++) {
                target.put(toHump(source.get(i)));
            }
            return target;
        }
        return value;
    }

    private static String toHumpKey(String key) {
        StringBuilder sb = new StringBuilder(key.length());
        boolean upper = false;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '_' && sb.length() > 0 && i + 1 < key.length()) {
                upper = true;
            } else if (upper) {
                sb.append(Character.toUpperCase(c));
                upper = false;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Indented JSON for logs; text that is not a JSON object or array comes back unchanged. */
    public static String retractJson(String json) {
        if (json == null) return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) return ((JSONObject) value).toString(4);
            if (value instanceof JSONArray) return ((JSONArray) value).toString(4);
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        return json;
    }
}
