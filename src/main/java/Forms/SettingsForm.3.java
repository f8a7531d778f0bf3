package Forms;

import Forms.Utils.AuthenticationTask;
import Forms.Utils.ContactsSettingsPanel;

import Forms.Dialogs.BaseDialog;
import Forms.Dialogs.DialogOwner;
import Forms.Dialogs.FolderListDialog;
import Forms.Dialogs.LinkDialog;
import Forms.Dialogs.NewFolderDialog;

import Syncronization.FilePushTask;
import Syncronization.LabelCodec;
import Syncronization.NotesFolderReader;
import Syncronization.Provider.SyncTask;
import Syncronization.Settings.Settings;
import Syncronization.Synchronizer;
import Syncronization.SyncManager;

import Utils.AutoStart;
import Utils.ConnectionTester;
import Utils.LotusHelper;
import Utils.TextUtils;
import Utils.License.ProductKeyUtil;

import com.google.api.client.auth.oauth2.Credential;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

// Settings form: Google folder loading, Notes login checks, licence activation, proxy settings,
// link dialogs and icon loading.
public class SettingsForm extends BaseDialog {
   private JTree settingsTree;
   private JRadioButton contactsGoogleOverwritesRadio;
   private JPanel contactsResolutionPanel;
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
   public JRadioButton groupsRadio;
   public JPanel calendarPanel;
   public JPasswordField lotusPasswordField;
   private JRadioButton idPasswordRadio;
   private JRadioButton idFileRadio;
   private JTextField idFilePathField;
   private JCheckBox allFoldersCheckBox;
   private JButton activateButton2;
   private JTextField mailDatabasePathField;
   public JComboBox accountCombo;
   private JButton actionButton;
   private JLabel emailForLabel;
   private JSpinner delayedSpinner;
   private JLabel emailDaysLabel;
   private JLabel lastSyncLabel;
   private JCheckBox proxyAuthCheckBox;
   private JTextField proxyUserField;
   private JPasswordField proxyPasswordField;
   private JTextField proxyServerField;
   private JTextField proxyPortField;
   private JCheckBox httpsBox;
   private JCheckBox allSendersCheckBox;
   private JCheckBox advancedBox;
   private JLabel notesUserNameLabel;
   private JCheckBox googleCustomCredsCheckBox;
   private JLabel clientIdLabel;
   private JTextField clientIdField;
   private JLabel clientSecretLabel;
   private JTextField clientSecretField;
   private JCheckBox delayedEmailCheckBox;
   public JRadioButton calendarDefaultMailDbRadio;
   private ArrayList<DefaultMutableTreeNode> folderNodes;
   Settings settings;
   private DefaultMutableTreeNode rootNode;
   AccountCheck accountCheck;
   private String notesPassword;
   private int notesVersion;
   static AuthenticationTask helper;
   private static ArrayList<Image> iconImages = null;

   final class DigitsOnlyFilter extends DocumentFilter {
      @Override
      public final void insertString(DocumentFilter.FilterBypass bypass, int offset, String text, AttributeSet attributeSet) throws BadLocationException {
         bypass.insertString(offset, text.replaceAll("\\D++", ""), attributeSet);
      }

      @Override
      public final void replace(DocumentFilter.FilterBypass bypass, int offset, int length, String text, AttributeSet attributeSet) throws BadLocationException {
         bypass.replace(offset, length, text.replaceAll("\\D++", ""), attributeSet);
      }
   }

   public final class AccountCheck {
      private Settings settings;
      String accountEmail;

      AccountCheck(Window owner, Settings settings) {
         this.settings = settings;
         this.accountEmail = this.settings.getGoogleEmail();
      }

      final boolean isUnchanged() {
         return this.accountEmail.equalsIgnoreCase(this.settings.getGoogleEmail());
      }
   }

