/*
 * Carries out the help menu commands: each browse command checks that the matching documentation
 * archive is installed, then starts RuntimeThread with the configured browser command followed by
 * the file URL of a local index page. When an archive is missing, an error dialog names the
 * archive file to install instead. The about command shows a fixed information dialog.
 * messageDialog comes from updateJavaToolsVariables and must be set before any command that can
 * show a dialog.
 */
package javatools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import runtime.RuntimeThread;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.Utilities;

class HelpActionListener implements ActionListener 
{
	private JavaTools javaTools = null;
	private MessageDialog messageDialog = null;

	private String runtimeCommand = null;
	private String message = null;

	public HelpActionListener( JavaTools javaTools )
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

		if ( command.equals( "Browse Java API Specification" ) )
		{
			browseJavaAPISpecification();
		}
		else if ( command.equals( "Browse Java Tools" ) )
		{
			browseJavaTools();
		}
		else if ( command.equals( "Browse Java Features" ) )
		{
			browseJavaFeatures();
		}
		else if ( command.equals( "Browse Java Tutorial" ) )
		{
			browseJavaTutorial();
		}
		else if ( command.equals( "About Java Tools" ) )
		{
			aboutJavaTools();
		}
		else
		{
			System.out.println( "Unknown help command " + command );
		}
	}

	private void browseJavaAPISpecification()
	{
		// The API specification, tools and features pages all come from the Java document archive,
		// so the three browse methods share this same check.
		if ( !InstallArchiveFileThread.isJavaDocumentArchiveFileInstalled() ) 
		{ 
			message = "Install Java Document Archive File first" + "\n" + InstallArchiveFileThread.getJavaDocumentArchiveFile();
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		// The command is one string: the browser command, a space, then the index page as a file
		// URL.
		runtimeCommand = Environment.BROWSER_COMMAND + " " + Utilities.getFileURL( Environment.JAVA_API_INDEX_FILE_PATH );

		RuntimeThread.create( runtimeCommand ).start();
	}

	private void browseJavaTools()
	{
		if ( !InstallArchiveFileThread.isJavaDocumentArchiveFileInstalled() ) 
		{ 
			message = "Install Java Document Archive File first" + "\n" + InstallArchiveFileThread.getJavaDocumentArchiveFile();
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		runtimeCommand = Environment.BROWSER_COMMAND + " " + Utilities.getFileURL( Environment.JAVA_TOOLS_INDEX_FILE_PATH );

		RuntimeThread.create( runtimeCommand ).start();
	}

	private void browseJavaFeatures()
	{
		if ( !InstallArchiveFileThread.isJavaDocumentArchiveFileInstalled() ) 
		{ 
			message = "Install Java Document Archive File first" + "\n" + InstallArchiveFileThread.getJavaDocumentArchiveFile();
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		runtimeCommand = Environment.BROWSER_COMMAND + " " + Utilities.getFileURL( Environment.JAVA_FEATURES_INDEX_FILE_PATH );

		RuntimeThread.create( runtimeCommand ).start();
	}

	private void browseJavaTutorial()
	{
		File javaTutorialDirectory = new File( Environment.JAVA_TUTORIAL_DIRECTORY_PATH );

		// Before the install check, a missing tutorial directory is supplied: a tutorial directory
		// under the user directory is renamed into place if present, otherwise an empty one is
		// created.
		if ( !javaTutorialDirectory.isDirectory() )
		{
			File tutorialDirectory = new File( Environment.USER_DIRECTORY_PATH + File.separator + "tutorial" );

			if ( tutorialDirectory.isDirectory() )
			{
				tutorialDirectory.renameTo( javaTutorialDirectory );
			}
			else
			{
				javaTutorialDirectory.mkdirs();
			}
		}

		if ( !InstallArchiveFileThread.isJavaTutorialArchiveFileInstalled() ) 
		{ 
			message = "Install Java Tutorial Archive File first" + "\n" + InstallArchiveFileThread.getJavaTutorialArchiveFile();
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		runtimeCommand = Environment.BROWSER_COMMAND + " " + Utilities.getFileURL( Environment.JAVA_TUTORIAL_INDEX_FILE_PATH );

		RuntimeThread.create( runtimeCommand ).start();
	}

	private void aboutJavaTools()
	{
		message = "Java Tools Version 0.33" + "\n" + 
			"Copyright 2001-2007 Alex Sample" + "\n" +
			"http://author.example/JavaTools/";

		messageDialog.showInformationDialog( message, "About Java Tools" );
	}
}
