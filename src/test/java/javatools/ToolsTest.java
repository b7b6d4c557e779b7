/*
 * Drives the menus of one shared Java Tools frame against a small tools package, covering compile,
 * compile options, the import check, deleting class files, archives, disassembly, execution with
 * arguments and input, installing the Java source with debugging, and running an applet. start()
 * runs once for the class: it opens the frame, creates the package and writes Echo. Each test
 * selects a file in the combo box, fires menu items through Gui, answers the modal dialogs in the
 * order they appear, and polls titled output windows for the text it expects. The tests share the
 * frame, its options, its program arguments and the src and classes folders, so one test's
 * settings carry into the next.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Gui;
import utilities.ExtendedJTextArea;

public class ToolsTest {
    private static final String ECHO = "package tools;\n\nimport java.io.BufferedReader;\nimport java.io.InputStreamReader;\n\n"
            + "public class Echo {\n    public static void main(String[] arguments) throws Exception {\n"
            + "        int count = arguments.length;\n"
            + "        System.out.println(\"arguments \" + String.join(\",\", arguments));\n"
            + "        String line = new BufferedReader(new InputStreamReader(System.in)).readLine();\n"
            + "        System.out.println(\"echo \" + line);\n    }\n}\n";
    /**
     * Set once by start() and shared by every test of the class.
     */
    private static JavaTools frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = JavaToolsFrame.start();
        JavaToolsFrame.createPackage(frame, "tools");
        JavaToolsFrame.createJavaFile(frame, "Application", "Echo.java", ECHO);
    }

    private static void select(String javaFile) throws Exception {
        // onEdt waits for the selection to change, so the menu item fired next acts on the new
        // file.
        Gui.onEdt(() -> {
            frame.javaFileComboBox.setSelectedItem(javaFile);
            return null;
        });
    }

    private static void compile(String javaFile) throws Exception {
        select(javaFile);
        // Gui.fire clicks later on the EDT, so compile returns before compiling ends; callers wait
        // for the dialog or window that follows.
        Gui.fire(frame, "Tools", "Compile");
    }

    /** The text of the output window with this title, once it holds the expected text. */
    private static String output(String title, String expected) throws Exception {
        Window window = Gui.window(title);
        ExtendedJTextArea area = Gui.find(((JFrame) window).getContentPane(), ExtendedJTextArea.class).get(0);
        // Fails after Gui's 30 second timeout if the text never appears; output is appended while
        // the tool runs, so a single read could see only part of it.
        Gui.waitFor("\"" + expected + "\" in " + title, () -> area.getText().contains(expected));
        return Gui.onEdt(area::getText);
    }

    @Test
    public void compileReportsSuccessOrShowsTheErrors() throws Exception {
        compile("Echo.java");
        // A clean compile reports through an Information dialog, and the class lands in
        // classes/tools to match the package.
        assertTrue(Gui.answer("Information", null, "OK").contains("Java File compiled successfully"));
        assertTrue(new File("classes/tools/Echo.class").isFile());
        JavaToolsFrame.createJavaFile(frame, "Application", "Broken.java", "package tools;\npublic class Broken { int x = ; }\n");
        compile("Broken.java");
        // Failed compiles show javac's output in a window titled with the source path relative to
        // src, not in a dialog.
        String errors = output("Compile Java File tools/Broken.java", "error");
        assertTrue(errors, errors.contains("Broken.java:2"));
        // The window's Find menu searches the output.
        JFrame window = (JFrame) Gui.window("Compile Java File tools/Broken.java");
        ExtendedJTextArea area = Gui.find(window.getContentPane(), ExtendedJTextArea.class).get(0);
        // The caret ends the output, so the search goes back first.
        Gui.fire(window, "Find", "Previous");
        // Find asks for the search text in an Input dialog.
        Gui.answer("Input", "error", "OK");
        // The rest of the test expects exactly two matches, for example the "error:" of the
        // diagnostic and javac's closing count. Previous from the last match must land on the
        // first, and Next must return to the last.
        Gui.waitFor("the last match", () -> area.getSelectionStart() == errors.lastIndexOf("error"));
        Gui.fire(window, "Find", "Previous");
        Gui.waitFor("the previous match", () -> area.getSelectionStart() == errors.indexOf("error"));
        Gui.fire(window, "Find", "Next");
        Gui.waitFor("the next match", () -> area.getSelectionStart() == errors.lastIndexOf("error"));
        // A failed compile leaves no class file behind.
        assertFalse(new File("classes/tools/Broken.class").exists());
    }

    @Test
    public void optionsChangeTheCompileCommand() throws Exception {
        // Each option replaces the earlier choice in its group rather than adding to it, as the
        // assertion at the end of the test shows.
        Gui.fire(frame, "Options", "Compile with Deprecation Warnings");
        Gui.fire(frame, "Options", "Compile with No Debugging Information");
        compile("Echo.java");
        Gui.fire(frame, "Tools", "Log");
        // Waiting for -g:none makes sure the logged command is this compile and not an earlier
        // one.
        String log = output("Java Tools Log", "-g:none");
        // The order is fixed: source and target, lint, debug, then classpath, output folder,
        // source path and the file path under src.
        assertTrue(log, log.contains("javac -source 1.7 -target 1.7 -Xlint:deprecation -g:none -classpath classes -d classes -sourcepath src src/tools/Echo.java"));
        // Without -Xlint:none, javac 17 warns that source 1.7 is obsolete.
        output("Compile Java File tools/Echo.java", "warning");
        Gui.fire(frame, "Options", "Compile with No Warnings");
        Gui.fire(frame, "Options", "Compile with All Debugging Information");
        // After the later choices, -Xlint:none has replaced -Xlint:deprecation and -g has replaced
        // -g:none. The static field is read on the EDT because the menu clicks changed it there.
        assertEquals("-source 1.7 -target 1.7 -Xlint:none -g", Gui.onEdt(() -> JavaTools.compileOptions));
    }

    @Test
    public void checkImportsListsTheUnusedImport() throws Exception {
        // Imports uses List but never uses Map.
        JavaToolsFrame.createJavaFile(frame, "Application", "Imports.java",
                "package tools;\nimport java.util.List;\nimport java.util.Map;\npublic class Imports { List list; }\n");
        compile("Imports.java");
        // Dismissing the success message first also proves the class file exists before Check
        // runs.
        Gui.answer("Information", null, "OK");
        Gui.fire(frame, "Tools", "Check");
        Window window = Gui.window("Check Imports tools/Imports.java");
        Gui.waitFor("the check", () -> Gui.text(window).contains("java.util.Map"));
        // List, which the class uses, must not appear as a line of its own in the report.
        assertFalse(Gui.text(window), Gui.text(window).contains("java.util.List\n"));
    }

    @Test
    public void deleteClassFiles() throws Exception {
        compile("Echo.java");
        Gui.answer("Information", null, "OK");
        Gui.fire(frame, "Tools", "Delete");
        // Delete asks for confirmation before it removes anything.
        Gui.answer("Confirm", null, "Yes");
        assertTrue(Gui.answer("Information", null, "OK").contains("Class Files deleted successfully"));
        assertFalse(new File("classes/tools/Echo.class").exists());
        Gui.fire(frame, "Tools", "Execute", "Class File");
        // Without a class file, Execute refuses with an Error dialog instead of starting a
        // program.
        assertTrue(Gui.answer("Error", null, "OK").contains("Compile Java File first"));
    }

    @Test
    public void archiveCreateListAndExecute() throws Exception {
        compile("Echo.java");
        Gui.answer("Information", null, "OK");
        Gui.fire(frame, "File", "Create", "Manifest File");
        // The manifest is written beside the source as Echo.mf; it appears after the click, so the
        // test polls for it.
        Gui.waitFor("manifest", () -> new File("src/tools/Echo.mf").isFile());
        Gui.fire(frame, "Tools", "Archive", "Create");
        Gui.answer("Information", null, "OK");
        // The archive goes to classes/tools, next to the class files.
        assertTrue(new File("classes/tools/Echo.jar").isFile());
        Gui.fire(frame, "Tools", "Archive", "List");
        // The listing shows entries by their path inside the jar.
        output("List Java Archive File tools/Echo.jar", "tools/Echo.class");
        Gui.fire(frame, "Tools", "Execute", "Archive File");
        enter("Execute Java Archive File tools/Echo.jar", "from the jar");
        // The echoed line proves that text typed into the window reaches the program's standard
        // input.
        output("Execute Java Archive File tools/Echo.jar", "echo from the jar");
    }

    /** Archive > Create reads the class files for the classes used: annotations, local classes, lambdas. */
    @Test
    public void archiveTakesTheClassesThatTheClassUses() throws Exception {
        // Marked's class files include Marked$Note for the nested runtime annotation,
        // Marked$1Local for the local class, and a reference to Used from inside the lambda. Used
        // has its own source written just below.
        JavaToolsFrame.createJavaFile(frame, "Application", "Marked.java", "package tools;\n@Marked.Note(3)\npublic class Marked {\n"
                + "    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @interface Note { int value(); }\n"
                + "    public static void main(String[] arguments) {\n        class Local { }\n        new Local();\n"
                + "        Runnable run = () -> new Used();\n        run.run();\n    }\n}\n");
        java.nio.file.Files.write(new File("src/tools/Used.java").toPath(), "package tools;\nclass Used { }\n".getBytes());
        // The machine's javac, as a class made outside Java Tools: lambdas need a target above 1.7.
        assertEquals(0, new ProcessBuilder("javac", "-d", "classes", "-sourcepath", "src", "src/tools/Marked.java").inheritIO().start().waitFor());
        // The javac call above finds Used.java through -sourcepath, so it compiles Used too and
        // must exit with status 0.
        Gui.fire(frame, "File", "Create", "Manifest File");
        Gui.waitFor("manifest", () -> new File("src/tools/Marked.mf").isFile());
        Gui.fire(frame, "Tools", "Archive", "Create");
        Gui.answer("Information", null, "OK");
        try (java.util.zip.ZipFile jar = new java.util.zip.ZipFile("classes/tools/Marked.jar")) {
            // Each of the three classes must be packed under tools/ even though only Marked is
            // named.
            for (String used : new String[] {"Used", "Marked$1Local", "Marked$Note"}) assertTrue(used, jar.getEntry("tools/" + used + ".class") != null);
        }
    }

    @Test
    public void disassemble() throws Exception {
        compile("Echo.java");
        Gui.answer("Information", null, "OK");
        Gui.fire(frame, "Tools", "Disassemble");
        // The title names the class with dots. Echo's println and readLine calls make
        // invokevirtual appear in the disassembly.
        output("Disassemble Class File tools.Echo", "invokevirtual");
    }

    /** Types a line into the input field of the output window and presses Enter. */
    private static void enter(String title, String line) throws Exception {
        Window window = Gui.window(title);
        JTextField field = Gui.find(((JFrame) window).getContentPane(), JTextField.class).get(0);
        // Waiting for the "arguments" line means the program has started and is about to read, so
        // the typed line reaches it.
        output(title, "arguments");
        SwingUtilities.invokeAndWait(() -> {
            field.setText(line);
            // postActionEvent fires the field's action listeners as Enter would; invokeAndWait
            // keeps the edit on the EDT and waits for it.
            field.postActionEvent();
        });
    }

    @Test
    public void executeWithArgumentsAndInput() throws Exception {
        compile("Echo.java");
        Gui.answer("Information", null, "OK");
        Gui.fire(frame, "Tools", "Arguments");
        // The arguments are split on spaces, so Echo receives two and prints "arguments one,two".
        Gui.answer("Input", "one two", "OK");
        Gui.fire(frame, "Tools", "Execute", "Class File");
        enter("Execute Class File tools.Echo", "a line");
        String text = output("Execute Class File tools.Echo", "echo a line");
        assertTrue(text, text.contains("arguments one,two"));
        Gui.fire(frame, "Tools", "Log");
        // The log records the command with its arguments and the working directory, which must be
        // the test's own current directory.
        assertTrue(output("Java Tools Log", "tools.Echo one two").contains("Directory: " + new File("").getAbsolutePath()));
        // A quote that stands alone is dropped.
        Window first = Gui.window("Execute Class File tools.Echo");
        Gui.onEdt(() -> {
            // Gui.showing returns the first showing window with a title, so the old window is
            // disposed first; otherwise the second run's output would be looked for in the first
            // window.
            first.dispose();
            return null;
        });
        Gui.fire(frame, "Tools", "Arguments");
        Gui.answer("Input", "one \" two", "OK");
        Gui.fire(frame, "Tools", "Execute", "Class File");
        enter("Execute Class File tools.Echo", "b line");
        // The standalone quote is dropped, so the program still receives just one and two.
        assertTrue(output("Execute Class File tools.Echo", "echo b line").contains("arguments one,two"));
        Gui.fire(frame, "Tools", "Arguments");
        // Clearing the arguments lets later tests run Echo with none; the debug test's count = 0
        // relies on that.
        Gui.answer("Input", "", "OK");
    }

    @Test
    public void installJavaSourceThenDebugToABreakpoint() throws Exception {
        File home = new File(System.getProperty("JAVA_HOME"));
        JavaToolsFrame.zip(new File(home, "src.zip"), "java/lang/Object.java", "package java.lang;\npublic class Object {}\n");
        Gui.fire(frame, "Tools", "Install", "Java Source");
        assertTrue(Gui.answer("Confirm", null, "Yes").contains("install Java Source Archive File"));
        assertTrue(Gui.answer("Information", null, "OK").contains("Java Source Archive File installed successfully"));
        assertTrue(new File(home, "src/java/lang/Object.java").isFile());
        compile("Echo.java");
        Gui.answer("Information", null, "OK");
        Gui.fire(frame, "Tools", "Debug");
        JFrame debug = (JFrame) Gui.window("Debug Class File tools.Echo");
        // Waiting for jdb's start-up text before any command keeps the commands from reaching it
        // too early.
        output("Debug Class File tools.Echo", "Initializing jdb");
        Gui.fire(debug, "Commands", "stop at");
        Gui.answer("Input", "tools.Echo", "OK");
        // "stop at" asks for the class and then the line in two Input dialogs. The class is not
        // loaded yet, so jdb defers the breakpoint.
        Gui.answer("Input", "9", "OK");
        output("Debug Class File tools.Echo", "Deferring breakpoint tools.Echo:9");
        Gui.fire(debug, "Commands", "run");
        output("Debug Class File tools.Echo", "Breakpoint hit");
        Gui.fire(debug, "Commands", "print");
        Gui.answer("Input", "count", "OK");
        // count is 0 only while no program arguments are set.
        output("Debug Class File tools.Echo", "count = 0");
        Gui.fire(debug, "Commands", "exit");
        // exit ends jdb, and its window closes with it.
        Gui.waitFor("jdb to end", () -> !debug.isShowing());
    }

    @Test
    public void executeHtmlShowsTheAppletInTheViewer() throws Exception {
        JavaToolsFrame.createJavaFile(frame, "Applet", "Show.java", null);
        compile("Show.java");
        // javac 17 notes that the applet API is marked for removal.
        output("Compile Java File tools/Show.java", "removal");
        // Waiting for the output window says nothing about the class file, so the class file is
        // polled for on its own.
        Gui.waitFor("the class file", () -> new File("classes/tools/Show.class").isFile());
        Gui.fire(frame, "File", "Create", "HTML File");
        // Pressing OK with no input keeps whatever the Input dialog already holds.
        Gui.answer("Input", null, "OK");
        Gui.waitFor("HTML file", () -> new File("src/tools/Show.html").isFile());
        Gui.fire(frame, "Tools", "Execute", "HTML File");
        // The viewer is a separate process, so it is found by its command line rather than by a
        // window title.
        Gui.waitFor("the applet viewer", () -> viewer().isPresent());
        Thread.sleep(3000);
        // After three seconds the viewer must still be running, so the applet did not end it at
        // start-up.
        assertTrue("the viewer runs the applet", viewer().isPresent());
        // No output window with this title may be showing.
        assertTrue(Gui.onEdt(() -> Gui.showing("Execute HTML File tools/Show.html")) == null);
        // Kills the viewer so it does not outlive the test run.
        viewer().get().destroy();
    }

    private static java.util.Optional<ProcessHandle> viewer() {
        // An operating system that gives no command line yields an empty string, and that process
        // never matches.
        return ProcessHandle.allProcesses().filter(process -> process.info().commandLine().orElse("").contains("AppletViewer tools/Show.html")).findFirst();
    }
}
