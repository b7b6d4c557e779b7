/*
 * Down-arrow action that moves forward through the shared command history and stores the new
 * position back in DebugThread.commandHistoryIndex. Stepping past the newest entry blanks the
 * field.
 */
package debug;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.text.TextAction;

import utilities.ExtendedJTextField;

class NextCommandAction extends TextAction
{
	private DebugThread debugThread = null;
	private Vector commandHistoryVector = null;
	private ExtendedJTextField textField = null;

//
//	NextCommandAction methods
//
	public NextCommandAction(DebugThread debugThread)
	{
		super("next-command");

		this.debugThread = debugThread;
		this.commandHistoryVector = debugThread.commandHistoryVector;
		this.textField = debugThread.textField;
	}

	public void actionPerformed(ActionEvent event)
	{
		if(getTextComponent(event) != null)
		{
			int size = commandHistoryVector.size();
			if(size > 0)
			{
				int index = debugThread.commandHistoryIndex;

				// With 3 entries, index 1 goes to 2 and shows the third command, index 2 goes to 3
				// and clears the field, and index 3 does nothing.
				if(index > size - 1)
				{
					return;
				}
				else if(index == size - 1)
				{
					index++;
					textField.setText(null);
				}
				else if(index < size - 1)
				{
					index++;
					textField.setText(commandHistoryVector.get(index).toString());
				}

				debugThread.commandHistoryIndex = index;
			}
		}
	}
}
