package Utils.oauth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Syncronization.Settings.Settings;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.services.people.v1.model.EmailAddress;
import com.google.api.services.people.v1.model.FieldMetadata;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import testsupport.StandIns;

class GoogleAuthorizerTest {

    @TempDir
    Path dir;

    @Test
    void signsInStoresTheCredentialAndReusesIt() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer("jdoe@example.com", null);
        try {
            Settings settings = new Settings();
            settings.setImapUser("jdoe@example.com");
            Credential credential = StandIns.signIn(settings);
            // The sign-in must leave an access token and keep the chosen account.
            assertNotNull(credential.getAccessToken());
            assertEquals("jdoe@example.com", settings.getImapUser());
            File[] stored = new File(Settings.getDataDir(), "OAuth").listFiles();
            assertEquals(1, stored.length);
            // One file per sign-in, named ending "-<account>_2.json".
            assertTrue(stored[0].getName().endsWith("-jdoe@example.com_2.json"));
            // a store that reuses the stored credential loads it; one for a new sign-in does not
            String clientId = settings.getGoogleClientIdOrDefault();
            File oauthDir = stored[0].getParentFile();
            assertTrue(new CredentialDataStoreFactory(clientId, "jdoe@example.com", oauthDir, true).getDataStore("StoredCredential").containsKey("jdoe@example.com"));
            assertFalse(new CredentialDataStoreFactory(clientId, "jdoe@example.com", oauthDir, false).getDataStore("StoredCredential").containsKey("jdoe@example.com"));

            // the stored credential is used again: no sign-in address is printed and opened
            Credential again = assertTimeoutPreemptively(Duration.ofSeconds(20),
                    () -> GoogleAuthorizer.authorize(settings, false, false, null));
            // The same refresh token shows that the stored credential was reused, not a new one
            // issued.
            assertEquals(credential.getRefreshToken(), again.getRefreshToken());
        } finally {
            server.stop();
        }
    }

    @Test
    void anAccountTheChooserRejectsLeavesTheSettings() throws Exception {
        StandIns.prepare(dir);
        StandInServer server = StandIns.startServer("jdoe@example.com", null);
        try {
            Settings settings = new Settings();
            settings.setImapUser("other@example.com");
            // The chooser gets the old and new address; refusing makes authorize return null, and
            // the signed-in account is not taken over.
            assertNull(StandIns.signIn(() -> GoogleAuthorizer.authorize(settings, true, true, (oldEmail, newEmail) -> false)));
            assertEquals("other@example.com", settings.getImapUser());
        } finally {
            server.stop();
        }
    }

    @Test
    void onlyAnAddressFlaggedPrimaryIsPrimary() {
        // Only metadata with primary set to true counts.
        assertTrue(EmailPrimaryPredicate.PRIMARY_EMAIL_FILTER.test(new EmailAddress().setMetadata(new FieldMetadata().setPrimary(true))));
        // a secondary address's metadata carries no primary flag
        assertFalse(EmailPrimaryPredicate.PRIMARY_EMAIL_FILTER.test(new EmailAddress().setMetadata(new FieldMetadata())));
    }
}
