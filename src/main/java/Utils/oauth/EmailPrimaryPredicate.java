/*
 * Selects an address whose metadata flags it as the account's primary address.
 */
package Utils.oauth;

import com.google.api.services.people.v1.model.EmailAddress;

import java.util.function.Predicate;

final class EmailPrimaryPredicate implements Predicate<EmailAddress> {
 public static final EmailPrimaryPredicate PRIMARY_EMAIL_FILTER = new EmailPrimaryPredicate();

 public EmailPrimaryPredicate() {
 }

 @Override
 public final boolean test(EmailAddress emailAddress) {
 // Missing metadata, or a primary flag that is null, counts as not primary.
 return (emailAddress.getMetadata() != null && Boolean.TRUE.equals(emailAddress.getMetadata().getPrimary()));
 }
}
