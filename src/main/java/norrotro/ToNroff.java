package norrotro;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns RFC-format text (pages of body lines, each ending with a footer line and a form feed
 * followed by the next page's header line) into an nroff source that the formatter turns back
 * into the same body text. Gives a message under 30 characters instead when the source is
 * empty or already nroff.
 */
public class ToNroff {

    /**
     * Body width in characters; .ll 7.2i in the preamble gives the same 72 columns at ten
     * characters per inch.
     */
    private static final int WIDTH = 72;
    private static final String[] PREAMBLE = {".pl 10.0i", ".po 0", ".ll 7.2i", ".lt 7.2i",
        ".nr LL 7.2i", ".nr LT 7.2i", ".hy 0", ".ad l"};
    /**
     * A dot, optional spaces, then a one- or two-letter request name standing alone or followed by
     * whitespace, or a \" comment.
     */
    private static final Pattern REQUEST = Pattern.compile("\\.\\s*([a-zA-Z]{1,2}(\\s.*)?|\\\\\".*)");
    private static final Pattern FOOTER = Pattern.compile(".*\\[Page \\d+\\]");
    /** Text ending a sentence, before the two spaces the formatter puts there ("1." is a list mark). */
    private static final Pattern SENTENCE = Pattern.compile(".*\\S[\\p{Alpha})\"'\\]][.?!][)\"'\\]]?");
    /** A line's indent, a list mark and the two or more spaces after it. */
    private static final Pattern HANGING = Pattern.compile(" *\\S+ {2,}(?=\\S)");
    /**
     * Splits only at exactly two spaces after a sentence end, keeping the punctuation with the
     * sentence; each sentence then goes out on its own line.
     */
    private static final String SENTENCE_SPLIT = "(?<=[.?!][)\"'\\]]?)  (?=\\S)";
    private final StringBuilder out = new StringBuilder();
    private final String nroff;
    private String header;
    private String footer;
    private int indent = 0;
    private boolean fill = true;

    public ToNroff(String text) {
        nroff = convert(text);
    }

    public String getNroff() {
        return nroff;
    }

    private String convert(String text) {
        // Whitespace-only input counts as empty.
        if (text.trim().length() == 0) {
            return "No text to convert";
        }
        // A limit of 21 gives the first 20 lines whole plus the rest in one piece, so only the
        // first 20 lines are tested for requests.
        String[] first = text.split("\n", 21);
        for (int i = 0; i < first.length && i < 20; i++) {
            if (REQUEST.matcher(first[i]).matches()) {
                return "Source is already nroff";
            }
        }
        // This must come before the titles below, since it sets header and footer.
        List<String> body = pageBodies(text);
        for (String request : PREAMBLE) {
            request(request);
        }
        if (header != null) {
            titles("H", header);
        }
        if (footer != null) {
            // Only the first page's footer is kept, so its page number is replaced by %.
            titles("F", footer.replaceAll("\\[Page \\d+\\]", "FORMFEED[Page %]"));
        }
        // The first page's top block: up to the first blank line after the title.
        int top = 0;
        // runs counts runs of non-blank lines, and the loop stops at the first blank line after
        // the second run. Example: "A", "", "Title", "", "Text" gives top = 3. Without such a
        // blank line the whole body ends up in the top block.
        for (int runs = 0; top < body.size(); top++) {
            boolean empty = body.get(top).length() == 0;
            if (!empty && (top == 0 || body.get(top - 1).length() == 0)) {
                runs++;
            }
            if (empty && runs == 2) {
                break;
            }
        }
        // The top block goes out line for line in no-fill.
        setFill(false);
        for (int i = 0; i < top; i++) {
            text(body.get(i));
        }
        int start = top;
        // Running one past the end flushes the last block; a blank line goes out between blocks
        // but not after the last one.
        for (int i = top; i <= body.size(); i++) {
            if (i == body.size() || body.get(i).length() == 0) {
                if (i > start) {
                    block(body.subList(start, i));
                }
                if (i < body.size()) {
                    out.append('\n');
                }
                start = i + 1;
            }
        }
        return out.toString();
    }

    /**
     * The body lines of all pages with headers, footers and form feeds taken out; a paragraph
     * split by a page break is joined again, other page breaks give one blank line. A page with
     * more than the two blank lines above its footer ended its paragraph on a blank body line.
     */
    private List<String> pageBodies(String text) {
        List<String> body = new ArrayList<String>();
        // A limit of -1 keeps empty trailing pages and lines, so a form feed at the very end gives
        // an empty page.
        String[] pages = text.split("\f", -1);
        boolean ended = false;
        for (int p = 0; p < pages.length; p++) {
            int feet = 0;
            List<String> lines = new ArrayList<String>();
            for (String line : pages[p].split("\n", -1)) {
                // Trailing whitespace goes, so a blank line has length 0 in every later test.
                lines.add(line.replaceAll("\\s+$", ""));
            }
            trim(lines);
            if (p > 0 && !lines.isEmpty()) {
                // Every page but the first starts with a header; only the first one seen is kept.
                header = header == null ? lines.get(0) : header;
                lines.remove(0);
                trim(lines);
            }
            if (!lines.isEmpty() && FOOTER.matcher(lines.get(lines.size() - 1)).matches()) {
                footer = footer == null ? lines.get(lines.size() - 1) : footer;
                lines.remove(lines.size() - 1);
                // feet ends up as the number of blank lines that stood between the body and the
                // footer.
                feet = lines.size();
                trim(lines);
                feet -= lines.size();
            }
            if (!lines.isEmpty() && !body.isEmpty()) {
                String prev = body.get(body.size() - 1);
                String next = lines.get(0);
                // && binds tighter than ||. A blank line goes in when the last page ended its
                // paragraph, when the indent changed to neither the previous indent nor its
                // hanging text column, or when the first word would have fitted on the previous
                // line.
                if (ended || indentOf(next) != indentOf(prev) && indentOf(next) != hangOf(prev) || fits(prev, next)) {
                    body.add("");
                }
            }
            // This is set for the next page, which reads it before its own lines join the body.
            ended = feet > 2;
            body.addAll(lines);
        }
        return body;
    }

    /** One run of non-blank lines: paragraphs in fill mode, figures, tables and lists in no-fill. */
    private void block(List<String> b) {
        int n = b.size();
        // The paragraph indent is the smallest indent from the second line on, since the first
        // line may be indented alone; a single line uses its own indent.
        int par = indentOf(b.get(n > 1 ? 1 : 0));
        for (int k = 2; k < n; k++) {
            par = Math.min(par, indentOf(b.get(k)));
        }
        boolean[] fills = new boolean[n];
        for (int k = 0; k < n; k++) {
            String s = b.get(k);
            // A line the next word would have fitted on ends its paragraph or is a figure line.
            fills[k] = !hasRuns(s.trim()) && (k == 0 || indentOf(s) == par)
                    && (k == n - 1 || s.length() >= WIDTH / 2 && !fits(s, b.get(k + 1)));
        }
        for (int k = 0; k < n;) {
            String s = b.get(k);
            if (!fills[k]) {
                setFill(false);
                // The indent is only lowered here, so the substring below cuts spaces only and any
                // extra indent stays as text.
                if (indentOf(s) < indent) {
                    setIndent(indentOf(s));
                }
                text(s.substring(indent));
                k++;
                continue;
            }
            int e = k;
            while (e + 1 < n && fills[e + 1]) {
                e++;
            }
            setFill(true);
            // .in comes from the last line of the run, and the first line gets its own indent
            // through .ti.
            if (indentOf(b.get(e)) != indent) {
                setIndent(indentOf(b.get(e)));
            }
            if (indentOf(s) != indent) {
                request(".ti " + indentOf(s));
            }
            for (int m = k; m <= e; m++) {
                for (String sentence : b.get(m).trim().split(SENTENCE_SPLIT)) {
                    text(sentence);
                }
            }
            k = e + 1;
        }
    }

    /** Whether the line holds runs of spaces other than two after a sentence's end. */
    private static boolean hasRuns(String s) {
        // The search resumes past the pair found. Example: "Done.  Next" holds no run, while "1.
        // Item" does, since "1." is no sentence end.
        for (int j = s.indexOf("  "); j >= 0; j = s.indexOf("  ", j + 2)) {
            if (s.startsWith("   ", j) || !SENTENCE.matcher(s.substring(0, j)).matches()) {
                return true;
            }
        }
        return false;
    }

    /** .ds xL, xC, xR from a header or footer line split on runs of two or more spaces. */
    private void titles(String x, String line) {
        // One part gives only the left string, and two give left and right. Inner parts are joined
        // into the centre with two spaces.
        String[] parts = line.trim().split("\\s{2,}");
        String centre = "";
        for (int i = 1; i < parts.length - 1; i++) {
            centre += (centre.length() > 0 ? "  " : "") + parts[i];
        }
        request(".ds L" + x + " " + escape(parts[0]));
        if (centre.length() > 0) {
            request(".ds C" + x + " " + escape(centre));
        }
        if (parts.length > 1) {
            request(".ds R" + x + " " + escape(parts[parts.length - 1]));
        }
    }

    private static void trim(List<String> lines) {
        while (!lines.isEmpty() && lines.get(0).length() == 0) {
            lines.remove(0);
        }
        while (!lines.isEmpty() && lines.get(lines.size() - 1).length() == 0) {
            lines.remove(lines.size() - 1);
        }
    }

    private static int indentOf(String s) {
        int i = 0;
        while (i < s.length() && s.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    /** Where the text after a list mark and two or more spaces starts, or -1. */
    private static int hangOf(String s) {
        Matcher m = HANGING.matcher(s);
        // -1 never equals an indent, so a line without a list mark has no hanging text column.
        return m.lookingAt() ? m.end() : -1;
    }

    /** Whether the next line's first word would have fitted on the line, after the formatter's spacing. */
    private static boolean fits(String line, String next) {
        // Example: a 60-character line ending a sentence, gap 2, and a 10-letter next word give
        // 72, which still fits.
        int gap = SENTENCE.matcher(line.trim()).matches() ? 2 : 1;
        return line.length() + gap + next.trim().split(" ")[0].length() <= WIDTH;
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\");
    }

    private void setFill(boolean on) {
        // fill starts true because the formatter starts in fill mode; a request goes out only on a
        // change.
        if (fill != on) {
            request(on ? ".fi" : ".nf");
            fill = on;
        }
    }

    private void setIndent(int n) {
        request(".in " + n);
        indent = n;
    }

    private void request(String s) {
        out.append(s).append('\n');
    }

    /** A text line; one starting with '.' or "'" gets \& so it is not taken for a request. */
    private void text(String s) {
        s = escape(s);
        // \& is zero-width, so the line prints as written.
        request(s.startsWith(".") || s.startsWith("'") ? "\\&" + s : s);
    }
}
