package sentry;

import com.wintertree.ssce.PropSpellingSession;
import java.awt.Point;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

/**
 * Stand-in for the outside spelling engine's background checker of a text pane. It asks the
 * session before checking; an unlicensed session refuses, so no word is marked, and the refusal is
 * told once a run on standard error. It never changes the pane.
 */
public class BackgroundChecker {

    private static boolean told;
    private final PropSpellingSession session;

    public BackgroundChecker(JTextPane pane, PropSpellingSession session) {
        this.session = session;
    }

    public void stop() {
        ask();
    }

    public void resume() {
        ask();
    }

    public void recheckAll() {
        ask();
    }

    /** False: no word is marked. */
    public boolean isInMisspelledWord(Point p) {
        return false;
    }

    public JPopupMenu createPopupMenu(int x, int y, int max, String title, String addLabel, String noSuggestionsLabel) {
        return null;
    }

    private void ask() {
        if (!session.isLicensed() && !told) {
            told = true;
            System.err.println("Spelling: the spelling engine is unlicensed; no word is checked.");
        }
    }
}
