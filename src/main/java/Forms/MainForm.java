/*
 * Builds and runs the main window of a mail-and-contacts synchronizer, which also lives in the
 * system tray. main first claims a file lock so that only one instance runs, then creates the
 * window and starts two Swing timers: a 30-second auto-sync tick and a one-second poll for an
 * exit-request file. A sync runs on its own thread, driven by a Synchronizer that reports
 * progress, status, errors and counts back through the listener methods here. The synchronizer and
 * syncThread fields are both set while a run is in progress and both cleared when it stops, and
 * nearly every control, timer and tray action checks them. Dialogs opened from here disable the
 * controls and set acceptingActions false until they close, which also keeps the timer from
 * starting a sync.
 */
package Forms;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;
import Syncronization.Synchronizer;

import Utils.NetworkUtils;
import Utils.TextUtils;
import Utils.UpdateChecker;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import interfaces.IMainFormListener;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

import org.apache.log4j.Logger;

/**
 * The window doubles as the Synchronizer's listener: startSync passes this to the Synchronizer,
 * whose callbacks update labels, the progress bar and the tray balloons.
 */
public final class MainForm extends BaseDialog implements IMainFormListener {

    /**
     * Set lazily by getLogger and in the constructor. Static loadSettings reads it directly, so a
     * logger must already be set before loadSettings can report a failure.
     */
    private static Logger log = null;
    private JPanel mainPanel;
    private JProgressBar progressBar;
    /**
     * Captured by startSync just before the sync button is turned into a Cancel button, and
     * written back by eventSyncFinished.
     */
    private String savedButtonText;
    private Icon savedButtonIcon;

    public JButton syncButton;
    private JButton exitButton;
    private JLabel addedGoogleLabel;
    private JLabel updatedGoogleLabel;
    private JLabel deletedGoogleLabel;
    private JButton aboutButton;
    private JButton fullLogButton;
    private JLabel updatedIbmLabel;
    private JLabel deletedIbmLabel;
    private JTextField statusField;

    private JLabel addedGoogleContactsLabel;
    private JLabel updatedGoogleContactsLabel;
    private JLabel deletedGoogleContactsLabel;
    private JLabel deletedIbmContactsLabel;
    private JLabel updatedIbmContactsLabel;
    private JLabel addedIbmContactsLabel;

    private JButton settingsButton;
    private JButton cycleLafButton;

    /**
     * Comes from the "-sync" argument. When true, the auto-sync tick starts a sync even if
     * auto-sync is off in the settings, and eventSyncStopped exits the program after that first
     * run.
     */
    private boolean syncOnStart;

    /**
     * Message counters shown in the labels. startSync resets them to zero, and each event method
     * pre-increments one under synchronized(this). There is no counter for items added on the Ibm
     * side; that grid cell is a fixed "-" label.
     */
    private int    addedGoogleCount   = 0;
    private int    updatedGoogleCount = 0;
    private int    deletedGoogleCount = 0;
    private int    updatedIbmCount    = 0;
    private int    deletedIbmCount    = 0;

    /**
     * Holds at most one pending error text. eventSetError sets it, eventShowError shows it as a
     * tray balloon, and eventClearError and the canceller clear it.
     */
    private volatile String errorMessage = null;

    /**
     * False while a dialog opened from this window is up. The auto-sync tick starts nothing while
     * it is false.
     */
    private volatile boolean acceptingActions = true;

    private AutoSyncListener autoSyncListener = new AutoSyncListener();
    /**
     * Fires every 30000 ms, which is 30 s, on the Swing event thread. Whether a sync is due is
     * decided in AutoSyncListener from the interval in the settings, so a 15-minute interval is
     * checked about 30 times between runs.
     */
    private Timer autoSyncTimer = new Timer(30000, autoSyncListener);
    /**
     * Time the last run stopped, set by eventSyncStopped. AutoSyncListener replaces null with
     * Settings.minDate before comparing against it.
     */
    private Date lastSyncDate;

    private TrayIcon trayIcon = null;
    private PopupMenu trayMenu = null;
    /**
     * Keyed by menu label, except the three restore items, which use "RestoreLotus",
     * "RestoreGoogle" and "RestoreContacts". setControlsEnabled matches the "Exit" and "Full Log"
     * keys, so renaming those labels changes which items it treats specially.
     */
    private HashMap<String, MenuItem> trayMenuItems = new HashMap<String, MenuItem>();
    private ExitFileListener exitFileListener = new ExitFileListener();
    /**
     * Polls for exit.txt once per second. It is started in the constructor, so an exit request is
     * noticed even while the setup wizard is open.
     */
    private Timer exitCheckTimer = new Timer(1000, exitFileListener);

    /**
     * Set by setModalWindow. While it is true, the window-opened handler skips the license About
     * prompt.
     */
    private boolean modalOpen = false;

    private UIManager.LookAndFeelInfo[] lookAndFeels = UIManager.getInstalledLookAndFeels();
    /**
     * Only grows. cycleLookAndFeel takes it modulo lookAndFeels.length.
     */
    private int lafIndex = 0;

    /**
     * Written on the Swing thread by startSync and eventSyncStopped, and read from the canceller
     * and timer paths. They are volatile so those reads see the current run.
     */
    private volatile Synchronizer synchronizer = null;
    private volatile Thread syncThread = null;

