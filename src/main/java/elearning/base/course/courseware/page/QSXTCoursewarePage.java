/*
 * Builds the course-study menu as a scrolling grid of image-text buttons, one for each courseware
 * resource of the current course whose Category has a title in COURSEWARE_TITLE_MAP. The buttons
 * are rebuilt on every receiveFocus, which first ends the event started by the previous click. A
 * click stores the button in currentITB and starts an event named by its Type with the current
 * course id.
 */
package elearning.base.course.courseware.page;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.common.App;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.config.features.parse.ConfigManager;
import elearning.common.data.EventManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.Resource;

public class QSXTCoursewarePage extends Page {
  /**
   * Maps a resource's Category code to its button label; categories missing from the map get no
   * button. Two codes can share a label, as "jsjj" and "jsjs" do.
   */
  private static HashMap<String, String> COURSEWARE_TITLE_MAP = new HashMap<String, String>() {
    private static final long serialVersionUID = -1643449468434384723L;

    {
      put("jbxx", "基本信息");
      put("ssdg", "实施大纲");
      put("kcjs", "课程讲授");
      put("xtjj", "习题讲解");
      put("kcjj", "课程讲解");
      put("kcsj", "课程实践");
      put("spjj", "视频讲解");
      put("jxdg", "教学大纲");
      put("dzja", "电子教案");

      put("kcfd", "课程辅导");
      put("xxjd", "学习进度");
      put("zhcs", "综合测试");

      put("zct", "自测题");
      put("ksdg", "考试大纲");
      put("zxzd", "自学指导");
      put("xxjy", "学习建议");
      // 教师简介
      put("jsjj", "教师简介");
      put("xxzn", "学习指南");
      put("xxzd", "学习重点");
      put("cksm", "参考书目");

      put("skjh", "授课计划");
      put("kcdx", "课程导学");
      put("kqfd", "考前辅导");
      put("stk", "试题库");

      put("kcnr", "课程内容");
      put("jsjs", "教师简介");

      put("ktjs", "课程介绍");
      put("ckzl", "参考资料");
      put("mnst", "模拟试题");

      put("kcgy", "教学概要");
      put("alfx", "案例分析");
      put("resouse", "资源库");
      put("ebook", "电子教案");
      put("test", "练习题");

      put("kcxx_web", "课程信息");
      put("kcfd_video", "视频课件(辅导)");
      put("kcjs_video", "视频课件(全版)");
      put("kcjj_video", "视频课件(简版)");
      put("bjjx_web", "网页课件");

      put("kqcc", "考前冲刺");

      put("ztjj","真题讲解");
    }
  };

  private ScrollView mScrollView;
  public ImgTextBtnContainer container;
  /**
   * Set on each click and cleared after its event is ended in receiveFocus.
   */
  public ImgTextBtnInfo currentITB;

  public QSXTCoursewarePage(CustomActivity customActivity) {
    super(customActivity);

    title = "课程学习";
    titleBarStyle = new TitleBarStyle(title);

    container = new ImgTextBtnContainer(customActivity, 2);
    container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
      @Override
      public boolean onClick(ImgTextBtnInfo data) {
        currentITB = data;
        if (data.Type != null) {
          EventManager.getInstance().startEvent(data.Type, "courseId", App.getCurCourseId());
        }
        // Every click is let through; this page shows no activation dialog.
        return true;
      }
    });

    mScrollView = new ScrollView(customActivity);
    mScrollView.addView(container);
    mScrollView.setVerticalScrollBarEnabled(false);
    // Fill viewport stretches the grid to the scroll view's height when its content is shorter.
    mScrollView.setFillViewport(true);

    RelativeLayout.LayoutParams lpLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    this.addView(mScrollView, lpLayoutParams);
  }

  @Override
  public void receiveFocus() {

    if (currentITB != null) {
      if (currentITB.Type != null) {
        EventManager.getInstance().endEvent(currentITB.Type);
      }
      currentITB = null;
    }

    // The list is rebuilt from scratch on each focus, so a changed current course shows its own
    // buttons.
    List<ImgTextBtnInfo> imgTextBtnInfos = new ArrayList<ImgTextBtnInfo>();
    // Without courseware the container is created with an empty array.
    if (Course.hasCourseware(App.getCurrentCourse().resources)) {
      Resource[] coursewares = App.getCurrentCourse().getCoursewareResources();
      for (int i = 0; i < coursewares.length; i++) {
        String category = coursewares[i].getParam("Category");
        if (COURSEWARE_TITLE_MAP.containsKey(category)) {
          ImgTextBtnInfo newInfo = new ImgTextBtnInfo();
          newInfo.PageId = 109;
          newInfo.Type = category;
          newInfo.Text = COURSEWARE_TITLE_MAP.get(newInfo.Type);
          // The icon number follows the position in the full courseware array, not in the filtered
          // list: for categories jbxx, an unmapped one, then kcjs, the icons are itb_icon_1 and
          // itb_icon_3.
          newInfo.ResIcon = "itb_icon_" + (i + 1);
          // 通过ResIcon获取相应的图片，设置到ImgTextBtnInfo中
          newInfo = ConfigManager.generateImgTextBtnInfo(newInfo);
          imgTextBtnInfos.add(newInfo);
        }
      }
    }
    container.create(title, imgTextBtnInfos.toArray(new ImgTextBtnInfo[imgTextBtnInfos.size()]));

  }
}
