/*
 * Runs the modal settings dialog that shows and edits a Settings object for mail, calendar,
 * contacts, network, Google account, updates and licence activation. The constructor lays out all
 * widgets and sixteen pages, builds a navigation tree whose TabItem nodes select pages by index,
 * fills the widgets from a fresh Settings, hands the calendar and contacts widgets to helper
 * panels, and wires listeners. OK runs validateSettings, which copies widget values back and
 * checks them, and saves only when that passes; Cancel, Escape and the close button discard. The
 * fields notesPassword, notesVersion and accountCheck carry verified Notes and Google state into
 * validation and activation.
 */
package Forms;

import Forms.Dialogs.DialogOwner;
import Forms.Dialogs.FolderListDialog;
import Forms.Dialogs.LinkDialog;
import Forms.Dialogs.NewFolderDialog;
import Forms.Utils.AuthenticationTask;
import Forms.Utils.ContactsSettingsPanel;

import Forms.base.BaseDialog;
import Syncronization.FilePushTask;
import Syncronization.LabelCodec;
import Syncronization.NotesFolderReader;
import Syncronization.Provider.SyncTask;
import Syncronization.Settings.Settings;
import Syncronization.SyncManager;
import Syncronization.Synchronizer;
import Utils.AppUtils;
import Utils.License.ProductKeyUtil;
import Utils.License.TrialUtil;
import Utils.LotusHelper;
import Utils.TextUtils;
import Utils.UpdateChecker;
import Utils.oauth.GoogleAuthException;
import Utils.oauth.GoogleAuthorizer;
import Utils.oauth.account.AccountChooser;
import com.google.api.client.auth.oauth2.Credential;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleContext;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Settings dialog with a navigation tree on the left and a tab pane on the right, where each page
 * is one tab; the OK, Cancel and About buttons sit in a footer row. Fields kept after layout are
 * the widgets that other code reads, fills or toggles; public ones are reached from outside this
 * class.
 */
