/*
 * Turns right-button presses on the six file combo boxes into either a popup or a tree command: a
 * press on the selected-item area shows that combo's popup menu, and any other press on a combo
 * sends the combo's listener a synthetic event carrying its show-tree command. The three maps,
 * keyed by combo box, are filled by updateJavaToolsVariables, which must run after the combos,
 * listeners and popups exist; until then every lookup misses and presses do nothing.
 */
package javatools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class ExtendedMouseAdapter extends MouseAdapter 
{
	private JavaTools javaTools = null;
	private HashMap actionListenerMap = new HashMap();
	/**
	 * Filled with the same keys as actionListenerMap, so createActionEvent finds a command
	 * whenever a listener was found.
	 */
	private HashMap actionCommandMap = new HashMap();
	private HashMap popupMenuMap = new HashMap();

	public ExtendedMouseAdapter( JavaTools javaTools )
	{
		this.javaTools = javaTools;
	}

	void updateJavaToolsVariables()
	{
		actionListenerMap.put( javaTools.packageDirectoryComboBox, javaTools.packageDirectoryActionListener );
		actionListenerMap.put( javaTools.javaFileComboBox, javaTools.javaFileActionListener );
		actionListenerMap.put( javaTools.manifestFileComboBox, javaTools.manifestFileActionListener );
		actionListenerMap.put( javaTools.htmlFileComboBox, javaTools.htmlFileActionListener );
		actionListenerMap.put( javaTools.imageFileComboBox, javaTools.imageFileActionListener );
		actionListenerMap.put( javaTools.soundFileComboBox, javaTools.soundFileActionListener );

		actionCommandMap.put( javaTools.packageDirectoryComboBox, "Show Package Directory Tree" );
		actionCommandMap.put( javaTools.javaFileComboBox, "Show Java File Tree" );
		actionCommandMap.put( javaTools.manifestFileComboBox, "Show Manifest File Tree" );
		actionCommandMap.put( javaTools.htmlFileComboBox, "Show HTML File Tree" );
		actionCommandMap.put( javaTools.imageFileComboBox, "Show Image File Tree" );
		actionCommandMap.put( javaTools.soundFileComboBox, "Show Sound File Tree" );

		popupMenuMap.put( javaTools.packageDirectoryComboBox, javaTools.packageDirectoryPopupMenu );
		popupMenuMap.put( javaTools.javaFileComboBox, javaTools.javaFilePopupMenu );
		popupMenuMap.put( javaTools.manifestFileComboBox, javaTools.manifestFilePopupMenu );
		popupMenuMap.put( javaTools.htmlFileComboBox, javaTools.htmlFilePopupMenu );
		popupMenuMap.put( javaTools.imageFileComboBox, javaTools.imageFilePopupMenu );
		popupMenuMap.put( javaTools.soundFileComboBox, javaTools.soundFilePopupMenu );
	}

	public void mousePressed( MouseEvent me )
	{
		if ( SwingUtilities.isRightMouseButton( me ) ) 
		{		
			Component component = me.getComponent();
			// A press on a combo's inner button is redirected to the combo itself, since all three
			// maps are keyed by the combo.
			if ( component instanceof JButton )
			{
				component = component.getParent();
			}

			if ( isSelectedItemPressed( me ) )
			{
				int x = 0;
				// An x of 0 and the combo's height place the menu just under the combo's left
				// edge.
				int y = component.getHeight();

				JPopupMenu popupMenu = (JPopupMenu)popupMenuMap.get( component );
				if ( popupMenu != null )
				{
					popupMenu.show( component, x, y ); 			
				}
			}
			else
			{
				ActionListener actionListener = (ActionListener)actionListenerMap.get( component );
				if ( actionListener != null ) 
				{
					actionListener.actionPerformed( createActionEvent( component ) );
				}
			}
		}
	}

	private ActionEvent createActionEvent( Component component )
	{
		return new ActionEvent( this, ActionEvent.ACTION_PERFORMED, actionCommandMap.get( component ).toString() );
	}

	private boolean isSelectedItemPressed( MouseEvent me )
	{
		boolean isSelectedItemPressed = false;

		Component component = me.getComponent();

		if ( component instanceof JButton )
		{
			Component supercomponent = component.getParent();

			// Only a button as wide as the combo is split by position; a narrower button counts as
			// not the selected item.
			if ( supercomponent instanceof JComboBox &&
				component.getWidth() == supercomponent.getWidth() )
			{
				// Example: a 150-pixel button gives 130, so a press at x 130 is on the selected
				// item and one at x 135 is on the arrow.
				int x = component.getWidth() - 20; // Width of arrow button.

				isSelectedItemPressed = me.getX() <= x;
			}
		}
		else if ( component instanceof JComboBox )
		{
			isSelectedItemPressed = true;
		}

		return isSelectedItemPressed;
	}
}
