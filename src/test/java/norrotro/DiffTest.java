/*
 * Exercises the Diff menu against an in-process FakeFtpServer on a free port, with /def and /pub
 * directories and one user account. settings writes default and publish FTP properties into the
 * shared ConfigData, with the publish password stored only in encrypted form. uploaded reads back
 * what reached the fake file system, and nextBrowsed steps through the browser addresses the
 * harness records. The diff tests compare the uploaded text with the preview, and the browsed
 * address with RFCDIFF followed by the uploaded file's web address.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import utils.ConfigData;
import utils.NeUtils;

/**
 * Diff menu: latest draft, FTP settings, temporary and publish diffs, against a fake FTP server.
 */
public class DiffTest {

    static final String DRAFT = ".pl 10.0i\nInternet-Draft draft-doe-example-03\n";
    /**
     * The first document in the diff is version 02, one below the 03 named in DRAFT, as
     * getLatestPublishedDraftUrl derives it.
     */
    static final String RFCDIFF = "http://tools.ietf.org//rfcdiff?url1=http://tools.ietf.org/id/draft-doe-example-02.txt&url2=";
    static FakeFtpServer ftp = new FakeFtpServer();
    static UnixFakeFileSystem fs = new UnixFakeFileSystem();
    static String server;
    static ConfigData conf;

    @BeforeClass
    public static void startServerAndEditor() throws Exception {
        fs.add(new DirectoryEntry("/def"));
        fs.add(new DirectoryEntry("/pub"));
        ftp.setFileSystem(fs);
        ftp.addUserAccount(new UserAccount("doe", "secret", "/"));
        // Port 0 lets the server pick a free port, which is read back after start to build the
        // server address.
        ftp.setServerControlPort(0);
        ftp.start();
        server = "127.0.0.1:" + ftp.getServerControlPort();
        start();
        conf = new ConfigData();
    }

    /** Default and publish settings at the fake server. */
    static void settings(String defPassword) throws Exception {
        Properties p = new Properties();
        String[] v = {"Server", server, "UserName", "doe", "Dir", "/def", "Http", "http://h.example/def/"};
        // v holds name and value pairs. Each value goes under def and, with def replaced by pub,
        // under pub, so the server and user stay the same while the directory and web address move
        // to /pub.
        for (int i = 0; i < v.length; i += 2) {
            p.setProperty("def" + v[i], v[i + 1]);
            p.setProperty("pub" + v[i], v[i + 1].replace("def", "pub"));
        }
        // The default password is stored plain, so a test can make it wrong; the publish one is
        // stored encrypted under pubEncPassword.
        p.setProperty("defPassword", defPassword);
        p.setProperty("pubEncPassword", NeUtils.encryptPW2String("secret"));
        conf.setFTPSettings(p);
    }

    static String uploaded(String path) throws Exception {
        return new String(((FileEntry) fs.getEntry(path)).createInputStream().readAllBytes(), "UTF-8");
    }

    /** The component of that name in c (find also sees closed dialogs). */
    @SuppressWarnings("unchecked")
    static <C extends Component> C in(Container c, String name) {
        Component found = null;
        for (Component child : c.getComponents()) {
            // Depth-first search keeping the first match in child order; every child is cast to
            // Container, which each JComponent is.
            found = found != null ? found : name.equals(child.getName()) ? child : in((Container) child, name);
        }
        return (C) found;
    }

    static int browses;

    /** The next address the browser was asked for. */
    static String nextBrowsed() throws Exception {
        // Increments the count first and then takes the entry at count minus one, so the first
        // call takes entry 0, the second entry 1, and so on.
        return browsed(++browses).get(browses - 1);
    }

