package Forms.base;

import Forms.Dialogs.DialogOwner;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * The program's dialogs: a JDialog that keeps the child window it has open in front of itself.
 */
public class BaseDialog extends JDialog implements DialogOwner {
    /** True while the dialog builds its controls. */
    protected boolean initializing = true;
    private Window openedWindow;

    public BaseDialog(Window owner, String title) {
        super(owner, title);
    }

    @Override
    public void setOwnerWindow(Window window) {
        this.openedWindow = window;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && openedWindow != null && openedWindow.isVisible()) {
            openedWindow.toFront();
        }
    }
}
