/*
 * A JTree whose getPathBounds, for the selected path only, also covers the row of the node's last
 * child, so callers such as scrollPathToVisible work with an area that includes its shown
 * children.
 */
package utilities;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExtendedJTree extends JTree
{
  public ExtendedJTree(TreeNode root)
  {
    // The true argument makes the tree ask each node whether it allows children.
    super(root,true);
  }
  
  public Rectangle getPathBounds(TreePath path)
  {
    Rectangle rect = super.getPathBounds(path);
    if (rect != null)
    {
      if (path.equals(getSelectionPath()))
      {
        // The cast depends on the tree holding DefaultMutableTreeNode nodes.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        int childCount = node.getChildCount();
        if (childCount > 0)
        {
          //extend the selected node's bounds down to its last child
          node = (DefaultMutableTreeNode)node.getLastChild();
          path = new TreePath(node.getPath());
          // The result is null when the last child is not displayed, for example when the node is
          // collapsed; the node's own bounds are then returned unchanged.
          Rectangle childRect = super.getPathBounds(path);
          if (childRect != null)
          {
            rect = rect.union(childRect);
          }
        }
      }
    }
    return rect;
  }
}
