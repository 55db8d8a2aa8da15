package norrotro;

import java.awt.Color;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import utils.LinkedScroll;

/**
 * Colours the preview: page headers and footers ("Title") and section headings ("Heading"), and
 * hands the preview text to the LinkedScroll.
 */
public class ColorPaneText {

    private JTextPane text;
    private LinkedScroll linkedScroll;

    /**
     * Only the preview pane and the LinkedScroll are kept.
     */
    public ColorPaneText(JTextPane text, JTextPane nroff, LinkedScroll linkedScroll) {
        this.text = text;
        this.linkedScroll = linkedScroll;
    }

    public void initStyles(JTextPane pane) {
        Style style = pane.addStyle("Title", null);
        StyleConstants.setForeground(style, Color.gray);
        style = pane.addStyle("Heading", null);
        StyleConstants.setForeground(style, Color.blue);
        StyleConstants.setBold(style, true);
    }

    /**
     * A footer is the line before a form-feed line, and the last line that is not blank; a header
     * is the line after a form-feed line.
     */
    public void setTextColor() {
        StyledDocument doc = text.getStyledDocument();
        String s;
        try {
            s = doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            return;
        }
        // Replacing with an empty set removes every style of the previous pass.
        doc.setCharacterAttributes(0, s.length(), SimpleAttributeSet.EMPTY, true);
        String[] lines = s.split("\n", -1);
        int last = lines.length - 1;
        // Stops at 0, so a text that is all blank still has a footer line.
        while (last > 0 && lines[last].trim().length() == 0) {
            last--;
        }
        int pos = 0;
        for (int i = 0; i < lines.length; i++) {
            String style = null;
            // Title wins over Heading when a line is both.
            if (i == last || (i + 1 < lines.length && lines[i + 1].equals("\f"))
                    || (i > 0 && lines[i - 1].equals("\f"))) {
                style = "Title";
            } else if (LinkedScroll.HEADING.matcher(lines[i]).matches()) {
                style = "Heading";
            }
            if (style != null) {
                doc.setCharacterAttributes(pos, lines[i].length(), text.getStyle(style), false);
            }
            // The +1 is the newline that split removed.
            pos += lines[i].length() + 1;
        }
        // The LinkedScroll gets the same text whose lines were just styled.
        linkedScroll.setText(s);
    }
}
