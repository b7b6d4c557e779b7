/*
 * Builds one Swing editor window: a menu bar, an icon toolbar, a scrollable text area with a
 * line-number border, Find and Replace fields and a right-click popup menu, plus a file chooser in
 * standalone mode. The constructor first creates the listener objects, each holding a reference
 * back to this frame, then builds the components that register those listeners, and only then asks
 * the listeners to refresh their cached state. Many fields are package-private so those listener
 * classes can enable, disable and read the controls directly. The standalone flag decides which
 * File, View and popup items exist, whether the global focus manager is replaced and whether a
 * file chooser is made.
 */
package edit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

import utilities.Environment;
import utilities.ExtendedDefaultFocusManager;
import utilities.ExtendedJScrollPane;
import utilities.ExtendedJTextArea;
import utilities.ExtendedJTextField;
import utilities.FocusAction;
import utilities.ImageFileReader;
import utilities.MessageDialog;
import utilities.Utilities;

public class Edit extends JFrame
{
  /**
   * One filter per file extension, shared by every window; they are added to the chooser only in
   * createFileChooser, so a non-standalone window never uses them.
   */
  private static final ExtendedFileFilter BAT_FILE_FILTER = new ExtendedFileFilter("Batch Files", ".bat");
  private static final ExtendedFileFilter CSS_FILE_FILTER = new ExtendedFileFilter("Cascading Style Sheet Files", ".css");
  private static final ExtendedFileFilter DTD_FILE_FILTER = new ExtendedFileFilter("Document Type Definition Files", ".dtd");
  private static final ExtendedFileFilter HTML_FILE_FILTER = new ExtendedFileFilter("Hypertext Markup Language Files", ".html");
  private static final ExtendedFileFilter JAVA_FILE_FILTER = new ExtendedFileFilter("Java Files", ".java");
  private static final ExtendedFileFilter JS_FILE_FILTER = new ExtendedFileFilter("Java Script Files", ".js");
  private static final ExtendedFileFilter JSP_FILE_FILTER = new ExtendedFileFilter("Java Server Page Files", ".jsp");
  private static final ExtendedFileFilter JSPF_FILE_FILTER = new ExtendedFileFilter("Java Server Page Fragment Files", ".jspf");
  private static final ExtendedFileFilter MF_FILE_FILTER = new ExtendedFileFilter("Manifest Files", ".mf");
  private static final ExtendedFileFilter PROPERTIES_FILE_FILTER = new ExtendedFileFilter("Properties Files", ".properties");
  private static final ExtendedFileFilter SQL_FILE_FILTER = new ExtendedFileFilter("Structured Query Language Files", ".sql");
  private static final ExtendedFileFilter TAG_FILE_FILTER = new ExtendedFileFilter("Tag Files", ".tag");
  private static final ExtendedFileFilter TAGF_FILE_FILTER = new ExtendedFileFilter("Tag Fragment Files", ".tagf");
  private static final ExtendedFileFilter TLD_FILE_FILTER = new ExtendedFileFilter("Tag Descriptor Library Files", ".tld");
  private static final ExtendedFileFilter TXT_FILE_FILTER = new ExtendedFileFilter("Text Files", ".txt");
  private static final ExtendedFileFilter VBS_FILE_FILTER = new ExtendedFileFilter("Visual Basic Script Files", ".vbs");
  private static final ExtendedFileFilter WSDL_FILE_FILTER = new ExtendedFileFilter("Web Service Description Language Files", ".wsdl");
  private static final ExtendedFileFilter XML_FILE_FILTER = new ExtendedFileFilter("Extensible Markup Language Files", ".xml");
  private static final ExtendedFileFilter XSL_FILE_FILTER = new ExtendedFileFilter("Extensible Stylesheet Language Files", ".xsl");
  /**
   * Chooses how the static block below loads icons: when this equals "", each icon is read from
   * its file path alone, otherwise the two-argument reader is given this path together with the
   * icon path.
   */
  private static final String EDIT_ARCHIVE_FILE_PATH = Environment.ARCHIVE_FILE_PATH;
  /**
   * Icon paths are built from the user image directory plus an "edit" subdirectory, using the
   * platform separator on both joins.
   */
  private static final String SAVE_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Save16.gif";
  private static final String PRINT_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Print16.gif";
  private static final String CUT_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Cut16.gif";
  private static final String COPY_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Copy16.gif";
  private static final String PASTE_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Paste16.gif";
  private static final String UNDO_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Undo16.gif";
  private static final String REDO_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Redo16.gif";
  private static final String FIND_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Find16.gif";
  private static final String REPLACE_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"Replace16.gif";
  private static final String REPLACE_ALL_IMAGE_FILE_PATH = Environment.USER_IMAGE_DIRECTORY_PATH+File.separator+"edit"+File.separator+"ReplaceAll16.gif";
  /**
   * Not final because they are assigned in the static block, after the path constants above are
   * set; static, so all windows share the same icon objects.
   */
  private static ImageIcon SAVE_IMAGE_ICON;
  private static ImageIcon PRINT_IMAGE_ICON;
  private static ImageIcon CUT_IMAGE_ICON;
  private static ImageIcon COPY_IMAGE_ICON;
  private static ImageIcon PASTE_IMAGE_ICON;
  private static ImageIcon UNDO_IMAGE_ICON;
  private static ImageIcon REDO_IMAGE_ICON;
  private static ImageIcon FIND_IMAGE_ICON;
  private static ImageIcon REPLACE_IMAGE_ICON;
  private static ImageIcon REPLACE_ALL_IMAGE_ICON;

