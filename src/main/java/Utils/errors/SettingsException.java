/*
 * Checked exception that carries only a message for settings problems.
 */
package Utils.errors;

public final class SettingsException extends Exception {
 public SettingsException(String message) {
 super(message);
 }
}
