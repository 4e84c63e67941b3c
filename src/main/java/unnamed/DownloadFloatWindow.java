/*
 * Shows a full-width pop-up made of one padded TextView with the finished file's name. Tapping it
 * gives the file to the file-click listener, with a null first argument, and then dismisses it.
 * Every dismissal runs onDismiss, which reports the file to the download-link listener. Both
 * listeners are optional and set after construction.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** The bottom pop-up "download finished": tapping it opens the file. */
public class DownloadFloatWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private final FileInfo fileInfo;
    private FileManagerFragment.OnFileClickListener fileClickListener;
    private FileManagerFragment.OnDownloadLinkListener downloadListener;

    public DownloadFloatWindow(Activity activity, FileInfo fileInfo) {
        super(activity);
        this.fileInfo = fileInfo;
        TextView text = new TextView(activity);
        // Converts 16 dp to pixels, truncating: at density 2.0 this is 32, and at 1.5 it is 24.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        text.setTextColor(0xffffffff);
        text.setText(activity.getString(R.string.download_successfully) + "  " + fileInfo.getFileName());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileClickListener != null) {
                    fileClickListener.onFileClick(null, DownloadFloatWindow.this.fileInfo);
                }
                // Dismissing here also reaches onDismiss, so a tap reports the file to both
                // listeners, file-click first.
                dismissWindow();
            }
        });
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setOnDismissListener(this);
    }

    public void setOnFileClickListener(FileManagerFragment.OnFileClickListener listener) {
        this.fileClickListener = listener;
    }

    public void setOnDownloadListener(FileManagerFragment.OnDownloadLinkListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Dismisses only a showing window, so onDismiss, and with it the download-link report, is not
     * triggered again once the window is hidden.
     */
    public void dismissWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (downloadListener != null) {
            downloadListener.onDownloadLink(fileInfo);
        }
    }
}
