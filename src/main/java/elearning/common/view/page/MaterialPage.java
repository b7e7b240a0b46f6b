/*
 * Lists downloadable materials for one category, type 0 or 1, each shown as a MaterialView. When
 * the page gains focus with no rows built yet, a worker task fetches the list through
 * MaterialManager and posts it to handler, which stores it in materials and refreshes the adapter
 * or shows a no-data dialog. The adapter builds each row once and caches it in viewMap, and the
 * list's tap and long-tap listeners forward to that cached view's own actions.
 */
package elearning.common.view.page;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.feifanuniv.elearningmain.R;

import elearning.common.entity.Material;
import elearning.common.entity.MaterialManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.download.MaterialView;
import elearning.common.view.loadingview.LoadingViewManager;

import java.util.HashMap;
import java.util.List;

import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

//我要资料
public class MaterialPage extends Page {

	/**
	 * Rows are reused from here instead of from convertView, so each material keeps the same view
	 * and download task across scrolling.
	 */
	private HashMap<String, MaterialView> viewMap = new HashMap<String, MaterialView>();
	private List<Material> materials;
	private ListView listView;
	private BaseAdapter adapter;
	private int categoryId;

	public MaterialPage(CustomActivity activity,int type) {
		super(activity);
		categoryId = type;
		// Any other type leaves title as it was before this switch.
		switch (type) {
		case 0:
			title = "英语统考资料";
			break;
		case 1:
			title = "计算机统考资料";
			break;
		default:
			break;
		}
		titleBarStyle = new TitleBarStyle(4, "",
				2, title, 5, "");
		LayoutInflater.from(activity).inflate(R.layout.qingshuhelper_material,
				this);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// materials is non-null here because getCount returns 0 until the list is set.
				Material material = materials.get(position);
				MaterialView contentView = viewMap.get(getViewMapKey(material));
				if (contentView == null) {
					DownloadTask downloadTask = DownloadTaskManager
							.getInstance(customActivity).init(material.url,
									material.filePath);
					contentView = new MaterialView(MaterialPage.this,
							material.fileName, null, downloadTask);
					viewMap.put(getViewMapKey(material), contentView);
				}
				// Turned off so the row does not consume touches and the ListView's item listeners
				// below receive them.
				contentView.setClickable(false);
				contentView.setLongClickable(false);
				return contentView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return materials == null ? 0 : materials.size();
			}
		};

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Material material = materials.get(position);
				MaterialView materialView = viewMap
						.get(getViewMapKey(material));
				// Null only if getView has not built that row yet, in which case the tap does
				// nothing.
				if (materialView != null) {
					materialView.clickAction();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Material material = materials.get(position);
				MaterialView contentView = viewMap.get(getViewMapKey(material));
				if (contentView != null) {
					contentView.longClickAction();
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		listView.setSelector(R.drawable.list_divider);
		listView.setAdapter(adapter);

	}

	private String getViewMapKey(Material material) {
		// For example, id 12 and fileName a.pdf give 12_a.pdf; two materials that share both
		// values share one view.
		return material.id + "_" + material.fileName;
	}

	@Override
	public void receiveFocus() {
		// viewMap fills only in getView, so if a fetch yields no rows, the next focus fetches
		// again.
		if (viewMap == null || viewMap.size() == 0) {
			getCourseUpdateItems();
		}
	}

	private void getCourseUpdateItems() {
		LoadingViewManager.getIntance().make(this, null).show();
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				MaterialManager manager = new MaterialManager(customActivity,categoryId);
				message.obj = manager.getDataServerPriority(null);
				handler.sendMessage(message);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message message) {
			super.dispatchMessage(message);
			// Every message is taken as a fetch result; what is not checked.
			materials = (List<Material>) message.obj;
			if (materials == null || materials.size() == 0) {
				customActivity.showTipsDialogWithGoBack("暂无数据",
						MaterialPage.this);
				return;
			}
			adapter.notifyDataSetChanged();
			LoadingViewManager.getIntance().make(MaterialPage.this, null)
					.hide();
		}
	};

}
