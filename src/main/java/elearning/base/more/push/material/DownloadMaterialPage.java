/*
 * Shows the downloadable materials of one category, 20 per page: documents by default, or videos
 * when chosen from the title-bar drop-down. Each category has its own UpdateMaterialTask, created
 * on first use. The task fetches pages through a DownloadMaterialManager and writes them into the
 * shared downloadMaterialsList. The adapter builds one MaterialView per material id and keeps it
 * in viewMap. Pull-to-refresh calls update(true) and reaching the list end calls update(false).
 * Switching category detaches the old task, clears the list and refreshes through the new
 * category's task.
 */
package elearning.base.more.push.material;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.download.MaterialView;
import elearning.common.view.dropdown.BaseDropDown;
import elearning.common.view.dropdown.SemesterOption;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.main.util.ListUtil;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;

public class DownloadMaterialPage extends ListPage {
    
    private CustomPagingListView listView;
    private BaseAdapter adapter;
    
    /**
     * Also sent as pageSize by DownloadMaterialManager, so a full page holds exactly this many
     * items, which canLoadMore relies on.
     */
    public static final int PAGE_SIZE = 20;
    
    private static final int TYPE_VEDIO = 5;
    private static final int TYPE_DOCUMENT = 7;
    
    private int categoryId;
    private BaseDropDown mDropDown;
    
    int currentPageNum = 0;
    
    /**
     * Holds one MaterialView per material id, reused by getView instead of convertView, so each
     * material keeps the same view built once with its DownloadTask.
     */
    private HashMap<String,MaterialView> viewMap = new HashMap<String, MaterialView>();
    /**
     * 记录上次的刷新操作是否是最新
     */
    private boolean isLoadingLast = true;
    /**
     * 当前显示的资料列表数据
     */
    private List<DownloadMaterial> downloadMaterialsList = new ArrayList<DownloadMaterial>();
    /**
     * 记录每个加载任务的状态；
     */
    private Map<Integer, UpdateMaterialTask> mTaskMap = new HashMap<Integer, UpdateMaterialTask>();
    
    public DownloadMaterialPage(CustomActivity curActivity) {
        super(curActivity);
        
        needCache = true;

        // Must run before initTitle, which switches on categoryId to pick the title.
        initMaterialType();
        initTitle();
        initView(curActivity);
        initDropDown();
       
    }
    
    public String getViewMapKey (DownloadMaterial material){
        return material.id;
    }
    

    /**
     * Lazily creates and remembers one task per categoryId, so returning to a category reuses its
     * task.
     */
    private UpdateMaterialTask getCurTask() {
        UpdateMaterialTask task = mTaskMap.get(categoryId);
        if (task == null) {
            task = new UpdateMaterialTask(categoryId);
            mTaskMap.put(categoryId, task);
        }
        return task;
    }
    
