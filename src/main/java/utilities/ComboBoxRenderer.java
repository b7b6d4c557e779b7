package utilities;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;

/**
 * Draws the "SEPARATOR" item of the package directory combo box as a separator line, and the ""
 * item (the top level) as a blank row of normal height.
 */
public class ComboBoxRenderer extends DefaultListCellRenderer {
    private final JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String string = String.valueOf(value);
        if (string.equals("SEPARATOR")) return separator;
        if (string.equals("")) string = " ";
        return super.getListCellRendererComponent(list, string, index, isSelected, cellHasFocus);
    }
}
