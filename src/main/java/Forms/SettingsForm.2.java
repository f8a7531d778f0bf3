package Forms;

import Forms.Utils.ContactsSettingsPanel;
import Forms.Utils.NotesSettingsPanel;
import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import Utils.LotusHelper;
import Utils.TextUtils;
import Utils.google.oauth.GoogleAuthException;
import Utils.google.oauth.GoogleAuthorizer;
import Utils.google.oauth.callbacks.AccountChooser;
import Utils.licensing.ProductKeyUtil;
import Utils.licensing.TrialUtil;

import com.google.api.client.auth.oauth2.Credential;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * Settings dialog whose pages are chosen from a tree instead of visible tabs; each tree node
 * carries the tab index it selects.
 */
public class SettingsForm extends BaseDialog {
    private JTree settingsTree;
    private JCheckBox contactsCheckBox;

    public JTabbedPane tabbedPane;
    public JRadioButton folderModeRadio;
    public JCheckBox foldersCheckBox;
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
    public JPanel contactsTabPanel;
    public JPanel addressBookPathPanel;
    public JPanel contactsFilterTabPanel;
    public JPanel calendarPanel;
    private JCheckBox autoSyncCheckBox;
    private JSpinner intervalSpinner;
    private JCheckBox autorunCheckBox;
    public JPasswordField lotusPasswordField;
    private JRadioButton idPasswordRadio;
    private JRadioButton idFileRadio;
    private JTextField idFilePathField;
    private JCheckBox allFoldersCheckBox;
    private JButton activateButton2;
    private JSpinner retrySpinner;
    private JCheckBox syncEncryptedMailsCheckBox;
    private JCheckBox markAsReadAlwaysCheckBox;
    private JTextField mailDatabasePathField;
    private JPanel filterPanel;
    private JCheckBox debugBox;
    public JComboBox accountCombo;
    private JCheckBox addEmailsToInboxCheckBox;
    private JPanel idPanel;
    private JCheckBox syncReadMarkToNotesCheckBox;
    private JSpinner delayedSpinner;
    private JCheckBox deleteNotesEmailsCheckBox;
    private JButton verifyGoogleButton;
    private JTextField googleEmailField;
    private JCheckBox checkUpdatesOnStartCheckBox;
    private JCheckBox checkUpdatesDailyCheckBox;
    public JLabel activationLabel;
    public JTextField keyField;
    private JButton activateButton;
    private JPanel expiringNotifyPanel;
    private JCheckBox notifyExpiringCheckBox;
    private JSpinner expiryDaysSpinner;
    private JTextField activationCodeField;
    private JCheckBox proxyAuthCheckBox;
    private JTextField proxyUserField;
    private JPasswordField proxyPasswordField;
    private JTextField proxyServerField;
    private JTextField proxyPortField;
    private JCheckBox allSendersCheckBox;
    private JCheckBox advancedBox;
    private JLabel userAbbrLabel;
    private JCheckBox minimizeOnStartCheckBox;
    private JCheckBox googleCustomCredsCheckBox;
    private JTextField clientIdField;
    private JTextField clientSecretField;
    private JCheckBox deleteGoogleEmailsCheckBox;
    private JCheckBox syncReadMarkCheckBox;
    private JCheckBox advancedCheckBox;
    private ArrayList<DefaultMutableTreeNode> folderNodes;
    private ArrayList<DefaultMutableTreeNode> calendarNodes;
    private ArrayList<DefaultMutableTreeNode> contactNodes;
    Settings settings;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode calendarNode;
    private DefaultMutableTreeNode accountNode;
    public ArrayList<JPanel> panels;
    AccountCheck accountCheck;
    private String notesPassword;
    private int notesVersion;
    private NotesSettingsPanel folderBinder;
    private ContactsSettingsPanel panelEnabler;

