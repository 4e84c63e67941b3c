/*
 * Turns the page fetched for a supported post link into an HtmlVo, and the constructor does all of
 * the work. The fetched text is read either as JSON from an API (parseJsonApi) or as raw HTML
 * (parseHtml). Both paths fill in the image, video, caption, hashtag and owner fields. For a
 * multi-item post they build a list of Notes and store it as a JSON string in videoUrl, then pick
 * a file name and path from htmlVo.getType(). When they succeed, they save the record to history
 * and start the download. In the HTML path, a page with no PostPage entry counts as private and
 * opens a login reminder instead of downloading, unless an A/B switch allows private downloads.
 * The jsoup Document is parsed at most once and cached in a field that both meta-tag lookups
 * share.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.fragment.DownloadUrlFragment;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.LoginInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import unnamed.ErrorReporter;
import unnamed.HistoryManager;
import unnamed.TextUnescaper;

public class HtmlParser {
    private Context context;
    private String url;
    private String html;
    /**
     * Chooses which parser runs: true means html holds a JSON API response, false means it holds
     * page markup.
     */
    private boolean useApi;
    /**
     * Compared only with DownloadUrlFragment.COPY_LINK_MODE and SHARE_MODE to choose which
     * success-count analytics event is logged.
     */
    private int sourceType;
    private HtmlVo htmlVo;
    /**
     * Lazily built by getDocument and reused, so jsoup parses the page at most once per parser
     * instance.
     */
    private Document document;

    /**
     * Building an instance has side effects: it saves history, starts a download or opens a login
     * reminder. Callers then read the result through getHtmlVo.
     */
    public HtmlParser(Context context, String url, String html, boolean useApi, int sourceType) {
        this.url = url;
        this.html = html;
        this.context = context;
        this.useApi = useApi;
        this.sourceType = sourceType;
        parse();
    }

    private void parse() {
        // For an unsupported link no parser runs, so the returned HtmlVo carries only the url, and
        // nothing is saved or downloaded.
        int result = AppUtils.isSupportedLink(context, url) ? 0 : -1;
        htmlVo = new HtmlVo();
        htmlVo.url = url;
        if (result == 0) {
            if (useApi) {
                parseJsonApi();
            } else {
                parseHtml();
            }

        }
    }

    /**
     * Turns null or empty fields into "" so consumers need no null checks. An empty hashTag is
     * instead rebuilt from the title, e.g. title "sunset #sun #sea" gives " #sun #sea". This runs
     * on every getHtmlVo call and changes htmlVo in place.
     */
    private void normalize() {
        htmlVo.imageUrl = TextUtils.isEmpty(htmlVo.imageUrl) ? "" : htmlVo.imageUrl;
        htmlVo.title = TextUtils.isEmpty(htmlVo.title) ? "" : htmlVo.title;
        htmlVo.videoUrl = TextUtils.isEmpty(htmlVo.videoUrl) ? "" : htmlVo.videoUrl;
        htmlVo.url = TextUtils.isEmpty(this.htmlVo.url) ? "" : htmlVo.url;
        htmlVo.hashTag = TextUtils.isEmpty(this.htmlVo.hashTag) ? extractHashTags(htmlVo.title) : htmlVo.hashTag;
        htmlVo.username = TextUtils.isEmpty(this.htmlVo.username) ? "" : htmlVo.username;
        htmlVo.fullname = TextUtils.isEmpty(this.htmlVo.fullname) ? "" : htmlVo.fullname;
        htmlVo.profile_pic_url = TextUtils.isEmpty(this.htmlVo.profile_pic_url) ? "" : htmlVo.profile_pic_url;
        htmlVo.fileName = TextUtils.isEmpty(this.htmlVo.fileName) ? "" : htmlVo.fileName;
        htmlVo.filePath = TextUtils.isEmpty(this.htmlVo.filePath) ? "" : htmlVo.filePath;
        DebugLog.logInfo("title = " + this.htmlVo.title);
        DebugLog.logInfo("image url  = " + this.htmlVo.imageUrl);
        DebugLog.logInfo("video url = " + this.htmlVo.videoUrl);
        DebugLog.logInfo("hash tag =  " + this.htmlVo.hashTag);
        DebugLog.logInfo("resLink = " + this.htmlVo.resLink);
        DebugLog.logInfo("username = " + this.htmlVo.username);
        DebugLog.logInfo("profile_pic_url = " + this.htmlVo.profile_pic_url);
        DebugLog.logInfo("fileName = " + this.htmlVo.fileName);
        DebugLog.logInfo("fileName = " + this.htmlVo.filePath);

    }

    /**
     * The HTML path needs an image URL. Without one it returns early, so no history save, download
     * or private-account handling happens. Each field is tried first with a literal regex and,
     * where a fallback exists, then through jsoup.
     */
    private synchronized void parseHtml() {
        // The literal pattern matches only this attribute order and the " />" ending; other markup
        // falls through to the jsoup lookup below.
        Pattern pOg = Pattern.compile("<meta property=\"og:image\" content=\"(.*?)\" />");
        Matcher mOg = pOg.matcher(html);
        if (mOg.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得图片", "");
            htmlVo.imageUrl = mOg.group(1);
        }
        if (TextUtils.isEmpty(htmlVo.imageUrl)) {
            htmlVo.imageUrl = getMetaContent(context, html, "og:image");
        }
        // Neither the regex nor jsoup found og:image, so the page is treated as unparseable and
        // nothing further is done.
        if (TextUtils.isEmpty(htmlVo.imageUrl)) {
            return;
        }


        // The caption comes from embedded script JSON, so it still holds escape sequences;
        // unescaping may throw, and then the raw text is kept.
        Pattern pTitle = Pattern.compile("\"caption\": \"(.*?)\",");
        Matcher mTitle = pTitle.matcher(html);
        if (mTitle.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得title", "");
            htmlVo.title = mTitle.group(1);
            if (!TextUtils.isEmpty(htmlVo.title)) {
                try {
                    htmlVo.title = TextUnescaper.unescape(htmlVo.title);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }


        Pattern pog1 = Pattern.compile("<meta property=\"og:video\" content=\"(.*?)\" />");
        Matcher mog1 = pog1.matcher(html);
        if (mog1.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得视频", "");
            htmlVo.videoUrl = mog1.group(1);
        }
        // og:video is optional; if both lookups fail, videoUrl keeps whatever the regex left,
        // which normalize later turns into "".
        if (TextUtils.isEmpty(htmlVo.videoUrl)) {
            htmlVo.videoUrl = getMetaContent(context, html, "og:video");
        }


        Pattern pResLink = Pattern.compile("<link rel=\"alternate\" href=\"(.*?)\" />");
        Matcher mResLink = pResLink.matcher(html);
        if (mResLink.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得跳转链接", "");
            htmlVo.resLink = mResLink.group(1);
        }

        // Each tag source is matched in both attribute orders because the patterns are literal.
        // Every match appends " #" plus the value, so content "sun" adds " #sun", and a tag found
        // by several patterns appears several times.
        Pattern p2 = Pattern.compile("<meta content=\"(.*?)\" property=\"instapp:hashtags\" />");
        Matcher m2 = p2.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m2.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得hashtag", "");
            sb.append(" #" + m2.group(1));
        }
        p2 = Pattern.compile("<meta property=\"instapp:hashtags\" content=\"(.*?)\" />");
        m2 = p2.matcher(html);
        while (m2.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得hashtag", "");
            sb.append(" #" + m2.group(1));
        }

        Pattern p5 = Pattern.compile("<meta content=\"(.*?)\" property=\"video:tag\" />");
        Matcher m5 = p5.matcher(html);
        while (m5.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得视频tag", "");
            sb.append(" #" + m5.group(1));
        }

        p5 = Pattern.compile("<meta property=\"video:tag\" content=\"(.*?)\" />");
        m5 = p5.matcher(html);
        while (m5.find()) {
            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得视频tag", "");
            sb.append(" #" + m5.group(1));
        }
        htmlVo.hashTag = sb.toString();
        // The jsoup fallback runs only when no regex found a tag and the title contains '#'. It
        // matches the property attribute whatever its position or spacing in the tag.
        if (TextUtils.isEmpty(htmlVo.hashTag) && !TextUtils.isEmpty(htmlVo.title) && htmlVo.title.contains("#")) {
            String hashTag = getMetaTags(context, html, "instapp:hashtags");
            if (!TextUtils.isEmpty(hashTag)) {
                htmlVo.hashTag += hashTag;
                AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得hashtag", "");
            }
            String videoTag = getMetaTags(context, html, "video:tag");
            if (!TextUtils.isEmpty(videoTag)) {
                htmlVo.hashTag += videoTag;
                AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得视频tag", "");
            }
        }


        // The page's embedded window._sharedData JSON supplies the owner details and the child
        // items of a multi-item post.
        Pattern p31 = Pattern.compile("window._sharedData = (.*?);</script>");
        Matcher m31 = p31.matcher(html);
        boolean isprivate = false;
        if (m31.find()) {
            try {
                JSONObject value = new JSONObject(m31.group(1));
                JSONObject entryData = value.optJSONObject("entry_data");
                // An entry_data without PostPage is the only thing that marks the link as private.
                // If entry_data is missing entirely, the resulting exception is caught below and
                // the page counts as public.
                if (!entryData.has("PostPage")) {
                    isprivate = true;
                    AnalyticsUtil.logEventWithParam(context, "private account", url);

                    AnalyticsUtil.logEventWithParam(context, "Private Link", "Parse private link-single error");
                } else {

                    // Only the first PostPage element is read. The getJSONObject/getString calls
                    // throw on a missing key, which jumps to the catch and skips the rest of this
                    // block.
                    JSONArray Posts = entryData.optJSONArray("PostPage");
                    JSONObject item = Posts.getJSONObject(0);
                    JSONObject shortcode_media = item.getJSONObject("graphql").getJSONObject("shortcode_media");
                    htmlVo.username = shortcode_media.optJSONObject("owner").getString("username");
                    htmlVo.fullname = shortcode_media.optJSONObject("owner").getString("full_name");
                    htmlVo.profile_pic_url = shortcode_media.optJSONObject("owner").getString("profile_pic_url");
                    // The regex caption takes priority; the JSON caption is used only when the
                    // regex found none.
                    if (TextUtils.isEmpty(htmlVo.title)) {
                        htmlVo.title = getCaption(shortcode_media);
                    }
                    String typename = shortcode_media.optString("__typename", "");
                    // A "GraphSidecar" post holds several media items, and each child node becomes
                    // its own Note.
                    if (typename.equals("GraphSidecar")) {
                        JSONObject edge_sidecar_to_children = shortcode_media.getJSONObject("edge_sidecar_to_children");
                        JSONArray edges = edge_sidecar_to_children.getJSONArray("edges");
                        for (int i = 0; i < edges.length(); i++) {
                            JSONObject edge = edges.getJSONObject(i);
                            JSONObject node = edge.getJSONObject("node");
                            Note note = new Note();
                            note.parseJsonFromHtml(node);
                            // Children whose parsed Note has no image URL are skipped. Each kept
                            // Note gets the owner's username and a file name and path chosen by
                            // its own video flag.
                            if (!TextUtils.isEmpty(note.getImageUrl())) {
                                note.setUserName(htmlVo.username);
                                note.setFileName(AppUtils.generateFileName(context, htmlVo.username, note.isVideo()));
                                if (note.isVideo()) {
                                    note.setFilePath(note.getVideoPath(context));
                                } else {
                                    note.setFilePath(note.getImagePath(context));
                                }
                                htmlVo.noteArray.add(note);
                            }
                        }//for
                        // When at least one child was kept, the serialized Note array overwrites
                        // videoUrl, including any og:video value found earlier.
                        if (htmlVo.noteArray.size() > 0) {
                            AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得多帖子", "");
                            JSONArray noteArray = new JSONArray();
                            for (Note note : htmlVo.noteArray) {
                                noteArray.put(note.toJsonObj());
                            }
                            htmlVo.videoUrl = noteArray.toString();
                        }

                    }//isSideCar
                }//post page
            } catch (Exception e) {
                AnalyticsUtil.reportException(context, "HtmlParseUtil/parseJson", e, false);
                AnalyticsUtil.logEventWithParam(context, "HtmlParseUtil", "parse error");
                e.printStackTrace();
            }

        }

        //parse end
        if (htmlVo.getType() == 1) {
            if (sourceType == DownloadUrlFragment.COPY_LINK_MODE) {
                AnalyticsUtil.logEventAndMark(context, "解析数", "copy link ins解析视频成功数", "");
            }
            if (sourceType == DownloadUrlFragment.SHARE_MODE) {
                AnalyticsUtil.logEventAndMark(context, "解析数", "share to ins解析视频成功数", "");
            }
            // Type 1 is handled as a single video: a video file name is generated from the owner's
            // username, with a video storage path.
            htmlVo.fileName = AppUtils.generateFileName(context, htmlVo.username, true);
            htmlVo.filePath = htmlVo.getVideoPath(context);
        } else if (htmlVo.getType() == 0) {
            if (sourceType == DownloadUrlFragment.COPY_LINK_MODE) {
                AnalyticsUtil.logEventAndMark(context, "解析数", "copy link ins解析图片成功数", "");
            }
            if (sourceType == DownloadUrlFragment.SHARE_MODE) {
                AnalyticsUtil.logEventAndMark(context, "解析数", "share to ins解析图片成功数", "");
            }
            htmlVo.fileName = AppUtils.generateFileName(context, htmlVo.username, false);
            htmlVo.filePath = htmlVo.getImagePath(context);
        } else {
            if (sourceType == DownloadUrlFragment.COPY_LINK_MODE) {
                AnalyticsUtil.logEventAndMark(context, "解析数", "copy link ins解析合集成功数", "");
            }
            if (sourceType == DownloadUrlFragment.SHARE_MODE) {
                AnalyticsUtil.logEventAndMark(context, "解析数", "share to ins解析合集成功数", "");
            }
            htmlVo.fileName = "";
        }


        // When the A/B test allows private downloads, a page detected as private is saved and
        // downloaded like a public one.
        isprivate = AbTestUtil.isDownloadPrivate(context) ? false : isprivate;
        if (isprivate) {
            AnalyticsUtil.logEventWithParam(context, "HTML解析页面", "解析私有资源链接");
            try {
                // The reminder keeps the post link and the og:image URL. imageUrl is then replaced
                // by the marker "private_topic", so the record no longer holds the real image
                // link.
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setFatherUrl(url);
                loginInfo.setProfileUrl(htmlVo.imageUrl);
                htmlVo.imageUrl = "private_topic";
                try {
                    // The embedded JSON is read again, this time for a ProfilePage user. A missing
                    // ProfilePage array or user raises JSONException, which switches to the
                    // og:title fallback below.
                    Pattern p3 = Pattern.compile("window._sharedData = (.*?);</script>");
                    Matcher m3 = p3.matcher(html);
                    if (m3.find()) {
                        JSONObject value = new JSONObject(m3.group(1));
                        JSONObject entryData = value.optJSONObject("entry_data");
                        JSONArray profilePageArray = entryData.getJSONArray("ProfilePage");
                        JSONObject profilePage = profilePageArray.optJSONObject(0);
                        JSONObject graphql = profilePage.optJSONObject("graphql");
                        JSONObject user = graphql.optJSONObject("user");
                        if (user == null) {
                            throw new JSONException("NO DATA");
                        }
                        loginInfo.setFullname(user.getString("full_name"));
                        loginInfo.setUsername(user.getString("username"));
                    } else {
                        loginInfo.setFullname(context.getString(R.string.private_account));
                        loginInfo.setUsername("");
                    }
                } catch (JSONException e) {
                    AnalyticsUtil.logEventWithParam(context, "HTML解析页面", "用户JSON数据解析失败");
                    // The og:title fallback gives the full name as the text before the first
                    // space, and the username as the text between the first '@' and the first ')'.
                    // For "Jane Doe (@jane) photos" that is fullname "Jane" and username "jane".
                    // If ')' comes before '@', the username is "".
                    Pattern p3 = Pattern.compile("<meta property=\"og:title\" content=\"(.*?)\" />");
                    Matcher m3 = p3.matcher(html);
                    if (m3.find()) {
                        String privateInfo = m3.group(1);
                        int space = privateInfo.indexOf(" ");
                        int at = privateInfo.indexOf("@");
                        int close = privateInfo.indexOf(")");
                        loginInfo.setFullname(space >= 0 ? privateInfo.substring(0, space) : privateInfo);
                        loginInfo.setUsername(at >= 0 && close > at ? privateInfo.substring(at + 1, close) : "");
                    }
                }
                // The pending flag is set before the reminder opens, and the private path never
                // saves to history or downloads.
                DownloadUrlFragment.isPrivateFbPending = true;
                LoginRemindHelper.openRemindLoginView(context, loginInfo);
                LogManager.log(context, "openRemindLoginView time:" + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().reportException(context, e);
            }
        } else {
            // The public path saves and downloads the normalized record and clears any pending
            // login reminder.
            HistoryManager.getInstance().save(context, getHtmlVo());
            DownloadHelper.downloadMedia(context, getHtmlVo());
            LoginRemindHelper.pendingRemind = false;
        }//isprivate
    }


    /**
     * The input must be JSON with graphql.shortcode_media. Any missing required key or object
     * throws inside the try, and the method then returns without saving or downloading.
     */
    private synchronized void parseJsonApi() {
        try {
            JSONObject value = new JSONObject(html);
            JSONObject dataMedia = value.optJSONObject("graphql").optJSONObject("shortcode_media");
            htmlVo.imageUrl = dataMedia.getString("display_url");

            htmlVo.resLink = "android-app://com.instagram.android/https/instagram.com/p/" + dataMedia.getString("shortcode") + "/";

            JSONObject owner = dataMedia.optJSONObject("owner");
            htmlVo.profile_pic_url = owner.getString("profile_pic_url");
            htmlVo.username = owner.getString("username");
            htmlVo.fullname = owner.getString("full_name");
            JSONArray edgesArray = dataMedia.optJSONObject("edge_media_to_caption").optJSONArray("edges");
            // Only the first caption edge is read. Hashtags are each '#' followed by a run of
            // non-whitespace, so "#sun, #sea" yields " #sun, #sea" with the comma kept.
            if (edgesArray.length() > 0) {
                JSONObject node = edgesArray.getJSONObject(0).getJSONObject("node");
                htmlVo.title = node.getString("text");
                StringBuffer sb2 = new StringBuffer();

                Pattern p2 = Pattern.compile("#(\\S+)");
                Matcher m2 = p2.matcher(htmlVo.title);
                while (m2.find()) {
                    sb2.append(" #" + m2.group(1));
                }
                htmlVo.hashTag = sb2.toString();
            }

            // is_video is required, because getBoolean throws if it is absent. For non-video posts
            // videoUrl stays unset until normalize replaces it with "".
            boolean isVideo = dataMedia.getBoolean("is_video");
            if (isVideo) {
                htmlVo.videoUrl = dataMedia.getString("video_url");
            }
            String typename = dataMedia.optString("__typename", "");
            if (typename.equals("GraphSidecar")) {
                JSONObject edge_sidecar_to_children = dataMedia.getJSONObject("edge_sidecar_to_children");
                JSONArray edges = edge_sidecar_to_children.getJSONArray("edges");
                for (int i = 0; i < edges.length(); i++) {
                    JSONObject edge = edges.getJSONObject(i);
                    JSONObject node = edge.getJSONObject("node");
                    Note note = new Note();
                    note.parseJsonFromHtml(node);
                    if (!TextUtils.isEmpty(note.getImageUrl())) {
                        note.setUserName(htmlVo.username);
                        note.setFileName(AppUtils.generateFileName(context, htmlVo.username, note.isVideo()));
                        if (note.isVideo()) {
                            note.setFilePath(note.getVideoPath(context));
                        } else {
                            note.setFilePath(note.getImagePath(context));
                        }

                        htmlVo.noteArray.add(note);
                    }
                }//for
                if (htmlVo.noteArray.size() > 0) {
                    AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得多帖子", "");

                    JSONArray noteArray = new JSONArray();
                    for (Note note : htmlVo.noteArray) {
                        noteArray.put(note.toJsonObj());
                    }
                    htmlVo.videoUrl = noteArray.toString();
                }

            }//isSideCar

            // Same file naming by type as the HTML path: 1 gives a video name and path, 0 gives an
            // image name and path, and any other value leaves fileName "".
            if (htmlVo.getType() == 1) {
                if (sourceType == DownloadUrlFragment.COPY_LINK_MODE) {
                    AnalyticsUtil.logEventAndMark(context, "解析数", "copy link ins解析视频成功数", "");
                }
                if (sourceType == DownloadUrlFragment.SHARE_MODE) {
                    AnalyticsUtil.logEventAndMark(context, "解析数", "share to ins解析视频成功数", "");
                }
                htmlVo.fileName = AppUtils.generateFileName(context, htmlVo.username, true);
                htmlVo.filePath = htmlVo.getVideoPath(context);
            } else if (htmlVo.getType() == 0) {
                if (sourceType == DownloadUrlFragment.COPY_LINK_MODE) {
                    AnalyticsUtil.logEventAndMark(context, "解析数", "copy link ins解析图片成功数", "");
                }
                if (sourceType == DownloadUrlFragment.SHARE_MODE) {
                    AnalyticsUtil.logEventAndMark(context, "解析数", "share to ins解析图片成功数", "");
                }
                htmlVo.fileName = AppUtils.generateFileName(context, htmlVo.username, false);
                htmlVo.filePath = htmlVo.getImagePath(context);
            } else {
                if (sourceType == DownloadUrlFragment.COPY_LINK_MODE) {
                    AnalyticsUtil.logEventAndMark(context, "解析数", "copy link ins解析合集成功数", "");
                }
                if (sourceType == DownloadUrlFragment.SHARE_MODE) {
                    AnalyticsUtil.logEventAndMark(context, "解析数", "share to ins解析合集成功数", "");
                }
                htmlVo.fileName = "";
            }
            // The pending reminder is cleared only when the whole JSON parse succeeded.
            LoginRemindHelper.pendingRemind = false;
        } catch (Exception e) {
            AnalyticsUtil.logEventWithParam(context, "HtmlParseUtil", "parse son data error");
            if (LoginRemindHelper.isPrivateLink(context, url))
                AnalyticsUtil.logEventWithParam(context, "Private Link", "Parse private link error by API");
            return;
        }
        // These calls sit outside the try, so an exception they throw is not caught here and
        // leaves the constructor.
        HistoryManager.getInstance().save(context, getHtmlVo());
        DownloadHelper.downloadMedia(context, getHtmlVo());
        if (LoginRemindHelper.isPrivateLink(context, url))
            AnalyticsUtil.logEventWithParam(context, "Private Link", "Parse private link success by API");
    }


    /**
     * Normalizes on each call and returns the same instance, so every caller shares, and may
     * change, one HtmlVo.
     */
    public HtmlVo getHtmlVo() {
        normalize();
        return htmlVo;
    }

    /**
     * Returns "" for a null or empty description; otherwise it returns every "#" plus non-space
     * run, each prefixed with a space.
     */
    private String extractHashTags(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            StringBuffer sb = new StringBuffer();
            Pattern p = Pattern.compile("#(\\S+)");
            Matcher m = p.matcher(desc);
            while (m.find()) {
                sb.append(" #" + m.group(1));
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Gathers every element whose property attribute equals metaProperty and has a content
     * attribute, appending " #" plus the content. On failure it returns the tags gathered so far.
     */
    private String getMetaTags(Context context, String html, String metaProperty) {
        String tags = "";
        try {
            Document document = getDocument(context, html);
            ArrayList<Element> elements = document.getElementsByAttributeValue("property", metaProperty);
            for (Element element : elements) {
                if (element.hasAttr("content")) {
                    String tag = element.attr("content");
                    tags += (" #" + tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportException(context, "HtmlParseUtil/getTags", e, false);
        }
        return tags;
    }

    /**
     * Only the first call parses, and later calls return the cached Document whatever html they
     * pass. If parsing throws, null is returned and callers' own catch blocks turn the failure
     * into "".
     */
    private Document getDocument(Context context, String html) {
        try {
            if (document == null) {
                document = Jsoup.parse(html);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportException(context, "HtmlParseUtil/getDocument", e, false);
        }
        return document;
    }

    /**
     * Returns the content of the first element whose property equals metaProperty, or "" when
     * there is none, it lacks content, or the lookup fails.
     */
    private String getMetaContent(Context context, String html, String metaProperty) {
        String content = "";
        try {
            Document document = getDocument(context, html);
            ArrayList<Element> elements = document.getElementsByAttributeValue("property", metaProperty);
            if (elements.size() > 0) {
                Element element = elements.get(0);
                if (element.hasAttr("content")) {
                    content = element.attr("content");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsUtil.reportException(context, "HtmlPareUtil/getContent", e, false);
        }
        return content;
    }

    /**
     * Reads the first caption edge's text and unescapes it. Any missing object, an empty edges
     * array or an unescape failure leaves the result "" or the text read so far.
     */
    private String getCaption(JSONObject shortcode_media) {
        String title = "";
        try {
            title =
                    shortcode_media.optJSONObject("edge_media_to_caption").optJSONArray("edges").getJSONObject(0).
                            getJSONObject("node").optString("text", "");
            if (!TextUtils.isEmpty(title)) {
                title = TextUnescaper.unescape(title);
                AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得title", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return title;
    }
}
