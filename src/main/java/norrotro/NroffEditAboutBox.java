/*
 * Builds a modal dialog over the given frame, one label per row: the title and description from
 * the application's resource map, then the version and release date passed in. The constructor
 * packs the dialog but does not show it.
 */
package norrotro;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.jdesktop.application.ResourceMap;
import utils.NeUtils;

/**
 * The Help > About dialog: the application's name, version and release date.
 */
public class NroffEditAboutBox extends JDialog {

    public NroffEditAboutBox(JFrame parent, String version, String releaseDate) {
        super(parent, true);
        ResourceMap resourceMap = NroffEditApp.getApplication().getContext().getResourceMap();
        setTitle("About " + resourceMap.getString("Application.title"));
        setName("aboutBox");
        // Zero rows lets the grid grow to one column with a row per label.
        JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 16, 12, 16));
        panel.add(new JLabel(resourceMap.getString("Application.title")));
        panel.add(new JLabel(resourceMap.getString("Application.description")));
        // The version shown is the form NeUtils.getVisibleVersion gives, not the raw argument.
        JLabel versionLabel = new JLabel("Version: " + NeUtils.getVisibleVersion(version));
        versionLabel.setName("appVersionLabel");
        panel.add(versionLabel);
        JLabel dateLabel = new JLabel("Release date: " + releaseDate);
        dateLabel.setName("appReleaseDateLabel");
        panel.add(dateLabel);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(closeButton, BorderLayout.SOUTH);
        // As default button, Close is also pressed by Enter, which disposes the dialog.
        getRootPane().setDefaultButton(closeButton);
        pack();
    }
}
