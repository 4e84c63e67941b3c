/*
 * Tells the CrawlHolder's listener that no result was found, and returns silently when no listener
 * is set.
 */
package com.dralavia.videodownloaderforinstagram.util;

class EmptyResultTask implements Runnable {

    final CrawlHolder host;

    EmptyResultTask(CrawlHolder holder) {
        host = holder;
    }

    @Override
    public void run() {
        if (host.holder.listener == null) {
            return;
        }
        host.holder.listener.empty();
    }
}
