/*
 * Gives a Swing text component an AWT right-click menu with Cut, Copy, Paste, Delete and Select
 * All. The constructor attaches the popup to the component and registers one ContextMenuListener
 * both for mouse presses and for the menu's actions. Each button-3 press rebuilds the items,
 * enabled according to the current selection and editability, and shows them at the pointer. A
 * chosen item's action command, which defaults to its label, is matched against the stored labels
 * and run through the component's TransferHandler and the system clipboard.
 */
package Utils.textmenu;

import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

public final class TextPopupMenu extends PopupMenu {
 private JTextComponent jtc;
 /**
  * The labels double as the commands that actionPerformed compares against.
  */
 private String cutLabel, copyLabel, pasteLabel, deleteLabel, selectAllLabel;

 public TextPopupMenu(JTextComponent jtc) {
 this(jtc, "Cut", "Copy", "Paste", "Delete", "Select All");
 }

 private TextPopupMenu(JTextComponent jtc, String cutItem, String copyItem, String pasteItem, String deleteItem, String selectItem) {
 this.jtc = jtc;
 cutLabel = cutItem;
 copyLabel = copyItem;
 pasteLabel = pasteItem;
 deleteLabel = deleteItem;
 selectAllLabel = selectItem;
 // The popup must be a child of the component to be shown over it.
 jtc.add(this);
 ContextMenuListener contextMenuListener = new ContextMenuListener();
 jtc.addMouseListener(contextMenuListener);
 addActionListener(contextMenuListener);
 }

 private void addItem(String itemText, boolean active) {
 MenuItem menuItem = new MenuItem(itemText);
 menuItem.setEnabled(active);
 add(menuItem);
 }

 final class ContextMenuListener extends MouseAdapter implements ActionListener {
 private TextPopupMenu owner;

 private ContextMenuListener() {
 owner = TextPopupMenu.this;
 }

 @Override
 public final void mousePressed(MouseEvent mouseEvent) {
 // Items are rebuilt on every press so their enabled state matches the selection at that moment.
 // Delete stays enabled whenever the text is editable, and it does nothing when nothing is
 // selected.
 if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
 owner.removeAll();
 boolean hasSelection = owner.jtc.getSelectedText() != null;
 boolean editable = owner.jtc.isEditable();
 owner.addItem(owner.cutLabel, hasSelection && editable);
 owner.addItem(owner.copyLabel, hasSelection);
 owner.addItem(owner.pasteLabel, editable);
 owner.addItem(owner.deleteLabel, editable);
 owner.addSeparator();
 owner.addItem(owner.selectAllLabel, owner.jtc.isEnabled());
 Point mousePosition;
 // No menu is shown when the pointer is no longer over the component, because getMousePosition
 // then returns null.
 if ((mousePosition = owner.jtc.getMousePosition()) != null) {
 owner.show(owner.jtc, mousePosition.x, mousePosition.y);
 }
 }

 }

 @Override
 public final void actionPerformed(ActionEvent actionEvent) {
 // Copy is tested before cut, so if two labels were equal, the earlier branch would win.
 String command = actionEvent.getActionCommand();
 if (command.equals(owner.copyLabel)) {
 Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
 owner.jtc.getTransferHandler().exportToClipboard(owner.jtc, clipboard, TransferHandler.COPY);
 } else if (command.equals(owner.pasteLabel)) {
 Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
 // Paste inserts whatever the clipboard holds, as accepted by the component's TransferHandler.
 owner.jtc.getTransferHandler().importData(owner.jtc, clipboard.getContents(null));
 } else if (command.equals(owner.cutLabel)) {
 Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
 // Cut is a COPY export followed by removing the selection, since the selection is cleared
 // separately.
 owner.jtc.getTransferHandler().exportToClipboard(owner.jtc, clipboard, TransferHandler.COPY);
 owner.jtc.replaceSelection("");
 } else if (command.equals(owner.deleteLabel)) {
 owner.jtc.replaceSelection("");
 } else if (command.equals(owner.selectAllLabel)) {
 owner.jtc.selectAll();
 }
 }
 }
}
