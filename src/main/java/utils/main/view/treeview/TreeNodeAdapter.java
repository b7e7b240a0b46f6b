/*
 * Turns an array of TreeNode roots into a vertical list of cached row views inside a TreeView.
 * initTreeNodes tags every node by its path and indexes it in nodeMap. showingNodes holds the
 * listed rows in display order, and expand and close calls insert or remove descendants in it.
 * notifyDataSetChanged then rebuilds the container from that list, creating each view once through
 * getView(T) and reusing it by tag.
 */
package utils.main.view.treeview;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class TreeNodeAdapter<T extends TreeNode,V extends TreeNodeView> implements ITreeNodeViewGetter<T,V>{

	private LinkedHashMap<String, V> viewMap = new LinkedHashMap<String, V>();
	private LinkedHashMap<String, T> nodeMap = new LinkedHashMap<String, T>();
	public T[] rootNodes;
	private List<T> showingNodes = new ArrayList<T>();
	
	private TreeView treeView;
	public TreeNodeAdapter(TreeView treeView){
		this.treeView = treeView;
	}
	public V getTreeNodeView(String tag){
		return viewMap.get(tag);
	}
	public T getNode(String tag){
		return nodeMap.get(tag);
	}
	public List<T> getNodes(){
		List<T> nodes = new ArrayList<T>();
		nodes.addAll(nodeMap.values());
		return nodes;
	}
	public List<T> getShowingNodes(){
		return showingNodes;
	}
	/**
	 * The refresh here runs while the lists are empty, so it only clears the container; rows
	 * appear after a later refresh such as showRootNodes.
	 */
	public void initTreeNodes(T[] TreeNodes){
		rootNodes = TreeNodes;
		viewMap.clear();
		nodeMap.clear();
		showingNodes.clear();
		notifyDataSetChanged();
		initTreeNodes(null,TreeNodes);
	}
	/**
	 * Tags each node by its index path, e.g. the third child of root 1 gets "1_2", indexes it,
	 * recurses into its children and lists level-one nodes in root order; returns a new array, or
	 * null for null input.
	 */
	public TreeNode[] initTreeNodes(String parentTag,TreeNode[] childs){
		if(childs == null)
			return null;
		TreeNode[] treeNodes = new TreeNode[childs.length];
		for(int i =0; i<childs.length; i++){
			T child = (T) childs[i];
			child.parentTag = parentTag;
			child.tag = parentTag == null ?"" +i : parentTag + "_"+ i;
			nodeMap.put(child.tag, child);
			child.childs = initTreeNodes(child.tag,child.childs);
			if(child.getLevel() == 1){
				showingNodes.add(child);
			}
			treeNodes[i] = child;
		}
		
		return treeNodes;
	}
	
	private V getView(int position, T treeNode) {
		V v = viewMap.get(treeNode.tag);
		if (v == null) {
			v = getView(treeNode);
			viewMap.put(treeNode.tag, v);
		}else if(unitHeight == 0){
			unitHeight = v.getHeight();
		}
		v.didViewShown();
		return v;
	}
	


	
	public void showRootNodes(){
		showingNodes.clear();
		for(T node : getNodes()){
			node.isExpanded = false;
		}
		for(T node : rootNodes){
			showingNodes.add(node);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Removes every descendant, shown or not, but keeps their isExpanded flags, so expanding again
	 * restores open subtrees.
	 */
	public void closeNode(T treeNode){
		showingNodes.removeAll(closeNodeRecursion(treeNode));
		notifyDataSetChanged();
	}
	
	private List<T> closeNodeRecursion(T treeNode){
		List<T> toDelNodes = new ArrayList<T>();
		for(int i=0; i<treeNode.childs.length; i++){
			T child = (T) treeNode.childs[i];
			toDelNodes.add(child);
			if(child.hasChilds()){
				toDelNodes.addAll(closeNodeRecursion(child));
			}
		}
		return toDelNodes;
	}
	
	public void expandNode(T treeNode){
		expandNodeRecursion(treeNode);
		notifyDataSetChanged();
	}
	
	// Inserts the visible descendants after the node and returns how many were inserted
	private int  expandNodeRecursion(T treeNode){
		int i=0;
		// Example: a node at index 2 with children A (expanded, child A1) and B puts A at 3, A1 at
		// 4 and B at 5, returning 3.
		int startPosition = showingNodes.indexOf(treeNode)+1;
		 
		for(TreeNode child : treeNode.childs){
			// Children already listed are neither re-inserted nor counted, so repeated expansion
			// does not duplicate rows.
			if(showingNodes.indexOf(child) == -1){
				showingNodes.add(startPosition+i, (T) child);
				i++;
			}
			if(child.hasChilds() && child.isExpanded){
				i += expandNodeRecursion((T) child);
			}
		}
		
		return i;
	}
	
	/**
	 * Marks each ancestor expanded and expands them root first, so every parent is already listed
	 * before its children are inserted; the node itself is not expanded, and a root node returns
	 * without refreshing.
	 */
	public void expandParentNodes(T treeNode){
		T child = treeNode;
		List<T> parents = new ArrayList<T>();
		while(child != null && child.parentTag != null){
			T parent = nodeMap.get(child.parentTag);
			parent.isExpanded = true;
			parents.add(0,parent);
			child = parent;
		}
		if(parents.size() == 0){
			return;
		}
		for(T parent : parents){
			expandNodeRecursion(parent);
		}
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(){
		treeView.getContainer().removeAllViews();
		for(int i=0; i<showingNodes.size(); i++){
			V newView = getView(i,showingNodes.get(i));
			treeView.getContainer().addView(newView);
		}
	}
	
	private int unitHeight = 0;
	private Handler handler = new Handler();
	/**
	 * Posted so the scroll runs after pending layout; the offset assumes equal row heights, e.g.
	 * unitHeight 120 and index 5 scroll to 600, and is 0 until a height is recorded.
	 */
	public void scrollTo(T treeNode){
		final int index = showingNodes.indexOf(treeNode);
		if(index != -1){
			handler.post(new Runnable() {
				@Override
				public void run() {
					treeView.smoothScrollTo(0, unitHeight * index);
				}
			});
		}
	}
}
