/*
 * Repaints the category filter panel of the contacts panel's form whenever the action it is
 * registered on fires, by queuing the repaint on the AWT event thread.
 */
package Forms.Utils;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ContactsPanelListener 
implements ActionListener
{
	private final ContactsSettingsPanel panel;
	
	public ContactsPanelListener(ContactsSettingsPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public final void
	actionPerformed(ActionEvent evt)
	{
		// Repaint the category filter panel on the event thread.
		EventQueue.invokeLater(new Runnable() 
		{
			@Override
			public void 
			run() 
			{
				panel.form.categoryFilterPanel.repaint();
			}
		});
	}
}
