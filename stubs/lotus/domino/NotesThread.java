/*
 * Plain stand-in for the IBM Notes Java API (lotus.domino), for running without Notes.
 */
package lotus.domino;

/**
 * Thread set-up is not needed without Notes, so both calls do nothing.
 */
public class NotesThread extends Thread {
    public static void sinitThread() {
    }

    public static void stermThread() {
    }
}
