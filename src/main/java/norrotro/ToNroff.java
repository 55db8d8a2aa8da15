package norrotro;

/**
 * Turns RFC-format text into nroff (first form).
 */
public class ToNroff {

    public ToNroff(String text) {
    }

    public String getNroff() {
        return "Not available";
    }
}
