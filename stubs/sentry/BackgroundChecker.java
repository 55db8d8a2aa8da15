package sentry;

import com.wintertree.ssce.PropSpellingSession;
import java.awt.Point;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

/** Stand-in for the spelling engine's background checker (first form). */
public class BackgroundChecker {

    public BackgroundChecker(JTextPane pane, PropSpellingSession session) {
    }

    public void stop() {
    }

    public void resume() {
    }

    public void recheckAll() {
    }

    public boolean isInMisspelledWord(Point p) {
        return false;
    }

    public JPopupMenu createPopupMenu(int x, int y, int max, String title, String addLabel, String noSuggestionsLabel) {
        return null;
    }
}
