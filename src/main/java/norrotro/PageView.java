package norrotro;

import java.awt.Font;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import utils.ConfigData;
import utils.LinkedScroll;

/**
 * Shows the converted text one page at a time (first form).
 */
public class PageView extends JFrame {

    public PageView(JTextPane text, JTextPane nroff, Font font, ConfigData conf, LinkedScroll linkedScroll) {
        setTitle("Page view");
    }
}
