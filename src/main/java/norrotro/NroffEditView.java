/*
 * The main editor window: an nroff source pane on the left and a plain text preview on the right,
 * kept in step by NroffToText conversions that run on demand, on key release or from an idle
 * timer. totalConvert and updateAndNroff also pass the source through UpdateNroff to regenerate
 * its table of contents and reference list, then restore caret and scroll. File actions share
 * sourceFile, where a File for homeDir itself marks an untitled draft, and lastSaveHash, which
 * checkSaveReady compares with the text to enable Save; saving writes a companion .txt beside each
 * .nroff file. Alongside sit a 16-entry undo history, search and replace, issue and expiry date
 * combos, background spell checking, a recent file list, and diffs that upload a text file by FTP
 * and open the rfcdiff service in a browser.
 */
package norrotro;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

import sentry.BackgroundChecker;
import sentry.JSpellOptionsDlg;
import sentry.JUserDictionaryDlg;

import utils.ConfigData;
import utils.Constants;
import utils.DerefUrl;
import utils.FTPops;
import utils.FileOps;
import utils.LinkedScroll;
import utils.NeFonts;
import utils.NeUtils;
import utils.TextEdit;

/**
 * The application's main frame.
 */
public class NroffEditView extends FrameView {


    /**
     * Line separator taken from Constants; used between the lines of the update report and trimmed
     * from both ends of the selection when its length is shown.
     */
    private String LF = Constants.LF;
    /**
     * The file behind the draft: the last file opened or saved, or a File for homeDir itself while
     * the draft is untitled. canExit, saveFileMenu, selectHomeDir and checkSaveReady compare it
     * with homeDir to tell the two cases apart.
     */
    private File sourceFile;
    /**
     * Scroll bar values saved before a pane's text is replaced. They are fields, not locals,
     * because the invokeLater runnables that restore them read them after the calling method has
     * returned.
     */
    private int scrollPosTxt;
    private int scrollPosNroff;
    /**
     * Three parallel undo arrays indexed alike, holding the text, caret and vertical scroll of
     * each snapshot. Index 0 holds the newest, and updateUndoBuffer keeps the used range to
     * indices 0 to 15.
     */
    private String undoBuffer[] = new String[100];
    private int undoCarretBuffer[] = new int[100];
    private int undoScrollBuffer[] = new int[100];
    /**
     * Text seen at the last key press. jTextPaneNroffKeyPressed takes a snapshot only when the
     * text's hash differs from previousTxt, and undo and redo set previousTxt to the restored text
     * so the next key does not snapshot it again.
     */
    private String currentTxt = "";
    private String previousTxt = "";
    /**
     * currentUndoPos counts how many steps back the draft is, 0 meaning the newest snapshot;
     * lastUndoPos is the index of the oldest valid snapshot. undoAction steps back only while
     * currentUndoPos is below lastUndoPos.
     */
    private int currentUndoPos;
    private int lastUndoPos;
    /**
     * Idle timer state: the hash of the text when the timer last sampled or converted it, and
     * whether a first sample has been taken yet.
     */
    private int timerTextHash = 0;
    private boolean timerSampled = false;
    /**
     * Hash of the text at the last open or save. checkSaveReady treats zero as nothing saved yet
     * and keeps Save disabled, which is why openNewFromTemplate sets it to zero.
     */
    private int lastSaveHash = 0;
    /**
     * Recent file paths as strings, newest first, at most 20 and without case-insensitive
     * duplicates; saveFileList mirrors it to the recentFiles file one path per line.
     */
    private Vector recentFileList = new Vector();
    /**
     * Time in milliseconds of the last key press or release in the nroff pane; the idle timer
     * converts only once more than 1500 ms have passed since it.
     */
    private long lastKeyTime = System.currentTimeMillis();
    /**
     * Passed to LicenseKey.setKey in the constructor, before the spelling session is built.
     */
    private static int myLicenseKey = 0;
    /**
     * The spelling session, built from the properties file and written back by saveParam, and the
     * background checker that marks words in the nroff pane. Each place that resets the pane's
     * text with spelling on stops the checker first and resumes it with recheckAll after.
     */
    private PropSpellingSession sentry;
    private BackgroundChecker textPaneBackgroundChecker;
    /**
     * Bounds of the last match found by searchNext; replaceText works from them.
     */
    private SearchWord sWord = new SearchWord();
    /**
     * Wait and default cursors swapped onto the nroff pane around the longer operations.
     */
    private Cursor wCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private Cursor nCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    /**
     * Configuration source: file names, FTP settings and the preferences list. The slots read here
     * are 0 (version check disabled), 1 and 2 (nroff and text font indices), 7 (temp diff FTP
     * choice) and 8 (obsolete info).
     */
    private ConfigData conf;
    private String nroffTemplateFile;
    private String propertiesFileName;
    /**
     * File holding the recent file list, one path per line.
     */
    private File recentFiles;
    /**
     * Version strings compared by updateExternalData and automatedAppVersionCheck; a fetched
     * latest version is taken as valid only when it has exactly six characters.
     */
    private String thisAppVersion;
    private ExternalData extData;
    private String latestAppVersion;
    /**
     * Main frame, used as the parent of message dialogs and handed to ExternalData.
     */
    private java.awt.Component thisAppFrame;
    /**
     * Font lists offered in the font menus; nroffFont and textFont are the ones currently set on
     * the two panes, and textFont's size also decides the preview width in the split pane.
     */
    private NeFonts fontData = new NeFonts();
    private Font nroffFont;
    private Font textFont;
    /**
     * Colors the preview pane; updateColors and totalConvert call it after the preview text
     * changes.
     */
    private ColorPaneText cpText;
    /**
     * Maps the nroff pane's scroll position to a matching preview position; the adjustment
     * listener uses it while linked scrolling is on.
     */
    private LinkedScroll linkScroll;
    /**
     * Directory where file choosers start and the untitled marker for sourceFile. Read from conf's
     * home dir file, falling back to user.home when that file is unreadable or names a path that
     * does not exist.
     */
    private String homeDir;

    /*
    * Private Class data
    */
    class SearchWord {

        /**
         * Offsets of the match in the nroff text, start inclusive and end exclusive, and its
         * length.
         */
        int wStart = 0;
        int wEnd = 0;
        int wLen = 0;
        /**
         * Set by searchNext once a match is found; replaceText does nothing unless it is set.
         */
        boolean ready = false;
    }