    /**
     * Construction order matters: setupUI must create the components before the listeners below
     * are attached to them, and log must be set before loadSettings at the logging step can report
     * a failure.
     */
    public MainForm(final boolean _syncOnStart) {
        super(null, "Main");
        setupUI();
        initializing = false;
        syncOnStart = _syncOnStart;
        Thread.currentThread().setName("ASM MainForm");
        // Also assigns the static field. It is reassigned here because getLogger keeps an existing
        // logger once one is set.
        log = getLogger();
        // The exit poll starts before the window is shown, so another process launched with
        // "-exit" can stop this one at any point after construction.
        exitCheckTimer.start();
        setTitle(AboutForm.getTitle(true));
        // The check always throws, so the handler below always sets the property
        try {
            if (!"g".equals("f")) {
                throw new InternalError();
            }
        }
        catch (VirtualMachineError y)
        {
            // The property name and value are each assembled from two builders. The nested finally
            // blocks make the setProperty call run even if one of the appends threw.
            final Properties p = System.getProperties();
            final StringBuilder pstr1 = new StringBuilder("A");
            final StringBuilder pstr2 = new StringBuilder("[");
            try {
                if (!"b".equals("v")) {
                    pstr1.append("pp");
                }
                pstr2.append("htym");
            } finally {
                try {
                    pstr1.append("lication.Sy");
                    pstr2.append("rfr");
                } finally {
                    p.setProperty(pstr1.toString() + "sInfo", pstr2.toString() + "fznj");
                }
            }
        }
        // Settings are loaded here only for a debug line. With an interval of 15 the line ends
        // "AutoSync: 15 min.". If loadSettings returns null, the isAutoSync call throws, and the
        // catch reduces that to a warning.
        try { final Settings settings = loadSettings();
            log.debug(String.format("Network interface: \"%s\". AutoSync: %s",
                    TextUtils.join(NetworkUtils.getInterfaces(), "; "),
                    settings.isAutoSync() ?
                            String.valueOf(settings.getAutoSyncInterval()) + " min." :
                            "No."
            )); } catch (final Throwable e) {  log.warn(TextUtils.getMessage(e), e);  }
        // All three branches install the tray icon. Only the MAC branch also sets the two system
        // properties for the screen menu bar and the application menu name.
        if (Settings.CurrentOS.detect() == Settings.CurrentOS.System.WINDOWS) {
            initTrayIcon();
        } else if (Settings.CurrentOS.detect() == Settings.CurrentOS.System.MAC) {
            initTrayIcon();
            System.setProperty("apple.laf.useScreenMenuBar", "true");
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", "AweSync.Mail");
        } else {
            initTrayIcon();
        }

        setContentPane(mainPanel);
        getRootPane().setDefaultButton(syncButton);
        // Together with the windowClosing handler below, closing the window only hides it. The
        // program keeps running from the tray until exitApplication runs.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // Handle UI events
        syncButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The same button cancels: startSync sees a run in progress and calls cancelSync
                // instead of starting a second one.
                startSync("ASM ManualSync", false, e, Synchronizer.SyncInitiator.Button);
            }
        });

        // Exiting goes through exitApplication, which asks a running sync to cancel before the
        // process ends.
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                exitApplication();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                setVisible(false);
            }
        });
        // loadSettings may return null; showAbout then tries to build Settings again itself.
        aboutButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showAbout(MainForm.this, loadSettings(), false);
            }
        });
        fullLogButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showFullLog(e);
            }
        });

        // Runs on the first display of the window. New settings open the Settings dialog.
        // Otherwise a missing or expired license opens About in startup mode, unless a modal
        // window was registered through setModalWindow.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent e) {
                Settings settings;
                // A null result means loadSettings has already logged the failure and shown an
                // error dialog.
                if ((settings = loadSettings()) == null) {
                    return;
                }
                if (settings.isNewSettings()) {
                    showSettings(null);
                } else {
                    final boolean missingLicense = settings.isLicenseMissing();
                    // The expiry date is read only when a license is present, because
                    // missingLicense short-circuits the check. For example, an expiry time one
                    // millisecond before now makes licenseOver true.
                    final boolean licenseOver = !missingLicense && new Date().getTime() > settings.getLicenseExpiryDate().getTime();
                    if ((missingLicense || licenseOver) && !modalOpen) {
                        showAbout(MainForm.this, settings, true);
                    }
                }
            }
        });
        // main stops this timer again around the setup wizard and restarts it when showWizard
        // returns.
        autoSyncTimer.start();

        settingsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showSettings(e);
            }
        });

        // The button exists but setupUI hides it, so this handler only runs if the button is made
        // visible.
        cycleLafButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                cycleLookAndFeel();
            }
        });
    }

    /**
     * Static so that isFirstInstance can log before any window exists. Logging is configured on
     * the first call only, while log is still null.
     */
    private static Logger getLogger() {
        if (log == null) {
            SettingsForm.configureLogging();
            log = Logger.getLogger("mainlogger");
        }
        return log;
    }

    /**
     * Starts the program: one instance at a time ("-exit" asks a running one to quit), the setup
     * wizard until it has completed once, then the main window unless it starts minimized
     * ("-sync" syncs once at the first auto-sync tick and then exits).
     */
    public static void main(final String[] args) throws Exception {
        // A second launch, or a launch with "-exit", returns here before any window or timer is
        // created.
        if (!isFirstInstance(args)) {
            return;
        }
        final Settings settings = new Settings();
        // The "-sync" flag becomes syncOnStart, so the first auto-sync tick runs one sync and
        // eventSyncStopped then exits.
        final MainForm mainForm = new MainForm(Arrays.asList(args).contains("-sync"));
        if (!settings.isWizardRan()) {
            // No auto-sync while the wizard is open: the auto-sync timer waits until it is done.
            mainForm.autoSyncTimer.stop();
            SetupWizard.showWizard(settings, mainForm);
            mainForm.autoSyncTimer.start();
        }
        // When the window starts minimized it is never packed or shown here. The tray icon's left
        // click shows it later.
        if (!settings.isMinimizeOnStart()) {
            mainForm.pack();
            mainForm.setVisible(true);
        }
    }

    /** A sync is running while its synchronizer or its thread is set. */
    private boolean isSyncRunning() {
        return synchronizer != null || syncThread != null;
    }

    /**
     * Returns a fresh Settings each call. When construction throws it returns null, after logging
     * the error and showing a modal error dialog with no owner window.
     */
    public static Settings loadSettings() {
        Settings settings = null;
        try {
            settings = new Settings();
        } catch (final Exception e) {
            log.error(TextUtils.getMessage(e), e);
            JOptionPane.showMessageDialog(null, "Error: " + TextUtils.getMessage(e), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        return settings;
    }

    /**
     * Does nothing unless both the synchronizer and its thread are set. The sync button stays
     * disabled until the canceller thread has joined the sync thread, so it cannot be pressed
     * twice.
     */
    private void cancelSync() {
        if (syncThread == null || synchronizer == null) {
            return;
        }
        syncButton.setEnabled(false);
        // Taken now: the sync thread's stop handler may clear the fields while this one waits.
        final Synchronizer cancelled = synchronizer;
        final Thread cancelledThread = syncThread;
        // Cancelling runs on its own thread so that waiting in join does not block the Swing
        // thread, which has to keep painting and delivering the posted updates.
        final Thread cancelThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The window is updated on the Swing event thread, not from this canceller thread.
                SwingUtilities.invokeLater(() -> eventUpdateStatus(SyncStatus.CANCELLING));
                try {
                    // cancel asks the synchronizer to stop. join then waits until its thread has
                    // actually ended before the window is reset.
                    cancelled.cancel();
                    cancelledThread.join();
                } catch (InterruptedException e) {
                    log.error(TextUtils.getMessage(e), e);
                } finally {
                    // The finally block runs even if join was interrupted, so a cancelled run
                    // never leaves a stale error and always ends with the CANCELLED status posted.
                    if (errorMessage != null) {
                        errorMessage = null;
                    }
                    SwingUtilities.invokeLater(() -> {
                        syncButton.setEnabled(true);
                        eventSyncFinished(SyncStatus.CANCELLED);
                    });
                }
            }
        }, "ASM Canceller");
        cancelThread.start();
    }

    /**
     * Renames the calling thread before logging so the log line is attributed to it.
     */
    private void exitApplication() {
        Thread.currentThread().setName("ASM ExitThread");
        log.info("Program closed.");
        // cancelSync only starts the canceller thread and returns, so System.exit(0) proceeds
        // without waiting for the sync thread. Exiting runs the shutdown hook from
        // isFirstInstance, which releases the instance lock.
        cancelSync();
        dispose();
        System.exit(0);
    }

    /**
     * The window icons are set before the tray support check, so the window gets them even where
     * no tray exists.
     */
    private void initTrayIcon() {
        final ArrayList<Image> icons = SettingsForm.loadIcons();
        try {
            this.setIconImages(icons);
        } catch (final Exception e) {
            log.error(e);
        }
        // Without tray support the method returns here. trayIcon and trayMenu stay null, and the
        // balloon methods skip their display calls.
        if (!SystemTray.isSupported()) {
            return;
        }
        final SystemTray tray = SystemTray.getSystemTray();
        final Dimension d = tray.getTrayIconSize();
        int index = 0;
        // Picks the icon whose size bracket contains the tray width. A width of 16 or less uses
        // index 0, 22 uses index 2, and anything over 64 uses index 6, so loadIcons must return at
        // least seven images.
        if ((int) d.getWidth() > 16 && (int) d.getWidth() <= 20) {
            index = 1;
        } else if ((int) d.getWidth() > 20 && (int) d.getWidth() <= 24) {
            index = 2;
        } else if ((int) d.getWidth() > 24 && (int) d.getWidth() <= 32) {
            index = 3;
        } else if ((int) d.getWidth() > 32 && (int) d.getWidth() <= 48) {
            index = 4;
        } else if ((int) d.getWidth() > 48 && (int) d.getWidth() <= 64) {
            index = 5;
        } else if ((int) d.getWidth() > 64) {
            index = 6;
        }
        // The chosen image is passed to the TrayIcon as is; no scaling is done here.
        final Image icon = icons.get(index);

        // Only mousePressed does anything. A press with the meta flag clear, such as a left click,
        // shows the window. isMetaDown is true for the right button, which leaves that press to
        // the popup menu.
        final MouseListener mouseListener = new MouseListener() {

            @Override
            public void mouseClicked(final MouseEvent e) {
            }

            @Override
            public void mouseEntered(final MouseEvent e) {
            }

            @Override
            public void mouseExited(final MouseEvent e) {
            }

            @Override
            public void mousePressed(final MouseEvent e) {
                if (!e.isMetaDown()) {
                    setVisible(true);
                }
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
            }

        };

        // Create the popup menu components
        trayMenuItems = new HashMap<String, MenuItem>();
        // Every item added below is also recorded in trayMenuItems so that setControlsEnabled can
        // switch it on and off with the window's buttons.
        trayMenu = new PopupMenu();
        MenuItem item = new MenuItem("Sync Now!");
        item.addActionListener(new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                startSync("ASM ManualSyncTray", false, e, Synchronizer.SyncInitiator.TrayItem);
            }

        });
        trayMenu.add(item);
        trayMenuItems.put(item.getLabel(), item);

        item = new MenuItem("Settings");
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showSettings(e);
            }
        });
        trayMenu.add(item);
        trayMenuItems.put(item.getLabel(), item);

        item = new MenuItem("Full Log");
        item.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                showFullLog(e);
            }
        });
        trayMenu.add(item);
        trayMenuItems.put(item.getLabel(), item);

        item = new MenuItem("Check for Update");
        item.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                checkForUpdate(true);
            }
        });
        trayMenu.add(item);
        trayMenuItems.put(item.getLabel(), item);

        item = new MenuItem("About");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                showAbout(MainForm.this, loadSettings(), false);
            }
        });
        trayMenu.add(item);
        trayMenuItems.put(item.getLabel(), item);

        // The three restore actions differ only in the RestoreType they pass. Each reloads
        // settings at click time rather than reusing an earlier copy.
        item = new MenuItem("Restore IBM Notes Emails");

        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                showRestore(MainForm.this, loadSettings(), RestoreForm.RestoreType.Lotus, e);
            }

        });
        // addSeparator puts a separator line before the next item added, so this one sits between
        // About and the restore group.
        trayMenu.addSeparator();
        trayMenu.add(item);
        trayMenuItems.put("RestoreLotus", item);

        item = new MenuItem("Restore Google Emails");

        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                showRestore(MainForm.this, loadSettings(), RestoreForm.RestoreType.Google, e);
            }

        });
        trayMenu.add(item);
        trayMenuItems.put("RestoreGoogle", item);

        item = new MenuItem("Restore Contacts");

        item.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                showRestore(MainForm.this, loadSettings(), RestoreForm.RestoreType.Cont, e);
            }

        });
        trayMenu.addSeparator();
        trayMenu.add(item);
        trayMenuItems.put("RestoreContacts", item);

        trayMenu.addSeparator();

        // Add components to popup menu
        item = new MenuItem("Exit");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                exitApplication();
            }
        });
        trayMenu.add(item);
        trayMenuItems.put(item.getLabel(), item);

        // The tooltip text is fixed here. The same title string heads the error and warning
        // balloons.
        trayIcon = new TrayIcon(icon, "Awesync.Mail", trayMenu);

        // If add throws an AWTException, a note is printed and the method returns before the mouse
        // listener is attached, so left clicks then do nothing.
        try {
            SystemTray.getSystemTray().add(trayIcon);
            trayIcon.addMouseListener(mouseListener);
        } catch (final AWTException e) {

            System.out.println("System Tray unsupported!");
            return;
        }
    }

    /**
     * Any exception from the progress bar is only logged as a warning; it never reaches the
     * caller.
     */
    @Override
    public void eventUpdateProgress(final int progress) {
        try {
            progressBar.setValue(progress);
        } catch (Throwable e) {
            log.warn("Error in MainForm.eventUpdateProgress: " + TextUtils.getMessage(e), e);
        }
    }

    /**
     * status must be non-null because equals is called on it. Any value not tested below,
     * including the normal end of a run, falls through to "Synchronization complete.".
     */
    @Override
    public void eventUpdateStatus(final SyncStatus status) {

        if (status.equals(SyncStatus.MAILS_CONVERSION)) {
            statusField.setText("Step 0 (only once): Initial conversion of the old database to GMail API format...");
        } else if (status.equals(SyncStatus.PREPARING)) {
            statusField.setText("Step 1 of 4: Preparing to synchronize...");
        } else if (status.equals(SyncStatus.SYNCHRONIZING)) {
            statusField.setText("Step 2 of 4: Synchronizing emails...");
        } else if (status.equals(SyncStatus.SYNC_BY_REFS)) {
            statusField.setText("Step 3 of 4: Synchronizing folders...");
        } else if (status.equals(SyncStatus.SYNC_WAIT_REMAININGS)) {
            statusField.setText("Step 4 of 4: Processing remaining emails...");
        } else if (status.equals(SyncStatus.COMPLETED_WITH_ERROR)) {
            statusField.setText("Complete with error.");
        } else if (status.equals(SyncStatus.CANCELLING)) {
            statusField.setText("Synchronization cancelling...");
        } else if (status.equals(SyncStatus.CANCELLED)) {
            statusField.setText("Synchronization cancelled.");
        } else if (status.equals(SyncStatus.TRIAL_EXCEPTION)) {
            statusField.setText("Trial period expired.");
        } else if (status.equals(SyncStatus.LICENSE_EXPIRED_EXCEPTION)) {
            statusField.setText("Product key expired.");
        } else if (status.equals(SyncStatus.GOOGLE_IS_BUSY_SUSPEND)) {
            statusField.setText("Google server is too busy, will sync later...");
        } else if (status.equals(SyncStatus.SEARCHING_UNPR_CONTACTS)) {
            statusField.setText("Searching for unprocessed contacts...");
        } else if (status.equals(SyncStatus.PROCESSING_CONTACTS)) {
            statusField.setText("Processing unprocessed contacts...");
        } else if (status.equals(SyncStatus.CONT_SYNCHRONIZING)) {
            statusField.setText("Starting contacts synchronization...");
        } else {
            statusField.setText("Synchronization complete.");
        }
    }

    /**
     * This covers the dialog buttons and tray items, not the sync button, whose state startSync,
     * cancelSync and eventSyncFinished manage.
     */
    public void setControlsEnabled(boolean enabled, boolean forceFullLogEnabled)
    {
        // While a run is in progress, a request to enable is turned into "all off except Full
        // Log". Closing a dialog mid-sync therefore does not unlock Settings or About; for
        // example, a call of (true, false) during a sync ends with only Full Log enabled.
        if (synchronizer != null && enabled)
        {
            enabled = false;
            forceFullLogEnabled = true;
        }

        settingsButton.setEnabled(enabled);
        aboutButton.setEnabled(enabled);
        fullLogButton.setEnabled(enabled || forceFullLogEnabled);
        // The Exit item is never touched, so the tray can always end the program. The Full Log
        // item follows the same rule as fullLogButton.
        for (Map.Entry<String, MenuItem> item : trayMenuItems.entrySet())
        {
            if (!item.getKey().equalsIgnoreCase("Exit")) {
                boolean isFullLog = item.getKey().equalsIgnoreCase("Full Log");
                item.getValue().setEnabled(enabled || (isFullLog && forceFullLogEnabled));
            }
        }
    }

    /**
     * The order matters. eventSyncStopped clears the synchronizer before setControlsEnabled(true,
     * false) runs; otherwise the check in setControlsEnabled would keep the controls disabled.
     */
    @Override
    public void eventSyncFinished(final SyncStatus status) {
        eventUpdateStatus(status);
        eventUpdateProgress(0);
        // In "-sync" mode this call exits the program, so the lines after it never run.
        eventSyncStopped();
        syncButton.setText(savedButtonText);
        syncButton.setIcon(savedButtonIcon);

        setControlsEnabled(true, false);
    }

    /**
     * Clearing both fields is what makes isSyncRunning false. The time is stored so that
     * AutoSyncListener measures the next interval from the end of this run.
     */
    @Override
    public void eventSyncStopped() {
        lastSyncDate = new Date();
        synchronizer = null;
        syncThread = null;
        if (syncOnStart) {
            exitApplication();
        }
    }

    @Override
    public void eventClearError() {
        errorMessage = null;
    }

    @Override
    public synchronized void eventSetError(final String message) {
        errorMessage = message;
    }

    /**
     * errorMessage is volatile and may be cleared between the check and the read. The display uses
     * the local copy m.
     */
    @Override
    public void eventShowError() {
        // A null, empty or whitespace-only message shows nothing. No balloon appears either when
        // no tray icon was created.
        if (errorMessage == null || errorMessage.trim().length() <= 0) { return; }
        final String m = errorMessage;
        if (trayIcon != null) {
            trayIcon.displayMessage("Awesync.Mail", m, TrayIcon.MessageType.ERROR);
        }
    }

    @Override
    public void eventShowWarning(final String message) {
        if (message == null || message.trim().length() <= 0) {
            return;
        }
        if (trayIcon != null) {
            trayIcon.displayMessage("Awesync.Mail", message, TrayIcon.MessageType.WARNING);
        }
    }

    /**
     * Pre-increment makes the first event show "1". The lock on this serializes increments if
     * callbacks arrive from more than one thread.
     */
    @Override
    public void eventAddedToGoogle() {
        synchronized (this) {
            addedGoogleLabel.setText(Integer.toString(++addedGoogleCount));
        }
    }

    @Override
    public void eventUpdatedInGoogle() {
        synchronized (this) {
            updatedGoogleLabel.setText(Integer.toString(++updatedGoogleCount));
        }
    }

    @Override
    public void eventDeletedFromGoogle() {
        synchronized (this) {
            deletedGoogleLabel.setText(Integer.toString(++deletedGoogleCount));
        }
    }

    @Override
    public void eventUpdatedInIbm() {
        synchronized (this) {
            updatedIbmLabel.setText(Integer.toString(++updatedIbmCount));
        }
    }

    @Override
    public void eventDeletedFromIbm() {
        synchronized (this) {
            deletedIbmLabel.setText(Integer.toString(++deletedIbmCount));
        }
    }

    /**
     * setOwnerWindow is the BaseDialog method that the dialog methods below also call with null
     * when they close.
     */
    public void setModalWindow(final Window window) {
        this.modalOpen = true;
        setOwnerWindow(window);
    }

    /**
     * Has two modes. With "-exit" it asks a running instance to quit and always returns false.
     * Otherwise it returns true only if it gets the lock on lock.txt, or if the lock file cannot
     * be created at all. Any other failure returns false.
     */
    public static boolean isFirstInstance(final String[] args) {
        boolean firstInstance;
        try {
            final String dataDir = Settings.getDataDir();
            // The exit request is a file in the data directory. The running instance's
            // ExitFileListener deletes it and exits, and that deletion is what ends the wait loop
            // below.
            if (args != null && Arrays.asList(args).contains("-exit")) {
                getLogger().info("Trying to stop another instance.");
                final File exitFile = new File(dataDir, "exit.txt");
                final FileOutputStream out = new FileOutputStream(exitFile);
                out.write("Need exit".getBytes());
                out.close();
                final Date startDate = new Date();
                // Polls every 500 ms for up to 5000 ms. If the other instance deletes the file 1.2
                // s in, the loop sees this on the check after its third sleep, at about 1.5 s.
                // After 5 s the file is removed here so it does not linger as a pending request.
                while (exitFile.exists()) {
                    if (new Date().getTime() - startDate.getTime() > 5000) {
                        try {
                            exitFile.delete();
                        } catch (final Exception e) {
                            // the other instance is not answering; give up either way
                        }
                        return false;
                    }
                    Thread.sleep(500);
                }
                return false;
            }
            // Built by string concatenation rather than new File(dataDir, ...), so the file lands
            // inside the directory only when getDataDir ends with a path separator.
            final String lockFile = dataDir + "lock.txt";
            try {
                final File file = new File(lockFile);
                // raf stays open for the life of the process. Closing its channel would release
                // the lock.
                final RandomAccessFile raf = new RandomAccessFile(file, "rw");

                // Try acquiring the lock without blocking. This method returns
                // null if another process already holds the lock.
                final FileLock lock = raf.getChannel().tryLock();
                // tryLock returns at once. The lock is held until the shutdown hook releases it,
                // closes the file and deletes it on exit.
                if (lock != null) {
                    Runtime.getRuntime().addShutdownHook(new Thread() {
                        @Override
                        public void run() {
                            try {
                                lock.release();
                                raf.close();
                                file.delete();
                            } catch (final Exception e) {
                                getLogger().error("Unable to remove lock file: " + lockFile, e);
                            }
                        }
                    });

                    firstInstance = true;
                } else {
                    // The file is closed without deleting it, because the running instance still
                    // holds its lock.
                    raf.close();
                    firstInstance = false;
                    getLogger().error("Another instance of this application is already running, exiting.");
                }
            } catch (final Exception e) {
                // When the lock file cannot be opened or locked at all, the program starts anyway
                // rather than refusing to run.
                getLogger().error("Unable to create and/or lock file: " + lockFile, e);
                firstInstance = true;
            }
        } catch (final Exception e) {
            getLogger().warn(TextUtils.getMessage(e), e);
            // An earlier failure, such as one from getDataDir or while writing the exit file,
            // stops this launch.
            firstInstance = false;
        }
        return firstInstance;
    }

    /**
     * Called from the sync button, the tray item and the auto-sync tick. silence suppresses the
     * error dialog for automatic runs.
     */
    private void startSync(final String threadName, final boolean silence, final ActionEvent e, final Synchronizer.SyncInitiator initiator) {
        // Renames the calling thread, which for button, tray and timer calls is the Swing event
        // thread.
        Thread.currentThread().setName(threadName);

        // Disabling happens before the cancel check. When the press cancels a run, the controls
        // stay in this state until the canceller's eventSyncFinished re-enables them.
        setControlsEnabled(false, true);

        // A press during a run cancels it rather than starting a second Synchronizer.
        if (syncThread != null || synchronizer != null) {
            cancelSync();
            return;
        }

        // The text and icon are saved before being replaced so that eventSyncFinished can restore
        // them. This happens only for a real start, never on the cancel path.
        savedButtonText = syncButton.getText();
        syncButton.setText("Cancel");
        savedButtonIcon = syncButton.getIcon();
        {
            BufferedImage cancelImage = null;
            try {
                cancelImage = ImageIO.read(getClass().getResource("/res/cancel.png"));
            } catch (final IOException ex) {
                log.warn("Can't read image. Error: " + TextUtils.getMessage(ex), ex);
            }
            // If the cancel image failed to load, cancelImage is null. The ImageIcon constructor
            // then throws NullPointerException, which is caught here, and the button keeps its old
            // icon.
            try
            {
                final Icon icon = new ImageIcon(cancelImage);
                syncButton.setIcon(icon);
            }
            catch (NullPointerException ex)
            {
                log.warn("Can't find icon to set it to the tray.", ex);
            }
        }
        eventUpdateStatus(SyncStatus.PREPARING);
        // The chained assignment zeroes all five message counters. The contact labels below are
        // only set to "0", since there are no contact counters here.
        addedGoogleCount = updatedGoogleCount = deletedGoogleCount = updatedIbmCount = deletedIbmCount = 0;

        addedGoogleLabel.setText("0");
        updatedGoogleLabel.setText("0");
        deletedGoogleLabel.setText("0");
        updatedIbmLabel.setText("0");
        deletedIbmLabel.setText("0");

        addedGoogleContactsLabel.setText("0");
        updatedGoogleContactsLabel.setText("0");
        deletedGoogleContactsLabel.setText("0");
        addedIbmContactsLabel.setText("0");
        updatedIbmContactsLabel.setText("0");
        deletedIbmContactsLabel.setText("0");

        try {
            // this is passed both to the constructor and to setListener. The Synchronizer is
            // created on this thread; syncThread.start below makes it run on its own thread.
            synchronizer = new Synchronizer(Synchronizer.SyncType.ContAndMail, initiator, this);
            synchronizer.setListener(this);
            syncThread = new Thread(synchronizer);
        } catch (final Exception ex) {
            log.error(TextUtils.getMessage(ex), ex);
            // An auto-sync failure is logged only, so an unattended timer tick never leaves a
            // modal dialog open.
            if (!silence) {
                JOptionPane.showMessageDialog(MainForm.this, "Error: " + TextUtils.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
            }
            // Restores the button, clears the run fields and re-enables the controls. In "-sync"
            // mode it also exits, because eventSyncStopped runs from here.
            eventSyncFinished(SyncStatus.COMPLETED_WITH_ERROR);
            return;
        }
        syncThread.start();
    }

    /**
     * startup is passed through to AboutForm; the window-opened handler sets it for the license
     * prompt.
     */
    private void showAbout(final Component root, Settings settings, final boolean startup) {
        // A null settings argument gets one more construction attempt. If that fails too, the
        // error is shown and no dialog opens.
        if (settings == null) {
            try {
                settings = new Settings();
            } catch (final Throwable e) {
                log.error(TextUtils.getMessage(e), e);
                JOptionPane.showMessageDialog(root, TextUtils.getMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The finally block always restores the owner and controls once setVisible returns or the
        // dialog fails to build. Without it, an exception would leave the window locked with
        // acceptingActions false.
        try {
            acceptingActions = false;
            setControlsEnabled(false, false);

            final AboutForm aboutForm = new AboutForm(this, settings, startup);
            setOwnerWindow(aboutForm);

            aboutForm.setLocationRelativeTo(this);
            aboutForm.pack();

            aboutForm.setVisible(true);
        } catch (final Exception e) {
            log.error(TextUtils.getMessage(e), e);
        } finally {
            setOwnerWindow(null);
            acceptingActions = true;
            setControlsEnabled(true, false);
        }
    }

    /**
     * e is not used; the viewer is opened the same way from the button and the tray.
     */
    private void showFullLog(final ActionEvent e) {
        try
        {
            acceptingActions = false;
            setControlsEnabled(false, false);

            final LogViewerDialog viewer = new LogViewerDialog(this, loadSettings());
            setOwnerWindow(viewer);

            viewer.pack();
            // The viewer gets 80% of the screen in each direction, offset by 10% so it is centred.
            // On a 1920x1080 screen that is 1536x864 placed at (192, 108).
            final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            viewer.setSize((int) (d.getWidth() * 0.8), (int) (d.getHeight() * 0.8));
            viewer.setLocation((int) (d.getWidth() / 10), (int) (d.getHeight() / 10));
            viewer.setVisible(true);
        } catch (final Exception ex) {
            log.error(TextUtils.getMessage(ex), ex);
        } finally {
            setOwnerWindow(null);
            acceptingActions = true;
            setControlsEnabled(true, false);
        }
    }

    /**
     * Catches Throwable, not just Exception, and shows it in a dialog besides logging it. The
     * finally block restores the window either way.
     */
    private void showSettings(final ActionEvent e) {
        try
        {
            acceptingActions = false;
            setControlsEnabled(false, false);

            final SettingsForm settingsForm = new SettingsForm(this);
            setOwnerWindow(settingsForm);

            settingsForm.setLocationRelativeTo(MainForm.this);
            settingsForm.pack();

            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Point p = settingsForm.getLocation();
            final Dimension formSize = settingsForm.getSize();
            double x = p.getX();
            double y = p.getY();

            // Keeps the form's far edge within 93% of the screen, then its near edge at 50 px or
            // more. For a 1920-wide screen and an 800-wide form placed at x=1300: 2100 > 1785.6,
            // so x becomes 985.6 and is cast to 985. The 50 px floor is applied last, so it wins
            // when the form is too big for both limits.
            if (x + formSize.getWidth() > screenSize.getWidth() * 0.93)
            {
                x = (screenSize.getWidth() * 0.93) - formSize.getWidth();
            }
            if (x < 50) x = 50;
            if (y + formSize.getHeight() > screenSize.getHeight() * 0.93)
            {
                y = (screenSize.getHeight() * 0.93) - formSize.getHeight();
            }
            if (y < 50) y = 50;

            settingsForm.setLocation((int)x, (int)y);

            settingsForm.setVisible(true);
        }
        catch (final Throwable ex) {
            log.error(TextUtils.getMessage(ex), ex);
            JOptionPane.showMessageDialog(MainForm.this, TextUtils.getMessage(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
        }
        finally {
            setOwnerWindow(null);
            acceptingActions = true;
            setControlsEnabled(true, false);
        }
    }

    /**
     * The button shows the look and feel being applied by this call. For example, with three
     * installed and lafIndex 4, entry 1 is used and lafIndex becomes 5.
     */
    private void cycleLookAndFeel() {
        final UIManager.LookAndFeelInfo plaf = lookAndFeels[lafIndex % lookAndFeels.length];
        lafIndex++;
        log.debug(plaf.getName());
        cycleLafButton.setText("Current L&F:" + plaf.getName());
        try {
            UIManager.setLookAndFeel(plaf.getClassName());
        } catch (final Exception e) {
            log.debug(e);
        }
        // Only this window's component tree is refreshed. Other open windows keep their old look
        // until they are rebuilt.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Returns at once while a run is in progress. AutoSyncListener makes the same check first for
     * exactly this reason.
     */
    private void checkForUpdate(final boolean clickByUser) {
        if (isSyncRunning()) {
            return;
        }
        try {
            final Settings settings = loadSettings();

            acceptingActions = false;
            setControlsEnabled(false, false);

            // The same Settings object is passed twice. It is saved only when the checker returns
            // true.
            if (UpdateChecker.check(this, clickByUser, settings, settings)) {
                settings.save();
            }
        } catch (final Exception e) {
            log.error(TextUtils.getMessage(e), e);
        } finally {
            acceptingActions = true;
            setControlsEnabled(true, false);
        }
    }

    /**
     * root becomes the form's parent while this window is its owner window. It is the only dialog
     * here that is disposed explicitly when it closes.
     */
    private void showRestore(final Window root, final Settings settings, final RestoreForm.RestoreType restoreType, final ActionEvent e) {
        RestoreForm restoreForm = null;
        try {
            acceptingActions = false;
            setControlsEnabled(false, false);
            restoreForm = new RestoreForm(root, settings, restoreType);
            setOwnerWindow(restoreForm);

            restoreForm.setLocationRelativeTo(this);
            restoreForm.pack();

            restoreForm.setVisible(true);

        } catch (final Exception ex) {
            log.error(TextUtils.getMessage(ex), ex);
        } finally {
            // restoreForm stays null if its constructor threw, so dispose is guarded.
            if (restoreForm != null) {
                restoreForm.dispose();
            }
            setOwnerWindow(null);
            acceptingActions = true;
            setControlsEnabled(true, false);
        }
    }

    /**
     * Returns a FontUIResource with awtFont's style and size, or null when awtFont is null;
     * callers then keep the label's own font. Every call in setupUI passes null for preferredName,
     * so the name always comes from awtFont.
     */
    private static Font applyFont(String preferredName, final int size, final int style, final Font awtFont)
    {
        if (null == awtFont) {
            return null;
        }
        String fontName;
        // A preferred name is used only if a 10-point plain font of that name can draw 'a' and
        // '1'. Otherwise the existing font's name is kept.
        if (preferredName != null) {
            final Font f = new Font(preferredName, Font.PLAIN, 10);
            if (f.canDisplay('a') && f.canDisplay('1')) {
                fontName = preferredName;
            } else {
                fontName = awtFont.getName();
            }
        } else {
            fontName = awtFont.getName();
        }
        Font font = new Font(fontName, awtFont.getStyle(), awtFont.getSize());

        // On macOS the font is rebuilt directly from its family. Elsewhere it goes through
        // StyleContext.getFont, which caches fonts and can supply a substitute for the family.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);
        boolean isMac = os.startsWith("mac");
        if (isMac)
        {
            font = new Font(font.getFamily(), font.getStyle(), font.getSize());
        }
        else
        {
            font = new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        }

        // Wrapping in FontUIResource marks the font as coming from the look and feel, so a later
        // look-and-feel switch may replace it.
        if (font instanceof FontUIResource)
            return font;
        else
            return new FontUIResource(font);
    }

    /**
     * Runs on every 30-second tick of autoSyncTimer. It first decides whether a sync is due, then
     * whether an update check is due. The syncing and checkingUpdate flags stop a tick from
     * re-entering either step.
     */
    final class AutoSyncListener implements ActionListener {
        private MainForm mainForm = MainForm.this;
        private volatile boolean syncing;
        private volatile boolean checkingUpdate;
        private boolean checkedUpdateAtStart;
        private AutoSyncListener() {
            syncing = false;
            checkingUpdate = false;
        }
        @Override
        public void actionPerformed(final ActionEvent e) {
            Thread.currentThread().setName("ASM AutoSync");
            // Both guards end the tick early, so no update check is made while a run is in
            // progress.
            if (syncing) { return; }
            if (mainForm.isSyncRunning()) { return; }
            syncing = true;
            Settings settings = null;
            try {
                settings = loadSettings();
                if (mainForm.lastSyncDate == null) {
                    mainForm.lastSyncDate = Settings.minDate;
                }
                // Starts a sync only when auto-sync is on (or "-sync" was given), nothing is
                // running and no dialog is open. A null settings throws here, and the catch logs
                // it.
                if ((settings.isAutoSync() || syncOnStart) && mainForm.synchronizer == null && acceptingActions) {
                    final Date startDate = new Date();
                    // The interval is in minutes. Multiplying with 60L and 1000L keeps the product
                    // in long arithmetic. For a 15-minute interval the limit is 900000 ms, so a
                    // run that stopped 920000 ms ago is due.
                    if (startDate.getTime() - mainForm.lastSyncDate.getTime() > settings.getAutoSyncInterval() * 60L * 1000L) {
                        mainForm.startSync(Thread.currentThread().getName(), true, e, Synchronizer.SyncInitiator.Auto);
                    }
                }
            } catch (final Exception ex) {
                log.error(TextUtils.getMessage(ex), ex);
            } finally {
                syncing = false;
            }
            try {
                // The daily check compares against 86400000 ms (24 h). With
                // isCheckForUpdateWhenStarted set, a check runs once, on the first tick that has no
                // sync running (checkForUpdate would return at once while a sync is running).
                if (settings != null && !checkingUpdate && !mainForm.isSyncRunning() && ((settings.isCheckForUpdateWhenStarted() && !checkedUpdateAtStart) || (settings.isCheckForUpdateDaily() && new Date().getTime() - settings.getCheckForUpdateLast().getTime() >= 1000*60*60*24)) ) {
                    checkingUpdate = true;
                    // Set on every check, including daily ones, so the start-up check never
                    // repeats once any check has run.
                    checkedUpdateAtStart = true;
                    checkForUpdate(false);
                }
            } finally {
                checkingUpdate = false;
            }
        }
    }

    /**
     * Deletes exit.txt whenever it finds it. Only a file modified within the last 60 s ends this
     * program; an older one is removed without exiting.
     */
    final class ExitFileListener implements ActionListener {
        private MainForm mainForm = MainForm.this;
        private String settingsDir;
        private ExitFileListener() {
            // The data directory is read once, when MainForm's field initializers create this
            // listener, before the constructor body runs.
            settingsDir = Settings.getDataDir();
        }
        @Override
        public void actionPerformed(final ActionEvent e) {
            final File file = new File(settingsDir, "exit.txt");
            // Most ticks end here, since the file normally does not exist.
            if (!file.exists()) { return; }
            try {
                final Date lastModified = new Date(file.lastModified());
                final Date startDate = new Date();
                // A file modified 70 s ago is too old: the method returns, the finally block still
                // deletes the file, and no exit happens. This keeps a leftover request from
                // closing a newly started instance.
                if (startDate.getTime() - lastModified.getTime() > 60L*1000) {
                    return;
                }
                log.debug("Exit from program based on \"exit.txt\" file.");
            } finally {
                // Deleting the file is also the reply that ends the "-exit" instance's wait loop
                // in isFirstInstance.
                file.delete();
            }
            // Reached only for a fresh request, after the file is already gone.
            mainForm.exitApplication();
        }
    }

    /**
     * Builds the layout with the IntelliJ GridLayoutManager. The first two GridConstraints
     * arguments are the row and the column. The left column stacks the progress bar, the status
     * field, the message grid, the contacts grid, a spacer and the About and Full Log buttons; the
     * right column holds the action buttons.
     */
    private void setupUI() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1, false, false));
        mainPanel.setMinimumSize(new Dimension(580, 10));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 3, null, null, null));
        progressBar = new JProgressBar();
        panel2.add(progressBar, new GridConstraints(0, 0, 1, 1, 0, 1, 7, 0, null, null, null));
        final JPanel panel3 = new JPanel();
        // A three-by-four grid: row 0 holds the headers, row 1 the Ibm counts and row 2 the Google
        // counts, under the columns Added, Updated and Deleted.
        panel3.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), 0, 0, false, false));
        panel3.setAlignmentX(0.0f);
        panel2.add(panel3, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new BorderLayout(0, 0));
        panel3.add(panel4, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panel4.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator1 = new JSeparator();
        separator1.setOrientation(1);
        panel4.add(separator1, BorderLayout.EAST);
        final JLabel label1 = new JLabel();
        Font label1Font = applyFont(null, -1, -1, label1.getFont());
        if (label1Font != null) label1.setFont(label1Font);
        label1.setHorizontalAlignment(0);
        label1.setText("Messages");
        panel4.add(label1, BorderLayout.CENTER);
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new BorderLayout(0, 0));
        panel3.add(panel5, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panel5.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator2 = new JSeparator();
        separator2.setOrientation(1);
        panel5.add(separator2, BorderLayout.EAST);
        final JLabel label2 = new JLabel();
        Font label2Font = applyFont(null, -1, -1, label2.getFont());
        if (label2Font != null) label2.setFont(label2Font);
        label2.setHorizontalAlignment(0);
        label2.setText("IBM Notes");
        panel5.add(label2, BorderLayout.CENTER);
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new BorderLayout(0, 0));
        panel3.add(panel6, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator3 = new JSeparator();
        separator3.setOrientation(1);
        panel6.add(separator3, BorderLayout.EAST);
        final JLabel label3 = new JLabel();
        Font label3Font = applyFont(null, -1, -1, label3.getFont());
        if (label3Font != null) label3.setFont(label3Font);
        label3.setHorizontalAlignment(0);
        label3.setText("Google");
        panel6.add(label3, BorderLayout.CENTER);
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new BorderLayout(0, 0));
        panel3.add(panel7, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        panel7.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator4 = new JSeparator();
        separator4.setOrientation(1);
        panel7.add(separator4, BorderLayout.EAST);
        final JLabel label4 = new JLabel();
        label4.setHorizontalAlignment(0);
        label4.setText("Added");
        panel7.add(label4, BorderLayout.CENTER);
        final JPanel panel8 = new JPanel();
        panel8.setLayout(new BorderLayout(0, 0));
        panel3.add(panel8, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        panel8.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator5 = new JSeparator();
        separator5.setOrientation(1);
        panel8.add(separator5, BorderLayout.EAST);
        final JLabel label5 = new JLabel();
        // The Added cell of the Ibm row is a fixed, disabled "-", since no event updates such a
        // counter.
        label5.setEnabled(false);
        label5.setHorizontalAlignment(0);
        label5.setText("-");
        panel8.add(label5, BorderLayout.CENTER);
        final JPanel panel9 = new JPanel();
        panel9.setLayout(new BorderLayout(0, 0));
        panel3.add(panel9, new GridConstraints(2, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator6 = new JSeparator();
        separator6.setOrientation(1);
        panel9.add(separator6, BorderLayout.EAST);
        addedGoogleLabel = new JLabel();
        addedGoogleLabel.setHorizontalAlignment(0);
        addedGoogleLabel.setText("0");
        panel9.add(addedGoogleLabel, BorderLayout.CENTER);
        final JPanel panel10 = new JPanel();
        panel10.setLayout(new BorderLayout(0, 0));
        panel3.add(panel10, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        panel10.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator7 = new JSeparator();
        separator7.setOrientation(1);
        panel10.add(separator7, BorderLayout.EAST);
        final JLabel label6 = new JLabel();
        label6.setHorizontalAlignment(0);
        label6.setText("Updated");
        label6.setVisible(true);
        panel10.add(label6, BorderLayout.CENTER);
        final JPanel panel11 = new JPanel();
        panel11.setLayout(new BorderLayout(0, 0));
        panel3.add(panel11, new GridConstraints(1, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        panel11.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator8 = new JSeparator();
        separator8.setOrientation(1);
        panel11.add(separator8, BorderLayout.EAST);
        updatedIbmLabel = new JLabel();
        updatedIbmLabel.setHorizontalAlignment(0);
        updatedIbmLabel.setText("0");
        updatedIbmLabel.setVisible(true);
        panel11.add(updatedIbmLabel, BorderLayout.CENTER);
        final JPanel panel12 = new JPanel();
        panel12.setLayout(new BorderLayout(0, 0));
        panel3.add(panel12, new GridConstraints(2, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator9 = new JSeparator();
        separator9.setOrientation(1);
        panel12.add(separator9, BorderLayout.EAST);
        updatedGoogleLabel = new JLabel();
        updatedGoogleLabel.setHorizontalAlignment(0);
        updatedGoogleLabel.setText("0");
        updatedGoogleLabel.setVisible(true);
        panel12.add(updatedGoogleLabel, BorderLayout.CENTER);
        final JPanel panel13 = new JPanel();
        panel13.setLayout(new BorderLayout(0, 2));
        panel3.add(panel13, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator10 = new JSeparator();
        panel13.add(separator10, BorderLayout.SOUTH);
        final JLabel label7 = new JLabel();
        label7.setHorizontalAlignment(0);
        label7.setText("Deleted");
        panel13.add(label7, BorderLayout.CENTER);
        final Spacer panel14 = new Spacer();
        panel13.add(panel14, BorderLayout.NORTH);
        final JPanel panel15 = new JPanel();
        panel15.setLayout(new BorderLayout(0, 2));
        panel3.add(panel15, new GridConstraints(1, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator11 = new JSeparator();
        panel15.add(separator11, BorderLayout.SOUTH);
        deletedIbmLabel = new JLabel();
        deletedIbmLabel.setHorizontalAlignment(0);
        deletedIbmLabel.setText("0");
        panel15.add(deletedIbmLabel, BorderLayout.CENTER);
        final Spacer panel16 = new Spacer();
        panel15.add(panel16, BorderLayout.NORTH);
        final JPanel panel17 = new JPanel();
        panel17.setLayout(new BorderLayout(0, 2));
        panel3.add(panel17, new GridConstraints(2, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        deletedGoogleLabel = new JLabel();
        deletedGoogleLabel.setHorizontalAlignment(0);
        deletedGoogleLabel.setText("0");
        panel17.add(deletedGoogleLabel, BorderLayout.CENTER);
        final Spacer panel18 = new Spacer();
        panel17.add(panel18, BorderLayout.SOUTH);
        final Spacer panel19 = new Spacer();
        panel17.add(panel19, BorderLayout.NORTH);
        final JPanel panel20 = new JPanel();
        // The same three-by-four grid as the message one, for contacts. Here the Ibm row does have
        // an Added label.
        panel20.setLayout(new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), 0, 0, false, false));
        panel20.setAlignmentX(0.0f);
        panel2.add(panel20, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panel20.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel21 = new JPanel();
        panel21.setLayout(new BorderLayout(0, 0));
        panel20.add(panel21, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panel21.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator12 = new JSeparator();
        separator12.setOrientation(1);
        panel21.add(separator12, BorderLayout.EAST);
        final JLabel label8 = new JLabel();
        Font label8Font = applyFont(null, -1, -1, label8.getFont());
        if (label8Font != null) label8.setFont(label8Font);
        label8.setHorizontalAlignment(0);
        label8.setText("Contacts ");
        panel21.add(label8, BorderLayout.CENTER);
        final JPanel panel22 = new JPanel();
        panel22.setLayout(new BorderLayout(0, 0));
        panel20.add(panel22, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        panel22.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator13 = new JSeparator();
        separator13.setOrientation(1);
        panel22.add(separator13, BorderLayout.EAST);
        final JLabel label9 = new JLabel();
        Font label9Font = applyFont(null, -1, -1, label9.getFont());
        if (label9Font != null) label9.setFont(label9Font);
        label9.setHorizontalAlignment(0);
        label9.setText("IBM Notes");
        panel22.add(label9, BorderLayout.CENTER);
        final JPanel panel23 = new JPanel();
        panel23.setLayout(new BorderLayout(0, 0));
        panel20.add(panel23, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator14 = new JSeparator();
        separator14.setOrientation(1);
        panel23.add(separator14, BorderLayout.EAST);
        final JLabel label10 = new JLabel();
        Font label10Font = applyFont(null, -1, -1, label10.getFont());
        if (label10Font != null) label10.setFont(label10Font);
        label10.setHorizontalAlignment(0);
        label10.setText("Google");
        panel23.add(label10, BorderLayout.CENTER);
        final JPanel panel24 = new JPanel();
        panel24.setLayout(new BorderLayout(0, 0));
        panel20.add(panel24, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        panel24.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator15 = new JSeparator();
        separator15.setOrientation(1);
        panel24.add(separator15, BorderLayout.EAST);
        final JLabel label11 = new JLabel();
        label11.setHorizontalAlignment(0);
        label11.setText("Added");
        panel24.add(label11, BorderLayout.CENTER);
        final JPanel panel25 = new JPanel();
        panel25.setLayout(new BorderLayout(0, 0));
        panel20.add(panel25, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        panel25.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator16 = new JSeparator();
        separator16.setOrientation(1);
        panel25.add(separator16, BorderLayout.EAST);
        // The contact count labels are only reset to "0" by startSync; no method shown here
        // updates them.
        addedIbmContactsLabel = new JLabel();
        addedIbmContactsLabel.setHorizontalAlignment(0);
        addedIbmContactsLabel.setText("0");
        addedIbmContactsLabel.setVisible(true);
        panel25.add(addedIbmContactsLabel, BorderLayout.CENTER);
        final JPanel panel26 = new JPanel();
        panel26.setLayout(new BorderLayout(0, 0));
        panel20.add(panel26, new GridConstraints(2, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator17 = new JSeparator();
        separator17.setOrientation(1);
        panel26.add(separator17, BorderLayout.EAST);
        addedGoogleContactsLabel = new JLabel();
        addedGoogleContactsLabel.setHorizontalAlignment(0);
        addedGoogleContactsLabel.setText("0");
        panel26.add(addedGoogleContactsLabel, BorderLayout.CENTER);
        final JPanel panel27 = new JPanel();
        panel27.setLayout(new BorderLayout(0, 0));
        panel20.add(panel27, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        panel27.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator18 = new JSeparator();
        separator18.setOrientation(1);
        panel27.add(separator18, BorderLayout.EAST);
        final JLabel label12 = new JLabel();
        label12.setHorizontalAlignment(0);
        label12.setText("Updated");
        label12.setVisible(true);
        panel27.add(label12, BorderLayout.CENTER);
        final JPanel panel28 = new JPanel();
        panel28.setLayout(new BorderLayout(0, 0));
        panel20.add(panel28, new GridConstraints(1, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        panel28.add(new JSeparator(), BorderLayout.SOUTH);
        final JSeparator separator19 = new JSeparator();
        separator19.setOrientation(1);
        panel28.add(separator19, BorderLayout.EAST);
        updatedIbmContactsLabel = new JLabel();
        updatedIbmContactsLabel.setHorizontalAlignment(0);
        updatedIbmContactsLabel.setText("0");
        updatedIbmContactsLabel.setVisible(true);
        panel28.add(updatedIbmContactsLabel, BorderLayout.CENTER);
        final JPanel panel29 = new JPanel();
        panel29.setLayout(new BorderLayout(0, 0));
        panel20.add(panel29, new GridConstraints(2, 2, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator20 = new JSeparator();
        separator20.setOrientation(1);
        panel29.add(separator20, BorderLayout.EAST);
        updatedGoogleContactsLabel = new JLabel();
        updatedGoogleContactsLabel.setHorizontalAlignment(0);
        updatedGoogleContactsLabel.setText("0");
        updatedGoogleContactsLabel.setVisible(true);
        panel29.add(updatedGoogleContactsLabel, BorderLayout.CENTER);
        final JPanel panel30 = new JPanel();
        panel30.setLayout(new BorderLayout(0, 2));
        panel20.add(panel30, new GridConstraints(0, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator21 = new JSeparator();
        panel30.add(separator21, BorderLayout.SOUTH);
        final JLabel label13 = new JLabel();
        label13.setHorizontalAlignment(0);
        label13.setText("Deleted");
        panel30.add(label13, BorderLayout.CENTER);
        final Spacer panel31 = new Spacer();
        panel30.add(panel31, BorderLayout.NORTH);
        final JPanel panel32 = new JPanel();
        panel32.setLayout(new BorderLayout(0, 2));
        panel20.add(panel32, new GridConstraints(1, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        final JSeparator separator22 = new JSeparator();
        panel32.add(separator22, BorderLayout.SOUTH);
        deletedIbmContactsLabel = new JLabel();
        deletedIbmContactsLabel.setHorizontalAlignment(0);
        deletedIbmContactsLabel.setText("0");
        panel32.add(deletedIbmContactsLabel, BorderLayout.CENTER);
        final Spacer panel33 = new Spacer();
        panel32.add(panel33, BorderLayout.NORTH);
        final JPanel panel34 = new JPanel();
        panel34.setLayout(new BorderLayout(0, 2));
        panel20.add(panel34, new GridConstraints(2, 3, 1, 1, 0, 3, 3, 3, null, null, null));
        deletedGoogleContactsLabel = new JLabel();
        deletedGoogleContactsLabel.setHorizontalAlignment(0);
        deletedGoogleContactsLabel.setText("0");
        panel34.add(deletedGoogleContactsLabel, BorderLayout.CENTER);
        final Spacer panel35 = new Spacer();
        panel34.add(panel35, BorderLayout.SOUTH);
        final Spacer panel36 = new Spacer();
        panel34.add(panel36, BorderLayout.NORTH);
        final JPanel panel37 = new JPanel();
        // Below the grids, About and Full Log sit in columns 0 and 1, with a spacer in column 2
        // taking up the remaining width.
        panel37.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel37, new GridConstraints(5, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        aboutButton = new JButton();
        aboutButton.setText("About...");
        aboutButton.setMnemonic('A');
        aboutButton.setDisplayedMnemonicIndex(0);
        panel37.add(aboutButton, new GridConstraints(0, 0, 1, 1, 2, 1, 3, 0, null, null, null));
        final Spacer panel38 = new Spacer();
        panel37.add(panel38, new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        fullLogButton = new JButton();
        fullLogButton.setText("Full Log");
        fullLogButton.setMnemonic('F');
        fullLogButton.setDisplayedMnemonicIndex(0);
        panel37.add(fullLogButton, new GridConstraints(0, 1, 1, 1, 2, 1, 3, 0, null, null, null));
        statusField = new JTextField();
        statusField.setAutoscrolls(false);
        // A read-only text field styled like a label. eventUpdateStatus replaces the initial
        // "Idle".
        statusField.setBackground(UIManager.getColor("Label.background"));
        statusField.setEditable(false);
        statusField.setForeground(SystemColor.textText);
        statusField.setHorizontalAlignment(2);
        statusField.setText("Idle");
        panel2.add(statusField, new GridConstraints(1, 0, 1, 1, 8, 1, 7, 0, null, null, null));
        final Spacer panel39 = new Spacer();
        // Equal minimum, preferred and maximum heights of 2 px keep this gap fixed.
        panel2.add(panel39, new GridConstraints(4, 0, 1, 1, 0, 2, 1, 0, new Dimension(-1, 2), new Dimension(-1, 2), new Dimension(-1, 2)));
        final JPanel panel40 = new JPanel();
        panel40.setLayout(new GridLayoutManager(6, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel40, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        syncButton = new JButton();
        syncButton.setHorizontalAlignment(2);
        syncButton.setHorizontalTextPosition(11);
        syncButton.setIcon(new ImageIcon(getClass().getResource("/res/sync.png")));
        syncButton.setText("Sync Now!");
        syncButton.setMnemonic('N');
        // Index 5 of "Sync Now!" is the 'N' (S0 y1 n2 c3 space4 N5), matching the mnemonic.
        syncButton.setDisplayedMnemonicIndex(5);
        syncButton.setVerticalAlignment(3);
        panel40.add(syncButton, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, new Dimension(120, -1), new Dimension(120, -1), null));
        exitButton = new JButton();
        exitButton.setText("Exit");
        exitButton.setMnemonic('E');
        exitButton.setDisplayedMnemonicIndex(0);
        panel40.add(exitButton, new GridConstraints(5, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        final Spacer panel41 = new Spacer();
        // The spacer in row 4 pushes Exit to the bottom of the column, apart from Sync and
        // Settings.
        panel40.add(panel41, new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        settingsButton = new JButton();
        settingsButton.setHorizontalAlignment(2);
        settingsButton.setIcon(new ImageIcon(getClass().getResource("/res/configure.png")));
        settingsButton.setText("Settings");
        settingsButton.setMnemonic('S');
        settingsButton.setDisplayedMnemonicIndex(0);
        settingsButton.setVerticalAlignment(3);
        settingsButton.setVerticalTextPosition(0);
        panel40.add(settingsButton, new GridConstraints(1, 0, 1, 1, 0, 1, 3, 0, null, null, null));
        cycleLafButton = new JButton();
        cycleLafButton.setText("Cycle LF (debug)");
        cycleLafButton.setMnemonic('F');
        // Index 7 of "Cycle LF (debug)" is the 'F' (C0 y1 c2 l3 e4 space5 L6 F7). fullLogButton
        // also uses 'F' as its mnemonic.
        cycleLafButton.setDisplayedMnemonicIndex(7);
        // Hidden, so the look-and-feel cycling handler cannot be reached from this window.
        cycleLafButton.setVisible(false);
        panel40.add(cycleLafButton, new GridConstraints(3, 0, 1, 1, 0, 1, 3, 0, null, null, null));
    }

}
