/*
 * Binds the download history list to rows, picking thumbnail, size, date, progress bar and state
 * icons from each FileInfo's type and from whether its file is on disk. Type 8 items are
 * collections whose notes each have their own file, so their existence, size and progress are
 * worked out over noteArray. Progress reaches a row two ways: from FileDownloader status queries
 * made in getView, and from events passed to onDownloadStatusChanged. Both end in
 * updateDownloadStatus, which records speed and text per file path in itemStatusMap so a later
 * collection update can restore them. Row taps go through checkPermissionAndTouch to
 * handleTouchItem, which opens finished files or pauses or restarts missing ones. The bottom
 * sheet, rename and delete dialogs pass their results to listener classes that are given this
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;
import com.dralavia.videodownloaderforinstagram.myview.MyImageView;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.ApkIconUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DateFormatter;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper2;
import com.dralavia.videodownloaderforinstagram.util.DownloadTaskManager;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.MediaTypeChecker;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.RenameDialog;
import com.dralavia.videodownloaderforinstagram.util.SpeedTracker;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FinishedFileAdapter extends BaseAdapter {
    /**
     * Owning fragment. Its selectMode decides between the action button and the checkbox in each
     * row, and its activity hosts the storage permission request.
     */
    com.dralavia.videodownloaderforinstagram.fragment.FinishedFileListFragment fragment;
    /**
     * Taken from fragment.getActivity() at construction, so the adapter must be built while the
     * fragment has an activity; a null here fails on the next line.
     */
    Context context;
    /**
     * Used only by ThumbnailTask, off the main thread, to read icons from package archives.
     */
    private PackageManager packageManager;
    private LayoutInflater inflater;
    private DurationTextHelper mDurationTextHelper;
    /**
     * The same list object the fragment passed in, not a copy. Rows are read from it by position,
     * so the caller must call notifyDataSetChanged after changing it.
     */
    private ArrayList<FileInfo> fileInfos;
    /**
     * Touch type used by touchItem. handleTouchItem treats this value as open-only and returns
     * early for rows whose file is missing, instead of pausing or restarting them.
     */
    private static int defaultTouchType = 0;
    static int sEnabled = 1;
    /**
     * Keys of the per-path maps in itemStatusMap. saveItemStatus writes them and
     * updateCollectionProgress reads the byte text back.
     */
    private static String KEY_SPEED = "speed";
    private static String KEY_PROGRESS = "progress";
    private static String KEY_DOWNLOAD_BYTE_TXT = "downloadByteTxt";

    /**
     * Package icons keyed by file path and held weakly, so the collector may drop them; a cleared
     * reference just sends getView down the reload path again.
     */
    private HashMap<String, WeakReference<Drawable>> thumbCache = new HashMap<>();
    /**
     * Last speed for each file path, plus progress and byte text for collections. Entries are
     * replaced on each status update and removed on completion or deletion.
     */
    private HashMap<String, HashMap<String, String>> itemStatusMap = new HashMap<>();

    /**
     * Shared with the fragment. getView only reads it to tick checkboxes, using contains, so
     * membership follows FileInfo's equals.
     */
    ArrayList<FileInfo> selectedItems;
    /**
     * The sheet built by the latest showBottomSheet call, kept so dismissBottomSheet can close it
     * later.
     */
    BottomSheetDialog bottomSheetDialog;

    public FinishedFileAdapter(com.dralavia.videodownloaderforinstagram.fragment.FinishedFileListFragment fragment, ArrayList<FileInfo> fileInfos,
                               ArrayList<FileInfo> selectedItems) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.packageManager = context.getPackageManager();
        this.fileInfos = fileInfos;
        this.selectedItems = selectedItems;
        inflater = LayoutInflater.from(context);
        mDurationTextHelper = new DurationTextHelper();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (fileInfos == null) {
            return 0;
        }
        return fileInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FileInfo fileInfo = fileInfos.get(position);
        ViewHolder vh;
        // Reuses a recycled row only if it carries a ViewHolder tag. Otherwise a new row is
        // inflated and every child lookup is cached in a holder, so later binds skip findViewById.
        if (view == null || view.getTag() == null) {
            // Inflated with a null parent, so the root layout attributes of the layout file are
            // not applied here; the list supplies layout params when it attaches the row.
            view = inflater.inflate(R.layout.item_finish_file_new_list, null);
            vh = new ViewHolder();
            vh.thumb = view.findViewById(R.id.thumb);
            vh.apkThumb = view.findViewById(R.id.thumb_apk);
            vh.flagBackground = view.findViewById(R.id.flag_state_backg);
            vh.stateIcon = view.findViewById(R.id.state);
            vh.progressBar = view.findViewById(R.id.round_progress);
            vh.videoIcon = view.findViewById(R.id.video_icon);
            vh.durationLayout = view.findViewById(R.id.video_duration_rl);
            vh.durationText = view.findViewById(R.id.video_duration);
            vh.multiIcon = view.findViewById(R.id.multi_icon);
            vh.multiNumber = view.findViewById(R.id.multi_number);
            vh.titleName = view.findViewById(R.id.title_name);
            vh.repost = view.findViewById(R.id.repost);
            vh.stateIconSmall = view.findViewById(R.id.state_icon);
            vh.byteText = view.findViewById(R.id.already_download_byte);
            vh.speedText = view.findViewById(R.id.speed);
            vh.dateText = view.findViewById(R.id.date);
            vh.actionButton = view.findViewById(R.id.action);
            vh.selectCheckBox = view.findViewById(R.id.select);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Falls back to the file name when there is no title.
        if (TextUtils.isEmpty(fileInfo.getTitle())) {
            vh.titleName.setText(fileInfo.getFileName());
        } else {
            try {
                vh.titleName.setText(fileInfo.getTitle());
            } catch (Exception e) {
                e.printStackTrace();
                vh.titleName.setText(fileInfo.getTitle());
            } catch (Error e) {
                e.printStackTrace();
                vh.titleName.setText(fileInfo.getTitle());
            }
        }
        // Rows are recycled, so every optional view is hidden and the progress zeroed before
        // binding; each branch below then turns on only what its case needs. Without these resets,
        // a previous item's icons, speed or date would show through on this row.
        vh.progressBar.setProgress(0);
        vh.progressBar.setSecondaryProgress(0);
        vh.byteText.setText(Formatter.formatFileSize(context, 0));
        vh.apkThumb.setVisibility(View.GONE);
        vh.flagBackground.setVisibility(View.GONE);
        vh.durationLayout.setVisibility(View.GONE);
        vh.stateIcon.setVisibility(View.GONE);
        vh.videoIcon.setVisibility(View.GONE);
        vh.repost.setVisibility(View.GONE);
        vh.stateIconSmall.setVisibility(View.INVISIBLE);
        vh.speedText.setVisibility(View.GONE);
        vh.dateText.setVisibility(View.GONE);
        vh.multiIcon.setVisibility(View.GONE);
        vh.multiNumber.setVisibility(View.GONE);

        // Type 8 is a collection. The cover comes from the locally cached image when that file
        // exists, otherwise from the remote image link. The row state depends on how many note
        // files are still missing.
        if (fileInfo.getFileType() == 8) {
            File thumbFile = new File(AppUtils.getImageFilePath(context, fileInfo.getImageLink(), ""));
            if (thumbFile.exists()) {
                Glide.with(context)
                        .load(thumbFile)
                        .placeholder(R.drawable.thumb_default)
                        .error(R.drawable.thumb_default)
                        .into(vh.thumb);
            } else {
                Glide.with(context)
                        .load(fileInfo.getImageLink())
                        .placeholder(R.drawable.thumb_default)
                        .error(R.drawable.thumb_default)
                        .into(vh.thumb);
            }
            // countMissingNotes also overwrites fileInfo's size with the bytes already on disk,
            // which the complete branch below displays.
            int countMissingNotes = countMissingNotes(fileInfo);
            if (countMissingNotes == 0) {
                vh.progressBar.setVisibility(View.INVISIBLE);
                vh.multiIcon.setVisibility(View.VISIBLE);
                vh.repost.setVisibility(View.VISIBLE);
                vh.dateText.setVisibility(View.VISIBLE);
                // Items from today show only the time and older ones only the date. For example,
                // an item saved today at 14:05 shows 14:05, and one from an earlier day shows its
                // yyyy/MM/dd date. Comparing the two formatted day strings keeps the check at
                // whole-day granularity.
                String datafomat = DateFormatter.format(fileInfo.getDate(), "yyyy/MM/dd");
                String nowtime = DateFormatter.format(System.currentTimeMillis(), "yyyy/MM/dd");

                if (!TextUtils.equals(datafomat, nowtime)) {
                    vh.dateText.setText(datafomat);
                } else {
                    vh.dateText.setText(DateFormatter.format(fileInfo.getDate(), "HH:mm"));
                }
                vh.byteText.setText(Formatter.formatFileSize(context, fileInfo.getFileSize()));
            } else {
                // With notes still missing, the row shows collection progress. It is passed with
                // total 100, so updateDownloadStatus reads soFar as a percentage and leaves alone
                // the byte text that updateCollectionProgress set.
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.stateIconSmall.setVisibility(View.VISIBLE);
                vh.stateIconSmall.setImageResource(R.drawable.ic_history_download);
                CollectionProgress ch = CollectionProgressTracker.collect(fileInfo.noteArray);
                updateCollectionProgress(ch, vh, fileInfo.noteArray.size(), fileInfo.getFilePath());
                if (ch != null) {
                    updateDownloadStatus(vh, ch.getStatus(), ch.getSoFar().longValue(), 100, 0, position);
                }
            }
        } else {
            // Every other type is judged by its single file. If the file exists, the row shows
            // date, on-disk size and a type-specific thumbnail; if not, it is drawn as an
            // unfinished download.
            File file = new File(fileInfo.getFilePath());
            if (file.exists()) {
                vh.progressBar.setVisibility(View.INVISIBLE);
                vh.dateText.setVisibility(View.VISIBLE);
                String datafomat = DateFormatter.format(fileInfo.getDate(), "yyyy/MM/dd");
                String nowtime = DateFormatter.format(System.currentTimeMillis(), "yyyy/MM/dd");

                if (!TextUtils.equals(datafomat, nowtime)) {
                    vh.dateText.setText(datafomat);
                } else {
                    vh.dateText.setText(DateFormatter.format(fileInfo.getDate(), "HH:mm"));
                }
                vh.byteText.setText(Formatter.formatFileSize(context, file.length()));
                // Types 0 and 3 load the file itself as the thumbnail and offer repost. Types 1
                // and 2 add the duration badge and the video icon.
                switch (fileInfo.getFileType()) {
                    case 0:
                    case 3:
                        vh.repost.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(fileInfo.getFilePath())
                                .placeholder(R.drawable.thumb_default)
                                .error(R.drawable.thumb_default)
                                .into(vh.thumb);
                        break;
                    case 1:
                    case 2:
                        vh.durationLayout.setVisibility(View.VISIBLE);
                        vh.videoIcon.setVisibility(View.VISIBLE);
                        // DurationTextHelper fills in the duration from the file path. Repost is
                        // offered only when MediaTypeChecker reports the file as a video.
                        mDurationTextHelper.bindDuration(vh.durationText, fileInfo.getFilePath());

                        if (MediaTypeChecker.getInstance().isVideo(fileInfo.getFilePath())) {
                            vh.repost.setVisibility(View.VISIBLE);
                        }

                        // Type 1 prefers the locally cached cover image, falling back to the
                        // remote image link; type 2 has Glide load the downloaded file itself.
                        if (fileInfo.getFileType() == 1) {
                            File thumbFile = new File(AppUtils.getImageFilePath(context, fileInfo.getImageLink(), ""));
                            if (thumbFile.exists()) {
                                Glide.with(context)
                                        .load(thumbFile)
                                        .placeholder(R.drawable.thumb_default)
                                        .error(R.drawable.thumb_default)
                                        .into(vh.thumb);
                            } else {
                                Glide.with(context)
                                        .load(fileInfo.getImageLink())
                                        .placeholder(R.drawable.thumb_default)
                                        .error(R.drawable.thumb_default)
                                        .into(vh.thumb);
                            }
                        } else {
                            Glide.with(context)
                                    .load(fileInfo.getFilePath())
                                    .placeholder(R.drawable.thumb_default)
                                    .error(R.drawable.thumb_default)
                                    .into(vh.thumb);
                        }

                        break;
                    // Type 4 gets no image thumbnail, only the audiotrack state icon over the flag
                    // background.
                    case 4:
                        vh.flagBackground.setVisibility(View.VISIBLE);
                        vh.stateIcon.setVisibility(View.VISIBLE);
                        vh.stateIcon.setImageResource(R.drawable.ic_audiotrack_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 5:
                        // For type 5, a live cached icon is shown at once. If the cache has none,
                        // a placeholder is shown and ThumbnailTask is started to load the icon.
                        Drawable drawable = null;
                        final WeakReference<Drawable> ref = thumbCache.get(fileInfo.getFilePath());
                        if (ref != null) {
                            drawable = ref.get();
                        }

                        if (drawable == null) {
                            vh.apkThumb.setVisibility(View.VISIBLE);
                            vh.apkThumb.setImageResource(R.drawable.ic_android_black_24dp);
                            vh.thumb.setImageResource(R.drawable.thumb_default);
                            // Tags the icon view with this row's path, so ThumbnailTask can check
                            // on completion whether the recycled view still belongs to the same
                            // file.
                            vh.apkThumb.setTag(fileInfo.getFilePath());
                            new ThumbnailTask(vh.thumb, vh.apkThumb, fileInfo.getFilePath()).execute();
                        } else {
                            vh.thumb.setImageResource(R.drawable.white);
                            vh.apkThumb.setVisibility(View.VISIBLE);
                            vh.apkThumb.setImageDrawable(drawable);
                        }
                        break;
                    // Types 6, 7 and 100 only swap the small overlay icon shown over the default
                    // thumbnail.
                    case 6:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_archive_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 7:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_description_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 100:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_help_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                }
            } else {
                // The file is missing, so the row is drawn as a download in progress. State icons
                // are on, and the thumbnail is taken by type from the best source available before
                // the file exists.
                vh.progressBar.setVisibility(View.VISIBLE);
                vh.stateIconSmall.setVisibility(View.VISIBLE);
                vh.stateIconSmall.setImageResource(R.drawable.ic_history_download);
                vh.stateIcon.setVisibility(View.VISIBLE);
                vh.stateIcon.setImageResource(R.drawable.ic_history_download);
                vh.flagBackground.setVisibility(View.VISIBLE);
                switch (fileInfo.getFileType()) {
                    case 3:
                        Glide.with(context)
                                .load(fileInfo.getDownloadLink())
                                .placeholder(R.drawable.thumb_default)
                                .error(R.drawable.thumb_default)
                                .into(vh.thumb);

                        break;
                    case 5:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_android_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 0:
                        Glide.with(context)
                                .load(fileInfo.getImageLink())
                                .placeholder(R.drawable.thumb_default)
                                .error(R.drawable.thumb_default)
                                .into(vh.thumb);

                        break;
                    case 4:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_audiotrack_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 2:
                        // Type 2 loads from FileDownloader's temp path for the target file, the
                        // partly written download. If that can't be decoded, Glide shows the error
                        // drawable.
                        File thumbFile = new File(FileDownloadUtils.getTempPath(fileInfo.getFilePath()));
                        Glide.with(context)
                                .load(thumbFile)
                                .placeholder(R.drawable.thumb_default)
                                .error(R.drawable.thumb_default)
                                .into(vh.thumb);

                        break;
                    case 1:
                        File thumbFile2 = new File(AppUtils.getImageFilePath(context, fileInfo.getImageLink(), ""));
                        if (thumbFile2.exists()) {
                            Glide.with(context)
                                    .load(thumbFile2)
                                    .placeholder(R.drawable.thumb_default)
                                    .error(R.drawable.thumb_default)
                                    .into(vh.thumb);
                        } else {
                            Glide.with(context)
                                    .load(fileInfo.getImageLink())
                                    .placeholder(R.drawable.thumb_default)
                                    .error(R.drawable.thumb_default)
                                    .into(vh.thumb);
                        }
                        break;

                    case 6:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_archive_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 7:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_description_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                    case 100:
                        vh.apkThumb.setVisibility(View.VISIBLE);
                        vh.apkThumb.setImageResource(R.drawable.ic_help_black_24dp);
                        vh.thumb.setImageResource(R.drawable.thumb_default);

                        break;
                }

                //update download status
                final int downloadId = FileDownloadUtils.generateId(DownloadHelper.getDownloadUrl(fileInfo), fileInfo.getFilePath());
                // Status is queried by URL and path, and the byte counts by the id that
                // FileDownloadUtils.generateId gives for the same pair, so all three describe the
                // same task.
                byte state = FileDownloader.getImpl().getStatus(DownloadHelper.getDownloadUrl(fileInfo), fileInfo.getFilePath());
                long soFar = FileDownloader.getImpl().getSoFar(downloadId);
                long total = FileDownloader.getImpl().getTotal(downloadId);
                // Both counts at zero means the downloader has no live data for this id, so the
                // values are read from its download database instead. A missing record leaves both
                // at 0, and a failure is reported without stopping the bind.
                if (soFar == 0 && total == 0) {
                    try {
                        FileDownloadModel fileDownloadModel = CustomComponentHolder.getImpl().getDatabaseInstance().find(downloadId);
                        soFar = fileDownloadModel != null ? fileDownloadModel.getSoFar() : 0;
                        total = fileDownloadModel != null ? fileDownloadModel.getTotal() : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorReporter.getInstance().report(context, e);
                    }

                }
                DebugLog.logInfo("getView status:" + state + " soFar:" + soFar + " total:" + total);
                LogManager.log(context, "getView status:" + state + " soFar:" + soFar + " total:" + total);
                // Speed comes from SpeedTracker for this path and byte count, cast to int and made
                // non-negative before display.
                int realSpeed = Math.abs((int) SpeedTracker.getSpeed(fileInfo.getFilePath(), soFar));
                updateDownloadStatus(vh, state, soFar, total, realSpeed, position);
            }
        }

        // selectMode 0 is normal mode, with the per-row action button. Any other value shows the
        // checkbox instead.
        if (fragment.selectMode == 0) {
            vh.actionButton.setVisibility(View.VISIBLE);
            vh.selectCheckBox.setVisibility(View.GONE);

        } else {
            vh.actionButton.setVisibility(View.GONE);
            vh.selectCheckBox.setVisibility(View.VISIBLE);
            if (selectedItems.contains(fileInfo)) {
                vh.selectCheckBox.setChecked(true);
            } else {
                vh.selectCheckBox.setChecked(false);
            }
        }
        // Listeners are created on every bind so they carry this bind's item and position; keeping
        // the old ones on a recycled row would act on the wrong item. Both state views get a
        // StateClickListener for the same position.
        vh.repost.setOnClickListener(new RepostClickListener(this, fileInfo, position));
        vh.actionButton.setOnClickListener(new ItemActionClickListener(this, vh, fileInfo));
        vh.selectCheckBox.setOnClickListener(new SelectClickListener(this, fileInfo));
        vh.stateIconSmall.setOnClickListener(new StateClickListener(this, position));
        vh.flagBackground.setOnClickListener(new StateClickListener(this, position));

        return view;
    }

    /**
     * rename file
     */
    final void showRenameDialog(final FileInfo fileInfo) {
        // Pre-fills the dialog with the file name minus its extension. The result goes to
        // RenameResultCallback, which is built with this adapter and the item.
        RenameDialog.RenameDialogBuilder builder = new RenameDialog.RenameDialogBuilder();
        builder.setPositiveText(context.getResources().getString(R.string.rename));
        builder.setTitle(context.getResources().getString(R.string.rename));
        builder.setNegativeText(context.getString(R.string.cancel));
        builder.setMessage(StorageUtil.stripExtension(fileInfo.getFileName()));
        builder.setListener(new RenameResultCallback(this, fileInfo));
        builder.build(context).show();
    }

    /**
     * Loads a package archive's icon on a background thread. Back on the main thread, it shows and
     * caches the icon only if the target icon view is still tagged with the same path.
     */
    private class ThumbnailTask extends AsyncTask<String, Void, Drawable> {

        private ImageView thumbView;
        private ImageView iconView;
        private String filePath;

        public ThumbnailTask(ImageView thumbView, ImageView icon, String filePath) {
            super();
            this.thumbView = thumbView;
            this.iconView = icon;
            this.filePath = filePath;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Uses the adapter's context and packageManager; as an inner class, the task keeps the
            // adapter reachable until it finishes.
            return ApkIconUtil.loadApkIcon(context, packageManager, filePath);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A null icon or an empty path leaves the placeholder. A mismatched tag means the row
            // was recycled for another file, so the result is dropped: neither shown nor cached.
            if ((result != null) && !TextUtils.isEmpty(filePath)) {
                if (iconView.getTag() != null && iconView.getTag().toString().equals(filePath)) {
                    thumbCache.put(filePath, new WeakReference<>(result));
                    thumbView.setImageResource(R.drawable.white);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(result);
                }
            }
        }
    }

    /**
     * Holds a row's child views, found once at inflation and stored as the row's tag.
     * onDownloadStatusChanged also uses it to reach a visible row's views.
     */
    class ViewHolder {
        MyImageView thumb;
        MyImageView apkThumb;
        ImageView flagBackground;
        ProgressBar progressBar;
        ImageView stateIcon;
        ImageView videoIcon;
        TextView durationText;
        RelativeLayout durationLayout;
        TextView dateText;
        TextView titleName;
        ImageView repost;
        ImageView stateIconSmall;
        TextView byteText;
        TextView speedText;
        ImageView actionButton;
        AppCompatCheckBox selectCheckBox;
        ImageView multiIcon;
        TextView multiNumber;

        private ViewHolder() {
        }
    }

    /**
     * Counts notes whose file is absent and, as a side effect, sets fileInfo's size to the total
     * bytes of the notes present. For example, three notes with files of 1 MB and 2 MB and one
     * missing return 1 and set the size to 3 MB. An empty noteArray returns 0 and sets the size to
     * 0.
     */
    private int countMissingNotes(FileInfo fileInfo) {
        int missingLinkCount = 0;
        for (Note note : fileInfo.noteArray) {
            File noteFile = new File(note.getFilePath());
            if (!noteFile.exists()) {
                missingLinkCount++;
            }
        }
        long totalFileSize = computeTotalSize(fileInfo.noteArray);
        fileInfo.setFileSize(totalFileSize);
        return missingLinkCount;
    }

    /**
     * Notes whose file is absent add nothing to the sum.
     */
    private long computeTotalSize(ArrayList<Note> noteArray) {
        long sum = 0;
        for (Note note : noteArray) {
            File file = new File(note.getFilePath());
            if (file.exists()) {
                sum += file.length();
            }
        }
        return sum;
    }

    /**
     * Drops the saved status of the item at this position; positions outside the list are ignored.
     */
    private void removeStatus(int position) {
        if (fileInfos.size() <= position || fileInfos.size() == 0) {
            return;
        }
        FileInfo fileInfo = fileInfos.get(position);
        if (itemStatusMap.containsKey(fileInfo.getFilePath())) {
            itemStatusMap.remove(fileInfo.getFilePath());
        }
    }

    /**
     * Applies one download event to the list. It finds the item whose file equals the event path,
     * or for a collection one of whose note files does, updates that item's download state, then
     * redraws the row only if it is on screen.
     */
    public void onDownloadStatusChanged(DownloadStatusEvent e, ListView listView) {
        String downloadFilePath = e.filePath;
        if (TextUtils.isEmpty(downloadFilePath)) return;

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int foundPosition = -1;
        // Linear scan over all items; the first match wins.
        for (int position = 0; position < fileInfos.size(); position++) {
            FileInfo fileInfo = fileInfos.get(position);
            //collection file path
            if (fileInfo.getFileType() == 8) {
                for (Note note : fileInfo.noteArray) {
                    if (downloadFilePath.equals(note.getFilePath())) {
                        foundPosition = position;
                        break;
                    }
                }
            } else {
                // A single-file match leaves the scan through this break, so the block below runs
                // only for collection matches.
                if (fileInfo.getFilePath().equals(downloadFilePath)) {
                    foundPosition = position;
                    if (e.status == -3) {
                        fileInfo.setDownloadState(2);
                    }
                    break;
                }
            }
            // A collection is set to download state 2 when the event's status is -3, or when
            // countMissingNotes finds no note missing. The count also refreshes the collection's
            // stored size.
            if (foundPosition != -1) {
                if (e.status == -3) {
                    fileInfo.setDownloadState(2);
                }
                int countMissingNotes = countMissingNotes(fileInfo);
                if (fileInfo.getFileType() == 8 && countMissingNotes == 0) {
                    fileInfo.setDownloadState(2);
                }
                break;
            }

        }

        // An unmatched event leaves foundPosition at -1, which lies below any visible position, so
        // it stops here, as do matches scrolled off screen. Those rows get fresh state the next
        // time getView binds them.
        if (foundPosition < firstVisiblePosition || foundPosition > lastVisiblePosition) {
            return;
        }
        // ListView children are indexed from the first visible row. For example, position 12 with
        // first visible position 10 is child 2.
        View view = listView.getChildAt(foundPosition - firstVisiblePosition);
        ViewHolder vh = view == null ? null : (ViewHolder) view.getTag();
        if (vh == null) return;
        if (fileInfos.size() <= foundPosition || fileInfos.size() == 0) {
            return;
        }
        // Collection events carry an HtmlVo whose notes CollectionProgressTracker sums. On -3 the
        // bar is forced full with 100/100; otherwise the tracker's soFar is passed as a percentage
        // with total 100. Other events pass their own byte counts and speed.
        if (e.htmlVo != null && e.htmlVo.getType() == 8) {
            CollectionProgress ch = CollectionProgressTracker.collect(e.htmlVo.noteArray);
            updateCollectionProgress(ch, vh, e.htmlVo.noteArray.size(), e.htmlVo.filePath);
            if (ch != null) {
                if (ch.getStatus() == -3) {
                    updateDownloadStatus(vh, ch.getStatus(), 100, 100, e.speed, foundPosition);
                } else {
                    updateDownloadStatus(vh, ch.getStatus(), ch.getSoFar().longValue(), 100, e.speed, foundPosition);
                }
            }
        } else {
            updateDownloadStatus(vh, e.status, e.soFar, e.total, e.speed, foundPosition);
        }
    }

    /**
     * Shows the tracker's count over the number of notes, for example 2/5. If the tracker lags the
     * bar, the text saved in itemStatusMap for this path is restored along with the bar value;
     * otherwise the text becomes the tracker's total bytes.
     */
    private void updateCollectionProgress(CollectionProgress ch, ViewHolder vh, int noteArraysize, String filePath) {
        vh.multiNumber.setText(ch.getCount() + "/" + noteArraysize);
        // keep the previously shown progress if the new value went backwards
        if (ch.getSoFar() < vh.progressBar.getSecondaryProgress()) {
            ch.setProgress(Float.valueOf(vh.progressBar.getSecondaryProgress()));
            if (itemStatusMap.containsKey(filePath)) {
                HashMap<String, String> map = itemStatusMap.get(filePath);
                String text = map.get(KEY_DOWNLOAD_BYTE_TXT);
                vh.byteText.setText(text);
            }
        } else {
            vh.byteText.setText(Formatter.formatFileSize(context, ch.getTotalBytes().longValue()));
        }
    }

    /**
     * Turns a state and byte counts into row visuals and records them with saveItemStatus.
     * Progress is a whole percent: the secondary bar shows it and the primary bar a third of it.
     * For example, 2,500,000 of 10,000,000 bytes gives 25 secondary and 8 primary. A total of
     * exactly 100 is how collection callers pass a percentage, and then the byte text is left as
     * they set it.
     */
    private void updateDownloadStatus(ViewHolder vh, byte state, long soFar, long total, int speed, int position) {
        int progress = 0;
        if (total > 0 && soFar > 0) {
            progress = (int) (100.0 * soFar / total);
        }

        FileInfo fileInfo = fileInfos.get(position);
        //update graphic status
        vh.byteText.setVisibility(View.VISIBLE);

        if (total != 100) {
            vh.byteText.setText(Formatter.formatFileSize(context, soFar) + " / " + Formatter.formatFileSize(context, total));
        }
        if (fileInfo.getFileType() == 8) {
            vh.multiNumber.setVisibility(View.VISIBLE);
        } else {
            vh.multiNumber.setVisibility(View.GONE);
        }

        vh.flagBackground.setVisibility(View.VISIBLE);
        vh.stateIcon.setVisibility(View.VISIBLE);
        vh.stateIconSmall.setVisibility(View.VISIBLE);
        vh.speedText.setVisibility(View.VISIBLE);
        vh.progressBar.setVisibility(View.VISIBLE);
        // Zero progress leaves the bar's earlier values, so an update without byte counts does not
        // wipe a bar already drawn.
        if (progress != 0) {
            vh.progressBar.setSecondaryProgress(progress);
            vh.progressBar.setProgress(progress / 3);
        }

        LogManager.log(context, "updateDownloadStatus status:" + state + " soFar:" + soFar + " total:" + total);
        // Saved after the byte text is set, so the stored text matches what the row shows.
        saveItemStatus(fileInfo, speed, progress, vh.byteText.getText().toString());

        // Status values from FileDownloader queries or events fall into groups that share one
        // look: paused label, waiting label, live speed, error, or on -3 a full refresh.
        switch (state) {
            case -2:
            case 0:
            case 10:
            case 11:
                vh.speedText.setVisibility(View.VISIBLE);
                final SpannableString paused = new SpannableString(context.getResources().getString(R.string.paused));
                paused.setSpan(new ForegroundColorSpan(Color.parseColor("#5CCC1D")), 0, paused.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.speedText.setText(paused);
                vh.stateIconSmall.setImageResource(R.drawable.ic_history_download);
                vh.stateIcon.setImageResource(R.drawable.ic_history_download);
                break;
            case 1:
            case 2:
            case 5:
            case 6:
                vh.speedText.setText(context.getResources().getString(R.string.waiting));
                vh.stateIcon.setImageResource(R.drawable.ic_watch_later_white_24dp);
                vh.stateIconSmall.setImageResource(R.drawable.ic_history_new_waiting);
                break;
            case 3:
            case 4:
                vh.speedText.setVisibility(View.VISIBLE);
                // Speed is shown in two parts: a third of it in plain text, then the full value in
                // green followed by the boosted label. For example, 300000 bytes per second shows
                // 100000 bytes formatted, then +300000 bytes formatted.
                String standrdSpeed = Formatter.formatFileSize(context, speed / 3) + "/S";
                String hightSpeed = " +" + Formatter.formatFileSize(context, speed) + "/S " + context.getResources().getString(R.string.boosted);
                final SpannableString span = new SpannableString(standrdSpeed + hightSpeed);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#5CCC1D")), standrdSpeed.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.speedText.setText(span);
                // While data is flowing, the overlay icon and its background are hidden so the
                // thumbnail shows in full.
                vh.flagBackground.setVisibility(View.GONE);
                vh.stateIcon.setVisibility(View.GONE);
                vh.stateIconSmall.setImageResource(R.drawable.ic_history_stop);
                break;
            case -1:
                LogManager.log(context, "updateDownloadStatus FileDownloadStatus.error status:" + state + " soFar:" + soFar + " total:" + total);
                vh.speedText.setText(context.getResources().getString(R.string.error));
                vh.stateIcon.setImageResource(R.drawable.ic_error_white_24dp);
                vh.stateIconSmall.setImageResource(R.drawable.ic_history_fause);
                break;
            case -3:
                // Clears the saved status and rebinds all rows, so getView redraws this item from
                // its file on disk, not from the event.
                removeStatus(position);
                notifyDataSetChanged();
                break;
            case -4:
                break;
            default:
                vh.stateIcon.setImageResource(R.drawable.ic_file_download_white_24dp);
                break;
        }
    }

    /**
     * Asks before removing. Back and outside taps can't cancel it because cancelable is false, and
     * the confirm button passes the item to DeleteConfirmClickListener.
     */
    public void showDeleteDialog(final FileInfo fileInfo) {
        AlertDialog.Builder builder = new CommonDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.delete_sure));
        builder.setNegativeButton(context.getString(R.string.cancel), new DeleteCancelClickListener(this));
        builder.setPositiveButton(context.getString(R.string.history_item_delete), new DeleteConfirmClickListener(this, fileInfo));
        builder.setOnCancelListener(new DeleteDialogCancelListener(this));
        builder.show();
    }

    /**
     * Does nothing when there is no sheet or it is not showing; an exception from dismiss is
     * printed and not rethrown.
     */
    public void dismissBottomSheet() {
        try {
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears and reuses the existing map for this path, or makes a new one. Speed is always
     * stored; progress and byte text only for type 8, so only collections have text for
     * updateCollectionProgress to restore.
     */
    private void saveItemStatus(FileInfo item, int speed, int progress, String text) {
        HashMap<String, String> map;
        if (itemStatusMap.containsKey(item.getFilePath())) {
            map = itemStatusMap.get(item.getFilePath());
            map.clear();
        } else {
            map = new HashMap<>();
        }
        map.put(KEY_SPEED, String.valueOf(speed));
        if (item.getFileType() == 8) {
            map.put(KEY_PROGRESS, String.valueOf(progress));
            map.put(KEY_DOWNLOAD_BYTE_TXT, text);
        }
        itemStatusMap.put(item.getFilePath(), map);
    }

    /**
     * Plain row tap: the same as checkPermissionAndTouch with the default touch type, which only
     * opens files that already exist.
     */
    public void touchItem(int position) {
        checkPermissionAndTouch(position, defaultTouchType);
    }

    /**
     * Returns early when the fragment has no activity to host the permission request. If
     * requestStoragePermission returns true the tap is handled at once; otherwise
     * TouchPermissionCallback is given the position and touch type.
     */
    public void checkPermissionAndTouch(final int position, final int touchType) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        LogManager.log(context, "进入touchStatePermission start");
        if (PermissionHelper.requestStoragePermission(fragment.getActivity(), new TouchPermissionCallback(this, position, touchType))) {
            handleTouchItem(position, touchType);
        }

    }

    /**
     * Opens an item whose file exists. With a non-default touch type, a missing download is paused
     * or restarted instead; positions outside the list are ignored.
     */
    final void handleTouchItem(int position, int touchType) {
        LogManager.log(context, "进入touchStateItem start");
        if (position < 0 || position >= fileInfos.size()) {
            return;
        }
        FileInfo item = fileInfos.get(position);
        byte state;
        // Converted once up front, so every restarted note or file is tied to the same HtmlVo.
        HtmlVo fileInfoToHtmlVo = DownloadHelper.fileInfoToHtmlVo(item);
        if (item.getFileType() == 8) {
            //collection history
            LogManager.log(context, "进入touchStateItem 合集 getFilePath:" + item.getFilePath() + " touchType:" + touchType);
            // A collection opens only when every note file exists; otherwise a default tap does
            // nothing more.
            int countMissingNotes = countMissingNotes(item);
            if (countMissingNotes == 0) {
                LogManager.log(context, "进入touchStateItem 合集 存在");
                DownloadHelper.openFile(context, item);
            } else {
                if (touchType == defaultTouchType) {
                    return;
                }
                // First pass: isPause becomes true if any missing note is in state 0, -2 or -1.
                // Second pass: each missing note is restarted if isPause is true, or paused by its
                // id if not. For example, with one missing note paused and another running, both
                // are restarted.
                boolean isPause = false;
                for (Note note : item.noteArray) {
                    File noteLoadPath;
                    if (note.isVideo()) {
                        // A note without its own path falls back to its default video or image
                        // path. The same choice is repeated below, so status, start and pause all
                        // use one path.
                        noteLoadPath = new File(TextUtils.isEmpty(note.getFilePath()) ? note.getVideoPath(context) : note.getFilePath());
                        state = FileDownloader.getImpl().getStatus(note.getVideoUrl(), noteLoadPath.getAbsolutePath());
                    } else {
                        noteLoadPath = new File(TextUtils.isEmpty(note.getFilePath()) ? note.getImagePath(context) : note.getFilePath());
                        state = FileDownloader.getImpl().getStatus(note.getImageUrl(), noteLoadPath.getAbsolutePath());
                    }
                    if (!noteLoadPath.exists() && (state == 0 || state == -2 || state == -1)) {
                        LogManager.log(context, "进入touchStateItem 合集 isPause:true");
                        isPause = true;
                        break;
                    }
                }

                for (Note note : item.noteArray) {
                    if (note.isVideo()) {
                        File noteLoadPath = new File(TextUtils.isEmpty(note.getFilePath()) ? note.getVideoPath(context) : note.getFilePath());
                        if (!noteLoadPath.exists()) {
                            if (isPause) {
                                // Video notes restart with type 1 and image notes below with type
                                // 0, each tied to the collection's HtmlVo.
                                DownloadTaskManager.getInstance().startDownloadWithVo(note.getVideoUrl(), TextUtils.isEmpty(note.getFilePath()) ? note.getVideoPath(context) : note.getFilePath(), 1, fileInfoToHtmlVo, true);
                            } else {
                                FileDownloader.getImpl().pause(FileDownloadUtils.generateId(note.getVideoUrl(), TextUtils.isEmpty(note.getFilePath()) ? note.getVideoPath(context) : note.getFilePath()));
                            }
                        }
                    } else {
                        File noteLoadPath = new File(TextUtils.isEmpty(note.getFilePath()) ? note.getImagePath(context) : note.getFilePath());
                        if (!noteLoadPath.exists()) {
                            if (isPause) {
                                DownloadTaskManager.getInstance().startDownloadWithVo(note.getImageUrl(), TextUtils.isEmpty(note.getFilePath()) ? note.getImagePath(context) : note.getFilePath(), 0, fileInfoToHtmlVo, true);
                            } else {
                                FileDownloader.getImpl().pause(FileDownloadUtils.generateId(note.getImageUrl(), TextUtils.isEmpty(note.getFilePath()) ? note.getImagePath(context) : note.getFilePath()));
                            }
                        }
                    }
                }
            }
        } else {
            LogManager.log(context, "进入touchStateItem 非合集 getFilePath:" + item.getFilePath() + " touchType:" + touchType);
            // A single item opens if its file exists; a default tap stops there when it doesn't.
            File file = new File(item.getFilePath());
            if (file.exists()) {
                LogManager.log(context, "进入touchStateItem 非合集 存在");
                DownloadHelper.openFile(context, item);
            } else {
                //single history
                if (touchType == defaultTouchType) {
                    return;
                }
                state = FileDownloader.getImpl().getStatus(DownloadHelper.getDownloadUrl(item), item.getFilePath());
                LogManager.log(context, "进入touchStateItem 非合集 state:" + state);
                // States 1, 2, 3, 5 and 6 pause the task by its URL-and-path id. States -2, -1, 0,
                // 10 and 11 restart it. Any other state, 4 included, leaves it alone.
                switch (state) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                        LogManager.log(context, "touchStateItem status:" + state + " getFilePath:" + item.getFilePath() + " getDownloadUrl:" + DownloadHelper.getDownloadUrl(item));
                        LogManager.log(context, "touchStateItem status:" + state + " generateId:" + FileDownloadUtils.generateId(DownloadHelper.getDownloadUrl(item), item.getFilePath()));
                        FileDownloader.getImpl().pause(FileDownloadUtils.generateId(DownloadHelper.getDownloadUrl(item), item.getFilePath()));
                        break;
                    case -2:
                    case -1:
                    case 0:
                    case 10:
                    case 11:
                        // Restart takes one of three routes. Links accepted by AbTestUtil's check
                        // restart directly, and so do items that have an image link or a type
                        // other than 0, 1 or 8. All other items go through the re-post route
                        // below.
                        if (AbTestUtil.isFacebookLink(context, item.getResLink())) {
                            LogManager.log(context, "进入fb 非合集 getFilePath:" + item.getFilePath());
                            DownloadTaskManager.getInstance().startDownloadWithVo(DownloadHelper.getDownloadUrl(item), item.getFilePath(), item.getFileType(), fileInfoToHtmlVo, true);
                        } else if (!TextUtils.isEmpty(item.getImageLink()) || (item.getFileType() != 1
                                && item.getFileType() != 8
                                && item.getFileType() != 0)) {
                            LogManager.log(context, "进入ins 非合集 getFilePath:" + item.getFilePath());
                            DownloadTaskManager.getInstance().startDownloadWithVo(DownloadHelper.getDownloadUrl(item), item.getFilePath(), item.getFileType(), fileInfoToHtmlVo, true);
                        } else {
                            LogManager.log(context, "进入31版本 非合集 getFilePath:" + item.getFilePath());
                            // In order: the item is deleted, ProcessStepEvent(1) is posted, the
                            // download link is copied to the clipboard, and a DownloadUrlEvent
                            // carries the same link to EventBus subscribers.
                            deleteItem(item);
                            EventBus.getDefault().post(new ProcessStepEvent(1));
                            AppUtils.copyToClipboard(context, "url", item.getDownloadLink());
                            EventBus.getDefault().post(new DownloadUrlEvent(item.getDownloadLink()));

                        }
                        break;
                }
            }
        }
    }

    /**
     * Forgets the saved status, hands the removal to DownloadHelper.removeDownload, then logs an
     * analytics event.
     */
    public void deleteItem(FileInfo item) {
        if (itemStatusMap.containsKey(item.getFilePath())) {
            itemStatusMap.remove(item.getFilePath());
        }
        DownloadHelper.removeDownload(context, item);
        AnalyticsUtil.logEventWithParam(context, "历史页面", "删除按钮");
    }

    /**
     * Builds the per-item action sheet, showing only the actions that apply. For a collection the
     * first note's file stands for the item, so noteArray must not be empty. Share, edit and
     * repost need that file to exist; edit and repost also need type 0, 1, 2, 3 or 8.
     */
    void showBottomSheet(View view, FileInfo fileInfo) {
        bottomSheetDialog = new BottomSheetDialog(view.getContext());
        final View contentView = View.inflate(view.getContext(), R.layout.bottom_sheet_folder_new, null);
        View.OnClickListener listener = new HistoryActionListener(this, fileInfo);
        File file;
        if (fileInfo.getFileType() == 8) {
            Note note = fileInfo.noteArray.get(0);
            file = new File(note.getFilePath());
        } else {
            file = new File(fileInfo.getFilePath());
        }
        if (file.exists()) {
            contentView.findViewById(R.id.tv_share).setOnClickListener(listener);
        } else {
            contentView.findViewById(R.id.tv_share).setVisibility(View.GONE);
        }

        // Copy URL is hidden for types 3 and 4, and for type 2 when the resource link equals
        // DownloadHelper2.baseUrl.
        if (fileInfo.getFileType() == 3 || fileInfo.getFileType() == 4) {
            contentView.findViewById(R.id.tv_copy_url).setVisibility(View.GONE);
        } else if (fileInfo.getFileType() == 2 && DownloadHelper2.baseUrl.equals(fileInfo.getResLink())) {
            contentView.findViewById(R.id.tv_copy_url).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_url).setOnClickListener(listener);
        }

        // Copy tags and copy all appear only when there is a hashtag or a title to copy.
        if (TextUtils.isEmpty(fileInfo.getHashTag())) {
            contentView.findViewById(R.id.tv_copy_tags).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_tags).setOnClickListener(listener);
        }

        if (TextUtils.isEmpty(fileInfo.getTitle())) {
            contentView.findViewById(R.id.tv_copy_all).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_all).setOnClickListener(listener);
        }

        // Delete and rename are always offered. Every shown action uses the same
        // HistoryActionListener for this item.
        contentView.findViewById(R.id.tv_del).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_rename).setOnClickListener(listener);


        if (file.exists()) {
            if (fileInfo.getFileType() == 0
                    || fileInfo.getFileType() == 1
                    || fileInfo.getFileType() == 2
                    || fileInfo.getFileType() == 3
                    || fileInfo.getFileType() == 8) {
                contentView.findViewById(R.id.tv_edit).setOnClickListener(listener);
                contentView.findViewById(R.id.tv_repost).setOnClickListener(listener);
            } else {
                contentView.findViewById(R.id.tv_edit).setVisibility(View.GONE);
                contentView.findViewById(R.id.tv_repost).setVisibility(View.GONE);
            }
        } else {
            contentView.findViewById(R.id.tv_edit).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_repost).setVisibility(View.GONE);
        }

        bottomSheetDialog.setContentView(contentView);
        // set size
        View root = (View) contentView.getParent();
        // After setContentView, the content's parent is the sheet container. The content is
        // measured at full screen width with unbounded height, and that height becomes the peek
        // height, so the whole content shows when the sheet opens.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(root);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(view.getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) root.getLayoutParams();
        // Anchors the sheet container to the top, centered horizontally, within the coordinator
        // layout.
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        root.setLayoutParams(layoutParams);
        //end set size
        try {
            // An exception from show is printed, leaving bottomSheetDialog set but not showing.
            if (view.getContext() != null) {
                bottomSheetDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Repost entry. If the file is present, it opens AppUtils' repost dialog: collections use the
     * first note's file and its video flag, and single items count types 1 and 2 as video. If the
     * file is missing, it falls back to touchItem with the default touch type.
     */
    void openItem(FileInfo fileInfo, int position) {
        if (fileInfo.getFileType() == 8) {
            Note note = fileInfo.noteArray.get(0);
            File file = new File(note.getFilePath());
            if (file.exists()) {
                AppUtils.showRepostDialog(context, file.getAbsolutePath(), note.isVideo(), fileInfo.getTitle());
            } else {
                touchItem(position);
            }
        } else {
            File file = new File(fileInfo.getFilePath());
            if (file.exists()) {
                AppUtils.showRepostDialog(context, fileInfo.getFilePath(), fileInfo.getFileType() == 1 || fileInfo.getFileType() == 2, fileInfo.getTitle());
            } else {
                touchItem(position);
            }
        }
    }

}
