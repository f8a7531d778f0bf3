package Forms;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;
import Syncronization.Synchronizer;

import Utils.LotusHelper;
import Utils.TextUtils;

import interfaces.IMainFormListener;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Lists the backups of one kind, newest first, and restores the ones the user selects: Notes
 * documents (DXL backups) back into the mail database, Google messages back into Gmail through a
 * restore run of the Synchronizer. Contacts sync is off in this version, so there are none.
 */
public class RestoreForm extends BaseDialog implements IMainFormListener {

    /**
     * The constant names also serve as backup subfolder names through getBackupDir(type.name()),
     * so renaming one changes where its backups are looked for.
     */
    public enum RestoreType { Lotus, Google, Cont }

    private static final Logger LOG = Logger.getLogger("mainlogger");
    /**
     * Captures the text of the first <text> element that follows a name="Subject" attribute in
     * DXL. Entities in it are shown as stored, and a subject containing '<' does not match.
     */
    private static final Pattern DXL_SUBJECT = Pattern.compile("name=[\"']Subject[\"'][^>]*>\\s*<text>([^<]*)</text>");

    private final Settings settings;
    private final RestoreType type;
    private final DefaultListModel<File> backups = new DefaultListModel<File>();
    private final JList<File> backupList = new JList<File>(backups);
    private final JLabel statusLabel = new JLabel(" ");
    private final JButton restoreButton = new JButton("Restore");
    private volatile Thread restoreThread;

    public RestoreForm(Window owner, Settings settings, RestoreType type) {
        super(owner, "Restore " + (type == RestoreType.Lotus ? "IBM Notes Emails" : type == RestoreType.Google ? "Google Emails" : "Contacts"));
        setModal(true);
        this.settings = settings;
        this.type = type;
        // listFiles returns null when the folder can't be read. Only plain files are listed;
        // subfolders are skipped.
        File[] files = new File(Settings.getBackupDir(type.name())).listFiles(File::isFile);
        if (files != null) {
            // Newest first, by modification time.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                backups.addElement(file);
            }
        }
        backupList.setCellRenderer((list, file, index, selected, focus) -> {
            // The renderer runs on every repaint of a cell, and describe reads the whole file each
            // time.
            JLabel label = new JLabel(DateFormat.getDateTimeInstance().format(new Date(file.lastModified())) + "   " + describe(file));
            label.setOpaque(true);
            label.setBackground(selected ? list.getSelectionBackground() : list.getBackground());
            label.setForeground(selected ? list.getSelectionForeground() : list.getForeground());
            return label;
        });
        statusLabel.setText(backups.isEmpty() ? "There is nothing to restore." : "Select the items to restore.");
        // Restore stays off when the list is empty or when settings is null.
        restoreButton.setEnabled(!backups.isEmpty() && settings != null);
        restoreButton.addActionListener(e -> restoreSelected());
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        setContent(new JScrollPane(backupList), statusLabel, restoreButton, closeButton);
        setSize(600, 400);
    }

    /** The subject the backup holds, or its file name. */
    private static String describe(File file) {
        // Tries a DXL Subject item first, then a "Subject:" header in a mail file. A file that
        // can't be read, or has neither, shows its file name.
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Matcher dxl = DXL_SUBJECT.matcher(text);
            if (dxl.find()) {
                return dxl.group(1);
            }
            for (String line : text.split("\r?\n")) {
                // Mail headers end at the first empty line, so a "Subject:" line in the body is
                // never taken.
                if (line.isEmpty()) {
                    break;
                }
                // Case is ignored, so "subject:" also matches; 8 is the length of "Subject:".
                if (line.regionMatches(true, 0, "Subject:", 0, 8)) {
                    return line.substring(8).trim();
                }
            }
        } catch (Exception e) {
            LOG.warn(TextUtils.getErrorMessage(e), e);
        }
        return file.getName();
    }

    private void restoreSelected() {
        List<File> selected = backupList.getSelectedValuesList();
        if (selected.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Select the items to restore.", "Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Kept off while a restore runs, so a second click can't start another.
        restoreButton.setEnabled(false);
        // Notes restores run here on the event thread, one file at a time, so the window does not
        // repaint until all are done. Files that importDxl rejects are simply not counted.
        if (type == RestoreType.Lotus) {
            int restored = 0;
            for (File file : selected) {
                if (LotusHelper.importDxl(file.getPath(), settings)) {
                    restored++;
                }
            }
            statusLabel.setText(restored + " item(s) restored.");
            restoreButton.setEnabled(true);
            return;
        }
        try {
            Synchronizer synchronizer = new Synchronizer(Synchronizer.SyncType.MailRestore, Synchronizer.SyncInitiator.TrayItem, this);
            for (File file : selected) {
                synchronizer.addRestoreTask(file);
            }
            // Progress and the final state come back through the event methods below, which may
            // run off the event thread.
            synchronizer.setListener(this);
            restoreThread = new Thread(synchronizer, "Restore");
            // The run goes on after this returns; eventSyncFinished turns the button back on.
            restoreThread.start();
        } catch (Exception e) {
            // Nothing was started, so the button is enabled again here.
            LOG.error(TextUtils.getErrorMessage(e), e);
            JOptionPane.showMessageDialog(this, TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
            restoreButton.setEnabled(true);
        }
    }

    /** Waits until a started Google restore has ended. */
    void awaitRestore() throws InterruptedException {
        // The volatile field is read once, so the thread that is checked is also the one joined.
        Thread thread = restoreThread;
        if (thread != null) {
            thread.join();
        }
    }

    private void showStatus(String text) {
        // Listener events can come from the restore thread, and Swing components must only be
        // changed on the event thread.
        SwingUtilities.invokeLater(() -> statusLabel.setText(text));
    }

    @Override
    public void eventUpdateProgress(int progress) {
        showStatus("Restoring... " + progress + "%");
    }

    @Override
    public void eventUpdateStatus(SyncStatus status) {
        showStatus(status.toString());
    }

    @Override
    public void eventSyncFinished(SyncStatus status) {
        showStatus(status == SyncStatus.COMPLETED ? "Restore completed." : "Restore ended: " + status);
        // The button is enabled whatever the outcome, so the user can try again.
        SwingUtilities.invokeLater(() -> restoreButton.setEnabled(true));
    }

    @Override
    public void eventSyncStopped() {
    }

    @Override
    public void eventClearError() {
    }

    @Override
    public void eventSetError(String message) {
        showStatus("Error: " + message);
    }

    @Override
    public void eventShowError() {
    }

    @Override
    public void eventShowWarning(String message) {
        showStatus(message);
    }

    @Override
    public void eventAddedToGoogle() {
    }

    @Override
    public void eventUpdatedInGoogle() {
    }

    @Override
    public void eventDeletedFromGoogle() {
    }

    @Override
    public void eventUpdatedInIbm() {
    }

    @Override
    public void eventDeletedFromIbm() {
    }
}
