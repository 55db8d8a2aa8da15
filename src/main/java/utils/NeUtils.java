package utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small conversions: numbers, version strings and draft names.
 */
public class NeUtils {

    /**
     * An AES key must be 16, 24 or 32 bytes long. Changing it, or the transformation in pwCipher,
     * leaves passwords saved earlier undecryptable.
     */
    private static final byte[] PW_KEY = "diff-upload-key1".getBytes(StandardCharsets.US_ASCII);
    /**
     * The lazy name part stops at the first "-" followed by two digits and a word boundary, so the
     * match ends with the version.
     */
    private static final Pattern DRAFT_NAME = Pattern.compile("draft-[a-z0-9][a-z0-9-]*?-(\\d\\d)\\b");

    /** The whole number in s, or 0 when s holds none. */
    public static int getInt(String s) {
        // s must not be null, since only a bad number is caught. " 42 " gives 42; "4.2" or ""
        // gives 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A six-digit version as shown to the user: "010203" gives "1.2.3". */
    public static String getVisibleVersion(String version) {
        // Each pair goes through getInt, so leading zeros drop and a pair that is not digits shows
        // as 0.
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

    /**
     * The draft before the one named in the text (draft-doe-example-03 gives -02): element 0 its
     * plain-text address, element 1 its page address; null without a draft name or at version 00.
     */
    public static List<String> getLatestPublishedDraftUrl(String text) {
        String name = getCurrentDraftName(text);
        // "untitled" ends in "ed", which getInt also turns into 0.
        int version = getInt(name.substring(name.length() - 2));
        if (name.equals("untitled") || version == 0) {
            return null;
        }
        // %02d keeps two digits: version 10 gives 09.
        String previous = name.substring(0, name.length() - 2) + String.format("%02d", version - 1);
        List<String> urls = new ArrayList<String>();
        urls.add("http://tools.ietf.org/id/" + previous + ".txt");
        urls.add("http://tools.ietf.org/html/" + previous);
        return urls;
    }

    /** The publish FTP password encrypted (AES with the key below) and Base64-encoded. */
    public static String encryptPW2String(String password) throws Exception {
        return Base64.getEncoder().encodeToString(pwCipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes(StandardCharsets.UTF_8)));
    }

    /** The password encryptPW2String encrypted. */
    public static String decryptPW2String(String encrypted) throws Exception {
        // Input not made by encryptPW2String fails with an exception in Base64 decoding or in
        // unpadding.
        return new String(pwCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static Cipher pwCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(PW_KEY, "AES"));
        return cipher;
    }
}
