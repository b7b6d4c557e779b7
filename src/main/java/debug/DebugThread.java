/*
 * Builds a Swing frame with a Commands menu, a toolbar, a read-only output area with a right-click
 * popup, and a command entry field. It then launches jdb on the given class as a child process.
 * run blocks until jdb exits and then disposes the frame, so the window lives exactly as long as
 * the debug session. Two ProcessReaderThreads copy jdb's stdout and stderr into the output area,
 * and commands reach jdb through processWriter, which is set only while the process runs. The
 * package-private fields are shared state read by the helper listeners and actions, several of
 * which copy them in their constructors, so creation order inside run matters.
 */
package debug;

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
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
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

//
//	Runs jdb on a class file in its own frame
//
public class DebugThread extends ExtendedThread
{
	/**
	 * UP and DOWN drive command history in the entry field, CTRL_A and CTRL_C select and copy in
	 * the output area, and the Ctrl+Tab pair switches focus between the two.
	 */
	private static final KeyStroke UP = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
	private static final KeyStroke DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
	private static final KeyStroke CTRL_A = KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_SHIFT_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	/**
	 * Class handed to jdb, and the initial default in the class-name prompts.
	 */
	String fullyQualifiedClassName = null;
	/**
	 * Appended after the class name on the jdb command line; null means no arguments.
	 */
	private String arguments = null;

	/**
	 * One listener serves every menu item, button and popup item, plus the Enter listener, the
	 * reader threads and the window adapter.
	 */
	CommandActionListener commandActionListener = null;

	JFrame frame = null;
	ExtendedJTextArea textArea = null;
	ExtendedJTextField textField = null;
	JPopupMenu textAreaPopupMenu = null;
	MessageDialog messageDialog = null;

	/**
	 * Assigned only after jdb starts and reset to null after it exits; CommandActionListener
	 * checks it for null before writing.
	 */
	PrintWriter processWriter = null;

	/**
	 * Grows by 50 entries at a time; CommandActionListener appends, and the history actions read
	 * it.
	 */
	Vector commandHistoryVector = new Vector(50, 50);
	/**
	 * Ranges from 0 to the history size; the size itself means past the newest entry, where the
	 * field is blank.
	 */
	int commandHistoryIndex = 0;

	/**
	 * One constraints object is reused for every component, so each create method must set every
	 * field that differs from the previous component; values it leaves alone carry over.
	 */
	private GridBagConstraints gridBagConstraints = null;

//
//	DebugThread methods
//
	public DebugThread(String fullyQualifiedClassName, String arguments)
	{
		// The thread is named after this class's unqualified name.
		setName(Utilities.getUnqualifiedClassName(this.getClass().getName()));
		this.fullyQualifiedClassName = fullyQualifiedClassName;
		this.arguments = arguments;
	}

	public void run()
	{
		// Must come before createFrame, because buttons, menu items and EnterActionListener take
		// this reference while the frame is built.
		commandActionListener = new  CommandActionListener(this);

		createFrame("Debug Class File " + fullyQualifiedClassName);
		// Created after the frame exists so that the dialogs have it as their owner.
		messageDialog = new MessageDialog(frame, true);
		frame.setVisible(true);

		// Blocks until jdb exits or fails to start; only then is the frame hidden and disposed.
		createProcess();
		frame.setVisible(false);
		frame.dispose();
	}

	private void createFrame(String title)
	{
		frame = new JFrame(title);
		frame.addWindowListener(new ExtendedWindowAdapter(this));
		// The close button does not dispose the frame; ExtendedWindowAdapter sends "exit" to jdb
		// instead, and disposal follows in run once the process ends.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setIconImage(Environment.FIELD_BIRD_IMAGE);

		createMenuBar();
		createContentPane();
		frame.pack();
	}

