/*
 * Accepts entry names ending with the suffix given at construction, compared case-sensitively; the
 * parent directory is ignored.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameExtensionFilter implements FilenameFilter {
   private String extension = null;

   public FileNameExtensionFilter(String extension) {
      this.extension = extension;
   }

   public boolean accept(File directory, String file) {
      return file.endsWith(extension);
   }
}
