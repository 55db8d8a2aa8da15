/*
 * Drives the running editor's main window on the Swing thread and checks what it shows and what it
 * writes to disk. The @BeforeClass step seeds the temporary home with a draft, a second file and a
 * recent-files list naming that file plus a path that does not exist. It then starts the program
 * with the draft as its argument and records the start state in static fields. All tests share one
 * running application and one set of files, in whatever order JUnit picks. So state left by one
 * test, such as the rewritten draft, is there for the next.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import org.junit.BeforeClass;
import org.junit.Test;
import utils.ConfigData;

/**
 * The editor's shell: start, files, home directory, undo, dates, search, fonts, about.
 */
public class ShellTest {

    /**
     * Written with a CRLF ending so the tests can check that the pane shows a bare "\n" and that
     * saving writes "\r\n" back.
     */
    static File draft;
    /**
     * These four are read right after start, before any test clears the pane, opens another file
     * or grows the Recent menu.
     */
    static String startText;
    static String startLabel;
    /**
     * Kept so openSaveRecentAndQuit can click an entry by its index.
     */
    static JMenu recent;
    static int startRecentCount;

    @BeforeClass
    public static void startWithFile() throws Exception {
        draft = new File(home(), "draft-doe-example-03.nroff");
        Files.write(draft.toPath(), "This is a Draft about drafts.\r\n".getBytes());
        // The .nroffedit folder must exist before recentfiles.txt is written into it.
        new File(home, ".nroffedit").mkdirs();
        File other = new File(home, "other.nroff");
        Files.write(other.toPath(), "Other text\n".getBytes());
        // Two lines: the existing other.nroff, then a path that does not exist; after start the
        // tests expect 2 menu items and a stored list that also names the draft.
        Files.write(new File(home, ".nroffedit/recentfiles.txt").toPath(), (other + "\n/gone/old.nroff\n").getBytes());
        // Blocks until the main frame shows, polling up to 200 times every 100 ms.
        start(draft.getPath());
        startText = nroffText();
        startLabel = ((JLabel) find("jLabelFile")).getText();
        recent = find("jMenuRecent");
        startRecentCount = recent.getItemCount();
    }

