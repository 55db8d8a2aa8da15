package norrotro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import org.jdesktop.application.Application;

/**
 * Starts the program as NroffEditApp.main does, with user.home in a fresh folder, and drives its
 * view on the Swing thread. Each test class runs in a JVM of its own (see pom.xml).
 */
public class ViewHarness {

    /**
     * Set once per JVM and shared by every test in the class.
     */
    public static File home;
    public static NroffEditView view;

    /** Makes the fresh user.home (once) and points the browser and home site at this machine. */
    public static File home() throws Exception {
        // user.home must be set before NroffEditApp.main reads it, which is why start() calls this
        // first.
        if (home == null) {
            home = Files.createTempDirectory("nroffedit-home").toFile();
            System.setProperty("user.home", home.getPath());
            File browser = new File(home, "browser.sh");
            // The script appends each address it receives to browsed.txt, which browsed() reads
            // back.
            Files.write(browser.toPath(), ("#!/bin/sh\necho \"$1\" >> '" + home + "/browsed.txt'\n").getBytes());
            browser.setExecutable(true);
            System.setProperty("nroffedit.browser", browser.getPath());
            if (System.getProperty("nroffedit.site") == null) {
                // Unless set beforehand, the site points at port 1 on this machine, so no outside
                // host is contacted.
                System.setProperty("nroffedit.site", "http://127.0.0.1:1/");
            }
        }
        return home;
    }

    public static NroffEditView start(String... args) throws Exception {
        home();
        NroffEditApp.main(args);
        // Polls every 100 ms for up to 20 s until the main frame shows. If it never does, view
        // stays null.
        for (int i = 0; i < 200 && view == null; i++) {
            Thread.sleep(100);
            view = edt(() -> NroffEditApp.getApplication().getMainFrame().isShowing()
                    ? (NroffEditView) NroffEditApp.getApplication().getMainView() : null);
        }
        idle();
        return view;
    }

    /**
     * Runs c on the Swing thread, waits for it, and rethrows its exception on the caller's thread.
     * invokeAndWait throws an Error if called from the Swing thread itself.
     */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    public static void run(Runnable r) throws Exception {
        edt(() -> {
            r.run();
            return null;
        });
    }

    /** Lets the Swing thread finish what is queued. */
    public static void idle() throws Exception {
        // Each empty round trip lets the events queued before it run. Three round trips also cover
        // events those events queue in turn, up to three levels deep.
        for (int i = 0; i < 3; i++) {
            run(() -> { });
        }
    }

    /** The component of that name in any window, menus included. */
    @SuppressWarnings("unchecked")
    public static <C extends Component> C find(String name) throws Exception {
        return edt(() -> {
            // The first window holding a component of that name wins.
            for (Window w : Window.getWindows()) {
                Component c = find(w, name);
                if (c != null) {
                    return (C) c;
                }
            }
            return null;
        });
    }

    private static Component find(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        // Items of a JMenu live in its popup, not among its own children, so getMenuComponents is
        // used.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            Component found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first component of that type inside c. */
    public static Component find(Component c, Class<?> type) {
        // Depth-first: the first match in child order wins.
        if (type.isInstance(c)) {
            return c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            Component found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static JTextPane nroff() throws Exception {
        return find("jTextPaneNroff");
    }

    public static JTextPane text() throws Exception {
        return find("jTextPaneText");
    }

    public static String nroffText() throws Exception {
        JTextPane p = nroff();
        return edt(p::getText);
    }

    public static String textText() throws Exception {
        JTextPane p = text();
        return edt(p::getText);
    }

    /** Sets the source text with the caret at 0. */
    public static void setNroff(String s) throws Exception {
        JTextPane p = nroff();
        run(() -> {
            // Tests that search or paste depend on the caret starting at 0.
            p.setText(s);
            p.setCaretPosition(0);
        });
    }

    private static void perform(String name) {
        // The action is looked up by its @Action name. A name missing from the map fails here with
        // a NullPointerException.
        Application.getInstance(NroffEditApp.class).getContext().getActionMap(NroffEditView.class, view).get(name)
                .actionPerformed(new ActionEvent(view.getFrame(), ActionEvent.ACTION_PERFORMED, name));
    }

    /** Runs one of the view's @Actions on the Swing thread and waits for it. */
    public static void action(String name) throws Exception {
        run(() -> perform(name));
        idle();
    }

    /** Starts one of the view's @Actions without waiting, for those that open a modal dialog. */
    public static void actionLater(String name) {
        // invokeAndWait would block until the modal dialog closes.
        SwingUtilities.invokeLater(() -> perform(name));
    }

    /** Waits up to 10 s for a modal dialog to show. */
    public static JDialog dialog() throws Exception {
        // Polls every 100 ms, 100 times.
        for (int i = 0; i < 100; i++) {
            JDialog d = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (d != null) {
                return d;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog showed");
    }

    /** Answers the option pane that shows with option (e.g. JOptionPane.OK_OPTION); gives its message. */
    public static String answer(int option) throws Exception {
        JOptionPane pane = (JOptionPane) find(dialog(), JOptionPane.class);
        String message = edt(() -> String.valueOf(pane.getMessage()));
        // setValue closes the pane's dialog and makes the waiting show call return this option.
        run(() -> pane.setValue(option));
        idle();
        return message;
    }

    /** Picks file in the file chooser that shows. */
    public static void choose(File file) throws Exception {
        JFileChooser fc = (JFileChooser) find(dialog(), JFileChooser.class);
        run(() -> {
            fc.setSelectedFile(file);
            // approveSelection closes the chooser as if the user had approved the file.
            fc.approveSelection();
        });
        idle();
    }

    /** The addresses the browser was asked for, waiting up to 5 s until there are count of them. */
    public static List<String> browsed(int count) throws Exception {
        File log = new File(home, "browsed.txt");
        List<String> lines = new ArrayList<>();
        // Polls every 100 ms for up to 50 rounds. If time runs out, fewer than count lines are
        // returned.
        for (int i = 0; i < 50 && lines.size() < count; i++) {
            Thread.sleep(100);
            lines = log.exists() ? Files.readAllLines(log.toPath()) : lines;
        }
        return lines;
    }
}
