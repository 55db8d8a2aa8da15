/*
 * Loads SOURCE, which holds one line of each kind the colouring tells apart, and checks the styled
 * source pane, the preview, the page view window, the macro list and linked scrolling. at reads
 * the character attributes where a string first occurs. assertStyled compares foreground,
 * background and underline with a named style of the source pane. Swing reads go through edt and
 * clicks through run.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Colouring, page view, macro list and linked scrolling, through the view.
 */
public class PreviewTest {

    /**
     * .bp gives the page view a second page, and 1.  Introduction after .ti 0 is a section heading
     * in the preview.
     */
    static final String SOURCE = ".ds RF FORMFEED[Page %]\n.\\\" a comment\n.\\\" \\# TOC\n.xx unknown\n"
            + "Some \\fBbold\\fR words.\n.nf\nkept   as is\n.fi\n.ti 0\n1.  Introduction\n.bp\nSecond page.\n";

    @BeforeClass
    public static void startEditor() throws Exception {
        start();
    }

    /** The attributes of the character at the first place of s in the pane. */
    static AttributeSet at(JTextPane p, String s) throws Exception {
        // Only the first occurrence is looked at, so each string checked should occur once in the
        // pane.
        return edt(() -> p.getStyledDocument().getCharacterElement(p.getText().indexOf(s)).getAttributes());
    }

    static void assertStyled(String style, String s) throws Exception {
        JTextPane p = nroff();
        AttributeSet a = at(p, s), want = edt(() -> p.getStyle(style));
        assertEquals(s, StyleConstants.getForeground(want), StyleConstants.getForeground(a));
        assertEquals(s, StyleConstants.getBackground(want), StyleConstants.getBackground(a));
        assertEquals(s, StyleConstants.isUnderline(want), StyleConstants.isUnderline(a));
    }

    static void click(String name) throws Exception {
        AbstractButton b = find(name);
        run(b::doClick);
    }

    @Test
    public void convertColoursSourceAndPreview() throws Exception {
        setNroff(SOURCE);
        action("convert");
        // Requests, comments, TOC markers, unknown requests, font escapes, plain text and no-fill
        // text each get their own style.
        assertStyled("Blue", ".ds");
        assertStyled("Gray", "a comment");
        assertStyled("Green", "\\# TOC");
        assertStyled("RedUnderline", ".xx");
        assertStyled("Orange", "\\fB");
        assertStyled("Normal", "bold");
        assertStyled("GrayBack", "kept");
        // In the preview, the footer differs in colour from body text, and section headings are
        // bold.
        assertNotEquals(StyleConstants.getForeground(at(text(), "Some")),
                StyleConstants.getForeground(at(text(), "[Page 1]")));
        assertTrue(StyleConstants.isBold(at(text(), "Introduction")));
    }

    @Test
    public void pageViewStepsThroughPages() throws Exception {
        setNroff(SOURCE);
        action("pageView");
        JLabel label = find("pageLabel");
        JTextComponent page = find("pageText");
        assertEquals("Page 1 of 2", edt(label::getText));
        assertTrue(edt(page::getText).contains("Some bold words."));
        click("pageNext");
        assertEquals("Page 2 of 2", edt(label::getText));
        assertTrue(edt(page::getText).contains("Second page."));
        click("pagePrevious");
        assertEquals("Page 1 of 2", edt(label::getText));
        // Disposes of the page view window before the next test.
        run(() -> javax.swing.SwingUtilities.getWindowAncestor(page).dispose());
    }

    @Test
    public void macroListNamesRequestsAndEscapes() throws Exception {
        action("macroHelp");
        String list = edt(((JTextComponent) find("macroListText"))::getText);
        assertTrue(list.contains(".ce") && list.contains("\\fB"));
    }

    @Test
    public void linkedScrollingFollowsTheSourceUntilUnticked() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            // Thirty numbered headings, each after .ti 0 so it starts at column 0, give the link
            // many fixed points to map between.
            sb.append(".ti 0\n").append(i).append(".  Section ").append(i).append("\n\n");
            for (int j = 0; j < 8; j++) {
                sb.append("Words that fill the section with a line of text.\n");
            }
        }
        setNroff(sb.toString());
        action("convert");
        JScrollBar src = ((JScrollPane) find("jScrollPaneNroffP")).getVerticalScrollBar();
        JScrollBar txt = ((JScrollPane) find("jScrollPaneTextA")).getVerticalScrollBar();
        // Scrolling the source to its end must move the preview once the view is idle.
        run(() -> src.setValue(src.getMaximum()));
        idle();
        int moved = edt(txt::getValue);
        assertTrue(moved > 0);
        // Unticking the box also clears its twin in the UI menu, and a later source scroll then
        // leaves the preview where it was.
        click("jCheckBoxLinkScroll");
        assertFalse(edt(((AbstractButton) find("jCheckBoxUILinkScroll"))::isSelected));
        run(() -> src.setValue(0));
        idle();
        assertEquals(moved, (int) edt(txt::getValue));
    }
}
