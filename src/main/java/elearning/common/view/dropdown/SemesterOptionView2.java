/*
 * Builds and reuses full-screen drop-down overlays. A process-wide singleton keeps a list of
 * LoadingViews that are currently attached; make returns the one already attached to the given
 * container, or creates a new one, and gives it the data list. Each LoadingView wraps a
 * RelativeLayout with a ListView at the top, adds itself to the container on show and removes
 * itself on hide. It reports back through the caller's Handler: what 1 after a tap on the
 * background, what 2 with the position after an item tap. ListAdapter draws each SemesterOption
 * either as a header or as an icon, title and text row.
 */
package elearning.common.view.dropdown;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：下拉列表缩放控件
 */
public class SemesterOptionView2 {

	/**
	 * Entries are added when a view is shown or attached and removed when it is hidden or
	 * detached.
	 */
	private List<LoadingView> loadingViews = new ArrayList<LoadingView>();
	
	private static SemesterOptionView2 loadingViewManager = null;
	
	/**
	 * 功能描述：单例模式
	 */
	public static SemesterOptionView2 getIntance(){
		// Created on the first call and returned on every later call.
		if( loadingViewManager == null )
			loadingViewManager = new SemesterOptionView2();
		return loadingViewManager;
	}
	
	/**
	 * 功能描述：构造LoadingView
	 */
	public LoadingView make(ViewGroup viewGroup,List<SemesterOption> dataList,Handler handler){
		return getLoadingView(viewGroup, dataList, handler);
	}
	
	/**
	 * 功能描述：根据viewGroup获取LoadingView。
	 * 如果不存在，则创建一个。
	 */
	private LoadingView getLoadingView(ViewGroup viewGroup,List<SemesterOption> sourceList, Handler handler){
		LoadingView loadingView;
		Iterator<LoadingView> iterator = loadingViews.iterator();
		while (iterator.hasNext()) {
			loadingView = iterator.next();
			ViewGroup viewParent = loadingView.getParent();
			// The match is by identity of the overlay's current parent, so only an overlay
			// currently added to viewGroup is found; a hidden one has a null parent, and a new
			// instance is made instead.
			if (viewParent == viewGroup) {
				loadingView.setSourceList(sourceList);
				return loadingView;
			}
		}
		// The new view is not listed yet; it joins the list on show or when attached.
		loadingView = new LoadingView(viewGroup,handler);
		loadingView.setSourceList(sourceList);
		return loadingView;
	}
	
