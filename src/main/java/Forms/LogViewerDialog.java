/*
 * Lists the files in the data directory's Log folder, newest first, and shows the selected file in
 * a read-only text pane. The pane is polled each second for text appended to that file. The
 * constructor builds the widgets through setupUI, then wires closing, list selection and a file
 * context menu. Finally loadLogFiles fills the list and opens the newest file. showLog reads a
 * file in chunks up to a size limit, then replaces reloadTimer with one driving a LogTailer.
 * Closing the dialog stops that timer. The menu copies the log folder path, opens the folder, or
 * starts a mail holding the selected file's path and some system properties.
 */
package Forms;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import Utils.errors.SettingsException;
import Utils.textmenu.TextPopupMenu;
import Utils.TextUtils;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;

public final class LogViewerDialog extends BaseDialog {
    private static Logger logger = Logger.getLogger("mainlogger");
    private JPanel mainPanel;
    private JButton okButton;
    private JTextPane logPane;
    private JList fileList;
    /**
     * Holds absolute paths in the same order as the list model, so list index i maps to
     * logPaths.get(i).
     */
    private ArrayList<String> logPaths;
    /**
     * Index of the file now shown; -1 until the first successful load.
     */
    private int lastIndex;
    /**
     * Set by loadLogFiles and read by the copy, open and mail menu actions.
     */
    String logDirectory;
    /**
     * Replaced on each showLog call and stopped when the window closes, so at most one tailer
     * polls at a time.
     */
    private volatile Timer reloadTimer;
    private PopupMenu popupMenu;
    private MenuItem copyPathItem;
    private MenuItem openFolderItem;
    private MenuItem sendToSupportItem;

