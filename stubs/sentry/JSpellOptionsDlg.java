package sentry;

import com.wintertree.ssce.PropSpellingSession;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Stand-in for the outside spelling engine's options dialog: shows the options held in the
 * session's properties as check boxes; OK writes them back to the properties, Cancel keeps nothing.
 */
public class JSpellOptionsDlg extends JDialog {

    private static final String[] OPTIONS = {"IGNORE_CAPPED_WORDS", "IGNORE_ALL_CAPS_WORDS",
        "IGNORE_WORDS_WITH_DIGITS", "IGNORE_DOMAIN_NAMES", "CASE_SENSITIVE"};
    private static final String[] DEFAULTS = {"false", "true", "true", "true", "true"};
    private final JCheckBox[] boxes = new JCheckBox[OPTIONS.length];

    public JSpellOptionsDlg(Frame owner, PropSpellingSession session) {
        super(owner, "Spelling Preferences", true);
        final Properties p = session.getProperties();
        JPanel options = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < OPTIONS.length; i++) {
            boxes[i] = new JCheckBox(OPTIONS[i], Boolean.parseBoolean(p.getProperty(OPTIONS[i], DEFAULTS[i])));
            boxes[i].setName(OPTIONS[i]);
            options.add(boxes[i]);
        }
        JButton ok = new JButton("OK");
        ok.setName("okButton");
        ok.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < OPTIONS.length; i++) {
                    p.setProperty(OPTIONS[i], String.valueOf(boxes[i].isSelected()));
                }
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.setName("cancelButton");
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        add(options, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }
}
