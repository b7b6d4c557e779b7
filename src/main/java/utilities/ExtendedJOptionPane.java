package utilities;

import javax.swing.JOptionPane;

/**
 *  ExtendedJOptionPane
 */
public class ExtendedJOptionPane extends JOptionPane {

   /**
    *  ExtendedJOptionPane
    */
    public ExtendedJOptionPane(Object message, int messageType, int optionType) {
        super(message, messageType, optionType);
    }

   /**
    *  Limit the line length of the message.
    */
    public int getMaxCharactersPerLineCount() {
        // JOptionPane wraps message text at this many characters per line.
        return 100;
    }
}
