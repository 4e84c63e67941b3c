package unnamed;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

// EventBus: a file that is already downloaded or downloading was asked for again
public class FileInfoEvent {
    public final FileInfo fileInfo;

    public FileInfoEvent(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
