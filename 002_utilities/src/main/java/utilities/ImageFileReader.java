package utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads whole image files into byte arrays, from disk or from a zip archive.
 */
public class ImageFileReader {

	// Public methods

	public static byte[] getBytes(String path) {
		// null is returned when the path is not readable, a read fails, or the file ends before
		// its reported length.
		byte[] result = null;

		if (Utilities.isReadable(path)) {
			FileInputStream in = null;
			try {
				File file = new File(path);
				in = new FileInputStream(file);
				// The buffer is sized from the length at open time, cast to int.
				result = new byte[(int) file.length()];
				int length = -1;
				int offset = 0;
				int total = result.length;
				while (total > 0) {
					// read may return fewer bytes than asked for, so the loop runs until the
					// buffer is full. A -1 means the data ended early.
					if ((length = in.read(result, offset, total)) < 0) {
						result = null;
						break;
					}
					offset += length;
					total -= length;
				}
				// Setting in to null after closing leaves the close call below with nothing to do
				// on success.
				in.close();
				in = null;
			}
			catch (IOException e) {
				System.out.println(e);
			}
			Utilities.close(in);
		}
		return result;
	}
	
	public static byte[] getBytes(String archive, String entry) {
		byte[] result = null;
		
		if (Utilities.isReadable(archive)) {
			// keep the entry path from the "images" folder on and use 
			// forward slashes as the zip entry separator
			int index = entry.indexOf("images");
			// Example: "C:\\app\\images\\a.gif" becomes "images/a.gif". An entry that already
			// starts with "images" (index 0) is kept as is.
			if (index > 0)
				entry = entry.substring(index);
			String name = entry.replace('\\', '/');
	
			InputStream in = null;
			try {
				ZipFile file = new ZipFile(archive);
				ZipEntry zipEntry = file.getEntry(name);
				if (zipEntry != null) {
					if (!zipEntry.isDirectory()) {
						in = file.getInputStream(zipEntry);
						result = new byte[(int) zipEntry.getSize()];
						int length = -1;
						int offset = 0;
						int total = result.length;
						while (total > 0) {
							if ((length = in.read(result, offset, total)) < 0) {
								result = null;
								break;
							}
							offset += length;
							total -= length;
						}
						in.close();
						in = null;
					}
				}
			}
			catch (IOException e) {
				System.out.println(e);
			}
			Utilities.close(in);
		}
		return result;
	}
}
