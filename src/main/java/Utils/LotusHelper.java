/*
 * Static helpers around the Domino Java API that share one session, a DXL exporter, and caches of
 * opened databases and message references. openSession initializes the Notes thread, creates the
 * full-access session, and records the user's names in Settings. getVersion depends on that shared
 * session and fails until it is open. Callers pass the session into getDatabase, the document
 * readers and the DXL import and export methods. closeSession recycles the exporter and the
 * session and can end the Notes thread.
 */
package Utils;

import Syncronization.Settings.Settings;

import Utils.License.ProductKeyUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import lotus.domino.Database;
import lotus.domino.DateTime;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.DxlExporter;
import lotus.domino.DxlImporter;
import lotus.domino.Item;
import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;
import lotus.domino.Stream;

import org.apache.log4j.Logger;

public final class LotusHelper
{
  /**
   * Chooses which form of a Notes name getNameComponent returns.
   */
  public static enum LotusNameType { Common, Abbreviated, Canonical;
  }

    private static Logger logger = Logger.getLogger("mainlogger");

    /**
     * The one session shared by getVersion, closeSession and openSession; each openSession call
     * replaces it.
     */
    private static Session session = null;

    /**
     * Keyed by server + "!!" + path. Entries are reused across sessions until a probe on a cached
     * entry fails.
     */
    private static HashMap<String, Database> databaseCache = new HashMap();
    /**
     * Maps a document's universal id to its collected reference ids. Nothing here clears it, so a
     * cached result is returned for the rest of the process.
     */
    private static HashMap<String, String[]> referencesCache = new HashMap();
    private static DxlExporter dxlExporter = null;

  /**
   * Created once, on the first session passed in; later calls return that exporter and ignore
   * their argument until resetDxlExporter or closeSession clears it.
   */
  public static DxlExporter getDxlExporter(Session session) throws NotesException, InterruptedException
  {
    if (dxlExporter == null)
    {
      dxlExporter = session.createDxlExporter();
      dxlExporter.setConvertNotesBitmapsToGIF(true);
      dxlExporter.setForceNoteFormat(false);
      dxlExporter.setOutputDOCTYPE(false);
    }
    return dxlExporter;
  }

  public static void resetDxlExporter() {
    recycleDxlExporter();
  }

  /**
   * Errors from recycle are ignored and the field is always nulled, so the next getDxlExporter
   * call builds a fresh exporter.
   */
  private static void recycleDxlExporter()
  {
    try
    {
      if (dxlExporter != null)
        dxlExporter.recycle();
    } catch (Exception ignored) {
    } finally {
     dxlExporter = null;
    }
  }

  /**
   * Defaults useFullAccess to true; the session is created with full access either way.
   */
  public static Session openSession(String password, Settings settings) throws NotesException
  {
    return openSession(password, settings, true);
  }

