/*
 * Holds one storage or folder entry: its state string, path, removable flag and folder flag, all
 * set through setters.
 */
package com.dralavia.videodownloaderforinstagram.vo;

public class StorageSelectVolume {
    /**
     * state and path start null and both flags false until a setter runs.
     */
    private String state;
    private String path;
    private boolean removable;
    private boolean isFolder;

    public String getPath() {
        return path;
    }

    public String getState() {
        return state;
    }

    public boolean isFolder() {
        return isFolder;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setState(String state) {
        this.state = state;
    }
}
