package utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;

/**
 * Text area with its own line, page and word key actions, automatic indenting on Enter, and line
 * end offsets that never run past the document length.
 */
public class ExtendedJTextArea 
	extends JTextArea {

	// Static members
	
	private static final KeyStroke CTRL_SHIFT_O = KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	private static final KeyStroke SHIFT_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.SHIFT_MASK);
	private static final KeyStroke CTRL_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_SHIFT_BACKSPACE = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	private static final KeyStroke HOME = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0);
	private static final KeyStroke END = KeyStroke.getKeyStroke(KeyEvent.VK_END, 0);
	private static final KeyStroke SHIFT_HOME = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_MASK);
	private static final KeyStroke SHIFT_END = KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_MASK);

	private static final KeyStroke CTRL_PAGE_UP = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_PAGE_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_SHIFT_PAGE_UP = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
	private static final KeyStroke CTRL_SHIFT_PAGE_DOWN = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	private static final KeyStroke CTRL_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK);
	private static final KeyStroke CTRL_SHIFT_LEFT = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
	private static final KeyStroke CTRL_SHIFT_RIGHT = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

	// Private members
	
	private boolean automaticIndentingEnabled = false;

	// Public constructors
	
	public ExtendedJTextArea() {
		// The default size is 24 rows by 80 columns.
		this(24, 80);
	}

	public ExtendedJTextArea(int rows, int columns) {
		super(rows, columns);

		addFocusListener(new ExtendedFocusAdapter());
		addMouseListener(new ExtendedMouseAdapter());

		setCaret(new ExtendedDefaultCaret());

		setFont(new Font("DialogInput", Font.PLAIN, 12));

		InputMap inputMap = getInputMap();
		
		Utilities.removeKeyStroke(inputMap, CTRL_SHIFT_O);

		// With Shift, Ctrl or both held, Backspace still deletes one previous character.
		inputMap.put(SHIFT_BACKSPACE, DefaultEditorKit.deletePrevCharAction);
		inputMap.put(CTRL_BACKSPACE, DefaultEditorKit.deletePrevCharAction);
		inputMap.put(CTRL_SHIFT_BACKSPACE, DefaultEditorKit.deletePrevCharAction);

		// These names are the kit's own names, so the LineAction entries in the action map below
		// take their place. Home and End then go by lines of text split at newlines rather than by
		// wrapped rows.
		inputMap.put(HOME, DefaultEditorKit.beginLineAction);
		inputMap.put(END, DefaultEditorKit.endLineAction);
		inputMap.put(SHIFT_HOME, DefaultEditorKit.selectionBeginLineAction);
		inputMap.put(SHIFT_END, DefaultEditorKit.selectionEndLineAction);

		// These names must match the PageAction keys in the action map below, or the keys do
		// nothing.
		inputMap.put(CTRL_PAGE_UP, "caret-begin-page");
		inputMap.put(CTRL_PAGE_DOWN, "caret-end-page");
		inputMap.put(CTRL_SHIFT_PAGE_UP, "selection-begin-page");
		inputMap.put(CTRL_SHIFT_PAGE_DOWN, "selection-end-page");

		// The WordAction entries below are registered under these same names, so they take over
		// from the kit's word actions.
		inputMap.put(CTRL_LEFT, DefaultEditorKit.previousWordAction);
		inputMap.put(CTRL_RIGHT, DefaultEditorKit.nextWordAction);
		inputMap.put(CTRL_SHIFT_LEFT, DefaultEditorKit.selectionPreviousWordAction);
		inputMap.put(CTRL_SHIFT_RIGHT, DefaultEditorKit.selectionNextWordAction);

		ActionMap actionMap = getActionMap();

		// The name is both the map key and what LineAction.actionPerformed dispatches on, so the
		// two strings must stay equal.
		actionMap.put("caret-begin-line", new LineAction(this, "caret-begin-line"));
		actionMap.put("caret-end-line", new LineAction(this, "caret-end-line"));
		actionMap.put("selection-begin-line", new LineAction(this, "selection-begin-line"));
		actionMap.put("selection-end-line", new LineAction(this, "selection-end-line"));

		actionMap.put("caret-begin-page", new PageAction(this, "caret-begin-page"));
		actionMap.put("caret-end-page", new PageAction(this, "caret-end-page"));
		actionMap.put("selection-begin-page", new PageAction(this, "selection-begin-page"));
		actionMap.put("selection-end-page", new PageAction(this, "selection-end-page"));

		actionMap.put("caret-previous-word", new WordAction(DefaultEditorKit.previousWordAction));
		actionMap.put("caret-next-word", new WordAction(DefaultEditorKit.nextWordAction));
		actionMap.put("selection-previous-word", new WordAction(DefaultEditorKit.selectionPreviousWordAction));
		actionMap.put("selection-next-word", new WordAction(DefaultEditorKit.selectionNextWordAction));
	}

	// Override default JTextArea methods so that when the caret is at 
	// the end of the document, the value returned for the end of line is
	// only the length of the document and not 1 character greater
	
	protected Document createDefaultModel() {
		// Each document keeps a reference to this text area so it can read the indenting flag.
		return new ExtendedPlainDocument(this);
	}
	
	public int getLineEndOffset(int line)
		throws BadLocationException {
		// Example: for text "ab" (length 2), the last line's end can come back as 3, past the
		// implied newline; it is clamped to 2.
		int result = super.getLineEndOffset(line);
		int length = getDocument().getLength();
		if (result > length)
			result = length;
		return result;
	}

	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		if (result.width == (getColumns() * getColumnWidth())) {

			// the width is the plain column width; add the border's 
			// left and right insets to it

			Border border = getBorder();
			if (border != null) {
				Insets borderInsets = border.getBorderInsets(this);
				// Example: 80 columns of 7 pixels gives 560; borders with left and right insets of
				// 2 make it 564.
				result.width += (borderInsets.left + borderInsets.right);
			}
		}
		return result;
	}

	public void print(String string) {
		append(string);
		// Moving the caret to the end keeps the newest output in view.
		setCaretPosition(getDocument().getLength());
	}

	public void println(String string) {
		append(string);
		println();
	}

	public void println() {
		append("\n");
		setCaretPosition(getDocument().getLength());
	}

	public void read(Reader in, Object desc)
		throws IOException {
		// Indenting is off while the file loads so that newlines read from it are not indented.
		automaticIndentingEnabled = false;

		// read into a new document first, then install it on the 
		// event dispatch thread

		try {
			// The tab size is kept in the document's properties, so a new document would otherwise
			// bring back the default.
			int tabSize = getTabSize();
			Document document = new ExtendedPlainDocument(this);			
			getUI().getEditorKit(this).read(in, document, 0);
			// invokeAndWait throws if called on the event dispatch thread, so read must be called
			// from another thread.
			SwingUtilities.invokeAndWait(new SetDocumentRunnable(document));
			setTabSize(tabSize);
		}
		catch (BadLocationException e) {
			System.out.println(e);
		}
		catch (InterruptedException e) {
			System.out.println(e);
		}
		catch (InvocationTargetException e) {
			System.out.println(e);
		}
		// Indenting is turned on after any read that ends normally, whatever it was before. An
		// IOException leaves it off.
		automaticIndentingEnabled = true;
	}
	
	// Private classes
	
	private class SetDocumentRunnable
		implements Runnable {

		private Document document = null;
		
		public SetDocumentRunnable(Document document) {
			this.document = document;
		}
		
		public void run() {
			// Runs on the event dispatch thread via invokeAndWait in read.
			setDocument(document);
		}
	}

	/**
	 * Document that copies the current line's indent into each newline typed while automatic
	 * indenting is on.
	 */
	private static class ExtendedPlainDocument
		extends PlainDocument {

		private final ExtendedJTextArea textArea;
		
		public ExtendedPlainDocument(ExtendedJTextArea textArea) {
			this.textArea = textArea;
		}

		public void insertString(int offset, String string, AttributeSet attributeSet)
			throws BadLocationException {
			// Only an insert of exactly "\n" is changed; pasted text that holds newlines goes in
			// as is.
			if (textArea.automaticIndentingEnabled && (string != null) && string.equals("\n")) {
				// when automatic indenting is enabled and an EOL 
				// is being inserted, copy the leading spaces and 
				// tabs of the current line after the new EOL;
				// when the caret sits right after those leading 
				// spaces and tabs, insert the EOL at the start of 
				// the line instead
				int lineNumber = textArea.getLineOfOffset(offset);
				int startOffset = textArea.getLineStartOffset(lineNumber);
				// At the very start of a line there is no indent to copy.
				if (offset > startOffset) {
					int index = 0;
					int length = offset - startOffset;
					String segment = getText(startOffset, length);
					while (index < length) {
						char character = segment.charAt(index);
						if ((character == ' ') || (character == '\t'))
							index++;
						else
							break;
					}
					if (index > 0) {
						if (offset == (startOffset + index))
							offset = startOffset;
						else {
							// Example: on the line "  foo" with the caret after "foo", the string
							// inserted becomes "\n  ".
							String prefix = segment.substring(0, index);
							string = string + prefix;
						}
					}
				}
			}
			super.insertString(offset, string, attributeSet);
		}
	}

	/**
	 * Moves the caret to the first or last visible text position; the selection variants extend
	 * the selection instead.
	 */
	private static class PageAction
		extends TextAction {

		// Private members
		
		private final ExtendedJTextArea textArea;

		// Public constructors
		
		public PageAction(ExtendedJTextArea textArea, String name) {
			super(name);
			this.textArea = textArea;
			
		}

		// Public methods
		
		public void actionPerformed(ActionEvent actionEvent) {
			// The name given at construction picks the behaviour; any other name only prints a
			// message.
			String actionName = getValue(Action.NAME).toString();

			if (actionName.equals("caret-begin-page"))
				textArea.setCaretPosition(getPageBegin());
			else if (actionName.equals("selection-begin-page"))
				textArea.moveCaretPosition(getPageBegin());
			else if (actionName.equals("caret-end-page"))
				textArea.setCaretPosition(getPageEnd());
			else if (actionName.equals("selection-end-page"))
				textArea.moveCaretPosition(getPageEnd());
			else
				System.out.println("Unknown action name " + actionName);
		}
		
		// Private methods
		
		private int getPageBegin() {
			// The top-left corner of the visible area maps to the first visible position.
			Rectangle rectangle = new Rectangle();
			textArea.computeVisibleRect(rectangle);
			Point point = rectangle.getLocation();
			return textArea.viewToModel(point);
		}
		
		private int getPageEnd() {
			Rectangle rectangle = new Rectangle();
			textArea.computeVisibleRect(rectangle);
			// Subtracting 1 keeps the point on the last pixel inside the visible area. Example: y
			// 100 and height 200 give y 299.
			Point point = new Point((rectangle.x + rectangle.width - 1), (rectangle.y + rectangle.height - 1));
			return textArea.viewToModel(point);
		}
	}

	/**
	 * Moves the caret to the start or end of the caret's line of text; the selection variants
	 * extend the selection.
	 */
	private static class LineAction
		extends TextAction {

		// Private members
		
		private final ExtendedJTextArea textArea;

		// Public constructors
		
		public LineAction(ExtendedJTextArea textArea, String name) {
			super(name);
			this.textArea = textArea;
		}

		// Public methods
		
		public void actionPerformed(ActionEvent actionEvent) {
			String actionName = getValue(Action.NAME).toString();

			if (actionName.equals("caret-begin-line"))
				textArea.setCaretPosition(getLineStart());
			else if (actionName.equals("selection-begin-line"))
				textArea.moveCaretPosition(getLineStart());
			else if (actionName.equals("caret-end-line"))
				textArea.setCaretPosition(getLineEnd());
			else if (actionName.equals("selection-end-line"))
				textArea.moveCaretPosition(getLineEnd());
			else
				System.out.println("Unknown action name " + actionName);
		}

		// Private methods
		
		private int getLineStart() {
			// -1 is returned if the offset lookup fails.
			int result = -1;
			try {
				int offset = textArea.getCaretPosition();
				int lineNumber = textArea.getLineOfOffset(offset);
				result = textArea.getLineStartOffset(lineNumber);
			}
			catch (BadLocationException ex) {
				System.out.println(ex);
			}
			return result;
		}
		
		private int getLineEnd() {
			int result = -1;
			try {
				int offset = textArea.getCaretPosition();
				int lineNumber = textArea.getLineOfOffset(offset);
				result = textArea.getLineEndOffset(lineNumber);
				// On every line but the last, the end offset lies just past the newline; stepping
				// back one stops before it. Example: in "ab\ncd", line 0 ends at 3 and the caret
				// goes to 2.
				if ((lineNumber < (textArea.getLineCount() - 1)) || (result > textArea.getDocument().getLength()))
					result--;
			}
			catch (BadLocationException ex) {
				System.out.println(ex);
			}
			return result;
		}
	}

	private static class ExtendedMouseAdapter
		extends MouseAdapter {

		/**
		 * Only a single left click asks for focus; double clicks and other buttons do not.
		 */
		public void mouseClicked(MouseEvent event) {

			// take keyboard focus on a single left click
			
			if (SwingUtilities.isLeftMouseButton(event) && (event.getClickCount() == 1))
				Utilities.setKeyboardFocus((JTextComponent) event.getSource());
		}
	}
	
	private static class ExtendedFocusAdapter
		extends FocusAdapter {

		public void focusGained(FocusEvent event) {
			// The source is cast to JTextComponent, so this adapter works only on text components.
			Utilities.setKeyboardFocus((JTextComponent) event.getSource());
		}
	}
}
