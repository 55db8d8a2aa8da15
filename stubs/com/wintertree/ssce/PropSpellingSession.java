package com.wintertree.ssce;

import java.util.Properties;

/** Stand-in for the spelling engine's session (first form). */
public class PropSpellingSession {

    private final Properties properties;

    public PropSpellingSession(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }

    public FileTextLexicon[] getUserLexicons() {
        return null;
    }
}