    private void initView(CustomActivity activity){
        LayoutInflater.from(activity).inflate(R.layout.download_materials, this);
        
        listView = (CustomPagingListView) findViewById(R.id.download_materials_listview);

        mErrComponent = new ErrorMsgComponent(customActivity, this);
        listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            
            @Override
            public void onUpdateMore() {
                // The first load-more after a refresh is completed at once without a request.
                // Later ones fetch the next page only while canLoadMore holds; otherwise the
                // footer is just closed.
                if(isLoadingLast){
                    isLoadingLast = false;
                    listView.onUpdateMoreComplete();
                }else {
                    if(canLoadMore()){
                        getCurTask().update(false);
                    }else{
                        listView.onUpdateMoreComplete();
                    }
                }
            }
            
            @Override
            public void onUpdateLast() {
                isLoadingLast = true;
                getCurTask().update(true);
            }
        });
        
        adapter = new BaseAdapter() {
            
            @Override
            public long getItemId(int position) {
                // getItemId and getItem return placeholders; the click listeners below index
                // downloadMaterialsList directly instead.
                return 0;
            }
            
            @Override
            public Object getItem(int position) {
                return null;
            }
            
            @Override
            public int getCount() {
                return downloadMaterialsList.size();
            }
            
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DownloadMaterial material = downloadMaterialsList.get(position);
                // Views are looked up by material id, so materials sharing an id share one view.
                MaterialView downloadView =  viewMap.get(material.id);
                if(downloadView == null){
                    // The download task is set up from the server path and the local file path
                    // computed in DownloadMaterialManager.parse.
                    DownloadTask downloadTask = DownloadTaskManager.getInstance(customActivity).init(material.path, material.filePath);
                    downloadView = new MaterialView(DownloadMaterialPage.this, material.title, material.pushTime, downloadTask);
                    viewMap.put(material.id, downloadView);
                }    
                return downloadView;
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are subtracted to index
                // downloadMaterialsList.
                DownloadMaterial material = downloadMaterialsList.get(position - listView.getHeaderViewsCount());
                MaterialView downloadView =  viewMap.get(getViewMapKey(material));
                if(downloadView != null){
                    downloadView.clickAction();
                }               
            }
        });
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadMaterial material = downloadMaterialsList.get(position - listView.getHeaderViewsCount());
                MaterialView downloadView =  viewMap.get(getViewMapKey(material));
                if(downloadView != null){
                    downloadView.longClickAction();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        
        listView.setSelector(R.drawable.list_divider);
        listView.setAdapter(adapter);
    }
    
    private boolean canLoadMore() {
        // Example: 40 items with a repeat count of 0 gives 40 % 20 == 0, so another page is
        // requested; 35 gives 15, meaning the last page came back short. An empty list never loads
        // more.
        return !ListUtil.isEmpty(downloadMaterialsList) && getTotalSize() % DownloadMaterialPage.PAGE_SIZE == 0;
    }
    
    /**
     * 用分页方式加载数据，计算当前已经请求的数据量；<br>
     * @return int 请求数
     */
    private int getTotalSize() {
        return downloadMaterialsList.size() + getCurTask().getRepeatNum();
    }
    private void initMaterialType() {
        categoryId = TYPE_DOCUMENT;
    }
    @Override
    public boolean onRightDropDown() {
        mDropDown.show();
        return super.onRightDropDown();
    }
    
    @Override
    public void receiveFocus() {
        // Loads only when nothing is shown, so regaining focus keeps the current list.
        if(ListUtil.isEmpty(downloadMaterialsList)){
            getCurTask().update(true);
        }
    }
    
    @Override
    public void missFocus() {
        // Keeps the drop-down from staying open after the page loses focus.
        mDropDown.close();
    }
    private void initTitle() {
        switch (categoryId) {
            // The switch has no default, so any other categoryId keeps the previous title.
            case TYPE_VEDIO: {
                title = "视频";
                break;
            }
            case TYPE_DOCUMENT: {
                title = "文档";
                break;
            }
        }

        titleBarStyle = new TitleBarStyle(title);
        // drop-down style on the right of the title bar
        titleBarStyle.rightElementStyle = 13;
    }

    private void initDropDown() {
        List<SemesterOption> list = generateDropData();
        mDropDown = new BaseDropDown(this, list) {
            @Override
            protected void onItemClick(int position) {
                
                // Compared with the current category, so picking the type already shown does
                // nothing.
                int type = getType(position);
                if (categoryId !=type) {
                    // The previous type's task is moved to a list of its own so a load still
                    // running for it cannot add items to the shown list.
                    getCurTask().bindList(new ArrayList<DownloadMaterial>());
                    categoryId = type;
                    initTitle();
                    updateTitleBar(titleBarStyle);

                    // The shared list is cleared before the new type's task refills it, since
                    // the new type's task is bound to the same list.
                    downloadMaterialsList.clear();
                    adapter.notifyDataSetChanged();

                    listView.updateLastState();
                    // Makes the first load-more after this refresh a no-op, as after a
                    // pull-to-refresh.
                    isLoadingLast = true;
                    // Rebinding covers a task that was detached earlier when its category was
                    // left.
                    getCurTask().bindList(downloadMaterialsList);
                    getCurTask().update(true);
                }
            }
        };
    }
    
    private int  getType(int position) {
        // Option 1 of R.array.material_type selects video; every other option, including 0,
        // selects documents.
        return position == 1 ?  TYPE_VEDIO: TYPE_DOCUMENT;
    }

    private List<SemesterOption> generateDropData() {
        List<SemesterOption> list = new ArrayList<SemesterOption>();

        String[] types = customActivity.getResources().getStringArray(R.array.material_type);
        for (String type : types) {
            SemesterOption option = new SemesterOption(type);
            list.add(option);
        }
        return list;
    }
    
    @Override
    protected boolean hasData() {
        return !ListUtil.isEmpty(downloadMaterialsList);
    }
    
    class UpdateMaterialTask extends ListPage.UpdateTask<DownloadMaterial>{
        /**
         * Fixed at creation, so a task always fetches its own category whatever categoryId later
         * becomes.
         */
        private int typeId;
        private DownloadMaterialManager downloadMaterialManager;
        
        UpdateMaterialTask(int typeId) {
            this.typeId = typeId;
            downloadMaterialManager = new DownloadMaterialManager(customActivity,typeId); 
            // A task writes into the shown list until its type is left; the drop-down then binds
            // it to a list of its own.
            bindData(downloadMaterialsList);
        }

        private void bindList(List<DownloadMaterial> list) {
            bindData(list);
        }

        @Override
        protected void finishLoad() {
            // Both indicators are closed because the same finish follows either a refresh or a
            // load-more.
            listView.onUpdateLastComplete();
            listView.onUpdateMoreComplete();
        }

        @Override
        protected List<DownloadMaterial> getResourceList(int pageIndex) {
            Bundle bundle = new Bundle();
            bundle.putString("TypeId", typeId+"");
            // Passed as strings because DownloadMaterialManager reads them with getString under
            // these exact keys.
            bundle.putString("PageIndex", pageIndex+"");
            return downloadMaterialManager.getDataServerPriority(bundle);
        }

        @Override
        protected boolean isSame(DownloadMaterial material, DownloadMaterial curMaterial) {
            // TextUtils.equals treats two null ids as the same material.
            return TextUtils.equals(curMaterial.id, material.id);
        }

        @Override
        protected void refresh() {
            adapter.notifyDataSetChanged();
        }
    }

}
