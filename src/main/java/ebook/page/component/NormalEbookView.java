/*
 * Wraps a downloadable e-book in the shared download row. Taps on unavailable books show the
 * activation prompt, other taps follow the row's normal click handling, and opening passes the
 * downloaded file's path to EBookViewAuthorizeUitl.
 */
package ebook.page.component;

import ebook.entity.EBook;

import elearning.base.framework.ui.page.Page;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.view.CommonDownloadMaterialView;

public class NormalEbookView extends CommonDownloadMaterialView {

	private EBookViewAuthorizeUitl util;
	private EBook eBook;

	public NormalEbookView(Page parent, EBook eBook, DownloadTask downloadTask) {
		super(parent, eBook.name, null, downloadTask, true);
		this.util = new EBookViewAuthorizeUitl(parent, eBook);
		this.eBook = eBook;
	}

	public void refreshData(EBook eBook) {
		this.eBook = eBook;
	}

	@Override
	public void open() {
		util.open(downloadTask.filePath);
	}

	@Override
	public void clickAction() {
		if (!this.eBook.isAvailable) {
			util.showDlg();
		} else {
			super.clickAction();
		}
	}
}
