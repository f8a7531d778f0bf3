package Forms.Dialogs;

import Forms.base.BaseDialog;

import Syncronization.Settings.Settings;

import java.awt.Desktop;
import java.awt.Window;
import java.io.File;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * A message with a clickable link. Without a message it shows where the log files are.
 */
public class LinkDialog extends BaseDialog {
    private static final Logger LOG = Logger.getLogger("mainlogger");
    private final JEditorPane textPane;
    private final JButton okButton = new JButton("OK");

    public LinkDialog(Window owner, String message, String link) {
        super(owner, "Information");
        setModal(true);
        // With no message, the dialog shows the log folder, and the link argument is replaced by
        // that folder's file URI.
        if (message == null) {
            File logDir = new File(Settings.getDataDir() + "Log");
            link = logDir.toURI().toString();
            message = "The log files are in <a href=\"" + link + "\">" + logDir.getPath() + "</a>";
        }
        // The message goes into the HTML as it is, so any markup in it is rendered.
        textPane = new JEditorPane("text/html", "<html><body>" + message + "</body></html>");
        textPane.setEditable(false);
        textPane.setOpaque(false);
        textPane.addHyperlinkListener(e -> {
            // Only clicks open a link; hover events are ignored. A malformed URI or a platform
            // without browse support is logged, not shown to the user.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    Desktop.getDesktop().browse(new URI(e.getDescription()));
                } catch (Exception ex) {
                    LOG.warn("Can't open " + e.getDescription(), ex);
                }
            }
        });
        okButton.addActionListener(e -> dispose());
    }

    /** Lays out the text and the OK button and sizes the dialog. */
    public void applyLayout() {
        // The constructor does not lay anything out, so this must run before the dialog is shown
        // or it has no content.
        setContent(textPane, null, okButton);
        pack();
    }
}
