package Forms;

import Forms.base.BaseDialog;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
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
import javax.swing.UIManager;

/**
 * Settings dialog with a navigation tree on the left and a tab pane on the right, where each page
 * is one tab; the OK, Cancel and About buttons sit in a footer row. Fields kept after layout are
 * the widgets that other code reads, fills or toggles; public ones are reached from outside this
 * class.
 */
public class SettingsForm extends BaseDialog {
    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JTree tree1;
    private JCheckBox contactsSyncCheckBox;
    private JRadioButton contactsOneWayButton;
    private JRadioButton contactsLatestWinsButton;
    private JRadioButton contactsGoogleWinsButton;
    private JRadioButton contactsNotesWinsButton;
    private JPanel contactsConflictPanel;
    public JTabbedPane settingsTabs;
    private JLabel contactsSyncModeLabel;
    private JCheckBox contactsRemovedCheckBox;
    public JCheckBox skipEmptyNameCheckBox;
    public JRadioButton firstRunOverwriteGoogleButton;
    public JRadioButton firstRunOverwriteNotesButton;
    public JRadioButton firstRunMergeButton;
    public JCheckBox moveToMyContactsCheckBox;
    public JCheckBox syncAllContactsCheckBox;
    public JCheckBox syncUncategorizedCheckBox;
    public JCheckBox syncUnlistedCategoriesCheckBox;
    public JButton retrieveCategoriesButton;
    public JRadioButton mainAddressBookButton;
    public JRadioButton mailDatabaseAddressBookButton;
    public JRadioButton manualAddressBookButton;
    public JRadioButton addressBookServerButton;
    public JRadioButton addressBookLocalButton;
    public JTextField addressBookServerTextField;
    public JTextField addressBookDatabaseTextField;
    public JRadioButton groupsAsCategoriesButton;
    public JRadioButton groupsAsGroupsButton;
    public JRadioButton groupsAsBothButton;
    private JRadioButton contactsNotesToGoogleButton;
    private JRadioButton contactsGoogleToNotesButton;
    private JRadioButton contactsAlwaysOverwriteButton;
    private JRadioButton contactsOverwriteNewerButton;
    private JPanel contactsDirectionPanel;
    private JPanel contactsOneWayConflictPanel;
    public JPanel contactsTab;
    private JRadioButton contactsTwoWayButton;
    public JPanel addressBookPathPanel;
    public JPanel contactsFilterTab;
    public JPanel categoriesPanel;
    public JPanel defaultCategoriesPanel;
    private JCheckBox contactsRestoreCheckBox;
    public JPanel firstRunPanel;
    private JCheckBox autoSyncCheckBox;
    private JSpinner intervalSpinner;
    private JCheckBox autorunCheckBox;
    public JPasswordField notesPasswordField;
    private JButton verifyNotesButton;
    private JRadioButton mailLocalButton;
    private JRadioButton mailServerButton;
    private JTextField mailServerTextField;
    private JCheckBox allFoldersCheckBox;
    private JButton selectFoldersButton;
    private JSpinner mailDaysSpinner;
    private JCheckBox syncEncryptedCheckBox;
    private JCheckBox markReadCheckBox;
    private JTextField mailDatabaseTextField;
    private JPanel proxyPanel;
    private JCheckBox useProxyCheckBox;
    public JComboBox targetFolderComboBox;
    private JButton refreshFoldersButton;
    private JButton createFolderButton;
    private JCheckBox addToInboxCheckBox;
    private JPanel unreadToNotesPanel;
    private JCheckBox unreadToNotesCheckBox;
    private JLabel unreadForLabel;
    private JSpinner unreadSpinner;
    private JLabel unreadUnitLabel;
    private JCheckBox deletionsToNotesCheckBox;
    private JButton verifyGoogleButton;
    private JTextField googleEmailTextField;
    private JButton checkUpdateNowButton;
    private JLabel lastCheckedLabel;
    private JCheckBox updateOnStartCheckBox;
    private JCheckBox updateDailyCheckBox;
    public JLabel activationDescriptionLabel;
    public JTextField productKeyTextField;
    private JButton activateProductButton;
    private JButton buyButton;
    private JPanel expiryNotifyPanel;
    private JCheckBox expiryNotifyCheckBox;
    private JSpinner expiryDaysSpinner;
    private JTextField activationCodeTextField;
    private JButton aboutDialogButton;
    private JCheckBox proxyAuthCheckBox;
    private JTextField proxyUserTextField;
    private JPasswordField proxyPasswordField;
    private JTextField proxyServerTextField;
    private JTextField proxyPortTextField;
    private JCheckBox useSslCheckBox;
    private JCheckBox systemProxyCheckBox;
    private JCheckBox mailSyncCheckBox;
    private JLabel notesUserLabel;
    private JCheckBox minimizeOnStartCheckBox;
    private JCheckBox defaultOAuthCheckBox;
    private JButton oauthHelpButton;
    private JLabel clientIdTitleLabel;
    private JTextField clientIdTextField;
    private JLabel clientSecretTitleLabel;
    private JTextField clientSecretTextField;
    private JCheckBox deletionsToGoogleCheckBox;
    private JCheckBox unreadToGoogleCheckBox;
    private JCheckBox calendarSyncCheckBox;
    private JRadioButton calendarOneWayButton;
    private JRadioButton calendarTwoWayButton;
    private JPanel calendarDirectionPanel;
    private JRadioButton calendarNotesToGoogleButton;
    private JRadioButton calendarGoogleToNotesButton;
    private JPanel calendarOneWayConflictPanel;
    private JRadioButton calendarAlwaysOverwriteButton;
    private JRadioButton calendarOverwriteNewerButton;
    private JCheckBox calendarRestoreCheckBox;
    private JPanel calendarConflictPanel;
    private JRadioButton calendarLatestWinsButton;
    private JRadioButton calendarNotesWinsButton;
    private JRadioButton calendarGoogleWinsButton;
    private JLabel calendarSyncModeLabel;
    private JCheckBox calendarRemovedCheckBox;
    public JTextField calendarDaysFromTextField;
    public JTextField calendarDaysToTextField;
    public JTextField calendarServerTextField;
    public JTextField calendarDatabaseTextField;
    public JCheckBox storeCalendarNameCheckBox;
    public JRadioButton calendarLocalButton;
    public JRadioButton calendarServerButton;
    public JCheckBox excludeICalendarFeedCheckBox;
    public JRadioButton calendarMailDatabaseButton;
    public JRadioButton calendarManualButton;
    public JPanel calendarPathPanel;
    public JButton retrieveCalendarsButton;
    public JList calendarsList;
    public JComboBox defaultCalendarComboBox;
    public JComboBox resyncCalendarComboBox;
    public JPanel calendarTab;
    private JLabel mailTrialLabel;
    private JCheckBox allowSelfSignedCheckBox;

