package edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import utilities.MessageDialog;

/**
 * Handles the Help menu. Only "About Edit" is recognized, and other commands are printed to
 * standard output.
 */
class HelpActionListener implements ActionListener {
    // private variables
    private Edit edit = null;
    private MessageDialog messageDialog = null;
    private String message = null;

    /**
     * Displays the about dialog box for the menu bar items, the popup menu
     * items, popup menu buttons, and tool bar buttons.
     *
     * @param edit  a reference to an Edit object for a child Edit window
     */

    public HelpActionListener(Edit edit) {
        // initialize private variables
        this.edit = edit;
        return;
    }

    /**
     * Must run after Edit creates its message dialog, since aboutEdit uses it.
     */
    void updateEditVariables() {
        messageDialog = edit.messageDialog;
        return;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals("About Edit")) {
            aboutEdit();
        }
        else {
            System.out.println("Unknown help command " + command);
        }
        return;
    }

    private void aboutEdit() {
        // Shows the version and contact text in an information dialog titled "About Edit".
        message = "Edit Version 0.19\n" +
                  "Copyright 2001-2007 Alex Sample\n" +
                  "http://editor.example/Edit/";
        messageDialog.showInformationDialog(message,
                                            "About Edit");
        return;
    }
}