    /**
     * Builds the window in a fixed order: config values, widgets, exit prompt, status bar,
     * preferences, home directory, fonts, date combos, idle timer, spelling, text styles, scroll
     * linking and preview coloring. The file named by the first argument is opened only at the
     * end, because opening converts, regenerates and recolors and so needs every helper above in
     * place.
     */
    public NroffEditView(SingleFrameApplication app, String[] arguments) {
        super(app);

        conf = new ConfigData();
        nroffTemplateFile = conf.getNroffTemplateFileName();
        propertiesFileName = conf.getPropertiesFileName();
        recentFiles = conf.getRecentFiles();
        thisAppVersion = conf.getThisVersion();

        // Creates every widget field; nothing below may touch a widget before this call.
        initComponents();

        // Manage closing prompt
        app.addExitListener(new Application.ExitListener() {

            @Override
            public boolean canExit(EventObject e) {
                // An enabled Save button is the sign of unsaved changes, as set by checkSaveReady.
                // An untitled document keeps Save disabled, so any text in it counts as unsaved.
                if (jButtonSave.isEnabled() || (sourceFile.equals(new File(homeDir)) && jTextPaneNroff.getText().length() > 0)) {
                    // The prompt is owned by the event's source when that is a Component,
                    // otherwise it has no owner.
                    Object source = e != null ? e.getSource() : null;
                    java.awt.Component owner = source instanceof java.awt.Component ? (java.awt.Component) source : null;
                    int option = JOptionPane.showConfirmDialog(owner, "Exit NroffEdit? - Unsaved data will be lost", "Exit", JOptionPane.OK_CANCEL_OPTION);
                    // Only OK lets the application exit; Cancel or closing the prompt keeps it
                    // running.
                    return option == JOptionPane.OK_OPTION;
                } else {
                    return true;
                }
            }

            @Override
            public void willExit(EventObject e) {
            }
        });

        getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // Timeout for clearing the status message; the timer is one-shot, and each new message
        // restarts it.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads one icon per slot of busyIcons from the resource keys StatusBar.busyIcons[0]
        // onward; the array has 15 slots.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Steps the busy animation and wraps after the last icon: with 15 icons, index 14
                // goes back to 0.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        statusAnimationLabel.setVisible(false);
        progressBar.setVisible(false);
        progressBar.setMaximum(100);
        jButtonDownload.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Reflects background task state in the status bar: started shows the animation and an
        // indeterminate bar, done stops and hides them, message shows text until the timer clears
        // it, and progress switches the bar to a value from 0 to 100.
        taskMonitor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // A second started event while the animation already runs leaves it on its
                    // current frame.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });


        // set top/left margins on text panes
        javax.swing.border.Border border = javax.swing.BorderFactory.createEmptyBorder(3, 4, 3, 2);
        // Empty borders give both panes a small inner margin; the preview gets a wider left margin
        // than the source.
        jTextPaneNroff.setBorder(border);
        border = javax.swing.BorderFactory.createEmptyBorder(3, 9, 3, 2);
        jTextPaneText.setBorder(border);

        thisAppFrame = getFrame();
        // Built here because the version check just below and the reference library setup near the
        // end of the constructor both use it.
        extData = new ExternalData(thisAppFrame, conf);
        List<String> prefData = conf.getPreferences();

        // Set or clear new app version check warning
        jCheckBoxDisVerCheck.setSelected(true);
        // A checked item means version checks are disabled, so slot 0 holding "0" clears it.
        // automatedAppVersionCheck runs only after the item is set, since it reads it.
        if (prefData.get(0).trim().equals("0")) {
            jCheckBoxDisVerCheck.setSelected(false);
        }
        jLabelNewVersionAlert.setText("");
        automatedAppVersionCheck();


        // The home dir file holds one path; trim drops surrounding whitespace such as a trailing
        // newline before the existence check.
        if (conf.getHomeDirFile().canRead()) {
            homeDir = FileOps.readTextFile(conf.getHomeDirFile()).trim();
            if (!new File(homeDir).exists()) {
                homeDir = System.getProperty("user.home");
            }
        } else {
            homeDir = System.getProperty("user.home");
        }
        // Starts with an untitled draft: a sourceFile equal to homeDir is the marker the save and
        // exit logic test for.
        sourceFile = new File(homeDir);

        // Set font sizes in text panes. set drop down menus to current values,
        // and add fonts listed on the menus to those menus
        nroffFont = fontData.getNroffFonts().get(NeUtils.getInt(prefData.get(1)));
        jTextPaneNroff.setFont(nroffFont);
        textFont = fontData.getTextFonts().get(NeUtils.getInt(prefData.get(2)));
        jTextPaneText.setFont(textFont);
        addNroffFontMenuItems();
        addTextFontMenuItems();

        // Groups the two temp diff radio items so choosing one clears the other; slot 7 equal to
        // "1" then selects the publish FTP settings.
        addTempDiffConfigMenus();

        if (prefData.get(7).trim().equals("1")) {
            jRadioButtonTempPublishFTP.setSelected(true);
        } else {
            jRadioButtonTempDefFTP.setSelected(true);
        }

        // Slot 8 holds 1 when the obsolete info item should start checked.
        jCheckBoxObsoleteInfo.setSelected(conf.getPreference(8) == 1);

        jLabelFile.setText("");
        // Starts with an empty undo history. The buffer is filled with empty strings so
        // undoAction's length check on index 0 never meets null.
        currentUndoPos = 0;
        lastUndoPos = 0;
        for (int i = 0; i < undoBuffer.length; i++) {
            undoBuffer[i] = "";
        }
        jComboBoxMonth.removeAllItems();
        // Month names for months 1 to 12, so a combo index is the month number minus one.
        for (int i = 1; i < 13; i++) {
            jComboBoxMonth.addItem(TextEdit.getMonthName(i));
        }
        jComboBoxYear.removeAllItems();
        // Years 2008 to 2099, 92 entries, so an index is the year minus 2008; getDateTime clamps
        // its index to 0 to 91 to match, and setDayComboBox relies on index 0 being 2008.
        for (int i = 2008; i < 2100; i++) {
            jComboBoxYear.addItem(i);
        }
        // Selects today in the combos, then derives the expiry date from that issue date; both
        // need the combos filled above.
        this.getDateTime();
        this.getExpiryDate();
        jTextField2.setText("");
        jTextField1.setText("");
        // Search and Replace start disabled until a search text is typed and a match is selected;
        // Save starts disabled until checkSaveReady sees an edit to a saved file.
        jButtonSearcha.setEnabled(false);
        jButtonReplacea.setEnabled(false);
        jCheckBoxMCase.setSelected(false);
        jMenuSave.setEnabled(false);
        jButtonSave.setEnabled(false);
        jCheckSearchAfterReplace.setSelected(true);
        // Per-keystroke conversion starts off; the idle timer below converts whether or not this
        // item is checked.
        jCheckBoxAutoConvert.setSelected(false);

        // Add timer to perform auto convert once typing has been idle
        int delay = 500; //milliseconds
        ActionListener taskPerformer = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                // Until the text has been sampled, the first tick records the current text instead
                // of converting. A flag marks the sample, since an empty text also hashes to 0.
                if (!timerSampled) {
                    timerTextHash = jTextPaneNroff.getText().hashCode();
                    timerSampled = true;
                }
                // Converts when the text differs from the last sample and more than 1.5 s have
                // passed since the last key. With ticks every 500 ms and a last key at time 0, the
                // ticks near 500, 1000 and 1500 skip and the one near 2000 converts, so conversion
                // lands 1.5 to 2 s after typing stops.
                if ((jTextPaneNroff.getText().hashCode() != timerTextHash) && (System.currentTimeMillis() > lastKeyTime + 1500)) {
                    convert();
                    // The hash is taken after convert because convert can change the source
                    // through replaceIllegalChars; a hash from before would trigger another
                    // conversion on the next tick.
                    timerTextHash = jTextPaneNroff.getText().hashCode();
                }
            }
        };
        new Timer(delay, taskPerformer).start();


        /* * * *  Set spelling checker preferences * * * *  */
        Properties properties = new Properties();
        try {
            try (FileInputStream in = new FileInputStream(propertiesFileName)) {
                properties.load(in);
            }
        } catch (Exception e) {
            System.err.println("NroffEdit Properties File: " + e.toString());
        }
        LicenseKey.setKey(myLicenseKey);
        // Create the spelling checker session object and back ground checker object
        sentry = new PropSpellingSession(properties);
        textPaneBackgroundChecker = new BackgroundChecker(jTextPaneNroff, sentry);

        // Create a menu item to edit each user dictionary
        FileTextLexicon[] userDicts = sentry.getUserLexicons();
        for (int i = 0; userDicts != null && i < userDicts.length; i++) {
            jMenuSpell.add(new EditUserDictionaryAction(userDicts[i].getFileName()));
        }

        // Add a 'spelling preferences' action
        jMenuSpell.add(new SpellingPreferencesAction());
        // create recently opened file menu
        getRecentFileList();
        updateRecentFileMenu();

        /* * * *  Create text styles for syntax check/color.  * * * *  */
        Style style = jTextPaneNroff.addStyle("Blue", null);
        StyleConstants.setForeground(style, Color.blue);
        StyleConstants.setBold(style, true);

        style = jTextPaneNroff.addStyle("Gray", null);
        StyleConstants.setForeground(style, Color.gray);

        style = jTextPaneNroff.addStyle("RedUnderline", null);
        StyleConstants.setForeground(style, Color.red);
        StyleConstants.setUnderline(style, true);
        StyleConstants.setBold(style, true);

        style = jTextPaneNroff.addStyle("GrayBack", null);
        // HSB colors take hue, saturation and brightness as fractions from 0 to 1.
        StyleConstants.setBackground(style, Color.getHSBColor((float) 0.1, (float) 0.2, (float) 1.0));

        style = jTextPaneNroff.addStyle("Green", null);
        StyleConstants.setForeground(style, Color.getHSBColor((float) 0.28, (float) 1.0, (float) 0.5));

        style = jTextPaneNroff.addStyle("Orange", null);
        StyleConstants.setForeground(style, Color.getHSBColor((float) 0.1, (float) 1.0, (float) 0.7));

        style = jTextPaneNroff.addStyle("RFCList", null);
        StyleConstants.setForeground(style, Color.getHSBColor((float) 0.65, (float) 0.8, (float) 0.45));

        style = jTextPaneNroff.addStyle("Bold", null);
        StyleConstants.setBold(style, true);

        // Nofill uses the preview font's family, while Normal below uses the nroff font's family
        // and size.
        style = jTextPaneNroff.addStyle("Nofill", null);
        StyleConstants.setFontFamily(style, textFont.getFamily());

        style = jTextPaneNroff.addStyle("Normal", null);
        StyleConstants.setForeground(style, Color.black);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, nroffFont.getFamily());
        StyleConstants.setFontSize(style, nroffFont.getSize());

        /* * * *  Create a Linked Scroll helper.  * * * *  */
        linkScroll = new LinkedScroll(jScrollPaneNroffP, jScrollPaneTextA, jTextPaneNroff);

        /* * * *  Add the listener that watches for changes to the Nroff scrollPane  * * * *  */
        AdjustmentListener listener = new MyAdjustmentListener();
        jScrollPaneNroffP.getVerticalScrollBar().addAdjustmentListener(listener);

        /* * * * Create a ColorPane helper class to color text output in the text pane. * * * */
        cpText = new ColorPaneText(jTextPaneText, jTextPaneNroff, linkScroll);
        cpText.initStyles(jTextPaneText);

        // The reference library is set up before the argument file is opened, since opening runs
        // totalConvert, which passes extData to UpdateNroff.
        extData.initRfcRefLib();
        this.openArgsFile(arguments);

        jTextPaneNroff.requestFocus();



    }

    @Action
    public void showAboutBox() {
        // Built on first use and reused afterwards.
        if (aboutBox == null) {
            JFrame mainFrame = NroffEditApp.getApplication().getMainFrame();
            aboutBox = new NroffEditAboutBox(mainFrame, thisAppVersion, conf.getReleaseDate());
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        NroffEditApp.getApplication().show(aboutBox);
    }

    // Convert nroff format to fully formatted text.
    @Action
    public void convert() {

        // Runs replaceIllegalChars on the source pane first, then passes the CR-free source, its
        // masked copy and the current preview text to NroffToText and puts the unmasked result in
        // the preview. Only the preview text is replaced; colors in both panes are reapplied
        // after.
        jTextPaneNroff.setCursor(wCursor);

        conf.replaceIllegalChars(jTextPaneNroff);
        // Saved before setText, which moves the preview's scroll bar.
        scrollPosTxt = jScrollPaneTextA.getVerticalScrollBar().getValue();
        String nroffText = TextEdit.removeCR(jTextPaneNroff.getText());
        String txtText = TextEdit.removeCR(jTextPaneText.getText());
        String maskedText = TextEdit.maskText(nroffText);

        NroffToText formatter = new NroffToText(maskedText, nroffText, txtText);

        jTextPaneText.setText(TextEdit.unmaskText(formatter.convertedText()));

        // Deferred with invokeLater so the saved value is set after the events already queued,
        // such as those caused by setText.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneTextA.getVerticalScrollBar().setValue(scrollPosTxt);
            }
        });

        updateColors();


        jTextPaneNroff.setCursor(nCursor);
        jTextPaneNroff.requestFocus();
    }

    // Convert nroff format to fully formatted text and update the table of
    // contents and reference list if warranted.
    @Action
    public void totalConvert() {

        // Saves scroll, caret and length, converts once, lets UpdateNroff rewrite the source's
        // table of contents and reference list, restores caret and scroll, recolors, then converts
        // a second time so the preview shows the rewritten source.
        jTextPaneNroff.setCursor(wCursor);
        scrollPosTxt = jScrollPaneTextA.getVerticalScrollBar().getValue();
        scrollPosNroff = jScrollPaneNroffP.getVerticalScrollBar().getValue();
        // Caret and length before the rewrite; the change in length later decides where the caret
        // goes.
        int nroffCarretPos = jTextPaneNroff.getCaretPosition();
        int nroffTextSize = jTextPaneNroff.getText().length();


        // Convert to text format
        String nroffText = TextEdit.removeCR(jTextPaneNroff.getText());
        String txtText = TextEdit.removeCR(jTextPaneText.getText());
        String maskedText = TextEdit.maskText(nroffText);

        NroffToText formatter = new NroffToText(maskedText, nroffText, txtText);
        txtText = TextEdit.unmaskText(formatter.convertedText());

        // update text window
        jTextPaneText.setText(txtText);


        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneTextA.getVerticalScrollBar().setValue(scrollPosTxt);
            }
        });

        // Update the nroff format toc and reference list and advance cursor to where is was before, or to alter position if text between it and the top has changed
        UpdateNroff nroffUpd = new UpdateNroff(nroffText, txtText, extData, conf);
        String nroffResult = nroffUpd.getConvertedTocNroff();

        // An empty result leaves the source pane untouched.
        if (nroffResult.length() > 0) {
            jTextPaneNroff.setText(nroffResult);
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
            }
        });

        // If spelling is on, turn it off, force re-spell of nroff file, and pop back to where typing carrot was
        if (jCheckBoxSpelling.getState()) {
            // The checker is stopped while the text is reset, then rescans the whole document with
            // recheckAll.
            textPaneBackgroundChecker.stop();
            jTextPaneNroff.setText(jTextPaneNroff.getText()); // set nroff text window and then turn on spelling
            textPaneBackgroundChecker.resume();
            textPaneBackgroundChecker.recheckAll();
        }

        // tocPos is the offset UpdateNroff reports for the table of contents; only a caret after
        // it is shifted by the change in length.
        int tocPos = nroffUpd.getTocPos();
        int lenDiff = nroffResult.length() - nroffTextSize;

        // Keeps the caret at its old offset when the new text still reaches that far.
        if (jTextPaneNroff.getText().length() > nroffCarretPos) {
            jTextPaneNroff.setCaretPosition(nroffCarretPos);
        }
        // Example: caret 600, tocPos 100 and a contents block that grew by 40 characters give
        // lenDiff 40 and a caret of 640, on the same text as before. If UpdateNroff returned
        // nothing, lenDiff is minus the old length, say -1000, and 600 - 1000 is not above 0, so
        // the caret stays put.
        if ((lenDiff != 0) && (nroffCarretPos > tocPos) && (nroffCarretPos + lenDiff > 0)) {
            jTextPaneNroff.setCaretPosition(nroffCarretPos + lenDiff);
        }


        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
            }
        });

        // update colors in nroff edit
        updateColors();

        // Second pass: the source now holds the regenerated contents and references, so the
        // preview is rebuilt from it.
        nroffText = TextEdit.removeCR(jTextPaneNroff.getText());
        txtText = TextEdit.removeCR(jTextPaneText.getText());
        maskedText = TextEdit.maskText(nroffText);

        formatter = new NroffToText(maskedText, nroffText, txtText);
        jTextPaneText.setText(TextEdit.unmaskText(formatter.convertedText()));

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneTextA.getVerticalScrollBar().setValue(scrollPosTxt);
            }
        });


        jTextPaneNroff.setCursor(nCursor);
        jTextPaneNroff.requestFocus();
        // Recolors the preview once more after its final text.
        cpText.setTextColor();

    }

    @Action
    public void updateAndNroff() {
        // Same conversion, rewrite and caret handling as totalConvert, but without the second
        // conversion or the request for focus; updateAllDates calls it after rewriting the dates.
        jTextPaneNroff.setCursor(wCursor);
        scrollPosTxt = jScrollPaneTextA.getVerticalScrollBar().getValue();
        scrollPosNroff = jScrollPaneNroffP.getVerticalScrollBar().getValue();
        int nroffCarretPos = jTextPaneNroff.getCaretPosition();
        int nroffTextSize = jTextPaneNroff.getText().length();


        // Convert to text format
        String nroffText = TextEdit.removeCR(jTextPaneNroff.getText());
        String txtText = TextEdit.removeCR(jTextPaneText.getText());
        String maskedText = TextEdit.maskText(nroffText);

        NroffToText formatter = new NroffToText(maskedText, nroffText, txtText);
        txtText = TextEdit.unmaskText(formatter.convertedText());

        // update text window
        jTextPaneText.setText(txtText);


        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneTextA.getVerticalScrollBar().setValue(scrollPosTxt);
            }
        });

        // Update the nroff format and advance cursor to where is was before, or to alter position if text between it and the top has changed
        UpdateNroff nroffUpd = new UpdateNroff(nroffText, txtText, extData, conf);
        String nroffResult = nroffUpd.getConvertedTocNroff();

        if (nroffResult.length() > 0) {
            jTextPaneNroff.setText(nroffResult);
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
            }
        });

        // If spelling is on, turn it off, force re-spell of nroff file, and pop back to where typing carrot was
        if (jCheckBoxSpelling.getState()) {
            textPaneBackgroundChecker.stop();
            jTextPaneNroff.setText(jTextPaneNroff.getText()); // set nroff text window and then turn on spelling
            textPaneBackgroundChecker.resume();
            textPaneBackgroundChecker.recheckAll();
        }

        int tocPos = nroffUpd.getTocPos();
        int lenDiff = nroffResult.length() - nroffTextSize;

        // A shorter source pulls the old caret back to its end.
        jTextPaneNroff.setCaretPosition(Math.min(nroffCarretPos, jTextPaneNroff.getDocument().getLength()));
        // As in totalConvert, only a caret after tocPos moves by the change in length, and only to
        // a position above zero.
        if ((lenDiff != 0) && (nroffCarretPos > tocPos) && (nroffCarretPos + lenDiff > 0)) {
            jTextPaneNroff.setCaretPosition(nroffCarretPos + lenDiff);
        }


        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
            }
        });

        // update colors in nroff edit
        updateColors();

        jTextPaneNroff.setCursor(nCursor);

    }

    // Convert txt format to nroff format.
    @Action
    public void convertToNroff() {

        // The caret is put at 0 before ToNroff is built from the source pane's text.
        jTextPaneNroff.setCursor(wCursor);
        jTextPaneNroff.setCaretPosition(0);
        ToNroff toNroff = new ToNroff(TextEdit.removeCR(jTextPaneNroff.getText()));
        String nroffOut = toNroff.getNroff();

        // detect if a txt file was opened instead of a nroff source file
        // if to convert from text, move source to preview window for convertion
        if (nroffOut.length() < 30) {
            // Output shorter than 30 characters goes to the preview and the source is left as it
            // was.
            jTextPaneText.setText(nroffOut);
        } else {
            // Longer output becomes the new source; totalConvert then builds the preview and
            // regenerates contents and references, and the caret returns to the top.
            jTextPaneNroff.setText(nroffOut);
            totalConvert();
            jTextPaneNroff.setCaretPosition(0);
        }

        jTextPaneNroff.setCursor(nCursor);
    }

    // Opens separate page view window
    @Action
    public void pageView() {
        // Converts first so the page view opens on an up-to-date preview; it gets both panes, the
        // text font, conf and a LinkedScroll of its own.
        convert();
        JFrame pw = new PageView(jTextPaneText, jTextPaneNroff, textFont, conf, new LinkedScroll(jScrollPaneNroffP, jScrollPaneTextA, jTextPaneNroff));
        pw.setAlwaysOnTop(true);
        pw.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pw.setVisible(true);

    }

    // Opens macro help page view window
    @Action
    public void macroHelp() {
        // A separate always-on-top frame disposed on close, so closing it leaves the editor
        // running.
        JFrame mh = new MacroList();
        mh.setAlwaysOnTop(true);
        mh.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mh.setVisible(true);
        jTextPaneNroff.requestFocus();
    }

    // Closes current draft. clears nroff and text window and sets focus to nroff window
    @Action
    public void clearPage() {
        // Empties both panes and returns sourceFile to the untitled marker; the undo history is
        // kept.
        jTextPaneNroff.setText("");
        jTextPaneText.setText("");
        jLabelFile.setText("");
        updateColors();
        sourceFile = new File(homeDir);

    }

    // open a ref template base on an ietf template
    @Action
    public void openNewFromTemplate() {
        // Loads the template as an untitled draft: sourceFile goes to homeDir and lastSaveHash to
        // 0, so Save stays disabled until Save As names a file. The totalConvert, recolor and undo
        // snapshot after the if run even when the template cannot be read, on whatever text the
        // pane holds.
        File file = new File(nroffTemplateFile);
        if (file.canRead()) {
            jTextPaneNroff.setText(TextEdit.removeCR(TextEdit.getContents(file)));
            jTextPaneNroff.setCaretPosition(0);
            sourceFile = new File(homeDir);
            convert();
            jLabelFile.setText("");
            lastSaveHash = 0;
        }
        totalConvert();
        updateColors();
        updateUndoBuffer();
        jTextPaneNroff.requestFocus();
    }

    @Action
    public void selectHomeDir() {
        // Lets the user pick a directory, writes its canonical path to conf's home dir file and
        // makes it the new homeDir.
        JFileChooser fc = new JFileChooser(new File(homeDir));

        fc.setDialogTitle("Select Nroff Edit home directory");
        fc.setApproveButtonText("Select");
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);

        // With an empty extension the filter still accepts directories, which is what this chooser
        // lists.
        FileFilter filt1 = new ExtFileFilter("Directory", new String[]{""});
        fc.addChoosableFileFilter(filt1);

        int returnVal = fc.showOpenDialog(fc);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file.exists()) {
                try {
                    String dir = file.getCanonicalPath();
                    FileOps.saveTxtFile(conf.getHomeDirFile(), dir);
                    // An untitled draft's marker moves with the home directory, so it still equals
                    // homeDir and the draft stays untitled.
                    if (sourceFile.getCanonicalPath().equals(homeDir)) {
                        sourceFile = new File(dir);
                    }
                    // Assigned last, so an IOException from either canonical path lookup leaves
                    // homeDir as it was.
                    homeDir = dir;
                } catch (IOException ex) {
                }
            }
        }
    }

    @Action
    public void openFile() {
        // Opens a chosen readable file as the draft. Its hash is recorded as the saved state, so
        // Save stays disabled until the text changes.
        JFileChooser fc = new JFileChooser(new File(homeDir));
        FileFilter filt1 = new ExtFileFilter("Nroff Files", new String[]{"NROFF"});
        fc.addChoosableFileFilter(filt1);
        int returnVal = fc.showOpenDialog(fc);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file.canRead()) {
                jTextPaneNroff.setText(TextEdit.removeCR(TextEdit.getContents(file)));
                lastSaveHash = jTextPaneNroff.getText().hashCode();
                jTextPaneNroff.setCaretPosition(0);
                sourceFile = file;
                jLabelFile.setText(file.getName());
                addRecentFile(file);
            }
        }
        // Runs even when the chooser was cancelled, reconverting the current draft; an undo
        // snapshot and a Save state refresh follow.
        convert();
        totalConvert();
        updateUndoBuffer();
        checkSaveReady();
        jTextPaneNroff.requestFocus();
    }

    @Action
    public void saveFileMenu() throws IOException {
        // Converts and regenerates first so the file holds the current contents and references.
        totalConvert();

        // Proposes a .nroff name: an untitled draft gets homeDir plus the draft name NeUtils finds
        // in the text plus .nroff, and a file with another extension keeps its name with .nroff
        // appended, so draft.txt becomes draft.txt.nroff.
        File tempFile = new File(sourceFile.getCanonicalPath());
        if (!tempFile.getName().endsWith(".nroff")) {
            if (tempFile.getCanonicalPath().equals(homeDir)) {
                tempFile = new File(homeDir + "/" + NeUtils.getCurrentDraftName(jTextPaneNroff.getText()) + ".nroff");
            } else {
                tempFile = new File(tempFile.getCanonicalPath() + ".nroff");
            }

        }

        JFileChooser fc = new JFileChooser(tempFile);
        FileFilter filt1 = new ExtFileFilter("Nroff Files", new String[]{"NROFF"});
        fc.addChoosableFileFilter(filt1);
        fc.setSelectedFile(tempFile);
        int returnVal = fc.showSaveDialog(fc);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            if (file.canRead()) {
                // canRead serves as the existence test for the overwrite prompt; anything but OK,
                // closing the prompt included, keeps the file and the current document's name.
                int option = JOptionPane.showConfirmDialog(thisAppFrame, "File already exists - Overwrite?", "File Save", JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.OK_OPTION) {
                    return;
                }
            }
            // The chosen file becomes the draft's file before writing, so the label and the recent
            // list follow it.
            sourceFile = file;
            jLabelFile.setText(file.getName());
            // Writes the pane text with CRs added; an IOException here propagates out of the
            // action.
            Writer output = new BufferedWriter(new FileWriter(file));
            output.write(TextEdit.addCR(jTextPaneNroff.getText()));
            output.close();
            addRecentFile(file);
            // Hash of what was written, so checkSaveReady below sees no change and disables Save.
            lastSaveHash = jTextPaneNroff.getText().hashCode();

            // save equivalent text file if this is a nroff file
            if (file.getName().length() >= 6 && file.getName().substring(file.getName().length() - 6, file.getName().length()).equalsIgnoreCase(".nroff")) {
                String fName = file.getPath().substring(0, file.getPath().length() - 6) + ".txt";
                this.convert();
                File txtFile = new File(fName);
                output = new BufferedWriter(new FileWriter(txtFile));
                output.write(TextEdit.addCR(jTextPaneText.getText()));
                output.close();
            }
        }
        checkSaveReady();
        jTextPaneNroff.requestFocus();
    }

    // save current nroff draft and matching txt file
    @Action
    public void saveCurrent() throws IOException {



        // Saves in place only while Save is enabled, which checkSaveReady allows only for a
        // changed draft whose file is not homeDir. It writes the same two files as saveFileMenu
        // without a chooser.
        if (jButtonSave.isEnabled() && sourceFile.getName().length() > 0) {
            totalConvert();
            File file = sourceFile;
            jLabelFile.setText(file.getName());
            Writer output = new BufferedWriter(new FileWriter(file));
            output.write(TextEdit.addCR(jTextPaneNroff.getText()));
            output.close();
            addRecentFile(file);
            // Taken after totalConvert and the write, so the hash matches the text written.
            lastSaveHash = jTextPaneNroff.getText().hashCode();

            // save equivalent text file if this is a nroff file
            if (file.getName().length() >= 6 && file.getName().substring(file.getName().length() - 6, file.getName().length()).equalsIgnoreCase(".nroff")) {
                String fName = file.getPath().substring(0, file.getPath().length() - 6) + ".txt";
                this.convert();
                File txtFile = new File(fName);
                output = new BufferedWriter(new FileWriter(txtFile));
                output.write(TextEdit.addCR(jTextPaneText.getText()));
                output.close();
            }
            checkSaveReady();
            jTextPaneNroff.requestFocus();
        }
    }

    // updates and reprints current undo position using nroff buffer
    @Action
    public void undoAction() {
        // Steps one snapshot older; this is possible only while currentUndoPos is below
        // lastUndoPos.
        currentTxt = jTextPaneNroff.getText();
        if (currentUndoPos < lastUndoPos) {
            // At the newest position, text whose length differs from snapshot 0 holds edits not
            // yet recorded; recording them first lets redo come back to them. Example: snapshot 0
            // has 100 characters and the pane 103, so the 103 become snapshot 0 and undo loads the
            // 100.
            if (currentTxt.length() != undoBuffer[0].length() && currentUndoPos == 0) {
                updateUndoBuffer();
            }
            currentUndoPos++;
            // Loads the text, caret and scroll of that snapshot, rechecking spelling when it is
            // on.
            scUpdateNroff(undoBuffer[currentUndoPos], currentUndoPos);
            // Marks the loaded text as seen so the next key press does not snapshot it again.
            previousTxt = undoBuffer[currentUndoPos];
            updateColors();
            checkSaveReady();
        }
    }

    // updates and reprints current undo position using the nroff buffer
    @Action
    public void redoAction() {
        // Steps one snapshot newer; at position 0 there is nothing to redo.
        if (currentUndoPos > 0) {
            currentUndoPos--;
            scUpdateNroff(undoBuffer[currentUndoPos], currentUndoPos);
            previousTxt = undoBuffer[currentUndoPos];
            updateColors();
            checkSaveReady();
        }
    }

