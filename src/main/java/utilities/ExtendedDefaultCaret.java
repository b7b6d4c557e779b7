package utilities;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * A caret whose selection stays showing when its component loses the focus, so that the editor's
 * selection stays visible while its Find field has the focus. Utilities.setKeyboardFocus shows the
 * caret again when the component regains it.
 */
public class ExtendedDefaultCaret extends DefaultCaret {

    public void focusLost(FocusEvent event) {
        setVisible(false);
    }
}
