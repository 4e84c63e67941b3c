package com.dralavia.videodownloaderforinstagram.util;

import com.liulishuo.filedownloader.BaseDownloadTask;

class DownloadListenerStub extends com.liulishuo.filedownloader.i {
   protected void a(BaseDownloadTask task, long soFarBytes, long totalBytes) {
      throw new AbstractMethodError();
   }

   protected void a(BaseDownloadTask task, Throwable e) {
      throw new AbstractMethodError();
   }

   protected void b(BaseDownloadTask task) {
      throw new AbstractMethodError();
   }

   protected void b(BaseDownloadTask task, long soFarBytes, long totalBytes) {
      throw new AbstractMethodError();
   }

   protected void c(BaseDownloadTask task, long soFarBytes, long totalBytes) {
      throw new AbstractMethodError();
   }

   protected void d(BaseDownloadTask task) {
      throw new AbstractMethodError();
   }
}
