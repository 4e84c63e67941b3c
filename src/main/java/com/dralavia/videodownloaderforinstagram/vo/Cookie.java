/*
 * Holds six cookie values parsed from a raw Cookie header and writes them back as a header. Both
 * directions use reflection over the declared fields, so each field's name is the cookie key it
 * matches and emits.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cookie {
    private String csrftoken;
    private String ds_user_id;
    private String mid;
    private String rur;
    private String sessionid;
    private String urlgen;

    /**
     * True once the three values needed for data requests were found; an empty value such as
     * "sessionid=;" still counts as present.
     */
    public boolean isSupportGetData() {
        return ds_user_id != null && sessionid != null && csrftoken != null;
    }

    public static Cookie parseCookie(String cookie) {
        Cookie cookie1 = new Cookie();
        // Any reflection failure is swallowed and the partly filled Cookie is still returned.
        try {
            Field[] fields = Cookie.class.getDeclaredFields();
            for (Field field : fields) {
                String filedName = field.getName();
                // Lazy match up to the next semicolon; the semicolon appended to the input lets
                // the last pair match, e.g. "mid=a; rur=b" gives mid "a" and rur "b".
                String reg = filedName + "=(.*?);";
                Pattern pattern = Pattern.compile(reg);
                Matcher matcher = pattern.matcher(cookie + ";");
                if (matcher.find()) {
                    field.set(cookie1, matcher.group(1));
                }
            }
        } catch (Exception e) {
        }

        return cookie1;
    }

    /**
     * Joins each non-null field as key=value with "; ", so unparsed fields are left out and an
     * empty Cookie gives an empty string.
     */
    public String toRequestHeader() {
        ArrayList<String> cookieList = new ArrayList<>();
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                String key = field.getName();
                String value = (String) field.get(this);

                if (value != null) {
                    cookieList.add(key + "=" + value);
                }
            }
        } catch (Exception e) {
            String cookie = TextUtils.join("; ", cookieList);

        }
        return TextUtils.join("; ", cookieList);
    }

}
