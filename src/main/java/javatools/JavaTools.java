/*
 * Starts a desktop window for running the JDK tools: main checks the configured Java and user
 * paths and stops with exit status 1 at the first failed check, then creates the log, installs a
 * tools archive when needed, creates the user directories and builds the frame on the event
 * dispatch thread. The constructor first creates the listener objects, each handed this frame, and
 * then builds a menu bar, two tabs of labels and combo boxes, and a set of popup menus whose items
 * are wired to those listeners. Every menu item carries an action command string, and one listener
 * serves many items, so that string is what tells the actions apart. State shared with the
 * listeners lives in package-visible fields: the combo boxes, popup menus, package directory path,
 * the static compile and document option strings and a map of saved application arguments.
 */
package javatools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

import utilities.ComboBoxRenderer;
import utilities.Environment;
import utilities.ExtendedDefaultFocusManager;
import utilities.Log;
import utilities.MessageDialog;
import utilities.StringWrapper;
import utilities.Utilities;

/**
 * JavaTools is a GUI that executes programs in the JDK from the command line.
 */
public class JavaTools extends JFrame {
    /**
     * Width and height of every label in the left column; minimum, maximum and preferred sizes are
     * all set to this value, so the column stays 180 pixels wide whatever the text.
     */
    private static final Dimension LEFT_COLUMN_SIZE = new Dimension(180, 25);
    /**
     * Fixed size shared by every etched label and combo box in the right column, so each row is
     * 180 plus 225 pixels wide before insets.
     */
    private static final Dimension RIGHT_COLUMN_SIZE = new Dimension(225, 25);
    /**
     * Two pixels of space on each side of each titled panel placed in a tab.
     */
    private static final Insets PANEL_INSETS = new Insets(2, 2, 2, 2);
    /**
     * One pixel above and below each cell and none at the sides, so the two columns sit flush
     * against each other.
     */
    private static final Insets COLUMN_INSETS = new Insets(1, 0, 1, 0);
    /**
     * One border instance shared by all etched labels: an etched outline with two pixels of
     * padding on the left and right inside it.
     */
    private static final Border ETCHED_BORDER =
            BorderFactory.createCompoundBorder(
                    BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(0, 2, 0, 2));
    
    /** Event listener for file menu and popup menu items. */
    FileActionListener fileActionListener = null;
    /** Event listener for package directory menu items and popup menu items. */
    PackageDirectoryActionListener packageDirectoryActionListener = null;
    /** Event listener for Java file menu items and popup menu items. */
    JavaFileActionListener javaFileActionListener = null;
    /** Event listener for manifest file menu items and popup menu items. */
    ManifestFileActionListener manifestFileActionListener = null;
    /** Event listener for HTML file menu items and popup menu items. */
    HTMLFileActionListener htmlFileActionListener = null;
    /** Event listener for image file menu items and popup menu items. */
    ImageFileActionListener imageFileActionListener = null;
    /** Event listener for sound file menu items and popup menu items. */
    SoundFileActionListener soundFileActionListener = null;
    /** Event listener for tools menu items. */
    private ToolsActionListener toolsActionListener = null;
    /** Event listener for class file menu items and popup menu items. */
    ClassFileActionListener classFileActionListener = null;
    /** Event listener for archive file menu items and popup menu items. */
    ArchiveFileActionListener archiveFileActionListener = null;
    /** Event listener for document file menu items and popup menu items. */
    DocumentFileActionListener documentFileActionListener = null;
    /** Event listener for options menu items. */
    private OptionsItemListener optionsItemListener = null;
    /** Event listener for help menu items. */
    private HelpActionListener helpActionListener = null;
    /** Event listener for component events of this frame. */
    ExtendedComponentAdapter componentListener = null;
    /** Event listener for mouse events on the combo boxes. */
    private ExtendedMouseAdapter mouseListener = null;
    
    /** User's package directory file paths. */
    JComboBox packageDirectoryComboBox = null;
    /** User's Java file paths. */
    JComboBox javaFileComboBox = null;
    /** User's manifest file paths. */
    JComboBox manifestFileComboBox = null;
    /** User's HTML file paths. */
    JComboBox htmlFileComboBox = null;
    /** User's image file paths. */
    JComboBox imageFileComboBox = null;
    /** User's sound file paths. */
    JComboBox soundFileComboBox = null;
    
    /** The context menu for the package directory combo box. */
    JPopupMenu packageDirectoryPopupMenu = null;
    /** The context menu for the Java file combo box. */
    JPopupMenu javaFilePopupMenu = null;
    /** The context menu for the manifest combo box. */
    JPopupMenu manifestFilePopupMenu = null;
    /** The context menu for the HTML file combo box. */
    JPopupMenu htmlFilePopupMenu = null;
    /** The context menu for the image combo box. */
    JPopupMenu imageFilePopupMenu = null;
    /** The context menu for the sound combo box. */
    JPopupMenu soundFilePopupMenu = null;
    
    /** The context menu for showing the file trees. */
    JPopupMenu treePopupMenu = null;
    /** The context menu for creating package directories from a tree. */
    JPopupMenu packageDirectoryTreePopupMenu = null;
    /** The context menu for creating Java files from a tree. */
    JPopupMenu javaFileTreePopupMenu = null;
    /** The context menu for creating manifest files from a tree. */
    JPopupMenu manifestFileTreePopupMenu = null;
    /** The context menu for creating HTML files from a tree. */
    JPopupMenu htmlFileTreePopupMenu = null;
    /** The context menu for copying image files from a tree. */
    JPopupMenu imageFileTreePopupMenu = null;
    /** The context menu for copying sound files from a tree. */
    JPopupMenu soundFileTreePopupMenu = null;
    
    /** The message dialog to aid this frame. */
    MessageDialog messageDialog = null;
    /** The package directory path. */
    String packageDirectoryPath = "";
    /** The compile options. */
    static String compileOptions = "";
    /** The document options. */
    static String documentOptions = "";
    
    /** File name key with application argument value in map. */
    private TreeMap applicationArgumentsMap = new TreeMap();
    
    /**
     * Shared by all layout helpers; each helper overwrites gridwidth, insets and weights before
     * adding its component. Reusing one object works because GridBagLayout stores its own copy of
     * the constraints on each add, but it also means the order of the add calls sets the layout.
     */
    private GridBagConstraints gridBagConstraints = null;
    
    /** Creates this frame. */
    public JavaTools() {
        // The string becomes the frame's window title.
        super("Java Tools");
        // Must run before createFrame, because building the menus and combo boxes reads these
        // listener fields and attaches them to each item.
        createEventListeners();
        // Builds the menu bar, both tabs, the combo boxes and every popup menu, then packs the
        // frame to its preferred size.
        createFrame();
        // Created after the frame exists, with this frame passed in as its owner.
        messageDialog = new MessageDialog(this, false);
        // Runs only after createFrame, so every combo box and popup menu field is already set when
        // the listeners are asked to update.
        updateJavaToolsVariables();
        // Each file kind's listener fills its own combo box; the string passed differs by kind and
        // is handled inside the listener.
        updateComboBoxes();
        // Shown last, so the first paint already has filled combo boxes and a packed size.
        setVisible(true);
    }
    
