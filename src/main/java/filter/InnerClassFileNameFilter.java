/*
 * Accepts nested-class files: names that start with the given class name and a dollar sign and end
 * in .class, so Outer$1.class matches but Outer.class does not.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;

public class InnerClassFileNameFilter implements FilenameFilter {
   private String innerClassNamePrefix = null;

   public InnerClassFileNameFilter(String className) {
      innerClassNamePrefix = className + "$";
   }

   public boolean accept(File directory, String file) {
      return (file.startsWith(innerClassNamePrefix) &&
              file.endsWith(".class"));
   }
}
