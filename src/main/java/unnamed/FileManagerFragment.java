package unnamed;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

/** The callbacks of the finished-file notice: a file was tapped, or its download link is done with. */
public class FileManagerFragment {

    public interface OnFileClickListener {
        void onFileClick(FileManagerFragment fragment, FileInfo fileInfo);
    }

    public interface OnDownloadLinkListener {
        void onDownloadLink(FileInfo fileInfo);
    }
}
