/*
 * Accepts names ending in one of six sound suffixes, compared case-sensitively against the name
 * alone; the static test also serves callers holding just a name.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;

public class SoundFileNameFilter implements FilenameFilter {

   public boolean accept(File directory, String file) {
      return isSoundFileName(file);
   }

   public static boolean isSoundFileName(String fileName) {
      return (fileName.endsWith(".aif") ||
              fileName.endsWith(".au")  ||
              fileName.endsWith(".mid") ||
              fileName.endsWith(".rmf") ||
              fileName.endsWith(".snd") ||
              fileName.endsWith(".wav"));
   }
}
