package utilities;

import filter.DirectoryNameFilter;
import filter.FileNameFilter;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

public class Utilities
{
    // Used to extract directory names from a filedescriptor names list.
    private static final DirectoryNameFilter DIRECTORY_NAME_FILTER;
    
    // Used to extract file names from a filedescriptor names list.
    private static final FileNameFilter FILE_NAME_FILTER;
    
    // The date and time format.
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT;
    
    // Initialize the static members.
    static
    {
        // The two filters split a directory listing into files and subdirectories for
        // copyDirectory and deleteDirectory.
        DIRECTORY_NAME_FILTER = new DirectoryNameFilter();
        FILE_NAME_FILTER = new FileNameFilter();
        SIMPLE_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    }

//-----------------------------------------------------------------------------//

    /** Create a stream for reading a text file.
    * @param file A reference to the file.
    * @return The stream reader.
    */

    public static BufferedReader createTextFileReader(File file)
        throws FileNotFoundException
    {
        return new BufferedReader(new FileReader(file));
    }

//-----------------------------------------------------------------------------//

    /** Create a stream for writing to a text file.
    * @param file A reference to the file.
    * @return The stream writer.
    */

    public static PrintWriter createTextFileWriter(File file)
        throws IOException
    {
        return new PrintWriter(new BufferedWriter(new FileWriter(file)));
    }
    
//-----------------------------------------------------------------------------//

    // Return a stream to act as an external process output stream.
    // Inputs: The stream for an external process output.
    
    public static BufferedReader createProcessReader(InputStream ein)
    {
        // Create a reader with a buffer size of one character.

        return new BufferedReader(new InputStreamReader(ein), 1);
    }

//-----------------------------------------------------------------------------//

    // Return a stream to act as an external process input stream.
    
    public static PrintWriter createProcessWriter(Process process)
    {
        // Create an autoflushing writer for the process's input stream.

        return new PrintWriter(process.getOutputStream(), true);
    }

//-----------------------------------------------------------------------------//
    
    /** Close a stream.
    * @param stream The stream to be closed, may be null.
    */
    
    public static void close(Object stream)
    {
        // Null is ignored, so callers can clear a stream after a successful close and still call
        // this unconditionally.
        if (stream == null)
            return;

        // Output streams and writers are flushed before closing. An IOException is printed, never
        // thrown, and any other type is only reported.
        if (stream instanceof InputStream)
        {
            InputStream ein = (InputStream)stream;
            
            try
            {ein.close();}
            
            catch(IOException ioe)
            {System.out.println(ioe);}
        }

        else if (stream instanceof OutputStream)
        {
            OutputStream eout = (OutputStream)stream;

            try
            {
                // Purge the stream of any remaining data.
                eout.flush();

                // Close the stream.
                eout.close();
            }

            catch(IOException ioe)
            {System.out.println(ioe);}
        }

        else if (stream instanceof Reader)
        {
            Reader reader = (Reader)stream;
            
            try
            {reader.close();}
            
            catch(IOException ioe)
            {System.out.println(ioe);}
        }

        else if (stream instanceof Writer)
        {
            Writer writer = (Writer)stream;

            try
            {
                // Purge the stream of any remaining data.
                writer.flush();

                // Close the stream.
                writer.close();

            }

            catch(IOException ioe)
            {System.out.println(ioe);}
            
        }

        else
            System.out.println("Unexpected stream " +
                               stream.getClass().getName());
    }

//-----------------------------------------------------------------------------//
    
    /** Copy an existing file to the specified destination path. The
    * target file will not be overwritten.
    * @param source The source file absolute path.
    * @param target The target path for the new file.
    */
    
    public static void copyFile(String source, String target)
    {
        copyFile(source, target, false);
    }

//-----------------------------------------------------------------------------//
    
    /** Copy an existing file to the specified destination path.
    * @param source The source file absolute path.
    * @param target The absolute path for the new file.
    * @param overwrite Overwrite the target file if true.
    */
    
