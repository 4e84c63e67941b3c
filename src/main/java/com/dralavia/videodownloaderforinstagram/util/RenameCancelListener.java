package com.dralavia.videodownloaderforinstagram.util;

/**
 * 重命名取消监听器
 */
public interface RenameCancelListener {

    /** 取消回调 */
    void onCancel(RenameDialog dialog);
}