    /** Main method called at Jar execution or from another program. */
    public static void main(String[] arguments) {
        // Any argument at all, not only -help, prints usage and returns without building a window;
        // the -D settings listed in the usage text are JVM options, not arguments read here.
        if (arguments.length > 0) {
            printHelp();
        } else {
            // UI defaults are installed before any Swing component exists, so every label and
            // titled border created later picks them up.
            updateUIDefaults();
            // On a failed check the error dialog has already been shown, and the process exits
            // with status 1 before any log or directory is created.
            if (isEnvironmentValid()) {
                // Created before the archive install and the frame, so both can write to it.
                Log.create("Java Tools Log");
                installArchiveFiles();
                // Directories are made before the frame is built, so the listeners can list files
                // in them from the start.
                createUserDirectories();
                // The frame is constructed on the event dispatch thread rather than on the main
                // thread.
                SwingUtilities.invokeLater(new CreateJavaToolsRunnable());
            } else {
                System.exit(1);
            }
        }
    }
    
    /** Prints help when Java Tools is run with command-line arguments. */
    private static void printHelp() {
        // Only prints to standard output; main returns right after, so the JVM ends with no window
        // shown.
        System.out.println(
                "\nUsage:" +
                "\n    java [options] -jar JavaTools.jar [-help]" +
                "\n" +
                "\nOptions:" +
                "\n    Override options in properties file." +
                "\n" +
                "\n    -DJAVA_HOME=%JAVA_HOME%                 (define Java home directory)" +
                "\n    -DDOWNLOAD_HOME=%DOWNLOAD_HOME%         (define download home directory)" +
                "\n    -DBROWSER_COMMAND=explorer              (define browser command)" +
                "\n    -DPATH=%PATH%                           (define path for checking only)" +
                "\n" +
                "\nDescription:" +
                "\n    Lightweight integrated development environment for creating, compiling" +
                "\n    and executing Java applications and applets.");
    }
    
    /**
     * Label foreground and titled border title color both become RGB 102, 102, 153; wrapping them
     * in ColorUIResource marks them as look and feel defaults. Tooltips are forced to the basic
     * tooltip UI class.
     */
    private static void updateUIDefaults() {
        // Etched labels later override this with black, so only plain left-column labels show this
        // color.
        UIManager.put("Label.foreground", new ColorUIResource(102, 102, 153));
        UIManager.put("TitledBorder.titleColor", new ColorUIResource(102, 102, 153));
        UIManager.put("ToolTipUI", "javax.swing.plaf.basic.BasicToolTipUI");
    }
    
