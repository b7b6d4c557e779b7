/*
 * Installs one of four JDK add-ons on its own thread, chosen by the archiveFileType string passed
 * at construction. Document, source and tutorial archives are unpacked with "jar xf" through a
 * RuntimeThread, while the tools jar is copied into the private JRE ext directory. Each install
 * method first checks whether a marker file shows the add-on is already installed, then checks
 * that the archive exists and that the target directory is writable (its parent on a first
 * install), asks the user, and calls the matching extract or copy method. The install methods set
 * archiveFile and installationDirectory, and the extract or copy methods read them, so those
 * methods must run only after their install method. The static path getters and installed or
 * installable checks build every path from Environment constants and are package-visible.
 */
package javatools;

import filter.FileNameExtensionFilter;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import runtime.RuntimeThread;

import utilities.Environment;
import utilities.ExtendedThread;
import utilities.MessageDialog;
import utilities.Utilities;

/**
The <CODE>InstallArchiveFileThread</CODE> class is a thread
that installs a JDK archive file.
*/
class InstallArchiveFileThread extends ExtendedThread {
  private static final FileNameExtensionFilter ZIP_ARCHIVE_FILE_NAME_FILTER =
    new FileNameExtensionFilter(".zip");

  private JavaTools javaTools = null;
  private String archiveFileType = null;
  /**
   * When true, the tools-jar install takes the quiet startup path, which shows no errors and asks
   * no question.
   */
  private boolean startup = false;

  private MessageDialog messageDialog = null;
  /**
   * Set by an install method and read by the following extract or copy method.
   */
  private File archiveFile = null;
  private File installationDirectory = null;

  /**
   * These hold the arguments for RuntimeThread.createFrameOrDialog, filled in by each extract
   * method just before the call.
   */
  private Component runtimeParent = null;
  private String runtimeTitle = null;
  private String runtimeMessage = null;
  private String runtimeCommand = null;
  private File runtimeDirectory = null;

  private String message = null;

  /**
  Constructs an <CODE>InstallArchiveFileThread</CODE> for specified
  Java Tools application and archive file type.
  */
  public InstallArchiveFileThread(JavaTools javaTools,
    String archiveFileType) {
    this(javaTools, archiveFileType, false);
  } // InstallArchiveFileThread(JavaTools, String)

  /**
  Constructs an <CODE>InstallArchiveFileThread</CODE> for specified
  Java Tools application and archive file type.
  */
  public InstallArchiveFileThread(JavaTools javaTools,
    String archiveFileType, boolean startup) {
    // The thread is named after this class's unqualified name.
    setName(Utilities.getUnqualifiedClassName(getClass().getName()));

    this.javaTools = javaTools;
    this.archiveFileType = archiveFileType;
    this.startup = startup;
  } // InstallArchiveFileThread(JavaTools, String, boolean)

  /**
  Controls execution of this thread.
  */
  public void run() {
    // Without an application, a standalone MessageDialog is created so the dialogs still work.
    if (javaTools == null) {
      messageDialog = new MessageDialog();
    } else {
      messageDialog = javaTools.messageDialog;
    }

    // The type string must match exactly; it is also reused in the runtime title and the success
    // message.
    if (archiveFileType.equals("Java Document Archive File")) {
      installJavaDocumentArchiveFile();
    } else if (archiveFileType.equals("Java Source Archive File")) {
      installJavaSourceArchiveFile();
    } else if (archiveFileType.equals("Java Tutorial Archive File")) {
      installJavaTutorialArchiveFile();
    } else if (archiveFileType.equals("Sun Tools Archive File")) {
      installSunToolsArchiveFile();
    } else {
      System.out.println("Invalid archive file type " +
        archiveFileType);
    }
  } // run()

