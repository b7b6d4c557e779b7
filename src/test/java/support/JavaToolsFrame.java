package support;

import java.awt.Window;

import javatools.JavaTools;

/** Starts Java Tools through its main, as JavaTools.sh does, and answers a refusal of its start checks. */
public final class JavaToolsFrame {
    private JavaToolsFrame() {
    }

    public static JavaTools start() throws Exception {
        JavaTools.main(new String[0]);
        return (JavaTools) Gui.window("Java Tools");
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
