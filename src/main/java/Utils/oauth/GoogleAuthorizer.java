/*
 * Signs a user in to Google with OAuth and confirms which account was used. authorize passes the
 * configured IMAP user to authorizeAccount. That method builds a credential store, an
 * authorization flow and a LocalCodeReceiver, runs the installed-app sign-in, refreshes the token
 * and reads the primary address from the People API. A token error deletes the saved file and
 * retries once. After the address check and an optional chooser confirmation, settings and the
 * credential file are updated. The HTTP transport and its trust flag are static and shared between
 * calls.
 */
package Utils.oauth;

import Syncronization.Settings.Settings;

import Utils.ConnectionRegistry;
import Utils.TextUtils;
import Utils.oauth.account.AccountChooser;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.auth.oauth2.TokenResponseException;
import com.google.api.client.extensions.java6.auth.oauth2.AuthorizationCodeInstalledApp;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Person;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.apache.log4j.Logger;

public final class GoogleAuthorizer {
	private static Logger log = Logger.getLogger("mainlogger");

	private static String APP_NAME = "AweSync.Mail";
	private static HttpTransport transport;
	private static final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();
	/** System property with a Google stand-in's address (e.g. http://127.0.0.1:8090/); unset means Google. */
	public static final String GOOGLE_URL_PROPERTY = "mailsync.googleUrl";
	/**
	 * A new receiver replaces this field on each attempt.
	 */
	private static volatile LocalCodeReceiver codeReceiver;
	private static boolean trustAllCerts = false;

	/**
	 * Reuses one cached transport and rebuilds it when requestNew is set or the trust flag differs
	 * from the previous call. For example, a call with (false, false) and then one with (false,
	 * true) yields a builder-default NetHttpTransport in place of the trusted Google transport.
	 */
	public static HttpTransport getHttpTransport(boolean requestNew, boolean trustAllSSLCerts) throws GeneralSecurityException, IOException {
		if (trustAllCerts != trustAllSSLCerts) {
			transport = null;
		}
		trustAllCerts = trustAllSSLCerts;
		if (transport == null || requestNew) {
			transport = trustAllSSLCerts ? new NetHttpTransport.Builder().build() : GoogleNetHttpTransport.newTrustedTransport();
		}
		return transport;
	}

	public static String getApplicationName() {
		return APP_NAME;
	}

	public static JsonFactory getJsonFactory() {
		return jsonFactory;
	}

	/**
	 * Builds "installed application" secrets from the settings' client id and secret, which the
	 * settings may fill with defaults.
	 */
	private static GoogleClientSecrets buildClientSecrets(Settings settings) {
		GoogleClientSecrets.Details details = new GoogleClientSecrets.Details();
		details.setClientId(settings.getGoogleClientIdOrDefault());
		details.setClientSecret(settings.getGoogleClientSecretOrDefault());
		GoogleClientSecrets googleClientSecrets = new GoogleClientSecrets();
		googleClientSecrets.setInstalled(details);
		return googleClientSecrets;
	}

	public static Credential authorize(Settings settings, Boolean showAccountChooserDlg, Boolean skipEmailCheck, AccountChooser accountChooserDlg) throws GoogleAuthException,
			IOException {
		String userEmail = settings.getImapUser();
		return authorizeAccount(settings, showAccountChooserDlg, userEmail, skipEmailCheck, accountChooserDlg);
	}

