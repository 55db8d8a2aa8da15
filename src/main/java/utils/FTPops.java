/*
 * Uploads one local file to an FTP server with Apache Commons Net and reports the result as a
 * string instead of throwing. The steps run in order: connect with ten-second timeouts, log in,
 * switch to passive binary mode, change directory when one is given, store the file, then log out.
 * Each failing step returns its own message, and the finally block disconnects on every path.
 */
package utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP upload of a diff file.
 */
public class FTPops {

    /**
     * Milliseconds, used for the connect, socket and data timeouts.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Uploads localFileName under its own name into dir of server ("host" or "host:port"), in
     * passive binary mode. Gives "" on success, else the error text.
     */
    public static String uploadFTP(String server, String user, String password, String dir, String localFileName) {
        if (server.trim().length() == 0) {
            return "No FTP server set: see Diff > Configure";
        }
        File file = new File(localFileName);
        FTPClient ftp = new FTPClient();
        ftp.setConnectTimeout(TIMEOUT);
        ftp.setDefaultTimeout(TIMEOUT);
        ftp.setDataTimeout(Duration.ofMillis(TIMEOUT));
        try {
            try {
                // "host:2121" splits into host and port; without a colon, or with a leading one,
                // the whole trimmed string is the host and the default port is used.
                int colon = server.indexOf(':');
                if (colon > 0) {
                    ftp.connect(server.substring(0, colon).trim(), NeUtils.getInt(server.substring(colon + 1)));
                } else {
                    ftp.connect(server.trim());
                }
            } catch (IOException ex) {
                return "Cannot reach FTP server " + server + ": " + ex.getMessage();
            }
            // On a refused login the connection stays open, and the finally block closes it.
            if (!ftp.login(user, password)) {
                return "FTP login refused for user " + user;
            }
            // Passive mode makes the client open the data connection.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            // An empty dir leaves the login directory in place.
            if (dir.length() > 0 && !ftp.changeWorkingDirectory(dir)) {
                return "No such directory on the FTP server: " + dir;
            }
            InputStream in = new FileInputStream(file);
            boolean stored;
            try {
                // Stored under the bare file name, without the local path.
                stored = ftp.storeFile(file.getName(), in);
            } finally {
                in.close();
            }
            if (!stored) {
                return "FTP upload of " + file.getName() + " failed: " + ftp.getReplyString().trim();
            }
            ftp.logout();
            return "";
        } catch (IOException ex) {
            return "FTP upload of " + file.getName() + " failed: " + ex.getMessage();
        } finally {
            // Runs after every return above, including the early error returns.
            try {
                if (ftp.isConnected()) {
                    ftp.disconnect();
                }
            } catch (IOException ex) {
                // already closed
            }
        }
    }
}
