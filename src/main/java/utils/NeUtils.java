package utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small conversions: numbers, version strings and draft names.
 */
public class NeUtils {

    private static final Pattern DRAFT_NAME = Pattern.compile("draft-[a-z0-9][a-z0-9-]*?-(\\d\\d)\\b");

    /** The whole number in s, or 0 when s holds none. */
    public static int getInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A six-digit version as shown to the user: "010203" gives "1.2.3". */
    public static String getVisibleVersion(String version) {
        if (version.length() != 6) {
            return version;
        }
        return getInt(version.substring(0, 2)) + "." + getInt(version.substring(2, 4)) + "." + getInt(version.substring(4, 6));
    }

    /** The first draft name with its version in the text, such as draft-doe-example-03; else "untitled". */
    public static String getCurrentDraftName(String text) {
        Matcher m = DRAFT_NAME.matcher(text);
        return m.find() ? m.group() : "untitled";
    }

    public static List<String> getLatestPublishedDraftUrl(String text) {
        return null;
    }

    public static String decryptPW2String(String encrypted) throws Exception {
        return encrypted;
    }
}
