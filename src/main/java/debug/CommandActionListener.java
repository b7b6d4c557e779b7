/*
 * Turns the debug frame's command buttons and menu items into jdb command lines. Plain commands go
 * straight to processCommand. Breakpoint, print and set commands first ask for their parameters in
 * modal input dialogs, and they stop without sending anything if a required entry is cancelled or
 * left empty. processCommand records each command in the history vector it shares with
 * DebugThread, echoes it to the output area and clears the entry field. It then writes the command
 * to jdb's standard input, but only while a process writer exists.
 */
package debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.Vector;

import utilities.MessageDialog;

class CommandActionListener implements ActionListener
{
	private DebugThread debugThread = null;
	/**
	 * Starts as the class being debugged and is replaced by every non-empty class name entered for
	 * an at or in command, so the next dialog offers the last class used.
	 */
	private String fullyQualifiedClassName = null;
	private MessageDialog messageDialog = null;
	/**
	 * Same Vector object as DebugThread.commandHistoryVector, so entries added here are what the
	 * Up and Down history actions walk through.
	 */
	private Vector commandHistoryVector = null;

	/**
	 * These hold the last value entered at each prompt and are offered as the default in the next
	 * dialog; a cancelled prompt stores null, which clears the default.
	 */
	private String lineNumber = null;
	private String methodName = null;
	private String fullyQualifiedClassNames = null;
	private String variableName = null;
	private String variableValue = null;

	private String message = null;

//
//	CommandActionListener methods
//
	public CommandActionListener(DebugThread debugThread)
	{
		this.debugThread = debugThread;
		this.fullyQualifiedClassName = debugThread.fullyQualifiedClassName;
		this.commandHistoryVector = debugThread.commandHistoryVector;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Read on every event rather than in the constructor, because DebugThread.run builds this
		// listener before it creates the dialog.
		messageDialog = debugThread.messageDialog;

		String command = event.getActionCommand();
		// The action command is the button or menu item text; "clear at" and "clear in" both send
		// jdb's "clear" keyword, differing only in how the location is built.
		if(command.equals("run"))
		{
			processCommand(command);
		}
		else if(command.equals("step"))
		{
			processCommand(command);
		}
		else if(command.equals("next"))
		{
			processCommand(command);
		}
		else if(command.equals("cont"))
		{
			processCommand(command);
		}
		else if(command.equals("stop"))
		{
			processCommand(command);
		}
		else if(command.equals("stop at"))
		{
			processAtCommand("stop at");
		}
		else if(command.equals("stop in"))
		{
			processInCommand("stop in");
		}
		else if(command.equals("clear at"))
		{
			processAtCommand("clear");
		}
		else if(command.equals("clear in"))
		{
			processInCommand("clear");
		}
		else if(command.equals("print"))
		{
			processPrintCommand();
		}
		else if(command.equals("set"))
		{
			processSetCommand();
		}
		else if(command.equals("list"))
		{
			processCommand(command);
		}
		else if(command.equals("where"))
		{
			processCommand(command);
		}
		else if(command.equals("threads"))
		{
			processCommand(command);
		}
		else if(command.equals("threadgroups"))
		{
			processCommand(command);
		}
		else if(command.equals("help"))
		{
			processCommand(command);
		}
		else if(command.equals("exit"))
		{
			processCommand(command);
		}
		else
		{
			System.out.println("Unknown debug command " + command);
		}
	}

//
//	Process current command
//
	void processCommand(String command)
	{
		// Consecutive duplicates collapse: after run, step, step the history holds [run, step],
		// while run, step, run keeps all three.
		if(commandHistoryVector.isEmpty())
		{
			commandHistoryVector.add(command);
		}
		else
		{
			if(!command.equals(commandHistoryVector.lastElement().toString()))
			{
				commandHistoryVector.add(command);				
			}
		}
		// Points one past the newest entry, so the first Up press shows the newest command and
		// Down from there blanks the field.
		debugThread.commandHistoryIndex = commandHistoryVector.size();

		debugThread.textArea.println(command);
		debugThread.textField.setText(null);
		// The writer is there only while jdb runs.
		PrintWriter processWriter = debugThread.processWriter;
		// Null before jdb has started and after it exits; in that case the command is still echoed
		// and recorded but goes nowhere.
		if(processWriter != null)
		{
			processWriter.println(command);
		}
	}

//
//	Process at parameters
//
	private void processAtCommand(String command)
	{
		message = "Enter fully qualified class name";
		// Builds e.g. "stop at pkg.Main:42" or "clear pkg.Main:42"; an empty or cancelled answer
		// at either prompt sends nothing.
		String className = messageDialog.showInputDialog(message, fullyQualifiedClassName);
		if(((className != null) && (!className.equals(""))))
		{
			fullyQualifiedClassName = className;
			message = "Enter line number";
			lineNumber = messageDialog.showInputDialog(message, lineNumber);
			if(((lineNumber != null) && (!lineNumber.equals(""))))
			{
				processCommand(command + " " + fullyQualifiedClassName + ":" + lineNumber);
			}
		}
	}

//
//	Process in parameters
//
	private void processInCommand(String command)
	{
		message = "Enter fully qualified class name";
		String className = messageDialog.showInputDialog(message, fullyQualifiedClassName);
		if(((className != null) && (!className.equals(""))))
		{
			fullyQualifiedClassName = className;
			message = "Enter method name";
			methodName = messageDialog.showInputDialog(message, methodName);
			if(((methodName != null) && (!methodName.equals(""))))
			{
				message = "Enter arguments (fully qualified class names)";
				fullyQualifiedClassNames = messageDialog.showInputDialog(message, fullyQualifiedClassNames);
				// Unlike the other prompts an empty answer is allowed here: "" gives "stop in
				// pkg.Main.run", while "int,java.lang.String" gives "stop in
				// pkg.Main.run(int,java.lang.String)"; only cancel aborts.
				if(fullyQualifiedClassNames != null)
				{
					if(fullyQualifiedClassNames.equals(""))
					{
						processCommand(command + " " + fullyQualifiedClassName + "." + methodName);
					}
					else
					{
						processCommand(command + " " + fullyQualifiedClassName + "." + methodName + "(" + fullyQualifiedClassNames + ")");
					}
				}
			}
		}
	}

//
//	Process print parameters
//
	private void processPrintCommand()
	{
		message = "Enter variable name";
		variableName = messageDialog.showInputDialog(message, variableName);
		if(((variableName != null) && (!variableName.equals(""))))
		{
			processCommand("print " + variableName);
		}
	}

//
//	Process set parameters
//
	private void processSetCommand()
	{
		message = "Enter variable name";
		variableName = messageDialog.showInputDialog(message, variableName);
		if(((variableName != null) && (!variableName.equals(""))))
		{
			message = "Enter variable value";
			variableValue = messageDialog.showInputDialog(message, variableValue);
			if(((variableValue != null) && (!variableValue.equals(""))))
			{
				// Name x and value 5 produce "set x=5"; both must be non-empty.
				processCommand("set " + variableName + "=" + variableValue);
			}
		}
	}
}
