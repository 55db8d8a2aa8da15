/*
 * Builds and shows a small window where a typed RFC number is looked up through the shared
 * ExternalData, with the answer written into a read-only, word-wrapped text area. Pressing Enter
 * in the field and clicking the button run the same lookup, which reads the field, asks for the
 * reference and, when one is found, for the RFCs that obsolete it, then writes a single message.
 * The window is packed, centred and made visible before the constructor returns.
 */
package norrotro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A window that shows an RFC's reference from the RFC reference library, and the RFCs that
 * obsolete it.
 */
public class RfcRefLookup extends JFrame {

    private final ExternalData extData;
    private final JTextField rfcNumberField = new JTextField(8);
    private final JTextArea rfcResultArea = new JTextArea(6, 50);

    public RfcRefLookup(ExternalData extData) {
        this.extData = extData;
        setTitle("RFC Reference Lookup");
        rfcNumberField.setName("rfcNumberField");
        rfcResultArea.setName("rfcResultArea");
        rfcResultArea.setEditable(false);
        rfcResultArea.setLineWrap(true);
        rfcResultArea.setWrapStyleWord(true);
        JButton lookupButton = new JButton("Look up");
        lookupButton.setName("lookupButton");
        ActionListener lookup = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lookup();
            }
        };
        lookupButton.addActionListener(lookup);
        // A JTextField fires an action event on Enter, so Enter and the button share one listener.
        rfcNumberField.addActionListener(lookup);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("RFC number:"));
        top.add(rfcNumberField);
        top.add(lookupButton);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(rfcResultArea), BorderLayout.CENTER);
        pack();
        // A null component centres the window on the screen.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void lookup() {
        String number = rfcNumberField.getText().trim();
        // The reference is fetched before the empty check, so an empty number is also passed to
        // getRfcReference, and that result is then ignored.
        String reference = extData.getRfcReference(number);
        // Empty input is tested first, so "Type an RFC number" wins over the not-found message.
        if (number.length() == 0) {
            rfcResultArea.setText("Type an RFC number");
        } else if (reference == null) {
            rfcResultArea.setText("RFC " + number + " is not in the RFC reference library");
        } else {
            String obsoletedBy = extData.getRfcObsoletedBy(number);
            // With obsoletedBy "2000" the text gains a blank line and then "Obsoleted by RFC
            // 2000"; an empty string adds nothing.
            rfcResultArea.setText(reference + (obsoletedBy.length() > 0 ? "\n\nObsoleted by RFC " + obsoletedBy : ""));
        }
    }
}
