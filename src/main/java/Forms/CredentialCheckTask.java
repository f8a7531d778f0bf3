/*
 * Checks the account credentials entered in a SettingsForm and, when they work, fills the form's
 * folder list from the authenticated task. loadSettings validates a copy of the form's settings
 * and yields null when validation fails or neither mail nor contact sync is chosen. authenticate
 * loads the folders through SettingsForm with those settings. onAuthenticated fills the folder
 * combo and can confirm success, and onAuthenticationError reports the failure. Both clear the
 * shared static SettingsForm.credentialCheck.
 */
package Forms;

import Forms.Utils.AuthenticationTask;

import Syncronization.Settings.Settings;

import Syncronization.Provider.SyncTask;

import Utils.TextUtils;

import java.io.IOException;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class CredentialCheckTask extends AuthenticationTask {
    private SettingsForm owner;
    private boolean showSuccess;

    CredentialCheckTask(SettingsForm owner, JButton button, boolean showSuccess) {
        super(button);
        this.owner = owner;
        this.showSuccess = showSuccess;
    }

    @Override
    public final Settings loadSettings() throws IOException, ParseException {
        Settings settings = owner.settings.copy();
        if (owner.validateSettings(settings)) {
            boolean hasMail = settings.isMailSyncEnabled();
            boolean hasContacts = settings.isContSyncEnabled();
            // Either mail or contact sync counts as a selected service.
            if (!hasMail && !hasContacts) {
                JOptionPane.showMessageDialog(owner, "Please select at least one synchronization service.", "Warning", JOptionPane.WARNING_MESSAGE);
                // Null is the result both here and when validateSettings rejects the settings;
                // only this branch shows its own warning.
                return null;
            }
            return settings;
        } else {
            return null;
        }
    }

    @Override
    protected final void onAuthenticationError(Throwable e) {
        String errText = "Cannot validate credentials.\n" + TextUtils.getErrorMessage(e);
        JOptionPane.showMessageDialog(owner, errText, "Error", JOptionPane.ERROR_MESSAGE);
        // Clearing the shared reference marks that no credential check is running any more.
        SettingsForm.credentialCheck = null;
    }

    @Override
    protected final SyncTask authenticate(final Settings settings) throws Exception {
        return SettingsForm.loadGoogleFolders(owner, settings, owner.accountCheck);
    }

    @Override
    protected final void onAuthenticated(SyncTask task) {
        try {
            // If filling the combo throws, the next lines are skipped, so credentialCheck keeps
            // its value and only an error is shown.
            SettingsForm.updateGoogleFolders(task, owner.settings, owner.googleFolderCombo, false);
            SettingsForm.credentialCheck = null;
            // showSuccess comes from the creator, so a check can run without a confirmation
            // dialog.
            if (showSuccess) {
                JOptionPane.showConfirmDialog(owner, "Entered Google credentials are valid.", "Verifying", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            // showLinkMessage reports whether it showed the message itself; a plain error dialog
            // is used only when it did not.
            if (!SettingsForm.showLinkMessage(e.getMessage(), owner)) {
                JOptionPane.showMessageDialog(owner, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
