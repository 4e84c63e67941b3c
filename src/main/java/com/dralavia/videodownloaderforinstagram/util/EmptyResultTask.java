package com.dralavia.videodownloaderforinstagram.util;

class EmptyResultTask implements Runnable {

    final CrawlHolder host;

    EmptyResultTask(CrawlHolder holder) {
        host = holder;
    }

    @Override
    public void run() {
        if (host.state.listener == null) {
            return;
        }
        host.state.listener.empty();
    }
}
