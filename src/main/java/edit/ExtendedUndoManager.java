/*
 * Records the text area's edits for undo and redo, and keeps the save, undo and redo buttons and
 * menu items in step with that history. A run of single-character typing, or every edit that
 * follows startEdit(true), is folded into one undo step. updateEditVariables must run before the
 * first edit event, because undoableEditHappened enables and disables the controls through the
 * fields it copies. editCount counts the undo steps added, and FileActionListener's writeFile
 * copies it into editCountSaved after a successful save.
 */
package edit;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import utilities.ExtendedJTextArea;

/**
 * Contains an undo manager that works with the text area.
 */

class ExtendedUndoManager extends UndoManager {
    // private variables
    private Edit edit = null;
    /**
     * Copies of the Edit window's controls and text area, filled by updateEditVariables and null
     * until then.
     */
    private JButton saveButton = null;
    private JButton undoButton = null;
    private JButton redoButton = null;
    private JMenuItem saveMenuItem = null;
    private JMenuItem undoMenuItem = null;
    private JMenuItem redoMenuItem = null;
    private JMenuItem savePopupMenuItem = null;
    private JMenuItem undoPopupMenuItem = null;
    private JMenuItem redoPopupMenuItem = null;
    private ExtendedJTextArea textArea = null;
    /**
     * Wrapper around the newest undo step, used to grow that step when the next edit merges. It is
     * null after construction or startEdit, so the next edit always begins a new step.
     */
    private CompoundEdit lastEdit = null;
    private DocumentEvent.EventType lastEditType = null;
    /**
     * Type, offset and length of the previous document event, which isMergeEdit compares against;
     * -1 means there is none.
     */
    private int lastEditOffset = -1;
    private int lastEditLength = -1;
    /**
     * When true, every edit after the first one following startEdit joins the same step, whatever
     * its type or position.
     */
    private boolean mergeEdit = false;

    // package variables
    int editCount = 0;
    int editCountSaved = 0;

    /**
     * Creates an undo manager that works with the text area.
     */

    public ExtendedUndoManager(Edit edit) {
        super();

        // initialize private variables
        setLimit(50);
        this.edit = edit;
        return;
    }

    void updateEditVariables() {
        saveButton = edit.saveButton;
        undoButton = edit.undoButton;
        redoButton = edit.redoButton;
        saveMenuItem = edit.saveMenuItem;
        undoMenuItem = edit.undoMenuItem;
        redoMenuItem = edit.redoMenuItem;
        savePopupMenuItem = edit.savePopupMenuItem;
        undoPopupMenuItem = edit.undoPopupMenuItem;
        redoPopupMenuItem = edit.redoPopupMenuItem;
        textArea = edit.textArea;
        return;
    }

    /**
     * Clears the history and both counters, so the next save records 0 as the saved count.
     */
    public synchronized void discardAllEdits() {
        super.discardAllEdits();
        editCount = 0;
        editCountSaved = 0;
        
        return;
    }

    /**
     * Overwrites the newest entry of the inherited edits list with the merged step, or adds the
     * step when the list is empty, so merging never lengthens the history. It always returns true.
     */
    public boolean replaceEdit(UndoableEdit editToBeReplaced) {
        if (edits.isEmpty()) {
            addEdit(editToBeReplaced);
        }
        else {
            edits.setElementAt(editToBeReplaced,
                               edits.size() - 1);
        }
        return true;
    }

    /**
     * Starts a new group: clearing lastEdit keeps the next edit from merging with earlier ones.
     * With mergeNextEdit true, every later edit merges into that next one until startEdit is
     * called again with false.
     */
    void startEdit(boolean mergeNextEdit) {
        lastEdit = null;
        lastEditType = null;
        lastEditOffset = -1;
        lastEditLength = -1;

        if (mergeNextEdit) {
            mergeEdit = true;
        }
        else {
            mergeEdit = false;
        }
        return;
    }

    public void undoableEditHappened(UndoableEditEvent event) {
        // Both casts assume the event carries the document's DefaultDocumentEvent, which is itself
        // a CompoundEdit.
        CompoundEdit compoundEdit = (CompoundEdit) event.getEdit();

        // get event information
        AbstractDocument.DefaultDocumentEvent documentEvent = (AbstractDocument.DefaultDocumentEvent) compoundEdit;
        DocumentEvent.EventType currentEditType = documentEvent.getType();
        int currentEditOffset = documentEvent.getOffset();
        int currentEditLength = documentEvent.getLength();

        // check if current edit should be merged with previous edit
        if (isMergeEdit(currentEditType,
                        currentEditOffset,
                        currentEditLength)) {
            // The previous step and this event become one step that replaces the newest history
            // entry, so a single undo reverts both.
            lastEdit.addEdit(compoundEdit);
            lastEdit.end();
            compoundEdit = lastEdit;
            replaceEdit(compoundEdit);
        }
        else {
            // Raising the limit before addEdit lets the history grow instead of dropping old
            // steps. For example, with a limit of 50 the 51st step lifts the limit to 100.
            int editLimit = getLimit();
            if (++editCount > editLimit) {
                setLimit(editLimit + 50);
            }
            
            addEdit(compoundEdit);
        }

        lastEditType = currentEditType;
        lastEditOffset = currentEditOffset;
        lastEditLength = currentEditLength;

        // A fresh open wrapper holds the step just recorded, ready to absorb the next mergeable
        // edit.
        lastEdit = new CompoundEdit();
        lastEdit.addEdit(compoundEdit);

        // enable or disable edit buttons
        saveButton.setEnabled(true);
        saveMenuItem.setEnabled(true);
        savePopupMenuItem.setEnabled(true);
        
        if (canUndo()) {
            undoButton.setEnabled(true);
            undoMenuItem.setEnabled(true);
            undoPopupMenuItem.setEnabled(true);
        }
        else {
            undoButton.setEnabled(false);
            undoMenuItem.setEnabled(false);
            undoPopupMenuItem.setEnabled(false);
        }

        if (canRedo()) {
            redoButton.setEnabled(true);
            redoMenuItem.setEnabled(true);
            redoPopupMenuItem.setEnabled(true);
        }
        else {
            redoButton.setEnabled(false);
            redoMenuItem.setEnabled(false);
            redoPopupMenuItem.setEnabled(false);
        }
        return;
    }

    private boolean isMergeEdit(DocumentEvent.EventType currentEditType,
                                int currentEditOffset,
                                int currentEditLength) {

        // Example: typing 'a' at offset 10 and then 'b' at offset 11 gives two inserts of length 1
        // that are one apart, so they merge. Backspacing at offsets 11 and then 10 merges too,
        // because the offset may differ by -1, 0 or +1. A paste of length 2 merges only when
        // mergeEdit is set.
        return ((lastEdit != null) && (mergeEdit || (currentEditType == lastEditType) && ((((currentEditOffset) == (lastEditOffset - 1)) || (currentEditOffset == lastEditOffset) || ((currentEditOffset) == (lastEditOffset + 1))) && (currentEditLength == 1) && (lastEditLength == 1))));
    }
}
