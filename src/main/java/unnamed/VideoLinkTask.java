/*
 * Resolves a page path into downloadable video links on a background thread. It sends the path,
 * form-encoded, to a parser server and scrapes each row of the returned download table into a
 * VideoCrawInfo record. Back on the main thread, it reports the result through Callback.
 * onNoResult fires when fetching or parsing failed or no rows came back. Otherwise onLinksReady
 * receives the filtered video links together with an audio pick taken from the unfiltered rows.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.common.ServerConfig;
import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class VideoLinkTask extends AsyncTask<String, Void, ArrayList<VideoCrawInfo>> {
    private Context context;
    private Callback callback;

    public VideoLinkTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Drops rows whose resolution mentions SD or Audio and keeps the other rows in order. It moves
     * the last HD row to the front, but only when that row has a download link, so an HD row
     * without a link disappears. It returns null rather than an empty list. Example: rows 720p,
     * HD(a), SD, HD(b), 1080p give HD(b), 720p, 1080p.
     */
    private ArrayList<VideoCrawInfo> filterLinks(ArrayList<VideoCrawInfo> list) {
        ArrayList<VideoCrawInfo> temp = new ArrayList<>();
        if (list.size() > 0) {
            VideoCrawInfo hdInfo = null;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getResolution().contains("SD") ||
                        list.get(i).getResolution().contains("Audio")) {
                    continue;
                }
                if (list.get(i).getResolution().contains("HD")
                        || list.get(i).getResolution().contains("HD (Mirror)")) {
                    hdInfo = list.get(i);
                } else {
                    temp.add(list.get(i));
                }
            }
            // The HD link, if any, goes first
            if (hdInfo != null && !TextUtils.isEmpty(hdInfo.getDownloadLink())) {
                temp.add(0, hdInfo);
            }
            if (temp.size() <= 0) {
                return null;
            }
            return temp;
        } else {
            return null;
        }
    }

    /**
     * Scans from the end for the last row whose resolution mentions Audio. Without one, it falls
     * back to the last row only when there are at least two rows, so a single non-audio row yields
     * null.
     */
    private VideoLinkInfo pickAudioLink(ArrayList<VideoCrawInfo> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getResolution().contains("Audio")) {
                return new VideoLinkInfo(list.get(i).getDownloadLink(), list.get(i).getSize(), "");
            }
        }
        if (list.size() > 1) {
            return new VideoLinkInfo(list.get(list.size() - 1).getDownloadLink(),
                    list.get(list.size() - 1).getSize(), "");
        }
        return null;
    }

    @Override
    public ArrayList<VideoCrawInfo> doInBackground(String... params) {
        // Only the first parameter is read; it is the path that encodePayload appends to the site
        // root.
        return parseLinks(params[0]);
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public void onPostExecute(ArrayList<VideoCrawInfo> structData) {
        if (structData == null) {
            callback.onNoResult();
        } else {
            if (structData.size() == 0) {
                callback.onNoResult();
            } else {
                // filterLinks can still return null here, when every row is SD, Audio or an HD row
                // without a link, so onLinksReady may receive a null list. The audio pick uses the
                // full row list, not the filtered one.
                ArrayList<VideoCrawInfo> videoLinks = filterLinks(structData);
                callback.onLinksReady(videoLinks, pickAudioLink(structData));
            }
        }
    }

    /**
     * Runs a blocking GET and returns the body on a successful response. It returns null on any
     * other status or on any exception.
     */
    private String fetchHtml(String str, String str2) {
        try {
            Request build = new Request.Builder()
                    .url(str)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ServerConfig.getUserAgent(context))
                    .build();
            Response response = new OkHttpClient.Builder()
                    .build()
                    .newCall(build)
                    .execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.close();
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private String encodePayload(String path) throws UnsupportedEncodingException {
        String fullPath = "https://www.facebook.com/" + path;
        // For path abc this yields video=https%3A%2F%2Fwww.facebook.com%2Fabc, which parseLinks
        // appends directly to the parser URL.
        return URLEncoder.encode("video", "UTF-8") + "=" + URLEncoder.encode(fullPath, "UTF-8");
    }

    private ArrayList<VideoCrawInfo> parseLinks(String url) {
        try {
            String formEndpoint = ServerConfig.getParserUrl(context) + encodePayload(url);
            String parsedHtml = fetchHtml(formEndpoint, "");
            Document document = Jsoup.parse(parsedHtml);
            Element downloadSection = document.selectFirst("div.downloadSection");
            ArrayList<VideoCrawInfo> structData = new ArrayList<>();
            // A page without div.downloadSection leaves downloadSection null, so this call throws.
            // The catch below then turns that into a null result.
            ArrayList<Element> rows = downloadSection.select("table").select("tr");
            // Row 0 is the table header
            for (int i = 1; i < rows.size(); i++) {
                ArrayList<Element> cols = rows.get(i).select("td");
                String format = "";
                String size = "";
                String link = "";
                String resolution = "";
                // Cells map by position: format, then resolution, then size, then the href of an
                // anchor in the fourth cell. Rows with fewer cells keep empty strings for the
                // missing fields.
                for (int j = 0; j < cols.size(); j++) {
                    if (j == 0) {
                        format = cols.get(j).text();
                    } else if (j == 1) {
                        resolution = cols.get(j).text();
                    } else if (j == 2) {
                        size = cols.get(j).text();
                    } else if (j == 3) {
                        link = cols.get(j).select("a").attr("href");
                    }
                }
                // Every row after the header is kept, including rows with no link; filtering
                // happens later in onPostExecute.
                structData.add(new VideoCrawInfo(format, resolution, size, link, ""));
            }
            return structData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All three methods run on the main thread. onStart runs before the background work, and then
     * one of the other two runs once the task completes without being cancelled.
     */
    public interface Callback {
        void onStart();

        void onLinksReady(ArrayList<VideoCrawInfo> videoCrawInfos, VideoLinkInfo linkInfo);

        void onNoResult();
    }
}
