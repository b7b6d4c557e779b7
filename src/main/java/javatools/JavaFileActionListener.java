/*
 * Handles the Java File commands of a JavaTools window. actionPerformed matches the action command
 * string and runs one of several private methods. These create a skeleton annotation, applet,
 * application or interface source file, or they delete, edit, inspect, compile, import-check or
 * select the file chosen in the Java file combo box. Each file path is the user source directory
 * plus the package path that javaTools.getPackagePath gives for the file name.
 * updateJavaToolsVariables must run before any command, because it copies in the sibling
 * listeners, combo boxes and message dialog that the command methods use. After a create or
 * delete, the Java, manifest and HTML combo boxes and the Java File Tree dialog are refreshed.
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

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import runtime.RuntimeThread;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.Utilities;

/**
 Java file action listener.
*/
//==============================================================================
	
class JavaFileActionListener implements ActionListener
{	
//------------------------------------------------------------------------------

/**
 Java file name filter.
*/

	private static final FileNameExtensionFilter
		JAVA_FILE_NAME_FILTER = new FileNameExtensionFilter(".java");
	
//------------------------------------------------------------------------------

/**
 Java tools.
*/

	JavaTools javaTools = null;
	
//------------------------------------------------------------------------------

/**
 Manifest file action listener.
*/

	private ManifestFileActionListener manifestFileActionListener = null;
	
//------------------------------------------------------------------------------

/**
 HTML file action listener.
*/

	private HTMLFileActionListener htmlFileActionListener = null;
	
//------------------------------------------------------------------------------

/**
 Class file action listener.
*/

	private ClassFileActionListener classFileActionListener = null;
	
//------------------------------------------------------------------------------

/**
 Archive file action listener.
*/

	private ArchiveFileActionListener archiveFileActionListener = null;
	
//------------------------------------------------------------------------------

/**
 Document file action listener.
*/

	private DocumentFileActionListener documentFileActionListener = null;
	
//------------------------------------------------------------------------------

/**
 Java file combo box.
*/

	private JComboBox javaFileComboBox = null;
	
//------------------------------------------------------------------------------

/**
 Manifest file combo box.
*/

	private JComboBox manifestFileComboBox = null;
	
//------------------------------------------------------------------------------

/**
 HTML file combo box.
*/

	private JComboBox htmlFileComboBox = null;
	
//------------------------------------------------------------------------------

/**
 Message dialog.
*/

	private MessageDialog messageDialog = null;
	
//------------------------------------------------------------------------------

/**
 Runtime parent.
*/

	private Component runtimeParent = null;
	
//------------------------------------------------------------------------------

/**
 Runtime title.
*/

	private String runtimeTitle = null;
	
//------------------------------------------------------------------------------

/**
 Runtime message.
*/

	private String runtimeMessage = null;
	
//------------------------------------------------------------------------------

/**
 Runtime command.
*/

	private String runtimeCommand = null;
	
//------------------------------------------------------------------------------

/**
 Window.
*/

	private Component window = null;
	
//------------------------------------------------------------------------------

/**
 Message.
*/

	private String message = null;
	
//==============================================================================

/**
 Creates a Java file action listener.

 @param javaTools Java tools.
*/

	public JavaFileActionListener(JavaTools javaTools)
	{
		// Only the owner is stored here; the sibling listener, combo box and dialog fields stay
		// null until updateJavaToolsVariables copies them from the owner.
		this.javaTools = javaTools;
	}
	
//------------------------------------------------------------------------------

/**
 Updates Java tools variables.
*/

	void updateJavaToolsVariables()
	{
		// This is a plain reference copy, so it must run after javaTools has built these objects.
		// If a command method runs before this, it dereferences a null field.
		manifestFileActionListener = javaTools.manifestFileActionListener;
		
		htmlFileActionListener = javaTools.htmlFileActionListener;
		
		classFileActionListener = javaTools.classFileActionListener;
		
		archiveFileActionListener = javaTools.archiveFileActionListener;
		
		documentFileActionListener = javaTools.documentFileActionListener;
		
		javaFileComboBox = javaTools.javaFileComboBox;
		
		manifestFileComboBox = javaTools.manifestFileComboBox;
		
		htmlFileComboBox = javaTools.htmlFileComboBox;
		
		messageDialog = javaTools.messageDialog;
	}
	
//------------------------------------------------------------------------------

/**
 Invoked when action occurs.

 @param event Action event.
*/

