/*
 * Manages drop-down list overlays, one per parent ViewGroup, through a lazily created shared
 * instance. make returns a LoadingView already attached to the given group or builds a new one,
 * and in both cases fills its list with a fresh adapter over the given options. A LoadingView is a
 * full-screen layout holding the list; it adds itself to the group on show and removes itself on
 * hide. The shared loadingViews list is kept in step both by these calls and by attach/detach
 * callbacks. Row taps and taps outside the list reach the caller's Handler as messages 2 and 1,
 * and both hide the overlay.
 */
package elearning.base.common.view.dropdown;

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

import elearning.base.common.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SemesterOptionView2 {

    /**
     * Created on the first getIntance call, so every caller shares one loadingViews registry.
     */
    private static SemesterOptionView2 loadingViewManager = null;
    /**
     * Holds overlays that are currently shown. It is searched by parent group so each group keeps
     * one overlay while it is visible.
     */
    private List<LoadingView> loadingViews = new ArrayList<LoadingView>();

    public static SemesterOptionView2 getIntance() {
        if (loadingViewManager == null) {
            loadingViewManager = new SemesterOptionView2();
        }
        return loadingViewManager;
    }

    public LoadingView make(ViewGroup viewGroup, List<SemesterOption> list, Handler handler) {
        return getLoadingView(viewGroup, list, handler);
    }

    /**
     * Matching uses the overlay's current parent. A hidden overlay has no parent, so it is never
     * matched, and a new LoadingView is built for that group instead.
     */
    private LoadingView getLoadingView(ViewGroup viewGroup, List<SemesterOption> sourceList, Handler handler) {
        LoadingView loadingView;
        for (Iterator it = loadingViews.iterator(); it.hasNext(); ) {
            loadingView = (LoadingView) it.next();
            ViewGroup viewParent = loadingView.getParent();
            if (viewParent == viewGroup) {
                loadingView.setSourceList(sourceList);
                return loadingView;
            }
        }
        loadingView = new LoadingView(viewGroup, handler);
        loadingView.setSourceList((List<SemesterOption>) sourceList);
        return loadingView;
    }

    public class LoadingView implements View.OnClickListener {
        private ViewGroup viewGroup;
        private RelativeLayout layout;
        private ListView mListView;
        private Handler handler;
        private ListAdapter mListAdapter;

        public LoadingView(ViewGroup viewGroup, Handler handler) {
            this.viewGroup = viewGroup;
            this.handler = handler;
            this.layout = new RelativeLayout(viewGroup.getContext());
            layout.setOnClickListener(this);
            // Keeps the registry matching the window state even when the overlay is attached or
            // detached by code other than show and hide.
            layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!loadingViews.contains(LoadingView.this)) {
                        loadingViews.add(LoadingView.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    loadingViews.remove(LoadingView.this);
                }
            });
            layout.setBackgroundResource(R.color.bg);

            // The layout covers the whole screen and is centred, so any tap that misses the list
            // lands on the layout itself and triggers onClick.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(App.screenWidth, App.screenHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(params);
            initListView(viewGroup);
        }

        /**
         * Hides the overlay first, then tells the handler the tap was outside the list.
         */
        public void onClick(View v) {
            hide();
            // 发送消息：点击列表之外的区域
            handler.sendEmptyMessage(1);
        }

        /**
         * Each call builds a new adapter over the given list, replacing the old one.
         */
        public void setSourceList(List<SemesterOption> optionList) {
            this.showListView(optionList);
        }

        public void refresh() {
            if (mListAdapter != null) {
                mListAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Does nothing if the overlay is already attached, so repeated calls never add the layout
         * twice.
         */
        public void show() {
            if (layout.getParent() == null) {
                Animation animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.drop_down);
                layout.startAnimation(animation);
                viewGroup.addView(layout);
                if (!loadingViews.contains(this)) {
                    loadingViews.add(this);
                }
            }
        }

        public void hide() {
            ViewGroup tempViewGroup = (ViewGroup) layout.getParent();
            if (tempViewGroup != null) {
                Animation animation = AnimationUtils.loadAnimation(viewGroup.getContext(), R.anim.drop_up);
                layout.startAnimation(animation);
                tempViewGroup.removeView(layout);
            }
            // Runs even when the overlay was not attached, so the registry never keeps a hidden
            // overlay.
            loadingViews.remove(this);
        }

        ViewGroup getParent() {
            return (ViewGroup) layout.getParent();
        }

        private void initListView(ViewGroup viewGroup) {
            // The layout is inflated without a root, so the list's layout params are supplied
            // explicitly below, pinning it to the top of the overlay.
            View parent = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dropdown_list, null);
            mListView = (ListView) parent.findViewById(R.id.drop_down_listview);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addView(parent, lp);
        }

        private void showListView(List<SemesterOption> optionList) {
            mListAdapter = new ListAdapter(optionList, viewGroup.getContext());
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // 通知用户选择了对应列表项
                    Message msg = new Message();
                    // The position is boxed into msg.obj; BaseDropDown unboxes it as an Integer
                    // before calling onItemClick.
                    msg.what = 2;
                    msg.obj = position;
                    handler.sendMessage(msg);
                    // 隐藏该列表
                    hide();
                }
            });
        }
    }

    /**
     * A null list is treated as empty, so getCount returns 0 and getView is never asked for a row.
     */
    class ListAdapter extends BaseAdapter {
        private List<SemesterOption> dataList;
        private Context context;

        public ListAdapter(List<SemesterOption> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return null == dataList ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null == dataList ? null : dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SemesterOption option = dataList.get(position);
            // A new holder is allocated on every call, but it is replaced by the cached one
            // whenever a recycled row view is passed in.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_item, null);
                holder.leftTitle = (TextView) convertView.findViewById(R.id.left_title);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.drop_down_item);
                holder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
                holder.rightTitle = (TextView) convertView.findViewById(R.id.right_title);
                holder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);
                holder.topTopic = (TextView) convertView.findViewById(R.id.top_topic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A topic row hides the normal item layout and shows only its title in top_topic. Both
            // branches set every visibility because recycled views may carry the other style.
            if (option.isTopic()) {
                holder.itemLayout.setVisibility(View.GONE);
                holder.topTopic.setVisibility(View.VISIBLE);
                holder.topTopic.setText(option.getTitle());
            } else {
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.topTopic.setVisibility(View.GONE);
                holder.leftTitle.setText(option.getTitle());
                setImage(holder.leftImage, option.getLeftResId());
                String msg = option.getMsg();
                // A null message becomes an empty string, so a recycled row does not keep the
                // previous row's right text.
                if (null == msg) {
                    msg = "";
                }
                holder.rightTitle.setText(msg);
                setImage(holder.rightImage, option.getRightResId());

            }

            return convertView;
        }
    }

    /**
     * An id of 0 means no icon. INVISIBLE still reserves the image's space, so the row's columns
     * stay aligned.
     */
    private void setImage(ImageView imgView, int id) {
        if (id == 0) {
            imgView.setVisibility(View.INVISIBLE);
        } else {
            imgView.setImageResource(id);
            imgView.setVisibility(View.VISIBLE);
        }
    }


    class ViewHolder {
        ImageView leftImage;
        ImageView rightImage;
        TextView leftTitle;
        TextView rightTitle;
        RelativeLayout itemLayout;
        TextView topTopic;
    }
}
