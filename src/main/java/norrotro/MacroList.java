/*
 * Shows a fixed help text in a read-only, scrollable text area in its own frame. The constructor
 * joins the static lines with newlines and packs the frame to fit them; it does not make the frame
 * visible, so the caller has to.
 */
package norrotro;

import java.awt.Font;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Lists the requests and escapes the formatter supports, one line each.
 */
public class MacroList extends JFrame {

    /**
     * One entry per displayed line; each \\\" in the source shows as \", so the columns line up
     * only on screen, in the monospaced font set below. The empty string gives the blank line
     * between the two sections.
     */
    private static final String[] LINES = {
        "Requests (a line starting with a dot; i = inch: 10 characters or 6 lines)",
        ".\\\" text       comment, produces nothing; .\\\" \\# lines are managed by the editor",
        ".pl N          page length in lines (default 66; the body is N - 12 lines)",
        ".po N          page offset: N spaces before every output line",
        ".ll N          line length in characters (default 65; 7.2i = 72)",
        ".lt N          title length for headers, footers and .tl",
        ".nr name N     number register: accepted, no effect",
        ".ds name text  define a string; LH CH RH make the header, LF CF RF the footer",
        ".hy N  .nh     hyphenation on / off: accepted, never hyphenates",
        ".ad l  .na     fill without adjusting (ragged right)",
        ".ad b  .ad     adjust both margins (default)",
        ".br            break: output the partly filled line",
        ".fi  .nf       break; fill on / off (no-fill keeps each line as it is)",
        ".in [+-]N      break; indent the following lines (.in alone: previous indent)",
        ".ti [+-]N      break; indent the next output line only",
        ".sp [N]        break; N blank lines (default 1), none at the top of a page",
        ".ne N          start a new page if fewer than N lines are left",
        ".bp            break; begin a new page",
        ".ce [N]        break; centre the next N text lines (default 1)",
        ".tl 'l'c'r'    title line: left, centre and right parts; % is the page number",
        "",
        "Escapes",
        "\\\"             comment to the end of the line",
        "\\\\  \\e         a backslash",
        "\\-             a minus",
        "\\&  \\%         nothing",
        "\\   \\0         a space that neither breaks nor widens",
        "\\fB \\fI \\fR \\fP \\f1 \\f2 \\f3   font change: nothing (the text has one font)",
        "\\*x  \\*(xx     the string x or xx (defined by .ds)",
        "FORMFEED       in a header or footer string: dropped"
    };

    public MacroList() {
        setTitle("Nroff macro list");
        StringBuilder sb = new StringBuilder();
        for (String line : LINES) {
            sb.append(line).append('\n');
        }
        // Each line, the last included, ends with a newline.
        JTextArea area = new JTextArea(sb.toString());
        // Read-only, so the list cannot be changed by typing.
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        area.setName("macroListText");
        getContentPane().add(new JScrollPane(area));
        // Sizes the frame to the text area's preferred size, which follows from its rows and
        // longest line.
        pack();
    }
}
