/*
 * Handles the image-file commands of a Java Tools application. actionPerformed records the window
 * the event came from and dispatches on the action command string to copy, delete, properties,
 * tree or select handlers. Copy and delete change files under the user image directory, then
 * rebuild the combo box and update the "Image File Tree" dialog. updateJavaToolsVariables must run
 * before any handler, because the combo box and message dialog fields stay null until it copies
 * them from the application. In the combo box, an empty first entry means no image file is
 * selected.
 */
package javatools;

import filter.ImageFileNameFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import utilities.Environment;
import utilities.MessageDialog;
import utilities.Utilities;

/**
The <CODE>ImageFileActionListener</CODE> class is a
listener class for image file commands of
a Java Tools application.
*/
class ImageFileActionListener implements ActionListener {
  /**
   * One filter instance, shared by the combo box directory listing and the tree dialog, so both
   * show the same set of image names.
   */
  private static final ImageFileNameFilter IMAGE_FILE_NAME_FILTER =
    new ImageFileNameFilter();

  /**
   * The owning application; other fields read from it are copied in updateJavaToolsVariables
   * rather than at construction.
   */
  JavaTools javaTools = null;

  /**
   * Null until updateJavaToolsVariables runs; every handler except the dispatcher dereferences it.
   */
  private JComboBox imageFileComboBox = null;
  private MessageDialog messageDialog = null;
  /**
   * Set on every event; select compares it by identity with the application to decide whether the
   * tree selection should follow.
   */
  private Component window = null;
  private String message = null;

  /**
  Constructs an <CODE>ImageFileActionListener</CODE>.
  */
  public ImageFileActionListener(JavaTools javaTools) {
    this.javaTools = javaTools;
  } // ImageFileActionListener()

  /**
  Updates variables that are referenced in a Java Tools
  application.
  */
  void updateJavaToolsVariables() {
    imageFileComboBox = javaTools.imageFileComboBox;
    messageDialog = javaTools.messageDialog;
  } // updateJavaToolsVariables()

  /**
  Performs an action taken by a Java Tools application.
  */
  public void actionPerformed(ActionEvent event) {
    // The source window is saved before dispatch so select can tell a main-window event from one
    // raised in a dialog.
    window = javaTools.getActionWindow(event.getSource());
    String command = event.getActionCommand();

    if (command.equals("Copy Image File")) {
      copy();
    } else if (command.equals("Delete Image File")) {
      delete();
    } else if (command.equals("Show Image File Properties")) {
      showProperties();
    } else if (command.equals("Show Image File Tree")) {
      showTree();
    } else if (command.equals("Select Image File")) {
      select();
    } else {
      // Unrecognised commands are only logged to standard output; no dialog is shown.
      System.out.println("Unknown image file command " + command);
    }
  } // actionPerformed(ActionEvent)