    // Builds the settings tabs and the footer buttons of the dialog.
    private void buildLayout() {
        JPanel cancelPanel = new JPanel();
        // The root panel becomes the dialog content. It has 2 rows by 2 columns: tree and tabs on
        // row 0, the footer on row 1. There are 10-pixel margins all round, a 5-pixel column gap
        // and no row gap.
        contentPane = cancelPanel;
        cancelPanel.setLayout(new GridLayoutManager(2, 2, new Insets(10, 10, 10, 10), 5, 0, false, false));
        cancelPanel.setOpaque(true);
        Container treePanel;
        (treePanel = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The tree column uses size policy 0 horizontally, so the navigation column does not widen
        // when the dialog is resized; the tab column beside it takes the extra width.
        cancelPanel.add(treePanel, new GridConstraints(0, 0, 1, 1, 0, 3, 0, 3, null, null, null));
        JPanel treeScrollWrapper;
        (treeScrollWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        treeScrollWrapper.setOpaque(false);
        treePanel.add(treeScrollWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JScrollPane scrollPane1 = new JScrollPane();
        // Policy 7 in both directions lets the scroll pane fill all the space its wrapper gives it
        // and shrink below the tree's preferred size, with scroll bars making up the difference.
        treeScrollWrapper.add(scrollPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 7, 7, null, null, null));
        JTree tree = new JTree();
        tree1 = tree;
        tree.setFocusable(true);
        // An empty value for the "JTree.lineStyle" client property means the Metal look and feel
        // draws no connecting lines between nodes.
        tree.putClientProperty("JTree.lineStyle", "");
        scrollPane1.setViewportView(tree);
        JPanel contentContainer;
        (contentContainer = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        cancelPanel.add(contentContainer, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        // An etched border around the tab area frames the page content apart from the tree.
        contentContainer.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), null, 0, 0, null, null));
        JTabbedPane tabbedPane = new JTabbedPane();
        settingsTabs = tabbedPane;
        contentContainer.add(tabbedPane, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        // The tab pane gets an empty titled border with no title, so the pane itself adds no
        // visible frame inside the etched one.
        tabbedPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
        JPanel generalTabPanel;
        (generalTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        generalTabPanel.setEnabled(true);
        // Tab titles are plain indices "0", "1", and so on, and some panels also carry a component
        // name. Other code that selects or looks up tabs by title, index or name depends on the
        // order of the addTab calls below. Inserting or reordering tabs shifts every later index.
        generalTabPanel.setName("tab0");
        // Tab index 0 holds the general options.
        tabbedPane.addTab("0", null, generalTabPanel, null);
        JPanel generalHeaderWrapper;
        (generalHeaderWrapper = new JPanel()).setLayout(new BorderLayout(-1, 10));
        generalTabPanel.add(generalHeaderWrapper, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 0, null, null, null));
        // Color(-16777216) is ARGB 0xFF000000, opaque black, used for the unused title text of the
        // empty border.
        generalHeaderWrapper.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), "", 0, 0, null, new Color(-16777216)));
        JLabel generalTitleLabel = new JLabel();
        Font generalTitleFont;
        // The style argument 1 is Font.BOLD and 14 is the point size. The label keeps its default
        // font whenever createFont returns null.
        if ((generalTitleFont = createFont(null, 1, 14, generalTitleLabel.getFont())) != null) {
            generalTitleLabel.setFont(generalTitleFont);
        }
        // The value 11 is SwingConstants.TRAILING, which right-aligns the title in left-to-right
        // locales and mirrors it in right-to-left ones.
        generalTitleLabel.setHorizontalAlignment(11);
        generalTitleLabel.setHorizontalTextPosition(11);
        // The text "Placeholder" is only the initial value; the real page title is expected to be
        // set at run time.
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
        // Mnemonic index 0 underlines the "A" of "Auto sync every", so Alt+A toggles it.
        autoSyncCheck.setDisplayedMnemonicIndex(0);
        generalContentPanel.add(autoSyncCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        generalContentPanel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel minutesLabel1;
        (minutesLabel1 = new JLabel()).setText("minute(s)");
        generalContentPanel.add(minutesLabel1, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        JSpinner intervalSpinner1 = new JSpinner();
        intervalSpinner = intervalSpinner1;
        // The spinner's minimum width is 40 and its preferred and maximum widths are both 50, so
        // it never stretches wider than 50 pixels. A height of -1 leaves the height to the spinner
        // itself.
        generalContentPanel.add(intervalSpinner1,
            new GridConstraints(0, 1, 1, 1, 8, 1, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JCheckBox autorunCheck = new JCheckBox();
        autorunCheckBox = autorunCheck;
        // Autorun starts out checked. Any loaded setting has to overwrite this initial state.
        autorunCheck.setSelected(true);
        autorunCheck.setText("Autorun on computer startup");
        autorunCheck.setMnemonic('N');
        // Index 6 underlines the "n" in "Autorun"; the mnemonic 'N' matches that letter.
        autorunCheck.setDisplayedMnemonicIndex(6);
        // A column span of 4 lets the row use the whole grid width, including the spacer column.
        generalContentPanel.add(autorunCheck, new GridConstraints(1, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        JCheckBox minimizeCheck = new JCheckBox();
        minimizeOnStartCheckBox = minimizeCheck;
        minimizeCheck.setText("Miminize when started");
        generalContentPanel.add(minimizeCheck, new GridConstraints(2, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        // The bottom spacer has vertical policy 6, which pushes the header and content to the top
        // of the tab.
        generalTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        Container proxyTabPanel;
        (proxyTabPanel = new JPanel()).setLayout(new GridLayoutManager(5, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        // Tab index 1 holds network and proxy settings. This panel is not given a component name,
        // unlike most other tabs.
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
        // The proxy fields panel is kept in proxyPanel so it can be enabled or disabled as a
        // whole, apart from the "Use proxy" checkbox, which sits outside it in row 1 of the tab.
        proxyPanel = proxyContentPanel = new JPanel();
        // This is a 6 by 4 grid. Row 0 holds SSL, row 1 the OS proxy option, row 2 server, colon
        // and port, row 3 authentication, row 4 the user and row 5 the password.
        proxyContentPanel.setLayout(new GridLayoutManager(6, 4, new Insets(5, 0, 0, 0), -1, 5, false, false));
        proxyTabPanel.add(proxyContentPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox osProxyCheck;
        systemProxyCheckBox = osProxyCheck = new JCheckBox();
        // "Use Operating System proxy settings" starts out checked.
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
        proxyServerTextField = proxyServerField = new JTextField();
        // The server field grows with the window (policy 6); its preferred size is 112 by 20.
        proxyContentPanel.add(proxyServerField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(112, 20), null));
        JTextField proxyPortField;
        proxyPortTextField = proxyPortField = new JTextField();
        // The port field starts with the value 8080 as text. Anything reading it must parse the
        // string and deal with non-numeric input.
        proxyPortField.setText("8080");
        // The port box is fixed at 50 pixels wide, both preferred and maximum, so it stays narrow
        // beside the growing server field.
        proxyContentPanel.add(proxyPortField, new GridConstraints(2, 3, 1, 1, 8, 1, 0, 0, null, new Dimension(50, -1), new Dimension(50, -1)));
        JLabel colonLabel;
        (colonLabel = new JLabel()).setHorizontalTextPosition(0);
        colonLabel.setText(":");
        // The lone ":" label is centred in its own narrow column (preferred width 2) between
        // server and port.
        proxyContentPanel.add(colonLabel, new GridConstraints(2, 2, 1, 1, 0, 0, 1, 0, null, new Dimension(2, -1), null));
        JLabel proxyAuthLabel = new JLabel();
        // The label is added through a Component-typed reference; setVisible and add behave the
        // same either way.
        Component authLabelRef = proxyAuthLabel;
        proxyAuthLabel.setText("Proxy authentication:");
        authLabelRef.setVisible(true);
        proxyContentPanel.add(authLabelRef, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox proxyAuthCheck;
        proxyAuthCheckBox = proxyAuthCheck = new JCheckBox();
        proxyAuthCheck.setText("Use proxy authentication");
        proxyAuthCheck.setMnemonic('A');
        // Index 10 underlines the "a" of "authentication" in "Use proxy authentication", matching
        // mnemonic 'A'.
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
        proxyUserTextField = proxyUserField = new JTextField();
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
        useSslCheckBox = useSslCheck = new JCheckBox();
        useSslCheck.setText("Use secure connection (SSL) to AweSync.Mail web service");
        useSslCheck.setMnemonic('S');
        useSslCheck.setDisplayedMnemonicIndex(4);
        useSslCheck.setVisible(true);
        // The SSL option goes in row 0 above the proxy fields, even though it is created last; the
        // grid row, not the order of the add calls, decides its position.
        proxyContentPanel.add(useSslCheck, new GridConstraints(0, 0, 1, 4, 8, 0, 3, 0, null, null, null));
        proxyTabPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        Container proxyUseWrapper;
        (proxyUseWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), -1, 5, false, false));
        // This wrapper sits in tab row 1, between the header in row 0 and the proxy fields panel
        // in row 2. That keeps the "Use proxy" checkbox outside proxyPanel.
        proxyTabPanel.add(proxyUseWrapper, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox proxyUseCheck;
        useProxyCheckBox = proxyUseCheck = new JCheckBox();
        proxyUseCheck.setText("Use proxy");
        proxyUseCheck.setMnemonic('X');
        // Index 7 underlines the "x" in "Use proxy", which is where mnemonic 'X' points.
        proxyUseCheck.setDisplayedMnemonicIndex(7);
        proxyUseWrapper.add(proxyUseCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container selfSignedWrapper;
        (selfSignedWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The self-signed certificate option has its own wrapper in tab row 3, below the proxy
        // fields. A spacer on its right keeps the checkbox to the left.
        proxyTabPanel.add(selfSignedWrapper, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox selfSignedCheck;
        allowSelfSignedCheckBox = selfSignedCheck = new JCheckBox();
        selfSignedCheck.setText("Allow self-signed SSL certificates");
        selfSignedWrapper.add(selfSignedCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        selfSignedWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JPanel ibmPasswordTabPanel;
        (ibmPasswordTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        ibmPasswordTabPanel.setName("tab2");
        // Tab index 2 holds the IBM Notes id password page.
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
        // The vertical policy of 7 lets the password form take and give up height. The spacer in
        // row 2 of the tab still pushes content up.
        ibmPasswordTabPanel.add(passwordFormPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 7, null, null, null));
        JLabel usernameLabel;
        (usernameLabel = new JLabel()).setText("Username:");
        passwordFormPanel.add(usernameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JButton verifyButton;
        verifyNotesButton = verifyButton = new JButton();
        verifyButton.setText("Verify");
        verifyButton.setMnemonic('V');
        verifyButton.setDisplayedMnemonicIndex(0);
        // Anchor 4 puts the Verify button at the east edge of column 2, beside the password field.
        passwordFormPanel.add(verifyButton, new GridConstraints(1, 2, 1, 1, 4, 0, 3, 0, null, null, null));
        JPasswordField ibmPasswordField;
        notesPasswordField = ibmPasswordField = new JPasswordField();
        // The password field is in column 1 with size policy 7, so it takes whatever width is left
        // between the label and the Verify button.
        passwordFormPanel.add(ibmPasswordField, new GridConstraints(1, 1, 1, 1, 8, 1, 7, 0, null, null, null));
        JLabel passwordLabel;
        (passwordLabel = new JLabel()).setText("Password:");
        passwordLabel.setDisplayedMnemonic('W');
        passwordLabel.setDisplayedMnemonicIndex(4);
        passwordFormPanel.add(passwordLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        passwordFormPanel.add(new Spacer(), new GridConstraints(2, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        JLabel passwordHintLabel;
        // This label in row 0 is kept as notesUserLabel. It starts with a prompt to set a password
        // and spans columns 1 and 2.
        notesUserLabel = passwordHintLabel = new JLabel();
        passwordHintLabel.setText("Please define and verify password first");
        passwordFormPanel.add(passwordHintLabel, new GridConstraints(0, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JPanel verificationTabPanel;
        (verificationTabPanel = new JPanel()).setLayout(new GridLayoutManager(4, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        verificationTabPanel.setName("tab3");
        // Tab index 3 holds the Google account page: OAuth settings in row 1 and credentials in
        // row 2.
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
        JPanel oauthSettingsPanel;
        (oauthSettingsPanel = new JPanel()).setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, 10, false, false));
        oauthSettingsPanel.setToolTipText("");
        verificationTabPanel.add(oauthSettingsPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        oauthSettingsPanel.setBorder(BorderFactory.createTitledBorder(null, "OAuth Settings", 0, 0, null, null));
        Container useDefaultWrapper;
        (useDefaultWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        oauthSettingsPanel.add(useDefaultWrapper, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox useDefaultCheck;
        defaultOAuthCheckBox = useDefaultCheck = new JCheckBox();
        useDefaultCheck.setText("Use default");
        useDefaultCheck.setMnemonic('U');
        useDefaultCheck.setDisplayedMnemonicIndex(0);
        useDefaultWrapper.add(useDefaultCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        useDefaultWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton helpButton;
        oauthHelpButton = helpButton = new JButton();
        helpButton.setText("?");
        helpButton.setMnemonic('?');
        helpButton.setDisplayedMnemonicIndex(0);
        // Policy 0 horizontally keeps the "?" button at its natural width, right of the spacer.
        useDefaultWrapper.add(helpButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        JLabel clientIdLabel;
        clientIdTitleLabel = clientIdLabel = new JLabel();
        clientIdLabel.setText("Client ID:");
        clientIdLabel.setDisplayedMnemonic('C');
        clientIdLabel.setDisplayedMnemonicIndex(0);
        oauthSettingsPanel.add(clientIdLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField clientIdField;
        clientIdTextField = clientIdField = new JTextField();
        // The client ID and secret fields have a preferred width of 150 and grow with the dialog.
        oauthSettingsPanel.add(clientIdField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel clientSecretLabel;
        clientSecretTitleLabel = clientSecretLabel = new JLabel();
        clientSecretLabel.setText("Client secret:");
        clientSecretLabel.setDisplayedMnemonic('S');
        // Index 7 underlines the "s" of "secret" in "Client secret:".
        clientSecretLabel.setDisplayedMnemonicIndex(7);
        oauthSettingsPanel.add(clientSecretLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField clientSecretField;
        clientSecretTextField = clientSecretField = new JTextField();
        oauthSettingsPanel.add(clientSecretField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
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
        // The Google password label and field are created hidden. They take a grid row but show
        // nothing unless made visible.
        googlePasswordLabel.setVisible(false);
        verificationContentPanel.add(googlePasswordLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField googleEmailField;
        googleEmailTextField = googleEmailField = new JTextField();
        verificationContentPanel.add(googleEmailField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        Container verifyButtonWrapper;
        (verifyButtonWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        verificationContentPanel.add(verifyButtonWrapper, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        verifyButtonWrapper.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton googleVerifyButton;
        verifyGoogleButton = googleVerifyButton = new JButton();
        googleVerifyButton.setText("Verify");
        // Mnemonic 'I' on "Verify" (index 3 underlines its "i") keeps it distinct from the Notes
        // tab's Verify button, which uses 'V'.
        googleVerifyButton.setMnemonic('I');
        googleVerifyButton.setDisplayedMnemonicIndex(3);
        verifyButtonWrapper.add(googleVerifyButton, new GridConstraints(0, 1, 1, 1, 0, 0, 3, 0, null, null, null));
        JPasswordField googlePasswordField;
        (googlePasswordField = new JPasswordField()).setVisible(false);
        verificationContentPanel.add(googlePasswordField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        // A spacer with a minimum height of 10 in row 0 adds space above the email row inside the
        // Credentials border.
        verificationContentPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 2, 1, 6, new Dimension(-1, 10), null, null));
        JPanel updatesTabPanel;
        (updatesTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        updatesTabPanel.setName("tab4");
        // Tab index 4 holds update checks.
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
        checkUpdateNowButton = checkNowButton = new JButton();
        checkNowButton.setHideActionText(false);
        checkNowButton.setHorizontalTextPosition(0);
        checkNowButton.setText("Check for Update Now");
        checkNowButton.setMnemonic('E');
        checkNowButton.setDisplayedMnemonicIndex(2);
        // Rows 2 and 4 of the updates grid are left empty and work as gaps before and after the
        // "Last checked" line.
        updatesContentPanel.add(checkNowButton, new GridConstraints(5, 0, 1, 2, 0, 0, 3, 0, null, null, null));
        JLabel lastCheckedValue;
        lastCheckedLabel = lastCheckedValue = new JLabel();
        // "not yet" is the shown text until run-time code sets the time of the last check.
        lastCheckedValue.setText("not yet");
        updatesContentPanel.add(lastCheckedValue, new GridConstraints(3, 1, 1, 1, 8, 0, 4, 0, null, null, null));
        updatesTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel activationTabPanel;
        (activationTabPanel = new JPanel()).setLayout(new GridLayoutManager(4, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        activationTabPanel.setName("tab5");
        // Tab index 5 holds activation.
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
        activationTabPanel.add(activationContentPanel,
            new GridConstraints(1, 0, 2, 1, 0, 3, 3, 3, null, null, null));
        JLabel activationCodeLabel;
        (activationCodeLabel = new JLabel()).setText("Activation code:");
        activationContentPanel.add(activationCodeLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel productKeyLabel;
        (productKeyLabel = new JLabel()).setText("Product key:");
        // Index 3 underlines the "d" in "Product key:", matching mnemonic 'D'.
        productKeyLabel.setDisplayedMnemonic('D');
        productKeyLabel.setDisplayedMnemonicIndex(3);
        activationContentPanel.add(productKeyLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container activationButtonWrapper;
        (activationButtonWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        activationContentPanel.add(activationButtonWrapper, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JButton activateButton;
        activateProductButton = activateButton = new JButton();
        activateButton.setText("Activate");
        activateButton.setMnemonic('T');
        activateButton.setDisplayedMnemonicIndex(2);
        // The Activate button is in column 0, Buy Now in column 1 and a spacer in column 2, so
        // both buttons sit at the left.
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
        activationDescriptionLabel = activationDetailLabel = new JLabel();
        activationDetailLabel.setEnabled(true);
        activationDetailLabel.setText("Activation Description");
        // This label is kept as activationDescriptionLabel. "Activation Description" is the
        // initial text only.
        activationContentPanel.add(activationDetailLabel, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 3, null, null, null));
        JPanel notifyPanel;
        expiryNotifyPanel = notifyPanel = new JPanel();
        notifyPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Spans rows 4 and 5 and both columns, so the notify group fills the bottom of the
        // activation grid.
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
        // The spinner is assigned to expiryDaysSpinner and added in one expression; it has the
        // same 40/50/50 width limits as the other day spinners.
        notifyPanel.add(
            expiryDaysSpinner = notifyDaysSpinner = new JSpinner(),
            new GridConstraints(0, 2, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel notifyDaysLabel;
        (notifyDaysLabel = new JLabel()).setText("days before expiring");
        notifyPanel.add(notifyDaysLabel, new GridConstraints(0, 3, 1, 1, 8, 0, 0, 0, null, null, null));
        notifyPanel.add(new Spacer(), new GridConstraints(0, 4, 1, 1, 0, 1, 6, 1, null, null, null));
        JTextField activationCodeField;
        activationCodeTextField = activationCodeField = new JTextField();
        // The activation code field is read-only. Run-time code fills it, and the user can select
        // and copy but not type.
        activationCodeField.setEditable(false);
        activationContentPanel.add(activationCodeField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        JTextField productKeyField;
        productKeyTextField = productKeyField = new JTextField();
        productKeyField.setEnabled(true);
        activationContentPanel.add(productKeyField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, null, null));
        activationTabPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel gmailTabPanel;
        (gmailTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        // The component name "tab9" does not match the tab title "6". Code looking tabs up by name
        // and code using the title or index see different values here.
        gmailTabPanel.setName("tab9");
        // Tab index 6 holds the general mail page.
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
        mailSyncCheckBox = gmailEnableCheck = new JCheckBox();
        // Alignment 10 is SwingConstants.LEADING.
        gmailEnableCheck.setHorizontalAlignment(10);
        gmailEnableCheck.setName("");
        // Non-opaque, so the panel background shows through behind the checkbox.
        gmailEnableCheck.setOpaque(false);
        gmailEnableCheck.setText("Enable email synchronization");
        gmailEnableCheck.setMnemonic('E');
        gmailEnableCheck.setDisplayedMnemonicIndex(0);
        gmailContentPanel.add(gmailEnableCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        gmailTabPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel mailCredentialsPanel;
        (mailCredentialsPanel = new JPanel()).setLayout(new GridLayoutManager(3, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        mailCredentialsPanel.setName("tab10");
        // Tab index 7 holds the IBM Notes mail settings. Its name is "tab10".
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
        // Anchor 9 is north-west; it keeps "Database location:" level with the top of the radio
        // row.
        mailPathSection.add(mailDatabaseLocationLabel, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
        Container mailLocationRadios;
        (mailLocationRadios = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailPathSection.add(mailLocationRadios, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JRadioButton mailServerRadio;
        mailServerButton = mailServerRadio = new JRadioButton();
        mailServerRadio.setText("Server");
        mailServerRadio.setMnemonic('S');
        mailServerRadio.setDisplayedMnemonicIndex(0);
        mailLocationRadios.add(mailServerRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton mailLocalRadio;
        mailLocalButton = mailLocalRadio = new JRadioButton();
        mailLocalRadio.setText("Local Workstation");
        mailLocalRadio.setMnemonic('L');
        mailLocalRadio.setDisplayedMnemonicIndex(0);
        mailLocationRadios.add(mailLocalRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JLabel mailHostLabel;
        (mailHostLabel = new JLabel()).setText("Server:");
        // Index 3 underlines the "v" in "Server:", matching mnemonic 'V' and leaving 'S' for the
        // Server radio.
        mailHostLabel.setDisplayedMnemonic('V');
        mailHostLabel.setDisplayedMnemonicIndex(3);
        mailPathSection.add(mailHostLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField mailHostField;
        mailServerTextField = mailHostField = new JTextField();
        mailPathSection.add(mailHostField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel mailDbPathLabel;
        (mailDbPathLabel = new JLabel()).setText("Database path:");
        mailDbPathLabel.setDisplayedMnemonic('B');
        mailDbPathLabel.setDisplayedMnemonicIndex(4);
        mailPathSection.add(mailDbPathLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField mailDbPathField;
        mailDatabaseTextField = mailDbPathField = new JTextField();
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
        selectFoldersButton = selectFolderButton = new JButton();
        selectFolderButton.setText("Select Folders");
        selectFolderButton.setMnemonic('T');
        // Index 5 underlines the "t" of "Select", matching mnemonic 'T'.
        selectFolderButton.setDisplayedMnemonicIndex(5);
        foldersWrapper.add(selectFolderButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        foldersWrapper.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel syncPeriodLabel;
        (syncPeriodLabel = new JLabel()).setText("Sync emails for:");
        syncPeriodLabel.setDisplayedMnemonic('E');
        // Index 5 underlines the "e" in "emails" of "Sync emails for:".
        syncPeriodLabel.setDisplayedMnemonicIndex(5);
        mailOptionsSection.add(syncPeriodLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container syncPeriodWrapper;
        (syncPeriodWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailOptionsSection.add(syncPeriodWrapper, new GridConstraints(1, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JSpinner syncDaysSpinner;
        mailDaysSpinner = syncDaysSpinner = new JSpinner();
        syncPeriodWrapper.add(syncDaysSpinner,
            new GridConstraints(0, 0, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel daysLabel;
        (daysLabel = new JLabel()).setText("days");
        syncPeriodWrapper.add(daysLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        // The spacer sits in column 3, after the trial label in column 2, so the spinner, unit and
        // trial note stay packed to the left.
        syncPeriodWrapper.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel trialNoteLabel;
        mailTrialLabel = trialNoteLabel = new JLabel();
        // "Trial text" is only initial text. The label is kept as mailTrialLabel for run-time
        // content.
        trialNoteLabel.setText("Trial text");
        syncPeriodWrapper.add(trialNoteLabel, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox syncEncryptedCheck;
        syncEncryptedCheckBox = syncEncryptedCheck = new JCheckBox();
        // setLabel is the older AbstractButton alias of setText, so the two calls set the same
        // text.
        syncEncryptedCheck.setLabel("Synchronize encrypted emails to Google");
        syncEncryptedCheck.setText("Synchronize encrypted emails to Google");
        syncEncryptedCheck.setMnemonic('Z');
        // Index 9 underlines the "z" in "Synchronize", matching mnemonic 'Z'.
        syncEncryptedCheck.setDisplayedMnemonicIndex(9);
        mailOptionsSection.add(syncEncryptedCheck, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JCheckBox markReadCheck;
        markReadCheckBox = markReadCheck = new JCheckBox();
        markReadCheck.setText("Mark synchronized email as read");
        markReadCheck.setMnemonic('M');
        markReadCheck.setDisplayedMnemonicIndex(0);
        mailOptionsSection.add(markReadCheck, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        Container unreadMailWrapper;
        (unreadMailWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 7, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailOptionsSection.add(unreadMailWrapper, new GridConstraints(4, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JLabel unreadPeriodLabel;
        unreadForLabel = unreadPeriodLabel = new JLabel();
        unreadPeriodLabel.setText("for");
        unreadPeriodLabel.setVisible(true);
        unreadMailWrapper.add(unreadPeriodLabel, new GridConstraints(0, 3, 1, 1, 8, 0, 0, 0, null, null, null));
        unreadMailWrapper.add(new Spacer(), new GridConstraints(0, 6, 1, 1, 0, 1, 6, 1, null, null, null));
        JSpinner unreadDaysSpinner;
        unreadSpinner = unreadDaysSpinner = new JSpinner();
        unreadDaysSpinner.setVisible(true);
        // The unread-days spinner has the same 40/50/50 width limits as the other day spinners.
        unreadMailWrapper.add(unreadDaysSpinner,
            new GridConstraints(0, 4, 1, 1, 8, 0, 1, 0, new Dimension(40, -1), new Dimension(50, -1), new Dimension(50, -1)));
        JLabel unreadDaysLabel;
        unreadUnitLabel = unreadDaysLabel = new JLabel();
        unreadDaysLabel.setText("days");
        unreadDaysLabel.setVisible(true);
        unreadMailWrapper.add(unreadDaysLabel, new GridConstraints(0, 5, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox syncUnreadCheck;
        unreadToGoogleCheckBox = syncUnreadCheck = new JCheckBox();
        syncUnreadCheck.setText("Syncronize unread marks to Google");
        syncUnreadCheck.setMnemonic('U');
        // Index 11 underlines the "u" of "unread" in the checkbox text.
        syncUnreadCheck.setDisplayedMnemonicIndex(11);
        unreadMailWrapper.add(syncUnreadCheck, new GridConstraints(0, 0, 1, 3, 8, 0, 3, 0, null, null, null));
        JCheckBox syncDeletedCheck;
        deletionsToGoogleCheckBox = syncDeletedCheck = new JCheckBox();
        syncDeletedCheck.setText("Synchronize deletions to Google");
        syncDeletedCheck.setMnemonic('Y');
        syncDeletedCheck.setDisplayedMnemonicIndex(1);
        mailOptionsSection.add(syncDeletedCheck, new GridConstraints(5, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JPanel googleMailTabPanel;
        (googleMailTabPanel = new JPanel()).setLayout(new GridLayoutManager(3, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        googleMailTabPanel.setName("tab11");
        // Tab index 8 holds the Google side of mail. Its name is "tab11".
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
        addToInboxCheckBox = addToInboxCheck = new JCheckBox();
        addToInboxCheck.setText("Add emails to Inbox folder in Google");
        addToInboxCheck.setMnemonic('A');
        addToInboxCheck.setDisplayedMnemonicIndex(0);
        mailGoogleOptionsPanel.add(addToInboxCheck, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        Container targetFolderWrapper;
        (targetFolderWrapper = new JPanel()).setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Spans rows 0 and 1 and both columns. The combo box line and the Refresh and Create
        // folder line together fill the top of the options grid.
        mailGoogleOptionsPanel.add(targetFolderWrapper, new GridConstraints(0, 0, 2, 2, 0, 3, 3, 3, null, null, null));
        JComboBox targetFolderCombo;
        targetFolderComboBox = targetFolderCombo = new JComboBox();
        // The combo box starts empty. Folders are expected to be loaded by run-time code, for
        // example behind the Refresh button.
        targetFolderCombo.setModel(new DefaultComboBoxModel());
        targetFolderWrapper.add(targetFolderCombo, new GridConstraints(0, 1, 1, 2, 8, 1, 2, 0, null, null, null));
        targetFolderWrapper.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton refreshButton;
        refreshFoldersButton = refreshButton = new JButton();
        refreshButton.setHorizontalTextPosition(0);
        refreshButton.setText("Refresh");
        refreshButton.setMnemonic('R');
        refreshButton.setDisplayedMnemonicIndex(0);
        refreshButton.setVerticalAlignment(0);
        refreshButton.setVerticalTextPosition(0);
        // Policy 1 lets the Refresh button shrink but not grow, so it stays at its natural width
        // under the combo box.
        targetFolderWrapper.add(refreshButton, new GridConstraints(1, 1, 1, 1, 0, 0, 1, 0, null, null, null));
        JButton createGoogleFolderButton;
        createFolderButton = createGoogleFolderButton = new JButton();
        createGoogleFolderButton.setText("Create folder");
        createGoogleFolderButton.setMnemonic('A');
        // Index 3 underlines the "a" in "Create", matching mnemonic 'A'.
        createGoogleFolderButton.setDisplayedMnemonicIndex(3);
        targetFolderWrapper.add(createGoogleFolderButton, new GridConstraints(1, 2, 1, 1, 0, 1, 3, 0, null, null, null));
        // The spacer in column 0 of row 1 lines the buttons up under the combo box in column 1
        // rather than under the label.
        targetFolderWrapper.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel targetFolderLabel;
        (targetFolderLabel = new JLabel()).setText("Target folder to sync: ");
        targetFolderLabel.setDisplayedMnemonic('F');
        // Index 7 underlines the "f" of "folder" in "Target folder to sync: ".
        targetFolderLabel.setDisplayedMnemonicIndex(7);
        targetFolderWrapper.add(targetFolderLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JPanel unreadToNotesWrapper;
        unreadToNotesPanel = unreadToNotesWrapper = new JPanel();
        unreadToNotesWrapper.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mailGoogleOptionsPanel.add(unreadToNotesWrapper, new GridConstraints(3, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox unreadToNotesCheck;
        unreadToNotesCheckBox = unreadToNotesCheck = new JCheckBox();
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
        deletionsToNotesCheckBox = deletionsToNotesCheck = new JCheckBox();
        deletionsToNotesCheck.setText("Synchronize deletions to IBM Notes");
        deletionsToNotesCheck.setMnemonic('Y');
        deletionsToNotesCheck.setDisplayedMnemonicIndex(1);
        deletionsToNotesWrapper.add(deletionsToNotesCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        deletionsToNotesWrapper.add(new Spacer(),
            new GridConstraints(0, 1, 1, 1, 8, 0, 1, 1, new Dimension(10, -1), new Dimension(10, -1), new Dimension(10, -1)));
        JLabel hiddenForLabel = new JLabel();
        Component hiddenForRef = hiddenForLabel;
        hiddenForLabel.setText("for");
        // The "for", spinner and "days" widgets in this row are created hidden and never kept in
        // fields. They hold their grid columns so this row lines up with the unread row above.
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
        JPanel calendarTypeTabPanel;
        calendarTab = calendarTypeTabPanel = new JPanel();
        // The final true means all columns get the same width, so the two sync-mode columns below
        // line up. Tab index 9 holds the calendar sync mode.
        calendarTypeTabPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, true, false));
        tabbedPane.addTab("9", null, calendarTypeTabPanel, null);
        JPanel calendarLocalSection;
        (calendarLocalSection = new JPanel()).setLayout(new GridLayoutManager(9, 2, new Insets(5, 5, 5, 5), -1, -1, true, false));
        calendarLocalSection.setName("tab6");
        calendarTypeTabPanel.add(calendarLocalSection, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JPanel syncTypeSection;
        (syncTypeSection = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(syncTypeSection, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        syncTypeSection.setBorder(BorderFactory.createTitledBorder(null, "Syncronization mode", 0, 0, null, null));
        JRadioButton syncTwoWayRadio;
        calendarTwoWayButton = syncTwoWayRadio = new JRadioButton();
        // Neither mode radio starts selected. Run-time code must select one from the saved
        // settings, or the group shows no choice.
        syncTwoWayRadio.setSelected(false);
        syncTwoWayRadio.setText("Two-way");
        syncTwoWayRadio.setMnemonic('T');
        syncTwoWayRadio.setDisplayedMnemonicIndex(0);
        syncTypeSection.add(syncTwoWayRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton syncOneWayRadio;
        calendarOneWayButton = syncOneWayRadio = new JRadioButton();
        syncOneWayRadio.setSelected(false);
        syncOneWayRadio.setText("One-way");
        syncOneWayRadio.setMnemonic('O');
        syncOneWayRadio.setDisplayedMnemonicIndex(0);
        syncTypeSection.add(syncOneWayRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel conflictSection;
        calendarConflictPanel = conflictSection = new JPanel();
        conflictSection.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(conflictSection, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        conflictSection.setBorder(BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton latestWinsCalendarRadio;
        calendarLatestWinsButton = latestWinsCalendarRadio = new JRadioButton();
        latestWinsCalendarRadio.setSelected(false);
        latestWinsCalendarRadio.setText("Latest wins");
        latestWinsCalendarRadio.setMnemonic('W');
        latestWinsCalendarRadio.setDisplayedMnemonicIndex(7);
        conflictSection.add(latestWinsCalendarRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        conflictSection.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JRadioButton googleWinsRadio;
        calendarGoogleWinsButton = googleWinsRadio = new JRadioButton();
        googleWinsRadio.setText("Google overwrites Notes");
        googleWinsRadio.setMnemonic('I');
        // Index 13 underlines the "i" of "Notes" in "Google overwrites Notes", matching mnemonic
        // 'I'.
        googleWinsRadio.setDisplayedMnemonicIndex(13);
        conflictSection.add(googleWinsRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton notesWinsRadio;
        calendarNotesWinsButton = notesWinsRadio = new JRadioButton();
        notesWinsRadio.setText("Notes overwrites Google");
        notesWinsRadio.setMnemonic('S');
        // Index 4 underlines the "s" in "Notes" of "Notes overwrites Google", matching mnemonic
        // 'S'.
        notesWinsRadio.setDisplayedMnemonicIndex(4);
        conflictSection.add(notesWinsRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel directionSection;
        calendarDirectionPanel = directionSection = new JPanel();
        directionSection.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Direction goes in column 0 and one-way conflict handling in column 1 of the same row 3.
        // These two panels are the one-way options, separate from the two-way conflict panel in
        // row 5.
        calendarLocalSection.add(directionSection, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        directionSection.setBorder(BorderFactory.createTitledBorder(null, "Direction", 0, 0, null, null));
        JRadioButton notesToGoogleRadio;
        calendarNotesToGoogleButton = notesToGoogleRadio = new JRadioButton();
        notesToGoogleRadio.setText("Notes to Google");
        notesToGoogleRadio.setMnemonic('N');
        notesToGoogleRadio.setDisplayedMnemonicIndex(0);
        directionSection.add(notesToGoogleRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton googleToNotesRadio;
        calendarGoogleToNotesButton = googleToNotesRadio = new JRadioButton();
        googleToNotesRadio.setText("Google to Notes");
        googleToNotesRadio.setMnemonic('G');
        googleToNotesRadio.setDisplayedMnemonicIndex(0);
        directionSection.add(googleToNotesRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel conflictHandlingSection;
        calendarOneWayConflictPanel = conflictHandlingSection = new JPanel();
        conflictHandlingSection.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(conflictHandlingSection, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        conflictHandlingSection.setBorder(BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton alwaysOverwriteLocalRadio;
        calendarAlwaysOverwriteButton = alwaysOverwriteLocalRadio = new JRadioButton();
        alwaysOverwriteLocalRadio.setText("Always overwrite");
        alwaysOverwriteLocalRadio.setMnemonic('A');
        alwaysOverwriteLocalRadio.setDisplayedMnemonicIndex(0);
        conflictHandlingSection.add(alwaysOverwriteLocalRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton newerOverwriteLocalRadio;
        calendarOverwriteNewerButton = newerOverwriteLocalRadio = new JRadioButton();
        newerOverwriteLocalRadio.setText("Overwrite with newer data");
        newerOverwriteLocalRadio.setMnemonic('V');
        // Index 1 underlines the "v" in "Overwrite", matching mnemonic 'V'.
        newerOverwriteLocalRadio.setDisplayedMnemonicIndex(1);
        conflictHandlingSection.add(newerOverwriteLocalRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container enableSyncWrapper;
        (enableSyncWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(enableSyncWrapper, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox enableSyncCheck;
        calendarSyncCheckBox = enableSyncCheck = new JCheckBox();
        enableSyncCheck.setHorizontalAlignment(10);
        // The name "enableSync" is also given to the contacts enable checkbox, so a lookup by name
        // alone cannot tell the two apart.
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
        calendarSyncModeLabel = syncModeLabel = new JLabel();
        // Only initial text. The label is kept as calendarSyncModeLabel and is expected to
        // describe the chosen mode at run time.
        syncModeLabel.setText("Sync Mode Placeholder");
        syncModeWrapper.add(syncModeLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container deletedSyncWrapper;
        (deletedSyncWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(deletedSyncWrapper, new GridConstraints(7, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox deletedSyncCheck;
        calendarRemovedCheckBox = deletedSyncCheck = new JCheckBox();
        deletedSyncCheck.setText("Syncronize removed events");
        deletedSyncCheck.setMnemonic('M');
        // Index 13 underlines the "m" of "removed" in "Syncronize removed events".
        deletedSyncCheck.setDisplayedMnemonicIndex(13);
        deletedSyncWrapper.add(deletedSyncCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container restoreDeletedWrapper;
        (restoreDeletedWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        calendarLocalSection.add(restoreDeletedWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox restoreDeletedCheck;
        calendarRestoreCheckBox = restoreDeletedCheck = new JCheckBox();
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
        // The component name "asd" is kept as it stands. Any lookup by component name must use it
        // exactly.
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
        calendarDaysFromTextField = startDaysField = new JTextField();
        // Alignment 4 is SwingConstants.RIGHT, which right-justifies the day counts.
        startDaysField.setHorizontalAlignment(4);
        timeScopeSection.add(startDaysField,
            new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, null, new Dimension(50, -1), new Dimension(50, -1)));
        JTextField endDaysField;
        calendarDaysToTextField = endDaysField = new JTextField();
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
        Container ibmCalendarTabPanel;
        (ibmCalendarTabPanel = new JPanel()).setLayout(new GridLayoutManager(6, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        // Tab index 10 holds the IBM Notes side of calendars.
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
        storeCalendarNameCheckBox = storeCalendarCategoryCheck = new JCheckBox();
        storeCalendarCategoryCheck.setLabel("Store Google Calendar name in \"Category\" field");
        storeCalendarCategoryCheck.setText("Store Google Calendar name in \"Category\" field");
        storeCalendarCategoryCheck.setMnemonic('C');
        // Index 13 underlines the "C" of "Calendar" in the checkbox text.
        storeCalendarCategoryCheck.setDisplayedMnemonicIndex(13);
        ibmCalendarTabPanel.add(storeCalendarCategoryCheck, new GridConstraints(3, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox excludeEclipseEventsCheck;
        excludeICalendarFeedCheckBox = excludeEclipseEventsCheck = new JCheckBox();
        excludeEclipseEventsCheck.setText("Exclude events created by \"Add iCalendar feed\" in Eclipse-based client");
        excludeEclipseEventsCheck.setMnemonic('E');
        excludeEclipseEventsCheck.setDisplayedMnemonicIndex(0);
        ibmCalendarTabPanel.add(excludeEclipseEventsCheck, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel dbPathWrapper;
        (dbPathWrapper = new JPanel()).setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The extra arguments are indent 0 and useParentLayout true, so this panel's cells line up
        // with the parent grid's columns.
        ibmCalendarTabPanel.add(dbPathWrapper, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
        dbPathWrapper.setBorder(BorderFactory.createTitledBorder(null, "Calendar location", 0, 0, null, null));
        JRadioButton defineCalendarDbManuallyRadio;
        calendarManualButton = defineCalendarDbManuallyRadio = new JRadioButton();
        defineCalendarDbManuallyRadio.setText("Defined Manually");
        defineCalendarDbManuallyRadio.setMnemonic('E');
        // Index 1 underlines the "e" in "Defined", matching mnemonic 'E'.
        defineCalendarDbManuallyRadio.setDisplayedMnemonicIndex(1);
        dbPathWrapper.add(defineCalendarDbManuallyRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton useDefaultCalendarDbRadio;
        calendarMailDatabaseButton = useDefaultCalendarDbRadio = new JRadioButton();
        useDefaultCalendarDbRadio.setText("Default Mail Database");
        useDefaultCalendarDbRadio.setMnemonic('D');
        useDefaultCalendarDbRadio.setDisplayedMnemonicIndex(0);
        dbPathWrapper.add(useDefaultCalendarDbRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        dbPathWrapper.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JPanel dbPathSection;
        calendarPathPanel = dbPathSection = new JPanel();
        dbPathSection.setLayout(
            new GridLayoutManager(3, 2, new Insets(5, 5, 5, 5), -1, 5, false, false));
        // Also aligned to the parent layout, so the location and path sections share column edges.
        ibmCalendarTabPanel.add(dbPathSection, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
        dbPathSection.setBorder(BorderFactory.createTitledBorder(null, "Calendar path", 0, 0, null, null));
        JLabel dbLocationLabel;
        (dbLocationLabel = new JLabel()).setText("Database location:");
        dbPathSection.add(dbLocationLabel, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));
        Container dbLocationWrapper;
        (dbLocationWrapper = new JPanel()).setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        dbPathSection.add(dbLocationWrapper, new GridConstraints(0, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        JRadioButton calendarServerRadio;
        calendarServerButton = calendarServerRadio = new JRadioButton();
        calendarServerRadio.setText("Server");
        calendarServerRadio.setMnemonic('S');
        calendarServerRadio.setDisplayedMnemonicIndex(0);
        dbLocationWrapper.add(calendarServerRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton calendarLocalRadio;
        calendarLocalButton = calendarLocalRadio = new JRadioButton();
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
        calendarServerTextField = calendarServerField = new JTextField();
        dbPathSection.add(calendarServerField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel calendarDbPathLabel;
        (calendarDbPathLabel = new JLabel()).setText("Database path:");
        calendarDbPathLabel.setDisplayedMnemonic('B');
        calendarDbPathLabel.setDisplayedMnemonicIndex(4);
        dbPathSection.add(calendarDbPathLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField calendarDbPathField;
        calendarDatabaseTextField = calendarDbPathField = new JTextField();
        dbPathSection.add(calendarDbPathField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        Container googleCalendarTabPanel;
        (googleCalendarTabPanel = new JPanel()).setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Tab index 11 holds the Google side of calendars: the list of calendars, the default
        // calendar and the handling of removed calendars.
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
        retrieveCalendarsButton = refreshCalendarsButton = new JButton();
        refreshCalendarsButton.setText("Retrieve Calendars");
        refreshCalendarsButton.setMnemonic('R');
        refreshCalendarsButton.setDisplayedMnemonicIndex(0);
        googleCalendarListSection.add(refreshCalendarsButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        googleCalendarListSection.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        JScrollPane calendarListScrollPane = new JScrollPane();
        // Spans both columns with policy 7, so the calendar list takes the full section width
        // under the Retrieve button.
        googleCalendarListSection.add(calendarListScrollPane, new GridConstraints(1, 0, 1, 2, 0, 3, 7, 7, null, null, null));
        JList googleCalendarList;
        // The list starts with no items. It is kept as calendarsList for run-time code to fill.
        calendarsList = googleCalendarList = new JList();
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
        defaultCalendarComboBox = defaultCalendarCombo = new JComboBox();
        // The default calendar combo box starts without a model set here. Its entries come from
        // run-time code.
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
        // Index 21 underlines the "a" of "another" in the resync text, matching mnemonic 'A'.
        resyncCalendarRadioTmp.setDisplayedMnemonicIndex(21);
        removedCalendarSection.add(resyncCalendarRadioTmp, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container resyncCalendarWrapper;
        (resyncCalendarWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        removedCalendarSection.add(resyncCalendarWrapper, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JComboBox resyncCalendarCombo;
        resyncCalendarComboBox = resyncCalendarCombo = new JComboBox();
        // The combo box is in column 1 behind a spacer in column 0, so it sits indented to the
        // right under the resync radio.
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
        Container privacyTabPanel;
        (privacyTabPanel = new JPanel()).setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // Tab index 12 holds calendar field privacy. None of its checkboxes or radios are kept in
        // fields.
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

        JPanel contactsTabPanel;
        contactsTab = contactsTabPanel = new JPanel();
        // This is an 11 by 2 grid with equal-width columns and the same row plan as the calendar
        // section, plus a first-run panel in row 9 and a spacer in row 10. Tab index 13 holds
        // contact sync.
        contactsTabPanel.setLayout(new GridLayoutManager(11, 2, new Insets(5, 5, 5, 5), -1, -1, true, false));
        tabbedPane.addTab("13", null, contactsTabPanel, null);
        JPanel contactsSyncTypeWrapper;
        (contactsSyncTypeWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, true, false));
        contactsTabPanel.add(contactsSyncTypeWrapper, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        contactsSyncTypeWrapper.setBorder(BorderFactory.createTitledBorder(null, "Syncronization mode", 0, 0, null, null));
        JRadioButton contactsBothWaysRadio;
        contactsTwoWayButton = contactsBothWaysRadio = new JRadioButton();
        // No contacts mode starts selected. Loading settings has to pick one.
        contactsBothWaysRadio.setSelected(false);
        contactsBothWaysRadio.setText("Two-way");
        contactsBothWaysRadio.setMnemonic('T');
        contactsBothWaysRadio.setDisplayedMnemonicIndex(0);
        contactsSyncTypeWrapper.add(contactsBothWaysRadio, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsNotesToGoogleRadio;
        contactsOneWayButton = contactsNotesToGoogleRadio = new JRadioButton();
        contactsNotesToGoogleRadio.setSelected(false);
        contactsNotesToGoogleRadio.setText("One-way");
        contactsNotesToGoogleRadio.setMnemonic('O');
        contactsNotesToGoogleRadio.setDisplayedMnemonicIndex(0);
        contactsSyncTypeWrapper.add(contactsNotesToGoogleRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel contactsConflictContainer;
        contactsConflictPanel = contactsConflictContainer = new JPanel();
        contactsConflictContainer.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsConflictContainer, new GridConstraints(5, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        contactsConflictContainer.setBorder(
            BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton contactsLatestWinsRadio;
        contactsLatestWinsButton = contactsLatestWinsRadio = new JRadioButton();
        contactsLatestWinsRadio.setSelected(false);
        contactsLatestWinsRadio.setText("Latest wins");
        contactsLatestWinsRadio.setMnemonic('W');
        contactsLatestWinsRadio.setDisplayedMnemonicIndex(7);
        contactsConflictContainer.add(contactsLatestWinsRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        contactsConflictContainer.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        JRadioButton contactsGoogleWinsRadio;
        contactsGoogleWinsButton = contactsGoogleWinsRadio = new JRadioButton();
        contactsGoogleWinsRadio.setText("Google overwrites Notes");
        contactsGoogleWinsRadio.setMnemonic('I');
        contactsGoogleWinsRadio.setDisplayedMnemonicIndex(13);
        contactsConflictContainer.add(contactsGoogleWinsRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsNotesWinsRadio;
        contactsNotesWinsButton = contactsNotesWinsRadio = new JRadioButton();
        contactsNotesWinsRadio.setText("Notes overwrites Google");
        contactsNotesWinsRadio.setMnemonic('S');
        contactsNotesWinsRadio.setDisplayedMnemonicIndex(4);
        contactsConflictContainer.add(contactsNotesWinsRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel firstRunMergeWrapper;
        firstRunPanel = firstRunMergeWrapper = new JPanel();
        firstRunMergeWrapper.setLayout(
            new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(firstRunMergeWrapper, new GridConstraints(9, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        firstRunMergeWrapper.setBorder(
            BorderFactory.createTitledBorder(null, "Process contacts on the first run", 0, 0, null, null));
        JRadioButton removeGoogleAndMergeRadio;
        firstRunOverwriteGoogleButton = removeGoogleAndMergeRadio = new JRadioButton();
        // HTML text is used so that the long option can break over lines with a <br>. setLabel
        // sets the same text as setText.
        removeGoogleAndMergeRadio.setLabel("<html>Remove all Google contacts and overwrite with contacts from <br>IBM Notes</html>");
        removeGoogleAndMergeRadio.setText("<html>Remove all Google contacts and overwrite with contacts from <br>IBM Notes</html>");
        firstRunMergeWrapper.add(removeGoogleAndMergeRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton manualMergeRadio;
        firstRunMergeButton = manualMergeRadio = new JRadioButton();
        manualMergeRadio.setLabel("<html>Merge IBM Notes and Google contacts. Note, if you have <br>the same contacts on both sides, they will be duplicated, and you'll <br>need to clean them up manually</html>");
        manualMergeRadio.setText("<html>Merge IBM Notes and Google contacts. Note, if you have <br>the same contacts on both sides, they will be duplicated, and you'll <br>need to clean them up manually</html>");
        firstRunMergeWrapper.add(manualMergeRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton removeLocalAndMergeRadio;
        firstRunOverwriteNotesButton = removeLocalAndMergeRadio = new JRadioButton();
        // With inheritsPopupMenu true, the radio shows the parent's popup menu when it has none of
        // its own.
        removeLocalAndMergeRadio.setInheritsPopupMenu(true);
        removeLocalAndMergeRadio.setLabel("<html>Remove all IBM Notes contacts and overwrite with contacts <br>from Google</html>");
        removeLocalAndMergeRadio.setText("<html>Remove all IBM Notes contacts and overwrite with contacts <br>from Google</html>");
        firstRunMergeWrapper.add(removeLocalAndMergeRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel contactsDirectionWrapper;
        contactsDirectionPanel = contactsDirectionWrapper = new JPanel();
        contactsDirectionWrapper.setLayout(
            new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsDirectionWrapper, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        contactsDirectionWrapper.setBorder(BorderFactory.createTitledBorder(null, "Direction", 0, 0, null, null));
        JRadioButton contactsDirectionTwoRadio;
        contactsNotesToGoogleButton = contactsDirectionTwoRadio = new JRadioButton();
        contactsDirectionTwoRadio.setText("Notes to Google");
        contactsDirectionTwoRadio.setMnemonic('N');
        contactsDirectionTwoRadio.setDisplayedMnemonicIndex(0);
        contactsDirectionWrapper.add(contactsDirectionTwoRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsDirectionOneRadio;
        contactsGoogleToNotesButton = contactsDirectionOneRadio = new JRadioButton();
        contactsDirectionOneRadio.setText("Google to Notes");
        contactsDirectionOneRadio.setMnemonic('G');
        contactsDirectionOneRadio.setDisplayedMnemonicIndex(0);
        contactsDirectionWrapper.add(contactsDirectionOneRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel contactsConflictWrapper;
        contactsOneWayConflictPanel = contactsConflictWrapper = new JPanel();
        contactsConflictWrapper.setLayout(
            new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsConflictWrapper, new GridConstraints(3, 1, 1, 1, 0, 3, 3, 3, null, null, null));
        contactsConflictWrapper.setBorder(BorderFactory.createTitledBorder(null, "Conflict handling", 0, 0, null, null));
        JRadioButton contactsAlwaysOverwriteRadio;
        contactsAlwaysOverwriteButton = contactsAlwaysOverwriteRadio = new JRadioButton();
        contactsAlwaysOverwriteRadio.setText("Always overwrite");
        contactsAlwaysOverwriteRadio.setMnemonic('A');
        contactsAlwaysOverwriteRadio.setDisplayedMnemonicIndex(0);
        contactsConflictWrapper.add(contactsAlwaysOverwriteRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton contactsLatestWinsOverwriteRadio;
        contactsOverwriteNewerButton = contactsLatestWinsOverwriteRadio = new JRadioButton();
        contactsLatestWinsOverwriteRadio.setText("Overwrite with newer data");
        contactsLatestWinsOverwriteRadio.setMnemonic('V');
        contactsLatestWinsOverwriteRadio.setDisplayedMnemonicIndex(1);
        contactsConflictWrapper.add(contactsLatestWinsOverwriteRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container contactsEnableWrapper;
        (contactsEnableWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsEnableWrapper, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox contactsEnableCheck;
        contactsSyncCheckBox = contactsEnableCheck = new JCheckBox();
        contactsEnableCheck.setHorizontalAlignment(10);
        // This is the same component name as the calendar enable checkbox. The two differ only by
        // the tab that holds them.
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
        contactsSyncModeLabel = contactsSyncTypeLabel = new JLabel();
        contactsSyncTypeLabel.setText("Sync Mode Placeholder");
        contactsSyncTypePlaceholderWrapper.add(contactsSyncTypeLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container contactsDeletedWrapper;
        (contactsDeletedWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(contactsDeletedWrapper, new GridConstraints(7, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox contactsDeletedCheck;
        contactsRemovedCheckBox = contactsDeletedCheck = new JCheckBox();
        contactsDeletedCheck.setText("Syncronize removed contacts");
        contactsDeletedCheck.setMnemonic('M');
        // Index 13 underlines the "m" of "removed", matching mnemonic 'M'.
        contactsDeletedCheck.setDisplayedMnemonicIndex(13);
        contactsDeletedWrapper.add(contactsDeletedCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container skipEmptyContactsWrapper;
        (skipEmptyContactsWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(skipEmptyContactsWrapper, new GridConstraints(8, 0, 1, 2, 0, 3, 3, 3, null, null, null));
        JCheckBox skipEmptyContactsCheck;
        skipEmptyNameCheckBox = skipEmptyContactsCheck = new JCheckBox();
        skipEmptyContactsCheck.setText("Skip contacts with empty name");
        skipEmptyContactsCheck.setMnemonic('K');
        // Index 1 underlines the "k" in "Skip", matching mnemonic 'K'.
        skipEmptyContactsCheck.setDisplayedMnemonicIndex(1);
        skipEmptyContactsWrapper.add(skipEmptyContactsCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container restoreEventsWrapper;
        (restoreEventsWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        contactsTabPanel.add(restoreEventsWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox restoreEventsCheck;
        contactsRestoreCheckBox = restoreEventsCheck = new JCheckBox();
        restoreEventsCheck.setText("Restore Removed Contacts");
        restoreEventsCheck.setMnemonic('R');
        restoreEventsCheck.setDisplayedMnemonicIndex(0);
        restoreEventsWrapper.add(restoreEventsCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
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
        JPanel addressBookTabPanel;
        (addressBookTabPanel = new JPanel()).setLayout(new GridLayoutManager(6, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        addressBookTabPanel.setName("tab7");
        // Tab index 14 holds the IBM Notes address book.
        tabbedPane.addTab("14", null, addressBookTabPanel, null);
        addressBookTabPanel.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel addressBookTypeSection;
        (addressBookTypeSection = new JPanel()).setLayout(
            new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        addressBookTabPanel.add(addressBookTypeSection, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        addressBookTypeSection.setBorder(BorderFactory.createTitledBorder(null, "Address Book type", 0, 0, null, null));
        JRadioButton primaryAddressBookRadio;
        mainAddressBookButton = primaryAddressBookRadio = new JRadioButton();
        primaryAddressBookRadio.setText("Main Personal Address Book");
        primaryAddressBookRadio.setMnemonic('M');
        primaryAddressBookRadio.setDisplayedMnemonicIndex(0);
        addressBookTypeSection.add(primaryAddressBookRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton defaultAddressBookRadio;
        mailDatabaseAddressBookButton = defaultAddressBookRadio = new JRadioButton();
        defaultAddressBookRadio.setText("Default Mail Database");
        defaultAddressBookRadio.setMnemonic('D');
        defaultAddressBookRadio.setDisplayedMnemonicIndex(0);
        addressBookTypeSection.add(defaultAddressBookRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton manualAddressBookRadio;
        manualAddressBookButton = manualAddressBookRadio = new JRadioButton();
        manualAddressBookRadio.setText("Defined Manually");
        manualAddressBookRadio.setMnemonic('E');
        manualAddressBookRadio.setDisplayedMnemonicIndex(1);
        addressBookTypeSection.add(manualAddressBookRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel manualAddressBookWrapper;
        addressBookPathPanel = manualAddressBookWrapper = new JPanel();
        manualAddressBookWrapper.setLayout(new GridLayoutManager(1, 1, new Insets(0, 5, 5, 5), -1, -1, false, false));
        addressBookTabPanel.add(manualAddressBookWrapper, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        manualAddressBookWrapper.setBorder(BorderFactory.createTitledBorder(null, "Address Book path", 0, 0, null, null));
        Container addressBookPathSection;
        (addressBookPathSection = new JPanel()).setLayout(
            new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, 5, false, false));
        // The address book path grid uses the parent layout, so its label column lines up with the
        // enclosing panel.
        manualAddressBookWrapper.add(addressBookPathSection, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, true));
        JLabel addressBookDbLabel;
        (addressBookDbLabel = new JLabel()).setText("Database Location:");
        addressBookPathSection.add(addressBookDbLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JLabel addressBookServerLabel;
        (addressBookServerLabel = new JLabel()).setText("Sever:");
        addressBookServerLabel.setDisplayedMnemonic('V');
        // Index 2 underlines the "v" in "Sever:", matching mnemonic 'V'.
        addressBookServerLabel.setDisplayedMnemonicIndex(2);
        addressBookPathSection.add(addressBookServerLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        JTextField addressBookServerField;
        addressBookServerTextField = addressBookServerField = new JTextField();
        addressBookPathSection.add(addressBookServerField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JTextField addressBookPathField;
        addressBookDatabaseTextField = addressBookPathField = new JTextField();
        addressBookPathSection.add(addressBookPathField, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        JLabel addressBookPathLabel;
        (addressBookPathLabel = new JLabel()).setText("Database:");
        addressBookPathLabel.setDisplayedMnemonic('T');
        // Index 2 underlines the "t" in "Database:", matching mnemonic 'T'.
        addressBookPathLabel.setDisplayedMnemonicIndex(2);
        addressBookPathSection.add(addressBookPathLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        Container addressBookLocationWrapper;
        (addressBookLocationWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, 0, false, false));
        // The location radios span rows 0 and 1. The spacer in row 1, column 0 fills the empty
        // space under the "Database Location:" label.
        addressBookPathSection.add(addressBookLocationWrapper, new GridConstraints(0, 1, 2, 1, 0, 3, 3, 3, null, null, null));
        JRadioButton addressBookServerLocationRadio;
        addressBookServerButton = addressBookServerLocationRadio = new JRadioButton();
        addressBookServerLocationRadio.setText("Server");
        addressBookServerLocationRadio.setMnemonic('S');
        addressBookServerLocationRadio.setDisplayedMnemonicIndex(0);
        // The Server radio spans columns 0 and 1 and the Local radio sits in column 2 of this 1 by
        // 3 grid.
        addressBookLocationWrapper.add(addressBookServerLocationRadio, new GridConstraints(0, 0, 1, 2, 8, 0, 3, 0, null, null, null));
        JRadioButton addressBookLocalLocationRadio;
        addressBookLocalButton = addressBookLocalLocationRadio = new JRadioButton();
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
        groupsAsCategoriesButton = categoriesRadio = new JRadioButton();
        categoriesRadio.setText("Categories");
        categoriesRadio.setMnemonic('C');
        categoriesRadio.setDisplayedMnemonicIndex(0);
        categoriesSection.add(categoriesRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton groupsRadio;
        groupsAsGroupsButton = groupsRadio = new JRadioButton();
        groupsRadio.setText("Groups");
        groupsRadio.setMnemonic('G');
        groupsRadio.setDisplayedMnemonicIndex(0);
        categoriesSection.add(groupsRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JRadioButton bothGroupsRadio;
        groupsAsBothButton = bothGroupsRadio = new JRadioButton();
        bothGroupsRadio.setText("Both");
        bothGroupsRadio.setMnemonic('B');
        bothGroupsRadio.setDisplayedMnemonicIndex(0);
        categoriesSection.add(bothGroupsRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        Container moveContactsWrapper;
        (moveContactsWrapper = new JPanel()).setLayout(
            new GridLayoutManager(1, 1, new Insets(0, 6, 0, 0), -1, -1, false, false));
        addressBookTabPanel.add(moveContactsWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        JCheckBox moveContactsCheck;
        moveToMyContactsCheckBox = moveContactsCheck = new JCheckBox();
        moveContactsCheck.setText("Move IBM Notes contacts to My Contacts Google group");
        moveContactsCheck.setMnemonic('O');
        // Index 1 underlines the "o" in "Move", matching mnemonic 'O'.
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
        JPanel filterTabPanel;
        contactsFilterTab = filterTabPanel = new JPanel();
        filterTabPanel.setLayout(new GridLayoutManager(8, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
        filterTabPanel.setName("tab8");
        // Tab index 15 holds contact filtering. Rows 1 to 6 hold filter options, fixed categories,
        // a 5-pixel gap, the Retrieve button, the dynamic category list and the unlisted-category
        // option.
        tabbedPane.addTab("15", null, filterTabPanel, null);
        filterTabPanel.add(new Spacer(), new GridConstraints(7, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel filterByCategoryPanel;
        (filterByCategoryPanel = new JPanel()).setLayout(
            new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The panel background is set explicitly from the look and feel's "Panel.background", so
        // it does not take the white background used by the category lists.
        filterByCategoryPanel.setBackground(UIManager.getColor("Panel.background"));
        filterTabPanel.add(filterByCategoryPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        filterByCategoryPanel.setBorder(BorderFactory.createTitledBorder(null, "Filter by categories", 0, 0, null, null));
        JCheckBox filterAllCheck;
        syncAllContactsCheckBox = filterAllCheck = new JCheckBox();
        filterAllCheck.setText("Syncronize all contacts");
        filterAllCheck.setMnemonic('A');
        // Index 11 underlines the "a" of "all", matching mnemonic 'A'.
        filterAllCheck.setDisplayedMnemonicIndex(11);
        filterByCategoryPanel.add(filterAllCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox filterNoCategoryCheck;
        syncUncategorizedCheckBox = filterNoCategoryCheck = new JCheckBox();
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
        retrieveCategoriesButton = refreshCategoriesButton = new JButton();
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
        syncUnlistedCategoriesCheckBox = syncUnmatchedCategoriesCheck = new JCheckBox();
        syncUnmatchedCategoriesCheck.setSelected(false);
        // HTML text breaks the long label over two lines. Index 6 underlines the "o" in
        // "Synchronize"; the mnemonic is 'S'.
        syncUnmatchedCategoriesCheck.setText("<html>Synchronize contacts with categories not present <br>in this list (ex. created after this list is built)</html>");
        syncUnmatchedCategoriesCheck.setMnemonic('S');
        syncUnmatchedCategoriesCheck.setDisplayedMnemonicIndex(6);
        syncUnmatchedCategoriesWrapper.add(syncUnmatchedCategoriesCheck, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JPanel categoryGridWrapper;
        defaultCategoriesPanel = categoryGridWrapper = new JPanel();
        categoryGridWrapper.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // "TextField.background" makes the fixed category block look like one list with the
        // scrolling list below it.
        categoryGridWrapper.setBackground(UIManager.getColor("TextField.background"));
        filterTabPanel.add(categoryGridWrapper, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        // Style and size -1 mean createFont receives no new style or size for the base font. The
        // result, null or not, goes straight into the border as its title font.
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
        // The minimum and preferred heights are both 100, so the category list stays at least 100
        // pixels tall and scrolls beyond that.
        filterTabPanel.add(categoryScrollPane, new GridConstraints(5, 0, 1, 1, 0, 3, 7, 7, new Dimension(-1, 100), new Dimension(-1, 100), null));
        Font categoryScrollFont = createFont(null, -1, -1, categoryScrollPane.getFont());
        categoryScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, categoryScrollFont, null));
        JPanel dynamicCategoryWrapper;
        categoriesPanel = dynamicCategoryWrapper = new JPanel();
        // GridBagLayout, not the designer grid, lets run-time code add any number of category
        // checkboxes to categoriesPanel.
        dynamicCategoryWrapper.setLayout(new GridBagLayout());
        // Same text-field background as the fixed categories above, so both parts look like one
        // list.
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
        Container buttonPanel;
        (buttonPanel = new JPanel()).setLayout(
            new GridLayoutManager(1, 4, new Insets(10, 0, 0, 0), -1, -1, false, false));
        // The footer spans both root columns. Vertical policy 1 keeps it at its natural height
        // while the tab area takes any extra height.
        cancelPanel.add(buttonPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 1, null, null, null));
        JButton okButton;
        buttonOK = okButton = new JButton();
        okButton.setText("OK");
        // OK and Cancel are in columns 2 and 3 with preferred widths of 70. About is in column 0,
        // and the spacer in column 1 pushes OK and Cancel to the right.
        buttonPanel.add(okButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, new Dimension(70, -1), null));
        JButton cancelButton;
        buttonCancel = cancelButton = new JButton();
        cancelButton.setText("Cancel");
        buttonPanel.add(cancelButton, new GridConstraints(0, 3, 1, 1, 0, 1, 3, 0, null, new Dimension(70, -1), null));
        JButton aboutButton;
        aboutDialogButton = aboutButton = new JButton();
        aboutButton.setText("About...");
        aboutButton.setMnemonic('U');
        // Index 3 underlines the "u" in "About...", matching mnemonic 'U'.
        aboutButton.setDisplayedMnemonicIndex(3);
        buttonPanel.add(aboutButton, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, new Dimension(70, -1), null));
        buttonPanel.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        // setLabelFor ties each label's displayed mnemonic to a field. Pressing Alt with the
        // underlined letter moves focus to that field. Labels with a mnemonic but no setLabelFor
        // here do not move focus.
        clientIdLabel.setLabelFor(clientIdField);
        clientSecretLabel.setLabelFor(clientSecretField);
        productKeyLabel.setLabelFor(productKeyField);
        unreadPeriodLabel.setLabelFor(unreadDaysSpinner);
        defaultCalendarLabel.setLabelFor(defaultCalendarCombo);
        ButtonGroup syncTypeGroup;
        (syncTypeGroup = new ButtonGroup()).add(contactsNotesToGoogleRadio);
        syncTypeGroup.add(contactsBothWaysRadio);
        ButtonGroup resolutionGroup;
        (resolutionGroup = new ButtonGroup()).add(contactsLatestWinsRadio);
        resolutionGroup.add(contactsNotesWinsRadio);
        resolutionGroup.add(contactsGoogleWinsRadio);
        ButtonGroup onboardingGroup;
        (onboardingGroup = new ButtonGroup()).add(removeGoogleAndMergeRadio);
        onboardingGroup.add(manualMergeRadio);
        onboardingGroup.add(removeLocalAndMergeRadio);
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
        (directionGroup = new ButtonGroup()).add(contactsDirectionTwoRadio);
        directionGroup.add(contactsDirectionOneRadio);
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
}
