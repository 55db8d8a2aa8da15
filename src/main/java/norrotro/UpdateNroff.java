package norrotro;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import utils.ConfigData;
import utils.TextEdit;

/**
 * Rewrites the parts of an nroff source that the editor manages: the table of contents after
 * the line {@code .\" \# TOC} (closed by {@code .\" \# ETC}), the reference list between
 * {@code .\" \# REF} and {@code .\" \# ERF}, and the issue and expiry dates.
 */
public class UpdateNroff {

    /**
     * Its first word after the mark is ETC, so the next run finds the end of this block again.
     */
    private static final String END_TOC = ".\\\" \\# ETC -- End of auto-generated TOC";
    /** A managed comment line; group 1 is what follows the mark. */
    private static final Pattern MANAGED = Pattern.compile("\\.\\s*\\\\\"\\s*\\\\#\\s*(.*)");
    /** A numbered section heading at column 0; group 1 is its number without the last dot. */
    private static final Pattern HEADING = Pattern.compile(
            "(\\d+(?:\\.\\d+)*|Appendix [A-Z](?:\\.\\d+)*|[A-Z](?:\\.\\d+)+)\\.\\s+\\S.*");
    /** An .ll or .po request with its value. */
    private static final Pattern LENGTH = Pattern.compile("\\.\\s*(ll|po)\\s+(\\S+).*");
    private final String nroff;
    private final String text;
    private final ExternalData extData;
    private final ConfigData conf;
    private int tocPos;

    public UpdateNroff(String nroff, String text, ExternalData extData, ConfigData conf) {
        this.nroff = nroff;
        this.text = text;
        this.extData = extData;
        this.conf = conf;
        tocPos = nroff.length();
    }

