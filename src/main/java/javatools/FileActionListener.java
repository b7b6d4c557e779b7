/*
 * Handles the file menu's exit command, refusing to quit the program while any editor started
 * through EditThread is still open.
 */
package javatools;

import edit.EditThread;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import utilities.MessageDialog;

class FileActionListener implements ActionListener
{
	private JavaTools javaTools = null;
	private MessageDialog messageDialog = null;

	private String message = null;

	public FileActionListener( JavaTools javaTools )
	{
		this.javaTools = javaTools;
	}

	void updateJavaToolsVariables()
	{
		messageDialog = javaTools.messageDialog;
	}

	public void actionPerformed( ActionEvent ae )
	{
		String command = ae.getActionCommand();

		if ( command.equals( "Exit Java Tools" ) )
		{
			exitJavaTools();
		}
		else
		{
			System.out.println( "Unknown file command " + command );
		}
	}

	void exitJavaTools()
	{
		// messageDialog is copied in updateJavaToolsVariables, which must have run before this
		// branch can show its error.
		if ( EditThread.getOpenCount() > 0 ) 
		{ 
			message = "Exit Edit first";
			messageDialog.showErrorDialog( message ); 
		}
		else
		{
			System.exit( 0 );	
		}
	}
}
