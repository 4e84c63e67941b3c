/*
 * Gathers static helpers for downloaded media. They work out where a history record's file lives
 * on disk, convert between HistoryVo, FileInfo and HtmlVo, start downloads for parsed Instagram or
 * Facebook posts, and open or delete finished files, alongside a few UI and device helpers. The
 * download entry points check whether each target file already exists and hand a URL, an absolute
 * path and a type code to DownloadTaskManager. removeDownload deletes files through deleteFile,
 * posts EventBus events and drops the history entry. Static state is shared between
 * rememberActivityName, clearActivityState and isSameActivityAfterRestart, and cached screen
 * metrics are filled lazily on first use.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;

import com.dralavia.videodownloaderforinstagram.activity.EmptyActivity;
import com.dralavia.videodownloaderforinstagram.activity.ImagePreActivity;
import com.dralavia.videodownloaderforinstagram.activity.MultiPreActivity;
import com.dralavia.videodownloaderforinstagram.service.FloatWindowService;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.InterstitialAdManager;
import unnamed.ErrorReporter;
import unnamed.AccountState;
import unnamed.BannerAdManager;
import unnamed.NativeAdManager;
import unnamed.RewardAdManager;
import unnamed.SplashAd;
import unnamed.HistoryManager;
import unnamed.DownloadRemovedEvent;
import unnamed.FileDeletedEvent;
import unnamed.RestartAppEvent;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import unnamed.EmptyListEvent;

public class DownloadHelper {

  /**
   * Class name of the activity last passed to rememberActivityName; clearActivityState resets it
   * to the empty string.
   */
  private static String lastActivityName;
  /**
   * Set by clearActivityState and reset to false by every isSameActivityAfterRestart call, so a
   * clear suppresses exactly one positive match.
   */
  private static boolean activityChanged;
  /**
   * Stays 0 until initScreenMetrics runs; getScreenWidth treats 0 as "not loaded yet".
   */
  private static int screenWidth;
  private static int screenHeight;
  private static float density;

  /**
   * Lets callers concatenate or compare without their own null check; any non-null value,
   * including an empty one, is returned unchanged.
   */
  public static String nullToEmpty(String s) {
    return s == null ? "" : s;
  }

  // XORs every other character with a fixed key
  public static String decodeString(String str) {
    char[] user = str.toCharArray();
    // Only the even indexes below 2*(length/2) are changed, and the six-character key advances
    // once per changed character. For length 5, j is 2, so index 0 uses key[0] and index 2 uses
    // key[1], while index 4 stays as it is. Because XOR undoes itself, running the method twice
    // gives back the input.
    int j = user.length / 2;
    char[] pass = new char[]{'P', 'e', 'r', 'i', 'o', 'd'};
    for (int i = 0; i < j; i++) {
      user[2 * i] ^= pass[i % pass.length];
    }
    return new String(user);
  }

  /**
   * After this call, the next isSameActivityAfterRestart returns false whatever activity is
   * passed, because the name is empty and the change flag is set.
   */
  public static void clearActivityState() {
    lastActivityName = "";
    activityChanged = true;
  }

  /**
   * Resolves the on-disk path for a record by type. For types 0 and 1 it uses the stored path, or
   * else the download directory joined directly to the file name with no separator added. For type
   * 8 the path is derived from the image URL with an empty name. Every other type follows the same
   * rule as 0 and 1 but is normalised through File.getAbsolutePath. Every branch assigns path, so
   * the initial empty value is never returned.
   */
  public static String getLocalFilePath(Context context, HistoryVo vo) {
    String path = "";
    switch (vo.getType()) {
      case 0:
      case 1: {
        path = TextUtils.isEmpty(vo.getFilePath())
            ? StorageUtil.getDownloadDir2(context) + vo.getFileName()
            : vo.getFilePath();
        break;
      }
      case 8: {
        path = AppUtils.getImageSavePath(context, vo.getImgUrl(), "");
        break;
      }
      default: {
        path = new File(TextUtils.isEmpty(vo.getFilePath())
            ? StorageUtil.getDownloadDir2(context) + vo.getFileName()
            : vo.getFilePath()).getAbsolutePath();
        break;
      }
    }
    return path;
  }

  /**
   * A null activity is ignored and the previously remembered name is kept.
   */
  public static void rememberActivityName(Activity activity) {
    if (activity == null) {
      return;
    }
    lastActivityName = activity.getClass().getName();
  }

  /**
   * Builds the object the download tasks receive from a history record. noteArray comes from
   * toFileInfo, which parses the JSON note list only for type 8. The file name is not copied here,
   * unlike in fileInfoToHtmlVo.
   */
  private static HtmlVo toHtmlVo(Context context, HistoryVo vo) {
    HtmlVo htmlVo = new HtmlVo();
    FileInfo fileInfo = DownloadHelper.toFileInfo(context, vo);
    htmlVo.url = vo.getUrl();
    htmlVo.imageUrl = vo.getImgUrl();
    htmlVo.videoUrl = vo.getVideoUrl();
    htmlVo.title = vo.getTitle();
    htmlVo.hashTag = vo.getHashTags();
    htmlVo.resLink = vo.getResLink();
    htmlVo.noteArray = fileInfo.noteArray;
    htmlVo.filePath = vo.getFilePath();
    return htmlVo;
  }

  /**
   * For multi-item posts (type 8) this returns true only if every note's file exists. A note's own
   * file path wins; without one, the path is the video or image path chosen by isVideo. toFileInfo
   * has already turned an empty or unparsable note list into type 0, so such records take the
   * single-file branch. Any other type checks the one path toFileInfo resolved.
   */
  public static boolean isFileDownloaded(Context context, HistoryVo vo) {
    if (vo == null) {
      return false;
    }

    FileInfo fileInfo = DownloadHelper.toFileInfo(context, vo);
    if (fileInfo.getFileType() == 8) {
      for (Note note : fileInfo.noteArray) {
        LogManager.log(context, "INSTAGET_MULTIPLE " + " note.getFilePath()= " + note.getFilePath()
            + "---- note.path =" + (note.isVideo() ? note.getVideoPath(context) : note.getImagePath(context)));
        boolean isFilePathExists = TextUtils.isEmpty(note.getFilePath())
            ? new File(note.isVideo() ? note.getVideoPath(context) : note.getImagePath(context)).exists()
            : new File(note.getFilePath()).exists();
        if (!isFilePathExists) {
          return false;
        }
      }
      return true;
    } else {
      LogManager.log(context, "FileType.default = " + fileInfo.getFilePath());
      return new File(fileInfo.getFilePath()).exists();
    }
  }

  /**
   * Dispatches on the file type code. Types 0 and 3 open ImagePreActivity and type 8 opens
   * MultiPreActivity, each with the FileInfo as the "fileInfo" extra. Types 1, 2 and 4 are played
   * in the app or offered to an external viewer, type 5 goes to the APK installer, and 6, 7 and
   * 100 are offered as plain text. Any other code does nothing.
   */
  public static void openFile(final Context context, FileInfo info) {
    int fileType = info.getFileType();
    switch (fileType) {
      case 0: {
        Intent intent = new Intent(context, ImagePreActivity.class);
        intent.putExtra("fileInfo", info);
        context.startActivity(intent);
        break;
      }
      case 3: {
        Intent intent = new Intent(context, ImagePreActivity.class);
        intent.putExtra("fileInfo", info);
        context.startActivity(intent);
        break;
      }
      case 8: {
        Intent intent = new Intent(context, MultiPreActivity.class);
        intent.putExtra("fileInfo", info);
        context.startActivity(intent);
        break;
      }
      case 1:
      case 2:
      case 4: {
        if (MediaTypeChecker.getInstance().canPlayInApp(info.getFilePath())) {
          AppUtils.openVideoPlayer(context, info);
        } else {
          try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On API 18 and above, when that package is installed, the intent is limited to it, so
            // the chooser only offers that app.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && AppUtils.isPackageInstalled(context, "video.player.videoplayer")) {
              intent.setPackage("video.player.videoplayer");
            }
            intent.setDataAndType(getFileUri(context, new File(info.getFilePath())), "video/*");
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
          } catch (Exception e) {
            AnalyticsUtil.reportException(context, "FinishedFileAdapter/play", e, false);
            e.printStackTrace();
          }
        }
        break;
      }
      case 5: {
        DownloadHelper.installApk(context, info.getFilePath());
        break;
      }
      case 6:
      case 7:
      case 100: {
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.setDataAndType(getFileUri(context, new File(info.getFilePath())), "text/plain");
          context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
        } catch (Exception e) {
          AnalyticsUtil.reportException(context, "FinishedFileAdapter/play", e, false);
          e.printStackTrace();
        }
        break;
      }
    }
  }

  /**
   * A null activity is ignored. Otherwise this clears the floating window's running flag, posts
   * RestartAppEvent for subscribers, starts EmptyActivity and logs the restart with its origin
   * string.
   */
  public static void restartApp(Activity activity, String from) {
    if (activity == null) {
      return;
    }

    if (FloatWindowService.isRunning) {
      FloatWindowService.isRunning = false;
    }
    EventBus.getDefault().post(new RestartAppEvent());

    Intent intent = new Intent(activity, EmptyActivity.class);
    activity.startActivity(intent);
    AnalyticsUtil.logEventAndMark(activity, "reboot app", "" + from, "");
  }

  /**
   * Returns true only when a name was remembered, no clear happened since the last check, and the
   * class names match. Example: clearActivityState, then rememberActivityName(A), then
   * isSameActivityAfterRestart(A) returns false because the flag was set; a second call with A
   * returns true.
   */
  public static boolean isSameActivityAfterRestart(Activity activity) {
    if (activity == null) {
      return false;
    }
    boolean isSame = !TextUtils.isEmpty(lastActivityName) && !activityChanged && lastActivityName.equals(activity.getClass().getName());
    // The flag is reset on every call, including on a match, so a clear affects only the single
    // following check.
    activityChanged = false;
    return isSame;
  }

  /**
   * On API 24 and above this uses ACTION_INSTALL_PACKAGE with a read grant on the Uri; earlier
   * versions use ACTION_VIEW with the APK MIME type. Both Exception and Error are caught and only
   * printed.
   */
  private static void installApk(Context context, String path) {
    try {
      Uri uri = getFileUri(context, new File(path));
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
      } else {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
  }

  public static void addDownloadTask(Context context, String downloadLink, String userName, int type, String fileName) {
    // The history entry and the download task get the same absolute path under
    // StorageUtil.getDownloadPath, so later lookups by path find both.
    File selectedDirPath = new File(StorageUtil.getDownloadPath(context), fileName);
    HistoryManager.getInstance().addHistory(
        context,
        downloadLink,
        userName,
        type,
        fileName,
        selectedDirPath.getAbsolutePath());

    DownloadTaskManager.getInstance().startDownload(downloadLink, selectedDirPath.getAbsolutePath(), type, true);
  }

  // a parsed post: Facebook links go to the Facebook download, the others to the Instagram one
  public static void download(Context context, HtmlVo htmlVo) {
    if (AbTestUtil.isFacebookLink(context, htmlVo.url)) {
      downloadFbMedia(context, htmlVo);
    } else {
      downloadMedia(context, htmlVo);
    }
  }

  public static void downloadMedia(Context context, HtmlVo htmlVo) {
    boolean isDownloadVideoCover = User.getInstance(context).isDownloadVideoCover();
    // Reads the user's "download video cover" setting and passes a clone rather than the caller's
    // object to the task starter.
    downloadInsMedia(context, htmlVo.clone(), isDownloadVideoCover);
  }

  /**
   * Starts one task per missing file of an Instagram post, and each task it starts logs one
   * analytics event. For Instagram links, an empty image URL stops the method before anything is
   * queued.
   */
  public static void downloadInsMedia(Context context, HtmlVo htmlVo, boolean isDownloadVideoCover) {
    if (AbTestUtil.isInstagramLink(context, htmlVo.url)) {
      if (htmlVo == null || TextUtils.isEmpty(htmlVo.imageUrl)) {
        return;
      }
    }
    // Type 1 fetches the cover as an image (code 0) when the setting is on, then the video (code
    // 1). Type 0 fetches the image, and type 8 walks the notes. Other types queue nothing.
    switch (htmlVo.getType()) {
      case 1: {
        if (isDownloadVideoCover) {
          File imageFile = new File(htmlVo.getImagePath(context));
          // A file that already exists is skipped, so calling again for the same post only queues
          // what is still missing.
          if (!imageFile.exists()) {
            DownloadTaskManager.getInstance().startDownloadTask(
                htmlVo.imageUrl,
                imageFile.getAbsolutePath(),
                0, htmlVo,
                false,
                true);
            AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins图片下载数", "");
          }
        }
        File file = new File(htmlVo.getVideoPath(context));
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              htmlVo.videoUrl,
              file.getAbsolutePath(),
              1,
              htmlVo,
              true);
          AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins视频下载数", "");
        }
        break;
      }
      case 0: {
        File file = new File(htmlVo.getImagePath(context));
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              htmlVo.imageUrl,
              file.getAbsolutePath(),
              0, htmlVo,
              true);
          AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins图片下载数", "");
        }
        break;
      }
      case 8: {
        // Each video note may add its cover plus the video; image notes add only the image. All
        // tasks share the same htmlVo.
        for (Note note : htmlVo.noteArray) {
          if (note.isVideo()) {
            if (isDownloadVideoCover) {
            File imageFile = new File(note.getImagePath(context));
            if (!imageFile.exists()) {
              DownloadTaskManager.getInstance().startDownloadTask(
                  note.getImageUrl(),
                  imageFile.getAbsolutePath(),
                  0,
                  htmlVo,
                  false,
                  true);
              AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins图片下载数", "");
            }
            }
            File file = new File(note.getVideoPath(context));
            if (!file.exists()) {
              DownloadTaskManager.getInstance().startDownloadWithVo(
                  note.getVideoUrl(),
                  file.getAbsolutePath(),
                  1,
                  htmlVo,
                  true);
              AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins视频下载数", "");
            }
          } else {
            File file = new File(note.getImagePath(context));
            if (!file.exists()) {
              DownloadTaskManager.getInstance().startDownloadWithVo(
                  note.getImageUrl(),
                  file.getAbsolutePath(),
                  0,
                  htmlVo,
                  true);
              AnalyticsUtil.logEventAndMark(context, "link ins下载", "link ins图片下载数", "");
            }
          }
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Turns off the Facebook guide flag and saves it before touching the ads. Each of the four ad
   * managers is cleared and then reloaded in that order, so the reload starts from an empty state.
   * Splash and account state are reset last.
   */
  public static void clearAllData(Activity activity) {
    User.getInstance(activity).setGuideFacebook(false);
    User.getInstance(activity).save(activity);
    InterstitialAdManager.getInstance().clear();
    InterstitialAdManager.getInstance().reload(activity);
    NativeAdManager.getInstance().clear();
    NativeAdManager.getInstance().reload(activity);
    BannerAdManager.getInstance().clear();
    BannerAdManager.getInstance().reload(activity);
    RewardAdManager.getInstance().clear();
    RewardAdManager.getInstance().reload(activity);
    SplashAd.getInstance().reset(activity);
    AccountState.getInstance().reset(activity);
  }

  public static void downloadFbMedia(Context context, HtmlVo htmlVo) {
    boolean isDownloadVideoCover = User.getInstance(context).isDownloadVideoCover();
    // Like downloadMedia, this works on a clone and reads the cover setting from User.
    downloadFbMediaWithOptions(context, htmlVo.clone(), isDownloadVideoCover);
  }

  /**
   * Mirrors downloadInsMedia but tags images with code 9 and videos with code 10. There is no
   * empty-image-URL guard, and multi-item posts never fetch video covers.
   */
  public static void downloadFbMediaWithOptions(Context context, HtmlVo htmlVo, boolean isDownloadVideoCover) {
    switch (htmlVo.getType()) {
      case 1: {
        if (isDownloadVideoCover) {
          File imageFile = new File(htmlVo.getImagePath(context));
          if (!imageFile.exists()) {
            DownloadTaskManager.getInstance().startDownloadTask(
                htmlVo.imageUrl,
                imageFile.getAbsolutePath(),
                9, htmlVo,
                false,
                true);
            AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb图片下载数", "");
          }
        }
        File file = new File(htmlVo.getVideoPath(context));
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              htmlVo.videoUrl,
              file.getAbsolutePath(),
              10, htmlVo,
              true);
          AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb视频下载数", "");
        }
        break;
      }
      case 0: {
        File file = new File(htmlVo.getImagePath(context));
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              htmlVo.imageUrl,
              file.getAbsolutePath(),
              9, htmlVo,
              true);
          AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb图片下载数", "");
        }
        break;
      }
      case 8: {
        for (Note note : htmlVo.noteArray) {
          if (note.isVideo()) {
            File file = new File(note.getVideoPath(context));
            if (!file.exists()) {
              DownloadTaskManager.getInstance().startDownloadWithVo(
                  note.getVideoUrl(),
                  file.getAbsolutePath(),
                  10,
                  htmlVo,
                  true);
              AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb视频下载数", "");
            }
          } else {
            File file = new File(note.getImagePath(context));
            if (!file.exists()) {
              DownloadTaskManager.getInstance().startDownloadWithVo(
                  note.getImageUrl(),
                  file.getAbsolutePath(),
                  9, htmlVo,
                  true);
              AnalyticsUtil.logEventAndMark(context, "link fb下载", "link fb图片下载数", "");
            }
          }
        }
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Re-queues whatever files of a history record are missing on disk, attaching a fresh HtmlVo
   * built from the record to each task. A null record is ignored.
   */
  public static void autoDownload(Context context, HistoryVo vo) {
    if (vo == null) {
      return;
    }
    switch (vo.getType()) {
      case 0:
        // Types 0 and 1 resolve their path through getLocalFilePath and download from the record's
        // image or video URL respectively.
        File imageFile = new File(getLocalFilePath(context, vo));
        if (!imageFile.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              vo.getImgUrl(),
              imageFile.getAbsolutePath(),
              0, DownloadHelper.toHtmlVo(context, vo),
              true);
          AnalyticsUtil.logEventAndMark(context, "下载页面", "自动为用户下载图片", "");
        }
        break;
      case 1: {
        File file = new File(getLocalFilePath(context, vo));
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              vo.getVideoUrl(),
              file.getAbsolutePath(),
              1, DownloadHelper.toHtmlVo(context, vo),
              true);
          AnalyticsUtil.logEventAndMark(context, "下载页面", "开始为用户自动下载视频", "");
        }
        break;
      }
      case 8:
        // The note list comes from the record's JSON via toFileInfo, which has already filled in
        // an empty note file path with the download directory plus the note's name.
        FileInfo html = toFileInfo(context, vo);
        for (Note note : html.noteArray) {
          if (note.isVideo()) {
            File file = TextUtils.isEmpty(note.getFilePath())
                ? new File(note.getVideoPath(context)) : new File(note.getFilePath());
            if (!file.exists()) {
              DownloadTaskManager.getInstance().startDownloadWithVo(
                  note.getVideoUrl(),
                  file.getAbsolutePath(),
                  1, DownloadHelper.toHtmlVo(context, vo),
                  true);
              AnalyticsUtil.logEventAndMark(context, "下载页面", "开始为用户自动下载视频", "");
            }
          } else {
            File file = TextUtils.isEmpty(note.getFilePath())
                ? new File(note.getImagePath(context)) : new File(note.getFilePath());
            if (!file.exists()) {
              DownloadTaskManager.getInstance().startDownloadWithVo(
                  note.getImageUrl(),
                  file.getAbsolutePath(),
                  0, DownloadHelper.toHtmlVo(context, vo),
                  true);
              AnalyticsUtil.logEventAndMark(context, "下载页面", "自动为用户下载图片", "");
            }
          }
        }
        break;
      case 3: {
        // Types 2, 3 and 4 use the record's stored file path as is and download from its main URL,
        // keeping the record's own code.
        File file = new File(vo.getFilePath());
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              vo.getUrl(),
              file.getAbsolutePath(),
              3, DownloadHelper.toHtmlVo(context, vo),
              true);
          AnalyticsUtil.logEventAndMark(context, "下载页面", "自动为用户下载图片", "");
        }
        break;
      }
      case 2: {
        File file = new File(vo.getFilePath());
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              vo.getUrl(),
              file.getAbsolutePath(),
              2, DownloadHelper.toHtmlVo(context, vo),
              true);
          AnalyticsUtil.logEventAndMark(context, "下载页面", "开始为用户自动下载视频", "");
        }
        break;
      }
      case 4: {
        File file = new File(vo.getFilePath());
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              vo.getUrl(),
              file.getAbsolutePath(),
              4, DownloadHelper.toHtmlVo(context, vo),
              true);
          AnalyticsUtil.logEventAndMark(context, "下载页面", "开始为用户自动下载音频", "");
        }
        break;
      }
      default: {
        // Any other type resolves its path through getLocalFilePath and passes the record's type
        // code through unchanged.
        File file = new File(DownloadHelper.getLocalFilePath(context, vo));
        if (!file.exists()) {
          DownloadTaskManager.getInstance().startDownloadWithVo(
              vo.getUrl(),
              file.getAbsolutePath(),
              vo.getType(),
              DownloadHelper.toHtmlVo(context, vo),
              true);
          AnalyticsUtil.logEventAndMark(context, "下载页面", "自动为用户下载其他类型文件", "");
        }
        break;
      }
    }

  }

  /**
   * Picks the source URL by type: the image link for 0 and 8, the video link for 1, and the
   * general download link for everything else.
   */
  public static String getDownloadUrl(FileInfo history) {
    String url = "";
    switch (history.getFileType()) {
      case 0:
        url = history.getImageLink();
        break;
      case 1:
        url = history.getVideoLink();
        break;
      case 8:
        url = history.getImageLink();
        break;
      default:
        url = history.getDownloadLink();
        break;
    }
    return url;
  }

  /**
   * If the final file exists, it is deleted and AppUtils is told to drop its media entry.
   * Otherwise the download is treated as unfinished: the FileDownloader task is paused and its
   * temp file removed. In both cases the task and the unfinished record are dropped.
   */
  private static void deleteFile(Context context, String url, String filePath) {
    final File downloadFile = new File(filePath);
    if (downloadFile.exists()) {
      downloadFile.delete();
      AppUtils.deleteMediaFile(context, downloadFile.getAbsolutePath());
    } else {
      // The task id is generated from the URL and path pair, so these must be the same pair the
      // task was started with or a different id results.
      com.liulishuo.filedownloader.FileDownloader.getImpl().pause(FileDownloadUtils.generateId(url, filePath));

      File tempFile = new File(FileDownloadUtils.getTempPath(filePath));
      if (tempFile.exists()) {
        tempFile.delete();
      }
    }
    DownloadTaskManager2.getInstance().removeTask(downloadFile.getAbsolutePath());
    UnfinishedHistoryManager.getInstance().removeUnfinished(filePath);
  }

  /**
   * Reads the current display metrics from resources; screenWidth, screenHeight and density are
   * overwritten on each call.
   */
  public static void initScreenMetrics(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    density = dm.density;
  }

  /**
   * getPackageInfo throws when the package is missing, and any exception is treated as "not
   * installed".
   */
  public static boolean isPackageInstalled(Context context, String packagename) {
    boolean installed = false;
    try {
      context.getPackageManager().getPackageInfo(packagename, 0);
      installed = true;
    } catch (Exception e) {
      e.printStackTrace();
      installed = false;
    }
    return installed;
  }

  /**
   * Setting a ViewStub visible inflates it and removes the stub from the hierarchy. The first call
   * therefore inflates the layout, and later calls find no stub and make the view with normalId
   * visible instead.
   */
  public static void showView(View view, int stubId, int normalId) {
    ViewStub stub = view.findViewById(stubId);
    if (stub != null && !stub.isShown()) {
      stub.setVisibility(View.VISIBLE);
    } else {
      View normalView = view.findViewById(normalId);
      if (normalView != null && !normalView.isShown()) {
        normalView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * On API 28 and above, lets the window draw into the short-edge display cutout and makes the
   * status bar translucent. Older versions are left unchanged, and exceptions are only printed.
   */
  public static void enableFullscreenCutout(Activity activity) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setAttributes(lp);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes the file or files for the entry by type. It then posts three events, clears the
   * clipboard if it holds this link, and cancels the NotificationHelper notification. Finally it
   * removes the history entry, using the date as its key.
   */
  public static void removeDownload(Context context, FileInfo info) {
    switch (info.getFileType()) {
      case 0: {
        DebugLog.logInfo("INSTAGET_IMAGE getLocalImgPath:" + AppUtils.getImageFilePath(context, info.getImageLink(), info.getFileName()));
        if (TextUtils.isEmpty(info.getFilePath())) {
          deleteFile(context, info.getImageLink(), AppUtils.getImageFilePath(context, info.getImageLink(), info.getFileName()));
        } else {
          deleteFile(context, info.getImageLink(), info.getFilePath());
        }
        break;
      }
      case 1: {
        DebugLog.logInfo("INSTAGET_VIDEO getLocalVideoPath:" + AppUtils.getVideoFilePath(context, info.getVideoLink(), info.getFileName()));
        if (TextUtils.isEmpty(info.getFilePath())) {
          deleteFile(context, info.getVideoLink(), AppUtils.getVideoFilePath(context, info.getVideoLink(), info.getFileName()));
        } else {
          deleteFile(context, info.getVideoLink(), info.getFilePath());
        }
        // Video entries also remove the cover image, whose path is derived from the image link
        // with an empty file name.
        deleteFile(context, info.getImageLink(), AppUtils.getImageFilePath(context, info.getImageLink(), ""));
        break;
      }
      case 2: {
        deleteFile(context, info.getDownloadLink(), info.getFilePath());
        break;
      }
      case 3: {
        deleteFile(context, info.getDownloadLink(), info.getFilePath());
        break;
      }
      case 4: {
        deleteFile(context, info.getDownloadLink(), info.getFilePath());
        break;
      }
      case 5: {
        deleteFile(context, info.getDownloadLink(), info.getFilePath());
        break;
      }
      case 6: {
        deleteFile(context, info.getDownloadLink(), info.getFilePath());
        break;
      }
      case 7:
      case 100: {
        deleteFile(context, info.getDownloadLink(), info.getFilePath());
        break;
      }
      case 8: {
        // Every note's image path is deleted, and video notes also delete the video path. When a
        // note has its own file path, both calls target that one path: the second finds it gone
        // and takes the pause-and-temp-file branch.
        for (Note note : info.noteArray) {
          DebugLog.logInfo("note getImagePath:" + note.getImagePath(context));
          deleteFile(context, note.getImageUrl(),
              TextUtils.isEmpty(note.getFilePath()) ? note.getImagePath(context) : note.getFilePath());
          if (note.isVideo()) {
            DebugLog.logInfo("note getVideoPath:" + note.getVideoPath(context));
            deleteFile(context, note.getVideoUrl(),
                TextUtils.isEmpty(note.getFilePath()) ? note.getVideoPath(context) : note.getFilePath());
          }
        }
        break;
      }
    }
    // Subscribers receive the download link, an empty-list notice and the date-and-link pair, in
    // that order, before the history entry is deleted.
    EventBus.getDefault().post(new DownloadRemovedEvent(info.getDownloadLink()));
    EventBus.getDefault().post(new EmptyListEvent());
    EventBus.getDefault().post(new FileDeletedEvent(info.getDate(), info.getDownloadLink()));
    String clipboardUrl = AppUtils.getClipboardText(context);
    if (TextUtils.equals(clipboardUrl, info.getDownloadLink())) {
      AppUtils.copyToClipboard(context, "url", "");
    }
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    manager.cancel(NotificationHelper.notificationId);

    HistoryManager.getInstance().deleteHistory(context, info.getDate());
  }

  /**
   * When the record has no stored path, the path is derived with getLocalFilePath, and the name
   * and size come from that file (size 0 if it is missing). Otherwise the stored name and path are
   * copied and the size is not set.
   */
  public static FileInfo toFileInfo(Context context, HistoryVo record) {
    FileInfo info = new FileInfo();
    if (TextUtils.isEmpty(record.getFilePath())) {
      String filePath = getLocalFilePath(context, record);
      File file = new File(filePath);
      if (file.exists()) {
        info.setFileSize(file.length());
      } else {
        info.setFileSize(0L);
      }
      info.setFileName(file.getName());
      info.setFilePath(file.getAbsolutePath());
    } else {
      info.setFileName(record.getFileName());
      info.setFilePath(record.getFilePath());
    }

    info.setUserName(record.getUserName());
    info.setFileType(record.getType());
    info.setDownloadLink(record.getUrl());
    info.setImageLink(record.getImgUrl());
    info.setVideoLink(record.getVideoUrl());
    info.setResLink(record.getResLink());
    info.setTitle(record.getTitle());
    info.setHashTag(record.getHashTags());
    info.setDate(record.getDate());
    info.setDownloadState(record.getDownloadState());

    // For type 8, the record's video URL field holds a JSON array of notes. An empty array or a
    // parse failure downgrades the type to 0, so callers treat the entry as a single image.
    if (info.getFileType() == 8) {
      try {
        JSONArray jsonArray = new JSONArray(record.getVideoUrl());
        if (jsonArray.length() == 0) {
          info.setFileType(0);
        } else {
          for (int i = 0; i < jsonArray.length(); i++) {
            Note note = new Note();
            note.parseJsonFromDb(jsonArray.getJSONObject(i));
            // Notes without a path get the download directory joined to their file name. The first
            // note's non-empty name becomes the entry's display name.
            if (TextUtils.isEmpty(note.getFilePath())) {
              String dirPath = StorageUtil.getDownloadDir2(context);
              note.setFilePath(dirPath + note.getFileName());
            }
            if (i == 0 && !TextUtils.isEmpty(note.getFileName())) {
              info.setFileName(note.getFileName());
            }
            info.noteArray.add(note);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
        info.setFileType(0);
      }
    }
    return info;
  }

  /**
   * Loads the metrics lazily on the first call, or again while the cached width is still 0.
   */
  public static int getScreenWidth(Context context) {
    if (screenWidth == 0) {
      initScreenMetrics(context);
    }
    return screenWidth;
  }

  /**
   * A null focus view or a missing service causes an exception, which is caught and printed; Error
   * is caught as well.
   */
  public static void hideKeyboard(Context context, View focus) {
    try {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error ex) {
      ex.printStackTrace();
    }

  }

  public static SpannableString getColorText(Context context, String description, String tag) {
    SpannableString ss = new SpannableString(description);
    try {
      if (description.contains("#")) {
        // The match includes the preceding whitespace character. For "hi #cat", the match is "
        // #cat" at 2 to 7, so the space is coloured too.
        Pattern pattern = Pattern.compile("(?:^|\\s|$)#[\\p{L}0-9_]*");
        Matcher matcher = pattern.matcher(description);
        while (matcher.find()) {
          ss.setSpan(new ForegroundColorSpan(Color.parseColor("#003569")),
              matcher.start(), matcher.end(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
      if (!TextUtils.isEmpty(tag)) {
        Log.e("title =", description);
        Log.e("tags =", tag);
        String lowerDescription = description.toLowerCase();
        // Splitting on '#' yields pieces such as "", "Cat " and "dog" for "#Cat #dog". These
        // become "#", "#cat" and "#dog", and the bare "#" is skipped by the length check.
        String[] tags = tag.trim().split("#");
        for (int i = 0; i < tags.length; i++) {
          String name = "#" + tags[i].trim().toLowerCase();
          Log.e("tag =", name);
          if (name.length() != 1) {
            // Only the first and last case-insensitive occurrences of each tag are coloured; any
            // occurrences in between are not.
            int index = lowerDescription.indexOf(name);
            if (index >= 0) {
              ss.setSpan(new ForegroundColorSpan(Color.parseColor("#003569")),
                  index, index + name.length(),
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

              int indexName = lowerDescription.lastIndexOf(name);
              if (indexName >= 0 && index != indexName) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#003569")),
                    indexName, indexName + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              }
            }
          }
        }
      }

      if (description.contains("@")) {
        Pattern patternAt
            = Pattern.compile("(?:^|\\s|$|[.])@[\\p{L}0-9_]*");
        Matcher matcherAt = patternAt.matcher(description);
        while (matcherAt.find()) {
          ss.setSpan(new ForegroundColorSpan(Color.parseColor("#003569")),
              matcherAt.start(), matcherAt.end(),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      AnalyticsUtil.reportException(context, "Utils/getColorText", e, false);
    }
    return ss;
  }

  /**
   * If the stub is still in the hierarchy, the layout was never inflated, so there is nothing to
   * hide.
   */
  public static void hideView(View view, int stubId, int normalId) {
    ViewStub stub = view.findViewById(stubId);
    if (stub != null) {
      return;
    }
    View normalView = view.findViewById(normalId);
    if (normalView != null && normalView.isShown()) {
      normalView.setVisibility(View.GONE);
    }
  }

  /**
   * Returns a file-scheme Uri built directly from the path; the context is not used.
   */
  public static Uri getFileUri(Context context, File file) {
    return Uri.fromFile(file);
  }

  public static boolean isOreoOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  /**
   * Drops everything from the first '?' and appends "?__a=1". For example, "p/abc/?x=1" becomes
   * "p/abc/?__a=1". A null link throws inside the try, is reported, and the method returns the
   * empty string.
   */
  public static String getUserJsonUrl(Context context, String downloadLink) {
    String userJsonUrl = "";
    try {
      userJsonUrl = (downloadLink.contains("?") ? downloadLink.substring(0, downloadLink.indexOf("?")) : downloadLink) + "?__a=1";
    } catch (Exception e) {
      ErrorReporter.getInstance().report(context, e);
      e.printStackTrace();
    }
    return userJsonUrl;
  }

  public static HtmlVo fileInfoToHtmlVo(FileInfo fileInfo) {
    HtmlVo htmlVo = new HtmlVo();
    htmlVo.url = fileInfo.getDownloadLink();
    htmlVo.imageUrl = fileInfo.getImageLink();
    htmlVo.videoUrl = fileInfo.getVideoLink();
    htmlVo.title = fileInfo.getTitle();
    htmlVo.hashTag = fileInfo.getHashTag();
    htmlVo.resLink = fileInfo.getResLink();
    // The HtmlVo receives the same list object, not a copy, so changes to its notes are seen
    // through the FileInfo as well.
    htmlVo.noteArray = fileInfo.noteArray;
    htmlVo.fileName = fileInfo.getFileName();
    htmlVo.filePath = fileInfo.getFilePath();
    return htmlVo;
  }
}
