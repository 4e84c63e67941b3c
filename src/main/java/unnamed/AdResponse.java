package unnamed;

import java.util.ArrayList;

/** The ordered sources of one ad request, with the listener told how it ended. */
public class AdResponse extends ArrayList<AdConfigItem> {
    private final AdLoadListener listener;

    public AdResponse(AdLoadListener listener) {
        this.listener = listener;
    }

    public AdLoadListener getListener() {
        return listener;
    }
}