    /**
     * Throws NotesException with code 5000 if loading the stored password fails or the thread
     * initialisation fails for a reason other than 41728. May end the process after three failed
     * thread initialisations.
     */
    public static Session openSession(String password, Settings settings, boolean useFullAccess) throws NotesException {
        if (session != null) {
            session.isValid();
        }
        // When both are missing the stored password is loaded; if that fails a NotesException is
        // thrown.
        if ((settings == null) && (TextUtils.isEmpty(password))) {
            try {
                settings = new Settings();
                password = settings.getLotusPassword();
            } catch (Exception e) {
                logger.error(e);
                throw new NotesException(5000, TextUtils.errorText(e));
            }
        }
        // Trace: attempts 1 and 2 fail with 41728, so the loop sleeps one second and retries each
        // time; if attempt 3 also fails, attempt++ < 3 is false, so the warning dialog is shown
        // and the process exits. There are at most three tries.
        int attempt = 1;
        // the thread initialisation is retried while Notes reports error 41728
        while (true) {
            try {
                NotesThread.sinitThread();
                break;
            } catch (Exception e) {
                logger.error(TextUtils.errorText(e), e);
                if (attempt++ < 3) {
                    // indexOf(...) > 0 matches the code only when it is not at the very start of
                    // the error text; any other error on the first two attempts falls through to
                    // the throw.
                    if (TextUtils.errorText(e).indexOf("41728") > 0) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException ie) {
                        }
                        continue;
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "Can't open IBM Notes session, please click OK and restart this application.", "Warning", JOptionPane.WARNING_MESSAGE, null);

                    System.exit(0);
                }
                throw new NotesException(5000, TextUtils.errorText(e));
            }
        }

        // An empty password is passed as null.
        session = NotesFactory.createSessionWithFullAccess(TextUtils.isEmpty(password) ? null : password);

        Name name = null;
        try {
            name = session.createName(session.getUserName());
            // When the session user's abbreviated or canonical name differs from the one stored in
            // settings, ProductKeyUtil.validate runs and settings are saved before the new names
            // are recorded below. A failed save is only logged.
            if ((name.getAbbreviated().compareTo(settings.getUserAbbr()) != 0) || (name.getCanonical().compareTo(settings.getUserCanon()) != 0)) {
                ProductKeyUtil.validate(settings);
                try {
                    settings.save();
                } catch (IOException ie) {
                    logger.warn(TextUtils.errorText(ie), ie);
                }
            }
            settings.setUserAbbr(name.getAbbreviated());
            settings.setUserCanon(name.getCanonical());
        } finally {
            if (name != null) {
                name.recycle();
            }

        }

        return session;
    }

  /**
   * termThread is honoured only if a session was open; with no session, neither recycle nor
   * stermThread is called.
   */
  public static void closeSession(boolean termThread)
  {
    recycleDxlExporter();
    if (session != null) {
      try {
        session.recycle(); } catch (NotesException ignored) {
      }
      session = null;
      if (termThread)
        NotesThread.stermThread();
    }
  }

  /**
   * Returns an open database, reusing the cached one while it still responds. If opening fails,
   * the failure is rethrown as NotesException 5001 with the path added.
   */
  public static Database getDatabase(Session session, String server, String path)
     throws NotesException, InterruptedException
  {
    String key = server + "!!" + path;
    // getTitle is used as a probe: if the cached handle no longer works, the exception removes the
    // entry so the block below reopens it.
    try {
      if ((databaseCache.containsKey(key)) && (databaseCache.get(key) != null))
        databaseCache.get(key).getTitle();
    }
    catch (Exception e)
    {
      if ((databaseCache != null) && (databaseCache.containsKey(key)))
      {
        databaseCache.remove(key);
      }
    }
    if ((!databaseCache.containsKey(key)) || (databaseCache.get(key) == null))
    {
      Database database = null;
      try {
        database = session.getDatabase(server, path);
        if (!database.isOpen())
          database.open();
        // This 5000 exception is thrown inside the try, so the catch below rewraps it as 5001 with
        // the path text.
        if (!database.isOpen())
          throw new NotesException(5000, "Can't open IBM Notes Database: " + key);
      }
      catch (NotesException notesException) {
        // For example, path "mail/a.nsf" on server "Srv" gives "mail/a.nsf at Srv", which either
        // fills a "%1" placeholder in the Notes message or is appended after " Path: ".
        String additionalInfo = path + (TextUtils.isEmpty(server) ? "" : new StringBuilder().append(" at ").append(server).toString());

        String errMsg = notesException.text;
        if (errMsg.contains("%1"))
          errMsg = errMsg.replace("%1", additionalInfo);
        else {
          errMsg = new StringBuilder().append(errMsg).append(" Path: ").append(additionalInfo).toString();
        }
        logger.warn(errMsg);
        throw new NotesException(5001, errMsg);
      }
      databaseCache.put(key, database);
    }
    return databaseCache.get(key);
  }

  /**
   * Uses the first PostedDate value, then the first DeliveredDate value, then the document's
   * creation time, so the result is never null.
   */
  public static Date getPostedDate(Document mailDoc)
     throws NotesException
  {
    Date postedDate = null;
    Date[] dates = getDateItems(mailDoc, "PostedDate");
    if (dates != null)
      postedDate = dates[0];
    if ((postedDate == null) && ((dates = getDateItems(mailDoc, "DeliveredDate")) != null))
      postedDate = dates[0];
    if (postedDate == null)
      postedDate = mailDoc.getCreated().toJavaDate();
    return postedDate; }

  /**
   * Converts every value of a date-time item in order; a missing item also gives null.
   */
  public static Date[] getDateItems(Document doc, String itemName) throws NotesException {
    Item item = doc.getFirstItem(itemName);
    // Only a date-time item's values are read; other item types give null.
    if ((item != null) && (item.getType() == Item.DATETIMES))
    {
      Vector items = item.getValueDateTimeArray();
      Date[] dates = new Date[items.size()];
      for (int i = 0; i < items.size(); i++) {
        dates[i] = DateTime.class.cast(items.get(i)).toJavaDate();
      }
      return dates;
    }
    return null;
  }

  /**
   * Each value is cast to String, so an item holding numbers or dates throws ClassCastException. A
   * missing item gives an empty list.
   */
  public static List<String> getItemList(Document doc, String itemName) throws NotesException {
    List itemValues = new ArrayList();
    Vector items = doc.getItemValue(itemName);
    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        String id = (String)items.get(i);
        itemValues.add(id);
      }
    }
    return itemValues;
  }

  /**
   * Formats in US English with the weekday, day, month, year, 24-hour time and numeric zone
   * offset, the layout used in mail Date headers.
   */
  public static String formatDate(Document mailDoc)
     throws NotesException
  {
    Date postedDate = getPostedDate(mailDoc);
    SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
    return format.format(postedDate);
  }

  private static int cachedVersion = -1;
  /**
   * The first positive result is cached for the life of the process, even after the session
   * closes.
   */
  public static int getVersion() throws NotesException
  {
    if (cachedVersion > 0)
      return cachedVersion;
    Vector res;
    // An invalid shared session is dropped here so the check below reports it as not opened.
    if ((session != null) && (!session.isValid())) {
      session = null;
    }
    if (session == null) {
      throw new NotesException(5000, "Notes Session is not opened yet.");
    }
    if ((res = session.evaluate("@Version;")).size() > 0)
    {
      // The first element of the @Version result is parsed as an integer; a value that is not
      // numeric throws NumberFormatException.
      cachedVersion = Integer.parseInt((String)res.get(0));
      return cachedVersion;
    }throw new NotesException(5000, "Can't evaluate @Version formula.");
  }

  public static int getRequiredVersion()
  {
    return 368;
  }

  /**
   * Compares the version of the shared session with 359, not the argument. If the version cannot
   * be read, the error is logged and the result is false.
   */
  public static boolean isReadMarksSupported(int version) {
    try {
      int lotVersion = getVersion();
      if (lotVersion >= 359) {
        return true;
      }
      return false;
    }
    catch (NotesException e)
    {
      logger.warn(new StringBuilder().append("Error in isGetLotusReadMarksSupported: ").append(TextUtils.errorText(e)).toString());
    }return false;
  }

  public static Document getDocumentByUnid(Database database, String id, boolean rethrowExc) throws NotesException
  {
    Document res = null;
    try
    {
      res = database.getDocumentByUNID(id);
    }
    catch (NotesException e) {
      // A lookup failure on a database of non-zero size counts as "no such document" and returns
      // null; on an empty database the exception is rethrown.
      if (database.getSize() > 0.0D)
        res = null;
      else {
        throw e;
      }
    }
    return res;
  }

  /**
   * Writes the document's DXL to the Lotus backup directory as <universal id>.dxl using a new
   * exporter, not the shared one. Every failure is logged and none is thrown.
   */
  public static void exportDxl(Session session, Document doc)
  {
    DxlExporter exporter = null;
    try
    {
      exporter = session.createDxlExporter();
      byte[] raw = null;
      try {
        String xml = exporter.exportDxl(doc);
        // Encoded as UTF-8, the encoding the DXL text declares; an out-of-memory export skips
        // writing the backup instead of failing.
        raw = xml.getBytes(StandardCharsets.UTF_8);
      } catch (OutOfMemoryError e) {
        raw = null;
      }
      if (raw != null)
      {
        String path = Settings.getBackupDir("Lotus");
        // The file name is appended to the returned directory text with no separator added.
        FileOutputStream output = new FileOutputStream(path + doc.getUniversalID() + ".dxl");
        output.write(raw);
        output.close();
      }
    }
    catch (Exception e) {
      logger.warn(TextUtils.errorText(e), e);
    } finally {
      try {
        if (exporter != null)
          exporter.recycle();
      } catch (NotesException exc) {
        logger.warn(TextUtils.errorText(exc), exc);
      }
    }
  }

  public static Document getPrevDocument(DocumentCollection collection)
     throws NotesException
  {
    return collection.getPrevDocument();
  }

  /**
   * Any NotesException while checking also counts as invalid.
   */
  public static boolean isValidDocument(Document doc) {
    try {
      return (doc != null) && (doc.isValid()) && (!doc.isDeleted());
    }
    catch (NotesException e) {
    }
    return false;
  }

    /** False when the import failed; the failure is logged. */
    public static boolean importDxl(String backupFilePath, Settings settings) {
        // Opens the shared session, replacing any earlier one. An empty server name selects the
        // local database when settings mark it local.
        try {
            String lotusPassword = settings.getLotusPassword();
            Session session = openSession(lotusPassword, settings, true);
            Stream dxlStream = null;
            DxlImporter importer = null;
            try {
                dxlStream = session.createStream();
                dxlStream.open(backupFilePath);
                Database database = getDatabase(session, settings.isLotusLocalDb() ? "" : settings.getLotusServer(), settings.getLotusFilePath());
                importer = session.createDxlImporter();
                importer.importDxl(dxlStream, database);
                return true;
            } finally {
                // The stream is closed and recycled, and the importer recycled, whether the import
                // succeeds or throws.
                if (dxlStream != null) {
                    dxlStream.close();
                    dxlStream.recycle();
                }
                if (importer != null)
                    importer.recycle();
            }
        }
        catch (Exception e) {
            logger.error(TextUtils.errorText(e), e);
            return false;
        }
    }

  /**
   * currZone is the local raw offset in whole hours; integer division drops any part hour, so
   * +5:30 gives 5. Example: with currZone 2, a Notes zone of -2 returns the date unchanged, while
   * a zone of 0 shifts it by -(0 + 2) = -2 hours.
   */
  public static Date convertToUserZone(Session session, Date srcDate) throws NotesException
  {
    GregorianCalendar cal = new GregorianCalendar();
    int currZone = cal.getTimeZone().getRawOffset() / 1000 / 60 / 60;
    cal = new GregorianCalendar();
    cal.setTime(srcDate);
    DateTime dt = session.createDateTime(cal);
    int tz = dt.getTimeZone();
    if (tz == -currZone) {
      return srcDate;
    }
    cal.setTime(srcDate);
    // add carries into AM/PM and the date, so a shift past noon or midnight moves them too.
    cal.add(Calendar.HOUR, -(tz + currZone));
    return cal.getTime();
  }

  /**
   * Each top-level call starts a fresh visited list, but the results cache is shared across calls.
   */
  public static String[] getReferences(Database database, Document doc)
     throws NotesException
  {
    ArrayList visitedIds = new ArrayList();
    return collectReferences(database, doc, visitedIds, 0);
  }

  private static String[] collectReferences(Database db, Document doc, ArrayList<String> visitedIds, int level) throws NotesException {
    String unid = doc.getUniversalID();
    // The visited check runs before the cache lookup, so a document reached again in the same
    // walk, for example through a $REF cycle, contributes nothing. Recursion stops past depth
    // 4000.
    if ((visitedIds.contains(unid)) || (level > 4000)) {
      return new String[0];
    }
    visitedIds.add(unid);
    // A cache hit is returned directly, after the id has already been recorded as visited.
    if (referencesCache.containsKey(unid))
      return referencesCache.get(unid);
    List references = new ArrayList();
    // Both item values are scanned for <...> tokens. For example, the value "<a$b=c@x>" is stored
    // as "<abc@x>" after the "$" and "=" characters are removed.
    String[] refItems = { "In_Reply_To", "References" };

    for (int i = 0; i < refItems.length; i++)
    {
      List items = getItemList(doc, refItems[i]);
      items = new ArrayList(extractAngleBracketed(items));
      for (int j = 0; j < items.size(); j++) {
        String id = (String)items.get(j);
        // The duplicate check compares the id as it is stored, with "$" and "=" removed.
        if ((!TextUtils.isEmpty(id)) && (!references.contains(id.replace("$", "").replace("=", "")))) {
          references.add(id.replace("$", "").replace("=", ""));
        }
      }
    }
    String[] res = (String[])references.toArray(new String[references.size()]);
    // The document's own references are cached before the parent is walked; the merged list
    // replaces this entry below.
    referencesCache.put(unid, res);

    // the parent document's references are added as well
    if (doc.hasItem("$REF"))
    {
      // The $REF item text is used as the parent's universal id; a parent that cannot be found is
      // skipped.
      Document parent = getDocumentByUnid(db, getItemText(doc, "$REF"), false);

      if (parent != null) {
        String[] parentRefs = collectReferences(db, parent, visitedIds, level + 1);

        parent.recycle();
        for (String id : parentRefs) {
          // Parent ids come back already stripped, so this check against the stored form finds
          // duplicates.
          if ((!TextUtils.isEmpty(id)) && (!references.contains(id))) {
            references.add(id.replace("$", "").replace("=", ""));
          }
        }
      }
    }
    res = (String[])references.toArray(new String[references.size()]);
    referencesCache.put(unid, res);
    return res;
  }

  /**
   * Collects every complete <...> token from each string, brackets included. Text outside brackets
   * is dropped, a '<' inside an open token is kept as content, and an unclosed token at the end is
   * discarded. For example, "x <a> y <b" gives only "<a>".
   */
  private static Collection<? extends String> extractAngleBracketed(List<String> items)
  {
    List res = new ArrayList();
    for (String src : items)
    {
      boolean open = false;
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < src.length(); i++)
      {
        char ch = src.charAt(i);
        if (!open)
        {
          if (ch == '<')
          {
            sb.append(ch);
            open = true;
          }
        }
        else {
          sb.append(ch);
          if (ch == '>')
          {
            res.add(sb.toString().trim());
            sb = new StringBuilder();
            open = false;
          }
        }
      }
    }
    return res;
  }

  /**
   * Returns "" for null or empty input and when Notes cannot parse the name; that failure is only
   * logged. The name object is always recycled.
   */
  public static String getNameComponent(Session session, String nameStr, LotusNameType nameType)
  {
    if ((nameStr == null) || (nameStr.length() <= 0))
      return "";
    String res = "";
    String fixedName = nameStr;
    int atPos;
    // Everything from the first "@" is removed when "@" is not the first character, so
    // "User/Org@Domain" is parsed as "User/Org".
    if ((atPos = nameStr.indexOf("@")) > 0) {
      fixedName = fixedName.substring(0, atPos);
    }
    Name name = null;
    try {
      name = session.createName(fixedName);
      if (nameType == LotusNameType.Abbreviated) {
        res = name.getAbbreviated();
      } else if (nameType == LotusNameType.Canonical) {
        res = name.getCanonical();
      } else if (nameType == LotusNameType.Common) {
        res = name.getCommon();
      } else
        throw new NotesException(5000, new StringBuilder().append("Unexpected name type: ").append(nameType).toString());
    }
    catch (NotesException ne) {
      logger.warn(new StringBuilder().append("Can't get IBM Notes object (").append(nameStr).append("): ").append(TextUtils.errorText(ne)).toString());

    }
    finally
    {
      try
      {
        if (name != null)
          name.recycle();
      } catch (NotesException ne) {
        logger.warn(new StringBuilder().append("Can't recycle NotesName: ").append(TextUtils.errorText(ne)).toString());
      }

    }

    return res;
  }

  public static MailEnvironment getMailEnvironment(Session session)
  {
    return new MailEnvironment(session);
  }

  /**
   * Unlike getItemList, every value is converted with toString, so item values of any type are
   * accepted.
   */
  public static ArrayList<String> getItemValues(Document doc, String itemName) throws NotesException {
    ArrayList list = new ArrayList();
    Vector values = doc.getItemValue(itemName);
    if (values == null)
      return list;
    for (Object value : values) {
      list.add(value.toString());
    }
    return list;
  }

  /**
   * Multiple values are joined with ", "; a missing or empty item gives "".
   */
  public static String getItemText(Document doc, String itemName) throws NotesException {
    ArrayList itemValues = getItemValues(doc, itemName);
    if (itemValues.size() <= 0)
      return "";
    return TextUtils.join(itemValues, ", ");
  }

  /**
   * Holds the mail type, mail server and mail file read once from the client's environment
   * variables when it is constructed.
   */
  public static final class MailEnvironment
  {
    private boolean notesMail = false;
    private String mailServer = "";
    private String mailFile = "";

    /**
     * If reading any variable throws, the fields not yet set keep their defaults: false and empty
     * strings.
     */
    public MailEnvironment(Session session)
    {
      try {
        String mailType = session.getEnvironmentString("MailType", true);
        // Notes mail is reported only when MailType equals "0".
        this.notesMail = ((mailType != null) && (mailType.equalsIgnoreCase("0")));
        String server;
        if (!TextUtils.isEmpty(server = session.getEnvironmentString("MailServer", true))) {
          // The server is stored in abbreviated form; if parsing it fails, getNameComponent
          // returns "", so the server is stored as "".
          this.mailServer = LotusHelper.getNameComponent(session, server, LotusHelper.LotusNameType.Abbreviated);
        }
        String file;
        if (!TextUtils.isEmpty(file = session.getEnvironmentString("MailFile", true)))
          this.mailFile = file.trim();
      }
      catch (NotesException e) {
        LotusHelper.logger.warn(new StringBuilder().append("Can't get default Lotus mail database path: ").append(TextUtils.errorText(e)).toString(), e);
      }
    }

    public final boolean isNotes()
    {
      return this.notesMail;
    }

    public final String getMailServer() {
      return this.mailServer;
    }

    public final String getMailFile() {
      return this.mailFile;
    }
  }
}
