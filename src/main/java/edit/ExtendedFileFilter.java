package edit;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Contains a file filter that works with the file chooser.
 */

class ExtendedFileFilter extends FileFilter {
    // private variables
    private String description = null;
    private String extension = null;

    /**
     * Creates a new file filter that works with the file chooser.
     *
     * @param description  the description of the file type filtered by the file
     *                     filter
     * @param extension    the extension of the file type filtered by the file
     *                     filter
     */

    public ExtendedFileFilter(String description, String extension) {
        // initialize private variables
        this.description = description;
        this.extension = extension;
        return;
    }

    /**
     * Indicates whether or not this file should be shown in the file chooser.
     *
     * @param file a reference to a File object for the file
     * @return     true if the file should be shown, false otherwise
     */

    public boolean accept(File file) {
        // Directories are always shown so the user can navigate. Files match by a case-sensitive
        // suffix test on the whole path, so the extension should include its dot, such as ".txt".
        return file.isDirectory() || file.getPath().endsWith(extension);
    }

    /**
     * Returns a string description of the file type filtered by the file filter.
     *
     * @return  a string description of the file type filtered by the file
     *          filter
     */

    public String getDescription() {
        // For example, "Text Files" with ".txt" gives "Text Files (*.txt)".
        StringBuffer buffer = new StringBuffer();

        buffer.append(description);
        buffer.append(" (*");
        buffer.append(extension);
        buffer.append(")");
        return buffer.toString();
    }

    /**
     * Returns the extension of the file type filtered by the file filter.
     *
     * @return  the extension of the file type filtered by the file filter
     */

    public String getExtension() {
        return extension;
    }
}
