package com.dralavia.videodownloaderforinstagram.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Text helpers for the Facebook tab's feed HTML. */
public class TextUtil {

    /**
     * The JSON object that follows "CurrentUserInitialData" in the feed HTML (it holds ACCOUNT_ID
     * and NAME), or null when the page has none.
     */
    public static JSONObject parseInitialDataJson(String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        int at = html.indexOf("CurrentUserInitialData");
        if (at < 0) {
            return null;
        }
        int start = html.indexOf('{', at);
        if (start < 0) {
            return null;
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < html.length(); i++) {
            char c = html.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                try {
                    return new JSONObject(html.substring(start, i + 1));
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Decodes \\uXXXX escapes; anything else is kept as it is. */
    public static String unescapeUnicode(String text) {
        if (text == null || !text.contains("\\u")) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the text
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }
}
