package utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/** The extended JScrollPane.
*/
public class ExtendedJScrollPane extends JScrollPane {
	//Constructors
	/** Constructor.
	@param view The view.
	@param scrollBarPolicy The scroll bar policy.
	*/
	public ExtendedJScrollPane(Component view, String scrollBarPolicy) {
		super(view);
		//Sets the scroll bar policy.
		if (scrollBarPolicy.equals("Vertical Scrollbar Only")) {
			// Any other policy string keeps the default JScrollPane scroll bar policies.
			setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
			setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
		} else if (scrollBarPolicy.equals("Vertical and Horizontal Scrollbars")) {
			setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
			setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);
		}
	}
	
	//Methods
	
	//Public methods
	/** Overrides getPreferredSize.
	*/
	public Dimension getPreferredSize() {
		//Gets the preferred size of the scroll pane.
		Dimension scrollPanePreferredSize = super.getPreferredSize();
		// The viewport can be set to null, in which case the superclass size is returned
		// unchanged.
		if (getViewport() != null) { //If the scroll pane has a viewport ...
			Component view = getViewport().getView();
			if (view instanceof JComponent) { //If the view is a JComponent ...
				JComponent jComponent = (JComponent)view;
				//Gets the preferred size of the view.
				Dimension viewPreferredSize = jComponent.getPreferredSize();
				//Adjusts the width of the scroll pane for the view border.
				if (scrollPanePreferredSize.width < viewPreferredSize.width) { //If the scroll pane is narrower than the view ...
					// The border widens the preferred width only when the pane is narrower than
					// the view. Left and right insets of 2 each add 4.
					Border border = jComponent.getBorder();
					if (border != null) { //If the view has a border ...
						Insets borderInsets = border.getBorderInsets(jComponent);
						scrollPanePreferredSize.width += borderInsets.left + borderInsets.right;
					}
				}
			}
		}
		return scrollPanePreferredSize;
	}
}