    /**
     * Dispatches the event straight to the component on the Swing thread, so its key listeners run
     * without it needing focus; the key is always 'a' with no modifiers.
     */
    static void key(Component c, int id) throws Exception {
        run(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a')));
    }

    /**
     * Replaces the whole text, then sends a press and a release so key-driven updates run as for
     * real typing; clearUndoRedo expects each call to become one undo step.
     */
    static void type(String s) throws Exception {
        JTextPane p = nroff();
        run(() -> p.setText(s));
        key(p, KeyEvent.KEY_PRESSED);
        key(p, KeyEvent.KEY_RELEASED);
    }

    /**
     * Reads raw bytes so "\r\n" endings survive for the line-ending checks.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void startShowsMenusAndTheArgumentFile() throws Exception {
        // The CRLF written at setup comes back as a single "\n".
        assertEquals("This is a Draft about drafts.\n", startText);
        assertEquals("draft-doe-example-03.nroff", startLabel);
        assertEquals(2, startRecentCount);
        assertTrue(new String(Files.readAllBytes(new ConfigData().getRecentFiles().toPath())).contains(draft.getPath()));
        JMenuBar bar = edt(() -> view.getFrame().getJMenuBar());
        // Seven menus, each with a label; inside them every JMenuItem has text, while separators
        // and other components are skipped by the instanceof test.
        assertEquals(7, bar.getMenuCount());
        for (int i = 0; i < bar.getMenuCount(); i++) {
            assertFalse(bar.getMenu(i).getText().isEmpty());
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                assertTrue(!(c instanceof JMenuItem) || !((JMenuItem) c).getText().isEmpty());
            }
        }
    }

    @Test
    public void openSaveRecentAndQuit() throws Exception {
        File other = new File(home, "other.nroff");
        // Started later because the chooser is modal and would block a waiting call on the Swing
        // thread.
        actionLater("openFile");
        JFileChooser fc = (JFileChooser) find(dialog(), JFileChooser.class);
        // The second choosable filter is the one for nroff files.
        assertEquals("Nroff Files", fc.getChoosableFileFilters()[1].getDescription());
        choose(other);
        assertEquals("Other text\n", nroffText());
        // After other.nroff is opened, item 1 of Recent is expected to be the draft, so clicking
        // it loads the draft again.
        run(() -> recent.getItem(1).doClick());
        assertEquals("This is a Draft about drafts.\n", nroffText());
        // Save starts disabled after a load and becomes enabled once typing changes the text.
        assertFalse(((JButton) find("jButtonSave")).isEnabled());
        type("Changed draft-doe-example-03\n");
        assertTrue(((JButton) find("jButtonSave")).isEnabled());
        AtomicBoolean canExit = new AtomicBoolean(true);
        // canExit is called later because it shows a modal prompt; answer cancels it and idles, so
        // the flag has been set to false by the time it is read.
        SwingUtilities.invokeLater(() -> canExit.set(NroffEditApp.getApplication().getExitListeners()[0].canExit(null)));
        assertTrue(answer(JOptionPane.CANCEL_OPTION).contains("Unsaved"));
        assertFalse(canExit.get());
        action("saveCurrent");
        // Saving writes the source with CRLF endings and also a .txt next to it that contains
        // CRLF.
        assertEquals("Changed draft-doe-example-03\r\n", read(draft));
        assertTrue(read(new File(home, "draft-doe-example-03.txt")).contains("\r\n"));
        assertFalse(((JButton) find("jButtonSave")).isEnabled());
        action("clearPage");
        type("New draft-doe-example-03\n");
        // After Clear page and new text the exit check warns about unsaved work again.
        SwingUtilities.invokeLater(() -> canExit.set(NroffEditApp.getApplication().getExitListeners()[0].canExit(null)));
        assertTrue(answer(JOptionPane.CANCEL_OPTION).contains("Unsaved"));
        actionLater("saveFileMenu");
        fc = (JFileChooser) find(dialog(), JFileChooser.class);
        // Save As proposes the current draft as the target file.
        assertEquals(draft.getCanonicalFile(), fc.getSelectedFile().getCanonicalFile());
        choose(fc.getSelectedFile());
        // Closing the overwrite prompt without approving leaves the draft as it was; the
        // saveCurrent that follows is also expected not to change it.
        assertTrue(answer(JOptionPane.CLOSED_OPTION).contains("Overwrite"));
        type("New draft-doe-example-03\n");
        action("saveCurrent");
        assertEquals("Changed draft-doe-example-03\r\n", read(draft));
        actionLater("saveFileMenu");
        choose(draft);
        // Answering OK to the overwrite prompt writes the new text, again with CRLF.
        assertTrue(answer(JOptionPane.OK_OPTION).contains("Overwrite"));
        assertEquals("New draft-doe-example-03\r\n", read(draft));
    }

    @Test
    public void homeDirectoryIsKept() throws Exception {
        File dir = new File(home, "drafts");
        dir.mkdir();
        actionLater("selectHomeDir");
        choose(dir);
        // The chosen folder is stored by its canonical path in the home-dir file.
        assertEquals(dir.getCanonicalPath(), read(new ConfigData().getHomeDirFile()));
        actionLater("openFile");
        JDialog d = dialog();
        JFileChooser fc = (JFileChooser) find(d, JFileChooser.class);
        // The next Open chooser starts in the stored folder; cancelling closes it so later
        // dialog() calls do not find it.
        assertEquals(dir.getCanonicalFile(), fc.getCurrentDirectory().getCanonicalFile());
        run(fc::cancelSelection);
    }

    @Test
    public void clearUndoRedo() throws Exception {
        action("clearPage");
        assertEquals("", nroffText());
        // Each type call replaces the whole text, so the three calls give three undo steps.
        type("a");
        type("ab");
        type("abc");
        action("undoAction");
        assertEquals("ab", nroffText());
        action("undoAction");
        assertEquals("a", nroffText());
        action("redoAction");
        action("redoAction");
        assertEquals("abc", nroffText());
        action("undoAction");
        action("undoAction");
        // After two undos the text is "a"; a new edit becomes one step on top of it, so a single
        // undo returns to "a".
        type("aX");
        action("undoAction");
        assertEquals("a", nroffText());
    }

    @Test
    public void datesTodayExpiryAndPaste() throws Exception {
        JComboBox<?> month = find("jComboBoxMonth");
        JComboBox<?> day = find("jComboBoxDay");
        JComboBox<?> year = find("jComboBoxYear");
        action("getDateTime");
        java.time.LocalDate today = java.time.LocalDate.now();
        // Day and year items compare equal to ints, while month is checked by its 0-based index;
        // for example, March (month value 3) is index 2.
        assertEquals(today.getDayOfMonth(), day.getSelectedItem());
        assertEquals(today.getMonthValue() - 1, month.getSelectedIndex());
        assertEquals(today.getYear(), year.getSelectedItem());
        run(() -> {
            year.setSelectedItem(2028);
            month.setSelectedIndex(1);
        });
        // February of 2028, a leap year, gives 29 entries in the day list.
        assertEquals(29, day.getItemCount());
        run(() -> {
            year.setSelectedItem(2009);
            month.setSelectedIndex(0);
            day.setSelectedItem(15);
        });
        // Issue date January 15, 2009 gives this expiry, here 185 days later.
        assertEquals("July 19, 2009", ((JTextField) find("jTextFieldExpDate")).getText());
        setNroff("Issued XX, expires YY.");
        JTextPane p = nroff();
        // "Issued " is 7 characters, so 7..9 selects "XX".
        run(() -> p.select(7, 9));
        action("pasteIssueDate");
        // Pasting "January 15, 2009" (16 characters) over the 2 of "XX" moves "YY" from 19..21 by
        // 14 to 33..35.
        run(() -> p.select(33, 35));
        action("pasteExpiryDate");
        assertEquals("Issued January 15, 2009, expires July 19, 2009.", nroffText());
    }

    @Test
    public void searchAndReplace() throws Exception {
        JTextField search = find("jTextField2");
        JTextField replace = find("jTextField1");
        JButton searchButton = find("jButtonSearcha");
        run(() -> search.setText(""));
        key(search, KeyEvent.KEY_RELEASED);
        // An empty search field disables the search button once a key release is seen.
        assertFalse(searchButton.isEnabled());
        setNroff("Intro: Draft one, draft two");
        run(() -> {
            search.setText("draft");
            replace.setText("text");
        });
        key(search, KeyEvent.KEY_RELEASED);
        assertTrue(searchButton.isEnabled());
        action("searchNext");
        // The search ignores case, so "draft" first selects "Draft".
        assertEquals("Draft", edt(nroff()::getSelectedText));
        action("replaceText");
        // The replacement takes the capital of the match, turning "text" into "Text".
        assertEquals("Intro: Text one, draft two", nroffText());
        // After replacing, the selection moves to the next match, the lower-case "draft" at 17.
        assertEquals(17, (int) edt(nroff()::getSelectionStart));
        action("replaceText");
        assertEquals("Intro: Text one, text two", nroffText());
        setNroff("last draft");
        action("searchNext");
        // The caret is at 0 after setNroff, so the search finds "draft" at 5.
        assertEquals(5, (int) edt(nroff()::getSelectionStart));
    }

    @Test
    public void fontsAreKept() throws Exception {
        JMenu nroffFonts = find("jMenuNroffFonts");
        JMenu textFonts = find("jMenuTextFonts");
        run(() -> nroffFonts.getItem(3).doClick());
        run(() -> textFonts.getItem(4).doClick());
        // The chosen menu item's own font becomes the pane's font.
        assertEquals(nroffFonts.getItem(3).getFont(), nroff().getFont());
        assertEquals(textFonts.getItem(4).getFont(), text().getFont());
        ConfigData conf = new ConfigData();
        // A new ConfigData already reports the chosen indexes, so each choice is stored as soon as
        // it is made.
        assertEquals(3, conf.getPreference(1));
        assertEquals(4, conf.getPreference(2));
    }

    @Test
    public void aboutAndCaretFields() throws Exception {
        JMenuItem about = find("aboutMenuItem");
        assertFalse(about.getText().isEmpty());
        // The about box is modal, so the click is queued and dialog() waits for it.
        SwingUtilities.invokeLater(about::doClick);
        JDialog box = dialog();
        assertEquals("Version: 1.0.0", ((JLabel) find("appVersionLabel")).getText());
        assertTrue(((JLabel) find("appReleaseDateLabel")).getText().endsWith(new ConfigData().getReleaseDate()));
        run(box::dispose);
        setNroff("hello\nworld");
        JTextPane p = nroff();
        // Offsets 6..11 select "world" in "hello\nworld".
        run(() -> p.select(6, 11));
        key(p, KeyEvent.KEY_RELEASED);
        // After the key release the cursor field shows the selection end, 11, and the width field
        // shows 5.
        assertEquals("11", ((JTextField) find("jTextCursor")).getText());
        assertEquals("5", ((JTextField) find("jTextSelectW")).getText());
    }
}
