/*
 * Builds and shows an AlertDialog titled with the page url, with a single-line name field
 * prefilled from the link. Its Download, Watch online and Cancel buttons route to the Listener.
 * Only onDownload, onWatchOnline and dismiss are called here; the video and audio callbacks are
 * left to the implementer.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

// A video or audio found in the Facebook tab: download it under a name the user may edit, or watch it online
public class DownloadOptionsDialog {
    private final Activity activity;
    private final String url;
    private final String fatherUrl;
    private Listener listener;
    private AlertDialog dialog;

    public interface Listener {
        void onWatchOnline();

        void dismiss();

        void onDownload(String newFileName);

        void onDownloadVideo(VideoCrawInfo info);

        void onDownloadAudio(VideoLinkInfo info);
    }

    public DownloadOptionsDialog(Activity activity, String url, String fatherUrl) {
        this.activity = activity;
        this.url = url;
        this.fatherUrl = fatherUrl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText nameEdit = new EditText(activity);
        nameEdit.setSingleLine(true);
        // The default name is the link's last path segment without its final extension:
        // …/clip.v2.mp4 gives clip.v2. A segment without a dot stays whole, and a null one leaves
        // the field empty.
        String name = Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(name) && name.contains(".")) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        nameEdit.setText(name);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(fatherUrl)
                .setView(nameEdit)
                .setPositiveButton(R.string.download, (d, which) -> {
                    if (listener != null) {
                        // The name is trimmed of surrounding spaces and may be empty; no check is
                        // made before it is handed on.
                        listener.onDownload(nameEdit.getText().toString().trim());
                    }
                })
                .setNeutralButton(R.string.watch_online, (d, which) -> {
                    if (listener != null) {
                        listener.onWatchOnline();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Dismiss follows every button and back, so listener.dismiss also runs after onDownload or
        // onWatchOnline.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing before show() has built the dialog or once it is no longer showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
