/*
 * Describes one recommended app read from JSON, plus a type string and an int default icon set by
 * the caller.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import org.json.JSONObject;

public class RecommendAppData {
    private String type;

    private int defaultIcon;
    /**
     * icon is filled from recommend_icon_link, while defaultIcon is a separate int.
     */
    private String icon;
    private String title;
    private String des;
    private String packageName;

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads the four recommend_-prefixed keys and stores "" for any that is missing; type and
     * defaultIcon are not read and stay null and 0 until their setters run.
     */
    public void parseJSONObject(JSONObject jsonObject) {
        setPackageName(jsonObject.optString("recommend_package_name", ""));
        setIcon(jsonObject.optString("recommend_icon_link", ""));
        setTitle(jsonObject.optString("recommend_title", ""));
        setDes(jsonObject.optString("recommend_des", ""));
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
