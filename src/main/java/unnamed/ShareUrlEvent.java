package unnamed;

// EventBus: a link shared to the app; delivered to the link page's DownloadUrlEvent subscriber
public class ShareUrlEvent extends DownloadUrlEvent {
    public ShareUrlEvent(String url) {
        super(url);
    }
}
