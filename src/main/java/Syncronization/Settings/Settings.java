package Syncronization.Settings;

import Utils.SyncProperties;
import Utils.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The program's settings: one properties file in the data directory, plus the calendar part
 * (store) in its own "_cal" file. Every new Settings reads the files again; save() writes both.
 */
public class Settings {

    /** System property naming the data directory; unset means ".mailsync" in the user's home. */
    public static final String DATA_DIR_PROPERTY = "mailsync.dataDir";
    /** System property with the vendor web service's address, e.g. http://127.0.0.1:8080. */
    public static final String SERVICE_PROPERTY = "mailsync.serviceUrl";

    /** "Never" and "permanent". */
    public static final Date minDate = new Date(0L);
    public static final Date maxDate = new Date(253402214400000L);

    /**
     * Stored dates must match this pattern. A value that doesn't makes getDate return its default
     * and stops the constructor for Trial.FirstStart.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DEFAULT_SERVICE_SERVER = "www.mailbridge.example";
    /**
     * Used in place of the stored client id and secret while isDefaultOAuth() is true.
     */
    private static final String DEFAULT_CLIENT_ID = "mailsync-desktop.apps.googleusercontent.com";
    private static final String DEFAULT_CLIENT_SECRET = "mailsync-desktop";

    /**
     * The enums below are stored by constant name and read back with valueOf, so renaming a
     * constant makes stored values fail to load.
     */
    public enum SyncMode {
        TwoWaySelectNewer, TwoWayLotusToGoogle, TwoWayGoogleToLotus, OneWayLotusToGoogle,
        OneWayLotusToGoogleIfOlder, OneWayGoogleToLotus, OneWayGoogleToLotusIfOlder
    }

    public enum AddrBookType { LocalMainAddressBook, MailDatabase, ManualDatabase }

    public enum ContactsGroupType { Categories, Groups, Both }

    public enum ContactsFirstTimeMode { Merge, LotusOverwrites, GoogleOverwrites }

    public static final class CurrentOS {
        public enum System { WINDOWS, MAC, LINUX, OTHER }

        public static System detect() {
            // A missing os.name gives OTHER. The prefix checks rely on Windows and macOS reporting
            // names that start with "Windows" and "Mac".
            String name = java.lang.System.getProperty("os.name", "").toLowerCase();
            if (name.startsWith("windows")) {
                return System.WINDOWS;
            }
            if (name.startsWith("mac")) {
                return System.MAC;
            }
            return name.contains("linux") ? System.LINUX : System.OTHER;
        }
    }

    private SyncProperties props = new SyncProperties();
    /**
     * True when no settings file existed at load; it stays true until the first successful save.
     */
    private boolean newSettings;
    /** The calendar part. */
    public SyncSettings store;
    /** The settings form's working list of chosen Notes folders; not stored. */
    public ArrayList<String> folders;

