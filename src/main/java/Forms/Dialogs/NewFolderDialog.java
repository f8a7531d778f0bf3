package Forms.Dialogs;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name of a new Google folder. Folder creation takes no colour, so the colours the
 * caller offers are not shown.
 */
public class NewFolderDialog extends BaseDialog {
    /** True when the user confirmed with a name. */
    public boolean confirmed;
    private final JTextField nameField = new JTextField(24);

    public NewFolderDialog(Window owner, Settings settings, String[] colors) {
        super(owner, "New Google Folder");
        setModal(true);
        JPanel fields = new JPanel(new GridLayout(1, 2, 6, 6));
        fields.add(new JLabel("Folder name:"));
        fields.add(nameField);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            // A blank or spaces-only name shows a warning and keeps the dialog open, with
            // confirmed still false.
            if (getFolderName().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Enter the folder name.", "Warning", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // This is set before dispose, so the caller can read it once the modal setVisible call
            // returns.
            confirmed = true;
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        setContent(fields, null, okButton, cancelButton);
    }

    /**
     * Returns the typed name trimmed, e.g. "  Work " gives "Work". Meaningful only when confirmed
     * is true.
     */
    public String getFolderName() {
        return nameField.getText().trim();
    }
}
