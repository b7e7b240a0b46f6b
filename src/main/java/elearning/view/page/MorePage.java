/*
 * Runs the "more" menu from AppConfig.more as the first page, handling button taps before the
 * container acts on them. A unified-exam button tapped before activation opens a payment or
 * activation dialog and returns false. A news tap (401) starts a "news" event through
 * EventManager, which receiveFocus ends when the page gains focus again with that button current.
 */
package elearning.view.page;

import elearning.base.common.App;
import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.ITBContainerPage;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.data.EventManager;

/**
 * 更多
 * 
 */
public class MorePage extends ITBContainerPage
{

	public MorePage(CustomActivity customActivity)
	{
		super(customActivity, AppConfig.more);

		setFirstPage(true);
		// ImgTextBtnContainer容器的点击事件实现
		container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick()
		{
			@Override
			public boolean onClick(ImgTextBtnInfo imgTextBtnInfo)
			{
                //点击统考助手而没有激活，则弹出激活框
                if (isNeedActive(imgTextBtnInfo))
                {
                    // The payment dialog appears only when isZgny() holds and isOnlyActivateCode()
                    // does not; every other case gets the activation dialog.
                    if (isZgny()&&!isOnlyActivateCode())
                    {
                        showPaymentDialog();
                    }
                    else
                    {
                        showActiveDialog();
                    }
                    return false;
                }

				switch (imgTextBtnInfo.PageId)
				{
				case 401: // 新闻埋点
                    EventManager.getInstance().startEvent("news", null, null);
                    break;
				}
				return true;
			}
		});
	}

    /**
     * 是否需要激活弹出激活框
     * @param info 按钮信息
     * @return 是否需要
     */
    private boolean isNeedActive(ImgTextBtnInfo info)
    {
        // All three must hold: not yet activated, the button text is one of the two exam names,
        // and App.isNotNeedActiveLogin() returns true.
        return !hasActived()&&isUnifiedExam(info.Text)&&App.isNotNeedActiveLogin();
    }

    /**
     * 是否统考助手
     * @param name 按钮名称
     * @return 是否
     */
    private boolean isUnifiedExam(String name)
    {
        // Matches the exact text only, so a button with any other text skips the activation check.
        return "统考助手".equals(name)||"青书统考".equals(name);
    }

    @Override
	protected void initTitleBar()
	{
		titleBarStyle = new TitleBarStyle(5, "", 2, "更多",
				5, "");
		isMorePage = true;
	}

	@Override
	public void receiveFocus() {
		ImgTextBtnInfo currentITB = container.getCurrentITB();
        if (currentITB != null) {
            switch (currentITB.PageId) {
                case 401: // 新闻埋点
                    EventManager.getInstance().endEvent("news");
                    break;
            }
        }
	}
}
