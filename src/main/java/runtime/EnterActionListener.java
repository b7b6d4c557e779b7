/*
 * Sends a line typed in the command window's input field to the running process's standard input,
 * echoes it into the output area and records it in the shared input history. The writer and dialog
 * are read from the owning RuntimeThread on each event, because the writer is set only while a
 * process with an input field runs and is nulled once it exits. Every path sets the history index
 * to the history size, so the next Up arrow starts from the newest entry.
 */
package runtime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.Vector;

import utilities.ExtendedJTextArea;
import utilities.ExtendedJTextField;
import utilities.MessageDialog;

class EnterActionListener implements ActionListener {
   private RuntimeThread runtimeThread = null;
   private ExtendedJTextArea textArea = null;
   private ExtendedJTextField textField = null;
   private MessageDialog messageDialog = null;
   private PrintWriter processWriter = null;
   private Vector textHistoryVector = null;
   private String message = null;

   public EnterActionListener(RuntimeThread runtimeThread) {
      this.runtimeThread = runtimeThread;
      textArea = runtimeThread.textArea;
      textField = runtimeThread.textField;
      textHistoryVector = runtimeThread.textHistoryVector;
      }

   public void actionPerformed(ActionEvent actionEvent) {
      messageDialog = runtimeThread.messageDialog;
      processWriter = runtimeThread.processWriter;
      if (processWriter == null) {
         runtimeThread.textHistoryIndex = textHistoryVector.size();
         textField.setText(null);
         message = "Command isn't running";
         messageDialog.showErrorDialog(message);
         }
      else {
         String actionCommand = actionEvent.getActionCommand();
         // An empty entry still sends a bare line separator to the process and echoes an empty
         // line, but it is not recorded in the history.
         if (actionCommand.equals(""))  {
            runtimeThread.textHistoryIndex = textHistoryVector.size();
            textArea.println();
            processWriter.println();
            }
         else {
            // Only consecutive duplicates are skipped: entering ls twice in a row leaves one ls at
            // the end, while an older ls further back is kept.
            if (textHistoryVector.isEmpty())
               textHistoryVector.add(actionCommand);
            else if (!actionCommand.equals(textHistoryVector.lastElement().toString()))
               textHistoryVector.add(actionCommand);
            // An index equal to the size points one past the newest entry, which
            // PreviousTextAction steps back from.
            runtimeThread.textHistoryIndex = textHistoryVector.size();
            textArea.println(actionCommand);
            textField.setText(null);
            processWriter.println(actionCommand);
            }
         }
      }
   }
