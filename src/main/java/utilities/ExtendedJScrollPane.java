/*
 * A scroll pane whose scrollbar policies are chosen by a type string and whose preferred width can
 * grow by its view's border insets. The one-argument constructor passes "Vertical and Horizontal
 * Scrollbars", so both bars always show. getPreferredSize starts from the inherited size and
 * changes only the width.
 */
package utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 *  ExtendedJScrollPane
 */
public class ExtendedJScrollPane extends JScrollPane {

   /**
    *  ExtendedJScrollPane
    */
    public ExtendedJScrollPane(Component view) {
        this(view, "Vertical and Horizontal Scrollbars");
    }

   /**
    *  ExtendedJScrollPane
    */
    public ExtendedJScrollPane(Component view, String type) {
        super(view);

        // A null type throws NullPointerException here, and any string other than the two matched
        // leaves JScrollPane's default policies.
        if (type.equals("Vertical Scrollbar Only")) {
            setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }
        else if (type.equals("Vertical and Horizontal Scrollbars")) {
            setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        }
    }

   /**
    *  getPreferredSize
    */
    public Dimension getPreferredSize() {

       /*
        *  Get the preferred size.
        */
        Dimension scrollPaneDimension = super.getPreferredSize();

        if (getViewport() != null) {
            Component component = getViewport().getView();

            // A missing view or one that is not a JComponent fails this test, so the inherited
            // size is returned unchanged.
            if (component instanceof JComponent) {
                JComponent jComponent = (JComponent)component;

               /*
                *  Get the preferred size.
                */
                Dimension jComponentDimension = jComponent.getPreferredSize();

               /*
                *  Check the component's width.
                */
                if (scrollPaneDimension.width < jComponentDimension.width) {

                    Border border = jComponent.getBorder();

                    // Only the border's left and right insets are added, not the view's full
                    // width: a pane width of 200 with a view of 250 and insets of 3 and 3 becomes
                    // 206.
                    if (border != null) {
                       /*
                        *  Get the border insets.
                        */
                        Insets insets = border.getBorderInsets(jComponent);

                       /*
                        *  Set the preferred size of the scroll pane.
                        */
                        scrollPaneDimension.width += insets.left + insets.right;
                    }
                }
            }
        }

       /*
        *  Return the preferred size.
        */
        return scrollPaneDimension;
    }
}