  /**
  Installs downloaded Java Document Archive File.
  */
  private void installJavaDocumentArchiveFile() {
    // A reinstall needs the existing directory to be writable; a first install, further below,
    // checks its parent instead, because the directory may not exist yet.
    if (isJavaDocumentArchiveFileInstalled()) {
      archiveFile = getJavaDocumentArchiveFile();

      if (archiveFile.isFile()) {
        installationDirectory = getJavaDocumentDirectory();

        if (!installationDirectory.canWrite()) {
          message = "Java Document Directory isn't writable\n" +
            installationDirectory;
          messageDialog.showErrorDialog(message);
          return;
        }

        message = "Are you sure you want to reinstall " +
          "Java Document Archive File" + "\n" +
          archiveFile + "\n" +
          "in Java Document Directory" + "\n" +
          installationDirectory + "\n" +
          "This may take several minutes";

        if (messageDialog.showConfirmDialog(message) ==
          JOptionPane.YES_OPTION) {
          extractJavaDocumentArchiveFile();
        }

        // This return keeps the reinstall branch from falling through into the first-install
        // checks.
        return;
      } else {
        message = "Download Java Document Archive File first" +
          "\n" + archiveFile;
        messageDialog.showErrorDialog(message);
        return;
      }
    }

    archiveFile = getJavaDocumentArchiveFile();

    if (archiveFile.isFile()) {
      installationDirectory = getJavaDocumentDirectory();

      if (!installationDirectory.getParentFile().canWrite()) {
        message = "Parent of Java Document Directory " +
          "isn't writable\n" + installationDirectory;
        messageDialog.showErrorDialog(message);
        return;
      }

      message = "Are you sure you want to install " +
        "Java Document Archive File" + "\n" +
        archiveFile + "\n" +
        "in Java Document Directory" + "\n" +
        installationDirectory + "\n" +
        "This may take several minutes";

      if (messageDialog.showConfirmDialog(message) ==
        JOptionPane.YES_OPTION) {
        extractJavaDocumentArchiveFile();
      }
    } else {
      message = "Download Java Document Archive File first" +
        "\n" + archiveFile;
      messageDialog.showErrorDialog(message);
    }
  } // installJavaDocumentArchiveFile()

  /**
  Extracts downloaded Java Document Archive File.
  */
  private void extractJavaDocumentArchiveFile() {
    Utilities.showWaitCursor(javaTools);
    // The old directory is deleted first, then extraction runs in its parent, so the archive's
    // entries are created relative to the parent rather than inside the deleted directory.
    Utilities.deleteDirectory(installationDirectory);
    installationDirectory = installationDirectory.getParentFile();
    installationDirectory.mkdirs();

    runtimeParent = javaTools;
    runtimeTitle = "Install " + archiveFileType;
    runtimeMessage = archiveFileType + " installed successfully";
    // The archive path is quoted so a path containing spaces stays a single argument to jar.
    runtimeCommand = "jar xf " + Utilities.getQuotedString(
        archiveFile.getPath());
    runtimeDirectory = installationDirectory;

    RuntimeThread runtimeThread = RuntimeThread.createFrameOrDialog(
      runtimeParent, runtimeTitle, runtimeMessage, runtimeCommand,
      runtimeDirectory);
    runtimeThread.start(true);
  } // extractJavaDocumentArchiveFile()

  /**
  Installs Java Source Archive File.
  */
  private void installJavaSourceArchiveFile() {
    if (isJavaSourceArchiveFileInstalled()) {
      archiveFile = getJavaSourceArchiveFile();

      if (archiveFile.isFile()) {
        installationDirectory = getJavaSourceDirectory();

        if (!installationDirectory.canWrite()) {
          message = "Java Source Directory isn't writable\n" +
            installationDirectory;
          messageDialog.showErrorDialog(message);
          return;
        }

        message = "Are you sure you want to reinstall " +
          "Java Source Archive File" + "\n" +
          archiveFile + "\n" +
          "in Java Source Directory" + "\n" +
          installationDirectory + "\n" +
          "This may take several minutes";

        if (messageDialog.showConfirmDialog(message) ==
          JOptionPane.YES_OPTION) {
          extractJavaSourceArchiveFile();
        }

        return;
      } else {
        message = "Java Source Archive File doesn't exist\n" +
          archiveFile + "\n" +
          "Reinstall JDK to fix problem";
        messageDialog.showErrorDialog(message);
        return;
      }
    }

    archiveFile = getJavaSourceArchiveFile();

    if (archiveFile.isFile()) {
      installationDirectory = getJavaSourceDirectory();

      if (!installationDirectory.getParentFile().canWrite()) {
        message = "Parent of Java Source Directory " +
          "isn't writable\n" + installationDirectory;
        messageDialog.showErrorDialog(message);
        return;
      }

      message = "Are you sure you want to install " +
        "Java Source Archive File" + "\n" +
        archiveFile + "\n" +
        "in Java Source Directory" + "\n" +
        installationDirectory + "\n" +
        "This may take several minutes";

      if (messageDialog.showConfirmDialog(message) ==
        JOptionPane.YES_OPTION) {
        extractJavaSourceArchiveFile();
      }
    } else {
      message = "Java Source Archive File doesn't exist\n" +
        archiveFile + "\n" +
        "Reinstall JDK to fix problem";
      messageDialog.showErrorDialog(message);
    }
  } // installJavaSourceArchiveFile()

