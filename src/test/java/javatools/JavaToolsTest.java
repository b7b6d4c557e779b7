/*
 * Starts the Java Tools frame in the test JVM and checks its four top menus, its two tabs, that it
 * shows the DOWNLOAD_HOME property, and how the package directory combo box draws its first three
 * entries. The second test runs the frame's main class in a child JVM. Its JAVA_HOME has linked
 * tool programs but no jre folder, and the test expects the child to exit with status 1 and name
 * the invalid JRE home.
 */
package javatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

import org.junit.Test;

import support.Gui;

public class JavaToolsTest {

    @Test
    public void startPassesItsChecksAndShowsMenusAndTabs() throws Exception {
        // mkdirs also creates src when it is missing and does nothing when both folders exist, so
        // the test can run again in the same tree.
        new File("src/start").mkdirs();
        JavaTools frame = JavaToolsFrame.start();
        // Gui.item throws an AssertionError for a missing label, so this loop alone proves that
        // all four menus exist.
        for (String menu : new String[] {"File", "Tools", "Options", "Help"}) Gui.item(frame.getJMenuBar(), menu);
        JTabbedPane tabs = Gui.find(frame.getContentPane(), JTabbedPane.class).get(0);
        assertEquals("Environment", tabs.getTitleAt(0));
        assertEquals("Application", tabs.getTitleAt(1));
        // Gui.text joins the labels and text components of the whole frame one per line, so the
        // download home may appear in any of them.
        assertTrue(Gui.text(frame).contains(System.getProperty("DOWNLOAD_HOME")));
        // The package directory combo box: the top level, a separator, then the packages.
        JComboBox comboBox = frame.packageDirectoryComboBox;
        assertEquals("SEPARATOR", comboBox.getItemAt(1).toString());
        // The renderer is called on the EDT with a throwaway JList; item 1 must come back as a
        // real JSeparator rather than a label that shows its text.
        Component row = Gui.onEdt(() -> comboBox.getRenderer().getListCellRendererComponent(new JList(), comboBox.getItemAt(1), 1, false, false));
        assertTrue(row instanceof JSeparator);
        Component top = Gui.onEdt(() -> comboBox.getRenderer().getListCellRendererComponent(new JList(), comboBox.getItemAt(0), 0, false, false));
        // The top-level row at index 0 must be at least as tall as the first package row at index
        // 2.
        assertTrue(top.getPreferredSize().height >= Gui.onEdt(() -> comboBox.getRenderer().getListCellRendererComponent(new JList(), comboBox.getItemAt(2), 2, false, false)).getPreferredSize().height);
    }

    @Test
    public void startRefusesAHomeWithoutJre() throws Exception {
        // The fake home sits in a fresh temporary folder under the build directory, so each run
        // gets a home with only bin and no jre folder.
        Path home = Files.createTempDirectory(new File(System.getProperty("project.build.directory")).toPath(), "nojre").resolve("jdk1.7.0");
        Files.createDirectories(home.resolve("bin"));
        for (String tool : new String[] {"javac", "jar", "javadoc", "javap", "java", "appletviewer", "jdb"}) {
            // Each tool is a symbolic link into the real JAVA_HOME's bin, so the bin programs
            // exist and the only thing absent is the jre folder.
            Files.createSymbolicLink(home.resolve("bin").resolve(tool), new File(System.getProperty("JAVA_HOME"), "bin/" + tool).toPath());
        }
        // A separate JVM is needed because the refusal ends the process with status 1, which would
        // also end the test JVM. Standard error is merged so the message is found on either
        // stream.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-DJAVA_HOME=" + home,
                "-DDOWNLOAD_HOME=" + System.getProperty("DOWNLOAD_HOME"), "-cp", System.getProperty("java.class.path"),
                "javatools.JavaToolsFrame").redirectErrorStream(true).start();
        // All output is read before waitFor, so a child that writes a lot cannot block on a full
        // pipe while the test waits for it to exit.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 1, process.waitFor());
        assertTrue(output, output.contains("JRE Home Directory isn't valid"));
    }
}
