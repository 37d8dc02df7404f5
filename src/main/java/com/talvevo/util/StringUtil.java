/*
 * Two JSON helpers: one escapes text for use inside a JSON string literal, the other flattens a
 * JSON object into a string map using jettison.
 */
package com.talvevo.util;

import java.util.HashMap;
import java.util.Iterator;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class StringUtil {

    /**
     * Escapes a text so that it can stand inside a JSON string literal.
     */
    public static String string2Json(String s) {
        // Null input throws NullPointerException at toCharArray; non-ASCII characters and the
        // slash pass through unchanged.
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
            case '"':
                sb.append("\\\"");
                break;
            case '\\':
                sb.append("\\\\");
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            default:
                // A control character with no short escape becomes a backslash, the letter u and
                // four lowercase hex digits; for example, char 27 becomes those six characters
                // ending in 001b.
                if (c < ' ') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads a flat JSON object, whose keys may be unquoted, into a map of each value's string form.
     */
    public static HashMap<String, String> getMapFromJson(String json) throws JSONException {
        // A fresh HashMap is filled, so the key order of the JSON text is not kept.
        HashMap<String, String> map = new HashMap<>();
        // Malformed text throws JSONException before any entry is added.
        JSONObject jsonObject = new JSONObject(json);
        for (Iterator<?> keys = jsonObject.keys(); keys.hasNext();) {
            String key = (String) keys.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
}
