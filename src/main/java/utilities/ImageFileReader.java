/*
 * Loads raw image bytes from a file path or from an entry of a zip or jar file and wraps them in
 * an ImageIcon. Each getBytes returns null when Utilities.isReadable rejects the path, when the
 * stream ends before the expected byte count, or on an IOException, which is only printed.
 */
package utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

public class ImageFileReader
{
  public static ImageIcon getImageIcon(String iconName)
  {
    return new ImageIcon(ImageFileReader.getBytes(iconName));
  }

  public static byte[] getBytes(String iconName)
  {
    byte[] bytes = null;
    if (Utilities.isReadable(iconName))
    {
      FileInputStream fis = null;
      try
      {
        File imageFile = new File(iconName);
        fis            = new FileInputStream(imageFile);
        // The array is sized from the file length, and the loop keeps reading because one read may
        // return fewer bytes than requested.
        bytes          = new byte[(int)imageFile.length()];
        int numBytesRead = -1;
        int sumBytesRead = 0;
        int sumBytes     = bytes.length;
        while (sumBytes > 0)
        {
          if ((numBytesRead = fis.read(bytes,sumBytesRead,sumBytes)) < 0)
          {
            bytes = null;
            break;
          }
          sumBytesRead += numBytesRead;
          sumBytes     -= numBytesRead;
        }
        fis.close();
        // The reference is cleared on the normal path, so only the exception path leaves a stream
        // for the Utilities.close call below.
        fis = null;
      }
      catch(IOException exc)
      {
        System.out.println(exc);
        bytes = null;
      }
      Utilities.close(fis);
    }
    return bytes;
  }

  public static ImageIcon getImageIcon(String jarName,
                                       String iconName)
  {
    return new ImageIcon(ImageFileReader.getBytes(jarName,iconName));
  }

  public static byte[] getBytes(String jarName,
                                String iconName)
  {
    byte[] bytes = null;
    if (Utilities.isReadable(jarName))
    {
      // The name is cut to begin at "images" when that text appears after the first character, so
      // "C:\app\images\a.png" becomes "images/a.png" after the slash replacement; a name that
      // already begins with "images" is kept as it is.
      int index = iconName.indexOf("images");
      if (index > 0)
        iconName = iconName.substring(index);
      iconName = iconName.replace('\\','/'); //zip entry paths have slashes not backslashes
      InputStream is = null;
      ZipFile zipFile = null;
      try
      {
        zipFile = new ZipFile(jarName);
        ZipEntry     zipEntry = zipFile.getEntry(iconName);
        if (zipEntry != null &&
            zipEntry.isDirectory() == false)
        {
          is             = zipFile.getInputStream(zipEntry);
          // The array is sized from the entry's uncompressed size recorded in the archive.
          bytes          = new byte[(int)zipEntry.getSize()];
          int numBytesRead = -1;
          int sumBytesRead = 0;
          int sumBytes     = bytes.length;
          while (sumBytes > 0)
          {
            if ((numBytesRead = is.read(bytes,sumBytesRead,sumBytes)) < 0)
            {
              bytes = null;
              break;
            }
            sumBytesRead += numBytesRead;
            sumBytes     -= numBytesRead;
          }
          is.close();
          is = null;
        }
        zipFile.close();
        // Both references are cleared after a normal close, so the Utilities.close calls below
        // receive null unless an exception interrupted the read.
        zipFile = null;
      }
      catch(IOException exc)
      {
        System.out.println(exc);
        bytes = null;
      }
      Utilities.close(is);
      Utilities.close(zipFile);
    }
    return bytes;
  }
}
