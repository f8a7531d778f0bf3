/*
 * Keeps a local SQLite index of synchronized messages in the table msg_index, plus a
 * msg_references table that links each index row id to the Message-IDs that message references.
 * The constructor copies a template database file into place when none exists, runs the one-time
 * conversion step recorded in settings, and then holds one open connection for the object's
 * lifetime. Every statement issued through this class's own methods runs inside a single static
 * lock. The exceptions are close() and the statements opened by MessageIterable. Lookups rebuild
 * IndexMessage objects from a row plus a second query for its references, and iterate() streams
 * all rows in a chosen order.
 */
package Xml.Index;

import Syncronization.FilePushTask;
import Syncronization.Settings.Settings;

import Utils.TextUtils;
import Utils.errors.SettingsException;
import Utils.errors.ValidationException;
import Utils.oauth.GoogleAuthException;

import interfaces.IMainFormListener;
import interfaces.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lotus.domino.Database;
import lotus.domino.NotesException;

import org.apache.log4j.Logger;

public final class EmailsIndex
{
    // Static.
    private static final Object lock = new Object();
    private static final Logger log = Logger.getLogger("mainlogger");

    // Instance.
    private final String baseName;
    /**
     * Read for the conversion flag, which is written back and saved once the one-time step has
     * run.
     */
    private final Settings settings;
    /**
     * Replaced once inside initDatabase, after the conversion connection is closed.
     * MessageIterable captures whatever reference this field holds when iterate() is called.
     */
    private volatile Connection connection;
    /**
     * Used only during the one-time conversion step, to report status and progress.
     */
    private ProgressListener listener;

    // Constructor.
    public EmailsIndex(final String baseName, final Database lotusDb, final Settings settings, final ProgressListener listener)
        throws ClassNotFoundException, SQLException, IOException, SettingsException, NotesException, GoogleAuthException, GeneralSecurityException, ValidationException, ParseException
    {
        this.baseName = baseName;
        this.settings = settings;
        this.listener = listener;
        // The database is opened from the constructor, so a constructed instance always has an
        // open connection. Any driver, file or settings failure propagates out of the constructor
        // instead.
        initDatabase();
    }

    // =========================================================================
    // INITILIZATION
    // =========================================================================
    private void initDatabase() throws ClassNotFoundException, SQLException, IOException, SettingsException, NotesException, GoogleAuthException, GeneralSecurityException, ValidationException, ParseException
    {
        // Load SQLite driver.
        Class.forName("org.sqlite.JDBC");

        // Copy DB file.
        String dbFileName = baseName + ".db";
        // The path is relative to the working directory; for a baseName of "mail" the file is
        // "mail.db".
        File dbFile = new File(dbFileName);
        if (!dbFile.exists())
        {
            // The template is searched as res/Messages.db and then lib/res/Messages.db, both
            // resolved against the working directory.
            File resourceDbFile = new File("res/Messages.db");
            String srcPath1 = resourceDbFile.getAbsolutePath();
            if (!resourceDbFile.exists())
                resourceDbFile = new File("lib/" + resourceDbFile.getPath());
            String srcPath2 = resourceDbFile.getAbsolutePath();

            if (!resourceDbFile.exists())
            {
                // Both absolute candidate paths and user.dir are logged, because relative paths
                // depend on where the process was started.
                log.warn("Both paths are not valid. Path1: " + srcPath1 + ". Path2: " + srcPath2 + ". Curr. path: " + System.getProperty("user.dir") + ".");
                throw new IOException("Can't find Messages.db file.");
            }

            try (InputStream in = new FileInputStream(resourceDbFile); FileOutputStream out = new FileOutputStream(dbFile))
            {
                // Transfer bytes from in to out.
                int read = 0;
                byte[] bytes = new byte[1024];
                // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so
                // the loop ends only at end of file.
                while ((read = in.read(bytes)) > 0)
                {
                    out.write(bytes, 0, read);
                }
            }
        }

        // Convert existing setup.
        if (settings.getIndexConverted() <= 0)
        {
            // Runs only while the stored flag is zero or negative. It opens a short-lived
            // connection, reports MAILS_CONVERSION at progress 0 and then PREPARING at progress 1,
            // and closes that connection again.
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbFileName);
            listener.setStatus(IMainFormListener.SyncStatus.MAILS_CONVERSION);
            listener.setProgress(0);
            listener.setStatus(IMainFormListener.SyncStatus.PREPARING);
            listener.setProgress(1);
            connection.close();

            // The flag is saved after the step, so later constructions skip the block.
            settings.setIndexConverted(1);
            settings.save();
        }

