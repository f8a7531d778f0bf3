package Forms.Dialogs;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A checklist of the Notes folders to sync; OK writes the ticked ones into settings.folders.
 */
public class FolderListDialog extends BaseDialog {

    public FolderListDialog(ArrayList<String> folders, Settings settings) {
        super(null, "Folders to sync");
        setModal(true);
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        List<JCheckBox> boxes = new ArrayList<JCheckBox>();
        for (String folder : folders) {
            // A box starts ticked only when settings.folders holds exactly that name (case
            // matters). A null settings.folders leaves every box unticked.
            JCheckBox box = new JCheckBox(folder, settings.folders != null && settings.folders.contains(folder));
            boxes.add(box);
            list.add(box);
        }
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            ArrayList<String> chosen = new ArrayList<String>();
            for (JCheckBox box : boxes) {
                if (box.isSelected()) {
                    chosen.add(box.getText());
                }
            }
            // This replaces the whole list, so a chosen folder that is not among the boxes drops
            // out. Nothing ticked stores an empty list, not null. Cancel leaves settings.folders
            // as it was.
            settings.folders = chosen;
            dispose();
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel center = new JPanel(new BorderLayout(8, 8));
        center.add(new JLabel("IBM Notes folders to synchronize:"), BorderLayout.NORTH);
        center.add(new JScrollPane(list), BorderLayout.CENTER);
        setContent(center, null, okButton, cancelButton);
    }
}
