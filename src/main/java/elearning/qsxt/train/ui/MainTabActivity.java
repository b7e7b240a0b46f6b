/*
 * Runs the main screen with three tabs: a course schedule list, a course tab and a personal tab.
 * Each tab is a fragment in one container, and switching tabs shows or hides fragments rather than
 * replacing them. onCreate restores the user session, starts the course service, registers a
 * connectivity receiver, binds the tab views and selects tab 0. A push-message intent jumps to the
 * personal tab and opens its message page. Back must be pressed twice within two seconds to
 * finish.
 */
package elearning.qsxt.train.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.www.qsxt.train.R;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.update.Updater;
import utils.main.util.cache.UserCache;
import elearning.qsxt.train.ui.basic.BasicTabActivity;
import elearning.qsxt.train.ui.course.CourseFrag;
import elearning.qsxt.train.ui.course.logic.ICourseLogic;
import elearning.qsxt.train.ui.courselist.CourseListFrag;
import elearning.qsxt.train.ui.courselist.CourseListHistoryActivity;
import elearning.qsxt.train.ui.mine.MineFrag;

import java.util.Timer;
import java.util.TimerTask;

/**
 * MainActivity必须继承BasicTabActivity.
 */
public class MainTabActivity extends BasicTabActivity implements
        View.OnClickListener {

  /**
   * Each tab has a clickable container, an icon and a label that are recolored on selection, and a
   * fragment that stays null until the tab is first shown or is found again by tag.
   */
  private LinearLayout mCourseContainer;
  private Fragment mCourseFrag;
  private ImageView mCourseIcon;
  private LinearLayout mCourseListContainer;
  private Fragment mCourseListFrag;
  private ImageView mCourseListIcon;
  private TextView mCourseListName;
  private TextView mCourseName;
  private LinearLayout mMineContainer;
  private Fragment mMineFrag;
  private ImageView mMineIcon;
  private TextView mMineName;

  private TextView mTitle;
  private ImageView mTitleAction;
  private View mTitleLayout;
  /**
   * isExit is true while a first back press waits for a second one; hasTask keeps at most one
   * reset task pending on exitTimer.
   */
  private boolean isExit = false;
  private boolean hasTask = false;

  private ICourseLogic mCourseLogic;

  @Override
  protected void initLogics() {
    // This must be set before onCreate reaches startService, which is its only use in this class.
    mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set. This screen draws its own title
    // bar instead.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_qsxt);
    // 初始化应用的配置信息
    AppBuildConfig config = new AppBuildConfig(this);
    // Rebuilds the in-memory user from the cache when App reports no login. This happens before
    // the course service starts.
    initUser();

    mCourseLogic.startService();
    registerNetwork();
    initView();
    initEvent();
    // On recreation the fragment manager already holds the tab fragments. Rebinding them by tag
    // lets setSelect show them instead of adding duplicates on top.
    if (savedInstanceState != null) {
      FragmentManager fm = getSupportFragmentManager();
      mCourseListFrag = fm.findFragmentByTag("tab_course_list");
      mCourseFrag = fm.findFragmentByTag("tab_course");
      mMineFrag = fm.findFragmentByTag("tab_mine");
    }
    // The screen always opens on the schedule tab, whether the activity is new or recreated.
    setSelect(0);
    new Updater(this).run();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Repeats the session restore on the restore path. initUser does nothing when App already has
    // a user, so a second call changes nothing.
    initUser();
  }

  /**
   * Acts only when App reports logged out. After App.init, if a user now exists, the student id,
   * school id and student type are copied from UserCache into the user's info.
   */
  private void initUser() {
    if (App.isLogout()) {
      App.init(this);
      if (!App.isLogout()) {
        App.getUser().setInfo("studentId", UserCache.getString("STUDENT_ID"));
        App.getUser().setInfo("schoolId", UserCache.getString("SCHOOL_ID"));
        App.getUser().setInfo("schoolType", UserCache.getInt("STUDENT_TYPE"));
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A push-message intent delivered to the running activity switches to the personal tab. The
    // boolean result is not used here.
    showPushIntent(intent);
  }


  /**
   * 判断是否是从消息推送过来过来的
   */
  private boolean showPushIntent(Intent intent) {
    boolean isShow = false;
    // Only the push-detail action matches. Any other intent, or one with no action, leaves the
    // tabs untouched and returns false.
    if (intent != null && intent.getAction() != null
        && intent.getAction().equals("elearning.PUSH_MESSAGE_DETAIL_RECEIVER")) {
      // resetImgs clears all three highlights first, because setSelect only colors the tab it
      // selects.
      resetImgs();
      setSelect(2);
      // After setSelect(2) the field is set, but it may be an instance found by tag, so the type
      // is checked before the cast.
      if (mMineFrag != null && mMineFrag instanceof MineFrag) {
        ((MineFrag) mMineFrag).turnToMyMsgActivity(this);
      }
      isShow = true;
    }
    return isShow;
  }

  private NetworkReceiver networkReceiver;

  /**
   * The receiver listens for connectivity changes during the activity's lifetime; onDestroy
   * unregisters it.
   */
  private void registerNetwork() {
    networkReceiver = new NetworkReceiver();
    IntentFilter networkActionFilter = new IntentFilter();
    networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(networkReceiver, networkActionFilter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with registerNetwork, then resets NetworkReceiver's shared state and drops the
    // fragment references.
    unregisterReceiver(networkReceiver);
    NetworkReceiver.clear();
    mCourseListFrag = null;
    mCourseFrag = null;
    mMineFrag = null;
  }

  /**
   * 初始化控件
   */
  private void initView() {
    mCourseListContainer = (LinearLayout) findViewById(R.id.tab_course_list_container);
    mCourseListIcon = (ImageView) findViewById(R.id.tab_course_list_icon);
    mCourseListName = (TextView) findViewById(R.id.tab_course_list_name);
    mCourseContainer = (LinearLayout) findViewById(R.id.tab_course_container);
    mCourseIcon = (ImageView) findViewById(R.id.tab_course_icon);
    mCourseName = (TextView) findViewById(R.id.tab_course_name);
    mMineContainer = (LinearLayout) findViewById(R.id.tab_mine_container);
    mMineIcon = (ImageView) findViewById(R.id.tab_mine_icon);
    mMineName = (TextView) findViewById(R.id.tab_mine_name);

    mTitle = (TextView) findViewById(R.id.title);
    mTitleAction = (ImageView) findViewById(R.id.action);
    mTitleLayout = findViewById(R.id.title_container);

    // The history shortcut starts hidden; only the schedule tab turns it on.
    mTitleAction.setVisibility(View.GONE);
    mEmptyTitle = findViewById(R.id.top_empty);
    showEmptyTitle();
  }

  /**
   * On API 19 and above the top spacer is shown together with setNotificationBar. Below 19 the
   * spacer is gone.
   */
  protected void showEmptyTitle() {
    boolean verson = Build.VERSION.SDK_INT >= 19;
    mEmptyTitle.setVisibility(verson ? View.VISIBLE : View.GONE);
    setNotificationBar();
  }

  protected void hideEmptyTitle() {
    // Used by the personal tab, which has no title bar. Hiding is only needed on API 19 and above,
    // since below that showEmptyTitle already keeps the spacer gone.
    hideNotificationBar();
    boolean verson = Build.VERSION.SDK_INT >= 19;
    if (verson) {
      mEmptyTitle.setVisibility(View.GONE);
    }
  }

  private View mEmptyTitle;

  /**
   * 初始化事件
   */
  private void initEvent() {
    mCourseListContainer.setOnClickListener(this);
    mCourseContainer.setOnClickListener(this);
    mMineContainer.setOnClickListener(this);

    // Opens the course-list history screen. The button is visible only on the schedule tab.
    mTitleAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(MainTabActivity.this, CourseListHistoryActivity.class);
        startActivity(intent);
      }
    });
  }

  /**
   * Hides the title action before every switch so that only tab 0 shows it again.
   */
  private void retTitleBar() {
    mTitleAction.setVisibility(View.GONE);
  }

  /**
   * 选择某一个标签页
   */
  @SuppressLint("NewApi")
  private void setSelect(int i) {
    // 获取FragmentManager
    FragmentManager fm = getSupportFragmentManager();
    // 开启事务
    FragmentTransaction transaction = fm.beginTransaction();
    // 先隐藏所有的列表
    hideFragment(transaction);

    // Within one transaction every existing tab fragment is hidden before the chosen one is added
    // or shown, so only the chosen tab is visible after commit.
    retTitleBar();
    switch (i) {
      case 0:
        // A first visit adds the fragment under the tag onCreate searches for after recreation.
        // Later visits only show it, which keeps its state.
        if (mCourseListFrag == null) {
          mCourseListFrag = new CourseListFrag();
          transaction.add(R.id.id_content, mCourseListFrag, "tab_course_list");
        } else {
          transaction.show(mCourseListFrag);
        }

        mCourseListName.setTextColor(this.getResources().getColor(R.color.tabitem_text_pressed));
        mCourseListIcon.setImageResource(R.drawable.tab_course_list_select);

        // The schedule tab shows the title bar and the history action.
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleAction.setVisibility(View.VISIBLE);
        mTitle.setText("课程表");
        showEmptyTitle();
        break;
      case 1:
        if (mCourseFrag == null) {
          mCourseFrag = new CourseFrag();
          transaction.add(R.id.id_content, mCourseFrag, "tab_course");
        } else {
          transaction.show(mCourseFrag);
        }
        mCourseName.setTextColor(this.getResources().getColor(R.color.tabitem_text_pressed));
        mCourseIcon.setImageResource(R.drawable.tab_course_select);

        mTitleLayout.setVisibility(View.VISIBLE);
        // The course tab keeps the title bar but has no history action.
        mTitleAction.setVisibility(View.GONE);
        mTitle.setText("课程");
        showEmptyTitle();
        break;
      case 2:
        if (mMineFrag == null) {
          mMineFrag = new MineFrag();
          transaction.add(R.id.id_content, mMineFrag, "tab_mine");
        } else {
          transaction.show(mMineFrag);
        }
        mMineName.setTextColor(this.getResources().getColor(R.color.tabitem_text_pressed));
        mMineIcon.setImageResource(R.drawable.tab_mine_select);
        // The personal tab hides both the title bar and the top spacer.
        mTitleLayout.setVisibility(View.GONE);
        hideEmptyTitle();
        break;
      // Any other index commits a transaction that only hides fragments, leaving the content area
      // empty.
      default:
        break;
    }
    // commit is asynchronous; the change applies on a later main-thread pass.
    transaction.commit();
  }

  private void hideFragment(FragmentTransaction transaction) {
    hideSingleFrag(transaction, mCourseListFrag);
    hideSingleFrag(transaction, mCourseFrag);
    hideSingleFrag(transaction, mMineFrag);
  }

  private void hideSingleFrag(FragmentTransaction transaction, Fragment frag) {
    // Tabs never opened have no fragment yet and are skipped.
    if (frag != null) {
      transaction.hide(frag);
    }
  }

  @Override
  public void onClick(View v) {
    // 切换页卡时，设置所有控件为未选中
    resetImgs();
    // Containers are matched by identity. Clicking the current tab resets it and then selects it
    // again.
    if (mCourseListContainer == v) {
      setSelect(0);
    } else if (mCourseContainer == v) {
      setSelect(1);
    } else if (mMineContainer == v) {
      setSelect(2);
    }
  }

  /**
   * 切换图标时，当前按钮设置为未选中状态
   */
  @SuppressLint("NewApi")
  private void resetImgs() {
    mCourseListName.setTextColor(this.getResources().getColor(R.color.tabitem_text_unpressed));
    mCourseListIcon.setImageResource(R.drawable.tab_course_list);

    mCourseName.setTextColor(this.getResources().getColor(R.color.tabitem_text_unpressed));
    mCourseIcon.setImageResource(R.drawable.tab_course);

    mMineName.setTextColor(this.getResources().getColor(R.color.tabitem_text_unpressed));
    mMineIcon.setImageResource(R.drawable.tab_mine);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // Back is always consumed here and never reaches the default handler, so this screen only
    // closes through back().
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  private void back() {
    // First press: isExit turns true, a toast appears, and a task clears the flags after 2000 ms.
    // A second press at 1500 ms finds isExit true and finishes; a press at 2500 ms counts as a
    // first press again.
    if (!isExit) {
      isExit = true;
      Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
      if (!hasTask) {
        hasTask = true;
        exitTimer.schedule(new TimerTask() {
          @Override
          public void run() {
            isExit = false;
            hasTask = false;
          }
        }, 2000);
      }

    } else {
      finish();
    }
  }

  // 对退出事件加以处理
  Timer exitTimer = new Timer();

}
