/*
 * Describes one app entry filled from a JSON object, plus an int icon id set separately.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import org.json.JSONObject;

public class MoreApps {
    /**
     * The string fields are null until parseJSONObject or a setter runs.
     */
    private String packageName;
    private String title;
    private int iconDrawableId;
    private String iconLink;
    private String des;
    private String btn;

    public String getBtn() {
        return btn;
    }

    public String getDes() {
        return des;
    }

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads five keys and stores "" for any that is missing; iconDrawableId is not in the JSON and
     * stays 0 until setIconDrawableId runs.
     */
    public void parseJSONObject(JSONObject jsonObject) {
        setPackageName(jsonObject.optString("package_name", ""));
        setIconLink(jsonObject.optString("icon_link", ""));
        setTitle(jsonObject.optString("title", ""));
        setDes(jsonObject.optString("des", ""));
        setBtn(jsonObject.optString("btn", ""));
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
