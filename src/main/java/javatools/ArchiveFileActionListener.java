/*
 * Handles three archive commands for the Java file selected in the combo box: building a jar,
 * listing it and running it. Each command derives sibling names from the selection by swapping its
 * extension for .mf, .class or .jar, maps them to package paths through JavaTools, and checks that
 * the files it needs exist under the user source or class directory before starting an external
 * jar or java command through RuntimeThread. updateJavaToolsVariables must run before any command,
 * because the commands read the combo box and message dialog that it copies. Creating runs on a
 * separate thread, which also gathers the dependent classes and the image and sound resources to
 * pack.
 */
package javatools;

import filter.ImageFileNameFilter;
import filter.SoundFileNameFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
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

class ArchiveFileActionListener implements ActionListener {

    /**
     * Shared by every listener; they filter resource directory listings only by file name suffix.
     */
    private static final ImageFileNameFilter IMAGE_FILE_NAME_FILTER = new ImageFileNameFilter();

    private static final SoundFileNameFilter SOUND_FILE_NAME_FILTER = new SoundFileNameFilter();

    /**
     * Supplies the combo box, the message dialog, the action window and the package-path and
     * argument lookups; set once at construction.
     */
    private JavaTools javaTools = null;

    /**
     * Null until updateJavaToolsVariables copies it from JavaTools.
     */
    private JComboBox javaFileComboBox = null;

    private MessageDialog messageDialog = null;

    /**
     * Scratch values assembled for each command and passed to RuntimeThread; the create worker
     * thread writes them through its listener reference.
     */
    private java.awt.Component runtimeParent = null;

    private String runtimeTitle = null;

    private String runtimeText = null;

    private String runtimeMessage = null;

    private String runtimeCommand = null;

    /**
     * Window that owns the current event, reset on every actionPerformed; it parents the output
     * frames and receives the wait cursor.
     */
    private java.awt.Component window = null;

    private String message = null;

    public ArchiveFileActionListener(JavaTools javaTools) {
        this.javaTools = javaTools;
    }

    /**
     * Re-reads both references from JavaTools, so a later call picks up replaced components.
     */
    void updateJavaToolsVariables() {
        javaFileComboBox = javaTools.javaFileComboBox;

        messageDialog = javaTools.messageDialog;
    }

    /**
     * Dispatches on the exact action command text; any other command is only printed to standard
     * output.
     */
    public void actionPerformed(ActionEvent event) {

        // Recorded before dispatch because list and the create worker read it later as the frame
        // parent.
        window = javaTools.getActionWindow(event.getSource());

        String action = event.getActionCommand();

        if (action.equals("Create Java Archive File")) {
            create();
        } else if (action.equals("List Java Archive File")) {
            list();
        } else if (action.equals("Execute Java Archive File")) {
            execute();
        } else {
            System.out.println("Unknown archive file command " + action);
        }
    }

    /**
     * Checks in order for a selection, a manifest under the source tree and a compiled class under
     * the class tree, reporting the first missing item and stopping. For example, Foo.java needs
     * Foo.mf and Foo.class and then yields Foo.jar at the same package path.
     */
    private void create() {

        String javaFile = javaFileComboBox.getSelectedItem().toString();

        // An empty selection has no name to derive the other files from.
        if (javaFile.equals("")) {
            message = "Select Java File first";
            messageDialog.showErrorDialog(message);

            return;
        }

        String javaFilePath = javaTools.getPackagePath(javaFile);

        String fileName = Utilities.deleteFileNameExtension(javaFile);

        fileName = fileName + ".mf";

        String manifestFilePath = javaTools.getPackagePath(fileName);

        // The manifest is looked up under the source directory, not the class directory.
        File manifestFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
                                     File.separator +
                                     manifestFilePath);

        if (!manifestFile.isFile()) {
            message = "Create Manifest File first\n" + manifestFilePath;
            messageDialog.showErrorDialog(message);

            return;
        }

        fileName = Utilities.deleteFileNameExtension(javaFile);

        fileName = fileName + ".class";

        String classFilePath = javaTools.getPackagePath(fileName);

