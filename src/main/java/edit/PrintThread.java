package edit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JFrame;

import utilities.Environment;
import utilities.ExtendedJScrollPane;
import utilities.ExtendedJTextArea;
import utilities.ExtendedThread;
import utilities.OrderedProperties;
import utilities.Utilities;

/**********************************************************************
 *
 * Print Thread runs in its own thread and handles printing text files
 * and changing page setup.
 *
 **********************************************************************/

class PrintThread extends ExtendedThread implements Pageable, Printable {

    /********************************************************************
     *
     * Data Members
     *
     *******************************************************************/

    // ----------------------
    // Class-wide constants
    // ----------------------
    private final static Font TEXT_AREA_FONT = new Font ("Courier New", Font.PLAIN, 10);

    // ----------------------
    // Passed values
    // ----------------------
    private String filePath = null;    // Full pathname of file to be printed or null if changing page setup
    private boolean headerAndFooter = false; // Enable page header and footer when printing a file?
    private boolean lineNumbers = false;     // Enable line numbers when printing a file?
    private boolean wordWrap = false;        // Enable word wrap when printing a file?
    private int tabSize = 0;                 // Length of tabs when printing a file

    // ----------------------
    // Paper and page values
    // ----------------------
    private double paperWidth = 612;
    private double paperHeight = 792;
    /**
     * The defaults are in points at 72 per inch. Half-inch margins give 36 + 540 + 36 = 612 across
     * and 36 + 720 + 36 = 792 down.
     */
    private double paperImageableX = 36;
    private double paperImageableY = 36;
    private double paperImageableWidth = 540;
    private double paperImageableHeight = 720;
    private PageFormat pageFormat = null;
    private int pageOrientation = PageFormat.PORTRAIT;
    private OrderedProperties pageProperties = null;

    // ----------------------
    // Other values
    // ----------------------
    private int pages = 0;                   // Number of pages to be printed
    private ExtendedJTextArea textArea = null; // Text area for loading and printing file
    private FontMetrics fontMetrics = null;  // Font metrics of text area font
    private int fontLeading = 0;             // Leading amount of font
    private int fontAscent = 0;              // Ascent amount of font
    private int fontDescent = 0;             // Descent amount of font
    private int fontHeight = 0;              // Total height of font
    private int fontAdvance = 0;             // Advance amount of font
    private String fileDate = null;          // Date of current file being printed



    /********************************************************************
     *
     * Constructors
     *
     *******************************************************************/

    /**
     * Constructor for changing page setup.
     */
    public PrintThread () {
        // A null path selects page-setup mode in run instead of printing.
        this (null, false, false, false, 0);
    }

    /**
     * Constructor for printing a text file.
     *
     * @param path Pathname of file to be printed
     * @param hAF Use page header and footer?
     * @param lineN Display line numbers?
     * @param wrap Wrap by words?
     * @param length Tab stop length
     */
    public PrintThread (String path, boolean hAF, boolean lineN, boolean wrap,
                        int length) {
        super ();
        setName (Utilities.getUnqualifiedClassName (getClass ().getName ()));
        filePath = path;
        headerAndFooter = hAF;
        lineNumbers = lineN;
        wordWrap = wrap;
        tabSize = length;
        if (filePath == null) {
            fileDate = null;
        }
        else {
            // The file date is read once at construction and printed in every page header.
            fileDate = Utilities.getFileDate (filePath);
        }
    }



    /********************************************************************
     *
     * Methods
     *
     *******************************************************************/

    /**
     * Execute Run method in its own thread.
     */
    public void run () {
        if (filePath == null) {
            changePageSetup ();
        }
        else {
            printFile ();
        }
    }