  /**
  Extracts Java Source Archive File.
  */
  private void extractJavaSourceArchiveFile() {
    Utilities.showWaitCursor(javaTools);
    Utilities.deleteDirectory(installationDirectory);
    // Only for version strings starting with "1.3" (the src.jar case) is extraction done in the
    // parent; for other versions it runs inside the recreated source directory.
    if (Environment.JAVA_VERSION.startsWith("1.3")) {
      installationDirectory = installationDirectory.getParentFile();
    }
    installationDirectory.mkdirs();

    runtimeParent = javaTools;
    runtimeTitle = "Install " + archiveFileType;
    runtimeMessage = archiveFileType + " installed successfully";
    runtimeCommand = "jar xf " + Utilities.getQuotedString(
        archiveFile.getPath());
    runtimeDirectory = installationDirectory;

    RuntimeThread runtimeThread = RuntimeThread.createFrameOrDialog(
      runtimeParent, runtimeTitle, runtimeMessage, runtimeCommand,
      runtimeDirectory);
    runtimeThread.start(true);
  } // extractJavaSourceArchiveFile()

  /**
  Installs downloaded Java Tutorial Archive File.
  */
  private void installJavaTutorialArchiveFile() {
    if (isJavaTutorialArchiveFileInstalled()) {
      archiveFile = getJavaTutorialArchiveFile();

      if (archiveFile.isFile()) {
        installationDirectory = getJavaTutorialDirectory();

        if (!installationDirectory.canWrite()) {
          message = "Java Tutorial Directory isn't writable\n" +
            installationDirectory;
          messageDialog.showErrorDialog(message);
          return;
        }

        message = "Are you sure you want to reinstall " +
          "Java Tutorial Archive File" + "\n" +
          archiveFile + "\n" +
          "in Java Tutorial Directory" + "\n" +
          installationDirectory + "\n" +
          "This may take several minutes";

        if (messageDialog.showConfirmDialog(message) ==
          JOptionPane.YES_OPTION) {
          extractJavaTutorialArchiveFile();
        }

        return;
      } else {
        message = "Download Java Tutorial Archive File first" +
          "\n" + archiveFile;
        messageDialog.showErrorDialog(message);
        return;
      }
    }

    archiveFile = getJavaTutorialArchiveFile();

    if (archiveFile.isFile()) {
      installationDirectory = getJavaTutorialDirectory();

      if (!installationDirectory.getParentFile().canWrite()) {
        message = "Parent of Java Tutorial Directory " +
          "isn't writable\n" + installationDirectory;
        messageDialog.showErrorDialog(message);
        return;
      }

      message = "Are you sure you want to install " +
        "Java Tutorial Archive File" + "\n" +
        archiveFile + "\n" +
        "in Java Tutorial Directory" + "\n" +
        installationDirectory + "\n" +
        "This may take several minutes";

      if (messageDialog.showConfirmDialog(message) ==
        JOptionPane.YES_OPTION) {
        extractJavaTutorialArchiveFile();
      }
    } else {
      message = "Download Java Tutorial Archive File first" +
        "\n" + archiveFile;
      messageDialog.showErrorDialog(message);
    }
  } // installJavaTutorialArchiveFile()

