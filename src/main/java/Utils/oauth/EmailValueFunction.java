/*
 * Maps a People API email entry to its plain address string.
 */
package Utils.oauth;

import com.google.api.services.people.v1.model.EmailAddress;

import java.util.function.Function;

final class EmailValueFunction implements Function<EmailAddress, String> {
 public static final EmailValueFunction EMAIL_VALUE_FUNCTION = new EmailValueFunction();

 public EmailValueFunction() {
 }

 @Override
 public final String apply(EmailAddress emailAddress) {
 // Passes the value through unchanged, null included.
 return emailAddress.getValue();
 }
}
