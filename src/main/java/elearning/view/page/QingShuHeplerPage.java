/*
 * Runs the helper menu from AppConfig.qingShuHelper and brackets each visit to four child pages
 * with EventManager events. A tap on 502 to 505 starts a "material" or "exam" event tagged with
 * category "0" or "1". When this page gains focus again, receiveFocus ends the event named for the
 * button that is still current.
 */
package elearning.view.page;

import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.ITBContainerPage;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.data.EventManager;

/**
 * 助手页面
 */
public class QingShuHeplerPage extends ITBContainerPage
{
    public QingShuHeplerPage(CustomActivity customActivity)
    {
        super(customActivity, AppConfig.qingShuHelper);
        title = "青书助手";
        titleBarStyle = new TitleBarStyle(5, "",
                2, title, 5,
                "");
        container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick()
        {
            @Override
            public boolean onClick(ImgTextBtnInfo imgTextBtnInfo)
            {
                // Even ids are materials and odd ids are past exam papers; 502 and 503 carry
                // category "0", and 504 and 505 carry category "1".
                switch (imgTextBtnInfo.PageId)
                {
                    case 502: // 英语考试资料
                        EventManager.getInstance().startEvent("material", "category", "0");
                        break;
                    case 503: // 英语统考历年考题
                        EventManager.getInstance().startEvent("exam", "category", "0");
                        break;
                    case 504: // 计算机考试资料
                        EventManager.getInstance().startEvent("material", "category", "1");
                        break;
                    case 505: // 计算机统考历年考题
                        EventManager.getInstance().startEvent("exam", "category", "1");
                        break;
                }

                // Every tap returns true, including ids not listed here.
                return true;
            }
        });
    }

    @Override
    public void receiveFocus()
    {
        ImgTextBtnInfo currentITB = container.getCurrentITB();
        if (currentITB != null)
        {
            // endEvent takes only the name, so 502 and 504 both close "material" whatever category
            // started it.
            switch (currentITB.PageId)
            {
                case 502:
                    EventManager.getInstance().endEvent("material");
                    break;
                case 503:
                    EventManager.getInstance().endEvent("exam");
                    break;
                case 504:
                    EventManager.getInstance().endEvent("material");
                    break;
                case 505:
                    EventManager.getInstance().endEvent("exam");
                    break;
            }
        }
    }
}
