/*
 * Serializable holder for a logged-in account's profile URL, full name, user name, fatherUrl and
 * login type.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import java.io.Serializable;

/**
 * Every field starts as an empty string, so getters return "" rather than null until a setter
 * stores null.
 */
public class LoginInfo implements Serializable {
    // 个人主页链接
    private String profileUrl = "";
    // 全名
    private String fullname = "";
    // 用户名
    private String username = "";
    /**
     * fatherUrl has no meaning assigned in this class; it is stored and returned unchanged.
     */
    private String fatherUrl = "";
    // 登录方式
    private String loginType = "";

    public String getFatherUrl() {
        return fatherUrl;
    }

    public String getFullname() {
        return fullname;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setFatherUrl(String fatherUrl) {
        this.fatherUrl = fatherUrl;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
