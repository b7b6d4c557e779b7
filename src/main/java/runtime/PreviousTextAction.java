/*
 * Steps back through the shared input history on Up arrow, showing the older entry in the text
 * field.
 */
package runtime;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

import utilities.ExtendedJTextField;

// The previous text action responds when the up key is hit in the text field.

class PreviousTextAction extends TextAction {
   private RuntimeThread runtimeThread = null;
   private Vector textHistoryVector = null;
   private ExtendedJTextField textField = null;

   public PreviousTextAction(RuntimeThread runtimeThread) {
      super("previous-text");
      this.runtimeThread = runtimeThread;
      textHistoryVector = runtimeThread.textHistoryVector;
      textField = runtimeThread.textField;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      if (getTextComponent(actionEvent) == null)
         return;
      if (textHistoryVector.size() > 0) {
         int index = runtimeThread.textHistoryIndex;
         // At index 0 the oldest entry is already shown and nothing changes; from index 3 with 3
         // entries the field shows entry 2.
         if (index > 0) {
            index--;
            textField.setText(textHistoryVector.get(index).toString());
            }
         runtimeThread.textHistoryIndex = index;
         }
   }
}
