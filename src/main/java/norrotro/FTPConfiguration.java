/*
 * Builds two groups of labelled fields, one per setting prefix, from the Properties that conf
 * returns, and shows itself modally from the constructor. The fields array holds both groups in
 * order, so save can walk it and store each value under the field's name. The publish password
 * passes through the settings only while the fields are filled: it is decrypted in, then removed,
 * and on save written back encrypted as pubEncPassword.
 */
package norrotro;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import utils.ConfigData;
import utils.NeUtils;

/**
 * Modal dialog for the diff FTP settings: the default server (temporary diffs) and the publish
 * server. Save keeps them in the data folder, the publish password encrypted; Cancel keeps nothing.
 */
public class FTPConfiguration extends JDialog {

    /** Setting names after the "def" or "pub" prefix, which are also the field names. */
    private static final String[] KEYS = {"Server", "UserName", "Password", "Dir", "Http"};
    /**
     * Labels in the same order as KEYS, index for index.
     */
    private static final String[] LABELS = {"FTP server (host or host:port)", "User name", "Password",
        "Directory", "Web address of the directory"};
    private final ConfigData conf;
    private final Properties settings;
    /**
     * Default fields at 0 to 4, publish fields at 5 to 9, filled by group.
     */
    private final JTextField[] fields = new JTextField[2 * KEYS.length];

    public FTPConfiguration(ConfigData conf) {
        super(NroffEditApp.getApplication().getMainFrame(), "Diff FTP Settings", true);
        this.conf = conf;
        settings = conf.getFTPSettings();
        try {
            // Stored under the field's own name so group fills the publish password field like any
            // other.
            settings.setProperty("pubPassword", NeUtils.decryptPW2String(conf.getPubFTPEncPassword()));
        } catch (Exception ex) {
            // none saved yet, or not readable: the field starts empty
        }
        JPanel groups = new JPanel(new GridLayout(2, 1));
        groups.add(group("def", 0, "Default (temporary diff)"));
        groups.add(group("pub", KEYS.length, "Publish"));
        // Must follow group("pub", ...), which has already copied the value into its field; from
        // here on the plain form is held only by the field.
        settings.remove("pubPassword"); // only its encrypted form is kept

        JButton save = new JButton("Save");
        save.setName("saveButton");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.setName("cancelButton");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(save);
        buttons.add(cancel);

        getContentPane().add(groups, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
        // For a modal dialog setVisible blocks, so the constructor returns only after Save or
        // Cancel closes it.
        setVisible(true);
    }

    /** One titled group of fields named prefix + key, filled from the settings. */
    private JPanel group(String prefix, int first, String title) {
        JPanel panel = new JPanel(new GridLayout(KEYS.length, 2, 6, 4));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        for (int i = 0; i < KEYS.length; i++) {
            // Both groups get a password field; save reads it through getPassword.
            JTextField field = KEYS[i].equals("Password") ? new JPasswordField(24) : new JTextField(24);
            field.setName(prefix + KEYS[i]);
            // A missing setting leaves the field empty.
            field.setText(settings.getProperty(prefix + KEYS[i], ""));
            fields[first + i] = field;
            panel.add(new JLabel(LABELS[i]));
            panel.add(field);
        }
        return panel;
    }

    private void save() {
        try {
            for (JTextField field : fields) {
                // Passwords are kept as typed, other values trimmed of surrounding spaces.
                String value = field instanceof JPasswordField
                        ? new String(((JPasswordField) field).getPassword()) : field.getText().trim();
                if (field.getName().equals("pubPassword")) {
                    settings.setProperty("pubEncPassword", NeUtils.encryptPW2String(value));
                } else {
                    // Every other field, the default password included, is stored under its own
                    // name, e.g. defServer.
                    settings.setProperty(field.getName(), value);
                }
            }
            conf.setFTPSettings(settings);
            dispose();
        } catch (Exception ex) {
            // On any failure the dialog stays open with its entries, so Save can be tried again or
            // Cancel pressed.
            JOptionPane.showMessageDialog(this, "FTP settings not saved\n" + ex.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
