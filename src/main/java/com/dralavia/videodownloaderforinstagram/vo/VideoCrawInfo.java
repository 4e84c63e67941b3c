/*
 * Serializable crawl result fixed at construction: resolution, format, size, download link and
 * publisher name, each exposed only through a getter.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import java.io.Serializable;

public class VideoCrawInfo implements Serializable {
    /**
     * 视频分辨率
     */
    private String resolution;
    private String format;
    private String size;
    private String downloadLink;
    private String publisherName;

    /**
     * Arguments are stored as given, with no check for null or empty values.
     */
    public VideoCrawInfo(String resolution, String format, String size, String downloadLink, String publisherName) {
        this.resolution = resolution;
        this.format = format;
        this.size = size;
        this.downloadLink = downloadLink;
        this.publisherName = publisherName;
    }


    public String getDownloadLink() {
        return downloadLink;
    }

    public String getFormat() {
        return format;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }


    /**
     * Returns 0 for any argument, so every pair of instances compares as equal.
     */
    public int compareTo(VideoCrawInfo videoCrawInfo) {
        return 0;
    }
}
