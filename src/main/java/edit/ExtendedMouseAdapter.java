package edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Contains a mouse adapter that works with the text area.
 */

class ExtendedMouseAdapter extends MouseAdapter {
    // private variables
    private Edit edit = null;

    /**
     * Creates a mouse adapter that works with the text area.
     */

    public ExtendedMouseAdapter(Edit edit) {
        // initialize private variables
        this.edit = edit;
        return;
    }

    /**
     * Pops up the extended menu when the right mouse button is pressed.
     *
     * @param event   a mouse event
     */

    public void mousePressed(MouseEvent event) {
        // pop up extended menu when right mouse button is pressed
        if (SwingUtilities.isRightMouseButton(event)) {
            // The popup appears on the right-button press, at the click point relative to the
            // clicked component. Releases are not checked.
            edit.textAreaPopupMenu.show(event.getComponent(),
                                        event.getX(),
                                        event.getY());
        }
        return;
    }
}
