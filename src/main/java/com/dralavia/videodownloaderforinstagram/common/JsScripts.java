package com.dralavia.videodownloaderforinstagram.common;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;

import unnamed.AdConfigUtil;

/**
 * Scripts injected into the Facebook tab's pages, and the pieces used by the video crawler.
 * The inject scripts run on every resource load, so each is idempotent: the first one defines the
 * shared helpers once, every other one registers one scanner and runs it; a scanner marks the
 * media it has handled and never adds a second button. The bridge ("FBDownloader") is called only
 * when the user taps an injected download button.
 */
public class JsScripts {

    /** Shared helpers: window.__fbdl with the scanner list, the button maker and the publisher lookup. */
    public static String getFirstInjectScript(Context context) {
        return "javascript:(function(){if(window.__fbdl)return;var d={scanners:{}};"
                + "d.scan=function(){for(var k in d.scanners){try{d.scanners[k]();}catch(e){}}};"
                + "d.done=function(el){if(!el||el.getAttribute('data-fbdl'))return true;el.setAttribute('data-fbdl','1');return false;};"
                + "d.button=function(box,fn){if(!box||!window.FBDownloader)return;"
                + "if(getComputedStyle(box).position==='static')box.style.position='relative';"
                + "var b=document.createElement('div');b.className='fbdl-btn';b.textContent='\\u2B07';"
                + "b.style.cssText='position:absolute;top:6px;right:6px;z-index:999;width:32px;height:32px;line-height:32px;"
                + "text-align:center;border-radius:16px;background:rgba(24,119,242,.9);color:#fff;font-size:18px;';"
                + "b.addEventListener('click',function(e){e.preventDefault();e.stopPropagation();fn();},true);box.appendChild(b);};"
                + "d.publisher=function(el){while(el&&el!==document.body){if(el.tagName==='ARTICLE'||"
                + "(el.getAttribute&&/story/.test(el.getAttribute('data-sigil')||''))){var h=el.querySelector('header strong,h3 a,strong a');"
                + "if(h)return h.textContent.trim();}el=el.parentNode;}return '';};"
                + "window.__fbdl=d;})()";
    }

    /** Feed photos: the mobile site draws them as a background image in an inline style. */
    public static String getSecondInjectScript(Context context) {
        String custom = AbTestUtil.getFacebookTabImgJs(context);
        if (!TextUtils.isEmpty(custom)) {
            return custom.startsWith("javascript:") ? custom : "javascript:" + custom;
        }
        return register("photo", "var l=document.querySelectorAll('i[style*=\"background-image\"],div[style*=\"background-image\"]');"
                + "for(var i=0;i<l.length;i++){(function(el){var s=el.getAttribute('style')||'';"
                + "if(s.indexOf('background-repeat')<0||el.offsetWidth<100||d.done(el))return;"
                + "d.button(el,function(){FBDownloader.processImage(el.getAttribute('style'),d.publisher(el));});})(l[i]);}");
    }

    /** Inline feed videos: data-store holds {src, videoID}. */
    public static String getThirdInjectScript(Context context) {
        return register("inline", "var l=document.querySelectorAll('[data-sigil~=\"inlineVideo\"]');"
                + "for(var i=0;i<l.length;i++){(function(el){var st;try{st=JSON.parse(el.getAttribute('data-store')||'{}');}catch(e){return;}"
                + "if(!st.src||d.done(el))return;var box=el.parentNode||el;"
                + "d.button(box,function(){if(st.videoID){FBDownloader.processVideo(st.src,String(st.videoID));}"
                + "else{FBDownloader.processVideo(st.src);}});})(l[i]);}");
    }

    /** Plain video elements, such as the video page's player. */
    public static String getFourthInjectScript(Context context) {
        return register("video", "var l=document.getElementsByTagName('video');"
                + "for(var i=0;i<l.length;i++){(function(v){var src=v.currentSrc||v.src;"
                + "if(!src){var s=v.querySelector('source');src=s&&s.src;}"
                + "if(!src||src.indexOf('blob:')===0||d.done(v))return;"
                + "d.button(v.parentNode||v,function(){FBDownloader.processVideo(v.currentSrc||src);});})(l[i]);}");
    }

