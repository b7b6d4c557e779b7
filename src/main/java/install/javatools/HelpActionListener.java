package install.javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import utilities.MessageDialog;

/**
 * Handles the Help menu; only the About item is recognized, and any other command is printed to
 * standard output.
 */
class HelpActionListener implements ActionListener
{
	private InstallJavaTools installJavaTools = null;

	private MessageDialog messageDialog = null;

	private String message = null;

	public HelpActionListener(InstallJavaTools installJavaTools)
	{
		// Initialize InstallJavaTools
		this.installJavaTools = installJavaTools;
	}


	// Initialize InstallJavaTools variables
	void updateInstallJavaToolsVariables()
	{
		// Must run after InstallJavaTools creates its message dialog, otherwise choosing About
		// throws a NullPointerException.
		messageDialog = installJavaTools.messageDialog;
	}


	// Called when help menu item is clicked
	public void actionPerformed(ActionEvent event)
	{
		// Get action command
		String actionCommand = event.getActionCommand();

		// Handle help action command
		if (actionCommand.equals("About Java Tools"))
		{
			aboutJavaTools();
		}
		else
		{
			System.out.println("Unknown help command " + actionCommand);
		}
	}


	// About Java Tools
	private void aboutJavaTools()
	{
		message = "Java Tools Version 0.33\nCopyright 2001-2007 Jane Doe\nhttp://tools.example/JavaTools/";

		// The title is passed separately from the message text.
		messageDialog.showInformationDialog(message, "About Java Tools");
	}
}