// manually inserts todays date into select date combo boxes
    @Action
    public void getDateTime() {
        // Reads today's date through a yyyy-MM-dd string at fixed offsets: characters 0 to 3 for
        // the year, 5 and 6 for the month, 8 and 9 for the day.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        int year = Integer.valueOf(dateFormat.format(date).substring(0, 4));
        int month = Integer.valueOf(dateFormat.format(date).substring(5, 7));
        int day = Integer.valueOf(dateFormat.format(date).substring(8, 10));

        // Turns the date into combo indices. Example: 2024-03-09 gives year index 16, month index
        // 2 and day index 8.
        year -= 2008;
        if (year < 0) {
            year = 0;
        }
        if (year > 91) {
            year = 91;
        }
        month--;
        day--;

        jComboBoxYear.setSelectedIndex(year);
        jComboBoxMonth.setSelectedIndex(month);
        // The day list is rebuilt for the selected month before the day index is set, so a day
        // such as 31 exists whenever the month has it.
        setDayComboBox();
        jComboBoxDay.setSelectedIndex(day);
    }

    // pastes selected issue date at cursor carrot and reformat
    @Action
    public void pasteIssueDate() {
        // Replaces the selection, if any, then inserts "<month> <day>, <year>" built from the
        // three combos at the caret, leaves the caret after it and converts.
        removeSelection();
        int cP = jTextPaneNroff.getCaretPosition();
        String inpText = jTextPaneNroff.getText();
        StringBuffer b = new StringBuffer();
        b.append(jComboBoxMonth.getSelectedItem());
        b.append(" " + jComboBoxDay.getSelectedItem());
        b.append(", " + jComboBoxYear.getSelectedItem());
        String issDate = b.toString();
        b.delete(0, b.length());
        b.append(inpText.substring(0, cP));
        b.append(issDate);
        b.append(inpText.substring(cP, inpText.length()));
        jTextPaneNroff.setText(b.toString());
        jTextPaneNroff.setCaretPosition(cP + issDate.length());
        this.convert();
    }

    // pastes expiration date at cursor carrot
    @Action
    public void pasteExpiryDate() {
        // Same as pasteIssueDate but inserts the expiry field's text as it stands.
        removeSelection();
        int cP = jTextPaneNroff.getCaretPosition();
        String expDate = jTextFieldExpDate.getText();
        String inpText = jTextPaneNroff.getText();
        StringBuffer b = new StringBuffer();
        b.append(inpText.substring(0, cP));
        b.append(expDate);
        b.append(inpText.substring(cP, inpText.length()));
        jTextPaneNroff.setText(b.toString());
        jTextPaneNroff.setCaretPosition(cP + expDate.length());
        this.convert();
    }

    // updates the issue date with currently selected date
    @Action
    public void updateAllDates() {
        int cP = jTextPaneNroff.getCaretPosition();
        scrollPosNroff = jScrollPaneNroffP.getVerticalScrollBar().getValue();
        String nroffText = TextEdit.removeCR(jTextPaneNroff.getText());
        String txtText = TextEdit.removeCR(jTextPaneText.getText());
        // UpdateNroff rewrites the dates in the source from the combo date and the expiry field.
        // Caret (kept within the new text) and scroll are restored, then updateAndNroff
        // regenerates the preview, TOC and references.
        UpdateNroff nroff = new UpdateNroff(nroffText, txtText, extData, conf);
        // Issue date in the same "<month> <day>, <year>" form that pasteIssueDate inserts.
        StringBuffer b = new StringBuffer();
        b.append(jComboBoxMonth.getSelectedItem());
        b.append(" " + jComboBoxDay.getSelectedItem());
        b.append(", " + jComboBoxYear.getSelectedItem());
        String issDate = b.toString();
        String expDate = jTextFieldExpDate.getText();
        jTextPaneNroff.setText(nroff.getDateUpdate(issDate, expDate));
        jTextPaneNroff.setCaretPosition(Math.min(cP, jTextPaneNroff.getDocument().getLength()));
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
            }
        });
        this.updateAndNroff();
        jTextPaneNroff.requestFocus();
    }

    // pastes boilerplate toc info at cursor carrot followed by total convert
    @Action
    public void pasteToc() {
        // Inserts two nroff comment lines carrying the TD4 and TOC markers at the caret and leaves
        // the caret where the insertion began; totalConvert then regenerates from them.
        removeSelection();
        int cP = jTextPaneNroff.getCaretPosition();
        String inpText = jTextPaneNroff.getText();
        StringBuffer b = new StringBuffer();
        b.append(inpText.substring(0, cP));
        b.append("\n.\\\" \\# TD4  -- Set TOC depth by altering this value (TD5 = depth 5)\n");
        b.append(".\\\" \\# TOC\n");
        b.append(inpText.substring(cP, inpText.length()));
        jTextPaneNroff.setText(b.toString());
        jTextPaneNroff.setCaretPosition(cP);
        this.totalConvert();
    }

    /**
     * Inserts a block of RfcRef tags
     */
    // pastes an RFC reference block at cursor carrot followed by total convert
    @Action
    public void pasteRef() {
        // Inserts a REF to ERF comment block with one sample entry line at the caret, in the
        // syntax its first line describes, then regenerates so the reference list is built from
        // it.
        removeSelection();
        int cP = jTextPaneNroff.getCaretPosition();
        String inpText = jTextPaneNroff.getText();
        StringBuffer b = new StringBuffer();
        b.append(inpText.substring(0, cP));
        b.append("\n.\\\" \\# REF  -- Managed reference list. Syntax: [RFC]nnnn[;Label], ... ,[RFC]nnnn[;Label]\n");
        b.append(".\\\" \\# 2119\n");
        b.append(".\\\" \\# ERF -- End of managed reference list\n");
        b.append(inpText.substring(cP, inpText.length()));
        jTextPaneNroff.setText(b.toString());
        jTextPaneNroff.setCaretPosition(cP);
        this.totalConvert();
    }

    // Starts and stops spellcheck
    @Action
    public void spellCheckOnOff() {
        // Turning on resumes the checker and rescans the document, keeping the caret. Turning off
        // stops the checker and sets the text anew, then restores caret and scroll; updateColors
        // reapplies syntax colors in both cases.
        if (jCheckBoxSpelling.getState()) {
            int pos = jTextPaneNroff.getCaretPosition();
            textPaneBackgroundChecker.resume();
            textPaneBackgroundChecker.recheckAll();
            jTextPaneNroff.setCaretPosition(pos);
            jTextPaneNroff.requestFocus();
        }

        if (!jCheckBoxSpelling.getState()) {

            textPaneBackgroundChecker.stop();
            int pos = jTextPaneNroff.getCaretPosition();
            scrollPosNroff = jScrollPaneNroffP.getVerticalScrollBar().getValue();
            jTextPaneNroff.setText(jTextPaneNroff.getText());
            jTextPaneNroff.setCaretPosition(pos);
            jTextPaneNroff.requestFocus();
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
                }
            });
        }

        updateColors();
    }

    // search through for matching text based on search characteristics
    @Action
    public void searchNext() {
        // Searches forward from the caret for the search field's text, matching case only when the
        // case item is checked, and selects the first match. There is no wrap-around: with no
        // match after the caret nothing changes.
        String txt = jTextPaneNroff.getText();

        String sTxt = jTextField2.getText();
        // Candidate start positions run from the caret up to and including text length minus
        // search length, so a match that ends the text is found.
        int end = txt.length() - sTxt.length();
        int cPos = jTextPaneNroff.getCaretPosition();
        boolean match = false;
        // Example: text "abcabc", search "bc" and caret 2 give an end of 4, so i runs from 2 to 4
        // and the match at 4 is selected as 4 to 6. Selecting moves the caret to the match end, so
        // the next call starts after it.
        for (int i = cPos; i <= end; i++) {
            if (jCheckBoxMCase.getState()) {
                if (txt.substring(i, i + sTxt.length()).equals(sTxt)) {
                    match = true;
                }
            } else {
                if (txt.substring(i, i + sTxt.length()).equalsIgnoreCase(sTxt)) {
                    match = true;
                }
            }
            if (match) {
                sWord.wStart = i;
                sWord.wEnd = i + sTxt.length();
                sWord.wLen = sTxt.length();
                sWord.ready = true;
                jTextPaneNroff.setSelectionStart(sWord.wStart);
                jTextPaneNroff.setSelectionEnd(sWord.wEnd);
                // Replace is enabled only once a match is selected.
                jButtonReplacea.setEnabled(true);
                jTextPaneNroff.requestFocus();
                // from Search - case insensitive
                if (jCheckInCap.getState() && !jCheckBoxMCase.getState()) {
                    // When initial capitals are to be inherited, TextEdit.inheritInitCap adapts
                    // the search text to the found word and then the replacement to that search
                    // text, and both fields are rewritten.
                    String org = txt.substring(i, i + sTxt.length()); // original word
                    sTxt = TextEdit.inheritInitCap(org, sTxt);
                    jTextField2.setText(sTxt);
                    String rTxt = jTextField1.getText();
                    jTextField1.setText(TextEdit.inheritInitCap(sTxt, rTxt));
                }
                break;
            }
        }
    }

