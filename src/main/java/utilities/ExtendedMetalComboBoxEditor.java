package utilities;

import java.awt.Insets;

import javax.swing.plaf.metal.MetalComboBoxEditor;

public class ExtendedMetalComboBoxEditor
	extends MetalComboBoxEditor {

	/**
	 * The field is static, so the value is shared by all these editors.
	 */
	public static void setEditorBorderInsets(Insets insets) {
		// sets the border insets that MetalComboBoxEditor keeps in its 
		// protected static field
		editorBorderInsets = insets;
	}
}
