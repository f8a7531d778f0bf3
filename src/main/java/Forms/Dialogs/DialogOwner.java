package Forms.Dialogs;

import java.awt.Window;

/**
 * A window that is told which child window it has open (null when that child closes).
 */
public interface DialogOwner {
    /**
     * In BaseDialog each call replaces the window kept before.
     */
    void setOwnerWindow(Window window);
}
