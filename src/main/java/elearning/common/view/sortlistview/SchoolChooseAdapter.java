/*
 * Adapts a list of schools for a ListView. Each row is a single TextView built in code, showing
 * the school's name with its icon on the left. A passed convertView is reused, so only its text
 * and drawable are reset for each row.
 */
package elearning.common.view.sortlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elearning.base.login.model.School;

import java.util.List;

/**
 * 学校选择列表：每行显示学校图标和名称
 */
public class SchoolChooseAdapter extends BaseAdapter {
	private Context mContext;
	private List<School> mSchoolList;

	public SchoolChooseAdapter(Context context, List<School> schoolList) {
		mContext = context;
		mSchoolList = schoolList;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0, so getItem is never reached through the ListView with
		// that list.
		return mSchoolList == null ? 0 : mSchoolList.size();
	}

	@Override
	public School getItem(int position) {
		return mSchoolList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
			view.setCompoundDrawablePadding(padding);
			view.setGravity(Gravity.CENTER_VERTICAL);
		}
		School school = getItem(position);
		view.setText(school.getSchoolName());
		view.setCompoundDrawablesWithIntrinsicBounds(school.getImgResId(), 0, 0, 0);
		return view;
	}
}
