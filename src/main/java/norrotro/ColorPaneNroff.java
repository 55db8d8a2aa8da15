/*
 * Scans the nroff pane's whole text line by line and lays named pane styles over it with
 * setCharacterAttributes. Each call first resets all text to Normal, then walks the lines with a
 * running document offset and a no-fill flag that .nf and .fi carry from one line to the next.
 * Request and comment lines are styled first, then the rest of each line is searched for escapes.
 */
package norrotro;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * Colours the nroff source with the styles the view adds to its pane: known requests Blue,
 * unknown ones RedUnderline, comments Gray, managed comments Green (RFCList for the reference
 * list), escapes Orange, no-fill text Nofill on GrayBack, the rest Normal. Only attributes
 * change, so caret, undo and scroll stay where they are.
 */
public class ColorPaneNroff {

    /**
     * Names coloured Blue; any other name after a leading dot gets RedUnderline.
     */
    private static final List<String> REQUESTS = Arrays.asList("pl", "po", "ll", "lt", "nr", "ds", "hy",
            "nh", "ad", "na", "br", "fi", "nf", "in", "ti", "sp", "ne", "bp", "ce", "tl");
    /**
     * A backslash, then the first of these that fits: *( with two characters, * with one, f with
     * one, or any single character; so \*(xx is one match.
     */
    private static final Pattern ESCAPE = Pattern.compile("\\\\(\\*\\(..|\\*.|f.|.)");

    private JTextPane pane;
    private StyledDocument doc;

    public ColorPaneNroff(JTextPane pane) {
        this.pane = pane;
        this.doc = pane.getStyledDocument();
    }

    public void setColor() {
        String s;
        try {
            s = doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            return;
        }
        // Replacing with Normal wipes the styles of the last run; set merges instead, so Nofill
        // and GrayBack can stack on one line.
        doc.setCharacterAttributes(0, s.length(), pane.getStyle("Normal"), true);
        boolean nofill = false;
        int pos = 0;
        // The limit -1 keeps trailing empty lines, and pos moves by each length plus one for the
        // newline, so offsets match the document.
        for (String line : s.split("\n", -1)) {
            int from = 0;
            if (line.startsWith(".")) {
                int k = 1;
                while (k < line.length() && line.charAt(k) == ' ') {
                    k++;
                }
                if (line.startsWith("\\\"", k)) {
                    String managed = line.substring(k + 2).trim();
                    String style = "Gray";
                    if (managed.startsWith("\\#")) {
                        managed = managed.substring(2).trim();
                        // After \# the text picks the style: REF, ERF, RFC, [ or a digit at its
                        // start gives RFCList, e.g. "[1] ...", anything else Green.
                        style = managed.matches("(REF|ERF|RFC|\\[|\\d).*") ? "RFCList" : "Green";
                    }
                    set(pos, line.length(), style);
                    from = line.length();
                } else {
                    // The name runs to the first space, e.g. ".sp 2" gives "sp"; the arguments
                    // stay for the escape search.
                    int e = line.indexOf(' ', k);
                    from = e < 0 ? line.length() : e;
                    String name = line.substring(k, from);
                    if (name.length() > 0) {
                        set(pos, from, REQUESTS.contains(name) ? "Blue" : "RedUnderline");
                    }
                    // The flag only affects later text lines; request lines never get Nofill.
                    if (name.equals("nf")) {
                        nofill = true;
                    } else if (name.equals("fi")) {
                        nofill = false;
                    }
                }
            } else if (nofill) {
                set(pos, line.length(), "Nofill");
                set(pos, line.length(), "GrayBack");
            }
            Matcher m = ESCAPE.matcher(line);
            m.region(from, line.length());
            while (m.find()) {
                // An inline \" ends the search: it and the rest of the line turn Gray.
                if (m.group().equals("\\\"")) {
                    set(pos + m.start(), line.length() - m.start(), "Gray");
                    break;
                }
                set(pos + m.start(), m.end() - m.start(), "Orange");
            }
            pos += line.length() + 1;
        }
    }

    private void set(int offset, int length, String style) {
        doc.setCharacterAttributes(offset, length, pane.getStyle(style), false);
    }
}