  /**
  Extracts downloaded Java Tutorial Archive File.
  */
  private void extractJavaTutorialArchiveFile() {
    Utilities.showWaitCursor(javaTools);
    Utilities.deleteDirectory(installationDirectory);
    installationDirectory.mkdirs();

    runtimeParent = javaTools;
    runtimeTitle = "Install " + archiveFileType;
    runtimeMessage = archiveFileType + " installed successfully";
    runtimeCommand = "jar xf " + Utilities.getQuotedString(
        archiveFile.getPath());
    runtimeDirectory = installationDirectory;

    RuntimeThread runtimeThread = RuntimeThread.createFrameOrDialog(
      runtimeParent, runtimeTitle, runtimeMessage, runtimeCommand,
      runtimeDirectory);
    runtimeThread.start(true);

    File tutorialDirectory = new File(installationDirectory,
      "tutorial");

    // If the archive produced a nested "tutorial" folder, it is lifted one level. For an
    // installation directory /x/tutorial, /x/tutorial/tutorial is renamed to /x/tutorialsave,
    // /x/tutorial is deleted, and /x/tutorialsave is renamed back to /x/tutorial.
    if (tutorialDirectory.isDirectory()) {
      File fromDirectory = new File(
        installationDirectory.getPath() + "save");

      tutorialDirectory.renameTo(fromDirectory);
      installationDirectory.delete();
      fromDirectory.renameTo(installationDirectory);
    }
  } // extractJavaTutorialArchiveFile()

  /**
  Installs Sun Tools Archive File.
  */
  private void installSunToolsArchiveFile() {
    // The startup and command paths differ only in how much they tell and ask the user.
    if (startup) {
      installSunToolsArchiveFileOnStartup();
    } else {
      installSunToolsArchiveFileOnCommand();
    }
  } // installSunToolsArchiveFile()

  /**
  Installs Sun Tools Archive File on startup.
  */
  private void installSunToolsArchiveFileOnStartup() {
    // On startup, an installed jar, a missing archive or a read-only directory all end silently;
    // only a possible install shows a notice before copying.
    if (isSunToolsArchiveFileInstalled()) {
      return;
    }

    archiveFile = getSunToolsArchiveFile();

    if (archiveFile.isFile()) {
      installationDirectory = getPrivateJREDirectory();

      if (installationDirectory.canWrite()) {
        message = "Install Sun Tools Archive File" + "\n" +
          archiveFile + "\n" +
          "in Private JRE Directory" + "\n" +
          installationDirectory + "\n" +
          "This may take several minutes";
        messageDialog.showInformationDialog(message);
        copySunToolsArchiveFile();
      }
    }
  } // installSunToolsArchiveFileOnStartup()

  /**
  Installs Sun Tools Archive File on command.
  */
  private void installSunToolsArchiveFileOnCommand() {
    // On command, a reinstall asks for confirmation, while a first install only shows a notice and
    // then copies.
    if (isSunToolsArchiveFileInstalled()) {
      archiveFile = getSunToolsArchiveFile();

      if (archiveFile.isFile()) {
        installationDirectory = getPrivateJREDirectory();

        if (!installationDirectory.canWrite()) {
          message = "Private JRE Directory isn't writable\n" +
            installationDirectory;
          messageDialog.showErrorDialog(message);
          return;
        }

        message = "Are you sure you want to reinstall " +
          "Sun Tools Archive File" + "\n" +
          archiveFile + "\n" +
          "in Private JRE Directory" + "\n" +
          installationDirectory + "\n" +
          "This may take several minutes";

        if (messageDialog.showConfirmDialog(message) ==
          JOptionPane.YES_OPTION) {
          copySunToolsArchiveFile();
        }

        return;
      } else {
        message = "Sun Tools Archive File doesn't exist\n" +
          archiveFile + "\n" +
          "Reinstall JDK to fix problem";
        messageDialog.showErrorDialog(message);
        return;
      }
    }

    archiveFile = getSunToolsArchiveFile();

    if (archiveFile.isFile()) {
      installationDirectory = getPrivateJREDirectory();

      if (installationDirectory.canWrite()) {
        message = "Install Sun Tools Archive File" + "\n" +
          archiveFile + "\n" +
          "in Private JRE Directory" + "\n" +
          installationDirectory;
        messageDialog.showInformationDialog(message);
        copySunToolsArchiveFile();
      } else {
        message = "Private JRE Directory isn't writable\n" +
          installationDirectory;
        messageDialog.showErrorDialog(message);
      }
    } else {
      message = "Sun Tools Archive File doesn't exist\n" +
        archiveFile + "\n" +
        "Reinstall JDK to fix problem";
      messageDialog.showErrorDialog(message);
    }
  } // installSunToolsArchiveFileOnCommand()