    public static void copyFile(String source, String target, boolean overwrite)
    {
        // Don't proceed further if the either path argument is null or empty.
        if (source == null || source.equals("") ||
            target == null || target.equals(""))
            return;
        
        // Create a new File object for both paths.
        File sourceFile = new File(source);
        File targetFile = new File(target);
        // Empty or null paths return before any File is built, so no copy is attempted.
        copyFile(sourceFile, targetFile, overwrite);
    }
    
//-----------------------------------------------------------------------------//
    
    /** Copy an existing file to the specified destination path. The
    * target file will not be overwritten.
    * @param source The source file.
    * @param target The target file.
    */
    
    public static void copyFile(File source, File target)
    {
        copyFile(source, target, false);
    }

//-----------------------------------------------------------------------------//
    
    /** Copy an existing file to the specified destination path.
    * @param source The source file.
    * @param target The target file or directory.
    * @param overwrite Overwrite the target file if true.
    */
    
    public static void copyFile(File source, File target, boolean overwrite)
    {
        // A null argument, or a source that is missing or not a regular file, returns silently.
        if (source == null || target == null || !source.isFile())
            return;

        // Check if target is a directory, if so extract the filename
        // from the source and create a full target path.
        if (target.isDirectory())
        {
            String targetPath = target.getPath();
            String sourceFileName = source.getName();
            // For example, source /a/b.txt and target directory /c give /c/b.txt.
            String fullTargetPath = targetPath + File.separator +
                                    sourceFileName;
            target = new File(fullTargetPath);
        }

        // Verify that the source file is readable.
        if (!source.canRead())
            return;

        // Verify that the target is writable if it exists and may be overwritten.
        // Otherwise verify that its parent directory is writable.
        if (target.exists())
        {
            // An existing target is replaced only when overwrite is true and the file is writable;
            // otherwise the call returns without copying.
            if (!overwrite || !target.canWrite())
                return;
        }
        
        else
        {
            // The absolute form is taken so that a bare relative name such as "x.txt" still has a
            // parent directory to check.
            File parent = target.getAbsoluteFile().getParentFile();
            
            if (parent == null || !parent.canWrite())
                return;
        }
        
        // Create new streams to read and write the file.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        
        try
        {
            // Ensure that the target file exists.
            target.createNewFile();

            // Open streams to the source and target files.
            fis = new FileInputStream(source);
            // Opening the output stream truncates the target, so the old content is fully
            // replaced.
            fos = new FileOutputStream(target);
            
            // Copy all of the file data to the target file.
            byte[] buf = new byte[512];
            int len;

            // read returns -1 only at end of file and may return fewer than 512 bytes, so only len
            // bytes are written each pass.
            while ((len = fis.read(buf, 0, buf.length)) != -1)
                fos.write(buf, 0, len);

            // Flush the output stream.
            fos.flush();
            fos.close();
            fos = null;

            // Close the input stream.
            fis.close();
            // Both fields are cleared after a successful close so the final close calls skip them.
            // The timestamp is set after both streams are closed, so no later write to the target
            // changes it.
            fis = null;

            // Assign the same last modified time to the target.
            target.setLastModified(source.lastModified());
        }

        catch (IOException ioe)
        {System.out.println(ioe);}

        // Close any open streams.
        close(fos);
        close(fis);
    }

//-----------------------------------------------------------------------------//

    /** Copy an existing directory to the specified destination path.
    * Nothing is copied if the target directory already exists.
    * @param source The source directory path.
    * @param target The target directory path.
    */
    
    public static void copyDirectory(String source, String target)
    {
        // Don't proceed further if the either path argument is null or empty.
        if (source == null || source.equals("") ||
            target == null || target.equals(""))
            return;
        
        // Create new File objects for the paths.
        File sourceDir = new File(source);
        File targetDir = new File(target);
        // Empty or null paths return before any File is built.
        copyDirectory(sourceDir, targetDir);
    }

//-----------------------------------------------------------------------------//
    
    /** Copy an existing directory to the specified destination path.
    * Nothing is copied if the target directory already exists.
    * @param source The source directory.
    * @param target The target directory.
    */
    
