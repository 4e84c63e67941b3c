/*
 * Mutable pair of a download link and a video id, set together by the constructor and changeable
 * afterwards through setters; nothing validates or relates the two values.
 */
package com.dralavia.videodownloaderforinstagram.vo;

public class VideoLinkBean {
    private String downLink;
    private String videoId;

    public VideoLinkBean(String downLink, String videoId) {
        this.downLink = downLink;
        this.videoId = videoId;
    }

    public String getDownLink() {
        return downLink;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setDownLink(String downLink) {
        this.downLink = downLink;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
