package app.util;

import com.ld.projectcore.entity.BaseItem;

import java.util.LinkedHashMap;
import java.util.Map;

import locale.LocaleUtils;

/**
 * The language and country the app runs in (the picked language, else the system's), and the
 * languages the user can pick from.
 */
public final class RegionUtil {
    private static final Map<String, BaseItem> languages = new LinkedHashMap<>();

    static {
        addLanguage(1, "zh-CN", "简体中文");
        addLanguage(2, "zh-TW", "繁體中文");
        addLanguage(3, "en-US", "English");
        addLanguage(4, "ko-KR", "한국어");
        addLanguage(5, "vi-VN", "Tiếng Việt");
        addLanguage(6, "th-TH", "ไทย");
    }

    private RegionUtil() {
    }

    private static void addLanguage(int id, String tag, String name) {
        languages.put(tag, new BaseItem(id, tag, "", name));
    }

    /**
     * The pickable languages by language tag; each item's name is the tag and its desc the
     * language's own name.
     */
    public static Map<String, BaseItem> getLanguages() {
        return languages;
    }

    /**
     * Language code, e.g. "zh".
     */
    public static String getLanguage() {
        return LocaleUtils.getLocale().getLanguage();
    }

    /**
     * Country code, e.g. "CN"; empty when the locale names no country.
     */
    public static String getCountry() {
        return LocaleUtils.getLocale().getCountry();
    }

    public static String getCountryCode() {
        return getCountry();
    }

    public static String getRegion() {
        return getCountry();
    }
}
