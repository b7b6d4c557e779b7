/*
 * A single-line Swing text field that stores tab characters as DEL characters, binds Tab to insert
 * one, and maps Ctrl and Shift word and backspace keystrokes to editor-kit actions. Its document
 * drops everything from the first newline onward on each insertion, so typed, pasted or set text
 * stays on one line. cut and copy briefly rewrite the selected DELs as tabs so the clipboard
 * receives real tabs, and paste turns tabs back into DELs afterwards. The constructor pairs each
 * input-map name with an action-map entry under the same string, and a keystroke whose name has no
 * such entry finds no action.
 */
package utilities;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;

public class ExtendedJTextField 
	extends JTextField {
	
	// Static members
	
	private static final KeyStroke CTRL_SHIFT_O = KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	private static final KeyStroke TAB = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
	private static final KeyStroke SHIFT_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.SHIFT_MASK);
	private static final KeyStroke CTRL_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_SHIFT_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	private static final KeyStroke CTRL_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_SHIFT_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
	private static final KeyStroke CTRL_SHIFT_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	// Public constructors
	
	public ExtendedJTextField() {
		this(0);
	}

	public ExtendedJTextField(int columns) {
		super(columns);
		
		setCaret(new ExtendedDefaultCaret());

		setFont(new Font("DialogInput", Font.PLAIN, 12));

		InputMap inputMap = getInputMap();
		
		Utilities.removeKeyStroke(inputMap, CTRL_SHIFT_O);

		// The string "insert-tab" links this binding to the InsertTabAction registered below;
		// renaming one side without the other leaves Tab with no action to run.
		inputMap.put(TAB, "insert-tab");
		inputMap.put(SHIFT_BACKSPACE, DefaultEditorKit.deletePrevCharAction);
		inputMap.put(CTRL_BACKSPACE, DefaultEditorKit.deletePrevCharAction);
		inputMap.put(CTRL_SHIFT_BACKSPACE, DefaultEditorKit.deletePrevCharAction);

		// DefaultEditorKit.previousWordAction and the other word-action names are the same strings
		// used as action-map keys further down, so these strokes reach the WordAction entries put
		// there.
		inputMap.put(CTRL_LEFT, DefaultEditorKit.previousWordAction);
		inputMap.put(CTRL_RIGHT, DefaultEditorKit.nextWordAction);
		inputMap.put(CTRL_SHIFT_LEFT, DefaultEditorKit.selectionPreviousWordAction);
		inputMap.put(CTRL_SHIFT_RIGHT, DefaultEditorKit.selectionNextWordAction);

		ActionMap actionMap = getActionMap();

		actionMap.put("insert-tab", new InsertTabAction());

		actionMap.put("caret-previous-word", new WordAction(DefaultEditorKit.previousWordAction));
		actionMap.put("caret-next-word", new WordAction(DefaultEditorKit.nextWordAction));
		actionMap.put("selection-previous-word", new WordAction(DefaultEditorKit.selectionPreviousWordAction));
		actionMap.put("selection-next-word", new WordAction(DefaultEditorKit.selectionNextWordAction));
	}

	// Tabs are kept in the field as ASCII DEL characters; they are 
	// turned back into tabs for the clipboard and turned into DEL 
	// characters again on paste

	protected Document createDefaultModel() {
		return new ExtendedPlainDocument();
	}

	public void cut() {
		String selection = getSelectedText();
		if (selection != null) {
			int start = getSelectionStart();
			int end = getSelectionEnd();
			replaceSelection(selection.replace('\u007f', '\t'));
			// replace swaps one character for one, so the text keeps its length and the old
			// offsets still cover the same run; for example, a selection from 2 to 5 holding a,
			// DEL, b becomes a, tab, b over 2 to 5 again, and super.cut then removes it.
			setSelectionStart(start);
			setSelectionEnd(end);
			super.cut();
		}
	}

	public void copy() {
		String selection = getSelectedText();
		if (selection != null) {
			int start = getSelectionStart();
			int end = getSelectionEnd();
			replaceSelection(selection.replace('\u007f', '\t'));
			setSelectionStart(start);
			setSelectionEnd(end);
			super.copy();
			// Put the DEL form back and reselect it, so the field ends as it was before copying.
			replaceSelection(selection);
			setSelectionStart(start);
			setSelectionEnd(end);
		}
	}

	public void paste() {
		super.paste();
		// This converts every tab in the whole field, not only the pasted part; the pasted text
		// has already been cut at its first newline by the document's insertString.
		setText(getText().replace('\t', '\u007f'));
	}

	// Private classes
	
	// TAB inserts a DEL character in place of a tab
	
	private static class InsertTabAction
		extends TextAction {

		public InsertTabAction() {
			super("insert-tab");
		}

		public void actionPerformed(ActionEvent event) {
			getTextComponent(event).replaceSelection(String.valueOf('\u007f'));
		}
	}

	private static class ExtendedPlainDocument
		extends PlainDocument {

		public ExtendedPlainDocument() {
			super();
		}

		public void insertString(int offset, String string, AttributeSet attributeSet)
			throws BadLocationException {
			if (string != null) {

				// because this is a JTextField, allow only a single line; 
				// if the string has any ASCII newline (EOL) character in it, 
				// remove it and any characters following
				
				int index = string.indexOf('\n');
				if (index > -1)
					string = string.substring(0, index);
				
				super.insertString(offset, string, attributeSet);
			}
		}
	}
}
