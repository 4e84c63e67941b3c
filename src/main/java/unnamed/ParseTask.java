package unnamed;

/** Re-parse of a page in a chosen quality. */
public class ParseTask {

    /** resultCode 0: parse with the HD sources; any other value: SD only. */
    public interface Listener {
        void onResult(int resultCode);
    }
}