	public void actionPerformed(ActionEvent event)
	{
		// The source window is recorded before dispatch. compile uses it as the runtime parent,
		// checkImports passes it to its thread, and select compares it with javaTools to decide
		// whether to touch the tree.
		window = javaTools.getActionWindow(event.getSource());
		
		// Commands are matched by exact, case-sensitive string equality, so menu items and buttons
		// must use these exact labels.
		String command = event.getActionCommand();
		
		if (command.equals("Create Annotation Java File"))
		{
			createAnnotation();
		}
		else if (command.equals("Create Applet Java File"))
		{
			createApplet();
		}
		else if (command.equals("Create Application Java File"))
		{
			createApplication();
		}
		else if (command.equals("Create Interface Java File"))
		{
			createInterface();
		}
		else if (command.equals("Delete Java File"))
		{
			delete();
		}
		else if (command.equals("Edit Java File"))
		{
			edit();
		}
		else if (command.equals("Show Java File Properties"))
		{
			showProperties();
		}
		else if (command.equals("Show Java File Tree"))
		{
			showTree();
		}
		else if (command.equals("Compile Java File"))
		{
			compile();
		}
		else if (command.equals("Check Java File Imports"))
		{
			checkImports();
		}
		else if (command.equals("Select Java File"))
		{
			select();
		}
		else
		{
			// An unmatched command is only printed to standard output; the user sees no dialog.
			System.out.println("Unknown Java file command " + command);
		}
	}
	
//------------------------------------------------------------------------------

/**
 Creates an annotation.
*/