  /**
  Copies Sun Tools Archive File.
  */
  private void copySunToolsArchiveFile() {
    Utilities.showWaitCursor(javaTools);
    // The jar is copied straight into the ext directory on this thread, not through a
    // RuntimeThread.
    Utilities.copyFile(archiveFile, installationDirectory, true);
    // The cursor is reset once copyFile returns, so the success message appears after the copy has
    // run.
    Utilities.showDefaultCursor(javaTools);

    message = archiveFileType + " installed successfully";
    messageDialog.showInformationDialog(message);
  } // copySunToolsArchiveFile()

  /**
  Returns Java Document Directory.
  */
  private static File getJavaDocumentDirectory() {
    return new File(Environment.JAVA_DOCUMENT_DIRECTORY_PATH);
  } // getJavaDocumentDirectory()

  /**
  Returns Java Source Directory.
  */
  private static File getJavaSourceDirectory() {
    return new File(Environment.JAVA_SOURCE_DIRECTORY_PATH);
  } // getJavaSourceDirectory()

  /**
  Returns Java Tutorial Directory.
  */
  private static File getJavaTutorialDirectory() {
    return new File(Environment.JAVA_TUTORIAL_DIRECTORY_PATH);
  } // getJavaTutorialDirectory()

  /**
  Returns default Java Document Archive File.
  */
  static File getJavaDocumentArchiveFile() {
    // e.g. 1.6 -> 6
    // e.g. 1.6.0 -> 6
    // e.g. 1.6.1 -> 6
    String javaVersion = Environment.JAVA_VERSION;
    String version = null;

    // A plain lexicographic string comparison. For "1.7.0", it is not less than "1.6", so
    // charAt(2) gives "7" and the name becomes "jdk-7-doc.zip".
    if (javaVersion.compareTo("1.6") >= 0 &&
      javaVersion.length() >= 3) {
      version = String.valueOf(javaVersion.charAt(2));
    } else {
      // replace '.' with '_'
      // e.g. 1.2.0 -> 1_2_0
      // e.g. 1.2.1 -> 1_2_1
      // e.g. 1.2.2 -> 1_2_2
      // e.g. 1.3 -> 1_3
      // e.g. 1.3.0 -> 1_3_0
      // e.g. 1.3.1 -> 1_3_1
      // e.g. 1.4.1 -> 1_4_1
      // e.g. 1.4.2 -> 1_4_2
      version = javaVersion.replace('.', '_');
    }

    String file = null;

    if (Environment.JAVA_VERSION.startsWith("1.3") ||
      Environment.JAVA_VERSION.startsWith("1.4")) {
      // e.g. j2sdk-1_3-doc.zip
      // e.g. j2sdk-1_3_0-doc.zip
      // e.g. j2sdk-1_3_1-doc.zip
      // e.g. j2sdk-1_4-doc.zip
      // e.g. j2sdk-1_4_0-doc.zip
      // e.g. j2sdk-1_4_1-doc.zip
      // e.g. j2sdk-1_4_2-doc.zip
      // e.g. j2sdk-1_4_2_01-doc.zip
      file = "j2sdk-" + version + "-doc.zip";
    } else {
      // e.g. jdk-1_5_0_08-doc.zip
      // e.g. jdk-6-doc.zip
      file = "jdk-" + version + "-doc.zip";
    }

    // Documentation and tutorial archives are looked for in the download home directory, while
    // source and tools archives are looked for under the Java home.
    return new File(Environment.DOWNLOAD_HOME_DIRECTORY_PATH +
      File.separator + file);
  } // getJavaDocumentArchiveFile()

