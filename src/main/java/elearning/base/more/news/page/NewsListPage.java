/*
 * Shows a paged list of news for one category at a time, where the category titles and their ids
 * are picked per school in initType. Each title lazily gets its own UpdateNewsTask, cached by
 * title. show() points the shared adapter at that task's list and loads the first page only if the
 * list is still empty. Choosing an item in the drop-down maps its position back to a title, and
 * header rows are ignored. Clicking a news item stores it in the static currentNews before page
 * 402 opens.
 */
package elearning.base.more.news.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.news.manager.NewsListManager;
import elearning.base.more.news.model.News;
import elearning.base.more.news.view.NewsItemView;
import elearning.base.more.push.news.AcademyInfoManager;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.dropdown.BaseDropDown;
import elearning.common.view.dropdown.SemesterOption;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.util.ListUtil;

/**
 * 新闻列表页，按类型显示学校新闻和学习中心新闻
 */
public class NewsListPage extends ListPage {
	private static final int DEFAULT_TYPE_INDEX = 0;

	/**
	 * Static so the page opened with code 402 can read the clicked item; it is assigned just
	 * before that page opens.
	 */
	public static News currentNews = null;
	public String[] mainTypes;
	public String[] typeIds;
	public String[] typeTitles;

	public String[] studyCenterNewsTitle;  //学习中心新闻的标题
	public String[] studyCenterTypeIds;  //学习中心新闻对应的id
	private String title;  // 标题
	private List<News> currentNewsList = new ArrayList<News>();
	/**
	 * Each task keeps its own newsList, so switching back to a category reuses the pages it
	 * already loaded instead of fetching them again.
	 */
	private HashMap<String, UpdateNewsTask> updateNoticeTaskMap = new HashMap<String, UpdateNewsTask>();  //按类型名缓存的加载任务
	/**
	 * Maps each title to itself; an entry is added when a task is created, and show() reads it for
	 * the title bar.
	 */
	private HashMap<String, String> titleMap = new HashMap<String, String>();
	private CustomPagingListView listView;
	private DropDown mDropDown;
	private BaseAdapter adapter;

	private List<SemesterOption> dataList;
	private String curTypeName;
	private NewsListManager newsListManager;
	private AcademyInfoManager academyInfoManager;

	/**
	 * The order matters: initType fills typeTitles, which initTitleBar needs. initView finds
	 * listView before initListView uses it. initTab runs last because it loads data into the
	 * adapter.
	 */
	public NewsListPage(CustomActivity activity) {
		super(activity);
		this.title = "学校新闻";
		initType();
		initTitleBar(true);
		initLogic();
		initView();
		initListView();
		initTab();
	}

	/**
	 * Ends both the pull-to-refresh and the load-more indicators, whichever one was running.
	 */
	private void finishLoad() {
		listView.onUpdateLastComplete();
		listView.onUpdateMoreComplete();
	}

	@Override
	public boolean onRightElementPressed() {
		customActivity.openNewPage(403);
		return true;
	}

	@Override
	public void receiveFocus() {
	}

	@Override
	public void missFocus() {
		if (mDropDown != null) {
			mDropDown.close();
		}
	}

	@Override
	public boolean onRightDropDown() {
		mDropDown.show();
		return super.onRightDropDown();
	}

	private void initLogic() {
		newsListManager = NewsListManager.getInstance(customActivity);
		academyInfoManager = new AcademyInfoManager(customActivity);
	}

	private void initTab() {
		curTypeName = typeTitles[DEFAULT_TYPE_INDEX];
		show(curTypeName);
	}

