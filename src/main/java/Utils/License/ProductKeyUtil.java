package Utils.License;

import Syncronization.Settings.Settings;

import Utils.ConnectionRegistry;
import Utils.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.Date;

/**
 * Product keys: the activation code shown to the user, the form of a key, and activation by the
 * vendor's web service, whose answer (licence and expiry) is stored in the settings.
 */
public final class ProductKeyUtil {

    public static class WrongKeyException extends Exception {
        public WrongKeyException(String message) { super(message); }
    }

    public static class RevokedKeyException extends Exception {
        public RevokedKeyException(String message) { super(message); }
    }

    public static class ForeignKeyException extends Exception {
        public ForeignKeyException(String message) { super(message); }
    }

    /** The message is the expiry date, when the service gives one. */
    public static class ExpiredKeyException extends Exception {
        public ExpiredKeyException(String message) { super(message); }
    }

    private ProductKeyUtil() {
    }

    /** The activation code for a Notes user: 16 characters of a hash of the canonical name. */
    public static String createActivationCode(String userCanon, boolean formatted) throws NoSuchAlgorithmException {
        // Trimming and lower-casing make names that differ only in spacing or case give the same
        // code.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(userCanon.trim().toLowerCase().getBytes(StandardCharsets.UTF_8));
        StringBuilder code = new StringBuilder();
        // The first 8 bytes give 16 upper-case hex digits. When formatted, a dash goes before
        // bytes 2, 4 and 6, giving XXXX-XXXX-XXXX-XXXX.
        for (int i = 0; i < 8; i++) {
            if (formatted && i > 0 && i % 2 == 0) {
                code.append('-');
            }
            code.append(String.format("%02X", hash[i]));
        }
        return code.toString();
    }

    /** Whether the text has the form of a product key: four groups of five letters or digits. */
    public static boolean isValidKey(String key) {
        // Example: "ABCDE-12345-fghij-67890", 23 characters; letters may be of either case.
        return key != null && key.matches("[A-Za-z0-9]{5}(-[A-Za-z0-9]{5}){3}");
    }

    /**
     * Sends the stored product key and the activation code to the vendor's service and stores the
     * licence it answers with. Returns the licence's expiry date.
     */
    public static Date activate(Settings settings, boolean byUser) throws WrongKeyException, RevokedKeyException,
            ForeignKeyException, ExpiredKeyException, IOException, NoSuchAlgorithmException, ParseException {
        String service = settings.getProxyServiceProtocol() + "://" + settings.getProxyServiceServer();
        // Registering before opening the connection makes the service host use the proxy from
        // these settings.
        ConnectionRegistry.register(settings, service);
        HttpURLConnection connection = (HttpURLConnection) new URL(service + "/service/activate").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The key is trimmed. The code is sent in its dashed form. byUser goes as "true" or
        // "false".
        String form = "key=" + TextUtils.urlEncode(settings.getSerialKey().trim())
                + "&code=" + TextUtils.urlEncode(createActivationCode(settings.getUserCanon(), true))
                + "&user=" + byUser;
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        // Statuses of 400 and above have their body on the error stream. read gives "" when that
        // stream is null.
        String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream()).trim();
        // The reason words are checked before the 403 status, so a 403 whose answer starts with
        // "revoked" gives RevokedKeyException.
        if (status != 200) {
            String reason = answer.toLowerCase();
            if (reason.startsWith("revoked")) {
                throw new RevokedKeyException(answer);
            } else if (reason.startsWith("foreign")) {
                throw new ForeignKeyException(answer);
            } else if (reason.startsWith("expired")) {
                // The message is the text after the word "expired", and it may be empty.
                throw new ExpiredKeyException(answer.substring("expired".length()).trim());
            } else if (status == 403 || reason.startsWith("wrong")) {
                throw new WrongKeyException(answer);
            }
            throw new IOException("Activation failed: HTTP " + status + " " + answer);
        }
        // The answer is the licence on its first line and its expiry date on the second.
        String[] lines = answer.split("\n");
        // An answer with no second line gives a licence with no expiry, Settings.maxDate.
        Date expiry = lines.length > 1 ? Settings.parseDate(lines[1].trim()) : Settings.maxDate;
        settings.setLicKey(lines[0].trim());
        settings.setLicenseExpiryDate(expiry);
        return expiry;
    }

    /**
     * Called when the Notes user differs from the one the settings recorded: a stored licence
     * belongs to the previous user, so it is dropped and the program is in evaluation mode until
     * the key is activated again.
     */
    public static void validate(Settings settings) {
        // Clears the stored licence and expiry only when the settings report a licence.
        if (!settings.isLicenseMissing()) {
            settings.setLicKey("");
            settings.setLicenseExpiryDate(null);
        }
    }

    /**
     * Closes the stream. A null stream gives "".
     */
    static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            input.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
