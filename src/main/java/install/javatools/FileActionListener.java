package install.javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import utilities.Environment;
import utilities.Log;
import utilities.MessageDialog;
import utilities.Utilities;

/**
 * Handles the File menu items and the three directory combo boxes, and pushes every path derived
 * from the combo box selections into the shared InstallJavaTools instance, which the install and
 * uninstall threads are started with.
 */
class FileActionListener implements ActionListener
{
	private InstallJavaTools installJavaTools = null;

	private JComboBox javaHomeDirectoryComboBox = null;
	private JComboBox downloadHomeDirectoryComboBox = null;
	private JComboBox installationDirectoryComboBox = null;

	/**
	 * Stays null until updateInstallJavaToolsVariables runs, like the combo box fields above.
	 */
	private MessageDialog messageDialog = null;

	/**
	 * Local copies of the derived paths; each update method rewrites its group on every call, then
	 * copies it to InstallJavaTools.
	 */
	private String javaHomeDirectoryPath = null;
	private String javaExecutableDirectoryPath = null;
	private String downloadHomeDirectoryPath = null;
	private String installationDirectoryPath = null;
	private String editDirectoryPath = null;
	private String javaToolsDirectoryPath = null;
	private String userDirectoryPath = null;
	private String classDirectoryPath = null;
	private String documentDirectoryPath = null;
	private String imageDirectoryPath = null;
	private String soundDirectoryPath = null;
	private String sourceDirectoryPath = null;
	private String j2eeToolsDirectoryPath = null;
	private String fieldBirdLicenseFilePath = null;
	private String fieldBirdIconFilePath = null;
	private String editArchiveFilePath = null;
	private String javaToolsReadmeFilePath = null;
	private String javaToolsBatchFilePath = null;
	private String javaToolsShellFilePath = null;
	private String javaToolsArchiveFilePath = null;
	private String javaToolsPropertiesFilePath = null;
	private String pagePropertiesFilePath = null;
	private String installJavaToolsVBScriptFilePath = null;
	private String uninstallJavaToolsVBScriptFilePath = null;
	private String j2eeToolsArchiveFilePath = null;

	/**
	 * Scratch text for the next dialog; reassigned before each use.
	 */
	private String message = null;

	public FileActionListener(InstallJavaTools installJavaTools)
	{
		// Initialize InstallJavaTools
		this.installJavaTools = installJavaTools;
	}


	// Initialize InstallJavaTools variables
	void updateInstallJavaToolsVariables()
	{
		// Must run after InstallJavaTools has created its combo boxes and message dialog; until
		// then these fields are null and any action or update call throws a NullPointerException.
		javaHomeDirectoryComboBox = installJavaTools.javaHomeDirectoryComboBox;
		downloadHomeDirectoryComboBox = installJavaTools.downloadHomeDirectoryComboBox;
		installationDirectoryComboBox = installJavaTools.installationDirectoryComboBox;

		messageDialog = installJavaTools.messageDialog;
	}


	// Called when file menu item is clicked or combo box data is entered
	public void actionPerformed(ActionEvent event)
	{
		// Get action command
		String actionCommand = event.getActionCommand();

		// Handle file action command
		if (actionCommand.equals("Install Java Tools"))
		{
			// Install and uninstall run the same pre-checks in the same order: refresh typed text,
			// validate, check writability, confirm, then test the archive.
			installJavaTools();
		}
		else if (actionCommand.equals("Uninstall Java Tools"))
		{
			uninstallJavaTools();
		}
		else if (actionCommand.equals("Show Log"))
		{
			showLog();
		}
		else if (actionCommand.equals("Exit Install Java Tools"))
		{
			exitInstallJavaTools();
		}
		else if (actionCommand.equals("Select or Enter Java Home Directory"))
		{
			selectOrEnterJavaHomeDirectory();
		}
		else if (actionCommand.equals("Select or Enter Download Home Directory"))
		{
			selectOrEnterDownloadHomeDirectory();
		}
		else if (actionCommand.equals("Select or Enter Installation Directory"))
		{
			selectOrEnterInstallationDirectory();
		}
		else if (!actionCommand.equals("comboBoxEdited"))
		{
			// An editable combo box also fires "comboBoxEdited" when its editor text is committed;
			// it is ignored here rather than reported as unknown.
			System.out.println("Unknown file command " + actionCommand);
		}
	}


