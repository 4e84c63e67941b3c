package unnamed;

// EventBus: how the link came in (DownloadUrlFragment SHARE_MODE / COPY_LINK_MODE)
public class ParseModeEvent {
    public final int mode;

    public ParseModeEvent(int mode) {
        this.mode = mode;
    }
}
