package javatools;

import edit.EditThread;

import filter.DirectoryNameFilter;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import utilities.Environment;
import utilities.ExtendedJTree;

/**
 * One dialog shows the user directory as a tree. Its title picks its combo box, listener, action
 * command and popup menus from the maps below, so it must be one of the six tree names used as map
 * keys.
 */
class TreeDialog extends JDialog implements TreeSelectionListener {
	private static final DirectoryNameFilter DIRECTORY_NAME_FILTER = new DirectoryNameFilter();
	private JavaTools javaTools = null;
	private String title = null;
	private String directoryName = null;
	private String filePath = null;
	private FilenameFilter fileNameFilter = null;
	private ExtendedComponentAdapter componentListener = null;
	private HashMap actionListenerMap = new HashMap();
	private HashMap actionCommandMap = new HashMap();
	private HashMap comboBoxMap = new HashMap();
	private HashMap popupMenuMap = new HashMap();
	private HashMap treePopupMenuMap = new HashMap();
	private DefaultMutableTreeNode userDirectoryTreeNode = null;
	private ExtendedJTree tree = null;
	private DefaultTreeModel treeModel = null;
	/**
	 * Only one TreeDialog is open at a time, and the static insert, remove and select methods
	 * reach it through this field.
	 */
	static TreeDialog dialog = null;
	boolean isDirectoryNameFilter = false;
	private String fileNames[] = null;
	private int fileNameIndex = 0;
	/**
	 *@param	title	 the title of this <code>TreeDialog</code>.
	 *@param	fileNameFilter	 the <code>FilenameFilter</code> for the <code>JTree</code> component.
	 */
	public TreeDialog(JavaTools javaTools, String title, String directoryName, String filePath, FilenameFilter fileNameFilter) {
		super(javaTools, title);
		//initialization
		this.javaTools = javaTools;
		this.title = title;
		this.directoryName = directoryName;
		this.filePath = filePath;
		this.fileNameFilter = fileNameFilter;
		this.componentListener = javaTools.componentListener;
		this.actionListenerMap.put("Package Directory Tree", javaTools.packageDirectoryActionListener);
		this.actionListenerMap.put("Java File Tree", javaTools.javaFileActionListener);
		this.actionListenerMap.put("Manifest File Tree", javaTools.manifestFileActionListener);
		this.actionListenerMap.put("HTML File Tree", javaTools.htmlFileActionListener);
		this.actionListenerMap.put("Image File Tree", javaTools.imageFileActionListener);
		this.actionListenerMap.put("Sound File Tree", javaTools.soundFileActionListener);
		this.actionCommandMap.put("Package Directory Tree", "Select Package Directory");
		this.actionCommandMap.put("Java File Tree", "Select Java File");
		this.actionCommandMap.put("Manifest File Tree", "Select Manifest File");
		this.actionCommandMap.put("HTML File Tree", "Select HTML File");
		this.actionCommandMap.put("Image File Tree", "Select Image File");
		this.actionCommandMap.put("Sound File Tree", "Select Sound File");
		this.comboBoxMap.put("Package Directory Tree", javaTools.packageDirectoryComboBox);
		this.comboBoxMap.put("Java File Tree", javaTools.javaFileComboBox);
		this.comboBoxMap.put("Manifest File Tree", javaTools.manifestFileComboBox);
		this.comboBoxMap.put("HTML File Tree", javaTools.htmlFileComboBox);
		this.comboBoxMap.put("Image File Tree", javaTools.imageFileComboBox);
		this.comboBoxMap.put("Sound File Tree", javaTools.soundFileComboBox);
		this.popupMenuMap.put("Package Directory Tree", javaTools.packageDirectoryPopupMenu);
		this.popupMenuMap.put("Java File Tree", javaTools.javaFilePopupMenu);
		this.popupMenuMap.put("Manifest File Tree", javaTools.manifestFilePopupMenu);
		this.popupMenuMap.put("HTML File Tree", javaTools.htmlFilePopupMenu);
		this.popupMenuMap.put("Image File Tree", javaTools.imageFilePopupMenu);
		this.popupMenuMap.put("Sound File Tree", javaTools.soundFilePopupMenu);
		this.treePopupMenuMap.put("Package Directory Tree", javaTools.packageDirectoryTreePopupMenu);
		this.treePopupMenuMap.put("Java File Tree", javaTools.javaFileTreePopupMenu);
		this.treePopupMenuMap.put("Manifest File Tree", javaTools.manifestFileTreePopupMenu);
		this.treePopupMenuMap.put("HTML File Tree", javaTools.htmlFileTreePopupMenu);
		this.treePopupMenuMap.put("Image File Tree", javaTools.imageFileTreePopupMenu);
		this.treePopupMenuMap.put("Sound File Tree", javaTools.soundFileTreePopupMenu);
		// This runs before dialog is reassigned, so close() hides and disposes the previous dialog
		// and not this one.
		if (dialog != null) {
			//close if TreeDialog is already active
			close();
		}
		dialog = this;
		//get the user directory tree node
		userDirectoryTreeNode = createTreeNodes();
		//create the tree
		tree = new ExtendedJTree(userDirectoryTreeNode);
		treeModel = (DefaultTreeModel)tree.getModel();
		// This must follow createTreeNodes, because getTreePath walks down from
		// userDirectoryTreeNode.
		TreePath treePath = getTreePath(filePath);
		//create the scroll pane and add the tree to it
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		getContentPane().add(scrollPane);
		//listen for mouse clicks on the tree
		tree.addMouseListener(new ExtendedMouseAdapter(this));
		//set selection mode to single selection and set the selection path
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setSelectionPath(treePath);
		tree.expandPath(treePath);
		tree.scrollPathToVisible(treePath);
		// A toggle count of 0 turns off the built-in double-click expand. ExtendedMouseAdapter
		// does the toggling instead, so a double click does not expand and collapse the node in
		// one go.
		tree.setToggleClickCount(0);
		// The listener is added after the initial setSelectionPath, so opening the dialog does not
		// push a selection into the combo boxes.
		tree.addTreeSelectionListener(this);
		addComponentListener(componentListener);
		addWindowListener(new ExtendedWindowAdapter(this));
		// Closing goes through ExtendedWindowAdapter to close(), which also clears the static
		// dialog field.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		//set the size of the dialog and position the dialog
		setSize(300, 400);
		// setLocation reads the dialog's size, so it has to follow setSize.
		setLocation();
		//show the dialog
		setVisible(true);
	}
	/**
	 * Close this <code>TreeDialog</code>.
	 */
	private void close() {
		dialog.setVisible(false);
		dialog.dispose();
		dialog = null;
	}
	/**
	 * Create the nodes for the current tree.
	 */
	private DefaultMutableTreeNode createTreeNodes() {
		//create the root with all of the directory nodes and file nodes beneath it
		isDirectoryNameFilter = (fileNameFilter instanceof DirectoryNameFilter);
		// The root label is the full user directory path. A double click rebuilds the absolute
		// file path from the node labels starting at this root.
		DefaultMutableTreeNode userDirectoryTreeNode = new DefaultMutableTreeNode(Environment.USER_DIRECTORY_PATH, true);
		// An empty directoryName shows the whole user directory. Otherwise the root has a single
		// child named directoryName.
		if (directoryName.equals("")) {
			createTreeNodes(userDirectoryTreeNode, Environment.USER_DIRECTORY_PATH);
		}
		else {
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(directoryName, true);
			userDirectoryTreeNode.add(treeNode);
			createTreeNodes(treeNode, Environment.USER_DIRECTORY_PATH+File.separator+directoryName);
		}
		return userDirectoryTreeNode;
	}
	/**
	 * Create all tree nodes for the specified <code>DefaultMutableTreeNode</code>.
	 * @param	rootNode	 the root <code>DefaultMutableTreeNode</code>.
	 * @param	rootNodeName	 the name of the root <code>DefaultMutableTreeNode</code>.
	 */
	private void createTreeNodes(DefaultMutableTreeNode rootNode, String rootNodeName) {
		//do all directory nodes beneath this root first
		String directoryNames[] = new File(rootNodeName).list(DIRECTORY_NAME_FILTER);
		// Each level holds sorted directories first, then sorted files. getTreeNodeIndex depends
		// on this order when it inserts nodes.
		Arrays.sort(directoryNames);
		for (int i=0;i<directoryNames.length;i++) {
			//recursively add the directory nodes
			String directoryName = directoryNames[i];
			DefaultMutableTreeNode directoryTreeNode = new DefaultMutableTreeNode(directoryName, true);
			createTreeNodes(directoryTreeNode, rootNodeName+File.separator+directoryName);
			rootNode.add(directoryTreeNode);
		}
		//create the file nodes for this root
		if (!isDirectoryNameFilter) {
			String fileNames[] = new File(rootNodeName).list(fileNameFilter);
			Arrays.sort(fileNames);
			for (int j=0;j<fileNames.length;j++) {
				String fileName = fileNames[j];
				// package.html is never shown as a leaf.
				if (!fileName.equals("package.html")) {
					//create a leaf tree node
					DefaultMutableTreeNode leafTreeNode = new DefaultMutableTreeNode(fileName, false);
					rootNode.add(leafTreeNode);
				}
			}
		}
	}
	/**
	 * Set the location of this <code>TreeDialog</code>.
	 */
	private void setLocation() {
		int x = javaTools.getX(), y = javaTools.getY();
		int javaToolsWidth = javaTools.getWidth();
		int treeDialogWidth = dialog.getWidth(), treeDialogHeight = dialog.getHeight();
		int screenWidth = javaTools.getToolkit().getScreenSize().width;
		int screenHeight = javaTools.getToolkit().getScreenSize().height;
		// If the dialog would not fit to the right of JavaTools, the main window is moved instead.
		// For example, with a screen width of 1024, x=400, JavaTools width 500 and dialog width
		// 300, 1200 > 1024, so x becomes 224 and the dialog ends flush at 1024.
		if ((x+javaToolsWidth+treeDialogWidth>screenWidth) || (y+treeDialogHeight>screenHeight)) {
			//position JavaTools on the screen
			if (x+javaToolsWidth+treeDialogWidth>screenWidth) {
				//JavaTools is too far to the right of the screen
				x = screenWidth-(javaToolsWidth+treeDialogWidth);
			}
			if (y+treeDialogHeight>screenHeight) {
				//JavaTools is too low on the screen
				y = screenHeight-treeDialogHeight;
			}
			javaTools.setLocation(x, y);
		}
		//position the dialog
		dialog.setLocation(x+javaToolsWidth, y);
	}
	/**
	 * Insert the selected item in the specified tree into this <code>TreeDialog</code>.
	 * @param	treeName	 the name of the tree to insert into this tree.
	 */
	static void insert(String treeName) {
		// Directory changes affect every tree, so Package Directory Tree changes are applied
		// whatever this dialog's title is.
		if ((dialog != null) && (treeName.equals(dialog.title) || treeName.equals("Package Directory Tree"))) {
			//insert into the tree and select the node
			dialog.insertTreeNode(treeName);
			dialog.selectTreeNode();
		}
	}
	/**
	 * Insert the tree node into the tree.
	 * @param	treeName	 the name of the tree to insert.
	 */
	private void insertTreeNode(String treeName) {
		String fileName = getFileName(treeName);
		String filePath = getFilePath(treeName, fileName);
		// getTreePath stops at the deepest node already in the tree. The new name is not present
		// yet, so the last component is taken as its parent.
		TreePath treePath = getTreePath(filePath);
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		int index = getTreeNodeIndex(treeName, parentNode, fileName);
		DefaultMutableTreeNode node = null;
		if (treeName.equals("Package Directory Tree")) {
			node = new DefaultMutableTreeNode(fileName, true);
		}
		else {
			node = new DefaultMutableTreeNode(fileName, false);
		}
		//add the node to the tree model and reload the tree
		parentNode.insert(node, index);
		// reload() collapses the tree and changes the selection. The listener is detached so those
		// changes do not reach the combo boxes, and selectTreeNode then restores the selection.
		tree.removeTreeSelectionListener(this);
		treeModel.reload();
		tree.addTreeSelectionListener(this);
	}
	/**
	 * Remove the selected item from the specified tree from this <code>TreeDialog</code>.
	 * @param	treeName	 the name of the tree to remove from this tree.
	 */
	static void remove(String treeName) {
		if ((dialog != null) && (treeName.equals(dialog.title) || treeName.equals("Package Directory Tree"))) {
			//remove from the tree and select the tree node
			dialog.removeTreeNode();
			dialog.selectTreeNode();
		}
	}
	/**
	 * Remove the tree node from the tree.
	 */
	private void removeTreeNode() {
		// The node removed is the current selection, so the selection must still be on the removed
		// item.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		//remove from the tree model and reload the tree
		node.removeFromParent();
		tree.removeTreeSelectionListener(this);
		treeModel.reload();
		tree.addTreeSelectionListener(this);
	}
	/**
	 * Select the tree node in the tree.
	 * @param	treeName	 the name of the tree to select.
	 */
	static void select(String treeName) {
		// The Java, Manifest and HTML trees follow each other's selections, and every tree follows
		// Package Directory Tree.
		if ((dialog != null) &&
			(treeName.equals(dialog.title) ||
			treeName.equals("Package Directory Tree") ||
			(treeName.equals("Java File Tree") && (dialog.title.equals("Manifest File Tree") || dialog.title.equals("HTML File Tree"))) ||
			(treeName.equals("Manifest File Tree") && (dialog.title.equals("Java File Tree") || dialog.title.equals("HTML File Tree"))) ||
			(treeName.equals("HTML File Tree") && (dialog.title.equals("Java File Tree") || dialog.title.equals("Manifest File Tree"))))) {
			//select the tree node
			dialog.selectTreeNode();
		}
	}
	/**
	 * Select the tree node in the tree.
	 */
	private void selectTreeNode() {
		String fileName = getFileName(title);
		String filePath = getFilePath(title, fileName);
		TreePath treePath = getTreePath(filePath);
		//select the path
		tree.removeTreeSelectionListener(this);
		tree.setSelectionPath(treePath);
		tree.expandPath(treePath);
		tree.scrollPathToVisible(treePath);
		tree.addTreeSelectionListener(this);
	}
	/**
	 * Get the selected item within the specified tree.
	 * @param	treeName	 the name of the tree to select.
	 */
	private String getFileName(String treeName) {
		JComboBox comboBox = (JComboBox)comboBoxMap.get(treeName);
		// The combo box must have a selected item.
		return comboBox.getSelectedItem().toString();
	}
	/**
	 * Get the file path for this <code>TreeDialog</code>.
	 * @param	treeName	 the name of the tree to for which to return its file path.
	 * @param	fileName	 the <code>File</code> name.
	 */
	private String getFilePath(String treeName, String fileName) {
		// For example, "a/b" with "X.java" gives "a/b/X.java". An empty package path gives just
		// the file name, and an empty file name gives just the package path.
		String packageDirectoryPath = javaTools.packageDirectoryPath;
		if (treeName.equals("Package Directory Tree")) {
			return packageDirectoryPath;
		}
		else if (packageDirectoryPath.equals("")) {
			return fileName;
		}
		else if (fileName.equals("")) {
			return packageDirectoryPath;
		}
		else {
			return packageDirectoryPath+File.separator+fileName;
		}
	}
	/**
	 * Get the <code>TreePath</code> for this <code>TreeDialog</code>.
	 * @param	path	 the path to obtain the tree path from.
	 */
	private TreePath getTreePath(String path) {
		// For example, with directoryName "src" and path "a/b/X.java", fileNames becomes
		// {"src","a","b","X.java"}. The tokenizer skips empty tokens, so leading or doubled
		// separators add nothing.
		StringTokenizer tokenizer = new StringTokenizer(path, File.separator);
		fileNameIndex = 0;
		if (directoryName.equals("")) {
			fileNames = new String[tokenizer.countTokens()];
		}
		else {
			fileNames = new String[1+tokenizer.countTokens()];
			fileNames[fileNameIndex++] = directoryName;
		}
		while (tokenizer.hasMoreTokens()) {
			fileNames[fileNameIndex++] = tokenizer.nextToken();
		}
		// fileNameIndex was the write cursor above. Here it is reset to act as the read cursor for
		// the recursive match.
		fileNameIndex = 0;
		return getTreePath(userDirectoryTreeNode, new TreePath(userDirectoryTreeNode));
	}
	/**
	 * Get the <code>TreePath</code> for the specified directory node.
	 * @param	directoryNode	 the directory node to obtain the tree path from.
	 * @param	treePath	 the tree path.
	 */
	private TreePath getTreePath(DefaultMutableTreeNode directoryNode, TreePath treePath) {
		// One name is matched per level, and the walk only descends into nodes that have children.
		// If a name is not found, the returned path ends at the last match, and an empty path
		// gives the root alone.
		Enumeration children = directoryNode.children();
		while (children.hasMoreElements() && fileNameIndex<fileNames.length) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)children.nextElement();
			if (childNode.toString().equals(fileNames[fileNameIndex])) {
				fileNameIndex++;
				treePath = treePath.pathByAddingChild(childNode);
				if (childNode.getChildCount()>0) {
					treePath = getTreePath(childNode, treePath);
				}
				break;
			}
		}
		return treePath;
	}
	/**
	 * Get the index for the tree node.
	 * @param	treeName	 the name of the tree to select.
	 * @param	parentNode	 the tree node to obtain the index from.
	 * @param	fileName	 the filename.
	 */
	private int getTreeNodeIndex(String treeName, DefaultMutableTreeNode parentNode, String fileName) {
		// A directory goes among the directories in name order and before the first leaf. A file
		// skips all directories and goes among the leaves. String.compareTo gives the same order
		// as Arrays.sort in createTreeNodes.
		int index = 0;
		Enumeration children = parentNode.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)children.nextElement();
			if (childNode.getAllowsChildren()) {
				if (treeName.equals("Package Directory Tree")) {
					if (fileName.compareTo(childNode.toString())<0) {
						break;
					}
				}
			}
			else {
				if (treeName.equals("Package Directory Tree")) {
					break;
				}
				if (fileName.compareTo(childNode.toString())<0) {
					break;
				}
			}
			index++;
		}
		return index;
	}
	/**
	 * Invoked when the tree value has been changed.
	 * @param	selectionEvent	 the <code>TreeSelectionEvent</code> caused when the tree value has been changed.
	 */
	public void valueChanged(TreeSelectionEvent selectionEvent) {
		ExtendedJTree tree = (ExtendedJTree)selectionEvent.getSource();
		TreePath treePath = selectionEvent.getPath();
		tree.expandPath(treePath);
		tree.scrollPathToVisible(treePath);
		updateComboBoxes(treePath);
	}
	/**
	 * Update the <code>JComboBox</code> components.
	 * @param	treePath	 the newly selected tree path.
	 */
	private void updateComboBoxes(TreePath treePath) {
		//select the directory path based on the tree directory selection
		if (!directoryName.equals("")) {
			// Path component 1 is the directoryName node, which the loop below skips, so the
			// package combo box is set to index 0 for it first.
			setSelectedIndex("Package Directory Tree", 0);
		}
		DefaultMutableTreeNode parentNode = null;
		// Component 0 is the user directory root, which has no combo box entry.
		int i = (directoryName.equals("") ? 1 : 2);
		for (int pathCount=treePath.getPathCount();i<pathCount;i++) {
			parentNode = (DefaultMutableTreeNode)treePath.getPathComponent(i);
			if (parentNode.getAllowsChildren()) {
				//select the directory
				int index = getDirectoryIndex(parentNode.toString(), i>((directoryName.equals(""))?1:2));
				setSelectedIndex("Package Directory Tree", index);
			}
			else {
				//select the file
				String fileName = parentNode.toString();
				setSelectedItem(title, fileName);
			}
		}
	}
	/**
	 * Get the index of the directory node within the package combo box.
	 * @param	directoryName	 the directory name for which to retrieve its index
	 * @param	nextDirectoryNode	 flags whether to start searching after the currently selected item, else at the first.
	 */
	private int getDirectoryIndex(String directoryName, boolean nextDirectoryNode) {
		JComboBox comboBox = (JComboBox)comboBoxMap.get("Package Directory Tree");
		for (int i=(nextDirectoryNode)?comboBox.getSelectedIndex()+1:0,size=comboBox.getItemCount();i<size;i++) {
			String item = comboBox.getItemAt(i).toString();
			if (item.equals(directoryName)) {
				return i;
			}
		}
		// -1 clears the selection when JComboBox.setSelectedIndex is given it.
		return -1;
	}
	/**
	 * Set the selected index within the specified <code>JComboBox</code>.
	 * @param	treeName	 the name of the tree for which to set the selected index.
	 * @param	index	 the <code>int</code> value to set the selected index to.
	 */
	private void setSelectedIndex(String treeName, int index) {
		JComboBox comboBox = (JComboBox)comboBoxMap.get(treeName);
		ActionListener listener = (ActionListener)actionListenerMap.get(treeName);
		// The listener is detached so the combo box does not fire it during the change. It is then
		// called once with an event carrying the tree's action command.
		comboBox.removeActionListener(listener);
		comboBox.setSelectedIndex(index);
		comboBox.addActionListener(listener);
		listener.actionPerformed(createActionEvent(treeName));
	}
	/**
	 * Set the selected item within the specified <code>JComboBox</code>.
	 * @param	treeName	 the name of the tree for which to set the selected index.
	 * @param	item	 the <code>Object</code> value to set the selected item to.
	 */
	private void setSelectedItem(String treeName, String item) {
		JComboBox comboBox = (JComboBox)comboBoxMap.get(treeName);
		ActionListener listener = (ActionListener)actionListenerMap.get(treeName);
		comboBox.removeActionListener(listener);
		comboBox.setSelectedItem(item);
		comboBox.addActionListener(listener);
		listener.actionPerformed(createActionEvent(treeName));
	}
	/**
	 * Create the <code>ActionEvent</code> for this <code>TreeDialog</code>.
	 * @param	treeName	 the tree name.
	 */
	private ActionEvent createActionEvent(String treeName) {
		// treeName must be a key of actionCommandMap.
		return new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommandMap.get(treeName).toString());
	}
	/**
	 * The <code>ExtendedWindowAdapter</code> class for this application.
	 */
	private static class ExtendedWindowAdapter extends WindowAdapter {
		private final TreeDialog treeDialog;
		/**
		 * Construct an extended window adapter.
		 * @param	dialog	 the tree dialog.
		 */
		public ExtendedWindowAdapter(TreeDialog dialog) {
			treeDialog = dialog;
		}
		/**
		 * Invoked when the user attempts to close the window from the window's system menu.
		 * @param	windowEvent	 the <code>WindowEvent</code> caused when the user attempts to close the window.
		 */
		public void windowClosing(WindowEvent windowEvent) {
			treeDialog.close();
		}
	}//end of class ExtendedWindowAdapter
	/**
	 * The <code>ExtendedMouseAdapter</code> class for this application.
	 */
	private static class ExtendedMouseAdapter extends MouseAdapter {
		private long previousClickTime;
		private int clickCount;
		private final TreeDialog treeDialog;
		/**
		 * Construct an extended mouse adapter.
		 * @param	dialog	 the tree dialog.
		 */
		public ExtendedMouseAdapter(TreeDialog dialog) {
			treeDialog = dialog;
			previousClickTime = 0;
			clickCount = 0;
		}
		/**
		 * Invoked when the mouse button has been clicked (pressed and released) on a component.
		 * @param	mouseEvent	 the <code>MouseEvent</code> caused when the mouse button has been clicked.
		 */
		public void mouseClicked(MouseEvent mouseEvent) {
			if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
				ExtendedJTree tree = (ExtendedJTree)mouseEvent.getComponent();
				TreePath treePath = tree.getSelectionPath();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
				//expand or collapse a directory node, or open a file, on a double click
				if (getClickCount(mouseEvent) == 2) {
					if (parentNode.getAllowsChildren()) {
						if (tree.isExpanded(treePath)) {
							tree.collapsePath(treePath);
						}
						else {
							tree.expandPath(treePath);
							tree.scrollPathToVisible(treePath);
						}
					}
					else {
						//open the source file for editing
						String fileName = "";
						Object objects[] = treePath.getPath();
						if (objects.length > 0) {
							// The root label is the user directory path, so the joined result is
							// an absolute path such as root/src/a/X.java.
							fileName = objects[0].toString();
							for (int j=1,l=objects.length;j<l;j++) {
								fileName += File.separator + objects[j];
							}
						}
						String sourcePath = Environment.USER_SOURCE_DIRECTORY_PATH;
						if (fileName.startsWith(sourcePath) &&
							(fileName.endsWith(".html") ||
							fileName.endsWith(".java") ||
							fileName.endsWith(".mf"))) {
							// The +1 drops the separator after the source path. For example,
							// "/u/src" with "/u/src/a/X.java" gives "a/X.java".
							String modifiedFileName = fileName.substring(sourcePath.length()+1);
							EditThread editThread = new EditThread(sourcePath, modifiedFileName);
							editThread.start();
						}
					}
				}
			}
		}
		/**
		 * Get the click count (works with double clicks).
		 */
		private int getClickCount(MouseEvent mouseEvent) {
			long currentClickTime = mouseEvent.getWhen();
			// Clicks within 400 ms of the previous one add to the count, which runs 1 to 4 and
			// then wraps to 1. Only the second click of a run gives 2.
			if ((currentClickTime-previousClickTime)>400) {
				//clicks more than 400 ms apart start a new click count
				clickCount = 1;
			}
			else {
				if (++clickCount>4) clickCount = 1;
			}
			previousClickTime = currentClickTime;
			return clickCount;
		}
		/**
		 * Invoked when a mouse button has been pressed on a component.
		 * @param	mouseEvent	 the <code>MouseEvent</code> caused when a mouse button has been pressed.
		 */
		public void mousePressed(MouseEvent mouseEvent) {
			if (SwingUtilities.isRightMouseButton(mouseEvent)) {
				//determine if the cursor is over a node in the tree
				ExtendedJTree tree = (ExtendedJTree)mouseEvent.getComponent();
				int x = mouseEvent.getX(), y = mouseEvent.getY();
				TreePath treePath = tree.getClosestPathForLocation(x, y);
				Rectangle treePathBounds = tree.getPathBounds(treePath);
				// getClosestPathForLocation returns the nearest row even for clicks beside it, so
				// the bounds check confirms that the cursor is on the node.
				if (x>=treePathBounds.x && x<=treePathBounds.x+treePathBounds.width && y>=treePathBounds.y && y<=treePathBounds.y+treePathBounds.height) {
					//the cursor is over a particular tree node
					JPopupMenu treePopupMenu = (JPopupMenu)treeDialog.treePopupMenuMap.get(treeDialog.title);
					JPopupMenu popupMenu = (JPopupMenu)treeDialog.popupMenuMap.get(treeDialog.title);
					if (!tree.isPathSelected(treePath)) {
						//select a new tree path if the corresponding node is not currently selected
						tree.removeTreeSelectionListener(TreeDialog.dialog);
						tree.setSelectionPath(treePath);
						tree.expandPath(treePath);
						tree.scrollPathToVisible(treePath);
						tree.addTreeSelectionListener(TreeDialog.dialog);
						//update the combo boxes for the newly selected tree path
						treeDialog.updateComboBoxes(treePath);
					}
					// The root node gets no popup menu.
					if (tree.getLastSelectedPathComponent().toString().equals(treeDialog.userDirectoryTreeNode.toString())) return;
					int newX = treePathBounds.x+treePathBounds.width, newY = treePathBounds.y;
					if (((DefaultMutableTreeNode)treePath.getLastPathComponent()).getAllowsChildren()) {
						if (treeDialog.title.equals("Package Directory Tree")) {
							int pathCount = treePath.getPathCount();
							// A path count of 2 is root plus one directory. In Package Directory
							// Tree, top-level directories get the tree popup menu and nested ones
							// get the plain popup menu.
							if (pathCount == 2) {
								//directory directly beneath the root
								treePopupMenu.show(tree, newX, newY);
							}
							else if (pathCount >= 3) {
								//nested directories
								popupMenu.show(tree, newX, newY);
							}
						}
						else {
							treePopupMenu.show(tree, newX, newY);
						}
					}
					else {
						popupMenu.show(tree, newX, newY);
					}
				}
				else {
					//cursor is not over a particular tree node so delegate to base popup menu
					treeDialog.javaTools.treePopupMenu.show(tree, x, y);
				}
			}
		}
	}//end of class ExtendedMouseAdapter
}