    /**
     * Copies the form into settings and returns false at the first field that fails validation,
     * after showing a warning and focusing that field. Values set before the failing check stay
     * written to settings. The folder, contacts and proxy panels are saved even when validation
     * fails or a GeneralSecurityException is caught.
     */
    private boolean applyFormToSettings(Settings settings) {
        boolean result;
        try {
            boolean arg = true;

            settings.setMailSyncEnabled(SettingsForm.this.advancedBox.isSelected());
            settings.setAutoSync(autoSyncCheckBox.isSelected());
            settings.setAutoSyncInterval((String.valueOf(intervalSpinner.getValue())));
            settings.setAutoStart(autorunCheckBox.isSelected());
            settings.setMinimizeOnStart(SettingsForm.this.minimizeOnStartCheckBox.isSelected());

            settings.setCheckForUpdateWhenStarted(SettingsForm.this.checkUpdatesOnStartCheckBox.isSelected());
            settings.setCheckForUpdateDaily(SettingsForm.this.checkUpdatesDailyCheckBox.isSelected());
            settings.setUseProxy(SettingsForm.this.debugBox.isSelected());
            settings.setNetworkSelfSignedCerts(SettingsForm.this.advancedCheckBox.isSelected());

            if (accountCombo.getItemCount() <= 0) {
                JOptionPane.showMessageDialog(this, "Refresh list of Google folders.", "Warning", JOptionPane.WARNING_MESSAGE);
                accountCombo.requestFocus();
                result = false;
            } else {
                String folderName = (String) accountCombo.getSelectedItem();
                if (!validateRequired(accountCombo, folderName, "Select Google folder to sync IBM Notes emails.")) {
                    result = false;
                } else {
                    // Choosing a different Google folder, ignoring case, flags the previous start
                    // date for reset so the next sync starts over.
                    if (!folderName.equalsIgnoreCase(settings.getSelectedFolderName())) {
                        settings.setNeedResetPrevStartDate(true);
                    }
                    String[] folders = settings.getFolders();

                    // Entries in getFolders() take the form "name|value"; the first entry whose
                    // prefix is the chosen name swaps in the part after the bar. For example, with
                    // "Work|Label_7", choosing "Work" stores "Label_7". If nothing matches, the
                    // displayed name is stored unchanged.
                    for (String aFolder : folders) {
                        if (aFolder.startsWith(folderName + "|")) {
                            folderName = aFolder.substring(folderName.length() + 1);
                            break;
                        }
                    }

                    settings.setSelectedFolder(folderName);
                    String lotusPassword = new String(lotusPasswordField.getPassword());
                    // The typed password must equal the one held in notesPassword; a mismatch
                    // stops the save before any Notes setting is written.
                    if (!notesPassword.equals(lotusPassword)) {
                        JOptionPane.showMessageDialog(this, "Please verify entered IBM Notes password.", "Warning", JOptionPane.WARNING_MESSAGE);
                        lotusPasswordField.requestFocus();
                        result = false;
                    } else {
                        settings.setLotusPassword(lotusPassword);
                        settings.setLotusLocalDb(SettingsForm.this.idPasswordRadio.isSelected());
                        settings.setLotusServer(SettingsForm.this.idFilePathField.getText());
                        settings.setLotusFilePath(SettingsForm.this.mailDatabasePathField.getText());
                        // The server field is required only when idFileRadio is selected, while
                        // the database path is always required.
                        if (SettingsForm.this.idFileRadio.isSelected() && !validateRequired(SettingsForm.this.idFilePathField, SettingsForm.this.idFilePathField.getText(), "Enter IBM Notes server.")) {
                            result = false;
                        } else if (!validateRequired(SettingsForm.this.mailDatabasePathField, SettingsForm.this.mailDatabasePathField.getText(), "Enter IBM Notes database path.")) {
                            result = false;
                        } else {
                            settings.setSyncFoldersAll(SettingsForm.this.allFoldersCheckBox.isSelected());
                            if (settings.folders != null) {
                                // A reset is flagged only if a previous list exists and does not
                                // contain every folder now selected. Removing folders alone does
                                // not trigger a reset.
                                if (settings.getSyncFoldersList() != null && !settings.getSyncFoldersList().containsAll(settings.folders)) {
                                    settings.setNeedResetPrevStartDate(true);
                                }

                                settings.setSyncFoldersList(new ArrayList<>(settings.folders));
                            } else {
                                settings.setSyncFoldersList((ArrayList<String>) null);
                            }
                            // Both flags are always true here, so the checks depend only on the
                            // checkbox state and the field contents.
                            boolean emailRequired = true, clientIdRequired = true;
                            // Client ID and secret are required only when this box is unchecked.
                            // The checkbox value is stored as the default-OAuth flag.
                            boolean defaultOAuth = googleCustomCredsCheckBox.isSelected();
                            settings.setDefaultOAuth(defaultOAuth);
                            if (clientIdRequired && !defaultOAuth && !validateRequired(clientIdField, clientIdField.getText(), "Enter Google client ID.")) {
                                arg = false;
                            } else {
                                settings.setGoogleClientId(clientIdField.getText());
                                if (clientIdRequired && !defaultOAuth && !validateRequired(clientSecretField, clientSecretField.getText(), "Enter Google client secret.")) {
                                    arg = false;
                                } else {
                                    settings.setGoogleClientSecret(clientSecretField.getText());
                                    if (emailRequired && !validateRequired(googleEmailField, googleEmailField.getText(), "Enter Google email.")) {
                                        arg = false;
                                    } else {
                                        settings.setImapUser(googleEmailField.getText());
                                    }
                                }
                            }
                            // A Google email that differs from the one last confirmed by
                            // authorizeGoogle blocks the save until the credentials are verified
                            // again.
                            if (!arg) {
                                result = false;
                            } else if (!accountCheck.isUnchanged()) {
                                JOptionPane.showMessageDialog(this, "Verify Google credentials.", "Warning", JOptionPane.WARNING_MESSAGE);
                                verifyGoogleButton.requestFocus();
                                result = false;
                            } else {
                                int days = (Integer) retrySpinner.getValue();
                                // Widening the look-back window past the stored number of days
                                // flags a reset so older mail is picked up. Narrowing the window
                                // does not flag one.
                                if (days > settings.getSyncOldEmailsDays()) {
                                    settings.setNeedResetPrevStartDate(true);
                                }

                                settings.setSyncOldEmailsDays(String.valueOf(retrySpinner.getValue()));
                                settings.setPutMessageToInbox(addEmailsToInboxCheckBox.isSelected());
                                settings.setSyncLotusEncryptedMails(syncEncryptedMailsCheckBox.isSelected());
                                settings.setMarkAsReadAlways(markAsReadAlwaysCheckBox.isSelected());
                                settings.setSyncReadMark(SettingsForm.this.syncReadMarkCheckBox.isSelected());
                                // The read-mark day count is stored only while read-mark sync is
                                // on, so the earlier value survives when it is off.
                                if (syncReadMarkCheckBox.isSelected()) {
                                    settings.setSyncReadMarkDays((Integer) SettingsForm.this.delayedSpinner.getValue());
                                }
                                settings.setSyncReadMarkToLotus(syncReadMarkToNotesCheckBox.isSelected());
                                settings.setDeleteGoogleEmails(deleteGoogleEmailsCheckBox.isSelected());
                                settings.setDeleteLotusEmails(deleteNotesEmailsCheckBox.isSelected());
                                settings.setLotusBuildVersion(notesVersion);
                                settings.setNotifyAboutExpiring(SettingsForm.this.notifyExpiringCheckBox.isSelected());
                                settings.setNotifyExpiringDays((Integer) SettingsForm.this.expiryDaysSpinner.getValue());
                                result = true;
                            }
                        }
                    }
                }
            }
        } catch (GeneralSecurityException e) {
            result = false;
            Log.warn("Can't push fields: " + TextUtils.getErrorMessage(e), e);
        }
        folderBinder.saveSettings(settings);
        panelEnabler.saveSettings(settings);
        applyProxySettings(settings);
        return result;
    }

