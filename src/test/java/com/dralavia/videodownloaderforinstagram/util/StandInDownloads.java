package com.dralavia.videodownloaderforinstagram.util;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import facebookvideodownloader.videodownloaderforfacebook.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AdConfigUtil;
import unnamed.StandInServer;

/** Test-only: the host's part for downloads (storage permission, FileDownloader's service binding) and the stand-in server. */
public final class StandInDownloads {
    private StandInDownloads() {
    }

    /** Behind the licence check, storage allowed (and free), FileDownloader's service bound as Android would, the stand-in server counted as Instagram. */
    public static StandInServer setUp() {
        TestSupport.passLicence();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        StandInServer server = StandInServer.shared();
        app.getSharedPreferences(AdConfigUtil.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("support_instagram", "[\"" + server.instagramPrefix() + "\"]")
                .putString("support_facebook", "[\"" + server.facebookPrefix() + "\"]").commit();
        AbTestUtil.onExit(); // a fresh process: the accepted prefixes are read again
        FileDownloadService.SeparateProcessService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        IBinder binder = service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class));
        // FileDownloader's service runs in its own process on a device; here it shares the app's JVM and its message
        // flow, which the service's side takes over: hand it back to the app's side
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        return server;
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity as Android would; tearDown ends it, as the process's end would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    public static void tearDown() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and gone
            }
        }
        started.clear();
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        // Robolectric drops the main looper's messages between tests: let FileDownloader hand over what it holds
        // for the main thread first, or its message station stays waiting for a hand-over that never comes
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    public static byte[] media(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        return data;
    }

    /** Runs the main looper (its clock too) until the condition holds, at most 20 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
