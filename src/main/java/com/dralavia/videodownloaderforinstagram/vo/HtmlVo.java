/*
 * Mutable model of one fetched post: its links, names and, for a post with several items, a list
 * of Note entries. getType ranks the content, and the path helpers choose file names by that type
 * through AppUtils. renameByPublisherName, resetFilePath and updateNoteArray rewrite fileName and
 * filePath in place.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlVo implements Cloneable {
    public String url;
    public String title;
    public String hashTag;
    public String imageUrl;
    public String videoUrl;
    public boolean isVideo;
    public String fileName;

    public String resLink;
    public String filePath;
    public String username;
    public String fullname;
    public String profile_pic_url;

    /**
     * Starts empty but is public, so getType and isExistVideo still test it for null.
     */
    public ArrayList<Note> noteArray = new ArrayList<Note>();
    public boolean isAudio = false;

    /**
     * Type 0 (no notes, no videoUrl) keys the file by fileName; other types build a name from
     * imageUrl and username through AppUtils.buildUniqueFileName.
     */
    public String getCoverImagePath(Context context) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }

        if (getType() == 0) {
            return AppUtils.getImageFilePath(context, imageUrl, fileName);
        }

        String name = AppUtils.buildUniqueFileName(context, imageUrl, username);
        return AppUtils.getImageFilePath(context, imageUrl, name);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImagePath(Context context) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        if (getType() == 0) {
            return AppUtils.getImageFilePath(context, imageUrl, fileName);
        }

        // For types 1 and 8 an empty name is passed instead of fileName.
        return AppUtils.getImageFilePath(context, imageUrl, "");
    }

    /**
     * Notes win over video: a non-empty noteArray gives 8 even when videoUrl is set, then a
     * non-empty videoUrl gives 1, else 0.
     */
    public int getType() {
        if (noteArray != null && noteArray.size() != 0) {
            return 8;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            return 1;
        }
        return 0;
    }

    public String getVideoPath(Context context) {
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }
        return AppUtils.getVideoFilePath(context, videoUrl, fileName);
    }

    /**
     * Checks only the notes, so with an empty noteArray it returns false even if videoUrl is set.
     */
    public boolean isExistVideo() {
        if (noteArray != null && noteArray.size() > 0) {
            for (Note note : noteArray) {
                if (note.isVideo()) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Splits fileName on "_" and prefixes the publisher; with "bob", "abc_123" becomes
     * "bob_abc_123" and "old_abc_123" drops "old" to give the same, while other part counts leave
     * the name unchanged.
     */
    public String renameByPublisherName(String username) {
        if (!TextUtils.isEmpty(fileName) && fileName.contains("_")) {
            String[] fileNames = fileName.split("_");

            String prefix = TextUtils.isEmpty(username) ? "" : username + "_";
            if (fileNames.length == 2) {
                fileName = prefix + fileNames[0] + "_" + fileNames[1];

            } else if (fileNames.length == 3) {
                fileName = prefix + fileNames[1] + "_" + fileNames[2];
            }
        }

        return fileName;
    }

    /**
     * Pass the name from before renameByPublisherName, since that call overwrites fileName; every
     * occurrence of oldFileName in filePath is replaced.
     */
    public String resetFilePath(String oldFileName) {
        if (!TextUtils.isEmpty(fileName) && filePath.contains(oldFileName)) {
            filePath = filePath.replace(oldFileName, fileName);
        }
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Here videoUrl holds a JSON array in the layout Note.toJsonObj writes; entry i replaces
     * noteArray element i, and the first entry's non-empty file name and path are copied onto this
     * object.
     */
    public void updateNoteArray() {
        if (noteArray.size() > 0) {
            try {
                JSONArray medias = new JSONArray(videoUrl);
                for (int i = 0; i < medias.length(); i++) {
                    Note note = new Note();
                    JSONObject mediaObj = medias.getJSONObject(i);
                    note.parseJsonFromDb(mediaObj);

                    if (i == 0) {
                        if (!TextUtils.isEmpty(note.getFileName())) {
                            fileName = note.getFileName();
                        }
                        if (!TextUtils.isEmpty(note.getFilePath())) {
                            filePath = note.getFilePath();
                        }
                    }

                    noteArray.remove(i);
                    noteArray.add(i, note);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Object.clone copies field references, so the copy shares the same noteArray list with the
     * original.
     */
    @Override
    public HtmlVo clone() {

        HtmlVo newHtmlVo = null;
        try {
            newHtmlVo = (HtmlVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return newHtmlVo;
    }

}
