/*
 * Thin subclass of CommonDownloadMaterialView that forwards both constructors unchanged; only the
 * second passes needClickAction.
 */
package elearning.common.view.download;

import elearning.common.framework.ui.page.Page;

import utils.main.util.download.DownloadTask;
import utils.main.util.download.view.CommonDownloadMaterialView;

public class MaterialView extends CommonDownloadMaterialView {

	public MaterialView(Page page, String title, String time,
			DownloadTask downloadTask) {
		super(page, title, time, downloadTask);
	}

	public MaterialView(Page page, String title, String time,
			DownloadTask downloadTask, boolean needClickAction) {
		super(page, title, time, downloadTask, needClickAction);
	}
	
}
