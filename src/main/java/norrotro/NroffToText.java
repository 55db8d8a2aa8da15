package norrotro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The nroff formatter: turns a source into paged plain text as shared/NROFF.md lays it out.
 * It works on the masked source. The split of escapes: TextEdit.maskText turns the escapes that
 * print a character (\\ \e \- \  \0) into one placeholder character each, turns \& into a
 * zero-width placeholder, and drops \% and the font escapes; this class cuts \" comments, expands
 * \*x and \*(xx strings, and drops the \& placeholder once a line is known to be text (it keeps a
 * line from being a request and a period from ending a sentence). TextEdit.unmaskText turns the
 * placeholders of the output back into what they print.
 */
public class NroffToText {

    /** TextEdit.maskText's placeholders for \& and for an unbreakable space. */
    private static final char NOTHING = '\uE003', NBSP = '\uE002';
    /**
     * Group 1 is the two-character name of \*(xx, group 2 the one-character name of \*x.
     */
    private static final Pattern STRING = Pattern.compile("\\\\\\*(?:\\((..)|(.))");
    /** A word of a text line and the spaces before it, which are kept between words of one line. */
    private static final Pattern WORD = Pattern.compile("( *)([^ ]+)");
    /**
     * A line ending in . ? or ! with any closing ) " ' ] after it, such as "end.)".
     */
    private static final Pattern SENTENCE = Pattern.compile(".*[.?!][)\"'\\]]*");

    private final StringBuilder out = new StringBuilder();
    private final List<String> body = new ArrayList<String>();
    private final Map<String, String> strings = new HashMap<String, String>();
    /** The words of the partly filled line, the spaces before each and their width. */
    private final List<String> words = new ArrayList<String>();
    private final List<Integer> gaps = new ArrayList<Integer>();
    private int width;
    private boolean sentence;
    /**
     * lt -1 means use ll and ti -1 means no temporary indent; pl counts lines, ll characters.
     */
    private int ll = 65, lt = -1, pl = 66, po, in, prevIn, ti = -1, ce, page = 1;
    private boolean fill = true, adjust = true, newPage;

    /** Formats masked (TextEdit.maskText of the source); the plain source and previous text go unused. */
    public NroffToText(String masked, String nroff, String previousText) {
        // split without -1 drops trailing empty lines, so they add no blank lines at the end.
        for (String line : masked.split("\n")) {
            line(line);
        }
        // The last partial line goes out first; the last page is always written, even with an
        // empty body.
        brk();
        finishPage();
    }

    public String convertedText() {
        return out.toString();
    }

    private void line(String line) {
        // The comment is cut before strings are expanded.
        int comment = line.indexOf("\\\"");
        if (comment >= 0) {
            line = line.substring(0, comment);
        }
        Matcher m = STRING.matcher(line);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // An undefined string expands to nothing.
            String value = strings.get(m.group(1) != null ? m.group(1) : m.group(2));
            // quoteReplacement keeps $ and \ in the value literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(sb);
        line = sb.toString();
        if (line.startsWith(".")) {
            // A line that starts with the \& placeholder has no leading dot, so it is text, not a
            // request.
            request(line.substring(1).replace(String.valueOf(NOTHING), "").trim());
        } else {
            text(line);
        }
    }

    private void request(String r) {
        int i = 0;
        // The name is at most two characters, so ".sp2" is sp with the argument 2.
        while (i < r.length() && i < 2 && r.charAt(i) != ' ') {
            i++;
        }
        String name = r.substring(0, i);
        String rest = r.substring(i).trim();
        // Only the first argument is used, except by .ds and .tl.
        String a = rest.isEmpty() ? null : rest.split(" +")[0];
        if (name.equals("pl")) {
            pl = num(a, pl, 6);
        } else if (name.equals("po")) {
            po = num(a, po, 10);
        } else if (name.equals("ll")) {
            ll = num(a, ll, 10);
        } else if (name.equals("lt")) {
            // A relative first .lt counts from the line length.
            lt = num(a, lt < 0 ? ll : lt, 10);
        } else if (name.equals("ds")) {
            String[] p = rest.split(" +", 2);
            String value = p.length > 1 ? p[1] : "";
            // rest is trimmed; one leading quote is dropped, so `.ds LH "  x` keeps the two
            // spaces.
            strings.put(p[0], value.startsWith("\"") ? value.substring(1) : value);
        } else if (name.equals("ad")) {
            // Only "l" turns adjusting off; a bare .ad or ".ad b" turns it on.
            adjust = !"l".equals(a);
        } else if (name.equals("na")) {
            adjust = false;
        } else if (name.equals("br")) {
            brk();
        } else if (name.equals("fi") || name.equals("nf")) {
            brk();
            fill = name.equals("fi");
        } else if (name.equals("in")) {
            brk();
            // A bare .in goes back to the previous indent, so two bare .in in a row swap between
            // two indents.
            int old = in;
            in = a == null ? prevIn : num(a, in, 10);
            prevIn = old;
        } else if (name.equals("ti")) {
            brk();
            // A relative .ti counts from the current indent.
            ti = num(a, in, 10);
        } else if (name.equals("sp")) {
            brk();
            // No blank line at the top of a page, with a page break pending, or past the body
            // length, so .sp never starts a page.
            for (int n = num(a == null ? "1" : a, 0, 6); n > 0; n--) {
                if (!body.isEmpty() && !newPage && body.size() < pl - 12) {
                    body.add("");
                }
            }
        } else if (name.equals("ne")) {
            // It only marks a pending page break; |= keeps one already pending.
            newPage |= pl - 12 - body.size() < num(a, 0, 6);
        } else if (name.equals("bp")) {
            brk();
            newPage = true;
        } else if (name.equals("ce")) {
            brk();
            // perInch 1, so "2i" means two lines.
            ce = num(a == null ? "1" : a, 0, 1);
        } else if (name.equals("tl")) {
            brk();
            // The first character is the delimiter: "'a'b'c'" gives a, b, c and a trailing empty
            // part; missing parts are "".
            String[] p = rest.isEmpty() ? new String[0]
                    : rest.substring(1).split(Pattern.quote(rest.substring(0, 1)), -1);
            // The title line takes its place like any body line, starting a new page when needed.
            openLine();
            body.add(title(p.length > 0 ? p[0] : "", p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : ""));
        }
        // .nr, .hy, .nh and unknown requests have no effect on the layout.
    }

    /**
     * A value in characters or lines, perInch of them to the inch ('i'); +N and -N change cur,
     * and a missing or unreadable value keeps it.
     */
    static int num(String arg, int cur, int perInch) {
        // Examples: ("+3", 5, 10) gives 8, ("1.5i", 0, 6) gives 9, ("-9", 5, 10) gives 0, and
        // ("x", 5, 10) gives 5.
        if (arg == null || arg.isEmpty()) {
            return cur;
        }
        char sign = arg.charAt(0);
        String v = sign == '+' || sign == '-' ? arg.substring(1) : arg;
        double scale = v.endsWith("i") ? perInch : 1;
        // Any trailing letter is dropped, but only i scales.
        if (v.length() > 0 && Character.isLetter(v.charAt(v.length() - 1))) {
            v = v.substring(0, v.length() - 1);
        }
        int n;
        try {
            n = (int) Math.round(Double.parseDouble(v) * scale);
        } catch (NumberFormatException ex) {
            return cur;
        }
        return Math.max(0, sign == '+' ? cur + n : sign == '-' ? cur - n : n);
    }

    private void text(String line) {
        // An empty text line acts as .sp: a break and one blank line.
        if (line.isEmpty()) {
            request("sp");
            return;
        }
        // Tested before \& is removed, so a \& after the period keeps the sentence from ending.
        boolean end = SENTENCE.matcher(rtrim(line)).matches();
        line = line.replace(String.valueOf(NOTHING), "");
        if (ce > 0) {
            ce--;
            String s = line.trim();
            // A line wider than the room gets no left padding.
            put(spaces((ll - indent() - s.length()) / 2) + s);
        } else if (!fill) {
            put(line);
        } else {
            int lead = 0;
            while (lead < line.length() && line.charAt(lead) == ' ') {
                lead++;
            }
            // Leading spaces break the line and stay in front of its first word.
            if (lead > 0) {
                brk();
            }
            Matcher wm = WORD.matcher(line.substring(lead));
            for (boolean first = true; wm.find(); first = false) {
                addWord(first ? spaces(lead) + wm.group(2) : wm.group(2), first ? 0 : wm.group(1).length());
                // The two-space gap applies only between the last word of a sentence line and the
                // next word.
                sentence = false;
            }
            sentence = end;
        }
    }

    /**
     * Adds a word to the line being filled, first putting out the line if the word does not fit;
     * run is the number of spaces before it on its own input line (0 for a line's first word).
     */
    private void addWord(String w, int run) {
        // The gap is the input spacing, at least 1 and at least 2 after a sentence end; the first
        // word of a line gets 0.
        int gap = words.isEmpty() ? 0 : Math.max(run, sentence ? 2 : 1);
        // A word wider than the line still goes on a line of its own.
        if (!words.isEmpty() && width + gap + w.length() > ll - indent()) {
            output(true);
            gap = 0;
        }
        words.add(w);
        gaps.add(gap);
        width += gap + w.length();
    }

    /** Puts out the partly filled line, widened to the line length when full and adjusting. */
    private void output(boolean full) {
        // n is 0 only for a single word, and then the loop never divides by it.
        int extra = full && adjust ? Math.max(0, ll - indent() - width) : 0;
        int n = words.size() - 1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            if (i > 0) {
                // The left gaps take the remainder: extra 5 over n 2 gives 3 more spaces to the
                // first gap and 2 to the second.
                sb.append(spaces(gaps.get(i) + extra / n + (i <= extra % n ? 1 : 0)));
            }
            sb.append(words.get(i));
        }
        words.clear();
        gaps.clear();
        width = 0;
        put(sb.toString());
    }

    private void brk() {
        if (!words.isEmpty()) {
            output(false);
        }
    }

    private int indent() {
        return ti >= 0 ? ti : in;
    }

    /** Puts out a body line after the indent; a temporary indent ends with it. */
    private void put(String s) {
        emit(spaces(indent()) + s);
        // A temporary indent lasts for one output line.
        ti = -1;
    }

    private void emit(String s) {
        openLine();
        // rtrim also drops trailing unbreakable-space placeholders.
        body.add(rtrim(spaces(po) + s));
    }

    /** Starts a new page if the next line must not go on this one. */
    private void openLine() {
        // A page holds pl - 12 body lines; an empty body never ends a page, so a .bp at the top
        // makes no blank page.
        if (!body.isEmpty() && (newPage || body.size() >= pl - 12)) {
            finishPage();
        }
        newPage = false;
    }

    /** Writes out the page: header from page 2 on, body padded to its length, footer. */
    private void finishPage() {
        if (page > 1) {
            // From page 2 on: a form-feed line, the header and two blank lines.
            out.append("\f\n").append(title(str("LH"), str("CH"), str("RH"))).append("\n\n\n");
        }
        for (String s : body) {
            out.append(s).append('\n');
        }
        // Short pages are padded so every footer lands on the same line.
        for (int i = body.size(); i < pl - 12; i++) {
            out.append('\n');
        }
        out.append("\n\n").append(title(str("LF"), str("CF"), str("RF"))).append('\n');
        body.clear();
        page++;
    }

    private String str(String name) {
        String s = strings.get(name);
        // FORMFEED is dropped from header and footer strings.
        return s == null ? "" : s.replace("FORMFEED", "");
    }

    /** A title line: l at the left, c centred, r ending at the title length; % is the page number. */
    private String title(String l, String c, String r) {
        int len = lt < 0 ? ll : lt;
        String p = String.valueOf(page);
        c = c.replace("%", p);
        r = r.replace("%", p);
        // c is centred on the title length: len 72 and a 10-character c start it at column 31.
        String s = place(l.replace("%", p), c, (len - c.length()) / 2);
        return rtrim(spaces(po) + place(s, r, len - r.length()));
    }

    private static String place(String s, String part, int at) {
        if (part.isEmpty()) {
            return s;
        }
        // Parts that would run together are kept at least one space apart.
        return s + spaces(s.isEmpty() ? at : Math.max(at - s.length(), 1)) + part;
    }

    static String spaces(int n) {
        // A zero or negative count gives "".
        return n > 0 ? " ".repeat(n) : "";
    }

    private static String rtrim(String s) {
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == ' ' || s.charAt(end - 1) == NBSP)) {
            end--;
        }
        return s.substring(0, end);
    }
}