	private void createAnnotation()
	{
		// Get Java file name.
		message = "Enter Java File name" +
			" (capitalize first letter in each word and end with .java)";
			
		// A null result means the user cancelled, and the method ends without any message.
		String javaFileName = messageDialog.showInputDialog(message, ".java");
		
		if (javaFileName == null)
		{
			return;  // Create command canceled
		}
		
		// The name must pass Utilities.isFileName with the .java extension before any path is
		// built from it.
		if (!Utilities.isFileName(javaFileName, ".java"))
		{
			message = "Java File name isn't valid\n" + javaFileName;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		// The file is resolved as source root, separator, then package path. For example, if
		// getPackagePath returned a/b/FooBar.java, the file would be the source root followed by
		// /a/b/FooBar.java.
		File javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath);
			
		// An existing file is refused here, so a create command never overwrites source.
		if (javaFile.isFile())
		{
			message = "Java File already exists\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// File.canWrite is also false for a directory that does not exist, so a missing package
		// directory is reported here rather than failing in createNewFile.
		if (!javaFile.getParentFile().canWrite())
		{
			message = "Parent of Java File isn't writable\n" +
				javaFileNamePackagePath;
				
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// The package statement comes from the current package directory, not from the entered
		// name. An empty package name means the default package, and the package line and its
		// blank line are then left out.
		String packageName =
			Utilities.getPackageName(javaTools.packageDirectoryPath);
			
		// The base name becomes the type name and the stem of the derived manifest and HTML names.
		// For example, FooBar.java gives FooBar, and getTitle of that supplies the human-readable
		// title used in the generated comments.
		String baseName = Utilities.deleteFileNameExtension(javaFileName);
		
		String title = Utilities.getTitle(baseName);
			
		PrintWriter writer = null;
		
		try
		{
			// Create file.
			javaFile.createNewFile();
			
			// The writer comes from Utilities only after createNewFile; the boolean that
			// createNewFile returns is not checked.
			writer = Utilities.createTextFileWriter(javaFile);
			
			// Write file.
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ";");
				
				writer.println();
			}
			
			writer.println("import java.lang.String;");
			
			writer.println();
			
			writer.println("import java.lang.annotation.Documented;");
			
			writer.println("import java.lang.annotation.ElementType;");
			
			writer.println("import java.lang.annotation.Retention;");
			
			writer.println("import java.lang.annotation.RetentionPolicy;");
			
			writer.println("import java.lang.annotation.Target;");
			
			writer.println();
			
			// The generated file uses the same full-width separator-line style as this project's
			// own sources.
			writer.println(
	"//==============================================================================");
			
			writer.println();
			
			// The title goes into the generated Javadoc, so a name like FooBar gives a
			// FooBar-derived title in the comment.
			writer.println("/** " + title + " annotation. */");
			
			writer.println("@Documented");
			
			// RUNTIME retention keeps the generated annotation visible through reflection at run
			// time.
			writer.println("@Retention(RetentionPolicy.RUNTIME)");
			
			// The generated annotation may be placed on fields, methods and types only.
			writer.println("@Target({ElementType.FIELD, ElementType.METHOD," +
				" ElementType.TYPE})");
				
			writer.println("public @interface " + baseName);
			
			writer.println("{");
			
			writer.println("\t/** " + title + " value element. */");
			
			// The single value element defaults to the empty string, so the annotation can be used
			// without arguments.
			writer.println("\tpublic String value() default \"\";");
			
			// print rather than println leaves the closing brace as the last character, with no
			// trailing newline.
			writer.print("}");
			
			writer.flush();
			
			// The writer is closed and nulled on success, so the Utilities.close call after the
			// try only acts on a writer left open by an IOException.
			writer.close();
			
			writer = null;
			
			// Set combo box items.
			String manifestFileName = baseName + ".mf";
			
			// The manifest and HTML names are derived by swapping the extension. For example,
			// FooBar.java gives FooBar.mf and FooBar.html, which the sibling listeners are asked
			// to select.
			String htmlFileName = baseName + ".html";
			
			// Rescanning the package directory makes the new file appear in the list, and then it
			// is selected.
			updateComboBox(javaFileName);
			
			manifestFileActionListener.updateComboBox(manifestFileName);
			
			htmlFileActionListener.updateComboBox(htmlFileName);
			
			// Insert node in trees.
			TreeDialog.insert("Java File Tree");
		}
		catch (IOException exception)
		{
			// An IOException is only printed. Any combo box and tree updates after the failing
			// step are skipped, and no error dialog is shown.
			System.out.println(exception);
		}
		
		// This runs on both paths; writer is null here after a successful write.
		Utilities.close(writer);
	}
	
//------------------------------------------------------------------------------

/**
 Creates an applet.
*/

	private void createApplet()
	{
		// Get Java file name.
		message = "Enter Java File name" +
			" (capitalize first letter in each word and end with .java)";
			
		String javaFileName = messageDialog.showInputDialog(message, ".java");
		
		if (javaFileName == null)
		{
			return;  // Create command canceled
		}
		
		if (!Utilities.isFileName(javaFileName, ".java"))
		{
			message = "Java File name isn't valid\n" + javaFileName;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		File javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath);
			
		if (javaFile.isFile())
		{
			message = "Java File already exists\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		if (!javaFile.getParentFile().canWrite())
		{
			message = "Parent of Java File isn't writable\n" +
				javaFileNamePackagePath;
				
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		String packageName =
			Utilities.getPackageName(javaTools.packageDirectoryPath);
			
		String baseName = Utilities.deleteFileNameExtension(javaFileName);
		
		String title = Utilities.getTitle(baseName);
			
		PrintWriter writer = null;
		
		try
		{
			// Create file.
			javaFile.createNewFile();
			
			writer = Utilities.createTextFileWriter(javaFile);
			
			// Write file.
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ";");
				
				writer.println();
			}
			
			// The applet template imports java.lang types explicitly, as the annotation template
			// does.
			writer.println("import java.lang.String;");
			
			writer.println("import java.lang.System;");
			
			writer.println();
			
			writer.println("import javax.swing.JApplet;");
			
			writer.println("import javax.swing.JTextArea;");
			
			writer.println();
			
			writer.println(
	"//==============================================================================");
			
			writer.println();
			
			writer.println("/** " + title + " class. */");
			
			// The generated class extends JApplet, with the browser life-cycle methods below left
			// empty.
			writer.println("public class " + baseName + " extends JApplet");
			
			writer.println("{");
			
			writer.println("\t// " + title + " constants.");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
	
			writer.println();
			
			writer.println("\t// " + title + " variables.");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
				
			writer.println("\t/** " + title + " constructor. */");
			
			writer.println("\tpublic " + baseName + "()");
			
			writer.println("\t{");
			
			writer.println("\t\t// Create applet.");
			
			writer.println("\t\tsuper();");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " initialize method. */");
			
			writer.println("\tpublic void init()");
			
			writer.println("\t{");
			
			writer.println("\t\t// Create text area in applet.");
			
			// The text area label gets an Applet suffix only when the title lacks one. For
			// example, a title of Clock gives Clock Applet, while Clock Applet is kept as is. The
			// escaped quotes put the label inside a string literal in the generated code.
			writer.println("\t\tJTextArea textArea = new JTextArea(\"" +
				(title.endsWith(" Applet") ? title : title + " Applet") + "\");");
				
			writer.println("\t\ttextArea.setEditable(false);");
			
			writer.println("\t\tgetContentPane().add(textArea);");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " start method. */");
			
