/*
 * A Swing text action that, when fired, passes keyboard focus to the component fixed at
 * construction; the two factory methods differ only in the action name they give, not in what the
 * action does.
 */
package utilities;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

// Text action that gives keyboard focus to a fixed component

public class FocusAction
	extends TextAction {

	private JTextComponent component = null;

	public FocusAction(JTextComponent component, String name) {
		super(name);
		this.component = component;
	}

	public static FocusAction createNextFocusAction(JTextComponent component) {
		return new FocusAction(component, "next-focus");
	}

	public static FocusAction createPreviousFocusAction(JTextComponent component) {
		return new FocusAction(component, "previous-focus");
	}

	public void actionPerformed(ActionEvent event) {
		Utilities.setKeyboardFocus(component);
	}
}