  /**
  Copies user image file.
  */
  void copy() {
    message = "Enter existing Image File path (end with .gif or .jpg)";
    String imageFilePath = messageDialog.showInputDialog(message);

    // A null result means the input dialog was dismissed, so nothing is copied and no error is
    // shown.
    if (imageFilePath == null) {
      // Cancel button pressed
      return;
    }
    // The name check runs before any file system test, so a path with a wrong extension is
    // rejected even if the file exists.
    if (!ImageFileNameFilter.isImageFileName(imageFilePath)) {
      message = "Existing Image File path isn't valid\n" + imageFilePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    File inputFile = new File(imageFilePath);

    if (!inputFile.isFile()) {
      message = "Existing Image File doesn't exist\n" + imageFilePath;
      messageDialog.showErrorDialog(message);
      return;
    } else if (!inputFile.canRead()) {
      message = "Existing Image File isn't readable\n" + imageFilePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    File outputFile = null;
    String imageFile = imageFilePath;
    // Strips the directory part: with "/" as separator, "/tmp/pics/logo.gif" gives "logo.gif";
    // input with no separator is kept whole.
    int index = imageFilePath.lastIndexOf(File.separator);

    if (index > -1) {
      imageFile = imageFilePath.substring(index + 1);
    }

    // The destination comes from the bare file name passed through the application's
    // getPackagePath and is resolved under USER_IMAGE_DIRECTORY_PATH.
    String outputFilePath = javaTools.getPackagePath(imageFile);

    outputFile = new File(Environment.USER_IMAGE_DIRECTORY_PATH +
      File.separator + outputFilePath);

    // An existing destination is never overwritten; the user must delete it first.
    if (outputFile.isFile()) {
      message = "Image File already exists\n" + outputFilePath;
      messageDialog.showErrorDialog(message);
      return;
    } else if (!outputFile.getParentFile().canWrite()) {
      message = "Parent of Image File isn't writable\n" +
        outputFilePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    Utilities.copyFile(inputFile, outputFile);
    // The combo box is rebuilt with the new name selected before the tree dialog is told to insert
    // it.
    updateComboBox(imageFile);
    TreeDialog.insert("Image File Tree");
  } // copy()

  /**
  Deletes user image file.
  */
  void delete() {
    String imageFile = imageFileComboBox.getSelectedItem().toString();

    // The empty entry counts as no selection, so there is nothing to delete.
    if (imageFile.equals("")) {
      message = "Select Image File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String imageFilePath = javaTools.getPackagePath(imageFile);
    File file = new File(Environment.USER_IMAGE_DIRECTORY_PATH +
      File.separator + imageFilePath);

    if (!file.canWrite()) {
      message = "Image File isn't writable\n" + imageFilePath;
      messageDialog.showErrorDialog(message);
      return;
    }

    message = "Are you sure you want to delete Image File\n" +
      imageFilePath;

    // Any answer other than Yes, including closing the dialog, cancels the delete.
    if (messageDialog.showConfirmDialog(message) !=
      JOptionPane.YES_OPTION) {
      return;
    }

    file.delete();
    // "First Name" tells updateComboBox to select the first real file, since the deleted one is no
    // longer listed.
    updateComboBox("First Name");
    TreeDialog.remove("Image File Tree");
  } // delete()

  /**
  Shows user image file properties.
  */
  void showProperties() {
    String imageFile = imageFileComboBox.getSelectedItem().toString();

    if (imageFile.equals("")) {
      message = "Select Image File first";
      messageDialog.showErrorDialog(message);
      return;
    }

    String imageFilePath = javaTools.getPackagePath(imageFile);
    imageFilePath = Environment.USER_IMAGE_DIRECTORY_PATH +
      File.separator + imageFilePath;
    messageDialog.showPropertiesDialog("Image File Properties",
      imageFilePath, false);
  } // showProperties()

  /**
  Shows user image file tree.
  */
  private void showTree() {
    String imageFile = imageFileComboBox.getSelectedItem().toString();
    String imageFilePath = null;

    // With nothing selected, the tree opens at the application's package directory path instead of
    // at a file.
    if (imageFile.equals("")) {
      imageFilePath = javaTools.packageDirectoryPath;
    } else {
      imageFilePath = javaTools.getPackagePath(imageFile);
    }

    new TreeDialog(javaTools, "Image File Tree", "images",
      imageFilePath, IMAGE_FILE_NAME_FILTER);
  } // showTree()

  /**
  Selects user image file.
  */
  private void select() {
    updateComboBoxToolTip();

    // The tree dialog only follows the selection when the event came from the main application
    // window.
    if (window == javaTools) {
      TreeDialog.select("Image File Tree");
    }
  } // select()

  /**
  Updates image file combo box.
  */
  void updateComboBox(String selectedItem) {
    String imageFilePath = javaTools.getPackagePath(
      Environment.USER_IMAGE_DIRECTORY_PATH);
    File imageDirectory = new File(imageFilePath);

    // The directory is created if missing, so the listing below finds a directory to list.
    imageDirectory.mkdirs();

    String[] items = imageDirectory.list(IMAGE_FILE_NAME_FILTER);
    // Names are sorted by natural String order, which puts uppercase names before lowercase ones.
    Arrays.sort(items);

    // This listener is detached while items are removed and added, so those selection changes
    // don't call actionPerformed back into this class; it is re-attached at the end.
    imageFileComboBox.removeActionListener(this);
    imageFileComboBox.removeAllItems();
    // The empty entry always goes first, at index 0, standing for no selection.
    imageFileComboBox.addItem("");

    for (int i = 0; i < items.length; i++) {
      imageFileComboBox.addItem(items[i]);
    }

    // Index 1 is the first real file; when only the empty entry exists, the selection is left
    // alone.
    if (selectedItem.equals("First Name")) {
      if (imageFileComboBox.getItemCount() > 1) {
        imageFileComboBox.setSelectedIndex(1);
      }
    } else {
      imageFileComboBox.setSelectedItem(selectedItem);
    }

    imageFileComboBox.addActionListener(this);
    updateComboBoxToolTip();
  } // updateComboBox(String)

  /**
  Updates image file combo box tool tip text.
  */
  private void updateComboBoxToolTip() {
    String imageFile = imageFileComboBox.getSelectedItem().toString();
    String imageFilePath = null;

    if (imageFile.equals("")) {
      // A null text removes the tool tip when the empty entry is selected.
      imageFileComboBox.setToolTipText(null);
    } else {
      imageFile = javaTools.getPackagePath(imageFile);
      imageFilePath = Environment.USER_IMAGE_DIRECTORY_PATH +
        File.separator + imageFile;
      imageFileComboBox.setToolTipText(imageFilePath);
    }
  } // updateComboBoxToolTip()
} // ImageFileActionListener
