package runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

import utilities.Environment;
import utilities.ExtendedJScrollPane;
import utilities.ExtendedJTextArea;
import utilities.ExtendedJTextField;
import utilities.ExtendedThread;
import utilities.FocusAction;
import utilities.Log;
import utilities.MessageDialog;
import utilities.SelectAllAction;
import utilities.Utilities;

/**
 *  RuntimeThread
 */
public class RuntimeThread extends ExtendedThread {

    private static final KeyStroke UP         = KeyStroke.getKeyStroke(KeyEvent.VK_UP,       0);

    private static final KeyStroke DOWN       = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,     0);

    private static final KeyStroke CTRL_A     = KeyStroke.getKeyStroke(KeyEvent.VK_A,         KeyEvent.CTRL_MASK);
    private static final KeyStroke CTRL_B     = KeyStroke.getKeyStroke(KeyEvent.VK_B,         KeyEvent.CTRL_MASK);
    private static final KeyStroke CTRL_C     = KeyStroke.getKeyStroke(KeyEvent.VK_C,         KeyEvent.CTRL_MASK);
    private static final KeyStroke CTRL_F     = KeyStroke.getKeyStroke(KeyEvent.VK_F,         KeyEvent.CTRL_MASK);

    private static final KeyStroke CTRL_TAB       = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK);
    private static final KeyStroke CTRL_SHIFT_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);

    private Component parent = null;

    private String title   = null;
    private String text    = null;
    private String message = null;

    String command = null;

    private File directory = null;

    private String[] environment = null;

    private FindActionListener findActionListener = null;

    JFrame frame = null;

    ExtendedJTextArea textArea = null;

    ExtendedJTextField textField = null;

    MessageDialog messageDialog = null;

    private Process process = null;

    PrintWriter processWriter = null;

    int processReaderCount = 0;

    Vector textHistoryVector = new Vector(50, 50);

    int textHistoryIndex = 0;

    private GridBagConstraints gridBagConstraints = null;

   /**
    *  RuntimeThread
    */
    private RuntimeThread(Component parent, String title, String text, String message, String command, File directory, String[] environment) {
        // Names the thread after its unqualified class name.
        setName(Utilities.getUnqualifiedClassName(getClass().getName()));
        this.parent = parent;
        this.title   = title;
        this.text    = text;
        this.message = message;
        this.command   = command;
        this.directory = directory;
        this.environment = environment;
    }

   /**
    *  create
    */
    public static RuntimeThread create(String command) {
        // No title means run() opens no frame and only waits for the process.
        return new RuntimeThread(null, null, null, null, command, null, null);
    }

   /**
    *  createFrame
    */
    public static RuntimeThread createFrame(Component parent, String title, String command, File directory) {
        // No prompt text is given, so the frame gets no input field and the process gets no
        // writer.
        return new RuntimeThread(parent, title, null, null, command, directory, null);
    }

   /*
    *  This method will be executed when the thread is started.
    */
    public void run() {

        // The working directory is resolved when the thread runs, not when it is created.
        if (directory == null) {
            directory = new File(Environment.USER_DIRECTORY_PATH);
        }

        Log.println();
        Log.println("Directory: " + directory);
        Log.println("Command:   " + command);

       /*
        *  Show the wait cursor.
        */
        Utilities.showWaitCursor(parent);

       /*
        *  Prepare the tokens from the command.
        */
        String[] commandTokens = Utilities.getCommandTokens(command);

       /*
        *  Compute the offset for finding unknown commands.
        */
        int i = 0;
        // Skips the interpreter's own tokens so the error names the program the user asked for.
        // This assumes getCommandTokens splits the prefix into as many tokens as StringTokenizer
        // counts; a two-token prefix gives i = 2.
        if (command.startsWith(Environment.WINDOWS_COMMAND_INTERPRETER)) {
            i = new StringTokenizer(Environment.WINDOWS_COMMAND_INTERPRETER).countTokens();
        }

        MessageDialog messageDialog = new MessageDialog(parent, false);

        if (title == null) {

           /*
            *  Create and start an instance of the Runtime Class.
            */
            try {
                process = Runtime.getRuntime().exec(commandTokens, environment, directory);
                // Both output streams are drained on their own threads before waitFor, so the
                // child cannot block on a full pipe.
                new ProcessReaderThread(this, process.getInputStream()).start();
                new ProcessReaderThread(this, process.getErrorStream()).start();
                process.waitFor();
            }
            catch (IOException exception) {
                // error=2 is the system's file-not-found code, which exec reports when the program
                // itself cannot be found.
                if (exception.getMessage().indexOf("error=2") > -1) {
                    messageDialog.showErrorDialog("Unknown command " + commandTokens[i]);
                }
                else {
                    System.out.println(exception);
                }
            }
            catch (InterruptedException exception) {
                System.out.println(exception);
            }
        }
        else {

            // The listener must exist before createFrame, because the Find menu items register it.
            findActionListener = new FindActionListener(this);

           /*
            *  Create the Frame.
            */
            createFrame(title);

           /*
            *  Create a MessageDialog and assign it to the Frame.
            */
            this.messageDialog = new MessageDialog(frame, true);

           /*
            *  Create and start an instance of the Runtime Class.
            */
            try {
                process = Runtime.getRuntime().exec(commandTokens, environment, directory);
                new ProcessReaderThread(this, process.getInputStream()).start();
                new ProcessReaderThread(this, process.getErrorStream()).start();

                if (text == null) {
                    process.waitFor();

                   /*
                    *  Show the provided message.
                    */
                    if ((message != null) && (textArea.getDocument().getLength() == 0)) {
                        messageDialog.showInformationDialog(message);
                    }
                }
                else {
                    // The writer is created only when a prompt is given, and only while the
                    // process runs.
                    processWriter = Utilities.createProcessWriter(process);

                   /*
                    *  Wait for the process to terminate.
                    */
                    process.waitFor();

                   /*
                    *  Flush the writer.
                    */
                    processWriter.flush();

                   /*
                    *  Close and reset the writer.
                    */
                    processWriter.close();
                    // Reset so the close below does nothing on the normal path.
                    processWriter = null;
                }
            }
            catch (IOException exception) {
                if (exception.getMessage().indexOf("error=2") > -1) {
                    messageDialog.showErrorDialog("Unknown command " + commandTokens[i]);
                }
                else {
                    System.out.println(exception);
                }
            }
            catch (InterruptedException exception) {
                System.out.println(exception);
            }

            // Covers an exception that skipped the close above.
            Utilities.close(processWriter);

           /*
            *  Is the Frame showing?
            */
            if (frame.isVisible() == false) {
                frame.dispose();
            }
        }

       /*
        *  Hide the wait cursor.
        */
        Utilities.showDefaultCursor(parent);
    }

   /**
    *  createFrame
    */
    private void createFrame(String title) {
       /*
        *  Create and initialize the Frame.
        */
        frame = new JFrame(title);
        frame.addWindowListener(new ExtendedWindowAdapter(this));

        // Closing is left to ExtendedWindowAdapter, so the process is destroyed before the frame
        // goes away.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

       /*
        *  Assign the image.
        */
        frame.setIconImage(Environment.FIELD_BIRD_IMAGE);

       /*
        *  Create the MenuBar.
        */
        createMenuBar();

       /*
        *  Create the Content Pane.
        */
        createContentPane();

       /*
        *  Pack the Frame.
        */
        frame.pack();

    }

   /**
    *  createMenuBar
    */
    private void createMenuBar() {
       /*
        *  Create the MenuBar.
        */
        JMenuBar menuBar = new JMenuBar();
        frame.setJMenuBar(menuBar);

       /*
        *  Create the "Find" Menu.
        */
        createFindMenu(menuBar);
    }

   /**
    *  createFindMenu
    */
    private void createFindMenu(JMenuBar menuBar) {
       /*
        *  Create the Menu.
        */
        JMenu menu = new JMenu("Find");
        menu.setToolTipText("Next and Previous");
        menuBar.add(menu);

       /*
        *  Create the MenuItems.
        */
        createMenuItem(menu, "Next",     "Find Next Match",      CTRL_F);
        createMenuItem(menu, "Previous", "Find Previous Match",  CTRL_B);
    }

   /**
    *  Create a MenuItem that reports to the find listener.
    */
    private void createMenuItem(JMenu menu, String label, String actionCommand, KeyStroke keyStroke) {
        JMenuItem menuItem = new JMenuItem(label);
        menuItem.addActionListener(findActionListener);
        menuItem.setAccelerator(keyStroke);
        menuItem.setActionCommand(actionCommand);
        menuItem.setToolTipText(actionCommand);
        menu.add(menuItem);
    }

   /**
    *  Create the Content Pane.
    */
    private void createContentPane() {
        // One constraints object is reused for every add, so each add must set every field it
        // relies on. Fill BOTH carries over to all of them.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new GridBagLayout());

        createTextArea(contentPane);

       /*
        *  Create the text components.
        */
        if (text != null) {
            createLabelAndTextField(contentPane);
            createFocusTraversalPolicy();
        }
    }

   /**
    *  Create the JTextArea and its associated JScrollPane.
    */
    private void createTextArea(Container container) {
        textArea = new ExtendedJTextArea();
        textArea.setEditable(false);
        textArea.setLineWrap(true);

        // The text area spans the whole first row and takes all extra space.
        gridBagConstraints.gridwidth  = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx    = 1.0D;
        gridBagConstraints.weighty    = 1.0D;
        container.add(new ExtendedJScrollPane(textArea, "Vertical Scrollbar Only"), gridBagConstraints);

       /*
        *  Modify the JTextArea's InputMap.
        */
        InputMap inputMap = textArea.getInputMap();
        // Freed so Ctrl-F and Ctrl-B reach the Find menu accelerators instead of the text area.
        Utilities.removeKeyStroke(inputMap, CTRL_B);
        Utilities.removeKeyStroke(inputMap, CTRL_F);
        // Bound explicitly so select-all and copy work on the read-only area.
        inputMap.put(CTRL_A, "select-all");
        inputMap.put(CTRL_C, "copy-to-clipboard");

       /*
        *  Modify the JTextArea's ActionMap.
        */
        ActionMap actionMap = textArea.getActionMap();
        actionMap.put("select-all",        new SelectAllAction());
        actionMap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
    }

   /**
    *  Create the JLabel and JTextField for entering responses.
    */
    private void createLabelAndTextField(Container container) {
        JLabel label = new JLabel(text);
        // The label keeps its natural width, and the field below takes the rest of the row.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets    = new Insets(0, 2, 0, 2);
        gridBagConstraints.weightx = 0.0D;
        gridBagConstraints.weighty = 0.0D;
        container.add(label, gridBagConstraints);

        textField = new ExtendedJTextField();
        textField.addActionListener(new EnterActionListener(this));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets    = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 0.0D;
        container.add(textField, gridBagConstraints);

       /*
        *  Modify the JTextField's InputMap.
        */
        InputMap inputMap = textField.getInputMap();
        // Up and Down move through textHistoryVector by way of the history actions.
        inputMap.put(UP,   "previous-text");
        inputMap.put(DOWN, "next-text");

       /*
        *  Modify the JTextField's ActionMap.
        */
        ActionMap actionMap = textField.getActionMap();
        actionMap.put("previous-text", new PreviousTextAction(this));
        actionMap.put("next-text",     new NextTextAction(this));
    }

   /*
    *  Modify the traversal keys (Control-Tab and Control-Shift-Tab) of the JTextArea and JTextField.
    */
    private void createFocusTraversalPolicy() {
        // Each component's focus actions point at the other, so Ctrl-Tab and Ctrl-Shift-Tab switch
        // between the two. This is set up only when the text field exists.
        textArea.getInputMap().put(CTRL_TAB,       "next-focus");
        textArea.getInputMap().put(CTRL_SHIFT_TAB, "previous-focus");

        textArea.getActionMap().put("next-focus",     FocusAction.createNextFocusAction(textField));
        textArea.getActionMap().put("previous-focus", FocusAction.createPreviousFocusAction(textField));

        textField.getInputMap().put(CTRL_TAB,       "next-focus");
        textField.getInputMap().put(CTRL_SHIFT_TAB, "previous-focus");

        textField.getActionMap().put("next-focus",     FocusAction.createNextFocusAction(textArea));
        textField.getActionMap().put("previous-focus", FocusAction.createPreviousFocusAction(textArea));
    }

   /*
    *  ExtendedWindowAdapter
    */
    private static class ExtendedWindowAdapter extends WindowAdapter {
        private final RuntimeThread thread;
        public ExtendedWindowAdapter(RuntimeThread thread) {
            this.thread = thread;
        }
        public void windowActivated(WindowEvent event) {
            Utilities.setKeyboardFocus(thread.textArea);
        }
        public void windowClosing(WindowEvent event) {
            // This is reached through DO_NOTHING_ON_CLOSE, so the process is destroyed before the
            // frame is disposed.
            thread.process.destroy();
            thread.frame.setVisible(false);
            thread.frame.dispose();
        }
        public void windowDeiconified(WindowEvent event) {
            Utilities.setKeyboardFocus(thread.textArea);
        }
    }
}