    /**
     * Allow user to change page setup properties.
     */
    private void changePageSetup () {
        Paper paper = null;

        // Get previous page properties
        getPageProperties ();

        // Create and set page object
        paper = new Paper ();
        // Seeds the dialog with the saved or default values, so it opens on the previous choices.
        paper.setSize (paperWidth, paperHeight);
        paper.setImageableArea (paperImageableX, paperImageableY, paperImageableWidth,
                                paperImageableHeight);
        pageFormat = new PageFormat ();
        pageFormat.setOrientation (pageOrientation);
        pageFormat.setPaper (paper);

        // Get page properties from dialog
        pageFormat = PrinterJob.getPrinterJob ().pageDialog (pageFormat);

        // Save page properties
        paper = pageFormat.getPaper ();
        // pageDialog returns the format it was given when the user cancels, so a cancel rewrites
        // the unchanged values.
        pageProperties.setProperty ("paper.width", Double.toString (paper.getWidth ()));
        pageProperties.setProperty ("paper.height", Double.toString (paper.getHeight ()));
        pageProperties.setProperty ("paper.imageable.x", Double.toString (paper.getImageableX ())
                                    );
        pageProperties.setProperty ("paper.imageable.y", Double.toString (paper.getImageableY ())
                                    );
        pageProperties.setProperty ("paper.imageable.width", Double.toString (paper.getImageableWidth
                                    ()));
        pageProperties.setProperty ("paper.imageable.height", Double.toString (paper.getImageableHeight
                                    ()));
        // Only plain landscape is stored as such; any other orientation is saved as portrait.
        if (pageFormat.getOrientation () == PageFormat.LANDSCAPE) {
            pageProperties.setProperty ("page.orientation", "landscape");
        }
        else {
            pageProperties.setProperty ("page.orientation", "portrait");
        }
        OrderedProperties.createPropertiesFile (Environment.PAGE_PROPERTIES_FILE_PATH,
                                                pageProperties);
    }

    /**
     * Print a text file.
     */
    private void printFile () {
        Paper paper = null;
        JFrame jFrame = null;
        BufferedReader input = null;
        Insets insets = null;
        int columns = 0;
        int lines = 0;
        int linesPerPage = 0;
        PrinterJob printerJob = null;
        double width = 0;

        // Get page properties
        getPageProperties ();

        // Create and set page object
        paper = new Paper ();
        paper.setSize (paperWidth, paperHeight);
        paper.setImageableArea (paperImageableX, paperImageableY, paperImageableWidth,
                                paperImageableHeight);
        pageFormat = new PageFormat ();
        pageFormat.setOrientation (pageOrientation);
        pageFormat.setPaper (paper);

        // Create text area
        textArea = new ExtendedJTextArea ();
        // The border is installed before measuring, so its left inset is subtracted from the
        // printable width below.
        textArea.setBorder (lineNumbers == true ? new LineNumberBorder () : null);
        textArea.setEditable (false);
        textArea.setFont (TEXT_AREA_FONT);
        // Wrapping is always on so long lines fold at the column count. wordWrap only chooses word
        // or character breaks.
        textArea.setLineWrap (true);
        textArea.setWrapStyleWord (wordWrap);

        // Determine font characteristics
        fontMetrics = textArea.getFontMetrics (textArea.getFont ());
        fontLeading = fontMetrics.getLeading ();
        fontAscent = fontMetrics.getMaxAscent ();
        fontDescent = fontMetrics.getMaxDescent ();
        fontHeight = fontLeading + fontAscent + fontDescent;
        fontAdvance = fontMetrics.getMaxAdvance ();
        // The widest glyph advance is capped at 6. For example, 540 points with no border gives
        // 540 / 6 = 90 columns.
        if (fontAdvance > 6) {
            fontAdvance = 6;
        }

        // Calculate maximum number of columns that can fit on a line
        width = pageFormat.getImageableWidth ();
        if (textArea.getBorder () != null) {
            insets = textArea.getBorder ().getBorderInsets (textArea);
            width -= insets.left + insets.right;
        }
        columns = (int) (width / fontAdvance);
        textArea.setColumns (columns);

        // Read file into text area
        try {
            // After a successful close, input is null. After an IOException it still holds the
            // reader for the close call below.
            input = Utilities.createTextFileReader (filePath);
            textArea.read (input, null);
            input.close ();
            input = null;
        }
        catch (IOException e) {
            System.out.println (e);
        }
        Utilities.close (input);
        // The hidden frame is packed so the text area is laid out at the chosen column count. Its
        // preferred height then reflects the wrapped lines.
        textArea.setTabSize (tabSize);

        // Create hidden frame and add text area to it
        jFrame = new JFrame (filePath);
        jFrame.getContentPane ().add (new ExtendedJScrollPane (textArea,
                                                               "Vertical Scrollbar Only"));
        jFrame.pack ();

        // Calculate number of pages required
        lines = textArea.getPreferredSize ().height / fontHeight;
        // For example, a 720-point height with fontHeight 12 gives 60 lines. Header and footer
        // take 4 of them (2 top, 2 bottom), leaving 56.
        linesPerPage = (int) (pageFormat.getImageableHeight () / fontHeight);
        if (headerAndFooter == true) {
            linesPerPage -= 4;
        }
        // This is ceiling division. For example, 130 lines at 56 per page is 2 pages with 18 left
        // over, so 3 pages.
        pages = lines / linesPerPage;
        if ((lines % linesPerPage) > 0) {
            ++pages;
        }

        // Print only if the user confirms the print dialog
        printerJob = PrinterJob.getPrinterJob ();
        printerJob.setPrintable (this, pageFormat);
        printerJob.setPageable (this);
        // A cancelled print dialog prints nothing, but the frame is still disposed.
        if (printerJob.printDialog () == true) {
            try {
                printerJob.print ();
            }
            catch (PrinterException e) {
                System.out.println (e);
            }
        }

        // Dispose of the frame after printing ends
        jFrame.dispose ();
    }