	// Install Java Tools
	private void installJavaTools()
	{
		// Update selected directories
		updateSelectedItems();

		// Check if input is valid
		if (!isInputValid()) return;

		// Check if Installation Directory is writable
		if (!Utilities.isWritable(installationDirectoryPath))
		{
			// Checked only after isInputValid, so the path is known to be absolute here.
			message = "Installation Directory isn't writable\n" + installationDirectoryPath;
			messageDialog.showErrorDialog(message);
			return;
		}

		// Check if user is sure about install
		message = "Are you sure you want to install Java Tools\nThis may take several minutes";

		// Cancel or closing the dialog aborts before anything on disk is touched.
		if (messageDialog.showConfirmDialog(message) != JOptionPane.YES_OPTION) return;

		// Delete old Java Tools archive
		File javaToolsArchiveFile = new File(javaToolsArchiveFilePath);

		// The delete result is ignored; the isFile test below decides. A jar that is still present
		// after the delete is taken to mean Java Tools is running and holding it.
		javaToolsArchiveFile.delete();

		// Nothing has been installed or removed yet at this point, only the old archive deleted,
		// so returning here leaves the rest of the installation as it was.
		if (javaToolsArchiveFile.isFile())
		{
			message = "Exit Java Tools first";
			messageDialog.showErrorDialog(message);
			return;
		}

		// Start new install thread
		new InstallThread(installJavaTools).start();
	}


	// Uninstall Java Tools
	private void uninstallJavaTools()
	{
		// Update selected directories
		updateSelectedItems();

		// Check if input is valid
		if (!isInputValid()) return;

		// Check if Installation Directory is writable
		if (!Utilities.isWritable(installationDirectoryPath))
		{
			message = "Installation Directory isn't writable\n" + installationDirectoryPath;
			messageDialog.showErrorDialog(message);
			return;
		}

		// Check if user is sure about uninstall
		message = "Are you sure you want to uninstall Java Tools\nThis may take several minutes";

		if (messageDialog.showConfirmDialog(message) != JOptionPane.YES_OPTION) return;

		// Delete old Java Tools archive
		File javaToolsArchiveFile = new File(javaToolsArchiveFilePath);

		javaToolsArchiveFile.delete();

		// Same running check as for install; the uninstall thread starts only once the archive is
		// gone.
		if (javaToolsArchiveFile.isFile())
		{
			message = "Exit Java Tools first";
			messageDialog.showErrorDialog(message);
			return;
		}

		// Start new uninstall thread
		new UninstallThread(installJavaTools).start();
	}


	// Show Log
	private void showLog()
	{
		// Show log
		Log.showLog();
	}


	// Exit Install Java Tools
	private void exitInstallJavaTools()
	{
		// Ends the JVM at once, including any install or uninstall thread still running.
		System.exit(0);
	}


	// Select or Enter Java Home Directory
	private void selectOrEnterJavaHomeDirectory()
	{
		// Update Java Home Directory
		updateJavaHomeDirectory(false);
	}


	// Select or Enter Download Home Directory
	private void selectOrEnterDownloadHomeDirectory()
	{
		// Update Download Home Directory
		updateDownloadHomeDirectory(false);
	}


	// Select or Enter Installation Directory
	private void selectOrEnterInstallationDirectory()
	{
		// Update Installation Directory
		updateInstallationDirectory(false);
	}


