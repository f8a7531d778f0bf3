/*
 * Callback used by GmailSyncTask.lookup: each fetched message adds the value of its first header
 * whose name matches headerName, ignoring case, to a list shared with lookup. When a reply has no
 * payload, the message is fetched again in metadata format, unless the list's first value is
 * already non-empty. A failed fetch raises an IOException.
 */
package Syncronization.Provider;

import Utils.TextUtils;

import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.gmail.model.Message;
import com.google.api.services.gmail.model.MessagePartHeader;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import Syncronization.SyncManager;

/**
 * Обратный вызов получения сообщения
 */
final class MessageFetchCallback extends JsonBatchCallback<Message> {

    /**
     * The list is shared with lookup, which turns it into the result array; it holds only header
     * value strings.
     */
    private ArrayList values;
    private String headerName;
    private GmailSyncTask owner;

    /**
     * Конструктор класса
     *
     * @param owner      владелец
     * @param values     значения
     * @param headerName имя заголовка
     */
    MessageFetchCallback(final GmailSyncTask owner, final ArrayList values, final String headerName) {
        super();
        this.owner = owner;
        this.values = values;
        this.headerName = headerName;
    }

    @Override
    public final void onFailure(
            final GoogleJsonError e,
            final HttpHeaders responseHeaders
    ) throws IOException {
        throw new IOException("Failure to fetch Google doc: " + e.getMessage());
    }

    @Override
    public final void onSuccess(Message message, final HttpHeaders responseHeaders) throws IOException {
        if (message.getPayload() == null) {
            // A reply without a payload is skipped once the first collected value is non-empty;
            // otherwise the headers are fetched at once, outside the batch.
            if (values.size() > 0 && !TextUtils.isEmpty((String) values.get(0))) {
                return;
            }
            try {
                message = owner.syncManager.getService().users().messages().get(SyncManager.getUserId(), message.getId()).setFormat("metadata").execute();
            } catch (GeneralSecurityException genSecExc) {
                // A security exception from getService skips this message instead of failing the
                // batch.
                return;
            }
        }
        for (MessagePartHeader hdr : message.getPayload().getHeaders()) {
            if (headerName.equalsIgnoreCase(hdr.getName())) {
                // Only the first matching header per message is added, so repeated headers add one
                // value each.
                values.add(hdr.getValue());
                break;
            }
        }
    }
}
