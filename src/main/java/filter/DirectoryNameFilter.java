/*
 * Accepts an entry only when parent path, separator and name form an existing directory.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;

public class DirectoryNameFilter implements FilenameFilter {

    public boolean accept(File directory, String file) {

        String filePath = directory.getPath() + File.separator + file;

        return (new File(filePath)).isDirectory();
    }
}