// replaces text in nroff file with replace text and inherits case
    @Action
    public void replaceText() {

        // Replaces the last match: removes the selection, inserts the replacement at the match
        // start and puts the caret after it. Example: "a cat sat" with match 2 to 5 and
        // replacement "dog" becomes "a  sat" after removal, then "a dog sat" with the caret at 5.
        jTextPaneNroff.setCursor(wCursor);
        // Disables Replace when the selection no longer matches the stored match bounds.
        this.testReplaceFocus();

        if (sWord.ready) {
            removeSelection();
            jTextPaneNroff.setCaretPosition(sWord.wStart);
            int cP = jTextPaneNroff.getCaretPosition();
            String inpText = jTextPaneNroff.getText();
            StringBuffer b = new StringBuffer();
            b.append(inpText.substring(0, cP));
            b.append(jTextField1.getText());
            b.append(inpText.substring(cP, inpText.length()));
            jTextPaneNroff.setText(b.toString());
            jTextPaneNroff.setCaretPosition(cP + jTextField1.getText().length());
            // Then an undo snapshot, a conversion, a spelling recheck and a Save state refresh, in
            // that order.
            this.updateUndoBuffer();
            this.convert();
            this.restoreSpellchecking();
            this.checkSaveReady();
            jButtonReplacea.setEnabled(false);
            jTextPaneNroff.requestFocus();


            // The next search starts from the caret after the replacement, so the inserted text is
            // skipped.
            if (jCheckSearchAfterReplace.getState()) {
                this.searchNext();
            }
        }
        jTextPaneNroff.setCursor(nCursor);
    }

