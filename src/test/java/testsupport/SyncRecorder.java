package testsupport;

import interfaces.IMainFormListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts the events of one sync run and keeps its end status and error. */
public final class SyncRecorder implements IMainFormListener {
    private final Map<String, Integer> counts = new ConcurrentHashMap<String, Integer>();
    public volatile SyncStatus finished;
    public volatile String error;

    public int count(String event) {
        return counts.getOrDefault(event, 0);
    }

    private void add(String event) {
        counts.merge(event, 1, Integer::sum);
    }

    public void eventUpdateProgress(int progress) { }
    public void eventUpdateStatus(SyncStatus status) { }
    public void eventSyncFinished(SyncStatus status) { finished = status; }
    public void eventSyncStopped() { }
    public void eventClearError() { }
    public void eventSetError(String message) { error = message; }
    public void eventShowError() { }
    public void eventShowWarning(String message) { }
    public void eventAddedToGoogle() { add("added"); }
    public void eventUpdatedInGoogle() { add("updatedInGoogle"); }
    public void eventDeletedFromGoogle() { add("deletedFromGoogle"); }
    public void eventUpdatedInIbm() { add("updatedInIbm"); }
    public void eventDeletedFromIbm() { add("deletedFromIbm"); }
}
