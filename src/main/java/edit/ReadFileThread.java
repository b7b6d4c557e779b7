package edit;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.IOException;

import utilities.ExtendedJTextArea;
import utilities.ExtendedThread;
import utilities.Utilities;

/**********************************************************************
 *
 * Read File Thread runs in its own thread and handles reading text
 * files into the interface.
 *
 **********************************************************************/

class ReadFileThread extends ExtendedThread {

    /********************************************************************
     *
     * Inner Classes
     *
     *******************************************************************/

    // Listener to consume keystrokes while reading a file into the text area
    private static class KeystrokeListener implements KeyListener {
        public KeystrokeListener () {
        }

        /**
         * Consuming pressed, released and typed events stops them from reaching the text area's
         * key bindings during the load.
         */
        public void keyPressed (KeyEvent event) {
            event.consume ();
        }

        public void keyReleased (KeyEvent event) {
            event.consume ();
        }

        public void keyTyped (KeyEvent event) {
            event.consume ();
        }
    }



    /********************************************************************
     *
     * Data Members
     *
     *******************************************************************/

    // ----------------------
    // Class-wide constants
    // ----------------------
    private final static KeystrokeListener keystrokeListener = new KeystrokeListener ();

    // ----------------------
    // Edit data members
    // ----------------------
    private Edit edit = null;                     // Main Edit object
    private String filePath = null;
    private ExtendedJTextArea textArea = null;
    private ExtendedUndoManager undoManager = null;



    /********************************************************************
     *
     * Constructors
     *
     *******************************************************************/

    /**
     * Constructor
     *
     * @param editObject Edit object
     * @param fullPathname Full pathname of the file to be read
     */
    public ReadFileThread (Edit editObject, String fullPathname) {
        super ();
        setName (Utilities.getUnqualifiedClassName (getClass ().getName ()));
        setPriority (Thread.NORM_PRIORITY);
        edit = editObject;
        filePath = fullPathname;
        // Both are captured once here. A later replacement on Edit does not affect this load.
        textArea = edit.textArea;
        undoManager = edit.undoManager;
    }



    /********************************************************************
     *
     * Methods
     *
     *******************************************************************/

    /**
     * Execute Run method in its own thread.
     */
    public void run () {
        BufferedReader reader = null;

        Utilities.showWaitCursor (textArea);

        // Consume all keystrokes so that the user cannot enter text
        textArea.addKeyListener (keystrokeListener);
        // Without this, the load would be recorded as an undoable edit. Swing's read installs a
        // fresh document, so the add below attaches the manager to that new document.
        textArea.getDocument ().removeUndoableEditListener (undoManager);

        // Load the file
        try {
            reader = Utilities.createTextFileReader (filePath);
            textArea.read (reader, null);
            // Starts the view at the top of the file rather than at the end of the loaded text.
            textArea.setCaretPosition (0);
            reader.close ();
            reader = null;
        }
        catch (IOException e) {
            System.out.println (e);
        }
        // After a successful close, reader is null. After an IOException it still holds the open
        // reader.
        Utilities.close (reader);

        // Restore handling of undo and key events
        textArea.getDocument ().addUndoableEditListener (undoManager);
        // Keys and undo tracking are restored even when the read failed, because the IOException
        // is caught above.
        textArea.removeKeyListener (keystrokeListener);

        Utilities.showDefaultCursor (textArea);
    }
}
