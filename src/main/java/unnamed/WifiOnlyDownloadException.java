/*
 * A DownloadException with a fixed message, for a task allowed to download only over Wi-Fi.
 */
package unnamed;

public class WifiOnlyDownloadException extends DownloadException {

    public WifiOnlyDownloadException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
