package Syncronization;

import Syncronization.Settings.Settings;

import Utils.License.TrialUtil;
import Utils.LotusHelper;
import Utils.TextUtils;
import Utils.oauth.GoogleAuthorizer;

import Xml.Index.EmailsIndex;
import Xml.Index.IndexMessage;

import interfaces.IMainFormListener;
import interfaces.IMainFormListener.SyncStatus;

import com.google.api.client.auth.oauth2.Credential;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.Session;

import org.apache.log4j.Logger;

/**
 * One sync run between the Notes mailbox and Gmail: it queues the Notes changes as tasks for the
 * SyncManager's pool, turns the Gmail history into Notes changes and applies those on its own
 * thread, which owns the Notes session. A MailRestore run only pushes the queued backup files.
 */
public final class Synchronizer implements Runnable, interfaces.ProgressListener {
	private static final Logger LOG = Logger.getLogger("mainlogger");
	/** Most entries one UpdateGoogleFolders or CheckGoogleDocs task carries. */
	private static final int BATCH_SIZE = 50;
	/** Joins the Notes folders in the X-Lotus-Folders header, as the index joins them. */
	private static final String FOLDER_SEPARATOR = "~#~";

	public enum SyncType { ContAndMail, MailRestore }

	public enum SyncInitiator { Button, TrayItem, Auto, Settings }

	public enum Action { SyncGoogleDoc, RestoreEmailToGoogle, UpdateGoogleFolders, CheckGoogleDocs, EnumGoogleHistory }

	/**
	 * One task for the pool, read by FilePushTask and GmailSyncTask: a message file to push, or the
	 * documents whose Gmail labels to change or to check, or the history to read.
	 */
	public static final class Task {
		private final Action action;
		private final String name;
		private String path;
		private long size;
		private String unid;
		private String messageId;
		private String[] folders;
		private boolean read;
		private String[] references;
		private Date posted;
		private Map<String, FilePushTask.PushOptions> folderChanges;
		private Map<String, IndexMessage> docsToCheck;

		Task(Action action, String name) {
			this.action = action;
			this.name = name;
		}

		public final String getName() {
			return name;
		}

		public final String getPath() {
			return path;
		}

		/**
		 * No task has a second file to fall back on.
		 */
		public final String getExtraPath() {
			return null;
		}

		public final long getSize() {
			return size;
		}

		public final Action getAction() {
			return action;
		}

		public final String getUnid() {
			return unid;
		}

		public final String getMessageId() {
			return messageId;
		}

		public final String[] getFolders() {
			return folders;
		}

		public final boolean isRead() {
			return read;
		}

		public final String[] getReferences() {
			return references;
		}

		/**
		 * @return The mail's date in Notes; null for a restored file, which is not indexed.
		 */
		public final Date getPostedDate() {
			return posted;
		}

		public final Map<String, FilePushTask.PushOptions> getFolderChanges() {
			return folderChanges;
		}

		public final Map<String, IndexMessage> getDocsToCheck() {
			return docsToCheck;
		}
	}

	private final SyncType syncType;
	private final SyncInitiator initiator;
	private volatile IMainFormListener listener;

	/**
	 * Filled by this thread and drained by the pool threads.
	 */
	private final ConcurrentLinkedQueue<Task> tasks = new ConcurrentLinkedQueue<Task>();
	private volatile boolean finished = false;
	private volatile boolean canceled = false;
	private volatile boolean quotaExceeded = false;
	private volatile String error = null;
	private final List<Thread> finishedThreads = new ArrayList<Thread>();
	private final AtomicInteger queuedFiles = new AtomicInteger();
	private final AtomicInteger processedFiles = new AtomicInteger();

	/** Notes changes that pool threads found in Gmail; this thread applies them. */
	private final Map<String, Map.Entry<Boolean, BigInteger>> readMarks = new ConcurrentHashMap<String, Map.Entry<Boolean, BigInteger>>();
	private final Set<String> deletions = ConcurrentHashMap.newKeySet();

	private Settings settings;

	/**
	 * Only records its arguments, so it is cheap to build one just to hold a SyncManager.
	 *
	 * @param syncType What to run.
	 * @param initiator What started the run.
	 * @param owner The window that started it; the run shows no windows of its own.
	 */
	public Synchronizer(SyncType syncType, SyncInitiator initiator, Window owner) {
		this.syncType = syncType;
		this.initiator = initiator;
	}

