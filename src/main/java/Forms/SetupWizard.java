/*
 * Fills one shared Settings object through a sequence of panels and saves it when the user
 * finishes. showWizard builds the window, shows it and blocks its caller by polling until the
 * window is hidden. A StepNavigator holds the ordered WizardStep objects and the current index.
 * Back and Next call navigate, which on Next first lets the current step validate and copy its
 * fields into Settings, then shows the new step and hides all other panels. passwordVerified links
 * the Verify button, the password field and the account step. A background thread checks whether a
 * proxy is needed, and the proxy step waits for it when Settings has no answer.
 */
package Forms;

import Syncronization.Settings.Settings;
import Syncronization.Provider.SyncTask;

import Forms.Utils.AuthenticationTask;
import Forms.Dialogs.DialogOwner;

import Utils.LotusHelper;
import Utils.License.ProductKeyUtil;
import Utils.Helpers.ProxyDetector;
import Utils.TextUtils;
import Utils.AppUtils;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SecondaryLoop;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.apache.log4j.Logger;

/**
 * Swing setup wizard that walks the user through a fixed sequence of steps (welcome, license,
 * Notes account, mail, contacts, proxy, Google, contacts first run, activation). Each step copies
 * values into the shared Settings only when the user presses "Next >", and the settings are saved
 * once, when the last step is left or the window's state is finalized through completeWizard().
 */
public final class SetupWizard {
	protected static Logger log = Logger.getLogger("mainlogger");
	/**
	 * True once a Notes session opened with the text now in the password field, either through
	 * Verify or through the account step's validate. Any key typed in the field clears it, so the
	 * next Next on that step opens a session again.
	 */
	private volatile boolean passwordVerified = false;
	/**
	 * Started by the constructor before the first step is shown. ProxyStep.show joins it and reads
	 * its result when Settings holds no stored proxy choice.
	 */
	private ProxyDetectionThread proxyDetection = null;
	/**
	 * Components that already got a key listener from a step's focus method. focus runs every time
	 * its step is shown, and this list keeps each listener from being added more than once.
	 */
	private ArrayList<JComponent> focusedFields;
	/**
	 * Shared with the caller of showWizard. Steps write into it as they are left with Next or
	 * Done, and completeWizard saves it.
	 */
	private Settings settings;
	/**
	 * Created last in the constructor, because its own constructor already shows the first step.
	 * All three navigation buttons forward to it.
	 */
	private StepNavigator navigator;
	public JPanel welcomePanel;
	public JPanel licensePanel;
	public JTextPane licenseText;
	public JPanel lotusPanel;
	public JLabel usernameLabel;
	public JPasswordField passwordField;
	private JButton verifyButton;
	public JLabel statusLabel;
	public JPanel proxyPanel;
	public JCheckBox proxyAuthCheck;
	private JLabel proxyUserLabel;
	private JLabel proxyPasswordLabel;
	public JTextField proxyUserField;
	public JTextField proxyServerField;
	public JTextField proxyPortField;
	private JLabel proxyServerLabel;
	public JCheckBox useOsProxyCheck;
	public JCheckBox sslCheck;
	public JCheckBox useProxyCheck;
	private JLabel proxyAuthLabel;
	public JButton nextButton;
	public JButton cancelButton;
	public JButton backButton;
	public JPanel mailSettingsPanel;
	public JPanel contactsPanel;
	public JPanel activationPanel;
	public JPanel googlePanel;
	public JTextField googleEmailField;
	public JCheckBox syncMailCheck;
	private JLabel dbLocationLabel;
	public JRadioButton localRadio;
	public JRadioButton serverRadio;
	public JTextField serverField;
	private JPanel rootPanel;
	private JFrame frame;
	public JPasswordField proxyPasswordField;
	public JCheckBox syncContactsCheck;
	public JRadioButton twoWayRadio;
	public JRadioButton oneWayGoogleToLotusRadio;
	public JRadioButton oneWayLotusToGoogleRadio;
	public JRadioButton contactsLotusOverwriteRadio;
	public JRadioButton contactsMergeRadio;
	public JRadioButton contactsGoogleOverwriteRadio;
	public JPanel contactsFirstPanel;
	public JLabel activationDescLabel;
	public JTextField activationCodeField;
	public JTextField productKeyField;
	private JButton buyNowButton;
	private JButton activateButton;
	/**
	 * Set to true in the constructor. It makes MainDialog.setVisible hide the window first and
	 * then raise it above other windows when it is shown.
	 */
	private boolean bringToFront;
	/**
	 * Exact product-key texts that activated successfully during this wizard run.
	 * validateProductKey returns true for them without activating again, so pressing Done after
	 * Activate does not repeat the activation.
	 */
	private ArrayList<String> activatedKeys;
	/**
	 * Kept in step with the navigator: it is true only while the last step is displayed.
	 * completeWizard() uses it to decide whether the wizard counts as completed.
	 */
	private volatile boolean onLastStep;
	public JTextField dbPathField;
	private JLabel dbPathLabel;
	private JPanel dbLocationPanel;
	private JLabel serverLabel;

	/**
	 * Blocks the calling thread until the wizard window is hidden. The settings object is changed
	 * in place and nothing is returned. The frame is placed, packed and shown before the wait
	 * begins.
	 */
	public static void showWizard(Settings settings, MainForm mainForm) {
		SetupWizard wizard = new SetupWizard(settings);
		JFrame frame = wizard.frame;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The top-left corner goes one sixth of the free screen space in from each edge. For a
		// 1200x900 screen and a 600x300 frame it lands at (100, 100), from (1200-600)/6 and
		// (900-300)/6.
		frame.setLocation((screenSize.width - frame.getWidth()) / 6, (screenSize.height - frame.getHeight()) / 6);
		mainForm.setModalWindow(frame);
		frame.setContentPane(wizard.rootPanel);
		// Closing the window with its title-bar button ends the whole process. Cancel only
		// disposes the frame and lets showWizard return.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);

		// Wait while form is visible.
		while (frame.isVisible()) {
			// Checks every 300 ms. Disposing the frame, which both Cancel and Done do, ends the
			// loop. An interrupt is only logged and the wait goes on, so interrupting the caller
			// does not stop it.
			try {
				Thread.sleep(300L);
			} catch (InterruptedException ex) {
				log.warn(TextUtils.getErrorMessage(ex), ex);
			}
		}
	}

