/*
 * Handles the class-file commands for the JavaTools window: deleting, disassembling, running or
 * debugging the compiled class of the Java file selected in the combo box. Each command first
 * derives the class file's path under the user class directory and shows an error dialog, doing
 * nothing else, when that file is missing. Delete asks for confirmation and then runs on a
 * background thread, which removes the class files the source depends on and calls the archive and
 * document listeners to clean up their files. Disassemble and execute launch javap or java through
 * RuntimeThread, and debug starts a DebugThread. updateJavaToolsVariables must run before any
 * action, because the combo box, dialog and sibling listeners stay null until it does.
 */
package javatools;

import debug.DebugThread;

import filter.InnerClassFileNameFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import runtime.RuntimeThread;

import utilities.ClassFileReader;
import utilities.Environment;
import utilities.ExtendedThread;
import utilities.JavaFileReader;
import utilities.MessageDialog;
import utilities.Utilities;

/**
 The ClassFileActionListener class performs the actions for the
 JavaTools application's class file commands.
**/

class ClassFileActionListener
    implements ActionListener
{
  private JavaTools                      javaTools = null;

  /**
   * Sibling listeners that the delete thread calls after the class files are gone; copied from
   * javaTools by updateJavaToolsVariables.
   */
  private ArchiveFileActionListener      archiveFileActionListener = null;
  private DocumentFileActionListener     documentFileActionListener = null;

  private JComboBox                      javaFileComboBox = null;

  private MessageDialog                  messageDialog = null;

  /**
   * Describe the most recently launched external command; each launch overwrites them.
   */
  private Component                      runtimeParent = null;
  private String                         runtimeTitle = null;
  private String                         runtimeText = null;
  private String                         runtimeCommand = null;

  /**
   * Set on every action and read later by the delete thread for its cursor changes, so it holds
   * whichever window fired the latest action.
   */
  private Component                      window = null;
  private String                         message = null;


  /**
   Construct a ClassFileActionListener object with the specified
   Java tools application.
  **/

  public ClassFileActionListener(JavaTools javaTools)
  {
    this.javaTools = javaTools;
  }


  /**
   Update variables for the JavaTools application's components.
  **/

  void updateJavaToolsVariables()
  {
    // Called after JavaTools has built these components; until then every command fails with a
    // NullPointerException on javaFileComboBox.
    archiveFileActionListener = javaTools.archiveFileActionListener;
    documentFileActionListener = javaTools.documentFileActionListener;

    javaFileComboBox = javaTools.javaFileComboBox;

    messageDialog = javaTools.messageDialog;
  }


  /**
   Perform the action for the specified event.
  **/

  public void actionPerformed(ActionEvent event)
  {
    // Recorded before dispatch so the background delete thread can find the window that issued the
    // command.
    window = javaTools.getActionWindow(event.getSource());

    String command = event.getActionCommand();
    // Commands are matched by their exact action-command text; an unmatched command is only
    // printed to standard output.
    if (command.equals("Delete Class Files"))
      delete();

    else if (command.equals("Disassemble Class File"))
      disassemble();

    else if (command.equals("Execute Class File"))
      execute();

    else if (command.equals("Debug Class File"))
      debug();

    else
      System.out.println("Unknown class file command " + command);
  }


  /**
   Delete the Class Files for the Java File entered by the user and
   its dependencies.
  **/

  private void delete()
  {
    // An empty selection string means no Java file is chosen yet.
    String sourceName = javaFileComboBox.getSelectedItem().toString();
    if (sourceName.equals(""))
    {
      message = "Select Java File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String sourcePath = javaTools.getPackagePath(sourceName);

    // The class name is the source name without its extension; adding ".class" and resolving it
    // through getPackagePath gives the path relative to the user class directory.
    String className = Utilities.deleteFileNameExtension(sourceName);
    String classPathName = className + ".class";
    String classPath = javaTools.getPackagePath(classPathName);
    File file = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                         File.separator + classPath);
    // Every command here needs the compiled class to exist, so the error names the source that has
    // to be compiled.
    if (! file.isFile())
    {
      message = "Compile Java File first\n" + sourcePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    message = "Are you sure you want to delete Class Files for Java File\n" +
              sourcePath + "\nand its dependencies";
    // Any answer other than Yes, including closing the dialog, cancels the deletion.
    if (messageDialog.showConfirmDialog(message) != JOptionPane.YES_OPTION)
      return;

    // File deletion runs off the event thread; the thread keeps this listener so it can reach the
    // window, the dialog and the sibling listeners.
    new DeleteClassFilesThread(this, sourceName, className, classPath).start();
  }


  /**
   The DeleteClassFilesThread class is a thread that deletes the Class
   Files for a Java File and its dependencies.
  **/

  private static class DeleteClassFilesThread
      extends ExtendedThread
  {
    /**
     * Gives the static nested thread access to the listener's private fields.
     */
    private final ClassFileActionListener
        listener;

    private String                           sourceName;
    private String                           className;
    private String                           classPath;


    /**
     Construct a DeleteClassFilesThread object with the specified
     listener, source name, class name, and class file path.
    **/

    public DeleteClassFilesThread(ClassFileActionListener listener,
                                  String        sourceName,
                                  String        className,
                                  String        classPath)
    {
      this.listener = listener;
      this.sourceName = sourceName;
      this.className = className;
      this.classPath = classPath;
    }


    /**
     Delete the Class Files for the Java File and its dependencies.
    **/

    public void run()
    {
      Utilities.showWaitCursor(listener.window);

      // Class files go first, then the archive files, then the generated documents, whose
      // directory is named by the class name resolved through getPackagePath.
      deleteClassFiles();

      listener.archiveFileActionListener.deleteAll(sourceName);

      String directoryPath = listener.javaTools.getPackagePath(className);
      File directory = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                                File.separator + directoryPath);
      if (directory.isDirectory())
        listener.documentFileActionListener.deleteUneditable(directory);

      Utilities.showDefaultCursor(listener.window);

      // The shared message field is written from this background thread.
      listener.message = "Class Files deleted successfully";
      listener.messageDialog.showInformationDialog(listener.message);
    }


    /**
     Delete the Class Files used by the Java File entered by the user.
    **/

    private void deleteClassFiles()
    {
      // A TreeSet collects the paths, so a class reported by more than one reader is deleted only
      // once.
      TreeSet classPathSet = new TreeSet();
      ClassFileReader.getLocalClassFilePathsUsed(classPath, classPathSet);

      TreeSet set = new TreeSet();
      // Replaces the class file's extension with ".java", so "pkg/Foo.class" becomes
      // "pkg/Foo.java", to ask the source reader for dependencies.
      String filePathName = Utilities.deleteFileNameExtension(classPath);
      filePathName += ".java";
      JavaFileReader.getLocalClassFilePathsUsed(filePathName, set);
      classPathSet.addAll(set);
      // Emptied so the set can be reused for the second query; duplicates would be dropped by
      // addAll in any case.
      set.clear();
      JavaFileReader.getLocalClassFilePathsUnimported(filePathName, set);
      classPathSet.addAll(set);

      File file;
      Iterator iterator = classPathSet.iterator();
      while (iterator.hasNext())
      {
        // Overwrites the classPath field with each dependency; run does not read it after this
        // method returns.
        classPath = (String) iterator.next();
        file = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                        File.separator + classPath);
        // The result of delete is ignored, so a path with no file behind it is skipped without an
        // error.
        file.delete();
      }
    }
  }


  /**
   Disassemble the Class File for the Java File entered by the user.
  **/

  private void disassemble()
  {
    String sourceName = javaFileComboBox.getSelectedItem().toString();
    if (sourceName.equals(""))
    {
      message = "Select Java File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String sourcePath = javaTools.getPackagePath(sourceName);

    String className = Utilities.deleteFileNameExtension(sourceName);
    String classPathName = className + ".class";
    String classPath = javaTools.getPackagePath(classPathName);
    File file = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                         File.separator + classPath);
    if (! file.isFile())
    {
      message = "Compile Java File first\n" + sourcePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    // The class file path is turned into the fully qualified name that javap and java expect.
    String fullyQualifiedClassName = Utilities.getClassName(classPath);

    runtimeParent = window;
    runtimeTitle = "Disassemble Class File " + fullyQualifiedClassName;
    // Here -c prints the bytecode and -private includes private members; the class path is given
    // as the relative directory "classes".
    runtimeCommand = "javap -c -private" +
                     " -classpath classes " + fullyQualifiedClassName;
    RuntimeThread.createFrame(runtimeParent, runtimeTitle,
                              runtimeCommand).start();
  }


  /**
   Execute the Class File for the Java File entered by the user.
  **/

  private void execute()
  {
    String sourceName = javaFileComboBox.getSelectedItem().toString();
    if (sourceName.equals(""))
    {
      message = "Select Java File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String sourcePath = javaTools.getPackagePath(sourceName);

    String className = Utilities.deleteFileNameExtension(sourceName);
    String classPathName = className + ".class";
    String classPath = javaTools.getPackagePath(classPathName);
    File file = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                         File.separator + classPath);
    if (! file.isFile())
    {
      message = "Compile Java File first\n" + sourcePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    String fullyQualifiedClassName = Utilities.getClassName(classPath);

    // May be null; the argument text is appended only when present, so "a b" gives "java
    // -classpath classes pkg.Foo a b".
    String arguments = javaTools.getApplicationArguments(sourcePath);

    runtimeTitle = "Execute Class File " + fullyQualifiedClassName;
    runtimeText = "Enter";
    runtimeCommand = "java -classpath classes " + fullyQualifiedClassName +
                     (arguments == null ? "" : " " + arguments);
    RuntimeThread.createFrameWithField(runtimeTitle, runtimeText,
                                       runtimeCommand).start();
  }


  /**
   Debug the Class File for the Java File entered by the user.
  **/

  private void debug()
  {
    String sourceName = javaFileComboBox.getSelectedItem().toString();
    if (sourceName.equals(""))
    {
      message = "Select Java File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String sourcePath = javaTools.getPackagePath(sourceName);

    String className = Utilities.deleteFileNameExtension(sourceName);
    String classPathName = className + ".class";
    String classPath = javaTools.getPackagePath(classPathName);
    File file = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                         File.separator + classPath);
    if (! file.isFile())
    {
      message = "Compile Java File first\n" + sourcePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    // Debugging also needs the Java source archive to be installed.
    if (! InstallArchiveFileThread.isJavaSourceArchiveFileInstalled())
    {
      message = "Install Java Source Archive File first\n" +
                InstallArchiveFileThread.getJavaSourceArchiveFile();
      messageDialog.showErrorDialog(message);
      return;
    }

    String fullyQualifiedClassName = Utilities.getClassName(classPath);
    String arguments = javaTools.getApplicationArguments(sourcePath);

    DebugThread debugThread = new DebugThread(fullyQualifiedClassName, arguments);
    debugThread.start();
  }


  /**
   Delete the Class Files and their associated files for the
   specified source name.
  **/

  void deleteAll(String sourceName)
  {
    // The class directory is created first so that the listing below has a directory to read.
    String classPath = Environment.USER_CLASS_DIRECTORY_PATH;
    classPath = javaTools.getPackagePath(classPath);
    File classDirectory = new File(classPath);
    classDirectory.mkdirs();

    String className = Utilities.deleteFileNameExtension(sourceName);

    String classPathName = className + ".class";
    File file = new File(classPath + File.separator + classPathName);
    file.delete();

    // Besides the top-level class file, also deletes the files in the same directory that
    // InnerClassFileNameFilter accepts for this class name.
    FilenameFilter classFileNameFilter = new InnerClassFileNameFilter(className);
    String[] classPathNames = classDirectory.list(classFileNameFilter);
    for (int i = 0; i < classPathNames.length; i++)
    {
      classPathName = classPathNames[i];
      file = new File(classPath + File.separator + classPathName);
      file.delete();
    }
  }
}
