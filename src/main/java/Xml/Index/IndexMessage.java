/*
 * Holds one msg_index row in memory: row id, unid, Lotus time, Message-ID, Google ids, folders,
 * unread flag and history id. Other packages can only read these values. getRowId and the three
 * setters are package-private, so EmailsIndex can link references by row id and keep the object in
 * step after updateGoogleIds.
 */
package Xml.Index;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public final class IndexMessage extends IndexItem
{

    /**
     * The msg_index primary key that links msg_references rows to this message. It stays 0 when
     * the no-argument constructor is used.
     */
    private int rowId;
    private String unid = null;
    private Date lotusTime;
    private String messageId = null;
    private String googleId = null;
    private String googleThreadId = null;
    /**
     * The no-argument constructor leaves an empty array here. The full constructor stores whatever
     * array it is given, which can be null.
     */
    private String[] lotusFolders = new String[0];
    private boolean lotusUnread = false;
    private BigInteger historyId;

    final int getRowId()
    {
        return rowId;
    }

    public final String getUnid()
    {
        return unid;
    }

    public final Date getLotusTime()
    {
        return lotusTime;
    }

    public final String getMessageId()
    {
        return messageId;
    }

    public final String getGoogleId()
    {
        return googleId;
    }

    final void setGoogleId(final String googleId)
    {
        this.googleId = googleId;
    }

    public final String getGoogleThreadId()
    {
        return googleThreadId;
    }

    final void setGoogleThreadId(final String googleThreadId)
    {
        this.googleThreadId = googleThreadId;
    }

    /**
     * Returns a new array on each call, without one "-INBOX-" entry, so {"-INBOX-", "Work"} gives
     * {"Work"}. Changing the result does not affect the stored folders, and a null field yields
     * null.
     */
    public final String[] getLotusFolders()
    {
        // Return copy of output folders list.
        if (lotusFolders == null)
            return null;
        
        ArrayList<String> output = new ArrayList<String>(Arrays.asList(lotusFolders));
        if (output.contains("-INBOX-"))
            output.remove("-INBOX-");        
 
        String[] res = new String[output.size()];
        return output.toArray(res);
    }

    public final boolean isLotusUnread()
    {
        return lotusUnread;
    }

    public final BigInteger getHistoryId()
    {
        return historyId;
    }

    final void setHistoryId(final BigInteger historyId)
    {
        this.historyId = historyId;
    }

    public IndexMessage()
    {
        // Nothing.
    }

    public IndexMessage(final int rowId, final String unid, final Date lotusTime, final String messageId, final String[] references,
                        final String googleId, final String googleThreadId, final String[] lotusFolders, 
                        final Date syncTime, final boolean lotusUnread, final BigInteger historyId)
    {
        this();
        this.rowId = rowId;
        this.unid = unid;
        this.lotusTime = lotusTime;
        this.messageId = messageId;
        this.googleId = googleId;
        this.googleThreadId = googleThreadId;
        this.lotusFolders = lotusFolders;
        this.lotusUnread = lotusUnread;
        this.historyId = historyId;
    }

}