    /**
     * Runs the checks in a fixed order and returns false at the first failure after showing
     * exactly one error dialog, so the user learns of one problem per start. Returns true only
     * when every check passes or is skipped.
     */
    private static boolean isEnvironmentValid() {
        // A dialog with no owner frame, because no frame exists yet when this runs from main.
        MessageDialog messageDialog = new MessageDialog();
        String commandPath = null;
        String executablePath = null;        
        // An empty string means the setting was not found; each of the first three settings is
        // required and has no skip case.
        if (Environment.JAVA_HOME_DIRECTORY_PATH.equals("")) {
            messageDialog.showErrorDialog(
                    "Java Home Directory isn't set" +
                    "\nReinstall Java Tools to fix problem");
            return false;
        }
        if (Environment.JAVA_VERSION.equals("")) {
            messageDialog.showErrorDialog(
                    "Java Home Directory doesn't include JDK Version" +
                    "\nReinstall Java Tools to fix problem");
            return false;
        }
        if (Environment.DOWNLOAD_HOME_DIRECTORY_PATH.equals("")) {
            messageDialog.showErrorDialog(
                    "Download Home Directory isn't set" +
                    "\nReinstall Java Tools to fix problem");
            return false;
        }
        // Holds a required path suffix here and is reused below for the JDK executable directory;
        // on a system whose separator is a slash this builds /javatools/java.
        executablePath =
                File.separator +
                "javatools" +
                File.separator +
                "java";
        // A plain suffix test on the string: a user directory such as /home/u/javatools/java
        // passes, while /home/u/javatools or a path with a trailing separator fails.
        if (!Environment.USER_DIRECTORY_PATH.endsWith(executablePath)) {
            messageDialog.showErrorDialog(
                    "User Directory isn't valid" +
                    "\n" + Environment.USER_DIRECTORY_PATH +
                    "\nReinstall Java Tools to fix problem");
            return false;
        }
        
        // Each command check is skipped when its path is empty; otherwise the path plus the
        // Windows extension constant must name an existing regular file, and a directory of that
        // name fails too.
        if (!Environment.JAVAC_COMMAND_PATH.equals("")) {
            // The extension constant is appended to the base command path to form the file name
            // that is checked.
            commandPath = Environment.JAVAC_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java compile command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Same pattern as the compiler check, for the archive command.
        if (!Environment.JAR_COMMAND_PATH.equals("")) {
            commandPath = Environment.JAR_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java archive command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Same pattern, for the document command.
        if (!Environment.JAVADOC_COMMAND_PATH.equals("")) {
            commandPath = Environment.JAVADOC_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java document command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Same pattern, for the disassemble command.
        if (!Environment.JAVAP_COMMAND_PATH.equals("")) {
            commandPath = Environment.JAVAP_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java disassemble command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Same pattern, for the execute command.
        if (!Environment.JAVA_COMMAND_PATH.equals("")) {
            commandPath = Environment.JAVA_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java execute command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Same pattern, for the applet viewer command.
        if (!Environment.APPLETVIEWER_COMMAND_PATH.equals("")) {
            commandPath = Environment.APPLETVIEWER_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java applet viewer command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Same pattern, for the debug command; this is the last of the seven command checks.
        if (!Environment.JDB_COMMAND_PATH.equals("")) {
            commandPath = Environment.JDB_COMMAND_PATH + Environment.WINDOWS_COMMAND_EXTENSION;
            if (!(new File(commandPath)).isFile()) {
                messageDialog.showErrorDialog(
                        "Java debug command doesn't exist\n" + commandPath +
                        "\nInstall JDK first");
                return false;
            }
        }
        // Only checked when a search path is set; the lookup gets the JDK executable directory and
        // the java command name.
        if (!Environment.PATH.equals("")) {
            commandPath = "java" + Environment.WINDOWS_COMMAND_EXTENSION;
            executablePath = Environment.JAVA_EXECUTABLE_DIRECTORY_PATH;
            // Only an index of exactly zero passes. The messages treat a negative index as the
            // directory being absent from the search path and a positive one as it being listed in
            // the wrong position.
            int preferredIndex =
                    Utilities.getExecutableDirectoryIndex(executablePath, commandPath);
            if (preferredIndex < 0) {
                messageDialog.showErrorDialog(
                        "Executable search path doesn't include" +
                        "\nJDK executable directory\n" + executablePath +
                        "\nReinstall Java Tools to fix problem");
                return false;
            } else if (preferredIndex > 0) {
                messageDialog.showErrorDialog(
                        "Executable search path doesn't include" +
                        "\nJDK executable directory in correct order\n" + executablePath +
                        "\nReinstall Java Tools to fix problem");
                return false;
            }
        }
        // The JRE home must equal the canonical Java home plus a separator and jre; for example, a
        // Java home of /opt/jdk/../jdk resolves to /opt/jdk, so the expected value is
        // /opt/jdk/jre. The comparison is an exact string match.
        try {
            if (!(
                    (new File(Environment.JAVA_HOME_DIRECTORY_PATH)).getCanonicalPath() +
                    File.separator +
                    "jre").equals(Environment.JRE_HOME_DIRECTORY_PATH)) {
                messageDialog.showErrorDialog(
                        "JRE Home Directory isn't valid" +
                        "\n" + Environment.JRE_HOME_DIRECTORY_PATH +
                        "\nReinstall Java Tools to fix problem");
                return false;
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        return true;
    }
    
    /**
     * Starts an install thread only when the archive is not yet installed and the install reports
     * it is possible; if either test fails, nothing happens and startup goes on.
     */
    private static void installArchiveFiles() {
        InstallArchiveFileThread installArchiveFileThread = null;
        if (!InstallArchiveFileThread.isSunToolsArchiveFileInstalled()) {
            if (InstallArchiveFileThread.isSunToolsArchiveFileInstallable()) {
                installArchiveFileThread =
                        new InstallArchiveFileThread(null, "Sun Tools Archive File", true);
                installArchiveFileThread.start(true);
            }
        }
    }
    
    /**
     * mkdirs also creates any missing parent directories. Its result is ignored, so directories
     * that already exist do not stop startup.
     */
    private static void createUserDirectories() {
        new File(Environment.USER_CLASS_DIRECTORY_PATH).mkdirs();
        new File(Environment.USER_DOCUMENT_DIRECTORY_PATH).mkdirs();
        new File(Environment.USER_IMAGE_DIRECTORY_PATH).mkdirs();
        new File(Environment.USER_SOUND_DIRECTORY_PATH).mkdirs();
        new File(Environment.USER_SOURCE_DIRECTORY_PATH).mkdirs();
    }
    
    /**
     * Each listener gets this frame, which gives them access to its package-visible fields and
     * helper methods.
     */
    private void createEventListeners() {
        fileActionListener = new FileActionListener(this);
        packageDirectoryActionListener = new PackageDirectoryActionListener(this);
        javaFileActionListener = new JavaFileActionListener(this);
        manifestFileActionListener = new ManifestFileActionListener(this);
        htmlFileActionListener = new HTMLFileActionListener(this);
        imageFileActionListener = new ImageFileActionListener(this);
        soundFileActionListener = new SoundFileActionListener(this);
        toolsActionListener = new ToolsActionListener(this);
        classFileActionListener = new ClassFileActionListener(this);
        archiveFileActionListener = new ArchiveFileActionListener(this);
        documentFileActionListener = new DocumentFileActionListener(this);
        optionsItemListener = new OptionsItemListener(this);
        helpActionListener = new HelpActionListener(this);
        componentListener = new ExtendedComponentAdapter(this);
        mouseListener = new ExtendedMouseAdapter(this);
    }
    
    private void createFrame() {
        // Uses the adapter created earlier, which is why createEventListeners has to run first.
        addComponentListener(componentListener);
        // Closing the window goes through the file listener's exit routine, the same path as the
        // File menu's Exit item.
        addWindowListener(new ExtendedWindowAdapter(this));
        getRootPane().setBorder(BorderFactory.createLineBorder(Color.black));
        // The window system's close button alone never disposes the frame; closing happens only
        // through the exit routine reached via the window adapter.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setIconImage(Environment.FIELD_BIRD_IMAGE);
        // The frame keeps its packed size; the fixed column sizes would not grow with it anyway.
        setResizable(false);
        createMenuBar();
        createTabbedPane();
        // Packing after both the menu bar and the tabs exist makes the frame size fit all of them.
        pack();
        // Replaces the current focus manager for the whole application, not just for this frame.
        FocusManager.setCurrentManager(new ExtendedDefaultFocusManager());
    }
    
    /**
     * Menus appear in the order they are added: File, Tools, Options, Help.
     */
    private void createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        createFileMenu(menuBar);
        createToolsMenu(menuBar);
        createOptionsMenu(menuBar);
        createHelpMenu(menuBar);
    }
    
    /**
     * The Exit item sits in the same menu as the file actions and is sent to the file listener
     * with the command Exit Java Tools.
     */
    private void createFileMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("File");
        menu.setToolTipText("Create, Copy, Delete, Edit, Properties, Tree and Exit");
        menuBar.add(menu);
        createFileCreateMenu(menu);
        createFileCopyMenu(menu);
        createFileDeleteMenu(menu);
        menu.addSeparator();
        createFileEditMenu(menu);
        createFilePropertiesMenu(menu);
        createFileTreeMenu(menu);
        menu.addSeparator();
        createMenuItem(menu, "Exit", "Exit Java Tools", fileActionListener);
    }
    
    /**
     * Mixes listeners inside one submenu: each item goes to the listener for its file kind, and
     * the Java file entry is a nested submenu rather than a single item.
     */
    private void createFileCreateMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Create");
        menu.add(subMenu);
        createMenuItem(subMenu, "Package Directory", "Create Package Directory", packageDirectoryActionListener);
        subMenu.addSeparator();
        createFileCreateJavaFileMenu(subMenu, "Java File", true);
        createMenuItem(subMenu, "Manifest File", "Create Manifest File", manifestFileActionListener);
        createMenuItem(subMenu, "HTML File", "Create HTML File", htmlFileActionListener);
    }
    
    /**
     * Takes a JComponent so the same submenu can go into the File menu and into both Java file
     * popups. The showToolTip flag is passed to each item, so popup copies get no tooltips.
     */
    private void createFileCreateJavaFileMenu(JComponent menu, String label, boolean showToolTip) {
        JMenu subMenu = new JMenu(label);
        menu.add(subMenu);
        // The Annotation item exists only when the version string starts with 1.5, 1.6 or 1.7; for
        // example, 1.4.2 or 1.8.0 gets no Annotation item, while the other three items are always
        // added.
        if (Environment.JAVA_VERSION.startsWith("1.5") || Environment.JAVA_VERSION.startsWith("1.6") || Environment.JAVA_VERSION.startsWith("1.7")) {
            createMenuItem(subMenu, "Annotation", "Create Annotation Java File", javaFileActionListener, showToolTip);
        }
        createMenuItem(subMenu, "Applet", "Create Applet Java File", javaFileActionListener, showToolTip);
        createMenuItem(subMenu, "Application", "Create Application Java File", javaFileActionListener, showToolTip);
        createMenuItem(subMenu, "Interface", "Create Interface Java File", javaFileActionListener, showToolTip);
    }
    
    /**
     * Image and sound files are copied rather than created, so this submenu holds those two kinds
     * only.
     */
    private void createFileCopyMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Copy");
        menu.add(subMenu);
        createMenuItem(subMenu, "Image File", "Copy Image File", imageFileActionListener);
        createMenuItem(subMenu, "Sound File", "Copy Sound File", soundFileActionListener);
    }
    
    /**
     * One listener per file kind receives a Delete command whose text names the kind, for example
     * Delete Java File.
     */
    private void createFileDeleteMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Delete");
        menu.add(subMenu);
        createMenuItem(subMenu, "Package Directory", "Delete Package Directory", packageDirectoryActionListener);
        subMenu.addSeparator();
        createMenuItem(subMenu, "Java File", "Delete Java File", javaFileActionListener);
        createMenuItem(subMenu, "Manifest File", "Delete Manifest File", manifestFileActionListener);
        createMenuItem(subMenu, "HTML File", "Delete HTML File", htmlFileActionListener);
        subMenu.addSeparator();
        createMenuItem(subMenu, "Image File", "Delete Image File", imageFileActionListener);
        createMenuItem(subMenu, "Sound File", "Delete Sound File", soundFileActionListener);
    }
    
    private void createFileEditMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Edit");
        menu.add(subMenu);
        createMenuItem(subMenu, "Java File", "Edit Java File", javaFileActionListener);
        createMenuItem(subMenu, "Manifest File", "Edit Manifest File", manifestFileActionListener);
        createMenuItem(subMenu, "HTML File", "Edit HTML File", htmlFileActionListener);
        subMenu.addSeparator();
        createFileEditDocumentFileMenu(subMenu);
    }
    
    /**
     * Both items share the document listener and differ only in their command strings.
     */
    private void createFileEditDocumentFileMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Document File");
        menu.add(subMenu);
        createMenuItem(subMenu, "Overview", "Edit Overview Java Document File", documentFileActionListener);
        createMenuItem(subMenu, "Package", "Edit Package Java Document File", documentFileActionListener);
    }
    
    private void createFilePropertiesMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Properties");
        menu.add(subMenu);
        createMenuItem(subMenu, "Java File", "Show Java File Properties", javaFileActionListener);
        createMenuItem(subMenu, "Manifest File", "Show Manifest File Properties", manifestFileActionListener);
        createMenuItem(subMenu, "HTML File", "Show HTML File Properties", htmlFileActionListener);
        subMenu.addSeparator();
        createMenuItem(subMenu, "Image File", "Show Image File Properties", imageFileActionListener);
        createMenuItem(subMenu, "Sound File", "Show Sound File Properties", soundFileActionListener);
    }
    
