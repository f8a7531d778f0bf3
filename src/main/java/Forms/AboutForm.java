package Forms;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import Utils.UpdateChecker;

import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About window: the program's name and version and the state of its licence. Opened at
 * start (startup) when the licence is missing or expired, it says so.
 */
public class AboutForm extends BaseDialog {

    /**
     * The program's name, with a space and UpdateChecker.VERSION appended when withVersion is
     * true.
     */
    public static String getTitle(boolean withVersion) {
        return "Mail Sync for IBM Notes and Gmail" + (withVersion ? " " + UpdateChecker.VERSION : "");
    }

    public AboutForm(Window owner, Settings settings, boolean startup) {
        super(owner, "About");
        setModal(true);
        setIconImages(SettingsForm.loadIcons());
        JPanel text = new JPanel(new GridLayout(0, 1, 4, 4));
        text.add(new JLabel(getTitle(true)));
        JLabel activationLabel = new JLabel();
        SettingsForm.updateActivationLabel(settings, activationLabel);
        text.add(activationLabel);
        if (startup) {
            // isLicenseMissing is true when there is no licence key or no readable expiry date, so
            // that case shows the trial text. A stored key with a past expiry date gets the
            // expired text.
            text.add(new JLabel(settings.isLicenseMissing()
                    ? "The program runs in evaluation mode. Activate a product key in Settings to go on after the trial."
                    : "Your product key has expired. Activate a new product key in Settings."));
        }
        JButton buyButton = new JButton("Buy Now");
        buyButton.addActionListener(e -> SettingsForm.openBuyPage());
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> dispose());
        // OK is listed first, so setContent makes it the default button and Enter closes the
        // window.
        setContent(text, null, okButton, buyButton);
    }
}
