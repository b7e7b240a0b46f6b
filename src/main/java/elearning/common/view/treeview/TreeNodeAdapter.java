/*
 * Keeps a tree of tag-addressed nodes and draws the visible ones as rows in a TreeView's
 * container. initTreeNodes(NODE[]) assigns path tags and fills the node map. showRootNodes,
 * expandNode, closeNode and expandParentNodes edit the ordered showingNodes list.
 * notifyDataSetChanged then rebuilds the container from that list, reusing one cached view per tag
 * built by the subclass's getView(NODE). Rows are assumed to share one height, kept in unitHeight,
 * which scrollTo uses to turn a row index into a scroll offset.
 */
package elearning.common.view.treeview;

import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class TreeNodeAdapter<NODE extends TreeNode, VIEW extends TreeNodeView> implements ITreeNodeViewGetter<NODE, VIEW> {
    private LinkedHashMap<String, VIEW> viewMap = new LinkedHashMap<String, VIEW>();
    private LinkedHashMap<String, NODE> nodeMap = new LinkedHashMap<String, NODE>();

    /**
     * Visible nodes in display order, each expanded node followed by its visible descendants.
     */
    private List<NODE> showingNodes = new ArrayList<NODE>();
    public NODE[] rootNodes;

    private TreeView treeView;
    private int unitHeight = 0;//每个TreeNode的高度,用于scrollTo的计算.

    public TreeNodeAdapter(TreeView treeView) {
        this.treeView = treeView;
    }

    public VIEW getTreeNodeView(String tag) {
        VIEW view = viewMap.get(tag);
        return view;
    }

    public NODE getNode(String tag) {
        return nodeMap.get(tag);
    }

    public List<NODE> getNodes() {
        List<NODE> ns = new ArrayList<NODE>();
        ns.addAll(nodeMap.values());
        return ns;
    }

    public List<NODE> getShowingNodes() {
        return showingNodes;
    }

    public void initTreeNodes(NODE[] TreeNodes) {
        rootNodes = TreeNodes;
        viewMap.clear();
        nodeMap.clear();
        showingNodes.clear();
        // Runs while showingNodes is empty, so it only clears the container; the tree is not drawn
        // again until a later showRootNodes or notifyDataSetChanged call.
        this.notifyDataSetChanged();
        initTreeNodes(null, TreeNodes);
    }

    /**
     * Recursively sets parentTag and tag: root i gets "i", and child j of "0_2" gets "0_2_j". Only
     * level-one nodes are appended to showingNodes, in root order.
     */
    public TreeNode[] initTreeNodes(String parentTag, TreeNode[] childs) {
        TreeNode[] treeNodes = null;
        if (childs != null) {
            treeNodes = new TreeNode[childs.length];
            for (int i = 0; i < childs.length; i++) {
                NODE child = (NODE) childs[i];
                child.parentTag = parentTag;
                child.tag = parentTag == null ? "" + i : parentTag + "_" + i;
                // 初始化map，暂不初始化View
                nodeMap.put(child.tag, child);
                // 递归处理子节点
                child.childs = initTreeNodes(child.tag, child.childs);
                if (child.getLevel() == 1) {
                    showingNodes.add(child);
                }
                treeNodes[i] = child;
            }
        }
        return treeNodes;
    }

    private VIEW getView(int position, NODE node) {
        VIEW view = null;
        if (viewMap.containsKey(node.tag)) {
            view = viewMap.get(node.tag);
            // A freshly built view has not been laid out yet, so the row height is read only from
            // a view cached on an earlier pass.
            if (this.unitHeight == 0) {
                // 获得整行的高度
                this.unitHeight = view.getHeight();
            }
        } else {
            view = getView(node);
            viewMap.put(node.tag, view);
        }
        //由当前View自适应是否要选中
        view.didViewShown();
        return view;
    }

    public void showRootNodes() {
        showingNodes.clear();
        for (NODE node : getNodes()) {
            node.isExpanded = false;
        }
        for (NODE rootNode : this.rootNodes) {
            showingNodes.add(rootNode);
        }
        this.notifyDataSetChanged();
    }

    public void closeNode(NODE node) {
        // Removes every descendant, shown or not, but leaves their isExpanded flags, so expanding
        // the node again restores expanded grandchildren.
        showingNodes.removeAll(closeNodeRecursion(node));
        this.notifyDataSetChanged();
    }

    private List<NODE> closeNodeRecursion(NODE node) {
        List<NODE> toDelNodes = new ArrayList<NODE>();
        for (int i = 0; i < node.childs.length; i++) {
            NODE childNode = (NODE) node.childs[i];
            toDelNodes.add(childNode);
            if (childNode.hasChilds()) {
                toDelNodes.addAll(closeNodeRecursion(childNode));
            }
        }
        return toDelNodes;
    }

    public void expandNode(NODE node) {
        expandNodeRecursion(node);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts missing children right after node, and padding counts the rows inserted so far.
     * Example: node at index 3 with children A (expanded, with children A0 and A1) and B. A goes
     * to 4, A0 and A1 go to 5 and 6, padding becomes 3, so B goes to 7. Returns the number of rows
     * added.
     */
    private int expandNodeRecursion(NODE node) {
        int padding = 0;
        int insertIndex = showingNodes.indexOf(node) + 1;
        for (int i = 0; i < node.childs.length; i++) {
            NODE child = (NODE) node.childs[i];
            if (showingNodes.indexOf(child) == -1) {
                showingNodes.add(insertIndex + (padding), child);
                padding++;
            }
            if (child.hasChilds() && child.isExpanded) {
                padding += expandNodeRecursion(child);
            }
        }
        return padding;
    }

    public void expandParentNodes(NODE node) {
        List<NODE> parents = new ArrayList<NODE>();
        NODE temp = node;
        // Walks up through parentTag, marking each ancestor expanded and prepending it, so the
        // list runs from the root down and each ancestor is in showingNodes before its own
        // children are inserted.
        while (temp != null && temp.parentTag != null) {
            temp = nodeMap.get(temp.parentTag);
            temp.isExpanded = true;
            parents.add(0, temp);
        }
        if (parents.size() != 0) {
            for (NODE parent : parents) {
                expandNodeRecursion(parent);
            }
            this.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler();

    public void notifyDataSetChanged() {
        // 清空原来的item
        treeView.getContainer().removeAllViews();
        for (int i = 0; i < showingNodes.size(); i++) {
            VIEW newView = getView(i, showingNodes.get(i));
            treeView.getContainer().addView(newView);
        }
    }

    public void scrollTo(NODE node) {
        final int index = showingNodes.indexOf(node);
        if (index != -1) {
            // Posted so the scroll runs after the pending rebuild. With 80px rows, index 5 scrolls
            // to y=400; while unitHeight is still 0, it scrolls to the top.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    treeView.smoothScrollTo(0, unitHeight * index);
                }
            });
        }
    }

}
