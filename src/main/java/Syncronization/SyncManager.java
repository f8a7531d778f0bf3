package Syncronization;

import Syncronization.Provider.SyncTask;
import Syncronization.Settings.Settings;

import Forms.SettingsForm;

import Utils.TextUtils;

import Xml.Index.EmailsIndex;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.services.gmail.Gmail;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/**
 * Thread that runs the main synchronization loop and dispatches queued tasks to a worker pool.
 */
public final class SyncManager extends Thread {
	private static final Logger LOG = Logger.getLogger( "mainlogger" );

	private final Settings settings;
	private final Credential credential;

	private Gmail gmail;
	private final EmailsIndex index;
	private final Synchronizer synchronizer;
	
	public ReentrantLock lock;
	
    private volatile Exception error = null;
    private final String account;
    private volatile Date historyTimer;
    private volatile HistoryData history;
    
    public SyncManager(final Synchronizer synchronizer, final Settings settings, final Credential credential,
            final EmailsIndex index, final String account) {
        super();
        this.lock = new ReentrantLock();
        this.historyTimer = new Date();

        this.synchronizer = synchronizer;
        this.settings = settings;
        this.credential = credential;
        this.index = index;
        this.account = account;
    }
    
	/**
	 * Build and return an authorized Gmail client service. 
	 * 
	 * @return an authorized Gmail client service
	 * @throws IOException
	 */
	public final Gmail getService() throws GeneralSecurityException, IOException {
		// Builds the client lazily once under the manager's monitor so that all workers share a
		// single instance.
		synchronized (this) {
			if (this.gmail == null) {
				boolean selfSignedCerts = this.settings.isNetworkSelfSignedCerts();
				
				Gmail.Builder builder = new Gmail.Builder(
						Utils.oauth.GoogleAuthorizer.getHttpTransport(false, selfSignedCerts),
														Utils.oauth.GoogleAuthorizer.getJsonFactory(), credential)
		                													.setApplicationName(Utils.oauth.GoogleAuthorizer.getApplicationName());
				// A stand-in for Google's servers also takes the batch and upload calls.
				String googleUrl = System.getProperty(Utils.oauth.GoogleAuthorizer.GOOGLE_URL_PROPERTY);
				if (!TextUtils.isNullOrEmpty(googleUrl)) {
					builder.setRootUrl(googleUrl);
				}
				this.gmail = builder.build();
			}
			return this.gmail;
		}
	}
	
	/**
	 * Current user ID. Value "me" indicates currently logged user.
	 *
	 * @return User id.
	 */
	public static String getUserId() {
		return "me";
	}
	
   	/**
	 * Start of synchronization process.
	 */
	@Override
	public final void run() {
		ExecutorService service = null;
		try {
			Thread.currentThread().setName("ASM SyncMgr");

			// throwErrors is true, so setup failures reach the catch below and are recorded before
			// any worker starts.
			SyncTask task = FilePushTask.createTask(this.synchronizer, this, null,
								this.settings, null, true, TextUtils.getDefaultFolder());
			if (task != null) {
				
				SettingsForm.updateGoogleFolders(task, this.settings, null, true);
			}

			// Create execution pool.
			service = Executors.newFixedThreadPool(10);

			ArrayList<Future<?>> tasks = new ArrayList<Future<?>>();

			// Exits as soon as an error is recorded; this thread is then added to the
			// synchronizer's finished-threads list.
			for (;null == checkError(Thread.currentThread());) {
				if (this.synchronizer.isCanceled()) {
					// shutdown lets already submitted tasks finish; they still check for
					// cancellation themselves.
					shutdownService(service);
					break;
				}

				// Get next task to work with.
				Synchronizer.Task queued = this.synchronizer.nextTask();
				if (queued != null) {
					tasks.add(service.submit(new FilePushTask(queued, this, this.synchronizer, this.index,
							this.settings, this.account)));
				} else {
					// Finishes only when the queue is empty and the synchronizer reports that it
					// is finished; otherwise it polls every 100 ms.
					if (this.synchronizer.isFinished()) {
						break;
					}

					try {
						Thread.sleep(100L);
					} catch(InterruptedException ex) {
						LOG.error(TextUtils.getErrorText(ex), ex);
						break;
					}
					continue;
				}
			}
			
			for (Future<?> future: tasks) {
				// get rethrows a worker failure as ExecutionException, which is recorded as the
				// manager error.
				future.get(); // Wait for all tasks to finish.
			}
		} catch(Exception ex) {
			recordError(ex);
			LOG.error(TextUtils.getErrorText(ex), ex);
		} finally {
			shutdownService(service);
		}
	}

