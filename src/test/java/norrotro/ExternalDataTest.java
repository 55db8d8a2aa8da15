/*
 * Runs the editor against a local HTTP server that serves files from stubs/site, or the text in
 * override when one is set for the requested name, and answers 404 otherwise. The site address
 * reaches the editor through the nroffedit.site system property, set before start. The tests run
 * in name order because they share state. The start-up check sees 010100 from override; the second
 * test clears override and later stops the server to cause connection failures; the last starts a
 * new server under a path with no files.
 */
package norrotro;

import static norrotro.ViewHarness.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import utils.ConfigData;

/**
 * The home site (a server of this test serving stubs/site): update, template, version check, RFC
 * lookup. Methods run in name order: the start sees a newer version, the update then the current one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExternalDataTest {

    static final Map<String, String> override = new HashMap<>();
    static HttpServer server;
    static String site;

    /** Serves stubs/site, or the text put in override for a name, on a free port of 127.0.0.1. */
    static String serve() throws Exception {
        // Port 0 picks a free port, and the returned address is the base that each site file name
        // is appended to.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The path without its leading slash is the name looked up both in override and under
            // stubs/site.
            String name = ex.getRequestURI().getPath().substring(1);
            File file = new File("stubs/site", name);
            byte[] body = override.containsKey(name) ? override.get(name).getBytes()
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // A length of -1 means no response body for a 404, so the empty write that follows
            // adds nothing.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body == null ? new byte[0] : body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @BeforeClass
    public static void startWithSite() throws Exception {
        // Set before the editor starts, so its start-up version check reads 010100, which the
        // first test expects to be reported as a new version.
        override.put("version.txt", "010100\n");
        site = serve();
        System.setProperty("nroffedit.site", site);
        start();
    }

    @Test
    public void a_newerVersionAlertsAndDownloadBrowses() throws Exception {
        JLabel alert = find("jLabelNewVersionAlert");
        JButton download = find("jButtonDownload");
        assertEquals("New Version!", edt(alert::getText));
        assertTrue(edt(download::isVisible));
        run(download::doClick);
        // The download address carries the version number read from version.txt.
        assertEquals(site + "download.html?version=010100", browsed(1).get(0));
        AbstractButton disable = find("jCheckBoxDisVerCheck");
        run(disable::doClick);
        assertEquals("", edt(alert::getText));
        assertFalse(edt(download::isVisible));
        // Disabling the check clears the alert, hides the button and stores 1 as preference 0.
        assertEquals("1", new ConfigData().getPreferences().get(0));
    }

    @Test
    public void b_updateExternalDataReportsEachStep() throws Exception {
        // With override cleared, version.txt comes from stubs/site, whose version the message
        // reports as up to date.
        override.clear();
        actionLater("updateExternalData");
        String message = answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.contains("Latest RFC Reference Library downloaded"));
        assertTrue(message, message.contains("Latest Nroff Template downloaded"));
        assertTrue(message, message.contains("version 1.0.0 is up to date"));
        // Stopping the server makes all three downloads fail, and each step's message names its
        // own address.
        server.stop(0);
        actionLater("updateExternalData");
        message = answer(JOptionPane.OK_OPTION);
        assertTrue(message, message.contains("Library: Connection refused for " + site + "rfcreflib.txt"));
        assertTrue(message, message.contains("Template: Connection refused for " + site + "template.nroff"));
        assertTrue(message, message.contains("available: Connection refused for " + site + "version.txt"));
    }

    @Test
    public void c_newFromTemplateShowsItConverted() throws Exception {
        action("openNewFromTemplate");
        // The template served from stubs/site starts with a comment line. Opening it must show it
        // converted, without the .pl request, and leave the save button disabled.
        assertTrue(nroffText().startsWith(".\\\" Stand-in"));
        String text = textText();
        assertTrue(text, text.contains("draft-doe-example-00") && text.contains("[Page 1]"));
        assertFalse(text, text.contains(".pl 10.0i"));
        assertFalse(edt(((JButton) find("jButtonSave"))::isEnabled));
    }

    @Test
    public void d_rfcLookupShowsReferenceOrSaysWhy() throws Exception {
        run(((AbstractButton) find("jMenuItem2"))::doClick);
        JTextField field = find("rfcNumberField");
        JTextArea result = find("rfcResultArea");
        JButton lookup = find("lookupButton");
        // Each pair is an input and a text the result must contain: a known RFC, an unknown one, a
        // blank input and an obsoleted RFC.
        String[][] cases = {{"2119", "Bradner, S., \"Key words"}, {"99999", "RFC 99999 is not in the RFC reference library"},
            {" ", "Type an RFC number"}, {"2396", "Obsoleted by RFC 3986"}};
        for (String[] c : cases) {
            run(() -> {
                field.setText(c[0]);
                lookup.doClick();
            });
            assertTrue(edt(result::getText), edt(result::getText).contains(c[1]));
        }
    }

    @Test
    public void e_missingFileIsLoggedAndTemplateKept() throws Exception {
        File template = new File(new ConfigData().getNroffTemplateFileName());
        String old = new String(Files.readAllBytes(template.toPath()));
        // A new ExternalData is built directly, so its log holds only this one download.
        ExternalData data = new ExternalData(null, new ConfigData());
        // The site now points at a path with no files, so template.nroff answers 404.
        System.setProperty("nroffedit.site", serve() + "missing/");
        data.downloadNroffTemplate();
        assertEquals("HTTP 404 for " + System.getProperty("nroffedit.site") + "template.nroff\n", data.log.getStatusLogData());
        // A failed download leaves the stored template unchanged.
        assertEquals(old, new String(Files.readAllBytes(template.toPath())));
        server.stop(0);
    }
}
