/*
 * Builds a fixed-size Swing window where the user picks a Java home, a download home and an
 * installation directory in three editable combo boxes, and watches numbered progress lines in a
 * read-only text area that are also written to the Log. The constructor runs in a set order:
 * listeners first, then the frame and menus that use them, then the message dialog, then the
 * listeners' variable and combo-box updates, and only then is the window shown. The many path
 * fields are package-private, so code in the same package, such as the two listeners handed this
 * frame, can reach them. Each install step calls updateProgress, and startProgress restarts the
 * numbering.
 */
package install.javatools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import runtime.RuntimeThread;

import utilities.Environment;
import utilities.ExtendedJScrollPane;
import utilities.ExtendedJTextArea;
import utilities.ExtendedMetalComboBoxEditor;
import utilities.Log;
import utilities.MessageDialog;

public class InstallJavaTools extends JFrame
	{
	/**
	 * Joins the drive from Environment.WINDOWS_DIRECTORY_DRIVE, the platform separator and the
	 * file name once, at class load.
	 */
	static final String AUTOMATIC_EXECUTION_BATCH_FILE_PATH =
		new StringBuffer()
			.append (Environment.WINDOWS_DIRECTORY_DRIVE)
			.append (File.separator)
			.append ("AUTOEXEC.BAT")
			.toString ();

	static final String AUTOMATIC_EXECUTION_BACKUP_FILE_PATH =
		new StringBuffer()
			.append (Environment.WINDOWS_DIRECTORY_DRIVE)
			.append (File.separator)
			.append ("AUTOEXEC.BAK")
			.toString ();

	/**
	 * Points to a desktop entry file in the Desktop folder under the user's home directory.
	 */
	static final String JAVA_TOOLS_DESKTOP_FILE_PATH =
		new StringBuffer()
			.append (Environment.USER_HOME_DIRECTORY_PATH)
			.append (File.separator)
			.append ("Desktop")
			.append (File.separator)
			.append ("Java Tools.desktop")
			.toString ();

	/**
	 * Labels take the left size and combo boxes the right one; createLabel and createComboBox set
	 * minimum, maximum and preferred sizes alike, so GridBagLayout keeps both columns at these
	 * widths.
	 */
	private static final Dimension LEFT_COLUMN_SIZE = new Dimension (180, 25);
	private static final Dimension RIGHT_COLUMN_SIZE = new Dimension (225, 25);
	private static final Insets PANEL_INSETS = new Insets (2, 2, 2, 2);
	private static final Insets COLUMN_INSETS = new Insets (1, 0, 1, 0);

	/**
	 * These must exist before createFrame runs, because createMenuItem hands these fields to each
	 * menu item as it is built.
	 */
	private FileActionListener fileActionListener = null;
	private HelpActionListener helpActionListener = null;

	JComboBox javaHomeDirectoryComboBox = null;
	JComboBox downloadHomeDirectoryComboBox = null;
	JComboBox installationDirectoryComboBox = null;

	private ExtendedJTextArea textArea = null;
	MessageDialog messageDialog = null;
	
	/**
	 * Null until assigned; of these, this class itself reads only javaToolsDirectoryPath and
	 * installationDirectoryPath.
	 */
	String javaHomeDirectoryPath = null;
	String javaExecutableDirectoryPath = null;
	String downloadHomeDirectoryPath = null;
	String installationDirectoryPath = null;
	String javaToolsDirectoryPath = null;
	String userDirectoryPath = null;
	String classDirectoryPath = null;
	String documentDirectoryPath = null;
	String imageDirectoryPath = null;
	String soundDirectoryPath = null;
	String sourceDirectoryPath = null;
	String fieldBirdLicenseFilePath = null;
	String fieldBirdIconFilePath = null;
	String editArchiveFilePath = null;
	String javaToolsReadmeFilePath = null;
	String javaToolsBatchFilePath = null;
	String javaToolsShellFilePath = null;
	String javaToolsArchiveFilePath = null;
	String javaToolsPropertiesFilePath = null;
	String pagePropertiesFilePath = null;
	String installJavaToolsVBScriptFilePath = null;
	String uninstallJavaToolsVBScriptFilePath = null;
	String j2eeToolsArchiveFilePath = null;

	/**
	 * Set together in reconcileJavaToolsEnvironmentVariables just before they are passed to
	 * RuntimeThread.createFrame.
	 */
	private Component runtimeParent = null;
	private String runtimeTitle = null;
	private String runtimeCommand = null;
	private File runtimeDirectory = null;
	
/**
 * One constraints object is reused for every add; GridBagLayout copies it on add, but anchor and
 * fill set in createContentPane persist, so each create method sets every other field it depends
 * on.
 */
private GridBagConstraints gridBagConstraints = null;
private String message = null;
/**
 * Progress line counter, reset to zero by startProgress and pre-incremented by updateProgress.
 */
private int step = 0;

/**
 * Listener creation precedes createFrame, and the dialog is made after the frame is built so it
 * has this frame as owner.
 */
public InstallJavaTools()
	{
	super ("Install Java Tools");
	createEventListeners();
	createFrame();
	messageDialog = new MessageDialog (this, false);
	updateInstallJavaToolsVariables();
	updateComboBoxes();
	setVisible (true);
	}
/**
 * UI defaults are set before any component exists, and the frame is then built on the event
 * dispatch thread.
 */
public static void main (String[] args)
	{
	updateUIDefaults();
	Log.create ("Install Java Tools Log");
	SwingUtilities.invokeLater (new CreateInstallJavaToolsRunnable());
	}
private static void updateUIDefaults()
	{
	// Applies to every JLabel created afterwards, which is why main calls this before the frame is
	// built.
	UIManager.put ("Label.foreground", new ColorUIResource (102, 102, 153));
	ExtendedMetalComboBoxEditor.setEditorBorderInsets (new Insets (4, 5, 4, 5));
	}
private void createEventListeners()
	{
	fileActionListener = new FileActionListener (this);
	helpActionListener = new HelpActionListener (this);
	}
private void createFrame()
	{
	getRootPane().setBorder (BorderFactory.createLineBorder (Color.black));
	setDefaultCloseOperation (JFrame.EXIT_ON_CLOSE);
	setIconImage (Environment.FIELD_BIRD_IMAGE);
	setResizable (false);
	createMenuBar();
	createContentPane();
	pack();
	}
private void createMenuBar()
	{
	JMenuBar menuBar = new JMenuBar();
	setJMenuBar (menuBar);
	createFileMenu (menuBar);
	createHelpMenu (menuBar);

	}
private void createFileMenu (JMenuBar menuBar)
	{
	JMenu menu = new JMenu ("File");
	menu.setToolTipText ("Install, Uninstall, Log and Exit");
	menuBar.add (menu);
	createMenuItem (menu, "Install", "Install Java Tools", fileActionListener);
	createMenuItem (menu, "Uninstall", "Uninstall Java Tools", fileActionListener);
	menu.addSeparator();
	createMenuItem (menu, "Log", "Show Log", fileActionListener);
	menu.addSeparator();
	createMenuItem (menu, "Exit", "Exit Install Java Tools", fileActionListener);
	}
private void createHelpMenu (JMenuBar menuBar)
	{
	JMenu menu = new JMenu ("Help");
	menu.setToolTipText ("About");
	// The glue takes up the spare width, pushing the Help menu to the right edge of the bar.
	menuBar.add (Box.createHorizontalGlue());
  	menuBar.add (menu);
	createMenuItem (menu, "About", "About Java Tools", helpActionListener);
	}
private void createMenuItem (JMenu menu, String text,
		String toolTipText, ActionListener actionListener)
	{
	JMenuItem menuItem = new JMenuItem (text);
	menuItem.addActionListener (actionListener);
	// The action command carries the tooltip text, e.g. "Install Java Tools", not the item label
	// "Install".
	menuItem.setActionCommand (toolTipText);
	menuItem.setToolTipText (toolTipText);
	menu.add (menuItem);
	}
private void createContentPane()
	{
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets (1, 2, 1, 2);

	Container contentPane = getContentPane();
	contentPane.setLayout (new GridBagLayout());

	createDirectoryPanel (contentPane);
	createTextArea (contentPane);
	}
private void createDirectoryPanel (Container contentPane)
	{
	JPanel directoryPanel = new JPanel (new GridBagLayout());
	directoryPanel.setBorder (BorderFactory.createTitledBorder (""));
	// REMAINDER ends the row so the panel spans the window; weightx 1 lets it take extra width
	// while weighty 0 leaves extra height to the text area.
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.insets = PANEL_INSETS;
	gridBagConstraints.weightx = 1;
	gridBagConstraints.weighty = 0;
	contentPane.add (directoryPanel, gridBagConstraints);

	// Each label has gridwidth 1 and each combo box REMAINDER, so these three pairs form three
	// two-column rows.
	createLabel (directoryPanel, "Java Home Directory");
	javaHomeDirectoryComboBox = createComboBox (directoryPanel,
		"Select or Enter Java Home Directory");

	createLabel (directoryPanel, "Download Home Directory");
	downloadHomeDirectoryComboBox = createComboBox (directoryPanel,
		"Select or Enter Download Home Directory");

	createLabel (directoryPanel, "Installation Directory");
	installationDirectoryComboBox = createComboBox (directoryPanel,
		"Select or Enter Installation Directory");
	}
private void createLabel (JPanel directoryPanel, String label)
	{
	JLabel directoryLabel = new JLabel (label);
	directoryLabel.setMaximumSize (LEFT_COLUMN_SIZE);
	directoryLabel.setMinimumSize (LEFT_COLUMN_SIZE);
	directoryLabel.setPreferredSize (LEFT_COLUMN_SIZE);
	gridBagConstraints.gridwidth = 1;
	gridBagConstraints.insets = COLUMN_INSETS;
	gridBagConstraints.weightx = 0;
	gridBagConstraints.weighty = 0;
	directoryPanel.add (directoryLabel, gridBagConstraints);
	}
private JComboBox createComboBox (JPanel directoryPanel, String toolTipText)
	{
	JComboBox directoryComboBox = new JComboBox<>();
	directoryComboBox.setActionCommand (toolTipText);
	directoryComboBox.setEditable (true);
	directoryComboBox.setMaximumSize (RIGHT_COLUMN_SIZE);
	directoryComboBox.setMinimumSize (RIGHT_COLUMN_SIZE);
	directoryComboBox.setPreferredSize (RIGHT_COLUMN_SIZE);
	directoryComboBox.setToolTipText (toolTipText);
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.insets = COLUMN_INSETS;
	gridBagConstraints.weightx = 1;
	gridBagConstraints.weighty = 0;
	directoryPanel.add (directoryComboBox, gridBagConstraints);
	return directoryComboBox;
	}
private void createTextArea (Container contentPane)
	{
	// Eight rows by thirty columns sets its preferred size; weighty 1 gives it any extra height.
	textArea = new ExtendedJTextArea (8, 30);
	textArea.setEditable (false);
	textArea.setToolTipText ("Java Tools Installation Progress");
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.insets = PANEL_INSETS;
	gridBagConstraints.weightx = 1;
	gridBagConstraints.weighty = 1;
	contentPane.add (new ExtendedJScrollPane (textArea), gridBagConstraints);
	}
private void updateInstallJavaToolsVariables()
	{
	fileActionListener.updateInstallJavaToolsVariables();
	helpActionListener.updateInstallJavaToolsVariables();
	}
/**
 * Each update is called with true; all three go through the file listener.
 */
private void updateComboBoxes()
	{
	fileActionListener.updateJavaHomeDirectory (true);
	fileActionListener.updateDownloadHomeDirectory (true);
	fileActionListener.updateInstallationDirectory (true);
	}
void createInstallationDirectory()
	{
	message =
		new StringBuffer()
			.append ("Create Installation Directory (")
			.append (javaToolsDirectoryPath)
			.append (")")
			.toString();
	updateProgress (message);
	// Precondition: javaToolsDirectoryPath must already be set, since new File with a null path
	// throws; mkdirs also creates any missing parent directories.
	new File (javaToolsDirectoryPath).mkdirs();
	}
void deleteDeprecatedJavaToolsArchiveFile()
	{
	// This local hides the field of the same name, so the field keeps its value.
	String javaToolsArchiveFilePath =
		new StringBuffer()
			.append (installationDirectoryPath)
			.append (File.separator)
			.append ("JavaTools.jar")
			.toString();

	File javaToolsArchiveFile = new File (javaToolsArchiveFilePath);

	// isFile is false for a missing path or a directory, so then nothing is deleted and no
	// progress step is counted.
	if (javaToolsArchiveFile.isFile())
		{
		message =
			new StringBuffer()
				.append ("Delete Deprecated Java Tools Archive File in Installation Directory (")
				.append (javaToolsArchiveFilePath)
				.append (")")
				.toString();
		updateProgress (message);
		javaToolsArchiveFile.delete();
		}
	}
void deleteDeprecatedJavaToolsBatchFile()
	{
	String javaToolsBatchFilePath =
		new StringBuffer()
			.append (installationDirectoryPath)
			.append (File.separator)
			.append ("JavaTools.bat")
			.toString();

	File javaToolsBatchFile = new File (javaToolsBatchFilePath);

	// Same pattern as the archive check: only an existing regular file is reported and deleted.
	if (javaToolsBatchFile.isFile())
		{
		message =
			new StringBuffer()
				.append ("Delete Deprecated Java Tools Batch File in Installation Directory (")
				.append (javaToolsBatchFilePath)
				.append (")")
				.toString();
		updateProgress (message);
		javaToolsBatchFile.delete();
		}
	}
void deleteDeprecatedJavaToolsShellFile()
	{
	String javaToolsShellFilePath =
		new StringBuffer()
			.append (installationDirectoryPath)
			.append (File.separator)
			.append ("JavaTools.sh")
			.toString();

	File javaToolsShellFile = new File (javaToolsShellFilePath);

	// Same pattern again for the shell file; when the file is absent, step is not incremented.
	if (javaToolsShellFile.isFile())
		{
		message =
			new StringBuffer()
				.append ("Delete Deprecated Java Tools Shell File in Installation Directory (")
				.append (javaToolsShellFilePath)
				.append (")")
				.toString();
		updateProgress (message);
		javaToolsShellFile.delete();
		}
	}
void reconcileJavaToolsEnvironmentVariables()
	{
	message = "Reconcile Java Tools Environment Variables in Registry";
	updateProgress (message);

	runtimeParent = this;
	runtimeTitle = "Reconcile Java Tools Environment Variables in Registry";
	// The command is "regenv32 -", the Windows drive letter and "4"; with drive letter C it reads
	// "regenv32 -C4".
	runtimeCommand =
		new StringBuffer()
			.append ("regenv32 -")
			.append (Environment.WINDOWS_DIRECTORY_DRIVE_LETTER)
			.append ("4")
			.toString();
	// The command runs with the SYSTEM folder under the Windows directory as its working
	// directory.
	runtimeDirectory =
		new File (
			new StringBuffer()
				.append (Environment.WINDOWS_DIRECTORY_PATH)
				.append (File.separator)
				.append ("SYSTEM")
				.toString());

	RuntimeThread.createFrame
		(runtimeParent, runtimeTitle, runtimeCommand, runtimeDirectory).start (true);
	}
/**
 * Clears the text area and zeroes step so the next updateProgress call is numbered 1; the heading
 * goes only to the Log, after a blank line.
 */
void startProgress (String message)
	{
	step = 0;
	textArea.setText ("");
	Log.println();
	Log.println (message);
	}
void updateProgress (String message)
	{
	StringBuffer stringBuffer = new StringBuffer();
	// Pre-increment numbers lines from one: after startProgress, two calls print "1. Create ..."
	// then "2. Delete ...".
	stringBuffer.append (++step);
	stringBuffer.append (". ");
	stringBuffer.append (message);
	// Reassigning the parameter changes only this local copy, so the caller's string and the
	// message field keep their text.
	message = stringBuffer.toString();
	textArea.println (message);
	Log.println();
	Log.println (message);
	}
/**
 * Handed to SwingUtilities.invokeLater in main so the frame is constructed on the event dispatch
 * thread.
 */
private static class CreateInstallJavaToolsRunnable
	implements Runnable
	{
	public CreateInstallJavaToolsRunnable() {}
	public void run()
		{
		new InstallJavaTools();
		}
	}
	}
