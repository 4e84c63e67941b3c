/*
 * Fills VideoInfo value objects for the download lists. The two video builders differ only in the
 * fixed file type, and both set the mime type to video/mp4. The basic builder takes type and mime
 * type from the caller and leaves quality, length and thumbnail unset.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.dralavia.videodownloaderforinstagram.vo.VideoInfo;

public class VideoInfoFactory {

    public static VideoInfo createVideoInfo(
            String downloadLink, String resLink, String pageTitle,
            int quality, int length, String thumbnailPath, String publisherName) {
        VideoInfo info = new VideoInfo();
        info.setDownloadUrl(downloadLink);
        info.setFatherUrl(resLink);
        // Fixed at 2 here, against 1 for the stream builder below.
        info.setFileType(2);
        info.setMimeType("video/mp4");
        info.setPageTitle(pageTitle);
        info.setPublisherName(publisherName);
        info.setVideoQuality(quality);
        info.setVideoLength(length);
        info.setVideoThumbnail(thumbnailPath);
        return info;
    }

    public static VideoInfo createStreamVideoInfo(
            String downloadUrl, String resLink, String pageTitle,
            int videoQuality, int videoLength, String videoThumbnail, String publisherName) {
        VideoInfo info = new VideoInfo();
        info.setDownloadUrl(downloadUrl);
        info.setFatherUrl(resLink);
        // Apart from this type 1, the result matches createVideoInfo for the same arguments.
        info.setFileType(1);
        info.setMimeType("video/mp4");
        info.setPageTitle(pageTitle);
        info.setPublisherName(publisherName);
        info.setVideoQuality(videoQuality);
        info.setVideoLength(videoLength);
        info.setVideoThumbnail(videoThumbnail);
        return info;
    }

    public static VideoInfo createBasicVideoInfo(String resLink, String downloadLink, int fileType, String mimeType, String pageTitle, String publisherName) {
        VideoInfo info = new VideoInfo();
        // Mind the order: resLink is stored as the download URL and downloadLink as the father
        // URL.
        info.setDownloadUrl(resLink);
        info.setFatherUrl(downloadLink);
        info.setFileType(fileType);
        info.setMimeType(mimeType);
        info.setPageTitle(pageTitle);
        info.setPublisherName(publisherName);
        return info;
    }

}
