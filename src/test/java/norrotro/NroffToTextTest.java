/*
 * Checks the formatter one group of rules per test, passing each source through maskText,
 * NroffToText and unmaskText as the editor does. top joins the first n output lines with a bar and
 * ends with one, so trailing spaces and empty lines show in the expected string. Tests of the full
 * output compare fmt directly, with \f marking each new page.
 */
package norrotro;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;
import utils.TextEdit;

/**
 * The formatter's rules, one group each, on sources run through maskText, NroffToText, unmaskText.
 */
public class NroffToTextTest {

    static String fmt(String src) {
        return TextEdit.unmaskText(new NroffToText(TextEdit.maskText(src), src, "").convertedText());
    }

    /** The first n lines of the output, each ended by "|". */
    static String top(String src, int n) {
        // Arrays.copyOf pads with null when the output has fewer than n lines, and String.join
        // then writes the text null.
        return String.join("|", Arrays.copyOf(fmt(src).split("\n", -1), n)) + "|";
    }

    @Test
    public void fillAndAdjust() {
        // By default the first line is widened to 20 columns by doubling one space
        // (3+1+3+1+3+2+3+1+3); .ad l keeps the 19-column line unpadded.
        assertEquals("aaa bbb ccc  ddd eee|fff ggg|", top(".ll 20\naaa bbb\nccc  ddd eee fff\nggg", 2));
        assertEquals("aaa bbb ccc ddd eee|fff ggg|", top(".ll 20\n.ad l\naaa bbb ccc ddd eee fff ggg", 2));
        // The 12-letter word is longer than the 10-column line, so it stands alone on its own
        // line.
        assertEquals("ab|abcdefghijkl|cd|", top(".ll 10\nab abcdefghijkl cd", 3));
        // .br, a line starting with spaces and an empty line each break the fill, and the leading
        // spaces are kept.
        assertEquals("a|b|  c d||e|", top(".ad b\na\n.br\nb\n  c\nd\n\ne", 5));
        assertEquals(" a  b|c|d e|", top(".nf\n a  b\nc\n.fi\nd\ne", 3));
    }

    @Test
    public void sentenceSpacing() {
        // Two spaces follow a sentence end, even before a closing bracket or quote, but only at
        // the end of a source line; \& after e.g. stops this.
        assertEquals("One.  Two? Three. Four (Five.)  Six \"Seven!\"  e.g. eight|",
                top(".ad l\nOne.\nTwo? Three. Four\n(Five.)\nSix \"Seven!\"\ne.g.\\&\neight", 1));
    }

    @Test
    public void indentsAndTemporaryIndents() {
        // .ti indents one line, relative to .in or absolute; .in with no value returns to the
        // indent before, 4 here after 6.
        assertEquals("    aaa bbb ccc ddd|    eee|  x|y z|      w|    v|",
                top(".ll 20\n.ad l\n.in 4\naaa bbb ccc ddd eee\n.ti -2\nx\n.ti 0\ny\nz\n.in +2\nw\n.in\nv", 6));
    }

    @Test
    public void centring() {
        // Centring uses the trimmed line and counts the lines named by .ce. With .in 4, xy centres
        // in the remaining 16 columns, giving 4 + 7 = 11 spaces.
        assertEquals("         ab|        abcd|free|           xy|",
                top(".ll 20\n.ce 2\nab\n  abcd  \nfree\n.in 4\n.ce\nxy", 4));
    }

    @Test
    public void titlesWithPageNumber() {
        // .tl places its three parts left, centre and right across the title length, and % becomes
        // the page number. After .lt 10, 1 centres with (10 - 1) / 2 = 4 spaces.
        assertEquals("L        C         R|a        1         b|    1|",
                top(".ll 20\n.tl 'L'C'R'\n.tl |a|%|b|\n.lt 10\n.tl ''%''", 3));
        // .po shifts the title and the text alike by three columns.
        assertEquals("   L        1         R|   b|", top(".po 3\n.ll 20\n.tl 'L'%'R'\nb", 2));
    }

    @Test
    public void spaceAtPageTopDropped() {
        // The leading .sp 3 adds no lines before a at the top of page 1.
        assertEquals("a\n\n\n\n  1\n\f\n\n\n\nb\n\n\n\n  2\n", fmt(".pl 14\n.lt 3\n.ds RF %\n.sp 3\na\n.sp 2\nb\n\n"));
    }

    @Test
    public void needAndBeginPage() {
        // .ne 3 moves c to a new page when fewer than three lines remain. A .bp at the top of a
        // page makes no empty page, so the output has three pages.
        assertEquals("a\nb\n\n\n\n\n  1\n\f\n\n\n\nc\n\n\n\n\n\n  2\n\f\n\n\n\nd\n\n\n\n\n\n  3\n",
                fmt(".bp\n.nf\n.pl 16\n.lt 3\n.ds RF %\na\n.ne 3\nb\n.ne 3\nc\n.bp\n.bp\nd"));
    }

    @Test
    public void pageLength() {
        StringBuilder src = new StringBuilder(".pl 10.0i\n.nf\n");
        for (int i = 0; i < 100; i++) {
            src.append("x\n");
        }
        String[] pages = fmt(src.toString()).split("\f\n");
        assertEquals(3, pages.length);
        // Page 1 ends after 51 lines and page 2 after 54; page 3's first text line comes after
        // three lines of header space.
        assertEquals(51, pages[0].split("\n", -1).length - 1);
        assertEquals(54, pages[1].split("\n", -1).length - 1);
        assertEquals("x", pages[2].split("\n")[3]);
    }

    @Test
    public void headerAndFooterStrings() {
        // LH and RH head each page after the first, FORMFEED in RF ends the footer with a form
        // feed, and % becomes the page number.
        assertEquals("  a\n  b\n\n\n  Doe         [Page 1]\n\f\n  Head               2\n\n\n  c\n\n\n\n  Doe         [Page 2]\n",
                fmt(".pl 14\n.nf\n.po 2\n.lt 20\n.ds LH Head\n.ds RH %\n.ds LF Doe\n.ds RF FORMFEED[Page %]\na\nb\nc"));
    }

    @Test
    public void strings() {
        // \*(xy reads a two-letter name and \*z a one-letter one. A leading quote keeps the spaces
        // of a value, and the undefined name gives nothing, leaving two spaces.
        assertEquals("Ex and  lead  end|", top(".ds xy Ex\n.ds z \"  lead\n.nf\n\\*(xy and\\*z \\*(no end", 1));
    }

    @Test
    public void escapes() {
        // \\ and \e print a backslash, \- a minus, \& and \% nothing, and \fX escapes vanish. \&
        // before a dot makes the line text, and \space and \0 join words that filling keeps
        // together.
        assertEquals("a\\b\\-cdefgh|x\\\"y|.ll 3|aa bb cc|dd ee|",
                top(".ll 10\n.nf\na\\\\b\\e\\-c\\&d\\%e\\fBf\\fIg\\fRh\\fP\\f1\\f2\\f3\nx\\\\\"y\n\\&.ll 3\n.fi\n"
                        + "aa\\ bb\\0cc dd ee", 5));
    }

    @Test
    public void commentsAndUnknownRequests() {
        // Comment lines, unknown requests, .nr, .hy and .nh give no output, and a trailing \"
        // drops the rest of its line.
        assertEquals("a b|", top(".\\\" comment\n.\\\" \\# TOC\n.xx unknown\n.nr LL 7.2i\n.hy 0\n.nh\na \\\" gone\nb", 1));
    }
}
