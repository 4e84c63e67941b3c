package unnamed;

// The download button of the download confirm dialog was tapped
public interface DownloadClickListener {
    void onDownloadClick(DownloadItem item);
}
