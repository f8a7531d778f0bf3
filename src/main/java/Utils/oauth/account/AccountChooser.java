package Utils.oauth.account;

/**
 * Asked when Google signs in another account than the one typed in.
 */
public interface AccountChooser {
    /**
     * True accepts the account that Google signed in; false rejects it.
     */
    boolean confirmAccount(String oldEmail, String newEmail);
}