        // By this point the file exists, either from a previous run or from the copy above.
        connection = DriverManager.getConnection("jdbc:sqlite:" + dbFileName);
    }

    // =========================================================================
    // REFERENCES: public
    // =========================================================================
    /**
     * For the list of reference Message-IDs returns a map of Google Thread Ids with total count of messages there.
     */
    public final HashMap<String, Integer> countThreadsByReferences(final String[] messageIds) throws Exception
    {
        // An empty or null array is an error here, whereas countThreadsByMessageIds returns null
        // for the same input.
        if (messageIds == null || messageIds.length <= 0)
            throw new Exception("Message-IDs argument is empty.");

        StringBuilder sql = new StringBuilder();
        // The join counts index rows per non-blank thread id whose stored references match any
        // given id. A message that references two of the given ids contributes two joined rows, so
        // it is counted twice.
        sql.append("select count(idx.googlethreadid), idx.googlethreadid from `msg_references` refs ");
        sql.append("\ninner join `msg_index` idx on refs.msg_id = idx.id where (");
        // For three ids the clause reads "( refs.messageid_cn=? or refs.messageid_cn=? or
        // refs.messageid_cn=?)". With 'and', a single reference column would have to equal every
        // id at once, so nothing would match.
        for (int x = 0; x < messageIds.length; x++)
        {
            if (x > 0)
                sql.append(" or");  // Don't put 'and' here.

            sql.append(" refs.messageid_cn=?");
        }
        sql.append(") ");
        sql.append("and idx.googlethreadid is not null and idx.googlethreadid <> '' ");
        sql.append("\ngroup by idx.googlethreadid;");

        HashMap<String, Integer> result = new HashMap<String, Integer>();
        PreparedStatement st;
        synchronized (lock)
        {
            st = connection.prepareStatement(sql.toString());
            for (int x = 0; x < messageIds.length; x++)
            {
                // Each id is normalized exactly as messageid_cn was when stored, so "<abc@host>"
                // matches the stored "abc". JDBC parameters are 1-based, hence x + 1.
                st.setString(x + 1, normalizeMessageId(messageIds[x]));
            }
            ResultSet rs = st.executeQuery();
            while (nextRow(rs))
            {
                int count = rs.getInt(1);
                String threadId = rs.getString(2);
                // The group by makes each thread id appear once, so put never overwrites a value.
                result.put(threadId, count);
            }
            rs.close();
            st.close();
        }
        return result;
    }

    /**
     * For the list of Message-ID of the primary founds returns a map of Google Thread Ids with total count of messages there.
     */
    public final HashMap<String, Integer> countThreadsByMessageIds(final String[] messageIds) throws Exception
    {
        // Callers must handle a null result for null or empty input, not an empty map.
        if (messageIds == null || messageIds.length <= 0)
            return null;

        StringBuilder sql = new StringBuilder();
        // Matches index rows by their own normalized Message-ID, without the references join, and
        // counts them per non-blank thread id.
        sql.append("select count(ind.googlethreadid), ind.googlethreadid from `msg_index` ind where ");
        sql.append(" googlethreadid is not null and googlethreadid <> '' and (");
        for (int x = 0; x < messageIds.length; x++)
        {
            if (x > 0)
                sql.append(" or");  // Don't put 'and' here.

            sql.append(" messageid_cn=?");
        }
        sql.append(") ");
        sql.append("group by ind.googlethreadid;");

        HashMap<String, Integer> result = new HashMap<String, Integer>();
        PreparedStatement st;
        synchronized (lock)
        {
            st = connection.prepareStatement(sql.toString());
            for (int x = 0; x < messageIds.length; x++)
            {
                st.setString(x + 1, normalizeMessageId(messageIds[x]));
            }
            ResultSet rs = st.executeQuery();
            while (nextRow(rs))
            {
                int count = rs.getInt(1);
                String threadId = rs.getString(2);
                result.put(threadId, count);
            }
            rs.close();
            st.close();
        }
        return result;
    }

    // =========================================================================
    // MESSAGES: public
    // =========================================================================
    public final void  close() throws SQLException
    {
        // Runs without the lock. It also ends any open MessageIterable, since the iterable shares
        // this connection.
        connection.close();
    }
    
    /**
     * Updates by unid. When no row has that unid nothing changes, and the update count is not
     * checked.
     */
    public final void updateUnreadAndHistory(final String unid, final boolean unread, final BigInteger historyId) throws SQLException
    {
        synchronized (lock)
        {
            PreparedStatement st = connection.prepareStatement("update `msg_index` set `lotus_unread`=?, `history_id`=? where `unid`=?");
            st.setBoolean(1, unread);
            // History ids are stored as decimal text and parsed back with BigInteger when read.
            st.setString(2, (historyId == null ? null : String.valueOf(historyId)));
            st.setString(3, unid);

            st.executeUpdate();
            st.close();
        }
    }
    
    /**
     * Returns null for an empty thread id. Otherwise it returns a map keyed by unid, so two rows
     * with the same unid would keep only the later one.
     */
    public final HashMap<String, IndexMessage> getByThreadId(final String threadId) throws SQLException, ParseException
    {        
        if (TextUtils.isEmpty(threadId))
            return null;
        
        HashMap<String, IndexMessage> messages = new HashMap<String, IndexMessage>();
        PreparedStatement st;
        synchronized (lock)
        {
            st = connection.prepareStatement("select * from `msg_index` where `googlethreadid`=?;");
            st.setString(1, threadId);
            ResultSet rs = st.executeQuery();
            while (nextRow(rs))
            {
                // readMessage runs a nested references query while rs is still open. Java monitors
                // are reentrant, so the synchronized block in loadReferences does not block this
                // thread.
                IndexMessage message = readMessage(rs);
                messages.put(message.getUnid(), message);
            }
            rs.close();
            st.close();
        }
        return messages;
    }
    
    /**
     * Returns the first non-empty history_id in the query's order, or null when every row lacks
     * one.
     */
    public final BigInteger getLatestHistoryId() throws SQLException
    {
        synchronized (lock)
        {
            PreparedStatement st = connection.prepareStatement("SELECT history_id FROM msg_index WHERE NOT history_id ISNULL ORDER BY history_id DESC LIMIT 1;");
            ResultSet rs = st.executeQuery();
            while (nextRow(rs))
            {
                String s = rs.getString(1);
                if (!TextUtils.isEmpty(s))
                {
                    st.close();
                    return new BigInteger(s);
                }
            }            
            rs.close();
            st.close();
            return null;
        }                 
    }
    
    /**
     * Each iterator() call opens a statement on the connection captured here. Call closeStatement
     * on the returned iterable when done.
     */
    public final MessageIterable iterate(final SortType sortType, final boolean ascending)
    {
        return new MessageIterable(connection, sortType, ascending);
    }
    
    /**
     * Chooses the ORDER BY column used by MessageIterable.iterator(): sync_time, lotus_time or
     * unid.
     */
    public enum SortType
    {
        BySyncTime,
        ByLotusDate,
        ByUnid;
    }

    /**
     * fieldName is concatenated into the SQL text, so only the column names used in this class
     * (unid, googleid, messageid_cn) are passed. The value is bound as a parameter. Returns the
     * first matching row, or null when nothing matches.
     */
    private IndexMessage findBy(final String fieldName, final String value) throws SQLException, ParseException
    {
        if (TextUtils.isEmpty(value))
            throw new ParseException("ID is empty", 0);

        synchronized (lock)
        {
            final String sql = "SELECT * FROM `msg_index` WHERE `" + fieldName + "`=? ORDER BY `" + fieldName + "`;";
            // Closing the statement also closes its result set, as JDBC requires, including on the
            // early return.
            try (PreparedStatement st = connection.prepareStatement(sql))
            {
                st.setString(1, value);
                ResultSet rs = st.executeQuery();
                if (!nextRow(rs))
                    return null;

                return readMessage(rs);
            }
        }
    }

    // Advances the result set; any non-SQL failure is rethrown as an SQLException.
    private static boolean nextRow(final ResultSet rs) throws SQLException
    {
        try
        {
            return rs.next();
        } catch (Throwable e)
        {
            // Callers therefore need to handle only SQLException, even when the driver throws an
            // unchecked exception or an Error.
            if (e instanceof SQLException)
                throw (SQLException) e;

            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * An unknown unid deletes nothing. An empty unid throws ParseException from findBy.
     */
    public final void deleteByUnid(final String unid) throws SQLException, ParseException
    {
        deleteMessage(findBy("unid", unid));
    }

    /**
     * The references are removed by row id before the index row itself. The two deletes take the
     * lock separately.
     */
    private void deleteMessage(final IndexMessage message) throws SQLException
    {
        if (message == null)
            return;

        // Delete references.
        deleteReferences(message.getRowId());

        // Delete message.
        synchronized (lock)
        {
            Statement st = connection.createStatement();
            // The row id is an int read from the database, so only a number is concatenated here.
            st.executeUpdate("DELETE FROM `msg_index` WHERE id='" + message.getRowId() + "';");
            st.close();
        }
    }

    private void deleteReferences(final int rowId) throws SQLException
    {
        synchronized (lock)
        {
            Statement st = connection.createStatement();
            st.executeUpdate("DELETE FROM `msg_references` WHERE msg_id=" + rowId + ";");
            st.close();
        }
    }

    public final IndexMessage getByUnid(final String unid) throws SQLException, ParseException
    {
        return findBy("unid", unid);
    }

    /**
     * Normalizing first means "<x@host>" and "x" find the same row.
     */
    public final IndexMessage getByMessageId(final String messageId) throws SQLException, ParseException
    {
        return findBy("messageid_cn", normalizeMessageId(messageId));
    }

    public static String normalizeMessageId(final String messageId)
    {
        if (TextUtils.isEmpty(messageId))
            return null;

        String normalized = messageId.replace("<", "").replace(">", "").trim();
        int x = normalized.indexOf("@");
        if (x > 0)
        {
            normalized = normalized.substring(0, x);
        }
        if (normalized.length() > 128)
        {
            normalized = normalized.substring(0, 127);
        }
        return normalized;
    }

    /**
     * Keeps length and order. Null input gives an empty array, and null or empty elements become
     * null entries.
     */
    public static String[] normalizeMessageIds(final String[] messageIds)
    {
        final ArrayList<String> ids = new ArrayList<String>();
        if (messageIds != null)
        {
            for (String id : messageIds)
            {
                ids.add(normalizeMessageId(id));
            }
        }
        String[] result = new String[ids.size()];
        return ids.toArray(result);
    }

    /**
     * Removes any row with the same unid, then any row with the same non-empty googleId, before
     * inserting. A null syncTime defaults to the current time, and the references are stored
     * against the new row id.
     */
    public final void insert(final String unid, final Date lotusTime, final String messageId, String[] references, final String googleId, final String googleThreadId,
            final String[] lotusFolders, final Date syncTime, final boolean lotusUnread, final BigInteger historyId)
            throws SQLException, ParseException
    {
        // Delete existing.
        deleteByUnid(unid);

        if (!TextUtils.isEmpty(googleId))
        {
            deleteMessage(findBy("googleid", googleId));
        }

        // Insert message.
        int rowId = -1;
        synchronized (lock)
        {
            // messageid_cn holds the normalized id that getByMessageId and the two count methods
            // search on.
            final String sql = "INSERT INTO `msg_index` (`unid`, `lotus_time`, `messageid`, `googleid`, `googlethreadid`, `lotus_folders`, `sync_time`, `lotus_unread`, `history_id`, `messageid_cn`)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            PreparedStatement st = connection.prepareStatement(sql);
            st.setString(1, unid);
            st.setString(2, TextUtils.formatDate(lotusTime));
            st.setString(3, messageId);
            st.setString(4, googleId);
            st.setString(5, googleThreadId);
            // Folders are joined with "~#~" and split on the same separator in readMessage, so a
            // folder name containing "~#~" would not round-trip.
            st.setString(6, TextUtils.join(lotusFolders, "~#~"));
            st.setString(7, TextUtils.formatDate((syncTime == null ? new Date() : syncTime)));
            st.setBoolean(8, lotusUnread);
            st.setString(9, (historyId == null ? null : String.valueOf(historyId)));
            st.setString(10, normalizeMessageId(messageId));
            st.execute();

            // rowId stays -1 when the driver returns no generated key, and the references would
            // then be stored under -1.
            ResultSet keys = st.getGeneratedKeys();
            if (nextRow(keys))
            {
                rowId = keys.getInt(1);
            }
            st.close();

            // Insert References.
            insertReferences(rowId, references);
        }
    }

    /**
     * Null or empty references insert nothing. Each reference is stored both raw and normalized,
     * in one batch.
     */
    private void insertReferences(final int rowId, final String[] references) throws SQLException
    {
        if (references == null || references.length <= 0)
            return;

        synchronized (lock)
        {
            PreparedStatement st = connection.prepareStatement("insert into `msg_references` (`msg_id`, `messageid`, `messageid_cn`) values (?, ?, ?);");
            for (String r : references)
            {
                st.setInt(1, rowId);
                st.setString(2, r);
                st.setString(3, normalizeMessageId(r));
                st.addBatch();
            }
            st.executeBatch();
            st.close();
        }
    }

    /**
     * A delete option removes the row and returns false. Otherwise historyId is required, only the
     * flagged columns are updated, history_id is always set, and the method returns true.
     */
    public final boolean applyChanges(final String unid, final FilePushTask.PushOptions options, final BigInteger historyId) throws Exception
    {
        if (options.getDeleteDoc())
        {
            deleteByUnid(unid);
            return false;
        }

        if (historyId == null)
            throw new Exception("HistoryId is not defined.");

        StringBuilder sql = new StringBuilder();
        sql.append("update `msg_index` set");
        int count = 0;
        if (options.getFoldersChanged())
        {
            count++;
            sql.append(" `lotus_folders`=?");
        }
        if (options.getSyncUnread())
        {
            // The post-increment adds a comma only when lotus_folders was already appended.
            sql.append((count++ > 0 ? ", " : "")).append(" `lotus_unread`=?");
        }
        sql.append((count > 0 ? ", " : "")).append(" `history_id`=?");
        sql.append(" where `unid`=?;");

        synchronized (lock)
        {
            PreparedStatement st = connection.prepareStatement(sql.toString());
            // Parameter numbering must follow the same conditions as the SQL built above. With
            // only syncUnread set, lotus_unread is 1, history_id is 2 and unid is 3. With both
            // flags set, the numbers run from 1 to 4.
            int index = 0;
            if (options.getFoldersChanged())
            {
                index++;
                st.setString(index, TextUtils.join(options.getNewFolders(), "~#~"));
            }
            if (options.getSyncUnread())
            {
                index++;
                st.setBoolean(index, options.getLotusUnread());
            }

            index++;
            st.setString(index, String.valueOf(historyId));

            index++;
            st.setString(index, unid);

            st.execute();
            st.close();
        }
        return true;
    }

    /**
     * After the row is written, the same values are copied into the given object, so the caller's
     * IndexMessage matches the database.
     */
    public final void updateGoogleIds(final IndexMessage message, final String googleId, final String threadId, final BigInteger historyId) throws SQLException
    {
        synchronized (lock)
        {
            PreparedStatement st = connection.prepareStatement("update `msg_index` set `googleid`=?, `googlethreadid`=?, `history_id`=? where `unid`=?;");
            st.setString(1, googleId);
            st.setString(2, threadId);
            st.setString(3, (historyId == null ? null : String.valueOf(historyId)));
            st.setString(4, message.getUnid());
            st.execute();
            st.close();
        }

        message.setGoogleId(googleId);
        message.setGoogleThreadId(threadId);
        message.setHistoryId(historyId);
    }

    /**
     * Replaces the whole reference set: every old reference for the row id is deleted, then the
     * new list is inserted. A null or empty array leaves the message with no references.
     */
    public final void updateReferences(final IndexMessage message, final String[] references) throws SQLException
    {
        // Remove all existing.
        deleteReferences(message.getRowId());

        // Insert new.
        synchronized (lock)
        {
            insertReferences(message.getRowId(), references);
        }
    }

    /**
     * Returns the number of messages in the index.
     */
    public final int count() throws SQLException
    {
        synchronized (lock)
        {
            Statement st = connection.createStatement();
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM `msg_index`;");
            int count = rs.getInt(1);
            rs.close();
            st.close();
            return count;
        }
    }

    /**
     * Reads the current row by column name. A blank history_id becomes null, and the references
     * come from a separate query on the same connection.
     */
    private IndexMessage readMessage(final ResultSet rs) throws SQLException, ParseException
    {
        int rowId = rs.getInt("id");
        String unid = rs.getString("unid");
        Date lotusTime = TextUtils.toDate(rs.getTimestamp("lotus_time"));
        String messageId = rs.getString("messageid");
        String googleId = rs.getString("googleid");
        String threadId = rs.getString("googlethreadid");
        String sLotusFolders = rs.getString("lotus_folders");
        // Split on the same "~#~" separator used by insert and applyChanges.
        ArrayList<String> folders = TextUtils.split(sLotusFolders, "~#~");
        String[] lotusFolders = new String[folders.size()];
        lotusFolders = folders.toArray(lotusFolders);
        boolean lotusUnread = rs.getBoolean("lotus_unread");
        Date syncTime = TextUtils.toDate(rs.getTimestamp("sync_time"));
        String sHistoryId = rs.getString("history_id");
        BigInteger historyId = (TextUtils.isEmpty(sHistoryId) ? null : new BigInteger(sHistoryId));

        String[] refs = loadReferences(rowId);

        return new IndexMessage(rowId, unid, lotusTime, messageId, refs, googleId, threadId, lotusFolders, syncTime, lotusUnread, historyId);
    }

    /**
     * Returns null rather than an empty array when a row has no references. It returns the raw
     * messageid values, not the normalized ones.
     */
    private String[] loadReferences(final int rowId) throws SQLException
    {
        final ArrayList<String> references = new ArrayList<String>();
        synchronized (lock)
        {
            PreparedStatement st = connection.prepareStatement("select * from `msg_references` where `msg_id`=?");
            st.setInt(1, rowId);
            ResultSet rs = st.executeQuery();

            while (nextRow(rs))
            {
                references.add(rs.getString("messageid"));
            }
            rs.close();
            st.close();
        }
        if (references.size() <= 0)
            return null;

        return references.toArray(new String[references.size()]);
    }

    // =========================================================================
    // Message Iterable
    // =========================================================================
    public final class MessageIterable implements Iterable<Map.Entry<String, IndexMessage>>
    {
        /**
         * The connection held by the outer index at the time iterate() was called.
         */
        private Connection connection;
        private SortType sortType;
        private boolean ascending;
        /**
         * Holds only the statement from the most recent iterator() call, which is the one
         * closeStatement closes.
         */
        private Statement statement;

        MessageIterable(final Connection connection, final SortType sortType, final boolean ascending)
        {
            this.connection = connection;
            this.sortType = sortType;
            this.ascending = ascending;
        }

        /**
         * Builds the query for the chosen order and runs it on a new statement. Because iterator()
         * cannot throw checked exceptions, an SQL failure becomes an IllegalStateException.
         */
        @Override
        public final Iterator<Map.Entry<String, IndexMessage>> iterator()
        {
            ResultSet rs = null;
            try
            {
                String orderExpression = null;
                switch (sortType)
                {
                case BySyncTime:
                    orderExpression = "ORDER BY sync_time";
                    break;
                case ByUnid:
                    orderExpression = "ORDER BY unid";
                    break;
                case ByLotusDate:
                    orderExpression = "ORDER BY lotus_time";
                    break;
                }

                // For example, ByLotusDate with ascending false gives "ORDER BY lotus_time DESC".
                orderExpression += (this.ascending ? " ASC" : " DESC");
                statement = connection.createStatement();
                final String sql = "SELECT * FROM `msg_index` " + orderExpression + ";";
                rs = statement.executeQuery(sql);
            } catch (SQLException e)
            {
                throw new IllegalStateException("Can't create statement: " + e.getMessage(), e);
            }

            final ResultSet rows = rs;
            return new Iterator<Map.Entry<String, IndexMessage>>()
            {
                // Look-ahead state for the cursor. advanced is true while the cursor sits on a row
                // next() has not yet consumed, and hasCurrent records whether such a row exists.
                private boolean advanced = false;
                private boolean hasCurrent = false;

                @Override
                public final boolean hasNext()
                {
                    if (rows == null)
                        return false;

                    try
                    {
                        // Repeated hasNext calls move the cursor only once, so no row is skipped.
                        if (!this.advanced)
                        {
                            this.hasCurrent = nextRow(rows);
                            this.advanced = true;
                        }

                        return this.hasCurrent;
                    } catch (SQLException e)
                    {
                        log.error("Can't return hasNext: " + e.getMessage());
                        return false;
                    }
                }

                private Map.Entry<String, IndexMessage> nextEntry()
                {
                    if (rows == null)
                        return null;

                    try
                    {
                        // next() without a preceding hasNext() advances the cursor itself. At the
                        // end, or after a logged error, it returns null instead of throwing
                        // NoSuchElementException.
                        if (!this.advanced)
                        {
                            this.hasCurrent = nextRow(rows);
                        }

                        this.advanced = false;
                        if (!this.hasCurrent)
                            return null;

                        // Loading references runs a separate statement on the same connection
                        // while rows stays open.
                        final IndexMessage msg = readMessage(rows);
                        return new AbstractMap.SimpleEntry<String, IndexMessage>(msg.getUnid(), msg);
                    } catch (SQLException e)
                    {
                        log.error("Can't get next value: " + e.getMessage());
                        return null;
                    } catch (ParseException e)
                    {
                        log.error("Can't parse date: " + e.getMessage());
                        return null;
                    }
                }

                @Override
                public final void remove()
                {
                    // Only logs an error; the row is not deleted.
                    log.error("Remove method is not supported.");
                }

                @Override
                public final Map.Entry<String, IndexMessage> next()
                {
                    return nextEntry();
                }
            };

        }
        
        /**
         * Closing the statement also closes its result set, which ends any iteration still in
         * progress.
         */
        public final void  closeStatement() throws SQLException
        {
            if (statement != null)
                statement.close();
        }
    }
}
