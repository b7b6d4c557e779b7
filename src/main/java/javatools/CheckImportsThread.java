/*
 * Reports, in a read-only text window, which imports of one Java source file are unused, redundant
 * or missing. run fills its sets in a fixed order: imported class and static names together with
 * repeats from the source, class names used by the compiled class file, then the unused sets, the
 * duplicate sets and finally the missing classes, each step reading sets filled by earlier ones.
 * Whether a name is used is decided by JavaFileReader checking the source file for that name. The
 * frame is shown only after all output is printed, and closing it disposes it.
 */
package javatools;

import filter.FileNameExtensionFilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

import utilities.ClassFileReader;
import utilities.Environment;
import utilities.ExtendedJScrollPane;
import utilities.ExtendedJTextArea;
import utilities.ExtendedThread;
import utilities.JavaFileReader;
import utilities.SelectAllAction;
import utilities.Utilities;

class CheckImportsThread extends ExtendedThread {

   private static final FileNameExtensionFilter JAVA_FILE_NAME_FILTER =
                                         new FileNameExtensionFilter(".java");

   /**
    * Bound in the text area so the read-only report can be selected and copied with the keyboard.
    */
   private static final KeyStroke CTRL_A =
      KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK);

   private static final KeyStroke CTRL_C =
      KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);

   private Component window = null;

   private String javaFilePath = null;

   private JFrame frame = null;

   private ExtendedJTextArea textArea = null;

   /**
    * Imported class names, wildcard imports ending in .* included, as read from the source.
    */
   private TreeSet classNamesImported = new TreeSet();

   /**
    * Starts as a copy of all imports and loses each one found in use.
    */
   private TreeSet classNamesUnused = new TreeSet();

   /**
    * Filled by JavaFileReader with repeated imports, then stripped of unused ones and extended
    * with redundant wildcards.
    */
   private TreeSet classNamesDuplicated = new TreeSet();

   /**
    * Used classes with no covering import, plus local classes reported by JavaFileReader.
    */
   private TreeSet classNamesUnimported = new TreeSet();

   private TreeSet staticNamesImported = new TreeSet();

   private TreeSet staticNamesUnused = new TreeSet();

   private TreeSet staticNamesDuplicated = new TreeSet();

   /**
    * Classes referenced by the compiled class file, the only source of candidates for missing
    * imports.
    */
   private TreeSet classNamesUsed = new TreeSet();

   private File javaFile = null;

   /**
    * The file's own class name; an import of it is never cleared from the unused set by a usage
    * check.
    */
   private String className = null;

   /**
    * Resolves the source against the user source directory; nothing is read until run.
    */
   public CheckImportsThread(Component window,
                             String javaFilePath) {

      setName(Utilities.getUnqualifiedClassName(getClass().getName()));

      this.window = window;

      this.javaFilePath = javaFilePath;

      javaFile = new File(Environment.USER_SOURCE_DIRECTORY_PATH +
                          File.separator +
                          javaFilePath);

      className = Utilities.getClassName(javaFilePath);
   }

   /**
    * Step order matters: duplicates are pruned of names already found unused, and the missing step
    * needs both the imported and the used sets.
    */
   public void run() {
      Utilities.showWaitCursor(window);

      // Created before printing, because printImports writes into the text area built here.
      createFrame("Check Imports " + javaFilePath);

      getClassNamesImported();

      getClassNamesUsed();

      getClassNamesUnused();

      getStaticNamesUnused();

      getClassNamesDuplicated();

      getStaticNamesDuplicated();

      getClassNamesUnimported();

      printImports("\nUnused Imports:", classNamesUnused, staticNamesUnused);

      printImports("\nRedundant Imports:", classNamesDuplicated, staticNamesDuplicated);

      printImports("\nMissing Imports:", classNamesUnimported);

      Utilities.showDefaultCursor(window);

      frame.setVisible(true);
   }

   private void createFrame(String frameTitle) {
      frame = new JFrame(frameTitle);

      frame.addWindowListener(new ExtendedWindowAdapter(this));

      // Closing is left to the window adapter, which hides and disposes the frame.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

      frame.setIconImage(Environment.FIELD_BIRD_IMAGE);

      createContentPane(frame);

      frame.pack();
   }

   private void createContentPane(JFrame frame) {
      Container contentPane = frame.getContentPane();

      createTextArea(contentPane);
   }

   private void createTextArea(Container container) {
      textArea = new ExtendedJTextArea();

      textArea.setEditable(false);

      textArea.setLineWrap(true);

      container.add(new ExtendedJScrollPane(textArea, "Vertical Scrollbar Only"));

      InputMap inputMap = textArea.getInputMap();

      inputMap.put(CTRL_A, "select-all");

      inputMap.put(CTRL_C, "copy-to-clipboard");

      ActionMap actionMap = textArea.getActionMap();

      actionMap.put("select-all", new SelectAllAction());

      actionMap.put("copy-to-clipboard", new DefaultEditorKit.CopyAction());
   }

   private void getClassNamesImported() {
      JavaFileReader.getClassNamesImported(javaFilePath,
                                           classNamesImported,
                                           classNamesDuplicated,
                                           staticNamesImported,
                                           staticNamesDuplicated);
   }

   private void getClassNamesUsed() {
      // The class file is expected at the source's own path with .class in place of .java.
      String classFilePath = Utilities.deleteFileNameExtension(javaFilePath) + ".class";

      ClassFileReader.getClassNamesUsed(classFilePath, classNamesUsed);
   }

   /**
    * An import stays unused unless the source mentions it, and a match on the file's own class is
    * skipped. A wildcard is cleared when a class from the class file appears in the source and
    * belongs to its package, e.g. a used java.util.List clears java.util.*.
    */
   private void getClassNamesUnused() {
      classNamesUnused.addAll(classNamesImported);

      Iterator iterator = classNamesImported.iterator();

      while (iterator.hasNext()) {
         String className1 = iterator.next().toString();

         if (className1.equals(className)) {
            continue;
         }

         if (JavaFileReader.isClassNameUsed(className1, javaFile)) {
            classNamesUnused.remove(className1);
         }
      }

      iterator = classNamesUsed.iterator();

      while (iterator.hasNext()) {
         String className1 = iterator.next().toString();

         if (JavaFileReader.isClassNameUsed(className1, javaFile)) {
            String wildcardName = getWildcardName(className1);

            classNamesUnused.remove(wildcardName);
         }
      }
   }

   /**
    * A static import stays unused unless JavaFileReader finds the name used in the source.
    */
   private void getStaticNamesUnused() {
      staticNamesUnused.addAll(staticNamesImported);

      Iterator iterator = staticNamesImported.iterator();

      while (iterator.hasNext()) {
         String staticName = iterator.next().toString();

         if (JavaFileReader.isStaticNameUsed(staticName, javaFile)) {
            staticNamesUnused.remove(staticName);
         }
      }
   }

   /**
    * An unused import is not also reported as redundant. A wildcard in use is reported when a
    * single-type import from the same package also exists, e.g. java.util.List with java.util.*
    * flags java.util.*.
    */
   private void getClassNamesDuplicated() {
      Iterator iterator = classNamesUnused.iterator();

      while (iterator.hasNext()) {
         String className1 = iterator.next().toString();

         classNamesDuplicated.remove(className1);
      }

      iterator = classNamesImported.iterator();

      while (iterator.hasNext()) {
         String className1 = iterator.next().toString();

         if (!className1.endsWith(".*")) {
            String wildcardName = getWildcardName(className1);

            if (classNamesImported.contains(wildcardName) &&
                !classNamesUnused.contains(wildcardName)) {

               classNamesDuplicated.add(wildcardName);
            }
         }
      }
   }

   /**
    * Mirrors the class case: static a.B.c imported together with a used a.B.* flags a.B.* as
    * redundant.
    */
   private void getStaticNamesDuplicated() {
      Iterator iterator = staticNamesUnused.iterator();

      while (iterator.hasNext()) {
         String staticName = iterator.next().toString();

         staticNamesDuplicated.remove(staticName);
      }

      iterator = staticNamesImported.iterator();

      while (iterator.hasNext()) {
         String staticName = iterator.next().toString();

         if (!staticName.endsWith(".*")) {
            String wildcardName = getWildcardName(staticName);

            if (staticNamesImported.contains(wildcardName) &&
                !staticNamesUnused.contains(wildcardName)) {

               staticNamesDuplicated.add(wildcardName);
            }
         }
      }
   }

   /**
    * Starts from every used class and removes those needing no import: classes the source never
    * names, exact imports, classes covered by an imported wildcard, and classes without a package
    * unless the Java version starts with 1.3. For example, java.util.Map named in the source with
    * only java.util.List imported stays missing.
    */
   private void getClassNamesUnimported() {
      classNamesUnimported.addAll(classNamesUsed);

      Iterator iterator = classNamesUsed.iterator();

      while (iterator.hasNext()) {
         String className1 = iterator.next().toString();

         if (JavaFileReader.isClassNameUsed(className1, javaFile)) {
            if (classNamesImported.contains(className1)) {
               classNamesUnimported.remove(className1);

               continue;
            }

            String wildcardName = getWildcardName(className1);

            // Classes without a package need no import except on Java 1.3
            if (wildcardName.equals("")) {
               if (!Environment.JAVA_VERSION.startsWith("1.3")) {
                  classNamesUnimported.remove(className1);
               }

               continue;
            }

            if (classNamesImported.contains(wildcardName)) {
               classNamesUnimported.remove(className1);
            }
         } else {
            classNamesUnimported.remove(className1);
         }
      }

      // Local classes are added after the filtering, so they are reported even if they were
      // removed above.
      TreeSet localClassNamesUnimported = new TreeSet();

      JavaFileReader.getLocalClassNamesUnimported(javaFilePath,
                                                  localClassNamesUnimported);

      classNamesUnimported.addAll(localClassNamesUnimported);
   }

   /**
    * Used for missing imports, which have no static part.
    */
   private void printImports(String heading, TreeSet classNames) {
      printImports(heading, classNames, new TreeSet());
   }

   private void printImports(String heading,
                             TreeSet classNames,
                             TreeSet staticNames) {
      textArea.println(heading);

      // "None" appears only when both sets are empty; otherwise class imports come before static
      // ones, each in sorted order.
      if ((classNames.size() <= 0) &&
          (staticNames.size() <= 0)) {

         textArea.println("None");
      } else {
         Iterator iterator = classNames.iterator();

         while (iterator.hasNext()) {
            String className1 = iterator.next().toString();

            textArea.println("import " + className1 + ";");
         }

         iterator = staticNames.iterator();

         while (iterator.hasNext()) {
            String staticName = iterator.next().toString();

            textArea.println("import static " + staticName + ";");
         }
      }
   }

   /**
    * Turns a qualified name into its package wildcard, e.g. java.util.List becomes java.util.*; a
    * name without a dot gives an empty string, which getClassNamesUnimported treats as having no
    * package.
    */
   private String getWildcardName(String className) {
      int index = className.lastIndexOf('.');

      if (index > -1) {
         return className.substring(0, index) + ".*";
      }

      return "";
   }

   /**
    * Gives keyboard focus to the text area whenever the frame is activated or restored, and hides
    * and disposes the frame on close.
    */
   private static class ExtendedWindowAdapter extends WindowAdapter {
      private final CheckImportsThread thread;

      public ExtendedWindowAdapter(CheckImportsThread thread) {
         this.thread = thread;
      }

      public void windowActivated(WindowEvent event) {
         Utilities.setKeyboardFocus(thread.textArea);
      }

      public void windowClosing(WindowEvent event) {
         thread.frame.setVisible(false);

         thread.frame.dispose();
      }

      public void windowDeiconified(WindowEvent event) {
         Utilities.setKeyboardFocus(thread.textArea);
      }
   }
}