	/**
	 * The configured address is both the key for the stored credential and the address the result
	 * is checked against.
	 */
	private static Credential authorizeAccount(Settings settings, boolean showAccountChooserDlg, String userEmailAddress, Boolean skipEmailCheck, AccountChooser accountChooserDlg)
			throws IOException, GoogleAuthException {
		Credential credential = null;
		String accountEmailAddress = null;
		CredentialDataStoreFactory storeFactory = null;
		// Attempts run while retryCount is below 2: a first try, and one retry after a
		// TokenResponseException. A second token error leads to the else branch, and the empty
		// address then throws below.
		int retryCount = 0;
		int maxRetry = 1;
		rep: while (true) {
			if (retryCount < maxRetry + 1) {
				try {
					// Showing the account chooser disables reuse, so a saved file is not preloaded
					// and the user signs in again.
					storeFactory = new CredentialDataStoreFactory(buildClientSecrets(settings).getDetails().getClientId(), userEmailAddress, new File(Settings.getDataDir(), "OAuth"),
							!showAccountChooserDlg);
					Set<String> scopes = new HashSet<String>();
					scopes.add("https://www.googleapis.com/auth/contacts");
					scopes.add("https://www.googleapis.com/auth/userinfo.profile");
					scopes.add("https://www.googleapis.com/auth/user.emails.read");
					scopes.add("https://www.googleapis.com/auth/gmail.modify");
					scopes.add("https://www.googleapis.com/auth/gmail.readonly");
					// A retry (retryCount > 0) forces a fresh transport.
					HttpTransport httpTransport = getHttpTransport(retryCount > 0, settings.isNetworkSelfSignedCerts());
					// The system property GOOGLE_URL_PROPERTY points sign-in and People at another server.
					String googleUrl = System.getProperty(GOOGLE_URL_PROPERTY);
					GoogleAuthorizationCodeFlow.Builder flowBuilder = new GoogleAuthorizationCodeFlow.Builder(httpTransport, jsonFactory, buildClientSecrets(settings), scopes).setDataStoreFactory(storeFactory);
					if (!TextUtils.isNullOrEmpty(googleUrl)) {
						// The paths are appended as text, so the base must end with a slash: base
						// + "token" and base + "o/oauth2/auth".
						flowBuilder.setTokenServerUrl(new GenericUrl(googleUrl + "token")).setAuthorizationServerEncodedUrl(googleUrl + "o/oauth2/auth");
					}
					GoogleAuthorizationCodeFlow flow = flowBuilder.build();
					codeReceiver = new LocalCodeReceiver();
					ConnectionRegistry.register(settings, "https://googleapis.com");
					// If a usable credential was preloaded, the library returns it without the
					// browser step. Otherwise it opens the sign-in and blocks on the receiver.
					credential = new AuthorizationCodeInstalledApp(flow, codeReceiver).authorize(userEmailAddress);
					// Forces a token request, so a rejected stored token shows up here as
					// TokenResponseException and is handled by deleting the file and retrying.
					credential.refreshToken();
					PeopleService.Builder peopleBuilder = new PeopleService.Builder(httpTransport, jsonFactory, credential).setApplicationName(getApplicationName());
					if (!TextUtils.isNullOrEmpty(googleUrl)) {
						peopleBuilder.setRootUrl(googleUrl);
					}
					PeopleService peopleService = peopleBuilder.build();
					Person profile = peopleService.people().get("people/me").setPersonFields("names,emailAddresses").execute();
					// Takes the first primary address, in the order the profile lists them.
					Optional<String> email = profile.getEmailAddresses().stream().filter(EmailPrimaryPredicate.PRIMARY_EMAIL_FILTER)
							.map(EmailValueFunction.EMAIL_VALUE_FUNCTION).findFirst();
					if (email.isPresent()) {
						accountEmailAddress = email.get();
						break rep;
					} else {
						// This IOException is caught by the general handler below and wrapped
						// again with its message.
						throw new IOException("Account's email address is not found");
					}
				} catch (TokenResponseException ex) {
					// Deleting the file under the configured address keeps the retry from
					// preloading the same rejected credential.
					log.warn("Can't authenticate: " + TextUtils.getErrorMessage(ex) + ", attempt " + (retryCount + 1));
					if (retryCount >= 0 && storeFactory != null) {
						storeFactory.deleteCredential(userEmailAddress);
					}
					retryCount++;
					continue rep;
				} catch (Exception ex) {
					// Any other failure ends the loop at once, without a retry.
					throw new IOException("Can't accept Google credentials: " + TextUtils.getErrorMessage(ex), ex);
				}
			} else {
				break rep;
			}
		}
		// Reached with no address only after both attempts ended in token errors.
		if (TextUtils.isNullOrEmpty(accountEmailAddress)) {
			throw new IOException("Can't authorize (account's email is empty)");
		}
		// A mismatch between the configured and the actual account is an error unless
		// skipEmailCheck is set.
		if (!skipEmailCheck && !userEmailAddress.equalsIgnoreCase(accountEmailAddress)) {
			throw new GoogleAuthException(String.format(
					"Expected email address is %s but received one is %s. Please open the settings and verify Google credentials to resolve this issue.", userEmailAddress, accountEmailAddress));
		}
		// A refusal returns null and leaves settings and the credential file untouched.
		if (accountChooserDlg != null) {
			if (!accountChooserDlg.confirmAccount(userEmailAddress, accountEmailAddress)) {
				return null;
			}
		}
		// Settings take the address exactly as returned, so its letter case may change. They and
		// the credential on disk are written only after the email check and the chooser's
		// confirmation, under the returned address.
		settings.setImapUser(accountEmailAddress);
		storeFactory.saveCredential(accountEmailAddress);
		return credential;
	}

}
