/*
 * Keeps the tree dialog docked to the main window: moving either one moves the other so both share
 * a top edge and the dialog's left edge meets the main window's right edge.
 */
package javatools;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ExtendedComponentAdapter extends ComponentAdapter 
{
	private JavaTools javaTools = null;

	public ExtendedComponentAdapter( JavaTools javaTools )
	{
		this.javaTools = javaTools;
	}

	public void componentMoved( ComponentEvent ce )
	{
		TreeDialog treeDialog = TreeDialog.dialog;

		if ( ce.getComponent() == javaTools )
		{
			if ( treeDialog != null )
			{
				int x = javaTools.getX() + javaTools.getWidth();
				int y = javaTools.getY();

				// Example: a main window at x 100 and width 500 puts the dialog at x 600; when the
				// coordinates already match, setLocation is skipped, so the move event echoed back
				// from the other window stops here.
				if ( x != treeDialog.getX() ||
					y != treeDialog.getY() )
				{
					treeDialog.setLocation( x, y );
				}
			}
		}
		else if ( ce.getComponent() == treeDialog )
		{
			if ( javaTools != null )
			{
				int x = treeDialog.getX() - javaTools.getWidth();
				int y = treeDialog.getY();

				if ( x != javaTools.getX() ||
					y != javaTools.getY() )
				{
					javaTools.setLocation( x, y );
				}
			}
		}
	}
}
