/*
 * Gives every log file written by the file printer the fixed name crash.log, and reports that the
 * name never changes, so all lines share one file.
 */
package com.dralavia.videodownloaderforinstagram.util;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

final class CrashLogConfig implements FileNameGenerator {
    @Override
    public boolean isFileNameChangeable() {
        return false;
    }

    @Override
    public String generateFileName(int sequence, long timestamp) {
        return "crash" + ".log";
    }
}
