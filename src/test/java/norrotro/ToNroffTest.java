/*
 * Builds a two-page RFC-style text in code, opens it from the temporary home, and checks that
 * Convert to nroff yields source whose formatted output keeps the words, figure, titles, header
 * and footer. Other tests call ToNroff directly and round-trip: convert text to nroff, format it
 * with NroffToText between TextEdit's mask and unmask steps, and compare with the input. Methods
 * run in name order, so convertsAnOpenedTextFile sees the file as opened before
 * nroffSourceIsLeftAlone replaces the pane.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import utils.TextEdit;

/**
 * Tools > Convert to nroff: RFC-format text back to an nroff source.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ToNroffTest {

    /**
     * FOOT stops at "[Page " so each page appends its number and "]".
     */
    static final String HEAD = "Internet-Draft              Example Protocol              March 2024";
    static final String FOOT = "Doe                      Expires September 2, 2024                [Page ";
    static final List<String> FIGURE = Arrays.asList("      +--------+   msg   +--------+",
            "      | Client | ------> | Server |", "      +--------+         +--------+");
    /**
     * 50 sentences at indent 3; the first SPLIT lines go on page 1 and the rest on page 2.
     */
    static final List<String> LONG = wrap(3, 50);
    static final int SPLIT = 30;

    @BeforeClass
    public static void open() throws Exception {
        File txt = new File(home(), "draft-doe-example-00.txt");
        Files.write(txt.toPath(), rfc().getBytes());
        start(txt.getPath());
    }

    /** Two pages; the long paragraph is split by the page break after its line SPLIT. */
    static String rfc() {
        // The form feed is joined to the page-2 header, as in RFC text.
        List<String> l = new ArrayList<>(Arrays.asList("Network Working Group                 J. Doe",
                "Internet-Draft                  Example Corp", "", "", "              The Example Protocol", "",
                "Abstract", ""));
        l.addAll(wrap(3, 2));
        l.addAll(Arrays.asList("", "1.  Introduction", ""));
        l.addAll(LONG.subList(0, SPLIT));
        l.addAll(Arrays.asList("", "", FOOT + "1]", "\f" + HEAD, "", ""));
        l.addAll(LONG.subList(SPLIT, LONG.size()));
        l.addAll(Arrays.asList("", "2.  Overview", ""));
        l.addAll(FIGURE);
        l.addAll(Arrays.asList("", "", FOOT + "2]", ""));
        return String.join("\n", l);
    }

    /** n sentences filled to 72 columns at indent in, two spaces after each full stop. */
    static List<String> wrap(int in, int n) {
        // Greedy fill: a word joins the line while the whole line, indent included, stays within
        // 72 columns, else it starts a new line at the indent; the separator is empty on a line
        // holding only indent and two spaces after a word ending in a full stop. With n of 0 the
        // result is one line of bare indent.
        List<String> lines = new ArrayList<>();
        String line = " ".repeat(in);
        for (int i = 0; i < n; i++) {
            for (String w : ("The client sends request " + i + " and the server answers with a reply.").split(" ")) {
                String sep = line.isBlank() ? "" : line.endsWith(".") ? "  " : " ";
                if ((line + sep + w).length() > 72) {
                    lines.add(line);
                    line = " ".repeat(in) + w;
                } else {
                    line += sep + w;
                }
            }
        }
        lines.add(line);
        return lines;
    }

    static String format(String nroff) {
        // Masking runs before formatting and unmasking after it, so this matches the text the
        // editor shows.
        return TextEdit.unmaskText(new NroffToText(TextEdit.maskText(nroff), nroff, "").convertedText());
    }

    /** The words of a text without its page headers and footers. */
    static List<String> words(String text) {
        // Multiline mode drops each header line and any line ending in "[Page n]"; splitting on
        // whitespace then ignores line breaks and the form feed.
        String body = text.replaceAll("(?m)^\\s*(Internet-Draft +Example Protocol +March 2024|.*\\[Page \\d\\])$", "");
        return Arrays.asList(body.trim().split("\\s+"));
    }

    @Test
    public void convertsAnOpenedTextFile() throws Exception {
        action("convertToNroff");
        // The converted source opens with a page-length request, and the preview ends with the
        // page-2 footer.
        assertTrue(nroffText().startsWith(".pl 10.0i\n"));
        String preview = textText();
        List<String> lines = Arrays.asList(preview.split("\n"));
        assertEquals(words(rfc()), words(preview));
        assertTrue(lines.containsAll(FIGURE));
        assertTrue(lines.containsAll(Arrays.asList("1.  Introduction", "2.  Overview", "Abstract")));
        assertTrue(preview.matches("(?s).*\nInternet-Draft +Example Protocol +March 2024\n.*"
                + "\nDoe +Expires September 2, 2024 +\\[Page 2\\]\\s*"));
    }

    @Test
    public void nroffSourceIsLeftAlone() throws Exception {
        setNroff(".pl 10.0i\n.ds LH Draft\nText.\n");
        action("convertToNroff");
        assertEquals(".pl 10.0i\n.ds LH Draft\nText.\n", nroffText());
        // Text that is already nroff stays as it was, and the text pane shows a message instead.
        assertEquals("Source is already nroff", textText());
    }

    @Test
    public void headersAndFootersBecomeStrings() {
        String n = new ToNroff(rfc()).getNroff();
        // The header and footer become left, centre and right strings; the right footer uses "%"
        // for the page number.
        assertTrue(n.contains(".ds LH Internet-Draft\n.ds CH Example Protocol\n.ds RH March 2024\n.ds LF Doe\n"
                + ".ds CF Expires September 2, 2024\n.ds RF FORMFEED[Page %]\n"));
        // No page footer, form feed or blank after the header remains in the body.
        assertFalse(n.contains("[Page 1]") || n.contains("\f") || n.contains("March 2024\n\n"));
        assertEquals("No text to convert", new ToNroff(" \n\n").getNroff());
    }

    @Test
    public void paragraphSplitByAPageBreakIsJoined() {
        String n = new ToNroff(rfc()).getNroff();
        // lastIndexOf skips the "request 0" of the Abstract; from LONG's first sentence to its
        // last there is no blank line, so the page break did not end the paragraph.
        assertFalse(n.substring(n.lastIndexOf("request 0 "), n.indexOf("request 49 ")).contains("\n\n"));
        String text = format(n);
        // Formatting refills the joined paragraph the same way, so the lines around the old break
        // are consecutive.
        assertTrue(text.contains(String.join("\n", LONG.subList(SPLIT - 3, SPLIT + 3))));
        assertTrue(text.contains("Abstract\n\n" + String.join("\n", wrap(3, 2)) + "\n\n1.  Introduction\n"));
    }

    @Test
    public void listItemAndSentenceEndSplitByPageBreaksAreJoined() {
        // A bullet item whose first line ends page 1 and whose rest starts page 2, followed by a
        // sentence ending page 2 and one opening page 3.
        List<String> item = wrap(6, 2);
        item.set(0, "   o  " + item.get(0).trim());
        String done = "   The client waits until the server has sent its reply and is done.";
        String next = "   The connection then closes.";
        String text = String.join("\n", "Top", "", "Title", "", item.get(0), "", FOOT + "1]", "\f" + HEAD, "",
                String.join("\n", item.subList(1, item.size())), "", done, "", FOOT + "2]", "\f" + HEAD, "", next, "",
                FOOT + "3]", "");
        String out = format(new ToNroff(text).getNroff());
        // The item comes back whole, and the two sentences split by a page break end up on
        // consecutive lines with no blank between.
        assertTrue(out, out.contains(String.join("\n", item) + "\n\n" + done + "\n" + next + "\n"));
        // 12 paragraphs of 3 lines and a blank fill page 1; the blank of its last .sp is body line 48.
        String page = format(".pl 10.0i\n.ll 7.2i\n.ad l\n.in 3\n.ds LH Draft\n.ds LF Doe\n.ds RF FORMFEED[Page %]\n"
                + ("The widget protocol carries frames between two peers and is done.\nAll peers keep a table of open "
                + "sessions with their counters in order.\nA session ends when either side sends a close frame or "
                + "times out.\n.sp\n").repeat(13));
        // Formatting the converted text must give the same pages back.
        assertEquals(page, format(new ToNroff(page).getNroff()));
    }

    @Test
    public void figuresAndIndentsAreKept() {
        List<String> src = new ArrayList<>(Arrays.asList("Top", "", "Title", ""));
        src.addAll(FIGURE);
        // Adds a bullet with a hanging line, a line starting with a dot and holding a backslash,
        // then a "Note:" paragraph.
        src.addAll(Arrays.asList("", "   o  A list item", "      that goes on", "", "   .nroff uses \\ escapes", ""));
        int note = src.size();
        src.addAll(wrap(9, 2));
        // "   Note: " is 9 characters, so the first line keeps its width while its start moves to
        // column 3.
        src.set(note, "   Note: " + src.get(note).substring(9));
        src.add("");
        src.addAll(wrap(8, 2));
        String n = new ToNroff(String.join("\n", src)).getNroff();
        // Expects a hanging indent of 9 with a temporary indent of 3, a plain indent of 8, and the
        // dot line guarded with "\&" and its backslash doubled.
        assertTrue(n.contains(".in 9\n.ti 3\n") && n.contains(".in 8\n") && n.contains("\\&.nroff uses \\\\ escapes\n"));
        assertTrue(format(n).startsWith(String.join("\n", src) + "\n"));
    }
}
