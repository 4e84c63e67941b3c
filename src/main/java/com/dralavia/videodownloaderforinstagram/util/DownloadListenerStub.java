/*
 * Subclass of the library's large-file download listener in which all six callbacks throw
 * AbstractMethodError. Any callback that reaches it fails at once, so a subclass has to override
 * each method it expects the library to call.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.liulishuo.filedownloader.BaseDownloadTask;

class DownloadListenerStub extends com.liulishuo.filedownloader.FileDownloadLargeFileListener {
   protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
      throw new AbstractMethodError();
   }

   protected void error(BaseDownloadTask task, Throwable e) {
      throw new AbstractMethodError();
   }

   protected void completed(BaseDownloadTask task) {
      throw new AbstractMethodError();
   }

   protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
      throw new AbstractMethodError();
   }

   protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
      throw new AbstractMethodError();
   }

   protected void warn(BaseDownloadTask task) {
      throw new AbstractMethodError();
   }
}