    /**
     * The source with a fresh table of contents and reference lists, or "" when it holds
     * neither block.
     */
    public String getConvertedTocNroff() {
        String[] lines = nroff.split("\n", -1);
        // start[i] is the offset of line i in the source, counting the newline split away.
        // Example: "ab\nc" gives 0, 3, 5.
        int[] start = new int[lines.length + 1];
        for (int i = 0; i < lines.length; i++) {
            start[i + 1] = start[i] + lines[i].length() + 1;
        }
        // The last TDn line sets the deepest heading level listed; without one, every level is
        // listed.
        int depth = Integer.MAX_VALUE;
        for (String line : lines) {
            if (managed(line).matches("TD\\d+")) {
                depth = Integer.parseInt(managed(line).substring(2));
            }
        }
        StringBuilder out = new StringBuilder();
        boolean found = false;
        // Only .ll and .po lines above a block count for it, since they are read in the same pass.
        int ll = 65;
        int po = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            String word = managed(line);
            Matcher m = LENGTH.matcher(line);
            if (m.matches() && m.group(1).equals("ll")) {
                ll = NroffToText.num(m.group(2), ll, 10);
            } else if (m.matches()) {
                po = NroffToText.num(m.group(2), po, 10);
            }
            out.append(line).append('\n');
            int end = -1;
            if (word.equals("TOC")) {
                // With no ETC before the next TOC, REF or the end, only the marker line is taken:
                // a fresh table goes in and nothing after it is dropped.
                end = i;
                for (int j = i + 1; j < lines.length; j++) {
                    String w = managed(lines[j]);
                    if (w.equals("ETC")) {
                        end = j;
                        break;
                    } else if (w.equals("TOC") || w.equals("REF")) {
                        break;
                    }
                }
                // The generated table starts just after the TOC marker line.
                tocPos = Math.min(tocPos, start[i + 1]);
                out.append(toc(ll, po, depth)).append(END_TOC).append('\n');
            } else if (word.equals("REF")) {
                for (int j = i + 1; j < lines.length && end < 0; j++) {
                    end = managed(lines[j]).equals("ERF") ? j : end;
                }
                if (end < 0) {
                    // A REF with no ERF is copied unchanged and does not count as found.
                    continue;
                }
                List<String> entries = new ArrayList<String>();
                int gen = end;
                for (int j = i + 1; j < end; j++) {
                    // Managed comment lines in the block are kept and name the entries; every
                    // other line is earlier output and is dropped.
                    if (MANAGED.matcher(lines[j]).matches()) {
                        out.append(lines[j]).append('\n');
                        entries.add(rest(lines[j]));
                    } else {
                        gen = Math.min(gen, j);
                    }
                }
                // gen stays at the ERF line when the block held no earlier output.
                tocPos = Math.min(tocPos, start[gen]);
                out.append(references(entries)).append(lines[end]).append('\n');
            }
            if (end >= 0) {
                found = true;
                i = end;
            }
        }
        // This drops the newline added after the last element; split with -1 already kept the
        // source's own final newline as an empty last element.
        return found ? out.substring(0, out.length() - 1) : "";
    }

    /** Where the first generated block starts in the source; valid after getConvertedTocNroff. */
    public int getTocPos() {
        return tocPos;
    }

    /**
     * The source with each date "Month [D,] YYYY" replaced: by the expiry date on lines that speak
     * of expiry, by the issue date on the other request lines and the front page (the first no-fill block).
     */
    public String getDateUpdate(String issueDate, String expiryDate) {
        StringBuilder months = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            months.append(i > 1 ? "|" : "").append(TextEdit.getMonthName(i));
        }
        // This matches "Month YYYY", "Month D YYYY" and "Month D, YYYY", with one or two digits
        // for the day, as whole words.
        Pattern date = Pattern.compile("\\b(" + months + ")\\s+(\\d{1,2},?\\s+)?\\d{4}\\b");
        String[] lines = nroff.split("\n", -1);
        StringBuilder out = new StringBuilder();
        int front = 0; // 0 before the first .nf, 1 within it, 2 after its .fi
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // The .nf line itself already counts as front page; the first .fi after it ends the
            // front page for good.
            front += front < 2 && line.matches("[.']\\s*" + (front == 0 ? "nf" : "fi") + "\\b.*") ? 1 : 0;
            // A line speaking of expiry gets the expiry date, even inside the front page.
            String newDate = line.toLowerCase().contains("expire") ? expiryDate
                    : line.matches("[.']\\s*[a-zA-Z].*") || front == 1 ? issueDate : null;
            if (newDate != null) {
                // quoteReplacement keeps any $ or \ in the new date literal.
                line = date.matcher(line).replaceAll(Matcher.quoteReplacement(newDate));
            }
            out.append(i > 0 ? "\n" : "").append(line);
        }
        return out.toString();
    }

    /** The first word after the mark of a managed comment line, or "". */
    private static String managed(String line) {
        return rest(line).trim().split("\\s+")[0];
    }

    /** What follows the mark of a managed comment line, or "". */
    private static String rest(String line) {
        Matcher m = MANAGED.matcher(line);
        return m.matches() ? m.group(1) : "";
    }

    /** The table of contents in no-fill from the headings of the converted text. */
    private String toc(int ll, int po, int depth) {
        StringBuilder b = new StringBuilder(".nf\n.in 0\nTable of Contents\n.sp\n");
        String offset = NroffToText.spaces(po);
        int page = 1;
        for (String line : text.split("\n")) {
            for (int k = 0; k < line.length(); k++) {
                // Form feeds on a line count before the heading test, so a heading on that line is
                // listed with the new page.
                page += line.charAt(k) == '\f' ? 1 : 0;
            }
            Matcher m = HEADING.matcher(line.startsWith(offset) ? line.substring(po) : line);
            // The level is the number of parts in the heading number. Example: "3.2.1" gives 3,
            // while "Appendix A.1" and "A.1" give 2.
            int d = m.matches() ? m.group(1).split("\\.").length : 0;
            if (d == 0 || d > depth) {
                continue;
            }
            String number = String.valueOf(page);
            String heading = m.group().trim();
            // This is the column where the title text starts, past the number and its spaces.
            // Example: level 1 and heading "3.  Intro" (9 characters, "Intro" 5) give 3 + 9 - 5 =
            // 7.
            int hang = 1 + 2 * d + heading.length() - heading.substring(m.group(1).length() + 1).trim().length();
            StringBuilder e = new StringBuilder(NroffToText.spaces(1 + 2 * d)).append(heading);
            // The page number ends at column ll.
            int end = ll - number.length();
            // A title that leaves no room for its leaders goes on at a space, under the title's text.
            for (int cut; e.length() + 3 >= end && (cut = e.lastIndexOf(" ", end - 4)) > hang;) {
                b.append(ToNroff.escape(e.substring(0, cut))).append('\n');
                e = new StringBuilder(NroffToText.spaces(hang)).append(e.substring(cut + 1));
            }
            if (e.length() + 3 < end) {
                e.append(' ');
                while (e.length() < end - 2) {
                    // Dots fall on odd columns only, so the leaders of all entries line up; they
                    // stop two columns short of the number.
                    e.append(e.length() % 2 == 0 ? ' ' : '.');
                }
            }
            // This pads to the number's column when there was no room for leaders.
            while (e.length() < end) {
                e.append(' ');
            }
            b.append(ToNroff.escape(e.append(number).toString())).append('\n');
        }
        return b.append(".in\n.fi\n").toString();
    }

    /**
     * One hanging-indent paragraph per entry ([RFC]nnnn[;Label], comma-separated) of the
     * entry lines, from the RFC reference library.
     */
    private String references(List<String> entryLines) {
        // Entries hang at column 14, and .ti 3 puts each label at column 3.
        StringBuilder b = new StringBuilder(".in 14\n");
        // Preference slot 8 turns on the "Obsoleted by" note.
        boolean obsolete = conf.getPreference(8) == 1;
        for (String line : entryLines) {
            for (String entry : line.split(",")) {
                String[] parts = entry.trim().split(";", 2);
                String number = parts[0].trim();
                // The "RFC" prefix is matched in any case.
                if (number.toUpperCase().startsWith("RFC")) {
                    number = number.substring(3).trim();
                }
                if (number.length() == 0) {
                    continue;
                }
                String label = "[" + (parts.length > 1 && parts[1].trim().length() > 0
                        ? parts[1].trim() : "RFC" + number) + "]";
                String ref = extData.getRfcReference(number);
                String by = extData.getRfcObsoletedBy(number);
                if (ref == null) {
                    ref = "RFC " + number + " is not in the RFC reference library.";
                } else if (obsolete && by != null && by.trim().length() > 0) {
                    // Example: "1234,5678" becomes "Obsoleted by RFC 1234, RFC 5678."
                    ref = ref.trim() + " Obsoleted by RFC " + by.trim().replaceAll("\\s*,\\s*", ", RFC ") + ".";
                }
                b.append(".sp\n.ti 3\n").append(ToNroff.escape(label));
                // Unpaddable spaces join label and text, which then starts at column 14.
                for (int k = Math.max(1, 11 - label.length()); k > 0; k--) {
                    b.append("\\ ");
                }
                b.append(ToNroff.escape(ref.trim())).append('\n');
            }
        }
        return b.append(".in\n").toString();
    }
}
