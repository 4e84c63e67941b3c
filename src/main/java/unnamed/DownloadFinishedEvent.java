package unnamed;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

// EventBus: a download finished; the main screen shows its bottom notice
public class DownloadFinishedEvent {
    public FileInfo fileInfo;

    public DownloadFinishedEvent(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
