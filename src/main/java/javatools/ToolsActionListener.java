package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import utilities.Log;
import utilities.MessageDialog;

/**This class defines a tools action listener for 
 * the Java Tools GUI.
 */
class ToolsActionListener 
    implements ActionListener
{
    private JavaTools javaTools = null;
    private MessageDialog messageDialog = null;
    private String message = null;  // Don't remember

    /**Construct a tools action listener to listen to the Java 
     * Tools GUI.
     * 
     * @param javaTools The Java Tools variable.
     * @see JavaTools
     */
    public ToolsActionListener(JavaTools javaTools)
    {
	this.javaTools = javaTools;
    }  // end ToolsActionListener(JavaTools)

    /**Update the Java Tools variables stored for efficiency.
     */
    void updateJavaToolsVariables()
    {
	// Must run before any action; messageDialog is null until then.
	messageDialog = javaTools.messageDialog;
    }  // end updateJavaToolsVariables()

    /**Respond to a tools action.
     * 
     * @param event The tools action event.
     */
    public void actionPerformed(ActionEvent event)
    {
	String action = event.getActionCommand();
	if (action.equals("Enter Application Arguments"))
	{
	    enterApplicationArguments();
	}
	else if (action.equals("Install Java Document Archive File"))
	{
	    installJavaDocumentArchiveFile();
	}
	else if (action.equals("Install Java Source Archive File"))
	{
	    installJavaSourceArchiveFile();
	}
	else if (action.equals("Install Java Tutorial Archive File"))
	{
	    installJavaTutorialArchiveFile();
	}
	else if (action.equals("Install Sun Tools Archive File"))
	{
	    installSunToolsArchiveFile();
	}
	else if (action.equals("Show Log"))
	{
	    showLog();
	}
	else
	{
	    // Unknown commands are printed, not thrown, so the GUI keeps running.
	    System.out.println
		("Unknown tools command " + action);
	}
    }  // end actionPerformed(ActionEvent)

    /**Enter command line arguments for the key application. 
     */
    private void enterApplicationArguments()
    {
	String javaFileName = javaTools.javaFileComboBox.getSelectedItem().toString();
	if (javaFileName.equals(""))
	{
	    message = "Select Java File first";
	    messageDialog.showErrorDialog(message);
	    return;
	}
	// Arguments are stored under the value getPackagePath returns for the selected file.
	String javaFilePath = javaTools.getPackagePath(javaFileName);
	String oldArguments = javaTools.getApplicationArguments(javaFilePath);
	message = "Enter Application Arguments";
	String newArguments 
	    = messageDialog.showInputDialog(message, oldArguments);
	// Cancelling leaves the stored arguments, and entering nothing deletes them instead of saving
	// an empty string.
	if (newArguments == null)
	{
	    return;
	}
	if (newArguments.equals(""))
	{
	    javaTools.deleteApplicationArguments(javaFilePath);
	}
	else
	{
	    javaTools.saveApplicationArguments(javaFilePath, newArguments);
	}
    }  // end enterApplicationArguments()

    /**Install a Java document archive file.
     */
    private void installJavaDocumentArchiveFile()
    {
	// Each request starts a separate thread, so this handler returns at once without waiting for
	// the install to finish.
	InstallArchiveFileThread thread = 
	   new InstallArchiveFileThread(javaTools, "Java Document Archive File");
	thread.start();
    }  // end installJavaDocumentArchiveFile()

    /**Install a Java source archive file.
     */
    private void installJavaSourceArchiveFile()
    {
	InstallArchiveFileThread thread = 
	   new InstallArchiveFileThread(javaTools, "Java Source Archive File");
	thread.start();
    }  // end installJavaSourceArchiveFile()

    /**Install a Java tutorial archive file.
     */
    private void installJavaTutorialArchiveFile()
    {
	InstallArchiveFileThread thread = 
	   new InstallArchiveFileThread(javaTools, "Java Tutorial Archive File");
	thread.start();
    }  // end installJavaTutorialArchiveFile()

    /**Install a Sun tools archive file.
     */
    private void installSunToolsArchiveFile()
    {
	InstallArchiveFileThread thread = 
	   new InstallArchiveFileThread(javaTools, "Sun Tools Archive File");
	thread.start();
    }  // end installSunToolsArchiveFile()

    /**Show the log.
     */
    private void showLog()
    {
	Log.showLog();
    }  // end showLog()

}  // end ToolsActionListener class
