/*
 * Drives the Edit window through its menus the way a user would, then checks the text area, the
 * Save item's enabled state, files on disk and what PrintThread renders. start opens one Edit
 * through its main and finds it by title. Before each test, File > New opens another window, and
 * newest picks it out. Every test therefore acts on the fresh window held in the shared static
 * edit field. Items that open a dialog go through Gui.fire, and the dialog is then answered with
 * Gui.choose or Gui.answer; other items are clicked by run, and results are read back through
 * Gui.onEdt.
 */
package edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Gui;
import utilities.Environment;

public class EditTest {
    /**
     * When project.build.directory is unset, the File constructor with a null parent resolves edit
     * against the working directory.
     */
    private static final File DIRECTORY = new File(System.getProperty("project.build.directory"), "edit");
    /**
     * Replaced before each test by newWindow, so open, run and findFirst act on whichever window
     * it names at the time.
     */
    private static Edit edit;

    @BeforeClass
    public static void start() throws Exception {
        // Created first because write puts files straight into this folder, and Files.write does
        // not create missing parent folders.
        DIRECTORY.mkdirs();
        // The editor is started with no arguments, then its window is looked up by the title Edit.
        Edit.main(new String[0]);
        edit = (Edit) Gui.window("Edit");
    }

    /** Each test works in a new window, opened by File > New. */
    @Before
    public void newWindow() throws Exception {
        // Kept so the wait below can tell when newest returns a window other than the one File >
        // New was fired from.
        Edit old = edit;
        Gui.fire(old, "File", "New");
        // The condition assigns edit as a side effect, so by the time the wait ends, edit already
        // holds the new window.
        Gui.waitFor("a new window", () -> (edit = newest()) != old);
    }

