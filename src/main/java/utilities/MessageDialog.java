/*
 * Wraps ExtendedJOptionPane to show confirm, error, information, input and file-properties
 * dialogs, owned by an optional parent component. The parent and the center flag set at
 * construction decide each dialog's owner and whether it is placed relative to that parent or
 * centered on screen. The properties dialog builds nested GridBagLayout panels through a shared
 * GridBagConstraints field. On request it also counts a file's lines, using
 * JavaFileReader.stripLine to split Java sources into blank, comment and code lines.
 */
package utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
* A collection of dialog boxes used for messages.
*/

public class MessageDialog {
    /**
     * Formats counts and byte sizes with the default locale's grouping, for example 12345 as
     * 12,345 in an English locale.
     */
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();
    /**
     * Every name label gets the preferred size of a label reading Comment, so the name column has
     * one fixed width in all panels.
     */
    private static final Dimension NAME_LABEL_SIZE = (new JLabel("Comment")).getPreferredSize();

    private Component parent = null;
    private boolean center = false;

    /**
     * Shared by createPanel and the label helpers, each of which sets gridwidth and weightx before
     * adding. GridBagLayout copies the constraints on add, so later changes leave components
     * already placed unaffected. A new instance is created on each showPropertiesDialog call.
     */
    private GridBagConstraints gridBagConstraints = null;


    /**
     * No parent and no centering, so dialogs are passed null for placement and appear centered on
     * screen.
     */
    public MessageDialog() {
        this(null, false);
    }

    public MessageDialog(Component parent, boolean center) {
        this.parent = parent;
        this.center = center;
    }

