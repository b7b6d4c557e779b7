package javatools;

import edit.EditThread;

import filter.FileNameExtensionFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.Utilities;

/////////////////////////////////////////////////////////// ManifestFileActionListener //

/**
	ActionListener for JavaTools. 
	Creates, deletes, edits, shows properties or displays tree of Manifest File.
*/
class ManifestFileActionListener implements ActionListener {

/**
 * One shared ".mf" filter serves both the directory listing and the Tree Dialog.
 */
private static final FileNameExtensionFilter MANIFEST_FILE_NAME_FILTER = 
	new FileNameExtensionFilter(".mf");



// Variables which reference variables in JavaTools instance
JavaTools javaTools = null;

private JavaFileActionListener javaFileActionListener = null;
private HTMLFileActionListener htmlFileActionListener = null;
private ArchiveFileActionListener archiveFileActionListener = null;

private JComboBox javaFileComboBox = null;
private JComboBox manifestFileComboBox = null;
private JComboBox htmlFileComboBox = null;

private MessageDialog messageDialog = null;

// Temporary variables
private Component window = null;
private String message = null;



////////////////////////////////////////////////// ManifestFileActionListener methods //

/**
	Creates new ManifestFileActionListener
	@param opJavaTools JavaTools instance
*/
public ManifestFileActionListener(JavaTools opJavaTools) {

	// Only the JavaTools reference is set here; the rest stays null until
	// updateJavaToolsVariables() runs.
	javaTools = opJavaTools;
} // End ManifestFileActionListener()



/**
	Updates to match JavaTools variables.
	Use this to re-synchronize object variables with JavaTools variables.
*/
void updateJavaToolsVariables() {

	// Synchronize file action listeners, combo boxes and message dialog
	javaFileActionListener = javaTools.javaFileActionListener;
	// These copy references held by JavaTools and start out null. This must run after JavaTools
	// builds them, and again if it replaces them, or the action methods throw
	// NullPointerException.
	htmlFileActionListener = javaTools.htmlFileActionListener;
	archiveFileActionListener = javaTools.archiveFileActionListener;
	javaFileComboBox = javaTools.javaFileComboBox;
	manifestFileComboBox = javaTools.manifestFileComboBox;
	htmlFileComboBox = javaTools.htmlFileComboBox;
	messageDialog = javaTools.messageDialog;
	return;
} // End updateJavaToolsVariables()



/**
	Listens for events from events in window containing JavaTools.
	Checks command and calls method to complete command.
	@param oActionEvent ActionEvent object passed by Java
*/
public void actionPerformed(ActionEvent oActionEvent) {

	// Get window containing action
	window = javaTools.getActionWindow(oActionEvent.getSource());

	// Switch on command
	String lcCommand = oActionEvent.getActionCommand();
	// Commands match on exact, case-sensitive text, and an unknown one is only logged. window is
	// set before dispatch because select() compares it with javaTools.
	if (lcCommand.equals("Create Manifest File")) {
		create();
	} else if (lcCommand.equals("Delete Manifest File")) {
		delete();
	} else if (lcCommand.equals("Edit Manifest File")) {
		edit();
	} else if (lcCommand.equals("Show Manifest File Properties")) {
		showProperties();
	} else if (lcCommand.equals("Show Manifest File Tree")) {
		showTree();
	} else if (lcCommand.equals("Select Manifest File")) {
		select();
	} else {
		System.out.println("Unknown manifest file command " + lcCommand);
	}
	return;
} // End actionPerformed()



/**
	Creates new Manifest File according to Java File combo box.
	Checks for errors.
	Populates new Manifest File with Main-Class directive.
	Updates Manifest File combo box.
	Inserts Manifest File into Tree Dialog.
*/
private void create() {

	// Make sure Java File selected
	String lcSelectedJavaFileName = 
		javaFileComboBox.getSelectedItem().toString();
	// An empty selection means no Java File is chosen.
	if (lcSelectedJavaFileName.equals("")) {
		message = "Select Java File first";
		messageDialog.showErrorDialog(message);
		return;
	} // End if
	// The manifest takes the Java File's base name plus ".mf", so "Hello.java" pairs with
	// "Hello.mf". select() and updateComboBox() rely on that pairing.
	String lcSelectedJavaFileNameWithoutExtension = 
		Utilities.deleteFileNameExtension(lcSelectedJavaFileName);

	// Make sure Manifest File does not already exist
	String lcManifestFileName = lcSelectedJavaFileNameWithoutExtension + 
		".mf";
	String lcSourceRelativeManifestFilePath = 
		javaTools.getPackagePath(lcManifestFileName);
	File oManifestFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH + 
		File.separator + lcSourceRelativeManifestFilePath);
	// Refuse rather than overwrite an existing manifest of the same name.
	if (oManifestFile.isFile()) {
		message = "Manifest File already exists" + "\n" + 
			lcSourceRelativeManifestFilePath;
		messageDialog.showErrorDialog(message);
		return;
	} // End if

