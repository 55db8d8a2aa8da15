package sentry;

import com.wintertree.ssce.FileTextLexicon;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Stand-in for the outside spelling engine's user dictionary dialog: lists the lexicon's words and
 * adds or deletes words, which the lexicon saves to its file.
 */
public class JUserDictionaryDlg extends JDialog {

    private final FileTextLexicon lexicon;
    private final DefaultListModel<String> model = new DefaultListModel<String>();
    private final JList<String> wordList = new JList<String>(model);
    private final JTextField wordField = new JTextField(20);

    public JUserDictionaryDlg(Frame owner, FileTextLexicon lexicon) {
        super(owner, "User Dictionary", true);
        this.lexicon = lexicon;
        wordList.setName("wordList");
        wordField.setName("wordField");
        JPanel buttons = new JPanel();
        buttons.add(button("addButton", "Add"));
        buttons.add(button("deleteButton", "Delete"));
        buttons.add(button("closeButton", "Close"));
        add(wordField, BorderLayout.NORTH);
        add(new JScrollPane(wordList), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        fill();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    private JButton button(final String name, String text) {
        JButton b = new JButton(text);
        b.setName(name);
        b.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                String word = wordField.getText().trim();
                if (name.equals("addButton") && word.length() > 0) {
                    lexicon.add(word);
                    wordField.setText("");
                } else if (name.equals("deleteButton") && wordList.getSelectedValue() != null) {
                    lexicon.delete(wordList.getSelectedValue());
                } else if (name.equals("closeButton")) {
                    dispose();
                }
                fill();
            }
        });
        return b;
    }

    private void fill() {
        model.clear();
        for (String w : lexicon.getWords()) {
            model.addElement(w);
        }
    }
}
