package com.dralavia.videodownloaderforinstagram.vo;

import org.json.JSONObject;

// A download link known to have expired (ExpiredUrlCache, pref "expired_array")
public class Expired {
    private long id;
    private String downloadLink = "";

    public void parseJson(JSONObject jsonObject) {
        id = jsonObject.optLong("id");
        downloadLink = jsonObject.optString("download_link", "");
    }

    public Long getId() {
        return id;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}
