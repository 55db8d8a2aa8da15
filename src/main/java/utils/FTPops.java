package utils;

/**
 * FTP upload of a diff file.
 */
public class FTPops {

    /** Uploads localFileName under its own name into dir; "" on success, else the error. */
    public static String uploadFTP(String server, String user, String password, String dir, String localFileName) {
        return "FTP upload not available";
    }
}
