/*
 * Switches the app's display language by index and reports the chosen language's name. One index
 * picks both an entry in languageNames and a case in setLanguage, so the two must stay in the same
 * order. setLanguage saves the index under the "langage_index" preference, and getLanguageName
 * reads it back.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.Locale;

public class LanguageUtil {

    /**
     * An entry's position is the language index that setLanguage and the saved preference use;
     * there are 23 entries, indices 0 to 22.
     */
    public static String[] languageNames = {"English", "繁體中文", "简体中文", "português", "日本語",
            "Indonesia", "Melayu", "Pilipino", "हिंदी",
            "ไทย", "العربية", "dansk", "Deutsch",
            "Español", "Français", "Italiano", "한국어",
            "Nederlands", "polski", "Русский", "Slovenský",
            "Türkçe", "Український"
    };

    /**
     * Indices outside 0 to 22 take the device's default locale. The chosen locale is returned even
     * when applying it fails in the try block below.
     */
    public static Locale setLanguage(Context context, int index) {
        Locale locale;

        switch (index) {
            case 0:
                // English
                locale = Locale.ENGLISH;
                break;
            case 1:
                // 繁體中文
                locale = Locale.TAIWAN;
                break;
            case 2:
                // 简体中文
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                // português
                locale = new Locale("pt");
                break;
            case 4:
                // 日本語
                locale = new Locale("ja");
                break;
            case 5:
                // Indonesia
                locale = new Locale("in", "ID");
                break;
            case 6:
                // Melayu
                locale = new Locale("ms");
                break;
            case 7:
                // Pilipino
                locale = new Locale("tl", "PH");
                break;
            case 8:
                // हिंदी
                locale = new Locale("hi");
                break;
            case 9:
                // ไทย
                locale = new Locale("th");
                break;
            case 10:
                // العربية
                locale = new Locale("ar");
                break;
            case 11:
                // dansk
                locale = new Locale("da");
                break;
            case 12:
                // Deutsch
                locale = Locale.GERMANY;
                break;
            case 13:
                // Español, Mexico
                locale = new Locale("es", "MX");
                break;
            case 14:
                // Français
                locale = Locale.FRENCH;
                break;
            case 15:
                // Italiano
                locale = Locale.ITALY;
                break;
            case 16:
                // 한국어
                locale = Locale.KOREA;
                break;
            case 17:
                // Nederlands
                locale = new Locale("nl");
                break;
            case 18:
                // polski
                locale = new Locale("pl");
                break;
            case 19:
                // Русский
                locale = new Locale("ru");
                break;
            case 20:
                // Slovenský
                locale = new Locale("sk");
                break;
            case 21:
                // Türkçe
                locale = new Locale("tr");
                break;
            case 22:
                // Українська
                locale = new Locale("uk");
                break;
            default:
                locale = Locale.getDefault();
                break;
        }
        try {
            Configuration configuration = context.getResources().getConfiguration();
            // Setting the locale on the Configuration has no effect on its own;
            // updateConfiguration below pushes it into the Resources so later string lookups use
            // the new locale.
            configuration.locale = locale;
            // The index is saved before the configuration update, so a failure in
            // updateConfiguration still leaves the new index stored.
            PreferenceUtil.setInt(context, "langage_index", index);
            //更新区域配置
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(configuration, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    public static String getLanguageName(Context context) {
        // A value of -1 means no language was ever chosen, so the localized default_text label is
        // shown instead; any other stored value is used directly as an index into languageNames.
        int index = PreferenceUtil.getInt2(context, "langage_index", -1);
        if (index != -1) {
            return languageNames[index];
        } else {
            return context.getResources().getString(R.string.default_text);
        }
    }
}
