/*
 * Writes mail into a Gmail account and keeps Gmail labels in step with the local folder index.
 * pushMessage finds an existing copy through rfc822msgid search plus the X-Lotus-UniversalID
 * header, or inserts the raw file. It chooses a thread from index references and records the
 * resulting Google ids in emailIndex. Folder names become label ids through folderToLabelId, which
 * creates missing labels and caches "name|id" entries in settings. updateGoogleFolders and
 * checkGoogleDocs queue label edits or reads into one batch handled by callbacks, and
 * readGoogleHistory collects unread and trash changes for syncManager.setHistory. Every batch runs
 * under syncManager.lock, and callers rely on linkMessage filling an index record's Google id
 * before getGoogleId is read.
 */
package Syncronization.Provider;

import Syncronization.Settings.Settings;
import Syncronization.Synchronizer;
import Syncronization.FilePushTask;
import Syncronization.SyncManager;
import Syncronization.LabelCodec;

import Utils.ConnectionRegistry;
import Utils.TextUtils;
import Utils.QuotaException;
import Utils.errors.GoogleService;

import Xml.Index.EmailsIndex;
import Xml.Index.IndexMessage;

import com.google.api.client.googleapis.batch.BatchRequest;
import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.gmail.Gmail;
import com.google.api.services.gmail.model.History;
import com.google.api.services.gmail.model.HistoryLabelAdded;
import com.google.api.services.gmail.model.HistoryLabelRemoved;
import com.google.api.services.gmail.model.HistoryMessageAdded;
import com.google.api.services.gmail.model.HistoryMessageDeleted;
import com.google.api.services.gmail.model.Label;
import com.google.api.services.gmail.model.ListHistoryResponse;
import com.google.api.services.gmail.model.ListLabelsResponse;
import com.google.api.services.gmail.model.ListMessagesResponse;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePartHeader;
import com.google.api.services.gmail.model.ModifyMessageRequest;
import com.google.api.services.gmail.model.Profile;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.log4j.Logger;

/**
 * Задача для Google
 */
public final class GmailSyncTask extends SyncTask {

    /**
     * Package-visible logger; LabelUpdateCallback and the inner FolderChangeCallback write their
     * warnings through it.
     */
    static Logger logger = Logger.getLogger("mainlogger");

    /**
     * Конструктор класса
     *
     * @param task             задача
     * @param syncManager      менеджер
     * @param synchronizer     синхронизация
     * @param emailIndex       индекс писем
     * @param settings         настройки
     * @param workPath         рабочий путь
     */
    public GmailSyncTask(
            final Synchronizer.Task task,
            final SyncManager syncManager,
            final Synchronizer synchronizer,
            final EmailsIndex emailIndex,
            final Settings settings,
            final String workPath
    ) {
        super(task, syncManager, synchronizer, emailIndex, settings, workPath);
        // The registry key is the proxy protocol and server from settings joined with "://".
        // Registration happens before any Gmail call this task makes.
        ConnectionRegistry.register(settings, settings.getProxyServiceProtocol() + "://" + settings.getProxyServiceServer());
        // The cancellation flag inherited from SyncTask starts cleared for every new task.
        this.cancelled = false;
    }

