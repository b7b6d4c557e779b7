/*
 * Keeps the cut, copy, uppercase and lowercase controls of the toolbar, main menu and popup menu
 * matching whether the text has a selection. The constructor stores only the Edit object.
 * updateEditVariables then copies the ten control references out of Edit, and caretUpdate flips
 * all ten together on each caret move. The copy must happen before the first caret event reaches
 * this listener.
 */
package edit;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**********************************************************************
 *
 * Selection Caret Listener enables or disables the selection-dependent
 * buttons and menu items of Edit.
 *
 **********************************************************************/

class SelectionCaretListener implements CaretListener {

    /********************************************************************
     *
     * Data Members
     *
     *******************************************************************/

    private Edit edit = null;
    /**
     * These fields hold null until updateEditVariables runs, and caretUpdate calls methods on them
     * without checking, so it needs that call to have been made first.
     */
    private JButton cutButton = null;
    private JButton copyButton = null;
    private JMenuItem cutMenuItem = null;
    private JMenuItem copyMenuItem = null;
    private JMenuItem uppercaseMenuItem = null;
    private JMenuItem lowercaseMenuItem = null;
    private JMenuItem cutPopupMenuItem = null;
    private JMenuItem copyPopupMenuItem = null;
    private JMenuItem uppercasePopupMenuItem = null;
    private JMenuItem lowercasePopupMenuItem = null;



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
    public SelectionCaretListener (Edit editObject) {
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
        // Copies the references as they stand at this moment; if Edit later replaces any of these
        // controls, this method has to run again so the listener drives the new ones.
        cutButton = edit.cutButton;
        copyButton = edit.copyButton;
        cutMenuItem = edit.cutMenuItem;
        copyMenuItem = edit.copyMenuItem;
        uppercaseMenuItem = edit.uppercaseMenuItem;
        lowercaseMenuItem = edit.lowercaseMenuItem;
        cutPopupMenuItem = edit.cutPopupMenuItem;
        copyPopupMenuItem = edit.copyPopupMenuItem;
        uppercasePopupMenuItem = edit.uppercasePopupMenuItem;
        lowercasePopupMenuItem = edit.lowercasePopupMenuItem;
    }

    /**
     * The caret position has changed.
     *
     * @param event Caret event
     */
    public void caretUpdate (CaretEvent event) {
        // Equal dot and mark means nothing is selected: dot 5 and mark 5 disables all ten
        // controls, while dot 5 and mark 9 enables them. Only inequality is tested, so a selection
        // made backwards (dot 9, mark 5) enables them too.
        if (event.getDot () == event.getMark ()) {
            cutButton.setEnabled (false);
            cutMenuItem.setEnabled (false);
            cutPopupMenuItem.setEnabled (false);
            copyButton.setEnabled (false);
            copyMenuItem.setEnabled (false);
            copyPopupMenuItem.setEnabled (false);
            uppercaseMenuItem.setEnabled (false);
            uppercasePopupMenuItem.setEnabled (false);
            lowercaseMenuItem.setEnabled (false);
            lowercasePopupMenuItem.setEnabled (false);
        }
        else {
            cutButton.setEnabled (true);
            cutMenuItem.setEnabled (true);
            cutPopupMenuItem.setEnabled (true);
            copyButton.setEnabled (true);
            copyMenuItem.setEnabled (true);
            copyPopupMenuItem.setEnabled (true);
            uppercaseMenuItem.setEnabled (true);
            uppercasePopupMenuItem.setEnabled (true);
            lowercaseMenuItem.setEnabled (true);
            lowercasePopupMenuItem.setEnabled (true);
        }
    }
}
