/*
 * Lets the user pick the text size used for homework from four fixed options. The chosen row index
 * is the value stored through TextSizeMng: initData reads it back with getIndex, and a tap writes
 * it with setSize. The constructor sets the title, then fills the list, then builds the views,
 * because the adapter reads the list. The selection lives in a static field, so it is shared by
 * every instance of the page.
 */
package elearning.common.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

import utils.main.image.TextSizeMng;
import utils.main.util.ListUtil;
import utils.main.util.ViewHolder;

/**
 * 作业字体大小设置
 */
public class TypefacePage extends Page {
	private ListView mListView;
	private TypefaceAdapter mAdapter;
	private List<Typeface> mTypefaceList = new ArrayList<Typeface>();
	/**
	 * Index into mTypefaceList of the selected size; static, so a new page overwrites it from
	 * TextSizeMng on construction.
	 */
	private static int mCurTypeface;

	public TypefacePage(CustomActivity customActivity) {
		super(customActivity);
		initTitle();
		initData();
		initView();
	}

	private void initData() {
		// Sizes are in the default unit of TextView.setTextSize (sp), and the order fixes the
		// index stored for each choice, from 0 for the smallest to 3 for the largest.
		mTypefaceList.add(new Typeface("小号", 10.0F));
		mTypefaceList.add(new Typeface("标准", 14.0F));
		mTypefaceList.add(new Typeface("中号", 18.0F));
		mTypefaceList.add(new Typeface("大号", 20.0F));

		mCurTypeface = TextSizeMng.getIndex();
	}

	private void initTitle() {
		titleBarStyle = new TitleBarStyle("作业字体大小");
	}

	private void initView() {
		LayoutInflater.from(customActivity).inflate(R.layout.type_face, this);
		
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new TypefaceAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the selected row do nothing. Example: tapping the third row stores 2,
				// redraws the rows so the highlight moves, and passes 2 to TextSizeMng.
				if(mCurTypeface != position) {
					mCurTypeface = position;
					mAdapter.notifyDataSetChanged();
					TextSizeMng.setSize(position);
				}
			}
		});
	}

	@Override
	public void receiveFocus() {

	}

	class TypefaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// Guards against an empty list; getItem returns null in the same case.
			return ListUtil.isEmpty(mTypefaceList) ? 0 : mTypefaceList.size();
		}

		@Override
		public Object getItem(int position) {
			return ListUtil.isEmpty(mTypefaceList) ? null : mTypefaceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when the list has no view to reuse; reused rows are fully
			// reset below.
			if(convertView == null) {
				convertView = LayoutInflater.from(customActivity).inflate(R.layout.type_face_item, parent, false);
			}
			
			TextView name = ViewHolder.get(convertView, R.id.size_name);
			TextView show = ViewHolder.get(convertView, R.id.size_show);
			ImageView point = ViewHolder.get(convertView, R.id.point);
			
			Typeface typeface = mTypefaceList.get(position);
			name.setText(typeface.text);
			// Both the label and the fixed sample text are drawn at the size they offer, so each
			// row previews its own size.
			name.setTextSize(typeface.textSize);
			show.setText("青书");
			show.setTextSize(typeface.textSize);
			
			if(mCurTypeface == position) {
				name.setTextColor(customActivity.getResources().getColor(R.color.green));
				show.setTextColor(customActivity.getResources().getColor(R.color.green));
				// The selected row turns green and shows its marker. Other rows use INVISIBLE
				// rather than GONE, so the marker keeps its space and the rows stay aligned.
				point.setVisibility(View.VISIBLE);
			} else {
				name.setTextColor(customActivity.getResources().getColor(R.color.black_dark));
				show.setTextColor(customActivity.getResources().getColor(R.color.black_dark));
				point.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
	}

	/**
	 * A label paired with the text size it stands for.
	 */
	class Typeface {
		String text;
		float textSize;

		Typeface(String text, float textSize) {
			this.text = text;
			this.textSize = textSize;
		}
	}
}
