package unnamed;

/** Whether the app's one-at-a-time dialog is on screen (reset when it is dismissed). */
public class DialogState {
    public static boolean showing;
}
