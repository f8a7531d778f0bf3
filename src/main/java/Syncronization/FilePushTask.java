/*
 * Runs one queued synchronization task on a pool thread. run first checks the error and cancel
 * state shared through SyncManager and Synchronizer, then waits out any backoff the manager holds,
 * and builds a provider task through createTask. It then hands the task's main file, and an
 * optional extra file, to the action the task names. Quota failures mark the path exhausted, add a
 * backoff step and stop the loop, while failures that escape the loop are recorded on the manager
 * for every later task to see. findLastDate reuses createTask to look up index messages in batches
 * and decode a date for an email.
 */
package Syncronization;

import Syncronization.Provider.GmailSyncTask;
import Syncronization.Provider.SyncTask;
import Syncronization.Settings.Settings;

import Utils.Codec;
import Utils.QuotaException;
import Utils.TextUtils;
import Utils.errors.AbortException;
import Utils.errors.GoogleService;

import Xml.Index.EmailsIndex;
import Xml.Index.IndexMessage;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Worker that processes a single synchronization task.<br/>
 * Runs in a pool thread and calls the synchronous wrapper(s) of Google API.
 */
public final class FilePushTask implements Runnable {
	private static Logger logger = Logger.getLogger("mainlogger");

	private Synchronizer.Task task;
	private SyncManager manager;
	private Synchronizer synchronizer;
	private EmailsIndex index;
	private Settings settings;
	private String folderPath;

	/**
	 * Creates new task with specified parameters.
	 * 
	 * @param task Task to process.
	 * @param manager Manager that owns this task.
	 * @param synchronizer Synchronizer to use.
	 * @param index Local index to search messages and files.
	 * @param settings Synchronization settings to use.
	 * @param folderPath Path of the folder to use.
	 */
	public FilePushTask(Synchronizer.Task task, SyncManager manager, Synchronizer synchronizer,
			EmailsIndex index, Settings settings, String folderPath) {
		super();

		this.task = task;
		this.manager = manager;
		this.synchronizer = synchronizer;
		this.index = index;
		this.settings = settings;
		this.folderPath = folderPath;
	}

