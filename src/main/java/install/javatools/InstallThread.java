/*
 * Runs a full install on a background thread. run calls the private steps in a fixed order, and
 * each step first posts a progress line to the owning InstallJavaTools window. The steps extract
 * entries from the running archive, write launcher files chosen by the operating system name, and
 * write a properties file. All paths are copied from that window once, in the constructor, and the
 * shared message field is reused as scratch text for every progress and dialog call. After
 * creating the user directory, it can copy an older sibling layout into it. It then moves applet
 * HTML pages under src by package and rewrites their code and codebase parameters.
 */
package install.javatools;

import filter.DirectoryNameFilter;
import filter.FileNameExtensionFilter;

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
import utilities.OrderedProperties;
import utilities.Utilities;

/**
 * All work happens in run; the private methods below are steps that keep no state between calls
 * apart from the scratch message and runtime fields.
 */
class InstallThread extends ExtendedThread {

    // **************** PRIVATE CLASS VARIABLES **************************************
    // Directory name filter

    private static final DirectoryNameFilter DIRECTORY_NAME_FILTER =
        new DirectoryNameFilter();
    // HTML file name filter

    private static final FileNameExtensionFilter HTML_FILE_NAME_FILTER =
        new FileNameExtensionFilter(".html");
    // **************** INTERNAL PACKAGE VARIABLES ***********************************
    // Graphical user interface

    InstallJavaTools installJavaTools = null;
    // Message dialog

    private MessageDialog messageDialog = null;
    // **************** PRIVATE INDEPENDENT AND DEPENDENT VARIABLES ******************
    // Java home directory path

    private String javaHomeDirectoryPath = null;
    // Java executable directory path

    private String javaExecutableDirectoryPath = null;
    // Download home directory path

    private String downloadHomeDirectoryPath = null;
    // Installation home directory path

    private String installationDirectoryPath = null;
    // Java Tools directory path

    private String javaToolsDirectoryPath = null;
    // User directory path

    private String userDirectoryPath = null;
    // Document directory path

    private String documentDirectoryPath = null;
    // Image directory path

    private String imageDirectoryPath = null;
    // Sound directory path

    private String soundDirectoryPath = null;
    // Source directory path

    private String sourceDirectoryPath = null;
    // License file path

    private String fieldBirdLicenseFilePath = null;
    // Icon file path

    private String fieldBirdIconFilePath = null;
    // Java Tools readme file path

    private String javaToolsReadmeFilePath = null;
    // Java Tools batch file path

    private String javaToolsBatchFilePath = null;
    // Java Tools shell file path

    private String javaToolsShellFilePath = null;
    // Java Tools archive file path

    private String javaToolsArchiveFilePath = null;
    // Java Tools properties file path

    private String javaToolsPropertiesFilePath = null;
    // Install Java Tools VBScript file path

    private String installJavaToolsVBScriptFilePath = null;
    // **************** PRIVATE MEDIATORS ********************************************
    // Runtime parent

    private Component runtimeParent = null;
    // Runtime title

    private String runtimeTitle = null;
    // Runtime command

    private String runtimeCommand = null;
    // Runtime directory

    private File runtimeDirectory = null;
    // **************** PRIVATE TEMPORARIES ******************************************
    // Message

    private String message = null;
    // ****************** CONSTRUCTORS **********************************************

    public InstallThread(InstallJavaTools installJavaTools) {

        // Initialize parameters.

        super();
        // The thread name comes from this class's fully qualified name passed through
        // Utilities.getUnqualifiedClassName.
        setName(Utilities.getUnqualifiedClassName(getClass().getName()));
        this.installJavaTools = installJavaTools;
        // The dialog object is taken from the window rather than built here, so every confirm and
        // information dialog of this thread goes through it.
        messageDialog = installJavaTools.messageDialog;

        // Initialize independent and dependent variables.

        javaHomeDirectoryPath = installJavaTools.javaHomeDirectoryPath;
        // Each assignment copies a String reference at construction time. If the window later
        // reassigns its fields, this thread does not see the change, so the window must settle
        // every path before creating the thread.
        javaExecutableDirectoryPath = installJavaTools.javaExecutableDirectoryPath;
        downloadHomeDirectoryPath = installJavaTools.downloadHomeDirectoryPath;
        installationDirectoryPath = installJavaTools.installationDirectoryPath;
        javaToolsDirectoryPath = installJavaTools.javaToolsDirectoryPath;
        userDirectoryPath = installJavaTools.userDirectoryPath;
        documentDirectoryPath = installJavaTools.documentDirectoryPath;
        imageDirectoryPath = installJavaTools.imageDirectoryPath;
        soundDirectoryPath = installJavaTools.soundDirectoryPath;
        sourceDirectoryPath = installJavaTools.sourceDirectoryPath;
        fieldBirdLicenseFilePath = installJavaTools.fieldBirdLicenseFilePath;
        fieldBirdIconFilePath = installJavaTools.fieldBirdIconFilePath;
        javaToolsReadmeFilePath = installJavaTools.javaToolsReadmeFilePath;
        javaToolsBatchFilePath = installJavaTools.javaToolsBatchFilePath;
        javaToolsShellFilePath = installJavaTools.javaToolsShellFilePath;
        javaToolsArchiveFilePath = installJavaTools.javaToolsArchiveFilePath;
        javaToolsPropertiesFilePath = installJavaTools.javaToolsPropertiesFilePath;
        installJavaToolsVBScriptFilePath = installJavaTools.installJavaToolsVBScriptFilePath;

    }
    // **************** IMPLEMENTATIONS OF ABSTRACT METHODS **************************

