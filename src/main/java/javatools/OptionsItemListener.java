package javatools;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

//////////////////////////////////////////////////////////////////// OptionsItemListener //

/**
	ItemListener for JavaTools.
	Processes compile and document option selections.
*/
class OptionsItemListener implements ItemListener {



// Variables which reference variables in JavaTools instance
private JavaTools javaTools = null;



//////////////////////////////////////////////// OptionsItemListener methods // 

/**
	Creates new OptionsItemListener
	@param opJavaTools JavaTools instance
*/
public OptionsItemListener(JavaTools opJavaTools) {

	javaTools = opJavaTools;
} // End OptionsItemListener()



/**
	Listens and processes events from events in JavaTools.
	Checks menu item text and updates the matching options.
	@param oItemEvent ItemEvent object passed by Java
*/
public void itemStateChanged(ItemEvent oItemEvent) {

	// Get menu item text and item state
	String lcCommand = ((JRadioButtonMenuItem)oItemEvent.getItem()).getText();
	// Each selection change arrives as SELECTED or DESELECTED, and both are handled. A deselect
	// followed by a select therefore swaps one flag for another in the options string.
	int liItemState = oItemEvent.getStateChange();

	// Switch on menu command and item state
	if (lcCommand.equals("Compile with No Warnings")) {
		// compileOptions and documentOptions are static fields of JavaTools, shared by all its
		// instances.
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:none",
			liItemState);
	} else if (lcCommand.equals("Compile with Deprecation Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:deprecation", 
			liItemState);
	} else if (lcCommand.equals("Compile with Fall Through Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:fallthrough", 
			liItemState);
	} else if (lcCommand.equals("Compile with Finally Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:finally", 
			liItemState);
	} else if (lcCommand.equals("Compile with Path Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:path", 
			liItemState);
	} else if (lcCommand.equals("Compile with Serial Version Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:serial", 
			liItemState);
	} else if (lcCommand.equals("Compile with Unchecked Conversion Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint:unchecked", 
			liItemState);
	} else if (lcCommand.equals("Compile with All Warnings")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-Xlint", 
			liItemState);
	} else if (lcCommand.equals("Compile with No Debugging Information")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-g:none", 
			liItemState);
	} else if (lcCommand.equals("Compile with Default Debugging Information")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"", 
			liItemState);
	} else if (lcCommand.equals("Compile with All Debugging Information")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-g", 
			liItemState);
	} else if (lcCommand.equals("Compile for Java Version 1.3 and Later")) {
		// Multi-word values like this are added and removed as one substring, spaces included.
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-source 1.3 -target 1.3", 
			liItemState);
	} else if (lcCommand.equals("Compile for Java Version 1.4 and Later")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-source 1.4 -target 1.4", 
			liItemState);
	} else if (lcCommand.equals("Compile for Java Version 1.5 and Later")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-source 1.5 -target 1.5", 
			liItemState);
	} else if (lcCommand.equals("Compile for Java Version 1.6 and Later")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-source 1.6 -target 1.6", 
			liItemState);
	} else if (lcCommand.equals("Compile for Java Version 1.7 and Later")) {
		JavaTools.compileOptions = changeOptions(JavaTools.compileOptions, 
			"-source 1.7 -target 1.7", 
			liItemState);		
	} else if (lcCommand.equals("Document Default Classes and Members")) {
		JavaTools.documentOptions = changeOptions(JavaTools.documentOptions, 
			"",
			liItemState);
	} else if (lcCommand.equals("Document All Classes and Members")) {
		JavaTools.documentOptions = changeOptions(JavaTools.documentOptions, 
			"-private",
			liItemState);
	} else {
		// Unmatched item text is only logged, and the options stay unchanged.
		System.out.println("Unknown option menu item " + lcCommand);
	} // End if else
	return;
} // End itemStateChanged()



/**
	Appends option to laOptions if state is SELECTED and option is absent,
	removes option from laOptions if state is DESELECTED and option is present.
	@param laOptions options string
	@param icNewOption option to append or remove
	@param liState item state, SELECTED or DESELECTED
	@return options String
*/
private static String changeOptions(String laOptions, String icNewOption, int liState) {

	// Create new options string buffer
	StringBuffer lcOptions = new StringBuffer(laOptions);

	// Check for empty new option
	if (icNewOption.length() <= 0) {
		// An empty option changes nothing in either state, so the default choices take effect only
		// through the DESELECTED event of the item they replace.
		return lcOptions.toString();
	} // End if

	// Check if new option is in laOptions
	int liNewOptionIndex = lcOptions.toString().indexOf(icNewOption);
	// The option is matched as a plain substring at its first occurrence.
	if (liNewOptionIndex > -1) {

		// new option is in laOptions so check if removal needed
		if (liState == ItemEvent.DESELECTED) {
			int liNewOptionEndIndex = liNewOptionIndex + icNewOption.length();

			// Also remove separating space before option, or after it if at beginning
			if (liNewOptionIndex > 0) {
				// Drops the space before the option, or the space after it when the option is at
				// index 0. For "-g -Xlint:path", removing "-Xlint:path" deletes " -Xlint:path" and
				// leaves "-g". Removing "-g" deletes "-g " and leaves "-Xlint:path". A lone option
				// leaves "".
				liNewOptionIndex--;
			} else if (liNewOptionEndIndex < lcOptions.length()) {
				liNewOptionEndIndex++;
			} // End if else		

			// Remove new option
			lcOptions.delete(liNewOptionIndex, liNewOptionEndIndex);
		} // End if
	} else if (liState == ItemEvent.SELECTED) {

		// new option is not in laOptions so append
		if (lcOptions.length() > 0) {
			// A space goes only between options, so the string never starts with one: "" plus "-g"
			// gives "-g", then "-g -Xlint".
			lcOptions.append(" ");
		} // End if
		lcOptions.append(icNewOption);
	} // End if else
	return lcOptions.toString();
} // End changeOptions()
} // End OptionsItemListener
