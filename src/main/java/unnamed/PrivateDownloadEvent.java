package unnamed;

/** A private link was met while private downloads are off. */
public class PrivateDownloadEvent {
}
