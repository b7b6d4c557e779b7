package edit;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.border.AbstractBorder;
import javax.swing.text.BadLocationException;

/**********************************************************************
 *
 * Line Number Border is a customized border for use with Edit
 * that displays line numbers of a text area.
 *
 **********************************************************************/

class LineNumberBorder extends AbstractBorder {

    /********************************************************************
     *
     * Data Members
     *
     *******************************************************************/

    private boolean paintVisibleBorderOnly = false;



    /********************************************************************
     *
     * Constructors
     *
     *******************************************************************/

    /**
     * Constructor - Paints line numbers for the whole text area.
     */
    public LineNumberBorder () {
        // The default paints a number for every line of the document, including lines scrolled out
        // of view.
        this (false);
    }

    /**
     * Constructor
     *
     * @param visibleOnly Only paint border around visible portion of text area?
     */
    public LineNumberBorder (boolean visibleOnly) {
        // When true, paintBorder limits itself to the lines around the visible rectangle instead
        // of walking the whole document.
        paintVisibleBorderOnly = visibleOnly;
    }



    /********************************************************************
     *
     * Methods
     *
     *******************************************************************/

    /**
     * Get width of border.
     *
     * @param c Component for which border is to be drawn
     * @return Insets (top, left, bottom, right) around text area
     */
    public Insets getBorderInsets (Component c) {
        FontMetrics fontMetrics = null;
        Font font = null;
        int width = 0;

        font = c.getFont ();
        fontMetrics = c.getFontMetrics (font);
        // Reserves room for six digits plus one space as a left inset only. The numbers are
        // right-aligned against this edge.
        width = fontMetrics.stringWidth ("000000 ");
        return (new Insets (0, width, 0, 0));
    }

    /**
     * Paint the border for a text area.
     *
     * @param c Component for which border is to be drawn
     * @param g Graphics object for component
     * @param x X location of border
     * @param y Y location of border
     * @param w Width of border
     * @param h Height of border
     */
    public void paintBorder (Component c, Graphics g, int x, int y, int w, int h) {
        FontMetrics fontMetrics = null;
        Insets insets = null;
        Graphics2D graphics2D = null;
        JTextArea textArea = null;
        String string = null;
        Rectangle rectangle = null;
        int i = 0;
        int ascent = 0;
        int leading = 0;
        int firstLine = 0;
        int lastLine = 0;
        int pos = 0;

        insets = getBorderInsets (c);
        graphics2D = (Graphics2D) g;
        fontMetrics = graphics2D.getFontMetrics ();
        leading = fontMetrics.getLeading ();
        ascent = fontMetrics.getMaxAscent ();
        // This border only works on a JTextArea; any other component throws ClassCastException
        // here.
        textArea = (JTextArea) c;
        firstLine = 1;
        lastLine = textArea.getLineCount ();
        if (paintVisibleBorderOnly == true) {
            // Find first line number of text area
            rectangle = textArea.getVisibleRect ();
            Point p1 = new Point (rectangle.x, rectangle.y);
            pos = textArea.viewToModel (p1);
            try {
                // getLineOfOffset returns a zero-based index, while firstLine is used one-based in
                // the loop below.
                firstLine = textArea.getLineOfOffset (pos);
            }
            catch (BadLocationException e) {
                // If the offset cannot be mapped, no numbers are drawn at all.
                return;
            }
            // This widens the range upward. For example, top visible index 5 gives firstLine 4, so
            // the loop starts at index 3. The clamp keeps the loop index at 0 or above.
            --firstLine;
            if (firstLine < 1) {
                firstLine = 1;
            }

            // Find last line number of text area
            p1.translate (0, rectangle.height);
            pos = textArea.viewToModel (p1);
            try {
                lastLine = textArea.getLineOfOffset (pos);
            }
            catch (BadLocationException e) {
                return;
            }
            // Bottom visible index 20 gives lastLine 21, so the loop runs through index 20. The
            // clamp keeps the index below getLineCount.
            ++lastLine;
            if (lastLine > textArea.getLineCount ()) {
                lastLine = textArea.getLineCount ();
            }
        }

        // Draw border for each line of the text area
        for (i = firstLine - 1; i < lastLine; i++) {
            rectangle = null;
            try {
                rectangle = textArea.modelToView (textArea.getLineStartOffset (i));
            }
            catch (BadLocationException e) {
                return;
            }
            // Swing's modelToView returns null while the component has no size yet. Painting stops
            // rather than drawing at a bogus position.
            if (rectangle == null) {
                return;
            }
            string = Integer.toString (i + 1);
            // Places the number and a trailing space so they end exactly at the inset edge. This
            // right-aligns every number in the gutter.
            graphics2D.drawString (string, insets.left - fontMetrics.stringWidth
                                   (string + " "), rectangle.y + leading + ascent);
        }
    }
}
