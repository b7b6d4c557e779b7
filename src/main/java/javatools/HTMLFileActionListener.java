/*
 * Carries out the HTML-file commands for the main window: creating an applet page, deleting,
 * editing, showing properties or the tree, running a page in appletviewer and reacting to a new
 * selection in the HTML combo box. Files live under the user source directory at the package path
 * javaTools gives for a name. The Java, manifest and HTML combo boxes are kept on one base name,
 * so picking or creating an HTML file selects the matching .java and .mf. updateJavaToolsVariables
 * must run before any command, since the fields it copies start out null.
 */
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
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import runtime.RuntimeThread;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.Utilities;

class HTMLFileActionListener implements ActionListener 
{
	private static final FileNameExtensionFilter HTML_FILE_NAME_FILTER = new FileNameExtensionFilter( ".html" );

	JavaTools javaTools = null;
	private JavaFileActionListener javaFileActionListener = null;
	private ManifestFileActionListener manifestFileActionListener = null;
	private JComboBox javaFileComboBox = null;
	private JComboBox manifestFileComboBox = null;
	private JComboBox htmlFileComboBox = null;
	private MessageDialog messageDialog = null;

	private String runtimeTitle = null;
	private String runtimeCommand = null;
	private File runtimeDirectory = null;
	private Component window = null;
	private String message = null;

	public HTMLFileActionListener( JavaTools javaTools )
	{
		this.javaTools = javaTools;
	}

	void updateJavaToolsVariables()
	{
		javaFileActionListener = javaTools.javaFileActionListener;
		manifestFileActionListener = javaTools.manifestFileActionListener;
		javaFileComboBox = javaTools.javaFileComboBox;
		manifestFileComboBox = javaTools.manifestFileComboBox;
		htmlFileComboBox = javaTools.htmlFileComboBox;

		messageDialog = javaTools.messageDialog;
	}

	public void actionPerformed( ActionEvent ae )
	{
		// Recorded before dispatch so select can tell whether the event came from the main window.
		window = javaTools.getActionWindow( ae.getSource() );

		String command = ae.getActionCommand();
		if ( command.equals( "Create HTML File" ) )
		{
			create();
		}
		else if ( command.equals( "Delete HTML File" ) )
		{
			delete();
		}
		else if ( command.equals( "Edit HTML File" ) )
		{
			edit();
		}
		else if ( command.equals( "Show HTML File Properties" ) )
		{
			showProperties();
		}
		else if ( command.equals( "Show HTML File Tree" ) )
		{
			showTree();
		}
		else if ( command.equals( "Execute HTML File" ) )
		{
			execute();
		}
		else if ( command.equals( "Select HTML File" ) )
		{
			select();
		}
		else
		{
			System.out.println( "Unknown HTML file command " + command );
		}
	}

