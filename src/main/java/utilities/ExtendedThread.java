/*
 * Starts the thread and, if asked, blocks the caller until it ends.
 */
package utilities;

public class ExtendedThread
	extends Thread {
	
	// Public methods

	public void start(boolean wait) {
		start();
		if (wait) {
			try {
				join();
			}
			catch (InterruptedException e) {
				System.out.println(e);
			}
		}
	}
}
