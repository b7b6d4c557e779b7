package edit;

import java.awt.Point;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import utilities.ExtendedThread;
import utilities.Utilities;

/**
 * Contains a thread for creating Edit windows only.
 */

public class EditThread extends ExtendedThread {
    // private variables
    private String userDirectoryPath = null;
    private String userFilePath = null;
    private Point location = null;
    private boolean standalone = false;

    // private static variables
    private static TreeMap openCountMap = new TreeMap();

    /**
     * Creates a new thread for creating Edit windows only.
     */

    public EditThread(Point location) {
        // Location-only window with no starting directory or file, run as a standalone
        // application.
        this(null, null, location, true);
        return;
    }

    /**
     * Creates a new thread for creating Edit windows only.
     *
     * @param userDirectoryPath  a reference to a String object containing the
     *                           path to the starting directory that appears in
     *                           the file chooser dialog box or null
     * @param userFilePath       a reference to a String object containing the
     *                           path to the file to be opened or null
     */

    public EditThread(String userDirectoryPath, String userFilePath) {
        // The window opens at the origin (0, 0) as part of a multi-window environment.
        this(userDirectoryPath, userFilePath, new Point(), false);
        return;
    }

    /**
     * Creates a new thread for creating Edit windows only.
     *
     * @param userDirectoryPath  a reference to a String object containing the
     *                           path to the starting directory that appears in
     *                           the file chooser dialog box or null
     * @param userFilePath       a reference to a String object containing the
     *                           path to the file to be opened or null
     * @param location           a reference to a Point object containing the
     *                           location of the upper left corner of the Edit
     *                           window
     * @param standalone         the application environment (true if Edit is
     *                           running as a standalone application, false if
     *                           Edit is running in a multi-window application
     *                           environment) */

    public EditThread(String userDirectoryPath, String userFilePath, Point location, boolean standalone) {
        // create thread
        super();
        // The thread is named after the unqualified class name, for example "EditThread".
        setName(Utilities.getUnqualifiedClassName(getClass().getName()));
        setPriority(Thread.NORM_PRIORITY);

        // initialize private variables
        this.userDirectoryPath = userDirectoryPath;
        this.userFilePath = userFilePath;
        this.location = location;
        this.standalone = standalone;
        return;
    }

    /**
     * Starts the thread to create an Edit window.
     */

    public void run() {
        // This thread only queues window creation on the event dispatch thread, where Swing
        // components must be built, and then ends.
        SwingUtilities.invokeLater(new CreateEditRunnable());
        return;
    }
    
    /**
     * The static map is shared by every Edit window in this JVM and maps a file path to the number
     * of windows showing it. This overload counts distinct paths, not windows, and windows with no
     * file are not counted.
     */
    public static int getOpenCount() {
        return openCountMap.size();
    }
    
    /**
     * A null path or a path with no entry gives 0.
     */
    public static int getOpenCount(String filePath) {
        int openCount = 0;
        
        if (filePath != null) {
            Integer integerObject = (Integer) openCountMap.get(filePath);
            if (integerObject != null) {
                openCount = integerObject.intValue();
            }
        }
        return openCount;
    }

    /**
     * Returns the new count, for example 2 when a second window opens the same file. A null path
     * is not recorded and gives 0.
     */
    static int incrementOpenCount(String filePath) {
        int openCount = 0;
        
        if (filePath != null) {
            openCount = getOpenCount(filePath);
            openCountMap.put(filePath, new Integer(++openCount));
        }
        return openCount;
    }
    
    /**
     * The entry is removed when its count reaches zero, so the map only holds paths with a count
     * of at least 1 and getOpenCount() stays accurate. A null or unknown path changes nothing and
     * gives 0.
     */
    static int decrementOpenCount(String filePath) {
        int openCount = 0;
        
        if (filePath != null) {
            openCount = getOpenCount(filePath);
            if (openCount > 0) {
                --openCount;
                if (openCount > 0) {
                    openCountMap.put(filePath, new Integer(openCount));
                }
                else {
                    openCountMap.remove(filePath);
                }
            }
        }
        return openCount;
    }

    private class CreateEditRunnable implements Runnable {
        // public constructors
		public CreateEditRunnable() {
			super();
		}

        // public methods
        public void run() {
            // Runs on the event dispatch thread with the values captured by the constructor.
            new Edit(userDirectoryPath, userFilePath, location,standalone);
            return;
        }
    }
}
