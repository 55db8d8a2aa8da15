/*
 * Splits the preview pane's text into pages at form feeds and shows one at a time in a frame with
 * Previous and Next buttons. The constructor finds the start page by counting form-feed lines
 * above the line LinkedScroll reports after it is given the same text, then calls showPage,
 * through which every later page change goes. The page field holds the zero-based page shown.
 */
package norrotro;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import utils.ConfigData;
import utils.LinkedScroll;

/**
 * Shows the converted text one page at a time, the pages split on the form-feed lines. It opens
 * at the page that holds the preview line matching the source's scroll position.
 */
public class PageView extends JFrame {

    private String[] pages;
    private int page;
    private JTextArea area = new JTextArea(40, 74);
    private JLabel label = new JLabel();
    private JButton previous = new JButton("Previous");
    private JButton next = new JButton("Next");

    public PageView(JTextPane text, JTextPane nroff, Font font, ConfigData conf, LinkedScroll linkedScroll) {
        setTitle("Page view");
        String s = text.getText();
        // The pattern also swallows a newline on each side, e.g. "a\n\f\nb" gives "a" and "b";
        // split drops trailing empty strings.
        pages = s.split("\n?\f\n?");
        linkedScroll.setText(s);
        String[] lines = s.split("\n", -1);
        int line = linkedScroll.getTextLine();
        for (int i = 0; i < line && i < lines.length; i++) {
            if (lines[i].indexOf('\f') >= 0) {
                page++;
            }
        }
        area.setEditable(false);
        area.setFont(font);
        area.setName("pageText");
        label.setName("pageLabel");
        previous.setName("pagePrevious");
        next.setName("pageNext");
        previous.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showPage(page - 1);
            }
        });
        next.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                showPage(page + 1);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(previous);
        buttons.add(label);
        buttons.add(next);
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Clamped, since the count can exceed the pages left once split drops trailing empty ones.
        showPage(Math.min(page, pages.length - 1));
        pack();
    }

    /**
     * No range check: the buttons are disabled at either end, which keeps n between 0 and
     * pages.length - 1.
     */
    private void showPage(int n) {
        page = n;
        area.setText(pages[n]);
        // Moves the caret, and with it the view, to the top of the new page.
        area.setCaretPosition(0);
        label.setText("Page " + (n + 1) + " of " + pages.length);
        previous.setEnabled(n > 0);
        next.setEnabled(n < pages.length - 1);
    }
}