    /**
     * Подготовка процесса, поиск совпадений при загрузке
     *
     * @param filePath путь к файлу
     * @throws Exception исключение
     */
    @Override
    public final void pushMessage(final String filePath) throws Exception {
        // In a restore from a file, the message is still pushed, but the index insert near the end
        // is skipped (see the fromFile test).
        boolean fromFile = task.getAction() == Synchronizer.Action.RestoreEmailToGoogle;
        String messageUnid = task.getUnid();
        // A hit needs both the RFC Message-ID and a matching X-Lotus-UniversalID header. Only the
        // first hit is reused, and with none the message is uploaded as new.
        Message[] foundByMessageIdMessages = findMessagesByMessageId(task.getMessageId(), messageUnid);
        Message existingMessage = foundByMessageIdMessages.length > 0 ? foundByMessageIdMessages[0] : null;
        boolean newMessage = existingMessage == null;
        // Thread ids that Gmail reports as missing go into this list. findExistingThreadId
        // excludes them on each retry, and badThreadIdAttempts caps how often that retry happens.
        ArrayList<String> badThreadIds = new ArrayList<String>();
        int badThreadIdAttempts = 0;
        File uploadFile = new File(filePath);
        // The loop body normally runs once and ends in one of the two returns. Only the continue
        // in the 404 handler brings control back here with a different thread choice.
        while (true) {
            Message message = newMessage ? new Message() : existingMessage;
            // The old labels are read before setLabelIds overwrites them, because the modify
            // branch diffs old against new. For a fresh Message they are not read by the diff at
            // all.
            List<String> prevLabels = message.getLabelIds();
            // Builds the target label set: UNREAD when the task is unread, possibly INBOX, then
            // one id per folder. needInbox is false here, so INBOX depends on the
            // putMessageToInbox setting.
            List<String> inLabels = toLabelIds(task.getFolders(), !task.isRead(), false);
            message.setLabelIds(inLabels);
            // The thread is chosen again on every pass, so ids added to badThreadIds by a failed
            // pass are excluded the next time.
            String threadId = findExistingThreadId(task.getMessageId(), task.getReferences(), badThreadIds);
            message.setThreadId(threadId);
            FileContent fileContent = null;
            if (newMessage) {
                // The upload file matters only for an insert; an existing message just gets label
                // changes, so a missing file is not an error then.
                if (!uploadFile.exists()) {
                    logger.warn("File " + filePath + " is not found.");
                    throw new MissingFileException(filePath);
                }
                try {
                    // The message/rfc822 type makes Gmail treat the file as a complete raw e-mail.
                    fileContent = new FileContent("message/rfc822", uploadFile);
                } catch (Exception realFileEx) {
                    logger.warn("File " + filePath + " is not found by Google API.");
                    throw new MissingFileException(filePath);
                }
            }
            try {
                if (newMessage) {
                    // setInternalDateSource("dateHeader") makes Gmail date the message from its
                    // Date header instead of the upload time, so restored mail sorts by its
                    // original date.
                    message = syncManager.getService().users().messages().insert(SyncManager.getUserId(), message, fileContent)
                            .setInternalDateSource("dateHeader")
                            .execute();
                } else {
                    // SENT is left out of both additions and removals, so the diff never adds or
                    // strips Gmail's sent marker.
                    String[] SKIP = new String[]{"SENT"};
                    ModifyMessageRequest modifyMessageRequest = new ModifyMessageRequest();
                    // Additions are the new ids missing from the old set, and removals are the old
                    // ids missing from the new set. Example: old [INBOX, Label_1, SENT] and new
                    // [Label_1, Label_2] give add [Label_2] and remove [INBOX].
                    modifyMessageRequest.setAddLabelIds(
                            missingLabels(prevLabels, message.getLabelIds(), SKIP)
                    );
                    modifyMessageRequest.setRemoveLabelIds(
                            missingLabels(message.getLabelIds(), prevLabels, SKIP)
                    );
                    // With no difference in either direction, no modify call is made and message
                    // remains the copy found earlier.
                    if (modifyMessageRequest.getAddLabelIds().size() > 0 ||
                            modifyMessageRequest.getRemoveLabelIds().size() > 0) {
                        message = syncManager.getService().users().messages().modify(SyncManager.getUserId(), message.getId(), modifyMessageRequest).execute();
                    }
                }
            } catch (GoogleJsonResponseException gooJEx) {
                // Only a 404 gets diagnostics and a possible retry; any other status falls through
                // to the rethrow below.
                if (gooJEx.getStatusCode() == 404) {
                    String threadDetails = "";
                    Map<String, IndexMessage> sameThreadIdRecords = null;
                    int statusCode;
                    statusCode = 0;
                    // When a thread id was sent, the thread is fetched again to tell a missing
                    // thread from other causes. A JSON error here records the thread as bad and
                    // keeps its status for the retry test.
                    if (!TextUtils.isEmpty(threadId)) {
                        try {
                            sameThreadIdRecords = emailIndex.getByThreadId(threadId);
                            com.google.api.services.gmail.model.Thread testGet = syncManager.getService().users().threads()
                                    .get(SyncManager.getUserId(), threadId)
                                    .setFormat("minimal")
                                    .execute();
                            threadDetails = "id(" + testGet.getId()
                                    + ") histid(" + testGet.getHistoryId()
                                    + ") messages(" + testGet.getMessages().size()
                                    + ")";
                        } catch (Throwable other) {
                            threadDetails = "can't find id \"" + threadId + "\""
                                    + " (" + TextUtils.errorMessage(other) + ")";
                            if (other instanceof GoogleJsonResponseException) {
                                statusCode = ((GoogleJsonResponseException) other).getStatusCode();
                                badThreadIds.add(threadId);
                            }
                        }
                    }
                    // The file size goes into the debug line only; it has no effect on the retry
                    // decision.
                    String fileDetails = "";
                    if (uploadFile.exists()) {
                        fileDetails += "size (" + uploadFile.length() + ")";
                    }
                    logger.debug(
                            "Can't send message (attempt: " + badThreadIdAttempts + ") \"" + task.getUnid() + "\" to Google (" + gooJEx.getMessage() + ")."
                                    + " Prev folers: " + TextUtils.join(prevLabels, ", ")
                                    + ". New folders: " + TextUtils.join(message.getLabelIds(), ", ")
                                    + ". ThreadId: " + threadDetails
                                    + ". File: " + fileDetails
                    );
                    // Lists every index record that claims the same thread id, to show which local
                    // documents point at the failing thread.
                    if (sameThreadIdRecords != null) {
                        StringBuilder othIdxRecs = new StringBuilder();
                        for (Map.Entry<String, IndexMessage> rec : sameThreadIdRecords.entrySet()) {
                            if (othIdxRecs.length() > 0) {
                                othIdxRecs.append(" | ");
                            }
                            othIdxRecs.append("[");
                            othIdxRecs.append("unid: ").append(rec.getValue().getUnid());
                            othIdxRecs.append(", googleid:").append(rec.getValue().getGoogleId());
                            othIdxRecs.append(", googlethreadid").append(rec.getValue().getGoogleThreadId());
                            othIdxRecs.append("]");
                        }
                        logger.debug("Existing index records: " + othIdxRecs.toString());
                    }
                    // A retry happens only when the thread lookup itself returned 404. Because the
                    // count is post-incremented, values 0 to 4 pass, which allows five retries and
                    // six attempts in all. With no thread id, statusCode stays 0 and the error is
                    // rethrown.
                    if (statusCode == 404 && badThreadIdAttempts++ < 5) {
                        continue;
                    }
                }
                throw gooJEx;
            }
            // The id and thread id are taken from the insert or modify response before message is
            // replaced by the reloaded copy.
            String messageId = message.getId();
            String messageThreadId = message.getThreadId();
            // The message is reloaded in the default format so the stored Message-ID header and
            // the current history id can be written to the index.
            message = getMessage(message.getId());
            String rfcMessageId = LabelCodec.getHeader(message.getPayload().getHeaders(), "Message-ID", String.class);
            // The index record is written only when a posted date exists, an index is attached and
            // the push is not a restore from file.
            if (task.getPostedDate() != null && emailIndex != null && !fromFile) {
                emailIndex.insert(
                        messageUnid,
                        task.getPostedDate(),
                        rfcMessageId,
                        task.getReferences(),
                        messageId,
                        messageThreadId,
                        task.getFolders(),
                        null,
                        !task.isRead(),
                        message.getHistoryId()
                );
            }
            // A new message ends with notifyAddedToGoogle and an updated one ends with
            // notifyUpdatedInGoogle; exactly one of them runs per call.
            if (newMessage) {
                synchronizer.notifyAddedToGoogle();
                return;
            }
            synchronizer.notifyUpdatedInGoogle();
            return;
        }
    }

