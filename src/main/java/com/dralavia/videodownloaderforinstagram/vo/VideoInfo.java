/*
 * Mutable holder for one downloadable media item's link, source page, naming and media metadata,
 * exposed through plain getters and setters that validate nothing. The VIDEO_* constants name line
 * counts as in "720p", and the static getVideoQuality converts a text label into an int on that
 * same scale.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import android.text.TextUtils;

public class VideoInfo {

    /**
     * Equals 0, the value an unset videoQuality field holds.
     */
    public static final int VIDEO_NULL = 0;
    public static final int VIDEO_120P = 120;
    public static final int VIDEO_160P = 160;
    public static final int VIDEO_180P = 180;
    public static final int VIDEO_240P = 240;
    public static final int VIDEO_270P = 270;
    public static final int VIDEO_288P = 288;
    public static final int VIDEO_320P = 320;
    public static final int VIDEO_360P = 360;
    public static final int VIDEO_480P = 480;
    public static final int VIDEO_540P = 540;
    public static final int VIDEO_720P = 720;
    public static final int VIDEO_1080P = 1080;
    public static final int VIDEO_1440P = 1440;
    public static final int VIDEO_2160P = 2160;


    /**
     * cookies, content and fileName start as empty strings; every other String field stays null
     * until set.
     */
    private String cookies = "";

    private String downloadUrl;
    private String fatherUrl;
    private String fileName;
    private int fileType;
    private int videoQuality;
    private int videoLength;
    private long size;
    private String publisherName;
    private String pageTitle;
    private String mimeType;
    private String videoThumbnail;
    private String content = "";


    public VideoInfo() {
        fileName = "";
    }

    /**
     * Strips one trailing lowercase "p" and parses the rest: "720p" gives 720, "1080" gives 1080.
     * Null or empty input, and text that fails to parse such as "HD" or "720P" (capital P is not
     * stripped), give VIDEO_240P, 240. Any parsed number is returned unchanged, so "999p" gives
     * 999.
     */
    public static int getVideoQuality(String quality) {
        if (TextUtils.isEmpty(quality)) {
            return VIDEO_240P;
        }
        String q = quality;
        if (quality.endsWith("p")) {
            q = quality.substring(0, quality.length() - 1);
        }
        int videoQuality;
        try {
            videoQuality = Integer.parseInt(q);
        } catch (Exception e) {
            videoQuality = VIDEO_240P;
            e.printStackTrace();
        }
        return videoQuality;
    }

    public String getContent() {
        return content;
    }

    public String getCookies() {
        return cookies;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFatherUrl() {
        return fatherUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public long getSize() {
        return size;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFatherUrl(String fatherUrl) {
        this.fatherUrl = fatherUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * Any int is stored; nothing checks it against the VIDEO_* constants.
     */
    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }
}
