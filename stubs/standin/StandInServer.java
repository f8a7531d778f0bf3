/*
 * StandInServer: a local stand-in for Google's sign-in, People and Gmail servers and for the
 * vendor's licence/update web service, so the program can be run and tested without the internet.
 * It is a small plain HTTP server (JDK com.sun.net.httpserver, Gson for JSON) that keeps all state
 * in memory; nothing is written to disk.
 *
 * Start it with StandInServer.start(port, account, offeredVersion) (port 0 = any free port) or
 * from the command line:
 *     java standin.StandInServer --port N --account EMAIL [--version X] [--port-file F] [--verbose]
 * It prints its base URL, "http://127.0.0.1:PORT/". Point the program at it as follows:
 *     Google client root URL (Gmail.Builder / PeopleService.Builder setRootUrl) = base URL
 *     OAuth authorization address = base + "o/oauth2/auth"
 *     OAuth token address         = base + "token"
 *
 * Sign-in (plain stand-in):
 *     GET  /o/oauth2/auth?client_id&redirect_uri&response_type=code&scope[&state]
 *          -> 302 to redirect_uri?code=...&scope=...[&state=...]; the account is the one given
 *          to start(), no page is shown.
 *     POST /token (form): grant_type=authorization_code&code=... or
 *          grant_type=refresh_token&refresh_token=... -> {access_token, token_type, expires_in,
 *          refresh_token, scope}; an unknown or used code or refresh token -> 400 invalid_grant.
 *     Every other Google call needs "Authorization: Bearer <issued access token>", else 401.
 * People:  GET /v1/people/me?personFields=... -> the account as the primary email address.
 * Gmail:   under /gmail/v1/users/me/ (see GmailStore), uploads under /upload/gmail/v1/..., batch
 *          at POST /batch (the library's DEFAULT_BATCH_PATH is "batch"; /batch/... also works).
 *
 * Vendor web service (stand-in for the program maker's licence/update service), under /service/:
 *     GET  /service/version  -> 200 text/plain: the offered version (404 when none was given)
 *     POST /service/activate -> always 403 text/plain "wrong key" (form fields key, code; this
 *                               stand-in never accepts a key)
 *     GET  /service/ping     -> 200 text/plain "ok"
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class StandInServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static volatile boolean verbose = Boolean.getBoolean("standin.verbose");

    private final HttpServer server;
    private final ExecutorService pool;
    private final String account;
    private final String offeredVersion;
    private final GmailStore gmail;

    // Sign-in state: codes not yet exchanged (code -> scope), issued tokens.
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> accessTokens = new HashSet<>();
    private final Set<String> refreshTokens = new HashSet<>();

    private StandInServer(int port, String account, String offeredVersion) throws IOException {
        this.account = account;
        this.offeredVersion = offeredVersion;
        this.gmail = new GmailStore(account);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) for the given signed-in account. */
    public static StandInServer start(int port, String account, String offeredVersion) {
        if (account == null || account.isEmpty()) {
            throw new IllegalArgumentException("account is required");
        }
        try {
            return new StandInServer(port, account, offeredVersion);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        String account = null;
        String version = null;
        String portFile = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            boolean hasValue = i + 1 < args.length;
            if (a.equals("--port") && hasValue) {
                port = Integer.parseInt(args[++i]);
            } else if (a.equals("--account") && hasValue) {
                account = args[++i];
            } else if (a.equals("--version") && hasValue) {
                version = args[++i];
            } else if (a.equals("--port-file") && hasValue) {
                portFile = args[++i];
            } else if (a.equals("--verbose")) {
                verbose = true;
            } else {
                account = null;
                break;
            }
        }
        if (account == null) {
            System.err.println("usage: standin.StandInServer --port N --account EMAIL [--version X]"
                    + " [--port-file F] [--verbose]");
            System.exit(2);
        }
        StandInServer s = start(port, account, version);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        if (portFile != null) {
            Path target = Path.of(portFile).toAbsolutePath();
            Path tmp = target.resolveSibling(target.getFileName() + ".tmp");
            Files.writeString(tmp, String.valueOf(s.getPort()));
            Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        System.out.println(s.getBaseUrl());
        System.out.flush();
    }

    // ---- HTTP plumbing -------------------------------------------------------------------

    /** A request, either straight from the socket or taken out of a batch. */
    static final class Req {
        String method;
        String path;
        Map<String, List<String>> query = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        String base;

        String param(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> params(String name) {
            List<String> out = new ArrayList<>();
            for (String v : query.getOrDefault(name, List.of())) {
                for (String p : v.split(",")) {
                    if (!p.isBlank()) {
                        out.add(p.trim());
                    }
                }
            }
            return out;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        JsonObject json() {
            if (body.length == 0) {
                return new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // falls through to the error below
            }
            throw new ApiError(400, "Invalid JSON payload received.", "parseError");
        }
    }

    /** A response before it is written to the socket or into a batch reply. */
    static final class Resp {
        int code;
        String type;
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body == null ? new byte[0] : body;
        }

        Resp header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An error in Google's JSON shape. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String reason;

        ApiError(int code, String message, String reason) {
            super(message);
            this.code = code;
            this.reason = reason;
        }

        Resp toResp() {
            JsonObject item = new JsonObject();
            item.addProperty("message", getMessage());
            item.addProperty("domain", "global");
            item.addProperty("reason", reason);
            JsonArray errors = new JsonArray();
            errors.add(item);
            JsonObject err = new JsonObject();
            err.addProperty("code", code);
            err.addProperty("message", getMessage());
            err.add("errors", errors);
            err.addProperty("status", statusName(code));
            JsonObject o = new JsonObject();
            o.add("error", err);
            return json(code, o);
        }
    }

    static Resp json(int code, JsonElement e) {
        return new Resp(code, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static Resp text(int code, String s) {
        return new Resp(code, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static String statusName(int code) {
        switch (code) {
            case 400: return "INVALID_ARGUMENT";
            case 401: return "UNAUTHENTICATED";
            case 403: return "PERMISSION_DENIED";
            case 404: return "NOT_FOUND";
            case 409: return "ALREADY_EXISTS";
            case 429: return "RESOURCE_EXHAUSTED";
            default: return code >= 500 ? "INTERNAL" : "FAILED_PRECONDITION";
        }
    }

    static String reasonPhrase(int code) {
        switch (code) {
            case 200: return "OK";
            case 204: return "No Content";
            case 302: return "Found";
            case 308: return "Resume Incomplete";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            default: return code >= 500 ? "Internal Server Error" : "Error";
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.path = ex.getRequestURI().getRawPath();
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            r.body = decodeBody(ex.getRequestBody().readAllBytes(), r.header("content-encoding"));
            String host = r.header("host");
            r.base = host == null ? getBaseUrl() : "http://" + host + "/";
            Resp p;
            try {
                p = route(r, true);
            } catch (RuntimeException e) {
                e.printStackTrace();
                p = new ApiError(500, "Internal error: " + e, "backendError").toResp();
            }
            if (verbose) {
                System.err.println("standin: " + r.method + " " + ex.getRequestURI() + " -> " + p.code);
            }
            Headers out = ex.getResponseHeaders();
            p.headers.forEach(out::set);
            if (p.type != null) {
                out.set("Content-Type", p.type);
            }
            boolean empty = p.body.length == 0 || r.method.equals("HEAD");
            ex.sendResponseHeaders(p.code, empty ? -1 : p.body.length);
            if (!empty) {
                ex.getResponseBody().write(p.body);
            }
        } finally {
            ex.close();
        }
    }

    static byte[] decodeBody(byte[] body, String contentEncoding) throws IOException {
        if (contentEncoding != null && contentEncoding.toLowerCase(Locale.ROOT).contains("gzip") && body.length > 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                return in.readAllBytes();
            }
        }
        return body;
    }

    static void parseQuery(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private Resp route(Req r, boolean outer) {
        String p = r.path;
        try {
            if (p.startsWith("/service/")) {
                return vendor(r);
            }
            if (p.equals("/o/oauth2/auth") || p.equals("/o/oauth2/v2/auth")) {
                return authorize(r);
            }
            if (p.equals("/token") || p.equals("/o/oauth2/token")) {
                return token(r);
            }
            if (p.equals("/batch") || p.startsWith("/batch/")) {
                // The client sends the outer batch request without credentials; each part has its own.
                if (!outer) {
                    throw new ApiError(400, "Nested batch requests are not allowed.", "badRequest");
                }
                return batch(r);
            }
            if (!signedIn(r)) {
                return new ApiError(401, "Request had invalid authentication credentials. Expected OAuth 2 access token,"
                        + " login cookie or other valid authentication credential.", "authError").toResp()
                        .header("WWW-Authenticate", "Bearer realm=\"standin\", error=\"invalid_token\"");
            }
            if (p.startsWith("/v1/people/")) {
                return people(r);
            }
            if (p.startsWith("/gmail/v1/users/") || p.startsWith("/upload/gmail/v1/users/")) {
                return gmail.handle(r);
            }
            throw new ApiError(404, "Method not found.", "notFound");
        } catch (ApiError e) {
            return e.toResp();
        }
    }

    private boolean signedIn(Req r) {
        String auth = r.header("authorization");
        String token = null;
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = auth.substring(7).trim();
        } else if (r.param("access_token") != null) {
            token = r.param("access_token");
        }
        synchronized (this) {
            return token != null && accessTokens.contains(token);
        }
    }

    // ---- vendor service ------------------------------------------------------------------

    private Resp vendor(Req r) {
        switch (r.path) {
            case "/service/version":
                if (!r.method.equals("GET")) {
                    return text(405, "method not allowed").header("Allow", "GET");
                }
                return offeredVersion == null ? text(404, "no version offered") : text(200, offeredVersion);
            case "/service/activate":
                if (!r.method.equals("POST")) {
                    return text(405, "method not allowed").header("Allow", "POST");
                }
                return text(403, "wrong key");
            case "/service/ping":
                return text(200, "ok");
            default:
                return text(404, "not found");
        }
    }

    // ---- sign-in -------------------------------------------------------------------------

    private Resp authorize(Req r) {
        String redirect = r.param("redirect_uri");
        // Only the presence of client_id is checked here. Google rejects an unregistered client,
        // or a redirect_uri that is not registered for that client.
        if (!r.method.equals("GET") || r.param("client_id") == null || redirect == null
                || !"code".equals(r.param("response_type"))) {
            return text(400, "invalid_request: GET with client_id, redirect_uri and response_type=code expected");
        }
        String code = "code-" + UUID.randomUUID().toString().replace("-", "");
        String scope = r.param("scope") == null ? "" : r.param("scope");
        synchronized (this) {
            codes.put(code, scope);
        }
        StringBuilder to = new StringBuilder(redirect);
        to.append(redirect.contains("?") ? '&' : '?').append("code=").append(code);
        if (!scope.isEmpty()) {
            to.append("&scope=").append(encode(scope));
        }
        if (r.param("state") != null) {
            to.append("&state=").append(encode(r.param("state")));
        }
        return text(302, "Signed in as " + account + "\n").header("Location", to.toString());
    }

    private Resp token(Req r) {
        if (!r.method.equals("POST")) {
            return text(405, "method not allowed").header("Allow", "POST");
        }
        Map<String, List<String>> form = new LinkedHashMap<>();
        parseQuery(new String(r.body, StandardCharsets.UTF_8), form);
        String grant = first(form, "grant_type");
        String scope;
        String refresh;
        synchronized (this) {
            // Only the code is checked. Any client_id, client_secret or redirect_uri in the form
            // is ignored, whereas Google's token endpoint requires the client credentials and the
            // redirect_uri used at sign-in. Codes here also never expire, unlike Google's
            // short-lived ones.
            if ("authorization_code".equals(grant)) {
                scope = codes.remove(String.valueOf(first(form, "code")));
                if (scope == null) {
                    return tokenError("invalid_grant", "Malformed auth code.");
                }
                refresh = "refresh-" + UUID.randomUUID().toString().replace("-", "");
                refreshTokens.add(refresh);
            } else if ("refresh_token".equals(grant)) {
                refresh = first(form, "refresh_token");
                if (refresh == null || !refreshTokens.contains(refresh)) {
                    return tokenError("invalid_grant", "Token has been expired or revoked.");
                }
                // A refresh answers with an empty scope, so the reply carries no "scope" field.
                // Google's refresh reply lists the granted scopes.
                scope = "";
            } else {
                return tokenError("unsupported_grant_type", "Invalid grant_type: " + grant);
            }
        }
        String access = "access-" + UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            // Issued access tokens stay valid until the server stops. The expires_in of 3600 below
            // is never enforced, unlike Google, where an access token stops working once its
            // lifetime is over.
            accessTokens.add(access);
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", 3600);
        o.addProperty("refresh_token", refresh);
        if (!scope.isEmpty()) {
            o.addProperty("scope", scope);
        }
        return json(200, o).header("Cache-Control", "no-store");
    }

    private static Resp tokenError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return json(400, o);
    }

    private static String first(Map<String, List<String>> m, String key) {
        List<String> v = m.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    // ---- People --------------------------------------------------------------------------

    private Resp people(Req r) {
        if (!r.path.equals("/v1/people/me") || !r.method.equals("GET")) {
            throw new ApiError(404, "Requested entity was not found.", "notFound");
        }
        List<String> fields = r.params("personFields");
        fields.addAll(r.params("person.fields"));
        if (fields.isEmpty()) {
            throw new ApiError(400, "personFields mask is required. Please specify one or more valid paths.",
                    "badRequest");
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("primary", true);
        meta.addProperty("verified", true);
        JsonObject o = new JsonObject();
        o.addProperty("resourceName", "people/me");
        o.addProperty("etag", "standin");
        // Field names other than emailAddresses and names are accepted and simply left out of the
        // reply. Google answers 400 for an unknown field name and fills in the other known ones.
        if (fields.contains("emailAddresses")) {
            JsonObject email = new JsonObject();
            email.add("metadata", meta);
            email.addProperty("value", account);
            JsonArray a = new JsonArray();
            a.add(email);
            o.add("emailAddresses", a);
        }
        if (fields.contains("names")) {
            String local = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
            JsonObject name = new JsonObject();
            name.add("metadata", meta);
            name.addProperty("displayName", local);
            name.addProperty("givenName", local);
            JsonArray a = new JsonArray();
            a.add(name);
            o.add("names", a);
        }
        return json(200, o);
    }

    // ---- batch ---------------------------------------------------------------------------

    /**
     * multipart/mixed in, multipart/mixed out. Each part holds one HTTP request (absolute or
     * relative URL); the replies come back in request order with Content-ID "response-<id>".
     */
    private Resp batch(Req r) {
        String type = r.header("content-type");
        String boundary = boundaryOf(type);
        if (!r.method.equals("POST") || boundary == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/mixed")) {
            throw new ApiError(400, "Batch requests must be POST multipart/mixed with a boundary.", "badRequest");
        }
        List<String> parts = splitMultipart(new String(r.body, StandardCharsets.ISO_8859_1), boundary);
        if (parts.isEmpty() || parts.size() > 100) {
            throw new ApiError(400, "A batch must hold 1 to 100 requests.", "badRequest");
        }
        String outBoundary = "batch_" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            int[] split = headerEnd(part);
            Map<String, String> partHeaders = parseHeaderBlock(part.substring(0, split[0]));
            String inner = part.substring(Math.min(part.length(), split[0] + split[1]));
            Resp reply;
            try {
                reply = route(innerRequest(inner, r), false);
            } catch (IOException | RuntimeException e) {
                reply = new ApiError(400, "Bad request in batch part: " + e.getMessage(), "badRequest").toResp();
            }
            out.append("--").append(outBoundary).append("\r\n");
            out.append("Content-Type: application/http\r\n");
            String id = partHeaders.get("content-id");
            if (id != null) {
                id = id.startsWith("<") ? "<response-" + id.substring(1) : "response-" + id;
                out.append("Content-ID: ").append(id).append("\r\n");
            }
            out.append("\r\n");
            out.append("HTTP/1.1 ").append(reply.code).append(' ').append(reasonPhrase(reply.code)).append("\r\n");
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                out.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            if (reply.type != null) {
                out.append("Content-Type: ").append(reply.type).append("\r\n");
            }
            out.append("Content-Length: ").append(reply.body.length).append("\r\n\r\n");
            out.append(new String(reply.body, StandardCharsets.ISO_8859_1)).append("\r\n");
        }
        out.append("--").append(outBoundary).append("--\r\n");
        return new Resp(200, "multipart/mixed; boundary=" + outBoundary, out.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static Req innerRequest(String text, Req outer) throws IOException {
        int[] split = headerEnd(text);
        String head = text.substring(0, split[0]);
        int nl = head.indexOf('\n');
        String requestLine = (nl < 0 ? head : head.substring(0, nl)).trim();
        String[] rl = requestLine.split(" ");
        if (rl.length < 2) {
            throw new IOException("no request line");
        }
        Req r = new Req();
        r.method = rl[0].toUpperCase(Locale.ROOT);
        URI uri = URI.create(rl[1]);
        r.path = uri.getRawPath();
        parseQuery(uri.getRawQuery(), r.query);
        r.headers.putAll(parseHeaderBlock(nl < 0 ? "" : head.substring(nl + 1)));
        if (r.header("authorization") == null && outer.header("authorization") != null) {
            r.headers.put("authorization", outer.header("authorization"));
        }
        String body = text.substring(Math.min(text.length(), split[0] + split[1]));
        String length = r.header("content-length");
        if (length != null && Integer.parseInt(length.trim()) <= body.length()) {
            body = body.substring(0, Integer.parseInt(length.trim()));
        }
        r.body = decodeBody(body.getBytes(StandardCharsets.ISO_8859_1), r.header("content-encoding"));
        r.base = outer.base;
        return r;
    }

    // ---- small MIME helpers (shared with GmailStore) --------------------------------------

    static String boundaryOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring(9).trim();
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    /** The bodies between "--boundary" lines, without the line break before each delimiter. */
    static List<String> splitMultipart(String body, String boundary) {
        List<String> parts = new ArrayList<>();
        String delim = "--" + boundary;
        int pos = body.indexOf(delim);
        while (pos >= 0 && !body.startsWith("--", pos + delim.length())) {
            int start = body.indexOf('\n', pos + delim.length());
            int next = start < 0 ? -1 : body.indexOf(delim, start + 1);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end > start + 1 && body.charAt(end - 1) == '\n') {
                end--;
            }
            if (end > start + 1 && body.charAt(end - 1) == '\r') {
                end--;
            }
            parts.add(body.substring(start + 1, end));
            pos = next;
        }
        return parts;
    }

    /** {index of the blank line that ends the header block, length of that separator}. */
    static int[] headerEnd(String s) {
        int crlf = s.indexOf("\r\n\r\n");
        int lf = s.indexOf("\n\n");
        if (crlf >= 0 && (lf < 0 || crlf < lf)) {
            return new int[]{crlf, 4};
        }
        if (lf >= 0) {
            return new int[]{lf, 2};
        }
        return new int[]{s.length(), 0};
    }

    /** Header lines (folded lines joined) as lower-case name -> first value. */
    static Map<String, String> parseHeaderBlock(String block) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String[] h : headerList(block)) {
            out.putIfAbsent(h[0].toLowerCase(Locale.ROOT), h[1]);
        }
        return out;
    }

    static List<String[]> headerList(String block) {
        List<String[]> out = new ArrayList<>();
        for (String line : block.split("\r?\n")) {
            if (!out.isEmpty() && !line.isEmpty() && (line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
                String[] last = out.get(out.size() - 1);
                last[1] = (last[1] + " " + line.trim()).trim();
            } else {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    out.add(new String[]{line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
                }
            }
        }
        return out;
    }
}
