/*
 * Handles the file commands of one Edit window, dispatching on the action command string to
 * routines that open, close, save, print, browse, delete and exit. Its fields mirror the window's
 * controls and current file path, and updateEditVariables fills them; it must run before the first
 * event. Opening, closing and exiting first go through saveChanges, which may prompt and save.
 * Switching files goes through updateOpenCount, which keeps EditThread's shared per-path counts
 * and the window title in step, and through discardEdits, which empties the text and the undo
 * history.
 */
package edit;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.text.Document;

import runtime.RuntimeThread;

import utilities.Environment;
import utilities.ExtendedJTextArea;
import utilities.MessageDialog;
import utilities.Utilities;

/**
 * Handles events from the file menu bar items, the file menu popup items, the
 * file menu popup buttons, and the file menu tool bar buttons.
 */

class FileActionListener implements ActionListener {
    // package variables
    boolean standalone = false;

    // private variables
    private Edit edit = null;
    /**
     * Copies of the window's undo manager, controls, dialog helper and file chooser, all null
     * until updateEditVariables runs.
     */
    private ExtendedUndoManager undoManager = null;
    private JMenuItem saveMenuItem = null;
    private JMenuItem undoMenuItem = null;
    private JMenuItem redoMenuItem = null;
    private JButton saveButton = null;
    private JButton undoButton = null;
    private JButton redoButton = null;
    private ExtendedJTextArea textArea = null;
    private JMenuItem savePopupMenuItem = null;
    private JMenuItem undoPopupMenuItem = null;
    private JMenuItem redoPopupMenuItem = null;
    private MessageDialog messageDialog = null;
    private ExtendedJFileChooser fileChooser = null;
    /**
     * Path of the file this window shows, or null when there is none; after updateEditVariables
     * only updateOpenCount changes it.
     */
    private String filePath = null;
    private String runtimeCommand = null;
    /**
     * Text of the most recent message, reused for each dialog.
     */
    private String message = null;

    /**
     * Handles events from the file menu bar items, the file menu popup items,
     * the file menu popup buttons, and the file menu tool bar buttons.
     *
     * @param edit  a reference to an Edit object for a child Edit window
     */

    public FileActionListener(Edit edit) {
        // initialize private variables
        this.edit = edit;
        return;
    }

    /**
     * Must run after the Edit window has built these components, since every handler reads them
     * through the copied fields. The window's current file path is also taken here.
     */
    void updateEditVariables() {
        standalone = edit.standalone;
        undoManager = edit.undoManager;
        saveMenuItem = edit.saveMenuItem;
        undoMenuItem = edit.undoMenuItem;
        redoMenuItem = edit.redoMenuItem;
        saveButton = edit.saveButton;
        undoButton = edit.undoButton;
        redoButton = edit.redoButton;
        textArea = edit.textArea;
        savePopupMenuItem = edit.savePopupMenuItem;
        undoPopupMenuItem = edit.undoPopupMenuItem;
        redoPopupMenuItem = edit.redoPopupMenuItem;
        messageDialog = edit.messageDialog;
        fileChooser = edit.fileChooser;
        filePath = edit.filePath;
        return;
    }

