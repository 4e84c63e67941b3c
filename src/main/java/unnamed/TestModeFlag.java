package unnamed;

/** Whether the ad sources use Google's test ad units (never in this build). */
public class TestModeFlag {
    private static final boolean ENABLED = false;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