	private void create()
	{
		String javaFileName = javaFileComboBox.getSelectedItem().toString();

		// The empty first item means no selection; a page is only created for a chosen Java file.
		if ( javaFileName.equals( "" ) ) 
		{ 
			message = "Select Java File first";
			messageDialog.showErrorDialog( message ); 
			return; 
		}
		String baseFileName = Utilities.deleteFileNameExtension( javaFileName );
		// The proposed name shares the Java file's base, e.g. Hello.java proposes Hello.html.
		String htmlFileName = baseFileName + ".html";

		message = "Enter HTML File name (capitalize first letter in each word and end with .html)";
		htmlFileName = messageDialog.showInputDialog( message, htmlFileName );
		// A null result means the input dialog was cancelled.
		if ( htmlFileName == null ) { return; }
		if ( !Utilities.isFileName( htmlFileName, ".html" ) )
		{ 
			message = "HTML File name isn't valid" + "\n" + htmlFileName;
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		String packagePath = javaTools.getPackagePath( htmlFileName );
		File htmlFile = new File( Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packagePath );

		if ( htmlFile.isFile() ) 
		{ 
			message = "HTML File already exists" + "\n" + packagePath;
			messageDialog.showErrorDialog( message ); 
			return; 
		}
		// Only the parent directory is checked, because the file itself does not exist yet.
		if ( !htmlFile.getParentFile().canWrite() ) 
		{ 
			message = "Parent of HTML File isn't writable" + "\n" + packagePath; 
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		String className = baseFileName + ".class";
		String classPackagePath = javaTools.getPackagePath( className );
		String appletTitle = Utilities.getTitle( baseFileName );

		PrintWriter pw = null;

		try
		{
			htmlFile.createNewFile();

			pw = Utilities.createTextFileWriter( htmlFile );

			pw.println( "<html>" );
			pw.println( "<head>" );
			pw.println( "<title>" + appletTitle + "</title>" );
			pw.println( "</head>" );
			pw.println( "<body>" );
			// The alt text gets " Applet" appended unless the title already ends with it, so a
			// title X becomes X Applet.
			pw.println( "<applet alt=\"" + ( appletTitle.endsWith( " Applet" ) ? appletTitle : appletTitle + " Applet" ) + "\"" );
			// Platform separators become slashes so the code attribute is a class path in URL
			// form.
			pw.println( "\t\tcode=\"" + classPackagePath.replace( File.separatorChar, '/' ) + "\"" );
			pw.println( "\t\tcodebase=\"" + getCodeBase() + "\"" );
			pw.println( "\t\twidth=\"400\" height=\"200\">" );
			pw.println( "</applet>" );
			pw.println( "</body>" );
			pw.print( "</html>" );
			pw.flush();
			pw.close();
			// Clearing pw after a normal close leaves the final Utilities.close call to act only
			// when an IOException interrupted writing.
			pw = null;

			// The base is recomputed from the name the user entered, which may differ from the
			// proposed one, so the Java and manifest combos follow the HTML file actually created.
			baseFileName = Utilities.deleteFileNameExtension( htmlFileName );
			String javaFileNameToUpdate = baseFileName + ".java";
			String manifestFileNameToUpdate = baseFileName + ".mf";

			javaFileActionListener.updateComboBox( javaFileNameToUpdate );
			manifestFileActionListener.updateComboBox( manifestFileNameToUpdate );
			updateComboBox( htmlFileName );

			TreeDialog.insert( "HTML File Tree" );
		}
		catch ( IOException e )
		{
			System.out.println( e );
		}

		Utilities.close( pw );
	}

	private void delete()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();

		if ( htmlFileName.equals( "" ) ) 
		{ 
			message = "Select HTML File first";
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		String packagePath = javaTools.getPackagePath( htmlFileName );
		File htmlFile = new File( Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packagePath );

		// Deletion is refused while an editor has this exact path open.
		if ( EditThread.getOpenCount( htmlFile.getPath() ) > 0 ) 
		{ 
			message = "Exit Edit first" + "\n" + packagePath; 
			messageDialog.showErrorDialog( message ); 
			return; 
		}
		if ( !htmlFile.canWrite() ) 
		{ 
			message = "HTML File isn't writable" + "\n" + packagePath; 
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		message = "Are you sure you want to delete HTML File" + "\n" + packagePath;
		if ( messageDialog.showConfirmDialog( message ) != JOptionPane.YES_OPTION ) 
		{ 
			return; 
		}

		htmlFile.delete();

		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		String manifestFileName = manifestFileComboBox.getSelectedItem().toString();

		// With neither a Java nor a manifest file selected, the first Java file is selected and
		// the manifest and HTML names are derived from it; the Java combo is updated first because
		// both Derive Name calls read its selection.
		if ( javaFileName.equals( "" ) && manifestFileName.equals( "" ) )
		{
			javaFileActionListener.updateComboBox( "First Name" );
			manifestFileActionListener.updateComboBox( "Derive Name" );
			updateComboBox( "Derive Name" );
		}
		else
		{
			// Otherwise only the HTML selection is cleared, and the other combos keep theirs.
			updateComboBox( "" );
		}

		TreeDialog.remove( "HTML File Tree" );
	}

	private void edit()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();

		if ( htmlFileName.equals( "" ) ) 
		{ 
			message = "Select HTML File first";
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		String packagePath = javaTools.getPackagePath( htmlFileName );
		File htmlFile = new File( Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packagePath );

		if ( !htmlFile.canRead() ) 
		{ 
			message = "HTML File isn't readable" + "\n" + packagePath; 
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		// Editing runs on its own thread, given the source root and the package-relative path
		// separately.
		new EditThread( Environment.USER_SOURCE_DIRECTORY_PATH, packagePath ).start();
	}

	private void showProperties()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();

		if ( htmlFileName.equals( "" ) )
		{
			message = "Select HTML File first";
			messageDialog.showErrorDialog( message );
			return;
		}

		String packagePath = javaTools.getPackagePath( htmlFileName );
		String htmlFilePath = Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packagePath;
		messageDialog.showPropertiesDialog( "HTML File Properties", htmlFilePath, true );
	}

	private void showTree()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();
		String selectedTreeNodePath = null;

		if ( htmlFileName.equals( "" ) ) 
		{ 
			// With no HTML file selected, the tree opens at the current package directory instead
			// of at a file.
			selectedTreeNodePath = javaTools.packageDirectoryPath; 
		}
		else
		{
			selectedTreeNodePath = javaTools.getPackagePath( htmlFileName );
		}

		new TreeDialog( javaTools, "HTML File Tree", "src", selectedTreeNodePath, HTML_FILE_NAME_FILTER );
	}

	private void execute()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();

		if ( htmlFileName.equals( "" ) ) 
		{ 
			message = "Select HTML File first";
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		String baseFileName = Utilities.deleteFileNameExtension( htmlFileName );
		String javaFileName = baseFileName + ".java";

		String packagePath = javaTools.getPackagePath( javaFileName );
		boolean isLocalJavaFileUncompiled = false;
		// Only a local .java with no matching .class in the class directory blocks the run; if no
		// local source exists, the page runs as is.
		if ( new File( Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packagePath ).isFile() )
		{
			String className = baseFileName + ".class";
			String classPackagePath = javaTools.getPackagePath( className );
			if ( !new File( Environment.USER_CLASS_DIRECTORY_PATH + File.separator + classPackagePath ).isFile() )
			{
				isLocalJavaFileUncompiled = true;
			}
		}
		if ( isLocalJavaFileUncompiled )
		{ 
			message = "Compile Java File first" + "\n" + packagePath; 
			messageDialog.showErrorDialog( message ); 
			return; 
		}

		String htmlFilePath = javaTools.getPackagePath( htmlFileName );
		runtimeTitle = "Execute HTML File " + htmlFilePath;
		// appletviewer is started in the source directory with the page's package-relative path,
		// its separators turned to slashes.
		runtimeCommand = "appletviewer " + htmlFilePath.replace( File.separatorChar, '/' );
		runtimeDirectory = new File( Environment.USER_SOURCE_DIRECTORY_PATH );

		RuntimeThread.createFrame( runtimeTitle, runtimeCommand, runtimeDirectory ).start();
	}

	private void select()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();

		// Picking the empty item leaves the Java and manifest combos as they are.
		if ( !htmlFileName.equals( "" ) )
		{
			String baseFileName = Utilities.deleteFileNameExtension( htmlFileName );
			String javaFileName = baseFileName + ".java";
			String manifestFileName = baseFileName + ".mf";

			javaFileActionListener.updateComboBox( javaFileName );
			manifestFileActionListener.updateComboBox( manifestFileName );
		}

		updateComboBoxToolTip();

		// The tree selection is updated only when the event's window is the main window.
		if ( window == javaTools ) 
		{
			TreeDialog.select( "HTML File Tree" );
		}
	}

	void updateComboBox( String fileName )
	{
		// Derive Name takes the HTML name from the Java selection, else from the manifest
		// selection, else empty, e.g. Hello.java or Hello.mf gives Hello.html.
		if ( fileName.equals( "Derive Name" ) )
		{
			String javaFileName = javaFileComboBox.getSelectedItem().toString();
			if ( javaFileName.equals( "" ) )
			{
				String manifestFileName = manifestFileComboBox.getSelectedItem().toString();
				if ( manifestFileName.equals( "" ) )
				{
					fileName = "";
				}
				else
				{
					String baseFileName = Utilities.deleteFileNameExtension( manifestFileName );
					fileName = baseFileName + ".html";
				}
			}
			else
			{
				String baseFileName = Utilities.deleteFileNameExtension( javaFileName );
				fileName = baseFileName + ".html";
			}
		}

		// Lists the .html names in the directory that javaTools.getPackagePath returns for the
		// source directory path, sorted by name.
		String path = javaTools.getPackagePath( Environment.USER_SOURCE_DIRECTORY_PATH );
		String[] fileNames = new File( path ).list( HTML_FILE_NAME_FILTER );
		Arrays.sort( fileNames );

		// The listener is detached while the items are rebuilt and reselected so those changes do
		// not call actionPerformed; it is reattached below.
		htmlFileComboBox.removeActionListener( this );

		htmlFileComboBox.removeAllItems();
		// The empty first item stands for no selection and is what the other methods test for.
		htmlFileComboBox.addItem( "" );
		for ( int i = 0; i < fileNames.length; ++i )
		{
			// package.html is never offered as a page.
			if ( !fileNames[ i ].equals( "package.html" ) )
			{
				htmlFileComboBox.addItem( fileNames[ i ] );
			}
		}

		if ( fileName.equals( "First Name" ) )
		{
			// First Name selects the first real file at index 1, or leaves the empty item selected
			// when the directory has none.
			if ( htmlFileComboBox.getItemCount() > 1 )
			{
				htmlFileComboBox.setSelectedIndex( 1 );
			}
		}
		else
		{
			htmlFileComboBox.setSelectedItem( fileName );
		}

		htmlFileComboBox.addActionListener( this );

		updateComboBoxToolTip();
	}

	private void updateComboBoxToolTip()
	{
		String htmlFileName = htmlFileComboBox.getSelectedItem().toString();

		if ( htmlFileName.equals( "" ) )
		{
			// A null tooltip removes it when nothing is selected; otherwise the tooltip shows the
			// full file path.
			htmlFileComboBox.setToolTipText( null );
		}
		else
		{
			String packagePath = javaTools.getPackagePath( htmlFileName );
			String htmlFilePath = Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packagePath;
			htmlFileComboBox.setToolTipText( htmlFilePath );
		}
	}

	private String getCodeBase()
	{
		// Builds the relative URL from the page's directory to a classes directory beside the
		// source directory: one ../ for the source directory itself, one per package path
		// component split on File.separator, then classes/. For example, package path a/b gives
		// ../../../classes/ and an empty package path gives ../classes/.
		StringBuffer codeBase = new StringBuffer();

		codeBase.append( "../" );

		StringTokenizer st = new StringTokenizer( javaTools.packageDirectoryPath, File.separator );
		for ( int i = st.countTokens(); i != 0; --i )
		{
			codeBase.append( "../" );
		}

		codeBase.append( "classes" );
		codeBase.append( "/" );

		return codeBase.toString();
	}
}