    /**
     * Get page properties from properties file.
     */
    private void getPageProperties () {
        String string = null;

        pageProperties = OrderedProperties.getProperties (Environment.PAGE_PROPERTIES_FILE_PATH
                                                          );
        // A malformed number stops parsing at that key. Values read before it are kept, and later
        // ones retain their previous values.
        try {
            // Get page width - default 612 = 8.5 inches
            string = pageProperties.getProperty ("paper.width");
            if (string == null) {
                paperWidth = 612;
            }
            else {
                paperWidth = Double.parseDouble (string);
            }

            // Get page height - default 792 = 11 inches
            string = pageProperties.getProperty ("paper.height");
            if (string == null) {
                paperHeight = 792;
            }
            else {
                paperHeight = Double.parseDouble (string);
            }

            // Get x coordinate of top left (in x) corner of printable area - default 36 = 0.5 inches
            string = pageProperties.getProperty ("paper.imageable.x");
            if (string == null) {
                paperImageableX = 36;
            }
            else {
                paperImageableX = Double.parseDouble (string);
            }

            // Get y coordinate of top left (in y) corner of printable area - default 36 = 0.5 inches
            string = pageProperties.getProperty ("paper.imageable.y");
            if (string == null) {
                paperImageableY = 36;
            }
            else {
                paperImageableY = Double.parseDouble (string);
            }

            // Get width of printable area - default 540 = 7.5 inches
            string = pageProperties.getProperty ("paper.imageable.width");
            if (string == null) {
                paperImageableWidth = 540;
            }
            else {
                paperImageableWidth = Double.parseDouble (string);
            }

            // Get height of printable area - default 720 = 10 inches
            string = pageProperties.getProperty ("paper.imageable.height");
            if (string == null) {
                paperImageableHeight = 720;
            }
            else {
                paperImageableHeight = Double.parseDouble (string);
            }

            // Get page orientation - default PageFormat.PORTRAIT
            string = pageProperties.getProperty ("page.orientation");
            if (string == null) {
                pageOrientation = PageFormat.PORTRAIT;
            }
            else {
                // Any value other than "landscape", including a misspelling, yields portrait.
                if (string.equals ("landscape") == true) {
                    pageOrientation = PageFormat.LANDSCAPE;
                }
                else {
                    pageOrientation = PageFormat.PORTRAIT;
                }
            }
        }
        catch (NumberFormatException e) {
            System.out.println (e);
        }
    }

