package edit;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

import utilities.ExtendedJTextArea;

/**********************************************************************
 *
 * View Item Listener handles selections in the view menu of Edit.
 *
 **********************************************************************/

class ViewItemListener implements ItemListener {

    /********************************************************************
     *
     * Data Members
     *
     *******************************************************************/

    private Edit edit = null;



    /********************************************************************
     *
     * Constructors
     *
     *******************************************************************/

    /**
     * Constructor for instantiable class.
     *
     * @param editObject Main object
     */
    public ViewItemListener (Edit editObject) {
        super ();
        edit = editObject;
    }



    /********************************************************************
     *
     * Methods
     *
     *******************************************************************/

    /**
     * Handle item events.
     *
     * @param event Item event
     */
    public void itemStateChanged (ItemEvent event) {
        ExtendedJTextArea textArea = edit.textArea;
        LineNumberBorder lineNumberBorder = edit.lineNumberBorder;
        String string = null;
        int stateChanged = 0;

        // Events that arrive before Edit has a text area are ignored.
        if (textArea == null) {
            return;
        }
        // Only radio menu items may feed this listener. Dispatch is by label text, so renaming a
        // menu item requires the matching string here to change too.
        string = ((JRadioButtonMenuItem) event.getItem ()).getText ();
        stateChanged = event.getStateChange ();

        // Expand tab characters to 4 spaces
        if (string.equals ("Expand Tabs to 4 Spaces") == true) {
            // A radio group fires DESELECTED for the old item and SELECTED for the new one. Acting
            // only on SELECTED makes each choice take effect once.
            if (stateChanged == ItemEvent.SELECTED) {
                textArea.setTabSize (4);
                textArea.getParent ().repaint ();
            }
            return;
        }

        // Expand tab characters to 8 spaces
        if (string.equals ("Expand Tabs to 8 Spaces") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                textArea.setTabSize (8);
                textArea.getParent ().repaint ();
            }
            return;
        }

        // Display line numbers in line number gutter
        if (string.equals ("Show Line Numbers") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                // Reuses the single border instance held by Edit rather than creating a new one.
                textArea.setBorder (lineNumberBorder);
            }
            return;
        }

        // Remove line numbers from line number gutter
        if (string.equals ("Hide Line Numbers") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                textArea.setBorder (null);
            }
            return;
        }

        // Wrap lines at characters
        if (string.equals ("Wrap Lines at Characters") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                textArea.setWrapStyleWord (false);
            }
            return;
        }

        // Wrap lines at words
        if (string.equals ("Wrap Lines at Words") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                textArea.setWrapStyleWord (true);
            }
            return;
        }

        // Print pages with header and footer
        if (string.equals ("Print Pages With Header And Footer") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                // Only the flag on Edit changes here; nothing is printed.
                edit.headerAndFooter = true;
            }
            return;
        }

        // Print pages without header and footer
        if (string.equals ("Print Pages Without Header And Footer") == true) {
            if (stateChanged == ItemEvent.SELECTED) {
                edit.headerAndFooter = false;
            }
            return;
        }

        // Unknown menu item
        System.out.println ("Unknown view menu item " + string);
    }
}