	/**
	 * Start synchronization process. Process the task, the task should define parameters that should be used.
	 */
	@Override
	public final void run() {
		try {
			// checkError with a null thread only reads the first recorded error without adding
			// this thread to the finished set, so any earlier failure makes this task return
			// without work.
			if (this.manager.checkError(null) != null) {
				return;
			}

            // Check if synchronization was canceled.
            if (this.synchronizer.isCanceled()) {
                return;
            }

			// Uses the last four characters of the name when it is longer than four, otherwise the
			// path; a name "msg-5678" gives "5678".
			String threadName = (task.getName() != null && task.getName().length() > 4 ?
					(task.getName().substring(task.getName().length() - 4)) : task.getPath());
			Thread.currentThread().setName("ASM Pusher " + threadName + " " + Thread.currentThread().getId() + " ");

			SyncTask subTask = null;
			long size = 0;

			Date started = new Date();
			logger.debug("  Started: " + ((task.getName() != null ? task.getName().length() > 0 : false) ?
					task.getName() : task.getPath()) + (task.getSize() > 0 ? ". Size: " + task.getSize() : "")
					+ ". Type: " + task.getAction());

			// With a backoff count of 3 this sleeps 6 seconds and lowers the count to 2, holding
			// the backoff lock the whole time, so other workers calling it wait too.
			this.manager.waitBackoff();

			try {
				// Create task to process.
				try {
					// With throwErrors false, createTask logs and records failures itself and
					// returns null, as it also does for a task cancelled at construction; either
					// case ends this task below.
					subTask = createTask(this.synchronizer, this.manager, task, settings, index, false, folderPath);
				} catch (Exception ignored) {
					// Do nothing
				}

				if (subTask == null) {
					return;
				}

				size = task.getSize();

				ArrayList<String> files = new ArrayList<String>();
                files.add(task.getPath());
				if (!TextUtils.isEmpty(task.getExtraPath())) {
                    // Second file of the task.
                    files.add(task.getExtraPath());
				}

                // The action runs only for the first file; once this is set, later files skip the
                // call and are only marked processed in the finally block.
                boolean processDone = false;

                for (String file : files) {
	                boolean quota = false;

					try {
						// Process task.
						if (!processDone) {
							// If cancelled or in error, the file is left for the next run.
							if (!synchronizer.isCanceled() && this.manager.checkError(null) == null) {
								try {
									if (task.getAction() == Synchronizer.Action.SyncGoogleDoc ||
										task.getAction() == Synchronizer.Action.RestoreEmailToGoogle) {
										subTask.pushMessage(file);
									} else if (task.getAction() == Synchronizer.Action.UpdateGoogleFolders) {
		                                subTask.updateGoogleFolders();
									} else if (task.getAction() == Synchronizer.Action.CheckGoogleDocs) {
		                                subTask.checkGoogleDocs();
									} else if (task.getAction() == Synchronizer.Action.EnumGoogleHistory) {
		                                subTask.readGoogleHistory();
									} else {
										throw new Exception("Task type " + task.getAction() + " is not supported.");
									}
								} catch (Throwable ex) {
									// GoogleService errors skip logging here and go to their own
									// catch below; quota errors whose text lacks "Utils.h" are
									// logged without a stack trace.
									if (!(ex instanceof GoogleService)) {
										String message = TextUtils.getErrorText(ex);
										logger.error("Error in PushOneFileToGoogle. File: " + file + ". Message: " + message,
												ex instanceof QuotaException && message != null
														&& !message.contains("Utils.h") ? null : ex);
									}
									throw ex;
								}
							} else {
								// Nulling the file keeps the finally block from marking it
								// processed, so it stays for a later run.
								file = null;
								break;
							}

							processDone = true;
						}
					} catch (GoogleJsonResponseException exGJRE) {
						// 413: log and skip the file so the remaining files keep processing.
	                    if (exGJRE.getStatusCode() == 413) {
	                    	logger.warn("Can't process file: " + file, exGJRE);
	                    } else if (exGJRE.getStatusCode() == 429) {
							// A 429, or a 403 whose message contains "Quota", is treated like
							// QuotaException; any other status is rethrown and recorded by the
							// outer catch.
							quota = true;
	                	} else if (exGJRE.getStatusCode() == 403 && exGJRE.getMessage().contains("Quota")) {
							quota = true;
	                	} else {
	                    	throw exGJRE;
	                    }
					} catch (QuotaException exQuota) {
						quota = true;
					} catch (GoogleService exGS) {
						// This marks the path with true, while the quota case passes false, and it
						// adds no backoff.
						this.synchronizer.markExhausted(task.getPath(), true);
						file = null;
						break;
					} finally {
						// This runs after success and after every exception, so quota handling and
						// the processed mark happen even when an error is rethrown.
						if (quota) {
							this.synchronizer.markExhausted(task.getPath(), false);
							this.manager.addBackoff();
							file = null;
						}

						// Restore actions are never marked processed here; a 413 skip still marks
						// its file.
						if (file != null && task.getAction() != Synchronizer.Action.RestoreEmailToGoogle) {
							this.synchronizer.markProcessed(file);
						}
					}

					// Stop processing the remaining files once the quota is exceeded.
					if (quota) {
						break;
					}
				}
			} catch (Exception ex) {
				// recordError keeps only the first exception but always updates the synchronizer's
				// error text; the rethrow is logged by the outermost catch.
				this.manager.recordError(ex);
				throw ex;
			} finally {
                // Elapsed milliseconds become seconds with up to two decimals, so 1234 ms logs
                // "1.23".
                DecimalFormat df = new DecimalFormat("#0.##");

				logger.debug("  Finished: " + ((task.getName() != null ? task.getName().length() > 0 : false) ?
						task.getName() : task.getPath()) + ". Spent: "
						+ df.format((new Date().getTime() - started.getTime()) / 1000.0) +
						(size > 0 ? ". Size: " + size : ""));
			}
		} catch (Throwable ex) {
			// Catching Throwable here keeps any failure from leaving the pool thread unlogged.
			logger.error("Error in PushOneFileToGoogle.run: " + TextUtils.getErrorText(ex), ex);
		}
	}
	
	
	/**
	 * Returns null when the new GmailSyncTask is already cancelled, or on AbortException or
	 * InterruptedException whatever throwErrors is; other exceptions are thrown when throwErrors
	 * is set, else logged and recorded.
	 */
	public static SyncTask createTask(Synchronizer synchronizer, SyncManager mgr, Synchronizer.Task task,
			Settings settings, EmailsIndex index, boolean throwErrors, String path) throws Exception {

		SyncTask created = null;
		try {
            GmailSyncTask gmailTask = new GmailSyncTask(task, mgr, synchronizer, index,
                                                                settings, path);
            if (!gmailTask.isCancelled()){
	            created = gmailTask;
            }

		} catch (Exception ex) {
			if (ex instanceof AbortException || ex instanceof InterruptedException) {
				// Aborted or interrupted: not reported as an error.
			} else if (throwErrors) {
				throw ex;
			} else {
				logger.error(TextUtils.getErrorText(ex), ex);
				mgr.recordError(ex);
            }
        }
        
		return created;
	}
	