	// Make sure can write to parent of Manifest File
	File oManifestFileParent = oManifestFile.getParentFile();
	// Checked up front so an unwritable directory produces an error dialog instead of an
	// IOException that is only printed.
	if (!oManifestFileParent.canWrite()) {
		message = "Parent of Manifest File isn't writable" + "\n" + 
			lcSourceRelativeManifestFilePath;
		messageDialog.showErrorDialog(message);
		return;
	} // End if

	// Create Manifest File writer and write to it
	String lcPackageName = 
		Utilities.getPackageName(javaTools.packageDirectoryPath);
	PrintWriter oManifestFileWriter = null;
	try {
		oManifestFile.createNewFile();
		oManifestFileWriter = Utilities.createTextFileWriter(oManifestFile);

		// Check for package
		if (lcPackageName.equals("")) {		
			// Main-Class needs the fully qualified class name: package "tools" and "Hello.java"
			// give "Main-Class: tools.Hello". println ends the line, which the JAR manifest format
			// needs for the last header to be read.
			oManifestFileWriter.println("Main-Class: " + 
				lcSelectedJavaFileNameWithoutExtension);
		} else {
			oManifestFileWriter.println("Main-Class: " + 
				lcPackageName + "." + lcSelectedJavaFileNameWithoutExtension);
		} // End if else

		// Write to Manifest File and close
		oManifestFileWriter.print("");
		oManifestFileWriter.flush();
		oManifestFileWriter.close();
		// Nulled once closed, so the Utilities.close call after the try block receives the writer
		// only when an IOException left it open.
		oManifestFileWriter = null;

		// Add Manifest File name to combo box
		updateComboBox(lcManifestFileName);

		// Insert name in Tree Dialog
		TreeDialog.insert("Manifest File Tree");
	} catch (IOException oIOException) {
		// An IOException is only printed to the console. No dialog is shown, and the combo box and
		// Tree Dialog updates are skipped.
		System.out.println(oIOException);
	} // End try catch

	// Close Manifest File	
	Utilities.close(oManifestFileWriter);
	return;
} // End create()



/**
	Deletes Manifest File according to selected item of Manifest File combo box.
	Checks for errors. 
	Asks for confirmation if no errors.
	Updates combo boxes.
	Removes from Archive Editor.
	Removes from Tree Dialog.
*/
private void delete() {

	// Make sure Manifest File name selected
	String lcSelectedManifestFileName = 
		manifestFileComboBox.getSelectedItem().toString();
	if (lcSelectedManifestFileName.equals("")) {
		message = "Select Manifest File first";
		messageDialog.showErrorDialog(message);
		return;
	} // End if
	
	// Get Manifest File object
	String lcSourceRelativeManifestFilePath = 
		javaTools.getPackagePath(lcSelectedManifestFileName);
	File oSelectedManifestFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH + 
		File.separator + lcSourceRelativeManifestFilePath);

	// Make sure Manifest File is not open in Edit
	int liOpenCount = EditThread.getOpenCount(oSelectedManifestFile.getPath());
	// Refused while any EditThread still has this path open.
	if (liOpenCount > 0) {
		message = "Exit Edit first" + "\n" + lcSourceRelativeManifestFilePath;
		messageDialog.showErrorDialog(message);
		return;
	} // End if

	// Make sure can write to Manifest File
	if (!oSelectedManifestFile.canWrite()) {
		message = "Manifest File isn't writable" + "\n" + 
			lcSourceRelativeManifestFilePath;
		messageDialog.showErrorDialog(message);
		return;
	} // End if

	// Confirm delete Manifest File
	message = "Are you sure you want to delete Manifest File" + "\n" + 
		lcSourceRelativeManifestFilePath;
	int liConfirmDelete = messageDialog.showConfirmDialog(message);
	// Only Yes confirms; any other result leaves the file in place.
	if (liConfirmDelete != JOptionPane.YES_OPTION) {  
		return;
	} // End if

	// Delete Manifest File
	oSelectedManifestFile.delete();

	// Remove from Archive Editor
	String lcJavaFileName = 
		Utilities.deleteFileNameExtension(lcSelectedManifestFileName) + 
		".java";
	// Archive Editor entries are removed by the matching Java File name, "Hello.mf" giving
	// "Hello.java".
	archiveFileActionListener.deleteAll(lcJavaFileName);	

	// Get Java File selection
	String lcSelectedJavaFileName = 
		javaFileComboBox.getSelectedItem().toString();

	// Get HTML File selection
	String lcSelectedHTMLFileName = 
		htmlFileComboBox.getSelectedItem().toString();

	// Determine which combo boxes to update and do so
	if (lcSelectedJavaFileName.equals("") && lcSelectedHTMLFileName.equals("")) {
		// Order matters here. The Java combo box is refreshed first because "Derive Name" reads
		// its new selection to choose the matching manifest and HTML names.
		javaFileActionListener.updateComboBox("First Name");
		updateComboBox("Derive Name");
		htmlFileActionListener.updateComboBox("Derive Name");
	} else {

		// Otherwise update only Manifest File combo box
		updateComboBox("");
	} // End if else

	// Remove from Tree Dialog
	TreeDialog.remove("Manifest File Tree");
	return;
} // End delete()



