package edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Contains a mouse adapter that works with the file filter.
 */

class FileFilterMouseAdapter extends MouseAdapter {
    // private variables
    private JComboBox comboBox = null;
    private BasicComboPopup comboPopup = null;

    /**
     * Creates a mouse adapter that works with the file filter.
     *
     * @param comboBox  a reference to a combo box object containing the file
     *                  filter associated with this mouse adapter
     */

    public FileFilterMouseAdapter(JComboBox comboBox) {
        // initialize private variables
        this.comboBox = comboBox;

        // The combo UI's first accessible child is taken to be its BasicComboPopup. Any other type
        // throws ClassCastException.
        comboPopup = (BasicComboPopup) comboBox.getUI().getAccessibleChild(comboBox, 0);

        return;
    }

    public void mousePressed(MouseEvent event) {
        // On press, the popup list scrolls so that the selected filter is visible when the list
        // opens.
        comboPopup.getList().ensureIndexIsVisible(comboBox.getSelectedIndex());
    }
}