    public static void copyDirectory(File source, File target)
    {
        // Verify that the source and target are not null.
        if (source == null || target == null)
            return;
        
        // Don't proceed further if the source is not a directory,
        // or if the target exists.
        if (!source.isDirectory() || target.exists())
            return;
        
        // Create the target.
        target.mkdirs();
        
        // Copy all of the files at this level.
        String[] sourceFilenames = source.list(FILE_NAME_FILTER);
        
        // Each file is copied without overwrite. The target path is an existing directory, so
        // copyFile appends the source file name to it.
        for (int i = 0; i < sourceFilenames.length; i++)
        {
            String sourceFileName = source.getPath() + File.separator +
                                    sourceFilenames[i];
            
            copyFile(sourceFileName, target.getPath());
        }
        
        // Copy all of the directories at this level.
        String[] sourceDirnames = source.list(DIRECTORY_NAME_FILTER);
        
        // Subdirectories are copied recursively. Each child target lies inside a directory created
        // just now, so the check that the target exists does not stop the recursion.
        for (int i = 0; i < sourceDirnames.length; i++)
        {
            String sourcePath = source.getPath() + File.separator +
                                sourceDirnames[i];
            
            String targetPath = target.getPath() + File.separator +
                                sourceDirnames[i];
            
            copyDirectory(sourcePath, targetPath);
        }
    }

//-----------------------------------------------------------------------------//
    
    /** Delete the specified directory and its contents.
    * @param directoryPath The directory to be deleted.
    */
    
    public static void deleteDirectory(String directoryPath)
    {
        // Delete the directory.
        deleteDirectory(new File(directoryPath));
    }

//-----------------------------------------------------------------------------//
    
    /** Delete the specified directory and its contents.
    * @param directory The directory to be deleted.
    */
    
    public static void deleteDirectory(File directory)
    {
        // A plain file or a missing path is left untouched. Files are deleted first and
        // subdirectories emptied recursively, because File.delete removes a directory only when it
        // is empty. Failed deletions are ignored.
        if (directory.isDirectory())
        {
            String directoryPath = directory.getPath();
            String[] subFiles = directory.list(FILE_NAME_FILTER);
            
            // Delete each file in this directory.
            for (int i = 0; i < subFiles.length; i++)
            {
                String subFilePath = directoryPath + File.separator +
                                     subFiles[i];
                
                (new File(subFilePath)).delete();
            }
            
            // Delete contents of subdirectories.
            String[] subDirs = directory.list(DIRECTORY_NAME_FILTER);
            
            for (int i = 0; i < subDirs.length; i++)
            {
                String subDirectoryPath = directoryPath + File.separator +
                                          subDirs[i];
                File subDirectory = new File(subDirectoryPath);
                deleteDirectory(subDirectory);
            }
            
            // Delete this directory.
            directory.delete();
        }
    }
    
//-----------------------------------------------------------------------------//
    
    /** Return the drive letter portion of the path.
    * @param path The path, may be null.
    * @return Any drive letter portion of the path. An empty string is returned
    * if the path does not have a drive letter.
    */
    
    public static String getDrive(String path)
    {
        // At least two characters are needed. For example, "C:\dir" gives "C:", while "C" or "1:x"
        // gives "".
        if (path == null || path.length() <= 1)
            return "";
        
        char letter = path.charAt(0);
        char colon = path.charAt(1);
        return Character.isLetter(letter) && colon == ':' ?
                path.substring(0, 2) : "";
    }
    
//-----------------------------------------------------------------------------//
    
    /** Indicate whether the specified file exists and may be read.
    * @param path The file's absolute path.
    * @return True is the file exists and may be read; false otherwise.
    */
    
    public static boolean isReadable(String path)
    {
        return new File(path).canRead();
    }

//-----------------------------------------------------------------------------//
    
    /** Indicate whether the specified file, or its nearest existing ancestor
    * if the file does not exist, may be written.
    * @param path The absolute file path.
    * @return True if the file or its nearest existing ancestor may be written;
    * false otherwise.
    */
    
