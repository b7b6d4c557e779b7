package edit;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import utilities.ExtendedJTextArea;

/**********************************************************************
 *
 * Plain Document Listener handles document events for Edit.
 *
 **********************************************************************/

class PlainDocumentListener implements DocumentListener {

    /********************************************************************
     *
     * Data Members
     *
     *******************************************************************/

    private Edit edit = null;
    /**
     * Stays null until updateEditVariables runs. That call must come before any insert or remove
     * event arrives.
     */
    private ExtendedJTextArea textArea = null;



    /********************************************************************
     *
     * Constructors
     *
     *******************************************************************/

    /**
     * Constructor
     *
     * @param editObject Edit object
     */
    public PlainDocumentListener (Edit editObject) {
        super ();
        edit = editObject;
    }



    /********************************************************************
     *
     * Methods
     *
     *******************************************************************/

    /**
     * Update data items that are dependent upon Edit.
     */
    void updateEditVariables () {
        // Call this again whenever Edit replaces its text area, or events will move the caret of
        // the old one.
        textArea = edit.textArea;
    }

    /**
     * Called when a document's style has changed but the document has not.
     *
     * @param event Document event
     */
    public void changedUpdate (DocumentEvent event) {
        // Attribute-only changes leave the caret where it is.
        return;
    }

    /**
     * Called when something has been inserted into the document.
     *
     * @param event Document event
     */
    public void insertUpdate (DocumentEvent event) {
        // Puts the caret at the start of the changed region. Removals do the same, so after a
        // deletion the caret sits where the text was cut out.
        textArea.setCaretPosition (event.getOffset ());
    }

    /**
     * Called when something has been removed from the document.
     *
     * @param event Document event
     */
    public void removeUpdate (DocumentEvent event) {
        textArea.setCaretPosition (event.getOffset ());
    }
}
