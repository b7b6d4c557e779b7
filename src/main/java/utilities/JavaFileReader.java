/*
 * Scans Java source files under Environment.USER_SOURCE_DIRECTORY_PATH as plain text to find which
 * imports and same-directory classes a file uses, so the class file paths it depends on can be
 * collected. Every scan reads a file line by line through stripLine, which removes comments and
 * string contents and collapses whitespace. stripLine keeps its comment and string state in static
 * fields across lines, so initializeStripLine must be called before each new file.
 * getClassNamesImported parses import lines, isClassNameDefined and the isXxxUsed methods search
 * stripped lines for class declarations or whole-word names, and the getLocal methods combine
 * them. All methods are static and fill TreeSets supplied by the caller instead of returning
 * collections.
 */
package utilities;

import filter.FileNameExtensionFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
* Provides services for reading information about Java files.
*/

public class JavaFileReader {
    /**
     * Passed to File.list wherever a directory's Java sources are listed.
     */
    private static final FileNameExtensionFilter JAVA_FILE_NAME_FILTER = new FileNameExtensionFilter(".java");

    /**
     * Line-to-line state for stripLine: true while inside a block comment, and true while inside a
     * string literal. Because they are static, only one file can be scanned at a time, and
     * initializeStripLine resets both.
     */
    private static boolean isComment = false;
    private static boolean isString = false;


    /**
     * Convenience form that sends static imports and their duplicates into throwaway sets.
     */
    public static void getClassNamesImported(String packageRelativeJavaFilePath, TreeSet importedClassNames, TreeSet duplicateClassNames) {
        getClassNamesImported(packageRelativeJavaFilePath, importedClassNames, new TreeSet(), duplicateClassNames, new TreeSet());
    }

