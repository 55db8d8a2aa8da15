package utils;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Keeps the preview scrolled to the part of the document the source pane shows. Section headings
 * found in both texts are fixed points; the lines between two of them map by proportion.
 */
public class LinkedScroll {

    /** A section heading at column 0: "1.  Introduction", "2.3.  Rules", "Appendix A.  Examples". */
    public static final Pattern HEADING = Pattern.compile("(\\d+(\\.\\d+)*\\.?|Appendix [A-Z](\\.\\d+)*\\.?) +[A-Z].*");

    /**
     * nroffPane is the source pane shown in nroffScroll. The preview is whatever component
     * textScroll's viewport holds.
     */
    private JScrollPane nroffScroll;
    private JScrollPane textScroll;
    private JTextPane nroffPane;
    private int[] srcLines;
    private int[] txtLines;

    public LinkedScroll(JScrollPane nroffScroll, JScrollPane textScroll, JTextPane nroffPane) {
        this.nroffScroll = nroffScroll;
        this.textScroll = textScroll;
        this.nroffPane = nroffPane;
    }

    /** Takes the preview text and pairs its section headings with the same lines of the source. */
    public void setText(String text) {
        // The -1 limit keeps trailing empty strings, so a text ending in "\n" counts its last
        // empty line, as a document's root element does.
        String[] src = nroffPane.getText().split("\n", -1);
        String[] txt = text.split("\n", -1);
        List<Integer> s = new ArrayList<Integer>();
        List<Integer> t = new ArrayList<Integer>();
        s.add(0);
        t.add(0);
        // Source matches only move forward, so srcLines never decreases. A preview heading with no
        // later match in the source is skipped.
        int from = 0;
        for (int i = 0; i < txt.length; i++) {
            if (HEADING.matcher(txt[i]).matches()) {
                // Runs of spaces count as one on both sides: "1.  Introduction" and "  1.
                // Introduction" both compare as "1. Introduction".
                String heading = txt[i].replaceAll(" +", " ");
                for (int j = from; j < src.length; j++) {
                    if (src[j].trim().replaceAll(" +", " ").equals(heading)) {
                        s.add(j);
                        t.add(i);
                        from = j + 1;
                        break;
                    }
                }
            }
        }
        // Closing anchors at the line counts let the last segment run to the end of both texts.
        s.add(Math.max(src.length, from));
        t.add(txt.length);
        srcLines = new int[s.size()];
        txtLines = new int[s.size()];
        for (int i = 0; i < s.size(); i++) {
            srcLines[i] = s.get(i);
            txtLines[i] = t.get(i);
        }
    }

    /**
     * getTextLine and getTextScrollPos read the anchors, so setText must run first.
     */
    public boolean isInitialized() {
        return srcLines != null;
    }

    /** The preview line that matches the first source line in view. */
    public int getTextLine() {
        int y = nroffScroll.getVerticalScrollBar().getValue();
        int offset = nroffPane.viewToModel2D(new Point(0, y));
        int line = nroffPane.getDocument().getDefaultRootElement().getElementIndex(Math.max(offset, 0));
        int i = 0;
        // Finds the last segment that starts at or before line. Stopping at length - 2 keeps i + 1
        // in range.
        while (i < srcLines.length - 2 && srcLines[i + 1] <= line) {
            i++;
        }
        int span = srcLines[i + 1] - srcLines[i];
        int into = Math.min(line - srcLines[i], span);
        return txtLines[i] + (span == 0 ? 0 : into * (txtLines[i + 1] - txtLines[i]) / span);
    }

    /** The preview scroll bar value that shows the part of the document the source shows. */
    public int getTextScrollPos() {
        JTextComponent text = (JTextComponent) textScroll.getViewport().getView();
        Element root = text.getDocument().getDefaultRootElement();
        // At the very end, getTextLine can return the preview's line count, which is one past the
        // last element index.
        int line = Math.min(getTextLine(), root.getElementCount() - 1);
        try {
            Rectangle2D r = text.modelToView2D(root.getElement(line).getStartOffset());
            // modelToView2D gives null before the pane is laid out.
            return r == null ? 0 : (int) r.getY();
        } catch (BadLocationException ex) {
            return 0;
        }
    }
}
