/*
 * Shows an expandable list in which each group is one entry of the static schools array and every
 * group holds the same term labels from bath. The constructor adds one shared child list once per
 * school, so the group count equals schools.length and each group's child count equals
 * bath.length. Group rows show the school's name and child rows show the term label. The static
 * getTitle joins the two for a chosen pair of positions without needing an adapter instance.
 */
package elearning.base.course.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Static table read by position: group index i maps to schools[i], so the order here is both
	 * the display order and the index that getTitle expects.
	 */
	public static School[] schools = new School[] {
			new School("西南交大",
					"edu.www.nec.remote", App.SchoolType.XNJD),
			new School("陕西师范",
					"edu.www.sxsf",  App.SchoolType.SXSF),
			new School("武汉大学",
					"edu.www.whdx", App.SchoolType.WHDX),
			new School("电子科大",
					"edu.www.dzkd", App.SchoolType.DZKD),
			new School("中国地质",
					"edu.www.zgdz",App.SchoolType.ZGDZ),
			 new School("西北工业",
			 "edu.www.xbgy",App.SchoolType.XBGY),
			new School("中山大学",
					"edu.www.zsdx",App.SchoolType.ZSDX),
			 new School("吉林大学",
			 "edu.www.jldx",App.SchoolType.JLDX),
	};

	/**
	 * Plain holder pairing a display name, a package-style url string and an App.SchoolType value;
	 * the adapter itself only reads name.
	 */
	public static class School {
		public String name;
		public String url;
		public App.SchoolType schoolType;

		public School(String name, String schoolUrl, App.SchoolType schoolType) {
			this.name = name;
			this.url = schoolUrl;
			this.schoolType = schoolType;
		}
	}

	private List<String> childList = new ArrayList<String>();
	/**
	 * Shared child labels; childPosition in any group indexes straight into this array.
	 */
	public static String[] bath = new String[] { "10年春", "10年秋", "11年春",
			"11年秋", "12年春", "12年秋", "13年春", "13年秋", "14年春", "14年秋", "15年春", };
	private TextView groupTitle;
	private ArrayList<List<String>> groupList = new ArrayList<List<String>>();
	private TextView childView;
	private Context context;

	public MyExpandableListAdapter(Context context) {
		this.context = context;
		// Arrays.asList returns a fixed-size list backed by bath, so adding or removing through
		// childList throws UnsupportedOperationException.
		childList = Arrays.asList(bath);
		for (int i = 0; i < MyExpandableListAdapter.schools.length; i++) {
			// The same list instance goes into every slot, so all groups list identical children.
			groupList.add(i, childList);
		}
	}

	/**
	 * Example: getTitle(2, 0) returns schools[2].name + "--" + bath[0]; a position outside either
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTitle(int groupPosition, int childPosition) {
		return getSchoolName(groupPosition) + "--" + bath[childPosition];
	}

	private static String getSchoolName(int index) {
		return MyExpandableListAdapter.schools[index].name;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the shared list's size for any groupPosition, which matches the identical groups
		// built in the constructor.
		return childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns that group's child list, not the School object.
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Inflates a new layout on each call and ignores any recycled convertView, then sets the
		// title from schools by position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_adapter_groupview, null);
		groupTitle = (TextView) convertView
				.findViewById(R.id.adapter_group);
		groupTitle.setText(getSchoolName(groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is passed; otherwise it reuses the view and only
		// replaces its text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_adapter_childview, null);
		}
		childView = (TextView) convertView
				.findViewById(R.id.adapter_child);
		childView.setText(groupList.get(groupPosition).get(childPosition));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