/**
	Edits Manifest File according to selected item of Manifest File combo box.
	Checks for errors. 
	Calls Edit Thread on Manifest File.
*/
private void edit() {

	// Make sure Manifest File selected
	String lcSelectedManifestFileName = 
		manifestFileComboBox.getSelectedItem().toString();
	if (lcSelectedManifestFileName.equals("")) {
		message = "Select Manifest File first";
		messageDialog.showErrorDialog(message);
		return;
	} // End if

	// Make sure can write Manifest File
	String lcSourceRelativeManifestFilePath = 
		javaTools.getPackagePath(lcSelectedManifestFileName);
	File oSelectedManifestFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH + 
		File.separator + lcSourceRelativeManifestFilePath);
	if (!oSelectedManifestFile.canWrite()) {
		message = "Manifest File isn't readable" + "\n" + 
			lcSourceRelativeManifestFilePath;
		messageDialog.showErrorDialog(message);
		return;
	} // End if

	// Manifest File OK for Edit so call Edit Thread
	new EditThread(Environment.USER_SOURCE_DIRECTORY_PATH, 
		lcSourceRelativeManifestFilePath).start();
	return;
}  // End edit()



/**
	Puts up properties dialog for selected Manifest File.
*/
private void showProperties() {

	// Make sure Manifest File name selected
	String lcSelectedManifestFileName = 
		manifestFileComboBox.getSelectedItem().toString();
	if (lcSelectedManifestFileName.equals("")) {
		message = "Select Manifest File first";
		messageDialog.showErrorDialog(message);
		return;
	} // End if
	
	// Get source relative Manifest File path and pass to PropertiesDialog
	String lcSourceRelativeManifestFilePath = 
		javaTools.getPackagePath(lcSelectedManifestFileName);
	String lcResolvedManifestFilePath = Environment.USER_SOURCE_DIRECTORY_PATH + 
		File.separator + lcSourceRelativeManifestFilePath;
	messageDialog.showPropertiesDialog("Manifest File Properties", 
		lcResolvedManifestFilePath, 
		true);
	return;
} // End showProperties()



/**
	Puts up Tree Dialog for Manifest File in source. 
	If no Manifest File selected, use packageDirectoryPath.
*/
private void showTree() {

	// Get selected Manifest File name
	String lcSelectedManifestFileName = 
		manifestFileComboBox.getSelectedItem().toString();

	// Determine starting path
	String lcSelectedTreeNodePath = null;
	// With nothing selected the tree starts at the package directory; otherwise it starts at the
	// selected manifest's package path.
	if (lcSelectedManifestFileName.equals("")) {
		lcSelectedTreeNodePath = javaTools.packageDirectoryPath;
	} else {
		lcSelectedTreeNodePath = javaTools.getPackagePath(lcSelectedManifestFileName);
	} // End if else

	// Display tree dialog
	new TreeDialog(javaTools, "Manifest File Tree", "src", 
		lcSelectedTreeNodePath, MANIFEST_FILE_NAME_FILTER);
	return;
} // End showTree()



