/*
 * Keeps one log window holding a read-only, line-wrapped text area, and routes println calls to it
 * once it exists or to standard output before that. create builds the frame on its first call
 * only; showLog reveals it, and closing just hides it, so logged text survives. The text area is
 * static and shared with the window listener, which focuses it when the window is activated or
 * restored.
 */
package utilities;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultEditorKit;

public class Log
	extends JFrame {
	
	// Static members
	
	private static final KeyStroke CTRL_A = KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK);
	private static final KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK);

	// Private members
	
	private static Log log = null;
	private static ExtendedJTextArea textArea = null;

	// Public constructors
	
	public Log(String title) {
		super(title);
		createFrame();
	}

	// Public methods
	
	public static void create(String title) {
		// Later calls are ignored, even with a different title.
		if (log == null)
			log = new Log(title);
	}
	
	// Private methods
	
	private void createFrame() {
		addWindowListener(new ExtendedWindowAdapter());
		// Closing is left to windowClosing below, which hides the frame instead of disposing it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setIconImage(Environment.FIELD_BIRD_IMAGE);
		createContentPane();
		pack();
	}
	
	private void createContentPane() {
		createTextArea(getContentPane());
	}
	
	private void createTextArea(Container container) {
		if (textArea == null) {
			textArea = new ExtendedJTextArea();
			textArea.setEditable(false);
			textArea.setLineWrap(true);
			
			container.add(new ExtendedJScrollPane(textArea, "Vertical Scrollbar Only"));
						
			InputMap inputMap = textArea.getInputMap();
			// The read-only area gets just select-all and copy bindings, each matched by an
			// action-map entry of the same name.
			inputMap.put(CTRL_A, DefaultEditorKit.selectAllAction);
			inputMap.put(CTRL_C, DefaultEditorKit.copyAction);
			
			ActionMap actionMap = textArea.getActionMap();
			actionMap.put(DefaultEditorKit.selectAllAction, new SelectAllAction());
			actionMap.put(DefaultEditorKit.copyAction, new DefaultEditorKit.CopyAction());
		}
	}
	
	public static void println() {
		if (textArea == null)
			System.out.println();
		else
			textArea.println();
	}
	
	public static void println(String message) {
		// Messages sent before create are printed to standard output and never copied into the
		// window.
		if (textArea == null)
			System.out.println(message);
		else
			textArea.println(message);
	}

	public static void showLog() {
		if (log != null)
			log.setVisible(true);
	}
	
	// Private classes

	private static class ExtendedWindowAdapter
		extends WindowAdapter {

		public void windowActivated(WindowEvent event) {
			Utilities.setKeyboardFocus(textArea);
		}

		public void windowClosing(WindowEvent event) {
			// closing only hides the log window
			if (log != null)
				log.setVisible(false);
		}
		
		public void windowDeiconified(WindowEvent event) {
			Utilities.setKeyboardFocus(textArea);
		}
	}
}
