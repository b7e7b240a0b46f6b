/*
 * Draws one row of the course outline tree: a node icon, the node name, and vertical connector
 * lines above and below the icon. The constructor copies the node's expandable, expanded and
 * in-tree flags and inflates the layout. It then styles the row from those flags plus the node's
 * level and its position among its siblings, looked up through the CourseContentCollection
 * singleton. A click either toggles expansion on the model and asks CourseContentActivity to
 * refresh, or opens the media player for a leaf.
 */
package elearning.course.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.xndx.R;

import elearning.course.activity.CourseContentActivity;
import elearning.course.model.CourseContent;
import elearning.course.model.CourseContentCollection;

import utils.main.util.ListUtil;

/**
 * 展示目录树
 */

public class CourseContentView extends RelativeLayout{

    private View mUpLine, mDownLine;
    private ImageView mNodeIcon;
    private TextView mNodeName;
    /**
     * Copied from courseContent in the constructor and never reassigned here, so later model
     * changes do not reach this row.
     */
    private boolean isExpandable;
    private boolean isExpanded;
    private boolean isInTree;
    private CourseContentActivity activity;
    private CourseContent courseContent;

    public CourseContentView(CourseContentActivity activity, CourseContent courseContent) {
        super(activity);
        this.activity = activity;
        this.courseContent = courseContent;
        this.isExpandable = courseContent.isExpandable();
        this.isExpanded = courseContent.isExpanded();
        this.isInTree = courseContent.isInTree();
        initView();
        initData();
        initEvent();
    }

    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.course_content_item_view, this);
        mUpLine = findViewById(R.id.left_up_line);
        mNodeIcon = (ImageView) findViewById(R.id.node_icon);
        mDownLine = findViewById(R.id.left_down_line);
        mNodeName = (TextView) findViewById(R.id.node_name);
    }

    /**
     * Lines are colored only by isInTree, while the icon and name also react to the selected node.
     */
    private void initData(){
        setNodeName();
        setNodeIcon();
        setNodeLineBySelected(mUpLine);
        setNodeLineBySelected(mDownLine);
        // Level 2 rows have no line above, and a line below only when expanded, linking down to
        // the children drawn beneath.
        mUpLine.setVisibility(isLevel2()?GONE:VISIBLE);
        if(isLevel2()){
            mDownLine.setVisibility(isExpanded?VISIBLE:GONE);
        }else {
            if(isOverLevel3()){
                // Deeper than level 3, the lower line is hidden only for a last child whose parent
                // is also its grandparent's last child and that shows no children. For example, a
                // collapsed last leaf under a last parent ends the line, while the same leaf under
                // a middle parent keeps it so the line continues.
                mDownLine.setVisibility(((isLastSubNode()) && (isFatherNodeTheLastOfGrandpaNode()))&&(!isExpandable||!isExpanded)?GONE:VISIBLE);
            }else{
                // For other levels the lower line is hidden for a last child that is a leaf or
                // collapsed. An expanded last child keeps it to reach its own children.
                mDownLine.setVisibility((isLastSubNode())&&(!isExpandable||!isExpanded)?GONE:VISIBLE);
            }
        }
    }

    private void initEvent(){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the copy taken at construction, so the model receives the opposite of what
                // this row currently displays.
                if(isExpandable){
                    courseContent.setExpanded(!isExpanded);
                    activity.updateStatusAndView(courseContent);
                }else {
                    // 打开播放器播放视频
                    activity.openMediaPlayer(courseContent);
                }
            }
        });
    }

    private void setNodeIcon(){
        if(isExpandable && isExpanded){
            // Three icon pairs by node state (expanded, collapsed, leaf), each picking the
            // selected variant when this node is the selected one or isInTree is set.
            mNodeIcon.setImageDrawable(getResources().getDrawable((isSelectedNode() || isInTree) ? R.drawable.node_unexpand_selected : R.drawable.node_unexpand_unselected));
        }else if(isExpandable && !isExpanded){
            mNodeIcon.setImageDrawable(getResources().getDrawable((isSelectedNode() || isInTree) ? R.drawable.node_expand_selected : R.drawable.node_expand_unselected));
        }else{
            mNodeIcon.setImageDrawable(getResources().getDrawable((isSelectedNode() || isInTree) ? R.drawable.node_leaf_selected : R.drawable.node_leaf_unselected));
        }
    }

    private void setNodeLineBySelected(View line){
        line.setBackgroundColor(getResources().getColor(isInTree?R.color.course_content_selected_color:R.color.course_content_unselected_color));
    }

    private void setNodeName(){
        mNodeName.setText(courseContent.getNodeName());
        // Leaf names are colored by selection. Expandable nodes always use the light-black color
        // whatever their state.
        if(!isExpandable){
            mNodeName.setTextColor(getResources().getColor(isSelectedNode()?
                    R.color.course_content_selected_color:R.color.course_content_unselected_color));
        }else {
            mNodeName.setTextColor(getResources().getColor(R.color.course_content_txt_light_black));
        }
    }

    private boolean isSelectedNode(){
        return CourseContentCollection.getInstance().isSelectedNode(courseContent);
    }

    private boolean isLevel2(){
        return courseContent.getLevel() == 2;
    }

    private boolean isOverLevel3(){
        return courseContent.getLevel() > 3;
    }

    /**
     * 判断该节点是否是父节点的子节点中的最后一个
     */
    private boolean isLastSubNode(){
        boolean result = false;
        // Returns false when the parent is not found or has no children. The match is by identity,
        // so this node must be the very instance held in the parent's list.
        CourseContent parentNode = CourseContentCollection.getInstance().getCourseContentByNodeId(courseContent.getParentId());
        if(parentNode != null && !ListUtil.isEmpty(parentNode.getSubNodes())){
            int size = parentNode.getSubNodes().size();
            if(courseContent == parentNode.getSubNodes().get(size-1)){
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断父节点是否是爷节点的孩子中的最后一个
     */
    private boolean isFatherNodeTheLastOfGrandpaNode(){
        boolean result = false;
        CourseContent parentNode = CourseContentCollection.getInstance().getCourseContentByNodeId(courseContent.getParentId());
        if(parentNode != null){
            // Same identity check one level up. A missing parent or grandparent, or an empty child
            // list, gives false.
            CourseContent grandpaNode = CourseContentCollection.getInstance().getCourseContentByNodeId(parentNode.getParentId());
            if(grandpaNode != null && !ListUtil.isEmpty(grandpaNode.getSubNodes())){
                int size = grandpaNode.getSubNodes().size();
                if(parentNode == grandpaNode.getSubNodes().get(size-1)){
                    result = true;
                }
            }
        }
        return result;
    }

}
