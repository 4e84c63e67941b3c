package com.dralavia.videodownloaderforinstagram.util;

import unnamed.LogFileNameGenerator;

final class CrashLogConfig implements LogFileNameGenerator {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getFileName(int sequence, long timestamp) {
        return "crash" + ".log";
    }
}