// asks the user to confirm exit
    @Action
    public void exitNroffEdit() {
        // Shows the same prompt as canExit.
        JOptionPane.showConfirmDialog(thisAppFrame, "Exit NroffEdit? - Unsaved data will be lost", "Exit", JOptionPane.OK_CANCEL_OPTION);
    }

    // open latest draft pointer.
    @Action
    public void openLatestDraft() {
        try {
            // NeUtils derives the published draft URLs from the source text; null means no draft
            // name was found, and the entry at index 1 is opened in the browser.
            List<String> urlString = NeUtils.getLatestPublishedDraftUrl(jTextPaneNroff.getText());
            if (urlString == null) {
                JOptionPane.showMessageDialog(thisAppFrame, "Draft name not determined", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            DerefUrl.browse(urlString.get(1));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(thisAppFrame, "Bad URL to draft \n" + ex.getMessage(), "Load Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    // uses the rfcdiff service to compare temp.txt with the latest published version
    @Action
    public void openTempDiff() {
        // Writes the preview text to temp.txt under the OS data prefix and diffs it; passing true
        // lets the temp diff radio items choose the FTP settings.
        jTextPaneNroff.setCursor(wCursor);
        String targetFileName = "temp.txt";
        String tempFileName = ConfigData.getOsDataPrefix() + targetFileName;
        FileOps.saveTxtFile(new File(tempFileName), jTextPaneText.getText());

        executeDiff(tempFileName, targetFileName, true);
    }

    /**
     * Uploads tempFileName by FTP and opens the rfcdiff service in a browser, comparing the
     * published draft with the uploaded copy. The wait cursor set by the caller is reset on every
     * return path.
     */
    public void executeDiff(String tempFileName, String targetFileName, boolean tempPub) {
        String ftpServer;
        String ftpUn;
        String ftpPw;
        String ftpDir;
        String httpUrl;

        // The default FTP settings apply only to a temporary diff with the default item chosen;
        // every other case uses the publish settings, whose password is stored encrypted.
        if ((jRadioButtonTempDefFTP.isSelected()) && tempPub) {
            ftpServer = conf.getDefFTPServer();
            ftpUn = conf.getDefFTPUserName();
            ftpPw = conf.getDefFTPPW();
            ftpDir = conf.getDefFTPDir();
            httpUrl = conf.getDefFTPhttp();
        } else {
            ftpServer = conf.getPubFTPServer();
            ftpUn = conf.getPubFTPUserName();
            try {
                // A password that cannot be decrypted becomes empty and the upload goes ahead with
                // it.
                ftpPw = NeUtils.decryptPW2String(conf.getPubFTPEncPassword());
            } catch (Exception ex) {
                ftpPw = "";
            }
            ftpDir = conf.getPubFTPDir();
            httpUrl = conf.getPubFTPhttp();
        }

        String logData;
        try {
            // The published draft is looked up before uploading, so nothing is uploaded when it
            // cannot be found.
            List<String> urlString = NeUtils.getLatestPublishedDraftUrl(jTextPaneNroff.getText());
            if (urlString == null) {
                JOptionPane.showMessageDialog(thisAppFrame, "Corresponding published draft for diff comparison\ncan not be determined from current document", "Error", JOptionPane.ERROR_MESSAGE);
                jTextPaneNroff.setCursor(nCursor);
                return;
            }
            logData = FTPops.uploadFTP(ftpServer, ftpUn, ftpPw, ftpDir, tempFileName);
            // uploadFTP returns an empty log on success; any text is shown as the error.
            if (logData.length() != 0) {
                JOptionPane.showMessageDialog(thisAppFrame, logData, "FTP Upload Error", JOptionPane.ERROR_MESSAGE);
                jTextPaneNroff.setCursor(nCursor);
                return;
            }
            // url1 is the published draft, index 0 of the lookup; url2 is the uploaded file under
            // the FTP server's HTTP base.
            DerefUrl.browse("http://tools.ietf.org//rfcdiff?url1=" + urlString.get(0) + "&url2=" + httpUrl + targetFileName);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(thisAppFrame, "Bad URL to draft \n" + ex.getMessage(), "Load Error", JOptionPane.ERROR_MESSAGE);
            jTextPaneNroff.setCursor(nCursor);
            return;
        }
        jTextPaneNroff.setCursor(nCursor);

    }

    // uses the rfcdiff service to compare published versions of drafts.
    @Action
    public void publishDiff() {

        // Requires a saved .nroff draft: the name needs at least 7 characters, room for ".nroff"
        // plus one more, and the path must end in .nroff in any case. Each failure shows the same
        // message.
        if (sourceFile == null) {
            JOptionPane.showMessageDialog(thisAppFrame, "You must save the current draft to a file name with an .nroff extension\nbefore you can publish a Diff\n\nDo a temporary diff or save the document", "Publish Diff Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (sourceFile.getName() == null) {
            JOptionPane.showMessageDialog(thisAppFrame, "You must save the current draft to a file name with an .nroff extension\nbefore you can publish a Diff\n\nDo a temporary diff or save the document", "Publish Diff Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (sourceFile.getName().length() < 7) {
            JOptionPane.showMessageDialog(thisAppFrame, "You must save the current draft to a file name with an .nroff extension\nbefore you can publish a Diff\n\nDo a temporary diff or save the document", "Publish Diff Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String fileName = sourceFile.getAbsolutePath();
        String extension = fileName.substring(fileName.length() - 6, fileName.length());
        if (!extension.equalsIgnoreCase(".nroff")) {
            JOptionPane.showMessageDialog(thisAppFrame, "You must save the current draft to a file name with an .nroff extension\nbefore you can publish a Diff\n\nDo a temporary diff or save the document", "Publish Diff Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        try {
            // Saving first also writes the companion .txt file, which is the file uploaded below.
            // While Save is disabled saveCurrent would write nothing, so the .txt is written here.
            if (jButtonSave.isEnabled()) {
                saveCurrent();
            } else {
                convert();
                Writer output = new BufferedWriter(new FileWriter(fileName.substring(0, fileName.length() - 6) + ".txt"));
                output.write(TextEdit.addCR(jTextPaneText.getText()));
                output.close();
            }
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(thisAppFrame, "Failed to save current draft in its specified location", "File save Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        jTextPaneNroff.setCursor(wCursor);
        // Example: /work/x.nroff becomes /work/x.txt, uploaded as x.txt with the publish settings.
        fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".txt";
        executeDiff(fileName, new File(fileName).getName(), false);

    }

    // opens the NroffEdit home page in the browser

    @Action
    public void browseNroffEditHomePage() {

        try {

            // Browser errors are ignored.
            DerefUrl.browse("http://editor-home.example/nroffedit/index.html");
        } catch (IOException ex) {
        }
    }

    @Action
    public void linkScrolling() {
        // Keeps the panel checkbox in step with this menu item;
        // jCheckBoxUILinkScrollActionPerformed does the reverse.
        if (jCheckBoxLinkScroll.isSelected()) {
            jCheckBoxUILinkScroll.setSelected(true);
        } else {
            jCheckBoxUILinkScroll.setSelected(false);
        }

    }

    /*---------------------------------------------------------------
     * Code to use to open file defined in command argument (eg. start)
     *---------------------------------------------------------------*/
    public void openArgsFile(String[] args) {
        // Opens only the first argument, and only when readable, with the same steps as a recent
        // file: load, record the hash, add to the recent list, convert, regenerate, snapshot and
        // refresh Save.
        if (args.length < 1) {
            return;
        }
        String fileName = args[0];

        File file = new File(fileName);
        if (file.canRead()) {
            jTextPaneNroff.setText(TextEdit.removeCR(TextEdit.getContents(file)));
            jTextPaneNroff.setCaretPosition(0);
            sourceFile = file;
            jLabelFile.setText(file.getName());
            lastSaveHash = jTextPaneNroff.getText().hashCode();
            addRecentFile(file);
            convert();
            totalConvert();
            updateUndoBuffer();
            checkSaveReady();
            jTextPaneNroff.requestFocus();
        }      
    }

    @Action
    /*---------------------------------------------------------------
     * Purpose:   Downloads the latest RFC reference library, the
     *            nroff template and the latest version information,
     *            and reports the results.
     *---------------------------------------------------------------*/
    public void updateExternalData() {
        // Three steps, each after clearing the shared log so each report holds only that step's
        // messages: download the reference library, download the template, fetch the latest
        // version. All results go into one dialog.
        StringBuilder sb = new StringBuilder();
        jTextPaneNroff.setCursor(wCursor);
        extData.log.clearLog();
        extData.downloadRfcRefLib();
        String logString = extData.log.getStatusLogData().trim();

        if (logString.length() == 0) {
            sb.append("Latest RFC Reference Library downloaded").append(LF).append(LF);
        } else {
            sb.append("Error downloading RFC Reference Library: ");
            sb.append(logString).append(LF).append(LF);
        }

        extData.log.clearLog();
        extData.downloadNroffTemplate();
        logString = extData.log.getStatusLogData().trim();

        if (logString.length() == 0) {
            sb.append("Latest Nroff Template downloaded").append(LF).append(LF);
        } else {
            sb.append("Error downloading Nroff Template: ");
            sb.append(logString).append(LF).append(LF);
        }

        extData.log.clearLog();
        latestAppVersion = extData.getLatestVersionData();

        // Up to date when the strings match and have six characters; any result that is not six
        // characters counts as unavailable; otherwise the versions differ and the download page is
        // named.
        if (latestAppVersion.equals(thisAppVersion) && latestAppVersion.length() == 6) {
            sb.append("NroffEdit version ");
            sb.append(NeUtils.getVisibleVersion(thisAppVersion));
            sb.append(" is up to date");
        } else if (latestAppVersion.length() != 6) {
            sb.append("Version information not available: ");
            sb.append(extData.log.getStatusLogData().trim());
        } else {
            sb.append("Current NroffEdit version: ");
            sb.append(NeUtils.getVisibleVersion(thisAppVersion));
            sb.append(" is not up to date").append(LF);
            sb.append("New version ");
            sb.append(NeUtils.getVisibleVersion(latestAppVersion));
            sb.append(" is available from ");
            sb.append("http://editor-home.example/nroffedit/nroffedit/download.html");

        }
        jTextPaneNroff.setCursor(nCursor);
        JOptionPane.showMessageDialog(this.thisAppFrame, sb.toString(), "Update Results", JOptionPane.INFORMATION_MESSAGE);
    }

    @Action
    public void configureFTP() {
        // Opens the FTP configuration window on conf.
        new FTPConfiguration(conf);
    }

    /*---------------------------------------------------------------
     * Purpose:   Flags the user if a newer version of NroffEdit is
     *            available, unless version checking is disabled.
     *---------------------------------------------------------------*/
    private void automatedAppVersionCheck() {
        // Shows the alert and download button only when checks are enabled and the latest version
        // has six characters, differs from this one and is larger as a number from NeUtils.getInt.
        if (jCheckBoxDisVerCheck.isSelected()) {
            // This preference has been disabled by user
        } else {
            latestAppVersion = extData.getLatestVersionData();
            if (!latestAppVersion.equals(thisAppVersion) && latestAppVersion.length() == 6 && NeUtils.getInt(latestAppVersion) > NeUtils.getInt(thisAppVersion)) {
                jLabelNewVersionAlert.setText("New Version!");
                jLabelNewVersionAlert.setForeground(Color.red);
                jButtonDownload.setText("Download NroffEdit " + NeUtils.getVisibleVersion(latestAppVersion));
                jButtonDownload.setForeground(Color.red);
                jButtonDownload.setVisible(true);
            }
        }
    }

    /* Class for making a custom file filter
     *---------------------------------------------------------------*/
    class ExtFileFilter extends FileFilter {

        /**
         * Chooser filter that accepts directories and files whose path ends in a dot plus one of
         * the extensions, ignoring case.
         */
        String description;
        String extensions[];

        public ExtFileFilter(String description, String extension) {
            this(description, new String[]{extension});
        }

        public ExtFileFilter(String description, String extensions[]) {
            if (description == null) {
                // With no description, the first extension is shown instead.
                this.description = extensions[0];
            } else {
                this.description = description;
            }
            // A copy is lowercased, so the caller's array keeps its case.
            this.extensions = extensions.clone();
            toLower(this.extensions);
        }

        private void toLower(String array[]) {
            for (int i = 0, n = array.length; i < n; ++i) {
                array[i] = array[i].toLowerCase();
            }
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public boolean accept(File file) {
            // Directories always pass so the chooser can still browse into them.
            if (file.isDirectory()) {
                return true;
            } else {
                String path = file.getAbsolutePath().toLowerCase();
                for (int i = 0, n = extensions.length; i < n; ++i) {
                    String extension = extensions[i];
                    // The character before the extension must be a dot: with "nroff",
                    // "draft.nroff" passes and "mynroff" does not. Both sides are lowercase, so
                    // "DRAFT.NROFF" passes too.
                    if ((path.endsWith(extension)) && (path.charAt(path.length() - extension.length() - 1) == '.')) {
                        return (true);
                    }
                }
            }
            return (false);
        }
    }

    class MonthData {

        /**
         * Day count for one month, used by getExpiryDate; year and month are kept for the date it
         * prints.
         */
        int days = 31;
        int year = 2008;
        int month = 12;

        public MonthData(int aYear, int aMonth) {
            year = aYear;
            month = aMonth;
            int febDays = 28;
            // Any year divisible by 4 gets a 29-day February.
            if ((aYear % 4) == 0) {
                febDays = 29;
            }
            switch (month) {
                case (1):
                    days = 31;
                    break;
                case (2):
                    days = febDays;
                    break;
                case (3):
                    days = 31;
                    break;
                case (4):
                    days = 30;
                    break;
                case (5):
                    days = 31;
                    break;
                case (6):
                    days = 30;
                    break;
                case (7):
                    days = 31;
                    break;
                case (8):
                    days = 31;
                    break;
                case (9):
                    days = 30;
                    break;
                case (10):
                    days = 31;
                    break;
                case (11):
                    days = 30;
                    break;
                case (12):
                    days = 31;
                    break;
                default:
                    // Months outside 1 to 12 get 30 days.
                    days = 30;
                    break;
            }
        }
    }

    /*
     * Private Class methods    
     */
    // Crete file array on load
    private void getRecentFileList() {
        // Replaces the list with the file's lines in order; read errors are printed and leave the
        // list as far as it got.
        if (recentFiles.canRead()) {
            try {
                BufferedReader input = new BufferedReader(new FileReader(recentFiles));
                try {
                    String line = null; //not declared within while loop
                    recentFileList.clear();
                    while ((line = input.readLine()) != null) {
                        recentFileList.add(line);
                    }
                } finally {
                    input.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    // Create recent file list
    private void updateRecentFileMenu() {
        // Walks backwards so removing entry a does not shift entries still to be checked. Example:
        // [A, B, C] with B unreadable: C is kept, B removed giving [A, C], then A is kept.
        jMenuRecent.removeAll();
        for (int i = recentFileList.size(); i > 0; i--) {
            int a = i - 1;
            File f = new File(recentFileList.get(a).toString());
            if (!f.canRead()) {
                recentFileList.remove(a);
            }
        }
        // Writes back the pruned list before the menu is built.
        saveFileList();
        for (int i = 0; recentFileList != null && i < recentFileList.size(); i++) {
            jMenuRecent.add(new OpenRecentFileAction(recentFileList.get(i).toString()));
        }
    }

    // creates menu set for fonts in the preferences file
    private void addNroffFontMenuItems() {
        // The loop index is both the action's font index and the position compared with slot 1, so
        // the stored preference selects the right item; the group makes the items exclusive.
        int i = 0;
        ButtonGroup group = new ButtonGroup();
        List<Font> fontList = fontData.getNroffFonts();
        for (Font font : fontList) {
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(new SetNroffFontAction(font, i));
            menuItem.setFont(font);
            group.add(menuItem);
            if (i == NeUtils.getInt(conf.getPreferences().get(1))) {
                menuItem.setSelected(true);
            }
            jMenuNroffFonts.add(menuItem);
            i++;
        }
    }

    /**
     * Same as addNroffFontMenuItems for the text fonts and slot 2.
     */
    private void addTextFontMenuItems() {
        int i = 0;
        ButtonGroup group = new ButtonGroup();
        List<Font> fontList = fontData.getTextFonts();
        for (Font font : fontList) {
            JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(new SetTextFontAction(font, i));
            menuItem.setFont(font);
            group.add(menuItem);
            if (i == NeUtils.getInt(conf.getPreferences().get(2))) {
                menuItem.setSelected(true);
            }
            jMenuTextFonts.add(menuItem);
            i++;
        }
    }

    private void addTempDiffConfigMenus() {
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonTempDefFTP);
        group.add(jRadioButtonTempPublishFTP);
    }

    // add the passed file name to the top of the recently edited file list
    private void addRecentFile(File file) {
        // Puts the path first, then removes later copies that match ignoring case; the backward
        // walk stops at index 1 so the new entry stays. Example: [x, y, z] plus y gives [y, x, y,
        // z], then [y, x, z].
        String fileName = file.toString();
        recentFileList.insertElementAt(fileName, 0);
        for (int i = recentFileList.size() - 1; i > 0; i--) {
            if (recentFileList.get(i).toString().equalsIgnoreCase(fileName)) {
                recentFileList.remove(i);
            }
        }
        // Keeps at most 20 entries, dropping the oldest.
        while (recentFileList.size() > 20) {
            recentFileList.remove(20);
        }
        saveFileList();
        this.updateRecentFileMenu();
    }

    // Saves the recent file menu
    private void saveFileList() {
        // Writes each path followed by '\n', overwriting the file; an empty list leaves an empty
        // file, and write failures are logged.
        StringBuffer b = new StringBuffer();
        if (recentFileList.size() > 0) {
            for (int i = 0; i < recentFileList.size(); i++) {
                b.append(recentFileList.elementAt(i));
                b.append('\n');
            }
        }
        try {
            Writer output = new BufferedWriter(new FileWriter(recentFiles));
            output.write(b.toString());
            output.close();
        } catch (IOException ex) {
            Logger.getLogger(NroffEditView.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    // Re-runs spell checking of the nroff pane if spelling is on
    private void restoreSpellchecking() {
        // Resets the nroff pane and rechecks all of it with caret and scroll restored; does
        // nothing when spelling is off.
        if (jCheckBoxSpelling.getState()) {
            scrollPosNroff = jScrollPaneNroffP.getVerticalScrollBar().getValue();
            int carretP = jTextPaneNroff.getCaretPosition();
            textPaneBackgroundChecker.stop();
            jTextPaneNroff.setText(jTextPaneNroff.getText());
            textPaneBackgroundChecker.resume();
            textPaneBackgroundChecker.recheckAll();
            jTextPaneNroff.setCaretPosition(carretP);
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
                }
            });
            updateColors();
        }
    }

    // checks for changed cursor position in the nroff pane
    private void testReplaceFocus() {
        // The non-short-circuit | evaluates both comparisons; neither has side effects, so the
        // result equals ||.
        if ((sWord.wStart != jTextPaneNroff.getSelectionStart()) | (sWord.wEnd != jTextPaneNroff.getSelectionEnd())) {
            jButtonReplacea.setEnabled(false);
        }
    }

    // updates color in the nroff and text pane windows
    private void updateColors() {
        // A new ColorPaneNroff recolors the source on each call; the preview is recolored by the
        // shared cpText.
        ColorPaneNroff pc = new ColorPaneNroff(jTextPaneNroff);
        pc.setColor();
        cpText.setTextColor();
    }

    // Updates the undo buffer
    private void updateUndoBuffer() {
        // Index 0 always holds the newest snapshot, and lastUndoPos holds the oldest valid index.
        // Capping it at 15 before the shift keeps at most 16 snapshots (indices 0 to 15). The
        // copies below therefore never pass index 15, even though the arrays hold 100.
        if (lastUndoPos == 15) {
            lastUndoPos = 14;
        }
        // The snapshots from the current position on move to slot 1; those before it, undone and
        // now replaced by the new text, are dropped. arraycopy copies overlapping ranges safely.
        System.arraycopy(undoBuffer, currentUndoPos, undoBuffer, 1, lastUndoPos + 1 - currentUndoPos);
        System.arraycopy(undoCarretBuffer, currentUndoPos, undoCarretBuffer, 1, lastUndoPos + 1 - currentUndoPos);
        System.arraycopy(undoScrollBuffer, currentUndoPos, undoScrollBuffer, 1, lastUndoPos + 1 - currentUndoPos);
        // Worked example: with lastUndoPos 14 and currentUndoPos 0, the buffer grows to 15. After
        // two undos (currentUndoPos 2), a new snapshot leaves lastUndoPos at 13: the two undone
        // snapshots are gone.
        lastUndoPos = lastUndoPos + 1 - currentUndoPos;
        currentUndoPos = 0;
        // Caret and scroll are stored with the text so scUpdateNroff can put the view back.
        undoBuffer[0] = jTextPaneNroff.getText();
        undoCarretBuffer[0] = jTextPaneNroff.getCaretPosition();
        undoScrollBuffer[0] = jScrollPaneNroffP.getVerticalScrollBar().getValue();
    }

    // updates text for Undo and Redo
    private void scUpdateNroff(String aText, int aPos) {
        // Loads a snapshot: the text with the checker paused while spelling is on, then its caret,
        // and its scroll later through invokeLater.
        int cPos = undoCarretBuffer[aPos];
        scrollPosNroff = undoScrollBuffer[aPos];
        if (jCheckBoxSpelling.getState()) {
            textPaneBackgroundChecker.stop();
        }
        jTextPaneNroff.setText(aText);
        if (jCheckBoxSpelling.getState()) {
            textPaneBackgroundChecker.resume();
            textPaneBackgroundChecker.recheckAll();
        }
        jTextPaneNroff.setCaretPosition(cPos);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jScrollPaneNroffP.getVerticalScrollBar().setValue(scrollPosNroff);
            }
        });

    }

    // manages the month selection box to limit days to actual month configuration
    private void setDayComboBox() {
        // Rebuilds the day list for the selected month. The leap test uses the year index: index 0
        // is 2008, a multiple of 4, so index % 4 is 0 exactly when the year's is; index 16 is 2024
        // and gives February 29 days.
        int dayIndex = jComboBoxDay.getSelectedIndex();
        int month = jComboBoxMonth.getSelectedIndex();
        int year = jComboBoxYear.getSelectedIndex();
        int febDays = 28; // days in february
        if ((year % 4) == 0) {
            febDays = 29;
        }
        int days;
        switch (month) {
            case (0): // jan
                days = 31;
                break;
            case (1): // feb
                days = febDays;
                break;
            case (2): // mar
                days = 31;
                break;
            case (3): // apr
                days = 30;
                break;
            case (4): // mai
                days = 31;
                break;
            case (5): // jun
                days = 30;
                break;
            case (6): // jul
                days = 31;
                break;
            case (7): //aug
                days = 31;
                break;
            case (8): //sept
                days = 30;
                break;
            case (9): //oct
                days = 31;
                break;
            case (10): //nov
                days = 30;
                break;
            case (11): //dec
                days = 31;
                break;
            default:
                days = 30;
        }
        jComboBoxDay.removeAllItems();
        for (int i = 1; i < days + 1; i++) {
            jComboBoxDay.addItem(i);
        }
        // --days turns the day count into the last valid index. Example: day 31 (index 30) with
        // February in a non-leap year leaves days at 27, so index 27, the 28th, is selected.
        if (dayIndex > --days) {
            dayIndex = days;
        }
        jComboBoxDay.setSelectedIndex(dayIndex);
    }

    // calculates the expiration date based on the currently selected issue date
    private void getExpiryDate() {
        // Reads the issue date from the combos as a 1-based day and month and a full year. An
        // index of -1, nothing selected, becomes day or month 1.
        int dayIndex = jComboBoxDay.getSelectedIndex() + 1;
        int month = jComboBoxMonth.getSelectedIndex() + 1;
        int year = jComboBoxYear.getSelectedIndex() + 2008;
        MonthData[] mD = new MonthData[10];
        if (dayIndex < 1) {
            dayIndex = 1;
        }
        if (month < 1) {
            month = 1;
        }
        // Counts 185 days on from the issue date through the following months to find the expiry
        // date.
        int offset = 185; // days from the issue date to the expiry date
        // Fills eight consecutive months from the issue month; the first keeps only the days left
        // after the issue day, and December is followed by month 1 of the next year.
        for (int i = 0; i < 8; i++) {
            mD[i] = new MonthData(year, month);
            if (i == 0) {
                mD[i].days -= dayIndex;
            }
            if (month >= 12) {
                month = 0;
                year++;
            }
            month++;
        }
        // Subtracts whole months until the rest fits, which becomes the day in that month.
        // Example: issue 2024, month 1, day 15: 185 - 16 left in January = 169, - 29 = 140, - 31 =
        // 109, - 30 = 79, - 31 = 48, - 30 = 18, and 18 fits in July, giving month 7, day 18, 2024.
        for (int i = 0; i < 8; i++) {
            if (offset > mD[i].days) {
                offset -= mD[i].days;
            } else {
                StringBuffer b = new StringBuffer();
                b.append(TextEdit.getMonthName(mD[i].month));
                b.append(" " + offset + ", ");
                b.append(mD[i].year);
                jTextFieldExpDate.setText(b.toString());
                break;
            }
        }
    }

    // removes the highlighted text
    private void removeSelection() {
        // Deletes the selected text when the selection is not empty and puts the caret where it
        // began; with no selection nothing changes.
        int selStart = jTextPaneNroff.getSelectionStart();
        int selEnd = jTextPaneNroff.getSelectionEnd();
        String inpText = jTextPaneNroff.getText();
        if (selEnd > selStart) {
            StringBuffer b = new StringBuffer();
            b.append(inpText.substring(0, selStart));
            b.append(inpText.substring(selEnd, inpText.length()));
            jTextPaneNroff.setText(b.toString());
            jTextPaneNroff.setCaretPosition(selStart);
        }
    }

    // updates the text position and highlighted text field
    private void getCursorAndSelection() {
        // Shows the caret offset and the length of the selection without leading and trailing line
        // separators: a selection of LF, "abc", LF shows 3.
        jTextCursor.setText(String.valueOf(jTextPaneNroff.getCaretPosition()));
        String select = jTextPaneNroff.getText().substring(jTextPaneNroff.getSelectionStart(), jTextPaneNroff.getSelectionEnd());
        while (select.endsWith(LF)) {
            select = select.substring(0, select.length() - 1);
        }
        while (select.startsWith(LF)) {
            select = select.substring(1);
        }
        jTextSelectW.setText(String.valueOf(select.length()));
    }

    // tests to see if save button can be activated
    private void checkSaveReady() {
        // Enables Save only for a draft that has a save hash, whose text hash differs from it and
        // whose file is not the home directory. Every other case, an IOException included,
        // disables it.
        if (lastSaveHash != 0) {
            try {
                if ((lastSaveHash != jTextPaneNroff.getText().hashCode()) && !sourceFile.getCanonicalPath().equals(homeDir)) {
                    jMenuSave.setEnabled(true);
                    jButtonSave.setEnabled(true);
                } else {
                    jMenuSave.setEnabled(false);
                    jButtonSave.setEnabled(false);
                }
            } catch (IOException ex) {
                jMenuSave.setEnabled(false);
                jButtonSave.setEnabled(false);
            }
        } else {
            jMenuSave.setEnabled(false);
            jButtonSave.setEnabled(false);
        }
    }

    /**
     * Method for context popup (called for both mouse popup events)
     *---------------------------------------------------------------*/
    private void checkPopup(MouseEvent e) {
        // Only the nroff pane has a background checker; the suggestion popup appears only on a
        // popup trigger over a word the checker marks as misspelled.
        if (e.isPopupTrigger()) {

            Component c = e.getComponent();
            // Get a background checker from somewhere (ie. based on component that popped up
            BackgroundChecker bgc = null;
            if (c == jTextPaneNroff) {
                bgc = textPaneBackgroundChecker;
            }

            if (bgc == null) {
                return;
            }

            Point pt = new Point(e.getX(), e.getY());
            if (bgc.isInMisspelledWord(pt)) {
                // The numeric and label arguments are passed through to the checker's popup
                // builder; a null popup shows nothing.
                JPopupMenu popup = bgc.createPopupMenu(
                        e.getX(), e.getY(),
                        8,
                        "", "Add", "(No suggestions)");
                if (popup == null) {
                    return;
                }
                popup.show(c, e.getX(), e.getY());
            }

        }
    }

    // stores the spelling checker properties
    private void saveParam() {
        // Stores the session's properties in the file read by the constructor, so preference
        // changes persist; failures are only printed.
        try {
            try (FileOutputStream out = new FileOutputStream(propertiesFileName)) {
                sentry.getProperties().store(out, "Sentry Spelling Checker Engine Background Demo");
            }
        } catch (Exception e) {
            System.err.println("Can't save properties: " + e);
        }
    }

    /**
     * Action to edit a user dictionary.
     */
    class EditUserDictionaryAction extends AbstractAction {

        private String fileName;

        public EditUserDictionaryAction(String userLexFileName) {
            // Labels the item with the dictionary's file name alone and keeps the full path for
            // the lookup.
            super("Edit User Dictionary - " + (new File(userLexFileName)).getName());
            fileName = userLexFileName;
        }

        public void actionPerformed(ActionEvent e) {

            // Looks up the lexicon by full path each time; with no match the dialog is given null.
            FileTextLexicon[] userDicts = sentry.getUserLexicons();
            if (userDicts == null) {
                return;
            }

            FileTextLexicon userLex = null;
            for (int i = 0; i < userDicts.length; ++i) {
                if (userDicts[i].getFileName().equals(fileName)) {
                    userLex = userDicts[i];
                    break;
                }
            }

            JUserDictionaryDlg dlg = new JUserDictionaryDlg(getFrame(), userLex);
            dlg.setVisible(true);
        }
    }  // End class EditUserDictionaryAction

    class SpellingPreferencesAction extends AbstractAction {

        public SpellingPreferencesAction() {
            super("Spelling Preferences");
        }

        /**
         * Shows the options dialog, then saves the session's properties.
         */
        public void actionPerformed(ActionEvent e) {
            // Create the spell checker options dialog
            JSpellOptionsDlg dlg = new JSpellOptionsDlg(getFrame(), sentry);
            dlg.setVisible(true);
            saveParam();
        }
    }

    /**
     * Action to open recent file.
     */
    class OpenRecentFileAction extends AbstractAction {

        private String fileName;

        /**
         * @param recentFileName String name of the file
         */
        public OpenRecentFileAction(String recentFileName) {
            // The menu label is the file's short name; the action keeps the full path.
            super((new File(recentFileName)).getName());
            fileName = recentFileName;
        }

        /**
         * Implements the actionPerformed method.
         *
         * @param e         The ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            File file = new File(fileName);
            // Does nothing when the file can no longer be read; otherwise opens it as openArgsFile
            // does, and addRecentFile moves it to the top.
            if (file.canRead()) {
                jTextPaneNroff.setText(TextEdit.removeCR(TextEdit.getContents(file)));
                jTextPaneNroff.setCaretPosition(0);
                sourceFile = file;
                jLabelFile.setText(file.getName());
                lastSaveHash = jTextPaneNroff.getText().hashCode();
                addRecentFile(file);
                convert();
                totalConvert();
                updateUndoBuffer();
                checkSaveReady();
                jTextPaneNroff.requestFocus();
            }
        }
    } // End Recent File class


    class SetNroffFontAction extends AbstractAction {

        Font newFont;
        int fontIndex;

        public SetNroffFontAction(Font font, int fontIndex) {
            // Menu label is the font's family and size.
            super(font.getFamily() + " " + font.getSize());
            this.newFont = font;
            this.fontIndex = fontIndex;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Updates the pane font, the Normal style and Nofill's size, so recoloring uses the
            // new font while Nofill keeps the preview's family; slot 1 records the index.
            jTextPaneNroff.setFont(newFont);
            nroffFont = newFont;
            Style style = jTextPaneNroff.getStyle("Normal");
            StyleConstants.setFontFamily(style, newFont.getFamily());
            StyleConstants.setFontSize(style, newFont.getSize());
            style = jTextPaneNroff.getStyle("Nofill");
            StyleConstants.setFontSize(style, newFont.getSize());
            updateColors();
            conf.setPreference(fontIndex, 1);
        }
    }

    class SetTextFontAction extends AbstractAction {

        Font newFont;
        int fontIndex;

        public SetTextFontAction(Font font, int fontIndex) {
            super(font.getFamily() + " " + font.getSize());
            this.newFont = font;
            this.fontIndex = fontIndex;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Stores the index in slot 2 and sizes the preview for the new font: width = size ×
            // 0.5 × 73 + 185 pixels. Example: size 12 gives 438 + 185 = 623, so a 1400-pixel split
            // puts the divider at 777.
            jTextPaneText.setFont(newFont);
            textFont = newFont;
            conf.setPreference(fontIndex, 2);
            int size = jSplitPane1.getWidth();
            int targetPreview = (int) (textFont.getSize() * 0.5F * 73.0F) + 185;
            if (size > targetPreview) {
                jSplitPane1.setDividerLocation(size - targetPreview);
            }
        }
    }

    // Listener for the nroff scrollPane
    // Check to see if it is on, updates the text window
    class MyAdjustmentListener implements AdjustmentListener {

        @Override
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            // Events while the thumb is dragged are skipped, and horizontal ones are ignored; a
            // vertical change sets the preview's scroll from linkScroll when that is ready and
            // linking is on.
            Adjustable source = evt.getAdjustable();

            // If the mouse is being dragged, ignore the event.
            if (evt.getValueIsAdjusting()) {
                return;
            }

            // Determine the direction.
            int orient = source.getOrientation();
            if (orient == Adjustable.HORIZONTAL) {
                return;
            } else {
                if (linkScroll.isInitialized() && jCheckBoxLinkScroll.isSelected()) {
                    int textPos = linkScroll.getTextScrollPos();
                    jScrollPaneTextA.getVerticalScrollBar().setValue(textPos);
                }
            }

            // Determine the type of event.
            int type = evt.getAdjustmentType();
            switch (type) {
                case AdjustmentEvent.UNIT_INCREMENT:
                    break;
                case AdjustmentEvent.UNIT_DECREMENT:
                    break;
                case AdjustmentEvent.BLOCK_INCREMENT:
                    break;
                case AdjustmentEvent.BLOCK_DECREMENT:
                    break;
                case AdjustmentEvent.TRACK:
                    break;
                default:
            }
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jButtonSave = new javax.swing.JButton();
        jButtonPageView = new javax.swing.JButton();
        jButtonUpdateAll = new javax.swing.JButton();
        jTextField2 = new javax.swing.JTextField();
        jButtonSearcha = new javax.swing.JButton();
        jTextField1 = new javax.swing.JTextField();
        jButtonReplacea = new javax.swing.JButton();
        jLabelFile = new javax.swing.JLabel();
        jTextFieldExpDate = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jComboBoxYear = new javax.swing.JComboBox();
        jComboBoxDay = new javax.swing.JComboBox();
        jComboBoxMonth = new javax.swing.JComboBox();
        jTextSelectW = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jTextCursor = new javax.swing.JTextField();
        progressBar = new javax.swing.JProgressBar();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPaneNroffP = new javax.swing.JScrollPane();
        jTextPaneNroff = new javax.swing.JTextPane();
        jScrollPaneTextA = new javax.swing.JScrollPane();
        jTextPaneText = new javax.swing.JTextPane();
        jLabelNewVersionAlert = new javax.swing.JLabel();
        jCheckBoxUILinkScroll = new javax.swing.JCheckBox();
        jButtonDownload = new javax.swing.JButton();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuRecent = new javax.swing.JMenu();
        jMenuSave = new javax.swing.JMenuItem();
        jMenuSaveAs = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        jMenuItemSelectHomeDir = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        jMenuItem3 = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JPopupMenu.Separator();
        jMenuUpdateVerChk = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        jMenuUndo = new javax.swing.JMenuItem();
        jMenuRedo = new javax.swing.JMenuItem();
        jSeparator9 = new javax.swing.JSeparator();
        jMenuItem6 = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        jMenuItemUpdateNroff = new javax.swing.JMenuItem();
        jMenuItemToday = new javax.swing.JMenuItem();
        jMenuItemPasteIssue = new javax.swing.JMenuItem();
        jMenuItemPasteExpiry = new javax.swing.JMenuItem();
        jMenuAllDates = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        jMenuAddToc = new javax.swing.JMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();
        jMenuItem7 = new javax.swing.JMenuItem();
        jMenuObsoleteInfo = new javax.swing.JMenu();
        jCheckBoxObsoleteInfo = new javax.swing.JCheckBoxMenuItem();
        jMenu5 = new javax.swing.JMenu();
        jMenuItemPageView = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        jMenuNroffFonts = new javax.swing.JMenu();
        jMenuTextFonts = new javax.swing.JMenu();
        jSeparator10 = new javax.swing.JPopupMenu.Separator();
        jCheckBoxLinkScroll = new javax.swing.JCheckBoxMenuItem();
        jMenuSpell = new javax.swing.JMenu();
        jCheckBoxSpelling = new javax.swing.JCheckBoxMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        jMenu4 = new javax.swing.JMenu();
        jCheckBoxDisVerCheck = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxAutoConvert = new javax.swing.JCheckBoxMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        jMenu3 = new javax.swing.JMenu();
        jCheckBoxMCase = new javax.swing.JCheckBoxMenuItem();
        jCheckSearchAfterReplace = new javax.swing.JCheckBoxMenuItem();
        jCheckInCap = new javax.swing.JCheckBoxMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        jMenuToNroff = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItemBrowsePublishedDraft = new javax.swing.JMenuItem();
        jMenuItemTempDiff = new javax.swing.JMenuItem();
        jMenuTempDiffSettings = new javax.swing.JMenu();
        jRadioButtonTempDefFTP = new javax.swing.JRadioButtonMenuItem();
        jRadioButtonTempPublishFTP = new javax.swing.JRadioButtonMenuItem();
        jMenuItemPublishDiff = new javax.swing.JMenuItem();
        jMenuItemDiffPubConfig = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        jMenuMacroList = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();

        mainPanel.setName("mainPanel"); // NOI18N

        // Texts, fonts and colors come from this class's resource map, looked up by component name
        // keys.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(norrotro.NroffEditApp.class).getContext().getResourceMap(NroffEditView.class);
        jPanel1.setBackground(resourceMap.getColor("jPanel1.background")); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N

        // Action map of this object's @Action methods; each setAction below binds a widget to one
        // by its method name, such as saveCurrent or totalConvert.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(norrotro.NroffEditApp.class).getContext().getActionMap(NroffEditView.class, this);
        jButtonSave.setAction(actionMap.get("saveCurrent")); // NOI18N
        jButtonSave.setFont(resourceMap.getFont("jButtonSave.font")); // NOI18N
        jButtonSave.setText(resourceMap.getString("jButtonSave.text")); // NOI18N
        jButtonSave.setName("jButtonSave"); // NOI18N

        jButtonPageView.setAction(actionMap.get("pageView")); // NOI18N
        jButtonPageView.setFont(resourceMap.getFont("jButtonPageView.font")); // NOI18N
        jButtonPageView.setText(resourceMap.getString("jButtonPageView.text")); // NOI18N
        jButtonPageView.setFocusPainted(false);
        jButtonPageView.setName("jButtonPageView"); // NOI18N

        jButtonUpdateAll.setAction(actionMap.get("totalConvert")); // NOI18N
        jButtonUpdateAll.setFont(resourceMap.getFont("jButtonUpdateAll.font")); // NOI18N
        jButtonUpdateAll.setText(resourceMap.getString("jButtonUpdateAll.text")); // NOI18N
        jButtonUpdateAll.setName("jButtonUpdateAll"); // NOI18N

        jTextField2.setFont(resourceMap.getFont("jTextField2.font")); // NOI18N
        jTextField2.setText(resourceMap.getString("jTextField2.text")); // NOI18N
        jTextField2.setName("jTextField2"); // NOI18N
        // Enables or disables Search and Replace as the search text changes.
        jTextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextField2KeyReleased(evt);
            }
        });

        jButtonSearcha.setAction(actionMap.get("searchNext")); // NOI18N
        jButtonSearcha.setFont(resourceMap.getFont("jButtonSearcha.font")); // NOI18N
        jButtonSearcha.setText(resourceMap.getString("jButtonSearcha.text")); // NOI18N
        jButtonSearcha.setName("jButtonSearcha"); // NOI18N

        jTextField1.setFont(resourceMap.getFont("jTextField2.font")); // NOI18N
        jTextField1.setText(resourceMap.getString("jTextField1.text")); // NOI18N
        jTextField1.setName("jTextField1"); // NOI18N

        jButtonReplacea.setAction(actionMap.get("replaceText")); // NOI18N
        jButtonReplacea.setFont(resourceMap.getFont("jButtonReplacea.font")); // NOI18N
        jButtonReplacea.setText(resourceMap.getString("jButtonReplacea.text")); // NOI18N
        jButtonReplacea.setName("jButtonReplacea"); // NOI18N

        jLabelFile.setText(resourceMap.getString("jLabelFile.text")); // NOI18N
        jLabelFile.setName("jLabelFile"); // NOI18N

        jTextFieldExpDate.setText(resourceMap.getString("jTextFieldExpDate.text")); // NOI18N
        jTextFieldExpDate.setName("jTextFieldExpDate"); // NOI18N

        jLabel6.setFont(resourceMap.getFont("jLabel5.font")); // NOI18N
        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        jComboBoxYear.setMaximumRowCount(22);
        // Placeholder items; the constructor clears and refills all three date combos.
        jComboBoxYear.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxYear.setToolTipText(resourceMap.getString("jComboBoxYear.toolTipText")); // NOI18N
        jComboBoxYear.setName("jComboBoxYear"); // NOI18N
        // Changing any date combo rebuilds the day list where needed and recomputes the expiry
        // date.
        jComboBoxYear.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxYearItemStateChanged(evt);
            }
        });

        jComboBoxDay.setMaximumRowCount(31);
        jComboBoxDay.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDay.setToolTipText(resourceMap.getString("jComboBoxDay.toolTipText")); // NOI18N
        jComboBoxDay.setName("jComboBoxDay"); // NOI18N
        jComboBoxDay.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxDayItemStateChanged(evt);
            }
        });

        jComboBoxMonth.setMaximumRowCount(12);
        jComboBoxMonth.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxMonth.setToolTipText(resourceMap.getString("jComboBoxMonth.toolTipText")); // NOI18N
        jComboBoxMonth.setName("jComboBoxMonth"); // NOI18N
        jComboBoxMonth.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxMonthItemStateChanged(evt);
            }
        });

        jTextSelectW.setBackground(resourceMap.getColor("jTextSelectW.background")); // NOI18N
        jTextSelectW.setFont(resourceMap.getFont("jTextCursor.font")); // NOI18N
        jTextSelectW.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("jTextSelectW.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, resourceMap.getFont("jTextSelectW.border.titleFont"))); // NOI18N
        jTextSelectW.setName("jTextSelectW"); // NOI18N

        jLabel5.setFont(resourceMap.getFont("jLabel5.font")); // NOI18N
        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        jTextCursor.setBackground(resourceMap.getColor("jTextCursor.background")); // NOI18N
        jTextCursor.setFont(resourceMap.getFont("jTextCursor.font")); // NOI18N
        jTextCursor.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("jTextCursor.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, resourceMap.getFont("jTextCursor.border.titleFont"))); // NOI18N
        jTextCursor.setName("jTextCursor"); // NOI18N

        progressBar.setEnabled(false);
        progressBar.setName("progressBar"); // NOI18N

        statusMessageLabel.setEnabled(false);
        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        // Initial divider position; jSplitPane1ComponentResized moves it once the split pane is
        // sized.
        jSplitPane1.setDividerLocation(850);
        jSplitPane1.setName("jSplitPane1"); // NOI18N
        jSplitPane1.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jSplitPane1ComponentResized(evt);
            }
        });

        jScrollPaneNroffP.setName("jScrollPaneNroffP"); // NOI18N

        jTextPaneNroff.setFont(resourceMap.getFont("jTextPaneNroff.font")); // NOI18N
        jTextPaneNroff.setName("jTextPaneNroff"); // NOI18N
        // Every mouse event on the nroff pane goes through a handler; press and release are where
        // popup triggers are looked for.
        jTextPaneNroff.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTextPaneNroffMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTextPaneNroffMouseReleased(evt);
            }
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextPaneNroffMouseClicked(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jTextPaneNroffMouseExited(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jTextPaneNroffMouseEntered(evt);
            }
        });
        // Key press records undo state; key release converts, refreshes Save and updates the caret
        // and selection fields.
        jTextPaneNroff.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextPaneNroffKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextPaneNroffKeyReleased(evt);
            }
        });
        jScrollPaneNroffP.setViewportView(jTextPaneNroff);

        jSplitPane1.setLeftComponent(jScrollPaneNroffP);

        jScrollPaneTextA.setName("jScrollPaneTextA"); // NOI18N

        jTextPaneText.setName("jTextPaneText"); // NOI18N
        jScrollPaneTextA.setViewportView(jTextPaneText);

        jSplitPane1.setRightComponent(jScrollPaneTextA);

        jLabelNewVersionAlert.setFont(resourceMap.getFont("jLabelNewVersionAlert.font")); // NOI18N
        jLabelNewVersionAlert.setForeground(resourceMap.getColor("jLabelNewVersionAlert.foreground")); // NOI18N
        jLabelNewVersionAlert.setText(resourceMap.getString("jLabelNewVersionAlert.text")); // NOI18N
        jLabelNewVersionAlert.setName("jLabelNewVersionAlert"); // NOI18N

        jCheckBoxUILinkScroll.setSelected(true);
        jCheckBoxUILinkScroll.setText(resourceMap.getString("jCheckBoxUILinkScroll.text")); // NOI18N
        jCheckBoxUILinkScroll.setName("jCheckBoxUILinkScroll"); // NOI18N
        jCheckBoxUILinkScroll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxUILinkScrollActionPerformed(evt);
            }
        });

        jButtonDownload.setFont(resourceMap.getFont("jButtonDownload.font")); // NOI18N
        jButtonDownload.setForeground(resourceMap.getColor("jButtonDownload.foreground")); // NOI18N
        jButtonDownload.setText(resourceMap.getString("jButtonDownload.text")); // NOI18N
        jButtonDownload.setName("jButtonDownload"); // NOI18N
        jButtonDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDownloadActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1271, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jTextCursor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 60, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jTextSelectW, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 64, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLabelNewVersionAlert)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonDownload)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 315, Short.MAX_VALUE)
                        .add(statusMessageLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(statusAnimationLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jComboBoxMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jComboBoxDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jComboBoxYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel6)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jTextFieldExpDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 152, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jButtonSave)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonPageView)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonUpdateAll)
                        .add(18, 18, 18)
                        .add(jTextField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 113, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonSearcha)
                        .add(18, 18, 18)
                        .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 112, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonReplacea)
                        .add(18, 18, 18)
                        .add(jCheckBoxUILinkScroll)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 439, Short.MAX_VALUE)
                        .add(jLabelFile)))
                .addContainerGap())
        );

        jPanel1Layout.linkSize(new java.awt.Component[] {jTextCursor, jTextSelectW}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonSave)
                    .add(jButtonPageView)
                    .add(jButtonUpdateAll)
                    .add(jButtonSearcha)
                    .add(jTextField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButtonReplacea)
                    .add(jLabelFile)
                    .add(jCheckBoxUILinkScroll))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSplitPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jTextCursor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jTextSelectW, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 41, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jTextFieldExpDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel6)
                        .add(jComboBoxYear, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jComboBoxDay, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jComboBoxMonth, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel5)
                        .add(jLabelNewVersionAlert)
                        .add(jButtonDownload))
                    .add(statusAnimationLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(statusMessageLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setAction(actionMap.get("saveCurrent")); // NOI18N
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        jMenuItem1.setAction(actionMap.get("openFile")); // NOI18N
        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        fileMenu.add(jMenuItem1);

        jMenuRecent.setText(resourceMap.getString("jMenuRecent.text")); // NOI18N
        jMenuRecent.setName("jMenuRecent"); // NOI18N
        fileMenu.add(jMenuRecent);

        jMenuSave.setAction(actionMap.get("saveCurrent")); // NOI18N
        jMenuSave.setText(resourceMap.getString("jMenuSave.text")); // NOI18N
        jMenuSave.setName("jMenuSave"); // NOI18N
        fileMenu.add(jMenuSave);

        jMenuSaveAs.setAction(actionMap.get("saveFileMenu")); // NOI18N
        jMenuSaveAs.setText(resourceMap.getString("jMenuSaveAs.text")); // NOI18N
        jMenuSaveAs.setName("jMenuSaveAs"); // NOI18N
        fileMenu.add(jMenuSaveAs);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        jMenuItemSelectHomeDir.setAction(actionMap.get("selectHomeDir")); // NOI18N
        jMenuItemSelectHomeDir.setText(resourceMap.getString("jMenuItemSelectHomeDir.text")); // NOI18N
        jMenuItemSelectHomeDir.setName("jMenuItemSelectHomeDir"); // NOI18N
        fileMenu.add(jMenuItemSelectHomeDir);

        jSeparator2.setName("jSeparator2"); // NOI18N
        fileMenu.add(jSeparator2);

        jMenuItem3.setAction(actionMap.get("openNewFromTemplate")); // NOI18N
        jMenuItem3.setText(resourceMap.getString("jMenuItem3.text")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        fileMenu.add(jMenuItem3);

        jSeparator11.setName("jSeparator11"); // NOI18N
        fileMenu.add(jSeparator11);

        jMenuUpdateVerChk.setAction(actionMap.get("updateExternalData")); // NOI18N
        jMenuUpdateVerChk.setText(resourceMap.getString("jMenuUpdateVerChk.text")); // NOI18N
        jMenuUpdateVerChk.setName("jMenuUpdateVerChk"); // NOI18N
        jMenuUpdateVerChk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuUpdateVerChkActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuUpdateVerChk);

        jSeparator13.setName("jSeparator13"); // NOI18N
        fileMenu.add(jSeparator13);

        // Bound to the framework's quit action, which asks the exit listener registered in the
        // constructor before exiting.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenu2.setAction(actionMap.get("pasteIssueDate")); // NOI18N
        jMenu2.setText(resourceMap.getString("jMenu2.text")); // NOI18N
        jMenu2.setBorderPainted(true);
        jMenu2.setName("jMenu2"); // NOI18N

        jMenuUndo.setAction(actionMap.get("undoAction")); // NOI18N
        jMenuUndo.setText(resourceMap.getString("jMenuUndo.text")); // NOI18N
        jMenuUndo.setName("jMenuUndo"); // NOI18N
        jMenu2.add(jMenuUndo);

        jMenuRedo.setAction(actionMap.get("redoAction")); // NOI18N
        jMenuRedo.setText(resourceMap.getString("jMenuRedo.text")); // NOI18N
        jMenuRedo.setName("jMenuRedo"); // NOI18N
        jMenu2.add(jMenuRedo);

        jSeparator9.setName("jSeparator9"); // NOI18N
        jMenu2.add(jSeparator9);

        jMenuItem6.setAction(actionMap.get("clearPage")); // NOI18N
        jMenuItem6.setText(resourceMap.getString("jMenuItem6.text")); // NOI18N
        jMenuItem6.setName("jMenuItem6"); // NOI18N
        jMenu2.add(jMenuItem6);

        jSeparator12.setName("jSeparator12"); // NOI18N
        jMenu2.add(jSeparator12);

        jMenuItemUpdateNroff.setAction(actionMap.get("totalConvert")); // NOI18N
        jMenuItemUpdateNroff.setText(resourceMap.getString("jMenuItemUpdateNroff.text")); // NOI18N
        jMenuItemUpdateNroff.setName("jMenuItemUpdateNroff"); // NOI18N
        jMenu2.add(jMenuItemUpdateNroff);

        jMenuItemToday.setAction(actionMap.get("getDateTime")); // NOI18N
        jMenuItemToday.setText(resourceMap.getString("jMenuItemToday.text")); // NOI18N
        jMenuItemToday.setName("jMenuItemToday"); // NOI18N
        jMenu2.add(jMenuItemToday);

        jMenuItemPasteIssue.setAction(actionMap.get("pasteIssueDate")); // NOI18N
        jMenuItemPasteIssue.setText(resourceMap.getString("jMenuItemPasteIssue.text")); // NOI18N
        jMenuItemPasteIssue.setName("jMenuItemPasteIssue"); // NOI18N
        jMenu2.add(jMenuItemPasteIssue);

        jMenuItemPasteExpiry.setAction(actionMap.get("pasteExpiryDate")); // NOI18N
        jMenuItemPasteExpiry.setText(resourceMap.getString("jMenuItemPasteExpiry.text")); // NOI18N
        jMenuItemPasteExpiry.setName("jMenuItemPasteExpiry"); // NOI18N
        jMenu2.add(jMenuItemPasteExpiry);

        jMenuAllDates.setAction(actionMap.get("updateAllDates")); // NOI18N
        jMenuAllDates.setText(resourceMap.getString("jMenuAllDates.text")); // NOI18N
        jMenuAllDates.setName("jMenuAllDates"); // NOI18N
        jMenu2.add(jMenuAllDates);

        jSeparator7.setName("jSeparator7"); // NOI18N
        jMenu2.add(jSeparator7);

        jMenuAddToc.setAction(actionMap.get("pasteToc")); // NOI18N
        jMenuAddToc.setText(resourceMap.getString("jMenuAddToc.text")); // NOI18N
        jMenuAddToc.setName("jMenuAddToc"); // NOI18N
        jMenu2.add(jMenuAddToc);

        jSeparator14.setName("jSeparator14"); // NOI18N
        jMenu2.add(jSeparator14);

        jMenuItem7.setAction(actionMap.get("pasteRef")); // NOI18N
        jMenuItem7.setText(resourceMap.getString("jMenuItem7.text")); // NOI18N
        jMenuItem7.setName("jMenuItem7"); // NOI18N
        jMenu2.add(jMenuItem7);

        jMenuObsoleteInfo.setAction(actionMap.get("selectObsoleteInfo")); // NOI18N
        jMenuObsoleteInfo.setText(resourceMap.getString("jMenuObsoleteInfo.text")); // NOI18N
        jMenuObsoleteInfo.setName("jMenuObsoleteInfo"); // NOI18N

        jCheckBoxObsoleteInfo.setSelected(true);
        jCheckBoxObsoleteInfo.setText(resourceMap.getString("jCheckBoxObsoleteInfo.text")); // NOI18N
        jCheckBoxObsoleteInfo.setName("jCheckBoxObsoleteInfo"); // NOI18N
        jCheckBoxObsoleteInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxObsoleteInfoActionPerformed(evt);
            }
        });
        jMenuObsoleteInfo.add(jCheckBoxObsoleteInfo);

        jMenu2.add(jMenuObsoleteInfo);

        menuBar.add(jMenu2);

        jMenu5.setText(resourceMap.getString("jMenu5.text")); // NOI18N
        jMenu5.setName("jMenu5"); // NOI18N

        jMenuItemPageView.setAction(actionMap.get("pageView")); // NOI18N
        jMenuItemPageView.setText(resourceMap.getString("jMenuItemPageView.text")); // NOI18N
        jMenuItemPageView.setName("jMenuItemPageView"); // NOI18N
        jMenu5.add(jMenuItemPageView);

        jSeparator3.setName("jSeparator3"); // NOI18N
        jMenu5.add(jSeparator3);

        jMenuNroffFonts.setText(resourceMap.getString("jMenuNroffFonts.text")); // NOI18N
        jMenuNroffFonts.setName("jMenuNroffFonts"); // NOI18N
        jMenu5.add(jMenuNroffFonts);

        jMenuTextFonts.setText(resourceMap.getString("jMenuTextFonts.text")); // NOI18N
        jMenuTextFonts.setName("jMenuTextFonts"); // NOI18N
        jMenu5.add(jMenuTextFonts);

        jSeparator10.setName("jSeparator10"); // NOI18N
        jMenu5.add(jSeparator10);

        jCheckBoxLinkScroll.setAction(actionMap.get("linkScrolling")); // NOI18N
        jCheckBoxLinkScroll.setSelected(true);
        jCheckBoxLinkScroll.setText(resourceMap.getString("jCheckBoxLinkScroll.text")); // NOI18N
        jCheckBoxLinkScroll.setName("jCheckBoxLinkScroll"); // NOI18N
        jMenu5.add(jCheckBoxLinkScroll);

        menuBar.add(jMenu5);

        jMenuSpell.setText(resourceMap.getString("jMenuSpell.text")); // NOI18N
        jMenuSpell.setName("jMenuSpell"); // NOI18N

        // Spelling starts checked, so the background checker runs from the start.
        jCheckBoxSpelling.setSelected(true);
        jCheckBoxSpelling.setText(resourceMap.getString("jCheckBoxSpelling.text")); // NOI18N
        jCheckBoxSpelling.setName("jCheckBoxSpelling"); // NOI18N
        jCheckBoxSpelling.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBoxSpellingItemStateChanged(evt);
            }
        });
        jMenuSpell.add(jCheckBoxSpelling);

        jSeparator8.setName("jSeparator8"); // NOI18N
        jMenuSpell.add(jSeparator8);

        menuBar.add(jMenuSpell);

        jMenu4.setText(resourceMap.getString("jMenu4.text")); // NOI18N
        jMenu4.setName("jMenu4"); // NOI18N

        // Default states only; the constructor then sets the version check, auto convert and case
        // items from preferences or fixed values.
        jCheckBoxDisVerCheck.setSelected(true);
        jCheckBoxDisVerCheck.setText(resourceMap.getString("jCheckBoxDisVerCheck.text")); // NOI18N
        jCheckBoxDisVerCheck.setName("jCheckBoxDisVerCheck"); // NOI18N
        jCheckBoxDisVerCheck.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxDisVerCheckStateChanged(evt);
            }
        });
        jMenu4.add(jCheckBoxDisVerCheck);

        jCheckBoxAutoConvert.setSelected(true);
        jCheckBoxAutoConvert.setText(resourceMap.getString("jCheckBoxAutoConvert.text")); // NOI18N
        jCheckBoxAutoConvert.setName("jCheckBoxAutoConvert"); // NOI18N
        jCheckBoxAutoConvert.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxAutoConvertStateChanged(evt);
            }
        });
        jMenu4.add(jCheckBoxAutoConvert);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jMenu4.add(jSeparator4);

        jMenu3.setText(resourceMap.getString("jMenu3.text")); // NOI18N
        jMenu3.setName("jMenu3"); // NOI18N

        jCheckBoxMCase.setSelected(true);
        jCheckBoxMCase.setText(resourceMap.getString("jCheckBoxMCase.text")); // NOI18N
        jCheckBoxMCase.setName("jCheckBoxMCase"); // NOI18N
        jCheckBoxMCase.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                jCheckBoxMCasePropertyChange(evt);
            }
        });
        jMenu3.add(jCheckBoxMCase);

        jCheckSearchAfterReplace.setSelected(true);
        jCheckSearchAfterReplace.setText(resourceMap.getString("jCheckSearchAfterReplace.text")); // NOI18N
        jCheckSearchAfterReplace.setName("jCheckSearchAfterReplace"); // NOI18N
        jMenu3.add(jCheckSearchAfterReplace);

        jCheckInCap.setSelected(true);
        jCheckInCap.setText(resourceMap.getString("jCheckInCap.text")); // NOI18N
        jCheckInCap.setName("jCheckInCap"); // NOI18N
        jMenu3.add(jCheckInCap);

        jMenu4.add(jMenu3);

        jMenuItem2.setText(resourceMap.getString("jMenuItem2.text")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu4.add(jMenuItem2);

        jSeparator5.setName("jSeparator5"); // NOI18N
        jMenu4.add(jSeparator5);

        jMenuToNroff.setAction(actionMap.get("convertToNroff")); // NOI18N
        jMenuToNroff.setText(resourceMap.getString("jMenuToNroff.text")); // NOI18N
        jMenuToNroff.setName("jMenuToNroff"); // NOI18N
        jMenu4.add(jMenuToNroff);

        menuBar.add(jMenu4);

        jMenu1.setAction(actionMap.get("publishDiff")); // NOI18N
        jMenu1.setText(resourceMap.getString("jMenu1.text")); // NOI18N
        jMenu1.setName("jMenu1"); // NOI18N

        jMenuItemBrowsePublishedDraft.setAction(actionMap.get("openLatestDraft")); // NOI18N
        jMenuItemBrowsePublishedDraft.setText(resourceMap.getString("jMenuItemBrowsePublishedDraft.text")); // NOI18N
        jMenuItemBrowsePublishedDraft.setName("jMenuItemBrowsePublishedDraft"); // NOI18N
        jMenu1.add(jMenuItemBrowsePublishedDraft);

        jMenuItemTempDiff.setAction(actionMap.get("openTempDiff")); // NOI18N
        jMenuItemTempDiff.setText(resourceMap.getString("jMenuItemTempDiff.text")); // NOI18N
        jMenuItemTempDiff.setName("jMenuItemTempDiff"); // NOI18N
        jMenu1.add(jMenuItemTempDiff);

        jMenuTempDiffSettings.setText(resourceMap.getString("jMenuTempDiffSettings.text")); // NOI18N
        jMenuTempDiffSettings.setName("jMenuTempDiffSettings"); // NOI18N

        // Default only; the constructor selects one of the two items from slot 7.
        jRadioButtonTempDefFTP.setSelected(true);
        jRadioButtonTempDefFTP.setText(resourceMap.getString("jRadioButtonTempDefFTP.text")); // NOI18N
        jRadioButtonTempDefFTP.setName("jRadioButtonTempDefFTP"); // NOI18N
        jRadioButtonTempDefFTP.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRadioButtonTempDefFTPStateChanged(evt);
            }
        });
        jMenuTempDiffSettings.add(jRadioButtonTempDefFTP);

        jRadioButtonTempPublishFTP.setText(resourceMap.getString("jRadioButtonTempPublishFTP.text")); // NOI18N
        jRadioButtonTempPublishFTP.setName("jRadioButtonTempPublishFTP"); // NOI18N
        jRadioButtonTempPublishFTP.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRadioButtonTempPublishFTPStateChanged(evt);
            }
        });
        jMenuTempDiffSettings.add(jRadioButtonTempPublishFTP);

        jMenu1.add(jMenuTempDiffSettings);

        jMenuItemPublishDiff.setAction(actionMap.get("publishDiff")); // NOI18N
        jMenuItemPublishDiff.setText(resourceMap.getString("jMenuItemPublishDiff.text")); // NOI18N
        jMenuItemPublishDiff.setName("jMenuItemPublishDiff"); // NOI18N
        jMenu1.add(jMenuItemPublishDiff);

        jMenuItemDiffPubConfig.setAction(actionMap.get("configureFTP")); // NOI18N
        jMenuItemDiffPubConfig.setText(resourceMap.getString("jMenuItemDiffPubConfig.text")); // NOI18N
        jMenuItemDiffPubConfig.setName("jMenuItemDiffPubConfig"); // NOI18N
        jMenu1.add(jMenuItemDiffPubConfig);

        menuBar.add(jMenu1);

        helpMenu.setAction(actionMap.get("browseNroffEditHomePage")); // NOI18N
        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        jMenuMacroList.setAction(actionMap.get("macroHelp")); // NOI18N
        jMenuMacroList.setText(resourceMap.getString("jMenuMacroList.text")); // NOI18N
        jMenuMacroList.setName("jMenuMacroList"); // NOI18N
        helpMenu.add(jMenuMacroList);

        jMenuItem8.setAction(actionMap.get("browseNroffEditHomePage")); // NOI18N
        jMenuItem8.setText(resourceMap.getString("jMenuItem8.text")); // NOI18N
        jMenuItem8.setName("jMenuItem8"); // NOI18N
        helpMenu.add(jMenuItem8);

        menuBar.add(helpMenu);

        // Installs the panel and menu bar in the frame view.
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>                        


    private void jCheckBoxAutoConvertStateChanged(javax.swing.event.ChangeEvent evt) {                                                  
    }                                                 

    /**
     * A new month or year can change the number of days, so the day list is rebuilt before the
     * expiry date.
     */
    private void jComboBoxMonthItemStateChanged(java.awt.event.ItemEvent evt) {                                                
        this.setDayComboBox();
        this.getExpiryDate();
    }                                               

    private void jComboBoxYearItemStateChanged(java.awt.event.ItemEvent evt) {                                               
        this.setDayComboBox();
        this.getExpiryDate();
    }                                              

    private void jComboBoxDayItemStateChanged(java.awt.event.ItemEvent evt) {                                              
        this.getExpiryDate();
    }                                             

    /**
     * Runs before the key's edit reaches the document, so a snapshot holds the text as it was; one
     * is taken only when the text changed since the previous key press.
     */
    private void jTextPaneNroffKeyPressed(java.awt.event.KeyEvent evt) {                                          
        lastKeyTime = System.currentTimeMillis();
        testReplaceFocus();
        currentTxt = jTextPaneNroff.getText();
        if (currentTxt.hashCode() != previousTxt.hashCode()) {
            updateUndoBuffer();
        }
        previousTxt = currentTxt;
    }                                         

    private void jTextPaneNroffKeyReleased(java.awt.event.KeyEvent evt) {                                           
        // Record the key time for the idle auto convert timer
        lastKeyTime = System.currentTimeMillis();
        testReplaceFocus();
        // previousTxt holds the text from before this key, so a changed hash means the key edited
        // the text; the conversion on each key then happens only with auto convert checked.
        if ((jTextPaneNroff.getText().hashCode() != previousTxt.hashCode()) && jCheckBoxAutoConvert.isSelected()) {
            convert();
            updateColors();
        }
        checkSaveReady();
        this.getCursorAndSelection();

    }                                          

    /**
     * Popup triggers are checked on both press and release, since platforms raise them on
     * different ones.
     */
    private void jTextPaneNroffMouseReleased(java.awt.event.MouseEvent evt) {                                             
        this.getCursorAndSelection();
        
        if (evt.isPopupTrigger()) {
            checkPopup(evt);
        }

    }                                            

    /**
     * checkPopup returns at once unless the event is a popup trigger.
     */
    private void jTextPaneNroffMouseClicked(java.awt.event.MouseEvent evt) {                                            
        testReplaceFocus();
        checkPopup(evt);

    }                                           

    private void jTextPaneNroffMouseEntered(java.awt.event.MouseEvent evt) {                                            
        checkPopup(evt);
    }                                           

    private void jTextPaneNroffMouseExited(java.awt.event.MouseEvent evt) {                                           
        checkPopup(evt);
    }                                          

    private void jTextPaneNroffMousePressed(java.awt.event.MouseEvent evt) {                                            
        this.testReplaceFocus();
        
        if (evt.isPopupTrigger()) {
            checkPopup(evt);
        }

    }                                           

    /**
     * Called whenever the spelling item changes state.
     */
    private void jCheckBoxSpellingItemStateChanged(java.awt.event.ItemEvent evt) {                                                   
        this.spellCheckOnOff();
    }                                                  

    private void jMenuUpdateVerChkActionPerformed(java.awt.event.ActionEvent evt) {                                                  
    }                                                 

    /**
     * An empty search text also disables Replace.
     */
    private void jTextField2KeyReleased(java.awt.event.KeyEvent evt) {                                        
        if (jTextField2.getText().length() > 0) {
            jButtonSearcha.setEnabled(true);
        } else {
            jButtonSearcha.setEnabled(false);
            jButtonReplacea.setEnabled(false);
        }

    }                                       

    /**
     * Inheriting initial capitals applies only to case-insensitive search, so that item is enabled
     * only while case matching is off.
     */
    private void jCheckBoxMCasePropertyChange(java.beans.PropertyChangeEvent evt) {                                              

        jCheckInCap.setEnabled(!jCheckBoxMCase.getState());
    }                                             

    /**
     * Stores the checked state in slot 0; checking hides the alert and download button, unchecking
     * runs the check at once.
     */
    private void jCheckBoxDisVerCheckStateChanged(javax.swing.event.ChangeEvent evt) {                                                  
        conf.setPreference(jCheckBoxDisVerCheck.isSelected(), 0);
        if (jCheckBoxDisVerCheck.isSelected()) {
            jLabelNewVersionAlert.setText("");
            jButtonDownload.setVisible(false);
        } else {
            this.automatedAppVersionCheck();
        }
    }                                                 

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Opens the reference lookup window on the shared ExternalData.
        new RfcRefLookup(extData);
    }                                          

    /**
     * Keeps the preview just wide enough for the text font, with the same formula as
     * SetTextFontAction; a split narrower than that leaves the divider where it is.
     */
    private void jSplitPane1ComponentResized(java.awt.event.ComponentEvent evt) {                                             
        int size = jSplitPane1.getWidth();
        int targetPreview = (int) (textFont.getSize() * 0.5F * 73.0F) + 185;
        if (size > targetPreview) {
            jSplitPane1.setDividerLocation(size - targetPreview);
        }
    }                                            

    /**
     * Stores the selected item in slot 7: 1 for the publish FTP, 0 for the default FTP. Both items
     * store the selection itself, since a change event also comes when the mouse merely passes over
     * an item.
     */
    private void jRadioButtonTempDefFTPStateChanged(javax.swing.event.ChangeEvent evt) {                                                    
        conf.setPreference(jRadioButtonTempPublishFTP.isSelected(), 7);
    }                                                   

    private void jRadioButtonTempPublishFTPStateChanged(javax.swing.event.ChangeEvent evt) {                                                        
        conf.setPreference(jRadioButtonTempPublishFTP.isSelected(), 7);
    }                                                       

    /**
     * Mirror of linkScrolling for the panel checkbox.
     */
    private void jCheckBoxUILinkScrollActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        if (jCheckBoxUILinkScroll.isSelected()) {
            jCheckBoxLinkScroll.setSelected(true);
        } else {
            jCheckBoxLinkScroll.setSelected(false);
        }

    }                                                     

    private void jButtonDownloadActionPerformed(java.awt.event.ActionEvent evt) {                                                
        // Opens the download page for the latest version in the browser; a failure shows a
        // message.
        String downloadUrl = conf.getDownloadUrl(latestAppVersion);

        try {

            DerefUrl.browse(downloadUrl);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(thisAppFrame, "Failed to download" + downloadUrl + "\n\nCheck network connection or try again later", "Download Error", JOptionPane.ERROR_MESSAGE);
        }

    }                                               

    private void jCheckBoxObsoleteInfoActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        // Stores the obsolete info choice in slot 8 and regenerates the draft with it.
        conf.setPreference(jCheckBoxObsoleteInfo.isSelected(), 8);
        this.totalConvert();
    }                                                     

    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonDownload;
    private javax.swing.JButton jButtonPageView;
    private javax.swing.JButton jButtonReplacea;
    /**
     * Also read by saveCurrent and publishDiff to decide whether a save is needed.
     */
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSearcha;
    private javax.swing.JButton jButtonUpdateAll;
    private javax.swing.JCheckBoxMenuItem jCheckBoxAutoConvert;
    private javax.swing.JCheckBoxMenuItem jCheckBoxDisVerCheck;
    private javax.swing.JCheckBoxMenuItem jCheckBoxLinkScroll;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMCase;
    private javax.swing.JCheckBoxMenuItem jCheckBoxObsoleteInfo;
    private javax.swing.JCheckBoxMenuItem jCheckBoxSpelling;
    private javax.swing.JCheckBox jCheckBoxUILinkScroll;
    private javax.swing.JCheckBoxMenuItem jCheckInCap;
    private javax.swing.JCheckBoxMenuItem jCheckSearchAfterReplace;
    private javax.swing.JComboBox jComboBoxDay;
    private javax.swing.JComboBox jComboBoxMonth;
    private javax.swing.JComboBox jComboBoxYear;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabelFile;
    private javax.swing.JLabel jLabelNewVersionAlert;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenuItem jMenuAddToc;
    private javax.swing.JMenuItem jMenuAllDates;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JMenuItem jMenuItem6;
    private javax.swing.JMenuItem jMenuItem7;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JMenuItem jMenuItemBrowsePublishedDraft;
    private javax.swing.JMenuItem jMenuItemDiffPubConfig;
    private javax.swing.JMenuItem jMenuItemPageView;
    private javax.swing.JMenuItem jMenuItemPasteExpiry;
    private javax.swing.JMenuItem jMenuItemPasteIssue;
    private javax.swing.JMenuItem jMenuItemPublishDiff;
    private javax.swing.JMenuItem jMenuItemSelectHomeDir;
    private javax.swing.JMenuItem jMenuItemTempDiff;
    private javax.swing.JMenuItem jMenuItemToday;
    private javax.swing.JMenuItem jMenuItemUpdateNroff;
    private javax.swing.JMenuItem jMenuMacroList;
    private javax.swing.JMenu jMenuNroffFonts;
    private javax.swing.JMenu jMenuObsoleteInfo;
    private javax.swing.JMenu jMenuRecent;
    private javax.swing.JMenuItem jMenuRedo;
    private javax.swing.JMenuItem jMenuSave;
    private javax.swing.JMenuItem jMenuSaveAs;
    private javax.swing.JMenu jMenuSpell;
    private javax.swing.JMenu jMenuTempDiffSettings;
    private javax.swing.JMenu jMenuTextFonts;
    private javax.swing.JMenuItem jMenuToNroff;
    private javax.swing.JMenuItem jMenuUndo;
    private javax.swing.JMenuItem jMenuUpdateVerChk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButtonMenuItem jRadioButtonTempDefFTP;
    private javax.swing.JRadioButtonMenuItem jRadioButtonTempPublishFTP;
    private javax.swing.JScrollPane jScrollPaneNroffP;
    private javax.swing.JScrollPane jScrollPaneTextA;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator11;
    private javax.swing.JPopupMenu.Separator jSeparator12;
    private javax.swing.JPopupMenu.Separator jSeparator13;
    private javax.swing.JPopupMenu.Separator jSeparator14;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JSplitPane jSplitPane1;
    /**
     * Caret offset display; jTextSelectW shows the trimmed selection length.
     */
    private javax.swing.JTextField jTextCursor;
    /**
     * Replacement text field; jTextField2 holds the search text.
     */
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    /**
     * Expiry date written by getExpiryDate and read by pasteExpiryDate and updateAllDates; user
     * edits to it are used as they stand.
     */
    private javax.swing.JTextField jTextFieldExpDate;
    private javax.swing.JTextPane jTextPaneNroff;
    private javax.swing.JTextPane jTextPaneText;
    private javax.swing.JTextField jTextSelectW;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JLabel statusAnimationLabel;
    private javax.swing.JLabel statusMessageLabel;
    // End of variables declaration                   
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    /**
     * Created on the first showAboutBox call.
     */
    private JDialog aboutBox;
}
