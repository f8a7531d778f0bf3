package Forms;

import Forms.Utils.AuthenticationTask;

import Forms.base.BaseDialog;
import Syncronization.Settings.Settings;
import Utils.TextUtils;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.PropertyConfigurator;

public class SettingsForm extends BaseDialog {
    private JPanel contentPane;
    private JButton okButton;
    private JButton cancelButton;
    private JTree settingsTree;
    private JCheckBox contactsCheckBox;
    private JRadioButton contactsOneWayRadio;
    private JRadioButton contactsLatestWinsRadio;
    private JRadioButton contactsGoogleOverwritesRadio;
    private JRadioButton contactsNotesOverwritesRadio;
    private JPanel contactsResolutionPanel;
    public JTabbedPane tabbedPane;
    private JLabel contactsSyncModeLabel;
    private JCheckBox removeContactsCheckBox;
    public JCheckBox autoStartBox;
    public JRadioButton protocolRadioA;
    public JRadioButton protocolRadioB;
    public JRadioButton folderModeRadio;
    public JCheckBox foldersCheckBox;
    public JCheckBox startupBox;
    public JCheckBox compressBox;
    public JCheckBox autoStartCheckBox;
    public JButton refreshButton;
    public JRadioButton firstRadio;
    public JRadioButton defaultMailAddressBookRadio;
    public JRadioButton calendarRadio;
    public JRadioButton contactsRadio;
    public JRadioButton fifthRadio;
    public JTextField addressBookServerField;
    public JTextField portField;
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
    private JCheckBox contactsResolveCheckBox;
    public JPanel calendarPanel;
    private JCheckBox autoSyncCheckBox;
    private JSpinner intervalSpinner;
    private JCheckBox startOnLoginCheckBox;
    public JPasswordField lotusPasswordField;
    private JButton revealButton;
    private JRadioButton idPasswordRadio;
    private JRadioButton idFileRadio;
    private JTextField idFilePathField;
    private JCheckBox allFoldersCheckBox;
    private JButton activateButton2;
    private JSpinner oldEmailsDaysSpinner;
    private JCheckBox encryptedMailsCheckBox;
    private JCheckBox markAsReadCheckBox;
    private JTextField mailDatabasePathField;
    private JPanel filterPanel;
    private JCheckBox debugBox;
    public JComboBox accountCombo;
    private JButton actionButton;
    private JButton createFolderButton;
    private JCheckBox addEmailsToInboxCheckBox;
    private JPanel idPanel;
    private JCheckBox readMarkToLotusCheckBox;
    private JLabel emailForLabel;
    private JSpinner delayedSpinner;
    private JLabel emailDaysLabel;
    private JCheckBox deleteLotusEmailsCheckBox;
    private JButton verifyGoogleButton;
    private JTextField googleEmailField;
    private JButton certButton;
    private JLabel lastSyncLabel;
    private JCheckBox updateOnStartCheckBox;
    private JCheckBox updateDailyCheckBox;
    public JLabel activationLabel;
    public JTextField keyField;
    private JButton activateButton;
    private JButton buyButton;
    private JPanel expiringNotifyPanel;
    private JCheckBox expiryNotifyCheckBox;
    private JSpinner expiryDaysSpinner;
    private JTextField activationCodeField;
    private JButton aboutButton;
    private JCheckBox proxyAuthCheckBox;
    private JTextField proxyUserField;
    private JPasswordField proxyPasswordField;
    private JTextField proxyServerField;
    private JTextField proxyPortField;
    private JCheckBox httpsBox;
    private JCheckBox allSendersCheckBox;
    private JCheckBox advancedBox;
    private JLabel infoLabel;
    private JCheckBox minimizeOnStartCheckBox;
    private JCheckBox googleCustomCredsCheckBox;
    private JButton logFileButton;
    private JLabel clientIdLabel;
    private JTextField clientIdField;
    private JLabel clientSecretLabel;
    private JTextField clientSecretField;
    private JCheckBox deleteGoogleEmailsCheckBox;
    private JCheckBox syncReadMarkCheckBox;
    private JCheckBox calendarCheckBox;
    private JRadioButton mailOneWayRadio;
    private JRadioButton mailTwoWayRadio;
    private JPanel mailDirectionPanel;
    private JRadioButton mailNotesToGoogleRadio;
    private JRadioButton mailGoogleToNotesRadio;
    private JPanel mailConflictPanel;
    private JRadioButton mailAlwaysOverwriteRadio;
    private JRadioButton mailOverwriteNewerRadio;
    private JCheckBox calendarResolveCheckBox;
    private JPanel calendarConflictPanel;
    private JRadioButton calendarLatestWinsRadio;
    private JRadioButton calendarNotesOverwritesRadio;
    private JRadioButton calendarGoogleOverwritesRadio;
    private JLabel calendarSyncModeLabel;
    private JCheckBox removeCalendarCheckBox;
    public JTextField textField1;
    public JTextField textField2;
    public JTextField textField4;
    public JTextField textField5;
    public JCheckBox calendarLocationCheckBox;
    public JRadioButton calendarLocalWorkstationRadio;
    public JRadioButton calendarServerRadio;
    public JCheckBox calendarPathCheckBox;
    public JRadioButton calendarDefaultMailDbRadio;
    public JRadioButton calendarDefinedManuallyRadio;
    public JPanel calendarPathPanel;
    public JButton button1;
    public JList calendarList;
    public JComboBox comboBox1;
    public JComboBox modeCombo;
    public JPanel calendarTabPanel;
    private JLabel trialModeLabel;
    private JCheckBox advancedCheckBox;
    private ArrayList<DefaultMutableTreeNode> folderNodes;
    private ArrayList<DefaultMutableTreeNode> calendarNodes;
    private ArrayList<DefaultMutableTreeNode> contactNodes;
    /**
     * Document filter that lets only decimal digits into a text field, whether the text is typed
     * or pasted.
     */
    final class DigitsOnlyFilter extends DocumentFilter {
        /**
         * Removes every non-digit run before the text reaches the document, so typing or pasting
         * "8a0b80" stores "8080"; input with no digits inserts an empty string.
         */
        public final void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet attrs) throws BadLocationException {
            fb.insertString(offs, str.replaceAll("\\D++", ""), attrs);
        }
        /**
         * Replacement goes through the same stripping as insertion, so selecting text and pasting
         * over it cannot bring in non-digits either.
         */
        public final void replace(DocumentFilter.FilterBypass fb, int offs, int length, String str, AttributeSet attrs) throws BadLocationException {
            fb.replace(offs, length, str.replaceAll("\\D++", ""), attrs);
        }
    }

    // DATA
    Settings settings;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode calendarNode;
    private DefaultMutableTreeNode accountNode;
    public ArrayList<JPanel> panels;
    AccountCheck accountCheck;
    private String notesPassword = "";
    private int notesVersion =0;
    private Forms.Utils.NotesSettingsPanel folderBinder;
    private Forms.Utils.ContactsSettingsPanel panelEnabler;
    static AuthenticationTask helper;
    private static ArrayList<Image> iconImages = null;

    // CODE
    public SettingsForm(Window aOwnerWnd) {
        super(aOwnerWnd, "Settings");
        buildLayout();
        this.folderNodes = new ArrayList();
        this.calendarNodes = new ArrayList();
        this.contactNodes = new ArrayList();
        this.settings = null;
        this.rootNode = null;
        this.calendarNode = null;
        this.accountNode = null;
        this.panels = new ArrayList();
        this.notesPassword = "";
        this.notesVersion =0;

        try {
            this.setIconImages( loadIcons() );
            this.buildTree();
            ((AbstractDocument)this.textField1.getDocument()).setDocumentFilter( new DigitsOnlyFilter() );
            ((AbstractDocument)this.textField2.getDocument()).setDocumentFilter( new DigitsOnlyFilter() );
            // The Settings object is created here, after the tree and filters, so a failure in
            // buildTree or loadIcons skips all settings loading and every listener registration
            // down to the outer catch.
            this.settings = new Settings();
            Settings settings = this.settings;
            // Each block of loading has its own try, so a failure here is logged and shown, and
            // the two helper panels below are still built.
            try {
                this.setTitle("Mailbridge Settings");
                
                // AccountCheck captures the IMAP user now, before any edits, so it can later tell
                // whether the account e-mail was changed.
                this.accountCheck = new AccountCheck(this, settings);
                // A freshly created settings file always starts with auto sync ticked, whatever
                // the stored flag says.
                this.autoSyncCheckBox.setSelected( settings.isNewSettings() || settings.isAutoSync() );
                this.intervalSpinner.setValue( settings.getAutoSyncInterval() );
                // Must run after the spinner value and check box are set, because the spinner's
                // enabled state follows the check box.
                this.updateSpinnerEnabled();
                this.startOnLoginCheckBox.setSelected( settings.isAutoStart() );
                this.minimizeOnStartCheckBox.setSelected( settings.isMinimizeOnStart() );
                
                this.updateOnStartCheckBox.setSelected( settings.isCheckForUpdateWhenStarted() );
                this.updateDailyCheckBox.setSelected( settings.isCheckForUpdateDaily() );
                Date tmpDate = settings.getCheckForUpdateLast();
                // Dates not later than Settings.minDate are treated as "no check yet" and shown as
                // "never"; later dates use the locale's medium date style.
                String str = tmpDate.getTime() > Settings.minDate.getTime() ? SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format( tmpDate ) : "never";

                this.lastSyncLabel.setText( str );
                
                this.googleCustomCredsCheckBox.setSelected( settings.isDefaultOAuth() );
                this.updateLimitFields();
                this.clientIdField.setText( settings.getGoogleClientId() );
                this.clientSecretField.setText( settings.getGoogleClientSecret() );
                this.googleEmailField.setText( settings.getImapUser() );
                
                populateFolderCombo(settings.getFolders(), null, this.accountCombo);
                // The combo is filled first so the stored label can be selected among its items;
                // the value set here is only a selection on that combo.
                this.accountCombo.setSelectedItem( settings.getSelectedFolderLabel() );
                
                this.lotusPasswordField.setText( settings.getLotusPassword() );
                // The password is kept in a field as well as shown in the password field, so it
                // can be compared with what the user types.
                this.notesPassword = settings.getLotusPassword();
                
                this.idFilePathField.setText( settings.getLotusServer() );
                this.mailDatabasePathField.setText( settings.getLotusFilePath() );
                this.idPasswordRadio.setSelected( settings.isLotusLocalDb() );
                // The two radios are set to opposite states, so exactly one of them is selected
                // whatever the stored flag holds.
                this.idFileRadio.setSelected( !settings.isLotusLocalDb() );
                
                this.allFoldersCheckBox.setSelected( settings.isSyncFoldersAll() );
                // Replaces the settings' folders with the stored sync folder list before the
                // dependent controls are updated.
                settings.folders = settings.getSyncFoldersList();
                this.updatePasswordButton();
                
                this.oldEmailsDaysSpinner.setValue( settings.getSyncOldEmailsDays() );
                // Without a license the old-emails days value is shown but cannot be edited; the
                // label below explains why.
                if (settings.isLicenseMissing()) {
                    this.oldEmailsDaysSpinner.setEnabled(false);
                }
                // The label is empty when a license is present, so it takes no visible space.
                this.trialModeLabel.setText( !settings.isLicenseMissing() ? "" : " (Cannot be changed in trial mode)" );
                
                this.addEmailsToInboxCheckBox.setSelected( settings.isPutMessageToInbox() );
                this.encryptedMailsCheckBox.setSelected( settings.isSyncLotusEncryptedMails() );
                this.markAsReadCheckBox.setSelected( settings.isMarkAsReadAlways() );
                this.readMarkToLotusCheckBox.setSelected( settings.isSyncReadMarkToLotus() );
                this.syncReadMarkCheckBox.setSelected( settings.isSyncReadMark() );
                this.delayedSpinner.setValue( settings.getSyncReadMarkDays() );
                
                // Runs after the read-mark check box and delay spinner are set, since the interval
                // controls follow them.
                this.updateIntervalControls();
                this.deleteGoogleEmailsCheckBox.setSelected( settings.isDeleteGoogleEmails() );
                this.deleteLotusEmailsCheckBox.setSelected( settings.isDeleteLotusEmails() );
                        
                this.updateNotesControls();
                
                // The Notes build version is read before showIdPanel, which runs right after and
                // comes after it in the loading order.
                this.notesVersion = settings.getLotusBuildVersion();
                this.showIdPanel();
                
                this.advancedBox.setSelected( settings.isMailSyncEnabled() );
                this.populateFields(settings);
                // Runs last in this block, after advancedBox is set, because the folder tree
                // depends on whether mail sync is on.
                this.updateFolderTree();
            } catch (Exception ex) {
                logger.error( TextUtils.stackTrace(ex), ex );
                JOptionPane.showMessageDialog(this, TextUtils.stackTrace(ex), "Error", 0, null);
            }

            // Re-read from the field so each helper panel gets the same Settings instance even if
            // the block above failed part way.
            settings = this.settings;
            try {
                // This helper receives the mail and calendar controls and the calendar tree nodes,
                // so buildTree must have filled calendarNode and calendarNodes before it runs.
                this.folderBinder = new Forms.Utils.NotesSettingsPanel(settings, this, this.settingsTree, this.calendarNode, this.calendarNodes, this.calendarCheckBox, this.mailOneWayRadio, this.mailTwoWayRadio, this.mailDirectionPanel, this.mailNotesToGoogleRadio, this.mailGoogleToNotesRadio, this.mailConflictPanel, this.mailAlwaysOverwriteRadio, this.mailOverwriteNewerRadio, this.calendarResolveCheckBox, this.calendarConflictPanel, this.calendarLatestWinsRadio, this.calendarNotesOverwritesRadio, this.calendarGoogleOverwritesRadio, this.calendarSyncModeLabel, this.removeCalendarCheckBox);
            } catch (Exception ex) {
                logger.error( TextUtils.stackTrace(ex), ex );
                JOptionPane.showMessageDialog(this, TextUtils.stackTrace(ex), "Error", 0, null);
            }
            
            settings = this.settings;
            try {
                // Same pattern for contacts; accountNode and contactNodes must already exist from
                // buildTree.
                this.panelEnabler = new Forms.Utils.ContactsSettingsPanel(settings, this, this.settingsTree, this.accountNode, this.contactNodes, this.contactsCheckBox, this.contactsOneWayRadio, this.contactsTwoWayRadio, this.contactsDirectionPanel, this.notesToGoogleContactsRadio, this.googleToNotesContactsRadio, this.contactsConflictPanel, this.alwaysOverwriteContactsRadio, this.overwriteNewerContactsRadio, this.contactsResolveCheckBox, this.contactsResolutionPanel, this.contactsLatestWinsRadio, this.contactsNotesOverwritesRadio, this.contactsGoogleOverwritesRadio, this.contactsSyncModeLabel, this.removeContactsCheckBox);
            } catch (Exception ex) {
                logger.error( TextUtils.stackTrace(ex), ex );
                JOptionPane.showMessageDialog(this, TextUtils.stackTrace(ex), "Error", 0, null);
            }

            this.debugBox.setSelected( settings.isUseProxy() );
            this.updateFilterFields();
            // The IE-related option is only shown on Windows; elsewhere it is forced off and
            // hidden so a stored true value has no effect.
            if (Settings.CurrentOS.detect() == Settings.CurrentOS.System.WINDOWS) {
                this.allSendersCheckBox.setSelected( settings.isUseIE() );
            } else {
                this.allSendersCheckBox.setSelected(false);
                this.allSendersCheckBox.setVisible(false);
            }
            
            // Any protocol other than "https", compared ignoring case, leaves the HTTPS box
            // unticked.
            this.httpsBox.setSelected( settings.getProxyServiceProtocol().equalsIgnoreCase("https") );
            this.proxyServerField.setText( settings.getProxyServer() );
            this.proxyPortField.setText( Integer.toString( settings.getProxyPort() ) );
            this.proxyAuthCheckBox.setSelected( settings.isProxyUseAuth() );
            this.proxyUserField.setText( settings.getProxyUsername() );
            // A failure reading the proxy password is only logged as a warning, so the rest of the
            // dialog still loads.
            try {
                this.proxyPasswordField.setText( settings.getProxyPassword() );
            } catch (Exception ex) {
                logger.warn( "Can't set password: " + TextUtils.stackTrace(ex), ex );
            }

            // Called again after all proxy fields are filled, so their enabled state matches the
            // loaded values.
            this.updateFilterFields();
            
            this.advancedCheckBox.setSelected( settings.isNetworkSelfSignedCerts() );
            // Selecting the first row fires no listener yet, since the tree selection listener is
            // added further down.
            this.settingsTree.setSelectionRow(0);
            this.setContentPane( this.contentPane );
            this.setModal(true);
            this.getRootPane().setDefaultButton( this.okButton );
            
            this.okButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$400( SettingsForm.this );
                }
            } );
            
            this.cancelButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$500( SettingsForm.this );
                }
            } );
      
            // Closing with the window button does nothing by itself; the window listener below
            // routes it to the same handler as Cancel and Escape.
            this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
            
            this.addWindowListener( new WindowAdapter() {
                public final void windowClosing(WindowEvent windowEvent) {
                    SettingsForm.access$500( SettingsForm.this );
                }
            } );
            
            this.contentPane.registerKeyboardAction( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$500( SettingsForm.this );
                }
            }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), 1 );
            
            this.settingsTree.addTreeSelectionListener( new TreeSelectionListener() {
                public final void valueChanged(TreeSelectionEvent treeSelectionEvent) {
                    TreePath treePath;
                    // A null lead path means the selection was cleared, and the shown tab is left
                    // as it is.
                    if ((treePath = treeSelectionEvent.getNewLeadSelectionPath()) != null) {
                        // Every tree node's user object must be a TabItem, or this cast fails when
                        // the node is selected.
                        TabItem tabItem = (TabItem) ((DefaultMutableTreeNode) treePath.getPathComponent(treePath.getPathCount()-1)).getUserObject();
                        SettingsForm.this.tabbedPane.setSelectedIndex( tabItem.tabIndex );
                    }
                }
            } );
            
            this.autoSyncCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateSpinnerEnabled();
                }
            } );
            
            this.debugBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateFilterFields();
                }
            } );
            
            this.certButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$900( SettingsForm.this, actionEvent, SettingsForm.this.settings );
                }
            } );
            
            this.verifyGoogleButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$1000( SettingsForm.this );
                }
            } );
            
            this.revealButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$1100( SettingsForm.this, new String( SettingsForm.this.lotusPasswordField.getPassword() ), (Component) actionEvent.getSource() );
                }
            } );
            
            // Both radios notify on any state change, so a single switch calls updateNotesControls
            // twice; the call must be safe to repeat.
            this.idPasswordRadio.addChangeListener( new ChangeListener() {
                public final void stateChanged(ChangeEvent changeEvent) {
                    SettingsForm.this.updateNotesControls();
                }
            } );
            
            this.idFileRadio.addChangeListener( new ChangeListener() {
                public final void stateChanged(ChangeEvent changeEvent) {
                    SettingsForm.this.updateNotesControls();
                }
            } );
            
            this.allFoldersCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updatePasswordButton();
                }
            } );
            
            this.activateButton2.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$1400( SettingsForm.this, actionEvent );
                }
            } );
            
            this.markAsReadCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                }
            } );
            
            this.actionButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$1500( SettingsForm.this );
                }
            } );
            
            this.createFolderButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$1600( SettingsForm.this, SettingsForm.this.settings );
                }
            } );
            
            this.syncReadMarkCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateIntervalControls();
                }
            } );
            
            this.deleteLotusEmailsCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.access$1800( SettingsForm.this );
                }
            } );
            
            this.activateButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    // canActivate can stop activation before any license call is made.
                    if (!SettingsForm.this.canActivate(SettingsForm.this.settings)) {
                        return;
                    }
                    // The button, the activation label and the expiry controls are refreshed only
                    // when activation succeeds; a failed attempt leaves them unchanged.
                    if (SettingsForm.activateLicense( SettingsForm.this.settings, SettingsForm.this, SettingsForm.this.keyField )) {
                        SettingsForm.this.updateActivateButton();
                        updateActivationLabel(SettingsForm.this.settings, SettingsForm.this.activationLabel);
                        SettingsForm.this.updateExpiryVisibility();
                    }
                }
            } );
            
            this.buyButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.openBuyPage();
                }
            } );
            
            this.expiryNotifyCheckBox.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    SettingsForm.this.updateExpiryPanel();
                }
            } );
            
            this.aboutButton.addActionListener( new ActionListener() {
                public final void actionPerformed(ActionEvent actionEvent) {
                    openSettingsDialog( SettingsForm.this, SettingsForm.this.settings );
                }
            } );
        }
        catch (Exception ex) {
            logger.error( TextUtils.stackTrace(ex), ex );
            JOptionPane.showMessageDialog(
                this, "Error: " + TextUtils.stackTrace(ex),
                "Error", JOptionPane.ERROR_MESSAGE, null
            );
        }

        // Listeners from here on are registered outside the try, so they are attached even if
        // loading failed.
        this.allSendersCheckBox.addActionListener( new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                SettingsForm.this.updateFilterFields();
            }
        } );

        this.proxyAuthCheckBox.addChangeListener( new ChangeListener() {
            public final void stateChanged(ChangeEvent changeEvent) {
                SettingsForm.this.updateFilterFields();
            }
        } );

        this.advancedBox.addActionListener( new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                SettingsForm.this.updateFolderTree();
            }
        } );

        // All three document events update the button, so typing, deleting and attribute changes
        // in the key field all refresh it.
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

        this.logFileButton.addActionListener( new ActionListener() {
            public final void actionPerformed(ActionEvent actionEvent) {
                showLinkDialog( null, null, SettingsForm.this );
            }
        } );

        this.googleCustomCredsCheckBox.addActionListener( new ActionListener() {
           public final void actionPerformed(ActionEvent actionEvent) {
               SettingsForm.this.updateLimitFields();
           }
        } );
    }
    
    /**
     * Opens the order page in the default browser; when the desktop browse call fails, the URL is
     * shown in a message so the user can open it by hand.
     */
    static void openBuyPage() {
        String buyURL = "http://www.mailbridge.example/order";
        try {
            Desktop.getDesktop().browse( new URI(buyURL) );
        }
        catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                "Please open the following URL to buy a key: \n\n" + buyURL,
                "Buy Now", 1, null
            );
        }
    }
    
    /**
     * Reads log4j.properties from the process working directory, not the location of the program.
     */
    public static void configureLogging() {
        String path = System.getProperty("user.dir");
        File f = new File( path, "log4j.properties");
        PropertyConfigurator.configure( f.getAbsolutePath() );
    }

    // Remembers the account e-mail shown when the dialog opened, to tell whether it was changed.
    public final class AccountCheck {
        String accountEmail;
        private Settings settings;

        AccountCheck(Window anOwnerWnd, Settings settings) {
            this.settings = settings;
            this.accountEmail = this.settings.getImapUser();
        }

        /**
         * The comparison ignores case, so changing only the letter case of the address counts as
         * unchanged.
         */
        final boolean isUnchanged() {
            return this.accountEmail.equalsIgnoreCase( this.settings.getImapUser() );
        }
    }
}
