package javatools;

import filter.SoundFileNameFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.Utilities;

/**This class defines a sound file action listener for 
 * the Java Tools GUI. 
 */
class SoundFileActionListener 
    implements ActionListener
{
    private static final SoundFileNameFilter SOUND_FILE_NAME_FILTER
	= new SoundFileNameFilter();
    JavaTools javaTools = null;
    private JComboBox soundFileComboBox = null;
    private MessageDialog messageDialog = null;
    /**
     * Set on every action; select() compares it with javaTools before moving the tree dialog.
     */
    private Component window = null;  // Don't remember; copy, delete, ...
    private String message = null;  // Don't remember

    /**Construct a sound file action listener to listen to the Java 
     * Tools GUI.
     * 
     * @param javaTools The Java Tools variable.
     * @see JavaTools
     */
    public SoundFileActionListener(JavaTools javaTools)
    {
	this.javaTools = javaTools;
    }  // end SoundFileActionListener(JavaTools)

    /**Update the Java Tools variables stored for efficiency.
     */
    void updateJavaToolsVariables()
    {
	soundFileComboBox = javaTools.soundFileComboBox;
	// Must run after javaTools has built its combo box and dialog, and before any action; until
	// then these fields are null.
	messageDialog = javaTools.messageDialog;
    }  // end updateJavaToolsVariables()

    /**Respond to a sound file action.
     * 
     * @param event The sound file action event.
     */
    public void actionPerformed(ActionEvent event)
    {
	window = javaTools.getActionWindow(event.getSource()); 
	String action = event.getActionCommand();
	if (action.equals("Copy Sound File"))
	{
	    copy();
	}
	else if (action.equals("Delete Sound File"))
	{
	    delete();
	}
	else if (action.equals("Show Sound File Properties"))
	{
	    showProperties();
	}
	else if (action.equals("Show Sound File Tree"))
	{
	    showTree();
	}
	else if (action.equals("Select Sound File"))
	{
	    select();
	}
	else
	{
	    System.out.println
		("Unknown sound file command " + action);
	}
    }  // end actionPerformed(ActionEvent)

    /**Copy a sound file from outside the sound directory.
     */
    void copy()
    {
	message = 
	    "Enter existing Sound File path (end with .aif, .au, .mid, .rmf, .snd or .wav)";
	String path = messageDialog.showInputDialog(message);
	if (path == null) return;
	// The extension is checked before the file system is touched.
	if (!SoundFileNameFilter.isSoundFileName(path))
	{
	    message = "Existing Sound File path isn't valid\n"
		+ path;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	File sourceFile = new File(path);
	if (!sourceFile.isFile())
	{
	    message = "Existing Sound File doesn't exist\n"
		+ path;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	if (!sourceFile.canRead())
	{
	    message = "Existing Sound File isn't readable\n"
		+ path;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	String soundFileName = null;
	// Only the platform separator is split on; a path written with another separator is kept whole
	// as the name.
	int index = path.lastIndexOf(File.separator);
	if (index > -1)
	{
	    soundFileName = path.substring(index + 1);
	}
	else
	{
	    soundFileName = path;
	}
	String soundFilePath = javaTools.getPackagePath(soundFileName);
	File soundFile 
	    = new File(Environment.USER_SOUND_DIRECTORY_PATH + File.separator 
	               + soundFilePath);
	// An existing sound file is never overwritten.
	if (soundFile.isFile())
	{
	    message = "Sound File already exists\n"
		+ soundFilePath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	File parentFile = soundFile.getParentFile();
	if (!parentFile.canWrite())
	{
	    message = "Parent of Sound File isn't writable\n"
		+ soundFilePath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	Utilities.copyFile(sourceFile, soundFile);
	// The copy is selected by its base name, which is how entries appear in the list.
	updateComboBox(soundFileName);
	TreeDialog.insert("Sound File Tree");
    }  // end copy()

    /**Delete an existing sound file.
     */
    void delete()
    {
	String soundFileName = soundFileComboBox.getSelectedItem().toString();
	if (soundFileName.equals(""))
	{
	    message = "Select Sound File first";
	    messageDialog.showErrorDialog(message);
	    return;
	}
	String soundFilePath = javaTools.getPackagePath(soundFileName);
	File soundFile 
	   = new File(Environment.USER_SOUND_DIRECTORY_PATH + File.separator 
	              + soundFilePath);
	if (!soundFile.canWrite())
	{
	    message = "Sound File isn't writable\n"
		+ soundFilePath;
	    messageDialog.showErrorDialog(message);
	    return;
	}
	message = "Are you sure you want to delete Sound File\n"
	    + soundFilePath;
	int answer = messageDialog.showConfirmDialog(message);
	if (answer != JOptionPane.OK_OPTION) return;
	soundFile.delete();
	// After a delete the first remaining file, if any, is selected.
	updateComboBox("First Name");
	TreeDialog.remove("Sound File Tree");
    }  // end delete()

    /**Show the properties of a sound file.
     */
    void showProperties()
    {
	String soundFileName = soundFileComboBox.getSelectedItem().toString();
	if (soundFileName.equals(""))
	{
	    message = "Select Sound File first";
	    messageDialog.showErrorDialog(message);
	    return;
	}
	String soundFilePath = javaTools.getPackagePath(soundFileName);
	String path = Environment.USER_SOUND_DIRECTORY_PATH + File.separator 
	              + soundFilePath;
	messageDialog.showPropertiesDialog("Sound File Properties", 
					   path, false); 
    }  // end showProperties()

    /**Show a tree representation of the key package directory.
     */
    private void showTree()
    {
	String soundFileName = soundFileComboBox.getSelectedItem().toString();
	String packageDirectoryPath = null;
	// With no file selected the tree opens at the current package directory.
	if (soundFileName.equals(""))
	{
	    packageDirectoryPath = javaTools.packageDirectoryPath;
	}
	else
	{
	    packageDirectoryPath = javaTools.getPackagePath(soundFileName);
	}
	new TreeDialog(javaTools,
	               "Sound File Tree",
	               "sounds", 
	               packageDirectoryPath,
	               SOUND_FILE_NAME_FILTER);
    }  // end showTree()

    /**Select an existing sound file in the sound file combo box.
     */
    private void select()
    {
	// The combo box has already changed its own selection; only the tool tip and tree follow it.
	updateComboBoxToolTip();
	if (window == javaTools)
	{
	    TreeDialog.select("Sound File Tree");
	}
    }  // end select()

    /**Update the sound file combo box.
     * 
     * @param soundFileName The selected sound file name.
     */
    void updateComboBox(String soundFileName)
    {
	String soundDirectoryPath = javaTools.getPackagePath(Environment.USER_SOUND_DIRECTORY_PATH); 
	File soundDirectory = new File(soundDirectoryPath);
	// Creating the directory first means list returns an array for a package that has no sound
	// directory yet.
	soundDirectory.mkdirs();
	String list[] = soundDirectory.list(SOUND_FILE_NAME_FILTER);
	Arrays.sort(list);
	// The listener is detached so that rebuilding the items doesn't fire select().
	soundFileComboBox.removeActionListener(this);
	soundFileComboBox.removeAllItems();
	// "" at index 0 stands for no file, so real files start at index 1.
	soundFileComboBox.addItem("");
	for (int i = 0; i < list.length; i++)
	{
	    soundFileComboBox.addItem(list[i]);
	}
	if (soundFileName.equals("First Name"))
	{
	    if (soundFileComboBox.getItemCount() > 1)  // Not ""
	    {
		soundFileComboBox.setSelectedIndex(1);
	    }
	}
	else
	{
	    // Passing "" selects the empty entry, leaving no file chosen.
	    soundFileComboBox.setSelectedItem(soundFileName);
	}
	soundFileComboBox.addActionListener(this);
	updateComboBoxToolTip();
    }  // end updateComboBox(String)

    /**Update the sound file combo box tool tip.
     */
    private void updateComboBoxToolTip()
    {
	String soundFileName = soundFileComboBox.getSelectedItem().toString();
	if (soundFileName.equals(""))
	{
	    soundFileComboBox.setToolTipText(null);
	}
	else
	{
	    String soundFilePath = javaTools.getPackagePath(soundFileName);
	    String path = Environment.USER_SOUND_DIRECTORY_PATH + File.separator 
	                  + soundFilePath;
	    soundFileComboBox.setToolTipText(path);
	}
    }  // end updateComboBoxToolTip()

}  // end SoundFileActionListener class
