package sentry;

import com.wintertree.ssce.FileTextLexicon;
import java.awt.Frame;
import javax.swing.JDialog;

/** Stand-in for the spelling engine's user dictionary dialog (first form). */
public class JUserDictionaryDlg extends JDialog {

    public JUserDictionaryDlg(Frame owner, FileTextLexicon lexicon) {
        super(owner, "User Dictionary", true);
    }
}