   /**
    * The previous folder list is read before LabelCodec updates the settings, so that the combo
    * can map the old selection to the renamed folder.
    */
   public static void updateGoogleFolders(SyncTask task, Settings settings, JComboBox combo, boolean previewMode) throws Exception {
      String[] prevFolders = settings.getGoogleFolders();
      String[] newFolders = task.listIds();
      LabelCodec.updateFolders(task, settings, newFolders, previewMode);
      if (combo != null) {
         populateFolderCombo(settings.getGoogleFolders(), prevFolders, combo);
      }

      LOG.debug(new StringBuilder().append("SettingsForm.updateSettingsGoogleFolders. prevFolders: ").append(TextUtils.join(prevFolders, ", "))
         .append(" newFolders: ")
         .append(TextUtils.join(newFolders, ", "))
         .toString());
   }

   /**
    * Returns true only when a link was found and the link dialog was shown, so callers can fall
    * back to a plain message on false.
    */
   static boolean showLinkMessage(String message, Window grandOwner) {
      int linkIndex = message.indexOf("http://");
      if (linkIndex <= 0) {
         linkIndex = message.indexOf("https://");
      }

      if (linkIndex <= 0) {
         return false;
      } else {
         String link = message.substring(linkIndex);
         String[] delimiters = new String[]{" ", "\r", "\n", "\t", "\"", "'"};

         // Each delimiter shortens the link further, so the link ends at the earliest one found; a
         // delimiter at position 0 is ignored because the link always starts with the scheme.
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

   static SyncTask loadGoogleFolders(Window owner, Settings settings, AccountCheck accountCheck) throws Exception {
      Synchronizer synchronizer = new Synchronizer(null, Synchronizer.SyncInitiator.Settings, owner);
      // Only the first element is passed to authorizeGoogle, as false.
      boolean[] checkedHolder = new boolean[]{false, true};
      Credential organizerCredential = authorizeGoogle(owner, settings, accountCheck, checkedHolder[0]);
      SyncManager syncManager = new SyncManager(synchronizer, settings, organizerCredential, null, TextUtils.getRunOptions());
      return FilePushTask.create(synchronizer, syncManager, null, settings, null, true, TextUtils.getRunOptions());
   }

   private boolean validateRequired(JComponent focusTarget, String value, String message) {
      if (value != null && value.trim().length() > 0) {
         return true;
      } else {
         JOptionPane.showMessageDialog(this, message, "Warning", 2, null);
         focusTarget.requestFocus();
         return false;
      }
   }

   private void updatePasswordButton() {
      this.activateButton2.setEnabled(!this.allFoldersCheckBox.isSelected());
   }

   /**
    * Any open Notes session is closed before a new one is opened, and closed again in the finally
    * block, so the folder read never reuses or leaves behind a session. Returns null after showing
    * an error dialog, so callers must check for null.
    */
   private ArrayList<String> loadNotesFolders() {
      LotusHelper.closeSession(false);
      Database mailDb = null;
      Session session = null;

      ArrayList<String> folders;
      try {
         session = LotusHelper.openSession(new String(this.lotusPasswordField.getPassword()), this.settings);
         mailDb = LotusHelper.getDatabase(
            session,
            this.idPasswordRadio.isSelected() ? "" : this.idFilePathField.getText(),
            this.mailDatabasePathField.getText()
         );
         NotesFolderReader reader = new NotesFolderReader(mailDb, null);
         folders = reader.readFolders();
      } catch (NotesException exception) {
         JOptionPane.showMessageDialog(this, new StringBuilder().append("Error: ").append(exception.text).toString(), "Error", 0, null);
         return null;
      } catch (Throwable th) {
         JOptionPane.showMessageDialog(this, new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(th)).toString(), "Error", 0, null);
         return null;
      } finally {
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
    * Acts as a toggle over the shared static helper: a second call while a check runs cancels it
    * instead of starting another.
    */
   private void toggleSync(boolean sync) {
      if (helper != null) {
         helper.cancel();
         helper = null;
      } else {
         helper = new CredentialCheckTask(this, this.actionButton, sync);
         helper.toggleAuthentication();
      }
   }

   /**
    * The combo is cleared and refilled from newFolders, so any selection not carried over by the
    * id lookup is lost.
    */
   public static void populateFolderCombo(String[] newFolders, String[] prevFolders, JComboBox combo) {
      String selectedFolder = (String)combo.getSelectedItem();
      // Keep the selection on the same folder id even if its name changed
      if (prevFolders != null) {
         for (String prevFolder : prevFolders) {
            // Folder entries are "name|id"; the selected display name is matched by its prefix so
            // the id can be found, and a folder that was renamed stays selected under its new
            // name.
            if (prevFolder.startsWith(selectedFolder + "|")) {
               String folderId = prevFolder.substring(prevFolder.lastIndexOf("|") + 1);

               for (String newFolder : newFolders) {
                  if (newFolder.endsWith("|" + folderId)) {
                     selectedFolder = newFolder.substring(0, newFolder.lastIndexOf("|"));
                     break;
                  }
               }
               // Stops after the first previous entry that matches, whether or not the id was
               // found in the new list; in that case the old name is kept and setSelectedItem does
               // nothing when no item matches.
               break;
            }
         }
      }

      combo.removeAllItems();

      for (String folder : newFolders) {
         combo.addItem(LabelCodec.getDisplayName(folder));
      }

      if (selectedFolder != null) {
         combo.setSelectedItem(selectedFolder);
      }
   }

   private void updateIntervalControls() {
      boolean periodicSelected = this.delayedEmailCheckBox.isSelected();
      this.emailForLabel.setVisible(periodicSelected);
      this.delayedSpinner.setVisible(periodicSelected);
      this.emailDaysLabel.setVisible(periodicSelected);
   }

   /**
    * The Notes password must already be verified and stored in the settings; the key is stored in
    * the settings before activation, so it stays there even if activate throws.
    */
   public static boolean activateLicense(Settings settings, Component owner, JTextComponent keyField) {
      try {
         String notesPass = settings.getNotesPassword();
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
               settings.setProductKey(key);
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
         LOG.error(TextUtils.getErrorMessage(exception), exception);
         JOptionPane.showMessageDialog(owner, TextUtils.getErrorMessage(exception), "Error", 0, null);
      }

      return false;
   }

   public static void openSettingsDialog(SettingsForm parentDialog, Settings settings) {
      // Does nothing when no settings can be resolved; the child dialog reference is always
      // cleared once the modal dialog returns.
      Settings resolvedSettings = getOrCreateSettings(settings, parentDialog);
      if (resolvedSettings != null) {
         try {
            AboutForm aboutDialog = new AboutForm(parentDialog, resolvedSettings, false);
            parentDialog.setChildDialog(aboutDialog);
            aboutDialog.setLocationRelativeTo(parentDialog);
            aboutDialog.pack();
            aboutDialog.setVisible(true);
         } finally {
            parentDialog.setChildDialog((Window) null);
         }
      }
   }

   /**
    * The icons are loaded once and cached in a static field; if any icon fails to load, nothing is
    * cached, null is returned and the next call tries again.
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
            iconImages = resolvedIcons;
         } catch (Exception exception) {
            LOG.error(TextUtils.getErrorMessage(exception), exception);
         }
      }

      return iconImages;
   }

   /**
    * The proxy password is stored even when authentication is turned off; a failure to store it is
    * only logged, and the method always returns true.
    */
   private boolean applyProxySettings(Settings settings) {
      settings.setProxyEnabled(this.allSendersCheckBox.isSelected());
      settings.setProxyHost(this.proxyServerField.getText().trim());
      settings.setProxyPort(this.proxyPortField.getText().trim());
      settings.setProxyProtocol(this.httpsBox.isSelected() ? "https" : "http");
      settings.setProxyAuthRequired(this.proxyAuthCheckBox.isSelected());
      settings.setProxyUser(this.proxyUserField.getText().trim());

      try {
         settings.setProxyPassword(new String(this.proxyPasswordField.getPassword()));
      } catch (GeneralSecurityException exception) {
         LOG.warn(new StringBuilder().append("Can't set proxy password: ").append(TextUtils.getErrorMessage(exception)).toString());
      }

      return true;
   }

   /**
    * Adding or removing the folder nodes under the root shows or hides them in the settings tree;
    * the same node list is reused on every toggle.
    */
   private void updateFolderTree() {
      if (this.advancedBox.isSelected()) {
         for (DefaultMutableTreeNode folderNode : this.folderNodes) {
            this.rootNode.add(folderNode);
         }
      } else {
         for (DefaultMutableTreeNode folderNode : this.folderNodes) {
            folderNode.removeFromParent();
         }
      }

      ContactsSettingsPanel.applyParentBackground(this.settingsTree);
   }

   /**
    * grandOwner must implement DialogOwner, or the cast throws; the child dialog is cleared in
    * finally even if showing the dialog fails.
    */
   private static void showLinkDialog(String message, String link, Window grandOwner) {
      try {
         LinkDialog linkDialog = new LinkDialog(grandOwner, message, link);
         ((DialogOwner)grandOwner).setChildDialog(linkDialog);
         linkDialog.applyLayout();
         linkDialog.setLocationRelativeTo(grandOwner);
         linkDialog.setVisible(true);
      } finally {
         ((DialogOwner)grandOwner).setChildDialog(null);
      }
   }

   private void updateLimitFields() {
      // The client id and secret fields are enabled only while the custom credentials box is
      // cleared.
      boolean showLimit = !this.googleCustomCredsCheckBox.isSelected();
      this.clientIdLabel.setEnabled(showLimit);
      this.clientIdField.setEnabled(showLimit);
      this.clientSecretLabel.setEnabled(showLimit);
      this.clientSecretField.setEnabled(showLimit);
   }

   static ImageIcon createImageIcon(SettingsForm form, String path) {
      URL resource = form.getClass().getResource(new StringBuilder().append("/").append(path).toString());
      if (resource != null) {
         return new ImageIcon(resource);
      }

      LOG.error(new StringBuilder().append("Couldn't find file: ").append(path).toString());
      return null;
   }

   /**
    * The settings are validated and saved first; the form is closed only when validation passes
    * and no exception is thrown.
    */
   static void saveAndClose(SettingsForm form) {
      try {
         if (!form.validateSettings(form.settings)) {
            return;
         }

         AutoStart.configure(form.settings.isRunAtStartup());
         form.settings.save();
      } catch (Exception exception) {
         LOG.error(new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), exception);
         JOptionPane.showMessageDialog(form, new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), "Error", 0, null);
         return;
      }

      form.dispose();
   }

   static void closeWithoutSaving(SettingsForm form) {
      form.dispose();
   }

   static void testProxyConnection(SettingsForm form, ActionEvent event, Settings settings) {
      try {
         // Test on a copy so the proxy fields are not applied before the user saves
         Settings testSettings = settings.copy();
         form.applyProxySettings(testSettings);
         DateFormat dateFormat = SimpleDateFormat.getDateInstance(2);
         if (ConnectionTester.check(form, true, testSettings, settings)) {
            form.lastSyncLabel.setText(dateFormat.format(new Date()));
         }
      } catch (Exception exception) {
         LOG.error(new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), exception);
         JOptionPane.showMessageDialog(form, new StringBuilder().append("Error: ").append(TextUtils.getErrorMessage(exception)).toString(), "Error", 0, null);
      }
   }

