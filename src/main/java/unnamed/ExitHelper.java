package unnamed;

/** Exit confirmation: the listener is told when the user confirms leaving the app. */
public class ExitHelper {

    public interface OnExitListener {
        void onExit();
    }
}
