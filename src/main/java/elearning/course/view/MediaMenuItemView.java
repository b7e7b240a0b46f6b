/*
 * Draws one entry of the media player's top menu for a child content node, highlighted when built
 * as selected. The name, colour and underline are set once from the constructor arguments, and a
 * click highlights the entry and passes its node to the activity.
 */
package elearning.course.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.xndx.R;

import elearning.course.model.CourseContent;
import elearning.course.player.MediaPlayActivity;

public class MediaMenuItemView extends RelativeLayout {
	private MediaPlayActivity activity;
	private CourseContent subNode;
	/**
	 * Fixed at construction; the click handler updates the visible highlight but never this field.
	 */
	private boolean isSelected;
	private TextView mMenuName; // 菜单名称
	private LinearLayout menuLine; // 菜单底部线

	public MediaMenuItemView(MediaPlayActivity activity, CourseContent subNode, boolean isSelected) {
		super(activity);
		this.activity = activity;
		this.subNode = subNode;
		this.isSelected = isSelected;
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		LayoutInflater.from(activity).inflate(R.layout.media_top_menu_item, this);

		mMenuName = (TextView) findViewById(R.id.menu_name);
		menuLine = (LinearLayout) findViewById(R.id.menu_line);
	}

	private void initData() {
		mMenuName.setText(subNode.getNodeName());
		mMenuName.setTextColor(isSelected ? getResources().getColor(R.color.course_content_selected_color) : getResources().getColor(R.color.white));
		// INVISIBLE rather than GONE keeps the underline's space, so selected and unselected
		// entries keep the same height.
		menuLine.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
	}

	private void initEvent() {
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener changes only this entry's text and underline; other menu entries
				// are not touched here.
				mMenuName.setTextColor(getResources().getColor(R.color.course_content_selected_color));
				menuLine.setVisibility(View.VISIBLE);
				activity.updateSubContentByTopMenuSelected(subNode);
			}
		});
	}
}
