package unnamed;

/** Asks the screens to rebuild their options menu (e.g. after ads were removed). */
public class MenuRefreshEvent {
}
