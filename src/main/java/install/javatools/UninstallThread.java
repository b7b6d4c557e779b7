package install.javatools;

import filter.DirectoryNameFilter;
import filter.FileNameExtensionFilter;
import filter.FileNameFilter;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import runtime.RuntimeThread;

import utilities.ArchiveFileReader;
import utilities.Environment;
import utilities.ExtendedThread;
import utilities.MessageDialog;
import utilities.Utilities;

/**
 * Java Tools Uninstall thread.
 */
class UninstallThread extends ExtendedThread
{
    /**
     * These filters are shared by all instances. isDirectoryEmpty uses the file and directory
     * filters to walk a tree.
     */
    private static final DirectoryNameFilter DIRECTORY_NAME_FILTER   = new DirectoryNameFilter();
    private static final FileNameFilter      FILE_NAME_FILTER        = new FileNameFilter();
    /**
     * Matches the ".html" extension only.
     */
    private static final FileNameExtensionFilter HTML_FILE_NAME_FILTER = new FileNameExtensionFilter(".html");
    /**
     * Installer parent
     */
    InstallJavaTools installJavaTools = null;
    /**
     * Message Dialog box
     */
    private MessageDialog messageDialog = null;
    /**
     * Installation directory path
     */
    private String installationDirectoryPath = null;
    /**
     * Java Tools directory path
     */
    private String javaToolsDirectoryPath = null;
    /**
     * User directory path
     */
    private String userDirectoryPath = null;
    /**
     * Class directory path
     */
    private String classDirectoryPath = null;
    /**
     * Document directory path
     */
    private String documentDirectoryPath = null;
    /**
     * Image directory path
     */
    private String imageDirectoryPath = null;
    /**
     * Sound directory path
     */
    private String soundDirectoryPath = null;
    /**
     * Source directory path
     */
    private String sourceDirectoryPath = null;
    /**
     * FieldBird license file path
     */
    private String fieldBirdLicenseFilePath = null;
    /**
     * FieldBird icon file path
     */
    private String fieldBirdIconFilePath = null;
    /**
     * Edit archive file path
     */
    private String editArchiveFilePath = null;
    /**
     * Java Tools Readme file path
     */
    private String javaToolsReadmeFilePath = null;
    /**
     * Java Tools Batch file path
     */
    private String javaToolsBatchFilePath = null;
    /**
     * Java Tools Shell file path
     */
    private String javaToolsShellFilePath = null;
    /**
     * Java Tools Archive file path
     */
    private String javaToolsArchiveFilePath = null;
    /**
     * Java Tools Properties file path
     */
    private String javaToolsPropertiesFilePath = null;
    /**
     * Page Properties file path
     */
    private String pagePropertiesFilePath = null;
    /**
     * Uninstall Java Tools VBScript file path
     */
    private String uninstallJavaToolsVBScriptFilePath = null;
    /**
     * J2EE Tools archive file path
     */
    private String j2eeToolsArchiveFilePath = null;
    /**
     * Runtime parent component
     */
    private Component runtimeParent = null;
    /**
     * Runtime title
     */
    private String runtimeTitle = null;
    /**
     * Runtime command
     */
    private String runtimeCommand = null;
    /**
     * Runtime directory
     */
    private File runtimeDirectory = null;
    /**
     * Flag set to <code>true</code> if Edit is installed
     */
    private boolean isEditInstalled = false;
    /**
     * Flag set to <code>true</code> if J2EE Tools are installed
     */
    private boolean isJ2EEToolsInstalled = false;
    /**
     * Progress message
     */
    private String message = null;
    /**
     * Construct a UninstallThread instance.
     * @param installJavaTools Install Java Tools parent.
     */
    public UninstallThread(InstallJavaTools installJavaTools)
    {
        // Instantize thread
        super();
        // Save thread name
        setName(Utilities.getUnqualifiedClassName(getClass().getName()));
        // Save parent
        this.installJavaTools = installJavaTools;
        // Copy instance variables for convenience
        this.messageDialog = installJavaTools.messageDialog;
        // Paths are copied once at construction. Later changes to the parent's fields are not seen
        // by this thread.
        this.installationDirectoryPath = installJavaTools.installationDirectoryPath;
        this.javaToolsDirectoryPath = installJavaTools.javaToolsDirectoryPath;
        this.userDirectoryPath = installJavaTools.userDirectoryPath;
        this.classDirectoryPath = installJavaTools.classDirectoryPath;
        this.documentDirectoryPath = installJavaTools.documentDirectoryPath;
        this.imageDirectoryPath = installJavaTools.imageDirectoryPath;
        this.soundDirectoryPath = installJavaTools.soundDirectoryPath;
        this.sourceDirectoryPath = installJavaTools.sourceDirectoryPath;
        this.fieldBirdLicenseFilePath = installJavaTools.fieldBirdLicenseFilePath;
        this.fieldBirdIconFilePath = installJavaTools.fieldBirdIconFilePath;
        this.editArchiveFilePath = installJavaTools.editArchiveFilePath;
        this.javaToolsReadmeFilePath = installJavaTools.javaToolsReadmeFilePath;
        this.javaToolsBatchFilePath = installJavaTools.javaToolsBatchFilePath;
        this.javaToolsShellFilePath = installJavaTools.javaToolsShellFilePath;
        this.javaToolsArchiveFilePath = installJavaTools.javaToolsArchiveFilePath;
        this.javaToolsPropertiesFilePath = installJavaTools.javaToolsPropertiesFilePath;
        this.pagePropertiesFilePath = installJavaTools.pagePropertiesFilePath;
        this.uninstallJavaToolsVBScriptFilePath = installJavaTools.uninstallJavaToolsVBScriptFilePath;
        this.j2eeToolsArchiveFilePath = installJavaTools.j2eeToolsArchiveFilePath;
    }
    /**
     * Run this thread.
     */
    public void run()
    {
        // Start progress
        installJavaTools.startProgress("Uninstall Java Tools:");
        // Check if Edit is installed
        isEditInstalled = new File(editArchiveFilePath).isFile();
        // Check if J2EE Tools are installed
        isJ2EEToolsInstalled = new File(j2eeToolsArchiveFilePath).isFile();
        // Create installation directory
        installJavaTools.createInstallationDirectory();
        // Check operating system
        if (Environment.OS_NAME.startsWith("Windows 95") || Environment.OS_NAME.startsWith("Windows 98")) {
            // Check if J2EE Tools are installed
            if (! isJ2EEToolsInstalled) {
                // Delete Java Tools environment variables
                deleteJavaToolsEnvironmentVariables();
            }
            // Delete Java Tools shortcut file
            deleteJavaToolsShortcutFile();
            // Delete Java Tools batch file
            deleteJavaToolsBatchFile();
            // Also removes the batch file under its deprecated name. The same is done on every
            // Windows branch.
            installJavaTools.deleteDeprecatedJavaToolsBatchFile();
        } else if (Environment.OS_NAME.startsWith("Windows Me")) {
            // Delete Java Tools shortcut file
            deleteJavaToolsShortcutFile();
            // Reconcile environment variables
            installJavaTools.reconcileJavaToolsEnvironmentVariables();
            // Delete Java Tools batch file
            deleteJavaToolsBatchFile();
            // On Windows Me, the environment variables are reconciled between removing the
            // shortcut and removing the batch file.
            installJavaTools.deleteDeprecatedJavaToolsBatchFile();
        } else if (Environment.OS_NAME.startsWith("Windows")) {
            // Delete Java Tools shortcut file
            deleteJavaToolsShortcutFile();
            // Delete Java Tools batch file
            deleteJavaToolsBatchFile();
            installJavaTools.deleteDeprecatedJavaToolsBatchFile();
        } else if (Environment.OS_NAME.startsWith("Linux")) {
            // Delete Java Tools desktop file
            deleteJavaToolsDesktopFile();
            // Delete Java Tools shell file
            deleteJavaToolsShellFile();
            // Also removes the shell file under its deprecated name. Solaris does the same.
            installJavaTools.deleteDeprecatedJavaToolsShellFile();
        } else if (Environment.OS_NAME.startsWith("Solaris")) {
            // Delete Java Tools shell file
            deleteJavaToolsShellFile();
            installJavaTools.deleteDeprecatedJavaToolsShellFile();
        }
        // Delete Java Tools archive file
        deleteJavaToolsArchiveFile();
        // Also removes the archive under its deprecated name, on every operating system.
        installJavaTools.deleteDeprecatedJavaToolsArchiveFile();
        // Delete Java Tools properties file
        deleteJavaToolsPropertiesFile();
        // Delete Java Tools README file
        deleteJavaToolsReadmeFile();
        // Delete Page Properties file
        deletePagePropertiesFile();
        // Delete user directory
        deleteUserDirectory();
        // Check if neither Edit nor J2EE Tools are installed
        if (! isEditInstalled && ! isJ2EEToolsInstalled) {
            // Delete FieldBird license file
            deleteFieldBirdLicenseFile();
            // Delete FieldBird icon file
            deleteFieldBirdIconFile();
        }
        // Delete installation directory
        deleteInstallationDirectory();
        // Shown on every path through run. No delete result is checked on the way here.
        message = "Java Tools uninstalled successfully";
        messageDialog.showInformationDialog(message);
    }
    /**
     * Delete Java Tools environment variables.
     */
    private void deleteJavaToolsEnvironmentVariables()
    {
        // Rewrites the automatic execution batch file, leaving out only SET lines for
        // TUTORIAL_HOME and DOWNLOAD_HOME. The run method calls this only on Windows 95/98 and
        // only when the J2EE Tools archive is absent.
        message = new StringBuffer().append("Delete Java Tools Environment Variables in Automatic Execution Batch File (").append(InstallJavaTools.AUTOMATIC_EXECUTION_BATCH_FILE_PATH).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Backup file
        File backupBatchFile = new File(InstallJavaTools.AUTOMATIC_EXECUTION_BACKUP_FILE_PATH);
        // The old backup is removed first so that the rename below has a free target, and the
        // backup then holds the previous batch file content that is read back.
        backupBatchFile.delete();
        // Initialize file reader
        BufferedReader fileReader = null;
        // Initialize file writer
        PrintWriter fileWriter = null;
        // Start exception handler
        try {
            // Create batch file instance
            File batchFile = new File(InstallJavaTools.AUTOMATIC_EXECUTION_BATCH_FILE_PATH);
            // Check if batch file exists
            if (batchFile.isFile()) {
                // Rename batch file as backup
                batchFile.renameTo(backupBatchFile);
            } else {
                // Create an empty batch file
                batchFile.createNewFile();
            }
            // Create backup batch file reader
            fileReader = Utilities.createTextFileReader(backupBatchFile);
            // Create batch file writer
            fileWriter = Utilities.createTextFileWriter(batchFile);
            // Initialize variables
            String line = null;
            // Line filter state: 0 expects SET, 1 expects the variable name, 3 means the line is
            // settled, either dropped or already rewritten. "SET TUTORIAL_HOME=C:\x" tokenizes to
            // SET, TUTORIAL_HOME, C:\x and is dropped; "SET PATH=..." and "echo off" are
            // rewritten. Lines are written trimmed, so indentation is not kept.
            String trimmedLine = null;
            String token = null;
            StringTokenizer stringTokenizer = null;
            int tokenizerState = 0;
            // Loop while there are lines to read
            while ((line = fileReader.readLine()) != null) {
                // Trim leading and trailing white space
                trimmedLine = line.trim();
                // Check for empty lines
                if (trimmedLine.equals("")) {
                    // Copy line for readability
                    fileWriter.println(trimmedLine);
                } else {
                    // Instantiate a string tokenizer for the line
                    stringTokenizer = new StringTokenizer(trimmedLine, " \t=");
                    // Initalize state
                    tokenizerState = 0;
                    // Loop until done or canceled
                    while (tokenizerState != 3 && stringTokenizer.hasMoreTokens()) {
                        // Get next token
                        token = stringTokenizer.nextToken();
                        // Only the first token is checked for SET, without regard to case.
                        if (tokenizerState == 0) {
                            // Check for a SET keyword
                            if (token.equalsIgnoreCase("SET")) {
                                // Only after SET is the next token checked against the two
                                // variable names.
                                tokenizerState = 1;
                            } else {
                                // Discard token
                                tokenizerState = 3;
                                // Rewrite line
                                fileWriter.println(trimmedLine);
                            }
                        } else if (tokenizerState == 1) {
                            // Check environment variable
                            if (token.equalsIgnoreCase("TUTORIAL_HOME") || token.equalsIgnoreCase("DOWNLOAD_HOME")) {
                                // Done with line
                                tokenizerState = 3;
                            } else {
                                // Discard token
                                tokenizerState = 3;
                                // Rewrite line
                                fileWriter.println(trimmedLine);
                            }
                        } else {
                            // Unknown state
                            tokenizerState = 3;
                            System.out.println(new StringBuffer().append("Unknown line tokenizer state ").append(tokenizerState).toString());
                        }
                    }
                    // Check if line is done
                    if (tokenizerState != 3) {
                        // Rewrite line
                        fileWriter.println(trimmedLine);
                    }
                }
            }
            // Close batch file writer
            fileWriter.flush();
            // References are cleared after a normal close, so the closes after the try only touch
            // streams left open by an exception.
            fileWriter.close();
            fileWriter = null;
            // Close backup batch file reader
            fileReader.close();
            fileReader = null;
        } catch (IOException ioException) {
            // Read or write failures are only logged. The uninstall goes on with the remaining
            // steps.
            System.out.println(ioException);
        }
        // Finally, close file writer
        Utilities.close(fileWriter);
        // Finally, close file reader
        Utilities.close(fileReader);
    }
    /**
     * Delete Java Tools shortcut file.
     */
    private void deleteJavaToolsShortcutFile()
    {
        // The shortcut is removed by running the extracted UninstallJavaTools.vbs through cscript.
        // It receives the OS name and the shortcut name "Java Tools.lnk" as quoted arguments.
        message = "Delete Java Tools Shortcut File in Desktop Directory";
        installJavaTools.updateProgress(message);
        // Extract uninstall VBScript file from compressed archive
        ArchiveFileReader.extractEntry(installJavaTools, Environment.ARCHIVE_FILE_PATH, "UninstallJavaTools.vbs", javaToolsDirectoryPath);
        // Intialize runtime parent
        runtimeParent = installJavaTools;
        // Intialize runtime title
        runtimeTitle = "Execute UninstallJavaTools.vbs";
        // Intialize runtime command
        runtimeCommand = new StringBuffer().append("cscript //nologo UninstallJavaTools.vbs ").append(Utilities.getQuotedString(Environment.OS_NAME)).append(" ").append(Utilities.getQuotedString("Java Tools.lnk")).toString();
        // Initialize runtime directory
        runtimeDirectory = new File(javaToolsDirectoryPath);
        // Create runtime frame
        RuntimeThread.createFrame(runtimeParent, runtimeTitle, runtimeCommand, runtimeDirectory).start(true);
        // Clean up
        new File(uninstallJavaToolsVBScriptFilePath).delete();
    }
    /**
     * Delete Java Tools batch file.
     */
    private void deleteJavaToolsBatchFile()
    {
        // Deletion results are not checked here or in the other single-file deletes, so a file
        // that is already missing is not an error.
        message = new StringBuffer().append("Delete Java Tools Batch File in Installation Directory (").append(javaToolsBatchFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        new File(javaToolsBatchFilePath).delete();
    }
    /**
     * Delete Java Tools desktop file.
     */
    private void deleteJavaToolsDesktopFile()
    {
        message = new StringBuffer().append("Delete Java Tools Desktop File in Desktop Directory (").append(InstallJavaTools.JAVA_TOOLS_DESKTOP_FILE_PATH).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Java Tools desktop file
        new File(InstallJavaTools.JAVA_TOOLS_DESKTOP_FILE_PATH).delete();
    }
    /**
     * Delete Java Tools shell file.
     */
    private void deleteJavaToolsShellFile()
    {
        message = new StringBuffer().append("Delete Java Tools Shell File in Installation Directory (").append(javaToolsShellFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Java Tools shell file
        new File(javaToolsShellFilePath).delete();
    }
    /**
     * Delete Java Tools archive file.
     */
    private void deleteJavaToolsArchiveFile()
    {
        // Removed on every operating system, after the platform-specific files.
        message = new StringBuffer().append("Delete Java Tools Archive File in Installation Directory (").append(javaToolsArchiveFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Java Tools archive file
        new File(javaToolsArchiveFilePath).delete();
    }
    /**
     * Delete Java Tools Properties file.
     */
    private void deleteJavaToolsPropertiesFile()
    {
        message = new StringBuffer().append("Delete Java Tools Properties File in Installation Directory (").append(javaToolsPropertiesFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Java Tools properties file
        new File(javaToolsPropertiesFilePath).delete();
    }
    /**
     * Delete Java Tools README file.
     */
    private void deleteJavaToolsReadmeFile()
    {
        message = new StringBuffer().append("Delete Java Tools Readme File in Installation Directory (").append(javaToolsReadmeFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Java Tools README file
        new File(javaToolsReadmeFilePath).delete();
    }
    /**
     * Delete Page Properties file.
     */
    private void deletePagePropertiesFile()
    {
        message = new StringBuffer().append("Delete Page Properties File in Installation Directory (").append(pagePropertiesFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Page properties file
        new File(pagePropertiesFilePath).delete();
    }
    /**
     * Delete user directory.
     */
    private void deleteUserDirectory()
    {
        // Class and document directories are removed without asking. Image, sound and source
        // directories are confirmed only when their tree holds at least one file. The final delete
        // of the user directory succeeds only if everything inside was removed, so declining any
        // prompt keeps it.
        message = new StringBuffer().append("Delete User Directory in Installation Directory (").append(userDirectoryPath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Check if class directory exists
        if (new File(classDirectoryPath).isDirectory()) {
            // Delete class files
            deleteDirectory(classDirectoryPath);
        }
        // Check if document directory exists
        if (new File(documentDirectoryPath).isDirectory()) {
            // Delete document files
            deleteDirectory(documentDirectoryPath);
        }
        // Check if image directory exists
        if (new File(imageDirectoryPath).isDirectory()) {
            // Check if image directory is empty
            if (isDirectoryEmpty(imageDirectoryPath)) {
                // Unconditionally delete image files
                deleteDirectory(imageDirectoryPath);
            } else {
                // Warn user
                message = new StringBuffer().append("Are you sure you want to delete Image Files in User Directory\n").append(imageDirectoryPath).toString();
                // Only Yes deletes the files. Any other answer leaves them in place.
                if (messageDialog.showConfirmDialog(message) == JOptionPane.YES_OPTION) {
                    // Delete image files
                    deleteDirectory(imageDirectoryPath);
                }
            }
        }
        // Check if sound directory exists
        if (new File(soundDirectoryPath).isDirectory()) {
            // Check if sound directory is empty
            if (isDirectoryEmpty(soundDirectoryPath)) {
                // Unconditionally delete sound files
                deleteDirectory(soundDirectoryPath);
            } else {
                // Warn user
                message = new StringBuffer().append("Are you sure you want to delete Sound Files in User Directory\n").append(soundDirectoryPath).toString();
                // Same rule as the image directory: only Yes deletes.
                if (messageDialog.showConfirmDialog(message) == JOptionPane.YES_OPTION) {
                    // Delete sound files
                    deleteDirectory(soundDirectoryPath);
                }
            }
        }
        // Check if source directory exists
        if (new File(sourceDirectoryPath).isDirectory()) {
            // Check if source directory is empty
            if (isDirectoryEmpty(sourceDirectoryPath)) {
                // Unconditionally delete source files
                deleteDirectory(sourceDirectoryPath);
            } else {
                // Warn user
                message = new StringBuffer().append("Are you sure you want to delete Source Files in User Directory\n").append(sourceDirectoryPath).toString();
                // Same rule as the image directory: only Yes deletes.
                if (messageDialog.showConfirmDialog(message) == JOptionPane.YES_OPTION) {
                    // Delete source files
                    deleteDirectory(sourceDirectoryPath);
                }
            }
        }
        // Initialize list of HTML file names
        String[] htmlFileNames = new File(userDirectoryPath).list(HTML_FILE_NAME_FILTER);
        // Check for HTML files
        if (htmlFileNames != null && htmlFileNames.length > 0) {
            // Only .html files directly in the user directory are listed, and one confirmation
            // covers all of them. A null list, when the directory is missing, skips the prompt.
            message = new StringBuffer().append("Are you sure you want to delete HTML Files in User Directory\n").append(userDirectoryPath).toString();
            if (messageDialog.showConfirmDialog(message) == JOptionPane.YES_OPTION) {
                // Each name from list is relative, so it is joined to the user directory with the
                // platform separator.
                for (int index = 0; index < htmlFileNames.length; index ++) {
                    // Delete HTML file
                    new File(new StringBuffer().append(userDirectoryPath).append(File.separator).append(htmlFileNames[index]).toString()).delete();
                }
            }
        }
        // Delete user directory
        new File(userDirectoryPath).delete();
    }
    /**
     * Delete FieldBird license file.
     */
    private void deleteFieldBirdLicenseFile()
    {
        // The run method calls this only when neither the Edit archive nor the J2EE Tools archive
        // file exists.
        message = new StringBuffer().append("Delete Field Bird License File in Installation Directory (").append(fieldBirdLicenseFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        new File(fieldBirdLicenseFilePath).delete();
    }
    /**
     * Delete FieldBird icon file.
     */
    private void deleteFieldBirdIconFile()
    {
        // Same condition as the license file: skipped while either the Edit archive or the J2EE
        // Tools archive is present.
        message = new StringBuffer().append("Delete Field Bird Icon File in Installation Directory (").append(fieldBirdIconFilePath).append(")").toString();
        installJavaTools.updateProgress(message);
        new File(fieldBirdIconFilePath).delete();
    }
    /**
     * Delete Java Tools installation directory.
     */
    private void deleteInstallationDirectory()
    {
        // The Java Tools directory goes before the installation directory. File.delete removes
        // only empty directories, so either one stays if anything remains in it.
        message = new StringBuffer().append("Delete Installation Directory (").append(javaToolsDirectoryPath).append(")").toString();
        installJavaTools.updateProgress(message);
        // Delete Java Tools directory and installation directory
        new File(javaToolsDirectoryPath).delete();
        // Removed only once empty, so files left by other products keep this directory in place.
        new File(installationDirectoryPath).delete();
    }
    /**
     * Delete a directory, showing the wait cursor meanwhile.
     * @param directoryPath Directory path
     */
    private void deleteDirectory(String directoryPath)
    {
        // Show wait cursor
        Utilities.showWaitCursor(installJavaTools);
        // Delete directory
        Utilities.deleteDirectory(directoryPath);
        // Show default cursor
        Utilities.showDefaultCursor(installJavaTools);
    }
    /**
     * Returns <code>true</code> if neither a directory nor any of its subdirectories contain files.
     * @param   directoryPath Directory path
     * @return <code>true</code> if no files are found in the directory tree; <code>false</code> otherwise.
     */
    private boolean isDirectoryEmpty(String directoryPath)
    {
        // Check if directory contains any files
        if (new File(directoryPath).list(FILE_NAME_FILTER).length > 0) {
            // The callers check isDirectory first, because list returns null for a path that is
            // not a directory.
            return false;
        }
        // Initialize sub directory list
        String[] subDirectoryNames = new File(directoryPath).list(DIRECTORY_NAME_FILTER);
        // Check if any subdirectory contains files
        for (int index = 0; index < subDirectoryNames.length; index ++) {
            // Test sub directory recursively
            if (! isDirectoryEmpty(new StringBuffer().append(directoryPath).append(File.separator).append(subDirectoryNames[index]).toString())) {
                return false;
            }
        }
        // A tree that holds only empty subdirectories counts as empty. For example, images/a/b
        // with no files returns true, and the caller deletes it without asking.
        return true;
    }
}
