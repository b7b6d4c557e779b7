/*
 * Sends a non-empty line typed in the command field, on Enter, through the shared processCommand;
 * empty lines are ignored.
 */
package debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnterActionListener implements ActionListener
{
	private DebugThread debugThread = null;
	private CommandActionListener commandActionListener = null;

//
//	EnterActionListener methods
//
	public EnterActionListener(DebugThread debugThread)
	{
		this.debugThread = debugThread;
		// Copied once here, so it must be created after DebugThread has set commandActionListener.
		this.commandActionListener = debugThread.commandActionListener;
	}

	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		if(!command.equals(""))
		{
			commandActionListener.processCommand(command);
		}
	}
}
