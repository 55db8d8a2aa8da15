/*
 * Builds the two panes' font choices from one shared size table, each call returning a new list in
 * ascending size.
 */
package utils;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * The fonts offered for the source pane and, all monospaced, for the preview pane.
 */
public class NeFonts {

    private static final int[] SIZES = {11, 12, 13, 14, 16, 18};

    public List<Font> getNroffFonts() {
        List<Font> fonts = new ArrayList<Font>();
        for (int size : SIZES) {
            fonts.add(new Font(Font.MONOSPACED, Font.PLAIN, size));
        }
        // Sans-serif follows monospaced, so the source list holds twelve fonts whose first six
        // match the preview list.
        for (int size : SIZES) {
            fonts.add(new Font(Font.SANS_SERIF, Font.PLAIN, size));
        }
        return fonts;
    }

    public List<Font> getTextFonts() {
        List<Font> fonts = new ArrayList<Font>();
        for (int size : SIZES) {
            fonts.add(new Font(Font.MONOSPACED, Font.PLAIN, size));
        }
        return fonts;
    }
}