    /**
     * Return number of pages in this Pageable instance.
     *
     * @return Number of pages in this Pageable instance
     */
    public int getNumberOfPages () {
        // Stays 0 until printFile has measured the document.
        return (pages);
    }

    /**
     * Get page format (size and orientation of page to be printed).
     *
     * @param pageIndex The zero based page index
     * @return Size and orientation of page to be printed
     */
    public PageFormat getPageFormat (int pageIndex) throws IndexOutOfBoundsException {
        // Every page uses the same format; pageIndex is ignored.
        return (pageFormat);
    }

    /**
     * Get printable object for given page index.
     *
     * @param pageIndex The zero based page index
     * @return Printable object that will render the specified page
     */
    public Printable getPrintable (int pageIndex) throws IndexOutOfBoundsException {
        return (this);
    }

    /**
     * Print the specified page.
     *
     * @param graphics Graphics context
     * @param pageFormat Page format
     * @param pageIndex Index of the page to print
     * @return PAGE_EXISTS if the page is rendered successfully; NO_SUCH_PAGE if the page does not exist
     */
    public int print (Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D graphics2D = null;
        Rectangle rectangle = null;
        int x = 0;
        int y = 0;
        String string = null;

        // Indexes at or beyond the computed page count end the job.
        if (pageIndex < pages) {
            graphics2D = (Graphics2D) graphics;
            graphics2D.setFont (TEXT_AREA_FONT);
            // The whole text area is rendered for each page, shifted up by pageIndex imageable
            // heights. For example, page index 2 at height 720 shifts up by 1440.
            graphics2D.translate ((int) pageFormat.getImageableX (),
                (int) (pageFormat.getImageableY () - (pageIndex * pageFormat.getImageableHeight ())));

            // Print page header and footer if required
            if (headerAndFooter == true) {
                // Print file path on left and file date on right hand side of page
                x = 0;
                // Adding back pageIndex times the height cancels that shift, so the header
                // baseline sits leading plus ascent below the top of the page.
                y = (int) ((pageIndex * pageFormat.getImageableHeight ()) + fontLeading + fontAscent);
                graphics2D.drawString (filePath, x, y);
                // Right-aligns the date against the imageable width.
                x = (int) (pageFormat.getImageableWidth () - fontMetrics.stringWidth (fileDate));
                graphics2D.drawString (fileDate, x, y);

                // Print page N of M in center of page
                string = "Page " + (pageIndex + 1) + " of " + pages;
                x = (int) ((pageFormat.getImageableWidth () - fontMetrics.stringWidth (string)) / 2.0);
                // The footer baseline sits fontDescent above the bottom, so descenders stay inside
                // the imageable area.
                y = (int) ((pageIndex + 1) * pageFormat.getImageableHeight () - fontDescent);
                graphics2D.drawString (string, x, y);
            }
            rectangle = graphics2D.getClip ().getBounds ();

            // If rectangle height is not an integral number of lines make it so
            if ((rectangle.height % fontHeight) > 0) {
                // Truncates the clip to whole lines so no line is cut in half. For example, 720
                // with fontHeight 13 becomes 55 * 13 = 715.
                rectangle.height = fontHeight * (rectangle.height / fontHeight);
            }

            // Print text
            if (headerAndFooter == true) {
                // Two lines at the top and two at the bottom stay clear of text, matching the 4
                // lines removed from linesPerPage.
                rectangle.y += 2 * fontHeight;
                rectangle.height -= 4 * fontHeight;
            }
            graphics2D.setClip (rectangle);
            // Shifts the text by whole pages of clipped height, so each page continues where the
            // previous page's text ended.
            graphics2D.translate (rectangle.x, rectangle.y - (pageIndex * rectangle.height));
            textArea.print (graphics2D);
            return (PAGE_EXISTS);
        }
        else {
            return (NO_SUCH_PAGE);
        }
    }
}
