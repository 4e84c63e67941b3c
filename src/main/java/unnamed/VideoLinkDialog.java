/*
 * Shows a download dialog with three tappable rows, HD, SD and watch online, built in code rather
 * than from a layout, and turns a tap into one call on the Listener. A tap goes to onOption. HD
 * starts a CrawlScheduler on videoId, which answers later through onCrawled with the found URL or
 * through onFailed. SD answers at once with downloadUrl, and the third row calls onWatchOnline.
 * Every dismissal, whether from dismiss(), Back or outside touch, reaches listener.dismiss. Taps
 * do nothing until setListener has given a listener.
 */
package unnamed;

import android.app.Activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.videodownloaderforinstagram.util.CrawlScheduler;
import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

// Quality picker for a Facebook video: HD (resolved from the video's id by CrawlScheduler), SD (the link the
// page gave), or watch online
public class VideoLinkDialog {
    private final Activity activity;
    private final String downloadUrl;
    private final String videoId;
    private Listener listener;
    private AlertDialog dialog;

    public interface Listener {
        void onWatchOnline();

        void dismiss();

        void onFailed(String errorMessage);

        void onCrawled(VideoCrawInfo crawInfo);

        void onLinkFound(VideoLinkInfo linkInfo);
    }

    public VideoLinkDialog(Activity activity, String downloadUrl, String videoId) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.videoId = videoId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.VERTICAL);
        // The array's order fixes the index that onOption reads: 0 is HD, 1 is SD and 2 is watch
        // online. Reordering these labels changes what each row does.
        int[] labels = {R.string.download_hd, R.string.download_sd, R.string.watch_online};
        for (int i = 0; i < labels.length; i++) {
            // The lambda needs a final copy of the loop index; otherwise every row would share one
            // changing variable.
            final int which = i;
            TextView option = new TextView(activity);
            option.setText(labels[i]);
            option.setPadding(48, 32, 48, 32);
            option.setOnClickListener(v -> onOption(which));
            options.addView(option);
        }
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.download).setView(options).create();
        // This runs on every kind of dismissal, including the one dismiss() triggers, so the
        // listener hears dismiss exactly once per close.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
        dialog.show();
    }

    // the listener dismisses the dialog once it has a result
    private void onOption(int which) {
        if (listener == null) {
            return;
        }
        if (which == 0) {
            crawlHd();
        } else if (which == 1) {
            // SD needs no network step. It wraps the link it was constructed with straight into
            // the crawl result.
            listener.onCrawled(new VideoCrawInfo("SD", "mp4", "", downloadUrl, ""));
        } else {
            listener.onWatchOnline();
        }
    }

    private void crawlHd() {
        // Each HD tap builds and starts its own scheduler. The answer comes back through the
        // callbacks below, not as a return value.
        CrawlScheduler scheduler = new CrawlScheduler(activity, videoId);
        scheduler.setListener(new CrawlListener() {
            @Override
            public void onDownloadLink(String url) {
                listener.onCrawled(new VideoCrawInfo("HD", "mp4", "", url, ""));
            }

            @Override
            public void empty() {
                // The empty callback means the crawl found no HD link, and the user gets the
                // no_hd_link message instead of a result.
                listener.onFailed(activity.getString(R.string.no_hd_link));
            }
        });
        scheduler.start();
    }

    public void dismiss() {
        // The guard makes calling this before show() or after the dialog has closed a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