	/**
	 * Order matters here. $$$setupUI$$$ must run first, because every listener below is attached
	 * to components it creates. The proxy detection thread must be started before the navigator
	 * is built, because ProxyStep.show may join that thread.
	 */
	private SetupWizard(Settings settings) {
		this.$$$setupUI$$$();
		this.focusedFields = new ArrayList<JComponent>();
		this.activatedKeys = new ArrayList<String>();
		this.bringToFront = true;
		// MainDialog overrides setVisible to bring the window to the front. The frame gets its
		// content pane only later, in showWizard.
		this.frame = new MainDialog("WizardMain");
		this.settings = settings;
		this.frame.setTitle("Awesync.Mail Wizard");
		this.frame.setIconImages(SettingsForm.loadIcons());

		// Cancel button.
		this.cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Closes without calling completeWizard, so nothing is saved from here, even when
				// earlier steps have already copied values into the shared Settings object.
				frame.dispose();
			}
		});

		// "< Back" button. 
		this.backButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Back never calls validate, so edits on the step being left are not copied into
				// Settings. The next time that step is shown, its show method overwrites them with
				// the stored values.
				navigator.navigate(-1);
			}
		});

		// "Next >"/"Done" button. 
		this.nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Validation and saving happen inside navigate. On the last step the same call
				// finishes the wizard and disposes the frame.
				navigator.navigate(1);
			}
		});

		// "Verify" button. 
		this.verifyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Opens a Notes session with the password as typed, and a null result counts as
				// failure. On failure the label shows the prompt text and passwordVerified becomes
				// false.
				Session session = SettingsForm.openNotesSession(frame, settings, new String(passwordField.getPassword()), true);
				String labelText = "Please define password first.";
				if (session != null) {
					passwordVerified = true;
					// Stored here as well, because the step's validate skips a verified password.
					try {
						settings.setLotusPassword(new String(passwordField.getPassword()));
					} catch (GeneralSecurityException ex) {
						log.warn("Can't save IBM Notes password: " + TextUtils.getErrorMessage(ex), ex);
					}
					try {
						// On success the label shows the user's abbreviated name. If that lookup
						// throws, the label keeps the prompt text, although the password still
						// counts as verified.
						labelText = LotusHelper.getNameComponent(session, session.getUserName(), LotusHelper.LotusNameType.Abbreviated);
					} catch (NotesException ex) {
					}
				} else {
					passwordVerified = false;
				}
				usernameLabel.setText(labelText);
			}
		});

		// Password field.
		this.passwordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				super.keyTyped(e);
				// Runs for every typed character. This makes the account step's validate open a
				// new session for the changed password. Filling the field from code fires no key
				// event, so reloading it keeps the flag.
				passwordVerified = false;
			}
		});

		// Wizard window.
		this.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent windowEvent) {
				super.windowOpened(windowEvent);
				// Gives Next the focus when the window first opens. The constructor's first
				// navigate ran before the window was showing.
				nextButton.requestFocus();
			}
		});

		// Proxy '...Use proxy' checkbox. 
		this.useProxyCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Only this checkbox gates the SSL, OS-settings and authentication checkboxes.
				// Calling setSelected from code fires no action event, so ProxyStep.show repeats
				// this logic after it loads the stored values.
				boolean selected = useProxyCheck.isSelected();
				sslCheck.setEnabled(selected);
				useOsProxyCheck.setEnabled(selected);
				proxyAuthLabel.setEnabled(selected);
				proxyAuthCheck.setEnabled(selected);
				// These enable the server/port fields and the authentication fields, which depend
				// on more than this one checkbox.
				updateProxyServerFields();
				updateProxyAuthFields();
			}
		});

		// Proxy '...Use Operating System proxy settings' checkbox.
		this.useOsProxyCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Server and port are editable only while a proxy is used and the operating-system
				// settings are not; see updateProxyServerFields.
				updateProxyServerFields();
			}
		});

		// Proxy '...Use proxy authentication' checkbox.
		this.proxyAuthCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				updateProxyAuthFields();
			}
		});

		// '...Enable mail synchronization' checkbox.
		this.syncMailCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// The server name field is enabled only when mail sync is on and Server is chosen.
				// With sync on and Local chosen, the server field is disabled but the path field
				// is enabled. With sync off, every control below the checkbox is disabled, but the
				// radio choice is kept.
				boolean selected = syncMailCheck.isSelected();
				dbLocationLabel.setEnabled(selected);
				dbLocationPanel.setEnabled(selected);
				localRadio.setEnabled(selected);
				serverRadio.setEnabled(selected);
				boolean isServer = serverRadio.isSelected();
				serverLabel.setEnabled(selected && isServer);
				serverField.setEnabled(selected && isServer);
				dbPathLabel.setEnabled(selected);
				dbPathField.setEnabled(selected);
			}
		});

		// Mail DB location "Local" radio.
		this.localRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Same rule as the mail checkbox listener. It is repeated here so that switching
				// between Local and Server enables or disables the server field at once.
				boolean selected = syncMailCheck.isSelected();
				dbLocationLabel.setEnabled(selected);
				dbLocationPanel.setEnabled(selected);
				localRadio.setEnabled(selected);
				serverRadio.setEnabled(selected);
				boolean isServer = serverRadio.isSelected();
				serverLabel.setEnabled(selected && isServer);
				serverField.setEnabled(selected && isServer);
				dbPathLabel.setEnabled(selected);
				dbPathField.setEnabled(selected);
			}
		});

		// Mail DB location "Server" radio.
		this.serverRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Identical to the Local radio listener. Either radio can change which one is
				// selected, so both must recompute the server field state.
				boolean selected = syncMailCheck.isSelected();
				dbLocationLabel.setEnabled(selected);
				dbLocationPanel.setEnabled(selected);
				localRadio.setEnabled(selected);
				serverRadio.setEnabled(selected);
				boolean isServer = serverRadio.isSelected();
				serverLabel.setEnabled(selected && isServer);
				serverField.setEnabled(selected && isServer);
				dbPathLabel.setEnabled(selected);
				dbPathField.setEnabled(selected);
			}
		});

		// '... Contacts synchronization' checkbox.
		this.syncContactsCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Only the three mode radios depend on this checkbox, and their selection is kept
				// while they are disabled.
				boolean selected = syncContactsCheck.isSelected();
				twoWayRadio.setEnabled(selected);
				oneWayLotusToGoogleRadio.setEnabled(selected);
				oneWayGoogleToLotusRadio.setEnabled(selected);
			}
		});

		// Product key text field.
		this.productKeyField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent documentEvent) {
				// Every insertion or removal checks the key again, so Activate is enabled only
				// while the trimmed text is a valid key.
				updateActivateButton();
			}

			@Override
			public void removeUpdate(DocumentEvent documentEvent) {
				updateActivateButton();
			}

			@Override
			public void changedUpdate(DocumentEvent documentEvent) {
				updateActivateButton();
			}
		});

		// "Buy Now" button.
		this.buyNowButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Opens the purchase page and leaves the wizard state unchanged.
				SettingsForm.openBuyPage();
			}
		});

		// "Activate" button.
		this.activateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionEvent) {
				// Activates the key now. A success is remembered in activatedKeys, so leaving the
				// step with Done later does not activate it a second time.
				validateProductKey();
			}
		});

		this.proxyDetection = new ProxyDetectionThread(this.settings);
		this.proxyDetection.start();
		// The navigator constructor already shows the first step, so all components and the
		// proxy detection must exist before this line.
		this.navigator = new StepNavigator();
	}

	/**
	 * Enabled only when "use proxy" is on and "use OS settings" is off. On/on and off/either give
	 * disabled server and port fields, and on/off gives enabled ones. Outside Windows the OS
	 * checkbox is cleared and hidden, so only the first checkbox matters there.
	 */
	private void updateProxyServerFields() {
		boolean enabled = this.useProxyCheck.isSelected() && !this.useOsProxyCheck.isSelected();
		this.proxyServerLabel.setEnabled(enabled);
		this.proxyServerField.setEnabled(enabled);
		this.proxyPortField.setEnabled(enabled);
	}

	/**
	 * Enabled only when both the proxy and its authentication are selected. Turning the proxy off
	 * disables the user and password fields even while authentication stays ticked.
	 */
	private void updateProxyAuthFields() {
		boolean enabled = this.useProxyCheck.isSelected() && this.proxyAuthCheck.isSelected();
		this.proxyUserLabel.setEnabled(enabled);
		this.proxyUserField.setEnabled(enabled);
		this.proxyPasswordLabel.setEnabled(enabled);
		this.proxyPasswordField.setEnabled(enabled);
	}

	/**
	 * Runs on every edit of the product-key field and each time the activation step is shown.
	 * Surrounding blanks are ignored for the check. If the check throws, the button keeps its
	 * previous state.
	 */
	private void updateActivateButton() {
		try {
			boolean valid = ProductKeyUtil.isValidKey(this.productKeyField.getText().trim());
			this.activateButton.setEnabled(valid);
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns true for a key already activated in this run, comparing the field text exactly as
	 * typed. Otherwise activation is delegated. Only on success are the button rechecked, the
	 * description label refreshed and the key remembered.
	 */
	private boolean validateProductKey() {
		if (this.activatedKeys.contains(this.productKeyField.getText())) {
			return true;
		}
		if (SettingsForm.activateLicense(this.settings, this.frame, this.productKeyField)) {
			updateActivateButton();
			SettingsForm.updateActivationLabel(this.settings, this.activationDescLabel);
			this.activatedKeys.add(this.productKeyField.getText());
			return true;
		}
		return false;
	}

	/**
	 * Marks the wizard as run only while the last step is displayed, which is the case when
	 * navigate calls this from Done. In every case it applies the auto-start choice and saves the
	 * settings. A save failure is logged with its stack trace and shown in a dialog, and navigate
	 * still disposes the frame afterwards.
	 */
	public final void completeWizard() {
		if (this.onLastStep) { // wizard is done.

			// Update settings.
			this.settings.setWizardRan(true);
		}

		// Set auto start and save settings.
		try {
			AppUtils.setAutoStart(this.settings.isAutoStart());
			this.settings.save();
		} catch (IOException ex) {
			showError(this.rootPanel, "completeWizard", ex, true);
		}
	}

	/**
	 * Logs an error and shows it in a message dialog.
	 */
	private static void showError(JPanel parent, final String context,
			final Throwable error, final boolean logStackTrace) {
		// Write to log.
		log.error("Error in " + context + ": " + TextUtils.getErrorMessage(error),
				logStackTrace ? error : null);

		// Write to UI.
		JOptionPane.showMessageDialog(parent, "Error: " + TextUtils.getErrorMessage(error),
				"Error", JOptionPane.ERROR_MESSAGE, null);
	}

	/**
	 * Inner class. Checks in a separate thread whether a proxy is needed.
	 */
	final class ProxyDetectionThread extends Thread {
		private Settings settings;
		/**
		 * Written by the detection thread and read on the event thread after join. It stays false
		 * until run has finished.
		 */
		private volatile boolean proxyNeeded = false;

		ProxyDetectionThread(Settings settings) {
			this.settings = settings;
		}

		final boolean isProxyNeeded() {
			return this.proxyNeeded;
		}

		@Override
		public final void run() {
			// Runs once on its own thread. ProxyStep.show reads the result through isProxyNeeded
			// after joining this thread.
			this.proxyNeeded = ProxyDetector.detect(this.settings, true);
		}
	}

	/**
	 * Shows the license text from a bundled resource and never blocks Next.
	 */
	final class LicenseStep extends WizardStep {
		public LicenseStep(StepNavigator navigator, int panelIndex, String title, JPanel panel) {
			super(navigator, 1, title, panel);
		}

		@Override
		public final void show() {
			// Reads the resource again every time the step is shown. Each line is appended with
			// the platform line separator, and the caret is reset to 0 so the pane shows the
			// start. If opening or reading fails, the failure is logged and the pane keeps
			// whatever text it had.
			try (InputStream eulaStream = AppUtils.getResourceStream("/res/EULA.txt");
					InputStreamReader eulaReader = new InputStreamReader(
						eulaStream);
					BufferedReader lineReader = new BufferedReader(
						eulaReader)) {

				StringBuilder eula = new StringBuilder();
				String lineSeparator = TextUtils.getLineSeparator();
				String line;
				for (line = lineReader.readLine(); line != null; line = lineReader
						.readLine()) {
					eula.append(line);
					eula.append(lineSeparator);
				}
				licenseText.setText(eula.toString());
				licenseText.setCaretPosition(0);
			} catch (Exception ex) {
				log.warn(
						"Can't show EULA: " + TextUtils.getErrorMessage(ex),
						ex);
			}
		}

		@Override
		public final void focus() {
		}

		@Override
		public final boolean validate() {
			return true;
		}
	}

	/**
	 * The last step. It shows the activation code and the stored product key, and when the wizard
	 * is finished it activates a key that was typed in.
	 */
	final class ActivationStep extends WizardStep {
		public ActivationStep(StepNavigator navigator, int panelIndex, String title,
				JPanel panel) {
			super(navigator, 8, title, panel);
		}

		@Override
		public final void show() {
			// Refreshes the label and code from Settings each time the step is shown. It also
			// loads the stored serial key with surrounding blanks removed, and
			// updateActivateButton then reflects whether that key is valid.
			SettingsForm.updateActivationLabel(settings, activationDescLabel);
			activationCodeField.setText(SettingsForm
					.formatProductKey(settings));
			productKeyField.setText(settings.getSerialKey().trim());
			updateActivateButton();
		}

		@Override
		public final void focus() {
			// Puts the cursor into the product-key field. The key listener is attached only on the
			// first visit.
			productKeyField.requestFocus();
			if (!focusedFields.contains(productKeyField)) {
				focusedFields.add(productKeyField);
				productKeyField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent keyEvent) {
					}
				});
			}
		}

		@Override
		public final boolean validate() {
			// An empty field passes, so the wizard can be finished without a key. Any other text
			// must either have been activated already or activate now. If activation fails, Done
			// stays on this step and nothing is saved.
			if ((!TextUtils.isNullOrEmpty(productKeyField.getText())) && (!validateProductKey())) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Chooses whether mail is synchronized and where the Notes mail database lives, and checks
	 * that the database opens before moving on.
	 */
	final class MailSettingsStep extends WizardStep {
		public MailSettingsStep(StepNavigator navigator, int panelIndex, String title,
				JPanel panel) {
			super(navigator, 3, title, panel);
		}

		@Override
		public final void show() {
			// Loads the stored values. Setting the checkbox and radios from code fires no action
			// events, so focus applies the enabled states afterwards.
			syncMailCheck.setSelected(settings.isMailSyncEnabled());
			serverRadio.setSelected(!settings.isLotusLocalDb());
			localRadio.setSelected(!serverRadio.isSelected());
			serverField.setText(settings.getLotusServer());
			dbPathField.setText(settings.getLotusFilePath());
			
			// First run: load parameters to UI. 
			if (TextUtils.isNullOrEmpty(dbPathField.getText())) {
				// An empty stored path triggers a lookup of the user's mail environment through a
				// Notes session opened with the password field's text. The result overwrites the
				// server choice, server name and path that were just loaded.
				final Session session = SettingsForm.openNotesSession(frame, settings, new String(passwordField.getPassword()), false);
				LotusHelper.MailEnvironment mailEnv = LotusHelper.getMailEnvironment(session);
				// A true isNotes selects the Server radio, otherwise Local is chosen.
				serverRadio.setSelected(mailEnv.isNotes());
				localRadio.setSelected(!serverRadio.isSelected());
				serverField.setText(mailEnv.getMailServer());
				dbPathField.setText(mailEnv.getMailFile());
			}
		}

		@Override
		public final void focus() {
			// Applies the same enable rule as the mail checkbox and radio listeners, because show
			// changed their selection without firing them.
			boolean selected = syncMailCheck.isSelected();
			dbLocationLabel.setEnabled(selected);
			dbLocationPanel.setEnabled(selected);
			localRadio.setEnabled(selected);
			serverRadio.setEnabled(selected);
			
			boolean isServer = serverRadio.isSelected();
			serverLabel.setEnabled(selected && isServer);
			serverField.setEnabled(selected && isServer);
			dbPathLabel.setEnabled(selected);
			dbPathField.setEnabled(selected);
			
			// Each field gets its key listener once, tracked by focusedFields, because focus runs
			// on every visit.
			if (!focusedFields.contains(serverField)) {
				focusedFields.add(serverField);
				serverField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent keyEvent) {
					}
				});
			}
			if (!focusedFields.contains(dbPathField)) {
				focusedFields.add(dbPathField);
				dbPathField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent keyEvent) {
					}
				});
			}
		}

		@Override
		public final boolean validate() {
			// Only an empty path blocks without a question. For any other input the step tries to
			// open the database and lets the user decide what to do if that fails.
			boolean ok = true;
			
			// Check DB path. 
			if (TextUtils.isNullOrEmpty(dbPathField.getText())) {
				JOptionPane.showMessageDialog(panel, "Enter IBM Notes database path.", "Warning",
						JOptionPane.WARNING_MESSAGE, null);
				return false;
			}
			// Values are copied into Settings before the open attempt, so they stay stored even
			// when the check then fails.
			settings.setMailSyncEnabled(syncMailCheck.isSelected());
			settings.setLotusLocalDb(localRadio.isSelected());
			settings.setLotusServer(serverField.getText());
			settings.setLotusFilePath(dbPathField.getText());

			// Open Lotus mail file, and verify it.
			Session session = null;
			Database database = null;
			try {
				session = SettingsForm.openNotesSession(frame, settings, new String(passwordField.getPassword()), false);
				// A local database is opened with an empty server name. The server field's text is
				// used only when Server is chosen.
				database = LotusHelper.getDatabase(session, localRadio.isSelected() ? "" : serverField.getText(), dbPathField.getText());
				// A null database is turned into an exception, so it takes the same confirm-dialog
				// path as a thrown error.
				if (database == null) throw new Exception(); // Provide error message below.
			} catch (Exception ex) {
				// OK keeps the user on this step. Cancel, or closing the dialog, returns true and
				// moves on with the path that could not be opened.
				int result = JOptionPane.showConfirmDialog(panel, "Can't open defined database. Would you define another path?", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Stay on this step when the user wants to define another path.
				ok = result != JOptionPane.OK_OPTION;
			} finally {
				try {
					// The database and the session are recycled in that order, whether or not the
					// open worked. A NotesException from recycling is ignored.
					if (database != null) database.recycle();
					if (session != null) session.recycle();
				} catch (NotesException e) {}
			}

			return ok;
		}
	}

	/**
	 * Chooses whether contacts are synchronized and which family of direction modes is used.
	 */
	final class ContactsSyncStep extends WizardStep {
		public ContactsSyncStep(StepNavigator navigator, int panelIndex, String title,
				JPanel panel) {
			super(navigator, 4, title, panel);
		}

		@Override
		public final void show() {
			// Each radio is selected when the stored mode belongs to its family, as decided by the
			// three helpers below.
			syncContactsCheck.setSelected(settings.isContSyncEnabled());
			// Select sync mode. 
			twoWayRadio.setSelected(isTwoWay(settings.getContSyncMode()));
			oneWayLotusToGoogleRadio.setSelected(isOneWayLotusToGoogle(settings.getContSyncMode()));
			oneWayGoogleToLotusRadio.setSelected(isOneWayGoogleToLotus(settings.getContSyncMode()));
		}

		@Override
		public final void focus() {
			boolean selected = syncContactsCheck.isSelected();
			twoWayRadio.setEnabled(selected);
			oneWayLotusToGoogleRadio.setEnabled(selected);
			oneWayGoogleToLotusRadio.setEnabled(selected);
		}
		
		/**
		 * Three two-way modes count as one choice in this step. The helpers let show and validate
		 * compare a stored mode with a radio without caring about the variant.
		 */
		private static boolean isTwoWay(Settings.SyncMode syncMode) {
			if (syncMode == Settings.SyncMode.TwoWaySelectNewer || syncMode == Settings.SyncMode.TwoWayLotusToGoogle ||
					syncMode == Settings.SyncMode.TwoWayGoogleToLotus) return true;
			else return false;
		}

		/**
		 * True for the two Notes-to-Google one-way variants.
		 */
		private static boolean isOneWayLotusToGoogle(Settings.SyncMode syncMode) {
			if (syncMode == Settings.SyncMode.OneWayLotusToGoogle || 
					syncMode == Settings.SyncMode.OneWayLotusToGoogleIfOlder) return true;
			else return false;
		}

		/**
		 * True for the two Google-to-Notes one-way variants.
		 */
		private static boolean isOneWayGoogleToLotus(Settings.SyncMode syncMode) {
			if (syncMode == Settings.SyncMode.OneWayGoogleToLotus || 
					syncMode == Settings.SyncMode.OneWayGoogleToLotusIfOlder) return true;
			else return false;
		}

		@Override
		public final boolean validate() {
			boolean ok = true;
			
			// Select sync mode. 
			boolean syncEnabled = syncContactsCheck.isSelected();
			// A stored mode that is already in the selected family is kept. For example, with
			// TwoWayLotusToGoogle stored and Two way still selected, nothing changes, but
			// switching to the Notes -> Google radio stores OneWayLotusToGoogle. With no radio
			// selected, the stored mode is left as it is.
			if (twoWayRadio.isSelected()) {
				if (!isTwoWay(settings.getContSyncMode())) {
					settings.setContSyncMode(Settings.SyncMode.TwoWaySelectNewer);
				}
			} else if (oneWayLotusToGoogleRadio.isSelected()) {
				if (!isOneWayLotusToGoogle(settings.getContSyncMode())) {
					settings.setContSyncMode(Settings.SyncMode.OneWayLotusToGoogle);
				}
			} else if (oneWayGoogleToLotusRadio.isSelected()) {
				if (!isOneWayGoogleToLotus(settings.getContSyncMode())) {
					settings.setContSyncMode(Settings.SyncMode.OneWayGoogleToLotus);
				}
			}
			syncEnabled = settings.isContSyncEnabled();

			// From the first Next on this step onward, the first-run panel is on the skip list for
			// the rest of the wizard, so the navigator passes over that step in both directions.
			// The check keeps the list free of duplicates.
			if (!navigator.skippedPanels.contains(contactsFirstPanel)) {
				navigator.skippedPanels.add(contactsFirstPanel);
			}

			return ok;
		}
	}

	/**
	 * Shows and stores the proxy settings, including whether to use the operating system's
	 * settings.
	 */
	final class ProxyStep extends WizardStep {
		public ProxyStep(StepNavigator navigator, int panelIndex, String title,
				JPanel panel) {
			super(navigator, 5, title, panel);
		}

		@Override
		public final void show() {
			// SSL is ticked only when the stored protocol equals https, ignoring case. Any other
			// value shows it unticked.
			sslCheck.setSelected(settings.getProxyServiceProtocol()
					.equalsIgnoreCase("https"));

			// A null result means Settings holds no proxy choice, and only then is the background
			// detection used.
			Boolean detected = settings.getUseProxy(false);
			if (detected == null) {
				// Wait for the background check.
				try {
					// Blocks the event thread until the detection thread ends. If the wait is
					// interrupted, the flag is read as it stands, which is false when detection
					// has not finished.
					proxyDetection.join();
				} catch (InterruptedException ex) {
				}
				detected = Boolean.valueOf(proxyDetection.isProxyNeeded());
			} 
			useProxyCheck.setSelected(detected);

			// "Use Operating System ..." applicable to Windows only. 
			Settings.CurrentOS.System currentOS = Settings.CurrentOS.detect();
			// Only on Windows is the stored OS-settings choice shown. Elsewhere the checkbox is
			// cleared and hidden, so validate stores false for it.
			if (currentOS == Settings.CurrentOS.System.WINDOWS) {
				useOsProxyCheck.setSelected(settings.isUseIE());
			} else { 
				useOsProxyCheck.setSelected(false);
				useOsProxyCheck.setVisible(false);
			}

			proxyServerField.setText(settings.getProxyServer());
			// The stored numeric port replaces the 8080 placed in the field when the panel was
			// built.
			proxyPortField.setText(Integer.toString(settings.getProxyPort()));
			proxyAuthCheck.setSelected(settings.isProxyUseAuth());
			proxyUserField.setText(settings.getProxyUsername());
			try {
				proxyPasswordField.setText(settings.getProxyPassword());
			} catch (Exception ex) {
				log.warn("Can't set password: " + TextUtils.getErrorMessage(ex), ex);
			}
			// Enabled states are set by hand here, because the setSelected calls above fire no
			// action events and the checkbox listeners did not run.
			boolean selected = useProxyCheck.isSelected();
			sslCheck.setEnabled(selected);
			useOsProxyCheck.setEnabled(selected);
			proxyAuthLabel.setEnabled(selected);
			proxyAuthCheck.setEnabled(selected);
			updateProxyServerFields();
			updateProxyAuthFields();
		}

		@Override
		public final void focus() {
		}

		@Override
		public final boolean validate() {
			// Always lets the wizard go on. Text fields are trimmed, and the port is passed to
			// Settings as text. A failure to store the proxy password is logged without a stack
			// trace, and the other values stay stored.
			settings.setProxyServiceProtocol(sslCheck.isSelected() ? "https"
					: "http");
			settings.setUseProxy(useProxyCheck.isSelected());
			settings.setUseIE(useOsProxyCheck.isSelected());
			settings.setProxyServer(proxyServerField.getText().trim());
			settings.setProxyPort(proxyPortField.getText().trim());
			settings.setProxyUseAuth(proxyAuthCheck.isSelected());
			settings.setProxyUsername(proxyUserField.getText().trim());
			try {
				settings.setProxyPassword(new String(proxyPasswordField
						.getPassword()));
			} catch (GeneralSecurityException ex) {
				log.warn("Can't set proxy password: " + TextUtils.getErrorMessage(ex));
			}

			return true;
		}
	}

	/**
	 * Inner class. Verifies the Google credentials and sets the default
	 * folder when none is selected.
	 */
	final class GoogleCredentialsStep extends WizardStep {
		public GoogleCredentialsStep(StepNavigator navigator, int panelIndex, String title,
				JPanel panel) {
			super(navigator, 6, title, panel);
		}

		@Override
		public final void show() {
			// Initialize user name.
			googleEmailField.setText(settings.getImapUser());
		}

		@Override
		public final void focus() {
			googleEmailField.requestFocus();
		}

		@Override
		public final boolean validate() {
			boolean ok = true;
			
			// Check credentials. 
			if (!verifyCredentials()) return false;

			// Set default folder. 
			if (TextUtils.isNullOrEmpty(settings.getSelectedFolderName())) {
				settings.setSelectedFolder(Settings.getDefaultLabel());
			}
			
			return ok;
		}

		/**
		 * Non-null while a credential check runs. The task's callbacks set it back to null, and
		 * the wait loop in verifyCredentials watches for that.
		 */
		private volatile AuthenticationTask validator;
			
		/**
		 * Starts an asynchronous Google sign-in and keeps the event queue running until it reports
		 * success or an error, then shows the outcome in a dialog. A call made while a check is
		 * still running returns false at once, so a second Next during the wait starts nothing.
		 */
		private boolean verifyCredentials() {
			// Prevent re-loading.
			if (validator != null) return false;
			
			// Validate in a separate thread.
			final Throwable[] throwable = new Throwable[] { null };
			// The one-element array lets the anonymous callbacks hand an error back to this
			// method, because captured locals must be effectively final.
			this.validator = new AuthenticationTask(null) {
				// Before signing in, the typed address is written into the shared Settings, so it
				// is kept even when the check then fails.
				@Override
				public final Settings loadSettings() throws IOException, ParseException {
					// Update settings with user name. 
					settings.setImapUser(googleEmailField.getText());
					return settings;
				}
				
				@Override
				protected final SyncTask authenticate(Settings currentSettings)	throws Exception {
					// Signing in here means loading the account's folders with the prepared
					// settings.
					SyncTask task = SettingsForm.loadGoogleFolders(frame, currentSettings, null);
					// The account's folders are stored, so the settings dialog can offer them.
					if (task != null) {
						SettingsForm.updateGoogleFolders(task, currentSettings, null, false);
					}
					return task;
				}

				@Override
				protected final void onAuthenticated(SyncTask syncTask) {
					// Clearing the field ends the wait loop in verifyCredentials and lets a later
					// check start.
					validator = null;
				}

				@Override
				protected final void onAuthenticationError(Throwable ex) {
					// The error is recorded before the field is cleared. The loop stops on either
					// condition and then reports the error.
					throwable[0] = ex;
					validator = null;
				}
			};
		
			// Start loading.
			this.validator.toggleAuthentication();
			// Waits in 100 ms steps until the task has finished or reported an error. Each step
			// runs the event queue meanwhile, so a box that the sign-in shows (the account
			// chooser's warning) opens and can be closed instead of waiting for this thread.
			while (this.validator != null && throwable[0] == null) { // wait until the task finishes.
				// A fresh secondary loop is made on each pass. enter() keeps dispatching events on
				// the event thread and returns when the one-shot timer calls exit() 100 ms later.
				// A check that takes 1.5 s therefore runs about 15 passes before the condition
				// sees the cleared validator.
				SecondaryLoop step = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
				Timer wake = new Timer(100, e -> step.exit());
				// Without this the timer would keep firing every 100 ms and calling exit on a loop
				// that has already been left.
				wake.setRepeats(false);
				wake.start();
				step.enter();
			}
			
			// Check for authentication error.
			if (throwable[0] != null) {
				// The message joins a fixed first line with the error's text, and the step stays
				// where it is.
				String errorMessage = "Cannot validate credentials.\n" + TextUtils.getErrorMessage(throwable[0]);
				JOptionPane.showMessageDialog(frame, errorMessage, "Error", 
						JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
			
			// The confirmation appears only on success, and its result is not used.
			JOptionPane.showConfirmDialog(frame, "Entered Google credentials are valid.", 
					"Verifying", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			
			return true;
		}
	}	

	/**
	 * Picks how contacts are handled on the first run. Once the contacts step has been passed, the
	 * navigator skips this step, though going forward its validate still runs.
	 */
	final class ContactsFirstRunStep extends WizardStep {
		public ContactsFirstRunStep(StepNavigator navigator, int panelIndex, String title,
				JPanel panel) {
			super(navigator, 7, title, panel);
		}

		@Override
		public final void show() {
			// Determine current contact first run mode.
			contactsMergeRadio.setSelected(settings.getContFirstTimeMode() == Settings.ContactsFirstTimeMode.Merge);
			contactsLotusOverwriteRadio.setSelected(settings.getContFirstTimeMode() == Settings.ContactsFirstTimeMode.LotusOverwrites);
			contactsGoogleOverwriteRadio.setSelected(settings.getContFirstTimeMode() == Settings.ContactsFirstTimeMode.GoogleOverwrites);
		}

		@Override
		public final void focus() {
		}

		@Override
		public final boolean validate() {
			boolean ok = true;
			
			// Save settings.
			settings.setContFirstTimeMode(contactsMergeRadio.isSelected(),
					contactsLotusOverwriteRadio.isSelected(), contactsGoogleOverwriteRadio.isSelected());
			
			return ok;
		}
	}

	/**
	 * Intro step with no fields, and it never blocks Next.
	 */
	final class WelcomeStep extends WizardStep {
		public WelcomeStep(StepNavigator navigator, int panelIndex, String title, JPanel panel) {
			super(navigator, 0, title, panel);
		}

		@Override
		public final void show() {
		}

		@Override
		public final void focus() {
		}

		@Override
		public final boolean validate() {
			return true;
		}
	}

	/**
	 *  Inner class. Verifies the IBM Notes password.
	 */
	final class LotusAccountStep extends WizardStep {
		/**
		 * Password read from Settings when the step is shown. If loading throws, the previous
		 * value stays.
		 */
		private String storedPassword = "";

		public LotusAccountStep(StepNavigator navigator, int panelIndex, String title, JPanel panel) {
			super(navigator, 2, title, panel);
		}

		@Override
		public final void show() {
			// Every visit replaces the field text with the stored password and clears the status
			// label. setText fires no key event, so this does not reset passwordVerified.
			try {
				// Load the stored password.
				this.storedPassword = settings.getLotusPassword();
				passwordField.setText(this.storedPassword);
				statusLabel.setText("");
			} catch (Exception ex) {
				showError(this.panel, "WizardMain.StepLotus.onShowStep", ex, true);
			}
		}

		@Override
		public final void focus() {
			passwordField.requestFocus();
			if (!focusedFields.contains(passwordField)) {
				focusedFields.add(passwordField);
				passwordField.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent keyEvent) {
					}
				});
			}
		}

		@Override
		public final boolean validate() {
			// Verify password.
			if (!passwordVerified) {
				String password = new String(passwordField.getPassword());
				Session session = SettingsForm.openNotesSession(frame, settings, password, false);
				String labelText = "Please define password first.";
				if (session != null) {
					isSessionValid(session);
					passwordVerified = true;
					try {
						// The password and the user abbreviation are stored only after a session
						// has opened.
						settings.setLotusPassword(password);
					} catch (GeneralSecurityException ex) {
						log.warn("Can't save IBM Notes password: " + TextUtils.getErrorMessage(ex), ex);
					}
					try {
						labelText = LotusHelper.getNameComponent(session, session.getUserName(), 
								LotusHelper.LotusNameType.Abbreviated);
					} catch (NotesException ex) {
					}
					settings.setUserAbbr(labelText);
				}
				usernameLabel.setText(labelText);
			}
			return passwordVerified;
		}

		/**
		 * Tests a session by asking for its address books. It returns true when the call returns
		 * and false when it throws NotesException.
		 */
		private static boolean isSessionValid(Session session) {
			try {
				session.getAddressBooks();
				return true;
			} catch (NotesException ex) {
			}
			return false;
		}
	}

	/**
	 * Abstract base class of a wizard step.
	 */
	abstract class WizardStep {
		/**
		 * Compared against StepNavigator.skippedPanels, and visible only while its step is
		 * current.
		 */
		JPanel panel;

		public WizardStep(StepNavigator navigator, int panelIndex, String title, JPanel panel) {
			this.panel = panel;
		}

		/**
		 * May reload fields from Settings, which overwrites edits that have not been saved.
		 */
		public abstract void show();

		public abstract void focus();

		/**
		 * Returning false keeps the wizard on the current step. Steps with fields copy them into
		 * Settings here, so values reach Settings only through Next or Done.
		 */
		public abstract boolean validate();
	}

	/**
	 * Inner class. Wizard navigator.
	 */
	final class StepNavigator {
		/**
		 * Index into steps of the displayed step. It stays within 0..steps.size()-1.
		 */
		private int currentIndex;
		private ArrayList<WizardStep> steps;
		/**
		 * Panels whose steps navigate passes over when moving. ContactsSyncStep.validate fills it.
		 */
		private ArrayList<JPanel> skippedPanels;

		/**
		 * Builds the steps in the order the user sees them, welcome first and activation last.
		 * That order decides which step navigate treats as the last one.
		 */
		StepNavigator() {
			this.currentIndex = 0;
			this.steps = new ArrayList<SetupWizard.WizardStep>();
			this.skippedPanels = new ArrayList<JPanel>();
			
			// Index of the next step.
			int stepNum = 0;
			
			// Add welcome panel.
			this.steps.add(new WelcomeStep(this, stepNum++, "", welcomePanel));
			
			// Add license panel.
			this.steps.add(new LicenseStep(this, stepNum++, "", licensePanel));
			
			// Add Lotus panels.
			this.steps.add(new LotusAccountStep(this, stepNum++, "", lotusPanel));
			
			// Add mail settings panel.
			this.steps.add(new MailSettingsStep(this, stepNum++, "", mailSettingsPanel));
			
			// Add contacts sync panel.
			this.steps.add(new ContactsSyncStep(this, stepNum++, "", contactsPanel));
			
			// Add proxy panels.
			this.steps.add(new ProxyStep(this, stepNum++, "", SetupWizard.this.proxyPanel));
			
			// Add Google panels.
			this.steps.add(new GoogleCredentialsStep(this, stepNum++, "", googlePanel));
			
			// Contacts first run synchronization options.
			this.steps.add(new ContactsFirstRunStep(this, stepNum++, "", contactsFirstPanel));
			
			// Add activation panel.
			this.steps.add(new ActivationStep(this, stepNum++, "", activationPanel));
			
			// Direction 0 shows the step at the current index without validating or skipping, so
			// the first step is displayed as soon as the navigator exists.
			this.navigate(0);
		}

		/**
		 * Moves one step back for a negative direction, one forward for a positive one, or stays
		 * for 0, then shows the current step. Any positive value moves exactly one step forward
		 * and any negative value one step back.
		 */
		public final void navigate(int direction) {
			Cursor cursor = SetupWizard.this.frame.getCursor();
			
			try {
				// The wait cursor covers validation and show, which may open Notes sessions or
				// wait for threads. The finally block restores the previous cursor, even after the
				// early returns.
				SetupWizard.this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Decrement current index when direction is previous.
				if (direction < 0) {
					// Back on the first step does nothing.
					if (this.currentIndex <= 0) {
						return;
					}
					this.steps.get(this.currentIndex);
					this.currentIndex -= 1;
				}
				
				// Increment current index when direction is next.
				if (direction > 0) {
					// A failing validate leaves the index and the panel unchanged.
					if (!this.steps.get(this.currentIndex).validate()) {
						return;
					}
					// Done on the last step saves through completeWizard and closes, so the index
					// never moves past the end.
					if (this.currentIndex >= this.steps.size() - 1) {
						SetupWizard.this.completeWizard(); // Save settings, etc.
						frame.dispose();
						return;
					}
					this.currentIndex += 1;
				}
				
				// Skip steps whose panel is in the skip list. 
				if ((direction != 0) && (this.skippedPanels.contains(this.steps.get(this.currentIndex).panel))) {
					this.navigate(direction);
					return;
				}
				
				// Show & initialize current step.
				this.steps.get(this.currentIndex).show();
				
				// Make current panel visible, others hidden.
				for (int i = 0; i < this.steps.size(); i++) {
					this.steps.get(i).panel.setVisible(i == this.currentIndex);
				}
				
				// Hide the "Back" button on the first step.
				if (this.currentIndex <= 0) {
					SetupWizard.this.backButton.setVisible(false);
				} else {
					SetupWizard.this.backButton.setVisible(true);
				}
				
				// Hide the "Cancel" button on the last step.
				if (this.currentIndex < this.steps.size() - 1) {
					// Not on last panel, show cancel.
					onLastStep = false;
					SetupWizard.this.cancelButton.setVisible(true);
					SetupWizard.this.nextButton.setText("Next >");
					
				} else {
					// On last panel, hide cancel.
					onLastStep = true;
					// On the last step Cancel disappears and Next becomes Done, which navigate
					// treats as finishing the wizard.
					SetupWizard.this.cancelButton.setVisible(false);
					SetupWizard.this.nextButton.setText("Done"); 
				}

				// Focus current panel.
				SetupWizard.this.nextButton.requestFocus();
				this.steps.get(this.currentIndex).focus();
			
			} finally {
				SetupWizard.this.frame.setCursor(cursor);
			}
		}
	}

	/**
	 * Inner class, customized main dialog.
	 */
	final class MainDialog extends JFrame implements DialogOwner {
		/**
		 * Window whose visibility follows this frame's when the frame is shown. It is set through
		 * the DialogOwner interface.
		 */
		private Window ownerWindow = null;

		public MainDialog(String title) {
			super(title);
		}

		@Override
		public final void setOwnerWindow(Window window) {
			this.ownerWindow = window;
		}

		@Override
		public final void setVisible(boolean visible) {
			// With bringToFront set, the frame is always hidden first. A hide request stops there,
			// before the owner branch, while a show request makes the frame visible again and
			// raises it. The owner window is changed only when it is itself visible.
			try {
				if (SetupWizard.this.bringToFront) {
					super.setVisible(false);
					if (!visible) {
						return;
					}
					super.setVisible(true);
					// Switching always-on-top on and off around toFront raises the window once
					// without keeping it above other windows.
					super.setAlwaysOnTop(true);
					super.toFront();
					super.setAlwaysOnTop(false);
					this.requestFocus();
				}
				if (this.ownerWindow != null && this.ownerWindow.isVisible()) {
					this.ownerWindow.setVisible(visible);
				}
			} catch (Throwable ex) {
				log.warn("Error in MainDialog.setVisible: " + TextUtils.getErrorMessage(ex));
			}
		}
	}


