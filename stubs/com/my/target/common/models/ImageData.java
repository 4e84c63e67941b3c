/* Stand-in for the myTarget SDK (not served here): an ad image by URL. */
package com.my.target.common.models;

public class ImageData {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