    public void run() {

        // Start progress.

        installJavaTools.startProgress("Install Java Tools:");

        // Create download home directory, installation directory, license file,
        // icon file, and Java Tools readme file.

        createDownloadHomeDirectory();
        // Unlike the download home directory just before it, the installation directory is created
        // by a method on the window, not by this thread.
        installJavaTools.createInstallationDirectory();
        // These three extractions all read from Environment.ARCHIVE_FILE_PATH; the license and
        // icon go to the installation directory and the readme to the tools directory.
        installFieldBirdLicenseFile();
        installFieldBirdIconFile();
        installJavaToolsReadmeFile();

        // If Windows 95, Windows 98, Windows Me, or Windows NT/2000, create Java
        // Tools batch file, write Java Tools environment variables in registry and
        // create Java Tools shortcut file in desktop directory.

        if ((Environment.OS_NAME.startsWith("Windows 95")) ||
            (Environment.OS_NAME.startsWith("Windows 98"))) {
            // The OS name is matched by prefix, so order matters: 95 and 98 are tested before Me,
            // and Me before the generic Windows test. This branch edits the automatic execution
            // batch file itself and then runs the VBScript with shortcut-only progress text.
            installJavaTools.deleteDeprecatedJavaToolsBatchFile();
            createJavaToolsBatchFile();
            writeJavaToolsEnvironmentVariables();
            createJavaToolsShortcutFile();
        } else if (Environment.OS_NAME.startsWith("Windows Me")) {
            // Me gets the same script run as the generic Windows branch, plus a reconcile step on
            // the window that only this branch performs.
            installJavaTools.deleteDeprecatedJavaToolsBatchFile();
            createJavaToolsBatchFile();
            writeJavaToolsEnvironmentVariablesAndCreateJavaToolsShortcutFile();
            installJavaTools.reconcileJavaToolsEnvironmentVariables();
        } else if (Environment.OS_NAME.startsWith("Windows")) {
            // Reached by any other name starting with Windows, because the older prefixes were
            // tested first.
            installJavaTools.deleteDeprecatedJavaToolsBatchFile();
            createJavaToolsBatchFile();
            writeJavaToolsEnvironmentVariablesAndCreateJavaToolsShortcutFile();
        } else if (Environment.OS_NAME.startsWith("Linux")) {
            // Linux and Solaris get a shell launcher instead of a batch file, and only Linux also
            // gets a desktop entry. Any other OS name writes no launcher at all but still runs the
            // properties, archive and user directory steps below.
            installJavaTools.deleteDeprecatedJavaToolsShellFile();
            createJavaToolsShellFile();
            createJavaToolsDesktopFile();
        } else if (Environment.OS_NAME.startsWith("Solaris")) {
            installJavaTools.deleteDeprecatedJavaToolsShellFile();
            createJavaToolsShellFile();
        }

        // Create Java Tools properties file in installation directory

        createJavaToolsPropertiesFile();

        // Install Java Tools archive file in installation directory.

        installJavaTools.deleteDeprecatedJavaToolsArchiveFile();
        // The launchers written above only name the archive path, so they need nothing from the
        // archive that is extracted here.
        installJavaToolsArchiveFile();

        // Create user directory in installation directory, install source and, if
        // necessary, image directories in user directory.

        createUserDirectory();
        // createUserDirectory must come first: its migration offer requires an empty user
        // directory, which would never hold once src had been extracted into it.
        installSourceDirectory();
        // The test is a case-sensitive substring search of the archive path. For example, a path
        // ending in JavaToolsSource.zip gets the images directory, while one ending in
        // JavaTools.zip does not.
        if (Environment.ARCHIVE_FILE_PATH.indexOf("Source") > -1) {
            installImageDirectory();
        }

        // Inform user that installation is completed successfully.

        message = "Java Tools installed successfully";
        // Reached after every step returns; the steps catch and print their own IOExceptions, so
        // none of them stops this message from appearing.
        messageDialog.showInformationDialog(message);

    }
    // **************** PRIVATE METHODS **********************************************
    // Create download home directory.

    private void createDownloadHomeDirectory() {
        // The message names the directory being made, and updateProgress runs before the work, so
        // the window shows the step that is running.
        message = "Create Download Home Directory (" + downloadHomeDirectoryPath +
                  ")";
        // mkdirs also creates any missing parents, and its boolean result is ignored, so an
        // existing directory passes silently.
        installJavaTools.updateProgress(message);
        (new File(downloadHomeDirectoryPath)).mkdirs();
    }
    // Install license file in installation directory.

