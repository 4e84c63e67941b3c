package unnamed;

// EventBus: the mode of an incoming link; delivered to the ParseModeEvent subscriber
public class DownloadModeEvent extends ParseModeEvent {
    public DownloadModeEvent(int mode) {
        super(mode);
    }
}
