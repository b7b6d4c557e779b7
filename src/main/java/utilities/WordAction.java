package utilities;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Moves the caret to the start of the previous or next word; the "selection-" forms extend the
 * selection. The DEL that the Find and Replace fields hold for a tab counts as white space.
 */
public class WordAction extends TextAction {

    public WordAction(String name) {
        super(name);
    }

    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getTextComponent(event);
        if (component == null) return;
        String name = (String) getValue(NAME);
        String text = component.getText();
        int position = component.getCaretPosition();
        if (name.endsWith("previous-word")) {
            while (position > 0 && getType(text.charAt(position - 1)) == 0) position--;
            int type = position > 0 ? getType(text.charAt(position - 1)) : 0;
            while (position > 0 && getType(text.charAt(position - 1)) == type) position--;
        } else {
            int length = text.length();
            int type = position < length ? getType(text.charAt(position)) : 0;
            while (position < length && type != 0 && getType(text.charAt(position)) == type) position++;
            while (position < length && getType(text.charAt(position)) == 0) position++;
        }
        if (name.startsWith("selection-")) {
            component.moveCaretPosition(position);
        } else {
            component.setCaretPosition(position);
        }
    }

    /**
     * 0 for white space (a DEL included), 1 for a word character, 2 for anything else.
     */
    private static int getType(char c) {
        if (Character.isWhitespace(c) || c == '\u007f') return 0;
        if (Character.isLetterOrDigit(c) || c == '_') return 1;
        return 2;
    }
}
