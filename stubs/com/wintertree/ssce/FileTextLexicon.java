package com.wintertree.ssce;

/** Stand-in for the spelling engine's user dictionary file (first form). */
public class FileTextLexicon {

    public String getFileName() {
        return "";
    }
}
