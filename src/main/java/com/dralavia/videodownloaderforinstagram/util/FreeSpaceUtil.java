/*
 * Reports free space on the data partition in megabytes. It falls back to 100 when the result is
 * not positive or when any exception or error is thrown.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class FreeSpaceUtil {
    public float getFreeSpaceMb() {
        try {
            float ret = 100;
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            //获取block的SIZE
            long blockSize = stat.getBlockSize();
            long freeBlocks = stat.getFreeBlocks();

            //计算
            ret = freeBlocks * blockSize / 1024 / 1024.0F;
            Log.e("free size：", ret + "M");
            return (ret > 0) ? ret : 100;
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return 100;
    }
}