    public static boolean isWritable(String path)
    {
        // The file may exist; if so return whether the file is writable.
        File file = new File(path);

        // Walks up the parents until one exists. For /a/b/c.txt where only /a exists, the
        // writability of /a decides. If no ancestor exists, the result is false.
        while (file != null)
        {
            if (file.exists())
                return file.canWrite();
            
            else
                file = file.getParentFile();
        }
        
        return false;
    }
    
//-----------------------------------------------------------------------------//
    
    /** Return the Java class name without the package qualification.
    * @param className The fully qualified class name, may be null.
    * @return The unqualified class name. Null will be returned if the input
    * string is null.
    */
    
    public static String getUnqualifiedClassName(String className)
    {
        if (className == null) return null;
        
        int index = className.lastIndexOf('.');
        
        // With no dot, lastIndexOf gives -1 and the name is returned unchanged; "java.lang.String"
        // gives "String". A last dot at index 0 or 1, as in "a.B", also leaves the name unchanged.
        return index > 1 ? className.substring(index + 1) : className;
    }
    
//---------------------------------------------------------------------------------//
    
    /** Break a command command line into tokens.
     * @param command The command line to be processed.
     * @return An array of tokens.
     */
    
    public static String[] getCommandTokens(String command)
    {
        // Tokens are split on whitespace. A token containing a double quote opens a group, and
        // following tokens are joined with single spaces until one ends in a quote. For example,
        // run "my  file" x gives run, my file, x, with the run of spaces reduced to one. If a
        // quote is never closed, the text after it is not returned.
        Vector<String> tokensList = new Vector<String>();
        StringBuffer buffer = new StringBuffer();

        StringTokenizer stk = new StringTokenizer(command);
        
        while (stk.hasMoreTokens())
        {
            // Get the next token.
            String nextToken = stk.nextToken();
        
            // An empty buffer means no quoted group is open.
            if (buffer.length() <= 0)
            {
                // Check whether the token contains a quote.
                int index = nextToken.indexOf('\"');
                
                if (index > -1)
                {
                    buffer.append(nextToken);
                    // Only the first quote in the opening token is removed. A closing quote is
                    // removed only when it is the token's last character.
                    buffer.deleteCharAt(index);
                    
                    // Check whether the token ends the quoted text.
                    if (nextToken.endsWith("\""))
                    {
                        buffer.deleteCharAt(buffer.length() - 1);
                        tokensList.add(buffer.toString());
                        // The buffer is emptied so the next token is treated as outside any group.
                        buffer.delete(0, buffer.length());
                    }
                }
                
                else
                    tokensList.add(nextToken);
            }
            
            else
            {
                // Append a space and then the token.
                buffer.append(" ");
                buffer.append(nextToken);
                
                // Check whether the token ends the quoted text.
                if (nextToken.endsWith("\""))
                {
                    buffer.deleteCharAt(buffer.length() - 1);
                    tokensList.add(buffer.toString());
                    buffer.delete(0, buffer.length());
                }
            }
        }
        
        // Create an array for the tokens.
        String[] tokens = new String[tokensList.size()];
        
        for (int i = 0; i < tokens.length; i++)
            tokens[i] = tokensList.get(i).toString();
        
        return tokens;
    }
        
//-----------------------------------------------------------------------------//
    
    /** Return the string contained in double quotes if it includes spaces. The
    * string is returned without change if it does not contain spaces.
    * @param text The string to be processed, may be null or empty.
    * @return The string in double quotes if it contained spaces; the original
    * string otherwise. Zero length double quotes are returned if the input
    * string is empty. Null is returned if a null string is input.
    */
    
    public static String getQuotedString(String text)
    {
        if (text == null) return null;
        // The text is trimmed first, so "  a  " gives a, unquoted. Only a space triggers quoting;
        // a tab does not.
        text = text.trim();
        
        if (text.equals(""))
            return "\"\"";
        
        if (text.indexOf(' ') > -1)
            text = "\"" + text +"\"";
        
        return text;
    }

//-----------------------------------------------------------------------------//
    
    /** Return the version number found in a file name.
    * @param jarPath The file name or path, may be null.
    * @return The version. An empty string is returned if none is found.
    */
    
