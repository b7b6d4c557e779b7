package edit;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Contains customized look and feel settings specific to the file chooser in
 * the Metal Look and Feel.
 */

class ExtendedMetalFileChooserUI extends MetalFileChooserUI {
    // private variables
    private JFileChooser fileChooser = null;
    
    /**
     * Creates a customized file chooser with the Metal Look and Feel.
     *
     * @param fileChooser a reference to a file chooser object
     */

    public ExtendedMetalFileChooserUI(JFileChooser fileChooser) {
        super(fileChooser);
        this.fileChooser = fileChooser;
        return;
    }

    /**
     * Creates a panel containing a scroll pane containing a list.
     *
     * @param fileChooser a reference to a file chooser object
     * @return            a reference to the panel containing the list
     */

    protected JPanel createList(JFileChooser fileChooser) {
        JPanel panel = super.createList(fileChooser);
        // The casts assume the panel's first child is a scroll pane whose view is the file JList.
        // Any other layout throws ClassCastException.
        JScrollPane scrollPane = (JScrollPane) panel.getComponent(0);
        JList list = (JList) scrollPane.getViewport().getView();
        list.addMouseListener(new ListMouseListener(this, list));

        return panel;
    }

    protected static class ListMouseListener extends MouseAdapter {
        // package and private variables
        JList list = null;
        private long previousClickTime = 0L;
        private int clickCount = 0;
        private final ExtendedMetalFileChooserUI chooserUI;

        /**
         * Creates a mouse adapter object for the list in the file chooser.
         *
         * @param chooserUI a reference to the file chooser user interface
         * @param list      a reference to the list in the file chooser
         */

        public ListMouseListener(ExtendedMetalFileChooserUI chooserUI, JList list) {
            // initialize private variables
            this.chooserUI = chooserUI;
            this.list = list;
            return;
        }

        /**
         * Adds its own double-click handling. A directory is entered, and anything else approves
         * the selection.
         */
        public void mouseClicked(MouseEvent event) {
            if (SwingUtilities.isLeftMouseButton(event) && (getClickCount(event) == 2)) {
                int index = list.locationToIndex(event.getPoint());
                // locationToIndex returns -1 when the list is empty.
                if (index > -1) {
                    File file = (File) list.getModel().getElementAt(index);
                    try {
                        // Resolving the canonical file resolves links and ".." before the
                        // traversability check. If that fails, the file as listed is used.
                        file = file.getCanonicalFile();
                    }
                    catch (IOException ex) {
                        ; // do nothing
                    }
                    if (chooserUI.fileChooser.isTraversable(file)) {
                        list.clearSelection();
                        chooserUI.fileChooser.setCurrentDirectory(file);
                    }
                    else {
                        chooserUI.fileChooser.approveSelection();
                    }
                }
            }
            return;
        }

        /**
         * Counts clicks itself: a click within 400 ms of the previous one adds one, and a longer
         * gap restarts at 1. The count wraps after 4, so quick clicks at 0, 300 and 600 ms give 1,
         * 2 and 3, and only the second click of each run of four returns 2.
         */
        private int getClickCount(MouseEvent event) {
            long eventTime = event.getWhen();
            if ((eventTime - previousClickTime) > 400L) {
                clickCount = 1;
            }
            else if (++clickCount > 4) {
                clickCount = 1;
            }
            previousClickTime = eventTime;

            return clickCount;
        }
    }
}
