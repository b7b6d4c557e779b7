package edit;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

/**
 * Contains custom settings for the file chooser.
 */

class ExtendedJFileChooser extends JFileChooser {
    /**
     * Creates a file dialog box that allows the user to browse for files with
     * custom settings.
     */

    public ExtendedJFileChooser(String path) {
        super(path);
        return;
    }

    /**
     * Passes the event from the approve button of the file chooser dialog box
     * to the controller of the file chooser dialog box.
     */

    public void approveSelection() {
        // With no custom approve text (plain Open or Save), approving a directory moves into it.
        // With custom text such as "Delete", the directory itself is approved.
        if ((getApproveButtonText() == null) && getSelectedFile().isDirectory()) {
            setCurrentDirectory(getSelectedFile());
        }
        else {
            super.approveSelection();
        }
    }

    /**
     * Initializes the user interface for this file chooser dialog box.
     *
     * @param ui this parameter is not used
     */

    protected void setUI(ComponentUI ui) {
        // The supplied UI is ignored, so the double-click handling below applies under any look
        // and feel.
        super.setUI(new ExtendedMetalFileChooserUI(this));
        return;
    }
}