    public static String getVersion(String jarPath)
    {
        if (jarPath == null)
            return "";
        
        // The version starts at the first digit that is followed by a digit or '.', and ends at
        // the next character that is neither. For example, "lib-1.2.3.jar" gives "1.2.3.", keeping
        // the dot before the extension. A single digit followed by a letter, as in "v2-x", starts
        // nothing.
        String version = "";
        int startIndex = -1;
        int endIndex = jarPath.length();
        // The last character is never examined, because charAt(i + 1) must stay in range. If no
        // end is found, the version runs to the end of the string.
        int lastCharIndex = endIndex - 1;
        
        // Analyze each character in jarPath, searching for a sequence of
        // numbers and '.' characters to be returned as the version.
        for (int i = 0; i < lastCharIndex; i++)
        {
            // Get the next character.
            char nextCh = jarPath.charAt(i);
            
            if (Character.isDigit(nextCh))
            {
                // Check that a version identifier may start here, and if so
                // save the index.
                char chAfterNextCh = jarPath.charAt(i + 1);
                
                // Check that 'nextCh' is followed by a digit or '.'.
                boolean startMayBeHere = Character.isDigit(chAfterNextCh) ||
                                       chAfterNextCh == '.';
                
                // Only record the first place in the string where a potential
                // version number might start.
                if (startMayBeHere && startIndex < 0)
                    startIndex = i;
            }
            
            else if (nextCh != '.')
            {
                // Check if the version end has been reached by looking for a
                // char that isn't a digit or '.' after one of those.
                if (startIndex > -1)
                {
                    endIndex = i;
                    break;
                }
            }
        }
        
        if (startIndex > -1)
            // Found a potential version; return the portion where the version
            // numbers occur.
            version = jarPath.substring(startIndex, endIndex);
        
        return version;
    }

//-----------------------------------------------------------------------------//
    
/** Given a Swing InputMap and a KeyStroke, remove that KeyStroke from
* the map, and all parent maps.
* @param secondLevelInputMap An InputMap.
* @param keyStroke The KeyStroke.
*/
    
    public static void removeKeyStroke(InputMap secondLevelInputMap,
        KeyStroke keyStroke)
    {
        // The given map loses the binding as well, then each parent in the chain removes its own.
        secondLevelInputMap.remove(keyStroke);
     
        // Remove the keystroke from all parent maps.
        while ((secondLevelInputMap = secondLevelInputMap.getParent()) != null)
            secondLevelInputMap.remove(keyStroke);
    }

//-----------------------------------------------------------------------------//
    
/** Given a Swing JTextComponent, make its its selected text highlighted, its
* caret visible, and give it keyboard focus.
* @param component The text component.
*/
    
    public static void setKeyboardFocus(JTextComponent component)
    {
        // Null is ignored. The caret's selection and the caret itself are made visible before
        // focus is requested.
        if (component == null)
            return;
        
        Caret caret = component.getCaret();
        
        if (!caret.isSelectionVisible())
            caret.setSelectionVisible(true);
        
        if (!caret.isVisible())
            caret.setVisible(true);
        
        // If the component lacks the focus, give focus to its top-level
        // ancestor and then to the component.
        if (!component.hasFocus())
        {
            component.getTopLevelAncestor().requestFocus();
            component.requestFocus();
        }
    }

//-----------------------------------------------------------------------------//
    
/** Show the default Java mouse cursor for a component.
* @param component The component to be affected.
*/
    
    public static void showDefaultCursor(Component component)
    {
        showCursor(component, Cursor.DEFAULT_CURSOR);
    }

//-----------------------------------------------------------------------------//
    
/** Show the wait Java mouse cursor for a component.
* @param component The component to be affected.
*/
    
    public static void showWaitCursor(Component component)
    {
        showCursor(component, Cursor.WAIT_CURSOR);
    }

//-----------------------------------------------------------------------------//
    
    // Change the cursor for a component.
    
    public static void showCursor(Component component, int type)
    {
        // Null is ignored. Cursor.getPredefinedCursor accepts only the Cursor type constants and
        // throws IllegalArgumentException for any other value.
        if (component != null)
            component.setCursor(Cursor.getPredefinedCursor(type));
    }
    
}
