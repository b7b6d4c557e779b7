/*
 * Handles the Java document commands: generating javadoc for the selected Java file, editing its
 * overview.html or a package's package.html, and opening the generated index.html in a browser.
 * Create checks that the class file and the Java document archive exist, clears the generated
 * files from the class's document directory while keeping overview.html, writes a starter overview
 * if none exists, and builds javadoc options that depend on the running Java version. A background
 * thread then gathers the source files the class depends on, writes missing package.html stubs and
 * launches javadoc. deleteUneditable is also called by the class-file delete thread.
 * updateJavaToolsVariables must run before any command.
 */
package javatools;

import edit.EditThread;

import filter.DirectoryNameFilter;
import filter.FileNameFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JComboBox;

import runtime.RuntimeThread;

import utilities.ClassFileReader;
import utilities.Environment;
import utilities.ExtendedThread;
import utilities.JavaFileReader;
import utilities.MessageDialog;
import utilities.Utilities;

/**
 The DocumentFileActionListener class performs the actions for the
 JavaTools application's document file commands.
**/

class DocumentFileActionListener
    implements ActionListener
{
  /**
   * deleteUneditable uses these to list the plain files and the subdirectories of a directory
   * separately.
   */
  private static final DirectoryNameFilter
      DIRECTORY_NAME_FILTER = new DirectoryNameFilter();
  private static final FileNameFilter
      FILE_NAME_FILTER = new FileNameFilter();

  private JavaTools                 javaTools = null;

  private JComboBox                 javaFileComboBox = null;

  private MessageDialog             messageDialog = null;

  /**
   * Written by the create thread just before it launches javadoc.
   */
  private Component                 runtimeParent = null;
  private String                    runtimeTitle = null;
  private String                    runtimeMessage = null;
  private String                    runtimeCommand = null;

  private Component                 window = null;
  private String                    message = null;


  /**
   Construct a DocumentFileActionListener object with the specified
   Java tools application.
  **/

  public DocumentFileActionListener(JavaTools javaTools)
  {
    this.javaTools = javaTools;
  }


  /**
   Update variables for the JavaTools application's components.
  **/

  void updateJavaToolsVariables()
  {
    // Must run before any command, because the commands dereference the combo box and the dialog.
    javaFileComboBox = javaTools.javaFileComboBox;

    messageDialog = javaTools.messageDialog;
  }


  /**
   Perform the action for the specified event.
  **/

  public void actionPerformed(ActionEvent event)
  {
    window = javaTools.getActionWindow(event.getSource());

    String command = event.getActionCommand();
    // Commands are matched by exact action-command text; anything else is only printed.
    if (command.equals("Create Java Document Files"))
      create();

    else if (command.equals("Edit Overview Java Document File"))
      editOverview();

    else if (command.equals("Edit Package Java Document File"))
      editPackage();

    else if (command.equals("Browse Java Document Files"))
      browse();

    else
      System.out.println("Unknown Java document command " + command);
  }


  /**
   Create the Java Document Files for the Java File entered by the
   user.
  **/

  private void create()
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

    // Documentation also needs the Java document archive, which is checked only after the class
    // file is known to exist.
    if ( ! InstallArchiveFileThread.isJavaDocumentArchiveFileInstalled())
    {
      message = "Install Java Document Archive File first\n" +
                InstallArchiveFileThread.getJavaDocumentArchiveFile();
      messageDialog.showErrorDialog(message);
      return;
    }

    // Each class gets its own document directory, named by the class name resolved through
    // getPackagePath.
    String directoryPath = javaTools.getPackagePath(className);
    File directory = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                              File.separator + directoryPath);
    // deleteUneditable keeps overview.html and removes the directory only if it ends up empty, so
    // mkdirs recreates the directory when nothing was kept.
    if (directory.isDirectory())
      deleteUneditable(directory);
    directory.mkdirs();

    String filePathName = directoryPath + File.separator + "overview.html";
    file = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                    File.separator + filePathName);
    // An existing overview is never overwritten, which keeps the user's edits across
    // regenerations.
    if ( (! file.isFile()) && file.getParentFile().canWrite())
      createOverview(file, className);

    String documentOptions = null;
    String docletOptions = null;
    // A version string starting with "1.3.1" gets the same options without -quiet and -noqualifier
    // all.
    if (Environment.JAVA_VERSION.startsWith("1.3.1"))
    {
      // The user's extra javadoc options are appended, with a leading space, only when they are
      // non-empty.
      documentOptions = " -sourcepath src -overview docs" + File.separator + filePathName +
                        (JavaTools.documentOptions.equals("") ? "" :
                         " " + JavaTools.documentOptions);
      // Ends with a space so that the "src" source path appended by the thread becomes a separate
      // argument.
      docletOptions = " -author" +
                      " -d docs" + File.separator + directoryPath +
                      " -doctitle \"Java API Specification\"" +
                      " -link " + Utilities.getQuotedString(Environment.JAVA_API_DIRECTORY_PATH) +
                      " -nodeprecated -nodeprecatedlist" +
                      " -use" +
                      " -version ";
    }

    else
    {
      documentOptions = " -sourcepath src -overview docs" + File.separator + filePathName +
                        (JavaTools.documentOptions.equals("") ? "" :
                         " " + JavaTools.documentOptions) +
                        " -quiet";
      docletOptions = " -author" +
                      " -d docs" + File.separator + directoryPath +
                      " -doctitle \"Java API Specification\"" +
                      " -link " + Utilities.getQuotedString(Environment.JAVA_API_DIRECTORY_PATH) +
                      " -nodeprecated -nodeprecatedlist" +
                      " -noqualifier all" +
                      " -use" +
                      " -version ";
    }

    new CreateJavaDocumentThread(this, sourcePath, classPath,
                                 documentOptions, docletOptions).start();
  }


  /**
   The CreateJavaDocumentThread class is a thread that creates the
   Java Document Files for a Java File.
  **/

  private static class CreateJavaDocumentThread
      extends ExtendedThread
  {
    /**
     * Gives the static nested thread access to the listener's private fields.
     */
    private final DocumentFileActionListener
        listener;

    private String                           sourcePath;
    private String                           classPath;
    private String                           documentOptions;
    private String                           docletOptions;


    /**
     Construct a CreateJavaDocumentThread object with the specified
     listener, source path, class file path, and options for the
     javadoc command.
    **/

    public CreateJavaDocumentThread(DocumentFileActionListener listener,
                                    String sourcePath, String classPath,
                                    String documentOptions,
                                    String docletOptions)
    {
      this.listener = listener;
      this.sourcePath = sourcePath;
      this.classPath = classPath;
      this.documentOptions = documentOptions;
      this.docletOptions = docletOptions;
    }


    /**
     Create the Java Document Files for the specified Java File.
    **/

    public void run()
    {
      listener.runtimeParent = listener.window;
      listener.runtimeTitle = "Create Java Document Files " + sourcePath;
      listener.runtimeMessage = "Java Document Files created successfully";
      // The command is javadoc, then the options, then the selected source under "src", then any
      // dependency sources. Building it calls getArgumentsForJavaDocumentCommand, so package.html
      // stubs are written before javadoc starts.
      listener.runtimeCommand = "javadoc" +
                                documentOptions +
                                docletOptions +
                                "src" + File.separator +
                                sourcePath +
                                getArgumentsForJavaDocumentCommand(classPath);
      RuntimeThread.createFrameOrDialog(listener.runtimeParent,
                                        listener.runtimeTitle, listener.runtimeMessage,
                                        listener.runtimeCommand).start();
    }


    /**
     Return the command arguments for the javadoc command, given the
     specified class file path.
    **/

    private String getArgumentsForJavaDocumentCommand(String classPath)
    {
      Utilities.showWaitCursor(listener.window);

      TreeSet classPathSet = new TreeSet();
      TreeSet packagePathSet = new TreeSet();
      // Fills two sets at once: the class paths the compiled class uses and the package paths they
      // belong to.
      ClassFileReader.getLocalClassFilePathsUsed(classPath, classPathSet, packagePathSet);

      TreeSet set = new TreeSet();
      String filePathName = Utilities.deleteFileNameExtension(classPath);
      filePathName += ".java";
      JavaFileReader.getLocalClassFilePathsUsed(filePathName, set);
      classPathSet.addAll(set);
      set = new TreeSet();
      JavaFileReader.getLocalClassFilePathsUnimported(filePathName, set);
      classPathSet.addAll(set);

      // Saved because the classPath parameter is reused as the loop variable below.
      String topLevelClassPath = classPath;

      StringBuffer stringBuffer = new StringBuffer();
      Iterator iterator = classPathSet.iterator();
      while (iterator.hasNext())
      {
        classPath = iterator.next().toString();

        // Skips any path ending with the top-level class path, including that path itself, because
        // the selected source is already on the command line.
        if (classPath.endsWith(topLevelClassPath))
          continue;

        // Names with a '$' after the last separator, such as "pkg/Foo$1.class", are nested classes
        // that share an outer source file, so they are skipped; with no separator the index is -1
        // and the whole name is searched.
        int index = classPath.lastIndexOf(File.separator);
        if (classPath.indexOf('$', index + 1) >= 0)
          continue;

        // Each kept class becomes " <user source directory>/<path>.java", so the result is empty
        // or begins with a space.
        filePathName = Utilities.deleteFileNameExtension(classPath);
        filePathName = filePathName + ".java";
        stringBuffer.append(" ");
        stringBuffer.append(Environment.USER_SOURCE_DIRECTORY_PATH);
        stringBuffer.append(File.separator);
        stringBuffer.append(filePathName);
      }

      File file;
      iterator = packagePathSet.iterator();
      while (iterator.hasNext())
      {
        String packagePath = iterator.next().toString();

        filePathName = packagePath + File.separator + "package.html";
        file = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
                        File.separator + filePathName);
        // A package.html stub is written only where none exists and the package directory is
        // writable.
        if ( (! file.isFile()) && file.getParentFile().canWrite())
          listener.createPackage(file);
      }

      return stringBuffer.toString();
    }
  }


  /**
   Edit the Overview Java Document File for the Java File entered by
   the user.
  **/

  private void editOverview()
  {
    String sourceName = javaFileComboBox.getSelectedItem().toString();
    if (sourceName.equals(""))
    {
      message = "Select Java File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    // The overview lives in the class's document directory, the same place create writes it.
    String className = Utilities.deleteFileNameExtension(sourceName);

    String directoryPath = javaTools.getPackagePath(className);
    String filePathName = directoryPath + File.separator + "overview.html";
    File file = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                         File.separator + filePathName);
    if (! file.isFile())
    {
      message = "Create Java Document Files first";
      messageDialog.showErrorDialog(message);
      return;
    }

    // The file is checked for existence first and readability second, so the user sees the message
    // that fits.
    if (! file.canRead())
    {
      message = "Overview Java Document File isn't readable\n" + filePathName;
      messageDialog.showErrorDialog(message);
      return;
    }

    EditThread editThread = new EditThread(Environment.USER_DOCUMENT_DIRECTORY_PATH, filePathName);
    editThread.start();
  }


  /**
   Edit the Package Java Document File for the package directory
   entered by the user.
  **/

  private void editPackage()
  {
    // Uses the package directory chosen in JavaTools, not the combo box, and looks under the
    // source directory, where package.html stubs are written.
    String directoryPath = javaTools.packageDirectoryPath;
    if (directoryPath.equals(""))
    {
      message = "Select Package Directory first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String filePathName = directoryPath + File.separator + "package.html";
    File file = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
                         File.separator + filePathName);
    if (! file.isFile())
    {
      message = "Create Java Document Files first";
      messageDialog.showErrorDialog(message);
      return;
    }

    if (! file.canRead())
    {
      message = "Package Java Document File isn't readable\n" + filePathName;
      messageDialog.showErrorDialog(message);
      return;
    }

    EditThread editThread = new EditThread(Environment.USER_SOURCE_DIRECTORY_PATH, filePathName);
    editThread.start();
  }


  /**
   Browse the Java Document Files for the Java File entered by the
   user.
  **/

  private void browse()
  {
    String sourceName = javaFileComboBox.getSelectedItem().toString();
    if (sourceName.equals(""))
    {
      message = "Select Java File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String className = Utilities.deleteFileNameExtension(sourceName);

    String directoryPath = javaTools.getPackagePath(className);
    // The class page sits under the class's document directory at the class name's own package
    // path with ".html" in place of the extension.
    String documentPathName = className + ".html";
    documentPathName = directoryPath + File.separator +
                       javaTools.getPackagePath(documentPathName);
    File documentFile = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                                 File.separator + documentPathName);
    String overviewPathName = directoryPath + File.separator + "index.html";
    File overviewFile = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                                 File.separator + overviewPathName);
    // Both the class page and index.html must exist before the browser is launched.
    if (! documentFile.isFile() || ! overviewFile.isFile())
    {
      message = "Create Java Document Files first";
      messageDialog.showErrorDialog(message);
      return;
    }

    // The browser is given the relative path "docs" plus the document directory and index.html.
    runtimeCommand = Environment.BROWSER_COMMAND + " " +
                     "docs" + File.separator + overviewPathName;
    RuntimeThread.create(runtimeCommand).start();
  }


  /**
   Create an initial Overview Java Document File having the specified
   file name and source name.
  **/

  private void createOverview(File file, String sourceName)
  {
    // Called with the class name, which getTitle turns into the title written into the page.
    String title = Utilities.getTitle(sourceName);
    PrintWriter printWriter = null;
    try
    {
      file.createNewFile();
      printWriter = Utilities.createTextFileWriter(file);
      printWriter.println("<html>");
      printWriter.println("<head>");
      printWriter.println("</head>");
      printWriter.println("<body>");
      printWriter.println("This is the Java API Specification for " + title + ".");
      printWriter.println("</body>");
      // The closing tag is written without a trailing line separator.
      printWriter.print("</html>");
      printWriter.flush();
      printWriter.close();
      // Cleared after a normal close so the final Utilities.close call acts only when an exception
      // left the writer open.
      printWriter = null;
    }
    catch (IOException exception)
    {
      // An IOException is printed only, which may leave an empty or partly written file behind.
      System.out.println(exception);
    }
    Utilities.close(printWriter);
  }


  /**
   Create an initial Package Java Document File having the specified
   file name.
  **/

  private void createPackage(File file)
  {
    PrintWriter printWriter = null;
    try
    {
      // Follows the same write, close and clear pattern as createOverview, with a fixed body text.
      file.createNewFile();
      printWriter = Utilities.createTextFileWriter(file);
      printWriter.println("<html>");
      printWriter.println("<head>");
      printWriter.println("</head>");
      printWriter.println("<body>");
      printWriter.println("Provides interfaces and classes.");
      printWriter.println("</body>");
      printWriter.print("</html>");
      printWriter.flush();
      printWriter.close();
      printWriter = null;
    }
    catch (IOException exception)
    {
      System.out.println(exception);
    }
    Utilities.close(printWriter);
  }


  /**
   Delete the Java Document Files and their associated files for the
   specified source name.
  **/

  void deleteAll(String sourceName)
  {
    // The package.html stub is removed only when a package directory is currently selected.
    if (! javaTools.packageDirectoryPath.equals(""))
    {
      String filePathName = javaTools.getPackagePath("package.html");
      File packageFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
                                  File.separator + filePathName);
      packageFile.delete();
    }

    String className = Utilities.deleteFileNameExtension(sourceName);

    String directoryPath = javaTools.getPackagePath(className);
    File directory = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                              File.separator + directoryPath);
    if (directory.isDirectory())
    {
      String overviewPathName = directoryPath +
          File.separator + "overview.html";
      File overviewFile = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH +
                                   File.separator + overviewPathName);
      // overview.html is deleted here because deleteUneditable keeps it, and the document
      // directory cannot be removed while it is present.
      overviewFile.delete();

      deleteUneditable(directory);
    }
  }


  /**
   Delete the non-editable Java Document Files and their associated
   files starting with the specified file.
  **/

  void deleteUneditable(File file)
  {
    // Callers pass a directory; list returns null for anything else, and sorting that null would
    // throw.
    String directoryName = file.getPath();

    String[] fileNames = file.list(FILE_NAME_FILTER);
    // Sorting only fixes the order of deletion; it does not change which files are removed.
    Arrays.sort(fileNames);
    File file2;
    for (int i = 0; i < fileNames.length; i++)
      if (! fileNames[i].equals("overview.html"))
      {
        file2 = new File(directoryName + File.separator + fileNames[i]);
        file2.delete();
      }

    // Recurses into every subdirectory so that generated files are removed at every depth.
    String[] directoryNames = file.list(DIRECTORY_NAME_FILTER);
    for (int i = 0; i < directoryNames.length; i++)
    {
      file2 = new File(directoryName + File.separator + directoryNames[i]);
      deleteUneditable(file2);
    }

    // Removing the directory succeeds only if it is now empty, so any directory with an
    // overview.html somewhere beneath it is kept.
    file.delete();
  }
}