	private void createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		createCommandMenu(menuBar);
	}

	/**
	 * Lists every command that CommandActionListener recognises; a menu item's text is its action
	 * command, so labels must match those strings exactly.
	 */
	private void createCommandMenu(JMenuBar menuBar)
	{
		JMenu menu = new JMenu("Commands");
		menu.setToolTipText("Debug Commands");
		menuBar.add(menu);

		createMenuItem(menu, "run", "Start execution");
		createMenuItem(menu, "step", "Execute current line stepping into method");
		createMenuItem(menu, "next", "Execute current line stepping over method");
		createMenuItem(menu, "cont", "Continue execution");

		menu.addSeparator();
		createMenuItem(menu, "stop", "List breakpoints");
		createMenuItem(menu, "stop at", "Set breakpoint at line");
		createMenuItem(menu, "stop in", "Set breakpoint in method");
		createMenuItem(menu, "clear at", "Clear breakpoint at line");
		createMenuItem(menu, "clear in", "Clear breakpoint in method");

		menu.addSeparator();
		createMenuItem(menu, "print", "Print variable value");
		createMenuItem(menu, "set", "Set variable value");

		menu.addSeparator();
		createMenuItem(menu, "list", "List source code");
		createMenuItem(menu, "where", "List execution trace");
		createMenuItem(menu, "threads", "List threads");
		createMenuItem(menu, "threadgroups", "List thread groups");

		menu.addSeparator();
		createMenuItem(menu, "help", "List command help");
		createMenuItem(menu, "exit", "Exit debug");
	}

	private void createContentPane()
	{
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new GridBagLayout());

		createToolBar(contentPane);
		createTextArea(contentPane);
		createLabelAndTextField(contentPane);
		createTextAreaPopupMenu();
		createFocusTraversalPolicy();
	}

	private void createToolBar(Container contentPane)
	{
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		// REMAINDER puts the toolbar on its own row, and weighty 0 keeps it from growing
		// vertically.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		contentPane.add(toolBar, gridBagConstraints);

		// The toolbar carries a subset of the menu; stop in, clear in, threads, threadgroups, help
		// and exit are reachable only from the menu bar.
		createButton(toolBar, "run", "Start execution");
		createButton(toolBar, "step", "Execute current line stepping into method");
		createButton(toolBar, "next", "Execute current line stepping over method");
		createButton(toolBar, "cont", "Continue execution");

		toolBar.addSeparator();
		createButton(toolBar, "stop", "List breakpoints");
		createButton(toolBar, "stop at", "Set breakpoint at line");
		createButton(toolBar, "clear at", "Clear breakpoint at line");

		toolBar.addSeparator();
		createButton(toolBar, "print", "Print variable value");
		createButton(toolBar, "set", "Set variable value");

		toolBar.addSeparator();
		createButton(toolBar, "list", "List source code");
		createButton(toolBar, "where", "List execution trace");
	}

	private void createButton(JToolBar toolBar, String command, String toolTipText)
	{
		// The button label doubles as its action command.
		JButton button = new JButton(command);
		button.addActionListener(commandActionListener);
		button.setFocusPainted(false);
		button.setToolTipText(toolTipText);
		toolBar.add(button);
	}

	private void createTextArea(Container contentPane)
	{
		textArea = new ExtendedJTextArea();
		textArea.addMouseListener(new ExtendedMouseAdapter(this));
		textArea.setEditable(false);
		textArea.setLineWrap(true);

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1.0;
		// weighty 1 gives the output area all extra vertical space when the frame is resized.
		gridBagConstraints.weighty = 1.0;
		contentPane.add(new ExtendedJScrollPane(textArea, "Vertical Scrollbar Only"), gridBagConstraints);

		// Select-all and copy stay usable even though the area is not editable.
		InputMap inputMap = textArea.getInputMap();
		inputMap.put(CTRL_A, DefaultEditorKit.selectAllAction);
		inputMap.put(CTRL_C, DefaultEditorKit.copyAction);

		ActionMap actionMap = textArea.getActionMap();
		actionMap.put(DefaultEditorKit.selectAllAction, new SelectAllAction());
		actionMap.put(DefaultEditorKit.copyAction, new DefaultEditorKit.CopyAction());
	}

	private void createLabelAndTextField(Container contentPane)
	{
		JLabel label = new JLabel("Command");
		// The label keeps its preferred width (weightx 0) and the field takes the rest of the row.
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		contentPane.add(label, gridBagConstraints);

		textField = new ExtendedJTextField();
		// EnterActionListener copies commandActionListener when it is constructed, so that field
		// must already be set.
		textField.addActionListener(new EnterActionListener(this));
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		contentPane.add(textField, gridBagConstraints);

		InputMap inputMap = textField.getInputMap();
		inputMap.put(UP, "previous-command");
		inputMap.put(DOWN, "next-command");

		ActionMap actionMap = textField.getActionMap();
		// Both actions copy textField when constructed, which is why they are created only after
		// textField is assigned.
		actionMap.put("previous-command", new PreviousCommandAction(this));
		actionMap.put("next-command", new NextCommandAction(this));
	}

	private void createTextAreaPopupMenu()
	{
		textAreaPopupMenu = new JPopupMenu();

		createMenuItem(textAreaPopupMenu, "run", "Start execution");
		createMenuItem(textAreaPopupMenu, "step", "Execute current line stepping into method");
		createMenuItem(textAreaPopupMenu, "next", "Execute current line stepping over method");
		createMenuItem(textAreaPopupMenu, "cont", "Continue execution");

		textAreaPopupMenu.addSeparator();
		createMenuItem(textAreaPopupMenu, "stop", "List breakpoints");
		createMenuItem(textAreaPopupMenu, "stop at", "Set breakpoint at line");
		createMenuItem(textAreaPopupMenu, "clear at", "Clear breakpoint at line");

		textAreaPopupMenu.addSeparator();
		createMenuItem(textAreaPopupMenu, "print", "Print variable value");
		createMenuItem(textAreaPopupMenu, "set", "Set variable value");

		textAreaPopupMenu.addSeparator();
		createMenuItem(textAreaPopupMenu, "list", "List source code");
		createMenuItem(textAreaPopupMenu, "where", "List execution trace");
	}

	private void createMenuItem(JMenu menu, String command, String toolTipText)
	{
		createMenuItem(menu, command, toolTipText, true);
	}

	private void createMenuItem(JPopupMenu popupMenu, String command, String toolTipText)
	{
		createMenuItem(popupMenu, command, toolTipText, false);
	}

	private void createMenuItem(JComponent component, String command, String toolTipText, boolean isMenu)
	{
		JMenuItem menuItem = new JMenuItem(command);
		menuItem.addActionListener(commandActionListener);
		// Only menu-bar items get tooltips; popup items are built without them.
		menuItem.setToolTipText(isMenu ? toolTipText : null);
		component.add(menuItem);
	}

	private void createFocusTraversalPolicy()
	{
		// Each component's Ctrl+Tab and Ctrl+Shift+Tab keys are bound to FocusAction objects built
		// around the other component.
		textArea.getInputMap().put(CTRL_TAB, "next-focus");
		textArea.getInputMap().put(CTRL_SHIFT_TAB, "previous-focus");
		textArea.getActionMap().put("next-focus", FocusAction.createNextFocusAction(textField));
		textArea.getActionMap().put("previous-focus", FocusAction.createPreviousFocusAction(textField));

		textField.getInputMap().put(CTRL_TAB, "next-focus");
		textField.getInputMap().put(CTRL_SHIFT_TAB, "previous-focus");
		textField.getActionMap().put("next-focus", FocusAction.createNextFocusAction(textArea));
		textField.getActionMap().put("previous-focus", FocusAction.createPreviousFocusAction(textArea));
	}

