package Utils.Helpers;

import Syncronization.Settings.Settings;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * Finds out whether the vendor's web service can be reached only through the system's proxy.
 */
public final class ProxyDetector {

    private ProxyDetector() {
    }

    /**
     * True when a direct connection fails and one through the system proxy (tried when
     * trySystemProxy) works.
     */
    public static boolean detect(Settings settings, boolean trySystemProxy) {
        URI ping = URI.create(settings.getProxyServiceProtocol() + "://" + settings.getProxyServiceServer() + "/service/ping");
        // A working direct connection means no proxy is needed. Without trySystemProxy the answer
        // is false even when the direct try fails.
        if (reachable(ping, Proxy.NO_PROXY) || !trySystemProxy) {
            return false;
        }
        // For a host registered in ConnectionRegistry, this default is the registry's selector, so
        // the settings' proxy is the one tried.
        List<Proxy> proxies = ProxySelector.getDefault().select(ping);
        for (Proxy proxy : proxies) {
            // DIRECT entries are skipped because the direct try already failed.
            if (proxy.type() != Proxy.Type.DIRECT && reachable(ping, proxy)) {
                return true;
            }
        }
        return false;
    }

    private static boolean reachable(URI uri, Proxy proxy) {
        try {
            HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection(proxy);
            // Each try waits at most 5 s to connect and 5 s to read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Only status 200 counts. Any exception means unreachable.
            return connection.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
