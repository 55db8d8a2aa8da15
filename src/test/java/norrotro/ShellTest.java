package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import javax.swing.JLabel;
import javax.swing.JMenu;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's shell: start, files, home directory, undo, dates, search, fonts, about.
 */
public class ShellTest {

    static File draft;

    @BeforeClass
    public static void startWithFile() throws Exception {
        draft = new File(home(), "draft-doe-example-03.nroff");
        Files.write(draft.toPath(), ".pl 10.0i\r\nThis is a Draft about drafts.\r\n".getBytes());
        start(draft.getPath());
    }

    @Test
    public void startOpensTheArgumentFile() throws Exception {
        assertEquals(".pl 10.0i\nThis is a Draft about drafts.\n", nroffText());
        assertEquals("draft-doe-example-03.nroff", ((JLabel) find("jLabelFile")).getText());
        JMenu recent = find("jMenuRecent");
        assertEquals("draft-doe-example-03.nroff", recent.getItem(0).getText());
    }
}