    public LogViewerDialog(Window parent, final Settings settings) {
        super(parent, "Acme.Post Log Viewer");
        // Must run first: it creates mainPanel, okButton, fileList, logPane, logPaths and the menu
        // items used below, and sets lastIndex to -1.
        setupUI();
        setContentPane(mainPanel);
        setModal(true);
        getRootPane().setDefaultButton(okButton);
        setIconImages(SettingsForm.loadIcons());
        okButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        });
        // With the default close disabled, the window close button goes through dispose just like
        // OK and Escape.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent windowEvent) {
                dispose();
            }
        });
        mainPanel.registerKeyboardAction(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        fileList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public final void valueChanged(ListSelectionEvent listSelectionEvent) {
                try {
                    // Events fired while the selection is still adjusting are skipped, so a file
                    // loads once per settled selection.
                    if (!listSelectionEvent.getValueIsAdjusting()) {
                        showLog(fileList.getSelectedIndex(), false);
                    }
                } catch (IOException e) {
                    logger.error(TextUtils.getErrorMessage(e), e);
                    JOptionPane.showMessageDialog(null, "Error: " + TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        try {
            // A failure here is only reported; the dialog still opens, with whatever the list
            // holds.
            loadLogFiles();
        } catch (Exception e) {
            logger.error(TextUtils.getErrorMessage(e), e);
            JOptionPane.showMessageDialog(LogViewerDialog.this, "Error: " +
                    TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
        }

        copyPathItem.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                // This copies the folder path, not the selected file's path.
                StringSelection selection = new StringSelection(logDirectory);
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                clipboard.setContents(selection, null);
            }
        });
        openFolderItem.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    // Throwable is caught so a platform without desktop support only logs the
                    // problem.
                    Desktop.getDesktop().open(new File(logDirectory));
                } catch (Throwable e) {
                    logger.error(TextUtils.getErrorMessage(e), e);
                }
            }
        });
        sendToSupportItem.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent actionEvent) {
                try {
                    String fileName = (String) fileList.getSelectedValue();
                    // The log file itself is not attached; the URL-encoded body gives its path and
                    // the environment text so the user can attach it.
                    Desktop.getDesktop().mail(new URI("mailto:support@acme.example"
                            + "?subject=" + TextUtils.urlEncode("Acme.Post log.")
                            + "&body=" + TextUtils.urlEncode("Please attach the following file here: \n"
                            + TextUtils.combinePath(logDirectory, fileName) + "\n"
                            + "\n\n"
                            + describeEnvironment()
                    )));
                } catch (Exception e) {
                    logger.warn("Error: " + TextUtils.getErrorMessage(e));
                    JOptionPane.showMessageDialog(LogViewerDialog.this, TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        popupMenu.add(copyPathItem);
        popupMenu.add(openFolderItem);
        popupMenu.add(sendToSupportItem);
        fileList.addMouseListener(new PopupListener());
        // An AWT PopupMenu must belong to a component before show can place it relative to that
        // component, so it is added to fileList.
        fileList.add(popupMenu);
        // The text menu installs itself on the pane and shows on a right-click.
        new TextPopupMenu(logPane);
        // windowClosed follows dispose, so the tailer stops polling once the dialog is gone.
        addWindowListener(new WindowAdapter() {
            @Override
            public final void windowClosed(WindowEvent e) {
                if (reloadTimer != null) {
                    reloadTimer.stop();
                    reloadTimer = null;
                }
            }
        });
    }

    private void loadLogFiles() throws SettingsException, IOException {
        DefaultListModel listModel = new DefaultListModel();
        // The folder path is the data directory string with "Log" appended directly, with no
        // separator added.
        logDirectory = Settings.getDataDir() + "Log";
        File folder = new File(logDirectory);
        // Every entry of the folder becomes a list item, directories included.
        File[] dirFiles = folder.listFiles();
        ArrayList<LogFile> logFiles = new ArrayList<>();
        // Files are collected in reverse listing order; because Arrays.sort on objects is stable,
        // files with equal times keep this reversed order.
        for (int i = dirFiles.length - 1; i >= 0; i--) {
            logFiles.add(new LogFile(dirFiles[i]));
        }
        LogFile[] files = logFiles.toArray(new LogFile[logFiles.size()]);
        // newest files first
        Arrays.sort(files, new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                LogFile file1 = (LogFile) o1;
                LogFile file2 = (LogFile) o2;
                // Sorts by descending modification time: for times 200 and 100, compare returns -1
                // for the 200 file, so it is listed first.
                if (file1.modified < file2.modified)
                    return 1;
                else if (file1.modified > file2.modified)
                    return -1;
                else
                    return 0;
            }
        });
        // The list model and logPaths are filled in the same pass so their indexes stay aligned.
        for (LogFile file : files) {
            listModel.addElement(file.name);
            logPaths.add(file.path);
        }
        fileList.setModel(listModel);
        if (logPaths.size() > 0) {
            // Selecting row 0 fires the selection listener, which calls showLog(0, false); index 0
            // forces tail mode and sets lastIndex to 0, so the next call returns at once.
            fileList.setSelectedIndex(0);
            showLog(0, true);
        }
    }

    /**
     * Loads the chosen log into the text pane (up to about 1 MB) and then
     * starts polling the file for appended text.
     */
    private void showLog(int index, boolean tail) throws IOException {
        // A repeated selection of the same file, or no selection (-1, after a deselect), is
        // ignored; lastIndex starts at -1 so the first load always runs, and it only changes
        // after a successful load.
        if (index == lastIndex || index < 0) {
            return;
        }
        // Counts characters already inserted into the document; it is both the next insert offset
        // and the size checked against the limit.
        int inserted = 0;
        String path = "";
        BufferedReader br = null;
        try {
            // Index 0 is the newest file, which is always shown in tail mode.
            if (index <= 0) {
                tail = true;
            }
            // The old tailer is stopped before the pane is cleared, so it cannot append text from
            // the previous file.
            if (reloadTimer != null){
                reloadTimer.stop();
                reloadTimer = null;
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            logPane.setText("");
            // setupUI leaves the pane editable; loading a log makes it read-only.
            logPane.setEditable(false);
            path = logPaths.get(index);
            StyledDocument doc = logPane.getStyledDocument();
            br = new BufferedReader(new FileReader(path));
            String line;
            StringBuilder sb = new StringBuilder();
            while (true) {
                line = br.readLine();
                if (line == null) break;
                sb.append(line);
                sb.append("\n");
                // inserted grows only when a chunk is flushed, so the cutoff comes just after the
                // first flush that passes 1,000,000 characters. With chunks of about 50,001, that
                // happens after the 20th flush, plus one more line. The limit counts characters,
                // not bytes.
                if (inserted > 1000000) {
                    sb.append("\n");
                    sb.append("--- THIS VIEWER CAN DISPLAY 1 MB ONLY ---");
                    sb.append("\n");
                    break;
                }
                // Text goes into the document in chunks of a little over 50,000 characters instead
                // of one insert per line.
                if (sb.length() > 50000) {
                    doc.insertString(inserted, sb.toString(), null);
                    inserted += sb.length();
                    sb = new StringBuilder();
                }
            }
            doc.insertString(inserted, sb.toString(), null);
            // Outside tail mode, the caret moves to 0 so the view starts at the top of the file.
            if (!tail)
                logPane.setCaretPosition(0);
            // Set only after a full load, so a failed file can be selected again and reloaded.
            lastIndex = index;
        } catch (BadLocationException e) {
            logger.error(TextUtils.getErrorMessage(e) + ". Inserted: " + inserted, e);
            JOptionPane.showMessageDialog(this, "Error: " +
                TextUtils.getErrorMessage(e) + ". Inserted: " + inserted, "Error", JOptionPane.ERROR_MESSAGE);
        } catch (OutOfMemoryError e) {
            logger.error(TextUtils.getErrorMessage(e) + ". Inserted: " + inserted, e);
            JOptionPane.showMessageDialog(this, "Error: " +
                    TextUtils.getErrorMessage(e) + ". Inserted: " + inserted, "Error", JOptionPane.ERROR_MESSAGE);
            // The partly loaded text is dropped to release the memory it holds.
            logPane.setText("");
            logPane.repaint();

        } finally {
            setCursor(Cursor.getDefaultCursor());
            // path stays "" until logPaths.get succeeds, so a tailer starts only for a real file,
            // even one whose read failed.
            if (path != null && path.length() > 0) {
                // LogTailer starts from the file's current length, so text beyond the 1 MB cutoff
                // is not appended, only later growth.
                reloadTimer = new Timer(1000, new LogTailer(path));
                reloadTimer.start();
            }
            if (br != null) {
                // An IOException from close propagates to the caller after the cursor and timer
                // have been handled.
                br.close();
            }
        }
    }

    /**
     * Builds one tab-indented line per listed system property; an unset property appears as "null"
     * through string concatenation.
     */
    private static String describeEnvironment() {
        StringBuilder sb = new StringBuilder("\nSystem Environment:");
        Properties p = System.getProperties();
        for (String key : new String[] {
            "java.runtime.version",
            "os.arch",
            "os.name",
            "os.version",
            "sun.arch.data.model",
            "java.library.path",
            "java.class.path"
        }) {
            sb.append("\n\t" + key + ": " + p.getProperty(key));
        }
        return sb.toString();
    }

    /**
     * Lays out a top row with a split pane (file list left, text pane right) and a bottom row
     * where a spacer pushes OK to the right. It also initialises the state fields the constructor
     * relies on.
     */
    private void setupUI() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setPreferredSize(new Dimension(700, 600));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 1, null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        okButton = new JButton();
        okButton.setText("OK");
        panel2.add(okButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel3, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSplitPane splitPane1 = new JSplitPane();
        panel3.add(splitPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, new Dimension(200, 200), null));
        final JScrollPane scrollPane1 = new JScrollPane();
        scrollPane1.setMinimumSize(new Dimension(150, 22));
        splitPane1.setLeftComponent(scrollPane1);
        fileList = new JList();
        fileList.setMinimumSize(new Dimension(150, 0));
        fileList.setPreferredSize(new Dimension(150, 0));
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one file is selected.
        fileList.setSelectionMode(0);
        scrollPane1.setViewportView(fileList);
        final JScrollPane scrollPane2 = new JScrollPane();
        splitPane1.setRightComponent(scrollPane2);
        logPane = new JTextPane();
        logPane.setEditable(true);
        logPane.setEnabled(true);
        logPane.setMinimumSize(new Dimension(500, 25));
        logPane.setRequestFocusEnabled(true);
        logPane.setVerifyInputWhenFocusTarget(false);
        logPane.putClientProperty("charset", "");
        scrollPane2.setViewportView(logPane);
        logPaths = new ArrayList<String>();
        lastIndex = -1;
        reloadTimer = null;
        popupMenu = new PopupMenu("Context Menu");
        copyPathItem = new MenuItem("Copy Log Path");
        openFolderItem = new MenuItem("Open Log Folder");
        sendToSupportItem = new MenuItem("Send Selected File to Support");
    }

    /**
     * Appends to the text pane whatever was written to the log file since the previous tick.
     */
    final class LogTailer implements ActionListener {
        private String path;
        /**
         * File length already shown in the pane; only bytes beyond it are read on a tick.
         */
        private long lastLength;

        LogTailer(String path) {
            this.path = path;
            // showLog has just loaded the file up to here.
            this.lastLength = new File(path).length();
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            long curLength = 0;
            try {
                File file = new File(path);
                curLength = file.length();
                // Only growth since the length showLog loaded is read, and a file that shrinks is
                // not reread.
                if (lastLength < curLength) {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        // Reads exactly the growth: a file that went from 5000 to 5300 bytes
                        // yields a 300-byte buffer read from offset 5000.
                        byte[] added = new byte[(int) (curLength - lastLength)];
                        fis.skip(lastLength);
                        int read = fis.read(added, 0, added.length);
                        if (read > 0) {
                            // Decoded with the default charset, as showLog's FileReader reads
                            // and the log is written.
                            String addedText = new String(added, Charset.defaultCharset());
                            StyledDocument doc = logPane.getStyledDocument();
                            doc.insertString(doc.getLength(), addedText, null);
                        }
                    } finally {
                        fis.close();
                    }
                }
            } catch (Exception ex) {
                logger.warn("Can't read log file: " + TextUtils.getErrorMessage(ex));
            }
            // Updated on every tick, including after a shrink. A file going from 5000 to 3000 and
            // then to 3200 bytes has 200 bytes read from offset 3000.
            lastLength = curLength;
        }
    }

    /**
     * Captures a file's name, absolute path and modification time once, so sorting uses fixed
     * values.
     */
    final class LogFile {
        String name;
        String path;
        long modified;

        public LogFile(File file) {
            name = file.getName();
            path = file.getAbsolutePath();
            modified = file.lastModified();
        }
    }

    /**
     * Shows the file menu at the pointer when a mouse release is the platform's popup trigger.
     */
    final class PopupListener extends MouseAdapter {
        @Override
        public final void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popupMenu.show(fileList, e.getX(), e.getY());
            }
        }
    }
}
