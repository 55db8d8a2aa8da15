/*
 * Tests Update all: the table of contents, references from an RFC reference library, obsolete
 * notes and dates, through the view's actions and by calling UpdateNroff directly. Setup writes a
 * three-entry library into the OS data folder before start and loads it into a shared ExternalData
 * that every direct call uses. Markers in the source are nroff comment lines made of M followed by
 * a keyword such as TOC, ETC, REF, ERF or TD2, or by a reference list.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import org.junit.BeforeClass;
import org.junit.Test;
import utils.ConfigData;

/**
 * Update all: table of contents, managed references, obsolete info and dates.
 */
public class UpdateNroffTest {

    static final String M = ".\\\" \\# ";
    /**
     * Three headings, each after ".ti 0", spread over pages by ".bp".
     */
    static final String DRAFT = ".pl 10.0i\n.ll 7.2i\n.in 3\nA draft.\n.bp\n.ti 0\n1. Introduction\n.sp\nIntro text.\n"
            + ".bp\n.ti 0\n1.1. Terms\n.sp\nTerms text.\n.ti 0\n2. Rules\n.sp\nRules text.\n";
    static ExternalData lib;

    @BeforeClass
    public static void startWithLibrary() throws Exception {
        new File(home(), ".nroffedit").mkdirs();
        // Each entry is number, citation and an optional list of numbers that the test expects to
        // appear as "Obsoleted by".
        Files.write(new File(ConfigData.getOsDataPrefix(), "rfcreflib.txt").toPath(), ("# test\n"
                + "2119|Bradner, S., \"Key words\", BCP 14, RFC 2119, March 1997.|\n"
                + "8174|Leiba, B., \"Uppercase\", BCP 14, RFC 8174, May 2017.|\n"
                + "1111|Doe, J., \"Old\", RFC 1111, April 1990.|2222, 3333\n").getBytes("UTF-8"));
        start();
        lib = new ExternalData(null, new ConfigData());
        lib.initRfcRefLib();
    }

    /**
     * Runs a whole update of a source against its formatted text and returns the new source.
     */
    static String upd(String src, String txt) {
        return new UpdateNroff(src, txt, lib, new ConfigData()).getConvertedTocNroff();
    }

    static int caret(JTextPane p) throws Exception {
        return edt(p::getCaretPosition);
    }

    /**
     * Collapsing whitespace lets a phrase match even when it wraps across lines.
     */
    static String flat() throws Exception {
        return textText().replaceAll("\\s+", " ");
    }

    @Test
    public void pasteTocThenUpdateAllTwice() throws Exception {
        JTextPane p = nroff();
        setNroff(DRAFT);
        // The contents are pasted at the first page break; a heading added afterwards must still
        // be listed after the updates.
        run(() -> p.setCaretPosition(DRAFT.indexOf(".bp")));
        action("pasteToc");
        setNroff(nroffText() + ".ti 0\n3. More\n");
        int at = nroffText().indexOf("Rules text");
        run(() -> p.setCaretPosition(at));
        action("totalConvert");
        action("totalConvert");
        // The caret stays before "Rules text" although the contents above it grew.
        assertTrue(nroffText().substring(caret(p)).startsWith("Rules text"));
        String[] pages = textText().split("\f");
        for (String h : new String[]{"1. Introduction", "1.1. Terms", "3. More"}) {
            int page = 1;
            // Pages are split on form feeds, so the page number is the index of the first page
            // holding the heading on a line of its own.
            while (!pages[page - 1].contains("\n" + h + "\n")) {
                page++;
            }
            assertTrue(h, Pattern.compile("(?m)^ +" + Pattern.quote(h) + " [ .]+ " + page + "$").matcher(pages[0]).find());
        }
    }

    @Test
    public void pasteReferenceThenUpdateAll() throws Exception {
        setNroff("Text.\n");
        action("pasteRef");
        // A comma separates entries, and the text after ";" becomes the label of the entry before
        // it; 9999 is not in the library.
        setNroff(nroffText().replace(M + "2119\n", M + "RFC2119, 8174;KEYWORDS\n" + M + "9999;X\n"));
        action("totalConvert");
        String t = textText();
        int a = t.indexOf("   [RFC2119]  Bradner,"), b = t.indexOf("   [KEYWORDS] Leiba,");
        // Entries keep their listed order, labels are padded to one column, and a missing number
        // gets a note line.
        assertTrue(t, a >= 0 && b > a && t.indexOf("   [X]        RFC 9999 is not in the RFC reference library.") > b);
    }

    @Test
    public void obsoleteInfoFollowsTheMenuAndIsKept() throws Exception {
        setNroff(M + "REF\n" + M + "1111\n" + M + "ERF\n");
        JMenuItem item = find("jCheckBoxObsoleteInfo");
        // The first click turns the notes off and stores 0; the second turns them on, stores 1 and
        // the pane shows the note again.
        run(() -> item.doClick());
        assertFalse(flat().contains("Obsoleted by"));
        assertEquals(0, new ConfigData().getPreference(8));
        run(() -> item.doClick());
        assertTrue(flat().contains("Obsoleted by RFC 2222, RFC 3333."));
        assertEquals(1, new ConfigData().getPreference(8));
    }

