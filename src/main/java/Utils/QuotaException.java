package Utils;

import java.io.IOException;

/**
 * Google reported that a rate or quota limit was reached; the sync stops and retries later.
 */
public class QuotaException extends IOException {
    /**
     * As an IOException it is caught by IOException handlers; catch it first to treat quota
     * separately.
     */
    public QuotaException() {
        super("Google quota exceeded");
    }
}
