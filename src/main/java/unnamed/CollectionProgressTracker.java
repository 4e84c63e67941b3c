/*
 * Folds the FileDownloader state of each note in a collection into one CollectionProgress.
 * Finished files count at their size on disk. Other notes count at FileDownloader's soFar and
 * total for the id built from their url and path. The statuses then collapse by a fixed priority.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.App;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;

/** Asks FileDownloader for the state of each note of a collection and sums them up. */
public class CollectionProgressTracker {

    /** Returns null when there are no notes. */
    public static CollectionProgress collect(ArrayList<Note> notes) {
        if (notes == null || notes.isEmpty()) {
            return null;
        }
        Context context = App.getInstance();
        int complete = 0;
        long soFar = 0;
        long total = 0;
        boolean running = false;
        boolean failed = false;
        boolean paused = false;
        for (Note note : notes) {
            String url = note.isVideo() ? note.getVideoUrl() : note.getImageUrl();
            String path = note.getFilePath();
            if (TextUtils.isEmpty(path)) {
                // The stored path wins; only an empty one falls back to the path derived from the
                // app context, so url and path match what the task was started with.
                path = note.isVideo() ? note.getVideoPath(context) : note.getImagePath(context);
            }
            byte status = FileDownloader.getImpl().getStatus(url, path);
            // A file that exists while FileDownloader reports no known status is counted as
            // complete, with its size on disk used as both done and total.
            if (status == FileDownloadStatus.completed || (status == FileDownloadStatus.INVALID_STATUS && new File(path).exists())) {
                complete++;
                long length = new File(path).length();
                soFar += length;
                total += length;
                continue;
            }
            int id = FileDownloadUtils.generateId(url, path);
            soFar += FileDownloader.getImpl().getSoFar(id);
            total += FileDownloader.getImpl().getTotal(id);
            if (status == FileDownloadStatus.error) {
                failed = true;
            } else if (status == FileDownloadStatus.paused) {
                paused = true;
            } else if (FileDownloadStatus.isIng(status)) {
                running = true;
            }
        }
        byte status;
        // Priority is: all complete, then any running, then any failed, then any paused, else
        // pending. For example, one errored note beside one running note reports progress.
        if (complete == notes.size()) {
            status = FileDownloadStatus.completed;
        } else if (running) {
            status = FileDownloadStatus.progress;
        } else if (failed) {
            status = FileDownloadStatus.error;
        } else if (paused) {
            status = FileDownloadStatus.paused;
        } else {
            status = FileDownloadStatus.pending;
        }
        // When no byte totals are known, the percent falls back to the note count: 1 of 4 complete
        // gives 25, and 0 of 3 gives 0.
        float percent = total > 0 ? 100f * soFar / total : 100f * complete / notes.size();
        return new CollectionProgress(status, percent, total, complete);
    }
}