    /**
     * A stripped line that splits into exactly two tokens on space, tab and semicolon, the first
     * being import, adds the second token to importedClassNames. Three tokens beginning import
     * static add the third token to importedStaticNames. A name already present goes to the
     * matching duplicates set instead, so the first occurrence stays in the imports set. An
     * IOException is printed and the sets keep whatever was read before it.
     */
    public static void getClassNamesImported(String packageRelativeJavaFilePath, TreeSet importedClassNames, TreeSet duplicateClassNames,
                                             TreeSet importedStaticNames, TreeSet duplicateStaticNames) {

        File f = new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packageRelativeJavaFilePath);
        BufferedReader userSourceTextFileReader = null;
        int tokenCount;
        String line, strippedLine, token;
        StringTokenizer st;
        try {
            userSourceTextFileReader = Utilities.createTextFileReader(f);
            // Resets comment and string state so that a block comment left open by an earlier scan
            // cannot swallow this file.
            initializeStripLine();
            while ((line = userSourceTextFileReader.readLine()) != null) {
                strippedLine = stripLine(line);
                // For example, the stripped line import java.util.List; gives the tokens import
                // and java.util.List, while two imports on one line give four tokens and are
                // skipped.
                st = new StringTokenizer(strippedLine, " \t;");
                tokenCount = st.countTokens();
                if (tokenCount == 2) {
                    if (st.nextToken().equals("import")) {
                        token = st.nextToken();
                        if (importedClassNames.contains(token)) {
                            duplicateClassNames.add(token);
                        } else {
                            importedClassNames.add(token);
                        }
                    }
                } else if (tokenCount == 3) {
                    if (st.nextToken().equals("import") && st.nextToken().equals("static")) {
                        token = st.nextToken();
                        if (importedStaticNames.contains(token)) {
                            duplicateStaticNames.add(token);
                        } else {
                            importedStaticNames.add(token);
                        }
                    }
                }
            }
            // Nulling the reader after a normal close means the final Utilities.close call is
            // aimed at a reader left open when reading throws.
            userSourceTextFileReader.close();
            userSourceTextFileReader = null;
        } catch (IOException ioe) {
            System.out.println(ioe);
        }
        Utilities.close(userSourceTextFileReader);
    }

    /**
     * Turns the paths from getLocalClassFilePathsUnimported into class names through
     * Utilities.getClassName before adding them.
     */
    public static void getLocalClassNamesUnimported(String packageRelativeJavaFilePath, TreeSet localClassNamesUnimported) {
        TreeSet localClassFilePathsUnimported = new TreeSet();

        getLocalClassFilePathsUnimported(packageRelativeJavaFilePath, localClassFilePathsUnimported);

        String localClassFilePath, localClassName;
        for (Iterator i = localClassFilePathsUnimported.iterator(); i.hasNext(); ) {
            localClassFilePath = i.next().toString();
            localClassName = Utilities.getClassName(localClassFilePath);
            // On a Java version string starting with 1.3 every name is kept; any other version
            // goes through the dot check below.
            if (Environment.JAVA_VERSION.startsWith("1.3")) {
                localClassNamesUnimported.add(localClassName);
            } else {
                // keep only package-qualified class names
                if (localClassName.lastIndexOf('.') > -1) {
                    localClassNamesUnimported.add(localClassName);
                }
            }
        }
    }

    /**
     * Collects dir/Name.class paths for classes whose source sits in the same directory as the
     * given file and which that file uses without importing or declaring them. Example: for
     * pkg/Main.java in a directory holding Main.java and Helper.java, Helper is kept if a stripped
     * line of Main.java mentions Helper as a whole word, no used import has Helper as its
     * unqualified name, and Main.java has no class Helper declaration.
     */
    public static void getLocalClassFilePathsUnimported(String packageRelativeJavaFilePath, TreeSet localClassFilePathsUnimported) {
        File f = new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packageRelativeJavaFilePath);

        TreeSet localClassNames = new TreeSet();
        String packageRelativeJavaDirectoryPath = null;
        String[] fileNamesInDirectory;
        // The directory part is everything before the last separator. With no separator the file
        // sits directly in the source root, and the else branch uses an empty directory path.
        int position = packageRelativeJavaFilePath.lastIndexOf(File.separator);
        if (position > -1) {        // Java file's package is defined
            packageRelativeJavaDirectoryPath = packageRelativeJavaFilePath.substring(0, position);
            fileNamesInDirectory = new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator +
                                            packageRelativeJavaDirectoryPath).list(JAVA_FILE_NAME_FILTER);
            for (int i = 0; i < fileNamesInDirectory.length; i++) {
                localClassNames.add(Utilities.getClassName(fileNamesInDirectory[i]));
            }
        } else {                    // Java file's package is not defined
            packageRelativeJavaDirectoryPath = "";
            fileNamesInDirectory = new File(Environment.USER_SOURCE_DIRECTORY_PATH).list(JAVA_FILE_NAME_FILTER);
            for (int i = 0; i < fileNamesInDirectory.length; i++) {
                localClassNames.add(Utilities.getClassName(fileNamesInDirectory[i]));
            }
        }
        // Drops the file's own class so it is not reported as its own dependency.
        localClassNames.remove(Utilities.getUnqualifiedClassName(Utilities.getClassName(packageRelativeJavaFilePath)));

        // A class reached through a used import does not count as unimported, so its unqualified
        // name is removed here.
        TreeSet importedClassNames = new TreeSet();
        getClassNamesUsed(packageRelativeJavaFilePath, importedClassNames);
        String importedClassName;
        for (Iterator i = importedClassNames.iterator(); i.hasNext(); ) {
            importedClassName = i.next().toString();
            localClassNames.remove(Utilities.getUnqualifiedClassName(importedClassName));
        }

        String localClassName, localClassFilePath;
        for (Iterator i = localClassNames.iterator(); i.hasNext(); ) {
            localClassName = i.next().toString();
            // A name declared in this file with class Name is skipped even when used.
            if (!isClassNameDefined(localClassName, f)) {
                if (isClassNameUsed(localClassName, f)) {
                    // The empty directory path from the root-directory branch yields a bare
                    // Name.class with no leading separator.
                    if (packageRelativeJavaDirectoryPath.equals("")) {
                        localClassFilePath = localClassName + ".class";
                    } else {
                        localClassFilePath = packageRelativeJavaDirectoryPath + File.separator + localClassName + ".class";
                    }
                    localClassFilePathsUnimported.add(localClassFilePath);
                }
            }
        }
    }

    /**
     * Adds the .class path, relative to the source root, of each used import that has a matching
     * .java file under the source root. It then repeats the search for that imported file's own
     * imports. localClassFilePathsUsed also serves as the visited set.
     */
    public static void getLocalClassFilePathsUsed(String packageRelativeJavaFilePath, TreeSet localClassFilePathsUsed) {

        TreeSet importedClassNamesUsed = new TreeSet();
        TreeSet importedStaticNamesUsed = new TreeSet();
        getClassNamesUsed(packageRelativeJavaFilePath, importedClassNamesUsed, importedStaticNamesUsed);

        String importedClassNameUsed, importedJavaFilePath, importedClassFilePath;
        for (Iterator i = importedClassNamesUsed.iterator(); i.hasNext(); ) {
            importedClassNameUsed = i.next().toString();
            importedJavaFilePath = Utilities.getJavaFilePath(importedClassNameUsed);
            if ((new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + importedJavaFilePath)).isFile()) {
                importedClassFilePath = Utilities.getClassFilePath(importedClassNameUsed);
                // add returns false for a path already present, so each source file is expanded
                // once. Cyclic imports, such as A importing B and B importing A, therefore end
                // instead of recursing forever.
                if (localClassFilePathsUsed.add(importedClassFilePath)) {    // not previously added
                    getLocalClassFilePathsUsed(importedJavaFilePath, localClassFilePathsUsed);
                }
            }
        }

        String importedStaticNameUsed;
        // Each static entry has its last dotted part dropped, so pkg.Util.max or pkg.Util.*
        // becomes pkg.Util. The class path is added, but unlike class imports its own imports are
        // not followed.
        for (Iterator i = importedStaticNamesUsed.iterator(); i.hasNext(); ) {
            importedStaticNameUsed = i.next().toString();
            importedStaticNameUsed = importedStaticNameUsed.substring(0, importedStaticNameUsed.lastIndexOf('.'));
            importedJavaFilePath = Utilities.getJavaFilePath(importedStaticNameUsed);
            if ((new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + importedJavaFilePath)).isFile()) {
                importedClassFilePath = Utilities.getClassFilePath(importedStaticNameUsed);
                localClassFilePathsUsed.add(importedClassFilePath);
            }
        }
    }

    /**
     * Variant that discards the second result set.
     */
    private static void getClassNamesUsed(String packageRelativeJavaFilePath, TreeSet importedClassNamesUsed) {
        getClassNamesUsed(packageRelativeJavaFilePath, importedClassNamesUsed, new TreeSet());
    }

    /**
     * Keeps only those imports that the file actually uses, as judged by isClassNameUsed for class
     * imports and by isStaticNameUsed for entries of the second set.
     */
    private static void getClassNamesUsed(String packageRelativeJavaFilePath, TreeSet importedClassNamesUsed, TreeSet importedStaticNamesUsed) {
        File f = new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packageRelativeJavaFilePath);

        TreeSet importedClassNames = new TreeSet();
        TreeSet importedStaticNames = new TreeSet();
        getClassNamesImported(packageRelativeJavaFilePath, importedClassNames, importedStaticNames);

        String importedClassName, importedStaticName;
        for (Iterator i = importedClassNames.iterator(); i.hasNext(); ) {
            importedClassName = i.next().toString();
            if (isClassNameUsed(importedClassName, f)) {
                importedClassNamesUsed.add(importedClassName);
            }
        }

        for (Iterator i = importedStaticNames.iterator(); i.hasNext(); ) {
            importedStaticName = i.next().toString();
            if (isStaticNameUsed(importedStaticName, f)) {
                importedStaticNamesUsed.add(importedStaticName);
            }
        }
    }

    /**
     * Stops at the first stripped line on which the line-level overload finds a declaration of
     * className. A read error is printed and gives false unless a match came first.
     */
    public static boolean isClassNameDefined(String className, File javaSourceFile) {
        boolean classNameDefined = false;
        BufferedReader userSourceTextFileReader = null;
        String line, strippedLine;
        try {
            userSourceTextFileReader = Utilities.createTextFileReader(javaSourceFile);
            initializeStripLine();
            while ((line = userSourceTextFileReader.readLine()) != null) {
                strippedLine = stripLine(line);
                if (isClassNameDefined(className, strippedLine)) {
                    classNameDefined = true;
                    break;
                }
            }
            userSourceTextFileReader.close();
            userSourceTextFileReader = null;
        } catch (IOException ioe) {
            System.out.println(ioe);
        }
        Utilities.close(userSourceTextFileReader);
        return classNameDefined;
    }

    /**
     * Splits on space, tab and semicolon. For example, public final class Foo extends Bar matches
     * Foo but not Bar.
     */
    private static boolean isClassNameDefined(String classNameToFind, String line) {
        boolean classNameFound = false;
        String token;
        StringTokenizer st = new StringTokenizer(line, " \t;");
        boolean classKeywordFound = false;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (classKeywordFound) {
                if (token.equals(classNameToFind)) {
                    classNameFound = true;
                }
                break;                  // look only for token after class keyword
            } else if (token.equals("class")) {
                classKeywordFound = true;
            }
        }
        return classNameFound;
    }

    /**
     * A wildcard import counts as used when the file names any class whose .java file is in that
     * package's directory under the source root. Any other name is reduced to its unqualified form
     * and searched for in the stripped lines.
     */
    public static boolean isClassNameUsed(String className, File javaSourceFile) {          // patterns: "packageName.*", "packageName.class", "class"
        boolean classNameUsed = false;
        if (className.endsWith(".*")) {
            // Removes the trailing .* and turns dots into the platform separator, so pkg.sub.*
            // becomes pkg/sub on Unix.
            String packageName = (className.substring(0, className.length() - 2)).replace('.', File.separatorChar);
            File packageDirectory = new File(Environment.USER_SOURCE_DIRECTORY_PATH + File.separator + packageName);
            // A wildcard whose package has no directory under the source root reports false.
            if (packageDirectory.isDirectory()) {
                String javaFilesInPackage[] = packageDirectory.list(JAVA_FILE_NAME_FILTER);
                for (int i = 0; i < javaFilesInPackage.length; i++) {
                    // Each class goes through the non-wildcard branch of this same method, which
                    // rereads javaSourceFile once per class until one matches.
                    if (isClassNameUsed(Utilities.getClassName(packageName + File.separator + javaFilesInPackage[i]), javaSourceFile)) {
                        classNameUsed = true;
                        break;
                    }
                }
            }
        } else {
            String unqualifiedClassName = Utilities.getUnqualifiedClassName(className);
            BufferedReader userSourceTextFileReader = null;
            String line;
            try {
                userSourceTextFileReader = Utilities.createTextFileReader(javaSourceFile);
                initializeStripLine();
                while ((line = userSourceTextFileReader.readLine()) != null) {
                    if (isClassNameUsed(unqualifiedClassName, stripLine(line))) {
                        classNameUsed = true;
                        break;
                    }
                }
                userSourceTextFileReader.close();
                userSourceTextFileReader = null;
            } catch (IOException ioe) {
                System.out.println(ioe);
            }
            Utilities.close(userSourceTextFileReader);
        }
        return classNameUsed;
    }

    /**
     * Looks for a whole-word, unqualified occurrence. A hit is skipped when it is preceded by an
     * identifier character or a dot, and accepted only when it is followed by a non-identifier
     * character or the end of the line. Example: searching for List skips the hit in
     * ArrayList<String> x because of the preceding y, skips java.util.List x because of the dot,
     * and accepts List<String> x.
     */
    private static boolean isClassNameUsed(String classNameToFind, String line) {
        boolean classNameFound = false;
        // Empty lines and import lines never count, so an import does not mark its own class as
        // used.
        if (!line.equals("") && !line.startsWith("import ")) {
            int classNameToFindLength = classNameToFind.length();
            int lineLength = line.length();
            int position, positionAfter;
            char characterBefore;
            int i = 0;
            while ((position = line.indexOf(classNameToFind, i)) > -1) {
                if (position > 0) {
                    characterBefore = line.charAt(position - 1);
                    if (Character.isJavaIdentifierPart(characterBefore) || characterBefore == '.') {
                        // Resuming after the rejected hit keeps indexOf moving forward, so the
                        // loop always ends.
                        i = position + classNameToFindLength;
                        continue;
                    }
                }
                positionAfter = position + classNameToFindLength;
                if (positionAfter >= lineLength || !Character.isJavaIdentifierPart(line.charAt(positionAfter))) {
                    classNameFound = true;
                    break;
                }
                i = position + classNameToFindLength;
            }
        }
        return classNameFound;
    }

    /**
     * For a wildcard static import, the class is loaded and initialized with Class.forName. The
     * names of its public static fields and methods, inherited ones included, are each searched
     * for as words. A class that cannot be loaded counts as unused. A single static import is
     * checked with the same search used for class names.
     */
    public static boolean isStaticNameUsed(String staticName, File javaSourceFile) {
        if (staticName.endsWith(".*")) {
            String className = staticName.substring(0, staticName.length() - 2);
            TreeSet staticNames = new TreeSet();
            Field[] fields = null;
            Field field;
            Method[] methods = null;
            Method method;
            try {
                Class _class = Class.forName(className);
                fields = _class.getFields();
                for (int i = 0; i < fields.length; i++) {
                    field = fields[i];
                    if (Modifier.isStatic(field.getModifiers())) {
                        staticNames.add(field.getName());
                    }
                }
                methods = _class.getMethods();
                for (int i = 0; i < methods.length; i++) {
                    method = methods[i];
                    if (Modifier.isStatic(method.getModifiers())) {
                        staticNames.add(method.getName());
                    }
                }
            } catch (ClassNotFoundException cnfe) {
                System.out.println(cnfe);
                return false;
            }
            for (Iterator i = staticNames.iterator(); i.hasNext(); ) {
                if (isClassNameUsed(i.next().toString(), javaSourceFile)) {
                    return true;
                }
            }
            return false;
        } else {
            if (isClassNameUsed(staticName, javaSourceFile)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Must run before stripLine sees the first line of a file, because state left over from
     * another file would misread it.
     */
    public static void initializeStripLine() {
        isComment = false;
        isString = false;
    }

    /**
     * Returns the line's code with comments and string contents removed and whitespace collapsed.
     * It reads and updates the static comment and string flags, so block comments and strings that
     * span lines are tracked. Example: String s = "a // b"; // c becomes String s=""; because the
     * // inside the quotes is skipped while in a string, and the later // ends the line.
     */
    public static String stripLine(String line) {
        // Trimming first ensures that any whitespace reached later has a character on each side,
        // which keeps the charAt(i - 1) and charAt(i + 1) lookups below in range.
        line = line.trim();
        StringBuffer strippedLine = new StringBuffer();
        char character, previousCharacter;
        String twoCharacters;
        boolean putSpaceAfterStrippedWhitespace = false;
        for (int i = 0, length = line.length(); i < length; i++) {
            character = line.charAt(i);
            // Two-character lookahead; at the last character it is empty, so only the
            // single-character rules apply.
            if (i + 1 < length) {
                twoCharacters = line.substring(i, i + 2);
            } else {
                twoCharacters = "";
            }

            if (isComment) {
                if (twoCharacters.equals("*/")) {
                    i++;
                    isComment = false;
                }
            } else {
                if (twoCharacters.equals("/*")) {
                    i++;
                    if (!isString) {
                        isComment = true;
                    }
                } else {
                    // Outside a string, // ends the line's code; inside a string both characters
                    // are skipped like other string contents.
                    if (twoCharacters.equals("//")) {
                        if (!isString) {
                            break;
                        }
                        i++;
                    } else {
                        // An escaped backslash is consumed as a pair, so in "a\\" the closing
                        // quote is not taken for an escaped quote. Outside strings it is copied.
                        if (twoCharacters.equals("\\\\")) {
                            i++;
                            if (!isString) {
                                strippedLine.append("\\\\");
                            }
                        } else {
                            // An escaped quote is consumed as a pair so it never toggles the
                            // string flag. Outside a string, as in a character literal, it is
                            // copied.
                            if (twoCharacters.equals("\\\"")) {
                                i++;
                                if (!isString) {
                                    strippedLine.append("\\\"");
                                }
                            } else {
                                // Each unescaped quote flips the string flag and is kept, so a
                                // string literal collapses to "" in the output.
                                if (character == '"') {
                                    isString = !isString;
                                    strippedLine.append("\"");
                                } else {
                                    // Whitespace outside strings is dropped, except that one space
                                    // survives between two identifier characters. The flag records
                                    // that a run of whitespace began after an identifier
                                    // character. Example: int   x becomes int x, while a +  b
                                    // becomes a+b.
                                    if (Character.isWhitespace(character)) {
                                        if (!isString) {
                                            previousCharacter = line.charAt(i - 1);
                                            char nextCharacter = line.charAt(i + 1);
                                            if (Character.isJavaIdentifierPart(previousCharacter)) {
                                                if (Character.isJavaIdentifierPart(nextCharacter)) {
                                                    strippedLine.append(" ");
                                                } else if (Character.isWhitespace(nextCharacter)) {
                                                    putSpaceAfterStrippedWhitespace = true;
                                                } else {
                                                    putSpaceAfterStrippedWhitespace = false;
                                                }
                                            } else if (Character.isWhitespace(previousCharacter)) {
                                                if (Character.isJavaIdentifierPart(nextCharacter)) {
                                                    if (putSpaceAfterStrippedWhitespace) {
                                                        strippedLine.append(" ");
                                                        putSpaceAfterStrippedWhitespace = false;
                                                    }
                                                } else if (!Character.isWhitespace(nextCharacter)) {
                                                    putSpaceAfterStrippedWhitespace = false;
                                                }
                                            } else {
                                                putSpaceAfterStrippedWhitespace = false;
                                            }
                                        }
                                    } else {
                                        if (!isString) {
                                            strippedLine.append(character);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A line that held only comment text comes out empty.
        return strippedLine.toString().trim();
    }
}