    public Settings() throws IOException, ParseException {
        File file = new File(getSettingsPath(""));
        newSettings = !file.exists();
        if (!newSettings) {
            // Without a file, props starts empty and every getter returns its default.
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            }
        }
        // Set only when absent, so once saved the trial start is recorded once and kept on later
        // runs. Until save() it exists only in memory.
        if (props.getProperty("Trial.FirstStart") == null) {
            setDate("Trial.FirstStart", new Date());
        }
        // A malformed value throws ParseException and stops construction. An empty value passes,
        // and getFirstStart then returns the current time.
        parseDate(props.getProperty("Trial.FirstStart"));
        // Built last, after props is loaded, since it is given this Settings.
        store = new SyncSettings(this, true);
    }

    private Settings(Settings other) throws IOException {
        props.copyFrom(other.props);
        newSettings = other.newSettings;
        // The copy gets its own folders list; null stays null.
        folders = other.folders == null ? null : new ArrayList<String>(other.folders);
        store = other.store.copy();
    }

    public Settings copy() throws IOException {
        return new Settings(this);
    }

    /**
     * The main file is written first. If that throws, store is not saved and newSettings keeps its
     * value.
     */
    public void save() throws IOException {
        writeProperties(getSettingsPath(""), props);
        store.save();
        newSettings = false;
    }

    public boolean isNewSettings() {
        return newSettings;
    }

    // ---- files and folders

    public static String getDataDir() {
        String dir = System.getProperty(DATA_DIR_PROPERTY);
        // An unset or empty property falls back to ".mailsync" in the user's home.
        if (TextUtils.isEmpty(dir)) {
            dir = System.getProperty("user.home") + File.separator + ".mailsync";
        }
        File folder = new File(dir);
        // Created on every call; the result of mkdirs is not checked.
        folder.mkdirs();
        String path = folder.getAbsolutePath();
        // Always ends with a separator so callers can append names directly, e.g.
        // getSettingsPath("") gives "settings.properties" in this folder.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getSettingsPath(String suffix) {
        // An empty suffix gives the main file and "_cal" gives the calendar file.
        return getDataDir() + "settings" + suffix + ".properties";
    }

    /** A backup folder of the given kind ("Lotus", "Google", "Cont") under the data directory. */
    public static String getBackupDir(String kind) {
        // Created on demand, e.g. kind "Google" gives Backup/Google/ under the data directory.
        File dir = new File(getDataDir() + "Backup" + File.separator + kind);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static void writeProperties(String path, SyncProperties properties) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, null);
        }
    }

    public static Date parseDate(String text) throws ParseException {
        // Null or empty text gives null instead of throwing. SimpleDateFormat is not thread-safe,
        // so each call makes its own.
        return TextUtils.isEmpty(text) ? null : new SimpleDateFormat(DATE_FORMAT).parse(text);
    }

    /** The Gmail label new mail goes to when the user chose none. */
    public static String getDefaultLabel() {
        return "INBOX";
    }

    /** Background colours offered for a new Google folder. */
    public static String[] getFolderColors() {
        // A new array on each call, so callers may change it.
        return new String[] {"#4986e7", "#16a766", "#ffad47", "#e66550", "#a479e2", "#999999"};
    }

    // ---- plain typed access to the property set

    private String getString(String key, String def) {
        // def is returned only when the key is absent; a stored empty string is returned as it is.
        return props.getProperty(key, def);
    }

    private void setString(String key, String value) {
        // null is stored as an empty value.
        props.setProperty(key, value == null ? "" : value);
    }

    private boolean getBool(String key, boolean def) {
        String value = props.getProperty(key);
        // A stored value other than "true" (in any case), including "", reads as false, not as
        // def.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    private void setBool(String key, boolean value) {
        props.setProperty(key, String.valueOf(value));
    }

    private int getInt(String key, int def) {
        try {
            // Surrounding spaces are allowed. Empty, non-numeric or out-of-int-range text gives
            // def.
            return Integer.parseInt(props.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Date getDate(String key, Date def) {
        try {
            // A missing, empty or malformed value gives def.
            Date date = parseDate(props.getProperty(key));
            return date == null ? def : date;
        } catch (ParseException e) {
            return def;
        }
    }

    private void setDate(String key, Date value) {
        // null is stored as "", which getDate reads back as its default.
        props.setProperty(key, value == null ? "" : new SimpleDateFormat(DATE_FORMAT).format(value));
    }

    private static SecretKeySpec secretKey() throws GeneralSecurityException {
        // The key comes from the OS user name, so a value written under one account does not
        // decrypt under another; getSecret then throws.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                ("mailsync:" + System.getProperty("user.name")).getBytes(StandardCharsets.UTF_8));
        // The first 16 bytes of the 32-byte SHA-256 hash make an AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    private void setSecret(String key, String value) throws GeneralSecurityException {
        // An empty or null value clears the key instead of being encrypted.
        if (TextUtils.isEmpty(value)) {
            setString(key, "");
            return;
        }
        // A fresh random 12-byte IV on every write, since GCM must never reuse an IV with the same
        // key. The same text is therefore stored differently each time.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // The layout is IV, then ciphertext with its 16-byte tag, all in Base64. A 5-byte password
        // takes 12 + 5 + 16 = 33 bytes.
        setString(key, Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array()));
    }

    private String getSecret(String key) throws GeneralSecurityException {
        String stored = getString(key, "");
        if (stored.isEmpty()) {
            return "";
        }
        // Invalid Base64 throws IllegalArgumentException. Altered or foreign data fails the tag
        // check with AEADBadTagException.
        byte[] data = Base64.getDecoder().decode(stored);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 bytes are the IV, matching setSecret's layout.
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    // ---- general

    public void setWizardRan(boolean value) { setBool("General.WizardRan", value); }
    public boolean isWizardRan() { return getBool("General.WizardRan", false); }
    public boolean isAutoSync() { return getBool("General.AutoSync", true); }
    public void setAutoSync(boolean value) { setBool("General.AutoSync", value); }
    public int getAutoSyncInterval() { return getInt("General.AutoSyncInterval", 30); }
    /**
     * The text is stored unchecked; a value that isn't a number reads back as 30.
     */
    public void setAutoSyncInterval(String value) { setString("General.AutoSyncInterval", value); }
    public boolean isAutoStart() { return getBool("General.AutoStart", true); }
    public void setAutoStart(boolean value) { setBool("General.AutoStart", value); }
    public boolean isMinimizeOnStart() { return getBool("General.MinimizeOnStart", false); }
    public void setMinimizeOnStart(boolean value) { setBool("General.MinimizeOnStart", value); }
    public boolean isCheckForUpdateWhenStarted() { return getBool("Update.WhenStarted", false); }
    public void setCheckForUpdateWhenStarted(boolean value) { setBool("Update.WhenStarted", value); }
    public boolean isCheckForUpdateDaily() { return getBool("Update.Daily", true); }
    public void setCheckForUpdateDaily(boolean value) { setBool("Update.Daily", value); }
    /**
     * Unset reads as minDate, meaning no check has happened yet.
     */
    public Date getCheckForUpdateLast() { return getDate("Update.Last", minDate); }
    public void setCheckForUpdateLast(Date value) { setDate("Update.Last", value); }

    // ---- Notes

    public String getLotusPassword() throws GeneralSecurityException { return getSecret("Lotus.Password"); }
    /**
     * Both passwords are stored through setSecret and read through getSecret.
     */
    public void setLotusPassword(String value) throws GeneralSecurityException { setSecret("Lotus.Password", value); }
    public boolean isLotusLocalDb() { return getBool("Lotus.LocalDb", false); }
    public void setLotusLocalDb(boolean value) { setBool("Lotus.LocalDb", value); }
    public String getLotusServer() { return getString("Lotus.Server", ""); }
    public void setLotusServer(String value) { setString("Lotus.Server", value); }
    public String getLotusFilePath() { return getString("Lotus.FilePath", ""); }
    public void setLotusFilePath(String value) { setString("Lotus.FilePath", value); }
    public int getLotusBuildVersion() { return getInt("Lotus.BuildVersion", 0); }
    public void setLotusBuildVersion(int value) { setString("Lotus.BuildVersion", String.valueOf(value)); }
    public String getUserAbbr() { return getString("Lotus.UserAbbr", ""); }
    public void setUserAbbr(String value) { setString("Lotus.UserAbbr", value); }
    public String getUserCanon() { return getString("Lotus.UserCanon", ""); }
    public void setUserCanon(String value) { setString("Lotus.UserCanon", value); }

    // ---- Google account

    public String getImapUser() { return getString("Google.Email", ""); }
    public void setImapUser(String value) { setString("Google.Email", value); }
    public boolean isDefaultOAuth() { return getBool("Google.DefaultOAuth", true); }
    public void setDefaultOAuth(boolean value) { setBool("Google.DefaultOAuth", value); }
    public String getGoogleClientId() { return getString("Google.ClientId", ""); }
    public void setGoogleClientId(String value) { setString("Google.ClientId", value); }
    public String getGoogleClientSecret() { return getString("Google.ClientSecret", ""); }
    public void setGoogleClientSecret(String value) { setString("Google.ClientSecret", value); }
    /**
     * With default OAuth on, the stored client id and secret are kept but not returned.
     */
    public String getGoogleClientIdOrDefault() { return isDefaultOAuth() ? DEFAULT_CLIENT_ID : getGoogleClientId(); }
    public String getGoogleClientSecretOrDefault() { return isDefaultOAuth() ? DEFAULT_CLIENT_SECRET : getGoogleClientSecret(); }
    public synchronized BigInteger getGoogleHistoryId() {
        String value = getString("Google.HistoryId", "");
        // An empty value means no history id yet and gives null; other non-numeric text throws
        // NumberFormatException.
        return value.isEmpty() ? null : new BigInteger(value);
    }
    public synchronized void setGoogleHistoryId(BigInteger value) { setString("Google.HistoryId", value == null ? "" : value.toString()); }
    public int getIndexConverted() { return getInt("Google.IndexConverted", 0); }
    public void setIndexConverted(int value) { setString("Google.IndexConverted", String.valueOf(value)); }

    // ---- mail

    public boolean isMailSyncEnabled() { return getBool("Mail.SyncEnabled", true); }
    public void setMailSyncEnabled(boolean value) { setBool("Mail.SyncEnabled", value); }
    public int getSyncOldEmailsDays() { return getInt("Mail.OldEmailsDays", 30); }
    /**
     * The text is stored unchecked; a value that isn't a number reads back as 30.
     */
    public void setSyncOldEmailsDays(String value) { setString("Mail.OldEmailsDays", value); }
    public boolean isPutMessageToInbox() { return getBool("Mail.PutToInbox", true); }
    public void setPutMessageToInbox(boolean value) { setBool("Mail.PutToInbox", value); }
    public boolean isSyncLotusEncryptedMails() { return getBool("Mail.SyncEncrypted", false); }
    public void setSyncLotusEncryptedMails(boolean value) { setBool("Mail.SyncEncrypted", value); }
    public boolean isMarkAsReadAlways() { return getBool("Mail.MarkAsReadAlways", false); }
    public void setMarkAsReadAlways(boolean value) { setBool("Mail.MarkAsReadAlways", value); }
    public boolean isSyncReadMark() { return getBool("Mail.SyncReadMark", true); }
    public void setSyncReadMark(boolean value) { setBool("Mail.SyncReadMark", value); }
    public int getSyncReadMarkDays() { return getInt("Mail.SyncReadMarkDays", 30); }
    public void setSyncReadMarkDays(int value) { setString("Mail.SyncReadMarkDays", String.valueOf(value)); }
    public boolean isSyncReadMarkToLotus() { return getBool("Mail.SyncReadMarkToLotus", true); }
    public void setSyncReadMarkToLotus(boolean value) { setBool("Mail.SyncReadMarkToLotus", value); }
    public boolean isDeleteGoogleEmails() { return getBool("Mail.DeleteGoogleEmails", true); }
    public void setDeleteGoogleEmails(boolean value) { setBool("Mail.DeleteGoogleEmails", value); }
    public boolean isDeleteLotusEmails() { return getBool("Mail.DeleteLotusEmails", true); }
    public void setDeleteLotusEmails(boolean value) { setBool("Mail.DeleteLotusEmails", value); }
    public void setNeedResetPrevStartDate(boolean value) { setBool("Mail.ResetPrevStartDate", value); }

    // ---- folders and labels

    public boolean isSyncFoldersAll() { return getBool("Mail.SyncFoldersAll", true); }
    public void setSyncFoldersAll(boolean value) { setBool("Mail.SyncFoldersAll", value); }

    /** The chosen Notes folders, or null when none were chosen. */
    public ArrayList<String> getSyncFoldersList() {
        String value = props.getProperty("Mail.SyncFoldersList");
        // An absent key gives null, which is kept apart from a stored, possibly empty, list.
        return value == null ? null : TextUtils.split(value, "\n");
    }

    public void setSyncFoldersList(ArrayList<String> value) {
        if (value == null) {
            // The key is removed rather than stored empty, so getSyncFoldersList returns null
            // again.
            props.remove("Mail.SyncFoldersList");
        } else {
            setString("Mail.SyncFoldersList", TextUtils.join(value, "\n"));
        }
    }

    /** The account's Gmail labels as sorted "name|labelId" entries. */
    public synchronized String[] getFolders() {
        // The entries are split anew on each call, so changing the returned array does not change
        // the settings.
        return TextUtils.split(getString("Google.Folders", ""), "\n").toArray(new String[0]);
    }

    public synchronized void setFolders(String[] value) { setString("Google.Folders", TextUtils.join(value, "\n")); }

    /** The "name|id" entry whose name is the given path (ignoring case), or null. */
    public String getFolderEntry(String path) {
        for (String entry : getFolders()) {
            // Compares the part before the last bar. An entry with no bar compares as "" (Math.max
            // keeps the index from becoming -1), so an empty path matches it.
            if (entry.substring(0, Math.max(0, entry.lastIndexOf('|'))).equalsIgnoreCase(path)) {
                return entry;
            }
        }
        return null;
    }

    /** The name of the folder with the given id or name, or the text itself when none matches. */
    public String getFolderByName(String key) {
        for (String entry : getFolders()) {
            int bar = entry.lastIndexOf('|');
            // Ids must match exactly, names ignoring case; entries without a bar are skipped. An
            // unknown key comes back unchanged, so a removed label shows its id.
            if (bar >= 0 && (entry.substring(bar + 1).equals(key) || entry.substring(0, bar).equalsIgnoreCase(key))) {
                return entry.substring(0, bar);
            }
        }
        return key;
    }

    /** The id of the Gmail label new mail goes to. */
    public String getSelectedFolderName() { return getString("Google.SelectedFolder", ""); }

    /** The display name of the selected label. */
    public String getSelectedFolderLabel() { return getFolderByName(getSelectedFolderName()); }

    public void setSelectedFolder(String id) { setString("Google.SelectedFolder", id); }

    // ---- contacts (switched off in this version; read by the contacts page)

    public boolean isContSyncEnabled() { return getBool("Cont.SyncEnabled", false); }
    /**
     * valueOf throws IllegalArgumentException for an unknown stored name; there is no fallback to
     * the default here.
     */
    public SyncMode getContSyncMode() { return SyncMode.valueOf(getString("Cont.SyncMode", SyncMode.TwoWaySelectNewer.name())); }
    public void setContSyncMode(SyncMode value) { setString("Cont.SyncMode", value.name()); }
    public boolean isContOneWayRestore() { return getBool("Cont.OneWayRestore", false); }
    public void setContOneWayRestore(boolean value) { setBool("Cont.OneWayRestore", value); }
    public boolean isContSyncRemoved() { return getBool("Cont.SyncRemoved", false); }
    public void setContSyncRemoved(boolean value) { setBool("Cont.SyncRemoved", value); }
    public ContactsFirstTimeMode getContFirstTimeMode() {
        return ContactsFirstTimeMode.valueOf(getString("Cont.FirstTimeMode", ContactsFirstTimeMode.Merge.name()));
    }
    public void setContFirstTimeMode(boolean merge, boolean lotusOverwrites, boolean googleOverwrites) {
        // LotusOverwrites wins when both overwrite flags are true. With neither, Merge is stored.
        setString("Cont.FirstTimeMode", (lotusOverwrites ? ContactsFirstTimeMode.LotusOverwrites
                : googleOverwrites ? ContactsFirstTimeMode.GoogleOverwrites : ContactsFirstTimeMode.Merge).name());
    }
    public boolean isContSkipEmpty() { return getBool("Cont.SkipEmpty", true); }
    public AddrBookType getLotusDbType() { return AddrBookType.valueOf(getString("Cont.DbType", AddrBookType.LocalMainAddressBook.name())); }
    public boolean isContDbOnServer() { return getBool("Cont.DbOnServer", false); }
    public String getContDbServer() { return getString("Cont.DbServer", ""); }
    public String getContDbPath() { return getString("Cont.DbPath", ""); }
    public ContactsGroupType getContGroupType() { return ContactsGroupType.valueOf(getString("Cont.GroupType", ContactsGroupType.Categories.name())); }
    public boolean isContCategsSyncAll() { return getBool("Cont.CategsSyncAll", true); }
    public boolean isContCategsSyncEmpty() { return getBool("Cont.CategsSyncEmpty", true); }
    public boolean isContCategsSyncNew() { return getBool("Cont.CategsSyncNew", true); }
    public boolean isContMoveToMyContacts() { return getBool("Cont.MoveToMyContacts", true); }
    public Collection<String> getSystemSelectedCategories() { return TextUtils.split(getString("Cont.SystemCategories", ""), "\n"); }
    public ArrayList<String> getCategories() { return TextUtils.split(getString("Cont.Categories", ""), "\n"); }
    public ArrayList<String> getSelectedCategories() {
        String value = props.getProperty("Cont.SelectedCategories");
        // An absent key gives null, like getSyncFoldersList.
        return value == null ? null : TextUtils.split(value, "\n");
    }
    public boolean isContInitialized() { return getBool("Cont.Initialized", false); }

    // ---- proxy and network

    public boolean isUseProxy() { return getBool("Proxy.Use", false); }
    public void setUseProxy(boolean value) { setBool("Proxy.Use", value); }

    /** Whether to use a proxy; null when unset and withDefault is false. */
    public Boolean getUseProxy(boolean withDefault) {
        String value = props.getProperty("Proxy.Use");
        // Lets callers tell "never set" (null) from an explicit false.
        return value == null ? (withDefault ? Boolean.FALSE : null) : Boolean.valueOf(value);
    }

    public boolean isUseIE() { return getBool("Proxy.UseIE", true); }
    public void setUseIE(boolean value) { setBool("Proxy.UseIE", value); }
    public String getProxyServer() { return getString("Proxy.Server", ""); }
    public void setProxyServer(String value) { setString("Proxy.Server", value); }
    public int getProxyPort() { return getInt("Proxy.Port", 8080); }
    /**
     * The text is stored unchecked; a value that isn't a number reads back as 8080.
     */
    public void setProxyPort(String value) { setString("Proxy.Port", value); }
    public boolean isProxyUseAuth() { return getBool("Proxy.UseAuth", false); }
    public void setProxyUseAuth(boolean value) { setBool("Proxy.UseAuth", value); }
    public String getProxyUsername() { return getString("Proxy.Username", ""); }
    public void setProxyUsername(String value) { setString("Proxy.Username", value); }
    public String getProxyPassword() throws GeneralSecurityException { return getSecret("Proxy.Password"); }
    public void setProxyPassword(String value) throws GeneralSecurityException { setSecret("Proxy.Password", value); }
    public boolean isNetworkSelfSignedCerts() { return getBool("Network.SelfSignedCerts", false); }
    public void setNetworkSelfSignedCerts(boolean value) { setBool("Network.SelfSignedCerts", value); }

    /** "http" or "https" for the vendor web service; the default follows the service property. */
    public String getProxyServiceProtocol() {
        String url = System.getProperty(SERVICE_PROPERTY);
        return getString("Service.Protocol", TextUtils.isEmpty(url) ? "https" : URI.create(url).getScheme());
    }

    public void setProxyServiceProtocol(String value) { setString("Service.Protocol", value); }

    /** The vendor web service's host (and port). */
    public String getProxyServiceServer() {
        String url = System.getProperty(SERVICE_PROPERTY);
        // getRawAuthority keeps any port, e.g. "host:8080". A malformed property makes URI.create
        // throw IllegalArgumentException.
        return TextUtils.isEmpty(url) ? DEFAULT_SERVICE_SERVER : URI.create(url).getRawAuthority();
    }

    // ---- licence and trial

    public String getSerialKey() { return getString("License.SerialKey", ""); }
    public void setSerialKey(String value) { setString("License.SerialKey", value); }
    public String getLicKey() { return getString("License.LicKey", ""); }
    public void setLicKey(String value) { setString("License.LicKey", value); }
    /**
     * Only an absent key or an unreadable expiry counts as missing; an expiry date in the past
     * still counts as present.
     */
    public boolean isLicenseMissing() { return getLicKey().isEmpty() || getLicenseExpiryDate() == null; }
    public Date getLicenseExpiryDate() { return getDate("License.Expiry", null); }
    public void setLicenseExpiryDate(Date value) { setDate("License.Expiry", value); }
    public boolean isNotifyAboutExpiring() { return getBool("License.NotifyExpiring", true); }
    public void setNotifyAboutExpiring(boolean value) { setBool("License.NotifyExpiring", value); }
    public int getNotifyExpiringDays() { return getInt("License.NotifyExpiringDays", 14); }
    public void setNotifyExpiringDays(int value) { setString("License.NotifyExpiringDays", String.valueOf(value)); }

    /** When the program first ran; the trial counts from here. Recorded once. */
    public Date getFirstStart() { return getDate("Trial.FirstStart", new Date()); }
}
