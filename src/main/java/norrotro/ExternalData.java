package norrotro;

import java.awt.Component;
import utils.ConfigData;

/**
 * Data from the editor's home site (first form).
 */
public class ExternalData {

    public final StatusLog log = new StatusLog();

    public ExternalData(Component parent, ConfigData conf) {
    }

    public void downloadRfcRefLib() {
        log.add("not available");
    }

    public void downloadNroffTemplate() {
        log.add("not available");
    }

    public String getLatestVersionData() {
        return "";
    }

    public void initRfcRefLib() {
    }

    /** The library's reference text for an RFC number, or null when the library lacks it. */
    public String getRfcReference(String number) {
        return null;
    }

    /** The RFCs that obsolete it, comma-separated ("" for none), or null when the library lacks it. */
    public String getRfcObsoletedBy(String number) {
        return null;
    }

    /** Errors of the steps since the last clearLog. */
    public static class StatusLog {

        private final StringBuilder data = new StringBuilder();

        public void clearLog() {
            data.setLength(0);
        }

        public void add(String message) {
            data.append(message).append('\n');
        }

        public String getStatusLogData() {
            return data.toString();
        }
    }
}
