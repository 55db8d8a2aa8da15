/*
 * Exercises the Spelling menu: turning checking off and on, the user dictionary dialog and the
 * preferences dialog, checking what each keeps on screen and in files under the OS data folder.
 * begin copies everything written to System.err into a buffer while still printing it, so a test
 * can count how often a word appears there. The helpers find components by name inside one dialog
 * and open a Spelling menu item by its label.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import javax.swing.*;
import org.junit.BeforeClass;
import org.junit.Test;
import utils.ConfigData;

/** The Spelling menu with the stand-in engine: on/off, user dictionary, preferences. */
public class SpellingTest {

    /**
     * Holds every byte written to System.err since begin, across all tests of the class.
     */
    static final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @BeforeClass
    public static void begin() throws Exception {
        PrintStream orig = System.err;
        // Each byte goes to both the buffer and the old stream; autoflush is on.
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                err.write(b);
                orig.write(b);
            }
        }, true));
        start();
    }

    @SuppressWarnings("unchecked")
    static <C extends Component> C in(Component c, String name) {
        if (name.equals(c.getName())) {
            return (C) c;
        }
        for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            Component f = in(k, name);
            if (f != null) {
                return (C) f;
            }
        }
        return null;
    }

    static void click(Component c, String name) {
        ((JButton) in(c, name)).doClick();
    }

    /**
     * Queues a click on each item whose text matches, since the dialog it opens is modal, then
     * waits for that dialog; if none matches, dialog() fails after 10 s.
     */
    static JDialog open(String text) throws Exception {
        JMenu m = find("jMenuSpell");
        for (Component c : edt(m::getMenuComponents)) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
            }
        }
        return dialog();
    }

    @Test
    public void spellingOffAndOnKeepsThePane() throws Exception {
        // 300 copies of a 25-character pair of lines give 7500 characters, enough to scroll; pos
        // is 3750.
        String s = ".pp\nA line of the draft.\n".repeat(300);
        int pos = s.length() / 2;
        setNroff(s);
        Thread.sleep(1500);
        JTextPane p = nroff();
        JScrollBar bar = ((JScrollPane) find("jScrollPaneNroffP")).getVerticalScrollBar();
        run(() -> p.setCaretPosition(pos));
        idle();
        int scroll = edt(bar::getValue);
        assertTrue(scroll > 0);
        JCheckBoxMenuItem item = find("jCheckBoxSpelling");
        // Off and then on again must leave the text, caret and scroll position unchanged.
        run(item::doClick);
        run(item::doClick);
        idle();
        assertEquals(s, nroffText());
        assertEquals(pos, (int) edt(p::getCaretPosition));
        assertEquals(scroll, (int) edt(bar::getValue));
        // split with -1 keeps trailing parts, so part count minus one is the number of
        // occurrences.
        assertEquals(1, err.toString().split("unlicensed", -1).length - 1);
    }

    @Test
    public void userDictionaryKeepsWhatIsLeft() throws Exception {
        String item = "Edit User Dictionary - userdict.tlx";
        JDialog d = open(item);
        JTextField f = in(d, "wordField");
        // Adding both words, deleting one and closing all run in one Swing-thread step.
        run(() -> {
            for (String w : new String[] {"nroff", "xyzzy"}) {
                f.setText(w);
                click(d, "addButton");
            }
            ((JList<?>) in(d, "wordList")).setSelectedValue("xyzzy", false);
            click(d, "deleteButton");
            click(d, "closeButton");
        });
        JDialog again = open(item);
        assertEquals("[nroff]", edt(() -> ((JList<?>) in(again, "wordList")).getModel().toString()));
        run(() -> click(again, "closeButton"));
        File file = new File(ConfigData.getOsDataPrefix(), "userdict.tlx");
        // Reopening shows only the word left, and the file holds it as its single line.
        assertEquals(Arrays.asList("nroff"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void preferencesAreStoredAndShownAgain() throws Exception {
        JDialog d = open("Spelling Preferences");
        JCheckBox box = in(d, "IGNORE_CAPPED_WORDS");
        assertFalse(box.isSelected());
        run(() -> {
            box.doClick();
            click(d, "okButton");
        });
        idle();
        Properties props = new Properties();
        // The OK button stores the checkbox under its component name with the value "true".
        props.load(new FileInputStream(ConfigData.getOsDataPrefix() + "spelling.properties"));
        assertEquals("true", props.getProperty("IGNORE_CAPPED_WORDS"));
        JDialog again = open("Spelling Preferences");
        assertTrue(((JCheckBox) in(again, "IGNORE_CAPPED_WORDS")).isSelected());
        run(() -> click(again, "cancelButton"));
    }
}
