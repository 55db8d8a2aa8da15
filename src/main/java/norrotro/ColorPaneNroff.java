package norrotro;

import javax.swing.JTextPane;

/**
 * Colours the nroff source (first form).
 */
public class ColorPaneNroff {

    public ColorPaneNroff(JTextPane pane) {
    }

    public void setColor() {
    }
}
