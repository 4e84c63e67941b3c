package unnamed;

import android.os.Bundle;

/** The unit (or slot) id of one ad source and the extras its adapter reads (layout_id, cover_width, adx_id, ...). */
public class AdRequest {
    private final String id;
    private final Bundle extras = new Bundle();

    public AdRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Bundle getExtras() {
        return extras;
    }
}
