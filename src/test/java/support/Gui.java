/*
 * Runs Swing work on the EDT from the test thread and drives real windows by title and label.
 * onEdt runs a Callable with invokeAndWait and rethrows its exception in the caller. waitFor polls
 * a condition through onEdt every 100 ms for up to 30 seconds, and window, answer and choose use
 * it with showing to act once a window is up. fire finds the menu item on the EDT but clicks it
 * with invokeLater, because a modal dialog opened inside invokeAndWait would block the test thread
 * until the dialog closed. find and text walk the component tree depth first.
 */
package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives the real windows from a test: fires menu items and answers the modal dialogs. */
public final class Gui {
    /**
     * Milliseconds that waitFor allows before it fails.
     */
    private static final long TIMEOUT = 30000;

    private Gui() {
    }

    public static <T> T onEdt(Callable<T> callable) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        // invokeAndWait throws an Error when called on the EDT itself, so every caller of onEdt
        // must be on another thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception exception) {
                failure.set(exception);
            }
        });
        // Only Exceptions are captured here. An Error thrown inside the callable, such as a failed
        // assert, reaches invokeAndWait, which reports it as an InvocationTargetException that
        // still fails the test.
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        // The condition is checked before the clock, so one that already holds returns without
        // sleeping. The last check can fall just after the deadline.
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            Thread.sleep(100);
        }
    }

    /** Clicks a menu item of the frame's menu bar, found by the labels on its path, later on the EDT. */
    public static void fire(JFrame frame, String... path) throws Exception {
        JMenuItem item = onEdt(() -> item(frame.getJMenuBar(), path));
        // Clicked later, so a modal dialog the item opens leaves the test thread free to answer
        // it.
        SwingUtilities.invokeLater(item::doClick);
    }

    public static JMenuItem item(JMenuBar menuBar, String... path) {
        // The search starts from the menu bar's top menus.
        Component[] components = new Component[menuBar.getMenuCount()];
        for (int i = 0; i < components.length; i++) components[i] = menuBar.getMenu(i);
        JMenuItem item = null;
        for (String label : path) {
            item = null;
            for (Component component : components) {
                // The loop does not stop at the first match, so the last item with the label at a
                // level wins.
                if (component instanceof JMenuItem && label.equals(((JMenuItem) component).getText())) item = (JMenuItem) component;
            }
            if (item == null) throw new AssertionError("No menu item " + label);
            // Only a JMenu descends. For "Tools", "Execute", "Class File" the search goes to the
            // Tools menu's items, then the Execute submenu's items, then returns the Class File
            // item; an empty path returns null.
            if (item instanceof JMenu) components = ((JMenu) item).getMenuComponents();
        }
        return item;
    }

    /** The showing window with one of these titles, or null. */
    public static Window showing(String... titles) {
        for (Window window : Window.getWindows()) {
            // Only dialog and frame titles count; any other window gets a null name and never
            // matches.
            String name = window instanceof JDialog ? ((JDialog) window).getTitle()
                    : window instanceof JFrame ? ((JFrame) window).getTitle() : null;
            // The first showing match in Window.getWindows order wins, and disposed windows no
            // longer show.
            for (String title : titles) if (window.isShowing() && title.equals(name)) return window;
        }
        return null;
    }

    /** Waits for the showing window with this title. */
    public static Window window(String title) throws Exception {
        waitFor("window " + title, () -> showing(title) != null);
        return onEdt(() -> showing(title));
    }

    /** Waits for the dialog with this title, types the input if any, presses the button and returns its text. */
    public static String answer(String title, String input, String button) throws Exception {
        Window dialog = window(title);
        return onEdt(() -> {
            // Read before the click, because the button usually closes the dialog.
            String text = text(dialog);
            // A null input leaves the dialog's first text field as it is.
            if (input != null) find(dialog, JTextField.class).get(0).setText(input);
            for (AbstractButton candidate : find(dialog, AbstractButton.class)) {
                if (button.equals(candidate.getText())) {
                    candidate.doClick();
                    return text;
                }
            }
            // This AssertionError is an Error, so onEdt does not catch it; invokeAndWait reports
            // it wrapped.
            throw new AssertionError("No button " + button + " in " + text);
        });
    }

    /** Waits for the file chooser dialog with this title and approves the file. */
    public static void choose(String title, java.io.File file) throws Exception {
        Window dialog = window(title);
        onEdt(() -> {
            javax.swing.JFileChooser chooser = find(dialog, javax.swing.JFileChooser.class).get(0);
            chooser.setSelectedFile(file);
            // Approving after setSelectedFile acts as if the user picked that file and pressed the
            // approve button.
            chooser.approveSelection();
            return null;
        });
    }

    /** The texts of the labels and text components in a container, one a line. */
    public static String text(Container container) {
        StringBuilder builder = new StringBuilder();
        for (Component component : find(container, Component.class)) {
            // Labels with no text are skipped, while text components are added even when empty.
            if (component instanceof JLabel && ((JLabel) component).getText() != null) builder.append(((JLabel) component).getText()).append('\n');
            if (component instanceof JTextComponent) builder.append(((JTextComponent) component).getText()).append('\n');
        }
        return builder.toString();
    }

    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) found.add(type.cast(component));
            // Matches are searched inside as well, so a match's own descendants follow it in the
            // list.
            if (component instanceof Container) found.addAll(find((Container) component, type));
        }
        return found;
    }
}
