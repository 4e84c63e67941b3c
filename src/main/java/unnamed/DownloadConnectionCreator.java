package unnamed;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

/**
 * FileDownloader's HTTP connections, with the app's 20 s timeouts.
 */
public class DownloadConnectionCreator extends FileDownloadUrlConnection.Creator {

    public DownloadConnectionCreator() {
        super(new FileDownloadUrlConnection.Configuration().connectTimeout(20000).readTimeout(20000));
    }
}