			writer.println("\tpublic void start()");
			
			writer.println("\t{");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " stop method. */");
			
			writer.println("\tpublic void stop()");
			
			writer.println("\t{");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " destroy method. */");
			
			writer.println("\tpublic void destroy()");
			
			writer.println("\t{");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " get applet information method." +
				" */");
				
			writer.println("\tpublic String getAppletInfo()");
			
			writer.println("\t{");
			
			// getAppletInfo returns the title followed by description, as placeholder text.
			writer.println("\t\treturn \"" + title + " description.\";");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " get parameter information method." +
				" */");
				
			writer.println("\tpublic String[][] getParameterInfo()");
			
			writer.println("\t{");
			
			// The parameter table has one row of column headers: name, type and description.
			writer.println("\t\tString[][] info = {{\"name\", \"type\"," +
				" \"description\"}};");
				
			writer.println();
			
			writer.println("\t\treturn info;");
			
			writer.println("\t}");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " main method. */");
			
			writer.println("\tpublic static void main(String[] arguments)");
			
			writer.println("\t{");
			
			// The generated main only prints a message, because the applet is meant to run from
			// its HTML file.
			writer.println(
				"\t\tSystem.out.println(\"Please execute Applet Class File" +
				" using HTML File\");");
				
			writer.println("\t}");
			
			writer.print("}");
			
			writer.flush();
			
			// The same close-then-null steps as in the other create methods keep the final
			// Utilities.close from acting on a closed writer.
			writer.close();
			
			writer = null;
			
			// Set combo box items.
			String manifestFileName = baseName + ".mf";
			
			String htmlFileName = baseName + ".html";
			
			updateComboBox(javaFileName);
			
			manifestFileActionListener.updateComboBox(manifestFileName);
			
			htmlFileActionListener.updateComboBox(htmlFileName);
			
			// Insert node in trees.
			TreeDialog.insert("Java File Tree");
		}
		catch (IOException exception)
		{
			System.out.println(exception);
		}
		
		Utilities.close(writer);
	}
	
//------------------------------------------------------------------------------

