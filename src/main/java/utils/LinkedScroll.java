package utils;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Keeps the preview scrolled to the part of the document the source pane shows.
 */
public class LinkedScroll {

    public LinkedScroll(JScrollPane nroffScroll, JScrollPane textScroll, JTextPane nroffPane) {
    }

    public boolean isInitialized() {
        return false;
    }

    public int getTextScrollPos() {
        return 0;
    }
}
