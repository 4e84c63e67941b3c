/*
 * Serializable record of one history entry, with named fields plus sixteen generic backup slots,
 * eight String and eight int. Some slots get meaning from alias accessors that read and write
 * them: backStr1 holds the user name, backStr3 the local file path, backStr4 the local file name
 * and backInt1 the download state. An alias and its slot accessor therefore always see the same
 * value, and writing through either replaces what the other stored.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import java.io.Serializable;

public class HistoryVo implements Serializable {
    // 备份1,userName
    private String backStr1;
    /**
     * No alias maps to backStr2 or backStr5 through backStr8; they are reached only through their
     * own getters and setters.
     */
    private String backStr2;
    // 本地视频路径
    private String backStr3;
    // 本地存储文件名
    private String backStr4;
    private String backStr5;
    private String backStr6;
    private String backStr7;
    private String backStr8;

    /**
     * backInt1 is the slot behind getDownloadState; every int slot is 0 until something stores a
     * value.
     */
    private int backInt1;
    private int backInt2;
    private int backInt3;
    private int backInt4;
    private int backInt5;
    private int backInt6;
    private int backInt7;
    private int backInt8;
    private int id;
    private String title;
    /**
     * hashTags is kept as a single String with no parsing in this class.
     */
    private String hashTags;
    private String imgUrl;
    private String videoUrl;
    /**
     * resLink and url are separate fields, not backup slots, so no alias touches them.
     */
    private String resLink;
    private int type;
    /**
     * date is a long and is 0 until setDate runs.
     */
    private long date;
    private String url;

    public int getBackInt1() {
        return backInt1;
    }

    public void setBackInt1(int backInt1) {
        this.backInt1 = backInt1;
    }

    public int getBackInt2() {
        return backInt2;
    }

    public void setBackInt2(int backInt2) {
        this.backInt2 = backInt2;
    }

    public int getBackInt3() {
        return backInt3;
    }

    public void setBackInt3(int backInt3) {
        this.backInt3 = backInt3;
    }

    public int getBackInt4() {
        return backInt4;
    }

    public void setBackInt4(int backInt4) {
        this.backInt4 = backInt4;
    }

    public int getBackInt5() {
        return backInt5;
    }

    public void setBackInt5(int backInt5) {
        this.backInt5 = backInt5;
    }

    public int getBackInt6() {
        return backInt6;
    }

    public void setBackInt6(int backInt6) {
        this.backInt6 = backInt6;
    }

    public int getBackInt7() {
        return backInt7;
    }

    public void setBackInt7(int backInt7) {
        this.backInt7 = backInt7;
    }

    public int getBackInt8() {
        return backInt8;
    }

    public void setBackInt8(int backInt8) {
        this.backInt8 = backInt8;
    }

    public String getBackStr1() {
        return backStr1;
    }

    public void setBackStr1(String backStr1) {
        this.backStr1 = backStr1;
    }

    public String getBackStr2() {
        return backStr2;
    }

    public void setBackStr2(String backStr2) {
        this.backStr2 = backStr2;
    }

    public String getBackStr3() {
        return backStr3;
    }

    public void setBackStr3(String backStr3) {
        this.backStr3 = backStr3;
    }

    public String getBackStr4() {
        return backStr4;
    }

    public void setBackStr4(String backStr4) {
        this.backStr4 = backStr4;
    }

    public String getBackStr5() {
        return backStr5;
    }

    public void setBackStr5(String backStr5) {
        this.backStr5 = backStr5;
    }

    public String getBackStr6() {
        return backStr6;
    }

    public void setBackStr6(String backStr6) {
        this.backStr6 = backStr6;
    }

    public String getBackStr7() {
        return backStr7;
    }

    public void setBackStr7(String backStr7) {
        this.backStr7 = backStr7;
    }

    public String getBackStr8() {
        return backStr8;
    }

    public void setBackStr8(String backStr8) {
        this.backStr8 = backStr8;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    /**
     * Reads backStr1, so setUserName and setBackStr1 overwrite each other's value.
     */
    public String getUserName() {
        return this.getBackStr1();
    }

    /**
     * Writes backStr1, replacing anything stored through setBackStr1.
     */
    public void setUserName(String userName) {
        this.setBackStr1(userName);
    }

    /**
     * Reads backStr3, the local file path slot.
     */
    public String getFilePath() {
        return this.getBackStr3();
    }

    public void setFilePath(String filePath) {
        this.setBackStr3(filePath);
    }

    /**
     * Reads backStr4, the local file name slot.
     */
    public String getFileName() {
        return this.getBackStr4();
    }

    public void setFileName(String fileName) {
        this.setBackStr4(fileName);
    }

    public void setResLink(String resLink) {
        this.resLink = resLink;
    }

    public String getResLink() {
        return resLink;
    }

    /**
     * Reads backInt1, so it is 0 until setDownloadState or setBackInt1 stores a value.
     */
    public int getDownloadState() {
        return this.getBackInt1();
    }

    /**
     * Writes backInt1 without checking the value against any range.
     */
    public void setDownloadState(int downloadState) {
        this.setBackInt1(downloadState);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only title, imgUrl, videoUrl, type and date; the id, slots, hash tags and links are
     * left out.
     */
    @Override
    public String toString() {
        return "HistoryVo{" +
                "title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", type=" + type +
                ", date=" + date +
                '}';
    }
}
