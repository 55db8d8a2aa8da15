/*
 * Gives paths and settings under a per-user data folder in the home directory, and reads and
 * writes some of them. The constructor creates that folder and, on first run, a spelling
 * properties file that points at a user dictionary in it. Preferences are stored one value per
 * line in a text file. Each read starts from the defaults and overlays the saved lines, and each
 * write reads the list, changes one slot and rewrites the whole file. FTP settings are a
 * properties file that is read again on every getter call, and any missing key gives "".
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import javax.swing.JTextPane;

/**
 * Every file place and setting of the editor, kept under the data folder.
 */
public class ConfigData {

    private static final String VERSION = "010000";
    private static final String RELEASE_DATE = "December 12, 2026";
    /**
     * Preference slots: 0 version check disabled, 1 nroff font index, 2 text font index, 3 to 6
     * unused, 7 temp diff FTP choice, 8 obsolete info.
     */
    private static final String[] DEFAULT_PREFERENCES = {"0", "1", "1", "0", "0", "0", "0", "0", "1"};
    /**
     * Built once, from the home directory at construction time.
     */
    private final File prefFile = new File(getOsDataPrefix() + "preferences.txt");

    public ConfigData() {
        // mkdirs also makes missing parents; its false result, for a folder already there, is
        // ignored.
        new File(getOsDataPrefix()).mkdirs();
        File spelling = new File(getPropertiesFileName());
        if (!spelling.exists()) {
            // Backslashes are doubled because a properties file treats a backslash as an escape,
            // and a Windows path would otherwise lose its separators.
            FileOps.saveTxtFile(spelling, "UserDictionaries=" + (getOsDataPrefix() + "userdict.tlx").replace("\\", "\\\\") + "\n");
        }
    }

    /** The data folder, ending with a separator. */
    public static String getOsDataPrefix() {
        return System.getProperty("user.home") + File.separator + ".nroffedit" + File.separator;
    }

    /** The editor's home site; the setting nroffedit.site points it elsewhere. */
    public String getSiteUrl() {
        // A -Dnroffedit.site system property replaces the default.
        return System.getProperty("nroffedit.site", "http://editor-home.example/nroffedit/");
    }

    public String getDownloadUrl(String version) {
        // The version is appended to the query as is.
        return getSiteUrl() + "download.html?version=" + version;
    }

    public String getNroffTemplateFileName() {
        return getOsDataPrefix() + "template.nroff";
    }

    /** The spelling engine's properties. */
    public String getPropertiesFileName() {
        return getOsDataPrefix() + "spelling.properties";
    }

    public File getRecentFiles() {
        return new File(getOsDataPrefix() + "recentfiles.txt");
    }

    public File getHomeDirFile() {
        return new File(getOsDataPrefix() + "homedir.txt");
    }

    public String getThisVersion() {
        return VERSION;
    }

    public String getReleaseDate() {
        return RELEASE_DATE;
    }

    public List<String> getPreferences() {
        // The copy matters, because the list from Arrays.asList writes through to
        // DEFAULT_PREFERENCES, so set would change the defaults.
        List<String> prefs = new ArrayList<String>(Arrays.asList(DEFAULT_PREFERENCES));
        if (prefFile.canRead()) {
            String[] lines = FileOps.readTextFile(prefFile).split("\n");
            // Extra lines are ignored and a short file leaves the later slots at their defaults;
            // for a file "1\n0", slots 0 and 1 come from the file and slots 2 to 8 stay default.
            for (int i = 0; i < lines.length && i < prefs.size(); i++) {
                prefs.set(i, lines[i].trim());
            }
        }
        return prefs;
    }

    public int getPreference(int slot) {
        // A slot outside 0 to 8 makes get throw IndexOutOfBoundsException.
        return NeUtils.getInt(getPreferences().get(slot));
    }

    public void setPreference(int value, int slot) {
        List<String> prefs = getPreferences();
        // Every slot is written back, so defaults not yet saved are stored as well.
        prefs.set(slot, String.valueOf(value));
        StringBuilder sb = new StringBuilder();
        for (String pref : prefs) {
            sb.append(pref).append('\n');
        }
        FileOps.saveTxtFile(prefFile, sb.toString());
    }

    public void setPreference(boolean value, int slot) {
        // true is stored as 1, which UpdateNroff tests with getPreference(8) == 1.
        setPreference(value ? 1 : 0, slot);
    }

    /**
     * Replaces characters an RFC may not hold (tabs, typographic quotes and dashes, no-break
     * spaces) one for one, so the caret keeps its place.
     */
    public void replaceIllegalChars(JTextPane pane) {
        String text = pane.getText();
        // Each replacement is one char for one char, so the length stays the same and a caret
        // offset still points at the same character.
        String clean = text.replace('\t', ' ').replace('\u00a0', ' ').replace('\u2018', '\'').replace('\u2019', '\'')
                .replace('\u201c', '"').replace('\u201d', '"').replace('\u2013', '-').replace('\u2014', '-');
        // The pane is only reset when something changed, so an unchanged pane keeps its text and
        // caret untouched.
        if (!clean.equals(text)) {
            int caret = pane.getCaretPosition();
            pane.setText(clean);
            // Clamped to the document length, because setCaretPosition rejects offsets past the
            // end.
            pane.setCaretPosition(Math.min(caret, pane.getDocument().getLength()));
        }
    }

    /** FTP settings for diffs, kept in the data folder. */
    public Properties getFTPSettings() {
        Properties p = new Properties();
        try {
            // A missing file throws FileNotFoundException, an IOException, so empty Properties are
            // returned.
            FileInputStream in = new FileInputStream(getOsDataPrefix() + "ftp.properties");
            p.load(in);
            in.close();
        } catch (IOException ex) {
            // no settings saved yet: the defaults apply
        }
        return p;
    }

    public void setFTPSettings(Properties p) throws IOException {
        FileOutputStream out = new FileOutputStream(getOsDataPrefix() + "ftp.properties");
        // store writes this comment and a timestamp comment above the entries.
        p.store(out, "NroffEdit FTP settings");
        out.close();
    }

    public String getDefFTPServer() {
        // Each getter reads the file again, so values saved by setFTPSettings show up at once.
        return getFTPSettings().getProperty("defServer", "");
    }

    public String getDefFTPUserName() {
        return getFTPSettings().getProperty("defUserName", "");
    }

    public String getDefFTPPW() {
        return getFTPSettings().getProperty("defPassword", "");
    }

    public String getDefFTPDir() {
        return getFTPSettings().getProperty("defDir", "");
    }

    public String getDefFTPhttp() {
        return getFTPSettings().getProperty("defHttp", "");
    }

    public String getPubFTPServer() {
        return getFTPSettings().getProperty("pubServer", "");
    }

    public String getPubFTPUserName() {
        return getFTPSettings().getProperty("pubUserName", "");
    }

    public String getPubFTPEncPassword() {
        return getFTPSettings().getProperty("pubEncPassword", "");
    }

    public String getPubFTPDir() {
        return getFTPSettings().getProperty("pubDir", "");
    }

    public String getPubFTPhttp() {
        return getFTPSettings().getProperty("pubHttp", "");
    }
}
