package Utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes the ids that sync lookups return (URL-safe Base64 of UTF-8 text).
 */
public final class Codec {

    private Codec() {
    }

    /**
     * Text that is not URL-safe Base64 throws IllegalArgumentException; trailing '=' padding is
     * optional.
     */
    public static String decode(String encoded) {
        return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
