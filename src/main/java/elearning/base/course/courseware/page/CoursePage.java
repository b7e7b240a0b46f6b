/*
 * Shows the current course's menu as a grid of image-text buttons and tracks events for the course
 * and for the chosen button. A click does one of two things. If the item needs activation, it
 * opens a payment or activation dialog. Otherwise it stores the button in the static currentITB
 * and starts its event, which the next receiveFocus ends. receiveFocus also reloads the course in
 * the background when App's current course object has changed, resolving referencePath links for
 * the course and its children before posting the button rebuild to the UI handler.
 */
package elearning.base.course.courseware.page;

import android.os.Handler;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.bookshelf.InsertTimesManager;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.common.App;
import elearning.common.config.features.AppConfig;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.data.EventManager;
import elearning.common.framework.common.db.patch.DZKDPatchManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.ITBContainerPage;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.localserver.msf.config.Resource;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class CoursePage extends ITBContainerPage {
  private static final String TITLE = "课程菜单";

  /**
   * Static, so every CoursePage instance shares it; it is set by a click that passes the
   * activation check and cleared by the next receiveFocus after its event is ended.
   */
  public static ImgTextBtnInfo currentITB;

  /**
   * Bound to the looper of the thread that builds the page, which then runs the container rebuild
   * posted from the background load.
   */
  public Handler handler = new Handler();

  public CoursePage(CustomActivity customActivity) {
    this(customActivity, AppConfig.coursewares);
  }

  public CoursePage(CustomActivity customActivity, ImgTextBtnInfo[] datas) {
    super(customActivity, datas);

    container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
      @Override
      public boolean onClick(ImgTextBtnInfo data) {
        // Returned to the container: false when a dialog is shown in place of the item, true
        // otherwise.
        boolean isTravel = true;
        if (isNeedActive(data)) {
          // 浙工农且不只用激活码支付时弹出支付框，否则弹出激活码框
          if (isZgny() && !App.isPayMethodOnlyActivateCode()) {
            showPaymentDialog();
          } else {
            showActiveDialog();
          }
          isTravel = false;
        } else {
          currentITB = data;
          if (data.Type != null) {
            // 浙工农上传kcjs事件
            if (App.schoolType == App.SchoolType.ZGNY && data.Type.equals("kcjs")) {
              // The upload runs as a scheduled worker task, so the click handler does not wait for
              // it.
              ThreadProvider.getInstance().scheduleTask("UploadLoginTimes", new WorkerTask() {
                @Override
                public void run() {
                  InsertTimesManager.uploadClickTimes(1);
                }
              });
            }

            EventManager.getInstance().startEvent(data.Type, "courseId", App.getCurCourseId());
          }
        }
        return isTravel;
      }
    });
  }

  private boolean isNeedActive(ImgTextBtnInfo data) {
    // Java precedence groups this as not activated AND (page id 122 with isNotNeedActiveLogin(),
    // OR the isXbgyNeedActive case); once hasActived() is true no dialog is ever shown.
    return !hasActived() && (data.PageId == 122 && App.isNotNeedActiveLogin() || isXbgyNeedActive(data));
  }

  /**
   * 西北工业大学作业集是否需要激活码激活
   */
  private boolean isXbgyNeedActive(ImgTextBtnInfo data) {
    // Needs both an exact match on the button text and isXbgy(); any other label never needs
    // activation by this rule.
    return ("作业集").equals(data.Text) && isXbgy();
  }

  @Override
  protected ImgTextBtnContainer initContainer() {
    return new ImgTextBtnContainer(customActivity, 2);
  }

  @Override
  protected void initTitleBar() {
    // The title follows the loaded course when there is one, else the fixed TITLE.
    if (currentCourse != null) {
      titleBarStyle = new TitleBarStyle(currentCourse.title);
      title = currentCourse.title;
    } else {
      titleBarStyle = new TitleBarStyle(TITLE);
      title = TITLE;
    }
  }

  public Resource currentCourse;

  @Override
  public void receiveFocus() {

    // Ends the event started by the last click, then clears it so a later focus does not end it a
    // second time.
    if (currentITB != null) {
      if (currentITB.Type != null) {
        EventManager.getInstance().endEvent(currentITB.Type);
      }
      currentITB = null;
    }

    // Reference comparison: the background load runs only when App hands out a different course
    // object, not on every focus.
    if (currentCourse != App.getCurrentCourse()) {
      currentCourse = App.getCurrentCourse();
      // 后台加载课程及其引用的子资源
      ThreadProvider.getInstance().scheduleTask(CoursePage.class.getSimpleName() + "_init", new WorkerTask() {
        @Override
        public void run() {
          showLoadingView(null);
          try {
            if (currentCourse.referencePath != null)
              currentCourse = ELearningManager.loadResource(currentCourse.referencePath);
            if (currentCourse != null && currentCourse.resources != null) {
              for (int i = 0; i < currentCourse.resources.length; i++) {
                Resource resource = currentCourse.resources[i];
                if (resource != null && resource.referencePath != null) {
                  resource = ELearningManager.loadResource(resource.referencePath);
                  // Each linked child is replaced in place in the course's own array; children
                  // without a referencePath stay unchanged.
                  currentCourse.resources[i] = resource;
                }
              }
              if (App.schoolType == App.SchoolType.DZKD) {
                showLoadingView("正在加载课件补丁...");
                DZKDPatchManager.getInstance(customActivity).init();
              }
            }
          } catch (Exception e) {
            // A load failure is printed and swallowed, so the container is still rebuilt below
            // with whatever was loaded.
            e.printStackTrace();
          }

          // The view rebuild is posted to the handler rather than run on the worker thread.
          handler.post(new Runnable() {
            @Override
            public void run() {
              // The buttons come from getResArray(), not from the datas array given to the
              // constructor.
              container.create(title, getResArray());
            }
          });

          hideLoadingView();
        }
      });
    }

    // Runs on every focus, so the title reflects currentCourse as it stands when this line
    // executes.
    initTitleBar();

    // Skipped when no course is loaded, either in App or after the background load.
    Resource course = currentCourse;
    if (course != null) {
      EventManager.getInstance().startEvent("course", "courseId", course.id);
    }
  }

  /**
   * Protected so a subclass can supply another button set; here it is always the global
   * AppConfig.coursewares.
   */
  protected ImgTextBtnInfo[] getResArray() {
    return AppConfig.coursewares;
  }

  @Override
  public void recycle(boolean confirm) {
    super.recycle(confirm);
    // Checks App's current course rather than the page's currentCourse field.
    if (App.getCurrentCourse() != null) {
      // 离开页面时，课程在选中状态，发送结束事件
      EventManager.getInstance().endEvent("course");
    }
  }
}
