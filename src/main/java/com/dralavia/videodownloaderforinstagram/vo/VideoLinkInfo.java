/*
 * Read-only record of a link, its size kept as text and a publisher name; it has no setters and
 * implements Serializable so it can travel wherever serialized objects are required.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import java.io.Serializable;

public class VideoLinkInfo implements Serializable {
    private String link;
    private String size;
    private String publisherName;

    public VideoLinkInfo(String link, String size, String publisherName) {
        this.link = link;
        this.size = size;
        this.publisherName = publisherName;
    }

    public String getLink() {
        return link;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getSize() {
        return size;
    }
}
