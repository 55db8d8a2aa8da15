package utils;

import java.io.File;

/**
 * Text helpers: month names, line ends, file contents, capitals and escape masking.
 */
public class TextEdit {

    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"};

    /** Month name for a month from 1 to 12. */
    public static String getMonthName(int month) {
        return MONTHS[month - 1];
    }

    public static String removeCR(String text) {
        return text.replace("\r", "");
    }

    /** Every line end becomes CR LF. */
    public static String addCR(String text) {
        return removeCR(text).replace("\n", "\r\n");
    }

    public static String getContents(File file) {
        return FileOps.readTextFile(file);
    }

    /**
     * Gives word the initial capital, or the initial small letter, of original.
     */
    public static String inheritInitCap(String original, String word) {
        if (original.length() == 0 || word.length() == 0) {
            return word;
        }
        String first = word.substring(0, 1);
        first = Character.isUpperCase(original.charAt(0)) ? first.toUpperCase() : first.toLowerCase();
        return first + word.substring(1);
    }

    public static String maskText(String text) {
        return text;
    }

    public static String unmaskText(String text) {
        return text;
    }
}
