package utilities;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;

/** The extended DefaultFocusManager.
*/
public class ExtendedDefaultFocusManager extends DefaultFocusManager {
	//Methods
	
	//Public methods
	/** Overrides processKeyEvent.
	*/
	public void processKeyEvent(Component focusedComponent, KeyEvent e) {
		//Do nothing.
	}
}
