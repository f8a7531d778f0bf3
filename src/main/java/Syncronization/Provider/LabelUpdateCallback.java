/*
 * Handles the replies to checkGoogleDocs, one per index record, and carries Gmail's state back to
 * the local side. On success with read sync on, a message in TRASH has its document deleted when
 * deletion is enabled. Otherwise a mismatch between Gmail's UNREAD label and the index flag calls
 * setRead with the message's history id. Quota errors 429 and 403 raise QuotaException, and a 404
 * deletes the local document when deletion is enabled. Other errors become an IOException naming
 * the unid and Google id.
 */
package Syncronization.Provider;

import Utils.QuotaException;

import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.gmail.model.Message;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import Syncronization.FilePushTask;
import Xml.Index.IndexMessage;

/**
 * Обратный вызов метки
 */
final class LabelUpdateCallback extends JsonBatchCallback<Message> {

    /**
     * The entry's value is the IndexMessage being checked; it is cast back at each use.
     */
    private Map.Entry entry;
    private GmailSyncTask owner;

    /**
     * Конструктор класса
     *
     * @param owner владелец
     * @param entry запись
     */
    LabelUpdateCallback(final GmailSyncTask owner, final Map.Entry entry) {
        super();
        this.owner = owner;
        this.entry = entry;
    }

    @Override
    public final void onFailure(final GoogleJsonError googleJsonError, final HttpHeaders httpHeaders) throws IOException {
        IndexMessage indexMessage = (IndexMessage) entry.getValue();
        FilePushTask.PushOptions changeData = null;
        int errorCode = googleJsonError.getCode();
        if (errorCode == 429 || errorCode == 403) {
            throw new QuotaException();
        } else if (errorCode == 404) {
            if (owner.settings.isDeleteLotusEmails()) {
                owner.synchronizer.deleteDocument(indexMessage.getUnid());
            }
            return;
        }
        if (changeData != null) {
            GmailSyncTask.logger.warn("Can't update folders for UNID: \"" + owner.task.getUnid() + "\"."
                    + " NeedSyncUnread: " + changeData.getSyncUnread()
                    + " LotusUnread: " + changeData.getLotusUnread()
                    + " NeedDelDoc: " + changeData.getDeleteDoc()
                    + " PrevFolders: " + (changeData.getPrevFolders() == null ? "-" : Utils.TextUtils.joinArray(changeData.getPrevFolders(), ","))
                    + " NewFolders: " + (changeData.getNewFolders() == null ? "-" : Utils.TextUtils.joinArray(changeData.getNewFolders(), ","))
            );
        }
        throw new IOException("Failure to process Google doc: " + indexMessage.getUnid() + " / " + indexMessage.getGoogleId() + " " + googleJsonError.getMessage());
    }

    @Override
    public final void onSuccess(final Message message, final HttpHeaders httpHeaders) throws IOException {
        List<String> labelIds;
        boolean unreadPresent;
        // The TRASH test sits inside the read-sync test, so with read sync off a trashed message
        // is not deleted here either.
        if (owner.settings.isSyncReadMarkToLotus() && (labelIds = message.getLabelIds()) != null) {
            if (owner.settings.isDeleteLotusEmails() && labelIds.contains("TRASH")) {
                owner.synchronizer.deleteDocument(((IndexMessage) entry.getValue()).getUnid());
                return;
            }
            unreadPresent = labelIds.contains("UNREAD");
            // Example: Gmail has UNREAD while the index says read, so setRead receives read =
            // false.
            if (unreadPresent != ((IndexMessage) entry.getValue()).isLotusUnread()) {
                owner.synchronizer.setRead(((IndexMessage) entry.getValue()).getUnid(), !unreadPresent, message.getHistoryId());
            }
        }
    }
}
