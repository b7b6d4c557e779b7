/*
 * A JTextArea subclass that adds editing conveniences and console-style output. The constructor
 * maps key strokes to action names in the input map and installs LineAction, PageAction and
 * WordAction objects under those names in the action map, so a key press goes from the input map
 * to one of these actions. The nested document adds the current line's leading blanks after each
 * typed newline while automatic indenting is on. read() turns indenting off during a load so
 * loaded text is stored as read, and print/println append text and put the caret after it. The
 * mouse and focus adapters pass the component to Utilities.setKeyboardFocus.
 */
package utilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;

public class ExtendedJTextArea extends JTextArea
{
  /**
   * ExtendedPlainDocument.insertString reads this on every insertion, so changes take effect on
   * the next insert; read() clears it for the duration of a load and then restores it.
   */
  private boolean                automaticIndentingEnabled = false;
  /**
   * CTRL_SHIFT_O is removed from the input map in the constructor; each of the other key strokes
   * is bound to an action name there.
   */
  private static final KeyStroke CTRL_SHIFT_O              = KeyStroke.getKeyStroke(KeyEvent.VK_O,         KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
  private static final KeyStroke SHIFT_BACKSPACE           = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,KeyEvent.SHIFT_MASK);
  private static final KeyStroke CTRL_BACKSPACE            = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,KeyEvent.CTRL_MASK);
  private static final KeyStroke CTRL_SHIFT_BACKSPACE      = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
  private static final KeyStroke HOME                      = KeyStroke.getKeyStroke(KeyEvent.VK_HOME,      0);
  private static final KeyStroke END                       = KeyStroke.getKeyStroke(KeyEvent.VK_END,       0);
  private static final KeyStroke SHIFT_HOME                = KeyStroke.getKeyStroke(KeyEvent.VK_HOME,      KeyEvent.SHIFT_MASK);
  private static final KeyStroke SHIFT_END                 = KeyStroke.getKeyStroke(KeyEvent.VK_END,       KeyEvent.SHIFT_MASK);
  private static final KeyStroke CTRL_PAGE_UP              = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,   KeyEvent.CTRL_MASK);
  private static final KeyStroke CTRL_PAGE_DOWN            = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK);
  private static final KeyStroke CTRL_SHIFT_PAGE_UP        = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,   KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
  private static final KeyStroke CTRL_SHIFT_PAGE_DOWN      = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
  private static final KeyStroke CTRL_LEFT                 = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,      KeyEvent.CTRL_MASK);
  private static final KeyStroke CTRL_RIGHT                = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,     KeyEvent.CTRL_MASK);
  private static final KeyStroke CTRL_SHIFT_LEFT           = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,      KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);
  private static final KeyStroke CTRL_SHIFT_RIGHT          = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,     KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK);

  public ExtendedJTextArea()
  {
    // The default size is 24 rows by 80 columns.
    this(24,80);
  }

  public ExtendedJTextArea(int rows,
                           int columns)
  {
    super(rows,columns);
    addFocusListener(new ExtendedFocusAdapter());
    addMouseListener(new ExtendedMouseAdapter());
    setCaret(new ExtendedDefaultCaret());
    setFont(new Font("DialogInput",Font.PLAIN,12));
    InputMap inputMap = getInputMap();
    Utilities.removeKeyStroke(inputMap,CTRL_SHIFT_O);
    // Shift, Ctrl and Ctrl+Shift with Backspace all map to the same "delete-previous" name as
    // plain Backspace, so each deletes one character.
    inputMap.put(SHIFT_BACKSPACE,       "delete-previous");
    inputMap.put(CTRL_BACKSPACE,        "delete-previous");
    inputMap.put(CTRL_SHIFT_BACKSPACE,  "delete-previous");
    // These names also exist in the standard editor kit, but the entries placed in this
    // component's action map below take precedence, so the custom actions handle them.
    inputMap.put(HOME,                  "caret-begin-line");
    inputMap.put(END,                   "caret-end-line");
    inputMap.put(SHIFT_HOME,            "selection-begin-line");
    inputMap.put(SHIFT_END,             "selection-end-line");
    inputMap.put(CTRL_PAGE_UP,          "caret-begin-page");
    inputMap.put(CTRL_PAGE_DOWN,        "caret-end-page");
    inputMap.put(CTRL_SHIFT_PAGE_UP,    "selection-begin-page");
    inputMap.put(CTRL_SHIFT_PAGE_DOWN,  "selection-end-page");
    inputMap.put(CTRL_LEFT,             "caret-previous-word");
    inputMap.put(CTRL_RIGHT,            "caret-next-word");
    inputMap.put(CTRL_SHIFT_LEFT,       "selection-previous-word");
    inputMap.put(CTRL_SHIFT_RIGHT,      "selection-next-word");
    ActionMap actionMap = getActionMap();
    // Each action is built with the same name it is registered under, because actionPerformed
    // picks its behaviour by comparing that name with fixed strings; a mismatch only prints
    // "Unknown action name".
    actionMap.put("caret-begin-line",       new LineAction(this,"caret-begin-line"));
    actionMap.put("caret-end-line",         new LineAction(this,"caret-end-line"));
    actionMap.put("selection-begin-line",   new LineAction(this,"selection-begin-line"));
    actionMap.put("selection-end-line",     new LineAction(this,"selection-end-line"));
    actionMap.put("caret-begin-page",       new PageAction(this,"caret-begin-page"));
    actionMap.put("caret-end-page",         new PageAction(this,"caret-end-page"));
    actionMap.put("selection-begin-page",   new PageAction(this,"selection-begin-page"));
    actionMap.put("selection-end-page",     new PageAction(this,"selection-end-page"));
    actionMap.put("caret-previous-word",    new WordAction("caret-previous-word"));
    actionMap.put("caret-next-word",        new WordAction("caret-next-word"));
    actionMap.put("selection-previous-word",new WordAction("selection-previous-word"));
    actionMap.put("selection-next-word",    new WordAction("selection-next-word"));
  }

  protected Document createDefaultModel()
  {
    // JTextArea's constructor calls this before this class's field initializers run; the document
    // only stores the reference here and reads the indenting flag on later inserts.
    return new ExtendedPlainDocument(this);
  }

  public int getLineEndOffset(int line)
    throws BadLocationException
  {
    // The superclass result is clamped to the document length, so it never points past the
    // content; for example, with a length of 10 a result of 11 becomes 10.
    int offset = super.getLineEndOffset(line);
    int docLength = getDocument().getLength();
    if (offset > docLength)
      offset = docLength;
    return offset;
  }

  public Dimension getPreferredSize()
  {
    Dimension dim = super.getPreferredSize();
    // The width equals columns times column width only when it came from the column setting; in
    // that case the border's left and right insets are added so all columns fit inside the border.
    // For example, 80 columns of 7 pixels give 560, and 2-pixel insets make it 564.
    if (dim.width == (getColumns() * getColumnWidth()))
    {
      Border border = getBorder();
      if (border != null)
      {
        Insets i = border.getBorderInsets(this);
        dim.width += i.left + i.right;
      }
    }
    return dim;
  }

  public void print(String msg)
  {
    append(msg);
    // The caret moves to the end so that the most recent output sits at the caret.
    setCaretPosition(getDocument().getLength());
  }

  public void println(String msg)
  {
    append(msg);
    println();
  }

  public void println()
  {
    append("\n");
    setCaretPosition(getDocument().getLength());
  }

  public void read(Reader reader, Object desc)
    throws IOException
  {
    // The current setting is saved and cleared so that newlines arriving during the load are not
    // indented; the finally block restores it even on failure.
    boolean indenting = automaticIndentingEnabled;
    automaticIndentingEnabled = false;
    try
    {
      // The tab size is stored as a document property, so it is captured here and set again on the
      // new document after the swap; otherwise the new document's default would apply.
      int tabSize = getTabSize();
      ExtendedPlainDocument doc = new ExtendedPlainDocument(this);
      // The text goes into a fresh, detached document starting at offset 0 on the calling thread,
      // and only the filled document is installed.
      getUI().getEditorKit(this).read(reader,doc,0);
      //invokeAndWait() guarantee that the Document is associated
      //with the JTextArea before coming back with setTabSize()
      SwingUtilities.invokeAndWait(new SetDocumentRunnable(doc));
      setTabSize(tabSize);
    }
    catch(BadLocationException exc)
    {
      // The exceptions are only printed, so the caller gets no error, and the old document and tab
      // size may remain in effect.
      System.out.println(exc);
    }
    catch(InterruptedException exc)
    {
      System.out.println(exc);
    }
    catch(InvocationTargetException exc)
    {
      System.out.println(exc);
    }
    finally
    {
      // Afterwards indenting is as it was before the call.
      automaticIndentingEnabled = indenting;
    }
  }

  public void setAutomaticIndentingEnabled(boolean flag)
  {
    automaticIndentingEnabled = flag;
  }

  /**
   * This runs setDocument through invokeAndWait in read(), so the document swap happens on the
   * event dispatch thread.
   */
  private class SetDocumentRunnable implements Runnable
  {
    private Document document = null;

    public SetDocumentRunnable(Document document)
    {
      this.document = document;
    }

    public void run()
    {
      setDocument(document);
    }
  }

  /**
   * The class is a static nested class, so it keeps an explicit reference to the text area and
   * reads that area's private indenting flag directly.
   */
  private static class ExtendedPlainDocument extends PlainDocument
  {
    private final ExtendedJTextArea textArea;

    public ExtendedPlainDocument(ExtendedJTextArea textArea)
    {
      super();
      this.textArea = textArea;
    }

    public void insertString(int       offset,
                             String    str,
                             AttributeSet a)
      throws BadLocationException
    {
      // Indenting applies only when the inserted string is exactly one newline; pasted text that
      // contains newlines is inserted unchanged.
      if (textArea.automaticIndentingEnabled &&
          str != null                        &&
          str.equals("\n"))
      {
        // The indentation comes only from the part of the caret's line that lies before the
        // insertion offset.
        int line = textArea.getLineOfOffset(offset);
        int lineOffset = textArea.getLineStartOffset(line);
        if (offset > lineOffset)
        {
          int i = 0;
          int textLength = offset - lineOffset;
          String text = getText(lineOffset,textLength);
          // The loop counts leading spaces and tabs and stops at the first other character or at
          // the offset.
          for (; i < textLength; i++)
          {
            char ch = text.charAt(i);
            if (ch != ' ' &&
                ch != '\t')
              break;
          }
          if (i > 0)
          {
            // When only blanks precede the offset, the newline goes to the start of the line, so
            // the blanks stay on the current line; "    |foo" becomes an empty line followed by "
            // foo". Otherwise the blanks are appended after the newline, so "  ab|cd" leaves "cd"
            // on a new line indented by two spaces.
            if (offset == (lineOffset+i))
            {
              offset = lineOffset;
            }
            else
            {
              String indentation = text.substring(0,i);
              str = new StringBuffer().append(str).append(indentation).toString();
            }
          }
        }
      }
      super.insertString(offset,str,a);
    }
  }

  /**
   * The action puts the caret at, or extends the selection to, the first or last document offset
   * visible in the viewport.
   */
  private static class PageAction extends TextAction
  {
    private final ExtendedJTextArea textArea;

    public PageAction(ExtendedJTextArea textArea,
                      String            name)
    {
      super(name);
      this.textArea   = textArea;
    }

    public void actionPerformed(ActionEvent e)
    {
      // The name given to the constructor decides which of the four moves is made;
      // setCaretPosition drops any selection, while moveCaretPosition keeps the mark and extends
      // the selection.
      String actionName = getValue(NAME).toString();
      if (actionName.equals("caret-begin-page"))
      {
        textArea.setCaretPosition(getPageBegin());
      }
      else if (actionName.equals("selection-begin-page"))
      {
        textArea.moveCaretPosition(getPageBegin());
      }
      else if (actionName.equals("caret-end-page"))
      {
        textArea.setCaretPosition(getPageEnd());
      }
      else if (actionName.equals("selection-end-page"))
      {
        textArea.moveCaretPosition(getPageEnd());
      }
      else
      {
        System.out.println(
          new StringBuffer()
            .append("Unknown action name ")
            .append(actionName)
            .toString()
        );
      }
    }

    private int getPageBegin()
    {
      Rectangle rect = new Rectangle();
      // computeVisibleRect fills the rectangle with the visible area in component coordinates, and
      // viewToModel turns its top-left point into the nearest document offset.
      textArea.computeVisibleRect(rect);
      Point point = rect.getLocation();
      return textArea.viewToModel(point);
    }

    private int getPageEnd()
    {
      Rectangle rect = new Rectangle();
      textArea.computeVisibleRect(rect);
      // One is subtracted because x + width is the first pixel outside the visible area; for
      // example, x = 0 and width = 400 give 399.
      Point point = new Point(rect.x + rect.width  - 1,
                              rect.y + rect.height - 1);
      return textArea.viewToModel(point);
    }
  }

  /**
   * The action moves the caret, or extends the selection, to the start or end of the caret's
   * logical line, which is a line of text rather than a wrapped screen row.
   */
  private static class LineAction extends TextAction
  {
    private final ExtendedJTextArea textArea;

    public LineAction(ExtendedJTextArea textArea,
                      String            name)
    {
      super(name);
      this.textArea = textArea;
    }

    public void actionPerformed(ActionEvent e)
    {
      String actionName = getValue(NAME).toString();
      if (actionName.equals("caret-begin-line"))
      {
        textArea.setCaretPosition(getLineStart());
      }
      else if (actionName.equals("selection-begin-line"))
      {
        textArea.moveCaretPosition(getLineStart());
      }
      else if (actionName.equals("caret-end-line"))
      {
        textArea.setCaretPosition(getLineEnd());
      }
      else if (actionName.equals("selection-end-line"))
      {
        textArea.moveCaretPosition(getLineEnd());
      }
      else
      {
        System.out.println(
          new StringBuffer()
            .append("Unknown action name ")
            .append(actionName)
            .toString()
        );
      }
    }

    private int getLineStart()
    {
      // The value stays -1 if the offset lookup throws.
      int lineStart = -1;
      try
      {
        //Get the line number
        int pos = textArea.getCaretPosition();
        int line = textArea.getLineOfOffset(pos);
        //Get the offset of this line
        lineStart = textArea.getLineStartOffset(line);
      }
      catch (BadLocationException ex)
      {
        System.out.println(ex);
      }
      return lineStart;
    }

    private int getLineEnd()
    {
      int lineEnd = -1;
      try
      {
        //Get the line number
        int pos = textArea.getCaretPosition();
        int line = textArea.getLineOfOffset(pos);
        //Get the end offset of this line
        lineEnd = textArea.getLineEndOffset(line);
        // A line other than the last ends just after its newline, so one is subtracted to stop
        // before it; for example, "abc\n" starting at 0 ends at 4, and the caret goes to 3.
        if (line < (textArea.getLineCount()-1) ||
            lineEnd > textArea.getDocument().getLength())
        {
          --lineEnd;
        }
      }
      catch (BadLocationException ex)
      {
        System.out.println(ex);
      }
      return lineEnd;
    }
  }

  private static class ExtendedMouseAdapter extends MouseAdapter
  {
    public ExtendedMouseAdapter()
    {
    }

    public void mouseClicked(MouseEvent e)
    {
      // Only a single left click passes the component to Utilities.setKeyboardFocus; the cast
      // depends on this listener being added to a JTextComponent.
      if (SwingUtilities.isLeftMouseButton(e) &&
          e.getClickCount() == 1)
        Utilities.setKeyboardFocus((JTextComponent)e.getSource());
    }
  }

  private static class ExtendedFocusAdapter extends FocusAdapter
  {
    public ExtendedFocusAdapter()
    {
    }

    public void focusGained(FocusEvent e)
    {
      // Every focus gain passes the component to Utilities.setKeyboardFocus.
      Utilities.setKeyboardFocus((JTextComponent)e.getSource());
    }
  }
}
