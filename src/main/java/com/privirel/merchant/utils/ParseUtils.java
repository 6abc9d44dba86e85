package com.privirel.merchant.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParseUtils {

    /**
     * JSON object text to a mutable Map (insertion order kept). Nested objects become Maps, arrays
     * Lists, JSON null becomes null, and integral numbers become Long, so 1.0 reads back as "1".
     * Empty or invalid text gives null.
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            double d = number.doubleValue();
            if (!(value instanceof Integer || value instanceof Long) && d == Math.rint(d)
                    && !Double.isInfinite(d) && Math.abs(d) < 9.0E15) {
                return (long) d;
            }
        }
        return value;
    }

    /** Debug dump of an object as JSON (through MyLog, silent unless logging is switched on). */
    public static void printObj(Object obj) {
        try {
            MyLog.d("ParseUtils", new Gson().toJson(obj));
        } catch (Exception e) {
            MyLog.d("ParseUtils", String.valueOf(obj));
        }
    }
}
