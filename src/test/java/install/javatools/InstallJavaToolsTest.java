/*
 * Drives the Install Java Tools frame through its File menu and checks the files it lays down and
 * removes. start points Environment.ARCHIVE_FILE_PATH at the built installer archive, creates the
 * log and builds one frame that all tests share. select types the three directories into the combo
 * boxes before a menu action. The dialogs that follow an action are answered in order with
 * Gui.answer, and the tests check the message text it returns.
 */
package install.javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.io.FileInputStream;
import java.util.jar.JarFile;

import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Gui;
import utilities.Environment;
import utilities.Log;

public class InstallJavaToolsTest {
    private static final File TARGET = new File(System.getProperty("project.build.directory"));
    private static InstallJavaTools frame;

    @BeforeClass
    public static void start() throws Exception {
        // The installer reads its entries from its own archive.
        Environment.ARCHIVE_FILE_PATH = new File(TARGET, "InstallJavaTools.jar").getPath();
        // Created before the frame, with the title that logShowsTheProgress later looks for.
        Log.create("Install Java Tools Log");
        frame = Gui.onEdt(InstallJavaTools::new);
    }

    /**
     * Download and installation folders are passed as File objects and typed as their paths.
     */
    private void select(String javaHome, File download, File installation) throws Exception {
        Gui.onEdt(() -> {
            set(frame.javaHomeDirectoryComboBox, javaHome);
            set(frame.downloadHomeDirectoryComboBox, download.getPath());
            set(frame.installationDirectoryComboBox, installation.getPath());
            return null;
        });
    }

    /**
     * Sets only the editor's text, as if typed; this call leaves the combo box model's selected
     * item unchanged.
     */
    private static void set(JComboBox comboBox, String item) {
        comboBox.getEditor().setItem(item);
    }

    @Test
    public void startShowsMenusAndDirectories() throws Exception {
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        // Gui.item only looks each item up, so finding all four is the check.
        for (String item : new String[] {"Install", "Uninstall", "Log", "Exit"}) Gui.item(frame.getJMenuBar(), "File", item);
        Gui.item(frame.getJMenuBar(), "Help", "About");
        // Reads the selected items, which select and set do not change, so these defaults are
        // checked as the frame started.
        assertEquals("/opt/jdk1.6.0", frame.javaHomeDirectoryComboBox.getSelectedItem());
        assertTrue(frame.downloadHomeDirectoryComboBox.getSelectedItem().toString().endsWith("/rje"));
        assertTrue(frame.installationDirectoryComboBox.getSelectedItem().toString().endsWith("/fieldbird"));
    }

    @Test
    public void installThenUninstall() throws Exception {
        // A new temporary folder under the build directory for each run, so files from earlier
        // installs cannot satisfy the checks.
        File root = Files.createTempDirectory(TARGET.toPath(), "install").toFile();
        File installation = new File(root, "fieldbird");
        File tools = new File(installation, "javatools");
        select("/opt/jdk1.7.0", new File(root, "rje"), installation);
        Gui.fire(frame, "File", "Install");
        Gui.answer("Confirm", null, "Yes");
        // The Confirm question is answered Yes first, then the success Information dialog is
        // answered OK.
        assertTrue(Gui.answer("Information", null, "OK").contains("Java Tools installed successfully"));
        // The installer closes its archive after each entry it extracts.
        String archive = new File(Environment.ARCHIVE_FILE_PATH).getCanonicalPath();
        // Lists this process's open descriptors under /proc/self/fd; none may resolve to the
        // archive's canonical path.
        for (File descriptor : new File("/proc/self/fd").listFiles()) assertFalse(descriptor.getCanonicalPath().equals(archive));
        assertTrue(new File(root, "rje").isDirectory());
        assertTrue(new File(installation, "LICENSE.txt").isFile());
        assertTrue(new File(tools, "java").isDirectory());
        File script = new File(tools, "JavaTools.sh");
        // The execute bit is polled rather than checked once.
        Gui.waitFor("executable script", script::canExecute);
        assertTrue(new String(Files.readAllBytes(script.toPath())).contains("export JAVA_HOME=/opt/jdk1.7.0"));
        // The desktop entry is written to the Desktop folder of the real user's home, not the
        // temporary folder.
        assertTrue(new File(System.getProperty("user.home"), "Desktop/Java Tools.desktop").isFile());
        Properties properties = new Properties();
        properties.load(new FileInputStream(new File(tools, "JavaTools.properties")));
        assertEquals("/opt/jdk1.7.0", properties.getProperty("JAVA_HOME"));
        // The typed download folder is stored as DOWNLOAD_HOME, and the typed Java home as
        // JAVA_HOME.
        assertEquals(new File(root, "rje").getPath(), properties.getProperty("DOWNLOAD_HOME"));
        assertTrue(properties.containsKey("BROWSER_COMMAND"));
        try (JarFile jar = new JarFile(new File(tools, "JavaTools.jar"))) {
            assertEquals("javatools.JavaTools", jar.getManifest().getMainAttributes().getValue("Main-Class"));
        }
        // The frame's text must include the archive file label.
        assertTrue(Gui.text(Gui.window("Install Java Tools")).contains("Install Java Tools Archive File"));

        Gui.fire(frame, "File", "Uninstall");
        Gui.answer("Confirm", null, "Yes");
        assertTrue(Gui.answer("Information", null, "OK").contains("Java Tools uninstalled successfully"));
        // Uninstall removes the jar, the script and the desktop entry; the rje folder and
        // LICENSE.txt are not checked here.
        assertFalse(new File(tools, "JavaTools.jar").exists());
        assertFalse(script.exists());
        assertFalse(new File(System.getProperty("user.home"), "Desktop/Java Tools.desktop").exists());
    }

    @Test
    public void wrongJavaHomeIsReportedNotInstalled() throws Exception {
        File installation = new File(TARGET, "rejected");
        select("jdk1.7.0", new File(TARGET, "rje"), installation);
        Gui.fire(frame, "File", "Install");
        // jdk1.7.0 is a relative path and is refused as invalid.
        assertTrue(Gui.answer("Error", null, "OK").contains("Java Home Directory isn't valid"));
        select("/nowhere/jdk1.7.0", new File(TARGET, "rje"), installation);
        Gui.fire(frame, "File", "Install");
        // /nowhere/jdk1.7.0 gets a different error, asking for a JDK in that home.
        assertTrue(Gui.answer("Error", null, "OK").contains("Install JDK in Java Home Directory first"));
        // Neither refusal creates the installation folder.
        assertFalse(installation.exists());
    }

    @Test
    public void logShowsTheProgress() throws Exception {
        Gui.fire(frame, "File", "Log");
        // Finding the log window by its title is the whole check.
        Gui.window("Install Java Tools Log");
    }
}