//
//	Create debug process
//
	private void createProcess()
	{
		// Example command: jdb -classpath classes -sourcepath <quoted src plus Java source path>
		// pkg.Main a b, where the path parts are joined with the platform path separator.
		String sourcePath = "src" + File.pathSeparator + Environment.JAVA_SOURCE_DIRECTORY_PATH;
		String command =  "jdb -classpath classes -sourcepath " + Utilities.getQuotedString(sourcePath) + " " + fullyQualifiedClassName + (arguments == null ? "" : " " + arguments);

		// Relative paths such as "classes" and "src" resolve against this directory; a null
		// environment makes the child inherit this process's environment.
		File directory = new File(Environment.USER_DIRECTORY_PATH);
		String[] environment = null;

		Log.println();
		Log.println("Directory: " + directory);
		Log.println("Command:   " + command);

		String[] commandTokens = Utilities.getCommandTokens(command);

		try
		{
			Process process = Runtime.getRuntime().exec(commandTokens, environment, directory);
			// Both output streams are drained on their own threads while this thread sits in
			// waitFor.
			new ProcessReaderThread(this, process.getInputStream()).start();
			new ProcessReaderThread(this, process.getErrorStream()).start();
			processWriter = Utilities.createProcessWriter(process);
			// This thread stays here until jdb terminates.
			process.waitFor();

			processWriter.flush();
			processWriter.close();
			// After this, commands typed in the frame are only echoed and recorded.
			processWriter = null;
		}
		catch(IOException exception)
		{
			// An IOException whose message contains "error=2" is reported in a dialog as an
			// unknown command naming the program token; other I/O errors are printed.
			if(exception.getMessage().indexOf("error=2") > -1)
			{
				String message = "Unknown command " + commandTokens[0];
				messageDialog.showErrorDialog(message);
			}
			else
			{
				System.out.println(exception);
			}
		}
		catch(InterruptedException exception)
		{
			System.out.println(exception);
		}

		// Catches paths where an exception skipped the close above.
		Utilities.close(processWriter);
	}

//
//	ExtendedWindowAdapter class
//
	private static class ExtendedWindowAdapter extends WindowAdapter
	{
		private final DebugThread debugThread;

		public ExtendedWindowAdapter(DebugThread debugThread)
		{
			this.debugThread = debugThread;
		}	

		public void windowClosing(WindowEvent event)
		{
			// Goes through the normal command path, so "exit" is echoed, added to the history and
			// written to jdb if it is running.
			debugThread.commandActionListener.processCommand("exit");
		}	

		public void windowActivated(WindowEvent event)
		{
			// Activating or restoring the window puts keyboard focus back on the output area.
			Utilities.setKeyboardFocus(debugThread.textArea);
		}	

		public void windowDeiconified(WindowEvent event)
		{
			Utilities.setKeyboardFocus(debugThread.textArea);
		}	
	}
}
