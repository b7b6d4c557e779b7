/*
 * Keeps a combo box that shows the selected package directory as a chain of path components, and
 * creates, deletes, selects or shows a tree of directories under the user source root. Items 1
 * onward before any "SEPARATOR" item name the path from the root; the items after it list the
 * subdirectories of the current path. Each action edits the combo box, calls updateComboBox to
 * rebuild it and store javaTools.packageDirectoryPath, then resets the file combo boxes of the
 * other listeners and syncs the tree dialog. updateJavaToolsVariables must run before any action,
 * because the cached fields stay null until then.
 */
package javatools;

import filter.DirectoryNameFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.StringWrapper;
import utilities.Utilities;

/**This class defines a package directory action listener for 
 * the Java Tools GUI. 
 */
class PackageDirectoryActionListener 
    implements ActionListener
{
    private static final DirectoryNameFilter DIRECTORY_NAME_FILTER 
	= new DirectoryNameFilter();
    JavaTools javaTools = null;
    private JavaFileActionListener javaFileActionListener = null;
    private ManifestFileActionListener manifestFileActionListener = null; 
    private HTMLFileActionListener htmlFileActionListener = null;
    private ImageFileActionListener imageFileActionListener = null;
    private SoundFileActionListener soundFileActionListener = null;
    private JComboBox packageDirectoryComboBox = null;
    private MessageDialog messageDialog = null;
    /**
     * Set at the start of each action from the event source; select uses it to decide whether to
     * sync the tree dialog.
     */
    private Component window = null;  // Don't remember; create, delete, ...
    private String message = null;  // Don't remember

    /**Construct a package directory action listener to listen to the Java 
     * Tools GUI.
     * 
     * @param javaTools The Java Tools variable.
     * @see JavaTools
     */
    public PackageDirectoryActionListener(JavaTools javaTools)
    {
	this.javaTools = javaTools;
    }  // end PackageDirectoryActionListener(JavaTools)

    /**Update the Java Tools variables stored for efficiency.
     */
    void updateJavaToolsVariables()
    {
	// Copies references from javaTools, so the listeners and combo box must already exist there
	// when this is called.
	javaFileActionListener = javaTools.javaFileActionListener;
	manifestFileActionListener = javaTools.manifestFileActionListener;
	htmlFileActionListener = javaTools.htmlFileActionListener;
	imageFileActionListener = javaTools.imageFileActionListener;
	soundFileActionListener = javaTools.soundFileActionListener;
	packageDirectoryComboBox = javaTools.packageDirectoryComboBox;
	messageDialog = javaTools.messageDialog;
    }  // end updateJavaToolsVariables()

    /**Respond to a package directory action.
     * 
     * @param event The package directory action event.
     */
    public void actionPerformed(ActionEvent event)
    {
	window = javaTools.getActionWindow(event.getSource()); 
	String action = event.getActionCommand();
	if (action.equals("Create Package Directory"))
	{
	    create();
	}
	else if (action.equals("Delete Package Directory"))
	{
	    delete();
	}
	else if (action.equals("Show Package Directory Tree"))
	{
	    showTree();
	}
	else if (action.equals("Select Package Directory"))
	{
	    select();
	}
	else
	{
	    System.out.println
		("Unknown package directory command " + action);
	}
    }  // end actionPerformed(ActionEvent)

    /**Create a new package directory.
     */
    private void create()
    {
	message = "Enter Package Directory name (lowercase)";
	String simpleName = messageDialog.showInputDialog(message);
	// A null input means the dialog was cancelled, so nothing is created.
	if (simpleName == null) return;
	if (!Utilities.isDirectoryName(simpleName))
	{
	    message = "Package Directory name isn't valid\n"
		+ simpleName;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	String parentPath = javaTools.packageDirectoryPath;
	String packageDirectoryPath = null;
	// An empty parent path means the root is selected, so the new name is the whole relative path
	// and no leading separator is added.
	if (parentPath.equals(""))
	{
	    packageDirectoryPath = simpleName;
	}
	else
	{
	    packageDirectoryPath 
		= parentPath + File.separator + simpleName;
	}
	File packageDirectoryFile 
	    = new File(Environment.USER_SOURCE_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath); 
	if (packageDirectoryFile.isDirectory())
	{
	    message = "Package Directory already exists\n"
		+ packageDirectoryPath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	File parentFile = packageDirectoryFile.getParentFile();
	if (!parentFile.canWrite())
	{
	    message = "Parent of Package Directory isn't writable\n"
		+ packageDirectoryPath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	// The same relative path is made under the source, class, document, image and sound roots,
	// which keeps the five trees parallel.
	packageDirectoryFile.mkdirs();
	File classDirectoryFile 
	    = new File(Environment.USER_CLASS_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	classDirectoryFile.mkdirs();
	File documentDirectoryFile 
	    = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	documentDirectoryFile.mkdirs();
	File imageDirectoryFile 
	    = new File(Environment.USER_IMAGE_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	imageDirectoryFile.mkdirs();
	File soundDirectoryFile 
	    = new File(Environment.USER_SOUND_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	soundDirectoryFile.mkdirs();
	// The listener is detached while items change so that insertItemAt and setSelectedIndex don't
	// re-enter actionPerformed; every later edit of the combo box follows the same pattern.
	packageDirectoryComboBox.removeActionListener(this);
	int oldSelectedIndex = packageDirectoryComboBox.getSelectedIndex();
	// The new name goes just after the selected, deepest component and is selected, so
	// updateComboBox treats it as the last path component and cuts off the old separator and child
	// list behind it.
	packageDirectoryComboBox.insertItemAt(new StringWrapper(simpleName), 
					oldSelectedIndex + 1);
	packageDirectoryComboBox.setSelectedIndex(oldSelectedIndex + 1);
	packageDirectoryComboBox.addActionListener(this);
	updateComboBox(simpleName);
	// The new directory has no files yet, so each file combo box is rebuilt with nothing selected.
	javaFileActionListener.updateComboBox("");  // Select no file
	manifestFileActionListener.updateComboBox("");  // Select no file
	htmlFileActionListener.updateComboBox("");  // Select no file
	imageFileActionListener.updateComboBox("");  // Select no file
	soundFileActionListener.updateComboBox("");  // Select no file
	TreeDialog.insert("Package Directory Tree");
    }  // end create()

    /**Delete an existing package directory.
     */
    private void delete()
    {
	String simpleName = packageDirectoryComboBox.getSelectedItem().toString();
	if (simpleName.equals(""))
	{
	    message = "Select Package Directory first";
	    messageDialog.showErrorDialog(message);
	    return;
	}
	String packageDirectoryPath = javaTools.packageDirectoryPath;
	// Only the source, image and sound directories are checked for contents.
	if (!isPackageDirectoryEmpty(packageDirectoryPath))
	{
	    message = "Delete contents of Package Directory first\n"
		+ packageDirectoryPath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	File packageDirectoryFile 
	    = new File(Environment.USER_SOURCE_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath); 
	if (!packageDirectoryFile.canWrite())
	{
	    message = "Package Directory isn't writable\n"
		+ packageDirectoryPath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	message = "Are you sure you want to delete Package Directory\n"
	    + packageDirectoryPath;
	int answer = messageDialog.showConfirmDialog(message);
	if (answer != JOptionPane.OK_OPTION) return;
	packageDirectoryFile.delete();
	File classDirectoryFile 
	    = new File(Environment.USER_CLASS_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);	
	// File.delete removes a directory only when it is empty, so a class or document directory that
	// still holds files stays on disk.
	classDirectoryFile.delete();
	File documentDirectoryFile 
	    = new File(Environment.USER_DOCUMENT_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	documentDirectoryFile.delete();
	File imageDirectoryFile 
	    = new File(Environment.USER_IMAGE_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	imageDirectoryFile.delete();
	File soundDirectoryFile 
	    = new File(Environment.USER_SOUND_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	soundDirectoryFile.delete();
	packageDirectoryComboBox.removeActionListener(this);
	int index = packageDirectoryComboBox.getSelectedIndex();
	packageDirectoryComboBox.removeItemAt(index);
	// Selecting the previous item moves to the parent component, or to the root item "" at index 0
	// when a top-level directory was deleted; updateComboBox then resets to the root for "".
	packageDirectoryComboBox.setSelectedIndex(index - 1);
	packageDirectoryComboBox.addActionListener(this);
	updateComboBox(packageDirectoryComboBox.getSelectedItem().toString());
	javaFileActionListener.updateComboBox("First Name");
	manifestFileActionListener.updateComboBox("Derive Name");
	htmlFileActionListener.updateComboBox("Derive Name");
	imageFileActionListener.updateComboBox("First Name");
	soundFileActionListener.updateComboBox("First Name");
	TreeDialog.remove("Package Directory Tree");
    }  // end delete()

    /**Show a tree representation of the selected package directory.
     */
    private void showTree()
    {
	new TreeDialog(javaTools,
	               "Package Directory Tree",
	               "src", 
	               javaTools.packageDirectoryPath,
	               DIRECTORY_NAME_FILTER);
    }  // end showTree()

    /**Select an existing package directory in the package directory combo box.
     */
    private void select()
    {
	String simpleName = packageDirectoryComboBox.getSelectedItem().toString();
	// If a separator was just selected, select the name after it,
	// which always exists if the separator was just selected.
	if (simpleName.equals("SEPARATOR"))
	{
	    int oldSelectedIndex = packageDirectoryComboBox.getSelectedIndex();
	    packageDirectoryComboBox.setSelectedIndex(oldSelectedIndex + 1);
	    simpleName = packageDirectoryComboBox.getSelectedItem().toString();
	}
	updateComboBox(simpleName);
	javaFileActionListener.updateComboBox("First Name");
	manifestFileActionListener.updateComboBox("Derive Name");
	htmlFileActionListener.updateComboBox("Derive Name");
	imageFileActionListener.updateComboBox("First Name");
	soundFileActionListener.updateComboBox("First Name");
	// The tree dialog is synced only when getActionWindow returned the JavaTools window itself.
	if (window == javaTools)
	{
	    TreeDialog.select("Package Directory Tree");
	}
    }  // end select()

    /**Update the package directory combo box.
     * 
     * @param simpleName The selected package directory name ("" if none).
     */
    void updateComboBox(String simpleName)
    {
	// size is the index from which items are removed before the selected name is appended again.
	String parentPath = null;
	int size = -1;
	// Both "" and "First Name" reset the box to the root item alone, since size 0 removes every
	// item.
	if (simpleName.equals("") || simpleName.equals("First Name"))
	{
	    parentPath = "";
	    size = 0;
	}
	else
	{
	    // Despite its name, parentPath holds the selected item's text, which becomes the new last
	    // component.
	    parentPath = packageDirectoryComboBox.getSelectedItem().toString();
	    size = packageDirectoryComboBox.getSelectedIndex();
	    int n = packageDirectoryComboBox.getItemCount();
	    for (int i = 0; i < n; i++)
	    {
		// A selected index past the first separator means a child was picked, so cutting starts at
		// the separator. Example: items "", "a", "b", "SEPARATOR", "c" with "c" selected gives
		// size 3 and then "", "a", "b", "c". Picking "a" at index 1 leaves size 1 and gives "",
		// "a".
		if (packageDirectoryComboBox.getItemAt(i).toString().equals
		    ("SEPARATOR"))
		{
		    if (size > i) 
		    {
			size = i;
		    }
		}
	    }
	}
	packageDirectoryComboBox.removeActionListener(this);
	int oldItemCount = packageDirectoryComboBox.getItemCount();
	// Removing at the same index each time works because every removal shifts the later items down
	// by one.
	for (int i = size; i < oldItemCount; i++)
	{
	    packageDirectoryComboBox.removeItemAt(size);
	}
	packageDirectoryComboBox.addItem(new StringWrapper(parentPath));
	int newItemCount = packageDirectoryComboBox.getItemCount();
	packageDirectoryComboBox.setSelectedIndex(newItemCount - 1);
	String packageDirectoryPath = "";
	newItemCount = packageDirectoryComboBox.getItemCount();
	// Item 0 is the root "" and is skipped; the remaining items are joined with the separator, so
	// "", "a", "b", "c" gives "a", "b" and "c" joined as a relative path.
	for (int i = 1; i < newItemCount; i++)
	{
	    if (i > 1)
	    {
		packageDirectoryPath += File.separator; 
	    }
	    packageDirectoryPath += 
		packageDirectoryComboBox.getItemAt(i).toString();
	}
	// The path is stored before getPackagePath is called, so the directory listed below is looked
	// up after the new path is set.
	javaTools.packageDirectoryPath = packageDirectoryPath;
	String packageDirectory 
	    = javaTools.getPackagePath(Environment.USER_SOURCE_DIRECTORY_PATH);
	File packageDir = new File(packageDirectory);
	String[] list = packageDir.list(DIRECTORY_NAME_FILTER);
	Arrays.sort(list);
	if (list.length > 0)
	{
	    // With "First Name" the box holds only the root, so the first sorted subdirectory is added
	    // at index 1, selected, and its own subdirectories are listed next.
	    if (simpleName.equals("First Name"))
	    {
		// If no packages, then don't select any.
		packageDirectoryComboBox.addItem(new StringWrapper(list[0]));
		packageDirectoryComboBox.setSelectedIndex(1);
		String path = null;
		if (packageDirectoryPath.equals(""))
		{
		    path = list[0];
		}
		else
		{
		    path = packageDirectoryPath + File.separator + list[0];
		}
		javaTools.packageDirectoryPath = path;	
		File parentDir 
		    = new File(Environment.USER_SOURCE_DIRECTORY_PATH
			       + File.separator + path);
		// This second list replaces the first, so the separator and children added below belong to
		// the newly selected first directory.
		list = parentDir.list(DIRECTORY_NAME_FILTER);
	    }
	    // Add separator between select child and loaded children.
	    // Same as loaded grandchildren, if any. 
	    if (list.length > 0)
	    {
		packageDirectoryComboBox.addItem
		    (new StringWrapper("SEPARATOR"));
		for (int i = 0; i < list.length; i++)
		{
		    packageDirectoryComboBox.addItem
			(new StringWrapper(list[i]));
		}  // end for
	    }  // end if
	}  // end if
	// The tool tip is refreshed only after the listener is back, and it reads the path stored
	// above.
	packageDirectoryComboBox.addActionListener(this);
	updateComboBoxToolTip();
    }  // end updateComboBox(String)

    /**Update the package directory combo box tool tip.
     */
    private void updateComboBoxToolTip()
    {
	// The root item "" has no tool tip; any other selection shows the full relative path.
	if (packageDirectoryComboBox.getSelectedItem()
	    .toString().equals(""))
	{
	    packageDirectoryComboBox.setToolTipText(null);
	}
	else
	{
	    String packageDirectoryPath = javaTools.packageDirectoryPath;
	    packageDirectoryComboBox.setToolTipText(packageDirectoryPath);
	}
    }  // end updateComboBoxToolTip()

    /**Report whether the given package directory is empty.
     * Return false if the package directory isn't empty.
     * 
     * @param packageDirectoryPath The package directory path.
     * @return Whether the given package directory is empty.
     */
    private boolean isPackageDirectoryEmpty(String packageDirectoryPath)
    {
	// Each directory's list must be non-null here, and any entry in the source, image or sound
	// directory, whether a file or a subdirectory, makes the result false.
	File sourceDirectory 
	    = new File(Environment.USER_SOURCE_DIRECTORY_PATH 
		       + File.separator + packageDirectoryPath);
	String list[] = sourceDirectory.list();
	if (list.length > 0) return(false);
	File imageDirectory 
	    = new File(Environment.USER_IMAGE_DIRECTORY_PATH 
		       + File.separator + packageDirectoryPath);
	list = imageDirectory.list();
	if (list.length > 0) return(false);
	File soundDirectory 
	    = new File(Environment.USER_SOUND_DIRECTORY_PATH
		       + File.separator + packageDirectoryPath);
	list = soundDirectory.list();
	if (list.length > 0) return(false);
	return(true);
    }  // end isPackageDirectoryEmpty(String)

}  // end PackageDirectoryActionListener class