  /**
   * Runs once when the class is loaded, before any window is built; the two branches differ only
   * in which ImageFileReader overload receives the paths.
   */
  static
  {
    if(EDIT_ARCHIVE_FILE_PATH.equals(""))
    {
      SAVE_IMAGE_ICON = ImageFileReader.getImageIcon(SAVE_IMAGE_FILE_PATH);
      PRINT_IMAGE_ICON = ImageFileReader.getImageIcon(PRINT_IMAGE_FILE_PATH);
      CUT_IMAGE_ICON = ImageFileReader.getImageIcon(CUT_IMAGE_FILE_PATH);
      COPY_IMAGE_ICON = ImageFileReader.getImageIcon(COPY_IMAGE_FILE_PATH);
      PASTE_IMAGE_ICON = ImageFileReader.getImageIcon(PASTE_IMAGE_FILE_PATH);
      UNDO_IMAGE_ICON = ImageFileReader.getImageIcon(UNDO_IMAGE_FILE_PATH);
      REDO_IMAGE_ICON = ImageFileReader.getImageIcon(REDO_IMAGE_FILE_PATH);
      FIND_IMAGE_ICON = ImageFileReader.getImageIcon(FIND_IMAGE_FILE_PATH);
      REPLACE_IMAGE_ICON = ImageFileReader.getImageIcon(REPLACE_IMAGE_FILE_PATH);
      REPLACE_ALL_IMAGE_ICON = ImageFileReader.getImageIcon(REPLACE_ALL_IMAGE_FILE_PATH);
    }
    else
    {
      SAVE_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, SAVE_IMAGE_FILE_PATH);
      PRINT_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, PRINT_IMAGE_FILE_PATH);
      CUT_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, CUT_IMAGE_FILE_PATH);
      COPY_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, COPY_IMAGE_FILE_PATH);
      PASTE_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, PASTE_IMAGE_FILE_PATH);
      UNDO_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, UNDO_IMAGE_FILE_PATH);
      REDO_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, REDO_IMAGE_FILE_PATH);
      FIND_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, FIND_IMAGE_FILE_PATH);
      REPLACE_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, REPLACE_IMAGE_FILE_PATH);
      REPLACE_ALL_IMAGE_ICON = ImageFileReader.getImageIcon(EDIT_ARCHIVE_FILE_PATH, REPLACE_ALL_IMAGE_FILE_PATH);
    }
  }

  /**
   * Shared keystrokes, used as menu accelerators and, in createTextArea, removed from the text
   * area's own key bindings.
   */
  private static final KeyStroke CTRL_A = KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK);
  private static final KeyStroke CTRL_B = KeyStroke.getKeyStroke(KeyEvent.VK_B, Event.CTRL_MASK);
  private static final KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK);
  private static final KeyStroke CTRL_D = KeyStroke.getKeyStroke(KeyEvent.VK_D, Event.CTRL_MASK);
  private static final KeyStroke CTRL_E = KeyStroke.getKeyStroke(KeyEvent.VK_E, Event.CTRL_MASK);
  private static final KeyStroke CTRL_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK);
  private static final KeyStroke CTRL_G = KeyStroke.getKeyStroke(KeyEvent.VK_G, Event.CTRL_MASK);
  private static final KeyStroke CTRL_I = KeyStroke.getKeyStroke(KeyEvent.VK_I, Event.CTRL_MASK);
  private static final KeyStroke CTRL_K = KeyStroke.getKeyStroke(KeyEvent.VK_K, Event.CTRL_MASK);
  private static final KeyStroke CTRL_L = KeyStroke.getKeyStroke(KeyEvent.VK_L, Event.CTRL_MASK);
  private static final KeyStroke CTRL_N = KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK);
  private static final KeyStroke CTRL_O = KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK);
  private static final KeyStroke CTRL_P = KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK);
  private static final KeyStroke CTRL_R = KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK);
  private static final KeyStroke CTRL_S = KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK);
  private static final KeyStroke CTRL_T = KeyStroke.getKeyStroke(KeyEvent.VK_T, Event.CTRL_MASK);
  private static final KeyStroke CTRL_U = KeyStroke.getKeyStroke(KeyEvent.VK_U, Event.CTRL_MASK);
  private static final KeyStroke CTRL_V = KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK);
  private static final KeyStroke CTRL_X = KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK);
  private static final KeyStroke CTRL_Y = KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK);
  private static final KeyStroke CTRL_Z = KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK);
  private static final KeyStroke CTRL_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, Event.CTRL_MASK);
  /**
   * The masks are added rather than OR-ed; the two flags are distinct bits, so the sum is the same
   * combined mask.
   */
  private static final KeyStroke CTRL_SHIFT_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK+Event.SHIFT_MASK);
  private static final KeyStroke CTRL_SHIFT_B = KeyStroke.getKeyStroke(KeyEvent.VK_B, Event.CTRL_MASK+Event.SHIFT_MASK);
  private static final KeyStroke CTRL_SHIFT_R = KeyStroke.getKeyStroke(KeyEvent.VK_R, Event.CTRL_MASK+Event.SHIFT_MASK);
  private static final KeyStroke CTRL_SHIFT_TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, Event.CTRL_MASK+Event.SHIFT_MASK);
  private static final KeyStroke CTRL_ALT_F = KeyStroke.getKeyStroke(KeyEvent.VK_F, Event.CTRL_MASK+Event.ALT_MASK);
  /**
   * Kept as given by the caller; createFrame shows userFilePath in the title, while filePath below
   * holds the joined path used for reading.
   */
  private String userDirectoryPath = null;
  private String userFilePath = null;
  /**
   * Screen position handed to setLocation in createFrame; the no-argument constructor passes the
   * origin.
   */
  private Point location = null;
  /**
   * When false, the window is built without New, Open, Close, Save As, Properties, Browse, Delete,
   * the line-number and print-page view groups, and the file chooser.
   */
  boolean standalone = false;
  /**
   * Created in createEventListeners before any component exists, because the create methods
   * register these objects on menu items, buttons and fields as they are built.
   */
  FileActionListener fileActionListener = null;
  EditActionListener editActionListener = null;
  HelpActionListener helpActionListener = null;
  ViewItemListener viewItemListener = null;
  PlainDocumentListener plainDocumentListener = null;
  private SelectionCaretListener selectionCaretListener = null;
  private ExtendedFocusAdapter focusListener = null;
  /**
   * Receives the document's undoable edits; it is registered here only when no file path is given,
   * since the other branch hands the file to ReadFileThread instead.
   */
  ExtendedUndoManager undoManager = null;
  /**
   * Items and buttons kept in fields are the ones created disabled; the listeners are expected to
   * enable them later, so they need a handle to each.
   */
  JMenuItem saveMenuItem = null;
  JMenuItem cutMenuItem = null;
  JMenuItem copyMenuItem = null;
  JMenuItem uppercaseMenuItem = null;
  JMenuItem lowercaseMenuItem = null;
  JMenuItem undoMenuItem = null;
  JMenuItem redoMenuItem = null;
  /**
   * Search options with no listener attached; their checked state lives in the items themselves.
   */
  JCheckBoxMenuItem matchLetterCaseCheckBoxMenuItem = null;
  JCheckBoxMenuItem matchLineStartCheckBoxMenuItem = null;
  JCheckBoxMenuItem matchLineEndCheckBoxMenuItem = null;
  JButton saveButton = null;
  JButton cutButton = null;
  JButton copyButton = null;
  JButton undoButton = null;
  JButton redoButton = null;
  /**
   * The single editing surface; focus is returned to it on construction, on window activation and
   * on deiconify.
   */
  ExtendedJTextArea textArea = null;
  ExtendedJTextField findField = null;
  ExtendedJTextField replaceField = null;
  /**
   * Popup copies of the menu items are kept separately because each Swing item belongs to one
   * container only.
   */
  JPopupMenu textAreaPopupMenu = null;
  JMenuItem savePopupMenuItem = null;
  JMenuItem cutPopupMenuItem = null;
  JMenuItem copyPopupMenuItem = null;
  JMenuItem pastePopupMenuItem = null;
  JMenuItem uppercasePopupMenuItem = null;
  JMenuItem lowercasePopupMenuItem = null;
  JMenuItem undoPopupMenuItem = null;
  JMenuItem redoPopupMenuItem = null;
  MessageDialog messageDialog = null;
  /**
   * Stays null unless the window is standalone.
   */
  ExtendedJFileChooser fileChooser = null;
  /**
   * Joined path: with directory "/tmp" and file "a.txt" it becomes "/tmp" + separator + "a.txt";
   * if either part is null it is simply userFilePath, which may itself be null.
   */
  String filePath = null;
  /**
   * Shared by all windows and incremented once in each constructor call.
   */
  static int editCount = 0;
  LineNumberBorder lineNumberBorder = null;
  /**
   * Starts true to match the default "Print Pages With Header And Footer" radio item.
   */
  boolean headerAndFooter = true;
  /**
   * Remembers the last of the text area or the Find field to gain focus; createContentPane starts
   * it at the text area.
   */
  Object focusOwner = null;
  /**
   * One constraints object reused for every add; GridBagLayout copies the constraints when a
   * component is added, so each create method must set gridwidth and both weights before its own
   * add.
   */
  private GridBagConstraints gridBagConstraints = null;

  //Construct the frame.
  public Edit()
  {
    // Defaults to no file, the screen origin and standalone mode, giving an empty untitled window.
    this(null,null,new Point(),true);
  }

  public Edit(String userDirectoryPath, String userFilePath, Point location, boolean standalone)
  {
    this.userDirectoryPath = userDirectoryPath;
    this.userFilePath = userFilePath;
    this.location = location;
    this.standalone = standalone;
    // Counted before any component is built, so the count includes a window whose construction
    // later fails.
    ++editCount;

    // Example: directory null and file "notes.txt" leaves filePath as "notes.txt"; both null
    // leaves it null, which selects the empty-document branch in createTextArea.
    if(userDirectoryPath == null || userFilePath == null)
    {
      this.filePath = userFilePath;
    }
    else
    {
      this.filePath = userDirectoryPath+File.separator+userFilePath;
    }

    // Order matters: listeners must exist before createFrame wires them, the message dialog needs
    // this frame as its owner, and updateEditVariables runs last so listeners see every component
    // already in place.
    createEventListeners();
    createFrame();
    this.messageDialog = new MessageDialog(this, true);

    if(standalone)
    {
      // Built after the frame so its creation does not delay the window layout, and only where the
      // Open and Save As items that use it exist.
      createFileChooser();
    }

    updateEditVariables();
    // The window is shown before focus is requested, since keyboard focus can only go to a
    // component in a visible window.
    setVisible(true);
    Utilities.setKeyboardFocus(textArea);
    // Called with filePath as computed above, which is null for an untitled window.
    EditThread.incrementOpenCount(filePath);
  }

  /**
   * Starts the editor as a standalone application.
   */
  public static void main(String[] arguments)
  {
    // Starts the editor through EditThread at the screen origin rather than constructing Edit
    // directly on the main thread.
    new EditThread(new Point()).start();
  }

  private void createEventListeners()
  {
    // Each listener receives this frame so it can reach the package-private fields of the window.
    this.fileActionListener = new FileActionListener(this);
    this.editActionListener = new EditActionListener(this);
    this.helpActionListener = new HelpActionListener(this);
    this.viewItemListener = new ViewItemListener(this);
    this.plainDocumentListener = new PlainDocumentListener(this);
    this.selectionCaretListener = new SelectionCaretListener(this);
    this.focusListener = new ExtendedFocusAdapter(this);
    this.undoManager = new ExtendedUndoManager(this);
  }

  private void createFrame()
  {
    // With DO_NOTHING_ON_CLOSE the close button does not dispose the frame itself; closing runs
    // through windowClosing and exitEdit instead.
    addWindowListener(new ExtendedWindowAdapter(this));
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setIconImage(Environment.FIELD_BIRD_IMAGE);
    setLocation(location);

    // Titles use the name as given, not the joined filePath, so a directory part is not shown.
    if(userFilePath == null)
    {
      setTitle("Edit");
    }
    else
    {
      setTitle("Edit "+userFilePath);
    }

    // The menu bar and content pane must exist before pack computes the preferred frame size.
    createMenuBar();
    createContentPane();
    pack();

    // Replaces the process-wide focus manager, so it is done only when this editor runs as its own
    // application.
    if(standalone)
    {
      FocusManager.setCurrentManager(new ExtendedDefaultFocusManager());
    }
  }

  private void createMenuBar()
  {
    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);
    createFileMenu(menuBar);
    createEditMenu(menuBar);
    createOptionsMenu(menuBar);
    createViewMenu(menuBar);
    createHelpMenu(menuBar);
  }

  private void createFileMenu(JMenuBar menuBar)
  {
    JMenu menu = new JMenu("File");
    // The tooltip lists only the actions this mode actually adds below.
    menu.setToolTipText(standalone?"New, Open, Close, Save, Print, Properties, Browse, Delete and Exit":"Save, Print and Exit");
    menuBar.add(menu);

    if(standalone)
    {
      createMenuItem(menu,"New","Create New Edit Window",CTRL_N,fileActionListener,true);
      menu.addSeparator();
      createMenuItem(menu,"Open","Open File",CTRL_O,fileActionListener,true);
      createMenuItem(menu,"Close","Close File",fileActionListener,true);
      menu.addSeparator();
    }

    // Save starts disabled and is kept in a field so its enabled state can change later.
    this.saveMenuItem = createMenuItem(menu,"Save","Save File",CTRL_S,fileActionListener,false);

    if(standalone)
    {
      createMenuItem(menu,"Save As","Save As File",fileActionListener,true);
    }

    menu.addSeparator();
    createMenuItem(menu,"Page Setup","Change Page Setup",fileActionListener,true);
    createMenuItem(menu,"Print","Print File",CTRL_P,fileActionListener,true);
    menu.addSeparator();

    if(standalone)
    {
      createMenuItem(menu,"Properties","Show File Properties",fileActionListener,true);
      createMenuItem(menu,"Browse","Browse File",fileActionListener,true);
      createMenuItem(menu,"Delete","Delete File or Directory",fileActionListener,true);
      menu.addSeparator();
    }

    createMenuItem(menu,"Exit","Exit Edit",fileActionListener,true);
  }

  private void createEditMenu(JMenuBar menuBar)
  {
    JMenu menu = new JMenu("Edit");
    menu.setToolTipText("Select, Cut, Copy, Paste, Undo, Convert, Indent, Find and Replace");
    menuBar.add(menu);
    // Each item's action command is its tooltip text, so the listener receives for example "Select
    // All Text" rather than "Select All".
    createMenuItem(menu,"Select All","Select All Text",CTRL_A,editActionListener,true);
    createMenuItem(menu,"Select Group","Select Text in Group",CTRL_G,editActionListener,true);
    menu.addSeparator();
    // Cut and Copy start disabled because no text is selected in a new window.
    this.cutMenuItem = createMenuItem(menu,"Cut","Cut Selected Text to Clipboard",CTRL_X,editActionListener,false);
    this.copyMenuItem = createMenuItem(menu,"Copy","Copy Selected Text to Clipboard",CTRL_C,editActionListener,false);
    createMenuItem(menu,"Paste","Paste Clipboard on Selected Text",CTRL_V,editActionListener,true);
    menu.addSeparator();
    // Convert items also start disabled and are kept, as they act on the selection like Cut and
    // Copy.
    this.uppercaseMenuItem = createMenuItem(menu,"Convert to Uppercase","Convert Selected Text to Uppercase",CTRL_U,editActionListener,false);
    this.lowercaseMenuItem = createMenuItem(menu,"Convert to Lowercase","Convert Selected Text to Lowercase",CTRL_L,editActionListener,false);
    menu.addSeparator();
    createMenuItem(menu,"Indent","Indent Selected Text",CTRL_I,editActionListener,true);
    createMenuItem(menu,"Unindent","Unindent Selected Text",CTRL_K,editActionListener,true);
    menu.addSeparator();
    // Undo and Redo start disabled since the undo history is empty.
    this.undoMenuItem = createMenuItem(menu,"Undo","Undo Last Edit",CTRL_Z,editActionListener,false);
    this.redoMenuItem = createMenuItem(menu,"Redo","Redo Last Undone Edit",CTRL_Y,editActionListener,false);
    menu.addSeparator();
    // These action commands, such as "Find Next Match", are the same strings the toolbar buttons
    // and the Find field send, so one listener branch serves all three.
    createMenuItem(menu,"Find First","Find First Match",CTRL_SHIFT_F,editActionListener,true);
    createMenuItem(menu,"Find Next","Find Next Match",CTRL_F,editActionListener,true);
    createMenuItem(menu,"Find Previous","Find Previous Match",CTRL_B,editActionListener,true);
    createMenuItem(menu,"Find Last","Find Last Match",CTRL_SHIFT_B,editActionListener,true);
    menu.addSeparator();
    createMenuItem(menu,"Replace Current","Replace Current Match",CTRL_R,editActionListener,true);
    createMenuItem(menu,"Replace Next","Replace Next Match",CTRL_T,editActionListener,true);
    createMenuItem(menu,"Replace Previous","Replace Previous Match",CTRL_E,editActionListener,true);
    createMenuItem(menu,"Replace All","Replace All Matches",CTRL_SHIFT_R,editActionListener,true);
  }

  private void createOptionsMenu(JMenuBar menuBar)
  {
    JMenu menu = new JMenu("Options");
    menu.setToolTipText("Match");
    menuBar.add(menu);
    // Letter case matching starts checked; line start and line end matching start unchecked.
    this.matchLetterCaseCheckBoxMenuItem = createCheckBoxMenuItem(menu,"Match Letter Case",true);
    menu.addSeparator();
    this.matchLineStartCheckBoxMenuItem = createCheckBoxMenuItem(menu,"Match Line Start");
    this.matchLineEndCheckBoxMenuItem = createCheckBoxMenuItem(menu,"Match Line End");
  }

  private JCheckBoxMenuItem createCheckBoxMenuItem(JMenu menu, String actionCommand)
  {
    return createCheckBoxMenuItem(menu,actionCommand,false);
  }

  /**
   * The menu text doubles as the item's default action command, as Swing uses the text when none
   * is set.
   */
  private JCheckBoxMenuItem createCheckBoxMenuItem(JMenu menu, String actionCommand, boolean state)
  {
    JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(actionCommand);
    menuItem.setSelected(state);
    menu.add(menuItem);
    return menuItem;
  }

  private void createViewMenu(JMenuBar menuBar)
  {
    JMenu menu = new JMenu("View");
    menu.setToolTipText("Tab, Line and Page");
    menuBar.add(menu);
    // Tab expansion and line wrapping exist in both modes; line numbers and print layout are
    // offered only when standalone.
    createExpandTabsButtonGroup(menu);

    if(standalone)
    {
      menu.addSeparator();
      createShowLineNumbersButtonGroup(menu);
    }

    menu.addSeparator();
    createWrapLinesButtonGroup(menu);

    if(standalone)
    {
      menu.addSeparator();
      createPrintPagesButtonGroup(menu);
    }
  }

  /**
   * Radio items in one ButtonGroup, so selecting one deselects the other; the 4-space default
   * matches setTabSize(4) in createTextArea.
   */
  private void createExpandTabsButtonGroup(JMenu menu)
  {
    ButtonGroup buttonGroup = new ButtonGroup();
    createRadioButtonMenuItem(menu,"Expand Tabs to 4 Spaces",buttonGroup,true);
    createRadioButtonMenuItem(menu,"Expand Tabs to 8 Spaces",buttonGroup);
  }

  private void createShowLineNumbersButtonGroup(JMenu menu)
  {
    ButtonGroup buttonGroup = new ButtonGroup();
    createRadioButtonMenuItem(menu,"Show Line Numbers",buttonGroup,true);
    createRadioButtonMenuItem(menu,"Hide Line Numbers",buttonGroup);
  }

  /**
   * Character wrapping is the default, matching setWrapStyleWord(false) in createTextArea.
   */
  private void createWrapLinesButtonGroup(JMenu menu)
  {
    ButtonGroup buttonGroup = new ButtonGroup();
    createRadioButtonMenuItem(menu,"Wrap Lines at Characters",buttonGroup,true);
    createRadioButtonMenuItem(menu,"Wrap Lines at Words",buttonGroup);
  }

  private void createPrintPagesButtonGroup(JMenu menu)
  {
    ButtonGroup buttonGroup = new ButtonGroup();
    createRadioButtonMenuItem(menu,"Print Pages With Header And Footer",buttonGroup,true);
    createRadioButtonMenuItem(menu,"Print Pages Without Header And Footer",buttonGroup);
  }

  private void createRadioButtonMenuItem(JMenu menu, String actionCommand, ButtonGroup buttonGroup)
  {
    createRadioButtonMenuItem(menu,actionCommand,buttonGroup,false);
  }

  /**
   * The listener is attached before setSelected, so selecting the default item fires an item event
   * to viewItemListener during construction, before updateEditVariables has run.
   */
  private void createRadioButtonMenuItem(JMenu menu, String actionCommand, ButtonGroup buttonGroup, boolean state)
  {
    JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(actionCommand);
    menuItem.addItemListener(viewItemListener);
    menuItem.setSelected(state);
    menu.add(menuItem);
    buttonGroup.add(menuItem);
  }

  private void createHelpMenu(JMenuBar menuBar)
  {
    JMenu menu = new JMenu("Help");
    menu.setToolTipText("About");
    // Horizontal glue takes the spare width of the menu bar, pushing Help to its right edge.
    menuBar.add(Box.createHorizontalGlue());
    menuBar.add(menu);
    createMenuItem(menu,"About","About Edit",helpActionListener,true);
  }

  private void createContentPane()
  {
    this.gridBagConstraints = new GridBagConstraints();
    // BOTH makes every cell fill its grid area; the 1-pixel insets leave a thin gap around each
    // component.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(1,1,1,1);
    Container container = getContentPane();
    container.setLayout(new GridBagLayout());
    createToolBar(container);
    createTextArea(container);
    createLabelsAndTextFields(container);
    createTextAreaPopupMenu();
    createFocusTraversalPolicy();
    // Set after all components exist, so it names the text area before any focus event has
    // arrived.
    this.focusOwner = textArea;
  }

  private void createToolBar(Container container)
  {
    JToolBar toolBar = new JToolBar();
    // A fixed toolbar keeps its place in the first grid row.
    toolBar.setFloatable(false);
    // REMAINDER ends the row, so the toolbar spans the whole width, and zero vertical weight gives
    // spare height to the text area instead.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    // The toolbar is added to the content pane before any button is made, so the rotated-icon
    // method can reach the frame's graphics configuration through it.
    container.add(toolBar,gridBagConstraints);
    this.saveButton = createButton(toolBar,SAVE_IMAGE_ICON,"Save File",fileActionListener,false);
    toolBar.addSeparator();
    createButton(toolBar,PRINT_IMAGE_ICON,"Print File",fileActionListener,true);
    toolBar.addSeparator();
    this.cutButton = createButton(toolBar,CUT_IMAGE_ICON,"Cut Selected Text to Clipboard",editActionListener,false);
    this.copyButton = createButton(toolBar,COPY_IMAGE_ICON,"Copy Selected Text to Clipboard",editActionListener,false);
    createButton(toolBar,PASTE_IMAGE_ICON,"Paste Clipboard on Selected Text",editActionListener,true);
    toolBar.addSeparator();
    this.undoButton = createButton(toolBar,UNDO_IMAGE_ICON,"Undo Last Edit",editActionListener,false);
    this.redoButton = createButton(toolBar,REDO_IMAGE_ICON,"Redo Last Undone Edit",editActionListener,false);
    toolBar.addSeparator();
    createButton(toolBar,FIND_IMAGE_ICON,"Find First Match",editActionListener,true);
    // The one find icon is rotated to tell the direction variants apart: -90 for next, 90 for
    // previous and 180 for last.
    createButton(toolBar,FIND_IMAGE_ICON,-90.0,"Find Next Match",editActionListener,true);
    createButton(toolBar,FIND_IMAGE_ICON,90.0,"Find Previous Match",editActionListener,true);
    createButton(toolBar,FIND_IMAGE_ICON,180.0,"Find Last Match",editActionListener,true);
    toolBar.addSeparator();
    createButton(toolBar,REPLACE_IMAGE_ICON,"Replace Current Match",editActionListener,true);
    createButton(toolBar,REPLACE_IMAGE_ICON,-90.0,"Replace Next Match",editActionListener,true);
    createButton(toolBar,REPLACE_IMAGE_ICON,90.0,"Replace Previous Match",editActionListener,true);
    createButton(toolBar,REPLACE_ALL_IMAGE_ICON,"Replace All Matches",editActionListener,true);
  }

  /**
   * Draws the icon into a new translucent image of the same size, rotated about its centre; for a
   * 16 by 16 image the pivot is (8.0, 8.0). A quarter turn of a non-square image would clip its
   * corners.
   */
  private JButton createButton(JToolBar toolBar, ImageIcon imageIcon, double rotationAngle, String actionCommand, ActionListener actionListener, boolean state)
  {
    Image image = imageIcon.getImage();
    int width = image.getWidth(toolBar);
    int height = image.getHeight(toolBar);
    BufferedImage bufferedImage = toolBar.getGraphicsConfiguration().createCompatibleImage(width,height,Transparency.TRANSLUCENT);
    Graphics2D g2D = bufferedImage.createGraphics();
    g2D.rotate(Math.toRadians(rotationAngle),width/2.0,height/2.0);
    g2D.drawImage(image,0,0,toolBar);
    g2D.dispose();
    return createButton(toolBar,new ImageIcon(bufferedImage),actionCommand,actionListener,state);
  }

  private JButton createButton(JToolBar toolBar, ImageIcon imageIcon, String actionCommand, ActionListener actionListener, boolean state)
  {
    // Buttons send the same action commands as the matching menu items, so one listener handles
    // both.
    JButton button = new JButton(imageIcon);
    button.addActionListener(actionListener);
    button.setActionCommand(actionCommand);
    button.setEnabled(state);
    // Focus painting is off so clicking a button does not draw a focus outline on it.
    button.setFocusPainted(false);
    // The action command doubles as the tooltip, so the command strings are user-visible text.
    button.setToolTipText(actionCommand);
    toolBar.add(button);
    return button;
  }

  private void createTextArea(Container container)
  {
    // The border is installed on the text area itself, so the line numbers scroll with the text
    // inside the scroll pane.
    this.lineNumberBorder = new LineNumberBorder(true);
    this.textArea = new ExtendedJTextArea();
    textArea.addCaretListener(selectionCaretListener);
    textArea.addFocusListener(focusListener);
    textArea.addMouseListener(new ExtendedMouseAdapter(this));
    textArea.setAutomaticIndentingEnabled(true);
    textArea.setBorder(lineNumberBorder);
    // Line wrapping starts on at characters, matching the default radio items in the View menu.
    textArea.setLineWrap(true);
    textArea.setTabSize(4);
    textArea.setWrapStyleWord(false);
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 1.0;
    // The only grid row with vertical weight, so the text area absorbs all extra height when the
    // window grows.
    gridBagConstraints.weighty = 1.0;
    container.add(new ExtendedJScrollPane(textArea,"Vertical Scrollbar Only"),gridBagConstraints);
    // Removes these keys from the text area's focused key bindings; otherwise the text area would
    // consume them first and the menu accelerators, which are looked up after the focused
    // component, would never fire.
    InputMap inputMap = textArea.getInputMap();
    Utilities.removeKeyStroke(inputMap,CTRL_A);
    Utilities.removeKeyStroke(inputMap,CTRL_B);
    Utilities.removeKeyStroke(inputMap,CTRL_C);
    Utilities.removeKeyStroke(inputMap,CTRL_D);
    Utilities.removeKeyStroke(inputMap,CTRL_E);
    Utilities.removeKeyStroke(inputMap,CTRL_F);
    Utilities.removeKeyStroke(inputMap,CTRL_G);
    Utilities.removeKeyStroke(inputMap,CTRL_I);
    Utilities.removeKeyStroke(inputMap,CTRL_K);
    Utilities.removeKeyStroke(inputMap,CTRL_L);
    Utilities.removeKeyStroke(inputMap,CTRL_O);
    Utilities.removeKeyStroke(inputMap,CTRL_P);
    Utilities.removeKeyStroke(inputMap,CTRL_R);
    Utilities.removeKeyStroke(inputMap,CTRL_S);
    Utilities.removeKeyStroke(inputMap,CTRL_T);
    Utilities.removeKeyStroke(inputMap,CTRL_U);
    Utilities.removeKeyStroke(inputMap,CTRL_V);
    Utilities.removeKeyStroke(inputMap,CTRL_X);
    Utilities.removeKeyStroke(inputMap,CTRL_Y);
    Utilities.removeKeyStroke(inputMap,CTRL_Z);

    // With no file the undo manager listens at once; with a file ReadFileThread is started with
    // this window and the path, and no undo listener is added here in that branch.
    if(filePath == null)
    {
      textArea.getDocument().addUndoableEditListener(undoManager);
    }
    else
    {
      new ReadFileThread(this,filePath).start();
    }
  }

  private void createLabelsAndTextFields(Container container)
  {
    // Two rows: a label of width 1 with no weight, then a field that ends the row and takes all
    // extra width.
    createLabel(container,"Find");
    this.findField = createTextField(container,"Find Next Match");
    createLabel(container,"Replace");
    this.replaceField = createTextField(container,"Replace Current Match");
  }

  private void createLabel(Container container, String text)
  {
    JLabel label = new JLabel(text);
    // Trailing alignment puts each label's text against its field.
    label.setHorizontalAlignment(SwingConstants.TRAILING);
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 0.0;
    gridBagConstraints.weighty = 0.0;
    container.add(label,gridBagConstraints);
  }

  private ExtendedJTextField createTextField(Container container, String actionCommand)
  {
    // Enter in the Find field fires "Find Next Match" and in the Replace field "Replace Current
    // Match", the same commands as the toolbar and menus.
    ExtendedJTextField textField = new ExtendedJTextField(20);
    textField.addActionListener(editActionListener);
    // The shared focus adapter records the Find field as focus owner; focus on the Replace field
    // is not recorded.
    textField.addFocusListener(focusListener);
    textField.setActionCommand(actionCommand);
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.0;
    container.add(textField,gridBagConstraints);
    return textField;
  }

  private void createTextAreaPopupMenu()
  {
    this.textAreaPopupMenu = new JPopupMenu();

    // Popup items mirror the File and Edit menus but carry no accelerators or tooltips; the popup
    // labels are shorter while the action commands stay the same.
    if(standalone)
    {
      createMenuItem(textAreaPopupMenu,"Open","Open File",fileActionListener,true);
      createMenuItem(textAreaPopupMenu,"Close","Close File",fileActionListener,true);
      textAreaPopupMenu.addSeparator();
    }

    this.savePopupMenuItem = createMenuItem(textAreaPopupMenu,"Save","Save File",fileActionListener,false);

    if(standalone)
    {
      createMenuItem(textAreaPopupMenu,"Save As","Save As File",fileActionListener,true);
    }

    textAreaPopupMenu.addSeparator();
    this.cutPopupMenuItem = createMenuItem(textAreaPopupMenu,"Cut","Cut Selected Text to Clipboard",editActionListener,false);
    this.copyPopupMenuItem = createMenuItem(textAreaPopupMenu,"Copy","Copy Selected Text to Clipboard",editActionListener,false);
    this.pastePopupMenuItem = createMenuItem(textAreaPopupMenu,"Paste","Paste Clipboard on Selected Text",editActionListener,true);
    textAreaPopupMenu.addSeparator();
    this.uppercasePopupMenuItem = createMenuItem(textAreaPopupMenu,"Uppercase","Convert Selected Text to Uppercase",editActionListener,false);
    this.lowercasePopupMenuItem = createMenuItem(textAreaPopupMenu,"Lowercase","Convert Selected Text to Lowercase",editActionListener,false);
    textAreaPopupMenu.addSeparator();
    createMenuItem(textAreaPopupMenu,"Indent","Indent Selected Text",editActionListener,true);
    createMenuItem(textAreaPopupMenu,"Unindent","Unindent Selected Text",editActionListener,true);
    textAreaPopupMenu.addSeparator();
    this.undoPopupMenuItem = createMenuItem(textAreaPopupMenu,"Undo","Undo Last Edit",editActionListener,false);
    this.redoPopupMenuItem = createMenuItem(textAreaPopupMenu,"Redo","Redo Last Undone Edit",editActionListener,false);
  }

  /**
   * Menu-bar overloads pass isMenu true so their items get tooltips; the popup overload passes
   * false.
   */
  private JMenuItem createMenuItem(JMenu menu, String text, String toolTipText, KeyStroke accelerator, ActionListener actionListener, boolean state)
  {
    return createMenuItem(menu,text,toolTipText,accelerator,actionListener,state,true);
  }

  private JMenuItem createMenuItem(JMenu menu, String text, String toolTipText, ActionListener actionListener, boolean state)
  {
    return createMenuItem(menu,text,toolTipText,null,actionListener,state,true);
  }

  private JMenuItem createMenuItem(JPopupMenu popupMenu, String text, String toolTipText, ActionListener actionListener, boolean state)
  {
    return createMenuItem(popupMenu,text,toolTipText,null,actionListener,state,false);
  }

  /**
   * The action command is the tooltip text, not the label, which is how the listeners tell items
   * apart; a null accelerator leaves the item with none.
   */
  private JMenuItem createMenuItem(JComponent component, String text, String toolTipText, KeyStroke accelerator, ActionListener actionListener, boolean state, boolean isMenu)
  {
    JMenuItem menuItem = new JMenuItem(text);
    menuItem.addActionListener(actionListener);
    menuItem.setAccelerator(accelerator);
    menuItem.setActionCommand(toolTipText);
    menuItem.setEnabled(state);
    menuItem.setToolTipText(isMenu?toolTipText:null);
    component.add(menuItem);
    return menuItem;
  }

  /**
   * Ctrl+Tab moves focus around a ring of text area, Find field, Replace field and back;
   * Ctrl+Shift+Tab walks it backwards. The action names are keys into each component's own input
   * and action maps.
   */
  private void createFocusTraversalPolicy()
  {
    textArea.getInputMap().put(CTRL_TAB,"next-focus");
    textArea.getInputMap().put(CTRL_SHIFT_TAB,"previous-focus");
    textArea.getActionMap().put("next-focus",FocusAction.createNextFocusAction(findField));
    textArea.getActionMap().put("previous-focus",FocusAction.createPreviousFocusAction(replaceField));
    findField.getInputMap().put(CTRL_TAB,"next-focus");
    findField.getInputMap().put(CTRL_SHIFT_TAB,"previous-focus");
    findField.getActionMap().put("next-focus",FocusAction.createNextFocusAction(replaceField));
    findField.getActionMap().put("previous-focus",FocusAction.createPreviousFocusAction(textArea));
    replaceField.getInputMap().put(CTRL_TAB,"next-focus");
    replaceField.getInputMap().put(CTRL_SHIFT_TAB,"previous-focus");
    replaceField.getActionMap().put("next-focus",FocusAction.createNextFocusAction(textArea));
    replaceField.getActionMap().put("previous-focus",FocusAction.createPreviousFocusAction(findField));
  }

  private void createFileChooser()
  {
    // The chooser starts in the environment's user directory and shows hidden files, directories
    // and one selection at a time.
    this.fileChooser = new ExtendedJFileChooser(Environment.USER_DIRECTORY_PATH);
    fileChooser.addChoosableFileFilter(BAT_FILE_FILTER);
    fileChooser.addChoosableFileFilter(CSS_FILE_FILTER);
    fileChooser.addChoosableFileFilter(DTD_FILE_FILTER);
    fileChooser.addChoosableFileFilter(HTML_FILE_FILTER);
    fileChooser.addChoosableFileFilter(JAVA_FILE_FILTER);
    fileChooser.addChoosableFileFilter(JS_FILE_FILTER);
    fileChooser.addChoosableFileFilter(JSP_FILE_FILTER);
    fileChooser.addChoosableFileFilter(JSPF_FILE_FILTER);
    fileChooser.addChoosableFileFilter(MF_FILE_FILTER);
    fileChooser.addChoosableFileFilter(PROPERTIES_FILE_FILTER);
    fileChooser.addChoosableFileFilter(SQL_FILE_FILTER);
    fileChooser.addChoosableFileFilter(TAG_FILE_FILTER);
    fileChooser.addChoosableFileFilter(TAGF_FILE_FILTER);
    fileChooser.addChoosableFileFilter(TLD_FILE_FILTER);
    fileChooser.addChoosableFileFilter(TXT_FILE_FILTER);
    fileChooser.addChoosableFileFilter(VBS_FILE_FILTER);
    fileChooser.addChoosableFileFilter(WSDL_FILE_FILTER);
    fileChooser.addChoosableFileFilter(XML_FILE_FILTER);
    fileChooser.addChoosableFileFilter(XSL_FILE_FILTER);
    // Adding a filter also selects it, so the accept-all filter is selected again here; the
    // combo-box search below relies on the selected item being a FileFilter.
    fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
    fileChooser.setFileHidingEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    fileChooser.setMultiSelectionEnabled(false);
    // The mouse adapter is placed both on the filter combo box and on its first child component so
    // clicks on either reach it.
    JComboBox fileFilterComboBox = getFileFilterComboBox(fileChooser);
    FileFilterMouseAdapter fileFilterMouseAdapter = new FileFilterMouseAdapter(fileFilterComboBox);
    fileFilterComboBox.addMouseListener(fileFilterMouseAdapter);
    fileFilterComboBox.getComponent(0).addMouseListener(fileFilterMouseAdapter);
  }

  /**
   * Depth-first search that descends only into JPanel children and returns the first JComboBox
   * whose selected item is a FileFilter, or null when no such box is found.
   */
  private JComboBox getFileFilterComboBox(Container container)
  {
    int count = container.getComponentCount();

    for(int i=0;i<count;++i)
    {
      Component component = container.getComponent(i);

      if(component instanceof JComboBox)
      {
        JComboBox comboBox = (JComboBox)component;

        if(comboBox.getSelectedItem() instanceof FileFilter)
        {
          return comboBox;
        }
      }
      else if(component instanceof JPanel)
      {
        JComboBox comboBox = getFileFilterComboBox((JPanel)component);

        if(comboBox != null)
        {
          return comboBox;
        }
      }
    }

    return null;
  }

  /**
   * Lets six listeners cache references to the finished components; viewItemListener and the focus
   * adapter are not refreshed here.
   */
  private void updateEditVariables()
  {
    fileActionListener.updateEditVariables();
    editActionListener.updateEditVariables();
    helpActionListener.updateEditVariables();
    plainDocumentListener.updateEditVariables();
    selectionCaretListener.updateEditVariables();
    undoManager.updateEditVariables();
  }

  /**
   * Static nested class holding an explicit reference, so it does not depend on an enclosing
   * instance.
   */
  private static class ExtendedWindowAdapter extends WindowAdapter
  {
    private final Edit edit;

    public ExtendedWindowAdapter(Edit edit)
    {
      this.edit = edit;
    }

    /**
     * Each time the window is activated, the text area is given keyboard focus again.
     */
    public void windowActivated(WindowEvent windowEvent)
    {
      Utilities.setKeyboardFocus(edit.textArea);
    }

    public void windowClosing(WindowEvent windowEvent)
    {
      // Closing is delegated to exitEdit because the frame's default close operation does nothing.
      edit.fileActionListener.exitEdit();
    }

    public void windowDeiconified(WindowEvent windowEvent)
    {
      Utilities.setKeyboardFocus(edit.textArea);
    }
  }

  /**
   * Registered on the text area and both text fields, but only focus on the text area or the Find
   * field updates focusOwner.
   */
  private static class ExtendedFocusAdapter extends FocusAdapter
  {
    private final Edit edit;

    public ExtendedFocusAdapter(Edit edit)
    {
      this.edit = edit;
    }

    public void focusGained(FocusEvent focusEvent)
    {
      Object source = focusEvent.getSource();

      if(source == edit.textArea || source == edit.findField)
      {
        edit.focusOwner = source;
      }
    }
  }
}