    /**
     * Commands are matched by exact string, and any other command is only printed to standard
     * output.
     */
    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("Create New Edit Window")) {
            createNewEditWindow();
        }
        else if (command.equals("Open File")) {
            openFile();
        }
        else if (command.equals("Close File")) {
            closeFile();
        }
        else if (command.equals("Save File")) {
            saveFile();
        }
        else if (command.equals("Save As File")) {
            saveAsFile();
        }
        else if (command.equals("Change Page Setup")) {
            changePageSetup();
        }
        else if (command.equals("Print File")) {
            printFile();
        }
        else if (command.equals("Show File Properties")) {
            showFileProperties();
        }
        else if (command.equals("Browse File")) {
            browseFile();
        }
        else if (command.equals("Delete File or Directory")) {
            deleteFileOrDirectory();
        }
        else if (command.equals("Exit Edit")) {
            exitEdit();
        }
        else {
            System.out.println("Unknown file command " + command);
        }
        return;
    }

    private void createNewEditWindow() {
    // getLocation returns a new Point, so moving it 50 pixels right and down leaves this window
    // where it is. The one-argument EditThread constructor starts the new window with standalone
    // set to true.
    Point point = edit.getLocation();
    point.translate(50, 50);
    new EditThread(point).start();
    return;
    }

    /**
     * Opens an existing, readable file in this window after offering to save changes; picking a
     * directory does nothing.
     */
    private void openFile() {
        // show file chooser dialog box
        if (fileChooser.showOpenDialog(edit) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // get selected file
        File file = fileChooser.getSelectedFile();
        if (file.isDirectory()) {
            return;
        }

        // open file
        if (file.isFile()) {
            if (file.canRead()) {
                if (saveChanges()) {
                    // updateOpenCount runs first because it sets filePath to the chosen path,
                    // which ReadFileThread then receives. discardEdits empties the text and the
                    // history before the new content is read.
                    updateOpenCount(file.getPath());
                    discardEdits();
                    new ReadFileThread(edit, filePath).start();
                }
            }
            else {
                message = "File isn't readable\n" + file;
                messageDialog.showErrorDialog(message);
            }
        }
        else {
            message = "File doesn't exist\n" + file;
            messageDialog.showErrorDialog(message);
        }
        return;
    }

    /**
     * Leaves the window empty and without a file, after offering to save changes; answering Cancel
     * keeps everything as it was.
     */
    private void closeFile() {
        if (saveChanges()) {
            updateOpenCount(null);
            discardEdits();
        }
        return;
    }

    /**
     * Saves a file in the text area to a disk file.
     */

    void saveFile() {
        // A window with no file yet falls back to Save As, so the user chooses a path.
        if (filePath == null) {
            saveAsFile();
        }
        else {
            // Only an existing, writable file is written; a file deleted since it was opened is
            // reported rather than recreated.
            File file = new File(filePath);

            if (file.isFile()) {
                if (file.canWrite()) {
                    writeFile(file);
                }
                else {
                    message = "File isn't writable\n" + file;
                    messageDialog.showErrorDialog(message);
                }
            }
            else {
                message = "File doesn't exist\n" + file;
                messageDialog.showErrorDialog(message);
            }
        }
        return;
    }

    private void saveAsFile() {
        // show file chooser dialog box
        if (fileChooser.showSaveDialog(edit) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // get selected file
        File file = fileChooser.getSelectedFile();

        // check for extension
        String fileName = file.getName();
        // Example: with a filter whose extension is ".java", typing "Main" gives "Main.java" in
        // the same parent directory. Names that already contain a dot are kept as typed, and the
        // "All Files" filter adds nothing.
        if ((fileName.indexOf('.') < 0) && (fileChooser.getFileFilter() instanceof ExtendedFileFilter)) {
            // add extension to file name
            ExtendedFileFilter fileFilter = (ExtendedFileFilter) fileChooser.getFileFilter();
            fileName = fileName + fileFilter.getExtension();
            file = new File(file.getParent() + File.separator + fileName);
            fileChooser.setSelectedFile(file);
        }
        // This check comes after the extension is added, because the new name may match an
        // existing directory.
        if (file.isDirectory()) {
            return;
        }

        // open and save file
        if (file.isFile()) {
            if (file.canWrite()) {
                message = "Do you want to overwrite existing file\n" +
                          file;
                if (messageDialog.showConfirmDialog(message) != JOptionPane.OK_OPTION) {
                    return;
                }
                // The counts move to the new path before writing, so the title and EditThread's
                // shared counts name the file being saved.
                updateOpenCount(file.getPath());
                writeFile(file);
            }
            else {
                message = "File isn't writable\n" + file;
                messageDialog.showErrorDialog(message);
            }
        }
        else {
            // A new file needs an existing, writable parent directory. It is created empty and
            // then written.
            File directory = file.getParentFile();
            if (directory.isDirectory()) {
                if (directory.canWrite()) {
                    try {
                        file.createNewFile();
                        updateOpenCount(file.getPath());
                        writeFile(file);
                    }
                    catch (IOException ex) {
                        message = "File isn't saved\n" + file;
                        messageDialog.showErrorDialog(message);
                    }
                }
                else {
                    message = "File isn't writable\n" + file;
                    messageDialog.showErrorDialog(message);
                }
            }
            else {
                message = "Directory doesn't exist\n" + directory;
                messageDialog.showErrorDialog(message);
            }
        }
        return;
    }

    private void changePageSetup() {
        // With no arguments, PrintThread only changes the page setup.
        new PrintThread().start();
        return;
    }

    private void printFile() {
        // print file
        if (filePath == null) {
            message = "Open file first";
            messageDialog.showErrorDialog(message);
        }
        else {
            // The print job is given the file path, the window's header-and-footer setting,
            // whether the text area has a border, its word-wrap style and its tab size.
            new PrintThread(filePath,
                            edit.headerAndFooter,
                            (textArea.getBorder() != null),
                            textArea.getWrapStyleWord(),
                            textArea.getTabSize()).start();
        }
        return;
    }

    private void showFileProperties() {
        // show file properties dialog box
        if (filePath == null) {
            message = "Open file first";
            messageDialog.showErrorDialog(message);
        }
        else {
            messageDialog.showPropertiesDialog("File Properties",
                                               filePath,
                                               true);
        }
        return;
    }

    private void browseFile() {
        // call web browser to browse file
        if (filePath == null) {
            message = "Open file first";
            messageDialog.showErrorDialog(message);
        }
        else {
            // The browser runs as an external command, with the file's URL appended after a space.
            runtimeCommand = Environment.BROWSER_COMMAND + " " +
                             Utilities.getFileURL(filePath);
            RuntimeThread.create(runtimeCommand).start();
        }
        return;
    }

    private void deleteFileOrDirectory() {
        // show file chooser dialog box
        if (fileChooser.showDialog(edit, "Delete") != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // get selected file
        File file = fileChooser.getSelectedFile();

        // delete file
        if (file.isFile()) {
            if (file.canWrite()) {
                // The count in EditThread covers every Edit window in this process, so a file open
                // in any window, this one included, is refused.
                if (EditThread.getOpenCount(file.getPath()) > 0) {
                    message = "Close file first\n" + file.getPath();
                    messageDialog.showErrorDialog(message);
                    return;
                }
                message = "Are you sure you want to delete file\n" + file;
                if (messageDialog.showConfirmDialog(message) == JOptionPane.OK_OPTION) {
                    file.delete();
                }
            }
            else {
                message = "File isn't writable\n" + file;
                messageDialog.showErrorDialog(message);
            }
        }

        // delete directory
        else if (file.isDirectory()) {
            // Only an empty directory is deleted; list() returns its entries.
            if ((file.list()).length > 0) {
                message = "Delete contents of directory first\n" + file;
                messageDialog.showErrorDialog(message);
            }
            else if (file.canWrite()) {
                message = "Are you sure you want to delete directory\n" + file;
                if (messageDialog.showConfirmDialog(message) == JOptionPane.OK_OPTION) {
                    file.delete();
                }
            }
            else {
                message = "Directory isn't writable\n" + file;
                messageDialog.showErrorDialog(message);
            }
        }
        else {
            message = "File or directory doesn't exist\n" + file;
            messageDialog.showErrorDialog(message);
        }
        return;
    }

    /**
     * Exits from this window.
     */

    void exitEdit() {
        // save changes before exit
        if (saveChanges()) {
            // Exiting is abandoned if the user cancels the save prompt or the save fails.
            updateOpenCount(null);
            // Edit.editCount counts open windows. The process ends only when the last one closes
            // and this window was started standalone; otherwise only this window is hidden and
            // disposed.
            if (--Edit.editCount <= 0 && standalone) {
                System.exit(0);
            }
            else {
                edit.setVisible(false);
                edit.dispose();
            }
        }
        return;
    }

    /**
     * Returns true when the text may be discarded: nothing is unsaved (the save button is
     * disabled), the user answered No, or the user answered Yes and the save succeeded. Cancel,
     * closing the dialog or any other answer returns false.
     */
    private boolean saveChanges() {
        if (!saveButton.isEnabled()) {
            return true;
        }

        message = "Do you want to save changes";
        switch (messageDialog.showConfirmDialog(message)) {
        case JOptionPane.YES_OPTION:
            saveFile();
            // writeFile disables the save button only after a successful write, so a failed or
            // abandoned save returns false.
            return !saveButton.isEnabled();

        case JOptionPane.NO_OPTION:
            return true;

        case JOptionPane.CANCEL_OPTION:
        default:
            return false;
        }
    }

    /**
     * Moves this window's claim from its current path to filePath, which may be null to release
     * the claim. Because the old path is decremented first, saving to the same path leaves its
     * count unchanged; for example, a path open in two windows goes from 2 to 1 and back to 2.
     */
    private void updateOpenCount(String filePath) {
        // set open count of old file path in static list
        if (this.filePath != null) {
            EditThread.decrementOpenCount(this.filePath);
            edit.paint(edit.getGraphics());
            edit.setTitle("Edit");
            this.filePath = null;
        }
            
        // set open count of new file path in static list
        if (filePath != null) {
            this.filePath = filePath;
            edit.paint(edit.getGraphics());
            edit.setTitle("Edit " + filePath);
            EditThread.incrementOpenCount(filePath);
        }
        return;
    }

    private void discardEdits() {
        // discard all edits
        Document document = textArea.getDocument();
        // The listener is removed so that clearing the text is not recorded as an undoable edit
        // and does not re-enable saving. It is added back after the history and the controls have
        // been reset.
        document.removeUndoableEditListener(undoManager);
        textArea.replaceRange(null, 0, document.getLength());
        undoManager.discardAllEdits();
        saveButton.setEnabled(false);
        saveMenuItem.setEnabled(false);
        savePopupMenuItem.setEnabled(false);
        undoButton.setEnabled(false);
        undoMenuItem.setEnabled(false);
        undoPopupMenuItem.setEnabled(false);
        redoButton.setEnabled(false);
        redoMenuItem.setEnabled(false);
        redoPopupMenuItem.setEnabled(false);
        textArea.getDocument().addUndoableEditListener(undoManager);
        return;
    }

    /**
     * Writes the whole text area to the file. On success it marks the current history point as
     * saved and disables saving; on failure it shows an error and leaves saving enabled.
     */
    private void writeFile(File file) {
        // open and save file
        PrintWriter writer = null;

        try {
            // write file
            writer = Utilities.createTextFileWriter(file);
            textArea.write(writer);
            writer.flush();
            writer.close();
            // A PrintWriter keeps its write errors, such as a full disk, until they are asked for.
            if (writer.checkError()) throw new IOException("File isn't saved\n" + file);
            writer = null;

            // disable file save buttons
            undoManager.editCountSaved = undoManager.editCount;
            saveButton.setEnabled(false);
            saveMenuItem.setEnabled(false);
            savePopupMenuItem.setEnabled(false);
            Utilities.setKeyboardFocus(textArea);
        }
        catch (FileNotFoundException ex) {
            // FileNotFoundException is reported as the file being in use, and a failed write as
            // the file not being saved.
            message = "File is in use\n" + file;
            messageDialog.showErrorDialog(message);
        }
        catch (IOException ex) {
            message = ex.getMessage();
            messageDialog.showErrorDialog(message);
        }
        // writer is non-null here only when an exception came after the writer was opened, so this
        // closes a writer left open by a failure.
        Utilities.close(writer);

        return;
    }
}
