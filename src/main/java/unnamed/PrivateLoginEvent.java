package unnamed;

/** Posted when a Facebook session cookie has been stored. */
public class PrivateLoginEvent {
}
