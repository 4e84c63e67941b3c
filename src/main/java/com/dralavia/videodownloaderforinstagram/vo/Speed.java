package com.dralavia.videodownloaderforinstagram.vo;

// A progress sample of a download (SpeedTracker): when it was taken and how many bytes were there
public class Speed {
    private long time;
    private long size;

    public Speed(long time, long size) {
        this.time = time;
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
