/*
 * Builds a VideoCrawlTask from a script path and an extract script taken from JsScripts, with a
 * CrawlHolder as its callback, and runs it at once on a Timer background thread. listener and
 * context are package-visible so the callback can reach them.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.common.JsScripts;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.CrawlListener;
import unnamed.VideoCrawlTask;

public class CrawlScheduler {

  CrawlListener listener;
  Context context;
  private String fileName;
  private VideoCrawlTask task;
  private Timer timer;

  public CrawlScheduler(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
    if (timer == null) {
      timer = new Timer();
    }
  }

  public void setListener(CrawlListener listener) {
    this.listener = listener;
  }

  public void start() {
    String path = JsScripts.getBasePath(context) + fileName;
    String extractJsFuncs = JsScripts.getExtractScript(context);
    task = new VideoCrawlTask(context, path, extractJsFuncs, new CrawlHolder(this));
    // A zero delay runs the task immediately on the Timer's thread; a TimerTask can be scheduled
    // only once, so each start builds a new task.
    timer.schedule(task, 0L);
    // queued behind the task, so the Timer's thread ends once the task has run
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        timer.cancel();
      }
    }, 1L);
  }
}
