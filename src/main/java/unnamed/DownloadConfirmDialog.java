/*
 * Builder gathers the image url and two optional listeners. create then builds an unshown
 * AlertDialog whose only view is an ImageView filled by Glide, with Download and Cancel buttons.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import facebookvideodownloader.videodownloaderforfacebook.R;

// Asks whether to download an image found in the Facebook tab: shows it, "Download" hands it to the listener
public class DownloadConfirmDialog {

    public static class Builder {
        private String url;
        private DownloadClickListener downloadListener;
        private DismissListener dialogListener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setDownloadListener(DownloadClickListener listener) {
            this.downloadListener = listener;
            return this;
        }

        public Builder setDialogListener(DismissListener listener) {
            this.dialogListener = listener;
            return this;
        }

        /**
         * Returns the dialog unshown, so the caller must call show(). The lambdas read the
         * builder's fields when they fire, so listeners set after create still take effect.
         */
        public Dialog create(Activity activity) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            // Glide loads asynchronously and is bound to the activity's lifecycle; the placeholder
            // stays until the image arrives.
            Glide.with(activity).load(url).placeholder(R.drawable.thumb_default).into(image);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(image)
                    .setPositiveButton(R.string.download, (d, which) -> {
                        if (downloadListener != null) {
                            downloadListener.onDownloadClick(new DownloadItem(url));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // Dismiss follows either button and back, so after a Download tap onDismiss runs once
            // onDownloadClick has returned.
            dialog.setOnDismissListener(d -> {
                if (dialogListener != null) {
                    dialogListener.onDismiss();
                }
            });
            return dialog;
        }
    }
}
