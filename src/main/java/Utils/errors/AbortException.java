package Utils.errors;

/**
 * A task was aborted on purpose; not reported as an error.
 */
public class AbortException extends Exception {
    /**
     * No message; callers tell it apart by its type.
     */
    public AbortException() {
        super();
    }
}