  /**
  Returns default Java Source Archive File.
  */
  static File getJavaSourceArchiveFile() {
    String file = null;

    // Versions starting with "1.3" use src.jar; every other version uses src.zip.
    if (Environment.JAVA_VERSION.startsWith("1.3")) {
      // e.g. src.jar
      file = "src.jar";
    } else {
      // e.g. src.zip
      file = "src.zip";
    }

    return new File(Environment.JAVA_HOME_DIRECTORY_PATH +
      File.separator + file);
  } // getJavaSourceArchiveFile()

  /**
  Returns default Java Tutorial Archive File.
  */
  static File getJavaTutorialArchiveFile() {
    // e.g. tutorial.zip
    String file = "tutorial.zip";

    return new File(Environment.DOWNLOAD_HOME_DIRECTORY_PATH +
      File.separator + file);
  } // getJavaTutorialArchiveFile()

  /**
  Returns default Sun Tools Archive File.
  */
  static File getSunToolsArchiveFile() {
    // e.g. C:\Java\JDK1_5_0\lib\tools.jar
    return new File(Environment.JAVA_HOME_DIRECTORY_PATH +
      File.separator + "lib" + File.separator + "tools.jar");
  } // getSunToolsArchiveFile()

  /**
  Returns private JRE directory.
  */
  static File getPrivateJREDirectory() {
    // e.g. C:\Java\JDK1_5_0\jre\lib\ext
    return new File(Environment.JAVA_HOME_DIRECTORY_PATH +
      File.separator + "jre" + File.separator + "lib" +
      File.separator + "ext");
  } // getPrivateJREDirectory()

  /**
  Returns true if Java Document Archive File is installed.
  */
  static boolean isJavaDocumentArchiveFileInstalled() {
    // Installation is judged by the presence of the API index file, not by the archive itself.
    return new File(Environment.JAVA_API_INDEX_FILE_PATH).isFile();
  } // isJavaDocumentArchiveFileInstalled()

  /**
  Returns true if Java Source Archive File is installed.
  */
  static boolean isJavaSourceArchiveFileInstalled() {
    // java/lang/Object.java under the source directory serves as the marker for an installed
    // source tree.
    File file = new File(Environment.JAVA_SOURCE_DIRECTORY_PATH +
      File.separator + "java" + File.separator + "lang" +
      File.separator + "Object.java");

    return file.isFile();
  } // isJavaSourceArchiveFileInstalled()

  /**
  Returns true if Java Tutorial Archive File is installed.
  */
  static boolean isJavaTutorialArchiveFileInstalled() {
    return new File(Environment.JAVA_TUTORIAL_INDEX_FILE_PATH).
      isFile();
  } // isJavaTutorialArchiveFileInstalled()

  /**
  Returns true if Sun Tools Archive File is installed.
  */
  static boolean isSunToolsArchiveFileInstalled() {
    // The tools jar counts as installed when a file of that name is present in the private JRE ext
    // directory.
    File file = new File(getPrivateJREDirectory().getPath() +
      File.separator + "tools.jar");

    return file.isFile();
  } // isSunToolsArchiveFileInstalled()

  /**
  Returns true if Sun Tools Archive File can be installed.
  */
  static boolean isSunToolsArchiveFileInstallable() {
    File sunToolsArchiveFile = getSunToolsArchiveFile();
    File privateJREDirectory = getPrivateJREDirectory();

    // This is the same pair of conditions the startup path checks before it shows its notice and
    // copies.
    return sunToolsArchiveFile.isFile() &&
      privateJREDirectory.canWrite();
  } // isSunToolsArchiveFileInstallable()
} // InstallArchiveFileThread
