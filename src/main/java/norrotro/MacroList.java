package norrotro;

import javax.swing.JFrame;

/**
 * Lists the requests and escapes the formatter supports (first form).
 */
public class MacroList extends JFrame {

    public MacroList() {
        setTitle("Nroff macro list");
    }
}