	/**
	 * 功能描述：设置图片。
	 */
	private void setImage(ImageView imgView,int id){
		// INVISIBLE rather than GONE keeps the image's space, so titles in rows with and without
		// icons stay aligned.
		if (id == 0) {
			imgView.setVisibility(View.INVISIBLE);
		} else {
			imgView.setImageResource(id);
			imgView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 功 能 自定义LoadingView
	 */
	public class LoadingView implements View.OnClickListener {

		private ViewGroup viewGroup;
		private RelativeLayout layout;
		private ListView mListView;
		private Handler handler;
		private ListAdapter mListAdapter;

		/**
		 * 功 能：构造方法
		 */
		public LoadingView(ViewGroup viewGroup, Handler handler) {
			this.viewGroup = viewGroup;
			this.handler = handler;
			layout = new RelativeLayout(viewGroup.getContext());
			// The layout covers the screen behind the list, so a tap outside the rows reaches
			// onClick.
			layout.setOnClickListener(this);
			layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// The contains check avoids a second entry, since show also adds the view.
					if (!loadingViews.contains(LoadingView.this))
						loadingViews.add(LoadingView.this);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					loadingViews.remove(LoadingView.this);
				}
			});
			layout.setBackgroundResource(R.color.bg);
			// Sized to the full screen and centred in the parent.
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
					App.getScreenParams().getWidth(),
					App.getScreenParams().getHeight());
			l.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.setLayoutParams(l);
			initListView(viewGroup);
		}

		/**
		 * 功 能：监听点击事件
		 */
		@Override
		public void onClick(View v) {
			hide();
			// The background tap sends what 1 with no data.
			handler.sendEmptyMessage(1);
		}

		/**
		 * 功 能：显示ListView
		 */
		public void setSourceList(List<SemesterOption> text) {
			showListView(text);
		}

		/**
		 * 功能：刷新ListView
		 */
		public void refresh(){
			if(mListAdapter != null){
				mListAdapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * 功 能：设置显示
		 */
		public void show() {
			// Only added when not already attached, so repeated show calls do nothing.
			if (layout.getParent() == null) {
				Animation animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.drop_down);
				layout.startAnimation(animation);
				viewGroup.addView(layout);
				if (!loadingViews.contains(this))
					loadingViews.add(this);
			}
		}

		/**
		 * 功 能：设置隐藏
		 */
		public void hide() {
			ViewGroup tempViewGroup = (ViewGroup) layout.getParent();
			if (tempViewGroup != null) {
				Animation animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.drop_up);
				layout.startAnimation(animation);
				tempViewGroup.removeView(layout);
			}
			// The view is unregistered even when it was not attached.
			loadingViews.remove(this);
		}

		/**
		 * 功 能：获取父容器
		 */
		ViewGroup getParent() {
			return (ViewGroup) layout.getParent();
		}

		/**
		 * 功能：初始化ListView
		 */
		private void initListView(ViewGroup viewGroup) {
			// Inflated without a root and added with full width and wrapped height, pinned to the
			// top of the overlay.
			View parent = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dropdown_list, null);
			mListView = (ListView) parent.findViewById(R.id.drop_down_listview);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout.addView(parent, lp);
		}

		/**
		 * 功能：显示ListView
		 */
		private void showListView(List<SemesterOption> text) {
			// A new adapter is made on each call; refresh later redraws only this adapter, which
			// reads the list object passed here.
			mListAdapter = new ListAdapter(text, viewGroup.getContext());
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					Message msg = new Message();
					msg.what = 2;
					// The position is autoboxed; BaseDropDown casts it back to Integer.
					msg.obj = position;
					handler.sendMessage(msg);
					hide();
				}
			});
		}
	}

	/**
	 * 功 能 自定义ListView Item 每一个Item对应一个SemesterOption
	 */
	class ViewHolder {
		ImageView leftImage;//左面图片
		TextView leftTitle;//左面标题
		TextView rightTitle;//右面标题
		ImageView rightImage;//右面图片
		TextView topTopic;//顶部标题标题
		RelativeLayout itemLayout;
	}

	/**
	 * 功 能 自定义ListView Adapter
	 */
	class ListAdapter extends BaseAdapter {

		private List<SemesterOption> dataList;
		private Context context;

		public ListAdapter(List<SemesterOption> list, Context context) {
			this.dataList = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList == null ? null : dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SemesterOption semesterOption = dataList.get(position);
			// A fresh holder is made on each call but is replaced by the tagged one when a
			// recycled row is passed in.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, null);
				holder.leftTitle = (TextView) convertView.findViewById(R.id.left_title);
				holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.drop_down_item);
				holder.leftImage = (ImageView)convertView.findViewById(R.id.left_image);
				holder.rightTitle = (TextView)convertView.findViewById(R.id.right_title);
				holder.rightImage = (ImageView)convertView.findViewById(R.id.right_image);
				holder.topTopic = (TextView)convertView.findViewById(R.id.top_topic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Header rows hide the normal item layout and show only the title; the other branch
			// sets both visibilities back, because a recycled row may come from the other kind.
			if(semesterOption.isTopic()){
				holder.itemLayout.setVisibility(View.GONE);
				holder.topTopic.setVisibility(View.VISIBLE);
				holder.topTopic.setText(semesterOption.getTitle());
			}else{
				holder.itemLayout.setVisibility(View.VISIBLE);
				holder.topTopic.setVisibility(View.GONE);
				holder.leftTitle.setText(semesterOption.getTitle());
				setImage(holder.leftImage,semesterOption.getLeftResId());
				String rightTitle = semesterOption.getMsg();
				// A null right title becomes "" so that a recycled row does not keep its old text.
				if(rightTitle == null)
					rightTitle = "";					
				holder.rightTitle.setText(rightTitle);
				setImage(holder.rightImage,semesterOption.getRightResId());
			}
			return convertView;
		}
	}

}
