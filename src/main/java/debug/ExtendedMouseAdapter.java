package debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows DebugThread's popup command menu at the pointer when the right button is pressed over the
 * output area; other presses are ignored.
 */
class ExtendedMouseAdapter extends MouseAdapter
{
	private DebugThread debugThread = null;

//
//	ExtendedMouseAdapter methods
//
	public ExtendedMouseAdapter(DebugThread debugThread)
	{
		this.debugThread = debugThread;
	}

	public void mousePressed(MouseEvent event)
	{
		if(SwingUtilities.isRightMouseButton(event))
		{
			debugThread.textAreaPopupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
}
