package utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens an address in the system browser. The setting nroffedit.browser names a browser command
 * to run instead; without it the desktop's browser is used, else xdg-open.
 */
public class DerefUrl {

    public static void browse(String url) throws IOException {
        String command = System.getProperty("nroffedit.browser");
        // The desktop browser is used only when no command is set.
        if (command == null && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
            } catch (URISyntaxException ex) {
                // The syntax error is wrapped so callers handle a single exception type.
                throw new IOException(ex.getMessage());
            }
            return;
        }
        // The process is started and not waited for.
        new ProcessBuilder(command == null ? "xdg-open" : command, url).start();
    }
}
