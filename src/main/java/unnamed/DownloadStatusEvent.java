package unnamed;

import com.dralavia.videodownloaderforinstagram.util.DownloadTaskManager;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.liulishuo.filedownloader.BaseDownloadTask;

// EventBus: a snapshot of a FileDownloader task on each state change (DownloadTaskManager) or on the history's
// periodic speed refresh (finished = true); it is also a DownloadProgressEvent for the link page's progress bar
public class DownloadStatusEvent extends DownloadProgressEvent {
    public final String path;
    public final Byte statusCode;
    public final long soFar;
    public final long total;
    public final int speed;
    public final boolean silent;
    public final boolean ignored;
    public final boolean finished;
    public final HtmlVo htmlVo;
    public final String sourceUrl;
    public final String title;

    public DownloadStatusEvent(BaseDownloadTask task) {
        this(task, false);
    }

    public DownloadStatusEvent(BaseDownloadTask task, boolean finished) {
        this.finished = finished;
        filePath = path = task.getPath();
        url = task.getUrl();
        status = task.getStatus();
        statusCode = status;
        soFarBytes = soFar = task.getLargeFileSoFarBytes();
        totalBytes = total = task.getLargeFileTotalBytes();
        // FileDownloader measures KB/s
        speed = task.getSpeed() * 1024;
        Object flag = task.getTag(DownloadTaskManager.keyFlag);
        silent = ignored = Boolean.TRUE.equals(flag);
        Object vo = task.getTag("htmlVo".hashCode());
        htmlVo = vo instanceof HtmlVo ? (HtmlVo) vo : null;
        this.task = htmlVo;
        sourceUrl = htmlVo != null ? htmlVo.url : task.getUrl();
        title = task.getFilename();
    }
}