        File classFile = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                                  File.separator +
                                  classFilePath);

        if (!classFile.isFile()) {
            // The message names the Java file rather than the missing class file, since compiling
            // it produces that class.
            message = "Compile Java File first\n" + javaFilePath;
            messageDialog.showErrorDialog(message);

            return;
        }

        fileName = Utilities.deleteFileNameExtension(javaFile);

        fileName = fileName + ".jar";

        // The jar sits beside the class file; the worker thread prefixes the jar path with classes
        // and the manifest path with src.
        String archiveFilePath = javaTools.getPackagePath(fileName);

        (new CreateArchiveFileThread(this,
                                     archiveFilePath,
                                     classFilePath,
                                     manifestFilePath)).start();
    }

    /**
     * Runs jar tvf on an existing archive and shows its output in a frame parented on the event
     * window.
     */
    private void list() {

        String javaFile = javaFileComboBox.getSelectedItem().toString();

        if (javaFile.equals("")) {
            message = "Select Java File first";
            messageDialog.showErrorDialog(message);

            return;
        }

        String fileName = Utilities.deleteFileNameExtension(javaFile);

        fileName = fileName + ".jar";

        String archiveFilePath = javaTools.getPackagePath(fileName);

        File archiveFile = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                                    File.separator +
                                    archiveFilePath);

        if (!archiveFile.isFile()) {
            message = "Create Java Archive File first\n" + archiveFilePath;
            messageDialog.showErrorDialog(message);

            return;
        }

        runtimeParent = window;

        runtimeTitle = "List Java Archive File " + archiveFilePath;

        // The existence check above uses the absolute class directory, but the command names the
        // archive through the relative directory classes.
        runtimeCommand = "jar tvf classes" + File.separator +
                         archiveFilePath;

        (RuntimeThread.createFrame(runtimeParent,
                                   runtimeTitle,
                                   runtimeCommand)).start();
    }

    /**
     * Like list, but runs the jar with java -jar plus the stored application arguments for the
     * Java file, in a frame that has an input field labelled Enter.
     */
    private void execute() {

        String javaFile = javaFileComboBox.getSelectedItem().toString();

        if (javaFile.equals("")) {
            message = "Select Java File first";
            messageDialog.showErrorDialog(message);

            return;
        }

        String javaFilePath = javaTools.getPackagePath(javaFile);

        String fileName = Utilities.deleteFileNameExtension(javaFile);

        fileName = fileName + ".jar";

        String archiveFilePath = javaTools.getPackagePath(fileName);

        File archiveFile = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                                    File.separator +
                                    archiveFilePath);

        if (!archiveFile.isFile()) {
            message = "Create Java Archive File first\n" + archiveFilePath;
            messageDialog.showErrorDialog(message);

            return;
        }

        String applicationArguments = javaTools.getApplicationArguments(javaFilePath);

        runtimeTitle = "Execute Java Archive File " + archiveFilePath;

        runtimeText = "Enter";

        // Arguments follow a single space only when getApplicationArguments returns non-null; for
        // example "a b" gives "java -jar classes/<jar path> a b", and null adds nothing.
        runtimeCommand = "java -jar classes" + File.separator +
                         archiveFilePath +
                         ((applicationArguments == null) ? "" : " " + applicationArguments);

        RuntimeThread.createFrameWithField(runtimeTitle,
                                           runtimeText,
                                           runtimeCommand).start();
    }

    /**
     * Deletes the jar derived from the given Java file name under the class directory. File.delete
     * returns false without throwing when no jar exists, and that result is not checked.
     */
    void deleteAll(String javaFile) {

        String fileName = Utilities.deleteFileNameExtension(javaFile);

        fileName = fileName + ".jar";

        String archiveFilePath = javaTools.getPackagePath(fileName);

        File archiveFile = new File(Environment.USER_CLASS_DIRECTORY_PATH +
                                    File.separator +
                                    archiveFilePath);

        archiveFile.delete();
    }

    /**
     * Runs on its own thread, so the dependency scan, which reads class and source files, happens
     * outside the caller of create.
     */
    private static class CreateArchiveFileThread extends ExtendedThread {
        private String archiveFilePath = null;
        private String classFilePath = null;
        private String manifestFilePath = null;
        private final ArchiveFileActionListener listener;

        public CreateArchiveFileThread(ArchiveFileActionListener listener,
                                       String archiveFilePath,
                                       String classFilePath,
                                       String manifestFilePath) {

            this.listener = listener;
            this.archiveFilePath = archiveFilePath;
            this.classFilePath = classFilePath;
            this.manifestFilePath = manifestFilePath;
        }

        /**
         * Fills the listener's runtime fields and starts a frame or dialog that runs the command
         * and shows the success message.
         */
        public void run() {
            listener.runtimeParent = listener.window;

            listener.runtimeTitle = "Create Java Archive File " + archiveFilePath;

            listener.runtimeMessage = "Java Archive File created successfully";

            // jar cmf takes the manifest and then the archive, so the result reads "jar cmf
            // src/<manifest> classes/<jar>" followed by the file list built below.
            listener.runtimeCommand = "jar cmf src" + File.separator +
                                      manifestFilePath +
                                      " classes" + File.separator +
                                      archiveFilePath +
                                      getArgumentsForJavaArchiveCommand(classFilePath);

            (RuntimeThread.createFrameOrDialog(listener.runtimeParent,
                                               listener.runtimeTitle,
                                               listener.runtimeMessage,
                                               listener.runtimeCommand)).start();
        }

        /**
         * Merges the local classes named by the class file and its source into one sorted set and
         * returns them as jar arguments, each as " -C classes <name>" so it is stored relative to
         * classes. Image and sound files found in images/<name> and sounds/<name> under the user
         * directory follow for each resource name, as paths relative to that directory.
         */
        private String getArgumentsForJavaArchiveCommand(String classFilePath) {
            Utilities.showWaitCursor(listener.window);

            TreeSet classNamesUsed = new TreeSet();
            TreeSet resourceNamesUsed = new TreeSet();

            // One pass over the compiled class fills both the referenced local class paths and the
            // resource directory names.
            ClassFileReader.getLocalClassFilePathsUsed(classFilePath,
                                                       classNamesUsed,
                                                       resourceNamesUsed);
            TreeSet javaNamesUsed = new TreeSet();

            // The source path is the class path with .class swapped for .java, e.g. pkg/Foo.class
            // gives pkg/Foo.java.
            String javaFilePath = Utilities.deleteFileNameExtension(classFilePath) + ".java";

            JavaFileReader.getLocalClassFilePathsUsed(javaFilePath, javaNamesUsed);

            // TreeSet merging drops duplicates and keeps the names sorted, so each class is passed
            // to jar only once.
            classNamesUsed.addAll(javaNamesUsed);

            TreeSet classNamesUnimported = new TreeSet();

            JavaFileReader.getLocalClassFilePathsUnimported(javaFilePath,
                                                            classNamesUnimported);
            // Classes the source uses without importing them are added as well.
            classNamesUsed.addAll(classNamesUnimported);

            StringBuffer buffer = new StringBuffer();

            Iterator iterator = classNamesUsed.iterator();

            while (iterator.hasNext()) {
                String className = iterator.next().toString();

                buffer.append(" -C ");
                buffer.append("classes");
                buffer.append(" ");
                buffer.append(className);
            }

            iterator = resourceNamesUsed.iterator();

            while (iterator.hasNext()) {
                String directoryName = iterator.next().toString();

                // A resource name that is not a directory under images adds nothing.
                String directoryPath = "images" + File.separator + directoryName;

                File directory = new File(Environment.USER_DIRECTORY_PATH +
                                          File.separator +
                                          directoryPath);

                if (directory.isDirectory()) {
                    // Only the name suffix is tested, so any .gif or .jpg in the directory is
                    // packed.
                    String[] files = directory.list(IMAGE_FILE_NAME_FILTER);

                    for (int i = 0; i < files.length; i++) {
                        String filePath = directoryPath + File.separator + files[i];

                        buffer.append(" ");
                        buffer.append(filePath);
                    }
                }
            }

            iterator = resourceNamesUsed.iterator();

            while (iterator.hasNext()) {
                String directoryName = iterator.next().toString();

                // The same resource names are tried again under sounds, so one name can contribute
                // both images and sounds.
                String directoryPath = "sounds" + File.separator + directoryName;

                File directory = new File(Environment.USER_DIRECTORY_PATH +
                                          File.separator +
                                          directoryPath);

                if (directory.isDirectory()) {
                    String[] files = directory.list(SOUND_FILE_NAME_FILTER);

                    for (int i = 0; i < files.length; i++) {
                        String filePath = directoryPath + File.separator + files[i];

                        buffer.append(" ");
                        buffer.append(filePath);
                    }
                }
            }

            // Begins with a space when non-empty, so it can be appended straight after the jar
            // path; an empty string adds no files.
            return buffer.toString();
        }
    }
}
