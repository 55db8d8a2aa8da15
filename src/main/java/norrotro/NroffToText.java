package norrotro;

/**
 * The nroff formatter (first form).
 */
public class NroffToText {

    private String text;

    public NroffToText(String masked, String nroff, String previousText) {
        text = masked;
    }

    public String convertedText() {
        return text;
    }
}
