/*
 * Runs an external command on its own thread, logging the directory and command and showing a wait
 * cursor on the parent meanwhile. Without a title it only starts the process, drains both streams
 * through reader threads and waits. With a title it builds a hidden frame with a read-only output
 * area, a Find menu and, when label text is given, an input field whose lines go to the process's
 * standard input; the frame appears only when output arrives and is disposed if it never does. The
 * package-private fields are shared with this package's listeners, actions and readers, which read
 * them when built or fired.
 */
package runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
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

public class RuntimeThread extends ExtendedThread {
   /**
    * Up and Down step through input history, Ctrl+F and Ctrl+B are the Find accelerators, Ctrl+A
    * and Ctrl+C select and copy output, and Ctrl+Tab with or without Shift moves focus between
    * output and input.
    */
   private static final KeyStroke UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
   private static final KeyStroke DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
   private static final KeyStroke CTRL_A = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
   private static final KeyStroke CTRL_B = KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK);
   private static final KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
   private static final KeyStroke CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
   private static final KeyStroke CTRL_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK);
   private static final KeyStroke CTRL_SHIFT_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

   private Component parent = null;
   private String title = null;
   /**
    * Label text for the input field; when non-null the frame gets an input field and the process's
    * standard input is kept open for it.
    */
   private String text = null;
   /**
    * Shown in an information dialog when a framed command without an input field ends having
    * written nothing.
    */
   private String message = null;
   String command = null;
   private File directory = null;
   /**
    * Every factory passes null, so exec gives the child the current process environment.
    */
   private String[] environment = null;
   private FindActionListener findActionListener = null;
   JFrame frame = null;
   ExtendedJTextArea textArea = null;
   ExtendedJTextField textField = null;
   MessageDialog messageDialog = null;
   private Process process = null;
   /**
    * Non-null only while a process with an input field is running; EnterActionListener uses this
    * to tell whether a command is running.
    */
   PrintWriter processWriter = null;
   /**
    * Number of reader threads whose stream has not yet ended.
    */
   int processReaderCount = 0;
   /**
    * Lines entered in the input field, oldest first, with room for 50 and growing by 50.
    */
   Vector textHistoryVector = new Vector(50, 50);
   /**
    * Current history position for Up and Down; a value equal to the history size means past the
    * newest entry with the field empty.
    */
   int textHistoryIndex = 0;
   /**
    * One constraints object shared by the layout helpers; each sets the fields it needs before
    * adding, so their call order matters.
    */
   private GridBagConstraints gridBagConstraints = null;

   private RuntimeThread(Component parent, String title, String text, String message, String command, File directory, String[] environment) {
      setName(Utilities.getUnqualifiedClassName(getClass().getName()));
      this.parent = parent;
      this.title = title;
      this.text = text;
      this.message = message;
      this.command = command;
      this.directory = directory;
      this.environment = environment;
   }

   /**
    * A null title means no window at all, and a null directory means the user directory, resolved
    * when the thread runs.
    */
   public static RuntimeThread create(String command) {
      return new RuntimeThread(null, null, null, null, command, null, null);
   }

   public static RuntimeThread createFrame(String title, String command, File directory) {
      return new RuntimeThread(null, title, null, null, command, directory, null);
   }

   public static RuntimeThread createFrame(Component parent, String title, String command) {
      return new RuntimeThread(parent, title, null, null, command, null, null);
   }

   public static RuntimeThread createFrame(Component parent, String title, String command, File directory) {
      return new RuntimeThread(parent, title, null, null, command, directory, null);
   }

   public static RuntimeThread createFrameOrDialog(Component parent, String title, String message, String command) {
      return new RuntimeThread(parent, title, null, message, command, null, null);
   }

   public static RuntimeThread createFrameOrDialog(Component parent, String title, String message, String command, File directory) {
      return new RuntimeThread(parent, title, null, message, command, directory, null);
   }

   public static RuntimeThread createFrameWithField(String title, String text, String command) {
      return new RuntimeThread(null, title, text, null, command, null, null);
   }

   /**
    * The wait cursor stays until the process has finished or failed to start.
    */
   public void run() {
      if (directory == null)
         directory = new File(Environment.USER_DIRECTORY_PATH);
      Log.println();
      Log.println("Directory: " + directory);
      Log.println("Command:   " + command);
      Utilities.showWaitCursor(parent);
      String[] commandTokens = Utilities.getCommandTokens(command);
      int index = 0;
      // When the command starts with the Windows interpreter prefix, index skips that prefix's
      // tokens so an error names the program itself: a two-token prefix reports commandTokens[2].
      if (command.startsWith(Environment.WINDOWS_COMMAND_INTERPRETER)) {
         StringTokenizer tokens = new StringTokenizer(Environment.WINDOWS_COMMAND_INTERPRETER);
         index = tokens.countTokens();
         }
      // Non-modal dialog on the parent, used for errors and the no-output message.
      MessageDialog dialog = new MessageDialog(parent, false);
      if (title == null) {
         try {
            process = Runtime.getRuntime().exec(commandTokens, environment, directory);
            // Both streams are drained at once, since reading them in turn could stall a process
            // that fills the other pipe.
            new ProcessReaderThread(this, process.getInputStream()).start();
            new ProcessReaderThread(this, process.getErrorStream()).start();
            process.waitFor();
            }
         catch (IOException ioException) {
            String string = ioException.getMessage();
            // error=2 in the exec message is the operating system's file-not-found code, so it is
            // reported as an unknown command.
            if (string.indexOf("error=2") > -1)
               dialog.showErrorDialog("Unknown command " + commandTokens[index]);
            else
               System.out.println(ioException);
            }
         catch (InterruptedException interruptedException) {
            System.out.println(interruptedException);
            }
         }
      else {
         // The listener must exist before createFrame, because createMenuItem attaches it to the
         // menu items.
         findActionListener = new FindActionListener(this);
         createFrame(title);
         // Modal dialog owned by the frame, used by the find and enter listeners.
         messageDialog = new MessageDialog(frame, true);
         try {
            process = Runtime.getRuntime().exec(commandTokens, environment, directory);
            ProcessReaderThread outputReader = new ProcessReaderThread(this, process.getInputStream());
            ProcessReaderThread errorReader = new ProcessReaderThread(this, process.getErrorStream());
            outputReader.start();
            errorReader.start();
            if (text == null) {
               process.waitFor();
               // The output is all in the text area once both readers are done.
               outputReader.join();
               errorReader.join();
               // The message appears only when the command wrote nothing to either stream.
               if (message != null && textArea.getDocument().getLength() == 0)
                  dialog.showInformationDialog(message);
               }
            else {
               // Created only for the input-field case, which is what lets EnterActionListener
               // send lines; nulling it after exit makes later Enter presses report that no
               // command is running.
               processWriter = Utilities.createProcessWriter(process);
               process.waitFor();
               // Flushing before close pushes any buffered input to the process before the pipe is
               // shut.
               processWriter.flush();
               processWriter.close();
               processWriter = null;
               }
            }
         catch (IOException ioException) {
            String string = ioException.getMessage();
            if (string.indexOf("error=2") > -1)
               dialog.showErrorDialog("Unknown command " + commandTokens[index]);
            else
               System.out.println(ioException);
            }
         catch (InterruptedException interruptedException) {
            System.out.println(interruptedException);
            }
         Utilities.close(processWriter);
         // A frame that never got output was never shown and is disposed here; a visible one stays
         // open until the user closes it.
         if (!frame.isVisible())
            frame.dispose();
         }
      Utilities.showDefaultCursor(parent);
   }

   /**
    * DO_NOTHING_ON_CLOSE leaves closing to ExtendedWindowAdapter, which also ends the process; the
    * frame is packed but not shown.
    */
   private void createFrame(String title) {
      frame = new JFrame(title);
      frame.addWindowListener(new ExtendedWindowAdapter(this));
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.setIconImage(Environment.FIELD_BIRD_IMAGE);
      createMenuBar();
      createContentPane();
      frame.pack();
   }

   private void createMenuBar() {
      JMenuBar menuBar = new JMenuBar();
      frame.setJMenuBar(menuBar);
      createFindMenu(menuBar);
   }

   private void createFindMenu(JMenuBar menuBar) {
      JMenu menu = new JMenu("Find");
      menu.setToolTipText("Next and Previous");
      menuBar.add(menu);
      // These action commands must match the strings FindActionListener compares against.
      createMenuItem(menu, "Next", "Find Next Match", CTRL_F);
      createMenuItem(menu, "Previous", "Find Previous Match", CTRL_B);
   }

   private void createMenuItem(JMenu menu, String text, String command, KeyStroke accelerator) {
      JMenuItem menuItem = new JMenuItem(text);
      menuItem.addActionListener(findActionListener);
      menuItem.setAccelerator(accelerator);
      menuItem.setActionCommand(command);
      menuItem.setToolTipText(command);
      menu.add(menuItem);
   }

   private void createContentPane() {
      gridBagConstraints = new GridBagConstraints();
      // BOTH fill holds for every component, so each stretches to its cell.
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      Container contentPane = frame.getContentPane();
      contentPane.setLayout(new GridBagLayout());
      createTextArea(contentPane);
      if (text != null) {
         createLabelAndTextField(contentPane);
         createFocusTraversalPolicy();
         }
   }

   private void createTextArea(Container contentPane) {
      textArea = new ExtendedJTextArea();
      textArea.setEditable(false);
      textArea.setLineWrap(true);
      // REMAINDER gives the output area a whole row, so label and field go on the row below, and
      // its weights give it all extra space.
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      contentPane.add(new ExtendedJScrollPane(textArea, "Vertical Scrollbar Only"), gridBagConstraints);
      InputMap inputMap = textArea.getInputMap();
      // Removing Ctrl+B and Ctrl+F from the area's own bindings leaves those keys to the Find menu
      // accelerators while the area has focus.
      Utilities.removeKeyStroke(inputMap, CTRL_B);
      Utilities.removeKeyStroke(inputMap, CTRL_F);
      // Ctrl+A and Ctrl+C get explicit select-all and copy actions in the area's maps.
      inputMap.put(CTRL_A, "select-all");
      inputMap.put(CTRL_C, "copy-to-clipboard");
      ActionMap actionMap = textArea.getActionMap();
      actionMap.put("select-all", new SelectAllAction());
      actionMap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
   }

   private void createLabelAndTextField(Container contentPane) {
      JLabel label = new JLabel(text);
      // The label takes one cell with no weight; the field then takes the rest of the row and all
      // horizontal slack, and insets go back to zero because the constraints are shared.
      gridBagConstraints.gridwidth = 1;
      gridBagConstraints.insets = new Insets(0, 2, 0, 2);
      gridBagConstraints.weightx = 0.0;
      gridBagConstraints.weighty = 0.0;
      contentPane.add(label, gridBagConstraints);
      textField = new ExtendedJTextField();
      textField.addActionListener(new EnterActionListener(this));
      gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 0.0;
      contentPane.add(textField, gridBagConstraints);
      InputMap inputMap = textField.getInputMap();
      // Up and Down go to the history actions, which share textHistoryIndex with
      // EnterActionListener.
      inputMap.put(UP, "previous-text");
      inputMap.put(DOWN, "next-text");
      ActionMap actionMap = textField.getActionMap();
      actionMap.put("previous-text", new PreviousTextAction(this));
      actionMap.put("next-text", new NextTextAction(this));
   }

   private void createFocusTraversalPolicy() {
      // Each component binds Ctrl+Tab and Ctrl+Shift+Tab to FocusAction instances built around the
      // other component.
      textArea.getInputMap().put(CTRL_TAB, "next-focus");
      textArea.getInputMap().put(CTRL_SHIFT_TAB, "previous-focus");
      textArea.getActionMap().put("next-focus", FocusAction.createNextFocusAction(textField));
      textArea.getActionMap().put("previous-focus", FocusAction.createPreviousFocusAction(textField));
      textField.getInputMap().put(CTRL_TAB, "next-focus");
      textField.getInputMap().put(CTRL_SHIFT_TAB, "previous-focus");
      textField.getActionMap().put("next-focus", FocusAction.createNextFocusAction(textArea));
      textField.getActionMap().put("previous-focus", FocusAction.createPreviousFocusAction(textArea));
   }

   /**
    * Ties the frame's window events to the running command and keeps keyboard focus on the output
    * area.
    */
   private static class ExtendedWindowAdapter extends WindowAdapter {
      private final RuntimeThread runtimeThread;

      public ExtendedWindowAdapter(RuntimeThread runtimeThread) {
         this.runtimeThread = runtimeThread;
      }

      public void windowActivated(WindowEvent windowEvent) {
         Utilities.setKeyboardFocus(runtimeThread.textArea);
      }

      public void windowClosing(WindowEvent windowEvent) {
         // Destroying the process ends waitFor in run, which then closes the writer and lets the
         // thread finish.
         runtimeThread.process.destroy();
         runtimeThread.frame.setVisible(false);
         runtimeThread.frame.dispose();
      }

      public void windowDeiconified(WindowEvent windowEvent) {
         // Restoring the window puts focus back on the output area, as activation does.
         Utilities.setKeyboardFocus(runtimeThread.textArea);
      }
   }
}