	public final void setListener(IMainFormListener listener) {
		this.listener = listener;
	}

	/**
	 * Queues a backup file from Settings.getBackupDir("Google") for a MailRestore run; its headers
	 * give the Notes document, the Message-ID and the folders, and it is restored as read.
	 */
	public final void addRestoreTask(File file) throws IOException {
		Task task = new Task(Action.RestoreEmailToGoogle, file.getName());
		task.path = file.getPath();
		task.size = file.length();
		// Restored mails are always marked as read.
		task.read = true;
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			// Headers end at the first empty line, or at the end of the file.
			for (String line = reader.readLine(); !TextUtils.isEmpty(line); line = reader.readLine()) {
				// For a line without a colon, indexOf gives -1, so the value is the whole line.
				String value = line.substring(line.indexOf(':') + 1).trim();
				if (line.startsWith("Message-ID:")) {
					task.messageId = value;
				} else if (line.startsWith("X-Lotus-UniversalID:")) {
					task.unid = value;
				} else if (line.startsWith("X-Lotus-Folders:")) {
					task.folders = TextUtils.split(value, FOLDER_SEPARATOR).toArray(new String[0]);
				}
			}
		}
		// writeMessage leaves out X-Lotus-Folders when there are no folders, so a missing header
		// means no folders.
		if (task.folders == null) {
			task.folders = new String[0];
		}
		tasks.add(task);
	}

	/**
	 * Runs the sync and ends with eventSyncFinished, unless it was cancelled.
	 */
	@Override
	public final void run() {
		SyncStatus status;
		try {
			status = synchronize();
		} catch (Throwable ex) {
			LOG.error(TextUtils.getErrorText(ex), ex);
			setError(TextUtils.getErrorText(ex));
			status = SyncStatus.COMPLETED_WITH_ERROR;
		}
		// The listener is read once, so the checks and the calls below all use the same one.
		IMainFormListener target = this.listener;
		// A cancelled run reports nothing, not even an error.
		if (canceled || target == null) {
			return;
		}
		// A pool thread may have set an error while synchronize still returned normally.
		if (error != null) {
			target.eventShowError();
			status = SyncStatus.COMPLETED_WITH_ERROR;
		}
		target.eventSyncFinished(status);
	}

	private SyncStatus synchronize() throws Exception {
		// An error left from an earlier run would make isStopped true at once.
		error = null;
		if (listener != null) {
			listener.eventClearError();
		}
		setStatus(SyncStatus.PREPARING);
		LOG.info("Sync " + syncType + " started by " + initiator);
		settings = new Settings();
		if (settings.isLicenseMissing() && TrialUtil.isTrialExpired(settings)) {
			return SyncStatus.TRIAL_EXCEPTION;
		}
		if (!settings.isLicenseMissing() && new Date().after(settings.getLicenseExpiryDate())) {
			return SyncStatus.LICENSE_EXPIRED_EXCEPTION;
		}
		boolean restore = syncType == SyncType.MailRestore;
		if (!restore && !settings.isMailSyncEnabled()) {
			return SyncStatus.COMPLETED;
		}

		Session session = null;
		Database db = null;
		EmailsIndex index = null;
		SyncManager manager = null;
		try {
			if (!restore) {
				session = LotusHelper.openSession(settings.getLotusPassword(), settings);
				// An empty server name opens the local database.
				db = LotusHelper.getDatabase(session, settings.isLotusLocalDb() ? "" : settings.getLotusServer(), settings.getLotusFilePath());
			}
			Credential credential = GoogleAuthorizer.authorize(settings, false, false, null);
			String account = settings.getImapUser();
			index = new EmailsIndex(Settings.getDataDir() + "Messages_" + account, db, settings, this);
			HashMap<String, IndexMessage> indexed = readIndex(index);

			// The history task goes first: awaitHistory gives up 10 s after the manager is made.
			manager = new SyncManager(this, settings, credential, index, account);
			if (!restore) {
				tasks.add(new Task(Action.EnumGoogleHistory, Action.EnumGoogleHistory.name()));
			}
			manager.start();

			if (!restore) {
				setStatus(SyncStatus.SYNCHRONIZING);
				pushNotesChanges(db, indexed);
				setStatus(SyncStatus.SYNC_BY_REFS);
				if (!isStopped()) {
					readGoogleChanges(manager.awaitHistory(), indexed);
				}
			}

			setStatus(SyncStatus.SYNC_WAIT_REMAININGS);
			// isFinished turns true only once this is set, so it must come before join, after
			// every task is queued. The finally block sets it again so that a run cut short by an
			// exception also lets isFinished turn true.
			finished = true;
			manager.join();
			// A stopped run drops the queued Notes changes and does not save the settings.
			if (isStopped()) {
				return SyncStatus.COMPLETED_WITH_ERROR;
			}
			if (!restore) {
				// Read marks and deletions are applied only after join, so every setRead and
				// deleteDocument call from the pool is already in. This thread holds the Notes
				// session.
				applyNotesChanges(session, db, index);
			}
			settings.save();
		} finally {
			finished = true;
			if (manager != null) {
				manager.join();
			}
			if (index != null) {
				index.close();
			}
			if (db != null) {
				db.recycle();
			}
			if (session != null) {
				LotusHelper.closeSession(true);
			}
		}
		return quotaExceeded ? SyncStatus.GOOGLE_IS_BUSY_SUSPEND : SyncStatus.COMPLETED;
	}

	private static HashMap<String, IndexMessage> readIndex(EmailsIndex index) throws Exception {
		HashMap<String, IndexMessage> messages = new HashMap<String, IndexMessage>();
		EmailsIndex.MessageIterable rows = index.iterate(EmailsIndex.SortType.ByUnid, true);
		for (Map.Entry<String, IndexMessage> row : rows) {
			// Null rows are skipped.
			if (row != null) {
				messages.put(row.getKey(), row.getValue());
			}
		}
		rows.closeStatement();
		return messages;
	}

	/**
	 * Queues the Notes side for Gmail: mails not yet in the index as files to push, changed folders
	 * and read marks, and, when deletions go to Google, the mails gone from Notes.
	 */
	private void pushNotesChanges(Database db, HashMap<String, IndexMessage> indexed) throws Exception {
		boolean allFolders = settings.isSyncFoldersAll();
		HashMap<String, ArrayList<String>> folders = new HashMap<String, ArrayList<String>>();
		// When all folders are synced, null is passed in place of the folder list.
		for (String folder : new NotesFolderReader(db, allFolders ? null : settings.getSyncFoldersList()).readFolders()) {
			DocumentCollection docs = db.getView(folder).getAllDocuments();
			for (Document doc = docs.getFirstDocument(); doc != null; doc = docs.getNextDocument(doc)) {
				// A document found in several views collects one folder per view.
				folders.computeIfAbsent(doc.getUniversalID(), unid -> new ArrayList<String>()).add(folder);
			}
		}

		HashSet<String> seen = new HashSet<String>();
		HashMap<String, FilePushTask.PushOptions> changes = new HashMap<String, FilePushTask.PushOptions>();
		// With all folders synced, every document is walked, so a mail in no folder is pushed with
		// no folders. Otherwise only mails in the chosen folders are walked.
		if (allFolders) {
			DocumentCollection docs = db.getAllDocuments();
			for (Document doc = docs.getFirstDocument(); doc != null && !isStopped(); doc = docs.getNextDocument(doc)) {
				seen.add(doc.getUniversalID());
				pushDocument(db, doc, folders, indexed, changes);
			}
		} else {
			for (String unid : folders.keySet()) {
				if (isStopped()) {
					break;
				}
				seen.add(unid);
				Document doc = LotusHelper.getDocumentByUnid(db, unid, false);
				if (doc != null) {
					pushDocument(db, doc, folders, indexed, changes);
				}
			}
		}

		// The isStopped check keeps a walk cut short from counting every unvisited indexed mail as
		// gone from Notes.
		if (settings.isDeleteGoogleEmails() && !isStopped()) {
			for (IndexMessage message : indexed.values()) {
				if (!seen.contains(message.getUnid())
						&& !LotusHelper.isValidDocument(LotusHelper.getDocumentByUnid(db, message.getUnid(), false))) {
					changes.put(message.getUnid(), new FilePushTask.PushOptions(true, false, false, false, null, null));
				}
			}
		}
		for (HashMap<String, FilePushTask.PushOptions> part : split(changes)) {
			Task task = new Task(Action.UpdateGoogleFolders, Action.UpdateGoogleFolders.name());
			task.folderChanges = part;
			tasks.add(task);
		}
	}

	/**
	 * A mail not yet indexed is written to a file and queued; for an indexed one the changes of its
	 * folders and read mark are collected. Mails without a Message-ID, older than the days to sync,
	 * or encrypted when those are not synced, are left alone.
	 */
	private void pushDocument(Database db, Document doc, HashMap<String, ArrayList<String>> folderMap,
			HashMap<String, IndexMessage> indexed, HashMap<String, FilePushTask.PushOptions> changes) throws Exception {
		String messageId = doc.getItemValueString("$MessageID");
		Date posted = LotusHelper.getPostedDate(doc);
		if (TextUtils.isEmpty(messageId) || posted.before(daysAgo(settings.getSyncOldEmailsDays()))
				|| (doc.hasItem("$Seal") && !settings.isSyncLotusEncryptedMails())) {
			return;
		}
		String unid = doc.getUniversalID();
		// A mail in no synced folder gets an empty list.
		String[] folders = folderMap.getOrDefault(unid, new ArrayList<String>()).toArray(new String[0]);
		// With MarkAsReadAlways, every mail counts as read.
		boolean unread = !settings.isMarkAsReadAlways() && doc.isUnread();
		IndexMessage message = indexed.get(unid);
		if (message == null) {
			Task task = new Task(Action.SyncGoogleDoc, unid + ".eml");
			task.references = LotusHelper.getReferences(db, doc);
			// The file is named after the UNID, and Files.write overwrites an earlier file of that
			// name.
			task.path = writeMessage(doc, Settings.getDataDir() + "Outbox", task.name, messageId, task.references, folders);
			task.size = new File(task.path).length();
			task.unid = unid;
			task.messageId = messageId;
			task.folders = folders;
			task.read = !unread;
			task.posted = posted;
			// Only files written here are counted, so the progress in markProcessed is relative to
			// them.
			queuedFiles.incrementAndGet();
			tasks.add(task);
			return;
		}
		// The folder lists are compared ignoring case, order and duplicates: {"Inbox", "inbox"}
		// equals {"INBOX"}.
		boolean foldersChanged = !sameFolders(message.getLotusFolders(), folders);
		// A changed read mark is pushed only for mails posted within the read mark days.
		boolean unreadChanged = settings.isSyncReadMark() && message.isLotusUnread() != unread
				&& !posted.before(daysAgo(settings.getSyncReadMarkDays()));
		if (foldersChanged || unreadChanged) {
			changes.put(unid, new FilePushTask.PushOptions(false, unreadChanged, unread, foldersChanged, message.getLotusFolders(), folders));
		}
	}

	private static Date daysAgo(int days) {
		// The 24L keeps the product in long; in int, 30 days would be 2,592,000,000 ms, past
		// Integer.MAX_VALUE (2,147,483,647), and would wrap to a date in the future.
		return new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
	}

	private static boolean sameFolders(String[] left, String[] right) {
		TreeSet<String> a = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		a.addAll(Arrays.asList(left));
		TreeSet<String> b = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		b.addAll(Arrays.asList(right));
		return a.equals(b);
	}

	/**
	 * Writes the mail as an RFC 822 file; X-Lotus-UniversalID is what GmailSyncTask matches a Gmail
	 * message to its Notes document by.
	 *
	 * @return The file's path.
	 */
	private static String writeMessage(Document doc, String folder, String fileName, String messageId, String[] references,
			String[] folders) throws Exception {
		StringBuilder text = new StringBuilder();
		appendHeader(text, "Message-ID", messageId);
		appendHeader(text, "In-Reply-To", doc.getItemValueString("In_Reply_To"));
		appendHeader(text, "References", TextUtils.join(references, " "));
		appendHeader(text, "Date", LotusHelper.formatDate(doc));
		appendHeader(text, "From", LotusHelper.getItemText(doc, "From"));
		appendHeader(text, "To", LotusHelper.getItemText(doc, "SendTo"));
		appendHeader(text, "Cc", LotusHelper.getItemText(doc, "CopyTo"));
		appendHeader(text, "Subject", doc.getItemValueString("Subject"));
		appendHeader(text, "X-Lotus-UniversalID", doc.getUniversalID());
		appendHeader(text, "X-Lotus-Folders", TextUtils.join(folders, FOLDER_SEPARATOR));
		appendHeader(text, "MIME-Version", "1.0");
		appendHeader(text, "Content-Type", "text/plain; charset=UTF-8");
		appendHeader(text, "Content-Transfer-Encoding", "8bit");
		// Line endings become CRLF without doubling: "a\r\nb\nc" turns into "a\r\nb\r\nc".
		text.append("\r\n").append(doc.getItemValueString("Body").replace("\r\n", "\n").replace("\n", "\r\n"));

		File file = new File(folder, fileName);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Leaves out empty values; text that is not ASCII is written as an RFC 2047 encoded word.
	 */
	private static void appendHeader(StringBuilder text, String name, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		// Keeps the value on one header line, so it cannot end the header block or start another
		// header.
		value = value.replace("\r", "").replace("\n", " ");
		if (!StandardCharsets.US_ASCII.newEncoder().canEncode(value)) {
			// Example: "Grüße" is written as =?UTF-8?B?R3LDvMOfZQ==?=.
			value = "=?UTF-8?B?" + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)) + "?=";
		}
		text.append(name).append(": ").append(value).append("\r\n");
	}

	/**
	 * Turns the Gmail history into queued Notes changes; without a complete history the linked
	 * documents are checked in Gmail one by one instead.
	 */
	private void readGoogleChanges(HistoryData history, HashMap<String, IndexMessage> indexed) {
		HashMap<String, IndexMessage> byGoogleId = new HashMap<String, IndexMessage>();
		for (IndexMessage message : indexed.values()) {
			if (!TextUtils.isEmpty(message.getGoogleId())) {
				byGoogleId.put(message.getGoogleId(), message);
			}
		}
		// Without a history, every indexed mail that has a Gmail ID is checked, in batches.
		if (history == null) {
			HashMap<String, IndexMessage> linked = new HashMap<String, IndexMessage>();
			for (IndexMessage message : byGoogleId.values()) {
				linked.put(message.getUnid(), message);
			}
			for (HashMap<String, IndexMessage> part : split(linked)) {
				Task task = new Task(Action.CheckGoogleDocs, Action.CheckGoogleDocs.name());
				task.docsToCheck = part;
				tasks.add(task);
			}
			return;
		}
		for (Map.Entry<String, Map.Entry<Boolean, BigInteger>> change : history.getUnreadChanges().entrySet()) {
			IndexMessage message = byGoogleId.get(change.getKey());
			boolean unread = change.getValue().getKey();
			// Only marks that differ from the Notes state in the index are queued, each with its
			// history ID.
			if (message != null && unread != message.isLotusUnread()) {
				setRead(message.getUnid(), !unread, change.getValue().getValue());
			}
		}
		for (Map.Entry<String, Boolean> change : history.getTrashChanges().entrySet()) {
			IndexMessage message = byGoogleId.get(change.getKey());
			// True means the message went to the trash.
			if (message != null && change.getValue()) {
				deleteDocument(message.getUnid());
			}
		}
	}

	private static <T> List<HashMap<String, T>> split(Map<String, T> entries) {
		List<HashMap<String, T>> parts = new ArrayList<HashMap<String, T>>();
		for (Map.Entry<String, T> entry : entries.entrySet()) {
			// Example: 120 entries give batches of 50, 50 and 20. An empty map gives no batch, so
			// no task is queued.
			if (parts.isEmpty() || parts.get(parts.size() - 1).size() >= BATCH_SIZE) {
				parts.add(new HashMap<String, T>());
			}
			parts.get(parts.size() - 1).put(entry.getKey(), entry.getValue());
		}
		return parts;
	}

	/**
	 * Writes the queued read marks and deletions to Notes and the index. A document is removed only
	 * once its DXL backup is in Settings.getBackupDir("Lotus").
	 */
	private void applyNotesChanges(Session session, Database db, EmailsIndex index) throws Exception {
		for (Map.Entry<String, Map.Entry<Boolean, BigInteger>> mark : readMarks.entrySet()) {
			Document doc = LotusHelper.getDocumentByUnid(db, mark.getKey(), false);
			// Nothing is marked on a document queued for deletion or no longer valid, and its
			// index row is left unchanged.
			if (deletions.contains(mark.getKey()) || !LotusHelper.isValidDocument(doc)) {
				continue;
			}
			if (mark.getValue().getKey()) {
				doc.markRead();
			} else {
				doc.markUnread();
			}
			// The index stores unread, the opposite of the queued read flag.
			index.updateUnreadAndHistory(mark.getKey(), !mark.getValue().getKey(), mark.getValue().getValue());
			if (listener != null) {
				listener.eventUpdatedInIbm();
			}
		}
		for (String unid : deletions) {
			Document doc = LotusHelper.getDocumentByUnid(db, unid, false);
			if (LotusHelper.isValidDocument(doc)) {
				// The document is removed only if its .dxl file exists afterwards. Otherwise the
				// index entry stays too, because continue skips deleteByUnid.
				LotusHelper.exportDxl(session, doc);
				if (!new File(Settings.getBackupDir("Lotus"), doc.getUniversalID() + ".dxl").exists()) {
					LOG.warn("No backup of the document " + unid + ", so it is kept in IBM Notes.");
					continue;
				}
				doc.remove(true);
				if (listener != null) {
					listener.eventDeletedFromIbm();
				}
			}
			// Also reached when the document is already gone from Notes, so the index entry is
			// dropped either way.
			index.deleteByUnid(unid);
		}
	}

	private boolean isStopped() {
		return canceled || error != null;
	}

	// ---- called by SyncManager, FilePushTask and GmailSyncTask

	/**
	 * @return The next queued task, or null when there is none now.
	 */
	final Task nextTask() {
		// Does not wait. Null does not mean the run is over; see isFinished.
		return tasks.poll();
	}

	/**
	 * @return Whether the queue is empty and no more tasks will come.
	 */
	final boolean isFinished() {
		// A task already taken but still running does not keep this false.
		return finished && tasks.isEmpty();
	}

	public final void cancel() {
		canceled = true;
	}

	public final boolean isCanceled() {
		return canceled;
	}

	public final boolean isCancelled(Task task) {
		return isCanceled();
	}

	final void setError(String message) {
		error = message;
		if (listener != null) {
			listener.eventSetError(message);
		}
	}

	/**
	 * @return The pool threads that stopped on an error; callers lock on it.
	 */
	final List<Thread> getFinishedThreads() {
		return finishedThreads;
	}

	/**
	 * Moves a pushed file into Settings.getBackupDir("Google"), the backups a MailRestore run
	 * pushes back.
	 */
	final void markProcessed(String path) throws IOException {
		File file = new File(path);
		// A backup of the same name is overwritten. A restored file already lies in this folder,
		// and moving a file onto itself has no effect.
		Files.move(file.toPath(), Paths.get(Settings.getBackupDir("Google"), file.getName()), StandardCopyOption.REPLACE_EXISTING);
		// Example: 3 of 8 files gives 37. A MailRestore run queues no SyncGoogleDoc task, so the
		// divisor is 1 and the first file already shows 100.
		setProgress(Math.min(100, processedFiles.incrementAndGet() * 100 / Math.max(1, queuedFiles.get())));
	}

	/**
	 * The task's file stays for the next run; when Google's quota ran out (not fatal) the run ends
	 * with GOOGLE_IS_BUSY_SUSPEND.
	 */
	final void markExhausted(String path, boolean fatal) {
		LOG.debug("Task left for the next run: " + path + (fatal ? "" : " (Google quota)"));
		// After a fatal failure, only the log notes it; the run status is not changed.
		if (!fatal) {
			quotaExceeded = true;
		}
	}

	/** A new message is in Gmail. */
	public final void notifyAddedToGoogle() {
		if (listener != null) {
			listener.eventAddedToGoogle();
		}
	}

	/** A message in Gmail was updated. */
	public final void notifyUpdatedInGoogle() {
		if (listener != null) {
			listener.eventUpdatedInGoogle();
		}
	}

	/** A message in Gmail went to the trash. */
	public final void notifyDeletedFromGoogle() {
		if (listener != null) {
			listener.eventDeletedFromGoogle();
		}
	}

	/**
	 * Queues a read mark for the Notes document; this thread writes it at the end of the run.
	 */
	public final void setRead(String unid, boolean read, BigInteger historyId) {
		// A later mark for the same document replaces the earlier one.
		readMarks.put(unid, new AbstractMap.SimpleEntry<Boolean, BigInteger>(read, historyId));
	}

	/**
	 * Queues the Notes document for removal; this thread backs it up and removes it at the end of
	 * the run.
	 */
	public final void deleteDocument(String unid) {
		// A document queued twice is removed once.
		deletions.add(unid);
	}

	@Override
	public final void setStatus(SyncStatus status) {
		if (listener != null) {
			listener.eventUpdateStatus(status);
		}
	}

	@Override
	public final void setProgress(int progress) {
		if (listener != null) {
			listener.eventUpdateProgress(progress);
		}
	}
}