// Settings form: Google folder loading, Notes login checks, licence activation, proxy settings,
// link dialogs and icon loading.
public class SettingsForm extends BaseDialog {
    /**
     * Root panel that buildLayout creates and fills. The constructor installs it with
     * setContentPane and registers the Escape key binding on it, so Escape works while focus is
     * anywhere inside the dialog.
     */
    private JPanel contentPane;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Navigation tree on the left. buildTree gives it a model of TabItem nodes, and the selection
     * listener in the constructor turns the selected node's TabItem index into the page shown in
     * tabbedPane.
     */
    private JTree settingsTree;
    private JCheckBox contactsCheckBox;
    private JRadioButton contactsOneWayRadio;
    private JRadioButton contactsLatestWinsRadio;
    private JRadioButton contactsGoogleOverwritesRadio;
    private JRadioButton contactsNotesOverwritesRadio;
    private JPanel contactsResolutionPanel;
    /**
     * Holds sixteen pages, added in buildLayout with the titles "0" to "15". buildTree hides the
     * tab strip, so pages are switched only by index from the tree; the order of addTab calls must
     * therefore match the TabItem indices given in buildTree.
     */
    public JTabbedPane tabbedPane;
    private JLabel contactsSyncModeLabel;
    private JCheckBox removeContactsCheckBox;
    public JCheckBox skipEmptyNameCheckBox;
    public JRadioButton firstRunOverwriteGoogleRadio;
    public JRadioButton firstRunOverwriteNotesRadio;
    public JRadioButton firstRunMergeRadio;
    public JCheckBox moveToMyContactsCheckBox;
    public JCheckBox syncAllContactsCheckBox;
    public JCheckBox syncUncategorizedCheckBox;
    public JCheckBox syncUnlistedCategoriesCheckBox;
    public JButton retrieveCategoriesButton;
    public JRadioButton mainAddressBookRadio;
    public JRadioButton defaultMailAddressBookRadio;
    public JRadioButton manualAddressBookRadio;
    public JRadioButton addressBookServerRadio;
    public JRadioButton addressBookLocalRadio;
    public JTextField addressBookServerField;
    public JTextField addressBookPathField;
    public JRadioButton categoriesRadio;
    public JRadioButton groupsRadio;
    public JRadioButton bothGroupsRadio;
    private JRadioButton notesToGoogleContactsRadio;
    private JRadioButton googleToNotesContactsRadio;
    private JRadioButton alwaysOverwriteContactsRadio;
    private JRadioButton overwriteNewerContactsRadio;
    private JPanel contactsDirectionPanel;
    private JPanel contactsConflictPanel;
    public JPanel contactsTabPanel;
    private JRadioButton contactsTwoWayRadio;
    public JPanel addressBookPathPanel;
    public JPanel contactsFilterTabPanel;
    public JPanel contactsFilterListPanel;
    public JPanel categoryFilterPanel;
    private JCheckBox contactsRestoreCheckBox;
    public JPanel firstRunPanel;
    private JCheckBox autoSyncCheckBox;
    /**
     * Auto-sync interval in minutes. It is enabled only while autoSyncCheckBox is selected (see
     * updateSpinnerEnabled), and validateSettings stores its value as text through String.valueOf.
     */
    private JSpinner intervalSpinner;
    private JCheckBox startOnLoginCheckBox;
    /**
     * Holds the Notes password as typed. validateSettings and canActivate accept it only when it
     * equals notesPassword, which is the value loaded from settings at open or the last one
     * confirmed by verifyNotesPassword.
     */
    public JPasswordField lotusPasswordField;
    private JButton verifyNotesButton;
    private JRadioButton mailLocalRadio;
    private JRadioButton mailServerRadio;
    private JTextField mailServerField;
    private JCheckBox allFoldersCheckBox;
    private JButton selectFoldersButton;
    private JSpinner oldEmailsDaysSpinner;
    private JCheckBox encryptedMailsCheckBox;
    private JCheckBox markAsReadCheckBox;
    private JTextField mailDatabasePathField;
    private JPanel proxyPanel;
    private JCheckBox useProxyCheckBox;
    /**
     * Shows folder display names, while settings keep folders as name|id entries. validateSettings
     * maps the selected name back to its id, and populateFolderCombo uses the ids to keep the
     * selection on a renamed folder.
     */
    public JComboBox googleFolderCombo;
    private JButton refreshFoldersButton;
    private JButton createFolderButton;
    private JCheckBox addEmailsToInboxCheckBox;
    /**
     * Wrapper around the unread-marks-to-Notes box on the Google mail page. showUnreadToNotesPanel
     * makes it visible and hides markAsReadCheckBox in its place.
     */
    private JPanel unreadToNotesPanel;
    private JCheckBox readMarkToLotusCheckBox;
    private JLabel emailForLabel;
    private JSpinner readMarkDaysSpinner;
    private JLabel emailDaysLabel;
    private JCheckBox deleteLotusEmailsCheckBox;
    private JButton verifyGoogleButton;
    private JTextField googleEmailField;
    private JButton checkUpdateNowButton;
    private JLabel lastUpdateCheckLabel;
    private JCheckBox updateOnStartCheckBox;
    private JCheckBox updateDailyCheckBox;
    /**
     * Status text about the trial or the licence. updateActivationLabel fills it at open and again
     * after a successful activation.
     */
    public JLabel activationLabel;
    /**
     * Product key entry. A document listener added in the constructor re-runs updateActivateButton
     * on every edit, so Activate is enabled only while the trimmed text passes
     * ProductKeyUtil.isValidKey.
     */
    public JTextField keyField;
    private JButton activateButton;
    private JButton buyButton;
    private JPanel expiringNotifyPanel;
    private JCheckBox expiryNotifyCheckBox;
    private JSpinner expiryDaysSpinner;
    /**
     * Read-only field that shows formatProductKey's activation code for the current Notes user. It
     * stays empty while the canonical user name is unknown.
     */
    private JTextField activationCodeField;
    private JButton aboutButton;
    private JCheckBox proxyAuthCheckBox;
    private JTextField proxyUserField;
    private JPasswordField proxyPasswordField;
    private JTextField proxyServerField;
    private JTextField proxyPortField;
    private JCheckBox httpsBox;
    private JCheckBox systemProxyCheckBox;
    private JCheckBox mailSyncCheckBox;
    /**
     * Row-0 label on the Notes ID page. It shows the user abbreviation from settings when there is
     * one, and the common user name after a successful verifyNotesPassword.
     */
    private JLabel infoLabel;
    private JCheckBox minimizeOnStartCheckBox;
    private JCheckBox defaultOAuthCheckBox;
    private JButton oauthHelpButton;
    private JLabel clientIdLabel;
    private JTextField clientIdField;
    private JLabel clientSecretLabel;
    private JTextField clientSecretField;
    private JCheckBox deleteGoogleEmailsCheckBox;
    private JCheckBox syncReadMarkCheckBox;
    private JCheckBox calendarCheckBox;
    private JRadioButton calendarOneWayRadio;
    private JRadioButton calendarTwoWayRadio;
    private JPanel calendarDirectionPanel;
    private JRadioButton calendarNotesToGoogleRadio;
    private JRadioButton calendarGoogleToNotesRadio;
    private JPanel calendarOneWayConflictPanel;
    private JRadioButton calendarAlwaysOverwriteRadio;
    private JRadioButton calendarOverwriteNewerRadio;
    private JCheckBox calendarRestoreCheckBox;
    private JPanel calendarConflictPanel;
    private JRadioButton calendarLatestWinsRadio;
    private JRadioButton calendarNotesOverwritesRadio;
    private JRadioButton calendarGoogleOverwritesRadio;
    private JLabel calendarSyncModeLabel;
    private JCheckBox removeCalendarCheckBox;
    public JTextField calendarDaysFromField;
    public JTextField calendarDaysToField;
    public JTextField calendarServerField;
    public JTextField calendarDatabasePathField;
    public JCheckBox storeCalendarNameCheckBox;
    public JRadioButton calendarLocalWorkstationRadio;
    public JRadioButton calendarServerRadio;
    public JCheckBox excludeICalendarFeedCheckBox;
    public JRadioButton calendarDefaultMailDbRadio;
    public JRadioButton calendarDefinedManuallyRadio;
    public JPanel calendarPathPanel;
    public JButton retrieveCalendarsButton;
    public JList calendarList;
    public JComboBox defaultCalendarCombo;
    public JComboBox resyncCalendarCombo;
    public JPanel calendarTabPanel;
    private JLabel trialModeLabel;
    private JCheckBox selfSignedCertsCheckBox;
    /**
     * Child page nodes of the Mail, Calendar and Contacts entries, filled by buildTree.
     * updateMailNodes reuses mailNodes to detach and reattach the two mail pages, and
     * calendarNodes and contactNodes are passed to the calendar and contacts helper panels.
     */
    private ArrayList<DefaultMutableTreeNode> mailNodes;
    private ArrayList<DefaultMutableTreeNode> calendarNodes;
    private ArrayList<DefaultMutableTreeNode> contactNodes;
    /**
     * Document filter put on the two calendar day-range fields so they only receive digits,
     * whether the text is typed or pasted. Both insertString and replace remove every run of
     * non-digit characters before passing the text on. For example, pasting "1a2 b" inserts "12",
     * and text that has no digits at all inserts an empty string.
     */
    final class DigitsOnlyFilter extends DocumentFilter {
        public final void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet attrs) throws BadLocationException {
            // \D++ is a possessive match of one or more non-digits, and each match is replaced
            // with nothing. Writing through the FilterBypass puts the cleaned text straight into
            // the document without running this filter again.
            fb.insertString(offs, str.replaceAll("\\D++", ""), attrs);
        }
        public final void replace(DocumentFilter.FilterBypass fb, int offs, int length, String str, AttributeSet attrs) throws BadLocationException {
            fb.replace(offs, length, str.replaceAll("\\D++", ""), attrs);
        }
    }

    // DATA
    Settings settings;
    /**
     * Parent nodes for the Mail, Calendar and Contacts pages, set by buildTree. mailNode is the
     * parent that updateMailNodes adds the mail pages to or removes them from.
     */
    private DefaultMutableTreeNode mailNode;
    private DefaultMutableTreeNode calendarNode;
    private DefaultMutableTreeNode contactsNode;
    /**
     * Header panels whose placeholder title a TabItem has replaced, added in the order the
     * TabItems are created. The list is passed to ContactsSettingsPanel.setChildrenEnabled by
     * updateProxyFields and updateExpiryPanel.
     */
    public ArrayList<JPanel> panels;
    /**
     * Remembers the Google email from when the dialog opened. authorizeGoogle's account chooser
     * updates it after a confirmed browser login, and validateSettings refuses to save while it
     * differs from the email field.
     */
    AccountCheck accountCheck;
    /**
     * Last Notes password known to be good. It is loaded from settings at open, replaced by a
     * successful verifyNotesPassword and cleared to empty by a failed one. An empty value blocks
     * canActivate, and any mismatch with the typed password blocks validateSettings.
     */
    private String notesPassword = "";
    /**
     * Notes build version. It is read from settings at open and from LotusHelper.getVersion after
     * verification, and validateSettings and storeNotesCredentials write it back into settings.
     */
    private int notesVersion =0;
    private Forms.Utils.NotesSettingsPanel calendarSettingsPanel;
    private Forms.Utils.ContactsSettingsPanel contactsSettingsPanel;
    /**
     * Static, so a single Google credential check is tracked across every SettingsForm instance.
     * toggleCredentialCheck cancels this task when it is still running instead of starting a
     * second one.
     */
    static AuthenticationTask credentialCheck;
    /**
     * Cache for loadIcons. It stays null until all seven icon images have loaded, so after a
     * failed attempt the next call tries again.
     */
    private static ArrayList<Image> iconImages = null;
    private static final Logger LOG = Logger.getLogger("mainlogger");

    public JCheckBox optionCheckBox;
    public JRadioButton optionRadioButton;

    // CODE
    public SettingsForm(Window aOwnerWnd) {
        super(aOwnerWnd, "Settings");
        // Every widget must exist before anything below reads or wires it. buildTree also relies
        // on the sixteen pages and their Placeholder headers that this call creates.
        buildLayout();
        this.mailNodes = new ArrayList();
        this.calendarNodes = new ArrayList();
        this.contactNodes = new ArrayList();
        this.settings = null;
        this.mailNode = null;
        this.calendarNode = null;
        this.contactsNode = null;
        // panels is created here, after buildLayout and before buildTree, because each TabItem
        // that buildTree constructs adds its header panel to this list.
        this.panels = new ArrayList();
        this.notesPassword = "";
        this.notesVersion =0;

        try {
            this.setIconImages( loadIcons() );
            // Runs before the calendar and contacts helper panels are built below, because they
            // receive calendarNode, contactsNode and the child node lists that this call fills.
            // The two digit filters attached right after it keep the calendar day-range fields
            // numeric.
            this.buildTree();
            ((AbstractDocument)this.calendarDaysFromField.getDocument()).setDocumentFilter( new DigitsOnlyFilter() );
            ((AbstractDocument)this.calendarDaysToField.getDocument()).setDocumentFilter( new DigitsOnlyFilter() );
            // Loading settings can throw. That exception reaches the outer catch, which shows the
            // error and skips the rest of this block, but the listeners placed after the outer
            // catch are still attached.
            this.settings = new Settings();
            Settings settings = this.settings;
            // Each of the three loading stages (general and mail fields, calendar panel, contacts
            // panel) has its own try. An error in one stage is logged and shown without stopping
            // the other two.
            try {
                this.setTitle("Mailbridge Settings");
                
                // Created before googleEmailField is filled, so it captures the stored Google
                // email rather than anything the user types later.
                this.accountCheck = new AccountCheck(this, settings);
                // A settings object reporting isNewSettings starts with auto sync on, whatever
                // isAutoSync returns. Existing settings keep their stored choice.
                this.autoSyncCheckBox.setSelected( settings.isNewSettings() || settings.isAutoSync() );
                this.intervalSpinner.setValue( settings.getAutoSyncInterval() );
                // Runs after both the check box and the spinner value are set, so the spinner's
                // enabled state matches the loaded choice.
                this.updateSpinnerEnabled();
                this.startOnLoginCheckBox.setSelected( settings.isAutoStart() );
                this.minimizeOnStartCheckBox.setSelected( settings.isMinimizeOnStart() );
                
                this.updateOnStartCheckBox.setSelected( settings.isCheckForUpdateWhenStarted() );
                this.updateDailyCheckBox.setSelected( settings.isCheckForUpdateDaily() );
                Date lastCheckDate = settings.getCheckForUpdateLast();
                // A last-check date that is not after Settings.minDate means no check has happened
                // yet, and the label reads "never". Otherwise the date is shown in the default
                // locale's medium date format.
                String lastCheckText = lastCheckDate.getTime() > Settings.minDate.getTime() ? SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format( lastCheckDate ) : "never";

                this.lastUpdateCheckLabel.setText( lastCheckText );
                
                this.defaultOAuthCheckBox.setSelected( settings.isDefaultOAuth() );
                // Enables or disables the client ID and secret fields and their labels from the
                // Use default box set just above.
                this.updateClientCredentialFields();
                this.clientIdField.setText( settings.getGoogleClientId() );
                this.clientSecretField.setText( settings.getGoogleClientSecret() );
                this.googleEmailField.setText( settings.getImapUser() );
                
                // Fills the combo from the stored folder list. Passing null as the previous list
                // skips the id-matching step, so the stored label is selected explicitly on the
                // next line.
                populateFolderCombo(settings.getFolders(), null, this.googleFolderCombo);
                this.googleFolderCombo.setSelectedItem( settings.getSelectedFolderLabel() );
                
                this.lotusPasswordField.setText( settings.getLotusPassword() );
                // Treating the stored password as already verified lets OK succeed without a new
                // verification, as long as the password field is left unchanged.
                this.notesPassword = settings.getLotusPassword();
                
                this.mailServerField.setText( settings.getLotusServer() );
                this.mailDatabasePathField.setText( settings.getLotusFilePath() );
                // The two location radios are set separately from the same flag, so exactly one of
                // them ends up selected.
                this.mailLocalRadio.setSelected( settings.isLotusLocalDb() );
                this.mailServerRadio.setSelected( !settings.isLotusLocalDb() );
                
                this.allFoldersCheckBox.setSelected( settings.isSyncFoldersAll() );
                // settings.folders is a working copy of the selected Notes folders.
                // validateSettings compares it with the stored list to decide on a start-date
                // reset and then writes it back.
                settings.folders = settings.getSyncFoldersList();
                this.updateSelectFoldersButton();
                
                this.oldEmailsDaysSpinner.setValue( settings.getSyncOldEmailsDays() );
                // Without a licence the spinner is disabled, so the email history range keeps its
                // stored value, and trialModeLabel explains why.
                if (settings.isLicenseMissing()) {
                    this.oldEmailsDaysSpinner.setEnabled(false);
                }
                this.trialModeLabel.setText( !settings.isLicenseMissing() ? "" : " (Cannot be changed in trial mode)" );
                
                this.addEmailsToInboxCheckBox.setSelected( settings.isPutMessageToInbox() );
                this.encryptedMailsCheckBox.setSelected( settings.isSyncLotusEncryptedMails() );
                this.markAsReadCheckBox.setSelected( settings.isMarkAsReadAlways() );
                this.readMarkToLotusCheckBox.setSelected( settings.isSyncReadMarkToLotus() );
                this.syncReadMarkCheckBox.setSelected( settings.isSyncReadMark() );
                this.readMarkDaysSpinner.setValue( settings.getSyncReadMarkDays() );
                
                // Runs after the read-mark check box and days spinner are set, since the days
                // controls follow them.
                this.updateReadMarkDaysControls();
                // The two deletion check boxes are only loaded here; validateSettings reads them
                // back when OK is pressed.
                this.deleteGoogleEmailsCheckBox.setSelected( settings.isDeleteGoogleEmails() );
                this.deleteLotusEmailsCheckBox.setSelected( settings.isDeleteLotusEmails() );
                        
                // Runs after the location radios and the all-folders box are set, because it
                // derives the server field and the Select Folders button state from them.
                this.updateNotesControls();
                
                // The Notes build version is read before showUnreadToNotesPanel, which runs right after
                // and comes after it in the loading order.
                this.notesVersion = settings.getLotusBuildVersion();
                // Swaps the mark-as-read box for the unread-to-Notes panel. The version stored in
                // notesVersion is what validateSettings later writes back.
                this.showUnreadToNotesPanel();
                
                // Set before updateMailNodes runs at the end of this block, which decides from
                // this box whether the mail pages appear in the tree.
                this.mailSyncCheckBox.setSelected( settings.isMailSyncEnabled() );
                // Fills the user name, the licence key fields, the activation label and the expiry
                // notification widgets from settings.
                this.populateFields(settings);
                // Runs last in this block, after mailSyncCheckBox is set, because the mail pages
                // depends on whether mail sync is on.
                this.updateMailNodes();
            } catch (Exception ex) {
                LOG.error( TextUtils.stackTrace(ex), ex );
                JOptionPane.showMessageDialog(this, TextUtils.stackTrace(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
            }

            // settings is read again from the field before each stage, so every stage works on the
            // same object even if an earlier stage failed partway.
            settings = this.settings;
            try {
                // This helper receives the calendar controls and the calendar tree nodes,
                // so buildTree must have filled calendarNode and calendarNodes before it runs.
                this.calendarSettingsPanel = new Forms.Utils.NotesSettingsPanel(settings, this, this.settingsTree, this.calendarNode, this.calendarNodes, this.calendarCheckBox, this.calendarOneWayRadio, this.calendarTwoWayRadio, this.calendarDirectionPanel, this.calendarNotesToGoogleRadio, this.calendarGoogleToNotesRadio, this.calendarOneWayConflictPanel, this.calendarAlwaysOverwriteRadio, this.calendarOverwriteNewerRadio, this.calendarRestoreCheckBox, this.calendarConflictPanel, this.calendarLatestWinsRadio, this.calendarNotesOverwritesRadio, this.calendarGoogleOverwritesRadio, this.calendarSyncModeLabel, this.removeCalendarCheckBox);
            } catch (Exception ex) {
                LOG.error( TextUtils.stackTrace(ex), ex );
                JOptionPane.showMessageDialog(this, TextUtils.stackTrace(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
            }
            
            settings = this.settings;
            try {
                // Same pattern for contacts; contactsNode and contactNodes must already exist from
                // buildTree.
                this.contactsSettingsPanel = new Forms.Utils.ContactsSettingsPanel(settings, this, this.settingsTree, this.contactsNode, this.contactNodes, this.contactsCheckBox, this.contactsOneWayRadio, this.contactsTwoWayRadio, this.contactsDirectionPanel, this.notesToGoogleContactsRadio, this.googleToNotesContactsRadio, this.contactsConflictPanel, this.alwaysOverwriteContactsRadio, this.overwriteNewerContactsRadio, this.contactsRestoreCheckBox, this.contactsResolutionPanel, this.contactsLatestWinsRadio, this.contactsNotesOverwritesRadio, this.contactsGoogleOverwritesRadio, this.contactsSyncModeLabel, this.removeContactsCheckBox);
            } catch (Exception ex) {
                LOG.error( TextUtils.stackTrace(ex), ex );
                JOptionPane.showMessageDialog(this, TextUtils.stackTrace(ex), "Error", JOptionPane.ERROR_MESSAGE, null);
            }

            // The proxy widgets are filled outside the staged try blocks; an exception here goes
            // to the outer catch.
            this.useProxyCheckBox.setSelected( settings.isUseProxy() );
            // This first pass runs before the system-proxy and authentication boxes are set, so
            // the second call further down is what leaves the fields in their final enabled state.
            this.updateProxyFields();
            // The operating-system proxy option is offered only on Windows, where it is loaded
            // from isUseIE.
            if (Settings.CurrentOS.detect() == Settings.CurrentOS.System.WINDOWS) {
                this.systemProxyCheckBox.setSelected( settings.isUseIE() );
            } else {
                // On other systems the box is forced off and hidden, so applyProxySettings stores
                // false through setUseIE.
                this.systemProxyCheckBox.setSelected(false);
                this.systemProxyCheckBox.setVisible(false);
            }
            
            // Only the protocol text "https", in any letter case, selects the SSL box; any other
            // value leaves it off.
            this.httpsBox.setSelected( settings.getProxyServiceProtocol().equalsIgnoreCase("https") );
            this.proxyServerField.setText( settings.getProxyServer() );
            // The stored port number is shown as plain text; applyProxySettings writes the trimmed
            // text back through setProxyPort.
            this.proxyPortField.setText( Integer.toString( settings.getProxyPort() ) );
            this.proxyAuthCheckBox.setSelected( settings.isProxyUseAuth() );
            this.proxyUserField.setText( settings.getProxyUsername() );
            try {
                // Reading the stored proxy password can throw. The failure is logged as a warning
                // and the field keeps its empty initial text, while loading goes on.
                this.proxyPasswordField.setText( settings.getProxyPassword() );
            } catch (Exception ex) {
                LOG.warn( "Can't set password: " + TextUtils.stackTrace(ex), ex );
            }

            // Second pass, now that Use proxy, system proxy and proxy authentication all hold
            // their loaded values.
            this.updateProxyFields();
            
            this.selfSignedCertsCheckBox.setSelected( settings.isNetworkSelfSignedCerts() );
            // Row 0 is General, because the root is hidden. The selection listener is attached
            // further down, so this selection does not switch pages; the tabbed pane already shows
            // tab 0, which is General's page.
            this.settingsTree.setSelectionRow(0);
            this.setContentPane( this.contentPane );
            this.setModal(true);
            // Makes Enter trigger OK from any field that does not use Enter itself.
            this.getRootPane().setDefaultButton( this.okButton );
            
            this.okButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Validates, saves and closes. The dialog stays open when validation fails or
                    // saving throws.
                    SettingsForm.saveAndClose( SettingsForm.this );
                }
            } );
            
            this.cancelButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.closeWithoutSaving( SettingsForm.this );
                }
            } );
      
            // The close button does nothing by itself. The window listener below routes it to
            // closeWithoutSaving, so closing the window behaves like Cancel.
            this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
            
            this.addWindowListener( new WindowAdapter() {
                public final void windowClosing(WindowEvent windowEvent) {
                    SettingsForm.closeWithoutSaving( SettingsForm.this );
                }
            } );
            
            // Escape is bound while focus is anywhere inside contentPane and also discards the
            // changes.
            this.contentPane.registerKeyboardAction( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.closeWithoutSaving( SettingsForm.this );
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
            
            this.settingsTree.addTreeSelectionListener( new TreeSelectionListener() {
                public final void valueChanged(TreeSelectionEvent treeSelectionEvent) {
                    TreePath treePath;
                    // A null lead path means the selection was cleared, and the current page then
                    // stays as it is.
                    if ((treePath = treeSelectionEvent.getNewLeadSelectionPath()) != null) {
                        // Only the last path component matters: its TabItem index is the page to
                        // show. For example, selecting Mail then Google gives index 8, and the
                        // eighth-indexed page holds the Google mail options.
                        TabItem tabItem = (TabItem) ((DefaultMutableTreeNode) treePath.getPathComponent(treePath.getPathCount()-1)).getUserObject();
                        SettingsForm.this.tabbedPane.setSelectedIndex( tabItem.index );
                    }
                }
            } );
            
            this.autoSyncCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateSpinnerEnabled();
                }
            } );
            
            this.useProxyCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateProxyFields();
                }
            } );
            
            this.checkUpdateNowButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.checkForUpdateNow( SettingsForm.this, actionEvent, SettingsForm.this.settings );
                }
            } );
            
            this.verifyGoogleButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.verifyGoogleCredentials( SettingsForm.this );
                }
            } );
            
            this.verifyNotesButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Passes the typed password and the Verify button; the button gets focus back
                    // when the check fails.
                    SettingsForm.verifyNotesPassword( SettingsForm.this, new String( SettingsForm.this.lotusPasswordField.getPassword() ), (Component) actionEvent.getSource() );
                }
            } );
            
            // A change listener fires on every change of the radio's button model, including
            // arming and rollover. updateNotesControls may therefore run several times per click,
            // which is harmless because it only sets enabled flags.
            this.mailLocalRadio.addChangeListener( new ChangeListener() {
                public final void stateChanged(ChangeEvent changeEvent) {
                    SettingsForm.this.updateNotesControls();
                }
            } );
            
            this.mailServerRadio.addChangeListener( new ChangeListener() {
                public final void stateChanged(ChangeEvent changeEvent) {
                    SettingsForm.this.updateNotesControls();
                }
            } );
            
            // Unchecking All Folders enables Select Folders; checking it disables the button
            // again.
            this.allFoldersCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateSelectFoldersButton();
                }
            } );
            
            // Loads the Notes folder list with the typed password and opens the folder picker. It
            // runs on the event thread and shows a wait cursor while loading.
            this.selectFoldersButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.showNotesFolders( SettingsForm.this, actionEvent );
                }
            } );
            
            this.markAsReadCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                }
            } );
            
            // Shares toggleCredentialCheck with Verify. A second press while the check is still
            // running cancels it.
            this.refreshFoldersButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.refreshGoogleFolders( SettingsForm.this );
                }
            } );
            
            this.createFolderButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Passes the form's live settings; createGoogleFolder validates a copy before
                    // it creates anything.
                    SettingsForm.createGoogleFolder( SettingsForm.this, SettingsForm.this.settings );
                }
            } );
            
            this.syncReadMarkCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Shows or hides the days controls next to the read-mark box.
                    SettingsForm.this.updateReadMarkDaysControls();
                }
            } );
            
            this.deleteLotusEmailsCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.doNothing( SettingsForm.this );
                }
            } );
            
            this.activateButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // canActivate first confirms the Notes password and copies the Notes and proxy
                    // fields into settings, so activateLicense sees current values. When it
                    // refuses, nothing else happens.
                    if (!SettingsForm.this.canActivate(SettingsForm.this.settings)) {
                        return;
                    }
                    // Only a successful activation refreshes the button, the licence label and the
                    // expiry panel from the updated settings.
                    if (SettingsForm.activateLicense( SettingsForm.this.settings, SettingsForm.this, SettingsForm.this.keyField )) {
                        SettingsForm.this.updateActivateButton();
                        updateActivationLabel(SettingsForm.this.settings, SettingsForm.this.activationLabel);
                        SettingsForm.this.updateExpiryVisibility();
                    }
                }
            } );
            
            this.buyButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Opens the order page in the browser, or shows its address in a dialog when
                    // opening fails.
                    SettingsForm.openBuyPage();
                }
            } );
            
            this.expiryNotifyCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Enables or disables the days spinner and its labels and re-checks whether
                    // the expiry panel should be visible.
                    SettingsForm.this.updateExpiryPanel();
                }
            } );
            
            this.aboutButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // Opens the About dialog with this form's settings; a null settings value is
                    // replaced by a newly loaded one.
                    openAboutDialog( SettingsForm.this, SettingsForm.this.settings );
                }
            } );
        }
        catch (Exception ex) {
            // Reached when creating Settings or filling widgets outside the staged blocks throws.
            // The dialog still opens with whatever had been filled by then.
            LOG.error( TextUtils.stackTrace(ex), ex );
            JOptionPane.showMessageDialog(
                this, "Error: " + TextUtils.stackTrace(ex),
                "Error", JOptionPane.ERROR_MESSAGE, null
            );
        }

        // These listeners sit outside the outer try, so they are attached even when loading failed
        // partway.
        this.systemProxyCheckBox.addActionListener( new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                SettingsForm.this.updateProxyFields();
            }
        } );

        // A change listener also fires on rollover and arming; updateProxyFields only recomputes
        // enabled flags, so the repeated calls are harmless.
        this.proxyAuthCheckBox.addChangeListener( new ChangeListener() {
            public final void stateChanged(ChangeEvent changeEvent) {
                SettingsForm.this.updateProxyFields();
            }
        } );

        // Toggling mail sync adds or removes the mail pages in the tree straight away, before
        // anything is saved.
        this.mailSyncCheckBox.addActionListener( new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                SettingsForm.this.updateMailNodes();
            }
        } );

        // Every insert, removal or attribute change re-runs the key check, so Activate follows the
        // text as the user types or pastes.
        this.keyField.getDocument().addDocumentListener( new DocumentListener() {
           public final void insertUpdate(DocumentEvent documentEvent) {
               SettingsForm.this.updateActivateButton();
           }
           public final void removeUpdate(DocumentEvent documentEvent) {
               SettingsForm.this.updateActivateButton();
           }
           public final void changedUpdate(DocumentEvent documentEvent) {
               SettingsForm.this.updateActivateButton();
           }
        } );

        this.oauthHelpButton.addActionListener( new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                // Opens the link dialog with no message and no link, owned by this form;
                // showLinkDialog casts the owner to DialogOwner.
                showLinkDialog( null, null, SettingsForm.this );
            }
        } );

        this.defaultOAuthCheckBox.addActionListener( new ActionListener() {
           public final void actionPerformed(ActionEvent actionEvent) {
               // Unchecking Use default enables the client ID and secret fields; checking it
               // disables them again.
               SettingsForm.this.updateClientCredentialFields();
           }
        } );
    }
    
    /**
     * Opens the order page in the default browser. When the desktop API is unavailable or the
     * launch fails for any reason, the address is shown in an information dialog instead so the
     * user can open it by hand.
     */
    static void openBuyPage() {
        String buyURL = "http://www.mailbridge.example/order";
        try {
            Desktop.getDesktop().browse( new URI(buyURL) );
        }
        catch (Exception ex) {
            // Message type 1 is JOptionPane.INFORMATION_MESSAGE; the parent is null, so the dialog
            // is centred on the screen.
            JOptionPane.showMessageDialog(null,
                "Please open the following URL to buy a key: \n\n" + buyURL,
                "Buy Now", 1, null
            );
        }
    }
    
    /**
     * Configures log4j from log4j.properties in the process working directory (user.dir), so which
     * file is used depends on where the application was started.
     */
    public static void configureLogging() {
        String path = System.getProperty("user.dir");
        File f = new File( path, "log4j.properties");
        PropertyConfigurator.configure( f.getAbsolutePath() );
    }

    // Remembers the account e-mail shown when the dialog opened, to tell whether it was changed.
    public final class AccountCheck {
        /**
         * Set from settings when the form opens and overwritten by authorizeGoogle's account
         * chooser after a confirmed browser login. It is package-visible so that chooser can
         * assign it.
         */
        String accountEmail;
        private Settings settings;

        AccountCheck(Window anOwnerWnd, Settings settings) {
            this.settings = settings;
            this.accountEmail = this.settings.getImapUser();
        }

        /**
         * Compares the remembered email with the one now in settings, ignoring letter case.
         * validateSettings writes the email field into settings first, so typing a different
         * address without verifying makes this false, while a change of letter case only still
         * passes.
         */
        final boolean isUnchanged() {
            return this.accountEmail.equalsIgnoreCase( this.settings.getImapUser() );
        }
    }

    /**
     * Copies widget values into the given settings and checks the required ones in a fixed order,
     * stopping at the first failure with a warning and focus on the offending field. Values
     * written before the failing check stay written. It returns true only when every mail and
     * Google check passes. The calendar, contacts and proxy values are written at the end whether
     * the checks passed or not. OK calls it on form.settings, and createGoogleFolder calls it on a
     * copy.
     */
    boolean validateSettings(Settings settings) {
        boolean result;
        try {
            boolean googleFieldsValid = true;

            // These general options are written before any check, so they reach settings even when
            // validation later fails.
            settings.setMailSyncEnabled(SettingsForm.this.mailSyncCheckBox.isSelected());
            settings.setAutoSync(autoSyncCheckBox.isSelected());
            settings.setAutoSyncInterval((String.valueOf(intervalSpinner.getValue())));
            settings.setAutoStart(startOnLoginCheckBox.isSelected());
            settings.setMinimizeOnStart(SettingsForm.this.minimizeOnStartCheckBox.isSelected());

            settings.setCheckForUpdateWhenStarted(SettingsForm.this.updateOnStartCheckBox.isSelected());
            settings.setCheckForUpdateDaily(SettingsForm.this.updateDailyCheckBox.isSelected());
            settings.setUseProxy(SettingsForm.this.useProxyCheckBox.isSelected());
            settings.setNetworkSelfSignedCerts(SettingsForm.this.selfSignedCertsCheckBox.isSelected());

            // An empty combo means the Google folder list was never loaded; the user has to press
            // Refresh before saving.
            if (googleFolderCombo.getItemCount() <= 0) {
                JOptionPane.showMessageDialog(this, "Refresh list of Google folders.", "Warning", JOptionPane.WARNING_MESSAGE);
                googleFolderCombo.requestFocus();
                result = false;
            } else {
                // The combo holds display names, so this is a name that is mapped to an id below.
                String folderName = (String) googleFolderCombo.getSelectedItem();
                if (!validateRequired(googleFolderCombo, folderName, "Select Google folder to sync IBM Notes emails.")) {
                    result = false;
                } else {
                    // Choosing a different Google folder than the stored one, compared without
                    // regard to letter case, calls setNeedResetPrevStartDate(true).
                    if (!folderName.equalsIgnoreCase(settings.getSelectedFolderName())) {
                        settings.setNeedResetPrevStartDate(true);
                    }
                    String[] folders = settings.getFolders();

                    // Maps the display name to the stored value. With the entry "Work|abc" and
                    // "Work" selected, folderName becomes "abc". When no entry starts with
                    // "Work|", the name itself is stored as the selected folder.
                    for (String aFolder : folders) {
                        if (aFolder.startsWith(folderName + "|")) {
                            folderName = aFolder.substring(folderName.length() + 1);
                            break;
                        }
                    }

                    settings.setSelectedFolder(folderName);
                    String lotusPassword = new String(lotusPasswordField.getPassword());
                    // The typed password must match the last verified one. For example, if the
                    // field is edited after opening and Verify is not pressed again, saving stops
                    // here with a warning.
                    if (!notesPassword.equals(lotusPassword)) {
                        JOptionPane.showMessageDialog(this, "Please verify entered IBM Notes password.", "Warning", JOptionPane.WARNING_MESSAGE);
                        lotusPasswordField.requestFocus();
                        result = false;
                    } else {
                        // These Notes values are written before the server and path checks, so
                        // they stay in settings even when a check below fails.
                        settings.setLotusPassword(lotusPassword);
                        settings.setLotusLocalDb(SettingsForm.this.mailLocalRadio.isSelected());
                        settings.setLotusServer(SettingsForm.this.mailServerField.getText());
                        settings.setLotusFilePath(SettingsForm.this.mailDatabasePathField.getText());
                        // The server field is required only when mailServerRadio is selected, while
                        // the database path is always required.
                        if (SettingsForm.this.mailServerRadio.isSelected() && !validateRequired(SettingsForm.this.mailServerField, SettingsForm.this.mailServerField.getText(), "Enter IBM Notes server.")) {
                            result = false;
                        } else if (!validateRequired(SettingsForm.this.mailDatabasePathField, SettingsForm.this.mailDatabasePathField.getText(), "Enter IBM Notes database path.")) {
                            result = false;
                        } else {
                            // The folder selection is checked against the stored list before the
                            // working list replaces it.
                            settings.setSyncFoldersAll(SettingsForm.this.allFoldersCheckBox.isSelected());
                            if (settings.folders != null) {
                                // Adding folders calls setNeedResetPrevStartDate(true), removing
                                // folders does not. Stored [Inbox] with working [Inbox, Sent]
                                // triggers it; stored [Inbox, Sent] with working [Inbox] does not.
                                if (settings.getSyncFoldersList() != null && !settings.getSyncFoldersList().containsAll(settings.folders)) {
                                    settings.setNeedResetPrevStartDate(true);
                                }

                                // Stores a new list built from the working copy, so later edits to
                                // settings.folders do not change the stored list.
                                settings.setSyncFoldersList(new ArrayList<>(settings.folders));
                            } else {
                                settings.setSyncFoldersList(null);
                            }
                            boolean emailRequired = true, clientIdRequired = true;
                            boolean defaultOAuth = defaultOAuthCheckBox.isSelected();
                            settings.setDefaultOAuth(defaultOAuth);
                            // The client ID and secret are required only when Use default is off.
                            // The Google email is always required. The first failing field stops
                            // the chain, so fields after it are not written.
                            if (clientIdRequired && !defaultOAuth && !validateRequired(clientIdField, clientIdField.getText(), "Enter Google client ID.")) {
                                googleFieldsValid = false;
                            } else {
                                settings.setGoogleClientId(clientIdField.getText());
                                if (clientIdRequired && !defaultOAuth && !validateRequired(clientSecretField, clientSecretField.getText(), "Enter Google client secret.")) {
                                    googleFieldsValid = false;
                                } else {
                                    settings.setGoogleClientSecret(clientSecretField.getText());
                                    if (emailRequired && !validateRequired(googleEmailField, googleEmailField.getText(), "Enter Google email.")) {
                                        googleFieldsValid = false;
                                    } else {
                                        settings.setImapUser(googleEmailField.getText());
                                    }
                                }
                            }
                            // Any missing Google field ends validation without the account check
                            // or the mail options below.
                            if (!googleFieldsValid) {
                                result = false;
                            } else if (!accountCheck.isUnchanged()) {
                                JOptionPane.showMessageDialog(this, "Verify Google credentials.", "Warning", JOptionPane.WARNING_MESSAGE);
                                verifyGoogleButton.requestFocus();
                                result = false;
                            } else {
                                int days = (Integer) oldEmailsDaysSpinner.getValue();
                                // Widening the email history range calls
                                // setNeedResetPrevStartDate(true). With 30 days stored, 60
                                // triggers it while 10 does not.
                                if (days > settings.getSyncOldEmailsDays()) {
                                    settings.setNeedResetPrevStartDate(true);
                                }

                                settings.setSyncOldEmailsDays(String.valueOf(oldEmailsDaysSpinner.getValue()));
                                settings.setPutMessageToInbox(addEmailsToInboxCheckBox.isSelected());
                                settings.setSyncLotusEncryptedMails(encryptedMailsCheckBox.isSelected());
                                settings.setMarkAsReadAlways(markAsReadCheckBox.isSelected());
                                settings.setSyncReadMark(SettingsForm.this.syncReadMarkCheckBox.isSelected());
                                // The read-mark days are written only while syncReadMarkCheckBox
                                // is on, so the stored value survives while the option is off.
                                if (syncReadMarkCheckBox.isSelected()) {
                                    settings.setSyncReadMarkDays((Integer) SettingsForm.this.readMarkDaysSpinner.getValue());
                                }
                                settings.setSyncReadMarkToLotus(readMarkToLotusCheckBox.isSelected());
                                settings.setDeleteGoogleEmails(deleteGoogleEmailsCheckBox.isSelected());
                                settings.setDeleteLotusEmails(deleteLotusEmailsCheckBox.isSelected());
                                settings.setLotusBuildVersion(notesVersion);
                                settings.setNotifyAboutExpiring(SettingsForm.this.expiryNotifyCheckBox.isSelected());
                                // The spinner value is cast to Integer; the spinner's default
                                // model holds Integer values.
                                settings.setNotifyExpiringDays((Integer) SettingsForm.this.expiryDaysSpinner.getValue());
                                result = true;
                            }
                        }
                    }
                }
            }
        } catch (GeneralSecurityException e) {
            // A GeneralSecurityException from writing the password fails validation and is logged
            // as a warning, without a dialog.
            result = false;
            LOG.warn("Can't push fields: " + TextUtils.getErrorMessage(e), e);
        }
        // The helper panels and the proxy fields write their values after the checks, whatever
        // their outcome.
        calendarSettingsPanel.saveSettings(settings);
        contactsSettingsPanel.saveSettings(settings);
        applyProxySettings(settings);
        return result;
    }

    private void updateSpinnerEnabled() {
        // The interval can be edited only while auto sync is on.
        intervalSpinner.setEnabled(autoSyncCheckBox.isSelected());
    }

    /**
     * Recomputes which proxy widgets are enabled from three boxes: Use proxy, system proxy and
     * proxy authentication. With Use proxy on, system proxy on and authentication off, server,
     * port, user and password are all disabled. With Use proxy off, the whole proxyPanel is
     * disabled and the refinements are skipped.
     */
    private void updateProxyFields() {
        // useProxyCheckBox controls the proxy section; the setEnabled calls below only refine the
        // fields after the whole panel is enabled.
        ContactsSettingsPanel.setChildrenEnabled(proxyPanel, useProxyCheckBox.isSelected(), null, panels);
        if (useProxyCheckBox.isSelected()) {
            // systemProxyCheckBox disables the manual server and port fields when it is selected.
            boolean manualProxyEnabled = !systemProxyCheckBox.isSelected();
            // The server and port fields are enabled only when the system proxy box is off.
            proxyServerField.setEnabled(manualProxyEnabled);
            proxyPortField.setEnabled(manualProxyEnabled);
            // The user and password fields follow the authentication box.
            boolean authenticationEnabled = proxyAuthCheckBox.isSelected();
            proxyUserField.setEnabled(authenticationEnabled);
            proxyPasswordField.setEnabled(authenticationEnabled);
        }
    }

    /**
     * Returns the given settings, or loads a new Settings when it is null. A failure of any kind
     * while loading is logged, shown to the user and returned as null, which openAboutDialog
     * treats as a reason to do nothing.
     */
    private static Settings getOrCreateSettings(Settings settings, Component parent) {
        if (settings == null) {
            try {
                settings = new Settings();
            } catch (Throwable e) {
                LOG.error(TextUtils.getErrorMessage(e), e);
                JOptionPane.showMessageDialog(parent, TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        return settings;
    }

    /**
     * Opens a Notes session with the given password through LotusHelper and returns it, with an
     * optional success dialog. Any failure shows an error dialog and returns null. A returned
     * session belongs to the caller.
     */
    public static Session openNotesSession(Component parent, Settings settings, String password, boolean showSuccessMessage) {
        Session session = null;

        try {
            session = LotusHelper.openSession(password, settings, true);
            if (showSuccessMessage) {
                JOptionPane.showMessageDialog(parent, "Successfully connected to your IBM Notes.",
                        "Verifying", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Throwable e) {
            // A NotesException whose message contains "41728" after its first character warns the
            // user and ends the whole process with exit code 0, instead of returning null.
            if (e instanceof NotesException) {
                String emsg = TextUtils.getErrorMessage(e);
                if (emsg.indexOf("41728") > 0) {
                    JOptionPane.showMessageDialog(parent, "Can't open IBM Notes session, please click OK and restart this application.", "Warning", JOptionPane.WARNING_MESSAGE);
                    System.exit(0);
                }
            }

            if (session != null) {
                try {
                    LOG.debug("Common Username: " + session.getCommonUserName());
                } catch (NotesException ex) {
                }
            }

            String message = TextUtils.getErrorMessage(e);
            // A message that contains CS_WRITE_DISABLE_IMPLICIT_SCHEDULING is replaced by a plain
            // incorrect-password text; any other message is shown as it is.
            message = message.contains("CS_WRITE_DISABLE_IMPLICIT_SCHEDULING") ?
                    "IBM Notes ID password you entered is incorrect." : message;
            JOptionPane.showMessageDialog(parent, message, "Verifying", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return session;
    }

    private void showUnreadToNotesPanel() {
        // The unread-to-Notes panel takes the place of the mark-as-read box; validateSettings
        // still reads markAsReadCheckBox even while it is hidden.
        markAsReadCheckBox.setVisible(false);
        unreadToNotesPanel.setVisible(true);
    }

    /**
     * Enables both location radios, the path field and All Folders. The server field is enabled
     * only with Server selected, and Select Folders only while All Folders is off. For example,
     * Local Workstation with All Folders on disables both the server field and the button.
     */
    private void updateNotesControls() {
        mailLocalRadio.setEnabled(true);
        mailServerRadio.setEnabled(true);
        mailServerField.setEnabled(mailServerRadio.isSelected());
        mailDatabasePathField.setEnabled(true);
        allFoldersCheckBox.setEnabled(true);
        selectFoldersButton.setEnabled(!allFoldersCheckBox.isSelected());
    }

    /**
     * Fills the user name, licence and expiry widgets from settings. It is called at open and
     * again after a successful Notes verification.
     */
    private void populateFields(Settings settings) {
        // The label keeps its prompt text when the user abbreviation is empty.
        if (!settings.getUserAbbr().isEmpty()) {
            infoLabel.setText(settings.getUserAbbr());
        }

        // The two keys are kept in step: an empty serial key clears the licence key, and an empty
        // licence key clears the serial key, so afterwards both are set or both are empty.
        if (settings.getSerialKey().length() <= 0) {
            settings.setLicKey("");
        }
        if (settings.getLicKey().length() <= 0) {
            settings.setSerialKey("");
        }
        updateActivationLabel(settings, activationLabel);
        // The activation code depends on the canonical Notes user name, so it appears only once
        // that name is known.
        activationCodeField.setText(formatProductKey(settings));
        keyField.setText(settings.getSerialKey().trim());
        // Runs after keyField is filled, so Activate matches the loaded key.
        updateActivateButton();
        expiryNotifyCheckBox.setSelected(settings.isNotifyAboutExpiring());
        expiryDaysSpinner.setValue(settings.getNotifyExpiringDays());
        // Runs after the notify box and the days spinner are set, so their enabled state and the
        // panel's visibility match the loaded values.
        updateExpiryPanel();
    }

    /**
     * Returns an empty string when the canonical user name is null or empty. Otherwise it returns
     * the code from ProductKeyUtil.createActivationCode. A NoSuchAlgorithmException is logged and
     * also gives an empty string.
     */
    static String formatProductKey(Settings settings) {
        try {
            if (TextUtils.isNullOrEmpty(settings.getUserCanon())) {
                return "";
            }
            return ProductKeyUtil.createActivationCode(settings.getUserCanon(), true);
        } catch (NoSuchAlgorithmException e) {
            LOG.error(TextUtils.getErrorMessage(e), e);
            return "";
        }
    }

    /**
     * Picks one of five texts. Without a licence it shows either an expired trial or the number of
     * trial days left. With a licence, a null expiry date or one at or after Settings.maxDate
     * means no end date, a date before now means expired, and any other date reads "activated
     * until" that date.
     */
    static void updateActivationLabel(Settings settings, JLabel activationLabel) {
        String labelText;

        if (settings.isLicenseMissing()) {
            if (TrialUtil.isTrialExpired(settings)) {
                labelText = "Trial period expired...";
            } else {
                labelText = "Trial period will expire in "
                        + TrialUtil.getDaysLeft(settings) + " days.";
            }
        } else {
            Date licenseExpiryDate = settings.getLicenseExpiryDate();
            Date now = TextUtils.now();

            // Null and dates at or after maxDate both count as a licence without an end date.
            if (licenseExpiryDate == null || licenseExpiryDate.getTime() >= Settings.maxDate.getTime()) {
                labelText = "Software is already activated.";
            } else if (licenseExpiryDate.getTime() < now.getTime()) {
                labelText = "Product key expired on " + TextUtils.formatDate(licenseExpiryDate) + ".";
            } else {
                labelText = "Software is activated until " + TextUtils.formatDate(licenseExpiryDate) + ".";
            }
        }

        activationLabel.setText(labelText);
    }

    /**
     * Enables Activate only for a key that ProductKeyUtil.isValidKey accepts after trimming. When
     * that check throws, the button keeps its previous enabled state.
     */
    private void updateActivateButton() {
        boolean enabled;

        try {
            enabled = ProductKeyUtil.isValidKey(keyField.getText().trim());
            activateButton.setEnabled(enabled);
        } catch (Exception e) {
            return;
        }
    }

    private void updateExpiryPanel() {
        boolean enabledWatchExpired = expiryNotifyCheckBox.isSelected();
        // Enables or disables the panel's children through
        // ContactsSettingsPanel.setChildrenEnabled, with the check box as its third argument.
        ContactsSettingsPanel.setChildrenEnabled(expiringNotifyPanel, enabledWatchExpired, expiryNotifyCheckBox, panels);
        updateExpiryVisibility();
    }

    /**
     * Shows the expiry notification panel only for a licence with a real end date, strictly
     * between Settings.minDate and Settings.maxDate. A trial, a null date or an unlimited licence
     * hides it.
     */
    private void updateExpiryVisibility() {
        Date expiryDate = settings.getLicenseExpiryDate();
        boolean shouldBeVisible = expiryDate != null && expiryDate.getTime() > Settings.minDate.getTime()
                && expiryDate.getTime() < Settings.maxDate.getTime();
        // Returns early when the panel is already in the wanted state, so no visibility change is
        // made.
        if (expiringNotifyPanel.isVisible() == shouldBeVisible) {
            return;
        }

        expiringNotifyPanel.setVisible(shouldBeVisible);
    }

    /**
     * Runs GoogleAuthorizer.authorize with an account chooser that refuses a browser login for a
     * different account than the one already configured. forceNew is passed through unchanged.
     * Authorization exceptions and IOExceptions go to the caller.
     */
    public static Credential authorizeGoogle(Window parent, Settings settings, AccountCheck accountCheck, boolean forceNew) throws GoogleAuthException, IOException {
        return GoogleAuthorizer.authorize(settings, forceNew, true, new AccountChooser() {
            @Override
            public final boolean confirmAccount(String oldEmail, String newEmail) {
                try {
                    // Setting and then clearing always-on-top brings the parent window to the
                    // front after the browser login. Any error from the window system is ignored.
                    parent.setAlwaysOnTop(true);
                    parent.setAlwaysOnTop(false);
                } catch (Throwable e) {
                    // do nothing
                }

                // An old email that is empty, or that differs only in letter case, is accepted.
                // Any other difference shows a warning and returns false, so the login is refused.
                if (!TextUtils.isNullOrEmpty(oldEmail) && !oldEmail.equalsIgnoreCase(newEmail)) {
                    JOptionPane.showMessageDialog(parent, String.format(
                            "You are trying to synchronize Google account %s,\n" +
                                    "but the account accepted in the browser is %s.\n" +
                                    "Please try again: log out from the current browser account,\n" +
                                    "log in with account %s and allow Awesync.Mail to synchronize.",
                            oldEmail, newEmail, oldEmail),
                            "Warning", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                // accountCheck may be null. When it is set, recording the new email makes the next
                // validateSettings accept that account.
                if (accountCheck != null) {
                    accountCheck.accountEmail = newEmail;
                }
                return true;
            }
        });
    }

    /**
     * Builds the tree model of TabItem nodes under a hidden root. Each node's index is a
     * tabbedPane page, from General (0) to Contacts Filtering (15). It also hides the tab strip
     * and installs a renderer that shows each node's icon. The node lists it fills feed
     * updateMailNodes and the helper panels.
     */
    private void buildTree() {
        DefaultMutableTreeNode root, generalNode, notesCalNode, googleCalNode, notesContactNode,
                notesMailNode, googleMailNode;
        // The root's empty title makes TabItem skip the header search, and its empty icon name
        // gives no icon; the root is hidden below anyway.
        root = new DefaultMutableTreeNode(new TabItem("", 0, ""));
        // General uses page 0, and its children use pages 1 to 5: Network, Notes ID, Google
        // Account, Updates and Activation.
        generalNode = new DefaultMutableTreeNode(new TabItem("General", 0, "res/05.GeneralOptions-Var2-24x24.png"));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Network", 1, "res/network_24x24.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("IBM Notes ID", 2, "res/06.LotusNotesOptions-Var2-24x24.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Google Account", 3, "res/07.GoogleOptions-Var2-24x24.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Updates", 4, "res/Update.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Activation", 5, "res/activation_icona.png")));
        root.add(generalNode);
        // Mail is page 6, with its Notes page at 7 and its Google page at 8.
        mailNode = new DefaultMutableTreeNode(new TabItem("Mail", 6, "res/letter_24x24.png"));
        notesMailNode = new DefaultMutableTreeNode(new TabItem("IBM Notes", 7, "res/06.LotusNotesOptions-Var2-24x24.png"));
        googleMailNode = new DefaultMutableTreeNode(new TabItem("Google", 8, "res/07.GoogleOptions-Var2-24x24.png"));
        mailNode.add(notesMailNode);
        mailNode.add(googleMailNode);
        root.add(mailNode);
        // Only the two mail child pages go into mailNodes; updateMailNodes detaches them when mail
        // sync is off.
        mailNodes.add(notesMailNode);
        mailNodes.add(googleMailNode);
        // Calendar is page 9; its Notes, Google and Privacy pages are 10, 11 and 12.
        calendarNode = new DefaultMutableTreeNode(new TabItem("Calendar", 9, "res/calendar.png"));
        notesCalNode = new DefaultMutableTreeNode(new TabItem("IBM Notes", 10, "res/06.LotusNotesOptions-Var2-24x24.png"));
        googleCalNode = new DefaultMutableTreeNode(new TabItem("Google", 11, "res/07.GoogleOptions-Var2-24x24.png"));
        calendarNodes.add(notesCalNode);
        calendarNodes.add(googleCalNode);
        calendarNodes.add(new DefaultMutableTreeNode(new TabItem("Privacy", 12, "res/privacy.png")));
        // The child nodes are attached in list order, so the tree order matches calendarNodes.
        for (DefaultMutableTreeNode pageNode : calendarNodes) {
            calendarNode.add(pageNode);
        }
        root.add(calendarNode);
        // Contacts is page 13; its Notes page is 14 and its Filtering page is 15.
        contactsNode = new DefaultMutableTreeNode(new TabItem("Contacts", 13, "res/Contacts.png"));
        notesContactNode = new DefaultMutableTreeNode(new TabItem("IBM Notes",
                14, "res/06.LotusNotesOptions-Var2-24x24.png"));
        contactNodes.add(notesContactNode);
        contactNodes.add(new DefaultMutableTreeNode(new TabItem("Filtering", 15, "res/Contacts.png")));
        for (DefaultMutableTreeNode pageNode : contactNodes) {
            contactsNode.add(pageNode);
        }
        root.add(contactsNode);

        DefaultTreeModel modelTree = new DefaultTreeModel(root);
        settingsTree.setModel(modelTree);

        // getRowCount grows as each row expands, so the loop also reaches rows revealed by earlier
        // expansions and leaves every node open.
        for (int i = 0; i < settingsTree.getRowCount(); i++) {
            settingsTree.expandRow(i);
        }
        // Hiding the root makes General the first visible row, which is what the constructor's
        // setSelectionRow(0) relies on.
        settingsTree.setRootVisible(false);

        // hide the tab strip; pages are switched through the tree
        tabbedPane.setUI(new BasicTabbedPaneUI() {
            @Override
            protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
                // A tab height of zero removes the tab row's space, so the page content starts at
                // the top of the pane.
                return 0;
            }

            // Painting nothing for the tab area and the content border leaves no visible strip or
            // frame; only the tree can change pages.
            @Override
            protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
            }

            @Override
            protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            }
        });

        // Renders each row with the default label look, then replaces its icon with the one held
        // by the node's TabItem. The row text comes from TabItem.toString, which returns the
        // title.
        final class NodeIconRenderer extends DefaultTreeCellRenderer {
            @Override
            public final Component getTreeCellRendererComponent(JTree tree, Object value,
                                                                boolean sel,
                                                                boolean expanded,
                                                                boolean leaf, int row,
                                                                boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel,
                        expanded, leaf, row, hasFocus);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                // Every node in this tree must hold a TabItem, or this cast fails.
                TabItem tabItem = (TabItem) node.getUserObject();
                setIcon(tabItem.icon);
                return this;
            }
        }

        NodeIconRenderer renderer = new NodeIconRenderer();
        settingsTree.setCellRenderer(renderer);
        // A row height of zero lets each row take its height from the renderer, so rows grow to
        // fit their icons.
        settingsTree.setRowHeight(0);
    }

   /**
    * Lists folders through the sync task and lets LabelCodec.updateFolders merge them into
    * settings, passing previewMode through. When a combo is given, it is refilled with the folders
    * from before the update as the previous list, so the selection can follow a renamed folder by
    * id. Exceptions from the task reach the caller.
    */
   public static void updateGoogleFolders(SyncTask task, Settings settings, JComboBox combo, boolean previewMode) throws Exception {
      // Captured before updateFolders changes settings, because populateFolderCombo needs the old
      // name|id pairs.
      String[] prevFolders = settings.getFolders();
      String[] newFolders = task.listFolders();
      LabelCodec.updateFolders(task, settings, newFolders, previewMode);
      if (combo != null) {
         populateFolderCombo(settings.getFolders(), prevFolders, combo);
      }

      LOG.debug(new StringBuilder().append("SettingsForm.updateSettingsGoogleFolders. prevFolders: ").append(TextUtils.join(prevFolders, ", "))
         .append(" newFolders: ")
         .append(TextUtils.join(newFolders, ", "))
         .toString());
   }

   static boolean showLinkMessage(String message, Window grandOwner) {
      int linkIndex = message.indexOf("http://");
      if (linkIndex < 0) {
         linkIndex = message.indexOf("https://");
      }

      if (linkIndex < 0) {
         return false;
      } else {
         String link = message.substring(linkIndex);
         String[] delimiters = new String[]{" ", "\r", "\n", "\t", "\"", "'"};

         // The cuts are applied one after another, each to what the previous one left, so the link
         // ends at its earliest space, line break, tab or quote.
         for (int delIndex = 0; delIndex < delimiters.length; delIndex++) {
            String delimiter = delimiters[delIndex];
            int delimPos = link.indexOf(delimiter);
            if (delimPos > 0) {
               link = link.substring(0, delimPos);
            }
         }

         String linkMessage = message.substring(0, linkIndex)
            + "<a href=\""
            + link
            + "\">"
            + link
            + "</a>"
            + message.substring(linkIndex + link.length());
         showLinkDialog(linkMessage, link, grandOwner);
         return true;
      }
   }

   /**
    * Authorizes Google, reusing stored credentials because forceNew is false, builds a SyncManager
    * for a Settings-initiated Synchronizer and returns the sync task from FilePushTask.createTask.
    * Any failure reaches the caller.
    */
   static SyncTask loadGoogleFolders(Window owner, Settings settings, AccountCheck accountCheck) throws Exception {
      Synchronizer synchronizer = new Synchronizer(null, Synchronizer.SyncInitiator.Settings, owner);
      Credential credential = authorizeGoogle(owner, settings, accountCheck, false);
      SyncManager syncManager = new SyncManager(synchronizer, settings, credential, null, TextUtils.getRunOptions());
      return FilePushTask.createTask(synchronizer, syncManager, null, settings, null, true, TextUtils.getRunOptions());
   }

   /**
    * Null, empty or whitespace-only text fails: a warning with the given message is shown and
    * focus moves to the field. For example "   " fails while " a " passes.
    */
   private boolean validateRequired(JComponent focusTarget, String value, String message) {
      if (value != null && value.trim().length() > 0) {
         return true;
      } else {
         JOptionPane.showMessageDialog(this, message, "Warning", JOptionPane.WARNING_MESSAGE, null);
         focusTarget.requestFocus();
         return false;
      }
   }

   private void updateSelectFoldersButton() {
      // The button is usable only while All Folders is off.
      this.selectFoldersButton.setEnabled(!this.allFoldersCheckBox.isSelected());
   }

   /**
    * Reads the folder names of the Notes mail database set in the form, using the password as
    * typed rather than the verified one. Any error shows a dialog and returns null. The database
    * is recycled and the shared session closed in every case.
    */
   private ArrayList<String> loadNotesFolders() {
      // Closing the shared session first means the folders are read under the password now in the
      // field, not under a session left open earlier.
      LotusHelper.closeSession(false);
      Database mailDb = null;
      Session session = null;

      ArrayList<String> folders;
      try {
         session = LotusHelper.openSession(new String(this.lotusPasswordField.getPassword()), this.settings);
         // An empty server name opens the database on the local workstation; otherwise the server
         // field is used.
         mailDb = LotusHelper.getDatabase(
            session,
            this.mailLocalRadio.isSelected() ? "" : this.mailServerField.getText(),
            this.mailDatabasePathField.getText()
         );
         NotesFolderReader reader = new NotesFolderReader(mailDb, null);
         folders = reader.readFolders();
      } catch (NotesException exception) {
         // For a NotesException its text field is shown; other failures use
         // TextUtils.getErrorMessage.
         JOptionPane.showMessageDialog(this, new StringBuilder().append("Error: ").append(exception.text).toString(), "Error", JOptionPane.ERROR_MESSAGE, null);
         return null;
      } catch (Throwable th) {
         JOptionPane.showMessageDialog(this, new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(th)).toString(), "Error", JOptionPane.ERROR_MESSAGE, null);
         return null;
      } finally {
         // Runs on success and on failure. Errors while cleaning up are ignored so they cannot
         // replace the folder result.
         try {
            if (mailDb != null) {
               mailDb.recycle();
            }

            LotusHelper.closeSession(false);
         } catch (NotesException ex) {
         }
      }

      return folders;
   }

   /**
    * Starts a CredentialCheckTask bound to the Refresh button, or cancels the one still running.
    * Verify passes true so success is reported, and Refresh passes false.
    */
   private void toggleCredentialCheck(boolean showSuccess) {
      if (credentialCheck != null && credentialCheck.isRunning()) {
         credentialCheck.cancel();
         credentialCheck = null;
      } else {
         credentialCheck = new CredentialCheckTask(this, this.refreshFoldersButton, showSuccess);
         credentialCheck.toggleAuthentication();
      }
   }

   /**
    * Refills the combo with display names and restores the selection. Given previous entries, a
    * selected name whose id still exists under a new name follows that id. For example, prev
    * ["Work|id7"] with "Work" selected and new ["Projects|id7"] selects "Projects".
    */
   public static void populateFolderCombo(String[] newFolders, String[] prevFolders, JComboBox combo) {
      String selectedFolder = (String)combo.getSelectedItem();
      // Keep the selection on the same folder id even if its name changed
      if (prevFolders != null) {
         for (String prevFolder : prevFolders) {
            if (prevFolder.startsWith(selectedFolder + "|")) {
               // The id is taken after the last |, so names that themselves contain | still yield
               // the correct id.
               String folderId = prevFolder.substring(prevFolder.lastIndexOf("|") + 1);

               for (String newFolder : newFolders) {
                  if (newFolder.endsWith("|" + folderId)) {
                     selectedFolder = newFolder.substring(0, newFolder.lastIndexOf("|"));
                     break;
                  }
               }
               break;
            }
         }
      }

      // After refilling, DefaultComboBoxModel selects the first item added. When the chosen name
      // is not among the new items, setSelectedItem on this non-editable combo leaves that first
      // item selected.
      combo.removeAllItems();

      for (String folder : newFolders) {
         combo.addItem(LabelCodec.getDisplayName(folder));
      }

      // A null selection, as with an empty combo, keeps the first-item default.
      if (selectedFolder != null) {
         combo.setSelectedItem(selectedFolder);
      }
   }

   private void updateReadMarkDaysControls() {
      // The "for", days spinner and "days" widgets appear only while syncing read marks is on;
      // their stored value is kept while they are hidden.
      boolean periodicSelected = this.syncReadMarkCheckBox.isSelected();
      this.emailForLabel.setVisible(periodicSelected);
      this.readMarkDaysSpinner.setVisible(periodicSelected);
      this.emailDaysLabel.setVisible(periodicSelected);
   }

   /**
    * Activates the key typed in keyField against settings and reports the outcome in dialogs. It
    * needs a stored Notes password and a non-blank key; a missing one gives a warning and false.
    * The key is stored in settings before ProductKeyUtil.activate runs, so it stays set there even
    * when activation fails. It returns true only after a successful activation.
    */
   public static boolean activateLicense(Settings settings, Component owner, JTextComponent keyField) {
      try {
         String notesPass = settings.getLotusPassword();
         // This reads the password stored in settings, which canActivate has just written from the
         // verified notesPassword.
         if (notesPass.length() <= 0) {
            JOptionPane.showMessageDialog(owner, "Enter and validate IBM Notes password.", "Warning", 2, null);
            return false;
         } else {
            String key = keyField.getText().trim();
            if (key.length() <= 0) {
               JOptionPane.showMessageDialog(owner, "Enter product key.", "Warning", 2, null);
               keyField.requestFocus();
               return false;
            } else {
               settings.setSerialKey(key);
               // A returned date before Settings.maxDate adds "until" and that date to the success
               // message; a date at maxDate or later means no end date and adds nothing.
               Date expiryDate = ProductKeyUtil.activate(settings, true);
               JOptionPane.showMessageDialog(
                  owner,
                  new StringBuilder()
                     .append("Congratulations! You have successfully activated AweSync.Mail license")
                     .append(expiryDate.getTime() < Settings.maxDate.getTime() ? new StringBuilder().append(" until ").append(TextUtils.formatDate(expiryDate)).toString() : "")
                     .append("!")
                     .toString(),
                  "Congratulation",
                  1,
                  null
               );
               return true;
            }
         }
      } catch (ProductKeyUtil.WrongKeyException exception) {
         // Each known key problem (wrong, revoked, belonging to another user, expired) gets its
         // own warning, and the method then returns false.
         JOptionPane.showMessageDialog(owner, "Wrong product key!", "Warning", 2, null);
      } catch (ProductKeyUtil.RevokedKeyException exception) {
         JOptionPane.showMessageDialog(owner, "This product key is revoked!", "Warning", 2, null);
      } catch (ProductKeyUtil.ForeignKeyException exception) {
         JOptionPane.showMessageDialog(owner, "This product key belongs to another user!", "Warning", 2, null);
      } catch (ProductKeyUtil.ExpiredKeyException exception) {
         JOptionPane.showMessageDialog(
            owner,
            new StringBuilder()
               .append("This product key expired")
               .append(exception.getMessage() != null && exception.getMessage().length() > 0 ? new StringBuilder().append(" on ").append(exception.getMessage()).toString() : "")
               .append("!")
               .toString(),
            "Warning",
            2,
            null
         );
      } catch (Exception exception) {
         // Any other failure is logged and shown as an error, and false is returned.
         LOG.error(TextUtils.getErrorMessage(exception), exception);
         JOptionPane.showMessageDialog(owner, TextUtils.getErrorMessage(exception), "Error", 0, null);
      }

      return false;
   }

   /**
    * Opens the non-modal-flagged AboutForm centred on the form, with settings loaded on demand
    * when null. The form's owner window is set to the About dialog while it is shown and reset to
    * null in finally, even if showing it throws.
    */
   public static void openAboutDialog(SettingsForm parentDialog, Settings settings) {
      Settings resolvedSettings = getOrCreateSettings(settings, parentDialog);
      if (resolvedSettings != null) {
         try {
            AboutForm aboutDialog = new AboutForm(parentDialog, resolvedSettings, false);
            parentDialog.setOwnerWindow(aboutDialog);
            aboutDialog.setLocationRelativeTo(parentDialog);
            aboutDialog.pack();
            aboutDialog.setVisible(true);
         } finally {
            parentDialog.setOwnerWindow(null);
         }
      }
   }

   /**
    * Loads the window icons in seven sizes, from 16 to 128 pixels, once and caches them. A failure
    * (for example a missing resource, which ImageIO.read rejects) is logged and leaves the cache
    * null, so the method returns null and the next call tries again.
    */
   public static ArrayList<Image> loadIcons() {
      if (iconImages == null) {
         try {
            ArrayList<Image> resolvedIcons = new ArrayList<>();
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon16x16.png")));
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon20x20.png")));
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon24x24.png")));
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon32x32.png")));
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon48x48.png")));
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon64x64.png")));
            resolvedIcons.add(ImageIO.read(SettingsForm.class.getResource("/res/icon128x128.png")));
            // The list is stored only after all seven reads succeed, so a partial list is never
            // cached.
            iconImages = resolvedIcons;
         } catch (Exception exception) {
            LOG.error(TextUtils.getErrorMessage(exception), exception);
         }
      }

      return iconImages;
   }

   /**
    * Copies the proxy fields into the given settings, trimming server, port and user, and stores
    * https or http from the SSL box. A password that cannot be stored is logged as a warning. It
    * always returns true, which canActivate passes back to its caller.
    */
   private boolean applyProxySettings(Settings settings) {
      settings.setUseIE(this.systemProxyCheckBox.isSelected());
      settings.setProxyServer(this.proxyServerField.getText().trim());
      settings.setProxyPort(this.proxyPortField.getText().trim());
      settings.setProxyServiceProtocol(this.httpsBox.isSelected() ? "https" : "http");
      settings.setProxyUseAuth(this.proxyAuthCheckBox.isSelected());
      settings.setProxyUsername(this.proxyUserField.getText().trim());

      try {
         // The password is not trimmed, so spaces at either end are kept.
         settings.setProxyPassword(new String(this.proxyPasswordField.getPassword()));
      } catch (GeneralSecurityException exception) {
         LOG.warn(new StringBuilder().append("Can't set proxy password: ").append(TextUtils.getErrorMessage(exception)).toString());
      }

      return true;
   }

   /**
    * Adding or removing the mail page nodes under the Mail node shows or hides them in the tree;
    * the same node list is reused on every toggle.
    */
   private void updateMailNodes() {
      if (this.mailSyncCheckBox.isSelected()) {
         for (DefaultMutableTreeNode pageNode : this.mailNodes) {
            // add first detaches a node from any parent, so re-adding keeps one copy of each page
            // under Mail, in list order: Notes, then Google.
            this.mailNode.add(pageNode);
         }
      } else {
         for (DefaultMutableTreeNode pageNode : this.mailNodes) {
            pageNode.removeFromParent();
         }
      }

      // Refreshes the tree after the structural change so added pages show up expanded.
      ContactsSettingsPanel.expandAndReloadTree(this.settingsTree);
   }

   /**
    * Shows a LinkDialog centred on the owner. The owner must implement DialogOwner. It holds the
    * dialog as its owner window while the dialog is shown and is reset to null in finally, even
    * when showing the dialog throws.
    */
   private static void showLinkDialog(String message, String link, Window grandOwner) {
      try {
         LinkDialog linkDialog = new LinkDialog(grandOwner, message, link);
         ((DialogOwner)grandOwner).setOwnerWindow(linkDialog);
         linkDialog.applyLayout();
         linkDialog.setLocationRelativeTo(grandOwner);
         linkDialog.setVisible(true);
      } finally {
         ((DialogOwner)grandOwner).setOwnerWindow(null);
      }
   }

   private void updateClientCredentialFields() {
      // The custom client credential fields and their labels are usable only while Use default is
      // off.
      boolean customCredentials = !this.defaultOAuthCheckBox.isSelected();
      this.clientIdLabel.setEnabled(customCredentials);
      this.clientIdField.setEnabled(customCredentials);
      this.clientSecretLabel.setEnabled(customCredentials);
      this.clientSecretField.setEnabled(customCredentials);
   }

   /**
    * Looks up the path on the class path with a leading slash added. It returns null and logs an
    * error when the resource is missing, which leaves a TabItem without an icon.
    */
   static ImageIcon createImageIcon(SettingsForm form, String path) {
      URL resource = form.getClass().getResource(new StringBuilder().append("/").append(path).toString());
      if (resource != null) {
         return new ImageIcon(resource);
      }

      LOG.error(new StringBuilder().append("Couldn't find file: ").append(path).toString());
      return null;
   }

   /**
    * Saves only after validateSettings passes. The auto-start setting is applied to the system
    * before the settings file is saved. Any exception is logged and shown, and the dialog stays
    * open.
    */
   static void saveAndClose(SettingsForm form) {
      try {
         if (!form.validateSettings(form.settings)) {
            return;
         }

         AppUtils.setAutoStart(form.settings.isAutoStart());
         form.settings.save();
      } catch (Exception exception) {
         LOG.error(new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), exception);
         JOptionPane.showMessageDialog(form, new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), "Error", JOptionPane.ERROR_MESSAGE, null);
         return;
      }

      // Closing happens only after both steps succeed.
      form.dispose();
   }

   static void closeWithoutSaving(SettingsForm form) {
      // Discards changes by disposing the dialog without writing settings.
      form.dispose();
   }

   /**
    * Runs an update check with the proxy values currently in the form without storing them. A true
    * result from UpdateChecker.check puts today's date in the last-check label; any exception is
    * logged and shown.
    */
   static void checkForUpdateNow(SettingsForm form, ActionEvent event, Settings settings) {
      try {
         // Test on a copy so the proxy fields are not applied before the user saves
         Settings testSettings = settings.copy();
         form.applyProxySettings(testSettings);
         DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
         // Both the test copy and the live settings are passed to UpdateChecker.check.
         if (UpdateChecker.check(form, true, testSettings, settings)) {
            form.lastUpdateCheckLabel.setText(dateFormat.format(new Date()));
         }
      } catch (Exception exception) {
         LOG.error(new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), exception);
         JOptionPane.showMessageDialog(form, new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), "Error", JOptionPane.ERROR_MESSAGE, null);
      }
   }

   static void verifyGoogleCredentials(SettingsForm form) {
      // Passes true so a successful check is reported to the user.
      form.toggleCredentialCheck(true);
   }

   /**
    * Opens a Notes session with the typed password and, on success, records it as the verified
    * password, fills the mail location when empty, refreshes the dependent widgets and copies the
    * Notes values into settings. On failure it clears notesPassword, shows the error and focuses
    * focusTarget. The session is recycled in finally.
    */
   static void verifyNotesPassword(SettingsForm form, String password, Component focusTarget) {
      Session session = null;
      String commonUserName;
      try {
         LotusHelper.closeSession(false);
         session = LotusHelper.openSession(password, form.settings);
         // The common user name is read before the session is closed and is shown in infoLabel and
         // in the success dialog.
         commonUserName = session.getCommonUserName();
         // Fill in the mail database location from the Notes session when none is entered yet
         if (form.mailDatabasePathField.getText().trim().length() <= 0) {
            LotusHelper.MailEnvironment location = LotusHelper.getMailEnvironment(session);
            // A Notes mail environment selects the Server radio; otherwise Local Workstation is
            // selected.
            form.mailServerRadio.setSelected(location.isNotes());
            form.mailLocalRadio.setSelected(!form.mailServerRadio.isSelected());
            form.mailServerField.setText(location.getMailServer());
            form.mailDatabasePathField.setText(location.getMailFile());
         }

         // From here on validateSettings and canActivate accept this password.
         form.notesPassword = password;
         form.notesVersion = LotusHelper.getVersion();
         form.updateNotesControls();
         LotusHelper.closeSession(false);
         // Refreshes the licence widgets, whose activation code depends on the Notes user.
         form.populateFields(form.settings);
      } catch (Throwable exception) {
         // Clearing the verified password makes validateSettings and canActivate refuse until a
         // verification succeeds.
         form.notesPassword = "";
         String message = TextUtils.getErrorMessage(exception);
         if (message.contains("CS_WRITE_DISABLE_IMPLICIT_SCHEDULING")) {
            message = "IBM Notes ID password you entered is incorrect.";
         }

         JOptionPane.showMessageDialog(form, new StringBuilder().append("Error: ").append(message).toString(), "Error", JOptionPane.ERROR_MESSAGE, null);
         focusTarget.requestFocus();
         return;
      } finally {
         // Runs on both paths; recycle errors are ignored.
         if (session != null) {
            try {
               session.recycle();
            } catch (NotesException ex) {
            }
         }
      }

      // Reached only after success; it stores the verified password, the location and the version
      // in form.settings.
      form.storeNotesCredentials(form.settings);
      form.infoLabel.setText(commonUserName);
      JOptionPane.showMessageDialog(
         form,
         new StringBuilder().append("Entered IBM Notes password is correct, IBM Notes user name is ").append(commonUserName).append(".").toString(),
         "Verifying",
         JOptionPane.INFORMATION_MESSAGE,
         null
      );
   }

   /**
    * Loads the Notes folder names with a wait cursor, then opens FolderListDialog on them. A null
    * list, after loadNotesFolders has shown its own error, ends here without a dialog. Errors from
    * the dialog are only logged.
    */
   static void showNotesFolders(SettingsForm form, ActionEvent event) {
      // This renames whichever thread runs the listener, which for a button click is the event
      // dispatch thread.
      Thread.currentThread().setName("showFolders");
      ArrayList<String> folders;
      try {
         form.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         folders = form.loadNotesFolders();
         if (folders == null) {
            return;
         }
      } finally {
         // Restores the normal cursor on both the success and the failure path.
         form.setCursor(Cursor.getDefaultCursor());
      }

      try {
         FolderListDialog folderDialog = new FolderListDialog(folders, form.settings);
         // The dialog is limited to 80% of the screen height: on a 1080-pixel-high screen a
         // 1000-pixel dialog is cut to 864 and keeps its width.
         int maxHeight = (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() * 0.8);
         folderDialog.pack();
         if (folderDialog.getHeight() > maxHeight) {
            folderDialog.setSize(folderDialog.getWidth(), maxHeight);
         }

         folderDialog.setLocationRelativeTo(form);
         folderDialog.setVisible(true);
      } catch (Exception exception) {
         LOG.error(TextUtils.getErrorMessage(exception), exception);
      }
   }

   static void refreshGoogleFolders(SettingsForm form) {
      // Passes false, so a successful refresh is not reported in a success dialog.
      form.toggleCredentialCheck(false);
   }

   /**
    * Asks for a folder name, validates a copy of the form's settings, authorizes Google and
    * creates or finds the folder, then selects it in settings and in the combo. A cancelled
    * dialog, a failed validation or a null task ends without changes. Other errors are logged and
    * shown.
    */
   static void createGoogleFolder(SettingsForm form, Settings settings) {
      try {
         NewFolderDialog folderDialog = new NewFolderDialog(form, settings, Settings.getFolderColors());
         folderDialog.setLocationRelativeTo(form);
         folderDialog.pack();
         // The dialog is widened to at least 350 pixels; a 300-pixel packed width becomes 350,
         // while wider dialogs keep their width.
         if (folderDialog.getWidth() < 350) {
            folderDialog.setSize(350, folderDialog.getHeight());
         }

         folderDialog.setVisible(true);
         if (!folderDialog.confirmed) {
            return;
         }

         // Validating a copy checks the fields without writing unsaved edits into the form's live
         // settings.
         Settings checkedSettings = form.settings.copy();
         if (!form.validateSettings(checkedSettings)) {
            return;
         }

         SyncTask task = loadGoogleFolders(form, checkedSettings, form.accountCheck);
         if (task == null) {
            return;
         }

         // The created folder comes back as "name|id"
         String createdFolder = task.getOrCreateFolder(settings, null, folderDialog.getFolderName());
         // The display text is worked out before the id is split off and is what gets selected in
         // the refilled combo.
         String displayName = LabelCodec.getDisplayName(createdFolder);
         // The part after the last | becomes the selected folder: "Reports|42" selects 42, and a
         // result without | selects the whole string.
         String[] parts = createdFolder.split("\\|");
         settings.setSelectedFolder(parts[parts.length - 1]);
         // null as the previous list skips id matching, because the new folder is selected by name
         // on the next line.
         populateFolderCombo(settings.getFolders(), null, form.googleFolderCombo);
         form.googleFolderCombo.setSelectedItem(displayName);
      } catch (Exception exception) {
         LOG.error(TextUtils.getErrorMessage(exception), exception);
         JOptionPane.showMessageDialog(form, TextUtils.getErrorMessage(exception), "Error", JOptionPane.ERROR_MESSAGE, null);
      }
   }

   static void doNothing(SettingsForm form) {
   }

    // Builds the settings tabs and the footer buttons of the dialog.
    private void buildLayout() {
        JPanel rootPanel = new JPanel();
        contentPane = rootPanel;
        // Two-by-two GridLayoutManager with 10-pixel margins and a 5-pixel column gap. Row 0 holds
        // the tree in column 0 and the page area in column 1, and row 1 holds the button row
        // across both columns.
        rootPanel.setLayout(new GridLayoutManager(2, 2, new Insets(10, 10, 10, 10), 5, 0, false, false));
        rootPanel.setOpaque(true);
        Container treePanel;
        (treePanel = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(treePanel, new GridConstraints(0, 0, 1, 1, 0, 3, 0, 3, null, null, null));
        JPanel treeScrollWrapper;
        (treeScrollWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        treeScrollWrapper.setOpaque(false);
        treePanel.add(treeScrollWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JScrollPane scrollPane1 = new JScrollPane();
        treeScrollWrapper.add(scrollPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 7, null, null, null));
        // The tree is stored in settingsTree; buildTree later replaces its default model.
        JTree tree = new JTree();
        this.settingsTree = tree;
        tree.setFocusable(true);
        tree.putClientProperty("JTree.lineStyle", "");
        scrollPane1.setViewportView(tree);
        JPanel contentContainer;
        (contentContainer = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(contentContainer, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        contentContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        // Pages are added below in index order; the tab titles are just the index as text.
        JTabbedPane tabbedPane = new JTabbedPane();
        this.tabbedPane = tabbedPane;
        contentContainer.add(tabbedPane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        tabbedPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
        JPanel generalTabPanel;
        (generalTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        generalTabPanel.setEnabled(true);
        generalTabPanel.setName("tab0");
        // The first addTab gives index 0, which General's TabItem uses. Each later addTab must
        // keep this order, because the tree selects pages by position.
        tabbedPane.addTab("0", null, generalTabPanel, null);
        // Every page starts with the same header: a BorderLayout panel with a title label reading
        // Placeholder in EAST, a separator in SOUTH, a spacer in CENTER and an icon label in WEST.
        // TabItem finds this panel by those positions and that text, so the layout and the
        // placeholder text must stay unchanged.
        JPanel generalHeaderWrapper;
        (generalHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        generalTabPanel.add(generalHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 0, null, null, null));
        generalHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel generalTitleLabel = new JLabel();
        Font generalTitleFont;
        // A null name, style 1 (bold) and size 14 give a bold 14-point font in the label's own
        // family.
        if ((generalTitleFont = createFont(null, 1, 14, generalTitleLabel.getFont())) != null) {
            generalTitleLabel.setFont(generalTitleFont);
        }
        // 11 is SwingConstants.TRAILING, which puts the title at the right edge in left-to-right
        // layouts.
        generalTitleLabel.setHorizontalAlignment(11);
        generalTitleLabel.setHorizontalTextPosition(11);
        generalTitleLabel.setText("Placeholder");
        generalHeaderWrapper.add(generalTitleLabel, "East");
        JSeparator generalTitleLine;
        (generalTitleLine = new JSeparator()).setOrientation(0);
        generalHeaderWrapper.add(generalTitleLine, "South");
        generalHeaderWrapper.add(new Spacer(), "Center");
        JLabel generalTitleIcon;
        (generalTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        generalTitleIcon.setText("General");
        generalHeaderWrapper.add(generalTitleIcon, "West");
        Container generalContentPanel;
        (generalContentPanel = new JPanel()).setLayout(new GridLayoutManager(3, 4, new Insets(5, 0, 0, 0), -1, 5, false, false));
        generalTabPanel.add(generalContentPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox autoSyncCheck = new JCheckBox();
        autoSyncCheckBox = autoSyncCheck;
        autoSyncCheck.setText("Auto sync every");
        autoSyncCheck.setMnemonic('A');
        autoSyncCheck.setDisplayedMnemonicIndex(0);
        generalContentPanel.add(autoSyncCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        generalContentPanel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel minutesLabel1;
        (minutesLabel1 = new JLabel()).setText("minute(s)");
        generalContentPanel.add(minutesLabel1, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        JSpinner intervalSpinner1 = new JSpinner();
        intervalSpinner = intervalSpinner1;
        // The spinner keeps a minimum width of 40 pixels and a preferred and maximum width of 50
        // pixels, so it does not stretch.
        generalContentPanel.add(intervalSpinner1,
            new GridConstraints(0, 1, 1, 1, 8, 1, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JCheckBox autorunCheck = new JCheckBox();
        this.startOnLoginCheckBox = autorunCheck;
        // This default is overwritten by the constructor from isAutoStart.
        autorunCheck.setSelected(true);
        autorunCheck.setText("Autorun on computer startup");
        autorunCheck.setMnemonic('N');
        autorunCheck.setDisplayedMnemonicIndex(6);
        generalContentPanel.add(autorunCheck, new GridConstraints(1, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        JCheckBox minimizeCheck = new JCheckBox();
        minimizeOnStartCheckBox = minimizeCheck;
        minimizeCheck.setText("Miminize when started");
        generalContentPanel.add(minimizeCheck, new GridConstraints(2, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        // A vertical spacer in the last row takes the spare height, so the options stay at the top
        // of the page.
        generalTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Declared as Container but created as a JPanel, which TabItem needs when it casts the
        // page.
        Container proxyTabPanel;
        (proxyTabPanel = new JPanel()).setLayout(new GridLayoutManager(5, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        tabbedPane.addTab("1", null, proxyTabPanel, null);
        JPanel networkHeaderWrapper;
        (networkHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        proxyTabPanel.add(networkHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        networkHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel networkTitleLabel = new JLabel();
        Font networkTitleFont;
        if ((networkTitleFont = createFont(null, 1, 14, networkTitleLabel.getFont())) != null) {
            networkTitleLabel.setFont(networkTitleFont);
        }
        networkTitleLabel.setHorizontalAlignment(11);
        networkTitleLabel.setHorizontalTextPosition(11);
        networkTitleLabel.setText("Placeholder");
        networkHeaderWrapper.add(networkTitleLabel, "East");
        JSeparator networkTitleLine;
        (networkTitleLine = new JSeparator()).setOrientation(0);
        networkHeaderWrapper.add(networkTitleLine, "South");
        networkHeaderWrapper.add(new Spacer(), "Center");
        JLabel networkTitleIcon;
        (networkTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        networkTitleIcon.setText("Network");
        networkHeaderWrapper.add(networkTitleIcon, "West");
        JPanel proxyContentPanel;
        // proxyPanel holds only the fields that Use proxy controls; updateProxyFields enables or
        // disables its children as a group.
        this.proxyPanel = proxyContentPanel = new JPanel();
        proxyContentPanel.setLayout(new GridLayoutManager(6, 4, new Insets(5, 0, 0, 0), -1, 5, false, false));
        proxyTabPanel.add(proxyContentPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox osProxyCheck;
        // This default is overwritten by the constructor, from settings on Windows and false
        // elsewhere.
        this.systemProxyCheckBox = osProxyCheck = new JCheckBox();
        osProxyCheck.setSelected(true);
        osProxyCheck.setText("Use Operating System proxy settings");
        osProxyCheck.setMnemonic('O');
        osProxyCheck.setDisplayedMnemonicIndex(4);
        proxyContentPanel.add(osProxyCheck, new GridConstraints(1, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        JLabel proxyServerLabel;
        (proxyServerLabel = new JLabel()).setText("Proxy server:");
        proxyServerLabel.setDisplayedMnemonic('X');
        proxyServerLabel.setDisplayedMnemonicIndex(3);
        proxyServerLabel.setVisible(true);
        proxyContentPanel.add(proxyServerLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField proxyServerField;
        this.proxyServerField = proxyServerField = new JTextField();
        proxyContentPanel.add(proxyServerField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(112, 20), null));
        JTextField proxyPortField;
        this.proxyPortField = proxyPortField = new JTextField();
        // The port text is replaced at open by the stored port.
        proxyPortField.setText("8080");
        proxyContentPanel.add(proxyPortField, new GridConstraints(2, 3, 1, 1, 8, 1, 0, 0, null, new Dimension(50, -1), new Dimension(50, -1)));
        JLabel colonLabel;
        (colonLabel = new JLabel()).setHorizontalTextPosition(0);
        colonLabel.setText(":");
        proxyContentPanel.add(colonLabel, new GridConstraints(2, 2, 1, 1, 0, 0, 1, 0, null, new Dimension(2, -1), null));
        JLabel proxyAuthLabel = new JLabel();
        Component authLabelRef = proxyAuthLabel;
        proxyAuthLabel.setText("Proxy authentication:");
        authLabelRef.setVisible(true);
        proxyContentPanel.add(authLabelRef, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox proxyAuthCheck;
        proxyAuthCheckBox = proxyAuthCheck = new JCheckBox();
        proxyAuthCheck.setText("Use proxy authentication");
        proxyAuthCheck.setMnemonic('A');
        proxyAuthCheck.setDisplayedMnemonicIndex(10);
        proxyAuthCheck.setVisible(true);
        proxyContentPanel.add(proxyAuthCheck, new GridConstraints(3, 1, 1, 1, 8, 0, 3, 0, null, new Dimension(112, 22), null));
        JLabel proxyUserLabel;
        (proxyUserLabel = new JLabel()).setText("Proxy user:");
        proxyUserLabel.setDisplayedMnemonic('U');
        proxyUserLabel.setDisplayedMnemonicIndex(6);
        proxyUserLabel.setVisible(true);
        proxyContentPanel.add(proxyUserLabel, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField proxyUserField;
        this.proxyUserField = proxyUserField = new JTextField();
        proxyUserField.setVisible(true);
        proxyContentPanel.add(proxyUserField, new GridConstraints(4, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(112, 20), null));
        JLabel proxyPassLabel;
        (proxyPassLabel = new JLabel()).setText("Proxy password:");
        proxyPassLabel.setDisplayedMnemonic('P');
        proxyPassLabel.setDisplayedMnemonicIndex(6);
        proxyPassLabel.setVisible(true);
        proxyContentPanel.add(proxyPassLabel, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JPasswordField proxyPassField;
        proxyPasswordField = proxyPassField = new JPasswordField();
        proxyPassField.setVisible(true);
        proxyContentPanel.add(proxyPassField, new GridConstraints(5, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(112, 22), null));
        JCheckBox useSslCheck;
        this.httpsBox = useSslCheck = new JCheckBox();
        useSslCheck.setText("Use secure connection (SSL) to AweSync.Mail web service");
        useSslCheck.setMnemonic('S');
        useSslCheck.setDisplayedMnemonicIndex(4);
        useSslCheck.setVisible(true);
        // The SSL box is in row 0 of proxyPanel, so it is also disabled while Use proxy is off.
        proxyContentPanel.add(useSslCheck, new GridConstraints(0, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        proxyTabPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Use proxy sits in its own wrapper outside proxyPanel, so disabling proxyPanel never
        // disables the box that turns it back on.
        Container proxyUseWrapper;
        (proxyUseWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), -1, 5, false, false));
        proxyTabPanel.add(proxyUseWrapper, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox proxyUseCheck;
        this.useProxyCheckBox = proxyUseCheck = new JCheckBox();
        proxyUseCheck.setText("Use proxy");
        proxyUseCheck.setMnemonic('X');
        proxyUseCheck.setDisplayedMnemonicIndex(7);
        proxyUseWrapper.add(proxyUseCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        // The self-signed certificate option is also outside proxyPanel and stays usable whatever
        // the proxy setting.
        Container selfSignedWrapper;
        (selfSignedWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        proxyTabPanel.add(selfSignedWrapper, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox selfSignedCheck;
        this.selfSignedCertsCheckBox = selfSignedCheck = new JCheckBox();
        selfSignedCheck.setText("Allow self-signed SSL certificates");
        selfSignedWrapper.add(selfSignedCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        selfSignedWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        // Page 2 holds the Notes password entry, Verify, and the infoLabel that shows the user
        // name.
        JPanel ibmPasswordTabPanel;
        (ibmPasswordTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        ibmPasswordTabPanel.setName("tab2");
        tabbedPane.addTab("2", null, ibmPasswordTabPanel, null);
        JPanel passwordHeaderWrapper;
        (passwordHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        ibmPasswordTabPanel.add(passwordHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 0, null, null, null));
        passwordHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel passwordTitleLabel = new JLabel();
        Font passwordTitleFont;
        if ((passwordTitleFont = createFont(null, 1, 14, passwordTitleLabel.getFont())) != null) {
            passwordTitleLabel.setFont(passwordTitleFont);
        }
        passwordTitleLabel.setHorizontalAlignment(11);
        passwordTitleLabel.setHorizontalTextPosition(11);
        passwordTitleLabel.setText("Placeholder");
        passwordHeaderWrapper.add(passwordTitleLabel, "East");
        JSeparator passwordTitleLine;
        (passwordTitleLine = new JSeparator()).setOrientation(0);
        passwordHeaderWrapper.add(passwordTitleLine, "South");
        passwordHeaderWrapper.add(new Spacer(), "Center");
        JLabel passwordTitleIcon;
        (passwordTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        passwordTitleIcon.setText("IBM Notes id");
        passwordHeaderWrapper.add(passwordTitleIcon, "West");
        ibmPasswordTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        Container passwordFormPanel;
        (passwordFormPanel = new JPanel()).setLayout(new GridLayoutManager(3, 3, new Insets(5, 0, 0, 0), -1, 5, false, false));
        ibmPasswordTabPanel.add(passwordFormPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 7, null, null, null));
        JLabel usernameLabel;
        (usernameLabel = new JLabel()).setText("Username:");
        passwordFormPanel.add(usernameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JButton verifyButton;
        // Verify checks the typed password against Notes before it can be saved or used for
        // activation.
        this.verifyNotesButton = verifyButton = new JButton();
        verifyButton.setText("Verify");
        verifyButton.setMnemonic('V');
        verifyButton.setDisplayedMnemonicIndex(0);
        passwordFormPanel.add(verifyButton, new GridConstraints(1, 2, 1, 1, 4, 0, 3, 0, null, null, null));
        JPasswordField ibmPasswordField;
        this.lotusPasswordField = ibmPasswordField = new JPasswordField();
        // The password field grows to take the spare width of column 1, next to the Verify button
        // in column 2.
        passwordFormPanel.add(ibmPasswordField, new GridConstraints(1, 1, 1, 1, 8, 1, 7, 0, null, null, null));
        JLabel passwordLabel;
        (passwordLabel = new JLabel()).setText("Password:");
        passwordLabel.setDisplayedMnemonic('W');
        passwordLabel.setDisplayedMnemonicIndex(4);
        passwordFormPanel.add(passwordLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        passwordFormPanel.add(new Spacer(), new GridConstraints(2, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        JLabel passwordHintLabel;
        // This label in row 0 is kept as infoLabel. It starts with a prompt to set a password
        // and spans columns 1 and 2.
        this.infoLabel = passwordHintLabel = new JLabel();
        passwordHintLabel.setText("Please define and verify password first");
        passwordFormPanel.add(passwordHintLabel, new GridConstraints(0, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JPanel verificationTabPanel;
        (verificationTabPanel = new JPanel()).setLayout(new GridLayoutManager(4, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        verificationTabPanel.setName("tab3");
        tabbedPane.addTab("3", null, verificationTabPanel, null);
        JPanel verificationHeaderWrapper;
        (verificationHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        verificationTabPanel.add(verificationHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        verificationHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel verificationTitleLabel = new JLabel();
        Font verificationTitleFont;
        if ((verificationTitleFont = createFont(null, 1, 14, verificationTitleLabel.getFont())) != null) {
            verificationTitleLabel.setFont(verificationTitleFont);
        }
        verificationTitleLabel.setHorizontalAlignment(11);
        verificationTitleLabel.setHorizontalTextPosition(11);
        verificationTitleLabel.setText("Placeholder");
        verificationHeaderWrapper.add(verificationTitleLabel, "East");
        JSeparator verificationTitleLine;
        (verificationTitleLine = new JSeparator()).setOrientation(0);
        verificationHeaderWrapper.add(verificationTitleLine, "South");
        verificationHeaderWrapper.add(new Spacer(), "Center");
        JLabel verificationTitleIcon;
        (verificationTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        verificationTitleIcon.setText("Google Account");
        verificationHeaderWrapper.add(verificationTitleIcon, "West");
        verificationTabPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // The OAuth box: Use default plus the custom client ID and secret, which
        // updateClientCredentialFields enables only when Use default is off.
        JPanel oauthSettingsPanel;
        (oauthSettingsPanel = new JPanel()).setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, 10, false, false));
        oauthSettingsPanel.setToolTipText("");
        verificationTabPanel.add(oauthSettingsPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        oauthSettingsPanel.setBorder(BorderFactory.createTitledBorder(null, "OAuth Settings", 0, 0, null, null));
        Container useDefaultWrapper;
        (useDefaultWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        oauthSettingsPanel.add(useDefaultWrapper, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox useDefaultCheck;
        this.defaultOAuthCheckBox = useDefaultCheck = new JCheckBox();
        useDefaultCheck.setText("Use default");
        useDefaultCheck.setMnemonic('U');
        useDefaultCheck.setDisplayedMnemonicIndex(0);
        useDefaultWrapper.add(useDefaultCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        useDefaultWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton helpButton;
        this.oauthHelpButton = helpButton = new JButton();
        helpButton.setText("?");
        helpButton.setMnemonic('?');
        helpButton.setDisplayedMnemonicIndex(0);
        // The "?" button opens the link dialog through the listener in the constructor.
        useDefaultWrapper.add(helpButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        JLabel clientIdLabel;
        this.clientIdLabel = clientIdLabel = new JLabel();
        clientIdLabel.setText("Client ID:");
        clientIdLabel.setDisplayedMnemonic('C');
        clientIdLabel.setDisplayedMnemonicIndex(0);
        oauthSettingsPanel.add(clientIdLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField clientIdField;
        this.clientIdField = clientIdField = new JTextField();
        oauthSettingsPanel.add(clientIdField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel clientSecretLabel;
        this.clientSecretLabel = clientSecretLabel = new JLabel();
        clientSecretLabel.setText("Client secret:");
        clientSecretLabel.setDisplayedMnemonic('S');
        clientSecretLabel.setDisplayedMnemonicIndex(7);
        oauthSettingsPanel.add(clientSecretLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField clientSecretField;
        this.clientSecretField = clientSecretField = new JTextField();
        oauthSettingsPanel.add(clientSecretField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        // The credentials box holds the Google email and the Verify button.
        JPanel verificationContentPanel;
        (verificationContentPanel = new JPanel()).setLayout(new GridLayoutManager(5, 2, new Insets(5, 0, 0, 0), -1, 5, false, false));
        verificationTabPanel.add(verificationContentPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        verificationContentPanel.setBorder(BorderFactory.createTitledBorder(null, "Credentials", 0, 0, null, null));
        JLabel googleEmailLabel;
        (googleEmailLabel = new JLabel()).setText("Google email:");
        googleEmailLabel.setDisplayedMnemonic('G');
        googleEmailLabel.setDisplayedMnemonicIndex(0);
        verificationContentPanel.add(googleEmailLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel googlePasswordLabel;
        (googlePasswordLabel = new JLabel()).setText("Password:");
        googlePasswordLabel.setDisplayedMnemonic('P');
        googlePasswordLabel.setDisplayedMnemonicIndex(0);
        // The password label and field in row 2 are created hidden and are not kept in fields;
        // only the email is stored.
        googlePasswordLabel.setVisible(false);
        verificationContentPanel.add(googlePasswordLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField googleEmailField;
        this.googleEmailField = googleEmailField = new JTextField();
        verificationContentPanel.add(googleEmailField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        Container verifyButtonWrapper;
        (verifyButtonWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        verificationContentPanel.add(verifyButtonWrapper, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        verifyButtonWrapper.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton googleVerifyButton;
        verifyGoogleButton = googleVerifyButton = new JButton();
        googleVerifyButton.setText("Verify");
        googleVerifyButton.setMnemonic('I');
        googleVerifyButton.setDisplayedMnemonicIndex(3);
        verifyButtonWrapper.add(googleVerifyButton, new GridConstraints(0, 1, 1, 1, 0, 0, 3, 0, null, null, null));
        JPasswordField googlePasswordField;
        (googlePasswordField = new JPasswordField()).setVisible(false);
        verificationContentPanel.add(googlePasswordField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        verificationContentPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 2, 1, 6, new Dimension(-1, 10), null, null));
        // Page 4 holds the update options, the last-check date and the Check Now button.
        JPanel updatesTabPanel;
        (updatesTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        updatesTabPanel.setName("tab4");
        tabbedPane.addTab("4", null, updatesTabPanel, null);
        JPanel updatesHeaderWrapper;
        (updatesHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        updatesTabPanel.add(updatesHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        updatesHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel updatesTitleLabel = new JLabel();
        Font updatesTitleFont;
        if ((updatesTitleFont = createFont(null, 1, 14, updatesTitleLabel.getFont())) != null) {
            updatesTitleLabel.setFont(updatesTitleFont);
        }
        updatesTitleLabel.setHorizontalAlignment(11);
        updatesTitleLabel.setHorizontalTextPosition(11);
        updatesTitleLabel.setText("Placeholder");
        updatesHeaderWrapper.add(updatesTitleLabel, "East");
        JSeparator updatesTitleLine;
        (updatesTitleLine = new JSeparator()).setOrientation(0);
        updatesHeaderWrapper.add(updatesTitleLine, "South");
        updatesHeaderWrapper.add(new Spacer(), "Center");
        JLabel updatesTitleIcon;
        (updatesTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        updatesTitleIcon.setText("Updates");
        updatesHeaderWrapper.add(updatesTitleIcon, "West");
        Container updatesContentPanel;
        (updatesContentPanel = new JPanel()).setLayout(new GridLayoutManager(6, 2, new Insets(5, 0, 0, 0), -1, 5, false, false));
        updatesTabPanel.add(updatesContentPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel lastCheckedSummary;
        (lastCheckedSummary = new JLabel()).setHorizontalAlignment(11);
        lastCheckedSummary.setText("Last checked on:");
        updatesContentPanel.add(lastCheckedSummary, new GridConstraints(3, 0, 1, 1, 4, 0, 3, 3, null, null, null));
        JCheckBox checkUpdatesAtStartup;
        updateOnStartCheckBox = checkUpdatesAtStartup = new JCheckBox();
        checkUpdatesAtStartup.setText("Check for Update when started");
        checkUpdatesAtStartup.setMnemonic('C');
        checkUpdatesAtStartup.setDisplayedMnemonicIndex(0);
        updatesContentPanel.add(checkUpdatesAtStartup, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JCheckBox checkUpdatesDaily;
        updateDailyCheckBox = checkUpdatesDaily = new JCheckBox();
        checkUpdatesDaily.setText("Check for Update Daily");
        checkUpdatesDaily.setMnemonic('H');
        checkUpdatesDaily.setDisplayedMnemonicIndex(1);
        updatesContentPanel.add(checkUpdatesDaily, new GridConstraints(1, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JButton checkNowButton;
        this.checkUpdateNowButton = checkNowButton = new JButton();
        checkNowButton.setHideActionText(false);
        checkNowButton.setHorizontalTextPosition(0);
        checkNowButton.setText("Check for Update Now");
        checkNowButton.setMnemonic('E');
        checkNowButton.setDisplayedMnemonicIndex(2);
        updatesContentPanel.add(checkNowButton, new GridConstraints(5, 0, 1, 2, 0, 0, 3, 0, null, null, null));
        JLabel lastCheckedValue;
        this.lastUpdateCheckLabel = lastCheckedValue = new JLabel();
        // "not yet" is replaced at open by a date or by "never".
        lastCheckedValue.setText("not yet");
        updatesContentPanel.add(lastCheckedValue, new GridConstraints(3, 1, 1, 1, 8, 0, 4, 0, null, null, null));
        updatesTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Page 5 holds the licence status, the activation code, the product key and the expiry
        // notification.
        JPanel activationTabPanel;
        (activationTabPanel = new JPanel()).setLayout(new GridLayoutManager(4, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        activationTabPanel.setName("tab5");
        tabbedPane.addTab("5", null, activationTabPanel, null);
        JPanel activationHeaderWrapper;
        (activationHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        activationTabPanel.add(activationHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        activationHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel activationTitleLabel = new JLabel();
        Font activationTitleFont;
        if ((activationTitleFont = createFont(null, 1, 14, activationTitleLabel.getFont())) != null) {
            activationTitleLabel.setFont(activationTitleFont);
        }
        activationTitleLabel.setHorizontalAlignment(11);
        activationTitleLabel.setHorizontalTextPosition(11);
        activationTitleLabel.setText("Placeholder");
        activationHeaderWrapper.add(activationTitleLabel, "East");
        JSeparator activationTitleLine;
        (activationTitleLine = new JSeparator()).setOrientation(0);
        activationHeaderWrapper.add(activationTitleLine, "South");
        activationHeaderWrapper.add(new Spacer(), "Center");
        JLabel activationTitleIcon;
        (activationTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        activationTitleIcon.setText("Activation");
        activationHeaderWrapper.add(activationTitleIcon, "West");
        Container activationContentPanel;
        (activationContentPanel = new JPanel()).setLayout(
            new GridLayoutManager(6, 2, new Insets(5, 0, 0, 0), -1, 5, false, false));
        // The content grid spans rows 1 and 2 of the page, above the spacer in row 3.
        activationTabPanel.add(activationContentPanel,
            new GridConstraints(1, 0, 2, 1, 0, 3, 3, 3, null, null, null));
        JLabel activationCodeLabel;
        (activationCodeLabel = new JLabel()).setText("Activation code:");
        activationContentPanel.add(activationCodeLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel productKeyLabel;
        (productKeyLabel = new JLabel()).setText("Product key:");
        productKeyLabel.setDisplayedMnemonic('D');
        productKeyLabel.setDisplayedMnemonicIndex(3);
        activationContentPanel.add(productKeyLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container activationButtonWrapper;
        (activationButtonWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        activationContentPanel.add(activationButtonWrapper, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JButton activateButton;
        this.activateButton = activateButton = new JButton();
        activateButton.setText("Activate");
        activateButton.setMnemonic('T');
        activateButton.setDisplayedMnemonicIndex(2);
        activationButtonWrapper.add(activateButton, new GridConstraints(0, 0, 1, 1, 0, 0, 3, 0, null, null, null));
        activationButtonWrapper.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton buyNowButton;
        buyButton = buyNowButton = new JButton();
        buyNowButton.setEnabled(true);
        buyNowButton.setText("Buy Now");
        buyNowButton.setMnemonic('N');
        buyNowButton.setDisplayedMnemonicIndex(4);
        activationButtonWrapper.add(buyNowButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JLabel activationDetailLabel;
        // activationLabel spans both columns of row 0 and is filled by updateActivationLabel.
        this.activationLabel = activationDetailLabel = new JLabel();
        activationDetailLabel.setEnabled(true);
        activationDetailLabel.setText("Activation Description");
        activationContentPanel.add(activationDetailLabel, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 3, null, null, null));
        JPanel notifyPanel;
        // The expiry notification box spans rows 4 and 5; updateExpiryVisibility hides it for
        // licences without a limited end date.
        this.expiringNotifyPanel = notifyPanel = new JPanel();
        notifyPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        activationContentPanel.add(notifyPanel, new GridConstraints(4, 0, 2, 2, 0, 3, 3, 3, null, null, null));
        notifyPanel.setBorder(BorderFactory.createTitledBorder(null, "Notify for expiring product key", 0, 0, null, new Color(-16777216)));
        JCheckBox notifyDaysCheck;
        expiryNotifyCheckBox = notifyDaysCheck = new JCheckBox();
        notifyDaysCheck.setText("Yes");
        notifyDaysCheck.setMnemonic('Y');
        notifyDaysCheck.setDisplayedMnemonicIndex(0);
        notifyPanel.add(notifyDaysCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JLabel notifyForLabel;
        (notifyForLabel = new JLabel()).setText("for");
        notifyPanel.add(notifyForLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        JSpinner notifyDaysSpinner;
        notifyPanel.add(
            expiryDaysSpinner = notifyDaysSpinner = new JSpinner(),
            new GridConstraints(0, 2, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel notifyDaysLabel;
        (notifyDaysLabel = new JLabel()).setText("days before expiring");
        notifyPanel.add(notifyDaysLabel, new GridConstraints(0, 3, 1, 1, 8, 0, 0, 0, null, null, null));
        notifyPanel.add(new Spacer(), new GridConstraints(0, 4, 1, 1, 0, 1, 6, 1, null, null, null));
        JTextField activationCodeField;
        this.activationCodeField = activationCodeField = new JTextField();
        // Read-only because the activation code is computed by formatProductKey, not typed.
        activationCodeField.setEditable(false);
        activationContentPanel.add(activationCodeField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        JTextField productKeyField;
        this.keyField = productKeyField = new JTextField();
        productKeyField.setEnabled(true);
        activationContentPanel.add(productKeyField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        activationTabPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Page 6, the Mail entry, holds only the switch that enables email sync. The component
        // name differs from the index, but pages are found by index here.
        JPanel gmailTabPanel;
        (gmailTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        gmailTabPanel.setName("tab9");
        tabbedPane.addTab("6", null, gmailTabPanel, null);
        JPanel mailHeaderWrapper;
        (mailHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        gmailTabPanel.add(mailHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 0, null, null, null));
        mailHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel mailTitleLabel = new JLabel();
        Font mailTitleFont;
        if ((mailTitleFont = createFont(null, 1, 14, mailTitleLabel.getFont())) != null) {
            mailTitleLabel.setFont(mailTitleFont);
        }
        mailTitleLabel.setHorizontalAlignment(11);
        mailTitleLabel.setHorizontalTextPosition(11);
        mailTitleLabel.setText("Placeholder");
        mailHeaderWrapper.add(mailTitleLabel, "East");
        JSeparator mailTitleLine;
        (mailTitleLine = new JSeparator()).setOrientation(0);
        mailHeaderWrapper.add(mailTitleLine, "South");
        mailHeaderWrapper.add(new Spacer(), "Center");
        JLabel mailTitleIcon;
        (mailTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        mailTitleIcon.setText("Mail");
        mailHeaderWrapper.add(mailTitleIcon, "West");
        Container gmailContentPanel;
        (gmailContentPanel = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), -1, 5, false, false));
        gmailTabPanel.add(gmailContentPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox gmailEnableCheck;
        // mailSyncCheckBox decides whether the Notes and Google mail pages are in the tree.
        this.mailSyncCheckBox = gmailEnableCheck = new JCheckBox();
        gmailEnableCheck.setHorizontalAlignment(10);
        gmailEnableCheck.setName("");
        gmailEnableCheck.setOpaque(false);
        gmailEnableCheck.setText("Enable email synchronization");
        gmailEnableCheck.setMnemonic('E');
        gmailEnableCheck.setDisplayedMnemonicIndex(0);
        gmailContentPanel.add(gmailEnableCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        gmailTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Page 7 holds the Notes side of mail sync: database location and path, and the mail
        // options.
        JPanel mailCredentialsPanel;
        (mailCredentialsPanel = new JPanel()).setLayout(new GridLayoutManager(3, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        mailCredentialsPanel.setName("tab10");
        tabbedPane.addTab("7", null, mailCredentialsPanel, null);
        JPanel mailSetupHeaderWrapper;
        (mailSetupHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        mailCredentialsPanel.add(mailSetupHeaderWrapper, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        mailSetupHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel mailSetupTitleLabel = new JLabel();
        Font mailSetupTitleFont;
        if ((mailSetupTitleFont = createFont(null, 1, 14, mailSetupTitleLabel.getFont())) != null) {
            mailSetupTitleLabel.setFont(mailSetupTitleFont);
        }
        mailSetupTitleLabel.setHorizontalAlignment(11);
        mailSetupTitleLabel.setHorizontalTextPosition(11);
        mailSetupTitleLabel.setText("Placeholder");
        mailSetupHeaderWrapper.add(mailSetupTitleLabel, "East");
        JSeparator mailSetupTitleLine;
        (mailSetupTitleLine = new JSeparator()).setOrientation(0);
        mailSetupHeaderWrapper.add(mailSetupTitleLine, "South");
        mailSetupHeaderWrapper.add(new Spacer(), "Center");
        JLabel mailSetupTitleIcon;
        (mailSetupTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        mailSetupTitleIcon.setText("Mail IBM Notes");
        mailSetupHeaderWrapper.add(mailSetupTitleIcon, "West");
        mailCredentialsPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        Container mailSetupColumnWrapper;
        (mailSetupColumnWrapper = new JPanel()).setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailCredentialsPanel.add(mailSetupColumnWrapper, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JPanel mailPathSection;
        (mailPathSection = new JPanel()).setLayout(
            new GridLayoutManager(3, 2, new Insets(5, 5, 5, 5), -1, 5, false, false));
        mailSetupColumnWrapper.add(mailPathSection, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        mailPathSection.setBorder(BorderFactory.createTitledBorder(null, "Mail path", 0, 0, null, null));
        JLabel mailDatabaseLocationLabel;
        (mailDatabaseLocationLabel = new JLabel()).setText("Database location:");
        // Anchor 9 is northwest in GridConstraints, so the label stays at the top left beside the
        // radio row.
        mailPathSection.add(mailDatabaseLocationLabel, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
        Container mailLocationRadios;
        (mailLocationRadios = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailPathSection.add(mailLocationRadios, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JRadioButton mailServerRadio;
        // The Server and Local Workstation radios are made exclusive by a ButtonGroup at the end
        // of buildLayout.
        this.mailServerRadio = mailServerRadio = new JRadioButton();
        mailServerRadio.setText("Server");
        mailServerRadio.setMnemonic('S');
        mailServerRadio.setDisplayedMnemonicIndex(0);
        mailLocationRadios.add(mailServerRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton mailLocalRadio;
        this.mailLocalRadio = mailLocalRadio = new JRadioButton();
        mailLocalRadio.setText("Local Workstation");
        mailLocalRadio.setMnemonic('L');
        mailLocalRadio.setDisplayedMnemonicIndex(0);
        mailLocationRadios.add(mailLocalRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JLabel mailHostLabel;
        (mailHostLabel = new JLabel()).setText("Server:");
        mailHostLabel.setDisplayedMnemonic('V');
        mailHostLabel.setDisplayedMnemonicIndex(3);
        mailPathSection.add(mailHostLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField mailHostField;
        this.mailServerField = mailHostField = new JTextField();
        mailPathSection.add(mailHostField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel mailDbPathLabel;
        (mailDbPathLabel = new JLabel()).setText("Database path:");
        mailDbPathLabel.setDisplayedMnemonic('B');
        mailDbPathLabel.setDisplayedMnemonicIndex(4);
        mailPathSection.add(mailDbPathLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField mailDbPathField;
        this.mailDatabasePathField = mailDbPathField = new JTextField();
        mailPathSection.add(mailDbPathField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JPanel mailOptionsSection;
        (mailOptionsSection = new JPanel()).setLayout(
            new GridLayoutManager(6, 2, new Insets(5, 5, 5, 5), -1, 5, false, false));
        mailSetupColumnWrapper.add(mailOptionsSection, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        mailOptionsSection.setBorder(BorderFactory.createTitledBorder(null, "Mail options", 0, 0, null, null));
        JLabel foldersLabel;
        (foldersLabel = new JLabel()).setText("Folders to sync:");
        mailOptionsSection.add(foldersLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container foldersWrapper;
        (foldersWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailOptionsSection.add(foldersWrapper, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox allFoldersCheck;
        allFoldersCheckBox = allFoldersCheck = new JCheckBox();
        allFoldersCheck.setText("All Folders");
        allFoldersCheck.setMnemonic('A');
        allFoldersCheck.setDisplayedMnemonicIndex(0);
        foldersWrapper.add(allFoldersCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        foldersWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 8, 0, 1, 1, new Dimension(10, -1), null, null));
        JButton selectFolderButton;
        this.selectFoldersButton = selectFolderButton = new JButton();
        selectFolderButton.setText("Select Folders");
        selectFolderButton.setMnemonic('T');
        selectFolderButton.setDisplayedMnemonicIndex(5);
        foldersWrapper.add(selectFolderButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        foldersWrapper.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel syncPeriodLabel;
        (syncPeriodLabel = new JLabel()).setText("Sync emails for:");
        syncPeriodLabel.setDisplayedMnemonic('E');
        syncPeriodLabel.setDisplayedMnemonicIndex(5);
        mailOptionsSection.add(syncPeriodLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container syncPeriodWrapper;
        (syncPeriodWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailOptionsSection.add(syncPeriodWrapper, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JSpinner syncDaysSpinner;
        // The email history range in days, disabled in trial mode by the constructor.
        this.oldEmailsDaysSpinner = syncDaysSpinner = new JSpinner();
        syncPeriodWrapper.add(syncDaysSpinner,
            new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel daysLabel;
        (daysLabel = new JLabel()).setText("days");
        syncPeriodWrapper.add(daysLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        syncPeriodWrapper.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel trialNoteLabel;
        // Trial note next to the days; the constructor sets it to a fixed message without a
        // licence and to an empty string with one.
        this.trialModeLabel = trialNoteLabel = new JLabel();
        trialNoteLabel.setText("Trial text");
        syncPeriodWrapper.add(trialNoteLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox syncEncryptedCheck;
        this.encryptedMailsCheckBox = syncEncryptedCheck = new JCheckBox();
        // setLabel is the older name for setText; both set the same text here.
        syncEncryptedCheck.setLabel("Synchronize encrypted emails to Google");
        syncEncryptedCheck.setText("Synchronize encrypted emails to Google");
        syncEncryptedCheck.setMnemonic('Z');
        syncEncryptedCheck.setDisplayedMnemonicIndex(9);
        mailOptionsSection.add(syncEncryptedCheck, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JCheckBox markReadCheck;
        this.markAsReadCheckBox = markReadCheck = new JCheckBox();
        markReadCheck.setText("Mark synchronized email as read");
        markReadCheck.setMnemonic('M');
        markReadCheck.setDisplayedMnemonicIndex(0);
        mailOptionsSection.add(markReadCheck, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        // Seven columns: the read-mark box spans columns 0 to 2, "for", the days spinner and
        // "days" sit in columns 3 to 5, and a spacer takes column 6.
        Container unreadMailWrapper;
        (unreadMailWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 7, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailOptionsSection.add(unreadMailWrapper, new GridConstraints(4, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JLabel unreadPeriodLabel;
        this.emailForLabel = unreadPeriodLabel = new JLabel();
        unreadPeriodLabel.setText("for");
        unreadPeriodLabel.setVisible(true);
        unreadMailWrapper.add(unreadPeriodLabel, new GridConstraints(0, 3, 1, 1, 8, 0, 0, 0, null, null, null));
        unreadMailWrapper.add(new Spacer(), new GridConstraints(0, 6, 1, 1, 0, 1, 6, 1, null, null, null));
        JSpinner unreadDaysSpinner;
        this.readMarkDaysSpinner = unreadDaysSpinner = new JSpinner();
        unreadDaysSpinner.setVisible(true);
        unreadMailWrapper.add(unreadDaysSpinner,
            new GridConstraints(0, 4, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel unreadDaysLabel;
        this.emailDaysLabel = unreadDaysLabel = new JLabel();
        unreadDaysLabel.setText("days");
        unreadDaysLabel.setVisible(true);
        unreadMailWrapper.add(unreadDaysLabel, new GridConstraints(0, 5, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox syncUnreadCheck;
        this.syncReadMarkCheckBox = syncUnreadCheck = new JCheckBox();
        syncUnreadCheck.setText("Syncronize unread marks to Google");
        syncUnreadCheck.setMnemonic('U');
        syncUnreadCheck.setDisplayedMnemonicIndex(11);
        unreadMailWrapper.add(syncUnreadCheck, new GridConstraints(0, 0, 1, 3, 8, 0, 3, 0, null, null, null));
        JCheckBox syncDeletedCheck;
        this.deleteGoogleEmailsCheckBox = syncDeletedCheck = new JCheckBox();
        syncDeletedCheck.setText("Synchronize deletions to Google");
        syncDeletedCheck.setMnemonic('Y');
        syncDeletedCheck.setDisplayedMnemonicIndex(1);
        mailOptionsSection.add(syncDeletedCheck, new GridConstraints(5, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        // Page 8 holds the Google side of mail sync: the target folder, the Inbox option and the
        // unread and deletion options towards Notes.
        JPanel googleMailTabPanel;
        (googleMailTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        googleMailTabPanel.setName("tab11");
        tabbedPane.addTab("8", null, googleMailTabPanel, null);
        JPanel mailGoogleHeaderWrapper;
        (mailGoogleHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        googleMailTabPanel.add(mailGoogleHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        mailGoogleHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel mailGoogleTitleLabel = new JLabel();
        Font mailGoogleTitleFont;
        if ((mailGoogleTitleFont = createFont(null, 1, 14, mailGoogleTitleLabel.getFont())) != null) {
            mailGoogleTitleLabel.setFont(mailGoogleTitleFont);
        }
        mailGoogleTitleLabel.setHorizontalAlignment(11);
        mailGoogleTitleLabel.setHorizontalTextPosition(11);
        mailGoogleTitleLabel.setText("Placeholder");
        mailGoogleHeaderWrapper.add(mailGoogleTitleLabel, "East");
        JSeparator mailGoogleTitleLine;
        (mailGoogleTitleLine = new JSeparator()).setOrientation(0);
        mailGoogleHeaderWrapper.add(mailGoogleTitleLine, "South");
        mailGoogleHeaderWrapper.add(new Spacer(), "Center");
        JLabel mailGoogleTitleIcon;
        (mailGoogleTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        mailGoogleTitleIcon.setText("Mail google");
        mailGoogleHeaderWrapper.add(mailGoogleTitleIcon, "West");
        Container mailGoogleContentPanel;
        (mailGoogleContentPanel = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), -1, 5, false, false));
        googleMailTabPanel.add(mailGoogleContentPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        Container mailGoogleOptionsPanel;
        (mailGoogleOptionsPanel = new JPanel()).setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailGoogleContentPanel.add(mailGoogleOptionsPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox addToInboxCheck;
        this.addEmailsToInboxCheckBox = addToInboxCheck = new JCheckBox();
        addToInboxCheck.setText("Add emails to Inbox folder in Google");
        addToInboxCheck.setMnemonic('A');
        addToInboxCheck.setDisplayedMnemonicIndex(0);
        mailGoogleOptionsPanel.add(addToInboxCheck, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        Container targetFolderWrapper;
        (targetFolderWrapper = new JPanel()).setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailGoogleOptionsPanel.add(targetFolderWrapper, new GridConstraints(0, 0, 2, 2, 0, 3, 3, 3, null, null, null));
        JComboBox targetFolderCombo;
        // Starts with an empty DefaultComboBoxModel; populateFolderCombo fills it from settings.
        this.googleFolderCombo = targetFolderCombo = new JComboBox();
        targetFolderCombo.setModel(new DefaultComboBoxModel());
        targetFolderWrapper.add(targetFolderCombo, new GridConstraints(0, 1, 1, 2, 8, 1, 2, 0, null, null, null));
        targetFolderWrapper.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton refreshButton;
        this.refreshFoldersButton = refreshButton = new JButton();
        refreshButton.setHorizontalTextPosition(0);
        refreshButton.setText("Refresh");
        refreshButton.setMnemonic('R');
        refreshButton.setDisplayedMnemonicIndex(0);
        refreshButton.setVerticalAlignment(0);
        refreshButton.setVerticalTextPosition(0);
        // Refresh and Create folder sit under the combo in row 1 of the folder wrapper.
        targetFolderWrapper.add(refreshButton, new GridConstraints(1, 1, 1, 1, 0, 0, 1, 0, null, null, null));
        JButton createGoogleFolderButton;
        createFolderButton = createGoogleFolderButton = new JButton();
        createGoogleFolderButton.setText("Create folder");
        createGoogleFolderButton.setMnemonic('A');
        createGoogleFolderButton.setDisplayedMnemonicIndex(3);
        targetFolderWrapper.add(createGoogleFolderButton, new GridConstraints(1, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        targetFolderWrapper.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel targetFolderLabel;
        (targetFolderLabel = new JLabel()).setText("Target folder to sync: ");
        targetFolderLabel.setDisplayedMnemonic('F');
        targetFolderLabel.setDisplayedMnemonicIndex(7);
        targetFolderWrapper.add(targetFolderLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JPanel unreadToNotesWrapper;
        // Kept as unreadToNotesPanel so showUnreadToNotesPanel can show it.
        this.unreadToNotesPanel = unreadToNotesWrapper = new JPanel();
        unreadToNotesWrapper.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailGoogleOptionsPanel.add(unreadToNotesWrapper, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox unreadToNotesCheck;
        this.readMarkToLotusCheckBox = unreadToNotesCheck = new JCheckBox();
        unreadToNotesCheck.setText("Syncronize unread marks to IBM Notes");
        unreadToNotesCheck.setMnemonic('S');
        unreadToNotesCheck.setDisplayedMnemonicIndex(0);
        unreadToNotesWrapper.add(unreadToNotesCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        unreadToNotesWrapper.add(new Spacer(),
            new GridConstraints(0, 1, 1, 1, 8, 0, 1, 1, new Dimension(10, -1), new Dimension(10, -1), new Dimension(10, -1)));
        unreadToNotesWrapper.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        Container deletionsToNotesWrapper;
        (deletionsToNotesWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailGoogleOptionsPanel.add(deletionsToNotesWrapper, new GridConstraints(4, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox deletionsToNotesCheck;
        this.deleteLotusEmailsCheckBox = deletionsToNotesCheck = new JCheckBox();
        deletionsToNotesCheck.setText("Synchronize deletions to IBM Notes");
        deletionsToNotesCheck.setMnemonic('Y');
        deletionsToNotesCheck.setDisplayedMnemonicIndex(1);
        deletionsToNotesWrapper.add(deletionsToNotesCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        deletionsToNotesWrapper.add(new Spacer(),
            new GridConstraints(0, 1, 1, 1, 8, 0, 1, 1, new Dimension(10, -1), new Dimension(10, -1), new Dimension(10, -1)));
        JLabel hiddenForLabel = new JLabel();
        Component hiddenForRef = hiddenForLabel;
        hiddenForLabel.setText("for");
        hiddenForRef.setVisible(false);
        deletionsToNotesWrapper.add(hiddenForRef, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        deletionsToNotesWrapper.add(new Spacer(), new GridConstraints(0, 5, 1, 1, 0, 1, 6, 1, null, null, null));
        JSpinner hiddenDaysSpinner;
        (hiddenDaysSpinner = new JSpinner()).setVisible(false);
        deletionsToNotesWrapper.add(hiddenDaysSpinner,
            new GridConstraints(0, 3, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel hiddenDaysLabel = new JLabel();
        Component hiddenDaysRef = hiddenDaysLabel;
        hiddenDaysLabel.setText("days");
        hiddenDaysRef.setVisible(false);
        deletionsToNotesWrapper.add(hiddenDaysRef, new GridConstraints(0, 4, 1, 1, 8, 0, 0, 0, null, null, null));
        googleMailTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Page 9, the Calendar entry. The first boolean of this GridLayoutManager makes its
        // columns share one width.
        JPanel calendarTypeTabPanel;
        this.calendarTabPanel = calendarTypeTabPanel = new JPanel();
        calendarTypeTabPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, true, false));
        tabbedPane.addTab("9", null, calendarTypeTabPanel, null);
        // Nine rows by two columns: header, enable box, mode, direction and one-way conflict side
        // by side, restore, two-way conflict, mode label, removal box and timeframe.
        JPanel calendarLocalSection;
        (calendarLocalSection = new JPanel()).setLayout(new GridLayoutManager(9, 2, new Insets(5, 5, 5, 5), -1, -1, true, false));
        calendarLocalSection.setName("tab6");
        calendarTypeTabPanel.add(calendarLocalSection, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JPanel syncTypeSection;
        (syncTypeSection = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(syncTypeSection, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        // The one-way and two-way radios are made exclusive by a ButtonGroup at the end of
        // buildLayout; NotesSettingsPanel receives both.
        syncTypeSection.setBorder(BorderFactory.createTitledBorder(null, "Syncronization mode", 0, 0, null, null));
        JRadioButton syncTwoWayRadio;
        this.calendarTwoWayRadio = syncTwoWayRadio = new JRadioButton();
        syncTwoWayRadio.setSelected(false);
        syncTwoWayRadio.setText("Two-way");
        syncTwoWayRadio.setMnemonic('T');
        syncTwoWayRadio.setDisplayedMnemonicIndex(0);
        syncTypeSection.add(syncTwoWayRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton syncOneWayRadio;
        this.calendarOneWayRadio = syncOneWayRadio = new JRadioButton();
        syncOneWayRadio.setSelected(false);
        syncOneWayRadio.setText("One-way");
        syncOneWayRadio.setMnemonic('O');
        syncOneWayRadio.setDisplayedMnemonicIndex(0);
        syncTypeSection.add(syncOneWayRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel conflictSection;
        // The conflict box for two-way sync spans both columns of row 5.
        calendarConflictPanel = conflictSection = new JPanel();
        conflictSection.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(conflictSection, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        conflictSection.setBorder(BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton latestWinsCalendarRadio;
        this.calendarLatestWinsRadio = latestWinsCalendarRadio = new JRadioButton();
        latestWinsCalendarRadio.setSelected(false);
        latestWinsCalendarRadio.setText("Latest wins");
        latestWinsCalendarRadio.setMnemonic('W');
        latestWinsCalendarRadio.setDisplayedMnemonicIndex(7);
        conflictSection.add(latestWinsCalendarRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        conflictSection.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JRadioButton googleWinsRadio;
        this.calendarGoogleOverwritesRadio = googleWinsRadio = new JRadioButton();
        googleWinsRadio.setText("Google overwrites Notes");
        googleWinsRadio.setMnemonic('I');
        googleWinsRadio.setDisplayedMnemonicIndex(13);
        conflictSection.add(googleWinsRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton notesWinsRadio;
        this.calendarNotesOverwritesRadio = notesWinsRadio = new JRadioButton();
        notesWinsRadio.setText("Notes overwrites Google");
        notesWinsRadio.setMnemonic('S');
        notesWinsRadio.setDisplayedMnemonicIndex(4);
        conflictSection.add(notesWinsRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel directionSection;
        // The direction box sits in row 3, column 0, beside the one-way conflict box in column 1.
        this.calendarDirectionPanel = directionSection = new JPanel();
        directionSection.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(directionSection, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        directionSection.setBorder(BorderFactory.createTitledBorder(null, "Direction", 0, 0, null, null));
        JRadioButton notesToGoogleRadio;
        this.calendarNotesToGoogleRadio = notesToGoogleRadio = new JRadioButton();
        notesToGoogleRadio.setText("Notes to Google");
        notesToGoogleRadio.setMnemonic('N');
        notesToGoogleRadio.setDisplayedMnemonicIndex(0);
        directionSection.add(notesToGoogleRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton googleToNotesRadio;
        this.calendarGoogleToNotesRadio = googleToNotesRadio = new JRadioButton();
        googleToNotesRadio.setText("Google to Notes");
        googleToNotesRadio.setMnemonic('G');
        googleToNotesRadio.setDisplayedMnemonicIndex(0);
        directionSection.add(googleToNotesRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel conflictHandlingSection;
        this.calendarOneWayConflictPanel = conflictHandlingSection = new JPanel();
        conflictHandlingSection.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(conflictHandlingSection, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        conflictHandlingSection.setBorder(BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton alwaysOverwriteLocalRadio;
        this.calendarAlwaysOverwriteRadio = alwaysOverwriteLocalRadio = new JRadioButton();
        alwaysOverwriteLocalRadio.setText("Always overwrite");
        alwaysOverwriteLocalRadio.setMnemonic('A');
        alwaysOverwriteLocalRadio.setDisplayedMnemonicIndex(0);
        conflictHandlingSection.add(alwaysOverwriteLocalRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton newerOverwriteLocalRadio;
        this.calendarOverwriteNewerRadio = newerOverwriteLocalRadio = new JRadioButton();
        newerOverwriteLocalRadio.setText("Overwrite with newer data");
        newerOverwriteLocalRadio.setMnemonic('V');
        newerOverwriteLocalRadio.setDisplayedMnemonicIndex(1);
        conflictHandlingSection.add(newerOverwriteLocalRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container enableSyncWrapper;
        (enableSyncWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(enableSyncWrapper, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox enableSyncCheck;
        this.calendarCheckBox = enableSyncCheck = new JCheckBox();
        enableSyncCheck.setHorizontalAlignment(10);
        enableSyncCheck.setName("enableSync");
        enableSyncCheck.setOpaque(false);
        enableSyncCheck.setText("Enable calendar synchronization");
        enableSyncCheck.setMnemonic('E');
        enableSyncCheck.setDisplayedMnemonicIndex(0);
        enableSyncWrapper.add(enableSyncCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container syncModeWrapper;
        (syncModeWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(5, 5, 5, 0), -1, -1, false, false));
        calendarLocalSection.add(syncModeWrapper, new GridConstraints(6, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JLabel syncModeLabel;
        // Placeholder text for the sync mode label passed to NotesSettingsPanel.
        calendarSyncModeLabel = syncModeLabel = new JLabel();
        syncModeLabel.setText("Sync Mode Placeholder");
        syncModeWrapper.add(syncModeLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container deletedSyncWrapper;
        (deletedSyncWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(deletedSyncWrapper, new GridConstraints(7, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox deletedSyncCheck;
        this.removeCalendarCheckBox = deletedSyncCheck = new JCheckBox();
        deletedSyncCheck.setText("Syncronize removed events");
        deletedSyncCheck.setMnemonic('M');
        deletedSyncCheck.setDisplayedMnemonicIndex(13);
        deletedSyncWrapper.add(deletedSyncCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container restoreDeletedWrapper;
        (restoreDeletedWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(restoreDeletedWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox restoreDeletedCheck;
        this.calendarRestoreCheckBox = restoreDeletedCheck = new JCheckBox();
        restoreDeletedCheck.setText("Restore removed events");
        restoreDeletedCheck.setMnemonic('R');
        restoreDeletedCheck.setDisplayedMnemonicIndex(0);
        restoreDeletedWrapper.add(restoreDeletedCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel headerWrapperCalendar;
        (headerWrapperCalendar = new JPanel()).setLayout(new BorderLayout(-1, 10));
        calendarLocalSection.add(headerWrapperCalendar, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        headerWrapperCalendar.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel titleLabelCalendar = new JLabel();
        Font titleFontCalendar;
        if ((titleFontCalendar = createFont(null, 1, 14, titleLabelCalendar.getFont())) != null) {
            titleLabelCalendar.setFont(titleFontCalendar);
        }
        titleLabelCalendar.setHorizontalAlignment(11);
        titleLabelCalendar.setHorizontalTextPosition(11);
        titleLabelCalendar.setText("Placeholder");
        headerWrapperCalendar.add(titleLabelCalendar, "East");
        JSeparator separatorCalendar;
        (separatorCalendar = new JSeparator()).setOrientation(0);
        headerWrapperCalendar.add(separatorCalendar, "South");
        headerWrapperCalendar.add(new Spacer(), "Center");
        JLabel iconLabelCalendar;
        (iconLabelCalendar = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        iconLabelCalendar.setText("Calendar");
        headerWrapperCalendar.add(iconLabelCalendar, "West");
        JPanel timeScopeSection;
        (timeScopeSection = new JPanel()).setLayout(
            new GridLayoutManager(3, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The name and the empty tooltip set here do not affect the layout.
        timeScopeSection.setName("asd");
        timeScopeSection.setToolTipText("");
        calendarLocalSection.add(timeScopeSection, new GridConstraints(8, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        timeScopeSection.setBorder(
            BorderFactory.createTitledBorder(null, "Synchronization timeframe", 0, 0, null, null));
        timeScopeSection.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel syncStartLabel;
        (syncStartLabel = new JLabel()).setText("From");
        timeScopeSection.add(syncStartLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel syncEndLabel;
        (syncEndLabel = new JLabel()).setText("To");
        timeScopeSection.add(syncEndLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField startDaysField;
        this.calendarDaysFromField = startDaysField = new JTextField();
        // 4 is SwingConstants.RIGHT, so the day counts are right-aligned. These fields get the
        // digit-only filter in the constructor.
        startDaysField.setHorizontalAlignment(4);
        timeScopeSection.add(startDaysField,
            new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(50, -1), new Dimension(50, -1)));
        JTextField endDaysField;
        this.calendarDaysToField = endDaysField = new JTextField();
        endDaysField.setHorizontalAlignment(4);
        timeScopeSection.add(endDaysField,
            new GridConstraints(1, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(50, -1), new Dimension(50, -1)));
        JLabel zeroMeansLabel;
        (zeroMeansLabel = new JLabel()).setText("0 = Unlimited");
        timeScopeSection.add(zeroMeansLabel, new GridConstraints(2, 1, 1, 3, 8, 0, 0, 0, null, null, null));
        JLabel startDaysLabel;
        (startDaysLabel = new JLabel()).setText("Number of days sync from");
        timeScopeSection.add(startDaysLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel endDaysLabel;
        (endDaysLabel = new JLabel()).setText("Number of days sync to");
        timeScopeSection.add(endDaysLabel, new GridConstraints(1, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        calendarTypeTabPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Page 10 holds the Notes calendar location and path plus two calendar options.
        Container ibmCalendarTabPanel;
        (ibmCalendarTabPanel = new JPanel()).setLayout(new GridLayoutManager(6, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        tabbedPane.addTab("10", null, ibmCalendarTabPanel, null);
        JPanel ibmCalendarHeaderWrapper;
        (ibmCalendarHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        ibmCalendarTabPanel.add(ibmCalendarHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        ibmCalendarHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel ibmCalendarTitleLabel = new JLabel();
        Font ibmCalendarTitleFont;
        if ((ibmCalendarTitleFont = createFont(null, 1, 14, ibmCalendarTitleLabel.getFont())) != null) {
            ibmCalendarTitleLabel.setFont(ibmCalendarTitleFont);
        }
        ibmCalendarTitleLabel.setHorizontalAlignment(11);
        ibmCalendarTitleLabel.setHorizontalTextPosition(11);
        ibmCalendarTitleLabel.setText("Placeholder");
        ibmCalendarHeaderWrapper.add(ibmCalendarTitleLabel, "East");
        JSeparator ibmCalendarTitleLine;
        (ibmCalendarTitleLine = new JSeparator()).setOrientation(0);
        ibmCalendarHeaderWrapper.add(ibmCalendarTitleLine, "South");
        ibmCalendarHeaderWrapper.add(new Spacer(), "Center");
        JLabel ibmCalendarTitleIcon;
        (ibmCalendarTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        ibmCalendarTitleIcon.setText("Calendar IBM Notes");
        ibmCalendarHeaderWrapper.add(ibmCalendarTitleIcon, "West");
        ibmCalendarTabPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JCheckBox storeCalendarCategoryCheck;
        this.storeCalendarNameCheckBox = storeCalendarCategoryCheck = new JCheckBox();
        storeCalendarCategoryCheck.setLabel("Store Google Calendar name in \"Category\" field");
        storeCalendarCategoryCheck.setText("Store Google Calendar name in \"Category\" field");
        storeCalendarCategoryCheck.setMnemonic('C');
        storeCalendarCategoryCheck.setDisplayedMnemonicIndex(13);
        ibmCalendarTabPanel.add(storeCalendarCategoryCheck, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox excludeEclipseEventsCheck;
        this.excludeICalendarFeedCheckBox = excludeEclipseEventsCheck = new JCheckBox();
        excludeEclipseEventsCheck.setText("Exclude events created by \"Add iCalendar feed\" in Eclipse-based client");
        excludeEclipseEventsCheck.setMnemonic('E');
        excludeEclipseEventsCheck.setDisplayedMnemonicIndex(0);
        ibmCalendarTabPanel.add(excludeEclipseEventsCheck, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel dbPathWrapper;
        (dbPathWrapper = new JPanel()).setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The extra arguments are an indent of 0 and useParentLayout true, which lets this box
        // line up with the page's own grid.
        ibmCalendarTabPanel.add(dbPathWrapper, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
        dbPathWrapper.setBorder(BorderFactory.createTitledBorder(null, "Calendar location", 0, 0, null, null));
        JRadioButton defineCalendarDbManuallyRadio;
        this.calendarDefinedManuallyRadio = defineCalendarDbManuallyRadio = new JRadioButton();
        defineCalendarDbManuallyRadio.setText("Defined Manually");
        defineCalendarDbManuallyRadio.setMnemonic('E');
        defineCalendarDbManuallyRadio.setDisplayedMnemonicIndex(1);
        dbPathWrapper.add(defineCalendarDbManuallyRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton useDefaultCalendarDbRadio;
        this.calendarDefaultMailDbRadio = useDefaultCalendarDbRadio = new JRadioButton();
        useDefaultCalendarDbRadio.setText("Default Mail Database");
        useDefaultCalendarDbRadio.setMnemonic('D');
        useDefaultCalendarDbRadio.setDisplayedMnemonicIndex(0);
        dbPathWrapper.add(useDefaultCalendarDbRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        dbPathWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JPanel dbPathSection;
        // Kept as calendarPathPanel so run-time code can reach the server and path fields as a
        // group.
        calendarPathPanel = dbPathSection = new JPanel();
        dbPathSection.setLayout(
            new GridLayoutManager(3, 2, new Insets(5, 5, 5, 5), -1, 5, false, false));
        ibmCalendarTabPanel.add(dbPathSection, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
        dbPathSection.setBorder(BorderFactory.createTitledBorder(null, "Calendar path", 0, 0, null, null));
        JLabel dbLocationLabel;
        (dbLocationLabel = new JLabel()).setText("Database location:");
        dbPathSection.add(dbLocationLabel, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
        Container dbLocationWrapper;
        (dbLocationWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        dbPathSection.add(dbLocationWrapper, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JRadioButton calendarServerRadio;
        this.calendarServerRadio = calendarServerRadio = new JRadioButton();
        calendarServerRadio.setText("Server");
        calendarServerRadio.setMnemonic('S');
        calendarServerRadio.setDisplayedMnemonicIndex(0);
        dbLocationWrapper.add(calendarServerRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton calendarLocalRadio;
        this.calendarLocalWorkstationRadio = calendarLocalRadio = new JRadioButton();
        calendarLocalRadio.setText("Local Workstation");
        calendarLocalRadio.setMnemonic('L');
        calendarLocalRadio.setDisplayedMnemonicIndex(0);
        dbLocationWrapper.add(calendarLocalRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JLabel calendarHostLabel;
        (calendarHostLabel = new JLabel()).setText("Server:");
        calendarHostLabel.setDisplayedMnemonic('V');
        calendarHostLabel.setDisplayedMnemonicIndex(3);
        dbPathSection.add(calendarHostLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField calendarServerField;
        this.calendarServerField = calendarServerField = new JTextField();
        dbPathSection.add(calendarServerField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel calendarDbPathLabel;
        (calendarDbPathLabel = new JLabel()).setText("Database path:");
        calendarDbPathLabel.setDisplayedMnemonic('B');
        calendarDbPathLabel.setDisplayedMnemonicIndex(4);
        dbPathSection.add(calendarDbPathLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField calendarDbPathField;
        this.calendarDatabasePathField = calendarDbPathField = new JTextField();
        dbPathSection.add(calendarDbPathField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        // Page 11 holds the Google calendar list, the default calendar and what to do when a
        // synced calendar is removed.
        Container googleCalendarTabPanel;
        (googleCalendarTabPanel = new JPanel()).setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane.addTab("11", null, googleCalendarTabPanel, null);
        JPanel googleMailHeaderWrapper;
        (googleMailHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        googleCalendarTabPanel.add(googleMailHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        googleMailHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel googleMailTitleLabel = new JLabel();
        Font googleMailTitleFont;
        if ((googleMailTitleFont = createFont(null, 1, 14, googleMailTitleLabel.getFont())) != null) {
            googleMailTitleLabel.setFont(googleMailTitleFont);
        }
        googleMailTitleLabel.setHorizontalAlignment(11);
        googleMailTitleLabel.setHorizontalTextPosition(11);
        googleMailTitleLabel.setText("Placeholder");
        googleMailHeaderWrapper.add(googleMailTitleLabel, "East");
        JSeparator googleMailTitleLine;
        (googleMailTitleLine = new JSeparator()).setOrientation(0);
        googleMailHeaderWrapper.add(googleMailTitleLine, "South");
        googleMailHeaderWrapper.add(new Spacer(), "Center");
        JLabel googleMailTitleIcon;
        (googleMailTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        googleMailTitleIcon.setText("Calendar Google");
        googleMailHeaderWrapper.add(googleMailTitleIcon, "West");
        Container googleMailTypePanel;
        (googleMailTypePanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        googleCalendarTabPanel.add(googleMailTypePanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JPanel googleCalendarListSection;
        (googleCalendarListSection = new JPanel()).setLayout(
            new GridLayoutManager(2, 2, new Insets(5, 5, 5, 5), -1, 5, false, false));
        googleMailTypePanel.add(googleCalendarListSection, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        googleCalendarListSection.setBorder(BorderFactory.createTitledBorder(null, "List of Google calendars", 0, 0, null, null));
        JButton refreshCalendarsButton;
        this.retrieveCalendarsButton = refreshCalendarsButton = new JButton();
        refreshCalendarsButton.setText("Retrieve Calendars");
        refreshCalendarsButton.setMnemonic('R');
        refreshCalendarsButton.setDisplayedMnemonicIndex(0);
        googleCalendarListSection.add(refreshCalendarsButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        googleCalendarListSection.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JScrollPane calendarListScrollPane = new JScrollPane();
        googleCalendarListSection.add(calendarListScrollPane, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        JList googleCalendarList;
        // The list starts with no items. It is kept as calendarList for run-time code to fill.
        this.calendarList = googleCalendarList = new JList();
        // The list scrolls inside a pane that takes the spare space of the box.
        calendarListScrollPane.setViewportView(googleCalendarList);
        Container defaultCalendarWrapper;
        (defaultCalendarWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        googleMailTypePanel.add(defaultCalendarWrapper, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JLabel defaultCalendarLabel;
        (defaultCalendarLabel = new JLabel()).setText("Default calendar:");
        defaultCalendarLabel.setDisplayedMnemonic('D');
        defaultCalendarLabel.setDisplayedMnemonicIndex(0);
        defaultCalendarWrapper.add(defaultCalendarLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JComboBox defaultCalendarCombo;
        this.defaultCalendarCombo = defaultCalendarCombo = new JComboBox();
        defaultCalendarWrapper.add(defaultCalendarCombo, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null));
        JPanel removedCalendarSection;
        (removedCalendarSection = new JPanel()).setLayout(
            new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        googleMailTypePanel.add(removedCalendarSection, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        removedCalendarSection.setBorder(
            BorderFactory.createTitledBorder(null, "If synchronized calendar is removed", 0, 0, null, null));
        JRadioButton keepCalendarRadio;
        (keepCalendarRadio = new JRadioButton()).setText("Do nothing");
        keepCalendarRadio.setMnemonic('N');
        keepCalendarRadio.setDisplayedMnemonicIndex(3);
        removedCalendarSection.add(keepCalendarRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton resyncCalendarRadioTmp;
        (resyncCalendarRadioTmp = new JRadioButton()).setText("Resync calendar with another calendar:");
        resyncCalendarRadioTmp.setMnemonic('A');
        resyncCalendarRadioTmp.setDisplayedMnemonicIndex(21);
        removedCalendarSection.add(resyncCalendarRadioTmp, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container resyncCalendarWrapper;
        (resyncCalendarWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        removedCalendarSection.add(resyncCalendarWrapper, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JComboBox resyncCalendarCombo;
        this.resyncCalendarCombo = resyncCalendarCombo = new JComboBox();
        resyncCalendarWrapper.add(resyncCalendarCombo, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null));
        resyncCalendarWrapper.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JRadioButton removeCalendarRadio;
        (removeCalendarRadio = new JRadioButton()).setText("Remove its events from IBM Notes");
        removeCalendarRadio.setMnemonic('R');
        removeCalendarRadio.setDisplayedMnemonicIndex(0);
        removedCalendarSection.add(removeCalendarRadio, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        googleCalendarTabPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel sonyCompPanel;
        (sonyCompPanel = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(5, 5, 5, 5), -1, 5, false, false));
        googleCalendarTabPanel.add(sonyCompPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        sonyCompPanel.setBorder(BorderFactory.createTitledBorder(null, "Other options", 0, 0, null, null));
        JCheckBox sonyCompCheck;
        (sonyCompCheck = new JCheckBox()).setText("Make data compatible with Sony device");
        sonyCompCheck.setMnemonic('M');
        sonyCompCheck.setDisplayedMnemonicIndex(0);
        sonyCompPanel.add(sonyCompCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        // Page 12 holds the privacy options as field check boxes and default event options.
        Container privacyTabPanel;
        (privacyTabPanel = new JPanel()).setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        tabbedPane.addTab("12", null, privacyTabPanel, null);
        JPanel privacyHeaderWrapper;
        (privacyHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        privacyTabPanel.add(privacyHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        privacyHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel privacyTitleLabel = new JLabel();
        Font privacyTitleFont;
        if ((privacyTitleFont = createFont(null, 1, 14, privacyTitleLabel.getFont())) != null) {
            privacyTitleLabel.setFont(privacyTitleFont);
        }
        privacyTitleLabel.setHorizontalAlignment(11);
        privacyTitleLabel.setHorizontalTextPosition(11);
        privacyTitleLabel.setText("Placeholder");
        privacyHeaderWrapper.add(privacyTitleLabel, "East");
        JSeparator privacyTitleLine;
        (privacyTitleLine = new JSeparator()).setOrientation(0);
        privacyHeaderWrapper.add(privacyTitleLine, "South");
        privacyHeaderWrapper.add(new Spacer(), "Center");
        JLabel privacyTitleIcon;
        (privacyTitleIcon = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        privacyTitleIcon.setText("Calendar Privacy");
        privacyHeaderWrapper.add(privacyTitleIcon, "West");
        Container privacyInfoPanel;
        (privacyInfoPanel = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        privacyTabPanel.add(privacyInfoPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        Container privacyInfoInner;
        (privacyInfoInner = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(5, 5, 5, 5), -1, 5, false, false));
        privacyInfoPanel.add(privacyInfoInner, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JTextPane privacyInfoText;
        (privacyInfoText = new JTextPane()).setEditable(false);
        privacyInfoText.setEnabled(false);
        privacyInfoText.setText("To disable synchronization of certain fields in the specific direction please disable corresponding check-boxes below.");
        privacyInfoInner.add(privacyInfoText,
            new GridConstraints(0, 0, 1, 1, 1, 1, 6, 6, null, new Dimension(150, 20), null));
        privacyTabPanel.add(new Spacer(), new GridConstraints(6, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel lotusFieldsSection;
        (lotusFieldsSection = new JPanel()).setLayout(
            new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        privacyTabPanel.add(lotusFieldsSection, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        lotusFieldsSection.setBorder(
            BorderFactory.createTitledBorder(null, "Send these Lotus Notes fields to Google Calendar", 0, 0, null, null));
        JCheckBox lotusSubjectCheck;
        (lotusSubjectCheck = new JCheckBox()).setText("What (Subject)");
        lotusFieldsSection.add(lotusSubjectCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox lotusLocationCheck;
        (lotusLocationCheck = new JCheckBox()).setText("Location");
        lotusFieldsSection.add(lotusLocationCheck, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox lotusDescriptionCheck;
        (lotusDescriptionCheck = new JCheckBox()).setText("Description");
        lotusFieldsSection.add(lotusDescriptionCheck, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox lotusInviteesCheck;
        (lotusInviteesCheck = new JCheckBox()).setText("Invitees");
        lotusFieldsSection.add(lotusInviteesCheck, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox lotusRoomsCheck;
        (lotusRoomsCheck = new JCheckBox()).setText("Rooms");
        lotusFieldsSection.add(lotusRoomsCheck, new GridConstraints(1, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox lotusResourcesCheck;
        (lotusResourcesCheck = new JCheckBox()).setText("Resources");
        lotusFieldsSection.add(lotusResourcesCheck, new GridConstraints(2, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel googleFieldsSection;
        (googleFieldsSection = new JPanel()).setLayout(
            new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        privacyTabPanel.add(googleFieldsSection, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        googleFieldsSection.setBorder(
            BorderFactory.createTitledBorder(null, "Send these Google Calendar fields to Lotus Notes", 0, 0, null, null));
        JCheckBox googleSubjectCheck;
        (googleSubjectCheck = new JCheckBox()).setText("What (Subject)");
        googleFieldsSection.add(googleSubjectCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox googleGuestsCheck;
        (googleGuestsCheck = new JCheckBox()).setText("Guests (Invitees)");
        googleFieldsSection.add(googleGuestsCheck, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox googleDescriptionCheck;
        (googleDescriptionCheck = new JCheckBox()).setText("Description");
        googleFieldsSection.add(googleDescriptionCheck, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox googleLocationCheck;
        (googleLocationCheck = new JCheckBox()).setText("Where (Location)");
        googleFieldsSection.add(googleLocationCheck, new GridConstraints(1, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel googleDefaultsSection;
        (googleDefaultsSection = new JPanel()).setLayout(
            new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        privacyTabPanel.add(googleDefaultsSection, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        googleDefaultsSection.setBorder(
            BorderFactory.createTitledBorder(null, "Default options for events in Google Calendar", 0, 0, null, null));
        JCheckBox privateEventCheck;
        (privateEventCheck = new JCheckBox()).setText("Event is marked Private");
        googleDefaultsSection.add(privateEventCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox allowSmsCheck;
        (allowSmsCheck = new JCheckBox()).setText("Allow SMS notification");
        googleDefaultsSection.add(allowSmsCheck, new GridConstraints(6, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox syncReminderCheck;
        (syncReminderCheck = new JCheckBox()).setText("Synchronize reminder");
        googleDefaultsSection.add(syncReminderCheck, new GridConstraints(5, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox guestsSeePeersCheck;
        (guestsSeePeersCheck = new JCheckBox()).setText("Guest can see guests list");
        googleDefaultsSection.add(guestsSeePeersCheck, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox guestsInviteOthersCheck;
        (guestsInviteOthersCheck = new JCheckBox()).setText("Guest can invite others");
        googleDefaultsSection.add(guestsInviteOthersCheck, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox guestsCanEditCheck;
        (guestsCanEditCheck = new JCheckBox()).setText("Guest can edit event");
        googleDefaultsSection.add(guestsCanEditCheck, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox useGooglePrivacyCheck;
        (useGooglePrivacyCheck = new JCheckBox()).setText("Use Google default privacy");
        googleDefaultsSection.add(useGooglePrivacyCheck, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel privacyDefaultsSection;
        (privacyDefaultsSection = new JPanel()).setLayout(
            new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        privacyTabPanel.add(privacyDefaultsSection, new GridConstraints(5, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        privacyDefaultsSection.setBorder(
            BorderFactory.createTitledBorder(null, "Default privacy options for events in Lotus Calendar", 0, 0, null, null));
        JRadioButton privacyPrivateRadio;
        (privacyPrivateRadio = new JRadioButton()).setText("Private");
        privacyDefaultsSection.add(privacyPrivateRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton privacyPublicRadio;
        (privacyPublicRadio = new JRadioButton()).setText("Public");
        privacyDefaultsSection.add(privacyPublicRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton privacyGoogleDefaultRadio;
        (privacyGoogleDefaultRadio = new JRadioButton()).setText("Google default");
        privacyDefaultsSection.add(privacyGoogleDefaultRadio, new GridConstraints(0, 2, 1, 1, 8, 0, 3, 0, null, null, null));

        // Page 13, the Contacts entry. Its widgets mirror the calendar page and are handed to
        // ContactsSettingsPanel in the constructor.
        JPanel contactsTabPanel;
        this.contactsTabPanel = contactsTabPanel = new JPanel();
        contactsTabPanel.setLayout(new GridLayoutManager(11, 2, new Insets(5, 5, 5, 5), -1, -1, true, false));
        tabbedPane.addTab("13", null, contactsTabPanel, null);
        JPanel contactsSyncTypeWrapper;
        (contactsSyncTypeWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        contactsTabPanel.add(contactsSyncTypeWrapper, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        contactsSyncTypeWrapper.setBorder(BorderFactory.createTitledBorder(null, "Syncronization mode", 0, 0, null, null));
        JRadioButton contactsBothWaysRadio;
        this.contactsTwoWayRadio = contactsBothWaysRadio = new JRadioButton();
        contactsBothWaysRadio.setSelected(false);
        contactsBothWaysRadio.setText("Two-way");
        contactsBothWaysRadio.setMnemonic('T');
        contactsBothWaysRadio.setDisplayedMnemonicIndex(0);
        contactsSyncTypeWrapper.add(contactsBothWaysRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsOneWayRadio;
        this.contactsOneWayRadio = contactsOneWayRadio = new JRadioButton();
        contactsOneWayRadio.setSelected(false);
        contactsOneWayRadio.setText("One-way");
        contactsOneWayRadio.setMnemonic('O');
        contactsOneWayRadio.setDisplayedMnemonicIndex(0);
        contactsSyncTypeWrapper.add(contactsOneWayRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel contactsConflictContainer;
        this.contactsResolutionPanel = contactsConflictContainer = new JPanel();
        contactsConflictContainer.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsConflictContainer, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        contactsConflictContainer.setBorder(
            BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton contactsLatestWinsRadio;
        this.contactsLatestWinsRadio = contactsLatestWinsRadio = new JRadioButton();
        contactsLatestWinsRadio.setSelected(false);
        contactsLatestWinsRadio.setText("Latest wins");
        contactsLatestWinsRadio.setMnemonic('W');
        contactsLatestWinsRadio.setDisplayedMnemonicIndex(7);
        contactsConflictContainer.add(contactsLatestWinsRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        contactsConflictContainer.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JRadioButton contactsGoogleWinsRadio;
        this.contactsGoogleOverwritesRadio = contactsGoogleWinsRadio = new JRadioButton();
        contactsGoogleWinsRadio.setText("Google overwrites Notes");
        contactsGoogleWinsRadio.setMnemonic('I');
        contactsGoogleWinsRadio.setDisplayedMnemonicIndex(13);
        contactsConflictContainer.add(contactsGoogleWinsRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsNotesWinsRadio;
        this.contactsNotesOverwritesRadio = contactsNotesWinsRadio = new JRadioButton();
        contactsNotesWinsRadio.setText("Notes overwrites Google");
        contactsNotesWinsRadio.setMnemonic('S');
        contactsNotesWinsRadio.setDisplayedMnemonicIndex(4);
        contactsConflictContainer.add(contactsNotesWinsRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel firstRunMergeWrapper;
        // The first-run choices for contacts: merge, overwrite Google, or overwrite Notes.
        this.firstRunPanel = firstRunMergeWrapper = new JPanel();
        firstRunMergeWrapper.setLayout(
            new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(firstRunMergeWrapper, new GridConstraints(9, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        firstRunMergeWrapper.setBorder(
            BorderFactory.createTitledBorder(null, "Process contacts on the first run", 0, 0, null, null));
        JRadioButton overwriteGoogleRadio;
        this.firstRunOverwriteGoogleRadio = overwriteGoogleRadio = new JRadioButton();
        // The HTML text lets the long option wrap onto two lines, and setLabel repeats the same
        // text.
        overwriteGoogleRadio.setLabel("<html>Remove all Google contacts and overwrite with contacts from <br>IBM Notes</html>");
        overwriteGoogleRadio.setText("<html>Remove all Google contacts and overwrite with contacts from <br>IBM Notes</html>");
        firstRunMergeWrapper.add(overwriteGoogleRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton mergeRadio;
        this.firstRunMergeRadio = mergeRadio = new JRadioButton();
        mergeRadio.setLabel("<html>Merge IBM Notes and Google contacts. Note, if you have <br>the same contacts on both sides, they will be duplicated, and you'll <br>need to clean them up manually</html>");
        mergeRadio.setText("<html>Merge IBM Notes and Google contacts. Note, if you have <br>the same contacts on both sides, they will be duplicated, and you'll <br>need to clean them up manually</html>");
        firstRunMergeWrapper.add(mergeRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton overwriteNotesRadio;
        this.firstRunOverwriteNotesRadio = overwriteNotesRadio = new JRadioButton();
        overwriteNotesRadio.setInheritsPopupMenu(true);
        overwriteNotesRadio.setLabel("<html>Remove all IBM Notes contacts and overwrite with contacts <br>from Google</html>");
        overwriteNotesRadio.setText("<html>Remove all IBM Notes contacts and overwrite with contacts <br>from Google</html>");
        firstRunMergeWrapper.add(overwriteNotesRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel contactsDirectionWrapper;
        // The direction box sits in row 3, column 0, beside the conflict box in column 1.
        contactsDirectionPanel = contactsDirectionWrapper = new JPanel();
        contactsDirectionWrapper.setLayout(
            new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsDirectionWrapper, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        contactsDirectionWrapper.setBorder(BorderFactory.createTitledBorder(null, "Direction", 0, 0, null, null));
        JRadioButton contactsNotesToGoogleRadio;
        this.notesToGoogleContactsRadio = contactsNotesToGoogleRadio = new JRadioButton();
        contactsNotesToGoogleRadio.setText("Notes to Google");
        contactsNotesToGoogleRadio.setMnemonic('N');
        contactsNotesToGoogleRadio.setDisplayedMnemonicIndex(0);
        contactsDirectionWrapper.add(contactsNotesToGoogleRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsGoogleToNotesRadio;
        this.googleToNotesContactsRadio = contactsGoogleToNotesRadio = new JRadioButton();
        contactsGoogleToNotesRadio.setText("Google to Notes");
        contactsGoogleToNotesRadio.setMnemonic('G');
        contactsGoogleToNotesRadio.setDisplayedMnemonicIndex(0);
        contactsDirectionWrapper.add(contactsGoogleToNotesRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel contactsConflictWrapper;
        this.contactsConflictPanel = contactsConflictWrapper = new JPanel();
        contactsConflictWrapper.setLayout(
            new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsConflictWrapper, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        contactsConflictWrapper.setBorder(BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton contactsAlwaysOverwriteRadio;
        this.alwaysOverwriteContactsRadio = contactsAlwaysOverwriteRadio = new JRadioButton();
        contactsAlwaysOverwriteRadio.setText("Always overwrite");
        contactsAlwaysOverwriteRadio.setMnemonic('A');
        contactsAlwaysOverwriteRadio.setDisplayedMnemonicIndex(0);
        contactsConflictWrapper.add(contactsAlwaysOverwriteRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsLatestWinsOverwriteRadio;
        this.overwriteNewerContactsRadio = contactsLatestWinsOverwriteRadio = new JRadioButton();
        contactsLatestWinsOverwriteRadio.setText("Overwrite with newer data");
        contactsLatestWinsOverwriteRadio.setMnemonic('V');
        contactsLatestWinsOverwriteRadio.setDisplayedMnemonicIndex(1);
        contactsConflictWrapper.add(contactsLatestWinsOverwriteRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container contactsEnableWrapper;
        (contactsEnableWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsEnableWrapper, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox contactsEnableCheck;
        this.contactsCheckBox = contactsEnableCheck = new JCheckBox();
        contactsEnableCheck.setHorizontalAlignment(10);
        contactsEnableCheck.setName("enableSync");
        contactsEnableCheck.setOpaque(false);
        contactsEnableCheck.setText("Enable contacts synchronization");
        contactsEnableCheck.setMnemonic('E');
        contactsEnableCheck.setDisplayedMnemonicIndex(0);
        contactsEnableWrapper.add(contactsEnableCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container contactsSyncTypePlaceholderWrapper;
        (contactsSyncTypePlaceholderWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(5, 5, 5, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsSyncTypePlaceholderWrapper, new GridConstraints(6, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JLabel contactsSyncTypeLabel;
        // Placeholder text for the sync mode label passed to ContactsSettingsPanel.
        contactsSyncModeLabel = contactsSyncTypeLabel = new JLabel();
        contactsSyncTypeLabel.setText("Sync Mode Placeholder");
        contactsSyncTypePlaceholderWrapper.add(contactsSyncTypeLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container contactsDeletedWrapper;
        (contactsDeletedWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsDeletedWrapper, new GridConstraints(7, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox contactsDeletedCheck;
        this.removeContactsCheckBox = contactsDeletedCheck = new JCheckBox();
        contactsDeletedCheck.setText("Syncronize removed contacts");
        contactsDeletedCheck.setMnemonic('M');
        contactsDeletedCheck.setDisplayedMnemonicIndex(13);
        contactsDeletedWrapper.add(contactsDeletedCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container skipEmptyContactsWrapper;
        (skipEmptyContactsWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(skipEmptyContactsWrapper, new GridConstraints(8, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox skipEmptyContactsCheck;
        this.skipEmptyNameCheckBox = skipEmptyContactsCheck = new JCheckBox();
        skipEmptyContactsCheck.setText("Skip contacts with empty name");
        skipEmptyContactsCheck.setMnemonic('K');
        skipEmptyContactsCheck.setDisplayedMnemonicIndex(1);
        skipEmptyContactsWrapper.add(skipEmptyContactsCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container restoreContactsWrapper;
        (restoreContactsWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(restoreContactsWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox restoreContactsCheck;
        this.contactsRestoreCheckBox = restoreContactsCheck = new JCheckBox();
        restoreContactsCheck.setText("Restore Removed Contacts");
        restoreContactsCheck.setMnemonic('R');
        restoreContactsCheck.setDisplayedMnemonicIndex(0);
        restoreContactsWrapper.add(restoreContactsCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel headerWrapperEvents;
        (headerWrapperEvents = new JPanel()).setLayout(new BorderLayout(-1, 10));
        contactsTabPanel.add(headerWrapperEvents, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        headerWrapperEvents.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel titleLabelEvents = new JLabel();
        Font titleFontEvents;
        if ((titleFontEvents = createFont(null, 1, 14, titleLabelEvents.getFont())) != null) {
            titleLabelEvents.setFont(titleFontEvents);
        }
        titleLabelEvents.setHorizontalAlignment(11);
        titleLabelEvents.setHorizontalTextPosition(11);
        titleLabelEvents.setText("Placeholder");
        headerWrapperEvents.add(titleLabelEvents, "East");
        JSeparator separatorEvents;
        (separatorEvents = new JSeparator()).setOrientation(0);
        headerWrapperEvents.add(separatorEvents, "South");
        headerWrapperEvents.add(new Spacer(), "Center");
        JLabel iconLabelEvents;
        (iconLabelEvents = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        iconLabelEvents.setText("Contacts");
        headerWrapperEvents.add(iconLabelEvents, "West");
        contactsTabPanel.add(new Spacer(), new GridConstraints(10, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        // Page 14 holds the Notes address book type and path, the group mapping and the My
        // Contacts option.
        JPanel addressBookTabPanel;
        (addressBookTabPanel = new JPanel()).setLayout(new GridLayoutManager(6, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        addressBookTabPanel.setName("tab7");
        tabbedPane.addTab("14", null, addressBookTabPanel, null);
        addressBookTabPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel addressBookTypeSection;
        (addressBookTypeSection = new JPanel()).setLayout(
            new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        addressBookTabPanel.add(addressBookTypeSection, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        addressBookTypeSection.setBorder(BorderFactory.createTitledBorder(null, "Address Book type", 0, 0, null, null));
        JRadioButton primaryAddressBookRadio;
        this.mainAddressBookRadio = primaryAddressBookRadio = new JRadioButton();
        primaryAddressBookRadio.setText("Main Personal Address Book");
        primaryAddressBookRadio.setMnemonic('M');
        primaryAddressBookRadio.setDisplayedMnemonicIndex(0);
        addressBookTypeSection.add(primaryAddressBookRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton defaultAddressBookRadio;
        this.defaultMailAddressBookRadio = defaultAddressBookRadio = new JRadioButton();
        defaultAddressBookRadio.setText("Default Mail Database");
        defaultAddressBookRadio.setMnemonic('D');
        defaultAddressBookRadio.setDisplayedMnemonicIndex(0);
        addressBookTypeSection.add(defaultAddressBookRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton manualAddressBookRadio;
        this.manualAddressBookRadio = manualAddressBookRadio = new JRadioButton();
        manualAddressBookRadio.setText("Defined Manually");
        manualAddressBookRadio.setMnemonic('E');
        manualAddressBookRadio.setDisplayedMnemonicIndex(1);
        addressBookTypeSection.add(manualAddressBookRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel manualAddressBookWrapper;
        // Kept as addressBookPathPanel so run-time code can reach the path box as a group.
        addressBookPathPanel = manualAddressBookWrapper = new JPanel();
        manualAddressBookWrapper.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 5, 5), -1, -1, false, false));
        addressBookTabPanel.add(manualAddressBookWrapper, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        manualAddressBookWrapper.setBorder(BorderFactory.createTitledBorder(null, "Address Book path", 0, 0, null, null));
        Container addressBookPathSection;
        (addressBookPathSection = new JPanel()).setLayout(
            new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, 5, false, false));
        // useParentLayout true lets this nested grid line up with the enclosing page grid.
        manualAddressBookWrapper.add(addressBookPathSection, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
        JLabel addressBookDbLabel;
        (addressBookDbLabel = new JLabel()).setText("Database Location:");
        addressBookPathSection.add(addressBookDbLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel addressBookServerLabel;
        (addressBookServerLabel = new JLabel()).setText("Sever:");
        addressBookServerLabel.setDisplayedMnemonic('V');
        addressBookServerLabel.setDisplayedMnemonicIndex(2);
        addressBookPathSection.add(addressBookServerLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField addressBookServerField;
        this.addressBookServerField = addressBookServerField = new JTextField();
        addressBookPathSection.add(addressBookServerField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JTextField addressBookPathField;
        this.addressBookPathField = addressBookPathField = new JTextField();
        addressBookPathSection.add(addressBookPathField, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel addressBookPathLabel;
        (addressBookPathLabel = new JLabel()).setText("Database:");
        addressBookPathLabel.setDisplayedMnemonic('T');
        addressBookPathLabel.setDisplayedMnemonicIndex(2);
        addressBookPathSection.add(addressBookPathLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container addressBookLocationWrapper;
        (addressBookLocationWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, 0, false, false));
        addressBookPathSection.add(addressBookLocationWrapper, new GridConstraints(0, 1, 2, 1, 0, 3, 3, 3, null, null, null));
        JRadioButton addressBookServerLocationRadio;
        this.addressBookServerRadio = addressBookServerLocationRadio = new JRadioButton();
        addressBookServerLocationRadio.setText("Server");
        addressBookServerLocationRadio.setMnemonic('S');
        addressBookServerLocationRadio.setDisplayedMnemonicIndex(0);
        addressBookLocationWrapper.add(addressBookServerLocationRadio, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JRadioButton addressBookLocalLocationRadio;
        this.addressBookLocalRadio = addressBookLocalLocationRadio = new JRadioButton();
        addressBookLocalLocationRadio.setText("Local Workstation");
        addressBookLocalLocationRadio.setMnemonic('L');
        addressBookLocalLocationRadio.setDisplayedMnemonicIndex(0);
        addressBookLocationWrapper.add(addressBookLocalLocationRadio, new GridConstraints(0, 2, 1, 1, 8, 0, 3, 0, null, null, null));
        addressBookPathSection.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel categoriesSection;
        (categoriesSection = new JPanel()).setLayout(
            new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        addressBookTabPanel.add(categoriesSection, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        categoriesSection.setBorder(BorderFactory.createTitledBorder(null, "Synchronize Google groups with IBM Notes ", 0, 0, null, null));
        JRadioButton categoriesRadio;
        this.categoriesRadio = categoriesRadio = new JRadioButton();
        categoriesRadio.setText("Categories");
        categoriesRadio.setMnemonic('C');
        categoriesRadio.setDisplayedMnemonicIndex(0);
        categoriesSection.add(categoriesRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton groupsRadio;
        this.groupsRadio = groupsRadio = new JRadioButton();
        groupsRadio.setText("Groups");
        groupsRadio.setMnemonic('G');
        groupsRadio.setDisplayedMnemonicIndex(0);
        categoriesSection.add(groupsRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton bothGroupsRadio;
        this.bothGroupsRadio = bothGroupsRadio = new JRadioButton();
        bothGroupsRadio.setText("Both");
        bothGroupsRadio.setMnemonic('B');
        bothGroupsRadio.setDisplayedMnemonicIndex(0);
        categoriesSection.add(bothGroupsRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container moveContactsWrapper;
        (moveContactsWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        addressBookTabPanel.add(moveContactsWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox moveContactsCheck;
        this.moveToMyContactsCheckBox = moveContactsCheck = new JCheckBox();
        moveContactsCheck.setText("Move IBM Notes contacts to My Contacts Google group");
        moveContactsCheck.setMnemonic('O');
        moveContactsCheck.setDisplayedMnemonicIndex(1);
        moveContactsWrapper.add(moveContactsCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel headerWrapperAddressBook;
        (headerWrapperAddressBook = new JPanel()).setLayout(new BorderLayout(-1, 10));
        addressBookTabPanel.add(headerWrapperAddressBook, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        headerWrapperAddressBook.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel titleLabelAddressBook = new JLabel();
        Font titleFontAddressBook;
        if ((titleFontAddressBook = createFont(null, 1, 14, titleLabelAddressBook.getFont())) != null) {
            titleLabelAddressBook.setFont(titleFontAddressBook);
        }
        titleLabelAddressBook.setHorizontalAlignment(11);
        titleLabelAddressBook.setHorizontalTextPosition(11);
        titleLabelAddressBook.setText("Placeholder");
        headerWrapperAddressBook.add(titleLabelAddressBook, "East");
        JSeparator separatorAddressBook;
        (separatorAddressBook = new JSeparator()).setOrientation(0);
        headerWrapperAddressBook.add(separatorAddressBook, "South");
        headerWrapperAddressBook.add(new Spacer(), "Center");
        JLabel iconLabelAddressBook;
        (iconLabelAddressBook = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        iconLabelAddressBook.setText("Contacts IBM Notes");
        headerWrapperAddressBook.add(iconLabelAddressBook, "West");
        // Page 15 holds the category filter: all contacts, uncategorized contacts, the retrieved
        // category list and the unlisted-categories option.
        JPanel filterTabPanel;
        this.contactsFilterTabPanel = filterTabPanel = new JPanel();
        filterTabPanel.setLayout(new GridLayoutManager(8, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        filterTabPanel.setName("tab8");
        tabbedPane.addTab("15", null, filterTabPanel, null);
        filterTabPanel.add(new Spacer(), new GridConstraints(7, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel filterByCategoryPanel;
        (filterByCategoryPanel = new JPanel()).setLayout(
            new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        filterByCategoryPanel.setBackground(UIManager.getColor("Panel.background"));
        filterTabPanel.add(filterByCategoryPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        filterByCategoryPanel.setBorder(BorderFactory.createTitledBorder(null, "Filter by categories", 0, 0, null, null));
        JCheckBox filterAllCheck;
        this.syncAllContactsCheckBox = filterAllCheck = new JCheckBox();
        filterAllCheck.setText("Syncronize all contacts");
        filterAllCheck.setMnemonic('A');
        filterAllCheck.setDisplayedMnemonicIndex(11);
        filterByCategoryPanel.add(filterAllCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox filterNoCategoryCheck;
        this.syncUncategorizedCheckBox = filterNoCategoryCheck = new JCheckBox();
        filterNoCategoryCheck.setText("Syncronize contacts without any category assigned");
        filterNoCategoryCheck.setMnemonic('C');
        filterNoCategoryCheck.setDisplayedMnemonicIndex(11);
        filterByCategoryPanel.add(filterNoCategoryCheck, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel refreshCategoriesWrapper;
        (refreshCategoriesWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 2, new Insets(5, 0, 5, 0), -1, -1, false, false));
        filterTabPanel.add(refreshCategoriesWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        refreshCategoriesWrapper.setBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
        JButton refreshCategoriesButton;
        this.retrieveCategoriesButton = refreshCategoriesButton = new JButton();
        refreshCategoriesButton.setText("Retrieve Categories");
        refreshCategoriesButton.setMnemonic('R');
        refreshCategoriesButton.setDisplayedMnemonicIndex(0);
        refreshCategoriesWrapper.add(refreshCategoriesButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        refreshCategoriesWrapper.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        filterTabPanel.add(new Spacer(),
            new GridConstraints(3, 0, 1, 1, 0, 2, 1, 0, new Dimension(-1, 5), new Dimension(-1, 5), new Dimension(-1, 5)));
        JPanel syncUnmatchedCategoriesWrapper;
        (syncUnmatchedCategoriesWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 2, 0, 0), -1, -1, false, false));
        filterTabPanel.add(syncUnmatchedCategoriesWrapper, new GridConstraints(6, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        syncUnmatchedCategoriesWrapper.setBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
        JCheckBox syncUnmatchedCategoriesCheck;
        this.syncUnlistedCategoriesCheckBox = syncUnmatchedCategoriesCheck = new JCheckBox();
        syncUnmatchedCategoriesCheck.setSelected(false);
        syncUnmatchedCategoriesCheck.setText("<html>Synchronize contacts with categories not present <br>in this list (ex. created after this list is built)</html>");
        syncUnmatchedCategoriesCheck.setMnemonic('S');
        syncUnmatchedCategoriesCheck.setDisplayedMnemonicIndex(6);
        syncUnmatchedCategoriesWrapper.add(syncUnmatchedCategoriesCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel categoryGridWrapper;
        this.categoryFilterPanel = categoryGridWrapper = new JPanel();
        categoryGridWrapper.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The text-field background makes the category box look like a list.
        categoryGridWrapper.setBackground(UIManager.getColor("TextField.background"));
        filterTabPanel.add(categoryGridWrapper, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        Font categoryGridFont = createFont(null, -1, -1, categoryGridWrapper.getFont());
        categoryGridWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, categoryGridFont, new Color(-16777216)));
        JCheckBox myContactsCheck;
        (myContactsCheck = new JCheckBox()).setText("My Contacts");
        categoryGridWrapper.add(myContactsCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox friendsCheck;
        (friendsCheck = new JCheckBox()).setText("Friends");
        categoryGridWrapper.add(friendsCheck, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox familyCheck;
        (familyCheck = new JCheckBox()).setText("Family");
        categoryGridWrapper.add(familyCheck, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox coworkersCheck;
        (coworkersCheck = new JCheckBox()).setText("Coworkers");
        categoryGridWrapper.add(coworkersCheck, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JScrollPane categoryScrollPane = new JScrollPane();
        // The scroll pane has a minimum and preferred height of 100 pixels, so the category list
        // keeps a visible area even when empty.
        filterTabPanel.add(categoryScrollPane, new GridConstraints(5, 0, 1, 1, 0, 3, 7, 7, new Dimension(-1, 100), new Dimension(-1, 100), null));
        Font categoryScrollFont = createFont(null, -1, -1, categoryScrollPane.getFont());
        categoryScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, categoryScrollFont, null));
        JPanel dynamicCategoryWrapper;
        this.contactsFilterListPanel = dynamicCategoryWrapper = new JPanel();
        // GridBagLayout, not the designer grid, lets run-time code add any number of category
        // checkboxes to contactsFilterListPanel.
        dynamicCategoryWrapper.setLayout(new GridBagLayout());
        dynamicCategoryWrapper.setBackground(UIManager.getColor("TextField.background"));
        categoryScrollPane.setViewportView(dynamicCategoryWrapper);
        JPanel headerWrapperFilter;
        (headerWrapperFilter = new JPanel()).setLayout(new BorderLayout(-1, 10));
        filterTabPanel.add(headerWrapperFilter, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        headerWrapperFilter.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel titleLabelFilter = new JLabel();
        Font titleFontFilter;
        if ((titleFontFilter = createFont(null, 1, 14, titleLabelFilter.getFont())) != null) {
            titleLabelFilter.setFont(titleFontFilter);
        }
        titleLabelFilter.setHorizontalAlignment(11);
        titleLabelFilter.setHorizontalTextPosition(11);
        titleLabelFilter.setText("Placeholder");
        headerWrapperFilter.add(titleLabelFilter, "East");
        JSeparator separatorFilter;
        (separatorFilter = new JSeparator()).setOrientation(0);
        headerWrapperFilter.add(separatorFilter, "South");
        headerWrapperFilter.add(new Spacer(), "Center");
        JLabel iconLabelFilter;
        (iconLabelFilter = new JLabel()).setIcon(new ImageIcon(getClass().getResource("/res/Contacts.png")));
        iconLabelFilter.setText("Contacts Filtering");
        headerWrapperFilter.add(iconLabelFilter, "West");
        // Footer grid with four columns: About on the left, a growing spacer, then OK and Cancel,
        // each 70 pixels wide by preference.
        Container buttonPanel;
        (buttonPanel = new JPanel()).setLayout(
            new GridLayoutManager(1, 4, new Insets(10, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(buttonPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 1, null, null, null));
        JButton okButton;
        this.okButton = okButton = new JButton();
        okButton.setText("OK");
        buttonPanel.add(okButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, new Dimension(70, -1), null));
        JButton cancelButton;
        this.cancelButton = cancelButton = new JButton();
        cancelButton.setText("Cancel");
        buttonPanel.add(cancelButton, new GridConstraints(0, 3, 1, 1, 0, 1, 3, 0, null, new Dimension(70, -1), null));
        JButton aboutButton;
        this.aboutButton = aboutButton = new JButton();
        aboutButton.setText("About...");
        aboutButton.setMnemonic('U');
        aboutButton.setDisplayedMnemonicIndex(3);
        buttonPanel.add(aboutButton, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, new Dimension(70, -1), null));
        buttonPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        // setLabelFor moves focus to the field when a label's mnemonic is pressed.
        clientIdLabel.setLabelFor(clientIdField);
        clientSecretLabel.setLabelFor(clientSecretField);
        productKeyLabel.setLabelFor(productKeyField);
        unreadPeriodLabel.setLabelFor(unreadDaysSpinner);
        defaultCalendarLabel.setLabelFor(defaultCalendarCombo);
        // The ButtonGroups make each set of radios mutually exclusive. A ButtonGroup ignores a
        // button added a second time, so the repeated add calls below leave each group's members
        // unchanged.
        ButtonGroup syncTypeGroup;
        (syncTypeGroup = new ButtonGroup()).add(contactsOneWayRadio);
        syncTypeGroup.add(contactsBothWaysRadio);
        ButtonGroup resolutionGroup;
        (resolutionGroup = new ButtonGroup()).add(contactsLatestWinsRadio);
        resolutionGroup.add(contactsNotesWinsRadio);
        resolutionGroup.add(contactsGoogleWinsRadio);
        ButtonGroup onboardingGroup;
        (onboardingGroup = new ButtonGroup()).add(overwriteGoogleRadio);
        onboardingGroup.add(mergeRadio);
        onboardingGroup.add(overwriteNotesRadio);
        ButtonGroup addressTypeGroup;
        (addressTypeGroup = new ButtonGroup()).add(primaryAddressBookRadio);
        addressTypeGroup.add(defaultAddressBookRadio);
        addressTypeGroup.add(manualAddressBookRadio);
        ButtonGroup addressLocationGroup;
        (addressLocationGroup = new ButtonGroup()).add(addressBookServerLocationRadio);
        addressLocationGroup.add(addressBookLocalLocationRadio);
        ButtonGroup groupTypeGroup;
        (groupTypeGroup = new ButtonGroup()).add(categoriesRadio);
        groupTypeGroup.add(groupsRadio);
        groupTypeGroup.add(bothGroupsRadio);
        ButtonGroup directionGroup;
        (directionGroup = new ButtonGroup()).add(contactsNotesToGoogleRadio);
        directionGroup.add(contactsGoogleToNotesRadio);
        ButtonGroup conflictGroup;
        (conflictGroup = new ButtonGroup()).add(contactsAlwaysOverwriteRadio);
        conflictGroup.add(contactsLatestWinsOverwriteRadio);
        new ButtonGroup();
        ButtonGroup mailLocationGroup;
        (mailLocationGroup = new ButtonGroup()).add(mailLocalRadio);
        mailLocationGroup.add(mailServerRadio);
        ButtonGroup calendarSyncTypeGroup;
        (calendarSyncTypeGroup = new ButtonGroup()).add(syncOneWayRadio);
        calendarSyncTypeGroup.add(syncOneWayRadio);
        calendarSyncTypeGroup.add(syncTwoWayRadio);
        ButtonGroup calendarDirectionGroup;
        (calendarDirectionGroup = new ButtonGroup()).add(googleToNotesRadio);
        calendarDirectionGroup.add(googleToNotesRadio);
        calendarDirectionGroup.add(notesToGoogleRadio);
        ButtonGroup calendarConflictGroup;
        (calendarConflictGroup = new ButtonGroup()).add(alwaysOverwriteLocalRadio);
        calendarConflictGroup.add(alwaysOverwriteLocalRadio);
        calendarConflictGroup.add(newerOverwriteLocalRadio);
        new ButtonGroup();
        ButtonGroup calendarConflictResolutionGroup;
        (calendarConflictResolutionGroup = new ButtonGroup()).add(latestWinsCalendarRadio);
        calendarConflictResolutionGroup.add(latestWinsCalendarRadio);
        calendarConflictResolutionGroup.add(googleWinsRadio);
        calendarConflictResolutionGroup.add(notesWinsRadio);
        ButtonGroup calendarLocationGroup;
        (calendarLocationGroup = new ButtonGroup()).add(useDefaultCalendarDbRadio);
        calendarLocationGroup.add(useDefaultCalendarDbRadio);
        calendarLocationGroup.add(defineCalendarDbManuallyRadio);
        ButtonGroup calendarPathGroup;
        (calendarPathGroup = new ButtonGroup()).add(calendarServerRadio);
        calendarPathGroup.add(calendarServerRadio);
        calendarPathGroup.add(calendarLocalRadio);
        ButtonGroup calendarRemovalHandlingGroup;
        (calendarRemovalHandlingGroup = new ButtonGroup()).add(keepCalendarRadio);
        calendarRemovalHandlingGroup.add(keepCalendarRadio);
        calendarRemovalHandlingGroup.add(resyncCalendarRadioTmp);
        calendarRemovalHandlingGroup.add(removeCalendarRadio);
        ButtonGroup privacyGroup;
        (privacyGroup = new ButtonGroup()).add(privacyPrivateRadio);
        privacyGroup.add(privacyPrivateRadio);
        privacyGroup.add(privacyPublicRadio);
        privacyGroup.add(privacyGoogleDefaultRadio);
    }

    /**
     * Returns a font for the given name, style and size, taking any part that is missing from
     * fallback: a null fallback gives null, a null name or one that cannot show 'a' and '1' uses
     * fallback's name, and a negative style or size uses fallback's. For example createFont(null,
     * 1, 14, f) gives f's family in bold at 14 points.
     */
    private static Font createFont(String name, int style, int size, Font fallback) {
        if (fallback == null) return null;

        /** use fallback font family name if name isn't available */
        Font testFont = new Font(name, Font.PLAIN, 10);

        // Checking that 'a' and '1' can be displayed rejects names the system maps to a font that
        // lacks basic Latin letters and digits.
        if (name == null ||
                ! (testFont.canDisplay('a') && testFont.canDisplay('1')) ) {
            name = fallback.getName();
        }
        /** create the real font */
        Font font = new Font(name,
                style >= 0 ? style : fallback.getStyle(),
                size >= 0 ? size : fallback.getSize());

        /** on macOS build the font directly, elsewhere obtain it through a StyleContext */
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        // On macOS the font is built directly; elsewhere it is obtained through a StyleContext
        // from the family, style and size.
        Font result = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) :new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());

        /** wrap the result as a FontUIResource unless it already is one */
        if (!(result instanceof FontUIResource))
            result = new FontUIResource(result);

        // The result is a FontUIResource, which Swing treats as a look-and-feel value that
        // updateUI may replace.
        return result;
    }


    /**
     * Tree node payload: a title shown by the renderer, the page index that the selection listener
     * shows, and an icon. Its constructor also fills the matching page's header in place of the
     * Placeholder text.
     */
    final class TabItem {
        private String tabTitle;
        int index;
        ImageIcon icon;

        @Override
        public final String toString() {
            return tabTitle;
        }

        public TabItem(String title, int tab, String iconName) {
            tabTitle = title;
            index = tab;

            // An empty icon name gives no icon; createImageIcon also returns null and logs an
            // error when the image is missing.
            icon = iconName.isEmpty() ? null : createImageIcon(SettingsForm.this, iconName);

            if (!tabTitle.isEmpty()) {
                // find the placeholder row of the tab and fill it with this item's title and icon
                for (Component panel : ((JPanel) tabbedPane.getComponentAt(tab)).getComponents()) {
                    // Only the direct children of the page at this index are searched, and only
                    // when the title is not empty; an index outside 0 to 15 makes getComponentAt
                    // throw.
                    BorderLayout layout;
                    // A header is a JPanel with a BorderLayout whose EAST label reads Placeholder,
                    // in any letter case; that label is cast to JLabel.
                    if (panel instanceof JPanel && ((JPanel) panel).getLayout() instanceof BorderLayout && (layout = ((BorderLayout) ((JPanel) panel).getLayout())).getLayoutComponent(BorderLayout.EAST) != null && ((JLabel) layout.getLayoutComponent(BorderLayout.EAST)).getText().equalsIgnoreCase("Placeholder")) {
                        // The header panel is recorded in panels before its title and icon are
                        // replaced.
                        panels.add((JPanel) panel);

                        ((JLabel) layout.getLayoutComponent(BorderLayout.EAST)).setText(tabTitle);

                        ((JLabel) layout.getLayoutComponent(BorderLayout.WEST)).setIcon(icon);
                        ((JLabel) layout.getLayoutComponent(BorderLayout.WEST)).setText("");

                        ((JLabel) layout.getLayoutComponent(BorderLayout.EAST)).setText(tabTitle);

                        // Stops at the first matching header, so each page gets at most one title.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Activation needs the verified Notes login and the proxy fields in settings; an unverified
     * password stops it with a warning.
     */
    private boolean canActivate(Settings settings) {
        // An empty notesPassword (never verified, or cleared by a failed check) or a typed
        // password different from it stops activation with a warning and focus on the password
        // field.
        if (this.notesPassword.isEmpty() || !this.notesPassword.equals(new String(this.lotusPasswordField.getPassword()))) {
            JOptionPane.showMessageDialog(this, "Please verify entered IBM Notes password.", "Warning", JOptionPane.WARNING_MESSAGE);
            this.lotusPasswordField.requestFocus();
            return false;
        }
        // The verified Notes values and the proxy fields are written into settings before
        // activateLicense uses them.
        storeNotesCredentials(settings);
        return applyProxySettings(settings);
    }

    // Writes the verified Notes login shown in the form into settings.
    private void storeNotesCredentials(Settings settings) {
        // Writes notesPassword rather than the field text, so only a verified password is stored.
        // A GeneralSecurityException is logged as a warning, and the remaining values are still
        // written.
        try {
            settings.setLotusPassword(this.notesPassword);
        } catch (GeneralSecurityException ex) {
            LOG.warn("Can't set password: " + TextUtils.getErrorMessage(ex), ex);
        }
        // The location, server, path and version come straight from the form, so they reflect any
        // edits made since verification.
        settings.setLotusLocalDb(this.mailLocalRadio.isSelected());
        settings.setLotusServer(this.mailServerField.getText());
        settings.setLotusFilePath(this.mailDatabasePathField.getText());
        settings.setLotusBuildVersion(this.notesVersion);
    }
}
