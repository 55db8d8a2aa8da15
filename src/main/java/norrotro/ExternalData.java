package norrotro;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import utils.ConfigData;
import utils.FileOps;

/**
 * Data from the editor's home site: the RFC reference library, the nroff template and the latest
 * version. Each failure is added to {@link #log} as a short text; nothing is thrown.
 */
public class ExternalData {

    public final StatusLog log = new StatusLog();
    private final ConfigData conf;
    /** RFC number to {reference, obsoleted-by}. */
    private final Map<String, String[]> rfcRefLib = new HashMap<String, String[]>();

    public ExternalData(Component parent, ConfigData conf) {
        this.conf = conf;
    }

    private File getRfcRefLibFile() {
        return new File(ConfigData.getOsDataPrefix() + "rfcreflib.txt");
    }

    /** Fetches the library into the data folder and loads it again. */
    public void downloadRfcRefLib() {
        // On failure fetch has already logged the reason; the saved file and the loaded library
        // stay as they were.
        String lib = fetch("rfcreflib.txt");
        if (lib != null) {
            FileOps.saveTxtFile(getRfcRefLibFile(), lib);
            initRfcRefLib();
        }
    }

    public void downloadNroffTemplate() {
        String template = fetch("template.nroff");
        if (template != null) {
            FileOps.saveTxtFile(new File(conf.getNroffTemplateFileName()), template);
        }
    }

    /** The latest version (six digits; # lines are comments), or "" when the site cannot tell. */
    public String getLatestVersionData() {
        String version = fetch("version.txt");
        if (version == null) {
            return "";
        }
        // (?m) makes ^ and $ match at every line, so each # line empties; "# note\n123456\n" gives
        // "123456".
        version = version.replaceAll("(?m)^#.*$", "").trim();
        if (!version.matches("\\d{6}")) {
            log.add("No version in " + conf.getSiteUrl() + "version.txt");
            return "";
        }
        return version;
    }

    /** Loads the library file of the data folder; a missing file gives an empty library. */
    public void initRfcRefLib() {
        rfcRefLib.clear();
        File file = getRfcRefLibFile();
        if (!file.canRead()) {
            return;
        }
        // Without -1, trailing empty lines are dropped.
        for (String line : FileOps.readTextFile(file).split("\n")) {
            // -1 keeps an empty last field: "1234|ref|" gives three parts, with "" as
            // obsoleted-by.
            String[] parts = line.split("\\|", -1);
            // A usable line has at least a number and a reference.
            if (line.startsWith("#") || parts.length < 2) {
                continue;
            }
            String obsoletedBy = parts.length > 2 ? parts[2].trim() : "";
            // Keys are trimmed, so lookups trim the number as well; a repeated number replaces the
            // earlier entry.
            rfcRefLib.put(parts[0].trim(), new String[]{parts[1].trim(), obsoletedBy});
        }
    }

    /** The library's reference text for an RFC number, or null when the library lacks it. */
    public String getRfcReference(String number) {
        String[] entry = rfcRefLib.get(number.trim());
        return entry == null ? null : entry[0];
    }

    /** The RFCs that obsolete it, comma-separated ("" for none), or null when the library lacks it. */
    public String getRfcObsoletedBy(String number) {
        String[] entry = rfcRefLib.get(number.trim());
        return entry == null ? null : entry[1];
    }

    /** The site file's text (UTF-8), or null after logging why it could not be had. */
    private String fetch(String name) {
        String url = conf.getSiteUrl() + name;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Three-second connect and read limits, so an unreachable site soon ends in a logged
            // error.
            con.setConnectTimeout(3000);
            con.setReadTimeout(3000);
            int code = con.getResponseCode();
            // Any status other than 200 is logged and gives null.
            if (code != HttpURLConnection.HTTP_OK) {
                log.add("HTTP " + code + " for " + url);
                return null;
            }
            InputStream in = con.getInputStream();
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            in.close();
            return text;
        } catch (UnknownHostException ex) {
            log.add("Unknown host " + ex.getMessage() + " for " + url);
        } catch (IOException ex) {
            log.add(ex.getMessage() + " for " + url);
        }
        return null;
    }

    /** Errors of the steps since the last clearLog. */
    public static class StatusLog {

        private final StringBuilder data = new StringBuilder();

        public void clearLog() {
            data.setLength(0);
        }

        public void add(String message) {
            data.append(message).append('\n');
        }

        public String getStatusLogData() {
            return data.toString();
        }
    }
}
