package com.wintertree.ssce;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside spelling engine's user dictionary: the words of a text file, one a
 * line. A missing file is created empty; each change is saved at once.
 */
public class FileTextLexicon {

    private final String fileName;
    private final List<String> words = new ArrayList<String>();

    public FileTextLexicon(String fileName) {
        this.fileName = fileName;
        File file = new File(fileName);
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath())) {
                    if (line.trim().length() > 0) {
                        words.add(line.trim());
                    }
                }
            } else {
                save();
            }
        } catch (IOException e) {
            System.err.println("Can't read user dictionary: " + e);
        }
    }

    public String getFileName() {
        return fileName;
    }

    public List<String> getWords() {
        return Collections.unmodifiableList(words);
    }

    /** Adds the word unless it is there already, and saves. */
    public void add(String word) {
        if (!words.contains(word)) {
            words.add(word);
            save();
        }
    }

    public void delete(String word) {
        if (words.remove(word)) {
            save();
        }
    }

    private void save() {
        try {
            Files.write(new File(fileName).toPath(), words);
        } catch (IOException e) {
            System.err.println("Can't save user dictionary: " + e);
        }
    }
}
