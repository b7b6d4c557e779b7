package edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import utilities.ExtendedJTextArea;
import utilities.ExtendedJTextField;
import utilities.MessageDialog;
import utilities.Utilities;

/*
 *  The action listener for the Edit menu items
 */

class EditActionListener implements ActionListener {


/*
 *  References to other Edit objects
 */
private Edit edit = null;
private PlainDocumentListener plainDocumentListener = null;
private ExtendedUndoManager undoManager = null;
private JMenuItem saveMenuItem = null;
private JMenuItem undoMenuItem = null;
private JMenuItem redoMenuItem = null;
private JCheckBoxMenuItem matchLetterCaseCheckBoxMenuItem = null;
private JCheckBoxMenuItem matchLineStartCheckBoxMenuItem = null;
private JCheckBoxMenuItem matchLineEndCheckBoxMenuItem = null;
private JButton saveButton = null;
private JButton undoButton = null;
private JButton redoButton = null;
private ExtendedJTextArea textArea = null;
private ExtendedJTextField findField = null;
private ExtendedJTextField replaceField = null;
private JMenuItem savePopupMenuItem = null;
private JMenuItem undoPopupMenuItem = null;
private JMenuItem redoPopupMenuItem = null;
private MessageDialog messageDialog = null;


/*
 *  Other variables
 */

private int groupLevel = 0;
private char groupStartCharacter = '\u0000';    // character equivalent of ASCII 0
private char groupEndCharacter = '\u0000';
private String text = null;
private String message = null;


/*
 *  Class constructor
 */

public EditActionListener(Edit edit) {
    this.edit = edit;
}


/*
 *  Update references to Edit object variables
 *  They may be undefined at creation
 */

void updateEditVariables() {
    plainDocumentListener = edit.plainDocumentListener;
    undoManager = edit.undoManager;
    saveMenuItem = edit.saveMenuItem;
    undoMenuItem = edit.undoMenuItem;
    redoMenuItem = edit.redoMenuItem;
    matchLetterCaseCheckBoxMenuItem = edit.matchLetterCaseCheckBoxMenuItem;
    matchLineStartCheckBoxMenuItem = edit.matchLineStartCheckBoxMenuItem;
    matchLineEndCheckBoxMenuItem = edit.matchLineEndCheckBoxMenuItem;
    saveButton = edit.saveButton;
    undoButton = edit.undoButton;
    redoButton = edit.redoButton;
    textArea = edit.textArea;
    findField = edit.findField;
    replaceField = edit.replaceField;
    savePopupMenuItem = edit.savePopupMenuItem;
    undoPopupMenuItem = edit.undoPopupMenuItem;
    redoPopupMenuItem = edit.redoPopupMenuItem;
    messageDialog = edit.messageDialog;
}


public void actionPerformed(ActionEvent evt) {
    // Get and act on the edit operation
    String action = evt.getActionCommand();
    if (action.equals("Select All Text")) {
        selectAllText();
    }
    else if (action.equals("Select Text in Group")) {
        selectTextInGroup();
    }
    else if (action.equals("Cut Selected Text to Clipboard")) {
        cutSelectedTextToClipboard();
    }
    else if (action.equals("Copy Selected Text to Clipboard")) {
        copySelectedTextToClipboard();
    }
    else if (action.equals("Paste Clipboard on Selected Text")) {
        pasteClipboardOnSelectedText();
    }
    else if (action.equals("Convert Selected Text to Uppercase")) {
        convertSelectedTextToUppercase();
    }
    else if (action.equals("Convert Selected Text to Lowercase")) {
        convertSelectedTextToLowercase();
    }
    else if (action.equals("Indent Selected Text")) {
        indentSelectedText();
    }
    else if (action.equals("Unindent Selected Text")) {
        unindentSelectedText();
    }
    else if (action.equals("Undo Last Edit")) {
        undoLastEdit();
    }
    else if (action.equals("Redo Last Undone Edit")) {
        redoLastUndoneEdit();
    }
    else if (action.equals("Find First Match")) {
        findFirstMatch();
    }
    else if (action.equals("Find Next Match")) {
        findNextMatch();
    }
    else if (action.equals("Find Previous Match")) {
        findPreviousMatch();
    }
    else if (action.equals("Find Last Match")) {
        findLastMatch();
    }
    else if (action.equals("Replace Current Match")) {
        replaceCurrentMatch();
    }
    else if (action.equals("Replace Next Match")) {
        replaceNextMatch();
    }
    else if (action.equals("Replace Previous Match")) {
        replacePreviousMatch();
    }
    else if (action.equals("Replace All Matches")) {
        replaceAllMatches();
    }
    else {
        System.out.println("Unknown edit command " + action);
    }
}


/////////////////////
//  Edit Methods   //
/////////////////////


/*
 *  Select all text in text area
 */

private void selectAllText() {
    textArea.selectAll();
    Utilities.setKeyboardFocus(textArea);
}


/*
 *  Select all text between left brace ({), parenthesis [(], or bracket ([)
 *  and the right brace (}), parenthesis [)], or bracket (]) that pairs with
 *  the brace, parenthesis, or bracket immediately after the caret
 */

private void selectTextInGroup() {
    text = textArea.getText();
    int caretPosition = textArea.getCaretPosition();
    groupLevel = 0;    // number of like groups between caret and group to be selected
    groupStartCharacter = '\u0000';
    groupEndCharacter = '\u0000';
    int endPosition = -1;
    int startPosition = -1;
    char c = (caretPosition < text.length()) ? text.charAt(caretPosition) : (char)0;
    switch (c) {
        case '{':
            groupStartCharacter = '{';
            groupEndCharacter = '}';
            endPosition = getGroupEndIndex(caretPosition);
            if (endPosition > -1) {
                textArea.moveCaretPosition(endPosition + 1);  // add 1 to include ending group character
            }
            break;
        case '}':
            groupStartCharacter = '{';
            groupEndCharacter = '}';
            startPosition = caretPosition;
            endPosition = getGroupStartIndex(startPosition);
            if (endPosition > -1) {
                textArea.setCaretPosition(startPosition + 1);  // add 1 to include starting group character after swap of start and end indices
                textArea.moveCaretPosition(endPosition);
            }
            break;
        case '(':
            groupStartCharacter = '(';
            groupEndCharacter = ')';
            endPosition = getGroupEndIndex(caretPosition);
            if (endPosition > -1) {
                textArea.moveCaretPosition(endPosition + 1);  // add 1 to include ending group character
            }
            break;
        case ')':
            groupStartCharacter = '(';
            groupEndCharacter = ')';
            startPosition = caretPosition;
            endPosition = getGroupStartIndex(startPosition);
            if (endPosition > -1) {
                textArea.setCaretPosition(startPosition + 1);  // add 1 to include starting group character after swap of start and end indices
                textArea.moveCaretPosition(endPosition);
            }
            break;
        case '[':
            groupStartCharacter = '[';
            groupEndCharacter = ']';
            endPosition = getGroupEndIndex(caretPosition);
            if (endPosition > -1) {
                textArea.moveCaretPosition(endPosition + 1);  // add 1 to include ending group character
            }
            break;
        case ']':
            groupStartCharacter = '[';
            groupEndCharacter = ']';
            startPosition = caretPosition;
            endPosition = getGroupStartIndex(startPosition);
            if (endPosition > -1) {
                textArea.setCaretPosition(startPosition + 1);  // add 1 to include starting group character after swap of start and end indices
                textArea.moveCaretPosition(endPosition);
            }
            break;
        default:
            message = "Place caret immediately before left or right brace ({}),\n"
                    + "left or right parenthesis (()), or left or right bracket ([])";
            messageDialog.showInformationDialog(message);
            break;
    }
}


/*
 *  Cut selected text in text area to clipboard
 */

private void cutSelectedTextToClipboard() {
    undoManager.startEdit(true);
    textArea.cut();
    undoManager.startEdit(false);
    Utilities.setKeyboardFocus(textArea);
}


/*
 *  Copy selected text in text area to clipboard
 */

private void copySelectedTextToClipboard() {
    textArea.copy();
    Utilities.setKeyboardFocus(textArea);
}


/*
 *  Paste clipboard on selected text in text area
 */

private void pasteClipboardOnSelectedText() {
    undoManager.startEdit(true);
    textArea.paste();
    undoManager.startEdit(false);
    Utilities.setKeyboardFocus(textArea);
}


/*
 *  Convert selected text in text area to uppercase
 */

private void convertSelectedTextToUppercase() {
    undoManager.startEdit(true);
    String selectedText = textArea.getSelectedText();
    if (selectedText != null) {
        String upperCaseText = selectedText.toUpperCase();
        textArea.replaceSelection(upperCaseText);
    }
    undoManager.startEdit(false);
}


/*
 *  Convert selected text in text area to lowercase
 */

private void convertSelectedTextToLowercase() {
    undoManager.startEdit(true);
    String selectedText = textArea.getSelectedText();
    if (selectedText != null) {
        String lowerCaseText = selectedText.toLowerCase();
        textArea.replaceSelection(lowerCaseText);
    }
    undoManager.startEdit(false);
}


/*
 *  Insert one tab at the beginning of each selected non-empty line in text area
 */

private void indentSelectedText() {
    undoManager.startEdit(true);
    try {
        int startOffset = textArea.getSelectionStart();
        int endOffset = textArea.getSelectionEnd();
        int firstLine = textArea.getLineOfOffset(startOffset);
        int lastLine = textArea.getLineOfOffset(endOffset);
        for (int line = lastLine; line >= firstLine; line--) {
            int lineStartOffset = textArea.getLineStartOffset(line);
            // Ignore empty lines
            if (lineStartOffset < getLineEndOffsetBeforeNewline(line)) {
                textArea.insert("\t", lineStartOffset);
            }
        }
    }
    catch (BadLocationException e) {
        System.out.println(e);
    }
    undoManager.startEdit(false);
}


/*
 *  Remove one tab from or 1 or more spaces equivalent to a tab at the beginning
 *  of each selected line in text area
 */

private void unindentSelectedText() {
    undoManager.startEdit(true);
    try {
        int startOffset = textArea.getSelectionStart();
        int endOffset = textArea.getSelectionEnd();
        int firstLine = textArea.getLineOfOffset(startOffset);
        int lastLine = textArea.getLineOfOffset(endOffset);
        for (int line = lastLine; line >= firstLine; line--) {
            int lineStartOffset = textArea.getLineStartOffset(line);
            int lineEndOffset = getLineEndOffsetBeforeNewline(line);
            // Skip empty lines
            if (lineStartOffset < lineEndOffset) {
                String lineRange = textArea.getText(lineStartOffset, lineEndOffset - lineStartOffset);
                int tabOffset;
                int removeEndOffset;
                char firstChar = lineRange.charAt(0);
                if (firstChar == '\t') {
                    tabOffset = Utilities.endOf(lineRange, "\t ");
                    if (tabOffset == lineRange.length()) {
                        // Line contains only tabs and spaces so strip them all
                        removeEndOffset = lineEndOffset;
                        textArea.replaceRange(null, lineStartOffset, removeEndOffset);
                    }
                    else {
                        // Remove first tab
                        removeEndOffset = lineStartOffset + 1;
                        textArea.replaceRange(null, lineStartOffset, removeEndOffset);
                    }
                }
                else if (firstChar == ' ') {
                    tabOffset = Utilities.endOf(lineRange, "\t ");
                    if (tabOffset == lineRange.length()) {
                        // Line contains only tabs and spaces so strip them all
                        removeEndOffset = lineEndOffset;
                        textArea.replaceRange(null, lineStartOffset, removeEndOffset);
                    }
                    else {
                        int tabSize = textArea.getTabSize();
                        if (lineEndOffset > lineStartOffset + tabSize) {
                            lineRange = lineRange.substring(0, tabSize);
                        }
                        // Remove one tab's worth of spaces
                        tabOffset = Utilities.endOf(lineRange, " ");
                        removeEndOffset = lineStartOffset + tabOffset;
                        textArea.replaceRange(null, lineStartOffset, removeEndOffset);
                    }
                }
            }
        }
    }
    catch (BadLocationException e) {
        System.out.println(e);
    }
    undoManager.startEdit(false);
}


/*
 *  Undo last edit
 */

private void undoLastEdit() {
    undoManager.startEdit(true);
    textArea.getDocument().addDocumentListener(plainDocumentListener);
    try {
        undoManager.undo();
    }
    catch (CannotUndoException e) {
        System.out.println(e);
    }
    textArea.getDocument().removeDocumentListener(plainDocumentListener);
    undoManager.startEdit(false);
    undoManager.editCount--;
    if (undoManager.editCount == undoManager.editCountSaved) {
        saveButton.setEnabled(false);
        saveMenuItem.setEnabled(false);
        savePopupMenuItem.setEnabled(false);
    }
    else {
        saveButton.setEnabled(true);
        saveMenuItem.setEnabled(true);
        savePopupMenuItem.setEnabled(true);
    }
    if (undoManager.canUndo()) {
        undoButton.setEnabled(true);
        undoMenuItem.setEnabled(true);
        undoPopupMenuItem.setEnabled(true);
    }
    else {
        undoButton.setEnabled(false);
        undoMenuItem.setEnabled(false);
        undoPopupMenuItem.setEnabled(false);
    }
    if (undoManager.canRedo()) {
        redoButton.setEnabled(true);
        redoMenuItem.setEnabled(true);
        redoPopupMenuItem.setEnabled(true);
    }
    else {
        redoButton.setEnabled(false);
        redoMenuItem.setEnabled(false);
        redoPopupMenuItem.setEnabled(false);
    }
    Utilities.setKeyboardFocus(textArea);
}


/*
 *  Redo last undone edit
 */

private void redoLastUndoneEdit() {
    undoManager.startEdit(true);
    textArea.getDocument().addDocumentListener(plainDocumentListener);
    try {
        undoManager.redo();
    }
    catch (CannotRedoException e) {
        System.out.println(e);
    }
    textArea.getDocument().removeDocumentListener(plainDocumentListener);
    undoManager.startEdit(false);
    undoManager.editCount++;
    if (undoManager.editCount == undoManager.editCountSaved) {
        saveButton.setEnabled(false);
        saveMenuItem.setEnabled(false);
        savePopupMenuItem.setEnabled(false);
    }
    else {
        saveButton.setEnabled(true);
        saveMenuItem.setEnabled(true);
        savePopupMenuItem.setEnabled(true);
    }
    if (undoManager.canUndo()) {
        undoButton.setEnabled(true);
        undoMenuItem.setEnabled(true);
        undoPopupMenuItem.setEnabled(true);
    }
    else {
        undoButton.setEnabled(false);
        undoMenuItem.setEnabled(false);
        undoPopupMenuItem.setEnabled(false);
    }
    if (undoManager.canRedo()) {
        redoButton.setEnabled(true);
        redoMenuItem.setEnabled(true);
        redoPopupMenuItem.setEnabled(true);
    }
    else {
        redoButton.setEnabled(false);
        redoMenuItem.setEnabled(false);
        redoPopupMenuItem.setEnabled(false);
    }
    Utilities.setKeyboardFocus(textArea);
}


/*
 *  Set caret to 1st matching string in text area and highlight it,
 *  or if none, leave caret and highlight unchanged
 */

private void findFirstMatch() {
    updateFindText(true);
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getFirstMatchIndex();
            if (startIndex > -1) {      // match found
                textArea.setCaretPosition(startIndex);
                textArea.moveCaretPosition(startIndex + getFindText().length());
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Set caret to next matching string in text area and highlight it,
 *  or if none, leave caret and highlight unchanged
 */

private void findNextMatch() {
    updateFindText(false);
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getNextMatchIndex();
            if (startIndex > -1) {      // match found
                textArea.setCaretPosition(startIndex);
                textArea.moveCaretPosition(startIndex + getFindText().length());
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Set caret to previous matching string in text area and highlight it,
 *  or if none, leave caret and highlight unchanged
 */

private void findPreviousMatch() {
    updateFindText(true);
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getPreviousMatchIndex();
            if (startIndex > -1) {      // match found
                textArea.setCaretPosition(startIndex + getFindText().length());
                textArea.moveCaretPosition(startIndex);
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Set caret to last matching string in text area and highlight it,
 *  or if none, leave caret and highlight unchanged
 */

private void findLastMatch() {
    updateFindText(false);
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getLastMatchIndex();
            if (startIndex > -1) {      // match found
                textArea.setCaretPosition(startIndex + getFindText().length());
                textArea.moveCaretPosition(startIndex);
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Replace current matching string in text area
 */

private void replaceCurrentMatch() {
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            if (isMatchFound()) {
                undoManager.startEdit(true);
                textArea.replaceSelection(getReplaceText());
                undoManager.startEdit(false);
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Replace next matching string in text area
 */

private void replaceNextMatch() {
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getNextMatchIndex();
            if (startIndex > -1) {      // match found
                // Start search for next match here (from selected match position)
                textArea.setCaretPosition(startIndex);
                textArea.moveCaretPosition(startIndex + getFindText().length());
                undoManager.startEdit(true);
                textArea.replaceSelection(getReplaceText());
                undoManager.startEdit(false);
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Replace previous matching string in text area
 */

private void replacePreviousMatch() {
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getPreviousMatchIndex();
            if (startIndex > -1) {      // match found
                // Start (backward) search for previous match here (before selected match position)
                textArea.setCaretPosition(startIndex + getFindText().length());
                textArea.moveCaretPosition(startIndex);
                undoManager.startEdit(true);
                textArea.replaceSelection(getReplaceText());
                undoManager.startEdit(false);
                textArea.setCaretPosition(textArea.getCaretPosition() - getReplaceText().length());
            }
            Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/*
 *  Replace all matching strings in text area
 */

private void replaceAllMatches() {
    if (textArea.getDocument().getLength() > 0) {
        if (isMatchPossible()) {
            int startIndex = getFirstMatchIndex();
            if (startIndex > -1) {      // match found
                // Start search for next match here (from 1st match position)
                textArea.setCaretPosition(startIndex);
                textArea.moveCaretPosition(startIndex + getFindText().length());
                undoManager.startEdit(true);
                textArea.replaceSelection(getReplaceText());
                // Replace all remaining matches as one undoable edit
                while ((startIndex = getNextMatchIndex()) > -1) {
                    textArea.setCaretPosition(startIndex);
                    textArea.moveCaretPosition(startIndex + getFindText().length());
                    textArea.replaceSelection(getReplaceText());
                }
                undoManager.startEdit(false);
            }
        Utilities.setKeyboardFocus(textArea);
        }
        else {
            Utilities.setKeyboardFocus(findField);
        }
    }
    else {
        Utilities.setKeyboardFocus(textArea);
    }
}


/////////////////////////
//  Utility Methods    //
/////////////////////////


/*
 *  Get and return the index of the group start character ({, (, or [) that pairs
 *  with the group end character at the given starting index, searching backwards
 */

private int getGroupStartIndex(int startIndex) {
    int startMatch = text.lastIndexOf(groupStartCharacter, startIndex - 1);
    if (startMatch > -1) {
        int endMatch = text.lastIndexOf(groupEndCharacter, startIndex - 1);
        if (endMatch < startMatch) {  // group found because start is last index found
            if (groupLevel == 0) {  // complete and return group
                return startMatch;
            }
            else {  // decrement group level and keep searching backwards
                groupLevel--;
                return getGroupStartIndex(startMatch);
            }
        }
        else {  // increment group level and keep searching backwards
            groupLevel++;
            return getGroupStartIndex(endMatch);
        }
    }
    else {
        return -1;
    }
}


/*
 *  Get the index of the group end character (}, ), or ]) that pairs with the
 *  group start character at the given starting index, searching forward
 */

private int getGroupEndIndex(int startIndex) {
    int endMatch = text.indexOf(groupEndCharacter, startIndex + 1);
    if (endMatch > -1) {
        int startMatch = text.indexOf(groupStartCharacter, startIndex + 1);
        if (startMatch >= 0 && startMatch <= endMatch) {
            // Increment group level and keep searching forward
            groupLevel++;
            return getGroupEndIndex(startMatch);
        }
        else if (groupLevel == 0) {     // group found and end match closest to start match
            return endMatch;
        }
        else {      // decrement group level and keep searching forward
            groupLevel--;
            return getGroupEndIndex(endMatch);
        }
    }
    else {
        return -1;
    }
}


/*
 *  Get the first matching string in the text of find field in the text of text area
 *  starting at index 0
 */

private int getFirstMatchIndex() {
    String findText = getFindText();
    int findLength = findText.length();
    int startIndex = 0;
    if (findLength > 0) {
        // Search for string in Find field
        return getNextMatchIndex(findText, findLength, startIndex);
    }
    else if (matchLineStartCheckBoxMenuItem.isSelected()) {
        if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for empty line starting with first line
            try {
                int lineCount = textArea.getLineCount();
                for (int line = 0; line < lineCount; line++) {
                    // Check for match
                    int lineStartOffset = textArea.getLineStartOffset(line);
                    if (lineStartOffset == getLineEndOffsetBeforeNewline(line)) {
                        return lineStartOffset;
                    }
                }
            }
            catch (BadLocationException e) {
                System.out.println(e);
            }
            return -1;
        }
        // Start at first line
        return 0;
    }
    else if (matchLineEndCheckBoxMenuItem.isSelected()) {
        // Start at end of first line
        try {
            return getLineEndOffsetBeforeNewline(0);    // first line
        }
        catch (BadLocationException e) {
            System.out.println(e);
        }
    }
    return -1;
}


/*
 *  Get the next matching string in the text of find field, the length of which is
 *  given, in the text of text area starting at selection start or end depending on
 *  direction
 */

private int getNextMatchIndex() {
    String findText = getFindText();
    int findLength = findText.length();
    int startIndex = isMatchFound() ? textArea.getSelectionEnd() : textArea.getSelectionStart();
    if (startIndex >= textArea.getDocument().getLength()) {
        return -1;
    }
    else if (findLength > 0) {
        // Search for string in Find field
        return getNextMatchIndex(findText, findLength, startIndex);
    }
    else if (matchLineStartCheckBoxMenuItem.isSelected()) {
        if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for empty line starting with next line
            try {
                int lineCount = textArea.getLineCount();
                for (int line = textArea.getLineOfOffset(startIndex) + 1; line < lineCount; line++) {
                    // Check for match
                    int lineStartOffset = textArea.getLineStartOffset(line);
                    if (lineStartOffset == getLineEndOffsetBeforeNewline(line)) {
                        return lineStartOffset;
                    }
                }
            }
            catch (BadLocationException e) {
                System.out.println(e);
            }
            return -1;
        }
        // Start at beginning of next line
        try {
            int line = textArea.getLineOfOffset(startIndex);
            if (line < textArea.getLineCount() - 1) {
                return textArea.getLineStartOffset(line + 1);   // next line containing line start search term
            }
        }
        catch (BadLocationException e) {
            System.out.println(e);
        }
        return -1;
    }
    else if (matchLineEndCheckBoxMenuItem.isSelected()) {
        // Use end of current line or else end of next line
        try {
            int line = textArea.getLineOfOffset(startIndex);
            int lineEndOffset = getLineEndOffsetBeforeNewline(line);
            if (startIndex < lineEndOffset) {
                return lineEndOffset;    // current line containing line end search term
            }
            else if (line < textArea.getLineCount() - 1) {
                return getLineEndOffsetBeforeNewline(line + 1);  // end of next line
            }
        }
        catch (BadLocationException e) {
            System.out.println(e);
        }
    }
    return -1;
}


/*
 *  Get the next matching string in the text of find field (optionally ignoring letter case),
 *  the length of which is given, in the text of text area ((optionally) matching at line
 *  start or line end) starting at the given index
 */

private int getNextMatchIndex(String findText, int findLength, int startIndex) {
    int matchStartIndex = -1;
    String text = textArea.getText();
    if (matchLetterCaseCheckBoxMenuItem.isSelected()) {
        if (matchLineStartCheckBoxMenuItem.isSelected()) {
            if (matchLineEndCheckBoxMenuItem.isSelected()) {
                // Search for whole line
                while ((matchStartIndex = text.indexOf(findText, startIndex)) > -1) {
                    if (isLineStart(matchStartIndex) && isLineEnd(matchStartIndex + findLength)) {
                        return matchStartIndex;
                    }
                    startIndex = matchStartIndex + findLength;
                }
            }
            else {
                // Search for line start
                while ((matchStartIndex = text.indexOf(findText, startIndex)) > -1) {
                    if (isLineStart(matchStartIndex)) {
                        return matchStartIndex;
                    }
                    startIndex = matchStartIndex + findLength;
                }
            }
        }
        else if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for line end
            while ((matchStartIndex = text.indexOf(findText, startIndex)) > -1) {
                if (isLineEnd(matchStartIndex + findLength)) {
                    return matchStartIndex;
                }
                startIndex = matchStartIndex + findLength;
            }
        }
        else {
            return text.indexOf(findText, startIndex);
        }
    }
    else if (matchLineStartCheckBoxMenuItem.isSelected()) {
        if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for whole line
            while ((matchStartIndex = indexOfIgnoreCase(text, findText, startIndex)) > -1) {
                if (isLineStart(matchStartIndex) && isLineEnd(matchStartIndex + findLength)) {
                    return matchStartIndex;
                }
                startIndex = matchStartIndex + findLength;
            }
        }
        else {
            // Search for line start
            while ((matchStartIndex = indexOfIgnoreCase(text, findText, startIndex)) > -1) {
                if (isLineStart(matchStartIndex)) {
                    return matchStartIndex;
                }
                startIndex = matchStartIndex + findLength;
            }
        }
    }
    else if (matchLineEndCheckBoxMenuItem.isSelected()) {
        // Search for line end
        while ((matchStartIndex = indexOfIgnoreCase(text, findText, startIndex)) > -1) {
            if (isLineEnd(matchStartIndex + findLength)) {
                return matchStartIndex;
            }
            startIndex = matchStartIndex + findLength;
        }
    }
    else {
        return indexOfIgnoreCase(text, findText, startIndex);
    }
    return matchStartIndex;
}


/*
 *  Get the previous matching string in the text of find field, the length of which is
 *  given, in the text of text area starting at selection start or end depending on
 *  direction
 */

private int getPreviousMatchIndex() {
    String findText = getFindText();
    int findLength = findText.length();
    int startIndex = isMatchFound() ? textArea.getSelectionStart() : textArea.getSelectionEnd();
    startIndex -= findLength;
    if (startIndex < 0) {
        return -1;
    }
    else if (findLength > 0) {
        // Search for string in Find field
        return getPreviousMatchIndex(findText, findLength, startIndex);
    }
    else if (matchLineStartCheckBoxMenuItem.isSelected()) {
        if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for empty line starting with previous line
            try {
                for (int line = textArea.getLineOfOffset(startIndex) - 1; line >= 0; line--) {
                    // Check for match
                    int lineStartOffset = textArea.getLineStartOffset(line);
                    if (lineStartOffset == getLineEndOffsetBeforeNewline(line)) {
                        return lineStartOffset;
                    }
                }
            }
            catch (BadLocationException e) {
                System.out.println(e);
            }
            return -1;
        }
        // Use beginning of current line or else beginning of previous line
        try {
            int line = textArea.getLineOfOffset(startIndex);
            int currentLineStartOffset = textArea.getLineStartOffset(line);
            if (startIndex > currentLineStartOffset) {
                return currentLineStartOffset;     // current line containing line start search term
            }
            else if (line > 0) {
                return textArea.getLineStartOffset(line - 1);   // previous line containing line start search term
            }
        }
        catch (BadLocationException e) {
            System.out.println(e);
        }
        return -1;
    }
    else if (matchLineEndCheckBoxMenuItem.isSelected()) {
        // Use end of previous line
        try {
            int line = textArea.getLineOfOffset(startIndex);
            if (line > 0) {
                return getLineEndOffsetBeforeNewline(line - 1);  // end of previous line
            }
        }
        catch (BadLocationException e) {
            System.out.println(e);
        }
    }
    return -1;
}


/*
 *  Get the last matching string in the text of find field, the length of which is given,
 *  in the text of text area starting at document end or end of last line
 */

private int getLastMatchIndex() {
    String findText = getFindText();
    int findLength = findText.length();
    int startIndex = textArea.getDocument().getLength();
    if (findLength > 0) {
        // Search for string in Find field
        return getPreviousMatchIndex(findText, findLength, startIndex);
    }
    else if (matchLineStartCheckBoxMenuItem.isSelected()) {
        if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for empty line starting with last line
            try {
                for (int line = textArea.getLineOfOffset(startIndex); line >= 0; line--) {
                    // Check for match
                    int lineStartOffset = textArea.getLineStartOffset(line);
                    if (lineStartOffset == getLineEndOffsetBeforeNewline(line)) {
                        return lineStartOffset;
                    }
                }
            }
            catch (BadLocationException e) {
                System.out.println(e);
            }
            return -1;
        }
        // Start at beginning of last line
        try {
            int line = textArea.getLineOfOffset(startIndex);
            return textArea.getLineStartOffset(line);   // last line containing line start search term
        }
        catch (BadLocationException e) {
            System.out.println(e);
        }
    }
    else if (matchLineEndCheckBoxMenuItem.isSelected()) {
        // Start at end of document
        return startIndex;
    }
    return -1;
}


/*
 *  Get the previous matching string in the text of find field (optionally ignoring letter case),
 *  the length of which is given, in the text of text area ((optionally) matching at line
 *  start or line end) searching backwards from the given index
 */

private int getPreviousMatchIndex(String findText, int findLength, int startIndex) {
    int matchStartIndex = -1;
    String text = textArea.getText();
    if (matchLetterCaseCheckBoxMenuItem.isSelected()) {
        if (matchLineStartCheckBoxMenuItem.isSelected()) {
            if (matchLineEndCheckBoxMenuItem.isSelected()) {
                // Search for whole line
                while ((matchStartIndex = text.lastIndexOf(findText, startIndex)) > -1) {
                    if (isLineStart(matchStartIndex) && isLineEnd(matchStartIndex + findLength)) {
                        return matchStartIndex;
                    }
                    startIndex = matchStartIndex - findLength;
                }
            }
            else {
                // Search for line start
                while ((matchStartIndex = text.lastIndexOf(findText, startIndex)) > -1) {
                    if (isLineStart(matchStartIndex)) {
                        return matchStartIndex;
                    }
                    startIndex = matchStartIndex - findLength;
                }
            }
        }
        else if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for line end
            while ((matchStartIndex = text.lastIndexOf(findText, startIndex)) > -1) {
                if (isLineEnd(matchStartIndex + findLength)) {
                    return matchStartIndex;
                }
                startIndex = matchStartIndex - findLength;
            }
        }
        else {
            return text.lastIndexOf(findText, startIndex);
        }
    }
    else if (matchLineStartCheckBoxMenuItem.isSelected()) {
        if (matchLineEndCheckBoxMenuItem.isSelected()) {
            // Search for whole line
            while ((matchStartIndex = lastIndexOfIgnoreCase(text, findText, startIndex)) > -1) {
                if (isLineStart(matchStartIndex) && isLineEnd(matchStartIndex + findLength)) {
                    return matchStartIndex;
                }
                startIndex = matchStartIndex - findLength;
            }
        }
        else {
            // Search for line start
            while ((matchStartIndex = lastIndexOfIgnoreCase(text, findText, startIndex)) > -1) {
                if (isLineStart(matchStartIndex)) {
                    return matchStartIndex;
                }
                startIndex = matchStartIndex - findLength;
            }
        }
    }
    else if (matchLineEndCheckBoxMenuItem.isSelected()) {
        // Search for line end
        while ((matchStartIndex = lastIndexOfIgnoreCase(text, findText, startIndex)) > -1) {
            if (isLineEnd(matchStartIndex + findLength)) {
                return matchStartIndex;
            }
            startIndex = matchStartIndex - findLength;
        }
    }
    else {
        return lastIndexOfIgnoreCase(text, findText, startIndex);
    }
    return matchStartIndex;
}


/*
 *  Get the end offset of the given text area line number but subtract the number of
 *  newline characters 1, except on the last line
 */

private int getLineEndOffsetBeforeNewline(int line) throws BadLocationException {
    int lineEndOffset = textArea.getLineEndOffset(line);
    if (line < textArea.getLineCount() - 1) {
        lineEndOffset--;
    }
    return lineEndOffset;
}


/*
 *  Return the first index at or after the given starting index where the find text
 *  matches the text ignoring letter case, or -1 if none
 */

private int indexOfIgnoreCase(String text, String findText, int startIndex) {
    int matchIndex = -1;
    char findChar = findText.charAt(0);
    int findLength = findText.length();
    // Try first character as given
    int index = startIndex;
    while ((index = text.indexOf(findChar, index)) > -1) {
        if (text.regionMatches(true, index, findText, 0, findLength)) {
            matchIndex = index;
            break;
        }
        index++;
    }
    // Try first character in the other letter case
    char altFindChar = findChar;
    if (Character.isUpperCase(findChar)) {
        altFindChar = Character.toLowerCase(findChar);
    }
    else if (Character.isLowerCase(findChar)) {
        altFindChar = Character.toUpperCase(findChar);
    }
    // Check if different case exists
    if (altFindChar != findChar) {
        // Loop until match found or text end
        String altFindText = altFindChar + findText.substring(1);
        index = startIndex;
        while ((index = text.indexOf(altFindChar, index)) > -1) {
            if (text.regionMatches(true, index, altFindText, 0, findLength)) {
                // Return whichever match comes first
                if (matchIndex < 0 || matchIndex > index) {
                    return index;
                }
                else {
                    return matchIndex;
                }
            }
            index++;
        }
    }
    return matchIndex;
}


/*
 *  Return the last index at or before the given starting index where the find text
 *  matches the text ignoring letter case, or -1 if none
 */

private int lastIndexOfIgnoreCase(String text, String findText, int startIndex) {
    int matchIndex = -1;
    char findChar = findText.charAt(0);
    int findLength = findText.length();
    // Try first character as given
    int index = startIndex;
    while ((index = text.lastIndexOf(findChar, index)) > -1) {
        if (text.regionMatches(true, index, findText, 0, findLength)) {
            matchIndex = index;
            break;
        }
        index--;
    }
    // Try first character in the other letter case
    char altFindChar = findChar;
    if (Character.isUpperCase(findChar)) {
        altFindChar = Character.toLowerCase(findChar);
    }
    else if (Character.isLowerCase(findChar)) {
        altFindChar = Character.toUpperCase(findChar);
    }
    // Check if different case exists
    if (altFindChar != findChar) {
        // Loop until match found or text beginning
        String altFindText = altFindChar + findText.substring(1);
        index = startIndex;
        while ((index = text.lastIndexOf(altFindChar, index)) > -1) {
            if (text.regionMatches(true, index, altFindText, 0, findLength)) {
                // Return whichever match comes last
                if (matchIndex < 0 || matchIndex < index) {
                    return index;
                }
                else {
                    return matchIndex;
                }
            }
            index--;
        }
    }
    return matchIndex;
}


/*
 *  Return the string of the find field in which any tab character substitute is replaced
 *  by a tab character
 */

private String getFindText() {
    return findField.getText().replace('\u007f', '\t');
}


/*
 *  Set the find field string by replacing any tab character by tab character substitute
 */

private void setFindText(String text) {
    findField.setText(text.replace('\t', '\u007f'));
}


/*
 *  Update the find field string based on the selection
 */

private void updateFindText(boolean backwards) {
    String selectedText = textArea.getSelectedText();
    if (selectedText != null && !selectedText.equals(getFindText())) {
        // If focus in text area copy selection to find field
        Object focusOwner = edit.focusOwner;
        if (focusOwner == textArea) {
            setFindText(selectedText);
        }
        // If focus in find field move caret to beginning or end of selection
        else if (focusOwner == findField) {
            if (backwards) {    // caret relocated to beginning of selection
                textArea.setCaretPosition(textArea.getSelectionStart());
            }
            else {      // caret relocated to end of selection
                textArea.setCaretPosition(textArea.getSelectionEnd());
            }
        }
    }
}


/*
 *  Return the string of the text field from which any tab character substitute is replaced by tab
 *  character
 */

private String getReplaceText() {
    return replaceField.getText().replace('\u007f', '\t');
}


/*
 *  Return true if find field is not empty or else either line start or line end check box
 *  menu item is selected
 */

private boolean isMatchPossible() {
    return ((getFindText().length() > 0)
            || matchLineStartCheckBoxMenuItem.isSelected()
            || matchLineEndCheckBoxMenuItem.isSelected());
}


/*
 *  Return true if find field text and selected text in the text area match
 */

private boolean isMatchFound() {
    String findText = getFindText();
    String selectedText = textArea.getSelectedText();
    if (findText.length() > 0) {    // find field not empty
        if ((selectedText != null)
                && (matchLetterCaseCheckBoxMenuItem.isSelected() ? findText.equals(selectedText)
                                                    : findText.equalsIgnoreCase(selectedText))) {
            int selectionStart = textArea.getSelectionStart();
            int selectionEnd = textArea.getSelectionEnd();
            if (matchLineStartCheckBoxMenuItem.isSelected()) {  // match only at line start
                if (matchLineEndCheckBoxMenuItem.isSelected()) {    // match only whole line
                    return (isLineStart(selectionStart) && isLineEnd(selectionEnd));
                }
                return isLineStart(selectionStart);
            }
            else if (matchLineEndCheckBoxMenuItem.isSelected()) {   // match only at line end
                return isLineEnd(selectionEnd);
            }
            else {  // match anywhere
                return true;
            }
        }
    }
    else if (selectedText == null) {    // no highlighted text, only insertion point in text area
        int startIndex = textArea.getCaretPosition();
        if (matchLineStartCheckBoxMenuItem.isSelected()) {
            if (matchLineEndCheckBoxMenuItem.isSelected()) {
                return (isLineStart(startIndex) && isLineEnd(startIndex));
            }
            return isLineStart(startIndex);
        }
        else if (matchLineEndCheckBoxMenuItem.isSelected()) {
            return isLineEnd(startIndex);
        }
    }
    return false;
}


/*
 *  Return true if given highlight start or highlight end position is at the beginning
 *  of a line
 */

private boolean isLineStart(int index) {
    try {
        int line = textArea.getLineOfOffset(index);
        int realStartOffset = textArea.getLineStartOffset(line);
        if (index != realStartOffset) {
            return false;   // line start search term not found
        }
    }
    catch (BadLocationException e) {
        System.out.println(e);
        return false;
    }
    return true;
}


/*
 *  Return true if given highlight start or highlight end position is at the end of a line
 */

private boolean isLineEnd(int index) {
    try {
        int line = textArea.getLineOfOffset(index);
        int realEndOffset = getLineEndOffsetBeforeNewline(line);
        if (index != realEndOffset) {
            return false;   // line end search term not found
        }
    }
    catch (BadLocationException e) {
        System.out.println(e);
        return false;
    }
    return true;
}

}