    private void installFieldBirdLicenseFile() {
        // The progress text shows the license path field, while the entry is extracted under its
        // archive name LICENSE.txt into the installation directory.
        message = "Install Acme License File in Installation Directory (" +
                  fieldBirdLicenseFilePath + ")";
        installJavaTools.updateProgress(message);
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "LICENSE.txt",
                                       installationDirectoryPath);
    }
    // Install icon file in installation directory.

    private void installFieldBirdIconFile() {
        // Same pattern as the license: the entry FieldBird.ico goes into the installation
        // directory, and the text names the icon path field.
        message = "Install Acme Icon File in Installation Directory (" +
                  fieldBirdIconFilePath + ")";
        installJavaTools.updateProgress(message);
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "FieldBird.ico",
                                       installationDirectoryPath);
    }
    // Install Java Tools readme file in installation directory.

    private void installJavaToolsReadmeFile() {
        message = "Install Java Tools Readme File in Installation Directory (" +
                  javaToolsReadmeFilePath + ")";
        installJavaTools.updateProgress(message);
        // Unlike the license and icon, the readme goes into the tools directory rather than the
        // installation directory.
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "README.txt",
                                       javaToolsDirectoryPath);
    }
    // Create Java Tools batch file in installation directory.

    private void createJavaToolsBatchFile() {
        message = "Create Java Tools Batch File in Installation Directory (" +
                  javaToolsBatchFilePath + ")";
        installJavaTools.updateProgress(message);

        // Open Java Tools batch file.

        PrintWriter writer = null;
        File file = new File(javaToolsBatchFilePath);
        try {
            // createNewFile returns false and leaves an existing file in place; that result is
            // ignored and the writer created next supplies the content.
            file.createNewFile();
            writer = Utilities.createTextFileWriter(file);
            writer.println("@echo off");
            writer.println();
            // setlocal keeps the set commands below local to this batch run; the %OS% test skips
            // it unless OS equals Windows_NT.
            writer.println("if \"%OS%\"==\"Windows_NT\" setlocal");
            writer.println();
            // The line from Utilities.getDrive is written before cd, because in these shells a cd
            // to another drive does not change the current drive.
            writer.println(Utilities.getDrive(userDirectoryPath));
            writer.println();
            writer.println("cd " + userDirectoryPath);
            writer.println();
            writer.println("set JAVA_HOME=" + javaHomeDirectoryPath);
            writer.println();
            // Puts the chosen JDK's bin first on the path; with Windows separators the line reads
            // set PATH=%JAVA_HOME%\bin;%PATH%.
            writer.println("set PATH=%JAVA_HOME%" + File.separator + "bin" +
                           File.pathSeparator + "%PATH%");
            writer.println();
            // The older Windows names, NT, and any JDK whose version starts with 1.3 get a plain
            // java command in the console. Every other case uses start javaw, which opens no
            // console window and lets the batch file finish. The archive path is quoted in both
            // forms.
            writer.println((Environment.OS_NAME.startsWith("Windows 95") ||
                           Environment.OS_NAME.startsWith("Windows 98") ||
                           Environment.OS_NAME.startsWith("Windows Me") ||
                           Environment.OS_NAME.startsWith("Windows NT") ||
                           Utilities.getVersion(javaHomeDirectoryPath).
                           startsWith("1.3")) ?
                           "java" +
                           " -jar " + Utilities.getQuotedString(javaToolsArchiveFilePath) :
                           "start javaw" +
                           " -jar " + Utilities.getQuotedString(javaToolsArchiveFilePath));
            // On success the writer is closed and nulled, so the Utilities.close below gets null
            // after success and the still-open writer after an IOException.
            writer.flush();
            writer.close();
            writer = null;
        } catch (IOException e) {
            // The error is printed to standard output and not rethrown, so run continues with its
            // next step.
            System.out.println(e);
        }

        // Close Java Tools batch file.

        Utilities.close(writer);
    }
    // Write Java Tools environment variables at end of automatic execution batch file.

    private void writeJavaToolsEnvironmentVariables() {
        message = "Write Java Tools Environment Variables at End of Automatic Execution Batch File (" +
                  InstallJavaTools.AUTOMATIC_EXECUTION_BATCH_FILE_PATH + ")";
        installJavaTools.updateProgress(message);

        // Rename existing automatic execution batch file to automatic execution
        // batch backup file.

        (new File(InstallJavaTools.AUTOMATIC_EXECUTION_BACKUP_FILE_PATH)).delete();
        // The old backup was deleted just above, so the rename below has a free target; renameTo's
        // boolean result is ignored.
        BufferedReader reader = null;
        PrintWriter writer = null;
        try {
            File file = new File(InstallJavaTools.AUTOMATIC_EXECUTION_BATCH_FILE_PATH);
            // If no batch file exists, an empty backup is created instead. The copy loop then
            // reads nothing, and the rewritten file holds only the appended JAVA_HOME line.
            if (file.isFile()) {
                file.renameTo(new File(InstallJavaTools.
                                       AUTOMATIC_EXECUTION_BACKUP_FILE_PATH));
            } else {
                new File(InstallJavaTools.AUTOMATIC_EXECUTION_BACKUP_FILE_PATH).createNewFile();
            }
            reader = Utilities.createTextFileReader(new File(InstallJavaTools.
                    AUTOMATIC_EXECUTION_BACKUP_FILE_PATH));
            // The writer targets the original batch path, which the rename has freed. The
            // rewritten file replaces it, and the backup keeps the old contents.
            writer = Utilities.createTextFileWriter(file);

            // Copy automatic execution batch backup file contents except for SET Java
            // Tools environment variable lines to automatic execution batch file.

            final int BEGIN_STATE = 0;
            // Each line is scanned token by token, with tokens split on space, tab and equals.
            // BEGIN looks at the first token, SET at the variable name after SET, and PATH
            // rewrites a path assignment. COPY means the line has been handled or dropped.
            final int SET_STATE = 1;
            final int PATH_STATE = 2;
            final int COPY_STATE = 3;
            int state;
            String line;
            int lastIndex;
            StringTokenizer tokenizer;
            String token;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed before both the tests and the write, so the rewritten file
                // loses any leading indentation.
                line = line.trim();
                if (line.equals("")) {
                    writer.println(line);
                } else {
                    tokenizer = new StringTokenizer(line, " \t=");
                    state = BEGIN_STATE;
                    // If a line runs out of tokens before reaching COPY, such as a bare SET or
                    // PATH, the check after this loop writes it unchanged.
                    while ((state != COPY_STATE) && tokenizer.hasMoreTokens()) {
                        token = tokenizer.nextToken();
                        if (state == BEGIN_STATE) {
                            // A line that starts with PATH, or with SET PATH, is a path
                            // assignment. A line starting with any other token is written as it is
                            // and its scan ends.
                            if (token.equalsIgnoreCase("PATH")) {
                                state = PATH_STATE;
                            } else if (token.equalsIgnoreCase("SET")) {
                                state = SET_STATE;
                            } else {
                                state = COPY_STATE;
                                writer.println(line);
                            }
                        } else if (state == SET_STATE) {
                            if (token.equalsIgnoreCase("PATH")) {
                                state = PATH_STATE;
                            } else if (token.equalsIgnoreCase("JAVA_HOME") ||
                                token.equalsIgnoreCase("TUTORIAL_HOME") ||
                                token.equalsIgnoreCase("DOWNLOAD_HOME")) {
                                // SET lines for JAVA_HOME, TUTORIAL_HOME and DOWNLOAD_HOME reach
                                // COPY without being written, so they are dropped. A single fresh
                                // JAVA_HOME line is appended at the end, so repeated installs do
                                // not stack copies.
                                state = COPY_STATE;
                            } else {
                                state = COPY_STATE;
                                writer.println(line);
                            }
                        } else if (state == PATH_STATE) {
                            // Switching to COPY first ends the scan after this token whichever
                            // branch follows, so a path line is written exactly once.
                            state = COPY_STATE;

                            // Append Java Tools environment variable line only if
                            // PATH variable does not already contain java
                            // executable directory.

                            if (line.indexOf(javaExecutableDirectoryPath) < 0) {

                                // Find end of line.

                                lastIndex = line.length() - 1;

                                // Append Java Tools environment variable line.

                                if (line.charAt(lastIndex) == '"') {
                                    // A closing quote keeps the new directory inside the quotes:
                                    // PATH="C:\A" with directory C:\J becomes PATH="C:\A;C:\J". An
                                    // unquoted PATH=C:\A becomes PATH=C:\A;C:\J.
                                    line = line.substring(0, lastIndex) + ";" + javaExecutableDirectoryPath +
                                           "\"";
                                } else {
                                    // The containment test above is a case-sensitive substring
                                    // search over the whole line, not a check of separate path
                                    // entries.
                                    line = line + ";" + javaExecutableDirectoryPath;
                                }
                                writer.println(line);
                            } else {
                                writer.println(line);
                            }
                        } else {
                            state = COPY_STATE;
                            System.out.println("Unknown line tokenizer state " +
                                               state);
                        }
                    }

                    // If line is not to be omitted from copy, copy to automatic
                    // execution batch file.

                    if (state != COPY_STATE) {

                        // Copy line to automatic execution batch file.

                        writer.println(line);
                    }
                }
            }

            // Append Java Tools environment variable lines to automatic execution
            // batch file.

            writer.println("SET JAVA_HOME=" + javaHomeDirectoryPath);

            // Close automatic execution batch file.

            writer.flush();
            // The backup stays on disk, holding the batch file as it was when this method started.
            writer.close();
            writer = null;

            // Close automatic execution batch backup file.

            reader.close();
            reader = null;
        } catch (IOException e) {
            // Both streams are still passed to Utilities.close below, whether or not this catch
            // ran.
            System.out.println(e);
        }

        // Close automatic execution batch file.

        Utilities.close(writer);

        // Close automatic execution batch backup file.

        Utilities.close(reader);
    }
    // Create Java Tools shortcut file in desktop directory.

    private void createJavaToolsShortcutFile() {
        // Runs the same script with the same arguments as the other Windows branches; only the
        // progress text differs.
        message = "Create Java Tools Shortcut File in Desktop Directory";
        writeJavaToolsEnvironmentVariablesAndCreateJavaToolsShortcutFile(message);
    }
    // Write Java Tools environment variables in registry and create Java Tools
    // shortcut file in desktop directory.

    private void writeJavaToolsEnvironmentVariablesAndCreateJavaToolsShortcutFile() {
        message = "Write Java Tools Environment Variables in Registry and Create Java Tools Shortcut File in Desktop Directory";
        writeJavaToolsEnvironmentVariablesAndCreateJavaToolsShortcutFile(message);
    }
    // Write Java Tools environment variables in registry and create Java Tools
    // shortcut file in desktop directory.

    private void writeJavaToolsEnvironmentVariablesAndCreateJavaToolsShortcutFile(String progressMessage) {
        installJavaTools.updateProgress(progressMessage);
        // The script is extracted into the tools directory, which is also the working directory
        // given to cscript below, so the command can name the script without a path.
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "InstallJavaTools.vbs",
                                       javaToolsDirectoryPath);
        // The runtime fields are overwritten on each external command, so they hold the settings
        // of only the latest run.
        runtimeParent = installJavaTools;
        runtimeTitle = "Execute InstallJavaTools.vbs";
        // Every argument is quoted and passed by position: OS name, Java home, icon path, batch
        // file path, user directory, and the shortcut name Java Tools.lnk. The //nologo option
        // suppresses the cscript banner.
        runtimeCommand =
                "cscript //nologo InstallJavaTools.vbs" + " " +
                Utilities.getQuotedString(Environment.OS_NAME) + " " +
                Utilities.getQuotedString(javaHomeDirectoryPath) + " " +
                Utilities.getQuotedString(fieldBirdIconFilePath) + " " +
                Utilities.getQuotedString(javaToolsBatchFilePath) + " " +
                Utilities.getQuotedString(userDirectoryPath) + " " +
                Utilities.getQuotedString("Java Tools.lnk");
        runtimeDirectory = new File(javaToolsDirectoryPath);

        // Execute InstallJavaTools.vbs.

        RuntimeThread.createFrame(runtimeParent,
                                  runtimeTitle,
                                  runtimeCommand,
                                  runtimeDirectory).start(true);
        (new File(installJavaToolsVBScriptFilePath)).delete();
    }
    // Create Java Tools shell file in installation directory.

    private void createJavaToolsShellFile() {
        message = "Create Java Tools Shell File in Installation Directory (" +
                  javaToolsShellFilePath + ")";
        installJavaTools.updateProgress(message);

        // Open Java Tools shell file.

        PrintWriter writer = null;
        File shellFile = new File(javaToolsShellFilePath);
        try {
            shellFile.createNewFile();
            writer = Utilities.createTextFileWriter(shellFile);
            // The interpreter line is built from File.separator, giving #!/bin/sh on the Linux and
            // Solaris branches that call this method.
            writer.println("#!" + File.separator + "bin" + File.separator + "sh");
            writer.println();
            // The user directory is wrapped in literal double quotes here, while JAVA_HOME and the
            // archive use Utilities.getQuotedString.
            writer.println("cd \"" + userDirectoryPath + "\"");
            writer.println();
            writer.println("export JAVA_HOME=" +
                           Utilities.getQuotedString(javaHomeDirectoryPath));
            // With Unix separators this yields export PATH="${JAVA_HOME}/bin:${PATH}", which puts
            // the chosen JDK first.
            writer.println("export PATH=\"${JAVA_HOME}" + File.separator + "bin" +
                           File.pathSeparator + "${PATH}\"");
            writer.println();
            // exec replaces the shell process with java, so no extra shell is left waiting behind
            // the application.
            writer.println("exec java" +
                           " -jar " + Utilities.getQuotedString(javaToolsArchiveFilePath));
            writer.flush();
            writer.close();
            writer = null;
        } catch (IOException e) {
            System.out.println(e);
        }

        // Close Java Tools shell file.

        Utilities.close(writer);

        // Change permissions for Java Tools shell file such that the user can read,
        // write and execute the file, and everyone else can read and execute the
        // file.

        runtimeCommand = "chmod u=rwx,g=rx,o=rx " + shellFile;
        // The symbolic mode equals octal 755. The writer was closed above, so chmod acts on the
        // finished file; the File is put into the command through its toString.
        RuntimeThread.create(runtimeCommand).start();
    }
    // Create Java Tools desktop file in desktop directory.

    private void createJavaToolsDesktopFile() {
        message = "Create Java Tools Desktop File in Desktop Directory (" +
                  InstallJavaTools.JAVA_TOOLS_DESKTOP_FILE_PATH + ")";
        installJavaTools.updateProgress(message);

        // Open Java Tools desktop file.

        PrintWriter writer = null;
        File file = new File(InstallJavaTools.JAVA_TOOLS_DESKTOP_FILE_PATH);
        // getParentFile is used directly, so the desktop file path must include a parent
        // directory; mkdirs creates it if it is missing.
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
            writer = Utilities.createTextFileWriter(file);
            // These are key=value lines of a desktop entry: Exec runs the shell launcher written
            // just before, and Icon points at the icon file path.
            writer.println("[Desktop Entry]");
            writer.println("Name=Java Tools");
            writer.println("Comment=Create, compile and execute Java applications and applets");
            writer.println("Exec=" + javaToolsShellFilePath);
            writer.println("Icon=" + fieldBirdIconFilePath);
            writer.println("Type=Application");
            writer.flush();
            writer.close();
            writer = null;
        } catch (IOException e) {
            System.out.println(e);
        }

        // Close Java Tools desktop file.

        Utilities.close(writer);
    }
    // Create Java Tools properties file in installation directory.

    private void createJavaToolsPropertiesFile() {
        message = "Create Java Tools Properties File in Installation Directory (" +
                  javaToolsPropertiesFilePath + ")";
        installJavaTools.updateProgress(message);
        // Three keys are written: JAVA_HOME and DOWNLOAD_HOME from the window's paths, and
        // BROWSER_COMMAND from Environment.
        OrderedProperties orderedProperties = new OrderedProperties();
        orderedProperties.setProperty("JAVA_HOME", javaHomeDirectoryPath);
        orderedProperties.setProperty("DOWNLOAD_HOME", downloadHomeDirectoryPath);
        orderedProperties.setProperty("BROWSER_COMMAND",
                                      Environment.BROWSER_COMMAND);
        OrderedProperties.createPropertiesFile(javaToolsPropertiesFilePath,
                                               orderedProperties);
    }
    // Install Java Tools archive file in installation directory.

    private void installJavaToolsArchiveFile() {
        message = "Install Java Tools Archive File in Installation Directory (" +
                  javaToolsArchiveFilePath + ")";
        installJavaTools.updateProgress(message);
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "JavaTools.jar",
                                       javaToolsDirectoryPath);
    }
    // Create user directory in installation directory.

    private void createUserDirectory() {
        message = "Create User Directory in Installation Directory (" +
                  userDirectoryPath + ")";
        installJavaTools.updateProgress(message);
        File directory = new File(userDirectoryPath);
        directory.mkdirs();
        // Migration is offered only when the user directory holds nothing right after mkdirs, as
        // on a first install into it.
        if (directory.list().length == 0) {
            copyDeprecatedUserDirectory();
        }
        // The HTML rewrite runs on every install, whether or not migration ran, and handles copied
        // pages as well as pages already present.
        moveAndUpdateDeprecatedHTMLFiles();
    }
    // Copy deprecated user directory contents to user directory and to user's
    // sub-directories, if necessary.

    private void copyDeprecatedUserDirectory() {
        // The older layout is a directory named java beside the installation directory; for an
        // installation at /opt/tools it is /opt/java.
        String deprecatedUserDirectoryPath = (new File(new File(installationDirectoryPath).
                                                       getParent(),
                                                       "java")).getPath();
        String docsDirectoryPath = deprecatedUserDirectoryPath + File.separator +
                                   "docs";
        String imagesDirectoryPath = deprecatedUserDirectoryPath + File.separator +
                                     "images";
        String soundsDirectoryPath = deprecatedUserDirectoryPath + File.separator +
                                     "sounds";
        String sourceSubdirectoryPath = deprecatedUserDirectoryPath + File.separator +
                                        "src";
        // Migration is considered only when the old directory and all four of its docs, images,
        // sounds and src subdirectories exist; any partial layout is skipped without asking.
        if ((new File(deprecatedUserDirectoryPath)).isDirectory() &&
            (new File(docsDirectoryPath)).isDirectory() &&
            (new File(imagesDirectoryPath)).isDirectory() &&
            (new File(soundsDirectoryPath)).isDirectory() &&
            (new File(sourceSubdirectoryPath)).isDirectory()) {
            message = "Are you sure you want to copy Deprecated User Directory\n" +
                      deprecatedUserDirectoryPath + "\nto User Directory\n" +
                      userDirectoryPath;
            // Only Yes is taken as consent. Any other answer skips the whole migration.
            if (messageDialog.showConfirmDialog(message) == JOptionPane.YES_OPTION) {
                message = "Copy HTML Files in Deprecated User Directory (" +
                          deprecatedUserDirectoryPath + ")";
                installJavaTools.updateProgress(message);
                // HTML pages land directly in the user directory, where
                // moveAndUpdateDeprecatedHTMLFiles later picks them up. From docs only the
                // overview files are copied, while images, sounds and src are copied whole.
                copyHTMLFiles(deprecatedUserDirectoryPath, userDirectoryPath);
                message = "Copy Overview Files in Deprecated User Directory (" +
                          docsDirectoryPath + ")";
                installJavaTools.updateProgress(message);
                copyOverviewFiles(docsDirectoryPath, documentDirectoryPath);
                message = "Copy Image Files in Deprecated User Directory (" +
                          imagesDirectoryPath + ")";
                installJavaTools.updateProgress(message);
                copyDirectory(imagesDirectoryPath, imageDirectoryPath);
                message = "Copy Sound Files in Deprecated User Directory (" +
                          soundsDirectoryPath + ")";
                installJavaTools.updateProgress(message);
                copyDirectory(soundsDirectoryPath, soundDirectoryPath);
                message = "Copy Source Files in Deprecated User Directory (" +
                          sourceSubdirectoryPath + ")";
                installJavaTools.updateProgress(message);
                copyDirectory(sourceSubdirectoryPath, sourceDirectoryPath);
            }
        }
    }
    // Copy HTML files from source directory path to user directory path.

    private void copyHTMLFiles(String sourceDirectoryPath,
                               String destinationDirectoryPath) {
        // The wait cursor shows on the window for the duration of the copy loop and is reset
        // afterwards.
        Utilities.showWaitCursor(installJavaTools);
        // HTML_FILE_NAME_FILTER, built with ".html", picks the names; list returns bare names, so
        // the source directory is joined back on for each copy.
        String[] fileNames = (new File(sourceDirectoryPath)).list(HTML_FILE_NAME_FILTER);
        for (int i = 0; i < fileNames.length; i++) {
            Utilities.copyFile(sourceDirectoryPath + File.separator + fileNames[i],
                               userDirectoryPath);
        }
        Utilities.showDefaultCursor(installJavaTools);
    }
    // Copy overview files from source directory path to destination directory path.

    private void copyOverviewFiles(String sourceDirectoryPath,
                                   String destinationDirectoryPath) {
        Utilities.showWaitCursor(installJavaTools);
        // Only names passed by DIRECTORY_NAME_FILTER are walked. A name starting with an
        // upper-case letter counts as a class folder, and only its overview.html is copied; any
        // other name is a package folder, recreated and walked recursively. For example,
        // docs/app/Main/overview.html ends up at documentDirectoryPath/app/Main/overview.html.
        String[] names = (new File(sourceDirectoryPath)).list(DIRECTORY_NAME_FILTER);
        String subdirectoryPath;
        String sourceSubdirectoryPath;
        for (int i = 0; i < names.length; i++) {
            if (Character.isUpperCase(names[i].charAt(0))) {
                subdirectoryPath = destinationDirectoryPath + File.separator +
                                   names[i];
                (new File(subdirectoryPath)).mkdirs();
                sourceSubdirectoryPath = sourceDirectoryPath + File.separator + names[i];
                Utilities.copyFile(sourceSubdirectoryPath + File.separator +
                                   "overview.html",
                                   subdirectoryPath);
            } else {
                subdirectoryPath = destinationDirectoryPath + File.separator +
                                   names[i];
                (new File(subdirectoryPath)).mkdirs();
                // The recursion depth follows the package nesting, and package folders are created
                // even when they hold no class folders.
                copyOverviewFiles(sourceDirectoryPath + File.separator + names[i],
                                  subdirectoryPath);
            }
        }
        Utilities.showDefaultCursor(installJavaTools);
    }
    // Copy files and directories from source directory path to destination
    // directory path.

    private void copyDirectory(String sourceDirectoryPath,
                               String destinationDirectoryPath) {
        Utilities.showWaitCursor(installJavaTools);
        // Only the cursor handling is added here; the copy itself is done by
        // Utilities.copyDirectory.
        Utilities.copyDirectory(sourceDirectoryPath, destinationDirectoryPath);
        Utilities.showDefaultCursor(installJavaTools);
    }
    // Move deprecated HTML files that belong in source directory to source directory
    // and update them for new directory locations.

    private void moveAndUpdateDeprecatedHTMLFiles() {
        // Pages are listed from the user directory, and each is handled on its own; a page with no
        // code parameter stays where it is.
        String[] fileNames = (new File(userDirectoryPath)).list(HTML_FILE_NAME_FILTER);
        if (fileNames.length > 0) {
            message = "Move and Update Deprecated HTML Files in User Directory (" +
                      userDirectoryPath + ")";
            installJavaTools.updateProgress(message);
            for (int i = 0; i < fileNames.length; i++) {
                moveAndUpdateDeprecatedHTMLFile(fileNames[i]);
            }
        }
    }
    // Move deprecated HTML file that belongs in source directory to source directory
    // and update it for new directory location.

    private void moveAndUpdateDeprecatedHTMLFile(String fileName) {
        // A null path means no line of the page carries a code parameter, so the page is left
        // untouched and nothing is written.
        String htmlFilePath = getHTMLFilePath(fileName);
        if (htmlFilePath == null) {
            return;
        }
        BufferedReader reader = null;
        PrintWriter writer = null;
        try {
            File file = new File(userDirectoryPath + File.separator + fileName);
            reader = Utilities.createTextFileReader(file);
            // The page is rewritten under src at the package path of its code class. For example,
            // Demo.html with code app.demo.Main goes to src/app/demo/Demo.html.
            writer = Utilities.
                     createTextFileWriter(new File(userDirectoryPath +
                                                   File.separator + "src" +
                                                   File.separator + htmlFilePath));
            String line;
            String codeParameter = null;
            String codeBaseParameter = null;
            String codeBaseLine = null;
            // Each code parameter is paired with its codebase parameter in either order. A
            // codebase line seen first is held back until its code arrives, and any lines in
            // between are written before it. A code line seen first is written at once, and the
            // codebase found later is rewritten from it. After each pair both values are cleared,
            // so the next applet starts fresh.
            while ((line = reader.readLine()) != null) {
                if (codeParameter == null) {
                    codeParameter = getParameter(line, "code");
                    if (codeParameter == null) {
                        if (codeBaseParameter == null) {
                            codeBaseParameter = getParameter(line, "codebase");
                            if (codeBaseParameter == null) {
                                writer.println(line);
                            } else {
                                codeBaseLine = line;
                            }
                        } else {
                            writer.println(line);
                        }
                    } else {
                        if (codeBaseParameter == null) {
                            // With no codebase seen yet, the code line is written now. A later
                            // codebase line is rewritten below using the remembered code.
                            writer.println(updateCode(line, codeParameter));
                        } else {
                            codeBaseLine = updateCodeBase(codeBaseLine,
                                                          codeBaseParameter,
                                                          codeParameter);
                            // The held codebase line is written only now, after any lines that
                            // came between it and this code line, and is followed by the rewritten
                            // code line.
                            writer.println(codeBaseLine);
                            writer.println(updateCode(line, codeParameter));
                            codeParameter = null;
                            codeBaseParameter = null;
                        }
                    }
                } else {
                    if (codeBaseParameter == null) {
                        codeBaseParameter = getParameter(line, "codebase");
                        if (codeBaseParameter == null) {
                            writer.println(line);
                        } else {
                            writer.println(updateCodeBase(line,
                                                          codeBaseParameter,
                                                          codeParameter));
                            // Clearing both values here closes the pair started by the earlier
                            // code line.
                            codeParameter = null;
                            codeBaseParameter = null;
                        }
                    } else {
                        writer.println(line);
                    }
                }
            }
            reader.close();
            reader = null;
            writer.flush();
            writer.close();
            writer = null;
            // The original page is deleted only when both streams closed without an IOException,
            // so a failed rewrite leaves it in the user directory.
            file.delete();
        } catch (IOException e) {
            System.out.println(e);
        }
        Utilities.close(reader);
        Utilities.close(writer);
    }
    // Get HTML file path for HTML file name.

    private String getHTMLFilePath(String fileName) {
        String htmlFilePath = null;
        BufferedReader reader = null;
        try {
            // Reading stops at the first line with a code parameter. For Demo.html, code
            // app.demo.Main gives app/demo/Demo.html (separator shown as a slash), while code Main
            // with no dot gives just Demo.html.
            reader = Utilities.createTextFileReader(new File(userDirectoryPath +
                    File.separator + fileName));
            String line;
            String code;
            while ((line = reader.readLine()) != null) {
                code = getParameter(line, "code");
                if (code == null) {
                    continue;
                }
                int lastIndexOf = code.lastIndexOf('.');
                if (lastIndexOf > -1) {
                    String packagePath =
                            code.substring(0, lastIndexOf).replace('.',
                            File.separatorChar);
                    htmlFilePath = packagePath + File.separator + fileName;
                } else {
                    htmlFilePath = fileName;
                }
                break;
            }
            reader.close();
            reader = null;
        } catch (IOException e) {
            System.out.println(e);
        }
        Utilities.close(reader);
        return htmlFilePath;
    }
    // Get parameter for parameter name.

    private String getParameter(String line, String parameterName) {
        // Tokens are split on <, space, = and >, and all matching is exact and case-sensitive, so
        // a quoted name such as "code" does not match. The states require param, then name, then
        // the wanted parameter name, then value, and the first unrelated token after value is
        // returned. For example, <param name=code value=app.Main> yields app.Main.
        final int BEGIN_STATE = 0;
        final int PARAM_STATE = 1;
        final int NAME_STATE = 2;
        final int CODE_STATE = 3;
        final int VALUE_STATE = 4;
        int state = BEGIN_STATE;
        StringTokenizer tokenizer = new StringTokenizer(line.trim(), "< =>");
        String token;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            // A param token restarts the sequence wherever it appears; other tokens that arrive
            // out of order do not reset the state, they are simply skipped.
            if (token.equals("param")) {
                state = PARAM_STATE;
            } else if (token.equals("name")) {
                if (state == PARAM_STATE) {
                    state = NAME_STATE;
                }
            } else if (token.equals(parameterName)) {
                if (state == NAME_STATE) {
                    state = CODE_STATE;
                }
            } else if (token.equals("value")) {
                if (state == CODE_STATE) {
                    state = VALUE_STATE;
                }
            } else {
                if (state == VALUE_STATE) {
                    return token;
                }
            }
        }
        return null;
    }
    // Update code for code line.

    private String updateCode(String line, String code) {
        // Replaces the first occurrence of the code value in the line with its class-file form, so
        // app.demo.Main becomes app/demo/Main.class.
        String newCodePath = updateCode(code);
        // The value was parsed from this same line, so indexOf finds it.
        int begin = line.indexOf(code);
        int end = begin + code.length();
        StringBuffer updatedLine = new StringBuffer(line);
        updatedLine.replace(begin, end, newCodePath);
        return updatedLine.toString();
    }
    // Update code for code path.

    private String updateCode(String path) {
        return path.replace('.', '/') + ".class";
    }
    // Update code base for code base line.

    private String updateCodeBase(String line, String codeBase, String code) {
        // Replaces the codebase value with a path that climbs out of the page's package folder and
        // out of src to a classes folder. Code app.demo.Main has two package parts, so the
        // codebase becomes ../../../classes/; code Main becomes ../classes/.
        String newCodeBasePath = updateCodeBase(code);
        // The line passed in may be a held-back codebase line rather than the current line, so the
        // value is looked up in that line.
        int begin = line.indexOf(codeBase);
        int end = begin + codeBase.length();
        StringBuffer updatedLine = new StringBuffer(line);
        updatedLine.replace(begin, end, newCodeBasePath);
        return updatedLine.toString();
    }
    // Update code base for code path.

    private String updateCodeBase(String path) {
        int lastIndexOf = path.lastIndexOf('.');
        String packagePath = "";
        if (lastIndexOf > -1) {
            packagePath = path.substring(0, lastIndexOf);
        }
        StringTokenizer tokenizer = new StringTokenizer(packagePath, ".");
        // The first ../ climbs out of src, and each package token adds one more level.
        StringBuffer updatedCodeBasePath = new StringBuffer("../");
        for (int i = 0, count = tokenizer.countTokens(); i < count; i++) {
            updatedCodeBasePath.append("../");
        }
        updatedCodeBasePath.append("classes");
        updatedCodeBasePath.append("/");
        return updatedCodeBasePath.toString();
    }
    // Install source directory in user directory.

    private void installSourceDirectory() {
        // Runs after the migration and the HTML moves into src have already written into the user
        // directory.
        message = "Install Source Directory in User Directory (" +
                  sourceDirectoryPath + ")";
        installJavaTools.updateProgress(message);
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "src",
                                       userDirectoryPath);
    }
    // Install image directory in user directory.

    private void installImageDirectory() {
        // Called only when the archive path contains Source; it extracts the images entry into the
        // user directory.
        message = "Install Image Directory in User Directory (" +
                  imageDirectoryPath + ")";
        installJavaTools.updateProgress(message);
        ArchiveFileReader.extractEntry(installJavaTools,
                                       Environment.ARCHIVE_FILE_PATH,
                                       "images",
                                       userDirectoryPath);
    }
}
// ==========================<<<InstallThread>>>==================================
