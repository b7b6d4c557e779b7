/*
 * Runs the documentation features of Java Tools end to end, in the fixed order a to d, because
 * each test uses what the one before left: downloaded archives, installed docs and the documents
 * package with its generated pages. The JAVA_HOME, DOWNLOAD_HOME and build directory paths come
 * from system properties. start swaps the browser for a shell script that appends its arguments to
 * browsed.txt, clears what earlier runs left, and starts the frame. browsed then waits for a given
 * URL in that file. The last test runs SunTools in a second JVM from a home of its own and checks
 * what that process prints.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import support.Gui;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DocumentsTest {
    private static final File TARGET = new File(System.getProperty("project.build.directory"));
    private static final File HOME = new File(System.getProperty("JAVA_HOME"));
    private static final File DOWNLOAD = new File(System.getProperty("DOWNLOAD_HOME"));
    private static final File BROWSED = new File(TARGET, "browsed.txt");
    private static JavaTools frame;

    @BeforeClass
    public static void start() throws Exception {
        // The browser is a command the test can observe: it writes down the URL it is given.
        File browser = new File(TARGET, "browser.sh");
        // The script echoes all its arguments on one line ending in a newline, so browsed can
        // match the URL followed by \n.
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" >> " + BROWSED + "\n").getBytes());
        browser.setExecutable(true);
        // Set before JavaToolsFrame.start, so the frame starts with this command already in place.
        System.setProperty("BROWSER_COMMAND", browser.getPath());
        // Removes the log, the download and the installed docs and tutorial left by earlier runs,
        // so the first test starts with none of them.
        BROWSED.delete();
        DOWNLOAD.mkdirs();
        new File(DOWNLOAD, "jdk-7-doc.zip").delete();
        utilities.Utilities.deleteDirectory(new File(HOME, "docs"));
        utilities.Utilities.deleteDirectory(new File(HOME, "tutorial"));
        frame = JavaToolsFrame.start();
    }

    /** Waits until the browser has been run on this path or URL. */
    private static void browsed(String url) throws Exception {
        Gui.waitFor("the browser on " + url, () -> {
            try {
                // The file is re-read on each poll; a failed read counts as not yet browsed.
                return BROWSED.isFile() && new String(Files.readAllBytes(BROWSED.toPath())).contains(url + "\n");
            } catch (java.io.IOException exception) {
                return false;
            }
        });
    }

    @Test
    public void a_installTheDocumentAndTutorialArchives() throws Exception {
        Gui.fire(frame, "Tools", "Install", "Java Document");
        // With no archive downloaded yet, the install asks for the download first and the API help
        // asks for the install first.
        assertTrue(Gui.answer("Error", null, "OK").contains("Download Java Document Archive File first"));
        Gui.fire(frame, "Help", "Java API Specification");
        assertTrue(Gui.answer("Error", null, "OK").contains("Install Java Document Archive File first"));
        // The zip holds the API index and package list, plus the tools index that
        // c_helpBrowsesTheInstalledPages opens.
        JavaToolsFrame.zip(new File(DOWNLOAD, "jdk-7-doc.zip"), "docs/api/index.html", "<html>API</html>", "docs/api/package-list", "java.lang\n",
                "docs/technotes/tools/index.html", "<html>Tools</html>");
        new File(HOME, "docs").mkdirs();
        // A file placed in docs beforehand must be gone after the install.
        Files.write(new File(HOME, "docs/old.html").toPath(), "old".getBytes());
        Gui.fire(frame, "Tools", "Install", "Java Document");
        Gui.answer("Confirm", null, "Yes");
        assertTrue(Gui.answer("Information", null, "OK").contains("Java Document Archive File installed successfully"));
        assertTrue(new File(HOME, "docs/api/package-list").isFile());
        assertTrue("an earlier docs is replaced", !new File(HOME, "docs/old.html").exists());
        JavaToolsFrame.zip(new File(DOWNLOAD, "tutorial.zip"), "tutorial/reallybigindex.html", "<html>Tutorial</html>");
        Gui.fire(frame, "Tools", "Install", "Java Tutorial");
        Gui.answer("Confirm", null, "Yes");
        assertTrue(Gui.answer("Information", null, "OK").contains("Java Tutorial Archive File installed successfully"));
        // Polled, since the tutorial page may appear only after the Information dialog is
        // answered.
        Gui.waitFor("the tutorial lifted one level", () -> new File(HOME, "tutorial/reallybigindex.html").isFile());
    }

    /** Tools > Document > Create; javadoc 17 warns of the missing comments, in the output window. */
    private static void createDocuments() throws Exception {
        Gui.fire(frame, "Tools", "Document", "Create");
        String title = "Create Java Document Files documents/Paper.java";
        // The output window's title names the package and the Java file the command runs on.
        javax.swing.JFrame window = (javax.swing.JFrame) Gui.window(title);
        // The summary line ending in warnings marks the end of the run. The window is then
        // disposed so the next call finds a new one by the same title.
        Gui.waitFor("javadoc to end", () -> Gui.text(window).contains(" warnings"));
        Gui.onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    public void b_createEditAndBrowseTheDocuments() throws Exception {
        JavaToolsFrame.createPackage(frame, "documents");
        JavaToolsFrame.createJavaFile(frame, "Application", "Paper.java", null);
        Gui.fire(frame, "Tools", "Compile");
        // Compile reports in an Information dialog, which is answered OK.
        Gui.answer("Information", null, "OK");
        // Paths here are relative to the working directory, which holds the src and docs trees.
        File index = new File("docs/documents/Paper/index.html");
        createDocuments();
        assertTrue(index.isFile());
        assertTrue(new File("docs/documents/Paper/documents/Paper.html").isFile());
        // The first run also writes a package.html into the package's src folder.
        assertTrue(new File("src/documents/package.html").isFile());
        File overview = new File("docs/documents/Paper/overview.html");
        Gui.fire(frame, "File", "Edit", "Document File", "Overview");
        Gui.window("Edit documents/Paper/overview.html");
        // The Edit windows only need to open; the test rewrites both files directly on disk.
        Files.write(overview.toPath(), "<html><body>Edited overview.</body></html>".getBytes());
        Gui.fire(frame, "File", "Edit", "Document File", "Package");
        Gui.window("Edit documents/package.html");
        Files.write(new File("src/documents/package.html").toPath(), "<html><body>Edited package.</body></html>".getBytes());
        createDocuments();
        // A second run keeps the edited overview.html as written and carries both edited texts
        // into the generated index and package summary.
        assertEquals("<html><body>Edited overview.</body></html>", new String(Files.readAllBytes(overview.toPath())));
        assertTrue(new String(Files.readAllBytes(index.toPath())).contains("Edited overview."));
        File summary = new File("docs/documents/Paper/documents/package-summary.html");
        assertTrue(new String(Files.readAllBytes(summary.toPath())).contains("Edited package."));
        Gui.fire(frame, "Tools", "Document", "Browse");
        // Browse passes the index as a relative path.
        browsed("docs/documents/Paper/index.html");
    }

    @Test
    public void c_helpBrowsesTheInstalledPages() throws Exception {
        Gui.fire(frame, "Help", "Java API Specification");
        browsed("file://" + HOME + "/docs/api/index.html");
        Gui.fire(frame, "Help", "Java Tools");
        browsed("file://" + HOME + "/docs/technotes/tools/index.html");
        Gui.fire(frame, "Help", "Java Tutorial");
        browsed("file://" + HOME + "/tutorial/reallybigindex.html");
        Gui.fire(frame, "Help", "About");
        assertTrue(Gui.answer("About Java Tools", null, "OK").contains("Java Tools Version"));
    }

    @Test
    public void d_installSunToolsIntoAThrowAwayHome() throws Exception {
        // JDK 17 refuses to start with a jre/lib/ext folder, so this runs Java Tools in a home of its own.
        File home = new File(Files.createTempDirectory(TARGET.toPath(), "suntools").toFile(), "jdk1.7.0");
        // make-home, a script in the stubs folder beside the build directory, builds the home; any
        // exit status but 0 fails the test.
        Process make = new ProcessBuilder(new File(TARGET, "../stubs/jdk/make-home").getPath(), home.getPath()).inheritIO().start();
        assertEquals(0, make.waitFor());
        // The child runs that home's own java with this run's class path and properties, so
        // JavaToolsFrame.start works the same way there.
        Process process = new ProcessBuilder(home + "/bin/java", "-DJAVA_HOME=" + home, "-DDOWNLOAD_HOME=" + DOWNLOAD,
                "-Dproject.build.directory=" + TARGET, "-cp", System.getProperty("java.class.path"), SunTools.class.getName()).redirectErrorStream(true).start();
        // stderr is merged in and all output is read to the end before waitFor, so the child
        // cannot stall on a full pipe. The output also serves as the failure message.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
        assertTrue(output, output.contains("Sun Tools Archive File installed successfully"));
        assertTrue(new File(home, "jre/lib/ext/tools.jar").isFile());
        // Deletes the temporary folder, the parent of the home.
        utilities.Utilities.deleteDirectory(home.getParentFile());
    }

    /** In the throw-away home's JVM: the old layout's lib/tools.jar and jre/lib/ext, then Tools > Install > Sun Tools. */
    public static class SunTools {
        public static void main(String[] arguments) throws Exception {
            try {
                JavaTools frame = JavaToolsFrame.start();
                File home = new File(System.getProperty("JAVA_HOME"));
                // tools.jar gets a single javac Main.class entry with empty content.
                JavaToolsFrame.zip(new File(home, "lib/tools.jar"), "com/sun/tools/javac/Main.class", "");
                new File(home, "jre/lib/ext").mkdirs();
                Gui.fire(frame, "Tools", "Install", "Sun Tools");
                // Two Information dialogs follow the install; both texts are printed, and the
                // parent looks for the success message in them.
                System.out.println(Gui.answer("Information", null, "OK"));
                System.out.println(Gui.answer("Information", null, "OK"));
            } finally {
                // Runs before any exception can leave main, so the exit status is 0 even when a
                // step throws; only the parent's check of the printed text catches a failure.
                System.exit(0);
            }
        }
    }
}
