package Utils;

import Syncronization.Settings.Settings;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the connections to registered addresses (and their subdomains) go through the proxy
 * that the settings describe; other connections keep the JVM's proxy choice.
 */
public final class ConnectionRegistry {

    /**
     * Keys are lower-cased host names; registering the same host again replaces its settings.
     */
    private static final Map<String, Settings> HOSTS = new ConcurrentHashMap<String, Settings>();
    private static ProxySelector previous;

    private ConnectionRegistry() {
    }

    /**
     * Only the first call installs the selector and the authenticator; later calls just add hosts.
     * The Settings object is read at each connection, so later changes to it apply without
     * registering again.
     */
    public static synchronized void register(Settings settings, String address) {
        // The address must be an absolute URI with a host; otherwise getHost() is null and this
        // throws.
        HOSTS.put(URI.create(address).getHost().toLowerCase(), settings);
        if (previous != null) {
            return;
        }
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                Settings s = find(uri.getHost());
                // With both proxy flags set, the choice goes back to the selector that was the
                // default before the first registration.
                if (s == null || (s.isUseProxy() && s.isUseIE())) {
                    return previous.select(uri);
                }
                // Proxy off forces a direct connection, even where the earlier selector would
                // choose a proxy.
                if (!s.isUseProxy()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(s.getProxyServer(), s.getProxyPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                previous.connectFailed(uri, sa, ioe);
            }
        });
        // This replaces any JVM-wide authenticator set before.
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                Settings s = find(getRequestingURL() == null ? null : getRequestingURL().getHost());
                // Only proxy challenges get credentials; a challenge from the server itself gets
                // null.
                if (getRequestorType() != RequestorType.PROXY || s == null || !s.isProxyUseAuth()) {
                    return null;
                }
                // Any failure building the credentials, such as a null password, means no
                // credentials are given.
                try {
                    return new PasswordAuthentication(s.getProxyUsername(), s.getProxyPassword().toCharArray());
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    /** The settings registered for the host or a parent domain of it. */
    private static Settings find(String host) {
        // Tries the host, then each parent: "mail.example.com", "example.com", "com". A null host
        // tries nothing.
        for (String h = host == null ? "" : host.toLowerCase(); !h.isEmpty(); h = h.indexOf('.') < 0 ? "" : h.substring(h.indexOf('.') + 1)) {
            Settings s = HOSTS.get(h);
            if (s != null) {
                return s;
            }
        }
        return null;
    }
}
