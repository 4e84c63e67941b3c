/* Stand-in for the myTarget SDK (not served here): the texts and icon of a native ad. */
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoBanner {
    private final String title;
    private final String description;
    private final String ctaText;
    private final ImageData icon;

    public NativePromoBanner(String title, String description, String ctaText, ImageData icon) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public ImageData getIcon() {
        return icon;
    }
}
