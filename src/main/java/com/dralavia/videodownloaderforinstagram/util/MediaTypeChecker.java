/*
 * Sorts strings into file kinds by their extension. extensionOf cuts off any query string, takes
 * the text after the last dot of the last path segment and lower-cases it, and each test looks
 * that text up in fixed sets. getFileType checks image, video, audio, apk, archive and document in
 * that order. An unknown or empty extension gives 100. The one shared instance keeps no state.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells media kinds apart by file extension (a bare extension, a file name, a path or a URL).
 * Kinds are the app's file types: 3 image, 2 video, 4 audio, 5 apk, 6 archive, 7 document, 100 other.
 */
public class MediaTypeChecker {
    private static final MediaTypeChecker INSTANCE = new MediaTypeChecker();

    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi", "flv", "m4v", "ts", "wmv", "mpeg", "mpg"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma", "opus"));
    private static final Set<String> ARCHIVE = new HashSet<>(Arrays.asList("zip", "rar", "7z", "tar", "gz"));
    private static final Set<String> DOCUMENT = new HashSet<>(Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"));
    /** Formats the app's own player (android.media.MediaPlayer) plays. */
    private static final Set<String> IN_APP = new HashSet<>(Arrays.asList("mp4", "3gp", "mkv", "webm", "ts", "m4v", "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr"));

    public static MediaTypeChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Examples: "a/b/Clip.MP4?x=1" gives "mp4"; a bare "mp4" with no dot or slash is taken whole;
     * "a.b/file" gives "" because the dot comes before the last slash; null or "" gives "".
     */
    private static String extensionOf(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String e = s;
        int q = e.indexOf('?');
        if (q >= 0) {
            e = e.substring(0, q);
        }
        int dot = e.lastIndexOf('.');
        // Comparing the dot with the last slash stops a dot in a folder or host name, as in
        // "site.com/video", from being read as an extension.
        if (dot >= 0 && dot > e.lastIndexOf('/')) {
            e = e.substring(dot + 1);
        } else if (e.contains("/")) {
            return "";
        }
        return e.toLowerCase(Locale.US);
    }

    public boolean isImage(String s) {
        return IMAGE.contains(extensionOf(s));
    }

    public boolean isVideo(String s) {
        return VIDEO.contains(extensionOf(s));
    }

    public boolean isAudio(String s) {
        return AUDIO.contains(extensionOf(s));
    }

    public boolean canPlayInApp(String s) {
        return IN_APP.contains(extensionOf(s));
    }

    public int getFileType(String s) {
        String e = extensionOf(s);
        if (IMAGE.contains(e)) {
            return 3;
        }
        if (VIDEO.contains(e)) {
            return 2;
        }
        if (AUDIO.contains(e)) {
            return 4;
        }
        if ("apk".equals(e)) {
            return 5;
        }
        if (ARCHIVE.contains(e)) {
            return 6;
        }
        if (DOCUMENT.contains(e)) {
            return 7;
        }
        return 100;
    }

    public int getMediaType(String s) {
        return getFileType(s);
    }

    /** A file name for a download of the given type whose URL gives none. */
    public String getDefaultName(int fileType) {
        // Type 0 is named like 3 and type 1 like 2, and any type not listed, such as 6 or 100,
        // gets no extension; for example, type 2 at 1000 ms gives "file_1000.mp4".
        String ext;
        switch (fileType) {
            case 0:
            case 3:
                ext = ".jpg";
                break;
            case 1:
            case 2:
                ext = ".mp4";
                break;
            case 4:
                ext = ".mp3";
                break;
            case 5:
                ext = ".apk";
                break;
            default:
                ext = "";
        }
        return "file_" + System.currentTimeMillis() + ext;
    }

    public String getMimeType(String s) {
        // MimeTypeMap returns null for an extension it does not know or an empty one, so callers
        // can receive null here.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(s));
    }
}
