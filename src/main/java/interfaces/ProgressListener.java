package interfaces;

/**
 * Receives the status and progress of a long step, such as the one-time conversion of the index.
 */
public interface ProgressListener {

    /**
     * Reuses the main form's SyncStatus values instead of a status type of its own.
     */
    void setStatus(IMainFormListener.SyncStatus status);

    void setProgress(int progress);
}