/**
	Selects Manifest File according to selected item of Manifest File combo box.
	Uses base name of Manifest File to select Java and HTML Files 
	in their combo boxes if any. 
	Resets tool tip on Manifest File combo box.
	Selects in Tree Dialog.
*/
private void select() {

	// Get selected Manifest File name
	String lcSelectedManifestFileName = 
		manifestFileComboBox.getSelectedItem().toString();
	if (!lcSelectedManifestFileName.equals("")) {
		
		String lcSelectedManifestFileNameWithoutExtension = 
			Utilities.deleteFileNameExtension(lcSelectedManifestFileName);

		// Update Java and HTML File combo boxes	
		String lcSelectedJavaFileName = lcSelectedManifestFileNameWithoutExtension + 
			".java";
		// Selects the Java and HTML Files sharing the manifest's base name, so "Hello.mf" selects
		// "Hello.java" and "Hello.html".
		javaFileActionListener.updateComboBox(lcSelectedJavaFileName);
		String lcSelectedHTMLFileName = 
			lcSelectedManifestFileNameWithoutExtension + 
			".html";
		htmlFileActionListener.updateComboBox(lcSelectedHTMLFileName);
	} // End if

	// Reset tool tip on combo box
	updateComboBoxToolTip();

	// Select in Tree Dialog if from Main Window
	if (window == javaTools) {
		// Only for actions from the main window; selections made from other windows skip this.
		TreeDialog.select("Manifest File Tree");
	} // End if
	return;
} // End select()



/**
	Updates combo box according to selected name.
	If icSelectedName is Derive Name, derive from Java File.
	If the name is First Name, select first Manifest File,
	else select the name.
	@param icSelectedName name to select, First Name, Derive Name, "" for none
*/
void updateComboBox(String icSelectedName) {

	// Switch on Derive Name flag
	String lcSelectedName = null;
	// "Derive Name" maps the Java selection to its manifest, "Hello.java" to "Hello.mf". It falls
	// back to "First Name" when no Java File is selected.
	if (icSelectedName.equals("Derive Name")) {
		String lcSelectedJavaFileName = 
			javaFileComboBox.getSelectedItem().toString();
		if (lcSelectedJavaFileName.equals("")) {
			lcSelectedName = "First Name";
		} else {
			String lcSelectedJavaFileNameWithoutExtension = 
				Utilities.deleteFileNameExtension(lcSelectedJavaFileName);
			lcSelectedName = lcSelectedJavaFileNameWithoutExtension + 
				".mf";
		} // End if else
	} else {
		lcSelectedName = icSelectedName;
	} // End if else

	// Create directory if needed
	String lcManifestFileDirectoryPath = 
		javaTools.getPackagePath(Environment.USER_SOURCE_DIRECTORY_PATH);
	File oManifestFileDirectory = new File(lcManifestFileDirectoryPath);
	// Created if missing so the listing below has a directory to read.
	oManifestFileDirectory.mkdirs();

	// Get sorted list of Manifest Files
	String[] lcManifestFileArray = oManifestFileDirectory.list(MANIFEST_FILE_NAME_FILTER);
	// Natural String order is case-sensitive, so "Zed.mf" sorts before "alpha.mf".
	Arrays.sort(lcManifestFileArray);

	// Load combo box without firing action events
	manifestFileComboBox.removeActionListener(this);
	manifestFileComboBox.removeAllItems();
	// Index 0 is always the blank entry meaning no selection, and every action tests for "".
	// "First Name" picks index 1, the first real file, only if one exists.
	manifestFileComboBox.addItem("");
	for (int liLoopCounter = 0; liLoopCounter < lcManifestFileArray.length; 
			liLoopCounter++) {		
		manifestFileComboBox.addItem(lcManifestFileArray[liLoopCounter]);
	} // End for

	// Determine whether first name is selected
	if (lcSelectedName.equals("First Name")) {
		if (manifestFileComboBox.getItemCount() > 1) {
			manifestFileComboBox.setSelectedIndex(1);
		} // End if
	} else {
		// A name not in the list, including "", leaves the blank entry selected, since adding the
		// first item to the emptied box selected it.
		manifestFileComboBox.setSelectedItem(lcSelectedName);
	} // End if else
	manifestFileComboBox.addActionListener(this);
							
	// Update tool tip
	updateComboBoxToolTip();
	return;
} // End updateComboBox()



/**
	Selects Manifest File tool tip according to selected combo box Manifest File.
	Sets tool tip to full Manifest File path or null if none selected.
*/
private void updateComboBoxToolTip() {

	// Get selected Manifest File and its path
	String lcSelectedManifestFileName = 
		manifestFileComboBox.getSelectedItem().toString();

	// Check if any Manifest File selected
	if (lcSelectedManifestFileName.equals(""))	{
		// A null tool tip removes it instead of showing an empty one.
		manifestFileComboBox.setToolTipText(null);
	} else {
		String lcSourceRelativeManifestFilePath = 
			javaTools.getPackagePath(lcSelectedManifestFileName);
		String lcResolvedManifestFilePath = Environment.USER_SOURCE_DIRECTORY_PATH + 
			File.separator + lcSourceRelativeManifestFilePath;
		manifestFileComboBox.setToolTipText(lcResolvedManifestFilePath);
	} // End if else
	return;
} // End updateComboBoxToolTip()
} // End ManifestFileActionListener
