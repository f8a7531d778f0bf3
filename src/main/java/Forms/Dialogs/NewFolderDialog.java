package Forms.Dialogs;

import Syncronization.Settings.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name and colour of a new Google folder.
 */
public class NewFolderDialog extends JDialog {
    /** True when the user confirmed with a name. */
    public boolean confirmed;
    private final JTextField nameField = new JTextField(24);
    private final JComboBox<String> colorCombo;

    public NewFolderDialog(Window owner, Settings settings, String[] colors) {
        super(owner, "New Google Folder", ModalityType.APPLICATION_MODAL);
        colorCombo = new JComboBox<String>(colors);
        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.add(new JLabel("Folder name:"));
        fields.add(nameField);
        fields.add(new JLabel("Colour:"));
        fields.add(colorCombo);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            if (getFolderName().isEmpty()) {
                JOptionPane.showMessageDialog(this, "Enter the folder name.", "Warning", JOptionPane.WARNING_MESSAGE);
                return;
            }
            confirmed = true;
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
    }

    public String getFolderName() {
        return nameField.getText().trim();
    }

    public String getFolderColor() {
        return (String) colorCombo.getSelectedItem();
    }
}
