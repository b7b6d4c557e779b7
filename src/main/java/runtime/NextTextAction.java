/*
 * Steps forward through the shared input history on Down arrow, putting the next entry into the
 * text field. Stepping past the newest entry clears the field and leaves the index at the history
 * size, the same state EnterActionListener sets after sending a line.
 */
package runtime;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

import utilities.ExtendedJTextField;

// The next text action responds when the down key is hit in the text field.

class NextTextAction extends TextAction {
   private RuntimeThread runtimeThread = null;
   private Vector textHistoryVector = null;
   private ExtendedJTextField textField = null;

   public NextTextAction(RuntimeThread runtimeThread) {
      super("next-text");
      this.runtimeThread = runtimeThread;
      textHistoryVector = runtimeThread.textHistoryVector;
      textField = runtimeThread.textField;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      if (getTextComponent(actionEvent) == null)
         return;
      int size = textHistoryVector.size();
      if (size > 0) {
         int index = runtimeThread.textHistoryIndex;
         if (index > size-1)
            return; // Already past the last history entry
         // With 3 entries and index 2, the index becomes 3 and the field is emptied; a further
         // Down then returns early.
         if ((index == size-1)) {
            index++;
            textField.setText(null);
         } else if ((index < size-1)) {
            index++;
            textField.setText(textHistoryVector.get(index).toString());
            }
         runtimeThread.textHistoryIndex = index;
         }
   }
}
