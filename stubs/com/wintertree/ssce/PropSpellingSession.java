package com.wintertree.ssce;

import java.io.File;
import java.util.Properties;

/**
 * Stand-in for the outside spelling engine's session: keeps the spelling properties and the user
 * dictionaries they name (property UserDictionaries, files separated by File.pathSeparator). It
 * checks words only when licensed, which the stand-in never is.
 */
public class PropSpellingSession {

    private final Properties properties;
    private FileTextLexicon[] userLexicons;

    public PropSpellingSession(Properties properties) {
        this.properties = properties;
        String names = properties.getProperty("UserDictionaries", "").trim();
        if (names.length() > 0) {
            String[] files = names.split(File.pathSeparator);
            userLexicons = new FileTextLexicon[files.length];
            for (int i = 0; i < files.length; i++) {
                userLexicons[i] = new FileTextLexicon(files[i].trim());
            }
        }
    }

    public Properties getProperties() {
        return properties;
    }

    /** The user dictionaries, or null when the properties name none. */
    public FileTextLexicon[] getUserLexicons() {
        return userLexicons;
    }

    /** Whether the session may check words: only with an accepted licence key. */
    public boolean isLicensed() {
        return LicenseKey.isAccepted();
    }
}
