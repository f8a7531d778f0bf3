package Utils.errors;

/**
 * Checked exception for data that failed validation.
 */
public class ValidationException extends Exception {
    /**
     * Holds only a message; no cause is attached.
     */
    public ValidationException(String message) {
        super(message);
    }
}