    private void updateSpinnerEnabled() {
        intervalSpinner.setEnabled(autoSyncCheckBox.isSelected());
    }

    private void updateFilterFields() {
        // debugBox controls the proxy section; the setEnabled calls below only refine the fields
        // after the whole panel is enabled.
        ContactsSettingsPanel.setPanelEnabled(filterPanel, debugBox.isSelected(), null, panels);
        if (debugBox.isSelected()) {
            // allSendersCheckBox disables the manual server and port fields when it is selected.
            boolean autoEnabled = !allSendersCheckBox.isSelected();
            proxyServerField.setEnabled(autoEnabled);
            proxyPortField.setEnabled(autoEnabled);
            boolean authenticationEnabled = proxyAuthCheckBox.isSelected();
            proxyUserField.setEnabled(authenticationEnabled);
            proxyPasswordField.setEnabled(authenticationEnabled);
        }
    }

    /**
     * Returns the given settings, or a new instance when it is null. If construction throws, the
     * error is logged and shown, and null is returned, so callers must check for it.
     */
    private static Settings getOrCreateSettings(Settings settings, Component parent) {
        if (settings == null) {
            try {
                settings = new Settings();
            } catch (Throwable e) {
                Log.error(TextUtils.getErrorMessage(e), e);
                JOptionPane.showMessageDialog(parent, TextUtils.getErrorMessage(e), "Error", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }

        return settings;
    }

    /**
     * Returns an open session, or null after an error dialog. Any Throwable is caught, so callers
     * see only null on failure.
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
            if (e instanceof NotesException) {
                String emsg = TextUtils.getErrorMessage(e);
                // An error text containing "41728" after its first character shows a warning and
                // then ends the whole process.
                if (emsg.indexOf("41728") > 0) {
                    JOptionPane.showMessageDialog(parent, "Can't open IBM Notes session, please click OK and restart this application.", "Warning", JOptionPane.WARNING_MESSAGE);
                    System.exit(0);
                }
            }

            // The session is assigned only when openSession returns, so it is still null in this
            // handler and this block does not run.
            if (session != null) {
                try {
                    Log.debug("Common Username: " + session.getCommonUserName());
                } catch (NotesException ex) {
                }
            }

            String message = TextUtils.getErrorMessage(e);
            // An error text containing this marker is reported to the user as a wrong ID password.
            message = message.contains("CS_WRITE_DISABLE_IMPLICIT_SCHEDULING") ?
                    "IBM Notes ID password you entered is incorrect." : message;
            JOptionPane.showMessageDialog(parent, message, "Verifying", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return session;
    }

    private void showIdPanel() {
        markAsReadAlwaysCheckBox.setVisible(false);
        idPanel.setVisible(true);
    }

    private void updateNotesControls() {
        idPasswordRadio.setEnabled(true);
        idFileRadio.setEnabled(true);
        idFilePathField.setEnabled(idFileRadio.isSelected());
        mailDatabasePathField.setEnabled(true);
        allFoldersCheckBox.setEnabled(true);
        activateButton2.setEnabled(!allFoldersCheckBox.isSelected());
    }

    private void populateFields(Settings settings) {
        if (!settings.getUserAbbr().isEmpty()) {
            userAbbrLabel.setText(settings.getUserAbbr());
        }

        // The serial key and licence key are kept as a pair: if either one is empty, the other is
        // cleared too. The order of these two checks means an empty serial also empties the
        // licence key before the second test.
        if (settings.getSerialKey().length() <= 0) {
            settings.setLicKey("");
        }
        if (settings.getLicKey().length() <= 0) {
            settings.setSerialKey("");
        }
        updateActivationLabel(settings, activationLabel);
        activationCodeField.setText(formatProductKey(settings));
        keyField.setText(settings.getSerialKey().trim());
        updateActivateButton();
        notifyExpiringCheckBox.setSelected(settings.isNotifyAboutExpiring());
        expiryDaysSpinner.setValue(settings.getNotifyExpiringDays());
        updateExpiryPanel();
    }

    /**
     * Returns "" when there is no canonical user name or the hash algorithm is unavailable, so the
     * field is simply left blank.
     */
    static String formatProductKey(Settings settings) {
        try {
            if (TextUtils.isNullOrEmpty(settings.getUserCanon())) {
                return "";
            }
            return ProductKeyUtil.createActivationCode(settings.getUserCanon(), true);
        } catch (NoSuchAlgorithmException e) {
            Log.error(TextUtils.getErrorMessage(e), e);
            return "";
        }
    }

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

            // A missing expiry date, or one at or beyond Settings.maxDate, is treated as a
            // permanent activation.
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

    private void updateActivateButton() {
        boolean enabled;

        // If key validation throws, the button keeps its current enabled state.
        try {
            enabled = ProductKeyUtil.isValidKey(keyField.getText().trim());
            activateButton.setEnabled(enabled);
        } catch (Exception e) {
            return;
        }
    }

    private void updateExpiryPanel() {
        boolean enabledWatchExpired = notifyExpiringCheckBox.isSelected();
        ContactsSettingsPanel.setPanelEnabled(expiringNotifyPanel, enabledWatchExpired, notifyExpiringCheckBox, panels);
        updateExpiryVisibility();
    }

    /**
     * The panel is shown only for a real, limited expiry date that lies strictly between minDate
     * and maxDate. A missing or permanent expiry hides it.
     */
    private void updateExpiryVisibility() {
        Date expiryDate = settings.getLicenseExpiryDate();
        boolean shouldBeVisible = expiryDate != null && expiryDate.getTime() > Settings.minDate.getTime()
                && expiryDate.getTime() < Settings.maxDate.getTime();
        if (expiringNotifyPanel.isVisible() == shouldBeVisible) {
            return;
        }

        expiringNotifyPanel.setVisible(shouldBeVisible);
    }

    /**
     * Removes every non-digit from inserted or pasted text. For example, pasting "12a-3" leaves
     * "123", and text with no digits inserts nothing.
     */
    final class DigitsOnlyFilter extends DocumentFilter {
        @Override
        public final void insertString(DocumentFilter.FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
            fb.insertString(offset, text.replaceAll("\\D++", ""), attr);
        }

        @Override
        public final void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            fb.replace(offset, length, text.replaceAll("\\D++", ""), attrs);
        }
    }

    /**
     * Runs the Google OAuth flow. The chooser rejects a browser account that differs, ignoring
     * case, from the stored one. On success the accepted address is written to accountCheck so
     * isUnchanged can compare it with the saved user.
     */
    public static Credential authorizeGoogle(Window parent, Settings settings, AccountCheck accountCheck, boolean forceNew) throws GoogleAuthException, IOException {
        return GoogleAuthorizer.authorize(settings, forceNew, true, new AccountChooser() {
            @Override
            public final boolean confirmAccount(String oldEmail, String newEmail) {
                try {
                    // Setting always-on-top and then clearing it brings the dialog to the front
                    // after the browser step without leaving it pinned.
                    parent.setAlwaysOnTop(true);
                    parent.setAlwaysOnTop(false);
                } catch (Throwable e) {
                    // do nothing
                }

                // The check applies only when an old email is stored; the first authorization
                // accepts any account.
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
                if (accountCheck != null) {
                    accountCheck.accountEmail = newEmail;
                }
                return true;
            }
        });
    }

    /**
     * Tracks the Google address last confirmed through authorizeGoogle against the one in
     * settings. isUnchanged throws if settings held a null IMAP user at construction.
     */
    public final class AccountCheck {
        private Settings settings;
        String accountEmail;

        AccountCheck(Window parent, Settings settings) {
            this.settings = settings;
            accountEmail = settings.getImapUser();
        }

        final boolean isUnchanged() {
            return accountEmail.equalsIgnoreCase(settings.getImapUser());
        }
    }

    /**
     * Builds the navigation tree. Each TabItem number is the tab index of its page, so reordering
     * tabs in tabbedPane requires matching changes here. The general node itself also uses index
     * 0.
     */
    private void buildTree() {
        DefaultMutableTreeNode root, generalNode, notesCalNode, googleCalNode, notesContactNode,
                notesMailNode, googleMailNode;
        // The invisible root holds the four top-level groups; it is hidden once the rows are
        // expanded.
        root = new DefaultMutableTreeNode(new TabItem("", 0, ""));
        generalNode = new DefaultMutableTreeNode(new TabItem("General", 0, "res/05.GeneralOptions-Var2-24x24.png"));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Network", 1, "res/network_24x24.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("IBM Notes ID", 2, "res/06.LotusNotesOptions-Var2-24x24.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Google Account", 3, "res/07.GoogleOptions-Var2-24x24.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Updates", 4, "res/Update.png")));
        generalNode.add(new DefaultMutableTreeNode(new TabItem("Activation", 5, "res/activation_icona.png")));
        root.add(generalNode);
        rootNode = new DefaultMutableTreeNode(new TabItem("Mail", 6, "res/letter_24x24.png"));
        notesMailNode = new DefaultMutableTreeNode(new TabItem("IBM Notes", 7, "res/06.LotusNotesOptions-Var2-24x24.png"));
        googleMailNode = new DefaultMutableTreeNode(new TabItem("Google", 8, "res/07.GoogleOptions-Var2-24x24.png"));
        rootNode.add(notesMailNode);
        rootNode.add(googleMailNode);
        root.add(rootNode);
        folderNodes.add(notesMailNode);
        folderNodes.add(googleMailNode);
        calendarNode = new DefaultMutableTreeNode(new TabItem("Calendar", 9, "res/calendar.png"));
        notesCalNode = new DefaultMutableTreeNode(new TabItem("IBM Notes", 10, "res/06.LotusNotesOptions-Var2-24x24.png"));
        googleCalNode = new DefaultMutableTreeNode(new TabItem("Google", 11, "res/07.GoogleOptions-Var2-24x24.png"));
        calendarNodes.add(notesCalNode);
        calendarNodes.add(googleCalNode);
        calendarNodes.add(new DefaultMutableTreeNode(new TabItem("Privacy", 12, "res/privacy.png")));
        for (DefaultMutableTreeNode s : calendarNodes) {
            calendarNode.add(s);
        }
        accountNode = new DefaultMutableTreeNode(new TabItem("Contacts", 13, "res/Contacts.png"));
        notesContactNode = new DefaultMutableTreeNode(new TabItem("IBM Notes",
                14, "res/06.LotusNotesOptions-Var2-24x24.png"));
        contactNodes.add(notesContactNode);
        contactNodes.add(new DefaultMutableTreeNode(new TabItem("Filtering", 15, "res/Contacts.png")));
        for (DefaultMutableTreeNode s : contactNodes) {
            accountNode.add(s);
        }
        root.add(accountNode);

        DefaultTreeModel modelTree = new DefaultTreeModel(root);
        settingsTree.setModel(modelTree);

        // getRowCount grows as rows expand, so this one forward loop opens every nested level.
        for (int i = 0; i < settingsTree.getRowCount(); i++) {
            settingsTree.expandRow(i);
        }
        settingsTree.setRootVisible(false);

        // hide the tab strip; pages are switched through the tree
        tabbedPane.setUI(new BasicTabbedPaneUI() {
            @Override
            protected int calculateTabHeight(int i, int i1, int i2) {
                return 0;
            }

            @Override
            protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
            }

            @Override
            protected void paintContentBorder(Graphics graphics, int i, int i1) {
            }
        });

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
                TabItem tabItem = (TabItem) node.getUserObject();
                setIcon(tabItem.icon);
                return this;
            }
        }

        NodeIconRenderer renderer = new NodeIconRenderer();
        settingsTree.setCellRenderer(renderer);
        // A row height of 0 lets each row take the renderer's preferred height, so icons are not
        // cropped.
        settingsTree.setRowHeight(0);
    }
}
