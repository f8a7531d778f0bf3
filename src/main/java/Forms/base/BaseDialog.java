package Forms.base;

import Forms.Dialogs.DialogOwner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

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
        // The child is raised after this dialog is shown, so it does not end up behind its parent.
        // A child that is no longer visible is left alone.
        if (visible && openedWindow != null && openedWindow.isVisible()) {
            openedWindow.toFront();
        }
    }

    /** Lays out the dialog's main part above a right-aligned row of buttons, the first the default. */
    protected void setContent(Component center, Component south, JButton... buttons) {
        JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton button : buttons) {
            // Buttons appear in the order they are given.
            buttonRow.add(button);
        }
        JPanel bottom = new JPanel(new BorderLayout());
        if (south != null) {
            // south fills the part of the bottom row to the left of the buttons.
            bottom.add(south, BorderLayout.CENTER);
        }
        bottom.add(buttonRow, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(center, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        setContentPane(content);
        // At least one button is required: with none, buttons[0] throws
        // ArrayIndexOutOfBoundsException.
        getRootPane().setDefaultButton(buttons[0]);
    }
}
