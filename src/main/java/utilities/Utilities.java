/*
 * Static helpers for file and directory copying, deletion and stream closing, for checking and
 * converting Java file, class, package and directory names, for parsing command lines, titles and
 * version numbers, and for Swing focus, key bindings and cursors. The String-path copy overloads
 * check for null or empty paths and then delegate to the File-based copyFile and copyDirectory,
 * and copyFile uses close for cleanup. copyDirectory and deleteDirectory share two static name
 * filters to split a directory's entries into the ones handled as files and the ones recursed
 * into. The name checks build on each other: isDirectoryName and isFileName feed isClassName and
 * isPackageDirectoryPath, which getPackageName tries in a fixed order.
 */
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
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;

/**
 * Has no instance state; all members are static, and the three constants below are shared by every
 * caller.
 */
public class Utilities {

    /**
     * Passed to File.list to pick the entries that copyDirectory and deleteDirectory treat as
     * subdirectories and recurse into.
     */
    private static final DirectoryNameFilter DIRECTORY_NAME_FILTER = new DirectoryNameFilter();
    /**
     * Passed to File.list to pick the entries that copyDirectory copies and deleteDirectory
     * deletes one at a time.
     */
    private static final FileNameFilter FILE_NAME_FILTER = new FileNameFilter();
    /**
     * A single formatter shared by every getFileDate call, with the month before the day and a
     * 24-hour clock.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    /**
     * Both reader overloads wrap a FileReader, so the text is decoded with the platform default
     * charset.
     */
    public static BufferedReader createTextFileReader(String path) throws FileNotFoundException {
        return new BufferedReader(new FileReader(path));
    }

    public static BufferedReader createTextFileReader(File file) throws FileNotFoundException {
        return new BufferedReader(new FileReader(file));
    }

    /**
     * There is no auto-flush, so buffered text reaches the file only on flush or close, for
     * example through close(Object), which flushes Writers first.
     */
    public static PrintWriter createTextFileWriter(File file) throws IOException {
        return new PrintWriter(new BufferedWriter(new FileWriter(file)));
    }

    public static BufferedReader createProcessReader(InputStream inputStream) {
        // The one-character buffer lets the BufferedReader itself hold at most one character ahead
        // of what the caller has read from the process.
        return new BufferedReader(new InputStreamReader(inputStream), 1);
    }

    public static PrintWriter createProcessWriter(Process process) {
        // Auto-flush is on, so each println is pushed to the process's standard input at once
        // rather than sitting in the buffer.
        return new PrintWriter(process.getOutputStream(), true);
    }

    /**
     * Accepts any of the listed stream types and swallows IOExceptions by printing them, so
     * callers can use it in cleanup paths without a try block; null is ignored.
     */
    public static void close(Object object) {
        if (object == null) return;
        if (object instanceof InputStream) {
            InputStream inputStream = (InputStream) object;
            try {
                inputStream.close();
            } catch (IOException e) {
                System.out.println(e);
            }
        } else if (object instanceof OutputStream) {
            OutputStream outputStream = (OutputStream) object;
            try {
                // Flushing before close pushes any buffered bytes out before the stream is
                // released.
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                System.out.println(e);
            }
        } else if (object instanceof Reader) {
            Reader reader = (Reader) object;
            try {
                reader.close();
            } catch (IOException e) {
                System.out.println(e);
            }
        } else if (object instanceof Writer) {
            Writer writer = (Writer) object;
            try {
                writer.flush();
                writer.close();
            } catch (IOException e) {
                System.out.println(e);
            }
        } else if (object instanceof ZipFile) {
            try {
                ((ZipFile) object).close();
            } catch (IOException e) {
                System.out.println(e);
            }
        } else {
            // Objects of any other type are left open, and only a message naming their class is
            // printed.
            System.out.println("Unexpected stream " + object.getClass().getName());
        }
    }

