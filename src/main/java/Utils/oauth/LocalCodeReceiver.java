/*
 * Receives the OAuth redirect on a local HTTP server, then hands the code to the authorization
 * flow. The library calls getRedirectUri, then waitForCode, then stop. getRedirectUri picks a
 * port, starts a server whose handler answers "/Callback" with a closing page, parses the query
 * and stores the first "code" or "error" value. The handler and the waiting thread share authCode
 * and authError under one lock. The handler signals the condition, and waitForCode blocks on it
 * until one of the two is set.
 */
package Utils.oauth;

import com.google.api.client.extensions.java6.auth.oauth2.VerificationCodeReceiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class LocalCodeReceiver implements VerificationCodeReceiver {
 /**
  * -1 means no port has been chosen yet. Once chosen, the port is kept, so later calls bind the
  * same one.
  */
 private int port = -1;
 private HttpServer server = null;
 private String authCode;
 private String authError;
 private final Lock lock = new ReentrantLock();
 private final Condition codeReceived;

 public LocalCodeReceiver() {
 codeReceived = lock.newCondition();
 }

 public final String getRedirectUri() throws IOException {
 if (port == -1) {
 port = findFreePort();
 }

 (server = HttpServer.create(new InetSocketAddress("localhost", port), port)).createContext("/", new HttpHandler() {
 // The path check ignores case, so "/callback" is accepted as well.
 @Override
 public final void handle(HttpExchange t) throws IOException {
 // Requests to any other path are answered with 404 and closed.
 if (!t.getRequestURI().getPath().equalsIgnoreCase("/Callback")) {
 t.sendResponseHeaders(404, -1);
 t.close();
 return;
 }
 t.getResponseHeaders().set("Content-Type", "text/html");
 // A length of 0 sends the body chunked, with no fixed size.
 t.sendResponseHeaders(200, 0);
 OutputStream os = t.getResponseBody();
 PrintWriter writer = new PrintWriter(os);
 writer.println("<html>");
 writer.println("<head><title>OAuth 2.0 Authentication Token Recieved</title></head>");
 writer.println("<body>");
 writer.println("Received verification code. Closing...");
 writer.println("<script type='text/javascript'>");
 writer.println("window.setTimeout(function() {");
 writer.println("    window.open('', '_self', ''); window.close(); }, 1000);");
 writer.println("if (window.opener) { window.opener.checkToken(); }");
 writer.println("</script>");
 writer.println("</body>");
 writer.println("</HTML>");
 writer.flush();
 // The page is finished before the query is parsed, so the browser gets it whatever the query
 // holds.
 t.close();
 LocalCodeReceiver.this.lock.lock();

 try {
 HashMap<String, ArrayList> keyMap = new HashMap();
 String query = t.getRequestURI().getQuery();
 String[] pairs = query.split("&");

 for(int i = 0; i < pairs.length; ++i) {
 String value = "";
 String key;
 int idx;
 // A pair with no "=", or one starting with "=", becomes a lowercased key with an empty value. For
 // example, "code=ab&state" gives code → [ab] and state → [].
 if ((idx = pairs[i].indexOf("=")) <= 0) {
 key = pairs[i].toLowerCase();
 } else {
 key = pairs[i].substring(0, idx).trim().toLowerCase();
 value = pairs[i].substring(idx + 1).trim();
 }

 // An empty first value leaves an empty list, but later repeats are appended even when empty. For
 // example, "code=&code=x" gives [x].
 if (!keyMap.containsKey(key)) {
 ArrayList valueList = new ArrayList();
 if (value.length() > 0) {
 valueList.add(value);
 }

 keyMap.put(key, valueList);
 } else {
 keyMap.get(key).add(value);
 }
 }

 // Only the first value of each key is used.
 if (keyMap.containsKey("code") && keyMap.get("code").size() > 0) {
 LocalCodeReceiver.this.authCode = (String)keyMap.get("code").get(0);
 }

 if (keyMap.containsKey("error") && keyMap.get("error").size() > 0) {
 LocalCodeReceiver.this.authError = (String)keyMap.get("error").get(0);
 }

 // Signals even when neither key was found; waitForCode then sees both fields still null and keeps
 // waiting.
 LocalCodeReceiver.this.codeReceived.signal();
 } finally {
 LocalCodeReceiver.this.lock.unlock();
 }

 }
 });
 server.start();
 return "http://localhost:" + port + "/Callback";
 }

 /**
  * Binding to null lets the system choose a free ephemeral port, which is read and then released
  * for the server.
  */
 private static int findFreePort() throws IOException {
 Socket socket = new Socket();
 socket.bind(null);

 int localPort;
 try {
 localPort = socket.getLocalPort();
 } finally {
 socket.close();
 }

 return localPort;
 }

 public final String waitForCode() throws IOException {
 lock.lock();

 String code;
 try {
 // Interrupts do not end the wait. The loop also covers spurious wakeups and signals that carry no
 // result.
 while(authCode == null && authError == null) {
 codeReceived.awaitUninterruptibly();
 }

 // If both an error and a code arrived, the error wins.
 if (authError != null) {
 throw new IOException("User authorization failed (" + authError + ")");
 }

 code = authCode;
 } finally {
 lock.unlock();
 }

 return code;
 }

 public final void stop() throws IOException {
 if (server != null) {
 try {
 // Allows up to one second for exchanges in progress. Setting server to null makes a second stop
 // do nothing.
 server.stop(1);
 } catch (Exception ex) {
 throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
 }
 server = null;
 }

 }
}