	final Date findLastDate(Iterable<Map.Entry<String, IndexMessage>> elements, String email, String folder)
			                                                                                  throws Exception {
		// The lookup task uses the default folder, not this task's folderPath.
		SyncTask task = FilePushTask.createTask(this.synchronizer, this.manager, this.task, this.settings, 
		                                                                                this.index, false, TextUtils.getDefaultFolder());
		if (task == null) {
			return null;
		}
		
        ArrayList<IndexMessage> resultMsgs = new ArrayList<IndexMessage>();

        // Look up the messages in batches of 10 and return the first valid date found for the email.
        for (Iterator<Map.Entry<String, IndexMessage>> it = elements.iterator(); it.hasNext();) {
        	resultMsgs.add(it.next().getValue());

            // Looks up each full batch of 10, and the final partial batch after the last entry.
            if (resultMsgs.size() >= 10 || !it.hasNext()) {
                String[] ids = task.lookup(resultMsgs.toArray(new IndexMessage[resultMsgs.size()]), folder);

                for (String id : ids) {
                    String decoded = null;
                    // Each non-empty id is decoded and split on "~"; it counts only when the first
                    // part equals the email ignoring case and the second parses to a date other
                    // than Settings.minDate. Decode or parse failures skip the id.
                    if (id != null && id.length() > 0) {
                        try {
							decoded = Codec.decode(id);

							String[] parts = decoded.split("~");
							if (parts.length < 2 ||
									!parts[0].equalsIgnoreCase(email)) {
								continue;
							}
							Date dt = Settings.parseDate(parts[1]);
							if (dt == null || dt.getTime() == Settings.minDate.getTime()) {
								continue;
							}

                            // The first matching date in iteration order is returned, not the
                            // latest.
                            return dt;
						} catch (Exception ex) {
							// Ignore
						}
                    }
                }
				// Clearing lets the next batch start empty.
				resultMsgs.clear();
            }
        }

		// Reached when elements is empty or no id matched.
		return null;
		
	}
	/**
	 * Holder of the parameters used by the push process.<br/>
	 */
	public static final class PushOptions {
		private boolean deleteDoc = false;
		private boolean syncUnread = false;
		private boolean lotusUnread = false;
		private boolean foldersChanged = false;
		private String[] prevFolders = null;
		private String[] newFolders = null;

		/**
		 * The arrays are stored as passed, and the getters return those same references.
		 */
		PushOptions(boolean deleteDoc, boolean syncUnread, boolean lotusUnread, boolean foldersChanged, String[] prevFolders, String[] newFolders) {
			this.deleteDoc = deleteDoc;
			this.syncUnread = syncUnread;
			this.lotusUnread = lotusUnread;
			this.foldersChanged = foldersChanged;
			this.prevFolders = prevFolders;
			this.newFolders = newFolders;
		}

		public final boolean getDeleteDoc() {
			return deleteDoc;
		}

		public final boolean getSyncUnread() {
			return syncUnread;
		}

		public final boolean getLotusUnread() {
			return lotusUnread;
		}

		public final boolean getFoldersChanged() {
			return foldersChanged;
		}

		public final String[] getPrevFolders() {
			return prevFolders;
		}

		public final String[] getNewFolders() {
			return newFolders;
		}
	}
}
