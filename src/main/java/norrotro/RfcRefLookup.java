package norrotro;

import javax.swing.JFrame;

/**
 * Looks up an RFC's reference (first form).
 */
public class RfcRefLookup extends JFrame {

    public RfcRefLookup(ExternalData extData) {
    }
}
