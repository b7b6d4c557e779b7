/*
 * Searches the read-only output area forward or backward from the current selection and selects
 * the match it finds. The search text is the current selection or, when nothing is selected, text
 * asked for in an input dialog prefilled with the last search. The text area and dialog are
 * fetched from the RuntimeThread on each event because they exist only once its frame has been
 * built.
 */
package runtime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import utilities.ExtendedJTextArea;
import utilities.MessageDialog;
import utilities.Utilities;

// Handle events from the find menu items or their keyboard accelerators.

class FindActionListener implements ActionListener {
   private RuntimeThread runtimeThread = null;
   private ExtendedJTextArea textArea = null;
   private MessageDialog messageDialog = null;
   /**
    * Last non-empty search text, offered as the default in the input dialog.
    */
   private String lastFindText = null;
   private String message = null;

   public FindActionListener(RuntimeThread runtimeThread) {
      this.runtimeThread = runtimeThread;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      textArea = runtimeThread.textArea;
      messageDialog = runtimeThread.messageDialog;
      String actionCommand = actionEvent.getActionCommand();
      if (actionCommand.equals("Find Next Match"))
         findNextMatch();
      else if (actionCommand.equals("Find Previous Match"))
         findPreviousMatch();
      else
         System.out.println("Unknown find command " + actionCommand);
   }

   private void findNextMatch() {
      String findText = getFindText();
      if (findText == null || findText.equals(""))
         return;
      int length = findText.length();
      // Starting at the selection end skips the match that is already selected, so repeated Find
      // Next walks forward; with no selection the start is the caret.
      int startIndex = textArea.getSelectionEnd();
      int matchIndex = textArea.getText().indexOf(findText, startIndex);
      // With no match the selection is left unchanged; setting the caret and then moving it
      // selects the found range.
      if (matchIndex > -1) {
         textArea.setCaretPosition(matchIndex);
         textArea.moveCaretPosition(matchIndex + length);
      }
      lastFindText = findText;
      Utilities.setKeyboardFocus(textArea);
   }

   private void findPreviousMatch() {
      String findText = getFindText();
      if (findText == null || findText.equals(""))
         return;
      int length = findText.length();
      // Backing off by the length keeps lastIndexOf from returning the selected match: with abc
      // selected at 10 the search starts at 7.
      int startIndex = textArea.getSelectionStart() - length;
      // Near the top of the text the start is negative, so nothing is searched and lastFindText
      // and focus stay unchanged.
      if (startIndex > -1) {
         int matchIndex = textArea.getText().lastIndexOf(findText, startIndex);
         if (matchIndex > -1) {
            textArea.setCaretPosition(matchIndex);
            textArea.moveCaretPosition(matchIndex + length);
         }
         lastFindText = findText;
         Utilities.setKeyboardFocus(textArea);
      }
   }

   private String getFindText() {
      String findText = null;
      // An empty selection gives null, which is what triggers the input dialog.
      findText = textArea.getSelectedText();
      if (findText == null) {
         message = "Enter find text";
         findText = messageDialog.showInputDialog(message, lastFindText);
      }
      return findText;
   }
}
