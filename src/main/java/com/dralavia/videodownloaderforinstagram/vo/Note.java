/*
 * Serializable record of one media item in a post: image and video links, a video flag, and the
 * saved file's name, path and user name. It reads two JSON shapes: a stored record that toJsonObj
 * writes and parseJsonFromDb reads back, and a page item read by parseJsonFromHtml. The path
 * helpers resolve local files through AppUtils.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Note implements Serializable {

    /**
     * Every String field starts as "", so getters return "" rather than null unless a setter
     * stores null.
     */
    private String imageUrl = "";
    private boolean isVideo;

    private String videoUrl = "";
    private String fileName = "";
    private String filePath = "";
    private String userName = "";

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Video notes pass an empty name, so fileName only shapes the path for image notes.
     */
    public String getImagePath(Context context) {
        if (this.isVideo()) {
            return AppUtils.getImageFilePath(context, this.getImageUrl(), "");
        }
        return AppUtils.getImageFilePath(context, this.getImageUrl(), this.getFileName());
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoPath(Context context) {
        return AppUtils.getVideoFilePath(context, this.getVideoUrl(), this.getFileName());
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Its key set matches toJsonObj, so a saved note round-trips; missing keys become "" or false.
     */
    public void parseJsonFromDb(JSONObject jsonObject) {
        setImageUrl(jsonObject.optString("image_url", ""));
        setVideo(jsonObject.optBoolean("is_video", false));
        setVideoUrl(jsonObject.optString("video_url", ""));

        setFileName(jsonObject.optString("file_name", ""));
        setFilePath(jsonObject.optString("file_path", ""));

        setUserName(jsonObject.optString("user_name", ""));
    }

    /**
     * Only display_url, is_video and, for videos, video_url are read; file name, path, user name
     * and, for images, videoUrl keep their previous values.
     */
    public void parseJsonFromHtml(JSONObject jsonObject) {
        setImageUrl(jsonObject.optString("display_url", ""));
        setVideo(jsonObject.optBoolean("is_video", false));
        if (this.isVideo()) {
            setVideoUrl(jsonObject.optString("video_url", ""));
        }
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * A JSONException is printed and the object built so far is returned.
     */
    public JSONObject toJsonObj() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("image_url", this.getImageUrl());
            obj.put("is_video", this.isVideo());
            obj.put("video_url", this.getVideoUrl());

            obj.put("file_name", this.getFileName());
            obj.put("file_path", this.getFilePath());
            obj.put("user_name", this.getUserName());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }
}
