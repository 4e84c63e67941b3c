/*
 * Lists storage volumes for a picker, and measures and formats free space. getStorageVolumes2
 * first reads volumes through the hidden StorageManager method getVolumeList by reflection. When
 * that yields nothing, or throws before any entry is added, it falls back to
 * getDefaultStorageVolumes, which uses the public getStorageVolumes from API 24 and one fixed path
 * below that. Fallback paths and states also come from methods found by reflection, and each gives
 * an empty string on failure. getAvailableSpace and formatSize are separate helpers that return
 * free bytes and a readable size.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.StorageSelectVolume;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil2 {

    public static ArrayList<StorageSelectVolume> getStorageVolumes2(Context context) {
        ArrayList<StorageSelectVolume> list = new ArrayList<StorageSelectVolume>();
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] volumes = (Object[]) getVolumeList.invoke(mStorageManager);
            if (volumes != null) {
                for (int i = 0; i < volumes.length; i++) {
                    StorageSelectVolume storageVolume = new StorageSelectVolume();
                    // Each volume object is read by method name through reflection, so getPath,
                    // isRemovable and getState must exist on whatever class the platform returns.
                    String path = (String) volumes[i].getClass().getMethod("getPath").invoke(volumes[i]);
                    Boolean isRemovable = (Boolean) volumes[i].getClass().getMethod("isRemovable").invoke(volumes[i]);
                    String state = (String) volumes[i].getClass().getMethod("getState").invoke(volumes[i]);
                    storageVolume.setPath(path);
                    storageVolume.setRemovable(isRemovable);
                    storageVolume.setState(state);
                    storageVolume.setFolder(false);
                    list.add(storageVolume);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The fallback sits in finally, so it runs both after a normal pass that found no
            // volumes and after any caught exception. An exception partway through the loop keeps
            // the entries already added and skips the fallback. Because the return comes after the
            // finally block, the reassigned list is the one returned.
            if (list.size() <= 0) {
                list = getDefaultStorageVolumes(context);
            }
        }

        return list;
    }

    private static ArrayList<StorageSelectVolume> getDefaultStorageVolumes(Context context) {
        ArrayList<StorageSelectVolume> list = new ArrayList<StorageSelectVolume>();
        // A null context, or a null list of volumes, gives an empty list.
        if (context == null) {
            return list;
        }
        // From API 24 the public StorageVolume list is used, but each path and state still goes
        // through reflection, so either may come back empty.
        if (Build.VERSION.SDK_INT >= 24) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> volumes = storageManager.getStorageVolumes();
            if (volumes == null) {
                return list;
            }
            for (int i = 0; i < volumes.size(); i++) {
                StorageSelectVolume storageVolume = new StorageSelectVolume();
                StorageVolume volume = volumes.get(i);
                String path = getVolumePath(volume);
                storageVolume.setPath(path);
                storageVolume.setState(getVolumeState((StorageManager) context.getSystemService(Context.STORAGE_SERVICE), path));
                storageVolume.setRemovable(volume.isRemovable());
                storageVolume.setFolder(false);
                list.add(storageVolume);
            }
        } else {
            // Below API 24 only one entry is produced: a fixed, non-removable path whose state is
            // still looked up.
            StorageSelectVolume storageVolume = new StorageSelectVolume();
            storageVolume.setPath("/mnt/sdcard/");
            storageVolume.setRemovable(false);
            storageVolume.setState(getVolumeState((StorageManager) context.getSystemService(Context.STORAGE_SERVICE), "/mnt/sdcard/"));
            storageVolume.setFolder(false);
            list.add(storageVolume);
        }
        return list;
    }

    private static String getVolumePath(StorageVolume volume) {
        try {
            // Reads getPath through reflection; any reflection failure is printed and yields an
            // empty string.
            Method method = volume.getClass().getMethod("getPath");
            if (method != null) {
                String path = (String) method.invoke(volume);
                return path;
            } else {
                return "";
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getVolumeState(StorageManager storageManager, String mountPoint) {
        try {
            // Before Ice Cream Sandwich the state of primary external storage is returned,
            // whatever mountPoint is given.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return Environment.getExternalStorageState();
            } else {
                Method method = storageManager.getClass().getMethod("getVolumeState", String.class);
                if (method != null) {
                    String state = (String) method.invoke(storageManager, mountPoint);
                    return state;
                } else {
                    return "";
                }

            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the free bytes available to the app on the filesystem holding path, as available
     * blocks times block size; 250 available blocks of 4096 bytes give 1,024,000. An empty or null
     * path, or a StatFs failure, gives 0.
     */
    public static double getAvailableSpace(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        StatFs stat;
        double blockSize;
        double availableBlocks;
        try {
            stat = new StatFs(new File(path).getPath());
            availableBlocks = stat.getAvailableBlocks();
            blockSize = stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }


        return blockSize * availableBlocks;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit where the value is at least 1 and
     * the next unit would be below 1, rounding to two decimals half-up. For example, 500 gives
     * "0K", 1536 gives "1.50K" and 5,368,709,120 gives "5.00GB". The suffixes are K and M for the
     * smaller units but GB and TB for the larger ones.
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal through Double.toString gives it the short decimal form of
            // the double, so rounding works on a value like 1.5 rather than on its full binary
            // expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

    }
}