/**
 Creates an application.
*/

	private void createApplication()
	{
		// Get Java file name.
		message = "Enter Java File name" +
			" (capitalize first letter in each word and end with .java)";
			
		String javaFileName = messageDialog.showInputDialog(message, ".java");
		
		if (javaFileName == null)
		{
			return;  // Create command canceled
		}
		
		if (!Utilities.isFileName(javaFileName, ".java"))
		{
			message = "Java File name isn't valid\n" + javaFileName;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		File javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath);
			
		if (javaFile.isFile())
		{
			message = "Java File already exists\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		if (!javaFile.getParentFile().canWrite())
		{
			message = "Parent of Java File isn't writable\n" +
				javaFileNamePackagePath;
				
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		String packageName =
			Utilities.getPackageName(javaTools.packageDirectoryPath);
			
		String baseName = Utilities.deleteFileNameExtension(javaFileName);
		
		String title = Utilities.getTitle(baseName);
			
		PrintWriter writer = null;
		
		try
		{
			// Create file.
			javaFile.createNewFile();
			
			writer = Utilities.createTextFileWriter(javaFile);
			
			// Write file.
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ";");
				
				writer.println();
			}
			
			writer.println("import java.lang.Object;");
			
			writer.println("import java.lang.String;");
			
			writer.println("import java.lang.System;");
			
			writer.println();
			
			writer.println(
	"//==============================================================================");
			
			writer.println();
			
			writer.println("/** " + title + " class. */");
			
			// The application template extends Object explicitly, with empty constants and
			// variables sections.
			writer.println("public class " + baseName + " extends Object");
			
			writer.println("{");
			
			writer.println("\t// " + title + " constants.");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
	
			writer.println();
			
			writer.println("\t// " + title + " variables.");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
				
			writer.println("\t/** " + title + " constructor. */");
			
			writer.println("\tpublic " + baseName + "()");
			
			writer.println("\t{");
			
			writer.println("\t\t// Create object.");
			
			writer.println("\t\tsuper();");
			
			writer.println();
			
			// The printed greeting follows the same suffix rule as the applet label. For example,
			// a title of Calc prints Calc Application, while a title already ending in Application
			// prints unchanged.
			writer.println("\t\tSystem.out.println(\"" +
				(title.endsWith(" Application") ? title
				: title + " Application") + "\");");
				
			writer.println("\t}");	
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " main method. */");
			
			writer.println("\tpublic static void main(String[] arguments)");
			
			writer.println("\t{");
			
			writer.println("\t\t// Create " + title + ".");
			
			// The generated main only constructs the class, and the constructor's println is what
			// produces output.
			writer.println("\t\tnew " + baseName + "();");
			
			writer.println("\t}");
			
			writer.print("}");
			
			writer.flush();
			
			writer.close();
			
			writer = null;
			
			// Set combo box items.
			String manifestFileName = baseName + ".mf";
			
			String htmlFileName = baseName + ".html";
			
			updateComboBox(javaFileName);
			
			manifestFileActionListener.updateComboBox(manifestFileName);
			
			htmlFileActionListener.updateComboBox(htmlFileName);
			
			// Insert node in trees.
			TreeDialog.insert("Java File Tree");
		}
		catch (IOException exception)
		{
			System.out.println(exception);
		}
		
		Utilities.close(writer);
	}
	
//------------------------------------------------------------------------------