    /** The photo viewer: the full-size image of a photo page. */
    public static String getFifthInjectScript(Context context) {
        return register("viewer", "var l=document.querySelectorAll('#MPhotoContent img,[data-sigil~=\"photo-image\"],img.img[data-store]');"
                + "for(var i=0;i<l.length;i++){(function(img){if(!img.src||img.width<100||d.done(img))return;"
                + "d.button(img.parentNode||img,function(){FBDownloader.processImage(img.src,d.publisher(img));});})(l[i]);}");
    }

    /** Watch feed items whose data-store names the video file as videoURL. */
    public static String getSixthInjectScript(Context context) {
        return register("watch", "var l=document.querySelectorAll('[data-store*=\"videoURL\"]');"
                + "for(var i=0;i<l.length;i++){(function(el){var st;try{st=JSON.parse(el.getAttribute('data-store'));}catch(e){return;}"
                + "if(!st.videoURL||d.done(el))return;"
                + "d.button(el,function(){if(st.videoID){FBDownloader.processVideo(st.videoURL,String(st.videoID));}"
                + "else{FBDownloader.processVideo(st.videoURL);}});})(l[i]);}");
    }

    /** Rescans after scrolling stops, for feed items that load without a new resource. */
    public static String getSeventhInjectScript(Context context) {
        return "javascript:(function(){var d=window.__fbdl;if(!d||d.scrollBound)return;d.scrollBound=true;var t=0;"
                + "window.addEventListener('scroll',function(){clearTimeout(t);t=setTimeout(d.scan,300);},{passive:true});})()";
    }

    /** Once per page: an observer runs every scanner when the page adds nodes. */
    public static String getPageFinishedScript(Context context) {
        return "javascript:(function(){var d=window.__fbdl;if(!d)return;d.scan();if(d.observer||!window.MutationObserver)return;"
                + "var t=0;d.observer=new MutationObserver(function(){clearTimeout(t);t=setTimeout(d.scan,200);});"
                + "d.observer.observe(document.body,{childList:true,subtree:true});})()";
    }

    /**
     * Base of a Facebook video page; the crawler appends the video id. A local setting may point
     * it elsewhere (the app's remote/local config).
     */
    public static String getBasePath(Context context) {
        String base = AdConfigUtil.getRemoteString(context, "facebook_video_base", "https://m.facebook.com/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Extraction functions run on a video page: fbdlExtract(html) returns a JSON array of
     * {resolution, link} for the HD and SD files the page names (hd_src/sd_src, or the
     * inlineVideo data-store's src).
     */
    public static String getExtractScript(Context context) {
        return "function fbdlUnescape(s){return s.replace(/\\\\\\//g,'/').replace(/\\\\u0025/g,'%').replace(/&amp;/g,'&');}"
                + "function fbdlExtract(html){var out=[],m;"
                + "m=/hd_src(?:_no_ratelimit)?\"?\\s*:\\s*\"([^\"]+)\"/.exec(html);if(m)out.push({resolution:'HD',link:fbdlUnescape(m[1])});"
                + "m=/sd_src(?:_no_ratelimit)?\"?\\s*:\\s*\"([^\"]+)\"/.exec(html);if(m)out.push({resolution:'SD',link:fbdlUnescape(m[1])});"
                + "if(!out.length){m=/data-store=\"([^\"]+)\"[^>]*data-sigil=\"inlineVideo\"/.exec(html)"
                + "||/data-sigil=\"inlineVideo\"[^>]*data-store=\"([^\"]+)\"/.exec(html);"
                + "if(m){try{var st=JSON.parse(m[1].replace(/&quot;/g,'\"').replace(/&amp;/g,'&'));"
                + "if(st.src)out.push({resolution:'SD',link:decodeURIComponent(st.src)});}catch(e){}}}"
                + "return JSON.stringify(out);}";
    }

    private static String register(String name, String body) {
        return "javascript:(function(){var d=window.__fbdl;if(!d)return;d.scanners['" + name + "']=function(){"
                + body + "};d.scanners['" + name + "']();})()";
    }
}