	/**
	 * Shutdown synchronization threaded taks pool.
	 * 
	 * @param service Pool reference.
	 */
	private static void shutdownService(ExecutorService service) {
		if (service == null) {
			return;
		}
		try {
			if (!service.isShutdown() && !service.isTerminated()) {
				service.shutdown();
			}
		} catch (Throwable ex) {
			LOG.warn("Error in SyncFilesToGoogle.execServiceShutdown", ex);
		}
	}
    
    /**
     * Set error.
     */
	final void recordError(Exception ex) {
		synchronized (this) {
			// Keeps the first error, but the synchronizer's error text is updated on every call.
			if (this.error == null) {
				this.error = ex;
			}

			this.synchronizer.setError(TextUtils.getErrorText(ex));
		}
	}
    
    /**
     * Check for error.
     * 
     * @return Error.
     */
	final Exception checkError(Thread thread) {
		synchronized (this) {
			if (this.error != null && thread != null) {
				// Add finishing thread to collection.
				synchronized (this.synchronizer.getFinishedThreads()) {
					LOG.debug("Finishing thread: " + thread.getName() + ". Stack: \n" + TextUtils.getStackTrace(thread));
					this.synchronizer.getFinishedThreads().add(thread);
				}
			}
			return this.error;
		}
	}
	
	/*
	 * Backoff counter; kept in an array so it can also serve as a lock.
	 */
    private final long[] backoff = new long[1];

	/**
	 * Register next Backoff commitment.
	 */
	final void addBackoff() {
		synchronized (this.backoff) {
			this.backoff[0]++;
		}
	}

	/**
	 * Wait Backoff commitment.
	 * 
	 * @throws InterruptedException
	 */
	final void waitBackoff() throws InterruptedException {
		synchronized(this.backoff) {
			if (this.backoff[0] <= 0) {
				return;
			}

			// The wait grows with pending steps, e.g. 3 steps sleep 6 s; holding the lock while
			// sleeping makes other workers wait in turn.
			Thread.sleep((2 * this.backoff[0]) * 1000);
			this.backoff[0]--;
			if (this.backoff[0] < 0) {
				this.backoff[0] = 0;
			}
		}
	}
	
	/**
	 * Restart the history wait timer.
	 */
	public final void resetHistoryTimer() {
		synchronized (this) {
			this.historyTimer = new Date();
		}
	}

	/**
	 * Set history info.
	 * 
	 * @param historyId History ID.
	 * @param unreadChanges Google id to (unread, history id), for the read marks to write to Notes.
	 * @param trashChanges Google id to trashed, for the documents to remove from Notes.
	 */
	public final void setHistory(BigInteger historyId, HashMap<String, Map.Entry<Boolean, BigInteger>> unreadChanges,
																HashMap<String, Boolean> trashChanges) {
		// Stored before the history data is published so that readers of awaitHistory see the new
		// ID.
		this.settings.setGoogleHistoryId(historyId);

		synchronized (this) {
			this.history = new HistoryData(unreadChanges, trashChanges);
		}
	}

	/**
	 * Await history data available during allocated amount of time.
	 * 
	 * @return History data or null if the data is incomplete.
	 * @throws TimeoutException If no history data arrives in time.
	 */
	final HistoryData awaitHistory() throws TimeoutException {
		HistoryData result = null;
		// Busy-waits while holding the lock only for short checks; it times out 10 s after the
		// last resetHistoryTimer call.
		while (result == null) {
			synchronized (this) {
				if (this.history != null) {
					// Data missing either map returns null instead of waiting longer.
					result = this.history.getUnreadChanges() != null &&
							 this.history.getTrashChanges() != null ? this.history : null;
					break;
				} 
				if (new Date().getTime() - this.historyTimer.getTime() > 10 * 1000) {
					throw new TimeoutException("Waiting of Google history read process is too long.");
				}
			}
		}
		
		return result;
	}
}