/**
 Creates an interface.
*/

	private void createInterface()
	{
		// Get Java file name.
		message = "Enter Java File name" +
			" (capitalize first letter in each word and end with .java)";
			
		String javaFileName = messageDialog.showInputDialog(message, ".java");
		
		if (javaFileName == null)
		{
			return;  // Create command canceled
		}
		
		if (!Utilities.isFileName(javaFileName, ".java"))
		{
			message = "Java File name isn't valid\n" + javaFileName;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		File javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath);
			
		if (javaFile.isFile())
		{
			message = "Java File already exists\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		if (!javaFile.getParentFile().canWrite())
		{
			message = "Parent of Java File isn't writable\n" +
				javaFileNamePackagePath;
				
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		String packageName =
			Utilities.getPackageName(javaTools.packageDirectoryPath);
			
		String baseName = Utilities.deleteFileNameExtension(javaFileName);
		
		String title = Utilities.getTitle(baseName);
			
		PrintWriter writer = null;
		
		try
		{
			// Create file.
			javaFile.createNewFile();
			
			writer = Utilities.createTextFileWriter(javaFile);
			
			// Write file.
			if (!packageName.equals(""))
			{
				writer.println("package " + packageName + ";");
				
				writer.println();
			}
			
			writer.println("import java.lang.String;");
			
			writer.println();
			
			writer.println(
	"//==============================================================================");
			
			writer.println();
			
			// The interface template declares a TITLE constant holding the title, and one abstract
			// getTitle method.
			writer.println("/** " + title + " interface. */");
			
			writer.println("public interface " + baseName);
			
			writer.println("{");
			
			writer.println("\t/** " + title + " title constant declaration. */");
			
			// Interface fields are implicitly public static final, so TITLE is a constant without
			// modifiers.
			writer.println("\tString TITLE = \"" + title + "\";");
			
			writer.println();
			
			writer.println(
	"\t//--------------------------------------------------------------------------");
			
			writer.println();
			
			writer.println("\t/** " + title + " get title method declaration." +
				" */");
				
			writer.println("\tString getTitle();");
			
			writer.print("}");
			
			writer.flush();
			
			writer.close();
			
			writer = null;
			
			// Set combo box items.
			String manifestFileName = baseName + ".mf";
			
			String htmlFileName = baseName + ".html";
			
			updateComboBox(javaFileName);
			
			manifestFileActionListener.updateComboBox(manifestFileName);
			
			htmlFileActionListener.updateComboBox(htmlFileName);
			
			// Insert node in trees.
			TreeDialog.insert("Java File Tree");
		}
		catch (IOException exception)
		{
			System.out.println(exception);
		}
		
		Utilities.close(writer);
	}
	
//------------------------------------------------------------------------------

/**
 Deletes Java file.
*/

	private void delete()
	{
		// Get Java file name.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		// The empty string is the blank first item that updateComboBox always adds, and it means
		// no file is selected.
		if (javaFileName.equals(""))
		{
			message = "Select Java File first";
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		File javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath);
			
		// Deletion is refused while any editor has this path open, judged by EditThread's open
		// count for the full path.
		if (EditThread.getOpenCount(javaFile.getPath()) > 0)
		{
			message = "Exit Edit first\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// canWrite is false for a missing file as well as a read-only one, so both cases stop
		// here.
		if (!javaFile.canWrite())
		{
			message = "Java File isn't writable\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		message = "Are you sure you want to delete Java File\n" +
			javaFileNamePackagePath;
			
		// Only an explicit Yes deletes; any other answer leaves every file in place.
		if (messageDialog.showConfirmDialog(message) == JOptionPane.YES_OPTION)
		{
			// Delete file.
			javaFile.delete();
			
			// Delete associated files.
			classFileActionListener.deleteAll(javaFileName);
			
			// After the source file, the class, archive and document listeners are each given the
			// Java file name through deleteAll. The stored application arguments are then removed
			// by package path.
			archiveFileActionListener.deleteAll(javaFileName);
			
			documentFileActionListener.deleteAll(javaFileName);
			
			// Delete application arguments.
			javaTools.deleteApplicationArguments(javaFileNamePackagePath);
			
			// Set combo box items.
			String manifestFileName = manifestFileComboBox.getSelectedItem().toString();
			
			// If both the manifest and HTML combo boxes are blank, the first Java file is selected
			// and the sibling listeners get Derive Name. Otherwise, only the Java combo box is set
			// to blank, so the existing manifest and HTML selections stay.
			String htmlFileName = htmlFileComboBox.getSelectedItem().toString();
			
			if (manifestFileName.equals("") && htmlFileName.equals(""))
			{
				// First Name is a sentinel that updateComboBox turns into selecting index 1, the
				// first real file.
				updateComboBox("First Name");
				
				manifestFileActionListener.updateComboBox("Derive Name");
				
				htmlFileActionListener.updateComboBox("Derive Name");
			}
			else
			{
				updateComboBox("");
			}
			
			// Delete node in trees.
			TreeDialog.remove("Java File Tree");
		}
	}
	
//------------------------------------------------------------------------------

/**
 Edits Java file.
*/

	private void edit()
	{
		// Get Java file name.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		if (javaFileName.equals(""))
		{
			message = "Select Java File first";
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		File javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath);
			
		// canRead is false for a missing file as well, so a stale combo entry is reported rather
		// than opened.
		if (!javaFile.canRead())
		{
			message = "Java File isn't readable\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Edit file.
		EditThread editThread = new EditThread(Environment.USER_SOURCE_DIRECTORY_PATH,
			javaFileNamePackagePath);
			
		// The editor runs on its own thread, given the root and relative path separately, so this
		// event handler returns at once.
		editThread.start();
	}
	
//------------------------------------------------------------------------------

/**
 Shows Java file properties.
*/

	private void showProperties()
	{
		// Get Java file name.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		if (javaFileName.equals(""))
		{
			message = "Select Java File first";
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		String javaFilePath = Environment.USER_SOURCE_DIRECTORY_PATH +
			File.separator + javaFileNamePackagePath;
			
		// The full path is shown so the properties dialog can read the file directly.
		messageDialog.showPropertiesDialog("Java File Properties", javaFilePath,
			true);
	}
	
//------------------------------------------------------------------------------

/**
 Shows Java file tree.
*/

	private void showTree()
	{
		// Get path.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		String path = null;
		
		if (javaFileName.equals(""))
		{
			// With nothing selected, the tree opens at the current package directory instead of at
			// a file.
			path = javaTools.packageDirectoryPath;
		}
		else
		{
			// The tree dialog is rooted at src and filtered to .java names by the shared filter.
			path = javaTools.getPackagePath(javaFileName);
		}
		
		// Show tree.
		new TreeDialog(javaTools, "Java File Tree", "src",
			path, JAVA_FILE_NAME_FILTER);
	}
	
//------------------------------------------------------------------------------

/**
 Compiles Java file.
*/

	private void compile()
	{
		// Get Java file name.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		if (javaFileName.equals(""))
		{
			message = "Select Java File first";
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		// Delete associated files.
		classFileActionListener.deleteAll(javaFileName);
		
		// Class, archive and document files for this name are cleared through each listener's
		// deleteAll before javac is launched.
		archiveFileActionListener.deleteAll(javaFileName);
		
		documentFileActionListener.deleteAll(javaFileName);
		
		// Compile file.
		runtimeParent = window;
			
		runtimeTitle = "Compile Java File " + javaFileNamePackagePath;
		
		runtimeMessage = "Java File compiled successfully";
		
		// The command line is built from relative directory names. For example, with empty
		// compileOptions and package path a/Foo.java on a Unix system, it reads: javac -classpath
		// classes -d classes -sourcepath src src/a/Foo.java. Non-empty options are inserted after
		// javac with a single space.
		runtimeCommand = "javac" + (JavaTools.compileOptions.equals("") ? ""
			: " " + JavaTools.compileOptions) + " -classpath " + "classes" +
			" -d " + "classes" + " -sourcepath " + "src" + " " +
			"src" + File.separator + javaFileNamePackagePath;
			
		// The runtime fields keep the values of the last compile. The title, success message and
		// command are handed to RuntimeThread, which is then started without waiting for javac to
		// finish.
		RuntimeThread runtimeThread = RuntimeThread.createFrameOrDialog(
			runtimeParent, runtimeTitle, runtimeMessage, runtimeCommand);
			
		runtimeThread.start();
	}
	
//------------------------------------------------------------------------------

/**
 Checks Java file imports.
*/

	private void checkImports()
	{
		// Get Java file name.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		if (javaFileName.equals(""))
		{
			message = "Select Java File first";
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Get Java file.
		String javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
		
		// Get class file.
		String javaFileNameBaseName =
			Utilities.deleteFileNameExtension(javaFileName);
			
		String classFileName = javaFileNameBaseName + ".class";
		
		// The class file name swaps .java for .class, for example Foo.java to Foo.class, and
		// resolves under the class directory with the same package path.
		String classFileNamePackagePath = javaTools.getPackagePath(classFileName);
		
		File classFile = new File(Environment.USER_CLASS_DIRECTORY_PATH
			+ File.separator + classFileNamePackagePath);
			
		// Only the class file's existence is tested; its age is not compared with the source's.
		if (!classFile.isFile())
		{
			message = "Compile Java File first\n" + javaFileNamePackagePath;
			
			messageDialog.showErrorDialog(message);
			
			return;
		}
		
		// Create and start check imports thread.
		CheckImportsThread checkImportsThread = new CheckImportsThread(window,
			javaFileNamePackagePath);
			
		// The import check runs on its own thread, parented to the window that issued the command.
		checkImportsThread.start();
	}
	
//------------------------------------------------------------------------------

/**
 Selects Java file.
*/

	private void select()
	{
		// Select file in combo boxes.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		// A blank selection leaves the manifest and HTML combo boxes as they are.
		if (!javaFileName.equals(""))
		{
			String javaFileNameBaseName =
				Utilities.deleteFileNameExtension(javaFileName);
				
			String manifestFileName = javaFileNameBaseName + ".mf";
			
			String htmlFileName = javaFileNameBaseName + ".html";
			
			// Selecting FooBar.java asks the sibling listeners to select FooBar.mf and
			// FooBar.html.
			manifestFileActionListener.updateComboBox(manifestFileName);
			
			htmlFileActionListener.updateComboBox(htmlFileName);
		}
		
		// Update combo box tool tip.
		updateComboBoxToolTip();
		
		// Select node in Java file tree.
		if (window == javaTools)
		{
			// The tree node is selected only when the command came from the main JavaTools window,
			// not from another window such as the tree dialog.
			TreeDialog.select("Java File Tree");
		}
	}
	
//------------------------------------------------------------------------------

/**
 Updates Java file combo box.

 @param javaFileName Java file name.
*/

	void updateComboBox(String javaFileName)
	{
		// Get Java file name list.
		String packageDirectoryPath =
			javaTools.getPackagePath(Environment.USER_SOURCE_DIRECTORY_PATH);
			
		// The directory listed is the current package directory under the source root, as given by
		// getPackagePath of that root.
		File packageDirectory = new File(packageDirectoryPath);
		
		// File.list returns null when the directory does not exist or cannot be read, so this
		// method needs an existing package directory.
		String[] list = packageDirectory.list(JAVA_FILE_NAME_FILTER);
		
		// The sort uses String natural order, which is case-sensitive, so names starting with
		// uppercase letters come before those starting with lowercase letters.
		Arrays.sort(list);
		
		// Remove Java file action listener.
		javaFileComboBox.removeActionListener(this);
		
		// The listener is removed first because clearing, adding and selecting items can fire
		// action events that would otherwise run select on a half-built list.
		javaFileComboBox.removeAllItems();
		
		// Update combo box.
		javaFileComboBox.addItem("");
		
		// The blank item at index 0 stands for no selection, so real file names start at index 1.
		for (int i = 0; i < list.length; i++)
		{
			javaFileComboBox.addItem(list[i]);
		}
		
		if (javaFileName.equals("First Name"))
		{
			// With no java files, only the blank item exists and stays selected.
			if (javaFileComboBox.getItemCount() > 1)
			{
				javaFileComboBox.setSelectedIndex(1);  // First name in list
			}
		}
		else
		{
			// Passing the empty string selects the blank item; any other name is matched against
			// the listed file names.
			javaFileComboBox.setSelectedItem(javaFileName);
		}
		
		// Add Java file action listener.
		javaFileComboBox.addActionListener(this);
		
		// Update tool tip.
		updateComboBoxToolTip();
	}
	
//------------------------------------------------------------------------------

/**
 Updates Java file combo box tool tip.
*/

	private void updateComboBoxToolTip()
	{
		// The blank item is always present after updateComboBox, so a selected item exists here.
		String javaFileName = javaFileComboBox.getSelectedItem().toString();
		
		String javaFileNamePackagePath = null;
		
		if (javaFileName.equals(""))
		{
			// Passing null removes the tool tip entirely when nothing is selected.
			javaFileComboBox.setToolTipText(null);
		}
		else
		{
			javaFileNamePackagePath = javaTools.getPackagePath(javaFileName);
			
			// The tool tip shows the full path that the command methods would act on.
			javaFileComboBox.setToolTipText(
				Environment.USER_SOURCE_DIRECTORY_PATH + File.separator +
				javaFileNamePackagePath);
		}
	}
}