    /**
     * Возвращает список недостающих меток
     *
     * @param labelsA метки A
     * @param labelsB метки B
     * @param skip    метки для пропуска
     * @return список недостающих меток
     */
    private static List<String> missingLabels(List<String> labelsA, List<String> labelsB, String[] skip) {
        // Returns, in labelsB order, every label of labelsB that matches nothing in labelsA or
        // skip, ignoring case; duplicates in labelsB stay. Copying labelsA into a new ArrayList
        // requires it to be non-null.
        List<String> result = new ArrayList<String>();
        List<String> checkedLabels = new ArrayList<String>(labelsA);
        checkedLabels.addAll(Arrays.asList(skip));
        for (String labelB : labelsB) {
            boolean foundCheckedLabel = false;
            for (String checkedLabel : checkedLabels) {
                if (checkedLabel.equalsIgnoreCase(labelB)) {
                    foundCheckedLabel = true;
                    break;
                }
            }
            if (!foundCheckedLabel) {
                result.add(labelB);
            }
        }
        return result;
    }

    /**
     * Ищет сообщения по их идентификатору
     *
     * @param messageId   идентификатор сообщения
     * @param messageUnid номер сообщения
     * @return массив сообщений
     * @throws GeneralSecurityException исключение безопасности
     * @throws IOException              исключение ввода-вывода
     */
    private Message[] findMessagesByMessageId(final String messageId, final String messageUnid) throws GeneralSecurityException, IOException {
        // Double quotes are removed from the id so they cannot end the quoted search term early;
        // ab"c becomes rfc822msgid:"abc".
        String messageKey = "rfc822msgid:\"" + messageId.replace("\"", "") + "\"";
        Gmail.Users.Messages gmailMessages = syncManager.getService().users().messages();
        // setIncludeSpamTrash(true) lets a message already in spam or trash count as existing
        // instead of being uploaded again.
        ListMessagesResponse messages = gmailMessages.list(SyncManager.getUserId()).setQ(messageKey).setIncludeSpamTrash(true).execute();
        ArrayList<Message> foundMessage = new ArrayList<Message>();
        // The result list is read only when Gmail's size estimate is positive.
        if (messages.getResultSizeEstimate() > 0) {
            for (Message curMessage : messages.getMessages()) {
                Message fullMessage = null;
                try {
                    // The metadata format returns headers without the body. A 404 means the
                    // message vanished between list and get, so it is skipped instead of failing
                    // the push.
                    fullMessage = gmailMessages.get(SyncManager.getUserId(), curMessage.getId()).setFormat("metadata").execute();
                } catch (GoogleJsonResponseException gooJEx) {
                    if (gooJEx.getStatusCode() != 404) {
                        throw gooJEx;
                    }
                    continue;
                }
                if (fullMessage.getPayload() != null && fullMessage.getPayload().getHeaders() != null) {
                    for (MessagePartHeader hdr : fullMessage.getPayload().getHeaders()) {
                        // Header names and the unid are compared ignoring case. The inner break
                        // stops at the first matching header, so each message is added at most
                        // once.
                        if ("X-Lotus-UniversalID".equalsIgnoreCase(hdr.getName())) {
                            if (messageUnid.equalsIgnoreCase(hdr.getValue())) {
                                foundMessage.add(fullMessage);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return foundMessage.toArray(new Message[foundMessage.size()]);
    }

    /**
     * Выполнение пакетного запроса
     *
     * @param request запрос
     * @throws IOException исключение ввода-вывода
     */
    private void executeBatch(final BatchRequest request) throws IOException {
        // An empty batch returns at once, without taking the lock or calling Gmail.
        if (request.size() == 0) {
            return;
        }
        // Every batch in this class runs under the manager's shared lock, so batches from tasks
        // sharing one SyncManager run one at a time. The finally block also unlocks when a
        // callback throws, such as QuotaException.
        syncManager.lock.lock();
        try {
            request.execute();
        } finally {
            syncManager.lock.unlock();
        }
    }

    /**
     * Chooses the Gmail thread for a message from its own Message-ID plus its References. Index
     * counts by references and by message ids are summed per thread, so {T1:2} and {T1:1, T2:1}
     * give {T1:3, T2:1}, and skipped ids are then dropped. Those counts only decide which threads
     * are looked up; the winner is the thread with the most messages in Gmail. When nothing usable
     * is found, findFirstLinkedThread is the fallback.
     */
    private String findExistingThreadId(final String messageId, final String[] references, final ArrayList<String> skipThreadIds) throws Exception {
        ArrayList<String> alSearch = new ArrayList<String>();
        alSearch.add(messageId);
        if (references != null && references.length > 0) {
            Collections.addAll(alSearch, references);
        }
        String[] allReferences = alSearch.toArray(new String[alSearch.size()]);
        HashMap<String, Integer> countByThreadId;
        countByThreadId = emailIndex.countThreadsByReferences(allReferences);
        HashMap<String, Integer> countByMessageIds;
        countByMessageIds = emailIndex.countThreadsByMessageIds(allReferences);
        for (Map.Entry<String, Integer> me : countByMessageIds.entrySet()) {
            int count = countByThreadId.containsKey(me.getKey()) ? countByThreadId.get(me.getKey()) : 0;
            countByThreadId.put(me.getKey(), me.getValue() + count);
        }
        for (String tid : skipThreadIds) {
            if (countByThreadId.containsKey(tid)) {
                countByThreadId.remove(tid);
            }
        }
        // Checked before any Gmail call; a cancelled task aborts the push with GoogleService
        // instead of continuing the lookup.
        if (synchronizer.isCancelled(task)) {
            throw new GoogleService();
        }
        if (countByThreadId.size() > 0) {
            BatchRequest batch = syncManager.getService().batch();
            final HashMap<String, Integer> messagesInThread = new HashMap<String, Integer>();
            for (Map.Entry<String, Integer> me : countByThreadId.entrySet()) {
                String tid = null;
                try {
                    if (me != null && me.getKey() != null) {
                        tid = me.getKey();
                    }
                } catch (Throwable t) {
                }
                if (!TextUtils.isEmpty(tid)) {
                    // The minimal format is enough to count a thread's messages. A failed get just
                    // leaves that thread out of messagesInThread, so it cannot be chosen.
                    syncManager.getService().users().threads().get(SyncManager.getUserId(), tid).setFormat("minimal").queue(batch, new JsonBatchCallback<com.google.api.services.gmail.model.Thread>() {
                        @Override
                        public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
                        }

                        @Override
                        public void onSuccess(com.google.api.services.gmail.model.Thread t, HttpHeaders responseHeaders) throws IOException {
                            messagesInThread.put(t.getId(), t.getMessages().size());
                        }
                    });
                }
            }
            executeBatch(batch);
            String goodThreadId = null;
            int goodCount = 0;
            // The strict greater-than means that on a tie the thread met first in HashMap
            // iteration order is kept.
            for (Map.Entry<String, Integer> me : messagesInThread.entrySet()) {
                if (TextUtils.isEmpty(goodThreadId) || me.getValue() > goodCount) {
                    goodThreadId = me.getKey();
                    goodCount = me.getValue();
                }
            }
            if (!TextUtils.isEmpty(goodThreadId)) {
                return goodThreadId;
            }
        }
        String resultId = null;
        // Empty text from the fallback is turned into null, so callers get either a real thread id
        // or null.
        if (TextUtils.isEmpty(resultId = findFirstLinkedThread(allReferences, skipThreadIds))) {
            resultId = null;
        }
        return resultId;
    }

    /**
     * Walks the ids in order: the message's own id first, then its references. For each one the
     * index knows, linkMessage(msg, true) searches Gmail even when an id is already stored, and
     * refreshes the record's Google ids on a match. The first thread id not in skipThreadIds is
     * returned, or null.
     */
    private String findFirstLinkedThread(final String[] messageIds, final ArrayList<String> skipThreadIds) throws SQLException, ParseException, GeneralSecurityException, IOException {
        if (messageIds == null || messageIds.length <= 0) {
            return null;
        }
        String goodThreadId = null;
        for (String msgId : messageIds) {
            IndexMessage msg = emailIndex.getByMessageId(msgId);
            if (msg != null) {
                if (linkMessage(msg, true)) {
                    if (!TextUtils.isEmpty(msg.getGoogleThreadId())) {
                        String googleThreadId = msg.getGoogleThreadId();
                        if (!TextUtils.isEmpty(googleThreadId)) {
                            if (skipThreadIds.contains(googleThreadId)) {
                                continue;
                            }
                            goodThreadId = googleThreadId;
                            break;
                        }
                    }
                }
            }
        }
        return goodThreadId;
    }

    /**
     * No format is set, so Gmail returns its default full representation, including headers and
     * the history id.
     */
    private Message getMessage(final String googleId) throws IOException, GeneralSecurityException {
        return syncManager.getService().users().messages().get(SyncManager.getUserId(), googleId).execute();
    }

    /**
     * Конвертер имен папок в метки
     *
     * @param folders   имена папок
     * @param needInbox надо ли добавить в Inbox
     * @return список папок-меток
     * @throws GeneralSecurityException исключение безопасности
     * @throws IOException              исключение ввода-вывода
     */
    private List<String> toLabelIds(List<String> folders, boolean needInbox) throws GeneralSecurityException, IOException {
        // markUnread is always false here, so this form never adds UNREAD. updateGoogleFolders
        // uses it for folder diffs, where UNREAD is handled separately.
        return toLabelIds(folders.toArray(new String[folders.size()]), false, needInbox);
    }

    /**
     * Конвертер имен папок в метки
     *
     * @param folders    имена папок
     * @param markUnread надо ли пометить непрочитанным
     * @param needInbox  надо ли добавить в Inbox
     * @return список папок-меток
     * @throws GeneralSecurityException исключение безопасности
     * @throws IOException              исключение ввода-вывода
     */
    private List<String> toLabelIds(String[] folders, boolean markUnread, boolean needInbox) throws GeneralSecurityException, IOException {
        // The order is UNREAD, then INBOX, then one label per folder. Example: folders [($Inbox),
        // Projects] with markUnread true and the inbox setting on give [UNREAD, INBOX, the
        // selected folder name, the id of the Projects label].
        ArrayList<String> ids = new ArrayList<String>();
        if (markUnread) {
            ids.add("UNREAD");
        }
        // INBOX is added only when ($Inbox) is among the folders and either needInbox or the
        // putMessageToInbox setting asks for it.
        if (needInbox || settings.isPutMessageToInbox()) {
            if (TextUtils.contains("($Inbox)", Arrays.asList(folders), false)) {
                ids.add("INBOX");
            }
        }
        for (String folder : folders) {
            ids.add(folderToLabelId(folder));
        }
        return ids;
    }

    /**
     * Возвращает идентификатор метки-папки
     */
    private String folderToLabelId(String folder) throws GeneralSecurityException, IOException {
        String specialFolder, labelPath;
        if (folder.equalsIgnoreCase("($Inbox)")) {
            // ($Inbox) skips label lookup and maps straight to the selected folder name from
            // settings.
            return settings.getSelectedFolderName();
        }
        // ($Sent) maps to a Sent label. Any other folder keeps its path with backslashes turned
        // into slashes, so Work\Reports becomes Work/Reports under the selected label.
        if (folder.equalsIgnoreCase("($Sent)")) {
            specialFolder = "Sent";
        } else {
            specialFolder = folder.replace("\\", "/");
        }
        String labelName = LabelCodec.normalizeName(settings.getSelectedFolderLabel() + "/" + specialFolder);
        // getOrCreateFolder may create the label. Its "name|id" result is reduced to the part after
        // the last '|', which is the label id.
        labelPath = getOrCreateFolder(settings, null, labelName);
        labelPath = labelPath.substring(labelPath.lastIndexOf("|") + 1).trim();
        return labelPath;
    }

    /**
     * The short form passes onlyCheck false, so a record that already has a Google id is treated
     * as linked without a Gmail call.
     */
    private boolean linkMessage(IndexMessage lotusDoc) throws GeneralSecurityException, IOException, SQLException {
        return linkMessage(lotusDoc, false);
    }

    /**
     * With onlyCheck false, a stored Google id ends the check at once; with true, Gmail is always
     * searched. The search does not include spam or trash, and failed metadata gets are dropped.
     * On a match the index record gets the Google id, thread id and history id and true is
     * returned; with no candidates, or none carrying the unid, the result is false.
     */
    private boolean linkMessage(IndexMessage lotusDoc, boolean onlyCheck) throws GeneralSecurityException, IOException, SQLException {
        if (onlyCheck == false) {
            if (!TextUtils.isEmpty(lotusDoc.getGoogleId())) {
                return true;
            }
        }
        String messageKey = "rfc822msgid:\"" + lotusDoc.getMessageId().replace("\"", "") + "\"";
        Gmail gmail = syncManager.getService();
        BatchRequest batch = gmail.batch();
        final ArrayList<Message> foundMessage = new ArrayList<Message>();
        JsonBatchCallback callback = new JsonBatchCallback<Message>() {
            @Override
            public void onFailure(GoogleJsonError e, HttpHeaders responseHeaders) throws IOException {
            }

            @Override
            public void onSuccess(Message message, HttpHeaders responseHeaders) throws IOException {
                foundMessage.add(message);
            }
        };
        ListMessagesResponse messages = gmail.users().messages().list(SyncManager.getUserId()).setQ(messageKey).execute();
        if (messages.getResultSizeEstimate() > 0) {
            for (Message curMessage : messages.getMessages()) {
                gmail.users().messages().get(SyncManager.getUserId(), curMessage.getId()).setFormat("metadata").queue(batch, callback);
            }
            executeBatch(batch);
        }
        if (foundMessage.size() <= 0) {
            return false;
        }
        // The sort is by internal date, newest first, so when several Gmail copies carry the same
        // unid the most recent one is linked.
        Collections.sort(foundMessage, new Comparator() {
            @Override
            public int compare(final Object left, final Object right) {
                Message l_msg = (Message) left;
                Message r_msg = (Message) right;
                if (l_msg.getInternalDate() < r_msg.getInternalDate()) {
                    return 1;
                } else if (l_msg.getInternalDate() > r_msg.getInternalDate()) {
                    return -1;
                }
                return 0;
            }
        });
        for (Message fullMessage : foundMessage) {
            if (fullMessage.getPayload() != null && fullMessage.getPayload().getHeaders() != null) {
                for (MessagePartHeader hdr : fullMessage.getPayload().getHeaders()) {
                    if ("X-Lotus-UniversalID".equalsIgnoreCase(hdr.getName())) {
                        if (lotusDoc.getUnid().equalsIgnoreCase(hdr.getValue())) {
                            emailIndex.updateGoogleIds(lotusDoc, fullMessage.getId(), fullMessage.getThreadId(), fullMessage.getHistoryId());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Определяет значения заголовка сообщений письма
     *
     * @param documents список документов письма
     * @param headerName поле для поиска
     * @return массив значений поля
     * @throws Exception исключение
     */
    @Override
    public final String[] lookup(final IndexMessage[] documents, final String headerName) throws Exception {
        // Queues a metadata get only for documents that linkMessage can tie to a Gmail message;
        // others add nothing. Values arrive through MessageFetchCallback in callback order, and a
        // null or empty input gives an empty array.
        if (documents != null && documents.length > 0) {
            Gmail.Users.Messages gmailMessages = syncManager.getService().users().messages();
            BatchRequest batch = syncManager.getService().batch();
            final ArrayList<String> values = new ArrayList<String>();
            MessageFetchCallback callback = new MessageFetchCallback(this, values, headerName);
            for (IndexMessage lotusDoc : documents) {
                if (linkMessage(lotusDoc)) {
                    gmailMessages.get(SyncManager.getUserId(), lotusDoc.getGoogleId()).setFormat("metadata").queue(batch, callback);
                }
            }
            executeBatch(batch);
            return values.toArray(new String[values.size()]);
        } else {
            return new String[0];
        }
    }

    @Override
    public final String[] listFolders() throws Exception {
        // Up to three attempts are made, and only an SSL handshake failure is retried: tries 0 and
        // 1 log and continue, and a failure at tries 2 is rethrown. Any other exception escapes on
        // the first attempt.
        ListLabelsResponse listResponse = null;
        int tries = 0;
        while (tries < 3) {
            try {
                listResponse = syncManager.getService().users().labels().list(SyncManager.getUserId()).execute();
                break;
            } catch (SSLHandshakeException sslExc) {
                if (tries++ < 2) {
                    logger.warn("Can't get Google folders.", sslExc);
                    continue;
                }
                throw sslExc;
            }
        }
        List<Label> labels = null;
        if (listResponse != null) {
            labels = listResponse.getLabels();
        }
        ArrayList<String> ids = new ArrayList<String>();
        if (labels != null) {
            for (Label lbl : labels) {
                // Only labels of type "user" are listed, so system labels such as INBOX or SENT
                // never enter the folder list. Each entry is stored as its normalized name, "|",
                // then its id.
                if ("user".equalsIgnoreCase(lbl.getType())) {
                    ids.add(LabelCodec.normalizeName(lbl.getName()) + "|" + lbl.getId());
                }
            }
        }
        // With no user labels at all, the default label is used as both name and id and is
        // also selected.
        if (ids.size() <= 0) {
            ids.add(Settings.getDefaultLabel() + "|" + Settings.getDefaultLabel());
            settings.setSelectedFolder(Settings.getDefaultLabel());
        }
        String[] result = ids.toArray(new String[ids.size()]);
        LabelCodec.sortFolders(result);
        // The sorted list replaces the folder list in settings, which getFolderEntry and
        // createFolderPath consult later.
        settings.setFolders(result);
        return result;
    }

    @Override
    public final String getOrCreateFolder(final Settings settings, final String parent, final String name) throws GeneralSecurityException, IOException {
        // The public entry always passes underLock true, so label creation goes through the
        // synchronized re-check.
        return resolveFolder(settings, parent, name, true);
    }

    /**
     * Метод ищет папку в настройках, а если её нет, создаёт её на аккаунте Google
     *
     * @param settings настройки
     * @param parent    родительская папка
     * @param name      имя папки
     * @param underLock выполнять ли повторную проверку и создание под блокировкой
     * @return запись папки
     * @throws GeneralSecurityException исключение безопасности
     * @throws IOException              исключение ввода-вывода
     */
    private String resolveFolder(final Settings settings, final String parent, final String name, final boolean underLock) throws GeneralSecurityException, IOException {
        // With a parent, the full name is the parent's name from settings followed by " / " and
        // the child name; without one it is just name.
        String prefix = "";
        if (parent != null && parent.trim().length() > 0) {
            prefix = settings.getFolderByName(parent) + " / ";
        }
        String fullName = prefix + name;
        String folderId;
        // The first lookup runs without the lock, so an already known folder costs no
        // synchronization.
        if (!TextUtils.isEmpty(folderId = settings.getFolderEntry(fullName))) {
            return folderId;
        }
        if (underLock) {
            // Double-checked: the folder is looked up again under the monitor on syncManager, so
            // two tasks asking at once do not both create the label. This monitor is separate from
            // syncManager.lock, which guards batches.
            synchronized (syncManager) {
                if (!TextUtils.isEmpty(folderId = settings.getFolderEntry(fullName))) {
                    return folderId;
                }
                return createFolderPath(fullName, " / ", settings);
            }
        } else {
            // underLock=false is used for recursive parent creation that already holds the lock
            // from the caller.
            return createFolderPath(fullName, " / ", settings);
        }
    }

    /**
     * Функция создаёт папку (и при необходимости родительскую) на аккаунте Google
     */
    private String createFolderPath(final String originalPath, final String separator, final Settings settings) throws GeneralSecurityException, IOException {
        // A parent counts as known when some settings folder, normalized, plus the separator is a
        // prefix of the path with no separator after it. Example: for "A / B / C", a known "A / B"
        // is the parent, but a known "A" alone is not. In that case the parent path "A / B" is
        // resolved first, so missing ancestors are created from the top down.
        boolean parentFound = false;
        if (originalPath.contains(separator)) {
            for (String folder : settings.getFolders()) {
                String folderRelName = LabelCodec.normalizeName(folder);
                if (originalPath.startsWith(folderRelName + separator)) {
                    int nextSeparatorPos = originalPath.indexOf(separator, (folderRelName + separator).length());
                    if (nextSeparatorPos < 0) {
                        parentFound = true;
                        break;
                    }
                }
            }
            if (!parentFound) {
                resolveFolder(settings, null, originalPath.substring(0, originalPath.lastIndexOf(separator)), false);
            }
        }
        // Gmail nests labels by "/", so the " / " separator becomes "/", and the label is shown
        // both in the label list and on messages.
        Label newLabel = new Label().setName(originalPath.replace(separator, "/"))
                .setLabelListVisibility("labelShow")
                .setMessageListVisibility("show");
        Label createdFolder;
        createdFolder = syncManager.getService().users().labels().create(SyncManager.getUserId(), newLabel).execute();
        // The new entry uses the same "normalized name|id" format as listFolders. It is added to
        // settings only if absent, and the list is re-sorted so later lookups find it.
        String folderPart = LabelCodec.normalizeName(createdFolder.getName()) + "|" + createdFolder.getId();
        ArrayList<String> addFolder = new ArrayList<String>(Arrays.asList(settings.getFolders()));
        if (!addFolder.contains(folderPart)) {
            addFolder.add(folderPart);
            String[] addFolderArr = addFolder.toArray(new String[addFolder.size()]);
            LabelCodec.sortFolders(addFolderArr);
            settings.setFolders(addFolderArr);
        }
        return folderPart;
    }

    /**
     * Запуск процесса синхронизации, изменения флага или удаления сообщений
     *
     * @throws Exception исключение
     */
    @Override
    public final void updateGoogleFolders() throws Exception {
        // All folder, trash and unread changes of the task go into a single batch, sent once at
        // the end.
        BatchRequest batchRequest = syncManager.getService().batch();
        for (Map.Entry<String, FilePushTask.PushOptions> entry : task.getFolderChanges().entrySet()) {
            FilePushTask.PushOptions docData = entry.getValue();
            IndexMessage indexMessage = emailIndex.getByUnid(entry.getKey());
            // Entries whose unid has no index record are skipped and send nothing to Gmail.
            if (indexMessage != null) {
                ArrayList<String> needAdd = new ArrayList<String>();
                ArrayList<String> needRem = new ArrayList<String>();
                if (docData.getFoldersChanged()) {
                    // needInbox is false for additions and true for removals, so INBOX can only
                    // be removed when ($Inbox) is among the removed folders.
                    List<String> prevFolders = Arrays.asList(docData.getPrevFolders());
                    List<String> newFolders = Arrays.asList(docData.getNewFolders());
                    for (String folder : newFolders) {
                        if (!TextUtils.contains(folder, prevFolders, false)) {
                            needAdd.add(folder);
                        }
                    }
                    for (String folder : prevFolders) {
                        if (!TextUtils.contains(folder, newFolders, false)) {
                            needRem.add(folder);
                        }
                    }
                    needAdd = new ArrayList<String>(toLabelIds(needAdd, false));
                    needRem = new ArrayList<String>(toLabelIds(needRem, true));
                }
                // Deleting a document adds the TRASH label, so the Gmail message is trashed rather
                // than removed.
                if (docData.getDeleteDoc()) {
                    needAdd.add("TRASH");
                }
                // Unread is synced only when requested, and the local flag decides whether UNREAD
                // is added or removed.
                if (docData.getSyncUnread()) {
                    if (docData.getLotusUnread()) {
                        needAdd.add("UNREAD");
                    } else {
                        needRem.add("UNREAD");
                    }
                }
                // A label found in both lists is removed from the additions only, so removal wins;
                // with UNREAD in both, the request only removes it.
                ArrayList<String> conflicting = new ArrayList<String>();
                for (String l : needAdd) {
                    if (needRem.contains(l)) {
                        conflicting.add(l);
                        logger.warn("Label \"" + l + "\" is to be added and removed for one doc. UNID: " + task.getUnid());
                    }
                }
                needAdd.removeAll(conflicting);
                ModifyMessageRequest modifyMessageRequest = new ModifyMessageRequest().setAddLabelIds(needAdd)
                        .setRemoveLabelIds(needRem);
                // Only messages that can be linked to Gmail are queued; FolderChangeCallback
                // handles each reply using the same index record and change entry.
                if (linkMessage(indexMessage)) {
                    syncManager.getService().users().messages().modify(SyncManager.getUserId(), indexMessage.getGoogleId(), modifyMessageRequest).queue(batchRequest, new FolderChangeCallback(indexMessage, entry));
                }
            }
        }
        executeBatch(batchRequest);
    }

    @Override
    public final void checkGoogleDocs() throws GeneralSecurityException, IOException, SQLException {
        // Each document to check gets one minimal-format get in a shared batch, and
        // LabelUpdateCallback compares its labels with the index.
        BatchRequest batchRequest = syncManager.getService().batch();
        for (Map.Entry<String, IndexMessage> entry : task.getDocsToCheck().entrySet()) {
            // linkMessage runs first so that a record without a stored Google id gets one before
            // getGoogleId is read on the next line.
            linkMessage(entry.getValue(), false);
            syncManager.getService().users().messages().get(SyncManager.getUserId(), entry.getValue().getGoogleId()).setFormat("minimal").queue(batchRequest, new LabelUpdateCallback(this, entry));
        }
        executeBatch(batchRequest);
    }

    private BigInteger getCurrentHistoryId() throws GeneralSecurityException, IOException {
        // The profile of "me" gives the account's current history id. It serves as a fresh
        // starting point whenever history cannot or need not be read.
        Gmail.Users.GetProfile profileRequest = syncManager.getService().users().getProfile("me");
        Profile profileResponse = profileRequest.execute();
        return profileResponse.getHistoryId();
    }

    /**
     * Собирает изменения документов по истории Google и передаёт их менеджеру
     *
     * @throws Exception ошибка выполения
     */
    @Override
    public final void readGoogleHistory() throws Exception {
        // idsToCheckUnread maps a Google id to (unread, history id of the change), and
        // idsToCheckTrash maps a Google id to whether it is trashed. Later history items overwrite
        // earlier ones, so UNREAD added at 100 and removed at 105 leaves (false, 105).
        HashMap<String, Map.Entry<Boolean, BigInteger>> idsToCheckUnread = new HashMap<String, Map.Entry<Boolean, BigInteger>>();
        HashMap<String, Boolean> idsToCheckTrash = new HashMap<String, Boolean>();
        // With neither read sync nor deletion enabled, no history is read; only the current id is
        // stored, with empty maps.
        if (!settings.isSyncReadMarkToLotus() && !settings.isDeleteLotusEmails()) {
            syncManager.setHistory(getCurrentHistoryId(), idsToCheckUnread, idsToCheckTrash);
            return;
        }
        ListHistoryResponse response;
        Gmail.Users.History.List historyRequest = syncManager.getService().users().history().list("me");
        String pageToken = null;
        // The start id comes from settings, or else from the newest id in the index. With neither,
        // the current id is stored with null maps and nothing is scanned.
        BigInteger lastHistoryId = settings.getGoogleHistoryId();
        if (lastHistoryId == null) {
            lastHistoryId = this.emailIndex.getLatestHistoryId();
        }
        if (lastHistoryId == null) {
            syncManager.setHistory(getCurrentHistoryId(), null, null);
            return;
        }
        historyRequest.setStartHistoryId(lastHistoryId);
        do {
            historyRequest.setPageToken(pageToken);
            try {
                response = historyRequest.execute();
                // The history timer is reset after each page that loads successfully.
                syncManager.resetHistoryTimer();
            } catch (GoogleJsonResponseException gooJEx) {
                if (gooJEx.getDetails() != null) {
                    int errCode = gooJEx.getDetails().getCode();
                    String errText = gooJEx.getDetails().getMessage();
                    // A 400 whose message mentions startHistoryId, or a 404, means Gmail will not
                    // list history from this start id. The scan restarts from the current id with
                    // null maps; any other error is rethrown.
                    if ((errCode == 400 && errText != null && errText.contains("startHistoryId")) || errCode == 404) {
                        syncManager.setHistory(getCurrentHistoryId(), null, null);
                        return;
                    }
                }
                throw gooJEx;
            }
            if (response == null || response.getHistory() == null) {
                break;
            }
            for (History item : response.getHistory()) {
                // lastHistoryId moves to every item's id in turn, so setHistory gets the last item
                // seen on the last page.
                lastHistoryId = item.getId();
                List<HistoryLabelAdded> addedLabels = item.getLabelsAdded();
                List<HistoryLabelRemoved> removedLabels = item.getLabelsRemoved();
                List<HistoryMessageAdded> addedMessages = item.getMessagesAdded();
                List<HistoryMessageDeleted> deletedMessages = item.getMessagesDeleted();
                if (addedLabels != null) {
                    for (HistoryLabelAdded i : addedLabels) {
                        String googleId = i.getMessage().getId();
                        if (i.getLabelIds() != null) {
                            for (String l : i.getLabelIds()) {
                                // Each label name is tested for UNREAD and then for TRASH, and
                                // each test records the change only when its own setting is on.
                                if ("UNREAD".equalsIgnoreCase(l)) {
                                    if (settings.isSyncReadMarkToLotus()) {
                                        idsToCheckUnread.put(googleId, new AbstractMap.SimpleEntry<Boolean, BigInteger>(
                                                true,
                                                item.getId()
                                        ));
                                    }
                                }
                                if ("TRASH".equalsIgnoreCase(l)) {
                                    if (settings.isDeleteLotusEmails()) {
                                        idsToCheckTrash.put(googleId, true);
                                    }
                                }
                            }
                        }
                    }
                }
                if (removedLabels != null) {
                    for (HistoryLabelRemoved i : removedLabels) {
                        String googleId = i.getMessage().getId();
                        if (i.getLabelIds() != null) {
                            for (String l : i.getLabelIds()) {
                                if ("UNREAD".equalsIgnoreCase(l)) {
                                    if (settings.isSyncReadMarkToLotus()) {
                                        idsToCheckUnread.put(googleId, new AbstractMap.SimpleEntry<Boolean, BigInteger>(
                                                false,
                                                item.getId()
                                        ));
                                    }
                                }
                                if ("TRASH".equalsIgnoreCase(l)) {
                                    if (settings.isDeleteLotusEmails()) {
                                        idsToCheckTrash.put(googleId, false);
                                    }
                                }
                            }
                        }
                    }
                }
                // A message added to the account is recorded as not trashed, and a deleted one
                // below as trashed, so deletion from Gmail is handled like trashing.
                if (addedMessages != null) {
                    if (settings.isDeleteLotusEmails()) {
                        for (HistoryMessageAdded i : addedMessages) {
                            String googleId = i.getMessage().getId();
                            idsToCheckTrash.put(googleId, false);
                        }
                    }
                }
                if (deletedMessages != null) {
                    if (settings.isDeleteLotusEmails()) {
                        for (HistoryMessageDeleted i : deletedMessages) {
                            String googleId = i.getMessage().getId();
                            idsToCheckTrash.put(googleId, true);
                        }
                    }
                }
            }
        } while (!TextUtils.isEmpty(pageToken = response.getNextPageToken()));
        syncManager.setHistory(lastHistoryId, idsToCheckUnread, idsToCheckTrash);
    }

    /**
     * Обратный вызов изменения папок сообщения в Google
     */
    final class FolderChangeCallback extends JsonBatchCallback<Message> {

        /**
         * Each callback carries the index record and the change entry from the loop that queued
         * its modify request.
         */
        private final IndexMessage indexMessage;
        private final Map.Entry<String, FilePushTask.PushOptions> folderChange;
        /**
         * owner is the enclosing task, kept so the callback can reach its settings, synchronizer,
         * index and task.
         */
        private GmailSyncTask owner;

        FolderChangeCallback(final IndexMessage indexMessage, final Map.Entry<String, FilePushTask.PushOptions> folderChange) {
            super();
            this.owner = GmailSyncTask.this;
            this.indexMessage = indexMessage;
            this.folderChange = folderChange;
        }

        @Override
        public final void onFailure(
                final GoogleJsonError googleJsonError,
                final HttpHeaders httpHeaders
        ) throws IOException {
            FilePushTask.PushOptions changeData = folderChange.getValue();
            int errorCode = googleJsonError.getCode();
            // 429 and 403 count as quota errors, and the QuotaException they raise leaves the
            // whole batch execution. A 404 means the Gmail message is gone, and the local document
            // is deleted only when the deletion setting is on.
            if (errorCode == 429 || errorCode == 403) {
                throw new QuotaException();
            } else if (errorCode == 404) {
                if (owner.settings.isDeleteLotusEmails()) {
                    owner.synchronizer.deleteDocument(indexMessage.getUnid());
                }
                return;
            }
            if (changeData != null) {
                GmailSyncTask.logger.warn("Can't update folders for UNID: \"" + owner.task.getUnid() + "\". NeedSyncUnread: " + changeData.getSyncUnread()
                        + " LotusUnread: " + changeData.getLotusUnread()
                        + " NeedDelDoc: " + changeData.getDeleteDoc()
                        + " PrevFolders: " + (changeData.getPrevFolders() == null ? "-" : TextUtils.joinArray(changeData.getPrevFolders(), ","))
                        + " NewFolders: " + (changeData.getNewFolders() == null ? "-" : TextUtils.joinArray(changeData.getNewFolders(), ","))
                );
            }
            // Any other error is logged with the intended change and turned into an IOException
            // carrying the unid and Google id.
            throw new IOException("Failure to process Google doc: " + indexMessage.getUnid() + " / " + indexMessage.getGoogleId() + " " + googleJsonError.getMessage());
        }

        @Override
        public final void onSuccess(final Message message, final HttpHeaders httpHeaders) throws IOException {
            try {
                boolean completed;
                // The modified message is fetched again so the index stores its history id after
                // the change.
                Message reloadedMessage = owner.getMessage(message.getId());
                completed = owner.emailIndex.applyChanges(indexMessage.getUnid(), folderChange.getValue(), reloadedMessage.getHistoryId());
                // applyChanges returning false is reported as a deletion from Google, and true as
                // an update.
                if (completed) {
                    owner.synchronizer.notifyUpdatedInGoogle();
                } else {
                    owner.synchronizer.notifyDeletedFromGoogle();
                }
            } catch (Exception e) {
                // Errors are logged and not rethrown, so one failed index update does not stop the
                // other callbacks in the batch.
                logger.error("Can't process folders change", e);
            }
        }
    }
}
