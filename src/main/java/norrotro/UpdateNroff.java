package norrotro;

import utils.ConfigData;

/**
 * Table of contents, managed references and dates (first form).
 */
public class UpdateNroff {

    private String nroff;

    public UpdateNroff(String nroff, String text, ExternalData extData, ConfigData conf) {
        this.nroff = nroff;
    }

    public String getConvertedTocNroff() {
        return "";
    }

    public int getTocPos() {
        return 0;
    }

    public String getDateUpdate(String issueDate, String expiryDate) {
        return nroff;
    }
}
