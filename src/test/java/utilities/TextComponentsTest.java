/*
 * Checks the word-moving keys and Select All of the utilities package's text field and area, and
 * how the area's caret shows a selection after focus is lost. Key presses call the actions bound
 * in each component's input and action maps directly, so no window or focus is needed except for
 * the log test. All component work runs inside Gui.onEdt.
 */
package utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import support.Gui;

public class TextComponentsTest {

    private static void press(JTextComponent component, int key, int modifiers) {
        // The focused-state input map resolves the keystroke to an action name. An unbound key
        // gives no action and fails the test with an exception.
        Object name = component.getInputMap().get(KeyStroke.getKeyStroke(key, modifiers));
        component.getActionMap().get(name).actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, null));
    }

    @Test
    public void wordKeysTreatTheFieldsTabAsSpace() throws Exception {
        Gui.onEdt(() -> {
            ExtendedJTextField field = new ExtendedJTextField();
            field.setText("if\u007f(a.b) next");
            field.setCaretPosition(0);
            press(field, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
            // From 0, Ctrl+Right skips "if" and the character at 2 as if that character were a
            // space, stopping at 3 before "(".
            assertEquals(3, field.getCaretPosition());
            press(field, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK);
            // The "(" alone counts as a word, so the caret moves one step to 4.
            assertEquals(4, field.getCaretPosition());
            press(field, KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
            // With Shift, the move stops at "." and selects only "a".
            assertEquals("a", field.getSelectedText());
            field.setCaretPosition(field.getText().length());
            press(field, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK);
            // From the end at 13, Ctrl+Left goes back to 9, the start of "next".
            assertEquals(9, field.getCaretPosition());
            ExtendedJTextArea area = new ExtendedJTextArea();
            area.setText("one  two\n\tthree");
            area.setCaretPosition(8);
            // Caret 8 sits right after "two" (t at 5, w at 6, o at 7), so the selection covers 5
            // to 8 and leaves out the double space before it.
            press(area, KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
            assertEquals("two", area.getSelectedText());
            return null;
        });
    }

    @Test
    public void selectAllSelectsTheReadOnlyLog() throws Exception {
        Log.create("Test Log");
        Log.println("first line");
        Log.println("second line");
        Gui.onEdt(() -> {
            Log.showLog();
            return null;
        });
        // The log window is found by the title given to Log.create.
        ExtendedJTextArea area = Gui.find(((javax.swing.JFrame) Gui.window("Test Log")).getContentPane(), ExtendedJTextArea.class).get(0);
        Gui.onEdt(() -> {
            assertFalse(area.isEditable());
            press(area, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
            // Ctrl+A selects the whole text even though the log cannot be edited.
            assertEquals(area.getText(), area.getSelectedText());
            assertTrue(area.getSelectedText().contains("second line"));
            return null;
        });
    }

    @Test
    public void selectionStaysShowingWhenTheFocusLeaves() throws Exception {
        Gui.onEdt(() -> {
            ExtendedJTextArea area = new ExtendedJTextArea();
            area.setText("find me");
            area.select(0, 4);
            area.getCaret().setVisible(true);
            area.getCaret().setSelectionVisible(true);
            ((java.awt.event.FocusListener) area.getCaret()).focusLost(new FocusEvent(area, FocusEvent.FOCUS_LOST));
            // After the direct focusLost call above, the selection must stay highlighted while the
            // caret itself hides.
            assertTrue(area.getCaret().isSelectionVisible());
            assertFalse(area.getCaret().isVisible());
            return null;
        });
    }
}