/**
 * Builds every component and stores the ones the wizard uses in fields. All step panels go into
 * one grid column of rootPanel, and navigate hides all but one. This must run before anything
 * touches those fields.
 */
private void $$$setupUI$$$() {
	final JPanel outerPanel = new JPanel();
	outerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	final JPanel mainPanel = new JPanel();
	this.rootPanel = mainPanel;
	// Rows 0 to 8 hold the nine step panels and row 10 holds the button row. The rows here do not
	// follow the step order, which StepNavigator fixes.
	mainPanel.setLayout(new GridLayoutManager(11, 1, new Insets(10, 10, 10,
			10), -1, -1, false, false));
	outerPanel.add(mainPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JPanel welcomeBox = new JPanel();
	this.welcomePanel = welcomeBox;
	welcomeBox.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	// Only the welcome box has a fixed 600x330 minimum and preferred size.
	mainPanel.add(welcomeBox, new GridConstraints(0, 0, 1, 1, 0, 3, 6, 6, new Dimension(600, 330), new Dimension(600, 330), null));
	welcomeBox.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	final JTextPane welcomeText = new JTextPane();
	// The background is taken from the look-and-feel control color, so the read-only pane blends
	// with the panel.
	welcomeText.setBackground(UIManager.getColor("control"));
	welcomeText.setEditable(false);
	welcomeText.setText("\nThis wizard will guide you through the installation of AweSync.Mail Software.\n\nClick Next to continue.");
	welcomeText.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.FALSE);
	welcomeBox.add(welcomeText, new GridConstraints(2, 0, 1, 1, 0, 3, 0, 1, null, new Dimension(150, -1), null));
	welcomeBox.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 2, 1, 3, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20)));
	final JPanel welcomeHeaderPanel = new JPanel();
	welcomeHeaderPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 2, 0, 0), -1, -1, false, false));
	welcomeBox.add(welcomeHeaderPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel welcomeHeader = new JLabel();
	Font welcomeHeaderFont;
	// The derived font is used only when deriveFont returns one. Every label and button below uses
	// the same pattern, and a size of -1 keeps the current size.
	if ((welcomeHeaderFont = deriveFont(null, 1, 14, welcomeHeader.getFont())) != null) welcomeHeader.setFont(welcomeHeaderFont);
	welcomeHeader.setHorizontalTextPosition(11);
	welcomeHeader.setText("Welcome to AweSync.Mail Setup Wizard");
	welcomeHeaderPanel.add(welcomeHeader, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JPanel licenseBox = new JPanel();
	this.licensePanel = licenseBox;
	licenseBox.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(licenseBox, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel licenseHeader = new JLabel();
	Font licenseHeaderFont;
	if ((licenseHeaderFont = deriveFont(null, 1, 14, licenseHeader.getFont())) != null) licenseHeader.setFont(licenseHeaderFont);
	licenseHeader.setText("License Agreement");
	licenseBox.add(licenseHeader, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JScrollPane licenseScroll = new JScrollPane();
	licenseBox.add(licenseScroll, new GridConstraints(1, 0, 1, 1, 0, 3, 7, 7, null, null, null));
	final JTextPane licenseArea = new JTextPane();
	this.licenseText = licenseArea;
	// Plain text, so the license is shown as read, without markup.
	licenseArea.setContentType("text/plain");
	licenseArea.setEditable(false);
	licenseScroll.setViewportView(licenseArea);
	final JPanel buttonRow = new JPanel();
	// Cancel sits in the first column, then a spacer, then Back and Next.
	buttonRow.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(buttonRow, new GridConstraints(10, 0, 1, 1, 0, 3, 3, 1, null, null, null));
	final JButton cancelBtn = new JButton();
	this.cancelButton = cancelBtn;
	Font cancelFont;
	if ((cancelFont = deriveFont(null, 0, -1, cancelBtn.getFont())) != null) cancelBtn.setFont(cancelFont);
	cancelBtn.setText("Cancel");
	cancelBtn.setMnemonic('C');
	cancelBtn.setDisplayedMnemonicIndex(0);
	buttonRow.add(cancelBtn, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
	final JButton nextBtn = new JButton();
	this.nextButton = nextBtn;
	Font nextFont;
	if ((nextFont = deriveFont(null, 0, -1, nextBtn.getFont())) != null) nextBtn.setFont(nextFont);
	nextBtn.setSelected(true);
	nextBtn.setText("Next >");
	nextBtn.setMnemonic('N');
	nextBtn.setDisplayedMnemonicIndex(0);
	buttonRow.add(nextBtn, new GridConstraints(0, 3, 1, 1, 0, 1, 3, 0, null, null, null));
	buttonRow.add(new Spacer(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
	final JButton backBtn = new JButton();
	this.backButton = backBtn;
	Font backFont;
	if ((backFont = deriveFont(null, 0, -1, backBtn.getFont())) != null) backBtn.setFont(backFont);
	backBtn.setText("< Back");
	backBtn.setMnemonic('B');
	// Index 2 is the B of "< Back", after the arrow and the space.
	backBtn.setDisplayedMnemonicIndex(2);
	buttonRow.add(backBtn, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null));
	final JPanel mailBox = new JPanel();
	this.mailSettingsPanel = mailBox;
	mailBox.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(mailBox, new GridConstraints(5, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel mailHeader = new JLabel();
	Font mailHeaderFont;
	if ((mailHeaderFont = deriveFont(null, 1, 14, mailHeader.getFont())) != null) mailHeader.setFont(mailHeaderFont);
	mailHeader.setText("Mail Settings");
	mailBox.add(mailHeader, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));
	mailBox.add(new Spacer(), new GridConstraints(7, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	final JCheckBox syncMailBox = new JCheckBox();
	this.syncMailCheck = syncMailBox;
	syncMailBox.setText("Enable mail synchronization");
	mailBox.add(syncMailBox, new GridConstraints(2, 0, 1, 2, 8, 0, 3, 0, null, null, null));
	mailBox.add(new Spacer(), new GridConstraints(1, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	mailBox.add(new Spacer(), new GridConstraints(3, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	final JLabel dbLocationLbl = new JLabel();
	this.dbLocationLabel = dbLocationLbl;
	dbLocationLbl.setText("Database location:");
	mailBox.add(dbLocationLbl, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JPanel dbLocationBox = new JPanel();
	this.dbLocationPanel = dbLocationBox;
	dbLocationBox.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mailBox.add(dbLocationBox, new GridConstraints(4, 1, 1, 1, 0, 3, 3, 3, null, null, null));
	final JRadioButton localBtn = new JRadioButton();
	this.localRadio = localBtn;
	localBtn.setText("Local");
	localBtn.setMnemonic('L');
	localBtn.setDisplayedMnemonicIndex(0);
	dbLocationBox.add(localBtn, new GridConstraints(0, 0, 1, 1, 0, 0, 3, 3, null, null, null));
	final JRadioButton serverBtn = new JRadioButton();
	this.serverRadio = serverBtn;
	serverBtn.setText("Server");
	serverBtn.setMnemonic('S');
	serverBtn.setDisplayedMnemonicIndex(0);
	dbLocationBox.add(serverBtn, new GridConstraints(0, 1, 1, 1, 0, 0, 3, 3, null, null, null));
	dbLocationBox.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
	final JLabel dbPathLbl = new JLabel();
	this.dbPathLabel = dbPathLbl;
	dbPathLbl.setText("Database path:");
	dbPathLbl.setDisplayedMnemonic('B');
	dbPathLbl.setDisplayedMnemonicIndex(4);
	mailBox.add(dbPathLbl, new GridConstraints(6, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JTextField dbPathFld = new JTextField();
	this.dbPathField = dbPathFld;
	mailBox.add(dbPathFld, new GridConstraints(6, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
	final JTextField serverFld = new JTextField();
	this.serverField = serverFld;
	mailBox.add(serverFld, new GridConstraints(5, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
	final JLabel serverLbl = new JLabel();
	this.serverLabel = serverLbl;
	serverLbl.setText("Server");
	mailBox.add(serverLbl, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JPanel contactsBox = new JPanel();
	this.contactsPanel = contactsBox;
	contactsBox.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(contactsBox, new GridConstraints(6, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel contactsHeader = new JLabel();
	Font contactsHeaderFont;
	if ((contactsHeaderFont = deriveFont(null, 1, 14, contactsHeader.getFont())) != null) contactsHeader.setFont(contactsHeaderFont);
	contactsHeader.setText("Contacts Settings");
	contactsBox.add(contactsHeader, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	contactsBox.add(new Spacer(), new GridConstraints(7, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	contactsBox.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	final JCheckBox syncContactsBox = new JCheckBox();
	this.syncContactsCheck = syncContactsBox;
	syncContactsBox.setText("Enable contacts synchronization");
	contactsBox.add(syncContactsBox, new GridConstraints(4, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	contactsBox.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	final JLabel contactsHintLbl = new JLabel();
	contactsHintLbl.setText("Please select desired contacts synchronization mode.");
	contactsBox.add(contactsHintLbl, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	contactsBox.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	final JPanel contactsModeHolder = new JPanel();
	contactsModeHolder.setLayout(new GridLayoutManager(3, 1, new Insets(0, 20, 0, 0), -1, -1, false, false));
	contactsBox.add(contactsModeHolder, new GridConstraints(6, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JRadioButton twoWayBtn = new JRadioButton();
	this.twoWayRadio = twoWayBtn;
	twoWayBtn.setText("Two way: Notes <-> Google");
	contactsModeHolder.add(twoWayBtn, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	final JRadioButton oneWayGtoLBtn = new JRadioButton();
	this.oneWayGoogleToLotusRadio = oneWayGtoLBtn;
	oneWayGtoLBtn.setText("One way: Google -> Notes");
	contactsModeHolder.add(oneWayGtoLBtn, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	final JRadioButton oneWayLtoGBtn = new JRadioButton();
	this.oneWayLotusToGoogleRadio = oneWayLtoGBtn;
	oneWayLtoGBtn.setText("One way: Notes -> Google");
	// Notes -> Google is placed in row 1, between the other two radios, although it is created
	// last.
	contactsModeHolder.add(oneWayLtoGBtn, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	final JPanel activationBox = new JPanel();
	this.activationPanel = activationBox;
	activationBox.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(activationBox, new GridConstraints(8, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel activationHeader = new JLabel();
	Font activationHeaderFont;
	if ((activationHeaderFont = deriveFont(null, 1, 14, activationHeader.getFont())) != null) activationHeader.setFont(activationHeaderFont);
	activationHeader.setText("AweSync.Mail Activation");
	activationBox.add(activationHeader, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));
	activationBox.add(new Spacer(), new GridConstraints(8, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	final JLabel activationDescription = new JLabel();
	this.activationDescLabel = activationDescription;
	activationDescription.setEnabled(true);
	activationDescription.setText("Activation Description");
	activationBox.add(activationDescription, new GridConstraints(3, 0, 1, 2, 8, 0, 3, 3, null, null, null));
	activationBox.add(new Spacer(), new GridConstraints(1, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	final JLabel activationCodeLbl = new JLabel();
	activationCodeLbl.setText("Activation code:");
	activationBox.add(activationCodeLbl, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JTextField activationCodeFld = new JTextField();
	this.activationCodeField = activationCodeFld;
	// Read-only. ActivationStep.show fills it from Settings.
	activationCodeFld.setEditable(false);
	activationBox.add(activationCodeFld, new GridConstraints(4, 1, 1, 1, 8, 1, 6, 0, null, null, null));
	final JLabel productKeyLbl = new JLabel();
	productKeyLbl.setText("Product key:");
	productKeyLbl.setDisplayedMnemonic('D');
	productKeyLbl.setDisplayedMnemonicIndex(3);
	activationBox.add(productKeyLbl, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JPanel buyNowHolder = new JPanel();
	buyNowHolder.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	activationBox.add(buyNowHolder, new GridConstraints(6, 0, 1, 2, 0, 3, 3, 3, null, null, null));
	final JButton buyNowBtn = new JButton();
	this.buyNowButton = buyNowBtn;
	buyNowBtn.setEnabled(true);
	buyNowBtn.setText("Buy Now");
	buyNowBtn.setMnemonic('N');
	buyNowBtn.setDisplayedMnemonicIndex(4);
	buyNowHolder.add(buyNowBtn, new GridConstraints(0, 1, 1, 1, 4, 0, 3, 0, new Dimension(100, -1), null, null));
	final JLabel label1 = new JLabel();
	label1.setText("If you don't have product key yet, you can purchase it now:");
	buyNowHolder.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JTextPane activationNote = new JTextPane();
	activationNote.setBackground(UIManager.getColor("control"));
	activationNote.setEditable(false);
	activationNote
			.setText("Your product key will be activated with an activation code based on your Lotus Notes user name. You will be able to activate another copy of AweSync.Mail with the same product key only if you are using the same Lotus Notes user name.\nPlease note, that your Lotus Notes user name is NOT sent to our activation server. Only the activation code and respective product key are used in the activation process.");
	activationNote.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.FALSE);
	activationBox.add(activationNote, new GridConstraints(7, 0, 1, 2, 0, 3, 0, 1, null, new Dimension(150, -1), null));
	final JTextPane activationIntro = new JTextPane();
	activationIntro.setBackground(UIManager.getColor("control"));
	activationIntro.setEditable(false);
	activationIntro
			.setText("If you have already purchased AweSync.Mail license key, you can activate it right now. Otherwise you can skip this screen by clicking Done to use the program in evaluation mode.");
	activationIntro.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.FALSE);
	activationBox.add(activationIntro, new GridConstraints(2, 0, 1, 2, 0, 3, 0, 1, null, new Dimension(150, -1), null));
	final JPanel activateHolder = new JPanel();
	activateHolder.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	activationBox.add(activateHolder, new GridConstraints(5, 1, 1, 1, 0, 3, 3, 3, null, null, null));
	final JTextField productKeyFld = new JTextField();
	this.productKeyField = productKeyFld;
	productKeyFld.setEnabled(true);
	activateHolder.add(productKeyFld, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, null, null));
	final JButton activateBtn = new JButton();
	this.activateButton = activateBtn;
	activateBtn.setText("Activate");
	activateBtn.setMnemonic('T');
	activateBtn.setDisplayedMnemonicIndex(2);
	activateHolder.add(activateBtn, new GridConstraints(0, 1, 1, 1, 0, 0, 3, 0, new Dimension(100, -1), null, null));
	final JPanel ibmBox = new JPanel();
	this.lotusPanel = ibmBox;
	ibmBox.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(ibmBox, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel ibmPrompt = new JLabel();
	Font ibmPromptFont;
	if ((ibmPromptFont = deriveFont(null, 0, -1, ibmPrompt.getFont())) != null) ibmPrompt.setFont(ibmPromptFont);
	ibmPrompt.setText("Enter your password to IBM Notes ID: ");
	ibmBox.add(ibmPrompt, new GridConstraints(2, 0, 1, 2, 8, 0, 0, 0, null, null, null));
	ibmBox.add(new Spacer(), new GridConstraints(6, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	final JLabel usernameCaption = new JLabel();
	Font usernameCaptionFont;
	if ((usernameCaptionFont = deriveFont(null, 0, -1, usernameCaption.getFont())) != null) usernameCaption.setFont(usernameCaptionFont);
	usernameCaption.setText("Username:");
	ibmBox.add(usernameCaption, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JLabel usernameValue = new JLabel();
	this.usernameLabel = usernameValue;
	Font usernameValueFont;
	if ((usernameValueFont = deriveFont(null, 0, -1, usernameValue.getFont())) != null) usernameValue.setFont(usernameValueFont);
	usernameValue.setText("Please define password first");
	ibmBox.add(usernameValue, new GridConstraints(4, 1, 1, 1, 8, 0, 0, 0, null, null, null));
	final JLabel passwordCaption = new JLabel();
	Font passwordCaptionFont;
	if ((passwordCaptionFont = deriveFont(null, 0, -1, passwordCaption.getFont())) != null) passwordCaption.setFont(passwordCaptionFont);
	passwordCaption.setText("Password:");
	ibmBox.add(passwordCaption, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JLabel ibmHeader = new JLabel();
	Font ibmHeaderFont;
	if ((ibmHeaderFont = deriveFont(null, 1, 14, ibmHeader.getFont())) != null) ibmHeader.setFont(ibmHeaderFont);
	ibmHeader.setText("IBM Notes Account");
	ibmBox.add(ibmHeader, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));
	final JPanel passwordHolder = new JPanel();
	passwordHolder.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	ibmBox.add(passwordHolder, new GridConstraints(5, 1, 1, 1, 0, 3, 3, 3, null, null, null));
	final JPasswordField passwordFld = new JPasswordField();
	this.passwordField = passwordFld;
	Font passwordFldFont;
	if ((passwordFldFont = deriveFont(null, 0, -1, passwordFld.getFont())) != null) passwordFld.setFont(passwordFldFont);
	passwordHolder.add(passwordFld, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(100, -1), null));
	final JButton verifyBtn = new JButton();
	this.verifyButton = verifyBtn;
	Font verifyFont;
	if ((verifyFont = deriveFont(null, 0, -1, verifyBtn.getFont())) != null) verifyBtn.setFont(verifyFont);
	verifyBtn.setText("Verify");
	verifyBtn.setMnemonic('V');
	verifyBtn.setDisplayedMnemonicIndex(0);
	passwordHolder.add(verifyBtn, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null));
	ibmBox.add(new Spacer(), new GridConstraints(1, 1, 1, 1, 0, 2, 1, 6, null, null, null));
	ibmBox.add(new Spacer(), new GridConstraints(3, 1, 1, 1, 0,
			2, 1, 3, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20)));
	final JLabel statusValue = new JLabel();
	this.statusLabel = statusValue;
	Font statusValueFont;
	if ((statusValueFont = deriveFont(null, 0, -1, statusValue.getFont())) != null) statusValue.setFont(statusValueFont);
	statusValue.setText(" ");
	ibmBox.add(statusValue, new GridConstraints(7, 1, 1, 1, 8, 0, 0, 0, null, null, null));
	final JPanel googleBox = new JPanel();
	this.googlePanel = googleBox;
	googleBox.setLayout(new GridLayoutManager(8, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(googleBox, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel googleHeader = new JLabel();
	Font googleHeaderFont;
	if ((googleHeaderFont = deriveFont(null, 1, 14, googleHeader.getFont())) != null) googleHeader.setFont(googleHeaderFont);
	googleHeader.setText("Google Settings - Credentials");
	googleBox.add(googleHeader, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));
	googleBox.add(new Spacer(), new GridConstraints(7, 0, 1, 2, 0, 2, 1, 6, null, null, null));
	final JLabel googleIntro = new JLabel();
	googleIntro.setText("Please enter your Google credentials:");
	googleBox.add(googleIntro, new GridConstraints(2, 0, 1, 2, 8, 0, 0, 0, null, null, null));
	final JLabel googleEmailCaption = new JLabel();
	googleEmailCaption.setText("Google email address:");
	googleBox.add(googleEmailCaption, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JTextField googleEmailFld = new JTextField();
	this.googleEmailField = googleEmailFld;
	googleBox.add(googleEmailFld, new GridConstraints(4, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
	final JLabel googleExample = new JLabel();
	googleExample.setForeground(SystemColor.textInactiveText);
	googleExample.setText("Example: johndoe@gmail.com");
	googleBox.add(googleExample, new GridConstraints(5, 1, 1, 1, 8, 0, 0, 0, null, null, null));
	final JLabel googlePasswordLbl = new JLabel();
	googlePasswordLbl.setText("Password:");
	// The Google password label and field are created hidden and kept only in local variables. The
	// step reads only the email field.
	googlePasswordLbl.setVisible(false);
	googleBox.add(googlePasswordLbl, new GridConstraints(6, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	final JPasswordField googlePasswordFld = new JPasswordField();
	googlePasswordFld.setVisible(false);
	googleBox.add(googlePasswordFld, new GridConstraints(6, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
	googleBox.add(new Spacer(), new GridConstraints(1, 1, 1, 1, 0, 2, 1, 6, null, null, null));
	googleBox.add(new Spacer(), new GridConstraints(3, 1, 1, 1, 0,
			2, 1, 3, new Dimension(-1, 20), new Dimension(-1, 20), new Dimension(-1, 20)));
	final JPanel proxyBox = new JPanel();
	this.proxyPanel = proxyBox;
	proxyBox.setLayout(new GridLayoutManager(11, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(proxyBox, new GridConstraints(3, 0, 1, 1, 1, 1, 6, 3, null, new Dimension(24, 161), null));
	final JCheckBox proxyAuthBox = new JCheckBox();
	this.proxyAuthCheck = proxyAuthBox;
	Font proxyAuthBoxFont;
	if ((proxyAuthBoxFont = deriveFont(null, 0, -1, proxyAuthBox.getFont())) != null) proxyAuthBox.setFont(proxyAuthBoxFont);
	proxyAuthBox.setText("Use proxy authentication");
	proxyAuthBox.setMnemonic('R');
	proxyAuthBox.setDisplayedMnemonicIndex(5);
	proxyAuthBox.setVisible(true);
	proxyBox.add(proxyAuthBox, new GridConstraints(7, 0, 1, 3, 8, 0, 3, 0, null, null, null));
	final JLabel proxyUserLbl = new JLabel();
	this.proxyUserLabel = proxyUserLbl;
	Font proxyUserLblFont;
	if ((proxyUserLblFont = deriveFont(null, 0, -1, proxyUserLbl.getFont())) != null) proxyUserLbl.setFont(proxyUserLblFont);
	proxyUserLbl.setText("Proxy user:");
	proxyUserLbl.setDisplayedMnemonic('U');
	proxyUserLbl.setDisplayedMnemonicIndex(6);
	proxyUserLbl.setVisible(true);
	proxyBox.add(proxyUserLbl, new GridConstraints(8, 1, 1, 1, 8, 0, 0, 0, null, null, null));
	final JLabel proxyPasswordLbl = new JLabel();
	this.proxyPasswordLabel = proxyPasswordLbl;
	Font proxyPasswordLblFont;
	if ((proxyPasswordLblFont = deriveFont(null, 0, -1, proxyPasswordLbl.getFont())) != null) proxyPasswordLbl.setFont(proxyPasswordLblFont);
	proxyPasswordLbl.setText("Proxy password:");
	proxyPasswordLbl.setDisplayedMnemonic('P');
	proxyPasswordLbl.setDisplayedMnemonicIndex(6);
	proxyPasswordLbl.setVisible(true);
	proxyBox.add(proxyPasswordLbl, new GridConstraints(9, 1, 1, 1, 8, 0, 0, 0, null, null, null));
	final JTextField proxyUserFld = new JTextField();
	this.proxyUserField = proxyUserFld;
	Font proxyUserFldFont;
	if ((proxyUserFldFont = deriveFont(null, 0, -1, proxyUserFld.getFont())) != null) proxyUserFld.setFont(proxyUserFldFont);
	proxyUserFld.setVisible(true);
	proxyBox.add(proxyUserFld, new GridConstraints(8, 2, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
	final JPasswordField proxyPasswordFld = new JPasswordField();
	this.proxyPasswordField = proxyPasswordFld;
	Font proxyPasswordFldFont;
	if ((proxyPasswordFldFont = deriveFont(null, 0, -1, proxyPasswordFld.getFont())) != null) proxyPasswordFld.setFont(proxyPasswordFldFont);
	proxyPasswordFld.setVisible(true);
	proxyBox.add(proxyPasswordFld, new GridConstraints(9, 2, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
	final JPanel proxyServerHolder = new JPanel();
	proxyServerHolder.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
	proxyBox.add(proxyServerHolder, new GridConstraints(5, 2, 1, 1, 0, 3, 3, 1, null, null, null));
	final JTextField proxyServerFld = new JTextField();
	this.proxyServerField = proxyServerFld;
	Font proxyServerFldFont;
	if ((proxyServerFldFont = deriveFont(null, 0, -1, proxyServerFld.getFont())) != null) proxyServerFld.setFont(proxyServerFldFont);
	proxyServerHolder.add(proxyServerFld, new GridConstraints(0, 0, 1, 1, 8, 1, 6, 0, null, new Dimension(200, -1), null));
	final JLabel colonLbl = new JLabel();
	Font colonFont;
	if ((colonFont = deriveFont(null, 0, -1, colonLbl.getFont())) != null) colonLbl.setFont(colonFont);
	colonLbl.setHorizontalTextPosition(0);
	colonLbl.setText(":");
	proxyServerHolder.add(colonLbl, new GridConstraints(0, 1, 1, 1, 0, 0, 1, 0, null, new Dimension(2, -1), null));
	final JTextField proxyPortFld = new JTextField();
	this.proxyPortField = proxyPortFld;
	Font proxyPortFldFont;
	if ((proxyPortFldFont = deriveFont(null, 0, -1, proxyPortFld.getFont())) != null) proxyPortFld.setFont(proxyPortFldFont);
	// Placeholder port that ProxyStep.show replaces with the stored value.
	proxyPortFld.setText("8080");
	proxyServerHolder.add(proxyPortFld, new GridConstraints(0, 2, 1, 1, 8, 1, 0, 0, null, new Dimension(50, -1), new Dimension(50, -1)));
	final JLabel proxyServerLbl = new JLabel();
	this.proxyServerLabel = proxyServerLbl;
	Font proxyServerLblFont;
	if ((proxyServerLblFont = deriveFont(null, 0, -1, proxyServerLbl.getFont())) != null) proxyServerLbl.setFont(proxyServerLblFont);
	proxyServerLbl.setText("Proxy server:");
	proxyServerLbl.setDisplayedMnemonic('X');
	proxyServerLbl.setDisplayedMnemonicIndex(3);
	proxyServerLbl.setVisible(true);
	proxyBox.add(proxyServerLbl, new GridConstraints(5, 1, 1, 1, 8, 0, 0, 0, null, null, null));
	final JCheckBox osProxyBox = new JCheckBox();
	this.useOsProxyCheck = osProxyBox;
	Font osProxyBoxFont;
	if ((osProxyBoxFont = deriveFont(null, 0, -1, osProxyBox.getFont())) != null) osProxyBox.setFont(osProxyBoxFont);
	// Selected here, then set from Settings, or cleared outside Windows, in ProxyStep.show.
	osProxyBox.setSelected(true);
	osProxyBox.setText("Use Operating System proxy settings");
	osProxyBox.setMnemonic('O');
	osProxyBox.setDisplayedMnemonicIndex(4);
	proxyBox.add(osProxyBox, new GridConstraints(4, 0, 1, 3, 8, 0, 3, 0, null, null, null));
	proxyBox.add(new Spacer(), new GridConstraints(10, 1, 1, 1, 0, 2, 1, 6, null, null, null));
	final JCheckBox useProxyBox = new JCheckBox();
	this.useProxyCheck = useProxyBox;
	Font useProxyBoxFont;
	if ((useProxyBoxFont = deriveFont(null, 0, -1, useProxyBox.getFont())) != null) useProxyBox.setFont(useProxyBoxFont);
	useProxyBox.setText("Use proxy");
	useProxyBox.setMnemonic('E');
	useProxyBox.setDisplayedMnemonicIndex(2);
	proxyBox.add(useProxyBox, new GridConstraints(2, 0, 1, 3, 8, 0, 3, 0, null, null, null));
	final JPanel proxyAuthHolder = new JPanel();
	proxyAuthHolder.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
	proxyBox.add(proxyAuthHolder, new GridConstraints(6, 1, 1, 2, 0, 3, 3, 3, null, null, null));
	final JLabel proxyAuthLbl = new JLabel();
	this.proxyAuthLabel = proxyAuthLbl;
	proxyAuthLbl.setText("Proxy Authentication");
	proxyAuthHolder.add(proxyAuthLbl, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	proxyAuthHolder.add(new JSeparator(), new GridConstraints(0, 1, 1, 1, 0, 1, 6, 1, null, null, null));
	proxyBox.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0,
			1, 0, 1, new Dimension(3, -1), new Dimension(3, -1), new Dimension(3, -1)));
	final JLabel proxySettingsHeader = new JLabel();
	Font proxySettingsHeaderFont;
	if ((proxySettingsHeaderFont = deriveFont(null, 1, 14, proxySettingsHeader.getFont())) != null) proxySettingsHeader.setFont(proxySettingsHeaderFont);
	proxySettingsHeader.setText("Proxy Settings");
	proxyBox.add(proxySettingsHeader, new GridConstraints(0, 1, 1, 2, 8, 0, 0, 0, null, null, null));
	proxyBox.add(new Spacer(), new GridConstraints(1, 1, 1, 1, 0, 2, 1, 6, null, null, null));
	final JCheckBox sslBox = new JCheckBox();
	this.sslCheck = sslBox;
	Font sslBoxFont;
	if ((sslBoxFont = deriveFont(null, 0, -1, sslBox.getFont())) != null) sslBox.setFont(sslBoxFont);
	sslBox.setText("Use secure connection (SSL) to AweSync.Mail web service");
	sslBox.setMnemonic('S');
	sslBox.setDisplayedMnemonicIndex(4);
	sslBox.setVisible(true);
	proxyBox.add(sslBox, new GridConstraints(3, 0, 1, 3, 8, 0, 3, 0, null, null, null));
	final JPanel contactsFirstBox = new JPanel();
	this.contactsFirstPanel = contactsFirstBox;
	contactsFirstBox.setLayout(new GridLayoutManager(8, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	mainPanel.add(contactsFirstBox, new GridConstraints(7, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JLabel contactsFirstHeader = new JLabel();
	Font contactsFirstHeaderFont;
	if ((contactsFirstHeaderFont = deriveFont(null, 1, 14, contactsFirstHeader.getFont())) != null) contactsFirstHeader.setFont(contactsFirstHeaderFont);
	contactsFirstHeader.setText("Contacts First Synchronization");
	contactsFirstBox.add(contactsFirstHeader, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	contactsFirstBox.add(new Spacer(), new GridConstraints(7, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	contactsFirstBox.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	final JLabel contactsFirstHint = new JLabel();
	contactsFirstHint.setText("Please select how to process contacts on the first run.");
	contactsFirstBox.add(contactsFirstHint, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
	contactsFirstBox.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	final JPanel contactsFirstModeHolder = new JPanel();
	contactsFirstModeHolder.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
	contactsFirstBox.add(contactsFirstModeHolder, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 3, null, null, null));
	final JRadioButton overwriteLotusRadio = new JRadioButton();
	this.contactsLotusOverwriteRadio = overwriteLotusRadio;
	overwriteLotusRadio
			.setLabel("<html>Remove all Google contacts and overwrite with contacts from <br>IBM Notes</html>");
	overwriteLotusRadio.setText("<html>Remove all Google contacts and overwrite with contacts from <br>IBM Notes</html>");
	contactsFirstModeHolder.add(overwriteLotusRadio, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	final JRadioButton mergeRadio = new JRadioButton();
	this.contactsMergeRadio = mergeRadio;
	mergeRadio
			.setLabel("<html>Merge IBM Notes and Google contacts. Note, if you have <br>the same contacts on both sides, they will be duplicated, and you'll <br>need to clean them up manually</html>");
	mergeRadio.setText("<html>Merge IBM Notes and Google contacts. Note, if you have <br>the same contacts on both sides, they will be duplicated, and you'll <br>need to clean them up manually</html>");
	contactsFirstModeHolder.add(mergeRadio, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	final JRadioButton overwriteGoogleRadio = new JRadioButton();
	this.contactsGoogleOverwriteRadio = overwriteGoogleRadio;
	overwriteGoogleRadio.setInheritsPopupMenu(true);
	overwriteGoogleRadio
			.setLabel("<html>Remove all IBM Notes contacts and overwrite with contacts <br>from Google</html>");
	overwriteGoogleRadio.setText("<html>Remove all IBM Notes contacts and overwrite with contacts <br>from Google</html>");
	contactsFirstModeHolder.add(overwriteGoogleRadio, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
	final JTextPane contactsFirstNote = new JTextPane();
	contactsFirstNote.setBackground(UIManager.getColor("control"));
	contactsFirstNote.setEditable(false);
	contactsFirstNote
			.setText("If you select Merge option, and have the same contacts on both sides, they will be duplicated, and you'll need to clean them up manually.");
	contactsFirstNote.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.FALSE);
	contactsFirstBox.add(contactsFirstNote, new GridConstraints(6, 0, 1, 1, 0, 3, 0, 1, null, new Dimension(150, -1), null));
	contactsFirstBox.add(new Spacer(), new GridConstraints(5, 0, 1, 1, 0, 2, 1, 6, null, null, null));
	// The groups make each set of radios mutually exclusive. The steps still set each radio
	// explicitly when loading from Settings.
	final ButtonGroup dbLocationGroup = new ButtonGroup();
	dbLocationGroup.add(localBtn);
	dbLocationGroup.add(serverBtn);
	final ButtonGroup syncDirectionGroup = new ButtonGroup();
	syncDirectionGroup.add(oneWayGtoLBtn);
	syncDirectionGroup.add(oneWayLtoGBtn);
	syncDirectionGroup.add(twoWayBtn);
	final ButtonGroup contactsFirstGroup = new ButtonGroup();
	contactsFirstGroup.add(mergeRadio);
	contactsFirstGroup.add(overwriteLotusRadio);
	contactsFirstGroup.add(overwriteGoogleRadio);
}

/**
 * Derives a font for a component from its current one. A negative style or size keeps the current
 * value, and a given name is used only when that font can display two test characters. Every call
 * in this file passes a null name, so the current font's name is kept.
 */
private static Font deriveFont(final String fontName, final int style,
		final int size, final Font currentFont) {
	// A null current font yields null, and each caller then leaves the component's font unchanged.
	if (currentFont == null) return null;
	final String fontNameToUse = fontName != null
			&& new Font(fontName, Font.PLAIN, 10).canDisplay(97)
			&& new Font(fontName, Font.PLAIN, 10).canDisplay(49) ? fontName
			: currentFont.getName();
	// For example, deriveFont(null, 1, 14, f) with a 12-point f keeps f's name and takes style 1
	// and size 14, while deriveFont(null, 0, -1, f) keeps size 12 with style 0.
	final Font font = new Font(fontNameToUse,
			style >= 0 ? style : currentFont.getStyle(),
			size >= 0 ? size : currentFont.getSize());
	// The system property is lowercased with the English locale, so the check does not depend on
	// the user's locale.
	final boolean isMac = System.getProperty("os.name", "").toLowerCase(
			Locale.ENGLISH).startsWith("mac");
	// On macOS a plain Font of the same family, style and size is built; elsewhere the font is
	// fetched through StyleContext.
	final Font fontWithFallback = isMac ? new Font(font.getFamily(),
			font.getStyle(), font.getSize()) : new StyleContext()
			.getFont(font.getFamily(), font.getStyle(), font.getSize());
	// Wrapped as a FontUIResource unless it already is one, which marks it as a UI resource that a
	// look-and-feel update may replace.
	return fontWithFallback instanceof FontUIResource ? fontWithFallback
			: new FontUIResource(fontWithFallback);
}
}
