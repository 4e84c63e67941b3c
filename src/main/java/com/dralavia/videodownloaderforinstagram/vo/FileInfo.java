/*
 * A Serializable record of one history entry: size, name, path, owner name, type, several links,
 * title, hashtag, date, download state and a public list of notes, all reached through plain
 * getters and setters. Because it is Serializable it can be put in an Intent or Bundle. Java
 * serialization then needs every field, including each Note in noteArray, to be serializable as
 * well, or writing the object throws.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import java.io.Serializable;
import java.util.ArrayList;

// One downloaded (or downloading) file of the history list, built from a HistoryVo (DownloadHelper.toFileInfo)
public class FileInfo implements Serializable {
    /**
     * Starts empty, never null, and is public so callers add notes to it directly.
     */
    public ArrayList<Note> noteArray = new ArrayList<>();
    private long fileSize;
    private String fileName;
    private String filePath;
    private String userName;
    private int fileType;
    private String downloadLink;
    private String imageLink;
    private String videoLink;
    private String resLink;
    private String title;
    private String hashTag;
    private long date;
    /**
     * The class attaches no meaning to the state values and does not check them; callers decide
     * what they mean.
     */
    private int downloadState;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getResLink() {
        return resLink;
    }

    public void setResLink(String resLink) {
        this.resLink = resLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
