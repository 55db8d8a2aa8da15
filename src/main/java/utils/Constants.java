package utils;

/**
 * Constants shared by the editor.
 */
public class Constants {

    /** Line end used in messages and generated text. */
    public static final String LF = "\n";
}
