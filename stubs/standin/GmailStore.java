/*
 * GmailStore: the in-memory mailbox behind StandInServer, a local stand-in for Google's Gmail
 * server (with the sign-in and People stand-ins and the vendor service in StandInServer), for
 * running and testing the program without the internet.
 *
 * Paths are under /gmail/v1/users/{me|account}/ :
 *     GET    profile                      emailAddress, messagesTotal, threadsTotal, historyId
 *     GET    messages?q&labelIds&includeSpamTrash&maxResults&pageToken
 *            only the q term rfc822msgid:"<id>" (or unquoted) is understood, other terms are
 *            ignored; TRASH/SPAM are left out unless includeSpamTrash=true or asked for by
 *            labelIds; resultSizeEstimate is always a number
 *     POST   messages                     insert with {"raw": base64url, labelIds, threadId}
 *     GET    messages/{id}?format=minimal|metadata|full|raw[&metadataHeaders=..]
 *            (full: one payload holding all headers and the whole body; parts are not split)
 *     DELETE messages/{id}
 *     POST   messages/{id}/modify         {"addLabelIds":[..],"removeLabelIds":[..]}
 *     POST   messages/{id}/trash, messages/{id}/untrash
 *     GET    threads/{id}?format=...      unknown id -> 404
 *     GET    labels, POST labels (duplicate name -> 409), GET/DELETE labels/{id}
 *     GET    history?startHistoryId&pageToken&maxResults&historyTypes
 * and the upload form of messages.insert at /upload/gmail/v1/users/me/messages with
 * uploadType=resumable (POST JSON metadata -> 200 + Location; PUT the message/rfc822 bytes there,
 * in one piece or in chunks answered with 308 + Range), uploadType=media or uploadType=multipart.
 * internalDateSource=dateHeader takes the internal date from the Date header.
 *
 * Every insert, label change and deletion bumps one global history id and is kept (all of it,
 * forever) for history.list. Ids and history ids are JSON strings, as Google sends them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.StandInServer.Resp;

final class GmailStore {

    private static final String[] SYSTEM_LABELS = {"INBOX", "SENT", "TRASH", "SPAM", "DRAFT", "UNREAD", "STARRED",
        "IMPORTANT", "CHAT", "CATEGORY_PERSONAL", "CATEGORY_SOCIAL", "CATEGORY_PROMOTIONS", "CATEGORY_UPDATES",
        "CATEGORY_FORUMS"};
    private static final Pattern MSGID_TERM = Pattern.compile("rfc822msgid:(?:\"([^\"]*)\"|(\\S+))",
            Pattern.CASE_INSENSITIVE);
    private static final String[][] HISTORY_TYPES = {{"messageAdded", "messagesAdded"},
        {"messageDeleted", "messagesDeleted"}, {"labelAdded", "labelsAdded"}, {"labelRemoved", "labelsRemoved"}};

    private static final class Msg {
        String id;
        String threadId;
        Set<String> labels = new LinkedHashSet<>();
        long historyId;
        long internalDate;
        List<String[]> headers;
        byte[] raw;
        int bodyStart;
    }

    private static final class Upload {
        JsonObject meta;
        boolean dateHeader;
        long total = -1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private final String account;
    private final Map<String, Msg> messages = new LinkedHashMap<>();
    private final Map<String, List<String>> threads = new LinkedHashMap<>();
    private final Map<String, JsonObject> labels = new LinkedHashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private long historyId = 1000;
    private long lastMessage = 0x18f0000000000000L;
    private int lastLabel = 0;
    private int lastUpload = 0;

    GmailStore(String account) {
        this.account = account;
        for (String id : SYSTEM_LABELS) {
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("name", id);
            l.addProperty("type", "system");
            labels.put(id, l);
        }
    }

    synchronized Resp handle(Req r) {
        boolean upload = r.path.startsWith("/upload/");
        String rest = r.path.substring((upload ? "/upload/gmail/v1/users/" : "/gmail/v1/users/").length());
        String[] seg = rest.split("/");
        for (int i = 0; i < seg.length; i++) {
            seg[i] = StandInServer.decode(seg[i]);
        }
        if (!seg[0].equals("me") && !seg[0].equalsIgnoreCase(account)) {
            throw new ApiError(403, "Delegation denied for " + account, "forbidden");
        }
        String m = r.method;
        int n = seg.length;
        String what = n > 1 ? seg[1] : "";
        if (upload) {
            if (n == 2 && what.equals("messages")) {
                return upload(r);
            }
        } else if (n == 2 && what.equals("profile") && m.equals("GET")) {
            return StandInServer.json(200, profile());
        } else if (n == 2 && what.equals("messages") && m.equals("GET")) {
            return StandInServer.json(200, list(r));
        } else if (n == 2 && what.equals("messages") && m.equals("POST")) {
            JsonObject meta = r.json();
            String raw = meta.has("raw") ? meta.get("raw").getAsString() : "";
            byte[] bytes = Base64.getUrlDecoder().decode(raw.replace('+', '-').replace('/', '_').replace("=", ""));
            return StandInServer.json(200, insertReply(insert(meta, bytes, dateHeader(r))));
        } else if (n == 3 && what.equals("messages") && m.equals("GET")) {
            return StandInServer.json(200, messageJson(message(seg[2]), r.param("format"), r.params("metadataHeaders")));
        } else if (n == 3 && what.equals("messages") && m.equals("DELETE")) {
            delete(message(seg[2]));
            return new Resp(204, null, null);
        } else if (n == 4 && what.equals("messages") && m.equals("POST")) {
            Msg msg = message(seg[2]);
            if (seg[3].equals("modify")) {
                JsonObject b = r.json();
                change(msg, strings(b, "addLabelIds"), strings(b, "removeLabelIds"));
            } else if (seg[3].equals("trash")) {
                change(msg, List.of("TRASH"), List.of());
            } else if (seg[3].equals("untrash")) {
                change(msg, List.of(), List.of("TRASH"));
            } else {
                throw new ApiError(404, "Method not found.", "notFound");
            }
            return StandInServer.json(200, insertReply(msg));
        } else if (n == 3 && what.equals("threads") && m.equals("GET")) {
            return StandInServer.json(200, thread(seg[2], r));
        } else if (n == 2 && what.equals("labels") && m.equals("GET")) {
            JsonArray a = new JsonArray();
            labels.values().forEach(a::add);
            JsonObject o = new JsonObject();
            o.add("labels", a);
            return StandInServer.json(200, o);
        } else if (n == 2 && what.equals("labels") && m.equals("POST")) {
            return StandInServer.json(200, createLabel(r.json()));
        } else if (n == 3 && what.equals("labels") && m.equals("GET")) {
            return StandInServer.json(200, label(seg[2]));
        } else if (n == 3 && what.equals("labels") && m.equals("DELETE")) {
            deleteLabel(label(seg[2]));
            return new Resp(204, null, null);
        } else if (n == 2 && what.equals("history") && m.equals("GET")) {
            return StandInServer.json(200, historyList(r));
        }
        throw new ApiError(404, "Method not found.", "notFound");
    }

    // ---- messages ------------------------------------------------------------------------

    private Msg message(String id) {
        Msg m = messages.get(id);
        if (m == null) {
            throw new ApiError(404, "Requested entity was not found.", "notFound");
        }
        return m;
    }

    private static boolean dateHeader(Req r) {
        return "dateHeader".equalsIgnoreCase(r.param("internalDateSource"));
    }

    /** Checks labelIds and threadId of insert metadata; returns the label ids in stored form. */
    private List<String> checkMeta(JsonObject meta) {
        List<String> ids = new ArrayList<>();
        for (String l : strings(meta, "labelIds")) {
            ids.add(labelId(l));
        }
        String threadId = string(meta, "threadId");
        if (threadId != null && !threads.containsKey(threadId)) {
            throw new ApiError(404, "Requested entity was not found.", "notFound");
        }
        return ids;
    }

    private Msg insert(JsonObject meta, byte[] raw, boolean dateHeader) {
        List<String> ids = checkMeta(meta);
        if (raw.length == 0) {
            throw new ApiError(400, "'raw' RFC822 payload message string or uploading message via /upload/* URL required",
                    "invalidArgument");
        }
        Msg m = new Msg();
        m.id = String.format("%016x", ++lastMessage);
        String threadId = string(meta, "threadId");
        m.threadId = threadId == null ? m.id : threadId;
        m.labels.addAll(ids);
        m.raw = raw;
        String latin = new String(raw, StandardCharsets.ISO_8859_1);
        int[] split = StandInServer.headerEnd(latin);
        m.bodyStart = Math.min(raw.length, split[0] + split[1]);
        m.headers = StandInServer.headerList(new String(raw, 0, split[0], StandardCharsets.UTF_8));
        long date = dateHeader ? parseDate(header(m, "Date")) : -1;
        m.internalDate = date >= 0 ? date : System.currentTimeMillis();
        messages.put(m.id, m);
        threads.computeIfAbsent(m.threadId, k -> new ArrayList<>()).add(m.id);
        JsonObject rec = record(m);
        rec.add("messagesAdded", changeList(m, null));
        return m;
    }

    private void delete(Msg m) {
        messages.remove(m.id);
        List<String> t = threads.get(m.threadId);
        t.remove(m.id);
        if (t.isEmpty()) {
            threads.remove(m.threadId);
        }
        JsonObject rec = record(m);
        rec.add("messagesDeleted", changeList(m, null));
    }

    /** Adds and removes labels; a label in both lists is only removed. Records one history entry. */
    private void change(Msg m, List<String> add, List<String> remove) {
        List<String> removeIds = new ArrayList<>();
        for (String l : remove) {
            removeIds.add(labelId(l));
        }
        List<String> added = new ArrayList<>();
        for (String l : add) {
            String id = labelId(l);
            if (!removeIds.contains(id) && m.labels.add(id)) {
                added.add(id);
            }
        }
        List<String> removed = new ArrayList<>();
        for (String id : removeIds) {
            if (m.labels.remove(id)) {
                removed.add(id);
            }
        }
        if (added.isEmpty() && removed.isEmpty()) {
            return;
        }
        JsonObject rec = record(m);
        if (!added.isEmpty()) {
            rec.add("labelsAdded", changeList(m, added));
        }
        if (!removed.isEmpty()) {
            rec.add("labelsRemoved", changeList(m, removed));
        }
    }

    private JsonObject list(Req r) {
        List<String> wanted = new ArrayList<>();
        for (String l : r.params("labelIds")) {
            wanted.add(labelId(l));
        }
        boolean spamTrash = "true".equalsIgnoreCase(r.param("includeSpamTrash"))
                || wanted.contains("TRASH") || wanted.contains("SPAM");
        List<String> msgIds = new ArrayList<>();
        Matcher mt = MSGID_TERM.matcher(r.param("q") == null ? "" : r.param("q"));
        while (mt.find()) {
            msgIds.add(bare(mt.group(1) != null ? mt.group(1) : mt.group(2)));
        }
        List<Msg> found = new ArrayList<>();
        for (Msg m : messages.values()) {
            if (!spamTrash && (m.labels.contains("TRASH") || m.labels.contains("SPAM"))) {
                continue;
            }
            if (!m.labels.containsAll(wanted)) {
                continue;
            }
            boolean match = true;
            for (String id : msgIds) {
                match &= id.equalsIgnoreCase(bare(header(m, "Message-ID")));
            }
            if (match) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparingLong((Msg m) -> m.internalDate).thenComparing(m -> m.id).reversed());
        int from = offset(r.param("pageToken"));
        int to = Math.min(found.size(), from + pageSize(r, 100));
        JsonArray page = new JsonArray();
        for (Msg m : found.subList(Math.min(from, to), to)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("threadId", m.threadId);
            page.add(o);
        }
        JsonObject o = new JsonObject();
        if (page.size() > 0) {
            o.add("messages", page);
        }
        if (to < found.size()) {
            o.addProperty("nextPageToken", String.valueOf(to));
        }
        o.addProperty("resultSizeEstimate", found.size());
        return o;
    }

    private JsonObject messageJson(Msg m, String format, List<String> metadataHeaders) {
        format = format == null ? "full" : format.toLowerCase(Locale.ROOT);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("threadId", m.threadId);
        o.add("labelIds", strings(m.labels));
        o.addProperty("snippet", snippet(m));
        o.addProperty("sizeEstimate", m.raw.length);
        o.addProperty("historyId", String.valueOf(m.historyId));
        o.addProperty("internalDate", String.valueOf(m.internalDate));
        if (format.equals("raw")) {
            o.addProperty("raw", Base64.getUrlEncoder().encodeToString(m.raw));
        } else if (format.equals("metadata") || format.equals("full")) {
            JsonObject payload = new JsonObject();
            String type = header(m, "Content-Type");
            payload.addProperty("mimeType", type == null ? "text/plain" : type.split(";")[0].trim().toLowerCase(Locale.ROOT));
            JsonArray headers = new JsonArray();
            for (String[] h : m.headers) {
                if (format.equals("full") || metadataHeaders.isEmpty()
                        || metadataHeaders.stream().anyMatch(h[0]::equalsIgnoreCase)) {
                    JsonObject hj = new JsonObject();
                    hj.addProperty("name", h[0]);
                    hj.addProperty("value", h[1]);
                    headers.add(hj);
                }
            }
            payload.add("headers", headers);
            if (format.equals("full")) {
                payload.addProperty("partId", "");
                payload.addProperty("filename", "");
                JsonObject body = new JsonObject();
                int size = m.raw.length - m.bodyStart;
                body.addProperty("size", size);
                if (size > 0) {
                    byte[] b = new byte[size];
                    System.arraycopy(m.raw, m.bodyStart, b, 0, size);
                    body.addProperty("data", Base64.getUrlEncoder().encodeToString(b));
                }
                payload.add("body", body);
            }
            o.add("payload", payload);
        }
        return o;
    }

    private static JsonObject insertReply(Msg m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("threadId", m.threadId);
        o.add("labelIds", strings(m.labels));
        return o;
    }

    private static String snippet(Msg m) {
        String type = header(m, "Content-Type");
        // A message that is not text/plain gets an empty snippet here; Gmail also builds snippets
        // from HTML and multipart bodies.
        if (type != null && !type.toLowerCase(Locale.ROOT).startsWith("text/plain")) {
            return "";
        }
        String body = new String(m.raw, m.bodyStart, m.raw.length - m.bodyStart, StandardCharsets.UTF_8);
        body = body.replaceAll("\\s+", " ").trim();
        return body.length() > 100 ? body.substring(0, 100) : body;
    }

    private JsonObject thread(String id, Req r) {
        List<String> ids = threads.get(id);
        if (ids == null) {
            throw new ApiError(404, "Requested entity was not found.", "notFound");
        }
        JsonArray a = new JsonArray();
        long hid = 0;
        for (String mid : ids) {
            Msg m = messages.get(mid);
            hid = Math.max(hid, m.historyId);
            a.add(messageJson(m, r.param("format"), r.params("metadataHeaders")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("snippet", snippet(messages.get(ids.get(ids.size() - 1))));
        o.addProperty("historyId", String.valueOf(hid));
        o.add("messages", a);
        return o;
    }

    // ---- uploads -------------------------------------------------------------------------

    private Resp upload(Req r) {
        String type = r.param("uploadType");
        String uploadId = r.param("upload_id");
        if ("resumable".equals(type) && uploadId == null && r.method.equals("POST")) {
            String mediaType = r.header("x-upload-content-type");
            if (mediaType != null && !mediaType.toLowerCase(Locale.ROOT).startsWith("message/")) {
                throw new ApiError(400, "Media type '" + mediaType + "' is not supported. Valid media types: [message/*]",
                        "badContent");
            }
            Upload u = new Upload();
            u.meta = r.json();
            checkMeta(u.meta);
            u.dateHeader = dateHeader(r);
            String length = r.header("x-upload-content-length");
            u.total = length == null ? -1 : Long.parseLong(length.trim());
            String id = "upload-" + (++lastUpload);
            uploads.put(id, u);
            String location = r.base + "upload/gmail/v1/users/me/messages?uploadType=resumable&upload_id=" + id;
            return new Resp(200, null, null).header("Location", location).header("X-GUploader-UploadID", id);
        }
        if ("resumable".equals(type) && uploadId != null && (r.method.equals("PUT") || r.method.equals("POST"))) {
            Upload u = uploads.get(uploadId);
            if (u == null) {
                throw new ApiError(404, "Upload session not found.", "notFound");
            }
            String range = r.header("content-range");
            if (range == null) {
                u.total = u.data.size() + r.body.length;
            } else {
                Matcher m = Pattern.compile("bytes\\s+(?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)").matcher(range.trim());
                if (!m.matches()) {
                    throw new ApiError(400, "Invalid Content-Range: " + range, "badRequest");
                }
                if (m.group(1) != null && Long.parseLong(m.group(1)) != u.data.size()) {
                    throw new ApiError(400, "Content-Range does not continue the upload at " + u.data.size(), "badRequest");
                }
                if (!m.group(3).equals("*")) {
                    u.total = Long.parseLong(m.group(3));
                }
            }
            u.data.writeBytes(r.body);
            if (u.total >= 0 && u.data.size() >= u.total) {
                uploads.remove(uploadId);
                return StandInServer.json(200, insertReply(insert(u.meta, u.data.toByteArray(), u.dateHeader)));
            }
            Resp p = new Resp(308, null, null);
            return u.data.size() == 0 ? p : p.header("Range", "bytes=0-" + (u.data.size() - 1));
        }
        if ("media".equals(type) && r.method.equals("POST")) {
            return StandInServer.json(200, insertReply(insert(new JsonObject(), r.body, dateHeader(r))));
        }
        if ("multipart".equals(type) && r.method.equals("POST")) {
            String boundary = StandInServer.boundaryOf(r.header("content-type"));
            List<String> parts = boundary == null ? List.of()
                    : StandInServer.splitMultipart(new String(r.body, StandardCharsets.ISO_8859_1), boundary);
            if (parts.size() != 2) {
                throw new ApiError(400, "A multipart upload needs a metadata part and a media part.", "badRequest");
            }
            String[] content = new String[2];
            for (int i = 0; i < 2; i++) {
                int[] split = StandInServer.headerEnd(parts.get(i));
                content[i] = parts.get(i).substring(Math.min(parts.get(i).length(), split[0] + split[1]));
            }
            Req metaReq = new Req();
            metaReq.body = content[0].getBytes(StandardCharsets.ISO_8859_1);
            return StandInServer.json(200, insertReply(insert(metaReq.json(),
                    content[1].getBytes(StandardCharsets.ISO_8859_1), dateHeader(r))));
        }
        throw new ApiError(400, "Unsupported upload request (uploadType=" + type + ").", "badRequest");
    }

    // ---- labels --------------------------------------------------------------------------

    /** The stored id of a label: exact match, or a system label in any letter case. */
    private String labelId(String id) {
        if (id != null && labels.containsKey(id)) {
            return id;
        }
        if (id != null && labels.containsKey(id.toUpperCase(Locale.ROOT))
                && "system".equals(labels.get(id.toUpperCase(Locale.ROOT)).get("type").getAsString())) {
            return id.toUpperCase(Locale.ROOT);
        }
        throw new ApiError(400, "Invalid label: " + id, "invalidArgument");
    }

    private JsonObject label(String id) {
        JsonObject l = labels.get(id);
        if (l == null) {
            throw new ApiError(404, "Requested entity was not found.", "notFound");
        }
        return l;
    }

    private JsonObject createLabel(JsonObject b) {
        String name = string(b, "name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(400, "Invalid label name", "invalidArgument");
        }
        name = name.trim();
        for (JsonObject l : labels.values()) {
            if (l.get("name").getAsString().equalsIgnoreCase(name)) {
                throw new ApiError(409, "Label name exists or conflicts", "duplicate");
            }
        }
        JsonObject l = new JsonObject();
        l.addProperty("id", "Label_" + (++lastLabel));
        l.addProperty("name", name);
        l.addProperty("type", "user");
        for (String k : new String[]{"messageListVisibility", "labelListVisibility", "color"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) {
                l.add(k, b.get(k).deepCopy());
            }
        }
        labels.put(l.get("id").getAsString(), l);
        return l;
    }

    private void deleteLabel(JsonObject l) {
        String id = l.get("id").getAsString();
        if (!"user".equals(l.get("type").getAsString())) {
            throw new ApiError(400, "Invalid delete request", "invalidArgument");
        }
        for (Msg m : messages.values()) {
            change(m, List.of(), List.of(id));
        }
        labels.remove(id);
    }

    // ---- profile and history -------------------------------------------------------------

    private JsonObject profile() {
        JsonObject o = new JsonObject();
        o.addProperty("emailAddress", account);
        o.addProperty("messagesTotal", messages.size());
        o.addProperty("threadsTotal", threads.size());
        o.addProperty("historyId", String.valueOf(historyId));
        return o;
    }

    /** Bumps the history id, gives it to the message and starts a history record for it. */
    private JsonObject record(Msg m) {
        m.historyId = ++historyId;
        JsonObject rec = new JsonObject();
        rec.addProperty("id", String.valueOf(historyId));
        JsonArray msgs = new JsonArray();
        JsonObject ref = new JsonObject();
        ref.addProperty("id", m.id);
        ref.addProperty("threadId", m.threadId);
        msgs.add(ref);
        rec.add("messages", msgs);
        history.add(rec);
        return rec;
    }

    /** [{"message":{id,threadId,labelIds}, "labelIds":[changed]}] (labelIds left out when null). */
    private static JsonArray changeList(Msg m, List<String> changed) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", m.id);
        msg.addProperty("threadId", m.threadId);
        msg.add("labelIds", strings(m.labels));
        JsonObject entry = new JsonObject();
        entry.add("message", msg);
        if (changed != null) {
            entry.add("labelIds", strings(changed));
        }
        JsonArray a = new JsonArray();
        a.add(entry);
        return a;
    }

    private JsonObject historyList(Req r) {
        String start = r.param("startHistoryId");
        long from;
        try {
            from = Long.parseLong(start == null ? "" : start.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid startHistoryId: " + start, "invalidArgument");
        }
        List<String> types = r.params("historyTypes");
        List<JsonObject> found = new ArrayList<>();
        // Every record is kept, so any old startHistoryId still works here; Gmail answers 404 once
        // the id is too old.
        for (JsonObject rec : history) {
            if (Long.parseLong(rec.get("id").getAsString()) <= from) {
                continue;
            }
            if (types.isEmpty()) {
                found.add(rec);
                continue;
            }
            JsonObject copy = new JsonObject();
            copy.add("id", rec.get("id"));
            copy.add("messages", rec.get("messages"));
            for (String[] t : HISTORY_TYPES) {
                if (rec.has(t[1]) && types.stream().anyMatch(t[0]::equalsIgnoreCase)) {
                    copy.add(t[1], rec.get(t[1]));
                }
            }
            if (copy.size() > 2) {
                found.add(copy);
            }
        }
        int offset = offset(r.param("pageToken"));
        int to = Math.min(found.size(), offset + pageSize(r, 100));
        JsonObject o = new JsonObject();
        if (offset < to) {
            JsonArray a = new JsonArray();
            found.subList(offset, to).forEach(a::add);
            o.add("history", a);
        }
        if (to < found.size()) {
            o.addProperty("nextPageToken", String.valueOf(to));
        }
        o.addProperty("historyId", String.valueOf(historyId));
        return o;
    }

    // ---- helpers -------------------------------------------------------------------------

    private static String header(Msg m, String name) {
        for (String[] h : m.headers) {
            if (h[0].equalsIgnoreCase(name)) {
                return h[1];
            }
        }
        return null;
    }

    private static String bare(String messageId) {
        String s = messageId == null ? "" : messageId.trim();
        if (s.startsWith("<")) {
            s = s.substring(1);
        }
        if (s.endsWith(">")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.trim();
    }

    /** Milliseconds from an RFC 822 Date header, or -1 when it cannot be read. */
    static long parseDate(String value) {
        if (value == null) {
            return -1;
        }
        String s = value.replaceAll("\\([^)]*\\)", " ").replaceAll("\\s+", " ").trim();
        String[] patterns = {"EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z",
            "d MMM yyyy HH:mm Z", "EEE, d MMM yyyy HH:mm:ss z", "d MMM yyyy HH:mm:ss z"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(s).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return -1;
    }

    private static int offset(String pageToken) {
        try {
            // Page tokens here are plain offsets into the result list, where Gmail's are opaque. A
            // token not made here is read as a number or refused with 400.
            return pageToken == null || pageToken.isEmpty() ? 0 : Math.max(0, Integer.parseInt(pageToken));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid pageToken", "invalidArgument");
        }
    }

    private static int pageSize(Req r, int dflt) {
        String v = r.param("maxResults");
        try {
            return v == null ? dflt : Math.max(1, Math.min(500, Integer.parseInt(v)));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "Invalid maxResults", "invalidArgument");
        }
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    private static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }
}
