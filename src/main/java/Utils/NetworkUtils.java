package Utils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network information written to the log at start.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** The names of the machine's network interfaces that are up. */
    public static List<String> getInterfaces() {
        List<String> names = new ArrayList<String>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // isUp can also throw SocketException; the names gathered so far are kept, then
                // the error is added.
                if (ni.isUp()) {
                    names.add(ni.getDisplayName());
                }
            }
        } catch (SocketException e) {
            // On failure the list holds the error text, so the start log still shows why no
            // interfaces are listed.
            names.add(TextUtils.getErrorMessage(e));
        }
        return names;
    }
}
