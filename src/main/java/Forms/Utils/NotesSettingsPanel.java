/*
 * Binds the calendar part of the settings form to the store properties of Settings. initialize
 * runs from the base constructor after the base has loaded the mode and options; it fills the
 * path, database type, location and option controls, the folder list and the two folder combos,
 * and attaches listeners. saveSettings first lets the base write the enabled state, mode and
 * options, then copies the same controls back into the given Settings. updateVisibility keeps the
 * path panel and server field enabled to match the type and location radios.
 */
package Forms.Utils;

import Forms.SettingsForm;

import Forms.Utils.SettingTypes.PropCalLotusDbType;

import Syncronization.Settings.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public final class
NotesSettingsPanel extends SyncSettingsPanel
{
	public
	NotesSettingsPanel(Settings settingsObj, SettingsForm form, JTree tree,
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


	@Override
	protected final void
	syncTreeNodes()
	{
		// The tab's enable state is set before the base call updates the tree; the enable box is
		// excluded so it keeps its own state.
		if (enableCheckBox.isSelected())
		{
			setChildrenEnabled(form.calendarTabPanel, true, enableCheckBox, form.panels);
		}
		else
		{
			setChildrenEnabled(form.calendarTabPanel, false, enableCheckBox, form.panels);
			
		}
		
		super.syncTreeNodes();
	}
	
	@Override
	protected final void
	initialize()
	{
		super.initialize();
		
		// calendarDaysToField shows store.folder and calendarDaysFromField shows store.from;
		// saveSettings writes them back the same way.
		form.calendarDaysToField.setText(settings.store.folder.getText());
		form.calendarDaysFromField.setText(settings.store.from.getText());

		PropCalLotusDbType.DbType	dbType = settings.store.dbType.getValue();

		// A stored type other than Mail or Manual leaves both radios clear, and saveSettings would
		// then store Manual.
		form.calendarDefaultMailDbRadio.setSelected(dbType == PropCalLotusDbType.DbType.Mail);
		form.calendarDefinedManuallyRadio.setSelected(dbType == PropCalLotusDbType.DbType.Manual);
		// These listeners are attached after the radios were set, so the initial selections fire
		// nothing and the explicit updateVisibility call below applies the starting state.
		form.calendarDefaultMailDbRadio.addChangeListener(new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		});
		form.calendarDefinedManuallyRadio.addChangeListener(new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		});

		// The server radio is the inverse of the stored local-workstation flag, and the local
		// radio is the inverse of the server radio.
		form.calendarServerRadio.setSelected(!settings.store.localWorkstation.getValue());
		form.calendarLocalWorkstationRadio.setSelected(!form.calendarServerRadio.isSelected());
		form.calendarServerRadio.addChangeListener(new ChangeListener() 
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		});
		
		form.calendarLocalWorkstationRadio.addChangeListener(new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		});
		updateVisibility();

		form.calendarServerField.setText(settings.store.server.getValue());
		form.calendarDatabasePathField.setText(settings.store.databasePath.getValue());

		form.storeCalendarNameCheckBox.setSelected(settings.store.extraOption.getValue());
		form.excludeICalendarFeedCheckBox.setSelected(settings.store.additionalOption.getValue());

		
		/*
		 * Fill the folder combos and the calendar list.
		 */
		{
			form.defaultCalendarCombo.removeAllItems();
			form.resyncCalendarCombo.removeAllItems();

			JList choiceList = form.calendarList;
			
			// Each folder is a row of a new list model: a check box with its name and enabled state.
			DefaultListModel<JCheckBox> choiceModel = new DefaultListModel<JCheckBox>();
			
			// Each map entry is keyed by folder key; the key of the entry's value is the display
			// name used for the check box and the combo items.
			LinkedHashMap<String, Map.Entry<String, String>> folderMap = 
				settings.store.folderMap.getValue();
			
			for (Map.Entry<String, Map.Entry<String, String>> entry
				: folderMap.entrySet())
			{
				boolean enabled = settings.store.folderEnabled.isEnabled(entry.getKey());
				
				JCheckBox checkBox = new JCheckBox(entry.getValue().getKey());
				checkBox.setSelected(enabled);
				choiceModel.addElement(checkBox);
				
				// Only folders that are enabled and not hidden go into the combos; for example an
				// enabled but hidden folder still gets a checked list row yet appears in neither
				// combo.
				if (enabled)
				{
					if(! settings.store.folderHidden.
						isHidden(entry.getKey()))
					{
						form.defaultCalendarCombo.addItem(entry.getValue().getKey());
						form.resyncCalendarCombo.addItem(entry.getValue().getKey());
						// The combo selection is matched by folder key but set by display name; if
						// no key matches, the combo keeps the selection it had after the items
						// were added.
						if (entry.getKey().equals(settings.store.selectedFolderKey.getValue()))
							form.defaultCalendarCombo.setSelectedItem(entry.getValue().getKey());
						
						if (entry.getKey().equals(settings.store.selectedModeKey.getValue()))
							form.resyncCalendarCombo.setSelectedItem(entry.getValue().getKey());
					}
				}
			}
			choiceList.setModel(choiceModel);
			// The renderer returns the stored check box itself, so each row draws that box with
			// its own text and checked state, and the list's selected and focus flags are ignored.
			choiceList.setCellRenderer((list, box, index, selected, focus) -> (JCheckBox) box);

			// Opens a file chooser with no parent and, on approval, puts the absolute path of the
			// chosen file into calendarDaysToField; cancelling leaves the field unchanged.
			form.retrieveCalendarsButton.addActionListener(new ActionListener() 
			{
				@Override
				public void
				actionPerformed(ActionEvent e)
				{
					JFileChooser fileChooser = new JFileChooser();
					int returnVal = fileChooser.showOpenDialog(
						null);

					if (returnVal == JFileChooser.APPROVE_OPTION) 
					{
						File file = fileChooser.getSelectedFile();

						form.calendarDaysToField.setText(file.getAbsolutePath());
					}
				}
			});
			choiceList.addListSelectionListener(new ListSelectionListener() 
			{
				@Override
				public void
				valueChanged(ListSelectionEvent e)
				{
					// Skips events while the selection is still changing, so the list is repainted
					// once the selection settles.
					if(e.getValueIsAdjusting()) 
					{
						return;
					}
					
					form.calendarList.repaint();
				}
			});
		}
	}

	private void
	updateVisibility()
	{
		// Enabling the whole path panel would also enable the server field, so the server field is
		// narrowed afterwards, and only while manual is chosen.
		boolean calendarManually = form.calendarDefinedManuallyRadio.isSelected();
		setChildrenEnabled(form.calendarPathPanel, calendarManually, null, form.panels);
		if (calendarManually)
		{
			form.calendarServerField.setEnabled(form.calendarServerRadio.isSelected());
		}
	}

	@Override
	public final boolean
	saveSettings(Settings settingsObj)
	{
		// The sync-mode part and the fields below all go into settingsObj.
		super.saveSettings(settingsObj);

		settingsObj.store.folder.setValue(form.calendarDaysToField.getText());
		settingsObj.store.from.setValue(form.calendarDaysFromField.getText());
		
		// Anything but the default mail radio, including neither radio being selected, stores
		// Manual.
		PropCalLotusDbType.DbType dbType = form.calendarDefaultMailDbRadio.isSelected() ?
			PropCalLotusDbType.DbType.Mail : PropCalLotusDbType.DbType.Manual;
		settingsObj.store.dbType.setValue(dbType);
		// Stored as the inverse of the server radio, mirroring how initialize reads it.
		settingsObj.store.localWorkstation.setValue(!form.calendarServerRadio.isSelected());
		settingsObj.store.server.setValue(form.calendarServerField.getText());
		
		settingsObj.store.databasePath.setValue(form.calendarDatabasePathField.getText());

		settingsObj.store.extraOption.setValue(form.storeCalendarNameCheckBox.isSelected());
		settingsObj.store.additionalOption.setValue(form.excludeICalendarFeedCheckBox.isSelected());
		
		return true;
	}

	@Override
	final boolean 
	isSyncEnabled()
	{
		// Read by the base initialize to set the enable box before its listener is attached.
		return settings.store.enabledFlag.getValue();
	}

	@Override
	protected final void
	saveEnabledState(Settings settingsObj)
	{
		boolean isEnabled = enableCheckBox.isSelected();
		settingsObj.store.enabledFlag.setValue(isEnabled);
	}

	@Override
	protected final Settings.SyncMode
	getSyncMode()
	{
		return settings.store.getSyncMode();
	}

	@Override
	protected final void
	setSyncMode(Settings settingsObj, Settings.SyncMode mode)
	{
		settingsObj.store.setSyncMode(mode);
	}


	@Override
	protected final boolean
	isFirstOption()
	{
		return settings.store.firstFlag.getValue();
	}


	@Override
	protected final void
	setFirstOption(Settings settingsObj, boolean isFirst)
	{
		settingsObj.store.firstFlag.setValue(isFirst);
	}


	@Override
	protected final boolean
	isSecondOption()
	{
		return settings.store.secondFlag.getValue();
	}


	@Override
	protected final void
	setSecondOption(Settings settingsObj, boolean isSecond)
	{
		settingsObj.store.secondFlag.setValue(isSecond);
	}
}
