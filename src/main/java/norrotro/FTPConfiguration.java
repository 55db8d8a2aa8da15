package norrotro;

import javax.swing.JDialog;
import utils.ConfigData;

/**
 * FTP settings dialog (first form).
 */
public class FTPConfiguration extends JDialog {

    public FTPConfiguration(ConfigData conf) {
    }
}
