/*
 * Reads the primary clipboard text through the fragment's activity and, for a supported link not
 * yet in history, posts a DownloadUrlEvent or restores the last history entry. It reads and may
 * create the fragment's currentVo, so the fragment must still be attached when it runs.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadUrlEvent;
import unnamed.HistoryManager;

class ClipboardUrlChecker implements Runnable {
    final DownloadUrlFragment fragment;

    ClipboardUrlChecker(DownloadUrlFragment downloadUrlFragment) {
        this.fragment = downloadUrlFragment;
    }

    @Override
    public void run() {
        ClipboardManager clipboardManager = (ClipboardManager) this.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String pText = AppUtils.getClipboardPrimaryText((Context) this.fragment.activityRef.get(), clipboardManager);
        DebugLog.logInfo("****** android 10 url:" + pText);
        if (AppUtils.isSupportedLink(this.fragment.getActivity(), pText)) {
            if (!HistoryManager.getInstance().contains(this.fragment.getActivity(), pText)) {
                // An empty HtmlVo is put in place so the url comparison below has an object to
                // read.
                if (this.fragment.currentVo == null) {
                    this.fragment.currentVo = new HtmlVo();
                }
                if (!TextUtils.equals(pText, this.fragment.currentVo.url)) {
                    EventBus.getDefault().post(new DownloadUrlEvent(pText));
                    AnalyticsUtil.logEventAndMark(this.fragment.getActivity(), "Link\u9875",
                            "10\u7cfb\u7edf\u53d1\u9001\u526a\u5207\u677f\u4e8b\u4ef6", "");
                } else if (this.fragment.currentVo.url == null) {
                    // TextUtils.equals treats two nulls as equal, so this branch is reached only
                    // when the clipboard text and currentVo.url are both null.
                    this.fragment.restoreLastHistory(pText);
                }
            }
        }
    }
}
