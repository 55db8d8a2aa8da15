package sentry;

import com.wintertree.ssce.PropSpellingSession;
import java.awt.Frame;
import javax.swing.JDialog;

/** Stand-in for the spelling engine's options dialog (first form). */
public class JSpellOptionsDlg extends JDialog {

    public JSpellOptionsDlg(Frame owner, PropSpellingSession session) {
        super(owner, "Spelling Preferences", true);
    }
}
