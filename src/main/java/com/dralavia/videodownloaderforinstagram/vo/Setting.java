/*
 * Plain holder for one settings row: icon and title ids, a subtitle, two switch flags, a hasIab
 * flag and two price strings, with no logic beyond getters and setters.
 */
package com.dralavia.videodownloaderforinstagram.vo;

public class Setting {
    private int iconDrawableId;
    private int titleId;
    /**
     * subTitle starts as "" while price and oldPrice start null, so callers reading prices must
     * allow for null.
     */
    private String subTitle = "";
    /**
     * isSwitch and hasSwitch are independent; nothing here keeps isSwitch false when hasSwitch is
     * false.
     */
    private boolean isSwitch;
    private boolean hasSwitch;
    private boolean hasIab;
    private String price;
    private String oldPrice;


    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean isHasIab() {
        return hasIab;
    }

    public boolean isHasSwitch() {
        return hasSwitch;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setHasIab(boolean hasIab) {
        this.hasIab = hasIab;
    }

    public void setHasSwitch(boolean hasSwitch) {
        this.hasSwitch = hasSwitch;
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