    /**
     * Returns the chosen JOptionPane option value, YES_OPTION, NO_OPTION or CANCEL_OPTION, or -1
     * when the pane holds no Integer value.
     */
    public int showConfirmDialog(String message) {
        return showMessageDialog(message, "Confirm", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public void showErrorDialog(String message) {
        showMessageDialog(message, "Error", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    public void showInformationDialog(String message) {
        showInformationDialog(message, "Information");
    }

    public void showInformationDialog(String message, String title) {
        showMessageDialog(message, title, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
    }

    /**
     * Builds the pane, wraps it in a dialog with the given title, shows it, then reads the pane's
     * value. An Integer is the chosen option; anything else maps to -1.
     */
    private int showMessageDialog(String message, String title, int messageType, int optionType) {
        ExtendedJOptionPane extendedOptionPane = new ExtendedJOptionPane(message, messageType, optionType);
        JDialog messageDialog = extendedOptionPane.createDialog(parent, title);
        // When center is false, or when there is no parent, null centers the dialog on screen.
        messageDialog.setLocationRelativeTo(center ? parent : null);
        messageDialog.setVisible(true);
        Object value = extendedOptionPane.getValue();
        if (value instanceof Integer) {
            return ((Integer)value).intValue();
        } else {
            return -1;
        }
    }

    public String showInputDialog(String message) {
        return showInputDialog(message, null);
    }

    /**
     * Returns the typed text, or null when the input value is still the UNINITIALIZED_VALUE
     * sentinel, which is compared by reference.
     */
    public String showInputDialog(String message, String initialValue) {
        ExtendedJOptionPane extendedOptionPane = new ExtendedJOptionPane(message, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        extendedOptionPane.setWantsInput(true);
        extendedOptionPane.setInitialSelectionValue(initialValue);
        JDialog inputDialog = extendedOptionPane.createDialog(parent, "Input");
        inputDialog.setLocationRelativeTo(center ? parent : null);
        inputDialog.setVisible(true);
        String inputValue = (String)extendedOptionPane.getInputValue();
        if (inputValue == ExtendedJOptionPane.UNINITIALIZED_VALUE) {
            return null;
        } else {
            return inputValue;
        }
    }

    /**
     * Shows the path, modification date and size of filePath. When numLines is true and the file
     * is readable, it also shows line counts. This dialog is always centered on screen, whatever
     * the center flag says.
     */
    public void showPropertiesDialog(String title, String filePath, boolean numLines) {
        File f = new File(filePath);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        JPanel infoPanel = new JPanel(new GridBagLayout());
        JPanel fileInfoPanel = createPanel(infoPanel, "File");
        createPropertyLabels(fileInfoPanel, "Path", filePath);
        createPropertyLabels(fileInfoPanel, "Modified", Utilities.getFileDate(f));
        createPropertyLabels(fileInfoPanel, "Bytes", NUMBER_FORMAT.format(f.length()));
        if (numLines) {
            if (f.canRead()) {
                BufferedReader userSourceTextFileReader = null;
                String line;
                try {
                    userSourceTextFileReader = Utilities.createTextFileReader(f);
                    // Java sources get a split count. An empty trimmed line counts as blank;
                    // otherwise the line is stripped and counts as a comment line if nothing is
                    // left, else as code. Example: a line inside a block comment or holding only
                    // // text is a comment line, while } is code.
                    if (filePath.endsWith(".java")) {
                        String strippedLine;
                        int blankLineCount = 0, commentLineCount = 0, codeLineCount = 0, totalLineCount = 0;
                        // Clears comment and string state left by an earlier scan before the first
                        // line is read.
                        JavaFileReader.initializeStripLine();
                        while ((line = userSourceTextFileReader.readLine()) != null) {
                            line = line.trim();
                            if (line.equals("")) {
                                blankLineCount++;
                            } else {
                                strippedLine = JavaFileReader.stripLine(line);
                                if (strippedLine.equals("")) {
                                    commentLineCount++;
                                } else {
                                    codeLineCount++;
                                }
                            }
                            totalLineCount++;
                        }
                        JPanel lineCountInfoPanel = createPanel(infoPanel, "Lines");
                        createPropertyLabels(lineCountInfoPanel, "Blank", NUMBER_FORMAT.format(blankLineCount));
                        createPropertyLabels(lineCountInfoPanel, "Comment", NUMBER_FORMAT.format(commentLineCount));
                        createPropertyLabels(lineCountInfoPanel, "Code", NUMBER_FORMAT.format(codeLineCount));
                        createPropertyLabels(lineCountInfoPanel, "Total", NUMBER_FORMAT.format(totalLineCount));
                    } else {
                        // Other files get only a total.
                        int lineCount = 0;
                        while (userSourceTextFileReader.readLine() != null) {
                            lineCount++;
                        }
                        JPanel lineCountInfoPanel = createPanel(infoPanel, "Lines");
                        createPropertyLabels(lineCountInfoPanel, "Total", NUMBER_FORMAT.format(lineCount));
                    }
                    userSourceTextFileReader.close();
                    userSourceTextFileReader = null;
                } catch (IOException ioe) {
                    System.out.println(ioe);
                }
                Utilities.close(userSourceTextFileReader);
            }
        }

        // The whole info panel becomes the pane's message, shown with a single default button.
        JDialog propertiesDialog = (new ExtendedJOptionPane(infoPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION)).createDialog(parent, title);
        propertiesDialog.setLocationRelativeTo(null);
        propertiesDialog.setVisible(true);
    }

    /**
     * Adds a titled sub-panel that spans the full row of parentPanel, so panels stack vertically,
     * and returns it to hold property rows.
     */
    private JPanel createPanel(JPanel parentPanel, String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1;
        parentPanel.add(panel, gridBagConstraints);
        return panel;
    }

    /**
     * One row: a fixed-width name label, then a value label that ends the row.
     */
    private void createPropertyLabels(JPanel infoPanel, String name, String value) {
        createNameLabel(infoPanel, name);
        createValueLabel(infoPanel, value);
    }

    private void createNameLabel(JPanel infoPanel, String name) {
        JLabel nameLabel = new JLabel(name);
        nameLabel.setPreferredSize(NAME_LABEL_SIZE);
        // Width 1 and weight 0 keep the name in a fixed first column.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0;
        infoPanel.add(nameLabel, gridBagConstraints);
    }

    private void createValueLabel(JPanel infoPanel, String value) {
        JLabel valueLabel = new JLabel(value);
        valueLabel.setForeground(Color.black);
        // REMAINDER ends the row, and weightx 1 gives this column any extra width.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1;
        infoPanel.add(valueLabel, gridBagConstraints);
    }
}
