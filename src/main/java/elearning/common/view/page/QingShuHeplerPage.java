/*
 * Runs the helper tab's first page: items 502 to 505 start a material or exam event with category
 * 0 or 1, and when the page gets focus back, the event started for the current item is ended.
 */
package elearning.common.view.page;

import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.common.config.features.AppConfig;
import elearning.common.config.features.model.ImgTextBtnInfo;
import elearning.common.data.EventManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.ITBContainerPage;
import elearning.common.titlebar.TitleBarStyle;

/**
 * 青书助手
 *
 */
public class QingShuHeplerPage extends ITBContainerPage {
	
	public QingShuHeplerPage(CustomActivity activity) {
		super(activity, AppConfig.qingShuHelper);
		title = "青书助手";
		// the helper tab's first page, as the other tabs' first pages are: the tab bar shows with it
		setFirstPage(true);
		titleBarStyle = new TitleBarStyle(5, "", 2, title, 5, "");
		container.setOnImgTextBtnClickListener(new ImgTextBtnContainer.OnImgTextBtnClick() {
			@Override
			public boolean onClick(ImgTextBtnInfo imgTextBtnInfo) {
				switch (imgTextBtnInfo.PageId) {
				case 502: //英语统考：我要资料
					// Categories 0 and 1 match the type values that MaterialPage titles as English
					// and computer materials.
					EventManager.getInstance().startEvent("material", "category", "0");
					break;
				case 503: //英语统考：在线考试
					EventManager.getInstance().startEvent("exam", "category", "0");
					break;
				case 504://计算机统考：我要资料
					EventManager.getInstance().startEvent("material", "category", "1");
					break;
				case 505://计算机统考：在线考试
					EventManager.getInstance().startEvent("exam", "category", "1");
					break;
				default:
					break;
				}
				// Every item, matched or not, reports the tap as handled.
				return true;
			}
		});
	}
	
	@Override
	public void receiveFocus() {
		ImgTextBtnInfo mITB = container.getCurrentITB();
		if(mITB != null){
			// These cases mirror onClick, so each startEvent gets an endEvent with the same name;
			// the category is not needed to end it.
			switch (mITB.PageId) {
			case 502: //英语统考模块：我要资料
				EventManager.getInstance().endEvent("material");
				break;
			case 503: //英语统考模块：在线考试
				EventManager.getInstance().endEvent("exam");
				break;
			case 504: //计算机统考模块：我要资料
				EventManager.getInstance().endEvent("material");
				break;
			case 505://计算机统考：在线考试
				EventManager.getInstance().endEvent("exam");
				break;
			default:
				break;
			}
		}
	}
}
