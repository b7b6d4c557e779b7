package utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;

/**
 *  ArchiveFileReader
 */
public class ArchiveFileReader {

   /**
    *  extractEntry
    */
    public static void extractEntry(JFrame frame, String archivePath, String entryPath, String destinationPath) {

       /*
        *  Show the wait cursor.
        */
        Utilities.showWaitCursor(frame);

        // If the archive is unreadable or the destination is unwritable, nothing is extracted and
        // only the cursor changes.
        if (Utilities.isReadable(archivePath) && Utilities.isWritable(destinationPath)) {

           /*
            *  Normalize the entry path.
            */
            entryPath = entryPath.replace('\\', '/');

            InputStream     inputStream   = null;

            FileOutputStream fileOutputStream = null;

            ZipFile zipFile = null;

            try {
                byte[] buffer = new byte[ 512 ];

               /*
                *  Create an instance of the class ZipFile.
                */
                zipFile = new ZipFile(archivePath);

               /*
                *  Get the entry for the specified path from the class ZipFile.
                */
                ZipEntry zipEntry = zipFile.getEntry(entryPath);

                // A missing entry also takes the folder branch, which then extracts only the
                // entries under entryPath, possibly none.
                if ((zipEntry != null) && (zipEntry.isDirectory() == false)) {  // file

                   /*
                    *  Extract the file name from the entry.
                    */
                    String fileName = zipEntry.getName().replace('/', File.separatorChar);

                    // Rejects entry names whose canonical path leaves the destination, for example
                    // through ".." segments.
                    if (isWithinDestination(destinationPath, new File(destinationPath + File.separator + fileName)) == false) {
                        throw new IOException("Entry is outside of the destination folder: " + zipEntry.getName());
                    }

                   /*
                    *  Get the index of the file name.
                    */
                    int index = fileName.lastIndexOf(File.separator);

                    if (index > -1) {
                       /*
                        *  Create the folders if necessary.
                        */
                        new File(destinationPath + File.separator + fileName.substring(0, index)).mkdirs();
                    }
                    else {
                       /*
                        *  Create the parent folder for the file if necessary.
                        */
                        new File(destinationPath).mkdirs();
                    }

                   /*
                    *  Create the file from the file name; if necessary.
                    */
                    File file = new File(destinationPath + File.separator + fileName);
                         file.createNewFile();

                   /*
                    *  Get the InputStream for the file's entry.
                    */
                    inputStream = zipFile.getInputStream(zipEntry);

                   /*
                    *  Create an OutputStream for the file and write the file.
                    */
                    fileOutputStream = new FileOutputStream(file);
                    int i;
                    // read returns -1 at end of stream. The 512-byte buffer is reused for every
                    // entry.
                    while ((i = inputStream.read(buffer)) > -1) {
                        fileOutputStream.write(buffer, 0, i);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileOutputStream = null;
                    inputStream.close();
                    inputStream = null;

                   /*
                    *  Set the date and time of the last modification for the file to be consistent with that of its
                    *  entry.
                    */
                    file.setLastModified(zipEntry.getTime());
                }
                else {  // folder

                   /*
                    *  Iterate through the entries within the zip file.
                    */
                    Enumeration enumeration = zipFile.entries();
                    while (enumeration.hasMoreElements()) {
                        zipEntry = (ZipEntry)enumeration.nextElement();

                       /*
                        *  Extract the file name from the entry.
                        */
                        String fileName = zipEntry.getName().replace('/', File.separatorChar);

                       /*
                        *  Create a file iff the entry starts with the entry path and is not a folder.
                        */
                        if (fileName.startsWith((entryPath.endsWith("/") ? entryPath : entryPath + "/").replace('/', File.separatorChar)) && (fileName.endsWith(File.separator) == false)
                                && isWithinDestination(destinationPath, new File(destinationPath + File.separator + fileName))) {

                           /*
                            *  Get the index of the file name.
                            */
                            int index = fileName.lastIndexOf(File.separator);

                            if (index > -1) {  // false when the file is located in the root folder
                               /*
                                *  Create the folders if necessary.
                                */
                                new File(destinationPath + File.separator + fileName.substring(0, index)).mkdirs();
                            }
                            else {
                               /*
                                *  Create the parent folder for the file if necessary.
                                */
                                new File(destinationPath).mkdirs();
                            }

                           /*
                            *  Create the file from the file name; if necessary.
                            */
                            File file = new File(destinationPath + File.separator + fileName);
                                 file.createNewFile();

                           /*
                            *  Get the InputStream for the file's entry.
                            */
                            inputStream = zipFile.getInputStream(zipEntry);

                           /*
                            *  Create an OutputStream for the file and write the file.
                            */
                            fileOutputStream = new FileOutputStream(file);
                            int i;
                            while ((i = inputStream.read(buffer)) > -1) {
                                fileOutputStream.write(buffer, 0, i);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            fileOutputStream = null;
                            inputStream.close();
                            inputStream = null;

                           /*
                            *  Set the date and time of the last modification for the file to be consistent with that of its
                            *  entry.
                            */
                            file.setLastModified(zipEntry.getTime());
                        }
                    }
                }
            }
            catch(IOException exception) {
                System.out.println(exception);
            }

            // Closes streams left open when an exception interrupted the copy, and the archive.
            Utilities.close(inputStream);
            Utilities.close(fileOutputStream);
            Utilities.close(zipFile);
        }

       /*
        *  Hide the wait cursor.
        */
        Utilities.showDefaultCursor(frame);
    }

   /**
    *  Check whether the file lies within the destination folder.
    */
    private static boolean isWithinDestination(String destinationPath, File file) throws IOException {
        String base = new File(destinationPath + File.separator).getCanonicalPath();
        // The trailing separator stops "/out" from accepting "/outside/x". Canonical paths resolve
        // ".." before the compare.
        if (base.endsWith(File.separator) == false) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
}
