package Utils.errors;

/**
 * Thrown by a Google task when the sync was cancelled.
 */
public class GoogleService extends Exception {
    /**
     * A fixed message; the type alone marks a cancelled sync.
     */
    public GoogleService() {
        super("Google task cancelled");
    }
}
