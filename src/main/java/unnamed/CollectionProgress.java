package unnamed;

/**
 * The combined download progress of a collection (a post with several notes):
 * its status, the percent done, the bytes known so far and how many notes are complete.
 */
public class CollectionProgress {
    private final byte status;
    private Float soFar;
    private final Long totalBytes;
    private final int count;

    public CollectionProgress(byte status, float percent, long totalBytes, int count) {
        this.status = status;
        this.soFar = percent;
        this.totalBytes = totalBytes;
        this.count = count;
    }

    /** A FileDownloader status; -3 (completed) only when every note is complete. */
    public byte getStatus() {
        return status;
    }

    /** Percent done, 0..100. */
    public Float getSoFar() {
        return soFar;
    }

    public void setProgress(Float progress) {
        this.soFar = progress;
    }

    public Long getTotalBytes() {
        return totalBytes;
    }

    /** Number of complete notes. */
    public int getCount() {
        return count;
    }
}
