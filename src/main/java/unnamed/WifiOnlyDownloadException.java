/*
 * A DownloadException with a fixed message, for a task allowed to download only over Wi-Fi.
 */
package unnamed;

public class WifiOnlyDownloadException extends com.liulishuo.filedownloader.exception.FileDownloadGiveUpRetryException {

    public WifiOnlyDownloadException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
