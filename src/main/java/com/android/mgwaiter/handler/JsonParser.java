/*
 * Converts JSON text into plain Java collections: JSONTokener reads one value, then org.json
 * objects are copied recursively into HashMaps and arrays into Lists.
 */
package com.android.mgwaiter.handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 把 JSON 文本解析成 HashMap / List 组成的值
 */
public class JsonParser {

    /**
     * 对象为 HashMap，数组为 List，数字为 Integer、Long 或 Double，null 为 null；
     * 文本不是 JSON 时返回 null
     */
    public static Object parseJson(String json) {
        try {
            // nextValue reads only the first value; any text after it is not checked.
            return toValue(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Recursive: each member or element is converted before being stored, so {"a":[1,null]}
     * becomes a map whose "a" is a List of 1 and null. HashMap keeps no key order.
     */
    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null; strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
