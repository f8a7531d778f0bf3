/*
 * Loads and saves one OAuth credential per account so it survives restarts. The constructor copies
 * an account's saved file into the in-memory store named "StoredCredential", which is the store
 * the Google authorization flow reads and writes. After the flow finishes, saveCredential writes
 * the entry for the chosen address back to a file, and deleteCredential removes that file. All
 * three work through credentialFile, which names one file per client id and email inside the OAuth
 * directory.
 */
package Utils.oauth;

import Utils.TextUtils;

import com.google.api.client.util.IOUtils;
import com.google.api.client.util.store.DataStore;
import com.google.api.client.util.store.MemoryDataStoreFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;

public final class CredentialDataStoreFactory extends MemoryDataStoreFactory {
    private static Logger log = Logger.getLogger("mainlogger");

    /**
     * The client id and the storage directory together pick the file name; email is the key used
     * for the preload.
     */
    private String clientId;
    private String email;
    private File storageDir;
    private Boolean reuseStored;

    public CredentialDataStoreFactory(String clientId, String email, File oauthDir, boolean reuse) throws IOException {
        this.clientId = clientId;
        this.email = email;
        storageDir = oauthDir;
        reuseStored = reuse;
        File file;
        // When reuse is true, an existing file is loaded into the StoredCredential store so the
        // flow finds it. A file that cannot be read is logged and skipped.
        if (this.reuseStored && (file = credentialFile(this.email)).exists()) {
            // The flow keys stored credentials by the user id passed to authorize, so the preload
            // uses the same email as its key.
            DataStore<Serializable> dataStore = this.getDataStore("StoredCredential");

            Serializable credential;
            try {
                credential = IOUtils.deserialize(new FileInputStream(file));
            } catch (Exception ex) {
                log.warn("Can't deserialize file: " + this.email, ex);
                return;
            }
            dataStore.set(this.email, credential);
        }
    }

    private File credentialFile(String email) {
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return new File(storageDir, clientId + "-" + email + "_2" + "." + "json");
    }

    /**
     * Works only after the flow has stored an entry under exactly this email, and throws
     * IOException when there is none.
     */
    final void saveCredential(String email) throws IOException {
        File file = credentialFile(email);

        DataStore dataStore = getDataStore("StoredCredential");
        if (!dataStore.containsKey(email)) {
            throw new IOException("Email " + email + " is not in DataStore");
        } else {
            IOUtils.serialize((Serializable) dataStore.get(email), new FileOutputStream(file));
        }
    }

    /**
     * A null or empty email is ignored, and only the file on disk is removed, not the in-memory
     * entry.
     */
    public final void deleteCredential(String email) {
        if (TextUtils.isNullOrEmpty(email)) {
            return;
        }
        File file;
        if ((file = credentialFile(email)).exists()) {
            file.delete();
        }
    }

}
