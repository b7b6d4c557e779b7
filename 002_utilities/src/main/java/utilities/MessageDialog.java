package utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.text.NumberFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Shows option-pane dialogs over a given parent, centered on it or on the screen.
 */
public class MessageDialog {
	
	// Static members
	
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

	private static final Dimension NAME_LABEL_SIZE = new JLabel("Comment").getPreferredSize();
	
	// Private members

	private Component parent = null;
	private boolean center = false;
	@SuppressWarnings("unused")
	private GridBagConstraints gridBagConstraints = null;
	
	// Public constructors

	public MessageDialog() {
		// No parent, centered on the screen.
		this(null, false);
	}

	public MessageDialog(Component parent, boolean center) {
		this.parent = parent;
		this.center = center;
	}
	
	// Public methods

	public int showConfirmDialog(String message) {
		// Returns the YES, NO or CANCEL option value, or -1 when the dialog is closed without a
		// choice.
		return showMessageDialog(message, "Confirm", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
	}

	public void showErrorDialog(String message) {
		showMessageDialog(message, "Error", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}

	public void showInformationDialog(String message) {
		showInformationDialog(message, "Information");
	}

	public void showInformationDialog(String message, String title) {
		showMessageDialog(message, title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}
	
	// Private methods

	private int showMessageDialog(String message, String title, int messageType, int optionType) {
		JOptionPane optionPane = new ExtendedJOptionPane(message, messageType, optionType);
		JDialog dialog = optionPane.createDialog(parent, title);
		// With center false, null is passed, which centers the dialog on the screen.
		dialog.setLocationRelativeTo(center ? parent : null);
		// The dialog from createDialog is modal, so this blocks until it closes.
		dialog.setVisible(true);
		Object result = optionPane.getValue();
		// Closing the window leaves a value that is not an Integer; -1 is returned then.
		if (result instanceof Integer)
			return (Integer) result;
		return -1;
	}

	public String showInputDialog(String message, String initialValue) {
		JOptionPane optionPane = new ExtendedJOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		optionPane.setWantsInput(true);
		optionPane.setInitialSelectionValue(initialValue);
		JDialog dialog = optionPane.createDialog(parent, "Input");
		dialog.setLocationRelativeTo(center ? parent : null);
		dialog.setVisible(true);
		String result = (String) optionPane.getInputValue();
		// Cancelling or closing leaves the input value at UNINITIALIZED_VALUE; this identity check
		// turns that into null.
		if (result == JOptionPane.UNINITIALIZED_VALUE)
			return null;
		return result;
	}
}
