/*
 * One shared instance holds the course directory tree and the current selection. Looking up a node
 * by id walks the tree depth-first from rootContent and leaves its result in the aimNode field.
 * updateNodeStatus clears every node's in-tree flag, climbs from the selected node to its level-2
 * ancestor, then re-marks that ancestor's subtree. getProcessedData flattens the visible nodes in
 * order, so rows exist only under expanded nodes.
 */
package elearning.course.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

/**
 * 课程目录集合，单例模式
 */
public class CourseContentCollection {


    private static CourseContentCollection instance = null;
    private CourseContent rootContent;
    private CourseContent parentOfUpdateNode;//当前最底层更新后的父节点
    /**
     * The recursive search writes its match into this field rather than returning it.
     */
    private CourseContent aimNode;
    private CourseContent selectedNode;//当前选中的节点
    /**
     * This field is never reassigned in this class. The first downTreeRFuc call in
     * updateNodeStatus therefore passes false, and the second passes true.
     */
    private boolean isInTree = true;
    /**
     * getProcessedData clears and refills this same list object, so a list returned earlier
     * changes too.
     */
    private List<CourseContent> processingDataList = new ArrayList<>();

    private CourseContentCollection() {

    }

    public static CourseContentCollection getInstance() {

        if (instance == null) {
            synchronized (CourseContentCollection.class) {
                if (instance == null) {
                    instance = new CourseContentCollection();
                }
            }
        }
        return instance;
    }

    public CourseContent getRootContent() {
        return rootContent;
    }

    public void setRootContent(CourseContent rootContent) {
        this.rootContent = rootContent;
    }

    public CourseContent getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(CourseContent selectedNode) {
        this.selectedNode = selectedNode;
    }

    public boolean isSelectedNode(CourseContent courseContent) {

        // Matches by node id, not by object identity. The argument and its id must be non-null.
        return selectedNode != null && courseContent.getNodeId().equals(selectedNode.getNodeId());
    }


    public CourseContent getCourseContentByNodeId(String nodeId) {
        // Reset first, so a failed search returns null rather than an earlier hit.
        aimNode = null;
        if (!TextUtils.isEmpty(nodeId) && rootContent != null) {
            getNodeByIdRFunc(rootContent, nodeId);
        }
        return aimNode;
    }

    private void getNodeByIdRFunc(CourseContent rootNode, String nodeId) {

        if (rootNode != null) {
            // The search does not look below a matching node, but it keeps walking that node's
            // siblings. With duplicate ids, the last match reached depth-first wins.
            if (rootNode.getNodeId().equals(nodeId)) {
                aimNode = rootNode;
            } else if (!ListUtil.isEmpty(rootNode.getSubNodes())) {
                for (CourseContent subNode : rootNode.getSubNodes()) {
                    getNodeByIdRFunc(subNode, nodeId);
                }
            }
        }
    }

    public void updateNodeStatus(CourseContent toUpdateNode) {

        if (toUpdateNode != null) {

            // Order matters. Every flag is cleared first, then the upward path is marked, then the
            // ancestor's subtree. Clearing last would erase the new marks.
            setSelectedNode(toUpdateNode);

            //向下更新树形结构
            downTreeRFuc(rootContent, !isInTree);

            //向上更新树形结构
            upTreeRFuc(getCourseContentByNodeId(toUpdateNode.getNodeId()));

            //向下更新树形结构
            if (parentOfUpdateNode != null) {
                downTreeRFuc(getCourseContentByNodeId(parentOfUpdateNode.getNodeId()), isInTree);
            }
        }
    }

    private void upTreeRFuc(CourseContent node) {

        // Reset at every step. If the climb ends at an empty or unknown parent id without meeting
        // level 2, the field stays null and the final downward pass is skipped.
        parentOfUpdateNode = null;

        if (node != null) {
            // Example: selecting a level-4 node marks it and its level-3 parent, then stops at the
            // level-2 ancestor without marking it. The downward pass then marks that ancestor and
            // all its descendants.
            if (node.getLevel() == 2) {
                parentOfUpdateNode = node;
            } else {
                node.setInTree(true);
                if (!TextUtils.isEmpty(node.getParentId())) {
                    upTreeRFuc(getCourseContentByNodeId(node.getParentId()));
                }
            }
        }
    }

    private void downTreeRFuc(CourseContent node, boolean isInTree) {
        if (node != null) {
            node.setInTree(isInTree);
            if (!ListUtil.isEmpty(node.getSubNodes())) {
                for (CourseContent subNode : node.getSubNodes()) {
                    downTreeRFuc(subNode, isInTree);
                }
            }
        }
    }


    public List<CourseContent> getProcessedData() {
        processingDataList.clear();
        if (rootContent != null) {
            // The root itself is never listed, and its subNodes must be non-null. Example: root
            // children A (expanded, with A1 and A2) and B give [A, A1, A2, B].
            for (CourseContent subNode : rootContent.getSubNodes()) {
                processRFunc(subNode);
            }
        }
        return processingDataList;
    }

    private void processRFunc(CourseContent rootNode) {
        processingDataList.add(rootNode);
        // setExpanded only lets a node that has children become expanded, so descending here
        // always finds a child list.
        if (rootNode.isExpanded()) {
            for (CourseContent subNode : rootNode.getSubNodes()) {
                processRFunc(subNode);
            }
        }
    }


}
