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
        // A month outside 1 to 12 throws ArrayIndexOutOfBoundsException.
        return MONTHS[month - 1];
    }

    public static String removeCR(String text) {
        // A lone CR used as a line end is lost, not turned into LF.
        return text.replace("\r", "");
    }

    /** Every line end becomes CR LF. */
    public static String addCR(String text) {
        // Removing CRs first keeps an existing CR LF from becoming CR CR LF.
        return removeCR(text).replace("\n", "\r\n");
    }

    public static String getContents(File file) {
        return FileOps.readTextFile(file);
    }

    /**
     * Gives word the initial capital, or the initial small letter, of original.
     */
    public static String inheritInitCap(String original, String word) {
        // When either string is empty, word comes back unchanged. Given "Apple" and "pear", the
        // result is "Pear".
        if (original.length() == 0 || word.length() == 0) {
            return word;
        }
        String first = word.substring(0, 1);
        first = Character.isUpperCase(original.charAt(0)) ? first.toUpperCase() : first.toLowerCase();
        return first + word.substring(1);
    }

    /** Placeholders of maskText: a backslash, a minus, an unbreakable space and nothing (\&). */
    private static final char BACKSLASH = '\uE000', MINUS = '\uE001', NBSP = '\uE002', NOTHING = '\uE003';

    /**
     * Turns the escapes that must survive filling into one placeholder character each (\\, \e,
     * \-, \space, \0, \&) and drops \% and the font escapes \fX. Comments and strings are left
     * to NroffToText, which knows the placeholders for \& and the unbreakable space.
     */
    public static String maskText(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // n is 0 past the end, so a trailing backslash is copied as is.
            char n = i + 1 < text.length() ? text.charAt(i + 1) : 0;
            if (c != '\\' || "\\e- 0&%f".indexOf(n) < 0 || n == 0) {
                sb.append(c);
                continue;
            }
            // Skips the escape letter, and for \f also the font letter: "\fB" takes three
            // characters. \% and \fX append nothing.
            i += n == 'f' ? 2 : 1;
            if (n == '\\' || n == 'e') {
                sb.append(BACKSLASH);
            } else if (n == '-') {
                sb.append(MINUS);
            } else if (n == ' ' || n == '0') {
                sb.append(NBSP);
            } else if (n == '&') {
                sb.append(NOTHING);
            }
        }
        return sb.toString();
    }

    /** Turns maskText's placeholders back into what they print. */
    public static String unmaskText(String text) {
        // The last replace works on strings, because a char replace cannot delete.
        return text.replace(BACKSLASH, '\\').replace(MINUS, '-').replace(NBSP, ' ')
                .replace(String.valueOf(NOTHING), "");
    }
}
