package utilities;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Selects all text of the event's text component, read-only or not, and shows the selection.
 */
public class SelectAllAction extends TextAction {

    public SelectAllAction() {
        super("select-all");
    }

    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getTextComponent(event);
        if (component == null) return;
        component.selectAll();
        component.getCaret().setSelectionVisible(true);
    }
}
