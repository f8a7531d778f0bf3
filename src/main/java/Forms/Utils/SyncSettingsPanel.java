/*
 * Base for a settings panel that edits one kind of sync. The constructor stores the form's widgets
 * and calls initialize, which reads the enabled state, sync mode and two options through abstract
 * getters, attaches listeners and picks defaults. Radio changes run updateVisibility, then
 * updateDescription and getSelectedMode, which turns the selected radios into one SyncMode and
 * remembers it in lastMode. saveSettings writes the enabled state, that mode and both options
 * through abstract setters. The enable box drives syncTreeNodes, which attaches or detaches the
 * tree nodes, and setChildrenEnabled enables nested panels.
 */
package Forms.Utils;

import Forms.SettingsForm;

import Syncronization.Settings.Settings;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

abstract class
SyncSettingsPanel
{
	private static Logger logger = Logger.getLogger("mainlogger");

	/**
	 * Source of the stored values read by the getters; saving writes into the Settings passed to
	 * saveSettings instead.
	 */
	protected Settings settings;

	SettingsForm form;
	private JTree tree;
	private DefaultMutableTreeNode parentNode;
	/**
	 * Nodes attached under parentNode while the enable box is checked and detached while it is
	 * clear.
	 */
	private ArrayList<DefaultMutableTreeNode> childNodes;

	JCheckBox enableCheckBox;

	private JRadioButton oneWayRadio;
	private JRadioButton twoWayRadio;

	private JPanel oneWayPanel;

	private JRadioButton oneWayLotusRadio;
	private JRadioButton oneWayGoogleRadio;

	private JPanel oneWayOptionsPanel;

	private JRadioButton alwaysUpdateRadio;
	private JRadioButton ifOlderRadio;
	private JCheckBox firstOptionCheckBox;

	private JPanel twoWayPanel;

	private JRadioButton selectNewerRadio;
	private JRadioButton lotusToGoogleRadio;
	private JRadioButton googleToLotusRadio;

	private JLabel descriptionLabel;

	/**
	 * The last non-null mode getSelectedMode computed, returned when the two-way radios have no
	 * selection; null until a mode is first computed.
	 */
	private Settings.SyncMode lastMode;

	private JCheckBox secondOptionCheckBox;

	SyncSettingsPanel(
		Settings settings, SettingsForm form, JTree tree, 
		DefaultMutableTreeNode parentNode, 
		ArrayList<DefaultMutableTreeNode> childNodes,
		JCheckBox enableCheckBox, 
		JRadioButton oneWayRadio, 
		JRadioButton twoWayRadio, 
		JPanel oneWayPanel, 
		JRadioButton oneWayLotusRadio, 
		JRadioButton oneWayGoogleRadio, 
		JPanel oneWayOptionsPanel, 
		JRadioButton alwaysUpdateRadio, 
		JRadioButton ifOlderRadio, 
		JCheckBox firstOptionCheckBox, 
		JPanel twoWayPanel, 
		JRadioButton selectNewerRadio, 
		JRadioButton lotusToGoogleRadio, 
		JRadioButton googleToLotusRadio, 
		JLabel descriptionLabel, 
		JCheckBox secondOptionCheckBox
	)
	{
		this.settings = settings;

		this.form = form;
		this.tree = tree;
		this.parentNode = parentNode;
		this.childNodes = childNodes;
		this.enableCheckBox = enableCheckBox;
		this.oneWayRadio = oneWayRadio;
		this.twoWayRadio = twoWayRadio;
		this.oneWayPanel = oneWayPanel;
		this.oneWayLotusRadio = oneWayLotusRadio;
		this.oneWayGoogleRadio = oneWayGoogleRadio;
		this.oneWayOptionsPanel = oneWayOptionsPanel;
		this.alwaysUpdateRadio = alwaysUpdateRadio;
		this.ifOlderRadio = ifOlderRadio;
		this.firstOptionCheckBox = firstOptionCheckBox;
		this.twoWayPanel = twoWayPanel;
		this.selectNewerRadio = selectNewerRadio;
		this.lotusToGoogleRadio = lotusToGoogleRadio;
		this.googleToLotusRadio = googleToLotusRadio;
		this.descriptionLabel = descriptionLabel;
		this.secondOptionCheckBox = secondOptionCheckBox;

		// Runs subclass overrides of initialize before the subclass constructor body, so overrides
		// can rely only on fields assigned above.
		initialize();
	}

	protected void
	initialize()
	{
		// Set before the listener is attached, so this fires nothing; the direct syncTreeNodes
		// call below applies the tree and tab state.
		enableCheckBox.setSelected(isSyncEnabled());
		enableCheckBox.addChangeListener(
			new ChangeListener()
			{
				@Override
				public void
				stateChanged(ChangeEvent e)
				{
					syncTreeNodes();
				}
			}
		);
		syncTreeNodes();

		// Every listener registered here re-runs updateVisibility; they are attached before the
		// selections below, so each changed selection also refreshes the description and lastMode.
		twoWayRadio.addChangeListener(
			new ChangeListener()
			{
				@Override
				public void
				stateChanged(ChangeEvent e)
				{
					updateVisibility();
				}
			}
		);
		oneWayRadio.addChangeListener(
			new ChangeListener()
			{
				@Override
				public void
				stateChanged(ChangeEvent e)
				{
					updateVisibility();
				}
			}
		);

		oneWayLotusRadio.addChangeListener(
			new ChangeListener()
			{
				@Override
				public void
				stateChanged(ChangeEvent e)
				{
					updateVisibility();
				}
			}
		);
		oneWayGoogleRadio.addChangeListener(
			new ChangeListener()
			{
				@Override
				public void
				stateChanged(ChangeEvent e)
				{
					updateVisibility();
				}
			}
		);

		ChangeListener oneWayListener = new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		};

		alwaysUpdateRadio.addChangeListener(oneWayListener);
		ifOlderRadio.addChangeListener(oneWayListener);

		ChangeListener twoWayListener = new ChangeListener()
		{
			@Override
			public void
			stateChanged(ChangeEvent e)
			{
				updateVisibility();
			}
		};

		selectNewerRadio.addChangeListener(twoWayListener);
		googleToLotusRadio.addChangeListener(twoWayListener);
		lotusToGoogleRadio.addChangeListener(twoWayListener);

		Settings.SyncMode mode = getSyncMode();

		// The two-way radio is selected only for the three TwoWay modes; any other mode, null
		// included, selects one-way.
		twoWayRadio.setSelected(
			mode == Settings.SyncMode.TwoWayGoogleToLotus || mode == Settings.SyncMode.TwoWayLotusToGoogle
				|| mode == Settings.SyncMode.TwoWaySelectNewer);

		oneWayRadio.setSelected(!twoWayRadio.isSelected());

		// First option

		firstOptionCheckBox.setSelected(isFirstOption());

		// Mutually exclusive sync options.

		oneWayGoogleRadio.setSelected(
			mode == Settings.SyncMode.OneWayGoogleToLotus || mode == Settings.SyncMode.OneWayGoogleToLotusIfOlder);

		oneWayLotusRadio.setSelected(
			mode == Settings.SyncMode.OneWayLotusToGoogle || mode == Settings.SyncMode.OneWayLotusToGoogleIfOlder);

		ifOlderRadio.setSelected(
			mode == Settings.SyncMode.OneWayGoogleToLotusIfOlder || mode == Settings.SyncMode.OneWayLotusToGoogleIfOlder);

		alwaysUpdateRadio.setSelected(!ifOlderRadio.isSelected());

		selectNewerRadio.setSelected(mode == Settings.SyncMode.TwoWaySelectNewer);

		lotusToGoogleRadio.setSelected(mode == Settings.SyncMode.TwoWayLotusToGoogle);

		googleToLotusRadio.setSelected(mode == Settings.SyncMode.TwoWayGoogleToLotus);

		// Second option

		secondOptionCheckBox.setSelected(isSecondOption());
		
		// Set initial checks.

		if (!oneWayGoogleRadio.isSelected() && !oneWayGoogleRadio.isSelected())
		{
			// Default is Lotus -> Google.
			oneWayLotusRadio.setSelected(true);
		}

		// With a stored TwoWaySelectNewer, the one-way direction has fallen back to Lotus to
		// Google above and always update is already selected here, so a later switch to one-way
		// yields OneWayLotusToGoogle.
		if (!alwaysUpdateRadio.isSelected() && !ifOlderRadio.isSelected())
		{
			// Default is update if older.
			ifOlderRadio.setSelected(true);
		}

		if (!selectNewerRadio.isSelected() 
			&& !lotusToGoogleRadio.isSelected()
			&& !googleToLotusRadio.isSelected())
		{
			// Default is Select newer.
			selectNewerRadio.setSelected(true);
		}

		updateDescription();

		// Applies panel visibility and the description for the final selections, even when no
		// listener fired.
		updateVisibility();
	}

	/**
	 * Recursively enables or disables the children of a panel or scroll pane,
	 * skipping the excluded component and the listed panels.
	 */
	public static void
	setChildrenEnabled(
		Component component, boolean enable, JComponent exclude, 
		ArrayList<JPanel> panels)
	{
		// Other components have no children this method visits, so it returns at once.
		if (!(component instanceof JPanel) && !(component instanceof JScrollPane))
		{
			return;
		}

		Component[] tabComponents = null;

		if (component instanceof JScrollPane)
		{
			// A scroll pane's content is reached through its viewport, not through its own
			// children.
			tabComponents = ((JScrollPane)component).getViewport().getComponents();
		}
		if (component instanceof JPanel)
		{
			JPanel panel = (JPanel)component;
			tabComponents = panel.getComponents();
		}
		
		for (Component c : tabComponents)
		{
			// The excluded component keeps its state, and panels themselves are never enabled or
			// disabled; only their contents change.
			if (exclude != c)
			{
				if (c.isEnabled() != enable)
				{
					if (!(c instanceof JPanel))
						c.setEnabled(enable);
				}
			}

			// Descent continues into nested panels and scroll panes, the excluded one included,
			// unless they are listed in panels, whose contents are then left as they are; exclude
			// is passed on to every level.
			if ((c instanceof JPanel || c instanceof JScrollPane)
				&& panels.indexOf(c) == -1)
				setChildrenEnabled(c, enable, exclude, panels);
		}
	}

	/**
	 * Adds or removes the tree nodes depending on the enable check box.
	 */
	protected void
	syncTreeNodes()
	{
		// parentNode.add moves a node that already has a parent, so repeated checks do not duplicate
		// nodes.
		if (enableCheckBox.isSelected())
		{
			for (DefaultMutableTreeNode childNode : childNodes)
			{
				parentNode.add(childNode);
			}
		}
		else
		{
			for (DefaultMutableTreeNode childNode : childNodes)
			{
				childNode.removeFromParent();
			}
		}
		
		// Reloading is needed because the nodes were changed directly rather than through the tree
		// model.
		expandAndReloadTree(tree);
	}

	public static void
	expandAndReloadTree(JTree tree)
	{
		// The model must be a DefaultTreeModel for the cast below; reload collapses the tree, so
		// the lead row is saved first and restored by row number afterwards.
		int lead = tree.getLeadSelectionRow();
		((DefaultTreeModel)tree.getModel()).reload();
		// getRowCount is read again on each pass, so rows revealed by an expansion are reached too
		// and the whole tree ends up expanded.
		for (int row = 0; row < tree.getRowCount(); ++row)
		{
			tree.expandRow(row);
		}
		tree.setSelectionRow(lead);
	}
	
	private void
	updateVisibility()
	{
		// Two-way shows only the two-way panel; one-way shows the direction and options panels and
		// the first option box.
		twoWayPanel.setVisible(twoWayRadio.isSelected());
		oneWayOptionsPanel.setVisible(!twoWayRadio.isSelected());
		oneWayPanel.setVisible(!twoWayRadio.isSelected());

		firstOptionCheckBox.setVisible(!twoWayRadio.isSelected());

		updateDescription();
	}

	private void
	updateDescription()
	{
		Settings.SyncMode mode = getSelectedMode();
		descriptionLabel.setText(describeMode(mode));
	}

	private static String
	describeMode(Settings.SyncMode mode)
	{
		// A null mode, possible before any mode was computed, gives an empty description.
		if (mode == null)
			return "";

		switch (mode)
		{
			case TwoWayGoogleToLotus:
				return "Two-way synchronization, update to Google data on conflict";

			case TwoWayLotusToGoogle:
				return "Two-way synchronization, update to Notes data on conflict";

			case TwoWaySelectNewer:
				return "Two-way synchronization, update to newer data on conflict";

			case OneWayGoogleToLotus:
				return "One-way synchronization, always update with Google data";

			case OneWayGoogleToLotusIfOlder:
				return "One-way synchronization, update with Google data if it's newer";

			case OneWayLotusToGoogle:
				return "One-way synchronization, always update with Notes data";

			case OneWayLotusToGoogleIfOlder:
				return "One-way synchronization, update with Notes data if it's newer";

			default:
				return "No description";
		}
	}

	/**
	 * Synchronization mode selected by the user in the UI.
	 * 
	 * @return Value of synchronization mode.
	 */
	private Settings.SyncMode 
	getSelectedMode()
	{
		Settings.SyncMode result = null;

		// The one-way branch always yields a mode: it picks the Google direction when the Lotus
		// radio is clear, and if-older when always update is clear.
		if (oneWayRadio.isSelected())
		{
			// One way sync.

			if (oneWayLotusRadio.isSelected())
			{
				// Lotus to Google.

				if (alwaysUpdateRadio.isSelected())
				{
					// Lotus->Google, always update.

					result = Settings.SyncMode.OneWayLotusToGoogle;
				}
				else
				{
					// Lotus->Google, update if older.

					result = Settings.SyncMode.OneWayLotusToGoogleIfOlder;
				}
			}
			else
			{
				// Google to Lotus.

				if (alwaysUpdateRadio.isSelected())
				{
					// Google->Lotus, always update.

					result = Settings.SyncMode.OneWayGoogleToLotus;
				}
				else
				{
					// Google->Lotus, update if older.

					result = Settings.SyncMode.OneWayGoogleToLotusIfOlder;
				}
			}
		}
		else
		{
			// Two way sync.
			
			if (selectNewerRadio.isSelected())
			{ 
				// Select newer.
				
				result = Settings.SyncMode.TwoWaySelectNewer;
			}
			
			// These checks are not exclusive: a later selected radio overrides an earlier one, so
			// Google to Lotus takes precedence if several are selected.
			if (lotusToGoogleRadio.isSelected())
			{
				// Lotus to Google.
				
				result = Settings.SyncMode.TwoWayLotusToGoogle;
			}
			
			if (googleToLotusRadio.isSelected())
			{
				// Google to Lotus.

				result = Settings.SyncMode.TwoWayGoogleToLotus;
			}
		}

		// For example, two-way with no conflict radio selected, after an earlier
		// OneWayLotusToGoogle, returns OneWayLotusToGoogle; a null result is never stored.
		if(result == null) // No selection, fall back to the last selected mode
			result = lastMode;
		else lastMode = result;
		
		return result;
	}

	boolean
	saveSettings(Settings settingsObj)
	{
		// Enable sync.

		saveEnabledState(settingsObj);

		// Sync mode.


		Settings.SyncMode mode = getSelectedMode();

		// The mode can be null when the two-way radios have no selection and no mode was computed
		// before.
		setSyncMode(settingsObj, mode);

		// First option
		
		setFirstOption(settingsObj, firstOptionCheckBox.isSelected());

		// Second option
		
		setSecondOption(settingsObj, secondOptionCheckBox.isSelected());
		
		return true;
	}

	/**
	 * The stored enabled state, read once in initialize to set the enable box.
	 */
	abstract boolean
	isSyncEnabled();

	protected abstract void
	saveEnabledState(Settings settingsObj);

	protected abstract Settings.SyncMode
	getSyncMode();

	protected abstract void
	setSyncMode(Settings settingsObj, Settings.SyncMode mode);

	protected abstract boolean
	isFirstOption();

	protected abstract void
	setFirstOption(Settings settingsObj, boolean isFirst);
	
	protected abstract boolean
	isSecondOption();

	protected abstract void
	setSecondOption(Settings settingsObj, boolean isSecond);
}
