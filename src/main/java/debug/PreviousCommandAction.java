/*
 * Up-arrow action that moves back through the shared command history, showing each older command
 * in the entry field and saving the position in DebugThread.commandHistoryIndex.
 */
package debug;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

import utilities.ExtendedJTextField;

class PreviousCommandAction extends TextAction
{
	private DebugThread debugThread = null;
	private Vector commandHistoryVector = null;
	private ExtendedJTextField textField = null;

//
//	PreviousCommandAction methods
//
	public PreviousCommandAction(DebugThread debugThread)
	{
		super("previous-command");

		this.debugThread = debugThread;
		this.commandHistoryVector = debugThread.commandHistoryVector;
		this.textField = debugThread.textField;
	}

	public void actionPerformed(ActionEvent event)
	{
		if(getTextComponent(event) != null)
		{
			if(commandHistoryVector.size() > 0)
			{
				int index = debugThread.commandHistoryIndex;

				// With 3 entries, index 3 goes to 2 and shows the newest command; at index 0
				// nothing changes, so the oldest command stays shown.
				if(index > 0)
				{
					index--;
					textField.setText(commandHistoryVector.get(index).toString());
				}

				debugThread.commandHistoryIndex = index;
			}
		}
	}
}