	private void initListView() {
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// position + 1 gives the item a number counted from 1.
				return new NewsItemView(customActivity, position + 1, currentNewsList.get(position));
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
				return currentNewsList.size();
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one higher than indexes in currentNewsList, so position 1 is
				// the first news item.
				currentNews = currentNewsList.get(position - 1);
				customActivity.openNewPage(402);
			}
		});

		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

			@Override
			public void onUpdateLast() {
				updateDate(curTypeName, true);
			}

			@Override
			public void onUpdateMore() {
				if (canloadMore())
					updateDate(curTypeName, false);
				else
					listView.onUpdateMoreComplete();
			}
		});
		listView.setAdapter(adapter);
	}

	private boolean canloadMore() {
		// Pages hold 20 items, so a total that is a multiple of 20 means the last page was full
		// and another may follow. For example, 40 items with 0 repeats allows another load, while
		// 35 stops. An empty list never loads more.
		return !ListUtil.isEmpty(currentNewsList) && getTotalSize() % 20 == 0;
	}

	private int getTotalSize() {
		// Adds the task's getRepeatNum() to the list size, so that count also goes into the
		// multiple-of-20 check.
		return currentNewsList.size() + getCurrentTask(curTypeName).getRepeatNum();
	}

	private void initView() {
		LayoutInflater.from(customActivity).inflate(R.layout.news, this);
		listView = (CustomPagingListView) findViewById(R.id.news_listview);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
	}

	/**
	 * 1、初始化学校新闻的类型和id
	 * 2、初始化学习中心新闻的类型和id
	 * 3、初始化主标题
	 */
	protected void initType() {
		// typeTitles and typeIds are parallel arrays: the title at index i requests typeIds[i], so
		// both arrays must have the same length and order.
		switch (App.schoolType) {
			case XNJD:
				this.typeTitles = new String[]{"重要", "全部", "教务", "新闻", "学籍", "教学", "选课", "教材", "考试", "成绩", "补考", "毕设", "作业", "其他", "统考",
						"学位", "答疑", "学费"};
				this.typeIds = new String[]{"-1", "0", "1", "2", "4", "5", "6", "7", "11", "12", "13", "14", "16", "18", "20", "21", "22",
						"23"};
				break;
			case XBGY:
				this.typeTitles = new String[]{"学院公告", "教务文件", "教学通知", "学习中心公告", "课表", "校历", "下载"};
				this.typeIds = new String[]{"0", "1", "2", "3", "4", "5", "6"};
				break;
			case SXSF:
				this.typeTitles = new String[]{"学院新闻", "招生公告", "教务公告", "非学历培训"};
				this.typeIds = new String[]{"0", "1", "2", "3"};
				break;
			case JLDX:
				this.typeTitles = new String[]{"学院新闻", "学院通知", "成人教育", "网络教育", "自学考试", "非学历培训"};
				this.typeIds = new String[]{"0", "1", "2", "3", "4", "5"};
				break;
			case ZSDX:
				this.typeTitles = new String[]{"学院通知", "教学通知"};
				this.typeIds = new String[]{"1", "0"};
				break;
			case JSKF:
				this.typeTitles = new String[]{"学院新闻", "通知公告"};
				this.typeIds = new String[]{"1", "2"};
				break;
			case QSXT:
				this.typeTitles = new String[]{"学院新闻", "中心新闻"};
				this.typeIds = new String[]{"1", "2"};
				break;
			case SCDX:
				this.typeTitles = new String[]{"学院新闻", "学院通知", "学习中心通知", "党建活动", "学习活动简讯"};
				this.typeIds = new String[]{"1", "3", "4", "5", "6"};
				break;
			case ZGNY:
				this.typeTitles = new String[]{"学院公告"};
				this.typeIds = new String[]{"4"};
				break;
			default:
				this.typeTitles = new String[]{"学院新闻"};
				this.typeIds = new String[]{"0"};
				break;
		}
		// These are also parallel arrays. mainTypes holds only the labels of the drop-down header
		// rows and is never requested.
		this.studyCenterNewsTitle = new String[]{"网院动态", "行业动态", "知金动态"};
		this.studyCenterTypeIds = new String[]{"1", "2", "3"};
		this.mainTypes = new String[]{"学习中心新闻", "学校新闻"};
	}

	/**
	 * 1、如果不只有一个新闻类型, 标题栏可以显示下拉列表
	 * 2、TJDX标题设为公告
	 */
	protected void initTitleBar(boolean isFirstLoad) {
		if (App.schoolType == App.SchoolType.TJDX) {
			title = "学校公告";
		}
		// With a single category the bar shows only the title. Otherwise it gets style 13, and the
		// drop-down is built once, on the first call.
		if (typeTitles.length == 1) {  // 只有一个类型时不显示下拉列表
			titleBarStyle = new TitleBarStyle(title);
		} else {
			titleBarStyle = new TitleBarStyle(title, 13, "");
			if (isFirstLoad)
				initDropDownList();
		}
		// Passes true only when the page is not on top.
		customActivity.updateTitleBarStyle(isOnTop ? false : true, titleBarStyle);
	}

	private void initDropDownList() {
		dataList = new ArrayList<SemesterOption>();
		//初始化学习中心新闻和学校新闻的主标题
		if ("edu.www.zjjy".equals(customActivity.getPackageName())
				&& (App.schoolType == App.SchoolType.XNJD || App.schoolType == App.SchoolType.SXSF)) {
			SemesterOption mainSO = new SemesterOption(R.drawable.drop_down_icon, mainTypes[0], "", R.drawable.drop_down_point);
			mainSO.setStyle(true);
			dataList.add(mainSO);
			//初始化学习中心新闻选项
			for (String title : studyCenterNewsTitle) {
				SemesterOption newsSo = new SemesterOption(R.drawable.drop_down_icon, title, "", R.drawable.drop_down_point);
				dataList.add(newsSo);
			}
			mainSO = new SemesterOption(R.drawable.drop_down_icon, mainTypes[1], "", R.drawable.drop_down_point);
			mainSO.setStyle(true);
			dataList.add(mainSO);
		}
		//初始化学校新闻选项
		for (String title : typeTitles) {
			SemesterOption so = new SemesterOption(R.drawable.drop_down_icon, title, "", R.drawable.drop_down_point);
			dataList.add(so);
		}
		mDropDown = new DropDown(dataList);
	}

	private void show(String typeName) {
		// Creates the task and its titleMap entry before the title is read, so the lookup below
		// finds it.
		UpdateNewsTask updateNoticeTask = getCurrentTask(typeName);
		title = titleMap.get(typeName);
		initTitleBar(false);
		// Swaps the adapter onto this task's list before deciding whether a first load is needed.
		updateNoticeTask.refresh();
		if (updateNoticeTask.newsList.size() == 0) {
			listView.updateLastState();
			updateDate(typeName, true);
		} else
			clearMsg();
	}

	/**
	 * 直接先查找之前的请求数据的对象
	 */
	private UpdateNewsTask getCurrentTask(String typeName) {
		// The search runs over the school titles followed by the study-center titles, and the
		// first match wins. An index below typeTitles.length makes a school task; otherwise the
		// offset picks a study-center id. For example, with XNJD's 18 titles, "行业动态" sits at index
		// 19, which gives studyCenterTypeIds[1] = "2". A title found in neither array returns
		// null.
		UpdateNewsTask updateNoticeTask = updateNoticeTaskMap.get(typeName);
		if (updateNoticeTask == null) {
			String[] allTypes = mergeTitles(typeTitles, studyCenterNewsTitle);
			for (int i = 0; i < allTypes.length; i++) {
				if (allTypes[i].equals(typeName)) {
					if (i < typeTitles.length) {
						updateNoticeTask = new UpdateNewsTask(typeIds[i], true);
						updateNoticeTaskMap.put(typeName, updateNoticeTask);
						titleMap.put(typeName, typeName);
						return updateNoticeTask;
					} else { //查找学习中心新闻
						updateNoticeTask = new UpdateNewsTask(studyCenterTypeIds[i - typeTitles.length], false);
						updateNoticeTaskMap.put(typeName, updateNoticeTask);
						titleMap.put(typeName, typeName);
						return updateNoticeTask;
					}
				}
			}
		}
		return updateNoticeTask;
	}

	/**
	 * 将两个数据放到一个数组中
	 */
	private String[] mergeTitles(String[] title1, String[] title2) {
		// Copies the elements of title1 first, then those of title2 right after them.
		int count1 = title1.length;
		int count2 = title2.length;
		String[] titles = new String[count1 + count2];
		int i;
		for (i = 0; i < count1; i++)
			titles[i] = title1[i];
		for (i = 0; i < count2; i++)
			titles[count1 + i] = title2[i];
		return titles;
	}

	private void updateDate(String typeName, boolean isUpdateLast) {
		// Expects the map entry to exist already; show() creates it through getCurrentTask before
		// any update for that title.
		UpdateNewsTask updateNoticeTask = updateNoticeTaskMap.get(typeName);
		updateNoticeTask.update(isUpdateLast);
	}

	private void checkedOpration(int position) {
		String typeName = dataList.get(position).getTitle();
		// A header row carries one of the mainTypes labels, so clicking it changes nothing.
		for (String mainType : mainTypes) {
			if (mainType.equals(typeName))
				return;
		}
		curTypeName = typeName;
		show(curTypeName);
	}

	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(currentNewsList);
	}

	@Override
	protected String getEmptyLastMsg() {
		return "没有其他新闻";
	}

	@Override
	protected String getEmptyMoreMsg() {
		return "没有更多新闻";
	}

	@Override
	public boolean onBackKeyDown() {
		boolean handled = false;
		// An open drop-down takes the back key first and is closed instead of leaving the page.
		if (mDropDown != null && mDropDown.isShow()) {
			mDropDown.close();
			closeBoard();
			handled = true;
		} else {
			handled = super.onBackKeyDown();
		}
		return handled;
	}

	/**
	 * One instance per category. bindData registers newsList, so pages loaded by the base task go
	 * into this list.
	 */
	class UpdateNewsTask extends UpdateTask<News> {
		private List<News> newsList = new ArrayList<News>();
		private String typeId;
		//是否查询是学校的新闻,或者学习中心的
		private boolean isCollageNews;

		UpdateNewsTask(String typeId, boolean isCollageNews) {
			this.typeId = typeId;
			this.isCollageNews = isCollageNews;
			bindData(newsList);
		}

		@Override
		protected void finishLoad() {
			NewsListPage.this.finishLoad();
		}

		@Override
		protected List<News> getResourceList(int pageId) {
			// The page index is sent as a string. School news comes from the server, with the page
			// size set to 20 on every call to match the check in canloadMore. Study-center news
			// goes through the local-first lookup.
			Bundle bundle = new Bundle();
			bundle.putString("TypeId", typeId);
			bundle.putString("PageIndex", pageId + "");
			List<News> temp;
			if (isCollageNews) {
				newsListManager.setPageSize(20);
				temp = (List<News>) newsListManager.getDataFromServer(bundle);
			} else {
				temp = (List<News>) academyInfoManager.getDataLocalPriority(bundle);
			}
			return temp;
		}

		@Override
		protected void refresh() {
			currentNewsList = newsList;
			adapter.notifyDataSetChanged();
		}

		@Override
		protected boolean isSame(News t, News curNews) {
			return TextUtils.equals(curNews.id, t.id);
		}
	}

	class DropDown extends BaseDropDown {

		public DropDown(List<SemesterOption> dataList) {
			super(NewsListPage.this, dataList);
		}

		@Override
		protected void onItemClick(int position) {
			checkedOpration(position);
		}
	}
}