    /** Copy an existing file to the specified destination path. The
    * target file will not be overwritten.
    * @param source The source file absolute path.
    * @param target The target path for the new file.
    */
    
    public static void copyFile(String source, String target)
    {
        copyFile(source, target, false);
    }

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
        // The File overload does all the remaining checks, so the String overloads only filter out
        // null or empty paths.
        copyFile(sourceFile, targetFile, overwrite);
    }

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
        copyDirectory(sourceDir, targetDir);
    }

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
        
        for (int i = 0; i < sourceFilenames.length; i++)
        {
            String sourceFileName = source.getPath() + File.separator +
                                    sourceFilenames[i];
            
            // The target here is the directory path, so the File-based copyFile resolves it to
            // target/name and copies without overwriting.
            copyFile(sourceFileName, target.getPath());
        }
        
        // Copy all of the directories at this level.
        String[] sourceDirnames = source.list(DIRECTORY_NAME_FILTER);
        
        for (int i = 0; i < sourceDirnames.length; i++)
        {
            String sourcePath = source.getPath() + File.separator +
                                sourceDirnames[i];
            
            String targetPath = target.getPath() + File.separator +
                                sourceDirnames[i];
            
            // Recursion goes through the String overload, which again requires the subdirectory
            // target not to exist; it stops at directories whose listing holds no subdirectory
            // names.
            copyDirectory(sourcePath, targetPath);
        }
    }

    /** Delete the specified directory and its contents.
    * @param directoryPath The directory to be deleted.
    */
    
    public static void deleteDirectory(String directoryPath)
    {
        // Delete the directory.
        deleteDirectory(new File(directoryPath));
    }

    public static void copyFile(File fromFile, File toFile) {
        copyFile(fromFile, toFile, false);
    }

    /**
     * Returns silently, without an exception, when the source is not a readable regular file, when
     * an existing target may not be overwritten or is not writable, or when a new target's parent
     * is not writable.
     */
    public static void copyFile(File fromFile, File toFile, boolean overwrite) {
        if (fromFile == null || toFile == null) return;
        if (!fromFile.isFile()) return;
        // A directory target means "copy into it": for example, fromFile a/x.txt and toFile b
        // become b/x.txt.
        if (toFile.isDirectory()) {
            String toPath = toFile.getPath();
            String fileName = fromFile.getName();
            String filePath = toPath + File.separator + fileName;
            toFile = new File(filePath);
        }
        if (fromFile.canRead() == false) return;
        if (toFile.exists()) {
            if (overwrite == false) return;
            if(toFile.canWrite() == false) return;
        } else{
            // getAbsoluteFile is needed because a relative name such as "x.txt" has no parent,
            // which would make getParentFile return null.
            if(toFile.getAbsoluteFile().getParentFile().canWrite() == false) return;
        }
        FileInputStream fileIn = null;
        FileOutputStream fileOut = null;
        try {
            // For an existing target this does nothing; the FileOutputStream below then truncates
            // the file before writing.
            toFile.createNewFile();
            fileIn = new FileInputStream(fromFile);
            fileOut = new FileOutputStream(toFile);
            int byteCount;
            byte[] buffer = new byte[512];
            // Copies in 512-byte blocks; read returns -1 only at end of file, and the last block
            // may be shorter, so only byteCount bytes are written each time.
            while ((byteCount = fileIn.read(buffer, 0, buffer.length)) != -1) {
                fileOut.write(buffer, 0, byteCount);
            }
            fileOut.flush();
            fileOut.close();
            // Setting the streams to null after a normal close turns the close calls after the try
            // block into no-ops, so they act only when an IOException skipped this point.
            fileOut = null;
            fileIn.close();
            fileIn = null;
            long lastModified = fromFile.lastModified();
            // This runs after the output stream is closed, so writing does not change the copied
            // modification time afterwards.
            toFile.setLastModified(lastModified);
        } catch (IOException e) {
            System.out.println(e);
        }
        close(fileOut);
        close(fileIn);
    }

    public static String getFileDate(String path) {
        return getFileDate(new File(path));
    }

    public static String getFileDate(File file) {
        // A missing file has lastModified 0, so the result is then the epoch formatted in the
        // default time zone.
        Date date = new Date(file.lastModified());
        return SIMPLE_DATE_FORMAT.format(date);
    }

    public static String deleteFileNameExtension(String fullFileName) {
        if (fullFileName == null) return null;
        // Cuts at the last dot anywhere in the string: "a/B.java" gives "a/B", ".profile" gives
        // "", and "dir.v2/file" gives "dir".
        int index = fullFileName.lastIndexOf('.');
        if (index > -1) {
            return fullFileName.substring(0, index);
        } else {
            return fullFileName;
        }
    }

    public static boolean isFileName(String name) {
        // Appending ".none" and checking against that same extension tests the bare name without
        // needing an uppercase first letter or allowing hyphens; "a.b" fails because the dot left
        // after stripping is neither letter nor digit.
        return isFileName(name + ".none", ".none", false, false);
    }

    public static boolean isFileName(String name, String extension) {
        return isFileName(name, extension, true, true);
    }

    /**
     * The extension is stripped at the last dot rather than by its own length, so it is expected
     * to begin with a dot; for example "My-Class.java" with ".java" passes the two-argument form.
     */
    public static boolean isFileName(String name, String extension, boolean checkUpperCase, boolean allowHyphen) {
        if (name == null || name.equals("")) return false;
        if (extension == null || extension.equals("")) return false;
        // Check extension after "." [e.g., ".java"]
        if (name.endsWith(extension) == false) return false;
        name = deleteFileNameExtension(name);
        if (name.equals("")) return false;
        char c = name.charAt(0);
        // With checkUpperCase the first character must be uppercase, otherwise any letter; digits
        // may follow but may not lead.
        if (checkUpperCase) {
            if (Character.isUpperCase(c) == false) return false;
        } else {
            if (Character.isLetter(c) == false) return false;
        }
        for (int i = 1; i < name.length(); i++) {
            c = name.charAt(i);
            if (Character.isLetterOrDigit(c) == false) {
                if (allowHyphen && c == '-') continue;
                return false;
            }
        }
        return true;
    }

    public static void deleteDirectory(File directory) {
        // Also returns for a missing path, so deleting something that does not exist is a no-op.
        if (directory.isDirectory() == false) return;

        String directoryPath = directory.getPath();
        String[] fileNames = directory.list(FILE_NAME_FILTER);
        File file;
        for (int i = 0; i < fileNames.length; i++) {
            file = new File(directoryPath + File.separator + fileNames[i]);
            // Files go first, and subdirectories are emptied recursively, because File.delete
            // cannot remove a directory that still has entries; failed deletes are ignored.
            file.delete();
        }

        String[] directoryNames = directory.list(DIRECTORY_NAME_FILTER);
        for (int i = 0; i < directoryNames.length; i++) {
            deleteDirectory(new File(directoryPath + File.separator + directoryNames[i]));
        }
        directory.delete();
    }

    /**
     * Accepts only a lowercase first letter followed by lowercase letters or digits: "util2"
     * passes, "Util", "my_dir" and "2util" fail.
     */
    public static boolean isDirectoryName(String name) {
        if (name == null || name.equals("")) return false;
        char c = name.charAt(0);
        if (Character.isLowerCase(c) == false) return false;
        for (int i = 1; i < name.length(); i++) {
            c = name.charAt(i);
            if (Character.isLowerCase(c) == false && Character.isDigit(c) == false) {
                return false;
            }
        }
        return true;
    }

    // Windows only
    public static String getDrive(String path) {
        // "C:\\work" gives "C:"; a path without a letter and colon at the start gives "".
        if (path != null && path.length() > 1 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':') {
            return path.substring(0, 2);
        } else {
            return "";
        }
    }

    public static boolean isReadable(String path) {
        File file = new File(path);
        return (file.canRead());
    }

    /**
     * Walks up to the nearest existing ancestor and reports whether that is writable: for
     * "/a/b/new.txt" where only "/a" exists, the answer is /a's canWrite. A relative path with no
     * existing ancestor yields false.
     */
    public static boolean isWritable(String path) {
        File parentFile = new File(path);
        while (parentFile != null) {
            if (parentFile.exists()) {
                return parentFile.canWrite();
            }
            parentFile = parentFile.getParentFile();
        }
        return false;
    }

    /**
     * The index counts only the PATH entries that contain the file, not all PATH entries; -1 means
     * no match by exact string comparison.
     */
    public static int getExecutableDirectoryIndex(String directoryPath, String fileName) {
        String[] paths = getExecutableDirectoryPaths(fileName);
        for (int i = 0; i < paths.length; i++) {
            if (paths[i].equals(directoryPath)) return i;
        }
        return -1;
    }

    public static String[] getExecutableDirectoryPaths(String fileName) {
        Vector vector = new Vector();
        // PATH entries are split on the platform path separator and kept in their original order,
        // and only entries holding a regular file with the given name are returned.
        StringTokenizer tokenizer = new StringTokenizer(Environment.PATH, File.pathSeparator);
        String directoryPath, filePath;
        while (tokenizer.hasMoreTokens()) {
            directoryPath = tokenizer.nextToken();
            filePath = directoryPath + File.separator + fileName;
            File file = new File(filePath);
            if (file.isFile()) {
                vector.add(directoryPath);
            }
        }
        String[] paths = new String[vector.size()];
        paths = (String[]) vector.toArray(paths);
        return paths;
    }

    public static String getClassName(String javaFile) {
        // "pkg/sub/Foo.java" gives "pkg.sub.Foo" on a system whose separator is '/'.
        return deleteFileNameExtension(javaFile).replace(File.separatorChar, '.');
    }

    public static String getUnqualifiedClassName(String className) {
        if (className == null) return null;
        int index = className.lastIndexOf('.');
        if (index > -1) {
            return className.substring(index + 1);
        } else {
            return className;
        }
    }

    /**
     * Accepts dot-separated names whose leading tokens pass isDirectoryName and whose single last
     * token passes the one-argument isFileName, for example "utilities.Utilities".
     */
    private static boolean isClassName(String className) {

        if (className == null || className.equals("")) return false;
        String token;
        StringTokenizer tokenizer = new StringTokenizer(className, ".");
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            if (isDirectoryName(token)) continue;
            if (isFileName(token)) {
                // A file-like token counts only when it is the last one, so "a.Foo.b" is rejected.
                return (tokenizer.countTokens() == 0);
            } else {
                return false;
            }
        }
        // Reached when every token is a directory name, so an all-lowercase name such as
        // "utilities" is not a class name.
        return false;
    }

    /**
     * The checks run in this order: "utilities/filter" gives "utilities.filter", "src/Foo.java"
     * gives "src", "utilities.Utilities" gives "utilities", and anything else gives "".
     */
    public static String getPackageName(String path) {
        String packageName = "";
        if (path == null || path.equals("")) return packageName;
        if (isPackageDirectoryPath(path)) {
            packageName = path.replace(File.separatorChar, '.');
        } else if (path.endsWith(".class") || path.endsWith(".java")) {
            int index = path.lastIndexOf(File.separator);
            if (index > -1) {
                packageName = path.substring(0, index).replace(File.separatorChar, '.');
            }
        } else if (isClassName(path)) {
            int index = path.lastIndexOf('.');
            if (index > -1) {
                packageName = path.substring(0, index);
            }
        }
        return packageName;
    }

    public static String getClassPath(String className) {
        // "a.b.C" becomes "a/b/C" where the separator is '/'; the two wrappers below only add
        // ".class" or ".java".
        return className.replace('.', File.separatorChar);
    }

    public static String getClassFilePath(String className) {
        return getClassPath(className) + ".class";
    }

    public static String getJavaFilePath(String className) {
        return getClassPath(className) + ".java";
    }

    /**
     * Every separator-delimited segment must pass isDirectoryName, so "utilities/filter" passes
     * and "src/Foo.java" fails.
     */
    private static boolean isPackageDirectoryPath(String packageDirectoryPath) {
        if (packageDirectoryPath == null || packageDirectoryPath.equals("")) return false;
        StringTokenizer tokenizer = new StringTokenizer(packageDirectoryPath, File.separator);
        String token;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            if (isDirectoryName(token) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the length of the leading run of characters found in matching: endOf("  \tx", " \t")
     * is 3, and a null or empty argument gives 0.
     */
    public static int endOf(String text, String matching) {
        if (text == null || text.equals("")) return 0;
        if (matching == null || matching.equals("")) return 0;

        char c;
        int i = 0;
        int length = text.length();
        while (i < length) {
            c = text.charAt(i);
            if (isMatch(c, matching)) {
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    public static boolean isMatch(char c, String matching) {
        if (matching == null || matching.equals("")) return false;
        int length = matching.length();
        for (int i = 0; i < length; i++) {
            if (c == matching.charAt(i)) return true;
        }
        return false;
    }

    /**
     * Splits on whitespace but rejoins quoted runs: a "b c" d yields [a, b c, d], with the quote
     * marks removed and inner whitespace collapsed to single spaces.
     */
    public static String[] getCommandTokens(String commandLine) {
        Vector vector = new Vector();
        StringBuffer buffer = new StringBuffer();
        StringTokenizer tokenizer = new StringTokenizer(commandLine);
        String token;
        int index;
        while (tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            if (buffer.length() > 0) {
                buffer.append(" ");
                buffer.append(token);
                // A token ending in a quote closes the open quoted run, which is added without
                // that closing quote.
                if (token.endsWith("\"")) {
                    buffer.deleteCharAt(buffer.length() - 1);
                    vector.add(buffer.toString());
                    buffer.delete(0, buffer.length());
                }
            } else {
                // The first quote in the token is removed; any text before it stays, so x"y z"
                // yields "xy z".
                index = token.indexOf('\"');
                if (index > -1) {
                    buffer.append(token);
                    buffer.deleteCharAt(index);
                    // A token that is quoted on both ends, like "abc", is finished at once as abc,
                    // without opening a run.
                    if (index < token.length() - 1 && token.endsWith("\"")) {
                        buffer.deleteCharAt(buffer.length() - 1);
                        vector.add(buffer.toString());
                        buffer.delete(0, buffer.length());
                    }
                } else {
                    vector.add(token);
                }
            }
        }
        // Text left in a quoted run that was never closed is not added to the result.
        String[] tokens = new String[vector.size()];
        for (int i = 0; i < tokens.length; i++) {
            tokens[i] = vector.get(i).toString();
        }
        return tokens;
    }

    public static String getFileURL(String path) {
        if (path.startsWith(File.separator)) {
            path = "file://" + path;
        }
        return path;
    }

    /**
     * Trims first; an empty result becomes a pair of quote marks, text with a space is wrapped in
     * quotes, and null is returned as null.
     */
    public static String getQuotedString(String string) {
        if (string != null) {
            string = string.trim();
            if (string.equals("")) {
                string = "\"\"";
            } else if (string.indexOf(' ') > -1) {
                string = "\"" + string + "\"";
            }
        }
        return string;
    }

    /**
     * The string must be non-empty. The first letter is capitalized and spaces are inserted at
     * case changes: "myFileName" gives "My File Name" and "XMLFile" gives "XML File".
     */
    public static String getTitle(String string) {
        StringBuffer buffer = new StringBuffer(string);
        char c = string.charAt(0);
        buffer.setCharAt(0, Character.toUpperCase(c));
        char next, previous;
        // Position in the buffer that corresponds to index i in the string, shifted by inserted spaces
        int bufferIndex = 1;
        for (int i = 1; i < (string.length() - 1); i++) {
            c = string.charAt(i);
            if (Character.isLowerCase(c)) {
                next = string.charAt(i + 1);
                if (Character.isUpperCase(next) || Character.isDigit(next)) {
                    bufferIndex++;
                    // The space goes after the lowercase letter, at one past its buffer position,
                    // which is why the index is raised before the insert.
                    buffer.insert(bufferIndex, ' ');
                }
            } else if (Character.isUpperCase(c)) {
                next = string.charAt(i + 1);
                if (Character.isLowerCase(next)) {
                    previous = string.charAt(i - 1);
                    if (Character.isUpperCase(previous) || Character.isDigit(previous)) {
                        // Here the space goes before the uppercase letter that starts a word, at
                        // its current buffer position, and the post-increment keeps the index on
                        // that letter.
                        buffer.insert(bufferIndex++, ' ');
                    }
                }
            }
            bufferIndex++;
        }
        return buffer.toString();
    }

    /**
     * Takes the first run of digits and dots that begins with a digit followed by a digit or dot:
     * "jdk1.8.0_291" gives "1.8.0", and "v2" gives "" because a lone digit never opens a run.
     */
    public static String getVersion(String string) {
        if (string == null) return "";
        String version = "";
        int startIndex = -1;
        int stopIndex = string.length();
        char c;
        char next;
        int last = stopIndex - 1;
        // The last character is never looked at as a run start, and a run that reaches the end of
        // the string keeps stopIndex at the string length.
        for (int i = 0; i < last; i++) {
            c = string.charAt(i);
            if (Character.isDigit(c)) {
                next = string.charAt(i + 1);
                if (Character.isDigit(next) || next == '.') {
                    if (startIndex < 0) {
                        startIndex = i;
                    }
                }
            } else if (c != '.') {
                if (startIndex > -1) {
                    stopIndex = i;
                    break;
                }
            }
        }
        if (startIndex > -1) {
            version = string.substring(startIndex, stopIndex);
        }
        return version;
    }

    /**
     * InputMap lookups fall back to the parent maps, so the binding is removed along the whole
     * parent chain; removing it only from the child would let a parent's binding still apply.
     */
    public static void removeKeyStroke(InputMap inputMap, KeyStroke keyStroke) {
        inputMap.remove(keyStroke);
        while ((inputMap = inputMap.getParent()) != null) {
            inputMap.remove(keyStroke);
        }
    }

    /**
     * Makes the caret and its selection visible, and when the component lacks focus, requests
     * focus for its top-level window before the component itself.
     */
    public static void setKeyboardFocus(JTextComponent component) {
        if (component == null) return;
        Caret caret = component.getCaret();
        if (caret.isSelectionVisible() == false) {
            caret.setSelectionVisible(true);
        }
        if (caret.isVisible() == false) {
            caret.setVisible(true);
        }
        if (component.hasFocus() == false) {
            component.getTopLevelAncestor().requestFocus();
            component.requestFocus();
        }
    }

    public static void showDefaultCursor(Component component) {
        showCursor(component, Cursor.DEFAULT_CURSOR);
    }

    public static void showWaitCursor(Component component) {
        showCursor(component, Cursor.WAIT_CURSOR);
    }

    /**
     * The cursor must be one of the predefined Cursor type constants, or getPredefinedCursor
     * throws IllegalArgumentException; a null component is ignored.
     */
    public static void showCursor(Component component, int cursor) {
        if (component != null) {
            component.setCursor(Cursor.getPredefinedCursor(cursor));
        }
    }
}