    /**
     * The same Show ... Tree commands are also offered by the tree popup menu, so both routes
     * reach the same listeners with identical commands.
     */
    private void createFileTreeMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Tree");
        menu.add(subMenu);
        createMenuItem(subMenu, "Package Directory", "Show Package Directory Tree", packageDirectoryActionListener);
        subMenu.addSeparator();
        createMenuItem(subMenu, "Java File", "Show Java File Tree", javaFileActionListener);
        createMenuItem(subMenu, "Manifest File", "Show Manifest File Tree", manifestFileActionListener);
        createMenuItem(subMenu, "HTML File", "Show HTML File Tree", htmlFileActionListener);
        subMenu.addSeparator();
        createMenuItem(subMenu, "Image File", "Show Image File Tree", imageFileActionListener);
        createMenuItem(subMenu, "Sound File", "Show Sound File Tree", soundFileActionListener);
    }
    
    /**
     * Tools items reach five different listeners; for example, Compile goes to the Java file
     * listener and Debug to the class file listener.
     */
    private void createToolsMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Tools");
        menu.setToolTipText("Compile, Check, Delete, Archive, Document, Disassemble, Arguments, Execute, Debug, Install and Log");
        menuBar.add(menu);
        createMenuItem(menu, "Compile", "Compile Java File", javaFileActionListener);
        createMenuItem(menu, "Check", "Check Java File Imports", javaFileActionListener);
        // The label Delete appears here and in the File menu, but the command Delete Class Files
        // and the class file listener keep it apart from file deletion.
        createMenuItem(menu, "Delete", "Delete Class Files", classFileActionListener);
        menu.addSeparator();
        createToolsArchiveMenu(menu);
        createToolsDocumentMenu(menu);
        createMenuItem(menu, "Disassemble", "Disassemble Class File", classFileActionListener);
        menu.addSeparator();
        createMenuItem(menu, "Arguments", "Enter Application Arguments", toolsActionListener);
        createToolsExecuteMenu(menu);
        createMenuItem(menu, "Debug", "Debug Class File", classFileActionListener);
        menu.addSeparator();
        createToolsInstallMenu(menu);
        createMenuItem(menu, "Log", "Show Log", toolsActionListener);
    }
    
    /**
     * Create and List both go to the archive listener, told apart by their commands.
     */
    private void createToolsArchiveMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Archive");
        menu.add(subMenu);
        createMenuItem(subMenu, "Create", "Create Java Archive File", archiveFileActionListener);
        createMenuItem(subMenu, "List", "List Java Archive File", archiveFileActionListener);
    }
    
    private void createToolsDocumentMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Document");
        menu.add(subMenu);
        createMenuItem(subMenu, "Create", "Create Java Document Files", documentFileActionListener);
        createMenuItem(subMenu, "Browse", "Browse Java Document Files", documentFileActionListener);
    }
    
    /**
     * Execute is split by what is run, and each entry is sent to a different listener.
     */
    private void createToolsExecuteMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Execute");
        menu.add(subMenu);
        createMenuItem(subMenu, "Class File", "Execute Class File", classFileActionListener);
        createMenuItem(subMenu, "Archive File", "Execute Java Archive File", archiveFileActionListener);
        createMenuItem(subMenu, "HTML File", "Execute HTML File", htmlFileActionListener);
    }
    
    /**
     * All four install items go to the tools listener, which also gets Arguments and Log.
     */
    private void createToolsInstallMenu(JMenu menu) {
        JMenu subMenu = new JMenu("Install");
        menu.add(subMenu);
        createMenuItem(subMenu, "Java Document", "Install Java Document Archive File", toolsActionListener);
        createMenuItem(subMenu, "Java Source", "Install Java Source Archive File", toolsActionListener);
        createMenuItem(subMenu, "Java Tutorial", "Install Java Tutorial Archive File", toolsActionListener);
        createMenuItem(subMenu, "Sun Tools", "Install Sun Tools Archive File", toolsActionListener);
    }
    
    /**
     * Which radio groups appear depends on the JDK version string, and afterwards the static
     * option strings are set to match the preselected buttons.
     */
    private void createOptionsMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Options");
        menu.setToolTipText("Compile and Document");
        menuBar.add(menu);
        // The warnings group and its separator exist only for versions starting 1.5, 1.6 or 1.7.
        if (Environment.JAVA_VERSION.startsWith("1.5") || Environment.JAVA_VERSION.startsWith("1.6") || Environment.JAVA_VERSION.startsWith("1.7")) {
            createCompileWithWarningsButtonGroup(menu);
            menu.addSeparator();
        }
        createCompileWithDebuggingInformationButtonGroup(menu);
        // The target version group needs at least 1.4, so a 1.3 JDK shows only the debugging and
        // document groups.
        if (Environment.JAVA_VERSION.startsWith("1.4") || Environment.JAVA_VERSION.startsWith("1.5") || Environment.JAVA_VERSION.startsWith("1.6") || Environment.JAVA_VERSION.startsWith("1.7")) {
            menu.addSeparator();
            createCompileForJavaVersionButtonGroup(menu);
        }
        menu.addSeparator();
        createDocumentClassesAndMembersButtonGroup(menu);
        // These assignments come after the button groups are built, so they override anything the
        // item listener wrote while the preselected buttons were being selected. For example,
        // version 1.6 gives -Xlint:none -g -source 1.6 -target 1.6, matching No Warnings, All
        // Debugging Information and 1.6 and Later.
        if (Environment.JAVA_VERSION.startsWith("1.3")) {
            compileOptions = "-g";
        } else if (Environment.JAVA_VERSION.startsWith("1.4")) {
            compileOptions = "-g -source 1.4 -target 1.4";
        } else if (Environment.JAVA_VERSION.startsWith("1.5")) {
            compileOptions = "-Xlint:none -g -source 1.5 -target 1.5";
        } else if (Environment.JAVA_VERSION.startsWith("1.6")) {
            compileOptions = "-Xlint:none -g -source 1.6 -target 1.6";
        } else if (Environment.JAVA_VERSION.startsWith("1.7")) {
            // A version string matching none of these branches, such as 1.8, leaves compileOptions
            // at its previous value, which is empty on first start.
            compileOptions = "-Xlint:none -g -source 1.7 -target 1.7";
        }
        // Matches the preselected Document All Classes and Members button.
        documentOptions = "-private";
    }
    
    /**
     * No Warnings is the only item preselected; the group lets at most one stay selected.
     */
    private void createCompileWithWarningsButtonGroup(JMenu menu) {
        ButtonGroup buttonGroup = new ButtonGroup();
        createRadioButtonMenuItem(menu, "Compile with No Warnings", buttonGroup, true);
        createRadioButtonMenuItem(menu, "Compile with Deprecation Warnings", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with Fall Through Warnings", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with Finally Warnings", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with Path Warnings", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with Serial Version Warnings", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with Unchecked Conversion Warnings", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with All Warnings", buttonGroup);
    }
    
    /**
     * All Debugging Information is preselected, which matches the -g in every initial compile
     * option string.
     */
    private void createCompileWithDebuggingInformationButtonGroup(JMenu menu) {
        ButtonGroup buttonGroup = new ButtonGroup();
        createRadioButtonMenuItem(menu, "Compile with No Debugging Information", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with Default Debugging Information", buttonGroup);
        createRadioButtonMenuItem(menu, "Compile with All Debugging Information", buttonGroup, true);
    }
    
    /**
     * The 1.3 item is always present, and the newest version matching the running JDK is
     * preselected; later entries are only added for newer version strings.
     */
    private void createCompileForJavaVersionButtonGroup(JMenu menu) {
        ButtonGroup buttonGroup = new ButtonGroup();
        createRadioButtonMenuItem(menu, "Compile for Java Version 1.3 and Later", buttonGroup);
        if (Environment.JAVA_VERSION.startsWith("1.4")) {
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.4 and Later", buttonGroup, true);
        } else if (Environment.JAVA_VERSION.startsWith("1.5")) {
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.4 and Later", buttonGroup);
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.5 and Later", buttonGroup, true);
        } else if (Environment.JAVA_VERSION.startsWith("1.6")) {
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.4 and Later", buttonGroup);
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.5 and Later", buttonGroup);
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.6 and Later", buttonGroup, true);
        } else if (Environment.JAVA_VERSION.startsWith("1.7")) {
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.4 and Later", buttonGroup);
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.5 and Later", buttonGroup);
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.6 and Later", buttonGroup);
            createRadioButtonMenuItem(menu, "Compile for Java Version 1.7 and Later", buttonGroup, true);
        }
    }
    
    /**
     * All Classes and Members is preselected, which matches the -private document option.
     */
    private void createDocumentClassesAndMembersButtonGroup(JMenu menu) {
        ButtonGroup buttonGroup = new ButtonGroup();
        createRadioButtonMenuItem(menu, "Document Default Classes and Members", buttonGroup);
        createRadioButtonMenuItem(menu, "Document All Classes and Members", buttonGroup, true);
    }
    
    /**
     * Convenience overload that adds the item unselected.
     */
    private void createRadioButtonMenuItem(JMenu menu, String label, ButtonGroup buttonGroup) {
        createRadioButtonMenuItem(menu, label, buttonGroup, false);
    }
    
    /**
     * The item listener is attached before setSelected, so a preselected item delivers a selection
     * event to the options listener while the menu is being built. It is added to the group only
     * after that; a selected button added to a group with no selection becomes the group's
     * selection.
     */
    private void createRadioButtonMenuItem(JMenu menu, String label, ButtonGroup buttonGroup, boolean selectedState) {
        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(label);
        menuItem.addItemListener(optionsItemListener);
        menuItem.setSelected(selectedState);
        menu.add(menuItem);
        buttonGroup.add(menuItem);
    }
    
    /**
     * The horizontal glue added before the Help menu takes up the spare width of the menu bar,
     * pushing Help to the right edge.
     */
    private void createHelpMenu(JMenuBar menuBar) {
        JMenu menu = new JMenu("Help");
        menu.setToolTipText("Java and About");
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(menu);
        createMenuItem(menu, "Java API Specification", "Browse Java API Specification", helpActionListener);
        createMenuItem(menu, "Java Tools", "Browse Java Tools", helpActionListener);
        // Java Features is offered only for version strings starting 1.3, 1.4 or 1.5.
        if (Environment.JAVA_VERSION.startsWith("1.3") || Environment.JAVA_VERSION.startsWith("1.4") || Environment.JAVA_VERSION.startsWith("1.5")) {
            createMenuItem(menu, "Java Features", "Browse Java Features", helpActionListener);
        }
        createMenuItem(menu, "Java Tutorial", "Browse Java Tutorial", helpActionListener);
        menu.addSeparator();
        createMenuItem(menu, "About", "About Java Tools", helpActionListener);
    }
    
    /**
     * Anchor and fill are set once here and never changed by the helpers, so every component added
     * later is placed at the top left and stretched to its cell's width.
     */
    private void createTabbedPane() {
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        JTabbedPane tabbedPane = new JTabbedPane();
        getContentPane().add(tabbedPane);
        // The Environment tab is added first and gets index 0, and the Application tab gets index
        // 1.
        createEnvironmentTab(tabbedPane);
        createApplicationTab(tabbedPane);
    }
    
    private void createEnvironmentTab(JTabbedPane tabbedPane) {
        JPanel variablePanel = new JPanel(new GridBagLayout());
        tabbedPane.addTab("Environment", variablePanel);
        createEnvironmentTabDirectoryPanel(variablePanel);
    }
    
    /**
     * The panel takes a whole row of the tab; weighty 1.0 lets it take spare height, so the
     * directory rows stay at the top of the tab.
     */
    private void createEnvironmentTabDirectoryPanel(JPanel variablePanel) {
        JPanel directoryPanel = new JPanel(new GridBagLayout());
        directoryPanel.setBorder(BorderFactory.createTitledBorder(""));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = PANEL_INSETS;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        variablePanel.add(directoryPanel, gridBagConstraints);
        // Each label uses a width of one cell and each etched label ends the row, so calling them
        // in pairs builds one row per directory.
        createLabel(directoryPanel, "Java Home Directory", null);
        createEtchedLabel(directoryPanel, Environment.JAVA_HOME_DIRECTORY_PATH);
        createLabel(directoryPanel, "Download Home Directory", null);
        createEtchedLabel(directoryPanel, Environment.DOWNLOAD_HOME_DIRECTORY_PATH);
        createLabel(directoryPanel, "User Directory", null);
        createEtchedLabel(directoryPanel, Environment.USER_DIRECTORY_PATH);
    }
    
    /**
     * Selecting index 1 right after the second tab is added makes Application the tab shown at
     * start.
     */
    private void createApplicationTab(JTabbedPane tabbedPane) {
        JPanel variablePanel = new JPanel(new GridBagLayout());
        tabbedPane.addTab("Application", variablePanel);
        tabbedPane.setSelectedIndex(1);
        createApplicationTabDirectoryPanel(variablePanel);
        createApplicationTabFilePanel(variablePanel);
        // Popup menus are built here, while the Application tab is being built, after its combo
        // boxes exist.
        createPopupMenus();
    }
    
    /**
     * Weighty 0.0 here against 1.0 for the file panel means any spare height in the tab goes to
     * the file panel and not to this one.
     */
    private void createApplicationTabDirectoryPanel(JPanel variablePanel) {
        JPanel directoryPanel = new JPanel(new GridBagLayout());
        directoryPanel.setBorder(BorderFactory.createTitledBorder(""));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = PANEL_INSETS;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        variablePanel.add(directoryPanel, gridBagConstraints);
        createLabel(directoryPanel, "Package Directory", null);
        packageDirectoryComboBox = createComboBox(directoryPanel, "Select Package Directory");
        // Starts the package directory box with a single empty entry, wrapped so the box holds
        // StringWrapper objects.
        packageDirectoryComboBox.addItem(new StringWrapper(""));
        // Only this box gets the custom renderer; the file boxes below keep the default one.
        packageDirectoryComboBox.setRenderer(new ComboBoxRenderer());
    }
    
    /**
     * Five label and combo box pairs, one row each, in the order Java, manifest, HTML, image,
     * sound.
     */
    private void createApplicationTabFilePanel(JPanel variablePanel) {
        JPanel filePanel = new JPanel(new GridBagLayout());
        filePanel.setBorder(BorderFactory.createTitledBorder(""));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = PANEL_INSETS;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        variablePanel.add(filePanel, gridBagConstraints);
        createLabel(filePanel, "Java File", null);
        javaFileComboBox = createComboBox(filePanel, "Select Java File");
        createLabel(filePanel, "Manifest File", null);
        manifestFileComboBox = createComboBox(filePanel, "Select Manifest File");
        // The only label here with a tooltip; the others pass null, which leaves the label without
        // one.
        createLabel(filePanel, "HTML File", "Hypertext Markup Language File");
        htmlFileComboBox = createComboBox(filePanel, "Select HTML File");
        createLabel(filePanel, "Image File", null);
        imageFileComboBox = createComboBox(filePanel, "Select Image File");
        createLabel(filePanel, "Sound File", null);
        soundFileComboBox = createComboBox(filePanel, "Select Sound File");
    }
    
    /**
     * Occupies one cell with weightx 0.0, so any spare width goes to the right-hand component of
     * the row.
     */
    private void createLabel(JPanel filePanel, String text, String toolTipText) {
        JLabel label = new JLabel(text);
        label.setMaximumSize(LEFT_COLUMN_SIZE);
        label.setMinimumSize(LEFT_COLUMN_SIZE);
        label.setPreferredSize(LEFT_COLUMN_SIZE);
        label.setToolTipText(toolTipText);
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = COLUMN_INSETS;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        filePanel.add(label, gridBagConstraints);
    }
    
    /**
     * Black foreground overrides the Label.foreground default set at startup, so values stand out
     * from their captions.
     */
    private JLabel createEtchedLabel(JPanel filePanel, String text) {
        JLabel label = new JLabel(text);
        label.setBorder(ETCHED_BORDER);
        label.setForeground(Color.black);
        label.setMaximumSize(RIGHT_COLUMN_SIZE);
        label.setMinimumSize(RIGHT_COLUMN_SIZE);
        label.setPreferredSize(RIGHT_COLUMN_SIZE);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = COLUMN_INSETS;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        filePanel.add(label, gridBagConstraints);
        return label;
    }
    
    /**
     * The string passed in is stored as the action command; no tooltip is set on the box.
     */
    private JComboBox createComboBox(JPanel filePanel, String toolTipText) {
        JComboBox comboBox = new JComboBox();
        comboBox.addMouseListener(mouseListener);
        // The listener is also attached to the box's first child component, because presses on a
        // child are delivered to that child and not to the combo box itself.
        comboBox.getComponent(0).addMouseListener(mouseListener);
        comboBox.setActionCommand(toolTipText);
        comboBox.setMaximumSize(RIGHT_COLUMN_SIZE);
        comboBox.setMinimumSize(RIGHT_COLUMN_SIZE);
        comboBox.setPreferredSize(RIGHT_COLUMN_SIZE);
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = COLUMN_INSETS;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        filePanel.add(comboBox, gridBagConstraints);
        return comboBox;
    }
    
    /**
     * Six popups belong to the combo boxes, six more offer a create or copy action from a tree,
     * and the tree popup is built last.
     */
    private void createPopupMenus() {
        createPackageDirectoryPopupMenu();
        createJavaFilePopupMenu();
        createManifestFilePopupMenu();
        createHTMLFilePopupMenu();
        createImageFilePopupMenu();
        createSoundFilePopupMenu();
        createPackageDirectoryTreePopupMenu();
        createJavaFileTreePopupMenu();
        createManifestFileTreePopupMenu();
        createHTMLFileTreePopupMenu();
        createImageFileTreePopupMenu();
        createSoundFileTreePopupMenu();
        createTreePopupMenu();
    }
    
    private void createPackageDirectoryPopupMenu() {
        packageDirectoryPopupMenu = new JPopupMenu();
        createMenuItem(packageDirectoryPopupMenu, "Create", "Create Package Directory", packageDirectoryActionListener);
        createMenuItem(packageDirectoryPopupMenu, "Delete", "Delete Package Directory", packageDirectoryActionListener);
    }
    
    /**
     * Its Create entry is the same Java file submenu used in the File menu, built without
     * tooltips.
     */
    private void createJavaFilePopupMenu() {
        javaFilePopupMenu = new JPopupMenu();
        createFileCreateJavaFileMenu(javaFilePopupMenu, "Create", false);
        createMenuItem(javaFilePopupMenu, "Delete", "Delete Java File", javaFileActionListener);
        javaFilePopupMenu.addSeparator();
        createMenuItem(javaFilePopupMenu, "Edit", "Edit Java File", javaFileActionListener);
        createMenuItem(javaFilePopupMenu, "Properties", "Show Java File Properties", javaFileActionListener);
        javaFilePopupMenu.addSeparator();
        createMenuItem(javaFilePopupMenu, "Compile", "Compile Java File", javaFileActionListener);
        createMenuItem(javaFilePopupMenu, "Check", "Check Java File Imports", javaFileActionListener);
        // Shares the label Delete with the item above but goes to the class file listener with a
        // different command, so the two are kept apart.
        createMenuItem(javaFilePopupMenu, "Delete", "Delete Class Files", classFileActionListener);
        javaFilePopupMenu.addSeparator();
        createMenuItem(javaFilePopupMenu, "Document", "Create Java Document Files", documentFileActionListener);
        createMenuItem(javaFilePopupMenu, "Browse", "Browse Java Document Files", documentFileActionListener);
        javaFilePopupMenu.addSeparator();
        // Arguments is handled by the tools listener, which also has access to the frame's
        // argument map through this frame.
        createMenuItem(javaFilePopupMenu, "Arguments", "Enter Application Arguments", toolsActionListener);
        createMenuItem(javaFilePopupMenu, "Execute", "Execute Class File", classFileActionListener);
        createMenuItem(javaFilePopupMenu, "Debug", "Debug Class File", classFileActionListener);
    }
    
    private void createManifestFilePopupMenu() {
        manifestFilePopupMenu = new JPopupMenu();
        createMenuItem(manifestFilePopupMenu, "Create", "Create Manifest File", manifestFileActionListener);
        createMenuItem(manifestFilePopupMenu, "Delete", "Delete Manifest File", manifestFileActionListener);
        manifestFilePopupMenu.addSeparator();
        createMenuItem(manifestFilePopupMenu, "Edit", "Edit Manifest File", manifestFileActionListener);
        createMenuItem(manifestFilePopupMenu, "Properties", "Show Manifest File Properties", manifestFileActionListener);
        manifestFilePopupMenu.addSeparator();
        // Archive commands sit in the manifest popup and go to the archive listener.
        createMenuItem(manifestFilePopupMenu, "Archive", "Create Java Archive File", archiveFileActionListener);
        createMenuItem(manifestFilePopupMenu, "List", "List Java Archive File", archiveFileActionListener);
        manifestFilePopupMenu.addSeparator();
        createMenuItem(manifestFilePopupMenu, "Arguments", "Enter Application Arguments", toolsActionListener);
        createMenuItem(manifestFilePopupMenu, "Execute", "Execute Java Archive File", archiveFileActionListener);
    }
    
    private void createHTMLFilePopupMenu() {
        htmlFilePopupMenu = new JPopupMenu();
        createMenuItem(htmlFilePopupMenu, "Create", "Create HTML File", htmlFileActionListener);
        createMenuItem(htmlFilePopupMenu, "Delete", "Delete HTML File", htmlFileActionListener);
        htmlFilePopupMenu.addSeparator();
        createMenuItem(htmlFilePopupMenu, "Edit", "Edit HTML File", htmlFileActionListener);
        createMenuItem(htmlFilePopupMenu, "Properties", "Show HTML File Properties", htmlFileActionListener);
        htmlFilePopupMenu.addSeparator();
        createMenuItem(htmlFilePopupMenu, "Execute", "Execute HTML File", htmlFileActionListener);
    }
    
    private void createImageFilePopupMenu() {
        imageFilePopupMenu = new JPopupMenu();
        createMenuItem(imageFilePopupMenu, "Copy", "Copy Image File", imageFileActionListener);
        createMenuItem(imageFilePopupMenu, "Delete", "Delete Image File", imageFileActionListener);
        imageFilePopupMenu.addSeparator();
        createMenuItem(imageFilePopupMenu, "Properties", "Show Image File Properties", imageFileActionListener);
    }
    
    private void createSoundFilePopupMenu() {
        soundFilePopupMenu = new JPopupMenu();
        createMenuItem(soundFilePopupMenu, "Copy", "Copy Sound File", soundFileActionListener);
        createMenuItem(soundFilePopupMenu, "Delete", "Delete Sound File", soundFileActionListener);
        soundFilePopupMenu.addSeparator();
        createMenuItem(soundFilePopupMenu, "Properties", "Show Sound File Properties", soundFileActionListener);
    }
    
    /**
     * Lists one Show ... Tree item per kind, using the same commands and listeners as the File
     * menu's Tree submenu.
     */
    private void createTreePopupMenu() {
        treePopupMenu = new JPopupMenu();
        createMenuItem(treePopupMenu, "Package Directory Tree", "Show Package Directory Tree", packageDirectoryActionListener);
        treePopupMenu.addSeparator();
        createMenuItem(treePopupMenu, "Java File Tree", "Show Java File Tree", javaFileActionListener);
        createMenuItem(treePopupMenu, "Manifest File Tree", "Show Manifest File Tree", manifestFileActionListener);
        createMenuItem(treePopupMenu, "HTML File Tree", "Show HTML File Tree", htmlFileActionListener);
        treePopupMenu.addSeparator();
        createMenuItem(treePopupMenu, "Image File Tree", "Show Image File Tree", imageFileActionListener);
        createMenuItem(treePopupMenu, "Sound File Tree", "Show Sound File Tree", soundFileActionListener);
    }
    
    /**
     * Each tree popup holds a single create or copy item, except the Java one, which holds the
     * Create submenu.
     */
    private void createPackageDirectoryTreePopupMenu() {
        packageDirectoryTreePopupMenu = new JPopupMenu();
        createMenuItem(packageDirectoryTreePopupMenu, "Create", "Create Package Directory", packageDirectoryActionListener);
    }
    
    private void createJavaFileTreePopupMenu() {
        javaFileTreePopupMenu = new JPopupMenu();
        createFileCreateJavaFileMenu(javaFileTreePopupMenu, "Create", false);
    }
    
    private void createManifestFileTreePopupMenu() {
        manifestFileTreePopupMenu = new JPopupMenu();
        createMenuItem(manifestFileTreePopupMenu, "Create", "Create Manifest File", manifestFileActionListener);
    }
    
    private void createHTMLFileTreePopupMenu() {
        htmlFileTreePopupMenu = new JPopupMenu();
        createMenuItem(htmlFileTreePopupMenu, "Create", "Create HTML File", htmlFileActionListener);
    }
    
    private void createImageFileTreePopupMenu() {
        imageFileTreePopupMenu = new JPopupMenu();
        createMenuItem(imageFileTreePopupMenu, "Copy", "Copy Image File", imageFileActionListener);
    }
    
    private void createSoundFileTreePopupMenu() {
        soundFileTreePopupMenu = new JPopupMenu();
        createMenuItem(soundFileTreePopupMenu, "Copy", "Copy Sound File", soundFileActionListener);
    }
    
    /**
     * Items added to a JMenu show their command text as a tooltip.
     */
    private void createMenuItem(JMenu menu, String label, String actionCommand, ActionListener listener) {
        createMenuItem(menu, label, actionCommand, listener, true);
    }
    
    /**
     * Items added to a popup menu get no tooltip.
     */
    private void createMenuItem(JPopupMenu menu, String label, String actionCommand, ActionListener listener) {
        createMenuItem(menu, label, actionCommand, listener, false);
    }
    
    /**
     * Label and command can differ: for example the label Delete with the command Delete Java
     * File. A null tooltip removes any tooltip from the item.
     */
    private void createMenuItem(JComponent menu, String label, String actionCommand, ActionListener listener, boolean showToolTipText){
        JMenuItem menuItem = new JMenuItem(label);
        menuItem.addActionListener(listener);
        menuItem.setActionCommand(actionCommand);
        menuItem.setToolTipText(showToolTipText ? actionCommand : null);
        menu.add(menuItem);
    }
    
    /**
     * Called once from the constructor after the frame is built; it updates every listener except
     * optionsItemListener and componentListener.
     */
    private void updateJavaToolsVariables() {
        fileActionListener.updateJavaToolsVariables();
        packageDirectoryActionListener.updateJavaToolsVariables();
        javaFileActionListener.updateJavaToolsVariables();
        manifestFileActionListener.updateJavaToolsVariables();
        htmlFileActionListener.updateJavaToolsVariables();
        imageFileActionListener.updateJavaToolsVariables();
        soundFileActionListener.updateJavaToolsVariables();
        toolsActionListener.updateJavaToolsVariables();
        classFileActionListener.updateJavaToolsVariables();
        archiveFileActionListener.updateJavaToolsVariables();
        documentFileActionListener.updateJavaToolsVariables();
        helpActionListener.updateJavaToolsVariables();
        mouseListener.updateJavaToolsVariables();
    }
    
    /**
     * The empty-string argument for the package directory differs from the file kinds, which pass
     * either First Name or Derive Name.
     */
    private void updateComboBoxes() {
        packageDirectoryActionListener.updateComboBox("");
        javaFileActionListener.updateComboBox("First Name");
        manifestFileActionListener.updateComboBox("Derive Name");
        htmlFileActionListener.updateComboBox("Derive Name");
        imageFileActionListener.updateComboBox("First Name");
        soundFileActionListener.updateComboBox("First Name");
    }
    
    /**
     * Finds the window a dialog should belong to. A menu item's parent is a JPopupMenu, even for
     * menu bar items, since a JMenu holds its items in one, so the code walks up from that popup's
     * invoker to the first Window. For example, a popup shown over a combo box in this frame
     * returns this frame.
     */
    Component getActionWindow(Object source) {
        if (source instanceof JMenuItem) {
            Container popupMenu = ((JMenuItem) source).getParent();
            if (popupMenu instanceof JPopupMenu) {
                Component component = ((JPopupMenu) popupMenu).getInvoker();
                while (component != null) {
                    if (component instanceof Window) {
                        return component;
                    }
                    component = component.getParent();
                }
            }
        } else if (source instanceof Window) {
            return (Component) source;
        }
        return this;
    }
    
    /**
     * Returns null when no arguments were saved under that file name. The TreeMap orders keys as
     * strings, so a null file name throws instead of returning null.
     */
    String getApplicationArguments(String fileName) {
        return (String) applicationArgumentsMap.get(fileName);
    }
    
    /**
     * Saving again under the same file name replaces the earlier arguments.
     */
    void saveApplicationArguments(String fileName, String arguments) {
        applicationArgumentsMap.put(fileName, arguments);
    }
    
    /**
     * Removing a file name that has no entry does nothing.
     */
    void deleteApplicationArguments(String fileName) {
        applicationArgumentsMap.remove(fileName);
    }
    
    /**
     * With an empty package path the directory comes back unchanged. A directory starting with the
     * user directory path gets the package path appended; any other value gets the package path in
     * front. For example, package a/b with src under the user directory gives the user directory
     * path, then src/a/b, while a relative directory c gives a/b/c.
     */
    String getPackagePath(String directoryPath) {
        if (packageDirectoryPath.equals("")) {
            return directoryPath;
        }
        // A plain string prefix test, so any path that begins with the same characters as the user
        // directory path also takes this branch.
        if (directoryPath.startsWith(Environment.USER_DIRECTORY_PATH)) {
            return directoryPath + File.separator + packageDirectoryPath;
        }
        return packageDirectoryPath + File.separator + directoryPath;
    }
    
    /**
     * Holds the frame so that a window close event can reach the file listener's exit routine.
     */
    private static class ExtendedWindowAdapter extends WindowAdapter {
        private final JavaTools tools;
        
        public ExtendedWindowAdapter(JavaTools tools) {
            this.tools = tools;
        }
        
        /**
         * Runs instead of closing the window, because the frame's default close operation does
         * nothing.
         */
        public void windowClosing(WindowEvent event) {
            tools.fileActionListener.exitJavaTools();
        }
    }
    
    /**
     * Handed to invokeLater by main, so the frame is constructed on the event dispatch thread.
     */
    private static class CreateJavaToolsRunnable implements Runnable {
        public CreateJavaToolsRunnable() {
            super();
        }
        
        /**
         * The constructor shows the frame itself, so no reference needs to be kept here.
         */
        public void run() {
            new JavaTools();
        }
    }
}
