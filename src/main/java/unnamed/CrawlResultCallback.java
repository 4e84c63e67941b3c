/*
 * Receives parse results for the owner and moves their handling onto the UI thread, since both
 * callbacks cast owner.context to Activity and post a runnable. On failure, an analytics event is
 * recorded first.
 */
package unnamed;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.vo.VideoCrawInfo;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkInfo;

import java.util.ArrayList;

class CrawlResultCallback implements CrawlCallbacks.Callback {
    final FbTabCrawler owner;

    CrawlResultCallback(FbTabCrawler owner) {
        this.owner = owner;
    }

    @Override
    public void onParseSuccess(final ArrayList<VideoCrawInfo> infos, final VideoLinkInfo info) {
        ((Activity) owner.context).runOnUiThread(new ParseSuccessRunnable(this, infos, info));
    }

    @Override
    public void onParseFailed() {
        AnalyticsUtil.logEventAndMark(owner.context, "fb tab解析", "fb tab视频不存在多分辨率", "");
        ((Activity) owner.context).runOnUiThread(new ParseFailedRunnable(this));
    }
}
