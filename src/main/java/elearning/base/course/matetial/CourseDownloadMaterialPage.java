/*
 * Page that shows the current course's downloadable materials in a ListView. receiveFocus reloads
 * when the course changes or the list is empty. getCourseUpdateItems clears the list and runs the
 * callback: doThread loads the items through the manager into loadedMaterials, and doUI copies
 * them into materials and refreshes the adapter. The adapter builds one MaterialView per material,
 * bound to a DownloadTask from the shared DownloadTaskManager, and caches it in viewMap. Clicks
 * and long clicks are forwarded to the cached view. Protected factory methods let subclasses
 * supply a different manager, course, task setup or item view.
 */
package elearning.base.course.matetial;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.download.MaterialView;

import java.util.HashMap;
import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;

/**
 * 资料列表的Page
 *
 */

public class CourseDownloadMaterialPage extends Page
{

    private static final String TITLE_TEXT = "资料下载";

    private ListView listView;

    private List<CourseDownloadMaterial> materials;

    private BaseAdapter adapter;

    private String lastCourseId;

    /**
     * Written in doThread and read in doUI; volatile makes a write from another thread visible.
     */
    private volatile List<CourseDownloadMaterial> loadedMaterials;

    /**
     * Keeps each item's view, with its download state, across getView calls and reloads; entries
     * are never removed.
     */
    private HashMap<String, MaterialView> viewMap = new HashMap<String, MaterialView>();

    AsynCallback callback = new AsynCallback(CourseDownloadMaterialPage.class.getSimpleName(), new Handler()) {

        @Override
        public void doUI(int msgId, Object obj, Bundle data)
        {
            // The list is replaced in both outcomes; only msgId 0 also shows an error, worded by
            // whether the network is available.
            materials = loadedMaterials;
            switch (msgId)
            {
            case 0:
                String errorTips = NetworkReceiver.isNetworkAvailable() ? "暂无数据"
                        : "网络状态异常，请稍后尝试！";
                showErrorDialog(errorTips);
                break;
            }

            adapter.notifyDataSetChanged();
            hideLoadingView();
        }

        @Override
        public void doThread()
        {
            showLoadingView();
            loadedMaterials = newDownLoadManager().get(customActivity, getCurrentCourseId());
            // An empty or null result sends 0, which triggers the error dialog in doUI.
            if (loadedMaterials == null || loadedMaterials.size() == 0)
                sendMessage(0);
            else
                sendMessage(1);
        }

    };

    public CourseDownloadMaterialPage(CustomActivity context)
    {
        super(context);

        titleBarStyle = new TitleBarStyle(TITLE_TEXT);

        LayoutInflater.from(context).inflate(R.layout.qingshuhelper_material, this);

        listView = (ListView) findViewById(R.id.listview);

        adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // convertView is ignored; the cached view for the item is returned instead, and is
                // created only on first display.
                CourseDownloadMaterial item = materials.get(position);
                MaterialView materialView = viewMap.get(getViewMapKey(item));

                if (materialView == null)
                {
                    DownloadTask task = initDownloadTask(item);

                    initTask(item, task);

                    materialView = getItemView(item, task);
                    viewMap.put(getViewMapKey(item), materialView);
                }

                // Keeps the child view from consuming taps, so the ListView's item listeners below
                // receive them.
                materialView.setClickable(false);
                materialView.setLongClickable(false);

                return materialView;
            }

            @Override
            public long getItemId(int position)
            {
                return 0;
            }

            @Override
            public Object getItem(int position)
            {
                return null;
            }

            @Override
            public int getCount()
            {
                // A null list gives zero rows, which is the state while a reload is running.
                return materials == null ? 0 : materials.size();
            }
        };

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CourseDownloadMaterial item = materials.get(position);
                MaterialView materialView = viewMap.get(getViewMapKey(item));

                if (materialView != null)
                {
                    materialView.clickAction();
                }
            }

        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                CourseDownloadMaterial item = materials.get(position);
                MaterialView materialView = viewMap.get(getViewMapKey(item));

                if (materialView != null)
                {
                    materialView.longClickAction();
                }
                // Returning true consumes the long click, so no normal click follows it.
                return true;
            }
        });

        listView.setSelector(R.drawable.list_divider);
        listView.setAdapter(adapter);
    }

    /**
     * 唯一确定的key
     */
    public String getViewMapKey(CourseDownloadMaterial update)
    {
        // Example: course "c1", name "Notes", id "5" gives "c1_Notes_5". Items that match in all
        // three share one view.
        return update.courseId + "_" + update.name + "_" + update.id;
    }

    @Override
    public void receiveFocus()
    {
        // Reloads when the course has changed or nothing was loaded, so returning to the same
        // course with data keeps the current list.
        if (!TextUtils.equals(lastCourseId, getCurrentCourseId()) || ListUtil.isEmpty(materials))
        {
            lastCourseId = getCurrentCourseId();
            getCourseUpdateItems();
        }
    }

    protected String getCurrentCourseId()
    {
        return App.getCurCourseId();
    }

    protected void getCourseUpdateItems()
    {
        // Clearing first empties the list on screen while the new load runs.
        materials = null;
        adapter.notifyDataSetChanged();
        callback.run();
    }

    protected CourseDataUpdateItemManager newDownLoadManager()
    {
        return new CourseDataUpdateItemManager();
    }

    protected void initTask(CourseDownloadMaterial item, DownloadTask task)
    {
        task.type = item.type;
    }

    /**
     * 添加下载任务
     */
    protected DownloadTask initDownloadTask(CourseDownloadMaterial item)
    {
        // Binds the task to the item's remote URL and its computed local file path.
        return getTaskManager().init(item.url, item.filePath);
    }

    protected DownloadTaskManager getTaskManager()
    {
        return DownloadTaskManager.getInstance(customActivity);
    }

    protected MaterialView getItemView(CourseDownloadMaterial item, DownloadTask task)
    {
        return new MaterialView(this, item.name, null, task);
    }

    protected void showErrorDialog(String msg)
    {
        customActivity.showTipsDialogWithGoBack(msg, this);
    }
}
