/*
 * Reads a whole file as UTF-8 text, or writes a string to a file as UTF-8, each in one java.nio
 * Files call. An IOException is logged as a warning and not rethrown, so callers never see a
 * failure.
 */
package utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Whole-file reads and writes; a failure is logged and gives "" (read) or no file (write).
 */
public class FileOps {

    public static String readTextFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(FileOps.class.getName()).log(Level.WARNING, null, ex);
            // An empty result looks the same as an empty file.
            return "";
        }
    }

    public static void saveTxtFile(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ex) {
            Logger.getLogger(FileOps.class.getName()).log(Level.WARNING, null, ex);
        }
    }
}
