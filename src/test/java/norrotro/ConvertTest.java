/*
 * Drives conversion through the view that ViewHarness.start opens once for the class. It covers
 * the convert action, the idle timer that converts after typing stops, and the Auto convert box
 * with a key event. Each test reads the preview through textText, and the timer case polls rather
 * than relying on one fixed delay.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTextPane;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Convert through the view: the action, the idle timer after typing, and Auto convert on each key.
 */
public class ConvertTest {

    @BeforeClass
    public static void open() throws Exception {
        start();
    }

    @Test
    public void convertShowsPagedText() throws Exception {
        // The requests give a 72-column line, a Draft left header and a right footer with
        // FORMFEED, so a form feed follows the page number.
        StringBuilder src = new StringBuilder(".pl 10.0i\n.ll 7.2i\n.lt 7.2i\n.ad b\n.ds LH Draft\n"
                + ".ds RF FORMFEED[Page %]\n");
        for (int i = 0; i < 20; i++) {
            src.append("Each paragraph here holds words enough to fill more than two lines\n")
                    .append("of the page, so that its first lines are widened to the full length\n")
                    .append("of a line. The last line\nis not.\n.sp\n");
        }
        setNroff(src.toString());
        action("convert");
        String[] lines = textText().split("\n");
        assertEquals(72, lines[0].length());
        assertEquals(72, lines[1].length());
        // With both margins adjusted (.ad b), each filled line but the paragraph's last is widened
        // to 72 columns; .sp then gives the empty fourth line.
        assertTrue(lines[2].length() < 72 && lines[2].endsWith(" is not."));
        assertEquals("", lines[3]);
        // Index 50 is the first page's footer, followed by the form feed line and the next page's
        // LH header.
        assertTrue(lines[50], lines[50].endsWith(" [Page 1]") && lines[50].length() == 72);
        assertEquals("\f", lines[51]);
        assertEquals("Draft", lines[52]);
    }

    @Test
    public void typingThenPausingConverts() throws Exception {
        Thread.sleep(700); // the idle timer's first tick samples the empty text of the start
        setNroff("Paused text.\n");
        // Polls up to 40 times at 100 ms, so the idle conversion has about four seconds to appear.
        for (int i = 0; i < 40 && !textText().startsWith("Paused text."); i++) {
            Thread.sleep(100);
        }
        assertTrue(textText().startsWith("Paused text."));
    }

    @Test
    public void autoConvertConvertsOnEachKey() throws Exception {
        JCheckBoxMenuItem auto = find("jCheckBoxAutoConvert");
        JTextPane pane = nroff();
        run(() -> {
            auto.setSelected(true);
            long now = System.currentTimeMillis();
            // The press, the text change and the release all happen inside one run block, so the
            // assertion sees their outcome.
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_K, 'K'));
            pane.setText("Keyed text.\n");
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_K, 'K'));
        });
        assertTrue(textText().startsWith("Keyed text."));
    }
}