    @Test
    public void browseLatestDraft() throws Exception {
        setNroff(DRAFT);
        action("openLatestDraft");
        assertEquals("http://tools.ietf.org/html/draft-doe-example-02", nextBrowsed());
        setNroff("no name here\n");
        actionLater("openLatestDraft");
        // Without a draft name the action shows a message instead of browsing; actionLater leaves
        // the test free to answer it.
        assertEquals("Draft name not determined", answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void configureKeepsSettingsAndHidesPassword() throws Exception {
        // The three fields are set and saved, then read back from a newly opened dialog.
        String[] names = {"defServer", "pubUserName", "pubPassword"}, values = {"ftp.example:2121", "jane", "Plain-Pw-42"};
        actionLater("configureFTP");
        JDialog d = dialog();
        run(() -> {
            for (int i = 0; i < 3; i++) {
                ((JTextField) in(d, names[i])).setText(values[i]);
            }
            ((AbstractButton) in(d, "saveButton")).doClick();
        });
        actionLater("configureFTP");
        JDialog d2 = dialog();
        for (int i = 0; i < 3; i++) {
            assertEquals(values[i], ((JTextField) in(d2, names[i])).getText());
        }
        run(() -> ((AbstractButton) in(d2, "cancelButton")).doClick());
        // No file in the data directory may hold the typed password as plain text.
        for (File f : new File(ConfigData.getOsDataPrefix()).listFiles()) {
            assertFalse(f.getName(), f.isFile() && new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("Plain-Pw-42"));
        }
    }

    @Test
    public void temporaryDiff() throws Exception {
        settings("secret");
        setNroff(DRAFT);
        action("convert");
        action("openTempDiff");
        assertEquals(textText(), uploaded("/def/temp.txt"));
        assertEquals(RFCDIFF + "http://h.example/def/temp.txt", nextBrowsed());

        // The radio buttons store the chosen FTP as preference 7: 1 for publish, 0 for default.
        AbstractButton pub = find("jRadioButtonTempPublishFTP");
        AbstractButton def = find("jRadioButtonTempDefFTP");
        run(pub::doClick);
        assertEquals(1, conf.getPreference(7));
        action("openTempDiff");
        assertEquals(RFCDIFF + "http://h.example/pub/temp.txt", nextBrowsed());
        assertEquals(textText(), uploaded("/pub/temp.txt"));
        run(def::doClick);
        assertEquals(0, conf.getPreference(7));
        run(() -> pub.getModel().setArmed(true)); // mouse over, not chosen
        assertEquals(0, conf.getPreference(7));

        // With the wrong default password the fake server refuses the login, and the refusal is
        // reported in a message.
        settings("wrong");
        actionLater("openTempDiff");
        assertEquals("FTP login refused for user doe", answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void publishDiff() throws Exception {
        settings("secret");
        // The draft file is written under the harness's home so that the open dialog can choose
        // it.
        File draft = new File(home(), "draft-doe-example-03.nroff");
        Files.write(draft.toPath(), DRAFT.getBytes());
        actionLater("publishDiff");
        // Before any file is open, publishing is refused with a message.
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("You must save the current draft"));

        actionLater("openFile");
        choose(draft);
        setNroff(DRAFT + "Changed.\n");
        JTextPane pane = nroff();
        // A key release follows the edit. The test then checks that publishing saved the change to
        // the draft file, wrote the .txt beside it and uploaded that text to /pub.
        run(() -> pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a')));
        action("publishDiff");
        assertTrue(new String(Files.readAllBytes(draft.toPath())).contains("Changed."));
        String txt = new String(Files.readAllBytes(new File(home, "draft-doe-example-03.txt").toPath()));
        assertEquals(txt, uploaded("/pub/draft-doe-example-03.txt"));
        assertEquals(RFCDIFF + "http://h.example/pub/draft-doe-example-03.txt", nextBrowsed());
    }

    @Test
    public void uploadToMissingDirectory() throws Exception {
        settings("secret");
        Properties p = conf.getFTPSettings();
        // Only the default directory is changed, to one the fake file system lacks.
        p.setProperty("defDir", "/none");
        conf.setFTPSettings(p);
        setNroff(DRAFT);
        actionLater("openTempDiff");
        assertEquals("No such directory on the FTP server: /none", answer(JOptionPane.OK_OPTION));
    }
}
