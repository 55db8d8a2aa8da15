package norrotro;

import javax.swing.JTextPane;
import utils.LinkedScroll;

/**
 * Colours the preview (first form).
 */
public class ColorPaneText {

    public ColorPaneText(JTextPane text, JTextPane nroff, LinkedScroll linkedScroll) {
    }

    public void initStyles(JTextPane pane) {
    }

    public void setTextColor() {
    }
}
