/*
 * Copies one stream of a child process, its output or its error stream, into the shared output
 * area in chunks of up to 512 characters, showing the frame when output arrives. Two readers run
 * per command; the constructor increments RuntimeThread.processReaderCount and each reader
 * decrements it under the RuntimeThread's lock when its stream ends, so only the reader that
 * finishes last adds the closing line.
 */
package runtime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;

import utilities.ExtendedJTextArea;
import utilities.ExtendedThread;
import utilities.Utilities;

// Read text from the process input or error stream.

class ProcessReaderThread extends ExtendedThread {
   private InputStream inputStream = null;
   private RuntimeThread runtimeThread = null;
   private String command = null;
   private JFrame frame = null;
   private ExtendedJTextArea textArea = null;

   public ProcessReaderThread(RuntimeThread runtimeThread, InputStream inputStream) {
      setName(Utilities.getUnqualifiedClassName(getClass().getName()));
      this.runtimeThread = runtimeThread;
      this.inputStream = inputStream;
      command = runtimeThread.command;
      frame = runtimeThread.frame;
      textArea = runtimeThread.textArea;
      runtimeThread.processReaderCount++;
   }

   public void run() {
      BufferedReader processReader = null;
      try {
         processReader = Utilities.createProcessReader(inputStream);
         int size = 0;
         char[] buffer = new char[512];
         // A read returns -1 only at end of stream, after the process has closed its side.
         while ((size = processReader.read(buffer, 0, buffer.length)) != -1) {
            // With no text area, as when no title was given, the stream is still read but its text
            // is dropped.
            if (textArea != null) {
               textArea.print(new String(buffer, 0, size));
               // The frame is built hidden, so a command that prints nothing never shows a window.
               if (frame != null && !frame.isVisible())
                  frame.setVisible(true);
               }
            }
         int processReaderCount;
         synchronized (runtimeThread) {
            processReaderCount = --runtimeThread.processReaderCount;
            }
         // A count of 0 means the other reader has already finished, so the closing line lands
         // after all output.
         if (processReaderCount == 0)
            addProcessOutput();
         processReader.close();
         processReader = null;
         }
      catch (IOException ioException) {
         System.out.println(ioException);
         }
      // A normal end has already closed and nulled the reader, so this call matters for the
      // exception path.
      Utilities.close(processReader);
      }

   private void addProcessOutput() {
      // The closing line is added only for commands starting with javadoc whose output made the
      // frame visible.
      if (frame != null && frame.isVisible()) {
         if (command.startsWith("javadoc"))
            textArea.println("Processing complete");
         }
   }
}