   static void toggleWithSync(SettingsForm form) {
      form.toggleSync(true);
   }

   static void verifyNotesPassword(SettingsForm form, String password, Component focusTarget) {
      Session session = null;
      String commonUserName;
      try {
         LotusHelper.closeSession(false);
         session = LotusHelper.openSession(password, form.settings);
         commonUserName = session.getCommonUserName();
         // Fill in the mail database location from the Notes session when none is entered yet
         if (form.mailDatabasePathField.getText().trim().length() <= 0) {
            LotusHelper.MailLocation location = LotusHelper.getMailLocation(session);
            form.idFileRadio.setSelected(location.isOnServer());
            form.idPasswordRadio.setSelected(!form.idFileRadio.isSelected());
            form.idFilePathField.setText(location.getServer());
            form.mailDatabasePathField.setText(location.getDatabasePath());
         }

         form.notesPassword = password;
         form.notesVersion = LotusHelper.getVersion();
         form.updateNotesControls();
         LotusHelper.closeSession(false);
         // The session is closed before the refresh, and the finally block then recycles the
         // session object as well.
         form.refreshAfterLogin();
      } catch (Throwable exception) {
         // A failed check clears the cached password, so a later activation or save does not use a
         // stale one.
         form.notesPassword = "";
         String message = TextUtils.getErrorMessage(exception);
         // An error containing this text is shown as a wrong password message.
         if (message.contains("CS_WRITE_DISABLE_IMPLICIT_SCHEDULING")) {
            message = "IBM Notes ID password you entered is incorrect.";
         }

         JOptionPane.showMessageDialog(form, new StringBuilder().append("Error: ").append(message).toString(), "Error", 0, null);
         focusTarget.requestFocus();
         return;
      } finally {
         if (session != null) {
            try {
               session.recycle();
            } catch (NotesException ex) {
            }
         }
      }

      // The credentials are stored and the success message shown only after the try block has
      // finished without an error.
      form.storeNotesCredentials(form.settings);
      form.notesUserNameLabel.setText(commonUserName);
      JOptionPane.showMessageDialog(
         form,
         new StringBuilder().append("Entered IBM Notes password is correct, IBM Notes user name is ").append(commonUserName).append(".").toString(),
         "Verifying",
         1,
         null
      );
   }