    /**
     * Among the showing Edit windows, the one whose left edge has the largest x wins. On a tie,
     * the one met first in getWindows order is kept. With no Edit showing, it returns null.
     */
    private static Edit newest() {
        Edit newest = null;
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            if (window instanceof Edit && window.isShowing() && (newest == null || ((Edit) window).getLocation().x > newest.getLocation().x)) newest = (Edit) window;
        }
        return newest;
    }

    /**
     * Files.write with no options creates the file or truncates an existing one. The text is
     * encoded in the platform default charset, the same one read decodes with.
     */
    private static File write(String name, String text) throws Exception {
        File file = new File(DIRECTORY, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** Opens the file in the editor through File > Open. */
    private static void open(File file) throws Exception {
        Gui.fire(edit, "File", "Open");
        Gui.choose("Open", file);
        // The file is re-read on each poll and compared with the whole text area, so the wait ends
        // only once the editor shows exactly the file's contents.
        Gui.waitFor("the file's text", () -> edit.textArea.getText().equals(readQuietly(file)));
    }

    /**
     * Lets a wait condition, a lambda that cannot throw checked exceptions, read a file. A failed
     * read gives null, which never equals the text area's text, so the wait keeps polling.
     */
    private static String readQuietly(File file) {
        try {
            return read(file);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Finds the item by its menu path, for example run("Edit", "Undo"), and clicks it with doClick
     * inside Gui.onEdt. Callers read results straight after, with no wait.
     */
    private static void run(String... path) throws Exception {
        Gui.onEdt(() -> {
            Gui.item(edit.getJMenuBar(), path).doClick();
            return null;
        });
    }

    @Test
    public void openEditSaveAndSaveAs() throws Exception {
        File file = write("open.txt", "first\n");
        open(file);
        // Appending to the text area counts as an edit and enables Save; the value returned here
        // is not checked.
        Gui.onEdt(() -> {
            edit.textArea.append("second\n");
            return edit.saveMenuItem.isEnabled();
        });
        run("File", "Save");
        // Save writes back to the opened file: first\n plus the appended second\n.
        assertEquals("first\nsecond\n", read(file));
        // Once the edits are saved, Save is disabled until the next edit.
        assertFalse(Gui.onEdt(edit.saveMenuItem::isEnabled));
        File copy = new File(DIRECTORY, "copy.txt");
        // Deleted first, so the first Save As meets no existing file and the wait on isFile shows
        // that this save created it.
        copy.delete();
        Gui.fire(edit, "File", "Save As");
        Gui.choose("Save", copy);
        Gui.waitFor("the copy", copy::isFile);
        assertEquals("first\nsecond\n", read(copy));
        Gui.fire(edit, "File", "Save As");
        Gui.choose("Save", copy);
        // copy.txt now exists, so a second Save As to it brings up the overwrite question. The
        // test checks its text and answers No.
        assertTrue(Gui.answer("Confirm", null, "No").contains("Do you want to overwrite existing file"));
        // A write that fails, here for want of space, is reported and leaves the edits unsaved.
        Gui.onEdt(() -> {
            edit.textArea.append("third\n");
            return null;
        });
        Gui.fire(edit, "File", "Save As");
        Gui.choose("Save", new File("/dev/full"));
        // The error message names the path whose write failed.
        assertTrue(Gui.answer("Error", null, "OK").contains("/dev/full"));
        assertTrue(Gui.onEdt(edit.saveMenuItem::isEnabled));
    }

    /** Puts the text and the Find text into the window, runs Edit > Find First and returns where the match starts. */
    private static int findFirst(String text, String find) throws Exception {
        Gui.onEdt(() -> {
            edit.textArea.setText(text);
            edit.findField.setText(find);
            return null;
        });
        run("Edit", "Find First");
        // The selection start is where the match begins, as left by Find First.
        return Gui.onEdt(edit.textArea::getSelectionStart);
    }

    @Test
    public void findAndReplaceReachTheFirstOffset() throws Exception {
        open(write("find.txt", "abcabc"));
        Gui.onEdt(() -> {
            edit.findField.setText("abc");
            edit.replaceField.setText("x");
            // The caret sits at 6, the end of abcabc, so backward searches start past both
            // matches.
            edit.textArea.setCaretPosition(6);
            return null;
        });
        run("Edit", "Find Previous");
        // The first Find Previous from offset 6 selects the match at 3; the second reaches the one
        // at 0.
        assertEquals(3, (int) Gui.onEdt(edit.textArea::getSelectionStart));
        run("Edit", "Find Previous");
        assertEquals(0, (int) Gui.onEdt(edit.textArea::getSelectionStart));
        run("Edit", "Find Last");
        // Find Last selects the later match, at 3, again.
        assertEquals(3, (int) Gui.onEdt(edit.textArea::getSelectionStart));
        run("Edit", "Replace Previous");
        // With the match at 3 selected, Replace Previous changes the match at 0, so the text
        // begins with xabc rather than abcx.
        assertEquals("xabc", Gui.onEdt(edit.textArea::getText).substring(0, 4));
        run("Edit", "Replace All");
        // Replace All turns the remaining abc of xabc into x, leaving xx.
        assertEquals("xx", Gui.onEdt(edit.textArea::getText));
        run("Options", "Match Letter Case");
        // After this toggle, ABC is expected at 0 in Abc\nabc.
        assertEquals(0, findFirst("Abc\nabc", "ABC"));
        run("Options", "Match Line Start");
        // With Match Line Start on, the abc at 1 in xabc\nabc is passed over because it does not
        // start a line; the one at 5, after the newline, is selected.
        assertEquals(5, findFirst("xabc\nabc", "abc"));
        // Both options are toggled a second time so they end as they began.
        run("Options", "Match Line Start");
        run("Options", "Match Letter Case");
    }

    @Test
    public void undoRedoIndentAndSelectGroup() throws Exception {
        File file = write("group.java", "class A {\nint f() { return (1 + 2); }\n}\n");
        open(file);
        Gui.onEdt(() -> {
            // Offset 10 is the start of the second line, just after class A {\n, and 20 lies
            // within that line, so Indent acts on that one line only.
            edit.textArea.select(10, 20);
            return null;
        });
        run("Edit", "Indent");
        assertTrue(Gui.onEdt(edit.textArea::getText).contains("\n\tint f()"));
        run("Edit", "Undo");
        // Undo brings back the file's exact text and with it the unmodified state, so Save is
        // disabled again.
        assertEquals(read(file), Gui.onEdt(edit.textArea::getText));
        assertFalse(Gui.onEdt(edit.saveMenuItem::isEnabled));
        run("Edit", "Redo");
        assertTrue(Gui.onEdt(edit.textArea::getText).contains("\n\tint f()"));
        // Redo re-applies the indent and marks the text modified once more.
        assertTrue(Gui.onEdt(edit.saveMenuItem::isEnabled));
        run("Edit", "Unindent");
        // Unindent takes the tab off, returning the text to the file's contents.
        assertEquals(read(file), Gui.onEdt(edit.textArea::getText));
        Gui.onEdt(() -> {
            // indexOf finds the first (, the one of f(), so Select Group selects the empty pair
            // ().
            edit.textArea.setCaretPosition(edit.textArea.getText().indexOf('('));
            return null;
        });
        run("Edit", "Select Group");
        assertEquals("()", Gui.onEdt(edit.textArea::getSelectedText));
        Gui.onEdt(() -> {
            // At (1, Select Group extends to the matching close parenthesis.
            edit.textArea.setCaretPosition(edit.textArea.getText().indexOf("(1"));
            return null;
        });
        run("Edit", "Select Group");
        assertEquals("(1 + 2)", Gui.onEdt(edit.textArea::getSelectedText));
        Gui.onEdt(() -> {
            // The range starts at the second line; the assertion expects that line's text in
            // capitals, closing brace included.
            edit.textArea.select(10, 35);
            return null;
        });
        run("Edit", "Convert to Uppercase");
        assertTrue(Gui.onEdt(edit.textArea::getText).contains("INT F() { RETURN (1 + 2); }"));
    }

    @Test
    public void viewSwitches() throws Exception {
        run("View", "Expand Tabs to 8 Spaces");
        assertEquals(8, (int) Gui.onEdt(edit.textArea::getTabSize));
        run("View", "Hide Line Numbers");
        // Hiding line numbers leaves the text area with no border; showing them puts a
        // LineNumberBorder back, checked at the end.
        assertNull(Gui.onEdt(edit.textArea::getBorder));
        run("View", "Wrap Lines at Words");
        assertTrue(Gui.onEdt(edit.textArea::getWrapStyleWord));
        run("View", "Print Pages Without Header And Footer");
        // headerAndFooter is a plain field of the window and is read without Gui.onEdt.
        assertFalse(edit.headerAndFooter);
        // Each switch is set back so the view ends as it began; only the tab size and the border
        // are checked afterwards.
        run("View", "Expand Tabs to 4 Spaces");
        run("View", "Show Line Numbers");
        run("View", "Wrap Lines at Characters");
        run("View", "Print Pages With Header And Footer");
        assertEquals(4, (int) Gui.onEdt(edit.textArea::getTabSize));
        assertTrue(Gui.onEdt(edit.textArea::getBorder) instanceof LineNumberBorder);
    }

    /** The print and page dialogs (or, with no printer, their notice) are dismissed while the thread runs. */
    private static void dismissDialogsWhile(Thread thread) throws Exception {
        // Polls every 200 ms until the thread ends. Each pass clicks Cancel or OK in every showing
        // dialog, so whichever print or page dialog appears cannot hold the thread up.
        while (thread.isAlive()) {
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (window.isShowing() && window instanceof java.awt.Dialog) {
                    for (javax.swing.AbstractButton button : Gui.find((java.awt.Dialog) window, javax.swing.AbstractButton.class)) {
                        // matches needs the whole button text to be Cancel or OK. The click is
                        // queued with invokeLater, and a dialog that stays up across passes gets
                        // one queued click per pass.
                        if (button.getText() != null && button.getText().matches("Cancel|OK")) javax.swing.SwingUtilities.invokeLater(button::doClick);
                    }
                }
            }
            Thread.sleep(200);
        }
    }

    @Test
    public void printRendersThePagesOfTheFile() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 100; i++) text.append("line ").append(i).append('\n');
        File file = write("print.txt", text.toString());
        PrintThread printThread = new PrintThread(file.getPath(), true, true, false, 4);
        printThread.start();
        // The page count is read only after the thread has ended and its dialogs have been
        // dismissed.
        dismissDialogsWhile(printThread);
        assertEquals(2, printThread.getNumberOfPages());
        // The clip rectangle at 36,36 sized 540 by 720 leaves 36 on each side of the 612 by 792
        // image: 36+540=576 and 36+720=756, the bounds the scan below uses.
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.WHITE);
        graphics.fillRect(0, 0, 612, 792);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.setClip(36, 36, 540, 720);
        // Page index 1 is the second page and exists; index 2 is past the last page.
        assertEquals(Printable.PAGE_EXISTS, printThread.print(graphics, printThread.getPageFormat(0), 1));
        assertEquals(Printable.NO_SUCH_PAGE, printThread.print(graphics, printThread.getPageFormat(0), 2));
        int dark = 0;
        // Counts the pixels inside the clip that are not pure white; more than 1000 shows that the
        // second page drew text there.
        for (int y = 36; y < 756; y++) for (int x = 36; x < 576; x++) if (image.getRGB(x, y) != 0xffffffff) dark++;
        assertTrue(dark > 1000);
    }

    @Test
    public void pageSetupIsSavedAndUsedToPrint() throws Exception {
        File properties = new File(DIRECTORY, "Page.properties");
        // A static assignment that points page setup at a file in the test folder; it stays in
        // effect for the rest of the run.
        Environment.PAGE_PROPERTIES_FILE_PATH = properties.getPath();
        Files.write(properties.toPath(), ("paper.width=595.0\npaper.height=842.0\npaper.imageable.x=72.0\npaper.imageable.y=72.0\n"
                + "paper.imageable.width=451.0\npaper.imageable.height=698.0\npage.orientation=landscape\n").getBytes());
        // The no-argument PrintThread runs page setup. Once its dialog is dismissed, the file must
        // still hold the values written above.
        PrintThread pageSetup = new PrintThread();
        pageSetup.start();
        dismissDialogsWhile(pageSetup);
        assertTrue(read(properties).contains("paper.width=595.0"));
        assertTrue(read(properties).contains("page.orientation=landscape"));
        PrintThread printThread = new PrintThread(write("page.txt", "one line\n").getPath(), false, false, false, 4);
        printThread.start();
        dismissDialogsWhile(printThread);
        // A later print takes its page format from that file: a 595 by 842 paper in landscape.
        assertEquals(595.0, printThread.getPageFormat(0).getPaper().getWidth(), 0.01);
        assertEquals(842.0, printThread.getPageFormat(0).getPaper().getHeight(), 0.01);
        assertEquals(java.awt.print.PageFormat.LANDSCAPE, printThread.getPageFormat(0).getOrientation());
    }
}
