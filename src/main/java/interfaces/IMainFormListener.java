package interfaces;

/**
 * Receives the sync engine's status, progress, errors and counters; the main window implements it.
 */
public interface IMainFormListener {

    /**
     * The states a sync run reports; COMPLETED is the plain end of a run.
     */
    enum SyncStatus {
        /**
         * Besides run phases, some states report a stop reason: TRIAL_EXCEPTION,
         * LICENSE_EXPIRED_EXCEPTION and GOOGLE_IS_BUSY_SUSPEND.
         */
        MAILS_CONVERSION, PREPARING, SYNCHRONIZING, SYNC_BY_REFS, SYNC_WAIT_REMAININGS, COMPLETED,
        COMPLETED_WITH_ERROR, CANCELLING, CANCELLED, TRIAL_EXCEPTION, LICENSE_EXPIRED_EXCEPTION,
        GOOGLE_IS_BUSY_SUSPEND, SEARCHING_UNPR_CONTACTS, PROCESSING_CONTACTS, CONT_SYNCHRONIZING
    }

    void eventUpdateProgress(int progress);

    void eventUpdateStatus(SyncStatus status);

    void eventSyncFinished(SyncStatus status);

    void eventSyncStopped();

    void eventClearError();

    void eventSetError(String message);

    void eventShowError();

    void eventShowWarning(String message);

    /**
     * These counter events carry no count, so a listener must count the calls.
     */
    void eventAddedToGoogle();

    void eventUpdatedInGoogle();

    void eventDeletedFromGoogle();

    void eventUpdatedInIbm();

    void eventDeletedFromIbm();
}
