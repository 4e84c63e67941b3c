package com.torsavia.inplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the player's playlist, handed to the player in the extra "hyfaY85R".
 */
public class VideoPlayListBean implements Parcelable {

    public String path;
    public String title;
    /** Where to start playing, in ms (a negative value means from the start). */
    public long position;
    /** Length in ms, if known (0 or -1 means unknown). */
    public long duration;

    public VideoPlayListBean() {
    }

    protected VideoPlayListBean(Parcel in) {
        path = in.readString();
        title = in.readString();
        position = in.readLong();
        duration = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(position);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoPlayListBean> CREATOR = new Creator<VideoPlayListBean>() {
        @Override
        public VideoPlayListBean createFromParcel(Parcel in) {
            return new VideoPlayListBean(in);
        }

        @Override
        public VideoPlayListBean[] newArray(int size) {
            return new VideoPlayListBean[size];
        }
    };
}
