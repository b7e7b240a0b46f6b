/*
 * Runs the More tab's first page of image-text items. A tap on an item that needs activation is
 * blocked; it gets a payment dialog for ZGNY when activation codes are not the only pay method,
 * and an activation dialog otherwise. Item 401 instead starts the news event, which receiveFocus
 * ends when 401 is still the current item.
 */
package elearning.common.view.page;

import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.common.App;
import elearning.common.config.features.AppConfig;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.data.EventManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.ITBContainerPage;
import elearning.common.titlebar.TitleBarStyle;

/**
 * 更多页面
 * 
 */
public class MorePage extends ITBContainerPage {

	public MorePage(CustomActivity activity) {
		super(activity, AppConfig.more);
		setFirstPage(true);
		container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
			@Override
			public boolean onClick(ImgTextBtnInfo imgTextBtnInfo) {
				boolean dispatched = true;
				if (isNeedActive(imgTextBtnInfo)) {
					// 未激活时禁用的tab
					if (isZgny() && !App.isPayMethodOnlyActivateCode()) {
						showPaymentDialog();
					} else {
						showActiveDialog();
					}
					// Returning false reports the tap as not dispatched.
					dispatched = false;
				}
				else{//已经激活可以点击的tab
					switch (imgTextBtnInfo.PageId) {
					case 401://资讯
						EventManager.getInstance().startEvent("news", null, null);
						break;
					default:
						break;
					}
				}
				return dispatched;
			}
		});
	}

	private boolean isNeedActive(ImgTextBtnInfo info) {
		// True only when all three hold: the app is not yet activated, the item text is one of the
		// two unified-exam names, and App.isNotNeedActiveLogin is true.
		return !hasActived() && isUnifiedExam(info.Text) && App.isNotNeedActiveLogin();
	}

	private boolean isUnifiedExam(String name) {
		return "统考助手".equals(name) || "青书统考".equals(name);
	}

    @Override
    protected void initTitleBar() {
        titleBarStyle = new TitleBarStyle(5, "", 2, "更多", 5, "");
        isMorePage = true;
    }

	@Override
	public void receiveFocus() {
		ImgTextBtnInfo mITB = container.getCurrentITB();
		if(mITB != null){
			switch (mITB.PageId) {
			case 401://资讯
				EventManager.getInstance().endEvent("news");
				break;
			default:
				break;
			}
		}
	}
	
}