    @Test
    public void updateAllDates() throws Exception {
        String src = ".ds RH March 2010\n.ds CF Expires September 2010\n.tl 'Internet-Draft''March 1, 2010'\n"
                + "Expires: September 2, 2010\nText of March 2010 stays.\n";
        setNroff(src);
        JTextPane p = nroff();
        run(() -> p.setCaretPosition(src.indexOf("Text")));
        JComboBox<?> y = find("jComboBoxYear"), m = find("jComboBoxMonth"), d = find("jComboBoxDay");
        run(() -> {
            y.setSelectedItem(2012);
            // Month index 4 is May and day index 6 is the 7th.
            m.setSelectedIndex(4);
            d.setSelectedIndex(6);
        });
        JTextField exp = find("jTextFieldExpDate");
        String e = edt(exp::getText);
        action("updateAllDates");
        // The header string and title take the issue date, the two expiry lines take the expiry
        // field's text, and running text keeps its old date.
        assertEquals(".ds RH May 7, 2012\n.ds CF Expires " + e + "\n.tl 'Internet-Draft''May 7, 2012'\n"
                + "Expires: " + e + "\nText of March 2010 stays.\n", nroffText());
        // The caret keeps its numeric offset.
        assertEquals(src.indexOf("Text"), caret(p));
        // A contents block between the TOC and ETC markers is dropped, and the caret moves to the
        // new end.
        String stale = ".ds RH September 30, 2010\n" + M + "TOC\n" + "stale\n".repeat(30) + M + "ETC\nText.\n";
        setNroff(stale);
        run(() -> p.setCaretPosition(stale.length()));
        action("updateAllDates");
        assertTrue(nroffText().startsWith(".ds RH May 7, 2012\n") && !nroffText().contains("stale"));
        assertEquals(nroffText().length(), caret(p));
    }

    @Test
    public void tocDepthPagesAndLength() {
        // Form feeds put "1.  Intro" and "1.1.  Terms" on page 2 and the rest on page 3; "1.5.
        // body" is indented and is expected to be left out, like the depth-3 "Deep" under TD2.
        String txt = "Title\n\f\n1.  Intro\n   1.5.  body\n1.1.  Terms\n\f\n1.1.1.  Deep\nAppendix A.  Examples\n"
                + "3.2.  A Very Long Subsection Title That Goes On And On Past The Dot Leaders\n";
        String out = upd(".ll 7.2i\n" + M + "TD2\n" + M + "TOC\n.bp\n", txt);
        assertTrue(out.contains("\n   1.  Intro . "));
        assertTrue(out.contains("\n     1.1.  Terms . "));
        assertFalse(out.contains("Deep") || out.contains("body"));
        // The long title wraps, and its next line is indented 11 so it lines up after "3.2.  ".
        assertTrue(out.contains("\n     3.2.  A Very Long Subsection Title That Goes On And On Past\n           The Dot Leaders . "));
        for (String line : out.split("\n")) {
            if (line.contains(" . ")) {
                // Every dot-leader line is exactly 72 columns wide and ends with the page number.
                assertEquals(72, line.length());
                assertTrue(line, line.endsWith(line.contains("Examples") || line.contains("Leaders") ? "  3" : "  2"));
            }
            assertTrue(line, line.length() <= 72);
        }
        assertTrue(out.startsWith(".ll 7.2i\n" + M + "TD2\n" + M + "TOC\n.nf\n"));
        assertTrue(out.endsWith(".fi\n" + M + "ETC -- End of auto-generated TOC\n.bp\n"));
    }

    @Test
    public void secondUpdateGivesTheSameSource() {
        String src = "Top\n" + M + "TOC\nMiddle\n" + M + "REF\n" + M + "2119\n" + M + "ERF\nEnd\n";
        UpdateNroff u = new UpdateNroff(src, "1.  One\n", lib, new ConfigData());
        String once = u.getConvertedTocNroff();
        // The TOC position is the offset just after the TOC marker line, where "Middle" starts.
        assertEquals(src.indexOf("Middle"), u.getTocPos());
        assertEquals(once, upd(once, "1.  One\n"));
        // Updating again leaves the source unchanged and does not repeat the reference.
        assertEquals(1, once.split("Bradner", -1).length - 1);
        // With a TD3 marker but no TOC marker the result is empty.
        assertEquals("", upd("Top\n" + M + "TD3\nEnd\n", "1.  One\n"));
    }

    @Test
    public void dateRules() {
        String src = ".nf\nIntended status: Informational   September 1, 2019\n.fi\n"
                + "Issued March 2010.\n.ds RH March 7, 2010\n.\\\" March 2010\nwill expire on April 1, 2011\n";
        // The date in the "Intended status" line and the header string take the issue date, and
        // the "will expire on" date takes the expiry date; the body text and comment line keep
        // theirs.
        assertEquals(".nf\nIntended status: Informational   May 1, 2012\n.fi\n"
                + "Issued March 2010.\n.ds RH May 1, 2012\n.\\\" March 2010\nwill expire on Nov 2, 2012\n",
                new UpdateNroff(src, "", lib, new ConfigData()).getDateUpdate("May 1, 2012", "Nov 2, 2012"));
    }
}
