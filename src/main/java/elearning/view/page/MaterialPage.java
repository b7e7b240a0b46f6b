/*
 * Lists downloadable materials for one category, 0 or 1, chosen by the constructor. On first
 * focus, getCourseUpdateItems shows a loading view and fetches the list from MaterialManager on a
 * worker thread; handler stores it in materials and refreshes the adapter. The adapter builds one
 * MaterialView per material, each tied to a download task, and caches it in viewMap. The list's
 * tap and long-press listeners read viewMap back to forward the action to that view.
 */
package elearning.view.page;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.view.download.MaterialView;
import elearning.base.common.view.loadingview.LoadingViewManager;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import elearning.entity.Material;
import elearning.entity.MaterialManager;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * 功能描述: 资料列表页面
 */
public class MaterialPage extends Page {
    private ListView listView;
    private BaseAdapter adapter;
    private List<Material> materials;
    /**
     * Doubles as the "already loaded" flag: receiveFocus fetches only while it is empty.
     */
    private HashMap<String, MaterialView> viewMap = new HashMap<String, MaterialView>(); //每个资料对应的view
	private int categoryId;

	public MaterialPage(CustomActivity customActivity, int type) {
		super(customActivity);
        categoryId = type;
        switch (type)
        {
            case 0:
                title = "英语统考资料";
                break;
            case 1:
                title = "计算机统考资料";
                break;
        }
		titleBarStyle=new TitleBarStyle(4, "", 2, title,
				5, "");
		LayoutInflater.from(customActivity).inflate(R.layout.qingshuhelper_material, this);  
		
		listView = (ListView) this.findViewById(R.id.listview);  
		adapter = new BaseAdapter(){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Material material = materials.get(position);
                // convertView is ignored; the cached view for this material is returned instead,
                // so each material keeps its one view and download task across scrolls.
                MaterialView mv = viewMap.get(getViewMapKey(material));

                if (mv == null) {
                	//创建下载任务并制定数据缓存目录
                	DownloadTask downloadTask = DownloadTaskManager.
                			getInstance(customActivity).init(material.url, material.filePath);
                    mv = new MaterialView(MaterialPage.this, material.fileName, null,
                    		downloadTask);
                    viewMap.put(getViewMapKey(material), mv);
                }
                
                // A clickable row would take the touches itself, so turning these off lets the
                // ListView's item listeners receive taps and long presses.
                mv.setClickable(false);
                mv.setLongClickable(false);

                return mv;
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
                // Null before the first load, giving an empty list.
                return materials == null ? 0 : materials.size();
            }
            
        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Material material = materials.get(position);
                MaterialView mv = viewMap.get(getViewMapKey(material));
                if(mv != null)
                mv.clickAction();
            }
			
		});
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Material material = materials.get(position);
                MaterialView mv = viewMap.get(getViewMapKey(material));
                if(mv != null)
                mv.longClickAction();
                
                // Returning true consumes the long press so no ordinary click follows.
                return true;
            }
			
		});

        listView.setSelector(R.drawable.list_divider);
        listView.setAdapter(adapter);
	}
	
	private String getViewMapKey(Material material) {
		// E.g. id 12 and fileName "a.pdf" give "12_a.pdf"; two materials with the same id and name
		// share one view.
		return material.id + "_" + material.fileName;
	}
	
	@Override
	public void receiveFocus() {
		// If the last fetch returned nothing, no views were built, so the next focus fetches
		// again.
		if (viewMap == null || viewMap.size() == 0)
		{
			getCourseUpdateItems();
		} 
	}
	
	private void getCourseUpdateItems()
	{
		LoadingViewManager.getIntance().make(MaterialPage.this, null).show();

		ThreadProvider.getInstance().scheduleTask(new WorkerTask()
        {
            @Override
            public void run()
            {
                Message message = new Message();
                // The handler does not check what; any message it gets is taken as the loaded
                // list.
                message.what = 1;
                message.obj = new MaterialManager(customActivity, categoryId).getDataServerPriority(null);
                handler.sendMessage(message);
            }
        });
	}
	
	private Handler handler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            
            materials = (List<Material>) msg.obj;
            // On null or an empty list, only the tips dialog is shown and the adapter is not
            // notified.
            if (materials == null || materials.size() == 0)
            {
                customActivity.showTipsDialogWithGoBack("暂无数据", MaterialPage.this);
            }
            else
            {
            	adapter.notifyDataSetChanged();
            	LoadingViewManager.getIntance().make(MaterialPage.this, null).hide();
            }
        }
    };

}
