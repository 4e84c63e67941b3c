package unnamed;

import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

// EventBus: progress of a download task (the link page's progress bar); DownloadStatusEvent is the one posted
public class DownloadProgressEvent {
    public boolean handled;
    public String filePath;
    public String url;
    public byte status;
    public HtmlVo task;
    public long soFarBytes;
    public long totalBytes;
}
