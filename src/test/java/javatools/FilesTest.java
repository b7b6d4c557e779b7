/*
 * Exercises the File menu of Java Tools against the trees it keeps under the working directory:
 * src, classes, docs, images and sounds. One frame, started once, is shared by all tests.
 * createPackage and createJavaFile go through JavaToolsFrame, which returns to the top level,
 * creates the item and waits until the frame has selected it. Later menu actions then act on that
 * package or file. The tests check files on disk, the frame's combo boxes and
 * packageDirectoryPath, and the error text for input the tool refuses.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Gui;

public class FilesTest {
    private static JavaTools frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = JavaToolsFrame.start();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()));
    }

    private static void createPackage(String name) throws Exception {
        JavaToolsFrame.createPackage(frame, name);
    }

    private static void createJavaFile(String kind, String name) throws Exception {
        JavaToolsFrame.createJavaFile(frame, kind, name, null);
    }

    @Test
    public void createPackageAndEachKindOfJavaFileThatCompiles() throws Exception {
        createPackage("files");
        // A new package gets a folder of its name in each of the five trees.
        for (String tree : new String[] {"src", "classes", "docs", "images", "sounds"}) assertTrue(new File(tree + "/files").isDirectory());
        createJavaFile("Application", "App.java");
        createJavaFile("Applet", "Show.java");
        createJavaFile("Interface", "Shape.java");
        createJavaFile("Annotation", "Note.java");
        assertTrue(read("src/files/App.java").startsWith("package files;"));
        // Compiles the four files as created with the JDK's javac into classes; an exit status of
        // 0 shows that each kind compiles.
        Process javac = new ProcessBuilder("javac", "-d", "classes", "-sourcepath", "src",
                "src/files/App.java", "src/files/Show.java", "src/files/Shape.java", "src/files/Note.java").inheritIO().start();
        assertEquals(0, javac.waitFor());
    }

    @Test
    public void manifestHtmlImageAndSoundFilesWithTheirTrees() throws Exception {
        createPackage("media");
        createJavaFile("Applet", "Clock.java");
        Gui.fire(frame, "File", "Create", "Manifest File");
        Gui.waitFor("manifest", () -> new File("src/media/Clock.mf").isFile());
        // The manifest is named after the selected Clock.java and names media.Clock as its
        // Main-Class.
        assertTrue(read("src/media/Clock.mf").contains("Main-Class: media.Clock"));
        Gui.fire(frame, "File", "Create", "HTML File");
        Gui.answer("Input", null, "OK");
        Gui.waitFor("HTML file", () -> new File("src/media/Clock.html").isFile());
        // codebase ../../classes/ leads from src/media up two levels and into classes.
        assertTrue(read("src/media/Clock.html").contains("codebase=\"../../classes/\""));
        // The source image is placed two levels above the working directory, outside the project
        // trees, and is given as a canonical path.
        File gif = new File("../../edit-image.gif");
        Files.copy(new File("images/edit/Cut16.gif").toPath(), gif.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Gui.fire(frame, "File", "Copy", "Image File");
        Gui.answer("Input", gif.getCanonicalPath(), "OK");
        // The image is copied into images/media under its own name.
        Gui.waitFor("image", () -> new File("images/media/edit-image.gif").isFile());
        File wav = new File("../../beep.wav");
        // Three arbitrary bytes; only that the copy exists is checked, not its content.
        Files.write(wav.toPath(), new byte[] {1, 2, 3});
        Gui.fire(frame, "File", "Copy", "Sound File");
        Gui.answer("Input", wav.getCanonicalPath(), "OK");
        Gui.waitFor("sound", () -> new File("sounds/media/beep.wav").isFile());
        Gui.fire(frame, "File", "Properties", "Java File");
        String properties = Gui.answer("Java File Properties", null, "OK");
        // The text of the properties dialog doubles as the failure message.
        assertTrue(properties, properties.contains("Total"));
        Gui.fire(frame, "File", "Delete", "Sound File");
        Gui.answer("Confirm", null, "Yes");
        Gui.waitFor("sound deleted", () -> !new File("sounds/media/beep.wav").exists());
        // The tree window: selecting a file selects its package and file in the main window.
        createPackage("other");
        Gui.fire(frame, "File", "Tree", "Java File");
        TreeDialog tree = (TreeDialog) Gui.window("Java File Tree");
        utilities.ExtendedJTree jTree = Gui.find(tree.getContentPane(), utilities.ExtendedJTree.class).get(0);
        Gui.onEdt(() -> {
            // getRowCount is read again on each pass, so rows added by an expansion are expanded
            // in turn.
            for (int row = 0; row < jTree.getRowCount(); row++) jTree.expandRow(row);
            for (int row = 0; row < jTree.getRowCount(); row++) {
                if (jTree.getPathForRow(row).getLastPathComponent().toString().equals("Clock.java")) jTree.setSelectionRow(row);
            }
            return null;
        });
        // Selecting Clock.java in the tree sets the package path to media and the Java file to
        // Clock.java, and the manifest combo box follows with Clock.mf.
        Gui.waitFor("the tree's selection", () -> frame.packageDirectoryPath.equals("media") && "Clock.java".equals(String.valueOf(frame.javaFileComboBox.getSelectedItem())));
        assertEquals("Clock.mf", String.valueOf(frame.manifestFileComboBox.getSelectedItem()));
        // A new package goes under its parent in the tree, though a later package bears its name.
        createPackage("alpha");
        Gui.fire(frame, "File", "Create", "Package Directory");
        Gui.answer("Input", "other", "OK");
        Gui.waitFor("package alpha/other", () -> frame.packageDirectoryPath.equals("alpha/other"));
        // The tree's last selected node is the new package, whose parent node reads alpha.
        assertEquals("alpha", Gui.onEdt(() -> String.valueOf(((javax.swing.tree.TreeNode) jTree.getLastSelectedPathComponent()).getParent())));
    }

    @Test
    public void wrongInputIsReportedNotActedOn() throws Exception {
        Gui.fire(frame, "File", "Create", "Package Directory");
        Gui.answer("Input", "Bad", "OK");
        assertTrue(Gui.answer("Error", null, "OK").contains("Package Directory name isn't valid"));
        // Bad is refused and no src/Bad folder is made.
        assertFalse(new File("src/Bad").exists());
        createPackage("full");
        createJavaFile("Application", "Main.java");
        Gui.fire(frame, "File", "Edit", "Java File");
        Gui.window("Edit full/Main.java");
        Gui.fire(frame, "File", "Exit");
        // While an Edit window is open, Exit is refused.
        assertTrue(Gui.answer("Error", null, "OK").contains("Exit Edit first"));
        Gui.fire(frame, "File", "Create", "Java File", "Application");
        Gui.answer("Input", "Other", "OK");
        // Other is refused as a Java file name.
        assertTrue(Gui.answer("Error", null, "OK").contains("Java File name isn't valid"));
        Gui.fire(frame, "File", "Copy", "Image File");
        Gui.answer("Input", "/nowhere/picture.gif", "OK");
        // A missing source path for the image is reported.
        assertTrue(Gui.answer("Error", null, "OK").contains("Existing Image File doesn't exist"));
        createPackage("empty");
        Gui.onEdt(() -> {
            // The package list goes back to the top level, then full is chosen again by name.
            frame.packageDirectoryComboBox.setSelectedIndex(0);
            return null;
        });
        Gui.waitFor("top level", () -> frame.packageDirectoryPath.equals(""));
        Gui.onEdt(() -> {
            for (int i = 0; i < frame.packageDirectoryComboBox.getItemCount(); i++) {
                if (frame.packageDirectoryComboBox.getItemAt(i).toString().equals("full")) frame.packageDirectoryComboBox.setSelectedIndex(i);
            }
            return null;
        });
        Gui.waitFor("package full", () -> frame.packageDirectoryPath.equals("full"));
        Gui.fire(frame, "File", "Delete", "Package Directory");
        String refusal = Gui.answer("Error", null, "OK");
        // full still holds Main.java, so deleting it is refused and the file stays in place.
        assertTrue(refusal, refusal.contains("Delete contents of Package Directory first"));
        assertTrue(new File("src/full/Main.java").isFile());
    }
}
