package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Instagram and Facebook servers (they can't be had): a plain JDK HTTP server on loopback.
 * It serves the media files it is given (with Content-Length and byte ranges, so FileDownloader can resume) and
 * post pages built from them in the forms the app's parsers read: Instagram pages with og:image / og:video and
 * window._sharedData (shortcode_media, owner, caption, sidecar children; "?__a=1" gives the JSON form), and
 * Facebook video pages with hd_src/sd_src and the data-sigil="inlineVideo" JSON.
 * Instagram pages live under {@link #instagramPrefix()}, Facebook pages under {@link #facebookPrefix()}: the
 * remote-config keys support_instagram / support_facebook make the app accept those prefixes.
 */
public class StandInServer {
    private static StandInServer shared;

    private final HttpServer server;
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final Map<String, String> apiPages = new ConcurrentHashMap<>();
    private final Map<String, Integer> rates = new ConcurrentHashMap<>();
    private final Map<String, String> privateSessions = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** One server per process (the app keeps the accepted prefixes once read). */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    /**
     * Standalone: serves each given file as an Instagram post (a .mp4 as a video post, anything else as a photo post)
     * and prints the post URLs and the remote-config values that make the app accept them; -Dport=N picks the port.
     */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(Integer.getInteger("port", 0));
        for (int i = 0; i < args.length; i++) {
            java.io.File file = new java.io.File(args[i]);
            String url = s.putMedia(file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
            boolean video = file.getName().endsWith(".mp4");
            System.out.println(s.putInstagramPost("post" + i, "standin", "Stand In", file.getName(), video ? s.putMedia("cover.jpg", new byte[]{0}) : url, video ? url : null));
        }
        System.out.println("support_instagram = [\"" + s.instagramPrefix() + "\"]");
        System.out.println("support_facebook = [\"" + s.facebookPrefix() + "\"]");
        Thread.currentThread().join();
    }

    public StandInServer() throws IOException {
        this(0);
    }

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String instagramPrefix() {
        return baseUrl() + "ig/";
    }

    public String facebookPrefix() {
        return baseUrl() + "fb/";
    }

    /** Serves data at baseUrl()/m/name and returns that URL. */
    public String putMedia(String name, byte[] data) {
        media.put(name, data);
        return baseUrl() + "m/" + name;
    }

    /** Sends media `name` at about bytesPerSecond (0: as fast as possible), as a slow network would. */
    public void setRate(String name, int bytesPerSecond) {
        rates.put(name, bytesPerSecond);
    }

    /** Requests seen, as "METHOD path range" (range = the Range header or "-"). */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** A public Instagram post of one image, or of a video with its cover; returns the post URL. */
    public String putInstagramPost(String code, String username, String fullName, String caption, String imageUrl, String videoUrl) {
        boolean video = videoUrl != null;
        String node = "{\"__typename\":\"" + (video ? "GraphVideo" : "GraphImage") + "\",\"shortcode\":" + q(code)
                + ",\"display_url\":" + q(imageUrl) + ",\"is_video\":" + video
                + (video ? ",\"video_url\":" + q(videoUrl) : "") + "," + ownerAndCaption(username, fullName, caption) + "}";
        return putInstagramPage(code, imageUrl, videoUrl, caption, node);
    }

    /** A public Instagram post of several items, each {display_url, video_url or null}; returns the post URL. */
    public String putInstagramSidecar(String code, String username, String fullName, String caption, String[]... children) {
        StringBuilder edges = new StringBuilder();
        for (String[] child : children) {
            boolean video = child[1] != null;
            if (edges.length() > 0) {
                edges.append(',');
            }
            edges.append("{\"node\":{\"display_url\":").append(q(child[0])).append(",\"is_video\":").append(video)
                    .append(video ? ",\"video_url\":" + q(child[1]) : "").append("}}");
        }
        String node = "{\"__typename\":\"GraphSidecar\",\"shortcode\":" + q(code) + ",\"display_url\":" + q(children[0][0])
                + ",\"is_video\":false,\"edge_sidecar_to_children\":{\"edges\":[" + edges + "]},"
                + ownerAndCaption(username, fullName, caption) + "}";
        return putInstagramPage(code, children[0][0], null, caption, node);
    }

    /** An Instagram post of a private account: the page only holds the profile. */
    public String putInstagramPrivate(String code, String username, String fullName) {
        String shared = "{\"entry_data\":{\"ProfilePage\":[{\"graphql\":{\"user\":{\"username\":" + q(username)
                + ",\"full_name\":" + q(fullName) + "}}}]}}";
        String html = "<html><head>\n<meta property=\"og:image\" content=\"" + baseUrl() + "m/profile.jpg\" />\n"
                + "<meta property=\"og:title\" content=\"" + fullName + " (@" + username + ")\" />\n</head><body>\n"
                + "<script type=\"text/javascript\">window._sharedData = " + shared + ";</script>\n</body></html>";
        pages.put("/ig/p/" + code + "/", html);
        return instagramPrefix() + "p/" + code + "/";
    }

    /**
     * A post of a private account: its page only holds the profile; "?__a=1" gives the post's JSON only to a
     * request whose Cookie holds sessionid=session (others get the private page again). Returns the post URL.
     */
    public String putInstagramPrivatePost(String code, String username, String fullName, String caption, String imageUrl, String videoUrl, String session) {
        String url = putInstagramPost(code, username, fullName, caption, imageUrl, videoUrl);
        putInstagramPrivate(code, username, fullName);
        privateSessions.put("/ig/p/" + code + "/", session);
        return url;
    }

    /** A Facebook video page (HD and SD links, the inline video JSON); returns the page URL. */
    public String putFacebookVideo(String videoId, String author, String hdUrl, String sdUrl) {
        String json = "{\"src\":" + q(sdUrl) + ",\"videoID\":" + q(videoId) + "}";
        String html = "<html><head><title>" + author + " - video | Facebook</title>\n"
                + "<meta property=\"og:title\" content=\"" + author + "\" />\n</head><body>\n"
                + "<script>var v = {hd_src:" + (hdUrl == null ? "null" : q(hdUrl)) + ",sd_src:" + q(sdUrl) + ",hd_tag:\"\"};</script>\n"
                + "<div data-store=\"" + json.replace("\"", "&quot;") + "\" data-sigil=\"inlineVideo\"></div>\n"
                + "</body></html>";
        String path = "/fb/" + author + "/videos/" + videoId + "/";
        pages.put(path, html);
        return baseUrl() + path.substring(1);
    }

    /** A Facebook video page as the mobile site serves it: only the inline video JSON (HD comes from the crawl by id). */
    public String putFacebookMobileVideo(String videoId, String author, String sdUrl) {
        String json = "{\"src\":" + q(sdUrl) + ",\"videoID\":" + q(videoId) + "}";
        return putFacebookPage(author + "/videos/" + videoId, author, "video",
                "<h3><span><strong><a href=\"#\">" + author + "</a></strong></span></h3>\n<div data-store=\"" + json.replace("\"", "&quot;") + "\" data-sigil=\"inlineVideo\"></div>");
    }

    /** A Facebook photo page as the mobile site serves it: the photo viewer's link to the full image. */
    public String putFacebookPhoto(String photoId, String author, String imageUrl) {
        return putFacebookPage(author + "/photos/" + photoId, author, "photo",
                "<a href=\"#\" data-ploi=\"" + imageUrl + "\"><img src=\"" + imageUrl + "\" /></a>");
    }

    private String putFacebookPage(String path, String author, String kind, String body) {
        pages.put("/fb/" + path + "/", "<html><head><title>" + author + " - " + kind + " | Facebook</title>\n"
                + "<meta property=\"og:title\" content=\"" + author + "\" />\n</head><body>\n" + body + "\n</body></html>");
        return facebookPrefix() + path + "/";
    }

    private String putInstagramPage(String code, String imageUrl, String videoUrl, String caption, String node) {
        String shared = "{\"entry_data\":{\"PostPage\":[{\"graphql\":{\"shortcode_media\":" + node + "}}]}}";
        StringBuilder html = new StringBuilder("<html><head>\n");
        html.append("<meta property=\"og:image\" content=\"").append(imageUrl).append("\" />\n");
        if (videoUrl != null) {
            html.append("<meta property=\"og:video\" content=\"").append(videoUrl).append("\" />\n");
        }
        html.append("<link rel=\"alternate\" href=\"android-app://com.instagram.android/https/instagram.com/p/").append(code).append("/\" />\n");
        html.append("</head><body>\n<script type=\"text/javascript\">window._sharedData = ").append(shared).append(";</script>\n");
        html.append("</body></html>");
        pages.put("/ig/p/" + code + "/", html.toString());
        apiPages.put("/ig/p/" + code + "/", "{\"graphql\":{\"shortcode_media\":" + node + "}}");
        return instagramPrefix() + "p/" + code + "/";
    }

    private static String ownerAndCaption(String username, String fullName, String caption) {
        return "\"owner\":{\"username\":" + q(username) + ",\"full_name\":" + q(fullName) + ",\"profile_pic_url\":\"\"},"
                + "\"edge_media_to_caption\":{\"edges\":[" + (caption == null ? "" : "{\"node\":{\"text\":" + q(caption) + "}}") + "]}";
    }

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c < 0x20 || c == '<' || c == '>') {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String range = ex.getRequestHeaders().getFirst("Range");
        log.add(ex.getRequestMethod() + " " + path + " " + (range == null ? "-" : range));
        try {
            if (path.startsWith("/m/") && media.containsKey(path.substring(3))) {
                sendMedia(ex, path.substring(3), range);
                return;
            }
            String key = path.endsWith("/") ? path : path + "/";
            String body = query != null && query.contains("__a=1") ? apiPages.get(key) : pages.get(key);
            String session = privateSessions.get(key);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (session != null && (cookie == null || !cookie.matches("(.*;\\s*)?sessionid=" + session + "(;.*)?"))) {
                body = pages.get(key);
            }
            if (body == null) {
                send(ex, 404, "text/html", "<html><body>Page not found</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, body.startsWith("{") ? "application/json" : "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void sendMedia(HttpExchange ex, String name, String range) throws IOException {
        byte[] data = media.get(name);
        long start = 0;
        long end = data.length - 1;
        int code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            start = Long.parseLong(parts[0].trim());
            if (parts.length > 1 && !parts[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(parts[1].trim()));
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + name + "-" + data.length + "\"");
        long length = end - start + 1;
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, length);
        Integer rate = rates.get(name);
        boolean paced = rate != null && rate > 0;
        int chunk = paced ? Math.max(1, rate / 10) : 8192;
        try (OutputStream out = ex.getResponseBody()) {
            for (long pos = start; pos <= end; pos += chunk) {
                out.write(data, (int) pos, (int) Math.min(chunk, end - pos + 1));
                if (paced) {
                    out.flush();
                    sleep(100);
                }
            }
        }
    }

    private static void sleep(long ms) throws IOException {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
