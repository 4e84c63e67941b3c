package unnamed;

/** The user logged out of Facebook: the browser clears its cookies and reloads. */
public class FbLogoutEvent {
}