   static void showNotesFolders(SettingsForm form, ActionEvent event) {
      Thread.currentThread().setName("showFolders");
      ArrayList<String> folders;
      try {
         form.setCursor(Cursor.getPredefinedCursor(3));
         folders = form.loadNotesFolders();
         if (folders == null) {
            return;
         }
      } finally {
         form.setCursor(Cursor.getDefaultCursor());
      }

      try {
         FolderListDialog folderDialog = new FolderListDialog(folders, form.settings);
         // The folder list is limited to 80% of the screen height; if it is taller, only the
         // height is reduced.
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

   static void toggleWithoutSync(SettingsForm form) {
      form.toggleSync(false);
   }

   static void createGoogleFolder(SettingsForm form, Settings settings) {
      try {
         NewFolderDialog folderDialog = new NewFolderDialog(form, settings, Settings.getFolderColors());
         folderDialog.setLocationRelativeTo(form);
         folderDialog.pack();
         // The new folder dialog is made at least 350 pixels wide.
         if (folderDialog.getWidth() < 350) {
            folderDialog.setSize(350, folderDialog.getHeight());
         }

         folderDialog.setVisible(true);
         if (!folderDialog.confirmed) {
            return;
         }

         // The settings are validated on a copy, so the form's settings are not changed before the
         // folder is created.
         Settings checkedSettings = form.settings.copy();
         if (!form.validateSettings(checkedSettings)) {
            return;
         }

         SyncTask task = loadGoogleFolders(form, checkedSettings, form.accountCheck);
         if (task == null) {
            return;
         }

         // The created folder comes back as "name|id"
         String createdFolder = task.createFolder(settings, folderDialog.getFolderName(), folderDialog.getFolderColor());
         String displayName = LabelCodec.getDisplayName(createdFolder);
         // The id is the last "|"-separated part, so names that contain "|" still give the right
         // id.
         String[] parts = createdFolder.split("\\|");
         settings.setGoogleFolderId(parts[parts.length - 1]);
         populateFolderCombo(settings.getGoogleFolders(), null, form.accountCombo);
         // The combo is refilled without a previous list, so the new folder is selected by its
         // display name.
         form.accountCombo.setSelectedItem(displayName);
      } catch (Exception exception) {
         LOG.error(TextUtils.getErrorMessage(exception), exception);
         JOptionPane.showMessageDialog(form, TextUtils.getErrorMessage(exception), "Error", 0, null);
      }
   }

   static void doNothing(SettingsForm form) {
   }
}
