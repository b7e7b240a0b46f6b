/*
 * Shows one node of a course directory tree as a row with an icon, a name and left-side connector
 * lines, all fixed once from the node's state when the row is built. The constructor reads the
 * node's expandable and expanded flags, inflates the layout, works out colours and line visibility
 * from the node's level and its place among its siblings, then wires a click handler. Parent and
 * grandparent nodes are looked up through the shared CourseContentCollection singleton, which also
 * decides which node is selected. A click either toggles the node's expanded flag or hands the
 * node to the activity as the chosen content, and then always asks the activity to refresh.
 */
package elearning.course.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.xndx.R;

import elearning.course.model.CourseContent;
import elearning.course.model.CourseContentCollection;
import elearning.course.player.MediaPlayActivity;

import utils.main.util.ListUtil;

public class MediaCourseDirectoryView extends RelativeLayout {
	private CourseContent courseContent;
	private boolean isExpandable;
	private boolean isExpanded;
	private MediaPlayActivity activity;

	private RelativeLayout mItemContainer; // 该节点容器
	private LinearLayout mBottomLine; // 底部分割线
	private View mUpLine; // 左边节点连接线
	private ImageView mNodeIcon; // 节点icon
	private View mDownLine; // 左边节点连接线
	private TextView mNodeName; // 章节名称

	public MediaCourseDirectoryView(MediaPlayActivity activity, CourseContent courseContent) {
		super(activity);
		this.activity = activity;
		this.courseContent = courseContent;
		// Both flags are read only here, so the row keeps showing the state from when it was built
		// even after the click handler changes the model.
		this.isExpandable = courseContent.isExpandable();
		this.isExpanded = courseContent.isExpanded();

		// Order matters: initView fills the view fields that initData and the click handler use,
		// so running either one first would dereference null fields.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		LayoutInflater.from(activity).inflate(R.layout.course_content_item_view, this);

		mItemContainer = (RelativeLayout) findViewById(R.id.item_container);
		mBottomLine = (LinearLayout) findViewById(R.id.bottom_line);
		mUpLine = (View) findViewById(R.id.left_up_line);
		mNodeIcon = (ImageView) findViewById(R.id.node_icon);
		mDownLine = (View) findViewById(R.id.left_down_line);
		mNodeName = (TextView) findViewById(R.id.node_name);
	}

	private void initData() {

		mItemContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
		mBottomLine.setBackgroundColor(getResources().getColor(R.color.media_item_divide_line_color));

		setNodeName();
		setNodeIcon(); // 设置节点icon

		// Both connector lines always get the selected colour; level and sibling position control
		// only whether each line is visible.
		setNodeLineBySelected(mUpLine);
		setNodeLineBySelected(mDownLine);

		// Level-2 nodes are treated as the top of the drawn tree, so nothing is drawn above them;
		// every other level keeps the upper line to join its parent.
		mUpLine.setVisibility(isLevel2() ? View.GONE : View.VISIBLE); // 二级节点不显示顶部的连接线

		if (isLevel2()) { // 二级节点，展开时才显示底部连接线
			mDownLine.setVisibility(isExpanded ? View.VISIBLE : View.GONE);  
		} else if (isOverLevel3()) { // 大于三级节点，该节点和其双亲节点都是最后一个且未展开时，不显示底部连接线
			// Example: a collapsed level-4 node that is the last child of its parent, whose parent
			// is also the last child of the grandparent, hides the line; if the parent has a later
			// sibling, the line stays visible to reach it.
			mDownLine.setVisibility((isLastSubNode() && isFatherNodeTheLastOfGrandpaNode() && !(isExpandable && isExpanded)) ? View.GONE : View.VISIBLE);
		} else { // 大于二级节点，如果该节点为其双亲节点的最后一个节点且未展开，则不显示底部连接线
			// Levels below 2 and level 3 land here; for example, a collapsed level-3 node that is
			// the last child of its parent hides its lower line, while an expanded one keeps it to
			// lead into its children.
			mDownLine.setVisibility((isLastSubNode() && !(isExpandable && isExpanded)) ? View.GONE : View.VISIBLE);
		}
	}

	private void initEvent() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the model flag is flipped here; this row's own isExpanded field and icon
				// are not changed by the listener.
				if (isExpandable) {
					courseContent.setExpanded(!isExpanded);
				} else {
					activity.updateContentByDirectorySelected(courseContent);
				}
				activity.updateStatusAndView(courseContent);
			}
		});
	}

	private void setNodeIcon() { // 设置节点icon
		if (isExpandable) {
			// An expanded node shows node_unexpand_blue and a collapsed one node_expand_blue, so
			// the icon shows the action a click would take.
			mNodeIcon.setImageDrawable(getResources().getDrawable(isExpanded ? R.drawable.node_unexpand_blue : R.drawable.node_expand_blue));
		} else {
			mNodeIcon.setImageDrawable(getResources().getDrawable(R.drawable.node_leaf_blue));
		}
	}

	private void setNodeLineBySelected(View nodelLine) {
		nodelLine.setBackgroundColor(getResources().getColor(R.color.course_content_selected_color));
	}

	private void setNodeName() { // 设置节点名称
		mNodeName.setText(courseContent.getNodeName());
		// Only leaf nodes take the selected colour; expandable nodes stay white even when the
		// collection reports them as selected.
		mNodeName.setTextColor(getResources().getColor((!isExpandable && isSelectedNode()) ? R.color.course_content_selected_color : R.color.white));
	}

	private boolean isSelectedNode() { // 是否是选中节点
		return CourseContentCollection.getInstance().isSelectedNode(courseContent);
	}

	private boolean isLevel2() { // 是否是二级节点
		return courseContent.getLevel() == 2;
	}

	private boolean isOverLevel3() { // 是否大于三级节点
		return courseContent.getLevel() > 3;
	}

	/**
	 * Level-2 nodes always count as not last, which keeps the top-level rows out of the last-child
	 * line rules.
	 */
	private boolean isLastSubNode() { // 是否是次级节点最后一个节点
		if (isLevel2()) {
			return false;
		}
		CourseContent fatherCourseContent = CourseContentCollection.getInstance().getCourseContentByNodeId(courseContent.getParentId());
		if (fatherCourseContent != null && !ListUtil.isEmpty(fatherCourseContent.getSubNodes())) {
			int size = fatherCourseContent.getSubNodes().size();
			// This is a reference comparison, so the node must be the same object held in the
			// parent's list; a missing parent or an empty child list gives false.
			return courseContent == fatherCourseContent.getSubNodes().get(size - 1);
		}
		return false;
	}

	// 是否是爷爷节点的最后一个
	private boolean isFatherNodeTheLastOfGrandpaNode() {
		// Gives false when the parent or grandparent cannot be found or the grandparent has no
		// children; the parent must be the same object as the grandparent's final child.
		CourseContent fatherCourseContent = CourseContentCollection.getInstance().getCourseContentByNodeId(courseContent.getParentId());
		if (fatherCourseContent != null) {
			CourseContent grandpaCourseContent = CourseContentCollection.getInstance().getCourseContentByNodeId(fatherCourseContent.getParentId());
			if (grandpaCourseContent != null && !ListUtil.isEmpty(grandpaCourseContent.getSubNodes())) {
				int size = grandpaCourseContent.getSubNodes().size();
				return fatherCourseContent == grandpaCourseContent.getSubNodes().get(size - 1);
			}
		}
		return false;
	}

}
