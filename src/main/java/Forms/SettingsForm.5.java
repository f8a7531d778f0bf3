package Forms;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Locale;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.StyleContext;

public class SettingsForm extends BaseDialog {

    private static Font createFont(String name, int style, int size, Font fallback) {
        // With no fallback, no font is built and null is returned.
        if (fallback == null) return null;

        /** use fallback font family name if name isn't available */
        Font testFont = new Font(name, Font.PLAIN, 10);

        // A family that can't show 'a' and '1' is replaced by the fallback's family; negative
        // style or size values keep the fallback's.
        if (name == null ||
                ! (testFont.canDisplay('a') && testFont.canDisplay('1')) ) {
            name = fallback.getName();
        }
        /** create the real font */
        Font font = new Font(name,
                style >= 0 ? style : fallback.getStyle(),
                size >= 0 ? size : fallback.getSize());

        /** on macOS build the font directly, elsewhere obtain it through a StyleContext */
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        Font result = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) :new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());

        /** wrap the result as a FontUIResource unless it already is one */
        if (!(result instanceof FontUIResource))
            result = new FontUIResource(result);

        return result;
    }
    /** DigitsOnlyFilter begins ......................................................... ***/
    final class DigitsOnlyFilter extends DocumentFilter {
        @Override
        public final void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {

            // Every run of non-digits is removed before insertion, so pasted text such as "12a-34"
            // is stored as "1234"; a string with no digits inserts nothing.
            fb.insertString(offset, string.replaceAll("\\D++", ""), attr);
        }

        @Override
        public final void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attr) throws BadLocationException {

            // Non-digits are stripped the same way as in insertString; the selected range is still
            // replaced even when nothing is left to insert, so a replacement with no digits acts
            // as a deletion.
            fb.replace(offset, length, string.replaceAll("\\D++", ""), attr);
        }
    }


    /** AccountCheck begins ..... ............................................................................ ***/
    public final class AccountCheck {

        private Settings accountSettings;
        String emailAdress;

        AccountCheck(Window owner, Settings accountSettings) {
            this.accountSettings = accountSettings;

            this.emailAdress = this.accountSettings.getImapUser();

        }

        final boolean isUnchanged() {
            // The address read at construction is compared with the current IMAP user, ignoring
            // case.
            return emailAdress.equalsIgnoreCase(accountSettings.getImapUser());
        }
    }
    /** AccountCheck ends ...... ...................................................................... ***/


    final class TabItem {
        private String tabTitle;
        int index;
        ImageIcon icon;

        @Override
        public final String toString() {
            return tabTitle;
        }

        public TabItem(String title, int tab, String iconName) {
            tabTitle = title;
            index = tab;

            icon = iconName.isEmpty() ? null : loadIcon(iconName);

            // An empty title leaves the tab's rows unchanged and adds nothing to panels, which
            // must be set up before any non-empty TabItem is built.
            if (!tabTitle.isEmpty()) {
                // find the placeholder row of the tab and fill it with this item's title and icon
                for (Component panel : ((JPanel) tabbedPane.getComponentAt(tab)).getComponents()) {
                    BorderLayout layout;
                    // Only a row whose EAST component is a JLabel reading "Placeholder" in any
                    // letter case matches; the WEST component of that row must also be a JLabel,
                    // or the casts below throw.
                    if (panel instanceof JPanel && ((JPanel) panel).getLayout() instanceof BorderLayout && (layout = ((BorderLayout) ((JPanel) panel).getLayout())).getLayoutComponent(BorderLayout.EAST) != null && ((JLabel) layout.getLayoutComponent(BorderLayout.EAST)).getText().equalsIgnoreCase("Placeholder")) {
                        panels.add((JPanel) panel);

                        ((JLabel) layout.getLayoutComponent(BorderLayout.EAST)).setText(tabTitle);

                        ((JLabel) layout.getLayoutComponent(BorderLayout.WEST)).setIcon(icon);
                        ((JLabel) layout.getLayoutComponent(BorderLayout.WEST)).setText("");

                        ((JLabel) layout.getLayoutComponent(BorderLayout.EAST)).setText(tabTitle);

                        // Only the first matching row is claimed, and its label no longer reads
                        // "Placeholder", so the next TabItem on the same tab fills the next row.
                        break;
                    }
                }
            }
        }

    }

    public JTabbedPane tabbedPane;

    public JCheckBox optionCheckBox;
    public JRadioButton optionRadioButton;
    public ArrayList<JPanel> panels;

}
