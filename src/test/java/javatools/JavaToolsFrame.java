package javatools;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;

import support.Gui;

/** Starts Java Tools through its main, as JavaTools.sh does, and answers a refusal of its start checks. */
public final class JavaToolsFrame {
    private JavaToolsFrame() {
    }

    public static JavaTools start() throws Exception {
        JavaTools.main(new String[0]);
        return (JavaTools) Gui.window("Java Tools");
    }

    /** Creates a top-level package directory through File > Create. */
    public static void createPackage(JavaTools frame, String name) throws Exception {
        JComboBox packages = frame.packageDirectoryComboBox;
        Gui.onEdt(() -> {
            packages.setSelectedIndex(0);
            return null;
        });
        Gui.waitFor("top level", () -> frame.packageDirectoryPath.equals(""));
        Gui.fire(frame, "File", "Create", "Package Directory");
        Gui.answer("Input", name, "OK");
        Gui.waitFor("package " + name, () -> frame.packageDirectoryPath.equals(name));
    }

    /** Creates a Java file of this kind through File > Create, and writes the source given, if any. */
    public static void createJavaFile(JavaTools frame, String kind, String name, String source) throws Exception {
        Gui.fire(frame, "File", "Create", "Java File", kind);
        Gui.answer("Input", name, "OK");
        JComboBox files = frame.javaFileComboBox;
        Gui.waitFor(name, () -> name.equals(String.valueOf(files.getSelectedItem())));
        if (source != null) {
            Files.write(new File("src/" + frame.packageDirectoryPath + "/" + name).toPath(), source.getBytes());
        }
    }

    /** Writes a zip archive of these entry names and texts, as a user's download would be. */
    public static void zip(File file, String... namesAndTexts) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes());
            }
        }
    }

    /** In a process of its own: prints the error dialog's text that refuses the start, if any. */
    public static void main(String[] arguments) throws Exception {
        Thread thread = new Thread(() -> {
            try {
                System.out.println(Gui.answer("Error", null, "OK"));
            } catch (Exception exception) {
                System.out.println(exception);
            }
        });
        thread.setDaemon(true);
        thread.start();
        JavaTools.main(arguments);
        for (Window window : Window.getWindows()) window.dispose();
    }
}
