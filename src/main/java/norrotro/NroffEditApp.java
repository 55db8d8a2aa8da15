package norrotro;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class NroffEditApp extends SingleFrameApplication {

    /**
     * Starts as an empty array, not null, so the view always gets an array.
     */
    private String[] arguments = new String[0];

    /**
     * Keeps the command-line arguments for the view; the first one is a file to open.
     */
    @Override
    protected void initialize(String[] args) {
        arguments = args;
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // show makes the view's frame the application's main frame and displays it.
        show(new NroffEditView(this, arguments));
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of NroffEditApp
     */
    public static NroffEditApp getApplication() {
        return Application.getInstance(NroffEditApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Hands control to the framework, which calls initialize and then startup.
        launch(NroffEditApp.class, args);
    }
}
