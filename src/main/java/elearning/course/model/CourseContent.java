/*
 * A node in a course directory tree. Children are linked through the subNodes list, and each node
 * points back to its parent by ParentId, which holds the parent's NodeId. Besides its data, each
 * node carries two view flags that CourseContentCollection sets: whether it lies on the path of
 * the current selection, and whether it is expanded.
 */
package elearning.course.model;

import java.io.Serializable;
import java.util.List;

import utils.main.util.ListUtil;

/**
 * 课程目录model
 */
public class CourseContent implements Serializable {

    private static final long serialVersionUID = -2803786666960609761L;
    private String ParentId;
    private String NodeId;
    private String NodeName;
    private int Level;
    private int SortOrder;//同级别排序ID
    private String ResourceType;//资源类型:1-目录
    private String ResourcePath;
    private List<CourseContent> subNodes;
    /**
     * Holds the result of the last isExpandable() call; the getter recomputes it every time, so
     * the field is only as fresh as that call.
     */
    private boolean isExpandable = false;
    private boolean isInTree = false;//处于树中，当点击一个最底层节点时，需要赋值为true
    private boolean isExpanded = false;//是否被展开

    public String getNodeId() {
        return NodeId;
    }

    public void setNodeId(String nodeId) {
        NodeId = nodeId;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String nodeName) {
        NodeName = nodeName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String resourceType) {
        ResourceType = resourceType;
    }

    public String getResourcePath() {
        return ResourcePath;
    }

    public void setResourcePath(String resourcePath) {
        ResourcePath = resourcePath;
    }

    public List<CourseContent> getSubNodes() {
        return subNodes;
    }

    public void setSubNodes(List<CourseContent> subNodes) {
        this.subNodes = subNodes;
    }

    public boolean isExpandable() {

        // True only for a node of type "1" (a directory) whose subNodes list is non-empty and
        // whose first child is also type "1". A directory whose first child is a resource is
        // therefore not expandable. ResourceType and the first child's type must be non-null here.
        isExpandable = (ResourceType.equals("1") && !ListUtil.isEmpty(subNodes) && subNodes.get(0).getResourceType().equals("1"));
        return isExpandable;
    }

    public boolean isInTree() {
        return isInTree;
    }

    public void setInTree(boolean inTree) {
        isInTree = inTree;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        // setExpanded(true) on a node that is not expandable leaves the flag false. The flag is
        // not rechecked if subNodes change later.
        isExpanded = isExpandable() && expanded;
    }
}
