/*
 * Accepts names ending in .gif or .jpg, compared case-sensitively; the static test also serves
 * callers holding just a name.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;

public class ImageFileNameFilter implements FilenameFilter {

   public boolean accept(File directory, String file) {
      return isImageFileName(file);
   }

   public static boolean isImageFileName(String fileName) {
      return (fileName.endsWith(".gif") ||
              fileName.endsWith(".jpg"));
   }
}
