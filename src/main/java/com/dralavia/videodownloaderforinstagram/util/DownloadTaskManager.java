/*
 * Starts downloads through FileDownloader and turns the library's callbacks into app-side effects:
 * EventBus events, unfinished-history state, DownloadTaskManager2's task table, SpeedTracker
 * samples, analytics and User counters. startDownload and startDownloadWithVo build a tagged task
 * with retry and progress settings. prepareAndEnqueue then binds the service, attaches the single
 * shared DownloadListener2 and starts the queue. That listener lets the library drive a
 * DownloadNotification for each task and forwards each callback to a private on* handler here. The
 * singleton and the listener are static and created lazily without synchronization, and the
 * progress throttle timestamp is one value shared by all tasks.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContextHolder;
import unnamed.DownloadStatusEvent;
import unnamed.HistoryLoadedEvent;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;

public class DownloadTaskManager {
   private static DownloadTaskManager instance;
   /**
    * Static and shared by every task; getListener creates it once and prepareAndEnqueue reuses it.
    */
   private static DownloadListener2 listener;
   /**
    * Tag key for the notify flag passed to startDownloadTask.
    */
   public static int keyFlag = 304;
   /**
    * Tag key for the count argument; onError and onDownloadFinished cast this tag to Integer, so
    * it must hold an Integer.
    */
   public static int keyIndex = 303;
   private final String channelId = "filedownloader_channel";
   /**
    * A single timestamp for all tasks, so onProgress throttles events globally rather than per
    * task.
    */
   private long lastProgressTime = System.currentTimeMillis();
   private long progressThreshold = 0L;
   /**
    * Passed to setCallbackProgressTimes as the number of progress callbacks the library should
    * make.
    */
   private static int timeout = 40000;
   /**
    * Used both as the library's minimum interval between progress callbacks and as the throttle
    * threshold in onProgress, in milliseconds.
    */
   private static int progressInterval = 800;

   private void postEvent(BaseDownloadTask task) {
      EventBus.getDefault().post(new DownloadStatusEvent(task));
   }

   /**
    * The library's stored data for the task is cleared before success is recorded, and then the
    * path is dropped from DownloadTaskManager2 and SpeedTracker so finished tasks stop counting as
    * active.
    */
   private void onFinished(BaseDownloadTask task) {
      FileDownloadServiceProxy.getImpl().clearTaskData(task.getId());
      this.onDownloadFinished(task);
      AppState.canShowRateDialog = true;
      EventBus.getDefault().post(new DownloadStatusEvent(task));
      DownloadTaskManager2.getInstance().removeTask(task.getPath());
      SpeedTracker.removeSpeed(task.getPath());
   }

   /**
    * Reached from the listener's connected callback; it re-registers the task in
    * DownloadTaskManager2 under its path.
    */
   private void onWarn(BaseDownloadTask task) {
      EventBus.getDefault().post(new DownloadStatusEvent(task));
      DownloadTaskManager2.getInstance().addTask(task.getPath(), task);
   }

   private void onPaused(BaseDownloadTask task) {
      Context context = AppContextHolder.getContext();
      // With no application context the history update is skipped, but the log and events below
      // still run.
      if(context != null) {
         UnfinishedHistoryManager.getInstance().updateDownloadState(context, task.getPath(), 3);
      }

      LogManager.log(AppContextHolder.getContext(), "myPause status:" + task.getStatus() + " soFar:" + task.getLargeFileSoFarBytes() + " total:" + task.getLargeFileTotalBytes());
      EventBus.getDefault().post(new HistoryLoadedEvent());
      EventBus.getDefault().post(new DownloadStatusEvent(task));
      DownloadTaskManager2.getInstance().removeTask(task.getPath());
      SpeedTracker.removeSpeed(task.getPath());
   }

   /**
    * Reached from the listener's pending callback, not from started.
    */
   private void onStarted(BaseDownloadTask task) {
      Context context = AppContextHolder.getContext();
      if(context != null) {
         UnfinishedHistoryManager.getInstance().updateDownloadState(context, task.getPath(), 1);
      }

      EventBus.getDefault().post(new HistoryLoadedEvent());
      EventBus.getDefault().post(new DownloadStatusEvent(task));
   }

   private void onPending(BaseDownloadTask task) {
      EventBus.getDefault().post(new DownloadStatusEvent(task));
   }

   public static DownloadTaskManager getInstance() {
      if(instance == null) {
         instance = new DownloadTaskManager();
      }

      return instance;
   }

   private DownloadListener2 getListener() {
      if(listener == null) {
         listener = new DownloadListener2(new FileDownloadNotificationHelper<>(), "filedownloader_channel");
      }

      return listener;
   }

   public void startDownload(String url, String path, int count, boolean canReuse) {
      this.startDownloadTask(url, path, count, null, canReuse, false);
   }

   public void startDownloadWithVo(String url, String path, int count, HtmlVo vo, boolean canReuse) {
      this.startDownloadTask(url, path, count, vo, canReuse, false);
   }

   /**
    * targetFileName is used as the full save path, and adId is stored under keyIndex. A task is
    * created even for an empty url, but prepareAndEnqueue then never enqueues it.
    */
   public void startDownloadTask(final String url, final String targetFileName, final int adId, final HtmlVo htmlVo, final boolean canReuse, final boolean notify) {
      BaseDownloadTask task = FileDownloader.getImpl().create(url);
      task.setPath(targetFileName);
      task.setTag(keyIndex, adId);
      task.setTag(keyFlag, notify);
      // onError only cleans up tasks whose retry count is exactly this 2, so changing it here
      // means changing that check too.
      task.setAutoRetryTimes(2);
      task.setCallbackProgressTimes(timeout);
      task.setCallbackProgressMinInterval(progressInterval);
      task.setMinIntervalUpdateSpeed(1);
      if(htmlVo != null) {
         // The key is the hash of the literal "htmlVo", so any reader has to compute the same
         // expression to find the object.
         task.setTag("htmlVo".hashCode(), htmlVo);
      }

      this.prepareAndEnqueue(url, canReuse, task);
   }

   private void prepareAndEnqueue(final String url, final boolean canReuse, BaseDownloadTask task) {
      if(!TextUtils.isEmpty(url)) {
         // An empty url makes this whole block a no-op, so nothing is queued or started.
         FileDownloader.getImpl().bindService();
         task.asInQueueTask().enqueue();
         listener = this.getListener();
         // The listener is attached before start, which launches the queued tasks that use this
         // listener; false asks the library for parallel rather than serial execution.
         task.setListener(listener);
         Context context = AppContextHolder.getContext();
         // The channel exists before start, so DownloadNotification's channel-based builder has a
         // channel on API 26 and above.
         NotificationChannels.createNotificationChannel("filedownloader_channel", "Filedownloader", context);
         FileDownloader.getImpl().start(listener, false);
      }
   }

   private void onProgress(BaseDownloadTask task, long currentBytes) {
      DebugLog.logInfo(" ********** myProgress ***********");
      DebugLog.logInfo("myProgress status:" + task.getStatus() + " soFar:" + task.getLargeFileSoFarBytes() + " total:" + task.getLargeFileTotalBytes() + " path:" + task.getPath());
      // A zero speed sets the threshold to 0, so every such callback is posted; otherwise events
      // are spaced at least 800 ms apart. Example: last post at 1000 ms, callback at 1500 ms with
      // speed > 0 gives 500 < 800 and is skipped; a callback at 1800 ms is posted.
      if(task != null && task.getSpeed() == 0) {
         this.progressThreshold = 0L;
      } else {
         this.progressThreshold = (long)progressInterval;
      }

      LogManager.log(AppContextHolder.getContext(), "myProgress **************");
      if(System.currentTimeMillis() - this.lastProgressTime >= this.progressThreshold) {
         LogManager.log(AppContextHolder.getContext(), "myProgress status:" + task.getStatus() + " soFar:" + task.getLargeFileSoFarBytes() + " total:" + task.getLargeFileTotalBytes());
         this.lastProgressTime = System.currentTimeMillis();
         EventBus.getDefault().post(new DownloadStatusEvent(task));
         DownloadTaskManager2.getInstance().addTask(task.getPath(), task);
         SpeedTracker.recordProgress(task.getPath(), currentBytes);
      }

   }

   /**
    * Cleanup, events and failure analytics only run when the task's retry count equals the 2 set
    * in startDownloadTask; other tasks are only printed. Any exception, including a failed Integer
    * cast of the keyIndex tag, is swallowed, so a logging failure cannot reach the library's
    * callback and the remaining steps are skipped.
    */
   private void onError(BaseDownloadTask task, Throwable e) {
      try {
         LogManager.log(AppContextHolder.getContext(), "下载失败myError errorMessage = " + e.getMessage() + "...downloadUrl = " + task.getUrl() + "...filePath = " + task.getPath());
         if(task.getAutoRetryTimes() == 2) {
            UnfinishedHistoryManager.getInstance().abandonUnfinished(AppContextHolder.getContext(), task.getPath());
            EventBus.getDefault().post(new HistoryLoadedEvent());
            DownloadTaskManager2.getInstance().removeTask(task.getPath());
            SpeedTracker.removeSpeed(task.getPath());
            EventBus.getDefault().post(new DownloadStatusEvent(task));
            if(task.getTag(keyIndex) != null) {
               EventLogger.logDownloadFail(AppContextHolder.getContext(), task.getTag(keyIndex).toString());
               EventLogger.logFbLinkFail(AppContextHolder.getContext(), ((Integer)task.getTag(keyIndex)).intValue(), task.getUrl());
               EventLogger.logInsLinkFail(AppContextHolder.getContext(), ((Integer)task.getTag(keyIndex)).intValue(), task.getUrl());
               EventLogger.logFbTabFail(AppContextHolder.getContext(), ((Integer)task.getTag(keyIndex)).intValue(), task.getUrl());
            }

            AnalyticsUtil.logEventWithParam(AppContextHolder.getContext(), "新下载器下载失败 type = " + String.valueOf(task.getTag()) + " errorMsg", "error message = " + e.getMessage());
            AnalyticsUtil.logEventWithParam(AppContextHolder.getContext(), "新下载器下载失败URL type = " + String.valueOf(task.getTag()), task.getUrl());
            LogManager.log(AppContextHolder.getContext(), "下载失败 errorMessage = " + e.getMessage() + "...downloadUrl = " + task.getUrl() + "...filePath = " + task.getPath());
         }

         e.printStackTrace();
      } catch (Exception ignored) {
      }

   }

   /**
    * Reached from the retry callback with the retry count as blockIndex, which is not read; it
    * drops the path's speed samples and reports the current status.
    */
   private void onBlockComplete(BaseDownloadTask task, int blockIndex) {
      SpeedTracker.removeSpeed(task.getPath());
      EventBus.getDefault().post(new DownloadStatusEvent(task));
   }

   /**
    * Everything here needs the application context; with none, nothing is recorded.
    */
   private void onDownloadFinished(BaseDownloadTask task) {
      Context context = AppContextHolder.getContext();
      if(context != null) {
         LogManager.log(context, "downloadFinish path = " + task.getPath());
         UnfinishedHistoryManager.getInstance().updateDownloadState(context, task.getPath(), 2);
         if(task.getTag(keyIndex) != null) {
            EventLogger.logDownloadSuccess(context, task.getTag(keyIndex).toString());
            EventLogger.logFbLinkSuccess(context, ((Integer)task.getTag(keyIndex)).intValue());
            EventLogger.logInsLinkSuccess(context, ((Integer)task.getTag(keyIndex)).intValue());
            EventLogger.logFbTabSuccess(context, ((Integer)task.getTag(keyIndex)).intValue());
         }

         // Passing the saved path to the media scan lets other apps see the new file.
         AppUtils.scanMediaFile(context, task.getPath());
         // The finished-download counter is increased and saved on each completion, while the
         // downloaded flag is written only the first time.
         User.getInstance(context).setDownloadFinishedNumber(1 + User.getInstance(context).getDownloadFinishedNumber());
         User.getInstance(context).save(context);
         if(!User.getInstance(context).isDownloaded()) {
            User.getInstance(context).setDownloaded(true);
            User.getInstance(context).save(context);
         }
      }

   }

   /**
    * One per task, created by the listener's create; the two sample fields keep the previous byte
    * count and time between show calls to derive a speed.
    */
   private class DownloadNotification extends BaseNotificationItem {
      private long lastSampleTime = 0L;
      private long lastSampleBytes = 0L;
      private NotificationCompat.Builder notificationBuilder;
      private RemoteViews remoteViews;
      private PendingIntent contentIntent;

      @Override
      public void show(boolean isNotificationUpdateEnabled, int status, boolean isForeground) {
         Context context = AppContextHolder.getContext();
         // For status 10 or 11, or without a context, the text is left unchanged, but the progress
         // bar and notify below still run.
         if(context != null && status != 10 && status != 11) {
            switch(status) {
            case -4:
            case -1:
               this.remoteViews.setTextViewText(R.id.notifiDownloading_speedTv, "0/S" + "  ");
               break;
            case -2:
            case 0:
               this.remoteViews.setTextViewText(R.id.notifiDownloading_speedTv, "");
               break;
            case 3:
            case 4:
               // bytes per millisecond since the previous sample, rounded
               long speed = 0L;
               // The first sample has no previous time, so the speed shown is 0. Example: 500,000
               // more bytes over 1000 ms gives 500 bytes/ms, rounded by +0.5, then ×1000 = 500,000
               // bytes per second.
               if(this.lastSampleTime != 0L) {
                  long elapsed = System.currentTimeMillis() - this.lastSampleTime;
                  if(elapsed != 0L) {
                     speed = (long)((double)(this.getSofar() - this.lastSampleBytes) * 1.0D / (double)elapsed + 0.5D);
                  }
               }

               speed *= 1000L;
               this.lastSampleTime = System.currentTimeMillis();
               this.lastSampleBytes = this.getSofar();
               String speedText = Formatter.formatFileSize(context, speed) + "/S" + "  ";
               String sizeText = Formatter.formatFileSize(context, this.getSofar()) + "/" + Formatter.formatFileSize(context, this.getTotal());
               this.remoteViews.setTextViewText(R.id.notifiDownloading_speedTv, speedText);
               this.remoteViews.setTextViewText(R.id.notifiDownloading_sizeTv, sizeText);
               break;
            default:
               break;
            }
         }

         // The bar is redrawn on every call, using the total as its maximum and the bytes so far
         // as its progress.
         this.remoteViews.setProgressBar(R.id.notifiDownloading_progressBar, this.getTotal(), this.getSofar(), false);

         try {
            // A failing notify is only printed, so notification trouble does not interrupt
            // download callbacks.
            this.getManager().notify(this.getId(), this.notificationBuilder.build());
         } catch (Exception ex) {
            ex.printStackTrace();
         }

      }

      private DownloadNotification(int id, String title, String desc, String channelId) {
         super(id, title, desc);
         // On API 26 and above the builder needs the channel id; older versions use the builder
         // without one and set defaults and priority directly.
         if(Build.VERSION.SDK_INT >= 26) {
            this.notificationBuilder = new NotificationCompat.Builder(AppContextHolder.getContext(), channelId);
         } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getContext());
            builder.setDefaults(4);
            builder.setPriority(-2);
            this.notificationBuilder = builder;
         }

         this.remoteViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.notification_downloading);
         Intent nfIntent = Intent.makeMainActivity(new ComponentName(AppContextHolder.getContext(), MainActivity.class));
         nfIntent.putExtra("toHistoty", true);
         // Request code 0 with FLAG_UPDATE_CURRENT means all download notifications share one
         // PendingIntent, whose extras are replaced by the latest one.
         this.contentIntent = PendingIntent.getActivity(AppContextHolder.getContext(), 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         NotificationCompat.Builder builder = this.notificationBuilder;
         builder.setContentIntent(this.contentIntent);
         builder.setContent(this.remoteViews);
         builder.setOngoing(true);
         if(Build.VERSION.SDK_INT >= 23) {
            this.notificationBuilder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
         } else {
            this.notificationBuilder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
         }

         this.remoteViews.setViewVisibility(R.id.downloadingLl, View.VISIBLE);
         // With an empty title the file-name view is hidden instead of showing a blank line.
         if(!TextUtils.isEmpty(this.getTitle())) {
            this.remoteViews.setTextViewText(R.id.notifiDownloading_fileNameTv, StorageUtil.shortenFileName(this.getTitle(), 15));
         } else {
            this.remoteViews.setViewVisibility(R.id.notifiDownloading_fileNameTv, View.GONE);
         }

      }
   }

   /**
    * Each override calls super first, so the library keeps managing the notification, and then
    * forwards to a handler in the outer class. The pairing is connected→onWarn, pending→onStarted,
    * started→onPending, blockComplete→postEvent, retry→onBlockComplete, while paused, completed,
    * progress and error map to their like-named handlers.
    */
   private class DownloadListener2 extends FileDownloadNotificationListener {
      private String channelId = null;

      public DownloadListener2(FileDownloadNotificationHelper queue, String channelId) {
         super(queue);
         this.channelId = channelId;
      }

      @Override
      protected void connected(BaseDownloadTask task, String etag, boolean isScope, int alreadyDownload, int allDownloadSize) {
         super.connected(task, etag, isScope, alreadyDownload, allDownloadSize);
         DownloadTaskManager.this.onWarn(task);
      }

      @Override
      protected void pending(BaseDownloadTask task, int current, int total) {
         super.pending(task, current, total);
         DownloadTaskManager.this.onStarted(task);
      }

      @Override
      protected void started(BaseDownloadTask task) {
         super.started(task);
         DownloadTaskManager.this.onPending(task);
      }

      @Override
      protected void blockComplete(BaseDownloadTask task) {
         super.blockComplete(task);
         DownloadTaskManager.this.postEvent(task);
      }

      @Override
      protected BaseNotificationItem create(BaseDownloadTask task) {
         // The notification id is the task id and its title the file name, with an empty
         // description.
         return new DownloadNotification(task.getId(), task.getFilename(), "", this.channelId);
      }

      @Override
      public void destroyNotification(BaseDownloadTask task) {
         super.destroyNotification(task);
      }

      @Override
      protected void paused(BaseDownloadTask task, int current, int total) {
         super.paused(task, current, total);
         DownloadTaskManager.this.onPaused(task);
      }

      @Override
      protected void completed(BaseDownloadTask task) {
         super.completed(task);
         DownloadTaskManager.this.onFinished(task);
      }

      @Override
      protected void progress(BaseDownloadTask task, int alreadyDownload, int totalLength) {
         super.progress(task, alreadyDownload, totalLength);
         DownloadTaskManager.this.onProgress(task, (long)alreadyDownload);
      }

      @Override
      protected void error(BaseDownloadTask task, Throwable e) {
         super.error(task, e);
         DownloadTaskManager.this.onError(task, e);
      }

      @Override
      protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
         super.retry(task, ex, retryingTimes, soFarBytes);
         DownloadTaskManager.this.onBlockComplete(task, retryingTimes);
      }

      @Override
      protected boolean interceptCancel(BaseDownloadTask task, BaseNotificationItem baseNotificationItem) {
         return false;
      }
   }
}
