/*
 * Copies one of jdb's output streams into the shared output area in chunks of up to 512 characters
 * until end of stream, then closes its reader. DebugThread starts one instance for stdout and one
 * for stderr. Once the output area first contains "> ", the instance sends "exclude none" through
 * the shared command path, then stops checking.
 */
package debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import utilities.ExtendedJTextArea;
import utilities.ExtendedThread;
import utilities.Utilities;

//
//	Process reader thread
//
class ProcessReaderThread extends ExtendedThread
{
	private DebugThread debugThread = null;
	private InputStream inputStream = null;

	private CommandActionListener commandActionListener = null;
	private ExtendedJTextArea textArea = null;
	/**
	 * Kept per instance, so each reader sends "exclude none" at most once.
	 */
	private boolean startup = true;

//
//	ProcessReaderThread methods
//
	public ProcessReaderThread(DebugThread debugThread, InputStream inputStream)
	{
		setName(Utilities.getUnqualifiedClassName(this.getClass().getName()));
		this.debugThread = debugThread;
		this.inputStream = inputStream;

		this.commandActionListener = debugThread.commandActionListener;
		this.textArea = debugThread.textArea;
	}

	public void run()
	{
		BufferedReader reader = null;

		try
		{
			reader = Utilities.createProcessReader(inputStream);
			int count = 0;
			char[] characters = new char[512];

			while((count = reader.read(characters, 0, characters.length)) != -1)
			{
				String string = new String(characters, 0, count);
				textArea.print(string);
				// Searches the whole accumulated text rather than this chunk, so "> " split across
				// two reads is still found.
				if((startup) && (textArea.getText().indexOf("> ") > -1))
				{
					commandActionListener.processCommand("exclude none");
					startup = false;
				}
			}

			reader.close();
			reader = null;
		}
		catch(IOException exception)
		{
			System.out.println(exception);
		}

		Utilities.close(reader);
	}
}
