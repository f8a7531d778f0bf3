package Utils.oauth;

/**
 * Google sign-in failed or gave another account than the one asked for.
 */
public class GoogleAuthException extends Exception {
    /**
     * Holds only a message; any underlying cause is not kept.
     */
    public GoogleAuthException(String message) {
        super(message);
    }
}
