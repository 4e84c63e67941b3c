/*
 * Turns a fetched page's HTML into an HtmlVo that describes the downloadable media. Each
 * constructor stores the URL, HTML and context and then runs parse() at once. parse() asks
 * parseVideoInfos for VideoInfo items, which it finds through a long chain of regex and Jsoup
 * fallbacks, and copies the first item into the shared htmlVo; when there are several items, it
 * also stores them as a JSON array of Note objects. getResult() replaces empty text fields with
 * defaults before handing back that same htmlVo. When the private-word filter matches, no items
 * are returned and getNeedLogin() reports true.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.LoginInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.dralavia.videodownloaderforinstagram.vo.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlMediaParser {

	private String url;
	private String html;
	private HtmlVo htmlVo;
	private Context context;
	private LoginInfo loginInfo;

	/**
	 * Set to true only in parseVideoInfos, when the private-word filter matches; nothing in this
	 * class sets it back to false.
	 */
	private boolean needLogin = false;

	/**
	 * When false, the hd_src scan is skipped, so the sd_src patterns become the first source tried
	 * after the src&quot; probe.
	 */
	private boolean hdEnabled = true;

	/**
	 * Parsing runs inside the constructor, so html must be non-null here; parseVideoInfos calls
	 * indexOf on it.
	 */
	public HtmlMediaParser(Context context, String url, String html) {
		this.url = url;
		this.html = html;
		this.context = context;
		parse();
	}

	/**
	 * hdEnabled has to be assigned before parse() runs, because parseVideoInfos reads it during
	 * that call.
	 */
	public HtmlMediaParser(Context context, String url, String html, boolean hdEnabled) {
		this.url = url;
		this.html = html;
		this.context = context;
		this.hdEnabled = hdEnabled;
		parse();
	}

	private void parse() {
		htmlVo = new HtmlVo();
		htmlVo.url = url;
		htmlVo.resLink = url;
		// An empty scontent means username stays "" unless the og:title fallback in
		// parseVideoInfos supplies one.
		List<VideoInfo> videoInfos = parseVideoInfos("", url);
		if (videoInfos != null && videoInfos.size() > 0) {
			for (int i = 0; i < videoInfos.size(); i++) {
				VideoInfo tmpVideoInfo = videoInfos.get(i);
				// isVideo becomes true if any item has file type 1, even when that item is not the
				// first one.
				if (tmpVideoInfo.getFileType() == 1) {
					htmlVo.isVideo = true;
					break;
				}
			}
			for (int i = 0; i < videoInfos.size(); i++) {
				VideoInfo videoInfo = videoInfos.get(i);
				// With exactly one item, that item alone fills the top-level URL, file name,
				// username and path fields.
				if (videoInfos.size() == 1) {
					if (htmlVo.isVideo) {
						htmlVo.videoUrl = videoInfo.getDownloadUrl();
						htmlVo.fileName = AppUtils.buildUniqueFileName(context, htmlVo.videoUrl, videoInfo.getPublisherName());
						htmlVo.username = videoInfo.getPublisherName();
						htmlVo.filePath = htmlVo.getVideoPath(context);
						// Video results also get a preview image, taken from a thumbnail tag or
						// from og:image.
						fillImageUrl(htmlVo);
					} else {
						htmlVo.imageUrl = videoInfo.getDownloadUrl();
						htmlVo.fileName = AppUtils.buildUniqueFileName(context, htmlVo.imageUrl, videoInfo.getPublisherName());
						htmlVo.username = videoInfo.getPublisherName();
						htmlVo.filePath = htmlVo.getImagePath(context);
					}
				}
				// With several items, each one gets its own unique file name, and only item 0 also
				// fills the top-level fields.
				if (videoInfos.size() > 1) {
					String fileName = AppUtils.buildUniqueFileName(context, videoInfo.getDownloadUrl(), videoInfo.getPublisherName());
					if (i == 0) {
						htmlVo.fileName = fileName;
						htmlVo.username = videoInfo.getPublisherName();
						if (htmlVo.isVideo) {
							videoInfo = videoInfos.get(0);
							htmlVo.videoUrl = videoInfo.getDownloadUrl();
							htmlVo.filePath = htmlVo.getVideoPath(context);
							fillImageUrl(htmlVo);
						} else {
							htmlVo.imageUrl = videoInfo.getDownloadUrl();
							htmlVo.filePath = htmlVo.getImagePath(context);
						}
					}
					// Each note is classed by its own URL extension: "mp4" makes a video note and
					// anything else an image note, regardless of isVideo.
					String fileExtension = AppUtils.getFileExtensionFromUrl(videoInfo.getDownloadUrl());
					Note note = new Note();
					note.setFileName(fileName);
					// Items with an empty download URL are dropped, so noteArray can be shorter
					// than videoInfos.
					if (!TextUtils.isEmpty(videoInfo.getDownloadUrl())) {
						if ("mp4".equals(fileExtension)) {
							note.setVideoUrl(videoInfo.getDownloadUrl());
							note.setVideo(true);
							note.setFilePath(note.getVideoPath(context));
						} else {
							note.setImageUrl(videoInfo.getDownloadUrl());
							note.setVideo(false);
							note.setFilePath(note.getImagePath(context));
						}
						htmlVo.noteArray.add(note);
					}
				}
			}
			// 多帖子下载
			if (htmlVo.noteArray.size() > 0) {
				// Once any note exists, videoUrl is overwritten with the notes' JSON array text,
				// replacing the single URL set from item 0.
				AnalyticsUtil.logEventAndMark(context, "下载页面", "解析获得多帖子", "");
				JSONArray notes = new JSONArray();
				for (Note note : htmlVo.noteArray) {
					notes.put(note.toJsonObj());
				}
				htmlVo.videoUrl = notes.toString();
			}
		}
	}

	/**
	 * Turns the escape sequences (each ending in a space) into ':', '=' and '&', deletes "amp;" so
	 * "&amp;" becomes "&", and strips leftover backslashes last. Stripping them earlier would
	 * break the escapes. Example: "a\3d 1\26 b" becomes "a=1&b". Null or empty input gives "".
	 */
	private String unescapeUrl(String tmpUrl) {
		if (TextUtils.isEmpty(tmpUrl)) {
			return "";
		}
		if (tmpUrl.contains("\\3a ")) {
			tmpUrl = tmpUrl.replace("\\3a ", ":");
		}
		if (tmpUrl.contains("\\3d ")) {
			tmpUrl = tmpUrl.replace("\\3d ", "=");
		}
		if (tmpUrl.contains("\\26 ")) {
			tmpUrl = tmpUrl.replace("\\26 ", "&");
		}
		if (tmpUrl.contains("amp;")) {
			tmpUrl = tmpUrl.replace("amp;", "");
		}
		return tmpUrl.contains("\\") ? tmpUrl.replace("\\", "") : tmpUrl;
	}

    /**
     * fillDefaults runs on every call and changes htmlVo in place, so all callers see the same
     * filled object.
     */
    public HtmlVo getResult() {
        fillDefaults();
        return htmlVo;
    }

	/**
	 * Works in phases. It first resolves an author name and username, then finds video URLs
	 * through a chain of fallbacks that each run only while nothing has been found, and then finds
	 * image URLs. The image phase runs even after videos were found, so one page can yield both
	 * kinds of item.
	 */
	public List<VideoInfo> parseVideoInfos(String scontent, String fatherUrl) {
		List<VideoInfo> videoInfos = new ArrayList<>();
		// A private page returns the empty list straight away, and loginInfo records the page URL
		// for a later signed-in attempt.
		if (PrivateTextFilter.containsPrivateWord(context, html)) {
			needLogin = true;
			loginInfo = new LoginInfo();
			loginInfo.setFatherUrl(fatherUrl);
			return videoInfos;
		} else {
			loginInfo = null;
		}
		String videoUrl = "";
		String username;
		Document root = Jsoup.parse(html);
		String fullname = getAuthorName(root);
		if (TextUtils.isEmpty(fullname)) {
			String videoTitle = root.title();
			// Example: the title "Alice - Bob | Site" gives mainTitle "Alice" and subTitle "Bob".
			// fullname is "Bob" only if og:title equals "Bob"; otherwise it is "Alice".
			if (videoTitle.contains("-")) {
				String[] videoTitleArray = videoTitle.split("-", -1);
				String mainTitle = videoTitleArray[0].trim();
				String subTitle = videoTitleArray[1].trim();
				if (!TextUtils.isEmpty(subTitle)) {
					if (subTitle.contains("|")) {
						subTitle = subTitle.split(" \\| ")[0].trim();
					}
				}
				String ogTitle = getMetaContent(root, "og:title");
				if (!TextUtils.isEmpty(ogTitle) && ogTitle.equals(subTitle)) {
					fullname = subTitle;
				} else {
					fullname = mainTitle;
				}
			}
		}
		String ogTitle;
		// og:title becomes both name and username only when no name was found; otherwise username
		// is the caller's scontent.
		if (TextUtils.isEmpty(fullname) && !TextUtils.isEmpty(ogTitle = getMetaContent(root, "og:title"))) {
			fullname = ogTitle;
			username = ogTitle;
		} else {
			username = scontent;
		}
		if (TextUtils.isEmpty(fullname) && fatherUrl.contains("https://m.facebook.com")) {
			Pattern regClassTestPattern = Pattern.compile("__tn__=C-R\">(.*?)</a></strong></span></h3>");
			Matcher regClassTestMatcher = regClassTestPattern.matcher(html);
			if (regClassTestMatcher.find()) {
				fullname = regClassTestMatcher.group(1);
			}
		}
		boolean findStepOne = false;
		// The 16 added to index is the length of the marker itself. Only the first occurrence is
		// read, and it is kept only if it contains ".mp4".
		int index = html.indexOf("src&quot;:&quot;");
		if (index != -1) {
			index += 16;
			int end = html.indexOf("&quot;", index);
			videoUrl = end != -1 ? html.substring(index, end) : "";
			if (videoUrl.contains(".mp4")) {
				videoInfos.add(VideoInfoFactory.createStreamVideoInfo(videoUrl.replace("\\u0025", "%").replace("\\", "").replace("amp;", ""), fatherUrl, username, 480, 0, "", fullname));
				findStepOne = true;
			}
		}
		// Every extraction step sits in one try block, so an exception, for example a
		// JSONException in the ld+json step, stops the later steps but keeps the items already
		// added.
		try {
			if (hdEnabled) {
				String hdTag = "hd_src:";
				String foothdTag = ",sd_src";
				Pattern hdurlRegexTestPattern = Pattern.compile(hdTag + "(.*?)" + foothdTag);
				Matcher hdurlRegexTestMatcher = hdurlRegexTestPattern.matcher(html);
				// Counts "null" hd entries so that the k-th null hd entry is matched with the k-th
				// sd link found after "hd_src:null". Example: the second null takes list index 1.
				int nullIndex = 0;
				while (hdurlRegexTestMatcher.find()) {
					String hdrtll = hdurlRegexTestMatcher.group(1).replace("amp;", "");
					if (!TextUtils.isEmpty(hdrtll)) {
						// no hd link: take the sd link at the same position instead
						if ("null".equals(hdrtll)) {
							Pattern mNullRegexTestPattern = Pattern.compile("hd_src:null,sd_src:\"(.*?)\",hd_tag");
							Matcher mNullUrlRegexTestMatcher = mNullRegexTestPattern.matcher(html);
							List<String> videoPlaybackHDLinkNullList = new ArrayList<>();
							while (mNullUrlRegexTestMatcher.find()) {
								videoPlaybackHDLinkNullList.add(mNullUrlRegexTestMatcher.group(1).replace("amp;", ""));
							}
							if (videoPlaybackHDLinkNullList.size() > 0 && videoPlaybackHDLinkNullList.size() > nullIndex) {
								hdrtll = videoPlaybackHDLinkNullList.get(nullIndex);
							}
							nullIndex++;
						}
						// The capture group spans the JSON quotes around the URL, so they are
						// removed here.
						if (hdrtll.contains("\"")) {
							hdrtll = hdrtll.replaceAll("\"", "");
						}
						videoInfos.add(VideoInfoFactory.createStreamVideoInfo(hdrtll, fatherUrl, username, 480, 0, "", fullname));
						findStepOne = true;
					}
				}
			}
			if (!findStepOne) {
				// This sd fallback adds each match even when the captured link is empty.
				String sdrtll = ",sd_src:\"(.*?)\",hd_tag:";
				Pattern sdurlRegexTestPattern = Pattern.compile(sdrtll);
				Matcher sdurlRegexTestMatcher = sdurlRegexTestPattern.matcher(html);
				while (sdurlRegexTestMatcher.find()) {
					String sdLinks = sdurlRegexTestMatcher.group(1);
					if (!TextUtils.isEmpty(sdLinks)) {
						if (sdLinks.contains("amp;")) {
							sdLinks = sdLinks.replace("amp;", "");
						}
					}
					videoInfos.add(VideoInfoFactory.createStreamVideoInfo(sdLinks, fatherUrl, username, 480, 0, "", fullname));
					findStepOne = true;
				}
			}
			if (!findStepOne) {
				String sdrtll2 = "sd_src_no_ratelimit:\"(.*?)\",";
				Pattern sdurlRegexTestPattern2 = Pattern.compile(sdrtll2);
				Matcher sdurlRegexTestMatcher2 = sdurlRegexTestPattern2.matcher(html);
				while (sdurlRegexTestMatcher2.find()) {
					String sdLinks = sdurlRegexTestMatcher2.group(1).replace("amp;", "");
					if (!TextUtils.isEmpty(sdLinks)) {
						videoInfos.add(VideoInfoFactory.createStreamVideoInfo(sdLinks, fatherUrl, username, 480, 0, "", fullname));
						findStepOne = true;
					}
				}
			}
			if (!findStepOne) {
				// Without DOTALL, only script blocks written on a single line match. A block with
				// no "url" key throws, which ends extraction through the catch below.
				Pattern sdJsonurlRegexTestPattern = Pattern.compile("<script type=\"application\\/ld\\+json\">(.*?)<\\/script>");
				Matcher sdurlRegexTestMatcher2 = sdJsonurlRegexTestPattern.matcher(html);
				while (sdurlRegexTestMatcher2.find()) {
					sdurlRegexTestMatcher2.group(1);
					JSONObject jsonObject = new JSONObject(sdurlRegexTestMatcher2.group(1));
					String sdLinks = jsonObject.getString("url");
					if (!TextUtils.isEmpty(sdLinks) && sdLinks.contains("amp;")) {
						sdLinks = sdLinks.replace("amp;", "");
					}
					videoInfos.add(VideoInfoFactory.createStreamVideoInfo(sdLinks, fatherUrl, username, 480, 0, "", fullname));
					findStepOne = true;
				}
			}
			// Image extraction begins here. Its haveFindPsup flag is separate from findStepOne.
			Pattern psupUrlRegexTestPattern = Pattern.compile("data-ploi=\"(.*?)\"");
			Matcher psupriUrlRegexTestMatcher = psupUrlRegexTestPattern.matcher(html);
			boolean haveFindPsup = false;
			while (psupriUrlRegexTestMatcher.find()) {
				String pUrl = psupriUrlRegexTestMatcher.group(1);
				if (pUrl.contains("amp;")) {
					pUrl = pUrl.replace("amp;", "");
				}
				if (pUrl.contains("\\")) {
					pUrl = pUrl.replace("\\", "");
				}
				if (!TextUtils.isEmpty(pUrl)) {
					videoInfos.add(VideoInfoFactory.createBasicVideoInfo(pUrl, fatherUrl, 3, "image/jpg", username, fullname));
					haveFindPsup = true;
				}
			}
			Pattern psupUrlRegexTestPattern2 = Pattern.compile("margin-top:0px;background-image: url\\(&#039;(.*?)&#039;\\);background-repeat:");
			Matcher psupriUrlRegexTestMatcher2 = psupUrlRegexTestPattern2.matcher(html);
			while (psupriUrlRegexTestMatcher2.find()) {
				String pUrl = psupriUrlRegexTestMatcher2.group(1);
				// The doubled-backslash forms are replaced before the single ones; the other order
				// would leave a stray backslash in front of each replaced character.
				pUrl = pUrl.replace("\\\\3a ", ":").replace("\\3a ", ":").replace("\\\\3d ", "=").replace("\\3d ", "=").replace("\\\\26 ", "&").replace("\\26 ", "&");
				if (!TextUtils.isEmpty(pUrl)) {
					videoInfos.add(VideoInfoFactory.createBasicVideoInfo(pUrl, fatherUrl, 3, "image/jpg", username, fullname));
					haveFindPsup = true;
				}
			}
			// Uses only the first inline background-image match, and only when the page has a
			// hidden_elem element.
			if ((!haveFindPsup)) {
				Elements hiddenElems = root.getElementsByAttributeValue("class", "hidden_elem");
				if (hiddenElems.size() > 0) {
					Pattern regularPattern = Pattern.compile("style=\"background-image:url\\((.*?)\\)\"><span");
					Matcher regularMatcher = regularPattern.matcher(html);
					if (regularMatcher.find()) {
						String tmpUrl = regularMatcher.group(1);
						if (tmpUrl.contains("amp;")) {
							tmpUrl = tmpUrl.replace("amp;", "");
						}
						videoInfos.add(VideoInfoFactory.createBasicVideoInfo(tmpUrl, fatherUrl, 3, "image/jpg", username, fullname));
						haveFindPsup = true;
					}
				}
			}
			// This step adds no item. It only sets haveFindPsup when the style value has no
			// "http", and that suppresses the later image fallbacks.
			if ((!haveFindPsup)) {
				Elements hiddenElems = root.getElementsByAttributeValue("class", "hidden_elem");
				if (hiddenElems.size() > 0) {
					Pattern regularPattern = Pattern.compile("<div class=\"_5qxm _5qxn _620g\" style=(.*?)><span");
					Matcher regularMatcher = regularPattern.matcher(html);
					if (regularMatcher.find()) {
						String tmpUrl = regularMatcher.group(1);
						if (!TextUtils.isEmpty(tmpUrl)) {
							if (!tmpUrl.contains("http")) {
								haveFindPsup = true;
							}
						}
					}
				}
			}
			// Runs only when neither a video nor an image has been found so far.
			if (!haveFindPsup && !findStepOne) {
				Elements codeElements = root.getElementsByTag("code");
				if (codeElements != null && codeElements.size() > 0) {
					for (Element ele : codeElements) {
						String codeHtml = ele.html();
						// Markup inside code elements is wrapped in HTML comment markers; removing
						// them lets Jsoup parse it as real elements.
						if (codeHtml != null && codeHtml.contains("<!-- ")) {
							codeHtml = codeHtml.replace("<!-- ", "");
						}
						if (codeHtml != null && codeHtml.contains(" -->")) {
							codeHtml = codeHtml.replace(" -->", "");
						}
						Document doc = Jsoup.parse(codeHtml);
						Elements codeImgElements = doc.getElementsByAttributeValue("class", "scaledImageFitWidth img");
						if (codeImgElements != null && codeImgElements.size() > 0) {
							for (Element eleImg : codeImgElements) {
								// Images that carry an itemprop attribute are skipped.
								if (eleImg.hasAttr("itemprop")) {
									continue;
								}
								if (eleImg.hasAttr("src")) {
									String tmpUrl = eleImg.attr("src");
									tmpUrl = unescapeUrl(tmpUrl);
									videoInfos.add(VideoInfoFactory.createBasicVideoInfo(tmpUrl, fatherUrl, 3, "image/jpg", username, fullname));
									haveFindPsup = true;
								}
							}
						}
						// haveFindPsup is shared across all code elements, so once one block
						// yields images, later blocks skip the FitHeight search.
						if (!haveFindPsup) {
							Elements codeImgElements2 = doc.getElementsByAttributeValue("class", "scaledImageFitHeight img");
							if (codeImgElements2 != null && codeImgElements2.size() > 0) {
								for (Element eleImg : codeImgElements2) {
									if (eleImg.hasAttr("itemprop")) {
										continue;
									}
									if (eleImg.hasAttr("src")) {
										String tmpUrl = eleImg.attr("src");
										tmpUrl = unescapeUrl(tmpUrl);
										videoInfos.add(VideoInfoFactory.createBasicVideoInfo(tmpUrl, fatherUrl, 3, "image/jpg", username, fullname));
										haveFindPsup = true;
									}
								}
							}
						}
					}
				}
			}
			if (!haveFindPsup) {
				// The og:image meta tag only gates the scan; the URLs come from inline styles, and
				// containsUrl keeps URLs already in the list from being added twice.
				Elements fitHeight = root.getElementsByAttributeValue("property", "og:image");
				if (fitHeight.size() > 0) {
					List<String> newOgImageUrlList = getBackgroundImages(root);
					if (newOgImageUrlList != null && newOgImageUrlList.size() > 0) {
						for (int i = 0; i < newOgImageUrlList.size(); i++) {
							if (!containsUrl(videoInfos, newOgImageUrlList.get(i))) {
								videoInfos.add(VideoInfoFactory.createBasicVideoInfo(newOgImageUrlList.get(i), fatherUrl, 3, "image/jpg", username, fullname));
								haveFindPsup = true;
							}
						}
					}
				}
			}
			// 最后一种
			if (!haveFindPsup && !findStepOne) {
				// Takes only the first match. The flag is not updated because no step follows.
				Elements hiddenElems = root.getElementsByAttributeValue("class", "hidden_elem");
				if (hiddenElems.size() > 0) {
					Pattern regularPattern = Pattern.compile("<img class=\"_46-i img\" src=\"(.*?)\" data-src=");
					Matcher regularMatcher = regularPattern.matcher(html);
					if (regularMatcher.find()) {
						String tmpUrl = regularMatcher.group(1);
						tmpUrl = unescapeUrl(tmpUrl);
						videoInfos.add(VideoInfoFactory.createBasicVideoInfo(tmpUrl, fatherUrl, 3, "image/jpg", username, fullname));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfos;
	}

	/**
	 * Tries a specific thumbnail img pattern first and falls back to og:image, which re-parses the
	 * whole HTML. If neither is found, imageUrl ends up as "".
	 */
	private void fillImageUrl(HtmlVo htmlVo) {
		Pattern pattern = Pattern.compile("<img class=\"_3chq\" src=\"(.*?)\" /><div class=");
		Matcher matcher = pattern.matcher(html);
		if (matcher.find()) {
			htmlVo.imageUrl = matcher.group(1);
			if (htmlVo.imageUrl.contains("amp;")) {
				htmlVo.imageUrl = htmlVo.imageUrl.replace("amp;", "");
			}
		}
		if (TextUtils.isEmpty(htmlVo.imageUrl)) {
			Document root = Jsoup.parse(html);
			String ogImageUrl = HtmlMediaParser.getMetaContent(root, "og:image");
			htmlVo.imageUrl = ogImageUrl;
			if (!TextUtils.isEmpty(htmlVo.imageUrl) && htmlVo.imageUrl.contains("amp;")) {
				htmlVo.imageUrl = htmlVo.imageUrl.replace("amp;", "");
			}
		}
	}

	/**
	 * Only text fields are defaulted; isVideo and noteArray are left as they are. title is
	 * defaulted before hashTag is built from it.
	 */
	private void fillDefaults() {
		htmlVo.imageUrl = TextUtils.isEmpty(htmlVo.imageUrl) ? "" : htmlVo.imageUrl;
		htmlVo.title = TextUtils.isEmpty(htmlVo.title) ? "" : htmlVo.title;
		htmlVo.videoUrl = TextUtils.isEmpty(htmlVo.videoUrl) ? "" : htmlVo.videoUrl;
		htmlVo.url = TextUtils.isEmpty(htmlVo.url) ? "" : htmlVo.url;
		// An empty hashTag is rebuilt from the title's "#" words, which gives "" when the title is
		// empty.
		htmlVo.hashTag = TextUtils.isEmpty(htmlVo.hashTag) ? buildHashTags(htmlVo.title) : htmlVo.hashTag;
		htmlVo.username = TextUtils.isEmpty(htmlVo.username) ? "" : htmlVo.username;
		htmlVo.fullname = TextUtils.isEmpty(htmlVo.fullname) ? "" : htmlVo.fullname;
		htmlVo.profile_pic_url = TextUtils.isEmpty(htmlVo.profile_pic_url) ? "" : htmlVo.profile_pic_url;
	}

	/**
	 * An empty url never counts as present, so empty URLs are never treated as duplicates.
	 */
	private boolean containsUrl(List<VideoInfo> videoInfos, String url) {
		for (VideoInfo videoInfo : videoInfos) {
			if (!TextUtils.isEmpty(url) && url.equals(videoInfo.getDownloadUrl())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the content attribute of the first element whose property equals type. It returns ""
	 * when there is no such element, no content attribute, or an exception.
	 */
	private static String getMetaContent(Document root, String type) {
		String metaContent = "";
		try {
			Elements metaElements = root.getElementsByAttributeValue("property", type);
			if (metaElements.size() > 0) {
				Element element = metaElements.get(0);
				if (element.hasAttr("content")) {
					metaContent = element.attr("content");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metaContent;
	}

	/**
	 * Walks every element inside the first element with the given class, including that element
	 * itself. Each step takes get(0) of getAllElements(), which is the element itself, so in
	 * effect each element's own style attribute is checked for url('...').
	 */
	private static List<String> getBackgroundImages(Document root) {
		List<String> ogImageUrls = new ArrayList<>();
		String ogImageUrl = "";
		try {
			Elements hiddenElems = root.getElementsByAttributeValue("class", "_26ii _-_b");
			if (hiddenElems != null && hiddenElems.size() > 0) {
				Element ele = hiddenElems.get(0);
				Elements allEles = ele.getAllElements();
				for (Element e : allEles) {
					Elements divEles = e.getAllElements();
					if (divEles != null && divEles.size() > 0) {
						divEles = divEles.get(0).getAllElements();
						if (divEles != null && divEles.size() > 0) {
							Element zeroElement = divEles.get(0);
							if (zeroElement.hasAttr("style")) {
								String attrStyle = zeroElement.attr("style");
								Pattern hqurlRegexTestPattern = Pattern.compile("url\\('(.*?)'\\);");
								Matcher hqurlRegexTestMatcher = hqurlRegexTestPattern.matcher(attrStyle);
								// Only the first url('...') in each style is used, after the
								// escape sequences are replaced with ':', '=' and '&'.
								if (hqurlRegexTestMatcher.find()) {
									ogImageUrl = hqurlRegexTestMatcher.group(1);
									if (ogImageUrl.contains("\\3a ")) {
										ogImageUrl = ogImageUrl.replace("\\3a ", ":");
									}
									if (ogImageUrl.contains("\\3d ")) {
										ogImageUrl = ogImageUrl.replace("\\3d ", "=");
									}
									if (ogImageUrl.contains("\\26 ")) {
										ogImageUrl = ogImageUrl.replace("\\26 ", "&");
									}
									if (ogImageUrl != null && !TextUtils.isEmpty(ogImageUrl)) {
										ogImageUrls.add(ogImageUrl);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ogImageUrls;
	}

	/**
	 * Example: a captured group of "<a href=\"/u\">Bob" splits on ">" into "Bob". Any leftover
	 * "</a" is then removed. No match gives "".
	 */
	public static String extractFullname(String htmlContent) {
		String fullname = matchFirstGroup(htmlContent, "><span><strong>(.*?)</a></strong></span></h3>");
		if (!TextUtils.isEmpty(fullname) && fullname.contains(">")) {
			fullname = fullname.split(">", -1)[1];
		}
		if (!TextUtils.isEmpty(fullname) && fullname.contains("</a")) {
			fullname = fullname.replace("</a", "");
		}
		return fullname;
	}

	/**
	 * Collects each "#" followed by a run of non-space characters, each with a leading space.
	 * Example: "Fun #cat #dog!" gives " #cat #dog!".
	 */
	private String buildHashTags(String json) {
		if (!TextUtils.isEmpty(json)) {
			StringBuffer sb = new StringBuffer();
			Pattern hqurlRegexTestPattern = Pattern.compile("#(\\S+)");
			Matcher hqurlRegexTestMatcher = hqurlRegexTestPattern.matcher(json);
			while (hqurlRegexTestMatcher.find()) {
				sb.append(" #" + hqurlRegexTestMatcher.group(1));
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * The pattern is compiled outside the try, so an invalid pattern still throws. Failures inside
	 * the try give "", as does no match.
	 */
	public static String matchFirstGroup(String line, String patternStr) {
		Pattern sPattern = Pattern.compile(patternStr);
		Matcher mMatcher = sPattern.matcher(line);
		String result = "";
		try {
			if (mMatcher.find()) {
				result = mMatcher.group(1);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Because the quotes are part of the pattern, "hd_src:null" never counts. True means at least
	 * one quoted, non-empty hd value exists.
	 */
	public static boolean hasHdSource(String html) {
		String hdrTag = "hd_src:\"(.*?)\",sd_src";
		Pattern pattern = Pattern.compile(hdrTag);
		Matcher matcher = pattern.matcher(html);
		boolean hasHd = false;
		while (matcher.find()) {
			String hdUrl = matcher.group(1).replace("amp;", "");
			if (!TextUtils.isEmpty(hdUrl)) {
				hasHd = true;
			}
		}
		return hasHd;
	}

	/**
	 * Element.data() returns the script, style or comment content inside each hidden element,
	 * which is then parsed as HTML. The loop does not stop at the first hit, so the last matching
	 * author link wins.
	 */
	private String getAuthorName(Document root) {
		Elements hiddenElems = root.getElementsByAttributeValue("class", "hidden_elem");
		String fullname = "";
		if (hiddenElems.size() > 0) {
			for (Element ele : hiddenElems) {
				String codeHtml = ele.data();
				if (!TextUtils.isEmpty(codeHtml)) {
					Document doc = Jsoup.parse(codeHtml);
					Elements aAuthorEles = doc.getElementsByAttributeValue("class", "fwn fcg");
					if (aAuthorEles.size() > 0) {
						aAuthorEles = aAuthorEles.get(0).getElementsByTag("a");
						if (aAuthorEles.size() > 0) {
							fullname = aAuthorEles.get(0).text();
						}
					}
				}
			}
		}
		return fullname;
	}

	/**
	 * Meaningful only after construction, because parse() runs in the constructor and sets this
	 * flag.
	 */
	public boolean getNeedLogin() {
		return needLogin;
	}

}
