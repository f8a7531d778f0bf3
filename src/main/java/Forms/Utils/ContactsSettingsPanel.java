/*
 * Binds the contacts part of the settings form to Settings. initialize runs from the base
 * constructor: it first lets the base wire the enable box and sync-mode controls, then loads the
 * address book, first-run, grouping and category filter controls. It also attaches listeners that
 * keep the address book path and filter controls enabled to match. The getters and setters route
 * the base class's mode and option handling to the contacts properties of Settings. The enable box
 * is forced off and disabled at the end of initialize, and saveSettings and saveEnabledState write
 * nothing into Settings.
 */
package Forms.Utils;

import Forms.SettingsForm;

import Syncronization.Settings.Settings;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public final class
ContactsSettingsPanel extends SyncSettingsPanel
{

	public
	ContactsSettingsPanel(Settings settingsObj, SettingsForm form, JTree tree,
		DefaultMutableTreeNode parentNode,
		ArrayList<DefaultMutableTreeNode> childNodes,
		JCheckBox enableCheckBox, JRadioButton oneWayRadio,
		JRadioButton twoWayRadio, JPanel oneWayPanel,
		JRadioButton oneWayLotusRadio, JRadioButton oneWayGoogleRadio,
		JPanel oneWayOptionsPanel, JRadioButton alwaysUpdateRadio,
		JRadioButton ifOlderRadio, JCheckBox firstOptionCheckBox,
		JPanel twoWayPanel, JRadioButton selectNewerRadio,
		JRadioButton lotusToGoogleRadio, JRadioButton googleToLotusRadio,
		JLabel descriptionLabel, JCheckBox secondOptionCheckBox)
	{
		super(settingsObj, form, tree, parentNode, childNodes, enableCheckBox,
			oneWayRadio, twoWayRadio, oneWayPanel, oneWayLotusRadio,
			oneWayGoogleRadio, oneWayOptionsPanel, alwaysUpdateRadio,
			ifOlderRadio, firstOptionCheckBox, twoWayPanel, selectNewerRadio,
			lotusToGoogleRadio, googleToLotusRadio, descriptionLabel, secondOptionCheckBox);


	}

	/**
	 * Runs inside the base constructor, so it can use only fields the base has already assigned;
	 * the base initialize also calls this class's syncTreeNodes.
	 */
	@Override
	protected final void
	initialize()
	{
		super.initialize();
		
		// Both listeners do the same thing: the first listens to the address book type radios, the
		// second to its location radios.
		ChangeListener visibilityListener = new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		};
		
		// The listeners are attached before the radios are set below, so each changed selection
		// re-runs updateVisibility; the explicit call later covers selections that did not change.
		form.mainAddressBookRadio.addChangeListener(visibilityListener);
		form.defaultMailAddressBookRadio.addChangeListener(visibilityListener);
		form.manualAddressBookRadio.addChangeListener(visibilityListener);

		ChangeListener locationListener = new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		};

		form.addressBookServerRadio.addChangeListener(locationListener);
		form.addressBookLocalRadio.addChangeListener(locationListener);

		form.syncAllContactsCheckBox.addChangeListener(new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateFilterControls();
			}
		});

		form.retrieveCategoriesButton.addActionListener(new ContactsPanelListener(
			ContactsSettingsPanel.this));
		
		// One first-run radio is selected only when the stored mode is one of these three, and any
		// other value leaves all three clear; overwrite-Google maps to LotusOverwrites and
		// overwrite-Notes to GoogleOverwrites.
		form.firstRunMergeRadio.setSelected(settings.getContFirstTimeMode() == Settings.ContactsFirstTimeMode.Merge);
		form.firstRunOverwriteGoogleRadio.setSelected(settings.getContFirstTimeMode() == Settings.ContactsFirstTimeMode.LotusOverwrites);
		form.firstRunOverwriteNotesRadio.setSelected(settings.getContFirstTimeMode() == Settings.ContactsFirstTimeMode.GoogleOverwrites);

		form.skipEmptyNameCheckBox.setSelected(settings.isContSkipEmpty());
		
		form.mainAddressBookRadio.setSelected(settings.getLotusDbType() == Settings.AddrBookType.LocalMainAddressBook);
		form.defaultMailAddressBookRadio.setSelected(settings.getLotusDbType() == Settings.AddrBookType.MailDatabase);
		form.manualAddressBookRadio.setSelected(settings.getLotusDbType() == Settings.AddrBookType.ManualDatabase);

		form.addressBookServerRadio.setSelected(settings.isContDbOnServer());
		form.addressBookLocalRadio.setSelected(!form.addressBookServerRadio.isSelected());

		form.addressBookServerField.setText(settings.getContDbServer());
		form.addressBookPathField.setText(settings.getContDbPath());
			
		updateVisibility();

		form.categoriesRadio.setSelected(settings.getContGroupType() ==
			Settings.ContactsGroupType.Categories);
		form.groupsRadio.setSelected(settings.getContGroupType() ==
			Settings.ContactsGroupType.Groups);
		form.bothGroupsRadio.setSelected(settings.getContGroupType() ==
			Settings.ContactsGroupType.Both);

		form.syncAllContactsCheckBox.setSelected(settings.isContCategsSyncAll());
		form.moveToMyContactsCheckBox.setSelected(settings.isContMoveToMyContacts());
		form.syncUncategorizedCheckBox.setSelected(settings.isContCategsSyncEmpty());
		form.syncUnlistedCategoriesCheckBox.setSelected(settings.isContCategsSyncNew());
		
		// Existing check boxes in the category filter panel are only checked here, never cleared,
		// when their text is among the system-selected categories.
		for (Component component : form.categoryFilterPanel.getComponents())
		{
			if (component instanceof JCheckBox)
			{
				JCheckBox checkBox = (JCheckBox)component;
				applyParentBackground(checkBox);
				if (settings.getSystemSelectedCategories().contains(
					checkBox.getText()))
				{
					checkBox.setSelected(true);
				}
			}
		}


		{
			/*
			 * Update filter panel contents.
			 */
			
			ArrayList<String> categories = settings.getCategories();
			ArrayList<String> selectedCategories = settings.getSelectedCategories();

			// The list panel is rebuilt from scratch: old boxes are removed and a vertical
			// BoxLayout is set, so each category gets one row in settings order.
			form.contactsFilterListPanel.removeAll();
			form.contactsFilterListPanel.setLayout(new BoxLayout(form.contactsFilterListPanel, BoxLayout.Y_AXIS));

			for (String key : categories)
			{
				JCheckBox checkBox = new JCheckBox(key);
				checkBox.setAlignmentX(Component.LEFT_ALIGNMENT);

				// A null selection list leaves every box clear; for example categories [A, B] with
				// selection [B] gives A unchecked and B checked.
				if (selectedCategories != null && selectedCategories.contains(key))
				{
					checkBox.setSelected(true);
				}
				
				form.contactsFilterListPanel.add(checkBox);
				// Capping the size at the preferred size keeps BoxLayout from stretching each box
				// across the panel width.
				checkBox.setMaximumSize(checkBox.getPreferredSize());
				// Must follow add, because applyParentBackground reads the parent's background and
				// the box has no parent before it is added.
				applyParentBackground(checkBox);
			}

			form.contactsFilterListPanel.revalidate();
		}

		// Applies the filter enable state even when setting the all-contacts box above fired no
		// change event.
		updateFilterControls();

		/*
		 * Contacts sync is disabled for now.
		 */
		enableCheckBox.setSelected(false);
		// If the box was selected, unselecting it above fired the base listener, which removes the
		// contacts tree nodes and disables the tab; disabling the box then keeps the user from
		// turning it back on.
		enableCheckBox.setEnabled(false);
		enableCheckBox.setToolTipText("Contacts sync is currently disabled, will be enabled later.");
	}

	/**
	 * The base call updates the tree first; the tab is then enabled or disabled as a whole, with
	 * the enable box passed as the excluded component so it keeps its own state.
	 */
	@Override
	protected final void
	syncTreeNodes()
	{
		super.syncTreeNodes();

		if (enableCheckBox.isSelected())
		{
			setChildrenEnabled(form.contactsTabPanel, true, enableCheckBox, form.panels);
			// Runs after the tab-wide enable, so for the first-run controls this later call
			// decides: they stay enabled only while the contacts settings are not yet initialized.
			setChildrenEnabled(form.firstRunPanel, 
				!settings.isContInitialized(), null, form.panels);
		}
		else
		{
			setChildrenEnabled(form.contactsTabPanel, false, enableCheckBox, form.panels);
		}
	}


	/**
	 * Returns success without calling the base saveSettings, so neither the mode, the options nor
	 * any contacts field reaches settingsObj.
	 */
	@Override
	public final boolean
	saveSettings(Settings settingsObj)
	{
		return true;
	}

	@Override
	final boolean 
	isSyncEnabled()
	{
		return settings.isContSyncEnabled();
	}

	@Override
	protected final void
	saveEnabledState(Settings settingsObj)
	{
		// Contacts are disabled for now.
	}

	@Override
	protected final Settings.SyncMode
	getSyncMode()
	{
		return settings.getContSyncMode();
	}

	@Override
	protected final void
	setSyncMode(Settings settingsObj, Settings.SyncMode mode)
	{
		settingsObj.setContSyncMode(mode);
	}


	@Override
	protected final boolean
	isFirstOption()
	{
		return settings.isContOneWayRestore();
	}

	@Override
	protected final void
	setFirstOption(Settings settingsObj, boolean isFirst)
	{
		settingsObj.setContOneWayRestore(isFirst);
	}
	
	@Override
	protected final boolean
	isSecondOption()
	{
		return settings.isContSyncRemoved();
	}
	
	@Override
	protected final void
	setSecondOption(Settings settingsObj, boolean isSecond)
	{
		settingsObj.setContSyncRemoved(isSecond);
	}


	/**
	 * Gives the component the background color of its parent.
	 */
	private static void
	applyParentBackground(Component component)
	{
		// Throws NullPointerException if the component has not been added to a container yet.
		component.setBackground(component.getParent().getBackground());
	}

	private void
	updateVisibility()
	{
		// The path panel is usable only for a manually chosen address book; the server field is
		// then narrowed to the server location, which must follow the panel-wide enable, since
		// that call would turn the field on.
		if (form.manualAddressBookRadio.isSelected())
		{
			setChildrenEnabled(form.addressBookPathPanel, true, null, form.panels);
			form.addressBookServerField.setEnabled(form.addressBookServerRadio.isSelected());
		}
		else
			setChildrenEnabled(form.addressBookPathPanel, false, null, form.panels);
	}


	private void
	updateFilterControls()
	{
		// Every filter control but the all-contacts box itself is disabled while the box is selected.
		setChildrenEnabled(form.contactsFilterTabPanel, !form.syncAllContactsCheckBox.isSelected(),
			form.syncAllContactsCheckBox, form.panels);
	}


}