	// Update Java Home Directory
	void updateJavaHomeDirectory(boolean initialize)
	{
		// Check if Java Home Directory should be initialized
		if (initialize)
		{
			// Remove action listener
			javaHomeDirectoryComboBox.removeActionListener(this);

			// Check operating system name
			if (Environment.OS_NAME.startsWith("Windows"))
			{
				// Add Java Home Directory combo box items
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "jdk1.3.0");
				// Entries stay in ascending version order so that the default selection below
				// picks a fixed position from the end.
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "jdk1.3.1");
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "j2sdk1.4.0");
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "j2sdk1.4.1");
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "j2sdk1.4.2");
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "Program Files" + File.separator + "Java" + File.separator + "jdk1.5.0");
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "Program Files" + File.separator + "Java" + File.separator + "jdk1.6.0");
				javaHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "Program Files" + File.separator + "Java" + File.separator + "jdk1.7.0");
			}
			else
			{
				// Add Java Home Directory combo box items
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "jdk1.3.0");
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "jdk1.3.1");
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "j2sdk1.4.0");
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "j2sdk1.4.1");
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "j2sdk1.4.2");
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "jdk1.5.0");
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "jdk1.6.0");
				// Both branches add eight entries, so the count - 2 selection below picks index 6,
				// the jdk1.6.0 entry, on either system.
				javaHomeDirectoryComboBox.addItem(File.separator + "opt" + File.separator + "jdk1.7.0");
			}

			// Get Java Home Directory combo box item count
			int comboBoxItemCount = javaHomeDirectoryComboBox.getItemCount();

			// Set Java Home Directory combo box selected index
			javaHomeDirectoryComboBox.setSelectedIndex(comboBoxItemCount - 2);

			// Add action listener
			javaHomeDirectoryComboBox.addActionListener(this);
		}

		// Get Java Home Directory
		javaHomeDirectoryPath = javaHomeDirectoryComboBox.getSelectedItem().toString();

		// Create complete path to Java Executable, such as /opt/jdk1.3/bin
		javaExecutableDirectoryPath = javaHomeDirectoryPath + File.separator + "bin";

		// Update InstallJavaTools Java Home Directory and Java Executable Directory
		installJavaTools.javaHomeDirectoryPath = javaHomeDirectoryPath;
		// Both values are pushed on every call, not only on initialize, so InstallJavaTools always
		// sees the current selection; for /opt/jdk1.6.0 the executable directory is
		// /opt/jdk1.6.0/bin.
		installJavaTools.javaExecutableDirectoryPath = javaExecutableDirectoryPath;
	}


	// Update Download Home Directory
	void updateDownloadHomeDirectory(boolean initialize)
	{
		// Check if Download Home Directory should be initialized
		if (initialize)
		{
			// Remove action listener
			downloadHomeDirectoryComboBox.removeActionListener(this);

			// Check operating system name
			if (Environment.OS_NAME.startsWith("Windows"))
			{
				// Add Download Home Directory combo box item
				downloadHomeDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "DOWNLOAD");
			}
			else
			{
				// Add Download Home Directory combo box item
				downloadHomeDirectoryComboBox.addItem(Environment.USER_HOME_DIRECTORY_PATH + File.separator + "rje");
			}

			// Set Download Home Directory combo box selected index
			downloadHomeDirectoryComboBox.setSelectedIndex(0);

			// Add action listener
			downloadHomeDirectoryComboBox.addActionListener(this);
		}

		// Get Download Home Directory
		downloadHomeDirectoryPath = downloadHomeDirectoryComboBox.getSelectedItem().toString();

		// Update InstallJavaTools Download Home Directory
		installJavaTools.downloadHomeDirectoryPath = downloadHomeDirectoryPath;
	}


	// Update Installation Directory
	void updateInstallationDirectory(boolean initialize)
	{
		// Check if Installation Directory should be initialized
		if (initialize)
		{
			// Remove action listener
			installationDirectoryComboBox.removeActionListener(this);

			// Check operating system name
			if (Environment.OS_NAME.startsWith("Windows"))
			{
				// Add Installation Directory combo box item
				installationDirectoryComboBox.addItem(Environment.WINDOWS_DIRECTORY_DRIVE + File.separator + "fieldbird");
			}
			else
			{
				// Add Installation Directory combo box item
				installationDirectoryComboBox.addItem(Environment.USER_HOME_DIRECTORY_PATH + File.separator + "fieldbird");
			}

			// Set Installation Directory combo box selected index
			installationDirectoryComboBox.setSelectedIndex(0);

			// Add action listener
			installationDirectoryComboBox.addActionListener(this);
		}

		// Get Installation Directory
		installationDirectoryPath = installationDirectoryComboBox.getSelectedItem().toString();

		// Create complete path to Edit Directory, such as C:\fieldbird\edit
		editDirectoryPath = installationDirectoryPath + File.separator + "edit";

		// Create complete path to Java Tools Directory, such as C:\fieldbird\javatools
		javaToolsDirectoryPath = installationDirectoryPath + File.separator + "javatools";

		// Create complete path to User Directory, such as C:\fieldbird\javatools\java
		userDirectoryPath = javaToolsDirectoryPath + File.separator + "java";

		// Create complete path to Class Directory, such as C:\fieldbird\javatools\java\classes
		classDirectoryPath = userDirectoryPath + File.separator + "classes";

		// Create complete path to Document Directory, such as C:\fieldbird\javatools\java\docs
		documentDirectoryPath = userDirectoryPath + File.separator + "docs";

		// Create complete path to Image Directory, such as C:\fieldbird\javatools\java\images
		imageDirectoryPath = userDirectoryPath + File.separator + "images";

		// Create complete path to Sound Directory, such as C:\fieldbird\javatools\java\sounds
		soundDirectoryPath = userDirectoryPath + File.separator + "sounds";

		// Create complete path to Java Source Directory, such as C:\fieldbird\javatools\java\src
		sourceDirectoryPath = userDirectoryPath + File.separator + "src";

		// Create complete path to J2EE Tools Directory, such as C:\fieldbird\j2eetools
		j2eeToolsDirectoryPath = installationDirectoryPath + File.separator + "j2eetools";

		// Create complete path to FieldBird License, such as C:\fieldbird\LICENSE.txt
		fieldBirdLicenseFilePath = installationDirectoryPath + File.separator + "LICENSE.txt";

		// Create complete path to FieldBird Icon, such as C:\fieldbird\FieldBird.ico
		fieldBirdIconFilePath = installationDirectoryPath + File.separator + "FieldBird.ico";

		// Create complete path to Edit Archive, such as C:\fieldbird\edit\Edit.jar
		editArchiveFilePath = editDirectoryPath + File.separator + "Edit.jar";

		// Create complete path to Java Tools Readme, such as C:\fieldbird\javatools\README.txt
		javaToolsReadmeFilePath = javaToolsDirectoryPath + File.separator + "README.txt";

		// Create complete path to Java Tools Batch File, such as C:\fieldbird\javatools\JavaTools.bat
		javaToolsBatchFilePath = javaToolsDirectoryPath + File.separator + "JavaTools.bat";

		// Create complete path to Java Tools Shell File, such as C:\fieldbird\javatools\JavaTools.sh
		javaToolsShellFilePath = javaToolsDirectoryPath + File.separator + "JavaTools.sh";

		// Create complete path to Java Tools Archive, such as C:\fieldbird\javatools\JavaTools.jar
		javaToolsArchiveFilePath = javaToolsDirectoryPath + File.separator + "JavaTools.jar";

		// Create complete path to Java Tools Properties, such as C:\fieldbird\javatools\JavaTools.properties
		javaToolsPropertiesFilePath = javaToolsDirectoryPath + File.separator + "JavaTools.properties";

		// Create complete path to Page Properties, such as C:\fieldbird\javatools\Page.properties
		pagePropertiesFilePath = javaToolsDirectoryPath + File.separator + "Page.properties";

		// Create complete path to Install Java Tools VBScript File, such as C:\fieldbird\javatools\InstallJavaTools.vbs
		installJavaToolsVBScriptFilePath = javaToolsDirectoryPath + File.separator + "InstallJavaTools.vbs";

		// Create complete path to Uninstall Java Tools VBScript File, such as C:\fieldbird\javatools\UninstallJavaTools.vbs
		uninstallJavaToolsVBScriptFilePath = javaToolsDirectoryPath + File.separator + "UninstallJavaTools.vbs";

		// Create complete path to J2EE Tools Archive, such as C:\fieldbird\j2eetools\J2EETools.jar
		j2eeToolsArchiveFilePath = j2eeToolsDirectoryPath + File.separator + "J2EETools.jar";

		// Update InstallJavaTools
		installJavaTools.installationDirectoryPath = installationDirectoryPath;
		// Every path here is rebuilt from the current installation directory on each call, so one
		// change to the combo box moves all of them together.
		installJavaTools.javaToolsDirectoryPath = javaToolsDirectoryPath;
		installJavaTools.userDirectoryPath = userDirectoryPath;
		installJavaTools.classDirectoryPath = classDirectoryPath;
		installJavaTools.documentDirectoryPath = documentDirectoryPath;
		installJavaTools.imageDirectoryPath = imageDirectoryPath;
		installJavaTools.soundDirectoryPath = soundDirectoryPath;
		installJavaTools.sourceDirectoryPath = sourceDirectoryPath;
		installJavaTools.fieldBirdLicenseFilePath = fieldBirdLicenseFilePath;
		installJavaTools.fieldBirdIconFilePath = fieldBirdIconFilePath;
		// The edit archive sits under the edit directory, not under javatools; with C:\fieldbird
		// it is C:\fieldbird\edit\Edit.jar.
		installJavaTools.editArchiveFilePath = editArchiveFilePath;
		installJavaTools.javaToolsReadmeFilePath = javaToolsReadmeFilePath;
		installJavaTools.javaToolsBatchFilePath = javaToolsBatchFilePath;
		installJavaTools.javaToolsShellFilePath = javaToolsShellFilePath;
		// Install and uninstall delete this file before starting their thread to detect a running
		// Java Tools.
		installJavaTools.javaToolsArchiveFilePath = javaToolsArchiveFilePath;
		installJavaTools.javaToolsPropertiesFilePath = javaToolsPropertiesFilePath;
		installJavaTools.pagePropertiesFilePath = pagePropertiesFilePath;
		installJavaTools.installJavaToolsVBScriptFilePath = installJavaToolsVBScriptFilePath;
		installJavaTools.uninstallJavaToolsVBScriptFilePath = uninstallJavaToolsVBScriptFilePath;
		installJavaTools.j2eeToolsArchiveFilePath = j2eeToolsArchiveFilePath;
	}


	// Update selected combo box items
	private void updateSelectedItems()
	{
		// Update Java Home Directory when directory has been changed
		if (updateSelectedItem(javaHomeDirectoryComboBox))
		{
			// Update Java Home Directory
			selectOrEnterJavaHomeDirectory();
		}

		// Update Download Home Directory when directory has been changed
		if (updateSelectedItem(downloadHomeDirectoryComboBox))
		{
			// Update Download Home Directory
			selectOrEnterDownloadHomeDirectory();
		}

		// Update Installation Directory when directory has been changed
		if (updateSelectedItem(installationDirectoryComboBox))
		{
			// Update Installation Directory
			selectOrEnterInstallationDirectory();
		}
	}


	// Update selected combo box item and return true if item has been updated
	private boolean updateSelectedItem(JComboBox comboBox)
	{
		// Get combo box selected item
		String selectedItem = comboBox.getEditor().getItem().toString();

		// Check if combo box directory has been changed
		if (!selectedItem.equals(comboBox.getSelectedItem()))
		{
			// Update combo box selected item
			comboBox.removeActionListener(this);
			// The listener is off so this change fires no action event back into this class; the
			// caller refreshes the derived paths itself when true is returned.
			comboBox.setSelectedItem(selectedItem);
			comboBox.addActionListener(this);

			// True means the typed editor text differed from the selection, for example when text
			// was typed without pressing Enter, and the paths built from this box are stale.
			return true;
		}

		// Editor text equals the selected item, so the stored paths already match it.
		return false;
	}


	// Check if input is valid
	private boolean isInputValid()
	{
		// Check if Java Home Directory is valid, such as /opt/jdk1.3
		if (!new File(javaHomeDirectoryPath).isAbsolute())
		{
			// A relative path would resolve against the process working directory, so only
			// absolute paths pass; the first failing check shows its dialog and stops the rest.
			message = "Java Home Directory isn't valid\n" + javaHomeDirectoryPath;
			messageDialog.showErrorDialog(message);
			return false;
		}

		// Check if Java Home Directory includes JDK Version, such as /opt/jdk1.3
		if (Utilities.getVersion(javaHomeDirectoryPath).equals(""))
		{
			// An empty version means none could be read from the path, such as /opt/jdk1.3, so the
			// path is rejected before any file is looked up.
			message = "Include JDK Version in Java Home Directory first\n" + javaHomeDirectoryPath;
			messageDialog.showErrorDialog(message);
			return false;
		}

		// Check if JDK is installed in Java Home Directory and add Windows extension if needed
		File javaExecutableFile = new File(javaExecutableDirectoryPath + File.separator + "java" + Environment.WINDOWS_COMMAND_EXTENSION);
		// Both files are looked up in the bin directory built from the Java Home Directory, so
		// these checks depend on updateJavaHomeDirectory having run.
		File javawExecutableFile = new File(javaExecutableDirectoryPath + File.separator + "javaw" + Environment.WINDOWS_COMMAND_EXTENSION);

		// The java executable is required on every system, javaw only on Windows; && binds tighter
		// than ||, so the test reads missing java or (Windows and missing javaw).
		if (!javaExecutableFile.isFile() || Environment.OS_NAME.startsWith("Windows") && !javawExecutableFile.isFile())
		{
			message = "Install JDK in Java Home Directory first\n" + javaHomeDirectoryPath;
			messageDialog.showErrorDialog(message);
			return false;
		}

		// Check if Download Home Directory is valid, such as /opt/DOWNLOAD
		if (!new File(downloadHomeDirectoryPath).isAbsolute())
		{
			message = "Download Home Directory isn't valid\n" + downloadHomeDirectoryPath;
			messageDialog.showErrorDialog(message);
			return false;
		}

		// Check if Installation Directory is valid, such as /opt/fieldbird
		if (!new File(installationDirectoryPath).isAbsolute())
		{
			message = "Installation Directory isn't valid\n" + installationDirectoryPath;
			messageDialog.showErrorDialog(message);
			return false;
		}

		// Reached only when all five checks pass; writability of the Installation Directory is
		// checked afterwards by the caller.
		return true;
	}
}
