/*
 * A callback that receives a boolean result or an error, and can be asked whether it has been
 * cancelled.
 */
package unnamed;

public interface ResultCallback {
    void onResult(boolean result);

    void onError(Throwable throwable);

    boolean isCancelled();
}
